/*
 * Finds, writes and reads UTF-8 text files in a subdirectory of the app's files directory. The
 * subdirectory name and the separator placed between prefix, name and extension are built at run
 * time by decode, from fixed char pairs and the key chars that the static initializer sets through
 * initKeys before anything else can call decode. getFile tries the exact path first and falls back
 * to resolveFile's directory scan. writeFile replaces a file through a temporary sibling, and
 * readFile returns the contents. The counter and state fields change along these paths, but the
 * returned files and text do not depend on them.
 */
package util.cache;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import util.codec5.SecureBytes;
import util.tls.codec.TextLock;

public final class SecureFileStore {

    /**
     * Each update stores a non-negative sum modulo 128, so both fields stay in 0..127.
     */
    private static int counter = 0;
    private static int state = 1;

    /**
     * decode reads these four chars as its round keys; they are public and mutable, so any change
     * alters every decoded name.
     */
    public static char key1;
    public static char key2;
    public static char key3;
    public static char key4;

    /* ----------------------- PUBLIC API ----------------------- */

    public static File getFile(
            Context ctx,
            String prefix,
            String name,
            String ext
    ) {

        File filesDir = ctx.getFilesDir();
        // For a key repeat timeout below 65536 ms the shift yields 0, giving length 7, the same
        // length the static initializer uses for the directory name.
        int dirLength = 7 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        Object[] dirOut = new Object[1];
        // decode writes its String into dirOut[0]; the one-element array is its only output
        // channel.
        decode("\uc6ef\u2ca8\ud285\ucbc1\u9481\ucbfd\ubebc\u3a02", dirLength, dirOut);

        File base = new File(
                filesDir,
                ((String) dirOut[0]).intern()
        );

        long packed = ExpandableListView.getPackedPositionForChild(0, 0);
        // The nested conditional maps the packed value to -1, 0 or 1 and negates it, so a negative
        // packed position gives a separator length of 1.
        int sepLength1 = -(packed < 0L ? -1 : (packed == 0L ? 0 : 1));
        Object[] sepOut1 = new Object[1];
        decode("\u84f3\u7461", sepLength1, sepOut1);

        int sepLength2 = (ViewConfiguration.getLongPressTimeout() >> 16) + 1;
        Object[] sepOut2 = new Object[1];
        decode("\u84f3\u7461", sepLength2, sepOut2);

        // The full name is prefix, separator, name, separator, ext; with prefix "a", name "b" and
        // ext "c" it reads a, sep, b, sep, c.
        final String name0 =
                prefix + ((String) sepOut1[0]).intern()
                        + name + ((String) sepOut2[0]).intern()
                        + ext;

        File target =
                new File(base, name0);

        // Fast path: exists already
        if (target.exists()) {
            {
                int _t = state + 101;
                counter = _t % 128;
                int _n = counter + 7;
                state = _n % 128;
            }
            return target;
        }

        // Fallback: scan for a file whose name contains the same pattern
        File found = resolveFile(ctx, prefix, name, ext);
        {
            int _t = counter + 15;
            state = _t % 128;
        }
        return found;
    }

    private static File resolveFile(
            Context ctx,
            String prefix,
            String name,
            String ext
    ) {

        File filesDir = ctx.getFilesDir();
        // Color.red(0) extracts the red byte of 0, which is 0, so the length is 7.
        int dirLength = 7 - Color.red(0);
        Object[] dirOut = new Object[1];
        decode("\uc6ef\u2ca8\ud285\ucbc1\u9481\ucbfd\ubebc\u3a02", dirLength, dirOut);

        File base = new File(
                filesDir,
                ((String) dirOut[0]).intern()
        );

        int sepLength1 = 1 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        Object[] sepOut1 = new Object[1];
        decode("\u84f3\u7461", sepLength1, sepOut1);

        // Color.blue(0) is 0, so the second separator has length 1.
        int sepLength2 = 1 - Color.blue(0);
        Object[] sepOut2 = new Object[1];
        decode("\u84f3\u7461", sepLength2, sepOut2);

        String prefixName = prefix + ((String) sepOut1[0]).intern()
                + name + ((String) sepOut2[0]).intern()
                + ext;

        // listFiles returns null when base is missing or not a directory, and the full prefixed
        // name is then returned. With no match, an unprefixed name is never used: a File with the
        // full prefixed name is returned and may not exist yet.
        File[] listed = base.listFiles();
        if (listed == null) {
            return new File(base, prefixName);
        }
        for (File f : listed) {
            String fileName = f.getName();
            // The separator is decoded again for every listed file; with a double-tap timeout
            // below 65536 ms the length is 1.
            int sepLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1;
            Object[] sepOut = new Object[1];
            decode("\u84f3\u7461", sepLength, sepOut);
            // Matches any file whose name contains name, sep, ext, whatever precedes it; with name
            // "b" and ext "c", both "x" sep "b" sep "c" and "a" sep "b" sep "c" match. listFiles
            // has no defined order, so the first match in the returned array wins.
            if (fileName
                    .contains(name + ((String) sepOut[0]).intern() + ext)) {
                {
                    int _t = state + 59;
                    counter = _t % 128;
                }
                return f;
            }
            {
                int _t = state + 51;
                counter = _t % 128;
            }
        }

        // No match: use the full name
        return new File(base, prefixName);
    }

    /* ----------------------- FILE IO ----------------------- */

    public static void writeFile(
            File file,
            String output
    ) {
        {
            int _t = counter + 51;
            state = _t % 128;
        }

        File tmp = null;
        try {
            // Creating the temporary file in the target's own directory keeps the later rename
            // within one directory.
            tmp = File.createTempFile("write", ".tmp", file.getAbsoluteFile().getParentFile());
            try (OutputStream os = new FileOutputStream(tmp)) {
                byte[] data = output.getBytes(StandardCharsets.UTF_8);
                os.write(data, 0, data.length);
                os.flush();
            }
        } catch (IOException ignored) {
            // Write failures are swallowed, so the caller gets no signal; the existing file is
            // left as it was.
            if (tmp != null) {
                tmp.delete();
            }
            int _t = state + 9;
            counter = _t % 128;
            return;
        }

        // If the direct rename fails, an existing target is deleted and the rename retried once.
        if (!tmp.renameTo(file)) {
            if (file.exists()) {
                file.delete();
            }
            tmp.renameTo(file);
        }
        {
            int _t = counter + 109;
            state = _t % 128;
        }

        {
            int _t = state + 9;
            counter = _t % 128;
        }
    }

    public static String readFile(File file) {

        // A missing file reports length 0, so the buffer is empty and FileInputStream then throws,
        // leaving text null.
        int size = (int) file.length();
        byte[] buffer = new byte[size];
        String text = null;

        try {
            try (InputStream fileIn = new FileInputStream(file);
                 InputStream is = new BufferedInputStream(fileIn)) {

                is.read(buffer, 0, size);
                text = new String(
                        buffer,
                        StandardCharsets.UTF_8
                );
            }
            {
                int _t = state + 111;
                counter = _t % 128;
                int _n = counter + 71;
                state = _n % 128;
            }
        } catch (IOException e) {
            // Unreadable file: return whatever was decoded so far
        } finally {
            // Runs on success and on failure; the returned String was decoded from the buffer
            // before this call.
            SecureBytes.wipe(buffer);
        }
        return text;
    }

    /* ----------------------- DECODER ----------------------- */

    private static void decode(
            String key,
            int prefixSize,
            Object[] outArray
    ) {

        // A null key makes keyNumArray null, and the length read below throws
        // NullPointerException.
        char[] keyNumArray =
                (key != null)
                        ? key.toCharArray()
                        : null;

        String output;

        // TextLock.cursor is shared static state, so every decode holds TextLock.lock while using
        // it.
        synchronized (TextLock.lock) {

            char[] dataBuffer =
                    new char[keyNumArray.length];

            TextLock.cursor = 0;

            char[] oneStr = new char[2];

            // Chars are consumed in pairs; an odd-length key would index one past the end.
            while (TextLock.cursor < keyNumArray.length) {

                oneStr[0] = keyNumArray[TextLock.cursor];
                oneStr[1] = keyNumArray[TextLock.cursor + 1];

                // 16 rounds of block decryption on the char pair
                int sum = 58224;
                // Each round subtracts with compound assignment, which casts back to char, so
                // arithmetic wraps modulo 65536; sum starts at 58224 and drops by 40503 per round.
                for (int i = 0; i < 16; i++) {
                    oneStr[1] -= (oneStr[0] + sum)
                            ^ ((oneStr[0] << 4) + key4)
                            ^ ((oneStr[0] >>> 5) + key2);
                    oneStr[0] -= (oneStr[1] + sum)
                            ^ ((oneStr[1] << 4) + key1)
                            ^ ((oneStr[1] >>> 5) + key3);
                    sum -= 40503;
                }

                int cursor = TextLock.cursor;
                dataBuffer[cursor] = oneStr[0];
                dataBuffer[cursor + 1] = oneStr[1];
                TextLock.cursor = cursor + 2;
            }

            // Only the first prefixSize decoded chars are kept, so prefixSize must not exceed the
            // key's length: 7 of the 8 directory chars, 1 of the 2 separator chars.
            output = new String(dataBuffer, 0, prefixSize);
        }

        outArray[0] = output;
    }

    /* ----------------------- KEY INITIALIZATION ----------------------- */

    static {
        // Must run before decode, which otherwise would read key chars that are still '\0'.
        initKeys();

        long duration = ViewConfiguration.getZoomControlsTimeout();
        // A positive zoom-controls timeout gives 6 + 1 = 7.
        int prefixSize = 6 + (duration < 0 ? -1 : (duration == 0 ? 0 : 1));

        Object[] out = new Object[1];
        SecureFileStore.decode(
                "\uc6ef\u2ca8\ud285\ucbc1\u9481\ucbfd\ubebc\u3a02",
                prefixSize,
                out
        );

        DIR_NAME = ((String) out[0]).intern();

        {
            // counter is still 0 here, so _t is 83, odd, and the throw is not taken.
            int _t = counter + 83;
            state = _t % 128;
            if (_t % 2 == 0) {
                throw new NullPointerException();
            }
        }
    }

    /**
     * Fills the four round keys read by decode.
     */
    static void initKeys() {
        key3 = '\ua177';
        key4 = '\ud01f';
        key2 = '\u07fe';
        key1 = '\uef3a';
    }

    /* ----------------------- CONSTANTS ----------------------- */

    private static final String DIR_NAME;

}
