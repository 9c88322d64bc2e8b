/*
 * Keeps a list of byte-array messages, serialized under one key of the inherited XOR byte store,
 * and adds to that list only after a randomized exchange with a transform engine passes a checksum
 * and returns an accepting status. put draws an offset, a length and 16 random bytes from
 * SecureRandom instances that it creates by reflection, using a class name that buildString
 * assembles from the static seed; it then sends these through the engine and checks the response.
 * getAll reads and deserializes the stored list, and unRegisterMessageNotification removes the
 * entry. Store keys come from decode, which runs under ShuffleTables.LOCK because it works through
 * shared static fields of ShuffleTables. Most methods rewrite the static counter and phase fields,
 * and in several places their parity picks which branch runs.
 */
package util.messages;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1Core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import util.cache.XorByteStore;
import util.tls.codec.ShuffleTables;
import util.y.j.ErrorInfo;
import util.codec5.SecureBytes;
import util.crypto.engine.EngineFactory;

/**
 * secure-message store
 *
 */
public class SecureMessageStore extends XorByteStore {
    /**
     * Read by buildString and indexed at 12 in put, so it must hold at least 13 bytes before put
     * runs; initSeed sets it to an empty array.
     */
    public static byte[] seed = null;
    public static int selector = 0;
    /**
     * Passed to ShuffleTables.shuffle and multiplied into every character mask in decode.
     */
    public static long key;
    /**
     * counter and phase stay in 0..127 through the % 128 updates, and their parity selects
     * branches in getAll, unRegisterMessageNotification, buildString and put.
     */
    private static int counter;
    private static int phase = 1;
    private static final String messageKey;

    static void initSeed() {
        counter = (phase + 49) % 128;
        seed = new byte[]{};
        selector = 21;
        phase = (counter + 11) % 128;
    }

    static void initKey() {
        key = -519817523704555949L;
    }

    static {
        // initKey runs before the decode call below because decode reads key.
        initKey();
        initSeed();
        // View.resolveSizeAndState(0, 0, 0) returns 0 for an unspecified spec, so decode receives
        // 1 here.
        messageKey = ((String) decode("", 1 - View.resolveSizeAndState(0, 0, 0), new Object[1])[0]).intern();
        phase = (counter + 29) % 128;
    }

    /**
     * Writes the whole list with Java serialization; an IOException is rethrown unchecked.
     */
    private static byte[] serialize(List<byte[]> send_list) {
        byte[] bytes;
        try {
            try (ByteArrayOutputStream byteOS = new ByteArrayOutputStream()) {
                try (ObjectOutputStream outputObjectStream = new ObjectOutputStream(byteOS)) {
                    outputObjectStream.writeObject(send_list);
                    bytes = byteOS.toByteArray();
                }
            }
        } catch (IOException iof) {
            throw new RuntimeException(iof);
        }
        counter = (phase + 67) % 128;
        return bytes;
    }

    /**
     * @param message SecureMessage
     * @return true: success
     * @throws ErrorInfo ErrorInfo
     */
    public static boolean put(@NonNull byte[] message) throws ErrorInfo {
        try {
            counter = (phase + 85) % 128;
            byte[] secureMessage = new byte[16];
            byte[] localSeed;
            Random offsetRandom;
            try {
                localSeed = seed;
                // One seed byte supplies all three buildString arguments.
                byte index = localSeed[12];
                Object[] className = new Object[1];
                buildString(index, index, index, className);
                // The cast requires the built name to name a SecureRandom type with a no-argument
                // constructor.
                offsetRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
            } catch (Throwable throwable) {
                // Rethrows the cause of a reflection wrapper, so the outer catch passes on the
                // underlying error.
                Throwable cause = throwable.getCause();
                if (cause != null) throw cause;
                throw throwable;
            }
            // nextInt(255) yields 0..254.
            int offset = offsetRandom.nextInt(255);
            int counterValue = counter;
            phase = (counterValue + 95) % 128;
            phase = (counterValue + 13) % 128;
            Random lenRandom;
            try {
                byte index = localSeed[12];
                Object[] className = new Object[1];
                buildString(index, index, index, className);
                lenRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) throw cause;
                throw throwable;
            }
            int len = lenRandom.nextInt(255);
            Random bytesRandom;
            try {
                byte index = localSeed[12];
                Object[] className = new Object[1];
                buildString(index, index, index, className);
                bytesRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) throw cause;
                throw throwable;
            }
            bytesRandom.nextBytes(secureMessage);
            // The response must hold at least 16 bytes for the checksum loop below.
            byte[] check = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(secureMessage, offset, len);

            // positions of the checksum byte and the status byte in the response
            int both = offset & len;
            // Because & binds tighter than ^ and ^ tighter than |, this equals (offset ^ len) %
            // 16, and statusIndex equals (offset | len) % 16; for offset 5 and len 3 they are 6
            // and 7.
            int checksumIndex = ((offset | len) ^ both) % 16;
            int statusIndex = (both | offset ^ len) % 16;
            // The indices coincide when the low four bits of offset & len are zero, for example
            // offset 1 and len 2 both give 3.
            if (checksumIndex == statusIndex) {
                phase = (counter + 41) % 128;
                if (phase % 2 == 0) {
                    // For indices 0..15, (index - 1) / 36 truncates to 0, so the even branch moves
                    // the checksum to byte 0.
                    checksumIndex--;
                    checksumIndex /= 36;
                } else {
                    checksumIndex++;
                    // The odd branch steps to the next byte and wraps 15 to 0.
                    checksumIndex %= 16;
                }
            }

            counter = (phase + 25) % 128;
            int sum = 0x00;
            // Sums signed byte values, so negative bytes lower the total.
            for (int i = 0; i < 16; i++) sum = sum + check[i];

            // The checksum byte must equal the sum of the other fifteen bytes modulo 255, cast to
            // a byte; if they add up to 300, the byte must be 45.
            if ((byte) ((sum - check[checksumIndex]) % 255) != check[checksumIndex]) {
                throw new ErrorInfo(ErrorInfo.ErrorCode.INVALID_CHECKSUM);
            }

            // Only status 21 stores the message; every other value ends in an ErrorInfo.
            switch (check[statusIndex]) {
                case 19:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.ENGINE_STATUS_19);
                case 20:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.ENGINE_STATUS_20);
                case 21: {
                    byte[] messageBytes = XorByteStore.get(((String) decode("", 1 - KeyEvent.getDeadChar(0, 0), new Object[1])[0]).intern());
                    List<byte[]> list = deserialize(messageBytes);
                    // The caller's array is cloned so that wiping the list below does not clear
                    // it.
                    list.add(message.clone());
                    byte[] messageBytes_X = serialize(list);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // Gives the sign of the uptime, which is 1 whenever uptime is positive.
                    int integer_put = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
                    XorByteStore.put(((String) decode("", integer_put, new Object[1])[0]).intern(), messageBytes_X);
                    // Buffers are wiped only after XorByteStore.put has received the new
                    // serialized list.
                    SecureBytes.wipe(messageBytes);
                    SecureBytes.wipeCollection(list);
                    SecureBytes.wipe(messageBytes_X);
                    return true;
                }
                case 22:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.ENGINE_STATUS_22);
                default:
                    throw new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_ENGINE_STATUS);
            }
        } catch (Throwable throwable) {
            // Rethrows any Throwable, including the ErrorInfo values above, unchanged and
            // unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    @NonNull
    public static byte[][] getAll() {
        counter = (phase + 95) % 128;
        if (counter % 2 != 0) {
            // 0 >>> n is 0 for any shift, so this branch decodes with 0.
            byte[] messageBytes = XorByteStore.get(((String) decode("", 0 >>> ViewConfiguration.getMinimumFlingVelocity() + 74, new Object[1])[0]).intern());

            if (messageBytes != null) {
                List<byte[]> list = deserialize(messageBytes);
                SecureBytes.wipe(messageBytes);
                // The zero-length array makes toArray allocate one sized to the list; the entries
                // are handed to the caller unwiped.
                return list.toArray(new byte[0][0]);
            }
        } else {
            int all_code = ViewConfiguration.getMinimumFlingVelocity();
            byte[] messageBytes = XorByteStore.get(((String) decode("", 1 - (all_code >> 16), new Object[1])[0]).intern());

            if (messageBytes != null) {
                List<byte[]> list = deserialize(messageBytes);
                SecureBytes.wipe(messageBytes);
                return list.toArray(new byte[0][0]);
            }
        }
        // Returned when no list has been stored.
        byte[][] empty = new byte[0][0];
        phase = (counter + 125) % 128;
        return empty;
    }

    /**
     * byte[] -> List<byte[]>
     **/
    private static List<byte[]> deserialize(byte[] messageBytes) {
        List<byte[]> result;
        try {
            // A missing entry yields an empty, modifiable list, so the first put can add to it.
            if (messageBytes == null) {
                return new ArrayList<>();
            }

            try (ByteArrayInputStream byteInputStream = new ByteArrayInputStream(messageBytes)) {
                try (ObjectInputStream objectInputStream = new ObjectInputStream(byteInputStream)) {
                    //noinspection unchecked
                    List<byte[]> sourceList = (ArrayList<byte[]>) objectInputStream.readObject();
                    result = new ArrayList<>();
                    // Both branches add the element, so the copy keeps the source order and
                    // contents.
                    for (byte[] b : sourceList) {
                        counter = (phase + 115) % 128;
                        if (counter % 2 != 0)
                            result.add(b);
                        else
                            result.add(b);
                    }
                }
            }
        } catch (IOException | ClassNotFoundException iof) {
            throw new RuntimeException(iof);
        }
        phase = (counter + 77) % 128;
        return result;
    }

    public static boolean unRegisterMessageNotification() {
        counter = (phase + 81) % 128;
        // Color.argb(1, 1, 1, 1) is 0x01010101, whose low five bits shift 1 to 0, and
        // Color.argb(0, 0, 0, 0) is 0, so the branches decode with 0 and 1.
        return XorByteStore.remove((counter % 2 != 0) ?
                ((String) decode("", 1 >>> Color.argb(1, 1, 1, 1), new Object[1])[0]).intern()
                :
                ((String) decode("", 1 - Color.argb(0, 0, 0, 0), new Object[1])[0]).intern());
    }

    /**
     * Puts the decoded string into str[0] and returns that same array; a null input passes null
     * chars to shuffle.
     */
    private static Object[] decode(String encoded, int i, Object[] str) {
        char[] chars = (encoded != null) ? encoded.toCharArray() : null;
        String result;
        synchronized (ShuffleTables.LOCK) {
            char[] r_string = ShuffleTables.shuffle(key, chars, i);
            // the first four chars are the mask and are not part of the result
            ShuffleTables.position = 4;

            while (ShuffleTables.position < r_string.length) {
                ShuffleTables.blockOffset = ShuffleTables.position - 4;
                int p = ShuffleTables.position;
                // Each later char is XORed with one of the four mask chars, chosen by position
                // modulo 4, and with its block offset times key truncated to 16 bits; position 5
                // uses mask char 1 and offset 1.
                r_string[p] = (char) (r_string[p] ^ r_string[p % 4] ^ ShuffleTables.blockOffset * key);
                ShuffleTables.position++;
            }

            result = new String(r_string, 4, r_string.length - 4);
        }
        str[0] = result;
        return str;
    }

    /**
     * Fills out with bytes that start at a computed value and follow the seed, then turns them
     * into a string in strings[0]; the parity of counter + 5 picks the layout.
     */
    private static void buildString(int sizeArg, byte valueArg, int offsetArg, Object[] strings) {
        int counterValue = counter;
        int next = counterValue + 5;
        phase = next % 128;
        byte[] out;
        int seedIndex;
        byte[] local_seed;
        int index;
        int value;
        int last;
        if (next % 2 != 0) {
            // In the odd branch, an argument of 2 gives a start byte of 110, 30 output bytes and
            // seedIndex -1, so the loop reads seed[0] through seed[28].
            value = valueArg * 2 + 106;
            local_seed = seed;
            int size = sizeArg * 2 + 26;
            seedIndex = 3 - offsetArg * 2;
            out = new byte[size];
            last = size - 1;
            index = 0;
        } else {
            value = (4 >> valueArg) + 9;
            local_seed = seed;
            int size = (5 << sizeArg) + 24;
            seedIndex = 5 >> (2 >> offsetArg);
            out = new byte[size];
            last = size + 10;
            index = 1;
        }
        if (local_seed == null) {
            counterValue += 85;
            phase = counterValue % 128;
            value = seedIndex + last - 3;
        }
        // each following byte is the previous one plus the next seed byte, minus 3
        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                break;
            }
            seedIndex++;
            byte b = local_seed[seedIndex];
            index++;
            value = value + b - 3;
        }
        // A high byte of 0 maps each byte to the char 0..255 with the same unsigned value.
        strings[0] = new String(out, 0);
    }

    /**
     * The generic cast is erased, so the original throwable propagates without a checked
     * declaration; callers write throw sneakyThrow(...) so the compiler treats the call as ending
     * the method.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
