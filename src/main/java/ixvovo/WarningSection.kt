/*
 * Groups up to three warning sections read from keys section1 to section3, each null when missing.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class WarningSection(
    @SerializedName("section1")
    val section1: Section? = null,
    @SerializedName("section2")
    val section2: Section? = null,
    @SerializedName("section3")
    val section3: Section? = null
)
