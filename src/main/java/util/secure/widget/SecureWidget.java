/*
 * Adds nothing of its own to Provisioner; each of the three constructors passes its arguments
 * straight to the matching super constructor.
 */
package util.secure.widget;

import android.content.Context;
import android.util.AttributeSet;

import util.d1c.secure.Provisioner;

public class SecureWidget extends Provisioner {

    public SecureWidget(Context context) {
        super(context);
    }

    public SecureWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecureWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
