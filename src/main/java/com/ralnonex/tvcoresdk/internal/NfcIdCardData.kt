/*
 * Holds the personal fields read from an ID card chip as nullable strings, copied once from a
 * builder at construction. It exposes them as a map with snake_case keys and as a debug string.
 * Only the mother and father names pass through StringTrimUtils.trim, via the builder's getters.
 * Every other field is copied as given, and the builder's remark is not copied at all.
 */
package com.ralnonex.tvcoresdk.internal

import com.ralnonex.tvcoresdk.internal.StringTrimUtils.trim

/**
 * The fields are private and have no setters, so their values are fixed by this constructor.
 */
class NfcIdCardData(builder: NfcIdCardDataBuilder) {

    private var idNumber: String? = null
    private var fullName: String? = null
    private var birthday: String? = null
    private var nationality: String? = null
    private var nation: String? = null
    private var religion: String? = null
    private var expiredDate: String? = null
    private var gender: String? = null
    private var issueDate: String? = null
    private var oldIDNumber: String? = null
    private var personalIdentification: String? = null
    private var placeOfOrigin: String? = null
    private var placeOfResidence: String? = null
    private var motherName: String? = null
    private var fatherName: String? = null
    private var spouseName: String? = null

    init {
        this.idNumber = builder.idNumber
        this.fullName = builder.fullName
        this.birthday = builder.birthday
        this.nationality = builder.nationality
        this.nation = builder.nation
        this.religion = builder.religion
        this.expiredDate = builder.expiredDate
        this.gender = builder.gender
        this.issueDate = builder.issueDate
        this.oldIDNumber = builder.oldIdNumber
        this.personalIdentification = builder.personalIdentification
        this.placeOfOrigin = builder.placeOfOrigin
        this.placeOfResidence = builder.placeOfResidence
        // These getters are declared to return a non-null String, so the two name fields cannot
        // hold null once the object is built.
        this.motherName = builder.getMotherName()
        this.fatherName = builder.getFatherName()
        this.spouseName = builder.spouseName
    }

    /**
     * The ID number is the only field with its own getter; the rest can be read only through toMap
     * and toString.
     */
    fun getIdNumber(): String? {
        return idNumber
    }

    /**
     * Some keys differ from the field names: for example, oldIDNumber maps to old_id_no and
     * personalIdentification maps to identification. Null fields still get a key, with a null
     * value.
     */
    fun toMap(): Map<String, String?> {
        val data = HashMap<String, String?>()
        data["id_no"] = idNumber
        data["full_name"] = fullName
        data["birthday"] = birthday
        data["gender"] = gender
        data["nationality"] = nationality
        data["nation"] = nation
        data["religion"] = religion
        data["issue_date"] = issueDate
        data["expired_date"] = expiredDate
        data["place_of_origin"] = placeOfOrigin
        data["place_of_residence"] = placeOfResidence
        data["old_id_no"] = oldIDNumber
        data["identification"] = personalIdentification
        data["father_name"] = fatherName
        data["mother_name"] = motherName
        data["spouse_name"] = spouseName
        return data
    }

    /**
     * Null fields print as the text null inside the quotes.
     */
    override fun toString(): String {
        return "NfcIDCardData{" +
                "idNumber='" + idNumber + '\''.toString() +
                ", fullName='" + fullName + '\''.toString() +
                ", birthday='" + birthday + '\''.toString() +
                ", nationality='" + nationality + '\''.toString() +
                ", nation='" + nation + '\''.toString() +
                ", religion='" + religion + '\''.toString() +
                ", expiredDate='" + expiredDate + '\''.toString() +
                ", gender='" + gender + '\''.toString() +
                ", issueDate='" + issueDate + '\''.toString() +
                ", oldIDNumber='" + oldIDNumber + '\''.toString() +
                ", personalIdentification='" + personalIdentification + '\''.toString() +
                ", placeOfOrigin='" + placeOfOrigin + '\''.toString() +
                ", placeOfResidence='" + placeOfResidence + '\''.toString() +
                ", motherName='" + motherName + '\''.toString() +
                ", fatherName='" + fatherName + '\''.toString() +
                ", spouseName='" + spouseName + '\''.toString() +
                '}'.toString()
    }

    /*Builder class*/
    class NfcIdCardDataBuilder(
        internal var idNumber: String? = null,
        internal var fullName: String? = null,
        internal var birthday: String? = null,
        internal var expiredDate: String? = null,
        internal var gender: String? = null,
        internal var issueDate: String? = null,
        internal var nationality: String? = null,
        internal var nation: String? = null,
        internal var religion: String? = null,
        internal var oldIdNumber: String? = null,
        internal var personalIdentification: String? = null,
        internal var placeOfOrigin: String? = null,
        internal var placeOfResidence: String? = null,
        private var motherName: String? = null,
        private var fatherName: String? = null,
        internal var spouseName: String? = null,
        internal var remark: String? = null
    ) {

        /**
         * The mother name is a private builder property, so outside code can read it only through
         * this trimmed getter.
         */
        fun getMotherName(): String {
            return trim(this.motherName)
        }

        fun getFatherName(): String {
            return trim(this.fatherName)
        }
    }
}
