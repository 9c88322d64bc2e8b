package com.galtador.gemalto.d1.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.Map;

import util.tls.codec.TextConstants;

/**
 * Holds the application context and the version information of the core.
 */
public final class D1Core
{
    /**
     * Public and mutable; all three are XORed into every char that get produces.
     */
    public static char keyChar;
    public static long keyLong;
    public static  int keyInt;

    /**
     * The static initializer also runs this, so the values are set before any get call.
     */
    static void initKeys() {
        keyLong = 3409229124011364627L;
        keyChar = (char) 0;
        keyInt = 0;
    }

    static {
        initKeys();
    }

    /**
     * Held weakly, so getApplicationContext can return null once the context is collected.
     */
    private static WeakReference<Context> appContext = null;

    private static Map<String, String> versionInfo = null;


    private D1Core() {

    }

    /**
     * Returns the remembered application context, obtained through
     * {@link Context#getApplicationContext} when it was set.
     *
     * @return application context or NULL if it was not set by {@link #setApplicationContext}
     *          yet.
     */
    public static Context getApplicationContext() {
        if (appContext != null) {
            return appContext.get();
        }
        return null;
    }

    /**
     * Returns the version of the core.
     *
     * @return string identifying the version.
     */
    @NonNull
    public static String getVersion() {
        // get hands back its result through this one-element array.
        Object[] result = new Object[1];
        get("\u2b6d\u82a9\u936d\u3897", 1837279531 - Gravity.getAbsoluteGravity(0, 0),
            (char) (38804 + ExpandableListView.getPackedPositionChild(0L)),
            "\u1113\u4e9d\u03d3\u2f50", "\u309d\u4947\u4d8d\u2a14\u3cd0", result);
        return ((String) result[0]).intern();
    }


    /**
     * Returns the stored map itself, not a copy; null until setVersionInfo runs.
     */
    public static Map<String, String> getVersionInfo() {
        return versionInfo;
    }

    /**
     * Stores a weak reference to the application context of the given context.
     * A null context is ignored.
     *
     * @param context context of application to be assigned to core instance
     */
    public static void setApplicationContext(Context context) {
        if (context != null) {
            appContext = new WeakReference<>(context.getApplicationContext());
        }
    }


    public static void setVersionInfo(@NonNull Map<String, String> versionInfo) {
        D1Core.versionInfo = versionInfo;
    }


    /**
     * Decodes an obfuscated string and stores it in {@code result[0]}.
     */
    private static void get(String keyA, int keyShift, char keyMask, String keyB, String data, Object[] result) {
        // keyA, keyB and data must be non-null, and both keys at least four chars long, else the
        // code below throws.
        String decoded;
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] keyBChars = keyB != null ? keyB.toCharArray() : null;
        char[] keyAChars = keyA != null ? keyA.toCharArray() : null;
        // The loop index and key-stream char are shared statics on TextConstants, so concurrent
        // calls need this lock.
        synchronized(TextConstants.lock) {
            char[] state = keyAChars.clone();
            char[] carry = keyBChars.clone();
            state[0] = (char) (keyMask ^ state[0]);
            carry[2] += (char) keyShift;
            int length = dataChars.length;
            char[] output = new char[length];
            TextConstants.slotA = 0;
            while(true) {
                int index = TextConstants.slotA;
                if(index >= length) {
                    break;
                }

                // Indices cycle modulo 4; for index 5 this reads state[1] and carry[3], then
                // writes state[0] and carry[0].
                int carryIndex = (index + 2) % 4;
                int stateIndex = (index + 3) % 4;
                char next = TextConstants.keyStreamChar = (char) ((state[index % 4] * 32718 + carry[carryIndex]) % 65535);
                // Must read state[stateIndex] before the next line overwrites it.
                carry[stateIndex] = (char) ((state[stateIndex] * 32718 + carry[carryIndex]) / 65535);
                state[stateIndex] = next;
                int current = TextConstants.slotA;
                output[current] = (char) (int) (dataChars[current] ^ state[stateIndex] ^ keyLong ^ keyInt ^ keyChar);
                TextConstants.slotA = current + 1;
            }

            decoded = new String(output);
        }

        result[0] = decoded;
    }
}
