package util.auth.session;

import android.content.Context;

import java.io.IOException;
import util.cache.ApiException2;
import util.tls.codec.CharConstants;
import util.tls.codec.MixedConstants;
import util.y.j.ErrorInfo;
import util.net.http.CardException2;
import util.codec5.NetworkUtil;
import util.messages.PushTokenClient;
import util.http.session.AuthCodeRequest;
import util.http.session.CardSessionClient;
import util.http.session.ProvisioningRequest;
import util.http.session.SecretPayload;
import util.http.session.SecretRecord;
import util.http.session.VirtualCardData;
import util.json.core.adapter.AdapterRegistry;
import util.cipher.internal.ChangeListener;
import util.cipher.internal.CodeResolver;
import util.json.core.stream.JsonReader2;
import util.json.core.stream.JsonWriter2;
import util.json.core.stream.TokenKind;

public class D1CSession {
    public static char keyChar;
    public static int keyInt;
    public static char[] keyChars;
    public static int offsetBase;
    public static int offset;
    public static short[] shortTable;
    public static byte[] byteTable;
    // Counters stepped on every call; their parity drives the branch choices below.
    private static int stateFlag = 1;
    public static byte[] authnBytes;
    private static int stateCounter;

    private static CardSessionClient newCardSession(String str, SecretPayload secretPayload) throws CardException2 {
        CardSessionClient client = new CardSessionClient(str, secretPayload);
        int counter = stateCounter + 47;
        stateFlag = counter % 128;
        int parity = counter % 2;
        return client;
    }

    private static PushTokenClient pushTokenClient(Context context) throws ApiException2, ErrorInfo {
        int counter = stateFlag + 119;
        stateCounter = counter % 128;
        if ((counter % 2 != 0 ? 0 : 1) == 1) {
            return PushTokenClient.getInstance(context);
        }
        PushTokenClient.getInstance(context);
        try {
            throw null;
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    private static AuthCodeRequest newAuthCodeRequest(String str, VirtualCardData virtualCardData) throws CardException2 {
        AuthCodeRequest request = new AuthCodeRequest(str, virtualCardData);
        int counter = stateCounter + 75;
        stateFlag = counter % 128;
        int parity = counter % 2;
        return request;
    }

    // Decodes character pairs through the keyChars grid, then strips the XOR mask.
    private static void decodeString1(byte shift, String encoded, int length, Object[] out) {
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String decoded;
        synchronized (MixedConstants.lock) {
            char[] table = keyChars;
            char width = keyChar;
            char[] result = new char[length];
            int pairedLength;
            if (length % 2 != 0) {
                pairedLength = length - 1;
                result[pairedLength] = (char) (chars[pairedLength] - shift);
            } else {
                pairedLength = length;
            }
            if (pairedLength > 1) {
                MixedConstants.index = 0;
                while (true) {
                    int position = MixedConstants.index;
                    if (position >= pairedLength) {
                        break;
                    }
                    MixedConstants.first = chars[position];
                    MixedConstants.second = chars[MixedConstants.index + 1];
                    if (MixedConstants.first == MixedConstants.second) {
                        result[MixedConstants.index] = (char) (MixedConstants.first - shift);
                        result[MixedConstants.index + 1] = (char) (MixedConstants.second - shift);
                    } else {
                        MixedConstants.firstRow = MixedConstants.first / width;
                        MixedConstants.firstCol = MixedConstants.first % width;
                        MixedConstants.secondRow = MixedConstants.second / width;
                        MixedConstants.secondCol = MixedConstants.second % width;
                        if (MixedConstants.firstCol == MixedConstants.secondCol) {
                            MixedConstants.firstRow = (MixedConstants.firstRow + width - 1) % width;
                            MixedConstants.secondRow = (MixedConstants.secondRow + width - 1) % width;
                            int firstIndex = MixedConstants.firstRow * width + MixedConstants.firstCol;
                            int secondIndex = MixedConstants.secondRow * width + MixedConstants.secondCol;
                            int target = MixedConstants.index;
                            result[target] = table[firstIndex];
                            result[target + 1] = table[secondIndex];
                        } else if (MixedConstants.firstRow == MixedConstants.secondRow) {
                            MixedConstants.firstCol = (MixedConstants.firstCol + width - 1) % width;
                            MixedConstants.secondCol = (MixedConstants.secondCol + width - 1) % width;
                            int firstIndex = MixedConstants.firstRow * width + MixedConstants.firstCol;
                            int secondIndex = MixedConstants.secondRow * width + MixedConstants.secondCol;
                            int target = MixedConstants.index;
                            result[target] = table[firstIndex];
                            result[target + 1] = table[secondIndex];
                        } else {
                            int firstIndex = MixedConstants.firstRow * width + MixedConstants.secondCol;
                            int secondIndex = MixedConstants.secondRow * width + MixedConstants.firstCol;
                            int target = MixedConstants.index;
                            result[target] = table[firstIndex];
                            result[target + 1] = table[secondIndex];
                        }
                    }
                    MixedConstants.index += 2;
                }
            }
            for (int i = 0; i < length; i++) {
                result[i] ^= 0x359a;
            }
            decoded = new String(result);
        }
        out[0] = decoded;
    }

    private static ProvisioningRequest newProvisioningRequest(String str, SecretRecord secretRecord) throws CardException2 {
        ProvisioningRequest request = new ProvisioningRequest(str, secretRecord);
        int counter = stateCounter + 109;
        stateFlag = counter % 128;
        int parity = counter % 2;
        return request;
    }

    private static boolean isNetworkAvailable(Context context) {
        int counter = stateFlag + 41;
        stateCounter = counter % 128;
        int parity = counter % 2;
        boolean available = NetworkUtil.from(context);
        int next = stateFlag + 49;
        stateCounter = next % 128;
        int nextParity = next % 2;
        return available;
    }

    // Decodes a string as running sums over byteTable (or shortTable), read backwards.
    private static void decodeString2(int lengthOffset, short addend, int start, byte mask, int seed, Object[] out) {
        String decoded;
        synchronized (CharConstants.lock) {
            StringBuilder builder = new StringBuilder();
            int base = D1CSession.offset;
            int length = lengthOffset + base;
            int fromTable;
            if (length == -1) {
                fromTable = 1;
            } else {
                fromTable = 0;
            }
            if (fromTable != 0) {
                byte[] table = D1CSession.byteTable;
                if (table != null) {
                    length = (byte) (table[keyInt + start] + base);
                } else {
                    length = (short) (shortTable[keyInt + start] + base);
                }
            }
            if (length > 0) {
                CharConstants.index = start + length - 2 + keyInt + (fromTable != 0 ? 1 : 0);
                builder.append(CharConstants.current = (char) (seed + offsetBase));
                CharConstants.previous = CharConstants.current;
                CharConstants.count = 1;
                while (CharConstants.count < length) {
                    byte[] table = D1CSession.byteTable;
                    if (table != null) {
                        byte value = table[CharConstants.index--];
                        CharConstants.current = (char) (CharConstants.previous + ((byte) (value + addend) ^ mask));
                    } else {
                        short value = shortTable[CharConstants.index--];
                        CharConstants.current = (char) (CharConstants.previous + ((short) (value + addend) ^ mask));
                    }
                    builder.append(CharConstants.current);
                    CharConstants.previous = CharConstants.current;
                    CharConstants.count++;
                }
            }
            decoded = builder.toString();
        }
        out[0] = decoded;
    }

    // Decodes bytes from authnBytes as a running difference starting at the given seed.
    private static void decodeBytes(short start, short lengthParam, int seed, Object[] out) {
        int counter = stateFlag + 21;
        stateCounter = counter % 128;
        byte[] result;
        done: {
            byte[] source;
            int sourceIndex;
            int current;
            int step;
            int index;
            int size;
            loop: {
                int first;
                if ((counter % 2 == 0 ? 0 : 1) != 1) {
                    source = authnBytes;
                    sourceIndex = start + 4;
                    current = 26 - lengthParam * 2;
                    first = 106 - seed * 4;
                    result = new byte[current];
                    if ((source != null ? 1 : 0) != 1) {
                        step = first;
                        index = 0;
                        size = current;
                        break loop;
                    }
                } else {
                    source = authnBytes;
                    sourceIndex = start + 69;
                    current = 38 / (5 >>> lengthParam);
                    first = 93 << 5 - seed;
                    result = new byte[current];
                    if ((source != null ? 6 : 97) != 6) {
                        step = first;
                        index = 0;
                        size = current;
                        break loop;
                    }
                }
                int startIndex = 0;
                result[startIndex] = (byte) first;
                sourceIndex++;
                index = startIndex + 1;
                if (index == current) {
                    break done;
                }
                step = source[sourceIndex];
                size = current;
                current = first;
            }
            while (true) {
                current = current + -step - 3;
                int next = stateFlag + 43;
                stateCounter = next % 128;
                int parity = next % 2;
                result[index] = (byte) current;
                sourceIndex++;
                if (++index == size) {
                    break;
                }
                step = source[sourceIndex];
            }
        }
        out[0] = new String(result, 0);
    }

    static void initTables() {
        keyChars = new char[]{'\u35fd', '\u35fb', '\u35ef', '\u35f1', '\u35e9', '\u3607', '\u35e0', '\u35e8',
                '\u35f2', '\u3603', '\u35f6', '\u35db', '\u35ee', '\u35d3', '\u3604', '\u3605', '\u35ff', '\u35d9',
                '\u35d8', '\u3602', '\u35f5', '\u35fe', '\u35fc', '\u35e3', '\u35f3', '\u35f7', '\u3608', '\u35f9',
                '\u35de', '\u35dc', '\u35c9', '\u3600', '\u35f4', '\u3606', '\u35df', '\u3601'};
        keyChar = '\u0006';
        offsetBase = 570176632;
        offset = 95;
        byteTable = new byte[]{-56, -72, -62, -34, -30, -61, -37, -29, 8, -5, 2, -73, -81, -70, -104, -58, -99, -82,
                -65, 23, 26, -30, 15, 6, 14, 17, 115, 121, 55, 100, 100, 103, 76, 101, 94, 107, 110, -122, -127, -121,
                114, -40, -14, -34, -30, -71, -78, -87, 85, 76, 84, 119, 31, 93, 64, 92, 94, -116, 71, 111, 94, 123, 98,
                104, -120, 55, 118, 101, 98, 104, 37, 93, 65, 93, 76, 96, 45, 93, 76, 115, 121, 69, 80, 114, 78, 108,
                86, 104, 93, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        keyInt = 1786988469;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Holds one string value serialised under a numeric field id.
    public class TokenRecord {
        D1CSession session;
        String value;

        public final void write(AdapterRegistry registry, JsonWriter2 writer, ChangeListener names) throws IOException {
            writer.beginObject();
            if ((Object) this != value) {
                names.writeName(writer, 28);
                writer.value(value);
            }
            writer.endObject();
        }

        public final void read(AdapterRegistry registry, JsonReader2 reader, CodeResolver names) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                int nameId = names.nextNameId(reader);
                int notNull = reader.peek() != TokenKind.NULL ? 1 : 0;
                if (nameId != 26) {
                    reader.skipValue();
                    continue;
                }
                if (notNull != 0) {
                    value = reader.peek() != TokenKind.BOOLEAN ? reader.nextString() : Boolean.toString(reader.nextBoolean());
                    continue;
                }
                value = null;
                reader.nextNull();
            }
            reader.endObject();
        }
    }
}
