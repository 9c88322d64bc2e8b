/*
 * Holds a session token with a name, a code and a list of text items, each returned as given by
 * its getter.
 */
package util.codec3;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A token with a name, a code and a list of items (SecureSession).
 */
public final class ListRequest extends BaseToken {
    private final String name;
    private final String code;
    private final List<String> items;

    public ListRequest(@NonNull String token, @NonNull String name, @NonNull String code,
                       @NonNull List<String> items) {
        super(token);
        this.name = name;
        this.code = code;
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // show through getItems.
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<String> getItems() {
        return items;
    }
}
