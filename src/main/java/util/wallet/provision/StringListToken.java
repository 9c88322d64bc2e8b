package util.wallet.provision;

import java.util.List;
import util.wallet.provision.reflect.GenericType;

/**
 * Subclassing keeps List<String> visible at runtime, which List.class loses to erasure.
 */
public final class StringListToken extends GenericType<List<String>> {
}
