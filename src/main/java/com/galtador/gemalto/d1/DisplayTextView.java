/*
 * Card-detail text view built on the secure edit-text widget. Its three constructors match the
 * standard Android view constructors.
 */
package com.galtador.gemalto.d1;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DisplayTextView extends util.secure.widget.SecureEditText {
    public DisplayTextView(@NonNull Context context) {
        super(context);
    }

    public DisplayTextView(@NonNull Context context, @Nullable AttributeSet aSet) {
        super(context, aSet);
    }

    public DisplayTextView(@NonNull Context context, @Nullable AttributeSet aSet, int defStyleAttr) {
        super(context, aSet, defStyleAttr);
    }

    /**
     * Both overrides delegate straight to the parent and add no behaviour of their own.
     */
    @Override
    public void insecureCopyToClipboard() {
        super.insecureCopyToClipboard();
    }

    @Override
    public void wipe() {
        super.wipe();
    }
}
