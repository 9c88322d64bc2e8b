/*
 * Extends the card fields with the channel, device type, DS certificate and QR code data that go
 * out with a check, plus the result that comes back. Gson serializes the inherited CardInfo fields
 * together with these in one JSON object.
 */
package model;

import com.ralvano.emrtdsdk.EmrtdSDK;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class DeviceCardInfo extends CardInfo {
    @SerializedName("channel")
    @Nullable
    private String channel;
    @SerializedName("deviceType")
    @Nullable
    private String deviceType;
    @SerializedName("dsCert")
    @Nullable
    private String dsCert;
    @SerializedName("qrCodeInformation")
    @Nullable
    private EmrtdSDK.QrCodeInformation qrCodeInformation;
    /**
     * The check's verdict in the server's response; a request leaves it out.
     */
    @SerializedName("result")
    @Nullable
    private Boolean result;

    /**
     * channel, deviceType and dsCert have setters only, and Gson still writes them from the
     * private fields.
     */
    public final void setChannel(@Nullable String str) {
        this.channel = str;
    }

    public final void setDeviceType(@Nullable String str) {
        this.deviceType = str;
    }

    public final void setDsCert(@Nullable String str) {
        this.dsCert = str;
    }

    public final void setQrCodeInformation(@Nullable EmrtdSDK.QrCodeInformation qrCodeInformation) {
        this.qrCodeInformation = qrCodeInformation;
    }

    @Nullable
    public final EmrtdSDK.QrCodeInformation getQrCodeInformation() {
        return this.qrCodeInformation;
    }

    @Nullable
    public final Boolean getResult() {
        return this.result;
    }
}
