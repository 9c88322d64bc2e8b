/*
 * Takes the token array that a TPC SDK call returns, logs each token's encoded id and state, and
 * passes the array to the card provisioner. Handling of errors from the same call is split: a
 * "card is not digitized" error becomes an empty card list on the user-info callback, and any
 * other error is logged and handed to the base callback. The base class calls
 * createPushProvisionSession, which calls logTokens, which logs and then calls
 * CardProvisioner.relayHandleTokens with the proxy, scheme callback and user-info callback stored
 * at construction. Log text fragments come from decodeString, which rebuilds them from the shared
 * static encodedChars table while holding the AmountFlags lock.
 */
package util.provisioning;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.DigitalCard;
import com.galtador.gemalto.d1.card.OEMPayType;
import com.galtador.gemalto.securelog.SecureLogLevel;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.provisioning.TSHProxy;

import java.util.ArrayList;
import java.util.List;

import util.cipher.internal.AmountFlags;
import util.wallet.provision.CardDetails2;
import util.securelog.SecureLogManager;

/**
 * Typed as a TPC callback that turns a Token[] result into a List<DigitalCard>; the first
 * constructor callback and the OEM pay type go to the base class.
 */
final class TokenListSession extends TpcResultCallback<List<DigitalCard>, Token[]>
{
    // State for the obfuscated control-flow branches
    private static int flowState;
    private static int flowSeed = 1;
    public static char[] encodedChars = {};
    /**
     * Receives the tokens in logTokens through CardProvisioner.relayHandleTokens.
     */
    final CardProvisioner cardProvisioner;
    final TSHProxy proxy;
    final CardDetails2.CardScheme2 schemeCallback;
    /**
     * Second constructor callback: it gets the empty list for an undigitized card and is passed on
     * to relayHandleTokens, while the first callback belongs to the base class.
     */
    final D1Task.Callback userInfoCallback;

    TokenListSession(CardProvisioner cardProvisioner, D1Task.Callback callback, OEMPayType oemPayType, TSHProxy tSHProxy, CardDetails2.CardScheme2 cardScheme, D1Task.Callback callback2)
    {
        super(callback, oemPayType);
        this.cardProvisioner = cardProvisioner;
        this.proxy = tSHProxy;
        this.schemeCallback = cardScheme;
        this.userInfoCallback = callback2;
    }

    /**
     * Each non-null token adds a decoded separator, its id passed through
     * SecureLogManager.encodeName, a second separator and its state; null entries are skipped and
     * a null array leaves the body empty. The tokens are handed on after the log is written, even
     * when the array is null or empty.
     */
    private void logTokens(@NonNull Token[] tokenArr)
    {
        String str = "";
        if (tokenArr != null)
        {
            // Keeps the shared counter in 0..127; for example, with flowSeed 1, flowState becomes
            // 22.
            int entry = flowSeed + 21;
            flowState = entry % 128;
            for (int i = 0; i < tokenArr.length; i++)
            {
                if (tokenArr[i] != null)
                {
                    StringBuilder append = new StringBuilder().append(str);
                    int[] iArr = new int[0];
                    Object[] objArr = new Object[1];
                    decodeString(iArr, true, null, objArr);
                    // The id is always encoded before logging and never appended as raw text.
                    StringBuilder append2 = append.append(((String) objArr[0]).intern()).append(SecureLogManager.encodeName(tokenArr[i].getId()));
                    int[] iArr2 = new int[0];
                    Object[] objArr2 = new Object[1];
                    decodeString(iArr2, true, "", objArr2);
                    str = append2.append(((String) objArr2[0]).intern()).append(tokenArr[i].getState()).toString();
                }
            }
        }
        // All tokens are written as one WARN entry, with a decoded tag and a decoded prefix ahead
        // of the accumulated body.
        SecureLogLevel secureLogLevel = SecureLogLevel.WARN;
        Object[] objArr3 = new Object[1];
        int[] iArr3 = new int[0];
        decodeString(iArr3, false, "", objArr3);
        String intern = ((String) objArr3[0]).intern();
        StringBuilder append3 = new StringBuilder();
        int[] iArr4 = new int[0];
        Object[] objArr4 = new Object[1];
        decodeString(iArr4, true, "", objArr4);
        SecureLogManager.writeLog(secureLogLevel, intern, append3.append(((String) objArr4[0]).intern()).append(str).toString());
        // Runs only after logging, so the log entry comes before any processing of the tokens by
        // the provisioner.
        CardProvisioner.relayHandleTokens(this.cardProvisioner, this.proxy, this.schemeCallback, tokenArr, this.userInfoCallback);
        int exit = flowState + 97;
        flowSeed = exit % 128;
    }

    @Override
    protected final void createPushProvisionSession(@NonNull Token[] obj)
    {
        // The counter update around the call does not change which tokens are passed or how.
        int before = flowState + 121;
        flowSeed = before % 128;
        logTokens(obj);
        int after = flowState + 111;
        flowSeed = after % 128;
    }

    @Override
    public final void onError(TPCSDKException tPCSDKException)
    {
        int branch = flowState + 107;
        flowSeed = branch % 128;
        if (branch % 2 != 0)
        {
            // A TPC_SERVER_CARD_IS_NOT_DIGITIZED error is treated as a normal result: a WARN entry
            // is logged, the user-info callback gets an empty list, and super.onError is not
            // called.
            if (tPCSDKException.getExceptionType() == TPCSDKExceptionType.TPC_SERVER_CARD_IS_NOT_DIGITIZED)
            {
                SecureLogLevel secureLogLevel = SecureLogLevel.WARN;
                Object[] objArr = new Object[1];
                int[] iArr = new int[0];
                decodeString(iArr, false, "", objArr);
                String intern = ((String) objArr[0]).intern();
                int[] iArr2 = new int[0];
                Object[] objArr2 = new Object[1];
                decodeString(iArr2, true, "", objArr2);
                SecureLogManager.writeLog(secureLogLevel, intern, ((String) objArr2[0]).intern());
                this.userInfoCallback.onSuccess(new ArrayList<>());
                return;
            }
            // Other error types are logged at ERROR with the exception type and message and then
            // handed to the base class, which owns the first callback.
            SecureLogLevel secureLogLevel2 = SecureLogLevel.ERROR;
            Object[] objArr3 = new Object[1];
            int[] iArr3 = new int[0];
            decodeString(iArr3, false, "", objArr3);
            String intern2 = ((String) objArr3[0]).intern();
            StringBuilder append = new StringBuilder();
            int[] iArr4 = new int[0];
            Object[] objArr4 = new Object[1];
            decodeString(iArr4, true, "", objArr4);
            StringBuilder append2 = append.append(((String) objArr4[0]).intern()).append(tPCSDKException.getExceptionType());
            int[] iArr5 = new int[0];
            Object[] objArr5 = new Object[1];
            decodeString(iArr5, true, "", objArr5);
            SecureLogManager.writeLog(secureLogLevel2, intern2, append2.append(((String) objArr5[0]).intern()).append(tPCSDKException.getMessage()).toString());
            super.onError(tPCSDKException);
            int exit = flowState + 29;
            flowSeed = exit % 128;
            return;
        }
        tPCSDKException.getExceptionType();
        throw null;
    }

    // Decodes an obfuscated string constant into objArr[0]
    private static void decodeString(int[] iArr, boolean z, String str, Object[] objArr)
    {
        try
        {
            byte[] bArr = (byte[]) (str != null ? str.getBytes("") : str);
            char[] cArr = new char[4];
            String str2;
            synchronized (AmountFlags.lock)
            {
                int i = iArr[0];
                int i2 = iArr[1];
                int i3 = iArr[2];
                int i4 = iArr[3];
                char[] cArr2 = encodedChars;
                char[] cArr3 = new char[i2];
                System.arraycopy(cArr2, i, cArr3, 0, i2);
                if (bArr != null)
                {
                    char[] cArr4 = new char[i2];
                    AmountFlags.flagD = 0;
                    while (AmountFlags.flagD < i2)
                    {
                        if (bArr[AmountFlags.flagD] == 1)
                        {
                            cArr4[AmountFlags.flagD] = (char) (((cArr3[AmountFlags.flagD] << 1) + 1) - cArr[0]);
                        }
                        else
                        {
                            cArr4[AmountFlags.flagD] = (char) ((cArr3[AmountFlags.flagD] << 1) - cArr[0]);
                        }
                        cArr[0] = cArr4[AmountFlags.flagD];
                        AmountFlags.flagD++;
                    }
                    cArr3 = cArr4;
                }
                // Moves the first i4 chars to the end; with length 5 and i4 2, "abcde" becomes
                // "cdeab".
                if (i4 > 0)
                {
                    char[] cArr5 = new char[i2];
                    System.arraycopy(cArr3, 0, cArr5, 0, i2);
                    System.arraycopy(cArr5, 0, cArr3, i2 - i4, i4);
                    System.arraycopy(cArr5, i4, cArr3, 0, i2 - i4);
                }
                if (z)
                {
                    char[] cArr6 = new char[i2];
                    AmountFlags.flagD = 0;
                    while (AmountFlags.flagD < i2)
                    {
                        cArr6[AmountFlags.flagD] = cArr3[(i2 - AmountFlags.flagD) - 1];
                        AmountFlags.flagD++;
                    }
                    cArr3 = cArr6;
                }
                // The test uses i3, but the subtraction reads iArr[2] again; both hold the same
                // value.
                if (i3 > 0)
                {
                    AmountFlags.flagD = 0;
                    while (AmountFlags.flagD < i2)
                    {
                        cArr3[AmountFlags.flagD] = (char) (cArr3[AmountFlags.flagD] - iArr[2]);
                        AmountFlags.flagD++;
                    }
                }
                str2 = new String(cArr3);
            }
            objArr[0] = str2;
        }
        catch (Throwable throwable)
        {
            // Any failure, such as an iArr shorter than four entries or a slice past the end of
            // encodedChars, is rethrown unchanged, not wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
