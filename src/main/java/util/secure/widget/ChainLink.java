/*
 * Holds an optional reference to the next SecureWidget, set once at construction and read through
 * getNext.
 */
package util.secure.widget;

import androidx.annotation.Nullable;

public class ChainLink {

    private final SecureWidget next;

    public ChainLink(@Nullable SecureWidget next) {
        this.next = next;
    }

    @Nullable
    public final SecureWidget getNext() {
        return next;
    }


}
