/*
 * Keeps its text out of getText(), which always returns an empty string, so mask, addSeparator and
 * the clipboard copy read the real content through super.getText() into a StringBuilder, rewrite
 * it with TextWrapper and empty the builder afterwards. maskKey and maskOffset carry the separator
 * state: each constructor seeds maskKey through unpack, addSeparator replaces both, and
 * insecureCopyToClipboard passes them to TextWrapper before posting the copy to the main thread.
 * While attached, it shares the per-window count in SecureTextViewBase.SECURE_VIEWS with other
 * secure views, so FLAG_SECURE is set on attach and cleared only when the last counted view
 * detaches.
 */
package util.secure.widget;

import util.cipher.DecodeState;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.galtador.gemalto.d1.core.D1CWipeable;

import util.codec5.TextWrapper;

/**
 * Text view that never returns its content through getText(), can mask or copy it to the clipboard,
 * and keeps its activity's window secure while attached.
 */
public class SecureEditText extends AppCompatTextView implements D1CWipeable {

    /**
     * Subtracted from every decoded char in unpack after the shift is added; because it is public,
     * static and not final, changing it affects every later unpack call.
     */
    public static int shiftOffset = 147;

    /**
     * Null until the view is attached to an activity window, then true only while this view holds
     * a count in SECURE_VIEWS, which is the only case onDetachedFromWindow acts on.
     */
    private Boolean flagSet;

    /**
     * Separator pattern last passed to addSeparator, or the constructor's unpacked default;
     * maskOffset is the matching index and stays 0 until addSeparator runs.
     */
    private String maskKey;
    private int maskOffset;


    /**
     * Every constructor ends in the same state (maskKey from unpack, maskOffset 0, flagSet null);
     * they differ only in the platform values used to build unpack's arguments.
     */
    public SecureEditText(@NonNull Context context) {
        super(context);

        String subString = "";
        int startIndex = TextUtils.indexOf(subString, "");

        float complexValue = TypedValue.complexToFloat(0);
        int sign = complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1;

        maskKey = unpack(true, -16777037 - Color.rgb(0, 0, 0), 1 - startIndex, sign + 1, "")[0].intern();

        maskOffset = 0;
        flagSet = null;
    }

    public SecureEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        String subString = "";
        int startIndex = TextUtils.indexOf(subString, "", 0, 0);

        int size = ViewConfiguration.getMaximumDrawingCacheSize();
        int memoryClass = size >> 24;

        size = ViewConfiguration.getTouchSlop();
        int touchSlop = ((int) size) >> 8;

        maskKey = unpack(true, 179 + startIndex, 1 - memoryClass, 1 - touchSlop, "")[0].intern();

        maskOffset = 0;
        flagSet = null;
    }

    public SecureEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int dclTime = ViewConfiguration.getDoubleTapTimeout();
        int tap = ((int) dclTime) >> 16;

        int scrollBar = ViewConfiguration.getScrollBarSize();
        scrollBar = scrollBar >> 8;

        int uid = Process.myPid();
        uid = uid >> 22;

        maskKey = unpack(true, 179+tap, 1+scrollBar, 1-uid, "")[0].intern();

        maskOffset = 0;
        flagSet = null;
    }

    // Decodes an obfuscated string: shifts each char, rotates the result and optionally reverses it.
    private static String[] unpack(boolean reverse, int shift, int length, int rotation, String encoded) {
        char[] source = encoded != null ? encoded.toCharArray() : null;
        String[] result = new String[1];
        // DecodeState's index, current and rotation are static and shared, so the whole decode
        // holds DecodeState.lock; without it, concurrent calls would overwrite each other's loop
        // counter.
        synchronized (DecodeState.lock) {
            char[] decoded = new char[length];
            DecodeState.index = 0;
            while (DecodeState.index < length) {
                DecodeState.current = source[DecodeState.index];
                // Each output char is the source char plus shift, minus shiftOffset, truncated to
                // 16 bits; for example 'a' (97) with shift 150 and shiftOffset 147 gives 'd'
                // (100).
                decoded[DecodeState.index] = (char) (DecodeState.current + shift);
                decoded[DecodeState.index] -= shiftOffset;
                DecodeState.index++;
            }
            // Rotates left by rotation places, moving the first rotation chars to the end: with
            // length 5 and rotation 2, "abcde" becomes "cdeab"; rotation must not exceed length or
            // arraycopy throws.
            if (rotation > 0) {
                DecodeState.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - DecodeState.rotation, DecodeState.rotation);
                System.arraycopy(copy, DecodeState.rotation, decoded, 0, length - DecodeState.rotation);
            }
            // Reversal runs after rotation, so "cdeab" ends as "baedc".
            if (reverse) {
                char[] reversed = new char[length];
                DecodeState.index = 0;
                while (DecodeState.index < length) {
                    reversed[DecodeState.index] = decoded[length - DecodeState.index - 1];
                    DecodeState.index++;
                }
                decoded = reversed;
            }
            result[0] = new String(decoded);
        }
        return result;
    }

    /**
     * Reads the real text through super.getText() and lets TextWrapper.applyMask rewrite the copy
     * using pattern, mask and maskKey before it is set back.
     */
    public void mask(int pattern, @NonNull final String mask) {
        StringBuilder stringBuilder = new StringBuilder(super.getText());

        TextWrapper.applyMask(stringBuilder, pattern, mask, maskKey);

        setText(stringBuilder.toString());

        // Clears the builder so the copied characters do not stay in its buffer; setText received
        // a separate String from toString().
        stringBuilder.delete(0, stringBuilder.length());
    }

    /**
     * Outside callers get an empty string; code in this class reads the content through
     * super.getText() instead.
     */
    @Override
    public CharSequence getText() {
        return "";
    }

    @Override
    public void wipe() {
        CharSequence text = super.getText();

        // Only StringBuffer or StringBuilder content can be cleared in place; any other
        // CharSequence is just replaced by super.setText(null).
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

    /**
     * Replaces separators in the text through TextWrapper using the new pattern, the current
     * maskKey and index, then stores pattern and index so that later calls and the clipboard copy
     * use them.
     */
    public void addSeparator(@NonNull final String pattern, int index) {
        StringBuilder stringBuilder = new StringBuilder(super.getText());

        TextWrapper.replaceSeparator(stringBuilder, pattern, maskKey, index);

        setText(stringBuilder);

        stringBuilder.delete(0, stringBuilder.length());

        // Updated only after the replacement, because replaceSeparator still needs the previous
        // maskKey.
        maskKey = pattern;
        maskOffset = index;
    }

    /**
     * Builds a copy with an empty pattern replacing the maskKey separators at maskOffset, then
     * posts it to the main looper; the copy is emptied only once the posted copyToClipboard has
     * run.
     */
    public void insecureCopyToClipboard() {
        StringBuilder stringBuilder = new StringBuilder(super.getText());

        TextWrapper.replaceSeparator(stringBuilder, "", maskKey, maskOffset);

        final StringBuilder stringBuilder1 = stringBuilder;

        android.os.Handler mainHnd = new android.os.Handler(Looper.getMainLooper());

        mainHnd.post(() -> copyToClipboard(stringBuilder1));
    }

    // Runs on the main thread: copies the text to the clipboard and clears the buffer.
    private void copyToClipboard(StringBuilder stringBuilder) {
        Context ctx = this.getContext();

        int ednPosition = KeyEvent.normalizeMetaState(0);
        int imageResourceId = ViewConfiguration.getJumpTapTimeout();
        int valueTo = imageResourceId >> 16;

        // The system service name is produced by unpack from platform-derived arguments rather
        // than given as a literal.
        String identifier = unpack(true, 251 + (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                9 - ednPosition, 9 + valueTo, "")[0].intern();

        final ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(identifier);

        ClipData clip = ClipData.newPlainText("", stringBuilder.toString());

        clipboard.setPrimaryClip(clip);

        // Emptied after setPrimaryClip, since the clip holds its own String from toString().
        stringBuilder.delete(0, stringBuilder.length());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Views not hosted in an activity keep flagSet null and leave window state untouched.
        Activity activity = findActivity(this.getContext());
        if (activity == null) {
            return;
        }

        Integer shown = SecureTextViewBase.SECURE_VIEWS.get(activity.getWindow());
        // Counts the window when another view already counted it or when FLAG_SECURE is not yet
        // set; a window secured by other means and without a count is left alone. Example: the
        // first view on a plain window finds shown null and the flag off, so the count becomes 1;
        // a second view finds 1, so it becomes 2.
        flagSet = shown != null || (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != WindowManager.LayoutParams.FLAG_SECURE;
        if (flagSet) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            SecureTextViewBase.SECURE_VIEWS.put(activity.getWindow(), shown == null ? 1 : shown + 1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (flagSet != null && flagSet) {
            Activity  activity = findActivity(this.getContext());

            // Removing and then re-putting shown - 1 decrements the count; a missing count or a
            // count of 1 leaves the entry removed and clears the flag, so 2 becomes 1 and the next
            // detach clears it.
            Integer shown = SecureTextViewBase.SECURE_VIEWS.remove(activity.getWindow());
            if (shown != null && shown > 1) {
                SecureTextViewBase.SECURE_VIEWS.put(activity.getWindow(), shown - 1);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            // Reset so that a second detach without a new attach changes nothing.
            flagSet = false;
        }
    }

    /**
     * Follows ContextWrapper base contexts until it reaches an Activity; returns null when it
     * reaches a context that is not a wrapper first.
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
