/*
 * Fills a new byte array of the caller's size with output from a random generator whose class name
 * is rebuilt at run time from encodedData and created reflectively. The name is decoded as a
 * running sum over table bytes, turned into a String, loaded with Class.forName and used through
 * its no-argument constructor. The static counters counterA and counterB are stepped modulo 128
 * around each stage. Any failure is unwrapped to its cause and rethrown unchecked through rethrow.
 */
package util.codec5;

import java.security.SecureRandom;
import java.util.Random;

public final class RandomBytes {
    private static int counterB;
    /**
     * counterA starts at 1 and counterB at 0. Each update stores a sum modulo 128, so from these
     * non-negative starts both stay in 0..127.
     */
    private static int counterA = 1;
    public static final byte[] encodedData = {};
    public static final int SPLIT_COUNT;

    static {
        SPLIT_COUNT = 3;
    }

    // Decodes the generator's class name from encodedData and fills a new array of the given size with its output.
    public static byte[] generateRandom(int size) {
        try {
            int current = counterB;
            int step = current + 33;
            int next = step % 128;
            counterA = next;
            int parity = step % 2;
            byte[] bytes = new byte[size];
            step = next + 25;
            int mark = step % 128;
            counterB = mark;
            parity = step % 2;
            Throwable failure;
            failed: {
                byte[] nameBytes;
                decoded: {
                    byte[] table;
                    int value;
                    int delta;
                    int last;
                    int index;
                    int cursor;
                    start: {
                        nullTable: {
                            try {
                                table = encodedData;
                                // Byte 12 of the table sets the decode. With seed 1, the name is
                                // 29 bytes long, the first byte is 108, delta becomes 3 after the
                                // increment below, and cursor starts at table index 2.
                                byte seed = table[12];
                                int nameLength = seed * 3 + 26;
                                value = seed * 2 + 106;
                                delta = -(seed * 2) + 3;
                                nameBytes = new byte[nameLength];
                                last = nameLength - 1;
                                if (table == null) {
                                    break nullTable;
                                }
                                index = 0;
                                delta += 2;
                                cursor = delta - 1;
                                nameBytes[index] = (byte) value;
                                // A one-byte name (last equal to 0) is already complete here, so
                                // the loop is skipped.
                                if (index == last) {
                                    break decoded;
                                }
                                delta = table[cursor];
                            } catch (Throwable e) {
                                failure = e;
                                break failed;
                            }
                            step = counterB + 67;
                            counterA = step % 128;
                            parity = step % 2;
                            break start;
                        }
                        step = mark + 119;
                        counterA = step % 128;
                        parity = step % 2;
                        step = mark + 85;
                        counterA = step % 128;
                        parity = step % 2;
                        cursor = delta;
                        index = -1;
                    }
                    while (true) {
                        // Each next name byte is the previous value plus the current table byte
                        // minus 3, cast to byte. For example, 108 followed by a table byte of 5
                        // gives 110, and cursor moves forward one table byte per name byte.
                        value = value + delta - 3;
                        step = counterB + 75;
                        counterA = step % 128;
                        parity = step % 2;
                        index = index + 1;
                        cursor = cursor + 1;
                        byte decodedByte = (byte) value;
                        try {
                            nameBytes[index] = decodedByte;
                            if (index == last) {
                                break;
                            }
                            delta = table[cursor];
                        } catch (Throwable e) {
                            failure = e;
                            break failed;
                        }
                        step = counterB + 67;
                        counterA = step % 128;
                        parity = step % 2;
                    }
                }
                String className;
                try {
                    // With the high byte set to 0, this String constructor maps each byte b to the
                    // char b & 0xff, one char per byte.
                    className = new String(nameBytes, 0);
                } catch (Throwable e) {
                    failure = e;
                    break failed;
                }
                step = counterB + 91;
                int afterName = step % 128;
                counterA = afterName;
                parity = step % 2;
                step = afterName + 103;
                counterB = step % 128;
                parity = step % 2;
                Random random;
                try {
                    // Null parameter types select the no-argument constructor. A loaded class that
                    // is not a SecureRandom fails the cast, and that failure is caught like any
                    // other.
                    random = (SecureRandom) Class.forName(className)
                            .getDeclaredConstructor((Class<?>[]) null)
                            .newInstance((Object[]) null);
                } catch (Throwable e) {
                    failure = e;
                    break failed;
                }
                random.nextBytes(bytes);
                step = counterA + 25;
                counterB = step % 128;
                parity = step % 2;
                return bytes;
            }
            // Reflective construction wraps a constructor's own exception, so the cause is thrown
            // when present. A failure with no cause is thrown as is.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The cast to T is erased, so any Throwable passes through without a throws clause. The
     * RuntimeException return type lets callers write "throw rethrow(...)" so the compiler sees
     * the method end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
