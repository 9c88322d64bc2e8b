package util.d1c.secure;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The secret-entry field behind the SDK's secure edit texts (PIN, activation code): the digits
 * typed are read as bytes, compared with another entry's and wiped in place.
 */
public class Provisioner extends EditText {

    public Provisioner(Context context) {
        super(context);
    }

    public Provisioner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Provisioner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getInputLength() {
        return getText().length();
    }

    /** The typed characters as bytes (digits are ASCII), read from the buffer without a String. */
    public byte[] getInputBytes() {
        Editable text = getText();
        byte[] bytes = new byte[text.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) text.charAt(i);
        }
        return bytes;
    }

    /** True when both entries hold the same characters; every position is compared. */
    public boolean matches(Provisioner other) {
        Editable mine = getText();
        Editable theirs = other.getText();
        if (mine.length() != theirs.length()) {
            return false;
        }
        int diff = 0;
        for (int i = 0; i < mine.length(); i++) {
            diff |= mine.charAt(i) ^ theirs.charAt(i);
        }
        return diff == 0;
    }

    /** At most this many characters can be typed. */
    public void setPinLength(int length) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /** The field is as wide as this many characters. */
    public void setDisplayLength(int length) {
        setEms(length);
    }

    public void resetInput() {
        setText("");
    }

    /** Empties the buffer that holds the typed characters. */
    public void wipeInput() {
        getText().clear();
    }
}
