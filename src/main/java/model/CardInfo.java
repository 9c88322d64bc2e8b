/*
 * Holds the personal and document details read from an identity card as nullable strings. Gson's
 * @SerializedName annotations map each field to a JSON key that repeats the field name. Gson reads
 * and writes the private fields directly, so it does not need the getters and setters, and a key
 * missing from the JSON leaves its field null. DeviceCardInfo extends this class and adds device
 * and verification fields on top of the same set.
 */
package model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * The class is open to extension, since DeviceCardInfo extends it, but every accessor is final, so
 * a subclass can add fields yet cannot change how these are read or written.
 */
public class CardInfo {
    @SerializedName("address")
    @Nullable
    private String address;
    /**
     * Keeps the image as text, exactly as it arrives in the JSON; nothing here decodes or checks
     * it.
     */
    @SerializedName("cardImage")
    @Nullable
    private String cardImage;
    /**
     * All three dates stay plain strings with no parsing or format check, so whatever format the
     * JSON carries passes through unchanged.
     */
    @SerializedName("dateOfBirth")
    @Nullable
    private String dateOfBirth;
    @SerializedName("dateOfExpiry")
    @Nullable
    private String dateOfExpiry;
    @SerializedName("dateOfIssuance")
    @Nullable
    private String dateOfIssuance;
    @SerializedName("ethnic")
    @Nullable
    private String ethnic;
    @SerializedName("fatherName")
    @Nullable
    private String fatherName;
    @SerializedName("gender")
    @Nullable
    private String gender;
    /**
     * idCard and oldIdCardNo are separate keys, and both are kept verbatim.
     */
    @SerializedName("idCard")
    @Nullable
    private String idCard;
    @SerializedName("motherName")
    @Nullable
    private String motherName;
    @SerializedName("name")
    @Nullable
    private String name;
    @SerializedName("nationality")
    @Nullable
    private String nationality;
    @SerializedName("oldIdCardNo")
    @Nullable
    private String oldIdCardNo;
    /**
     * Stored like every other field, as a nullable string with no checks on its content.
     */
    @SerializedName("personalSpecificIdentification")
    @Nullable
    private String personalSpecificIdentification;
    @SerializedName("placeOfOrigin")
    @Nullable
    private String placeOfOrigin;
    @SerializedName("religion")
    @Nullable
    private String religion;
    @SerializedName("spouseName")
    @Nullable
    private String spouseName;

    /**
     * Accessors do no copying or validation: a null that is set stays null and is returned as
     * null.
     */
    @Nullable
    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(@Nullable String str) {
        this.address = str;
    }

    @Nullable
    public final String getCardImage() {
        return this.cardImage;
    }

    public final void setCardImage(@Nullable String str) {
        this.cardImage = str;
    }

    @Nullable
    public final String getDateOfBirth() {
        return this.dateOfBirth;
    }

    public final void setDateOfBirth(@Nullable String str) {
        this.dateOfBirth = str;
    }

    @Nullable
    public final String getDateOfExpiry() {
        return this.dateOfExpiry;
    }

    public final void setDateOfExpiry(@Nullable String str) {
        this.dateOfExpiry = str;
    }

    @Nullable
    public final String getDateOfIssuance() {
        return this.dateOfIssuance;
    }

    public final void setDateOfIssuance(@Nullable String str) {
        this.dateOfIssuance = str;
    }

    @Nullable
    public final String getEthnic() {
        return this.ethnic;
    }

    public final void setEthnic(@Nullable String str) {
        this.ethnic = str;
    }

    @Nullable
    public final String getFatherName() {
        return this.fatherName;
    }

    public final void setFatherName(@Nullable String str) {
        this.fatherName = str;
    }

    @Nullable
    public final String getGender() {
        return this.gender;
    }

    public final void setGender(@Nullable String str) {
        this.gender = str;
    }

    @Nullable
    public final String getIdCard() {
        return this.idCard;
    }

    public final void setIdCard(@Nullable String str) {
        this.idCard = str;
    }

    @Nullable
    public final String getMotherName() {
        return this.motherName;
    }

    public final void setMotherName(@Nullable String str) {
        this.motherName = str;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final void setName(@Nullable String str) {
        this.name = str;
    }

    @Nullable
    public final String getNationality() {
        return this.nationality;
    }

    public final void setNationality(@Nullable String str) {
        this.nationality = str;
    }

    @Nullable
    public final String getOldIdCardNo() {
        return this.oldIdCardNo;
    }

    public final void setOldIdCardNo(@Nullable String str) {
        this.oldIdCardNo = str;
    }

    @Nullable
    public final String getPersonalSpecificIdentification() {
        return this.personalSpecificIdentification;
    }

    public final void setPersonalSpecificIdentification(@Nullable String str) {
        this.personalSpecificIdentification = str;
    }

    @Nullable
    public final String getPlaceOfOrigin() {
        return this.placeOfOrigin;
    }

    public final void setPlaceOfOrigin(@Nullable String str) {
        this.placeOfOrigin = str;
    }

    @Nullable
    public final String getReligion() {
        return this.religion;
    }

    public final void setReligion(@Nullable String str) {
        this.religion = str;
    }

    @Nullable
    public final String getSpouseName() {
        return this.spouseName;
    }

    /**
     * Like the other setters, it overwrites the field without checking, so passing null clears the
     * stored value.
     */
    public final void setSpouseName(@Nullable String str) {
        this.spouseName = str;
    }
}
