/*
 * Holds the extra inputs for a D1Params request of a given Type: an Activity, an OEMPayType, a
 * brand, a payload and a client app id. Each is set and read through plain accessors that do no
 * checks.
 */
package util.d1async;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.D1Params;
import com.galtador.gemalto.d1.card.OEMPayType;

public final class PaymentParams extends D1Params {
    private String clientAppId;
    private Activity activity;
    private OEMPayType oemPayType;
    private String brand;
    private String payload;

    public PaymentParams(@NonNull Type type) {
        super(type);
    }

    /**
     * Marked NonNull, but it returns whatever was stored, so it is null until setActivity runs;
     * getPayload and getOemPayType behave the same way.
     */
    @NonNull
    public final Activity getActivity() {
        return this.activity;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Nullable
    public final String getBrand() {
        return this.brand;
    }

    public final void setBrand(String brand) {
        this.brand = brand;
    }

    @NonNull
    public final String getPayload() {
        return this.payload;
    }

    public final void setPayload(String payload) {
        this.payload = payload;
    }

    @NonNull
    public final OEMPayType getOemPayType() {
        return this.oemPayType;
    }

    public final void setOemPayType(OEMPayType oemPayType) {
        this.oemPayType = oemPayType;
    }

    /**
     * Returns the value stored by setClientAppId; the getter and setter use different names for
     * the same field.
     */
    public final String getVisaClientAppId() {
        return this.clientAppId;
    }

    public final void setClientAppId(String clientAppId) {
        this.clientAppId = clientAppId;
    }
}
