package com.ralnonex.tvcoresdk.external

/**
 * A listener for reading the ID card number
 *
 */
interface TVGetIDCardNumberListener {
    /**
     * Invoked when the SDK gets the ID card number, in the form of a string. If the number is not
     * recognized, the value will be null.
     */
    fun onSuccess(idNumber: String?)

    /**
     * Invoked when the SDK did not complete the ID number reading.
     */
    fun onError()
}
