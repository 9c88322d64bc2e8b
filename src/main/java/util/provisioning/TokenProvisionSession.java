/*
 * Continues push provisioning once the CoreWrapper task delivers SecureTokenData. The data becomes
 * a CardInfo holding the card scheme, the payload bytes as UTF-8 text and the device id read from
 * Settings.Secure. The provisioner's CoreWrapper then fetches card data for referenceId, and an
 * AuthorizationCallback carries this session, the callback, the CardInfo and the token data
 * forward. If there is no application context, ERROR_CARD goes to the callback and nothing is
 * fetched. Fixed texts, such as the error message and the settings key, come from buildConstant,
 * which runs under the CardFlags lock.
 */
package util.provisioning;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.TokenRequestor;
import com.galtador.gemalto.d1.core.D1Core;
import com.galtador.tpcsdk.model.CardInfo;

import java.nio.charset.StandardCharsets;

import util.cipher.internal.CardFlags;
import util.wallet.provision.SecureTokenData;
import util.wallet.card.ui.CoreWrapper;

final class TokenProvisionSession extends CoreWrapper.CallbackTask
{
    /**
     * Public static mask that buildConstant XORs into every output char, together with xorInt and
     * xorChar; only its low 16 bits survive the char cast.
     */
    public static long xorKey = -7425891206062212303L;
    // State for the obfuscated control-flow branches
    private static int flowState;
    private static int flowSeed = 1;
    public static char xorChar;
    public static int xorInt;
    final CardProvisioner cardProvisioner;
    /**
     * Holds the constructor's third argument; its second argument, also named pauseCallback, goes
     * only to the base task.
     */
    final D1Task.Callback pauseCallback;
    final String referenceId;
    final TokenRequestor requestor;
    final String secondaryId;
    final boolean addToScheme;

    /**
     * The two callbacks are not interchangeable: the first is given to the base class, and the
     * second is stored and used for errors and the authorization step.
     */
    TokenProvisionSession(CardProvisioner cardProvisioner, D1Task.Callback pauseCallback, D1Task.Callback callback, String referenceId, TokenRequestor requestor, String secondaryId, boolean addToScheme)
    {
        super(pauseCallback);
        this.cardProvisioner = cardProvisioner;
        this.pauseCallback = callback;
        this.referenceId = referenceId;
        this.requestor = requestor;
        this.secondaryId = secondaryId;
        this.addToScheme = addToScheme;
    }

    @SuppressLint({"HardwareIds"})
    private void provisionToken(SecureTokenData secureTokenData)
    {
        int branch = flowSeed + 121;
        flowState = branch % 128;
        if (branch % 2 == 0)
        {
            // Without an application context there is no ContentResolver for the device id, so
            // ERROR_CARD is reported through the stored callback and the method returns early.
            Context appContext = D1Core.getApplicationContext();
            if (appContext == null)
            {
                D1Task.Callback callback = this.pauseCallback;
                D1Exception.ErrorCode errorCode = D1Exception.ErrorCode.ERROR_CARD;
                char c = (char) (65248 - ImageFormat.getBitsPerPixel(0));
                int i = ViewConfiguration.getFadingEdgeLength() >> 16;
                Object[] objArr = new Object[1];
                buildConstant(c, "", "", i, "", objArr);
                callback.onError(new D1Exception(errorCode, new Exception(((String) objArr[0]).intern())));
                return;
            }
            String scheme = secureTokenData.getCardScheme().toString();
            // The payload bytes are decoded as UTF-8, so the encrypted payload is sent as text
            // rather than as bytes.
            String encryptedPayload = new String(secureTokenData.getBytes(), StandardCharsets.UTF_8);
            CardInfo cardInfo = new CardInfo();
            cardInfo.setScheme(scheme);
            cardInfo.setEncryptedPayload(encryptedPayload);
            ContentResolver contentResolver = appContext.getContentResolver();
            char argb = (char) Color.argb(0, 0, 0, 0);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
            Object[] objArr2 = new Object[1];
            buildConstant(argb, "", "", complexToFraction > 0.0f ? 1 : complexToFraction == 0.0f ? 0 : -1, "", objArr2);
            // The device id is read from Settings.Secure under a key whose name buildConstant
            // produces; this read is why the HardwareIds lint warning is suppressed.
            cardInfo.setDeviceId(Settings.Secure.getString(contentResolver, ((String) objArr2[0]).intern()));
            // Passes null as the second argument; the CardInfo and token data reach the next step
            // only through the AuthorizationCallback.
            CardProvisioner.getCoreWrapper(this.cardProvisioner).fetchCardData(this.referenceId, null, new AuthorizationCallback(this, this.pauseCallback, cardInfo, secureTokenData));
            int next = flowSeed + 85;
            flowState = next % 128;
            if (next % 2 == 0)
            {
                return;
            }
            throw null;
        }
        D1Core.getApplicationContext();
        throw null;
    }

    @Override
    @SuppressLint({"HardwareIds"})
    protected final void onResult(Object obj)
    {
        int before = flowSeed + 55;
        flowState = before % 128;
        provisionToken((SecureTokenData) obj);
        int after = flowSeed + 3;
        flowState = after % 128;
    }

    // Decodes an obfuscated string constant into objArr[0]
    private static void buildConstant(char c, String str, String str2, int i, String str3, Object[] objArr)
    {
        char[] charArray = (char[]) (str3 != null ? str3.toCharArray() : str3);
        char[] charArray2 = (char[]) (str2 != null ? str2.toCharArray() : str2);
        char[] charArray3 = (char[]) (str != null ? str.toCharArray() : str);
        String str4;
        synchronized (CardFlags.lock)
        {
            char[] cArr2 = (char[]) charArray.clone();
            char[] cArr = (char[]) charArray3.clone();
            cArr2[0] = (char) (cArr2[0] ^ c);
            cArr[2] = (char) (cArr[2] + i);
            int length = charArray2.length;
            char[] cArr3 = new char[length];
            CardFlags.flagA = 0;
            while (true)
            {
                int i4 = CardFlags.flagA;
                if (i4 >= length)
                {
                    break;
                }
                int i5 = (i4 + 2) % 4;
                int i6 = (i4 + 3) % 4;
                char keyChar = CardFlags.keyChar = (char) (((cArr2[i4 % 4] * 32718) + cArr[i5]) % 65535);
                // Must run before the next line, because it reads the old cArr2[i6] before that
                // slot is overwritten with the new key.
                cArr[i6] = (char) (((cArr2[i6] * 32718) + cArr[i5]) / 65535);
                cArr2[i6] = keyChar;
                int i7 = CardFlags.flagA;
                cArr3[i7] = (char) (int) (charArray2[i7] ^ cArr2[i6] ^ xorKey ^ xorInt ^ xorChar);
                CardFlags.flagA = i7 + 1;
            }
            str4 = new String(cArr3);
        }
        objArr[0] = str4;
    }
}
