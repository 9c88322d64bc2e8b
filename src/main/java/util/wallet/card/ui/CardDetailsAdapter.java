/*
 * Adapts a card-details display interface to a CardEnrollment built from four text views. Each
 * override forwards to one enrollment method. showCardDetails passes a callback that converts
 * errors through CoreWrapper.toCoreError and forwards success as Void.
 */
package util.wallet.card.ui;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.CardDetailsUI;
import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.DisplayTextView;
import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;

import util.wallet.provision.CardEnrollment;

public final class CardDetailsAdapter extends CardDetailsUI {
    private CardEnrollment cardEnrollment;

    public CardDetailsAdapter(DisplayTextView displayTextView, DisplayTextView displayTextView2, DisplayTextView displayTextView3, DisplayTextView displayTextView4) {
        this.cardEnrollment = new CardEnrollment(displayTextView, displayTextView2, displayTextView3, displayTextView4);
    }

    /**
     * Package-private access to the enrollment that backs every override.
     */
    final CardEnrollment getCardEnrollment() {
        return this.cardEnrollment;
    }

    @Override
    public final void maskCardDetails() {
        this.cardEnrollment.maskAndWipe();
    }

    @Override
    public final void setExpiryDateFormat(String str) {
        this.cardEnrollment.setDatePattern(str);
    }

    @Override
    public final void setPanMaskCharacter(String str) {
        this.cardEnrollment.setMaskPattern(str);
    }

    @Override
    public final void setPanSeparatorCharacter(String str) {
        this.cardEnrollment.setSeparator(str);
    }

    @Override
    public final void showCardDetails(@NonNull final D1Task.Callback<Void> callback) {
        this.cardEnrollment.fetchCardSettings(new D1CCallback() {
            @Override
            public final void onError(D1CException d1CException) {
                // Converts the library exception into the caller's error type before reporting it.
                callback.onError(CoreWrapper.toCoreError(d1CException));
            }

            @Override
            public final void onSuccess(Object result) {
                // The cast succeeds only for null or a Void, so the enrollment is expected to
                // report null.
                Void voidR = (Void) result;
                callback.onSuccess(voidR);
            }
        });
    }

    @Override
    public final void wipe() {
        this.cardEnrollment.wipeAll();
    }
}
