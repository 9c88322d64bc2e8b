/*
 * Handles the result of a push-provisioning request. createPushProvisionSession casts that result
 * to CardDigitizationStatus and passes it to handleDigitizationStatus. When the wallet reports the
 * card as ready, that method takes the token and asks the provisioner's CoreWrapper for a token
 * update, passing a TokenUpdateSession. Otherwise it logs a D1Exception and reports it through the
 * stored callback. Log texts and the expected Samsung Pay status are kept as int arrays and turned
 * into strings by decryptString, which holds BlowfishHelper's shared lock. The static counter and
 * sequence fields are recomputed from each other on every call.
 */
package util.provisioning;

import android.graphics.Color;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.OEMPayType;
import com.galtador.gemalto.securelog.SecureLogLevel;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;
import com.galtador.tpcsdk.provisioning.TSHProxy;

import util.cipher.internal.BlowfishHelper;
import util.securelog.SecureLogManager;
import util.wallet.provision.SecureTokenData;
import util.wallet.card.ui.CoreWrapper;

/**
 * Extends TpcResultCallback and hands it the first callback and the wallet type; the separate
 * callback field receives this class's errors.
 */
final class PushProvisionTask extends TpcResultCallback {
    /**
     * Eighteen subkeys: entries 0 to 15 feed the sixteen rounds and entries 16 and 17 the final
     * XOR step. decryptString clones the array, so its reversals never change this field.
     */
    public static int[] keySchedule = new int[]{-554243571, -1630376339, -1571817577, -897673507, -1080498215, -1396030755, 554616516, 1505979263, -1820465809, -1154251324, 1194953257, 8494879, -1724061665, -462441699, 793817350, 519068170, 1754428860, -805874723};

    /**
     * Both counter and sequence are static and shared by all instances, and each is set modulo 128
     * from the other, so both stay in 0..127.
     */
    private static int counter = 0;

    private static int sequence = 1;

    final CardProvisioner cardProvisioner;

    final String serviceName;

    final D1Task.Callback callback;

    final TSHProxy proxy;

    final SecureTokenData cardDetailsUi;

    /**
     * callback0 and wpAppService0 go only to the superclass; callback1 is the callback used for
     * errors here and passed on to TokenUpdateSession.
     */
    PushProvisionTask(final CardProvisioner provisioner, final D1Task.Callback callback0, final OEMPayType wpAppService0, final String serviceName0, final D1Task.Callback callback1, final TSHProxy proxy0, final SecureTokenData cardDetailsUi0) {
        super(callback0, wpAppService0);
        cardProvisioner = provisioner;
        serviceName = serviceName0;
        callback = callback1;
        proxy = proxy0;
        cardDetailsUi = cardDetailsUi0;
    }

    /**
     * A Google Pay status is accepted only when its digitization status is 3, and a Samsung Pay
     * status only when its text matches the decoded value, ignoring case. Every other status
     * leaves token null.
     */
    private void handleDigitizationStatus(@androidx.annotation.NonNull final CardDigitizationStatus status) {
        final int round = counter + 125;
        sequence = round % 128;
        // The flag starts out set on even rounds and cleared on odd ones
        boolean found = round % 2 == 0;
        boolean googlePayReady;
        Token token;
        String id = null;
        googlePayReady = status.getOemPayType() == com.galtador.tpcsdk.model.OEMPayType.GOOGLE_PAY && status.getGpayDigitizationStatus() == 3;
        if (googlePayReady) {
            token = status.getToken();
            found = true;
        } else if (status.getOemPayType() == com.galtador.tpcsdk.model.OEMPayType.SAMSUNG_PAY) {
            boolean samsungPayReady;
            samsungPayReady = status.getSpayDigitizationStatus().equalsIgnoreCase(decoded(new int[]{622424530, -1356983116, -888330069, 1533095855, 1642793205, 296280228, -1102200213, 98526050, 160778890, -89028730}, (-16777199 - (Color.rgb(0, 0, 0)))).intern());
            if (samsungPayReady) {
                token = status.getToken();
                found = true;
            } else {
                token = null;
            }
        } else {
            token = null;
        }
        // found can be true with no token when round is even. For example, a non-wallet status
        // with counter 1 gives round 126, so it reaches the null-token branch below instead of
        // this one.
        if (!found) {
            final D1Exception exception0 = new D1Exception(D1Exception.ErrorCode.ERROR_CARD_NO_PENDING_IDV);
            SecureLogManager.writeLog(SecureLogLevel.ERROR, decoded(new int[]{-1472706898, -459184613, -1854655936, 1605705726}, (6 + Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L))).intern(), (decoded(new int[]{-1697821913, -264445030, 1371552119, -1414231501}, (7 - (Color.blue(0)))).intern() + exception0.getErrorCode()) + decoded(new int[]{-1774604545, 526990139}, (1 + (ViewConfiguration.getFadingEdgeLength() >> 16))).intern() + exception0.getMessage() + decoded(new int[]{1807704465, -624885309}, (1 + (KeyEvent.keyCodeFromString("")))).intern() + SecureLogManager.encodeName(serviceName));
            callback.onError(exception0);
            return;
        }
        if (token == null) {
            // Reached when found is set but no token was taken; the cause is a plain Exception
            // carrying a decoded message.
            final D1Exception exception1 = new D1Exception(D1Exception.ErrorCode.ERROR_CARD, new Exception(decoded(new int[]{967811511, -888610118, 29223770, -1649162133, -2006891326, -808513828, 960557503, -214952255}, (14 + (View.combineMeasuredStates(0, 0)))).intern()));
            SecureLogManager.writeLog(SecureLogLevel.ERROR, decoded(new int[]{-1472706898, -459184613, -1854655936, 1605705726}, (6 + (TextUtils.getOffsetAfter("", 0)))).intern(), (decoded(new int[]{-1697821913, -264445030, 1371552119, -1414231501}, (8 + Long.compare(ExpandableListView.getPackedPositionForChild(0, 0), 0L))).intern() + exception1.getErrorCode()) + decoded(new int[]{-1774604545, 526990139}, (1 - (Process.myPid() >> 22))).intern() + exception1.getMessage() + decoded(new int[]{1807704465, -624885309}, (1 - (ExpandableListView.getPackedPositionGroup(0L)))).intern() + SecureLogManager.encodeName(serviceName));
            callback.onError(exception1);
            return;
        }
        // The token requestor is optional; without one, id stays null and TokenUpdateSession
        // receives null.
        if (token.getTokenRequestor() != null) {
            final int next = counter + 125;
            sequence = next % 128;
            id = token.getTokenRequestor().getId();
        }
        // The CoreWrapper comes from the provisioner through a static accessor; the update result
        // is handled by TokenUpdateSession, not here.
        final CoreWrapper coreWrapper = CardProvisioner.getCoreWrapper(cardProvisioner);
        coreWrapper.requestTokenUpdate(serviceName, token.getId(), new TokenUpdateSession(this, callback, token, id));
    }

    /**
     * decryptString writes into a one-element array, which this unwraps. length is how many
     * decoded chars are kept, so it must not exceed twice data.length, and data must hold an even
     * number of ints.
     */
    private static String decoded(final int[] data, final int length) {
        final Object[] out = new Object[1];
        decryptString(data, length, out);
        return (String) out[0];
    }

    // Decodes an obfuscated string: each pair of ints is one block run through 16 Feistel rounds keyed by keySchedule
    private static void decryptString(final int[] data, final int length, final Object[] out) {
        final String decrypted;
        // The working index and halves live in static BlowfishHelper fields, so the lock stops
        // concurrent decodes from overwriting each other.
        synchronized (BlowfishHelper.lock) {
            final char[] block = new char[4];
            final char[] chars = new char[data.length << 1];
            final int[] subkeys = (int[]) keySchedule.clone();
            BlowfishHelper.index = 0;
            while (BlowfishHelper.index < data.length) {
                final int index = BlowfishHelper.index;
                // Each int yields two chars, high half first, so each pair of ints becomes the
                // left and right 32-bit halves of one block.
                block[0] = (char) (data[index] >> 16);
                block[1] = (char) data[index];
                block[2] = (char) (data[index + 1] >> 16);
                block[3] = (char) data[index + 1];
                BlowfishHelper.left = (block[0] << 16) + block[1];
                BlowfishHelper.right = (block[2] << 16) + block[3];
                // With the clone reversed, the rounds use the subkeys in the opposite order, as
                // Blowfish decryption needs. The reverse after the block restores the order for
                // the next block.
                BlowfishHelper.reverse(subkeys);
                for (int step = 0; step < 16; step++) {
                    BlowfishHelper.right = BlowfishHelper.substitute(BlowfishHelper.left ^= subkeys[step]) ^ BlowfishHelper.right;
                    final int swap = BlowfishHelper.left;
                    BlowfishHelper.left = BlowfishHelper.right;
                    BlowfishHelper.right = swap;
                }
                // This undoes the last round's swap and then XORs in the two subkeys not used by
                // the rounds.
                final int swap = BlowfishHelper.left;
                BlowfishHelper.left = BlowfishHelper.right;
                BlowfishHelper.right = swap ^ subkeys[16];
                BlowfishHelper.left ^= subkeys[17];
                final int left = BlowfishHelper.left;
                block[0] = (char) (left >>> 16);
                block[1] = (char) left;
                final int right = BlowfishHelper.right;
                block[2] = (char) (right >>> 16);
                block[3] = (char) right;
                BlowfishHelper.reverse(subkeys);
                final int position = BlowfishHelper.index;
                // The block that starts at int position i fills chars 2i to 2i+3, so the output is
                // contiguous; index then moves on by two ints.
                chars[position << 1] = block[0];
                chars[(position << 1) + 1] = block[1];
                chars[(position << 1) + 2] = block[2];
                chars[(position << 1) + 3] = block[3];
                BlowfishHelper.index = position + 2;
            }
            // Only the first length chars are kept, which drops any unused trailing chars of the
            // last block.
            decrypted = new String(chars, 0, length);
        }
        out[0] = decrypted;
    }

    @Override
    protected final void createPushProvisionSession(@androidx.annotation.NonNull final Object obj) {
        final int round = sequence + 87;
        counter = round % 128;
        final int parity = round % 2;
        final CardDigitizationStatus cardDigitizationStatus = (CardDigitizationStatus) obj;
        handleDigitizationStatus(cardDigitizationStatus);
        if (((parity != 0 ? 6 : 14) != 6)) {
        } else {
            throw new ArithmeticException("/ by zero");
        }
    }
}
