/*
 * Checks a record of seven pipe-separated fields: a 12-digit number, an empty or 9-digit number, a
 * non-empty name, a ddMMyyyy birth date, a sex of "Nam" or "Nữ" in any case, a non-empty locality
 * and a ddMMyyyy issue date.
 */
package com.ralnonex.tvcoresdk.internal

import java.util.regex.Pattern

object CardDataValidator {

    fun isValid(input: String?): Boolean {
        if (input.isNullOrEmpty()) return false
        val fields = input.split(Regex("""\|"""))
        if (fields.size != 7) return false

        val idNumberOk = Pattern.matches("\\d{12}", fields[0])
        // Pattern.matches must match the whole field, so the empty alternative accepts only an
        // empty field.
        val oldIdNumberOk = Pattern.matches("^|\\d{9}", fields[1])
        val nameOk = fields[2].isNotEmpty()
        val dobOk = Pattern.matches(
            "((0[1-9])|([12][0-9])|(3[01]))((0[1-9])|(1[012]))((19|20)\\d{2})",
            fields[3]
        )
        val sexOk = fields[4].equals("Nữ", true) || fields[4].equals("Nam", true)
        val localityOk = fields[5].isNotEmpty()
        val issueDateOk = Pattern.matches(
            "((0[1-9])|([12][0-9])|(3[01]))((0[1-9])|(1[012]))((19|20)\\d{2})",
            fields[6]
        )

        return idNumberOk && oldIdNumberOk && nameOk && dobOk && sexOk && localityOk && issueDateOk
    }
}
