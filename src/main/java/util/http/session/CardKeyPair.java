/*
 * Keeps private copies of both byte arrays, taken at construction, so wiping them never touches
 * the caller's arrays.
 */
package util.http.session;

import androidx.annotation.NonNull;

import util.codec5.SecureBytes;
import util.codec5.Wipeable;

/**
 * The card id and activation method a card sign-in answers (CardRequest.getCardPushDetails).
 */
public final class CardKeyPair implements Wipeable {
    private final byte[] cardId;
    private final byte[] cardActivationMethod;

    public CardKeyPair(@NonNull byte[] cardId, @NonNull byte[] cardActivationMethod) {
        this.cardId = cardId.clone();
        this.cardActivationMethod = cardActivationMethod.clone();
    }

    /**
     * Returns the held array itself, not a copy, so after wipe a reader sees whatever wipe left in
     * it.
     */
    public byte[] getCardId() {
        return cardId;
    }

    public byte[] getCardActivationMethod() {
        return cardActivationMethod;
    }

    @Override
    public void wipe() {
        SecureBytes.wipe(cardId);
        SecureBytes.wipe(cardActivationMethod);
    }
}
