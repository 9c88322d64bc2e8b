/*
 * Decodes UTF-8 bytes into UTF-16 chars with a table-driven state machine. The static initializer
 * classifies every byte from 0x80 to 0xFF through fill, then packs each lead byte's payload bits
 * and starting state into shortTable, while byteTable holds the transitions driven by continuation
 * bytes. decode copies ASCII bytes straight through and, for other bytes, runs the machine until
 * it accepts or rejects. Each accepted sequence yields one char or a surrogate pair. The tables
 * are built once at class load and only read afterward.
 */
package util.codec2;

public final class ByteDecoder
{
    /**
     * Counters that the methods advance modulo 128; fill checks the parity of stateA plus 17
     * before it writes anything.
     */
    private static int stateA = 0;
    private static int stateB = 1;

    // Class of each non-ASCII byte, indexed by its low seven bits.
    private static final short[] shortTable = new short[128];
    // State transitions: the current state plus the upper four bits of the next byte give the next state.
    // Negative states end a sequence: -1 accepts it, -2 rejects it.
    private static final byte[] byteTable = new byte[112];

    // Fills table[from..to] (both inclusive) with val.
    private static void fill(byte[] table, int from, int to, byte val) {
        int next = stateA + 17;
        int counter = next % 128;
        stateB = counter;
        if (next % 2 != 0) {
            counter += 54;
            int after = counter - 1;
            stateA = after % 128;
            // Copies val into each index from 'from' through 'to' inclusive; the counter updates
            // beside it never touch the table, and a range with from greater than to writes
            // nothing.
            for (; from <= to; from++) {
                int step = stateB + 96 - 1;
                stateA = step % 128;
                table[from] = val;
            }
            return;
        }
        throw null;
    }

    static {
        // map gives each non-ASCII byte a class from 0 to 10, indexed by byte & 0x7f: 1 to 3 are
        // the continuation bytes 0x80 to 0xBF, 0 covers 0xC0, 0xC1 and 0xF5 to 0xFF, 4 is the
        // two-byte leads 0xC2 to 0xDF, 5 to 7 the three-byte leads and 8 to 10 the four-byte
        // leads.
        final byte[] map = new byte[128];
        int i = 0;

        fill(map, 0, 0x0f, (byte) 0x01);
        fill(map, 0x10, 0x1f, (byte) 0x02);
        fill(map, 0x20, 0x3f, (byte) 0x03);
        fill(map, 0x40, 0x41, (byte) 0x00);
        fill(map, 0x42, 0x5f, (byte) 0x04);
        fill(map, 0x60, 0x60, (byte) 0x05);
        fill(map, 0x61, 0x6c, (byte) 0x06);
        fill(map, 0x6d, 0x6d, (byte) 0x07);
        fill(map, 0x6e, 0x6f, (byte) 0x06);
        fill(map, 0x70, 0x70, (byte) 0x08);
        fill(map, 0x71, 0x73, (byte) 0x09);
        fill(map, 0x74, 0x74, (byte) 0x0a);
        fill(map, 0x75, 0x7f, (byte) 0x00);

        // Every transition rejects (0xfe is -2 as a byte) unless overwritten below; the 112
        // entries are seven states of sixteen, and since the next byte's high nibble picks the
        // entry, only nibbles 8 to 0xB, the continuation bytes, lead anywhere.
        fill(byteTable, 0, byteTable.length - 0 - 1, (byte) 0xfe);
        // State 0 (one continuation byte left) accepts, since 0xff is -1; state 0x10 goes to 0 and
        // state 0x20 goes to 0x10, so each continuation byte steps one state closer to acceptance.
        fill(byteTable, 8, 8 + 3, (byte) 0xff);
        fill(byteTable, 0x18, 0x18 + 3, (byte) 0x00);
        fill(byteTable, 0x28, 0x28 + 3, (byte) 0x10);
        // States 0x30, 0x40, 0x50 and 0x60 follow the leads 0xE0, 0xED, 0xF0 and 0xF4 and allow
        // only 0xA0-0xBF, 0x80-0x9F, 0x90-0xBF and 0x80-0x8F next, which rejects overlong forms,
        // surrogate code points and values above U+10FFFF.
        fill(byteTable, 0x3a, 0x3a + 1, (byte) 0x00);
        fill(byteTable, 0x48, 0x48 + 1, (byte) 0x00);
        fill(byteTable, 0x59, 0x59 + 2, (byte) 0x10);
        fill(byteTable, 0x68, 0x68, (byte) 0x10);

        // Per byte class: the lead byte's payload bits, and the state it starts (-2 rejects it).
        byte[] highBytes = {0x00, 0x00, 0x00, 0x00, 0x1f, 0x0f, 0x0f, 0x0f, 0x07, 0x07, 0x07};
        byte[] lowBytes = {(byte) 0xfe, (byte) 0xfe, (byte) 0xfe, (byte) 0xfe, 0x00, 0x30, 0x10, 0x40, 0x50, 0x20, 0x60};
        int sum = stateB + 15;
        stateA = sum % 128;
        // Packs each class into one short: the low byte is the start state, the high byte the
        // lead's payload bits. Example: 0xC3 has index 0x43 and class 4, so payload is 0x1f & 0x43
        // = 0x03 and the start state is 0.
        while (i < 0x80) {
            int next = stateA + 55;
            int counter = next % 128;
            stateB = counter;
            byte index = map[i];
            int high = highBytes[index] & i;
            shortTable[i] = (short) (lowBytes[index] | high << 8);
            i++;
            int after = counter + 123;
            stateA = after % 128;
        }
    }

    /**
     * Decodes UTF-8 bytes into chars.
     * Returns the number of chars written, or -1 on malformed input or when out is too small.
     */
    public static int decode(byte[] in, char[] out) {
        int start = stateA + 121;
        stateB = start % 128;
        int outOffset = 0;
        int offset;
        for (int position = 0; position < in.length; position = offset) {
            int counter = stateA;
            int next = counter + 23;
            int nextState = next % 128;
            stateB = nextState;
            offset = position + 1;
            final byte b = in[position];
            // Java bytes are signed, so b < 0 selects exactly the bytes 0x80 to 0xFF, and ASCII
            // goes to the else branch.
            if (b < 0) {
                // bitBuffer starts with the lead's payload bits and symbolSwitch with the state it
                // opens, or -2 when the byte cannot begin a sequence.
                short packed = shortTable[b & 0x7f];
                int bitBuffer = packed >>> 8;
                byte symbolSwitch = (byte) packed;
                int step = nextState + 87;
                stateA = step % 128;
                // Loops until the state goes negative; each continuation byte shifts six more
                // payload bits in and moves the state by its high nibble. Example: 0xC3 0xA9 gives
                // bitBuffer (3 << 6) | 0x29 = 0xE9 and byteTable[0 + 0xA] = -1, so U+00E9 is
                // written.
                while (true) {
                    if (symbolSwitch >= 0) {
                        if (offset < in.length) {
                            byte following = in[offset];
                            bitBuffer = (bitBuffer << 6) | (following & 0x3f);
                            symbolSwitch = byteTable[symbolSwitch + ((following & 0xff) >>> 4)];
                            offset++;
                            continue;
                        }
                        // Input ended inside a sequence, so control falls through to the return -1
                        // below.
                        int current = stateB;
                        int advanced = current + 3;
                        int advancedState = advanced % 128;
                        stateA = advancedState;
                        int failed = advancedState + 7;
                        stateB = failed % 128;
                    } else {
                        if (symbolSwitch != -2) {
                            // Code points up to 0xFFFF fit one char; an accepted sequence with no
                            // room left fails the whole call instead of being dropped.
                            if (bitBuffer <= 0xffff) {
                                if (outOffset >= out.length) {
                                    return -1;
                                }
                                out[outOffset] = (char) bitBuffer;
                                outOffset++;
                                break;
                            }
                            // surrogate pair: output two chars
                            if (outOffset < out.length - 0 - 1) {
                                int low = outOffset + 1;
                                out[outOffset] = (char) ((bitBuffer >>> 10) + 0xd7c0);
                                outOffset += 2;
                                out[low] = (char) ((bitBuffer & 0x3ff) | 0xdc00);
                                break;
                            }
                            int current = stateA;
                            int advanced = current + 39;
                            stateB = advanced % 128;
                            return -1;
                        }
                        // State -2: the lead byte or a continuation byte was rejected.
                        int current = stateB;
                        int failed = current + 67;
                        stateA = failed % 128;
                    }
                    return -1;
                }
            } else {
                counter += 44;
                int advanced = counter - 1;
                int advancedState = advanced % 128;
                stateB = advancedState;
                // No room for an ASCII char fails with -1 like the other paths; chars already
                // written stay in out.
                if (outOffset >= out.length) {
                    advancedState += 124;
                    int failed = advancedState - 1;
                    int failedState = failed % 128;
                    stateA = failedState;
                    int last = failedState + 19;
                    stateB = last % 128;
                    return -1;
                }
                out[outOffset] = (char) b;
                outOffset++;
            }
        }

        // Count of chars written; empty input returns 0.
        return outOffset;
    }
}
