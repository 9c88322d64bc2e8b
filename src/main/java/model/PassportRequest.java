/*
 * Carries passport details for a Gson-serialized request, one nullable string per JSON key. Unlike
 * DeviceCardInfo, it does not extend CardInfo. It has its own smaller set of fields, adds
 * passportNo and channel, and lacks address, the parents' names and the other card-only fields.
 * Callers fill it through the setters, and Gson writes the private fields directly.
 */
package model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class PassportRequest {
    /**
     * Written by setCardPicture rather than by a setter named after the field, and read back by
     * getCardImage; the JSON key stays "cardImage".
     */
    @SerializedName("cardImage")
    @Nullable
    private String cardImage;
    /**
     * channel has a setter but no getter, so Java code can set it while only the serialized JSON
     * exposes it.
     */
    @SerializedName("channel")
    @Nullable
    private String channel;
    @SerializedName("dateOfBirth")
    @Nullable
    private String dateOfBirth;
    @SerializedName("dateOfExpiry")
    @Nullable
    private String dateOfExpiry;
    @SerializedName("dateOfIssuance")
    @Nullable
    private String dateOfIssuance;
    @SerializedName("gender")
    @Nullable
    private String gender;
    @SerializedName("idCard")
    @Nullable
    private String idCard;
    @SerializedName("name")
    @Nullable
    private String name;
    @SerializedName("nationality")
    @Nullable
    private String nationality;
    /**
     * passportNo exists only in this class and not in CardInfo.
     */
    @SerializedName("passportNo")
    @Nullable
    private String passportNo;
    @SerializedName("placeOfOrigin")
    @Nullable
    private String placeOfOrigin;

    public final void setCardPicture(@Nullable String str) {
        this.cardImage = str;
    }

    public final void setChannel(@Nullable String str) {
        this.channel = str;
    }

    public final void setDateOfBirth(@Nullable String str) {
        this.dateOfBirth = str;
    }

    public final void setDateOfExpiry(@Nullable String str) {
        this.dateOfExpiry = str;
    }

    public final void setDateOfIssuance(@Nullable String str) {
        this.dateOfIssuance = str;
    }

    public final void setGender(@Nullable String str) {
        this.gender = str;
    }

    public final void setIdCard(@Nullable String str) {
        this.idCard = str;
    }

    public final void setName(@Nullable String str) {
        this.name = str;
    }

    public final void setNationality(@Nullable String str) {
        this.nationality = str;
    }

    public final void setPassportNo(@Nullable String str) {
        this.passportNo = str;
    }

    public final void setPlaceOfOrigin(@Nullable String str) {
        this.placeOfOrigin = str;
    }

    /**
     * Getters return the stored reference, or null when the matching setter was never called.
     */
    @Nullable
    public final String getCardImage() {
        return this.cardImage;
    }

    @Nullable
    public final String getDateOfBirth() {
        return this.dateOfBirth;
    }

    @Nullable
    public final String getDateOfExpiry() {
        return this.dateOfExpiry;
    }

    @Nullable
    public final String getDateOfIssuance() {
        return this.dateOfIssuance;
    }

    @Nullable
    public final String getGender() {
        return this.gender;
    }

    @Nullable
    public final String getIdCard() {
        return this.idCard;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String getNationality() {
        return this.nationality;
    }

    @Nullable
    public final String getPassportNo() {
        return this.passportNo;
    }

    @Nullable
    public final String getPlaceOfOrigin() {
        return this.placeOfOrigin;
    }
}
