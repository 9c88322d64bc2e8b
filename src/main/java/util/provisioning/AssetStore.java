/*
 * Keeps per-key data under the app's private files directory: lists of AssetContent as one text
 * file each in a per-key folder, and a raw byte token in a file named by the hex digest of the
 * key. Both kinds of path start at baseDir(), which needs the Context held weakly at construction
 * to still be reachable. Every directory and file name comes from decode(), which runs under
 * ModeFlags.lock because it keeps its loop index in shared static fields. The static initializer
 * must set amount before its first decode call, since every decoded char subtracts it. Every
 * public operation swallows failures: saves do nothing and loads return null.
 */
package util.provisioning;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.card.AssetContent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import util.cipher.internal.ModeFlags;

final class AssetStore {

    // Decodes an obfuscated string constant: shifts each char, rotates the result and optionally reverses it.
    private static  String decode(int length, boolean reverse, String encoded, int shift, int offset) {
        char[] source;
        // ModeFlags.index and the other fields are static and shared, so two unlocked decodes
        // would overwrite each other's position.
        synchronized (ModeFlags.lock) {
            if (encoded != null) {
                source = encoded.toCharArray();
            } else {
                source = null;
            }
            char[] decoded = new char[length];
            ModeFlags.index = 0;
            while (true) {
                int position = ModeFlags.index;
                if (position < length) {
                    ModeFlags.current = source[position];
                    decoded[ModeFlags.index] = (char) (((char) (ModeFlags.current + offset)) - amount);
                    ModeFlags.index++;
                } else {
                    if (shift > 0) {
                        ModeFlags.shift = shift;
                        char[] copy = new char[length];
                        System.arraycopy(decoded, 0, copy, 0, length);
                        // The first shift chars of the copy go to the tail, and the next line
                        // moves the rest to the front.
                        System.arraycopy(copy, 0, decoded, length - ModeFlags.shift, ModeFlags.shift);
                        System.arraycopy(copy, ModeFlags.shift, decoded, 0, length - ModeFlags.shift);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        ModeFlags.index = 0;
                        while (true) {
                            int reversePosition = ModeFlags.index;
                            if (reversePosition >= length) {
                                break;
                            }
                            reversed[reversePosition] = decoded[(length - reversePosition) - 1];
                            ModeFlags.index++;
                        }
                        decoded = reversed;
                    }
                    return new String(decoded);
                }
            }
        }
    }

    public static int amount;
    private static final String typeName;
    private static final String addressName;
    /**
     * Nibble lookup table read by toHex with indexes 0 to 15, so it must hold at least 16 bytes.
     * The static initializer fills it as ASCII bytes.
     */
    private static final byte[] hexDigits;

    /**
     * Held weakly so the store does not keep the Context alive. Once it is collected, baseDir()
     * throws a NullPointerException, which the public methods catch.
     */
    private final WeakReference<Context> contextRef;

    static {
        // Must come first: every decode below subtracts amount.
        initAmount();
        typeName = decode((android.os.Process.myTid() >> 22) + 1, false, "", 1 - KeyEvent.normalizeMetaState(0), -16777055 - Color.rgb(0, 0, 0)).intern();
        addressName = decode(10 - TextUtils.lastIndexOf("", '0'), true, "", 3 - Color.blue(0), (ViewConfiguration.getDoubleTapTimeout() >> 16) + 170).intern();
        hexDigits = decode((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 16, false, "", 2 - Color.alpha(0), 124 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern().getBytes(StandardCharsets.US_ASCII);
    }

    AssetStore(@NonNull Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Resolves the token path baseDir/<subfolder>/<hex digest of key>, creating the subfolder if
     * needed. The key is hashed with the platform default charset, and the same key always maps to
     * the same file. mkdirs failure is not checked, so a failure shows up later when the stream
     * opens.
     */
    private File tokenFile(@NonNull String key) throws Exception {
        File baseDir = baseDir();
        double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
        File file = new File(baseDir, decode((quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1) + 4, false, "", (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1) + 3, MotionEvent.axisFromString("") + 175).intern());
        if (!file.exists()) {
            file.mkdirs();
        }
        MessageDigest instance = MessageDigest.getInstance(decode(TextUtils.lastIndexOf("", '0') + 8, false, "", 4 - TextUtils.getTrimmedLength(""), KeyEvent.keyCodeFromString("") + 126).intern());
        instance.update(key.getBytes());
        return new File(file, toHex(instance.digest()));
    }

    /**
     * Writes the high nibble first. Byte 0xA7 is 167, and 167 >>> 4 = 10 and 167 & 0xf = 7, so it
     * becomes hexDigits[10] then hexDigits[7]. The output is always twice the input length.
     */
    private static String toHex(@NonNull byte[] bytes) {
        byte[] hex = new byte[bytes.length * 2];
        for (int index = 0; index < bytes.length; index++) {
            int value = bytes[index] & 0xff;
            hex[index * 2] = hexDigits[value >>> 4];
            hex[(index * 2) + 1] = hexDigits[value & 0xf];
        }
        return new String(hex, StandardCharsets.UTF_8);
    }

    /**
     * Returns null for a null or empty key. Otherwise it builds a folder named by a fixed decoded
     * prefix plus the key itself, unhashed, and creates it if missing.
     */
    private File assetDir(@NonNull String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        File baseDir = baseDir();
        StringBuilder sb = new StringBuilder();
        File file = new File(baseDir, sb.append(decode(Color.alpha(0) + 11, true, "", (ViewConfiguration.getEdgeSlop() >> 16) + 9, (KeyEvent.getMaxKeyCode() >> 16) + 166).intern()).append(key).toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private File baseDir() {
        File filesDir = this.contextRef.get().getFilesDir();
        float complexValue = TypedValue.complexToFloat(0);
        return new File(filesDir, decode((complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 11, true, "", 3 - (android.os.Process.myTid() >> 22), 170 - View.resolveSizeAndState(0, 0, 0)).intern());
    }

    /**
     * Adds files and never clears the folder, so storing again for the same key accumulates
     * entries. Entries with empty encoded data write no file and are absent on reload.
     */
    final void storeAssets(@NonNull String key, @NonNull List<AssetContent> list) {
        try {
            File assetDir = assetDir(key);
            if (assetDir == null) {
                // An empty key ends the whole call here with nothing written.
                throw new Exception();
            }
            for (AssetContent assetContent : list) {
                // File name: mime type ordinal, width, height and a random UUID joined by separators
                StringBuilder sb = new StringBuilder();
                sb.append(assetContent.getMimeType().ordinal());
                sb.append(decode(1 - View.resolveSizeAndState(0, 0, 0), false, "", 1 - (KeyEvent.getMaxKeyCode() >> 16), 161 - TextUtils.indexOf("", "")).intern());
                sb.append(assetContent.getWidth());
                double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                long threadTime = SystemClock.currentThreadTimeMillis();
                sb.append(decode(1 - (ViewConfiguration.getFadingEdgeLength() >> 16), false, "", 1 - (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1), 162 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)).intern());
                sb.append(assetContent.getHeight());
                sb.append(decode(-TextUtils.indexOf("", '0', 0), false, "", Color.rgb(0, 0, 0) + 16777217, 160 - TextUtils.lastIndexOf("", '0', 0)).intern());
                // The random UUID keeps equal type and size entries from overwriting each other.
                sb.append(UUID.randomUUID().toString());
                File file = new File(assetDir, sb.toString());
                String encodedData = assetContent.getEncodedData();
                if (!TextUtils.isEmpty(encodedData)) {
                    try (Writer bufferedWriter = new BufferedWriter(new FileWriter(file))) {
                        bufferedWriter.write(encodedData);
                    }
                }
            }
        } catch (Throwable th) {
            // Storing is best effort; failures are ignored
        }
    }

    /**
     * Null or empty data writes nothing and leaves any earlier token file in place. A non-empty
     * save replaces the whole file.
     */
    final void saveToken(@NonNull String key, @NonNull byte[] data) {
        if (data != null) {
            try {
                if (data.length > 0) {
                    try (OutputStream fileOutputStream = new FileOutputStream(tokenFile(key))) {
                        fileOutputStream.write(data, 0, data.length);
                    }
                }
            } catch (Throwable th) {
                // Saving is best effort; failures are ignored
            }
        }
    }

    /**
     * Rebuilds one AssetContent per file by parsing the name back into mime type ordinal, width
     * and height. The File API gives no listing order, so the result order may differ from what
     * was stored.
     */
    final List<AssetContent> loadAssets(@NonNull String key) {
        try {
            // An empty key makes assetDir return null, and the resulting exception is caught so
            // the method returns null.
            File[] files = assetDir(key).listFiles();
            List<AssetContent> assets = new ArrayList<>();
            for (File file : files) {
                String name = file.getName();
                long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                String[] split = name.split(decode((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1, false, "", actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1, TextUtils.indexOf("", '0') + 162).intern());
                StringBuilder sb = new StringBuilder();
                // readLine strips line terminators, so multi-line data comes back joined without
                // newlines.
                try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        sb.append(readLine);
                    }
                }
                // A name whose first three parts are not integers, or an ordinal outside the enum,
                // throws. That discards the whole list, not just the bad file.
                assets.add(new AssetContent(AssetContent.MimeType.values()[Integer.parseInt(split[0])], sb.toString(), Integer.parseInt(split[1]), Integer.parseInt(split[2])));
            }
            // An empty folder is reported as null, the same as a failure, so callers cannot tell
            // them apart.
            if (assets.isEmpty()) {
                assets = null;
            }
            return assets;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Returns the whole token file. A missing file, an unreachable Context or any read error gives
     * null instead of an empty stream.
     */
    final ByteArrayOutputStream readToken(@NonNull String key) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try (InputStream fileInputStream = new FileInputStream(tokenFile(key))) {
                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at end of file. It cannot return 0 here because the buffer is
                // non-empty, so the loop stops only at the end.
                while ((read = fileInputStream.read(buffer)) > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                }
            }
            return byteArrayOutputStream;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Sets the value decode subtracts from each char. The static initializer calls it before any
     * decode.
     */
    static void initAmount() {
        amount = 66;
    }
}
