/*
 * Holds the settings for one face authentication or registration run as an immutable, serializable
 * value. By default it targets authentication in FlashEdge mode. Java callers can instead take a
 * Builder from builder(), which starts from an NFC-mode instance with user id "1". Each setter
 * replaces that instance through copy(), so build() returns the values set so far.
 */
package com.ralnonex.tvcoresdk.external.faceauthen

import com.ralnonex.tvcoresdk.external.Constant
import java.io.Serializable

data class TVFaceAuthenticationConfiguration(

	val cusUserId: String = "",
	val authType: AuthType = AuthType.AUTH,
	val requestCode: Int = Constant.DEFAULT_REQUEST_CODE,
	val authMode: TVAuthMode = TVAuthMode.FlashEdge(),
	val isEnableFaceAuthentication: Boolean = true,
	val isEnableFaceRegistration: Boolean = true,

) : Serializable {

	companion object {
		@JvmStatic
		@Deprecated(
			message = "This only use for Java",
			replaceWith = ReplaceWith("")
		)
		fun builder() = Builder()

		enum class AuthType {
			AUTH,
			REGISTRATION
		}
	}

	@Deprecated(
		message = "This only use for Java",
		replaceWith = ReplaceWith("")
	)
	class Builder {
		/**
		 * Setters swap in a new copy rather than mutating, so a configuration already returned by
		 * build() is not changed by later setter calls.
		 */
		private var instance: TVFaceAuthenticationConfiguration =
			TVFaceAuthenticationConfiguration(cusUserId = "1", authMode = TVAuthMode.Nfc())


		fun build() = instance

		fun setAuthMode(authMode: TVAuthMode) = apply {
			instance = instance.copy(authMode = authMode)
		}

		fun setAuthType(authType: AuthType) = apply {
			instance = instance.copy(authType = authType)
		}

		fun setCusUserId(cusUserId: String) = apply {
			instance = instance.copy(cusUserId = cusUserId)
		}

		fun setEnableFaceAuthentication(isEnableFaceAuthentication : Boolean) = apply {
			instance = instance.copy(isEnableFaceAuthentication = isEnableFaceAuthentication)
		}

		fun setEnableFaceRegistration(isEnableFaceRegistration : Boolean) = apply {
			instance = instance.copy(isEnableFaceRegistration = isEnableFaceRegistration)
		}

		fun setRequestCode(requestCode : Int) = apply {
			instance = instance.copy(requestCode = requestCode)
		}
	}
}
