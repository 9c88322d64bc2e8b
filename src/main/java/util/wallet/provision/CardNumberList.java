package util.wallet.provision;


import com.google.gson.reflect.TypeToken;
import java.util.List;

/**
 * A final TypeToken over a List of String; adds no members.
 */
public final class CardNumberList extends TypeToken<List<String>> {
}
