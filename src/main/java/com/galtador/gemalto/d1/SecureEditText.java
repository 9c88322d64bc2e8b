/*
 * Secure input widget used by EntryUI that adds no behaviour of its own. Each constructor forwards
 * the context, attributes and default style to the parent widget.
 */
package com.galtador.gemalto.d1;

import android.content.Context;
import android.util.AttributeSet;

import util.secure.widget.SecureWidget;

public class SecureEditText extends SecureWidget {
    public SecureEditText(Context context) {
        super(context);
    }

    public SecureEditText(Context context, AttributeSet aSet) {
        super(context, aSet);
    }

    public SecureEditText(Context context, AttributeSet aSet, int defStyleAttr) {
        super(context, aSet, defStyleAttr);
    }
}
