/*
 * Builds an EncodedBytes node from the byte array an Input supplies and reports failures as
 * exceptions carrying a message built by the private decipher routine. getNode wraps createNode
 * and converts IOException and IllegalArgumentException into DecodeException, keeping the cause.
 * decipher reads the static table and base fields together with static scratch fields of
 * MixedConstants, all under MixedConstants.lock, so concurrent callers serialise on that lock and
 * any change to table or base changes every message it produces.
 */
package util.codec4;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import java.io.IOException;

import util.tls.codec.MixedConstants;

public final class StreamFactory implements Opener, Resource {
    private static int sequence = 1;
    private static int counter;
    /**
     * Square grid read row-major; decipher indexes it as row * base + column, so it needs base *
     * base entries.
     */
    public static char[] table = new char[0];
    public static char base = 4;
    private Input input;

    // Decodes the pairs of chars against the square table, then XORs every char.
    private static void decipher(String encoded, byte offset, int length, Object[] result) {
        char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String decoded;
        synchronized (MixedConstants.lock) {
            char[] grid = table;
            char size = base;
            char[] output = new char[length];
            int pairLength;
            // With an odd length the last char has no partner: it is only shifted down by offset,
            // and pairing covers the first length - 1 chars, e.g. 22 of 23.
            if (length % 2 != 0) {
                pairLength = length - 1;
                output[length - 1] = (char) (source[pairLength] - offset);
            } else {
                pairLength = length;
            }

            if (pairLength > 1) {
                // The loop position and pair coordinates are static MixedConstants fields, which
                // is why the whole routine holds MixedConstants.lock.
                MixedConstants.pos = 0;

                while (MixedConstants.pos < pairLength) {
                    MixedConstants.first = source[MixedConstants.pos];
                    MixedConstants.second = source[MixedConstants.pos + 1];
                    // A pair of identical chars skips the grid and is only shifted down by offset.
                    if (MixedConstants.first == MixedConstants.second) {
                        output[MixedConstants.pos] = (char) (MixedConstants.first - offset);
                        output[MixedConstants.pos + 1] = (char) (MixedConstants.second - offset);
                    } else {
                        // Each char maps to row c / size and column c % size; e.g. with size 4,
                        // char 9 sits at row 2, column 1.
                        MixedConstants.row1 = MixedConstants.first / size;
                        MixedConstants.slotH = MixedConstants.first % size;
                        MixedConstants.row2 = MixedConstants.second / size;
                        MixedConstants.slotF = MixedConstants.second % size;
                        // Same column: both rows step back one with wraparound, since (r + size -
                        // 1) % size turns row 0 into size - 1.
                        if (MixedConstants.slotH == MixedConstants.slotF) {
                            MixedConstants.row1 = (MixedConstants.row1 + size - 1) % size;
                            MixedConstants.row2 = (MixedConstants.row2 + size - 1) % size;
                            int index1 = MixedConstants.row1 * size + MixedConstants.slotH;
                            int index2 = MixedConstants.row2 * size + MixedConstants.slotF;
                            int position = MixedConstants.pos;
                            output[position] = grid[index1];
                            output[position + 1] = grid[index2];
                        } else if (MixedConstants.row1 == MixedConstants.row2) {
                            MixedConstants.slotH = (MixedConstants.slotH + size - 1) % size;
                            MixedConstants.slotF = (MixedConstants.slotF + size - 1) % size;
                            int index1 = MixedConstants.row1 * size + MixedConstants.slotH;
                            int index2 = MixedConstants.row2 * size + MixedConstants.slotF;
                            int position = MixedConstants.pos;
                            output[position] = grid[index1];
                            output[position + 1] = grid[index2];
                        } else {
                            // Otherwise each char takes the cell in its own row and its partner's
                            // column, swapping the two columns.
                            int index1 = MixedConstants.row1 * size + MixedConstants.slotF;
                            int index2 = MixedConstants.row2 * size + MixedConstants.slotH;
                            int position = MixedConstants.pos;
                            output[position] = grid[index1];
                            output[position + 1] = grid[index2];
                        }
                    }

                    MixedConstants.pos += 2;
                }
            }

            for (int i = 0; i < length; ++i) {
                output[i] ^= 13722;
            }

            decoded = new String(output);
        }

        // The result goes out through result[0], so callers pass a one-element array and cast the
        // entry back to String.
        result[0] = decoded;
    }

    public StreamFactory(Input input) {
        this.input = input;
    }

    @Override
    public final Node getNode() {
        int next = counter + 65;
        sequence = next % 128;
        int parity = next % 2;
        Node node;
        try {
            node = this.createNode();
        } catch (IOException e) {
            // Both handlers build offset and length from Android calls with fixed arguments, run
            // decipher on an empty source, and intern the result as the DecodeException message
            // with the caught exception as cause.
            byte offset = (byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 12);
            long elapsed = SystemClock.elapsedRealtimeNanos();
            int length = (elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1)) + 23;
            Object[] result = new Object[1];
            decipher("", offset, length, result);
            String message = ((String) result[0]).intern();
            throw new DecodeException(message, e);
        } catch (IllegalArgumentException e) {
            byte offset = (byte) (Color.red(0) + 11);
            long packed = ExpandableListView.getPackedPositionForChild(0, 0);
            // Subtracts the sign of the packed position from 23, where the IOException handler
            // adds the sign of elapsed time.
            int length = 23 - (packed < 0L ? -1 : (packed == 0L ? 0 : 1));
            Object[] result = new Object[1];
            decipher("", offset, length, result);
            String message = ((String) result[0]).intern();
            throw new DecodeException(message, e);
        }
        int next2 = counter + 107;
        sequence = next2 % 128;
        int parity2 = next2 % 2;
        return node;
    }

    @Override
    public final Node createNode() throws IOException {
        EncodedBytes node;
        try {
            // The Input's bytes go straight into EncodedBytes; an IllegalArgumentException there
            // is rethrown as NodeException with the same message and cause.
            node = new EncodedBytes(this.input.getStream());
        } catch (IllegalArgumentException e) {
            throw new NodeException(e.getMessage(), e);
        }
        // sequence becomes counter + 1 modulo 128 once the node exists.
        int next = counter + 1;
        sequence = next % 128;
        int parity = next % 2;
        return node;
    }
}
