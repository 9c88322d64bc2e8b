/*
 * Holds an optional secure edit text chosen at construction and returns it unchanged. A null view
 * stays null.
 */
package com.galtador.gemalto.d1;

import androidx.annotation.Nullable;

public class EntryUI {
    @Nullable
    private final SecureEditText entryEditText;

    public EntryUI(@Nullable SecureEditText editText) {
        super();
        this.entryEditText = editText;
    }

    @Nullable
    public SecureEditText getEntryEditText() {
        return this.entryEditText;
    }
}
