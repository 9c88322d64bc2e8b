/*
 * Holds one PopupViewConfig for each card-reading state, keyed by JSON names such as
 * waiting_tap_card and read_card_failure; any state left out of the JSON stays null.
 */
package ixvovo

import com.google.gson.annotations.SerializedName

data class NfcPopupViewConfig(
    @SerializedName("waiting_tap_card")
    val waitingTapCard: PopupViewConfig? = null,

    @SerializedName("verifying_card")
    val verifyingCard: PopupViewConfig? = null,

    @SerializedName("reading_card")
    val readingCard: PopupViewConfig? = null,

    @SerializedName("read_card_success")
    val readCardSuccess: PopupViewConfig? = null,

    @SerializedName("read_card_failure")
    val readCardFailure: PopupViewConfig? = null
)
