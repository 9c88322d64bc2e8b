/*
 * Receives Samsung Pay wallet info for the cards captured by CardListListener. It passes the
 * tokens, the cards and one string from the info bundle to ProvisioningProxy.matchSamsungTokens.
 * On success the bundle key comes from decodeString, with one of two offsets chosen by counter
 * parity. On failure the proxy is still called, with null in place of the string. decodeString
 * builds its output in reverse input order, maps each value through a table and does this under a
 * shared lock.
 */
package util.provisioning2;

import android.media.AudioTrack;
import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.StatusListener;

import java.util.List;

import util.cipher.CipherBuffers;

final class WalletStatusListener implements StatusListener {
    final CardListListener cardListener;
    /**
     * Raw list of the cards that CardListListener received from getAllCards.
     */
    final List cards;

    WalletStatusListener(CardListListener cardListener, List cards) {
        this.cardListener = cardListener;
        this.cards = cards;
    }

    private static int opCounter;
    private static int opIndex = 1;

    @Override
    public final void onSuccess(int i, Bundle bundle) {
        int i1 = opCounter + 121;
        opIndex = i1 % 128;
        if (i1 % 2 == 0) {
            float minVolume = AudioTrack.getMinVolume();
            // Bundle.getString returns null for an absent key, so the proxy may receive null here
            // just as it does in onFail.
            String string = bundle.getString(decodeString(null,
                    41 << (minVolume > 2.0F ? 1 : minVolume == 2.0F ? 0 : -1), null, "").intern());
            cardListener.tokenListener.proxy.matchSamsungTokens(cardListener.tokens, cards, string);
        } else {
            float minVolume = AudioTrack.getMinVolume();
            String string = bundle.getString(decodeString(null,
                    127 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), null, "").intern());
            cardListener.tokenListener.proxy.matchSamsungTokens(cardListener.tokens, cards, string);
        }
        int i2 = opCounter + 53;
        opIndex = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        throw null;
    }

    @Override
    public final void onFail(int i, Bundle bundle) {
        int i1 = opCounter + 23;
        opIndex = i1 % 128;
        int i2 = i1 % 2;
        // The proxy is called even when wallet info fails, so the tokens still go through matching
        // with a null string.
        cardListener.tokenListener.proxy.matchSamsungTokens(cardListener.tokens, cards, null);
        int i3 = opCounter + 117;
        opIndex = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * A set useTableA reads the bytes of source, otherwise a set useTableB reads the characters of
     * encoded, and otherwise codes is read.
     */
    private static boolean useTableB = true;
    private static int decodeKey = 1;
    private static boolean useTableA = true;
    private static char[] decodeTable = {};

    /**
     * Output position k takes input element length-1-k, so three inputs x, y and z come out as z,
     * y, x. Each value is moved by offset (added for source bytes, subtracted otherwise) to index
     * table, and key is then subtracted from the table entry.
     */
    private static String decodeString(String encoded, int offset, int[] codes, String source) {
        try {
            byte[] bytes = source != null ? source.getBytes("") : null;
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            // The CipherBuffers counters are static and shared, so each decode holds the lock from
            // start to finish.
            synchronized (CipherBuffers.lock) {
                char[] table = decodeTable;
                int key = decodeKey;
                if (useTableA) {
                    // bufferIndex holds the input length and bufferLength the number of characters
                    // written so far.
                    char[] decoded = new char[CipherBuffers.bufferIndex = bytes.length];
                    CipherBuffers.bufferLength = 0;
                    while (CipherBuffers.bufferLength < CipherBuffers.bufferIndex) {
                        int code = bytes[CipherBuffers.bufferIndex - 1 - CipherBuffers.bufferLength];
                        decoded[CipherBuffers.bufferLength] = (char) (table[code + offset] - key);
                        ++CipherBuffers.bufferLength;
                    }
                    return new String(decoded);
                }
                if (useTableB) {
                    char[] decoded = new char[CipherBuffers.bufferIndex = chars.length];
                    CipherBuffers.bufferLength = 0;
                    while (CipherBuffers.bufferLength < CipherBuffers.bufferIndex) {
                        int code = chars[CipherBuffers.bufferIndex - 1 - CipherBuffers.bufferLength];
                        decoded[CipherBuffers.bufferLength] = (char) (table[code - offset] - key);
                        ++CipherBuffers.bufferLength;
                    }
                    return new String(decoded);
                }
                char[] decoded = new char[CipherBuffers.bufferIndex = codes.length];
                CipherBuffers.bufferLength = 0;
                while (CipherBuffers.bufferLength < CipherBuffers.bufferIndex) {
                    int code = codes[CipherBuffers.bufferIndex - 1 - CipherBuffers.bufferLength];
                    decoded[CipherBuffers.bufferLength] = (char) (table[code - offset] - key);
                    ++CipherBuffers.bufferLength;
                }
                return new String(decoded);
            }
        } catch (Throwable thrown) {
            // Any failure, such as an unknown charset, a null input or a table index out of range,
            // is rethrown as it is. The outer throw only lets the method end without a return,
            // because sneakyThrow always throws.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and has no effect at run time, so the original throwable
        // propagates unchanged whether or not it is checked.
        throw (T) thrown;
    }
}
