package util.wallet.provision;

import com.google.gson.reflect.TypeToken;
import java.util.List;

/**
 * Subclassing keeps List<String> visible at runtime, which List.class loses to erasure.
 */
public final class StringListToken extends TypeToken<List<String>> {
}
