/*
 * Receives secure token data, builds a CardInfo from it and, after a second card-data fetch,
 * passes the card to ProvisionCardCallback, which completes the push. A Visa card needs a card
 * network from the provisioner. Without one, the result callback gets an invalid-argument error
 * and no fetch starts. That error text is produced at runtime by getVirtualDeviceForDisplay from
 * the doAddDigitalCard seed.
 */
package util.provisioning;

import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.OEMPayType;
import com.galtador.tpcsdk.model.CardInfo;

import java.nio.charset.StandardCharsets;

import util.cipher.internal.CharShuffler;
import util.wallet.card.ui.CoreWrapper;
import util.wallet.provision.CardDetails2;
import util.wallet.provision.CardHolder;
import util.wallet.provision.SecureTokenData;

import android.text.TextUtils;
import android.view.ViewConfiguration;

final class CardInfoProvisioner extends CoreWrapper.CallbackTask {
    /**
     * Serves both as the seed passed to CharShuffler.shuffle and as the multiplier in the per-char
     * XOR mask. Because it is public and not final, changing it changes every string this class
     * decodes.
     */
    public static long doAddDigitalCard = -1594596220400783527L;
    final OEMPayType cardType;
    final D1Task.Callback resultCallback;
    final String token;

    final CardProvisioner outer;

    CardInfoProvisioner(CardProvisioner cardProvisioner, D1Task.Callback callback, D1Task.Callback callback2, String str, OEMPayType oEMPayType) {
        super(callback);
        this.outer = cardProvisioner;
        this.resultCallback = callback2;
        this.token = str;
        this.cardType = oEMPayType;
    }

    private void addCard(SecureTokenData secureTokenData) {
        CardInfo cardInfo = new CardInfo();
        cardInfo.setScheme(secureTokenData.getCardScheme().toString());
        cardInfo.setEncryptedPayload(new String(secureTokenData.getBytes(), StandardCharsets.UTF_8));
        cardInfo.setLast4PanDigits(secureTokenData.getPushHandler());
        // The issuer app id defaults to the provisioner's issuerId, and the Visa branch below
        // overwrites it with the card network.
        cardInfo.setIssuerAppId(this.outer.issuerId);
        if (secureTokenData.getCardScheme() == CardDetails2.CardScheme2.VISA) {
            if (TextUtils.isEmpty(CardProvisioner.getCardNetwork(this.outer))) {
                Object[] messageOut = new Object[1];
                // The key is the maximum drawing cache size shifted right by 24, plus one. The
                // decoded message comes back through messageOut[0].
                getVirtualDeviceForDisplay("", (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1, messageOut);
                this.resultCallback.onError(new D1Exception(D1Exception.ErrorCode.ERROR_INVALID_ARGUMENT, new Exception(((String) messageOut[0]).intern())));
                return;
            }
            cardInfo.setIssuerAppId(CardProvisioner.getCardNetwork(this.outer));
        }
        cardInfo.setCardType(secureTokenData.getToken());
        CardHolder s = secureTokenData.getCardHolder();
        // The fetch is keyed by the stored token. The CardInfo, the card holder and the result
        // callback travel inside ProvisionCardCallback to the next step.
        CardProvisioner.getCoreWrapper(this.outer).fetchCardData(this.token, null, new ProvisionCardCallback(this, this.resultCallback, cardInfo, s));
    }

    @Override
    protected final void onResult(Object t) {
        addCard((SecureTokenData) t);
    }

    // Decodes an obfuscated string into out[0]; the first four decoded chars are a key prefix.
    private static void getVirtualDeviceForDisplay(String text, int key, Object[] out) {
        char[] chars = text != null ? text.toCharArray() : null;
        String result;
        // The lock guards CharShuffler's static counters, which the loop uses as its index. Two
        // decodes running at once would otherwise move each other's position.
        synchronized (CharShuffler.getInvalidAddressFields) {
            char[] decoded = CharShuffler.shuffle(doAddDigitalCard, chars, key);
            CharShuffler.PaymentManager = 4;
            while (CharShuffler.PaymentManager < decoded.length) {
                CharShuffler.flagB = CharShuffler.PaymentManager - 4;
                int position = CharShuffler.PaymentManager;
                // Each char from index 4 on is XORed with one of the first four chars and with
                // (index − 4) times the seed, truncated to a char. For example, index 6 uses
                // decoded[2] and 2 × seed.
                decoded[position] = (char) (decoded[position] ^ decoded[position % 4] ^ CharShuffler.flagB * doAddDigitalCard);
                CharShuffler.PaymentManager++;
            }
            // The first four chars are dropped from the result, so the decoded array must hold at
            // least four chars.
            result = new String(decoded, 4, decoded.length - 4);
        }
        out[0] = result;
    }
}
