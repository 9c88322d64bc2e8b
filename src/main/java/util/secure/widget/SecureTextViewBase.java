/*
 * Provides a text view whose getText() always returns an empty string, whose wipe() clears
 * StringBuffer or StringBuilder content in place before dropping the text, and which sets
 * FLAG_SECURE on its activity window while attached. The static map SECURE_VIEWS is
 * package-visible and is also used by SecureEditText. Attach increments a window's count and
 * detach decrements it, and only a detach that finds no count above one clears the flag. Because
 * the map holds weak keys, an entry can go away once its Window is no longer strongly referenced
 * elsewhere.
 */
package util.secure.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.galtador.gemalto.d1.core.D1CWipeable;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Text view that never returns its content through getText() and keeps its activity's window
 * secure while attached.
 */
public class SecureTextViewBase extends AppCompatTextView implements D1CWipeable {

    // Secure widgets attached per window that set the secure flag; the last one to detach clears it.
    static final Map<Window, Integer> SECURE_VIEWS = new WeakHashMap<>();

    /**
     * Null before any attach to an activity; afterwards it records whether this view holds a count
     * in SECURE_VIEWS.
     */
    private Boolean flagSet;

    public SecureTextViewBase(@NonNull Context context) {
        super(context);
        flagSet = null;
    }

    public SecureTextViewBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        flagSet = null;
    }

    public SecureTextViewBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flagSet = null;
    }

    @Override
    public void wipe() {
        CharSequence text = super.getText();

        if (text instanceof StringBuffer) {
            StringBuffer stringBuffer = (StringBuffer) text;
            stringBuffer.delete(0, text.length());
        }
        else if (text instanceof StringBuilder) {
            StringBuilder stringBuilder = (StringBuilder) text;
            stringBuilder.delete(0, text.length());
        }

        super.setText(null);
    }

    @Override
    public CharSequence getText() {
        return "";
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Activity activity = findActivity(this.getContext());
        if (activity == null) {
            return;
        }

        Integer shown = SECURE_VIEWS.get(activity.getWindow());
        // Skips a window that is already secure and has no count, so a flag this class did not set
        // is never cleared here.
        flagSet = shown != null || (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != WindowManager.LayoutParams.FLAG_SECURE;
        if (flagSet) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            SECURE_VIEWS.put(activity.getWindow(), shown == null ? 1 : shown + 1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (flagSet != null && flagSet) {
            Activity  activity = findActivity(this.getContext());

            // Re-putting shown - 1 decrements the count; a missing count or a count of 1 clears
            // FLAG_SECURE instead.
            Integer shown = SECURE_VIEWS.remove(activity.getWindow());
            if (shown != null && shown > 1) {
                SECURE_VIEWS.put(activity.getWindow(), shown - 1);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            flagSet = false;
        }
    }

    /**
     * Unwraps ContextWrapper layers and returns null if no Activity is found.
     */
    private static Activity findActivity(Context ctx) {
        while (!(ctx instanceof Activity)) {
            if (!(ctx instanceof ContextWrapper)) {
                break;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return ctx instanceof Activity ? (Activity) ctx : null;
    }

}
