/*
 * PIN display view used by CardPINUI that adds nothing to the secure text view base. Each
 * constructor passes the context, attribute set and default style attribute straight to the
 * parent.
 */
package com.galtador.gemalto.d1;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.secure.widget.SecureTextViewBase;

public class PINDisplayTextView extends SecureTextViewBase {
    public PINDisplayTextView(@NonNull Context context) {
        super(context);
    }

    public PINDisplayTextView(@NonNull Context context, @Nullable AttributeSet aSet) {
        super(context, aSet);
    }

    public PINDisplayTextView(@NonNull Context context, @Nullable AttributeSet aSet, int defStyleAttr) {
        super(context, aSet, defStyleAttr);
    }
}
