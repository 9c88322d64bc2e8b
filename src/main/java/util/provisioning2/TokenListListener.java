/*
 * Handles the token list returned by the SDK before passing it on. It marks tokens already in
 * Google Pay on this device, and through Samsung Pay it starts matching tokens against that
 * wallet's cards. Each wallet is checked only if TPCManager supplies a provisioning object for it,
 * and each check blocks this callback on its own latch for at most five seconds. Any error in
 * these lookups is swallowed. The same token array, possibly flagged in place, then goes to the
 * wrapped listener as a lambda-built result. SDK errors are forwarded, while onStart is not.
 */
package util.provisioning2;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Bundle;

import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import util.cipher.DecodeState;

final class TokenListListener implements TPCSDKListener<Token[]> {
    /**
     * Reached from WalletStatusListener, through CardListListener, to run matchSamsungTokens.
     */
    final ProvisioningProxy proxy;
    /**
     * Raw listener that receives the final token result or the SDK error.
     */
    final TPCSDKListener listener;

    TokenListListener(ProvisioningProxy proxy, TPCSDKListener listener) {
        this.proxy = proxy;
        this.listener = listener;
    }

    private static int opCounter;
    private static int opIndex = 1;

    @Override
    public final void onSuccess(TPCResult<Token[]> tPCResult) {
        int i = opIndex + 115;
        opCounter = i % 128;
        int i1 = i % 2;
        // A null array skips both wallet lookups, but a success whose result is null is still
        // reported below.
        Token[] tokens = tPCResult.getResult();
        if (tokens != null) {
            try {
                TPCManager instance = TPCManager.getInstance();
                // A registered object of another type makes a cast throw, and the catch below
                // absorbs it, so both lookups are skipped.
                GooglePayProvisioning googlePayProvisioning = (GooglePayProvisioning) instance.getPushProvisioning(OEMPayType.GOOGLE_PAY);
                SamsungPayProvisioning samsungPayProvisioning = (SamsungPayProvisioning) instance.getPushProvisioning(OEMPayType.SAMSUNG_PAY);
                if (googlePayProvisioning == null) {
                    int i2 = opCounter + 51;
                    opIndex = i2 % 128;
                    if (i2 % 2 == 0) {
                        throw null;
                    }
                }
                if (googlePayProvisioning != null) {
                    TapAndPayClient client = GooglePayProvisioner.getInstance(instance.getConfig().getActivity()).getClient();
                    CountDownLatch latch = new CountDownLatch(1);
                    // The completion callback marks matching tokens and then counts the latch
                    // down.
                    OnCompleteListener<List<TokenInfo>> onCompleteListener = task -> markOnDeviceTokens(tokens, latch, task);
                    client.listTokens().addOnCompleteListener(onCompleteListener);
                    // The wait ends after five seconds even if listTokens has not completed, and
                    // marking may then land on an array already reported. An interrupt here is
                    // caught below and skips the Samsung lookup.
                    latch.await(5L, TimeUnit.SECONDS);
                }

                if (samsungPayProvisioning != null) {
                    Context context = instance.getConfig().getContext();
                    // Samsung objects are built from the config's Context, while the Google client
                    // is built from its Activity.
                    CardManager cardManager = samsungPayProvisioning.getCardManager(context);
                    SamsungPay pay = samsungPayProvisioning.getSamsungPay(context);
                    CountDownLatch latch = new CountDownLatch(1);
                    CardListListener cardListListener = new CardListListener(this, pay, tokens, latch);
                    Bundle bundle = new Bundle();
                    float maxVolume = AudioTrack.getMaxVolume();
                    // The bundle key comes from decodeString; the value stored under it is the
                    // Visa client app id from the config.
                    bundle.putString(decodeString("",
                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 9).intern(),
                            instance.getConfig().getVisaClientAppId());
                    cardManager.getAllCards(bundle, cardListListener);
                    // CardListListener counts this latch down when the card list arrives, not when
                    // the wallet-info matching finishes.
                    latch.await(5L, TimeUnit.SECONDS);
                }
            } catch (Throwable ignored) {
                // Wallet lookups are best effort; the tokens are reported either way
            }
        }
        // The lambda's getResult returns the same array that was flagged above, without copying
        // it.
        listener.onSuccess(() -> getTokens(tokens));
        int i3 = opIndex + 3;
        opCounter = i3 % 128;
        if (i3 % 2 == 0) {
            return;
        }
        throw null;
    }

    static {
        // These four characters serve as the fixed keys mixed into every round of decodeString.
        keyA = '\uf48f';
        keyB = '\u11ff';
        keyC = '\ud745';
        keyD = '\uef2a';
    }

    @Override
    public final void onError(TPCSDKException e) {
        int i = opCounter + 35;
        opIndex = i % 128;
        if (i % 2 != 0) {
            // Both branches pass the SDK exception on unchanged.
            listener.onError(e);
            int i1 = opCounter + 81;
            opIndex = i1 % 128;
            int i2 = i1 % 2;
            return;
        }
        listener.onError(e);
        throw null;
    }

    @Override
    public final void onStart() {
        // The start event is not relayed to the wrapped listener.
        int i = opIndex + 65;
        opCounter = i % 128;
        int i1 = i % 2;
    }

    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static char keyD;

    /**
     * Decodes characters two at a time, 16 rounds per pair, and returns the first length
     * characters. DecodeState.index is shared static state, so the whole loop holds
     * DecodeState.lock. A null input fails at chars.length, an odd-length input fails reading the
     * second character, and a length larger than the input makes the String constructor throw.
     */
    private static String decodeString(String encoded, int length) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        synchronized (DecodeState.lock) {
            char[] decoded = new char[chars.length];
            DecodeState.index = 0;
            char[] pair = new char[2];
            while (true) {
                int index = DecodeState.index;
                if (index >= chars.length) {
                    return new String(decoded, 0, length);
                }
                pair[0] = chars[index];
                index++;
                pair[1] = chars[index];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    // Each round updates the second character from the first and then the first
                    // from the updated second, and sum shrinks by a fixed step after each round.
                    pair[1] -= pair[0] + sum ^ (pair[0] << 4) + keyC ^ (pair[0] >>> 5) + keyD;
                    pair[0] -= pair[1] + sum ^ (pair[1] << 4) + keyA ^ (pair[1] >>> 5) + keyB;
                    sum -= 40503;
                }
                // The shared index is read again, the pair is stored and the index advances by
                // two. The lock stops another thread from moving the index in between.
                int position = DecodeState.index;
                decoded[position] = pair[0];
                decoded[position + 1] = pair[1];
                DecodeState.index = position + 2;
            }
        }
    }

    /**
     * Returns the array it was given; the counter updates do not affect the result.
     */
    private static Token[] getTokens(Token[] tokens) {
        int index = opIndex;
        int i = index + 1;
        opCounter = i % 128;
        int i1 = i % 2;
        int i2 = index + 101;
        opCounter = i2 % 128;
        int i3 = i2 % 2;
        return tokens;
    }

    // Flags every token that Google Pay already lists for this device
    private static void markOnDeviceTokens(Token[] tokens, CountDownLatch latch, Task task) {
        int i = opIndex + 17;
        opCounter = i % 128;
        int i1 = i % 2;
        // A failed task flags nothing, but it still reaches the countDown.
        if (task.isSuccessful()) {
            // A null or empty Google Pay list leaves every token unflagged.
            if (task.getResult() != null && !((List) task.getResult()).isEmpty()) {
                tokenLoop:
                for (int i2 = 0; i2 < tokens.length; i2++) {
                    // Null entries in the token array are skipped.
                    if (tokens[i2] != null) {
                        // Each token gets a fresh iterator, so the whole Google list is scanned
                        // once per token.
                        Iterator iterator = ((List) task.getResult()).iterator();
                        int i3 = opIndex + 9;
                        opCounter = i3 % 128;
                        int i4 = i3 % 2;
                        TokenInfo tokenInfo;
                        // Stops at the first entry whose issuer token id equals the token's id,
                        // and null ids never match. For ids [null, "B", "A"] and token "A", the
                        // third entry matches and the token is flagged. If no entry matches,
                        // continue tokenLoop skips the flag.
                        do {
                            if (!iterator.hasNext()) {
                                continue tokenLoop;
                            }
                            int i5 = opCounter + 43;
                            opIndex = i5 % 128;
                            int i6 = i5 % 2;
                            tokenInfo = (TokenInfo) iterator.next();
                        } while (tokens[i2].getId() == null || tokenInfo.getIssuerTokenId() == null
                                || !tokens[i2].getId().equals(tokenInfo.getIssuerTokenId()));
                        tokens[i2].setIsOnCurrentDevice(true);
                    }
                }
            }
        } else {
            task.getException();
        }
        // Counted down on every path, so the wait in onSuccess ends early instead of running the
        // full five seconds.
        latch.countDown();
        int i2 = opCounter + 9;
        opIndex = i2 % 128;
        int i3 = i2 % 2;
    }
}
