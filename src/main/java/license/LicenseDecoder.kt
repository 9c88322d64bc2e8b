package license

/**
 * Decodes the app's licence (the clientId) into its JSON. The decoding is the licence holder's and
 * is not part of this tree, so every licence is refused here; EmrtdSdk then keeps its fallback
 * merchant code.
 */
object LicenseDecoder {
    fun decode(license: String): String =
        throw IllegalArgumentException("licence not accepted")
}
