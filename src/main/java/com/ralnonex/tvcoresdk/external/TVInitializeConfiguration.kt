/*
 * Holds the settings passed to the SDK at initialization as an immutable data class, with a nested
 * Builder that offers the same values through chained setters. Each setter writes one private
 * builder field and returns the same Builder, so calls can come in any order and any number of
 * times, with the last value winning. build() copies the current field values into a new instance
 * and can be called repeatedly, and the builder stays usable afterwards. Fields never set keep the
 * constructor's defaults of an empty string or null, except the image encryption key.
 */
package com.ralnonex.tvcoresdk.external

/**
 * Every parameter has a default, so callers may also construct it directly with named arguments.
 * The imageEncryptionKey default is evaluated on each constructor call that omits it, so two such
 * instances get separate results from TVCommonUtils.generateRandomKey().
 */
data class TVInitializeConfiguration(
    val jsonConfigurationByServer: String = "",
    val endpoint: String = "",
    val accessKeyId: String = "",
    val accessKeySecret: String = "",
    val endpointLogger: String = "",
    val accessKeyIdLogger: String = "",
    val accessKeySecretLogger: String = "",
    val languageCode: String = "",
    val theme: TVTheme? = null,
    val imageEncryptionKey: String = TVCommonUtils.generateRandomKey(),
    val securityPublicKey: String = "",
    val xRequestId: String = "",
    val xRequestId2: String = "",
    val flowId: String = "",
    @Deprecated(message = "Will be removed in future") val enableGetClientSetting: Boolean = true,
    val sslCertificates: List<Int>? = null,
    val headers: Map<String, String>? = null,
    val eventListener: EventListener? = null
) {

    class Builder {
        private var xRequestId: String = ""
        private var xRequestId2: String = ""
        /**
         * Initialized once, when the Builder is created, so every configuration built from the
         * same Builder without setImageEncryptionKey shares this one key.
         */
        private var imageEncryptionKey: String = TVCommonUtils.generateRandomKey()
        private var endpoint: String = ""
        private var endpointLogger: String = ""
        private var accessKeyId: String = ""
        private var accessKeySecret: String = ""
        private var accessKeyIdLogger: String = ""
        private var accessKeySecretLogger: String = ""
        private var theme: TVTheme? = null
        private var jsonConfigurationByServer: String = ""
        private var languageCode: String = ""
        private var securityPublicKey: String = ""
        private var flowId: String = ""
        private var sslCertificates: List<Int>? = null
        private var headers: Map<String, String>? = null
        private var eventListener: EventListener? = null

        /**
         * enableGetClientSetting is not passed here, so every built configuration carries its
         * constructor default of true whatever setEnableGetClientSetting was called with.
         */
        fun build(): TVInitializeConfiguration {
            return TVInitializeConfiguration(
                jsonConfigurationByServer = jsonConfigurationByServer,
                endpoint = endpoint,
                accessKeyId = accessKeyId,
                accessKeySecret = accessKeySecret,
                endpointLogger = endpointLogger,
                accessKeyIdLogger = accessKeyIdLogger,
                accessKeySecretLogger = accessKeySecretLogger,
                languageCode = languageCode,
                theme = theme,
                imageEncryptionKey = imageEncryptionKey,
                securityPublicKey = securityPublicKey,
                xRequestId = xRequestId,
                xRequestId2 = xRequestId2,
                flowId = flowId,
                sslCertificates = sslCertificates,
                headers = headers,
                eventListener = eventListener
            )
        }

        fun setAccessKeyId(accessKeyId: String): Builder {
            this.accessKeyId = accessKeyId
            return this
        }

        fun setAccessKeyIdLogger(accessKeyIdLogger: String): Builder {
            this.accessKeyIdLogger = accessKeyIdLogger
            return this
        }

        fun setAccessKeySecret(accessKeySecret: String): Builder {
            this.accessKeySecret = accessKeySecret
            return this
        }

        fun setAccessKeySecretLogger(accessKeySecretLogger: String): Builder {
            this.accessKeySecretLogger = accessKeySecretLogger
            return this
        }

        @Deprecated(
            message = "Will be removed in future",
            replaceWith = ReplaceWith(expression = "Will be removed")
        )
        fun setEnableGetClientSetting(enableGetClientSetting: Boolean): Builder {
            return this
        }

        fun setEndpoint(endpoint: String): Builder {
            this.endpoint = endpoint
            return this
        }

        fun setEndpointLogger(endpointLogger: String): Builder {
            this.endpointLogger = endpointLogger
            return this
        }

        fun setEventListener(eventListener: EventListener?): Builder {
            this.eventListener = eventListener
            return this
        }

        fun setFlowId(flowId: String): Builder {
            this.flowId = flowId
            return this
        }

        /**
         * Stores the given map reference as is, and build() hands that same reference to the
         * configuration, so a mutable map changed later is seen by configurations already built.
         * Passing null clears earlier headers.
         */
        fun setHeaders(headers: Map<String, String>?): Builder {
            this.headers = headers
            return this
        }

        /**
         * Replaces the key generated when the Builder was created, and that generated key is then
         * no longer used.
         */
        fun setImageEncryptionKey(imageEncryptionKey: String): Builder {
            this.imageEncryptionKey = imageEncryptionKey
            return this
        }

        fun setJsonConfigurationByServer(jsonConfigurationByServer: String): Builder {
            this.jsonConfigurationByServer = jsonConfigurationByServer
            return this
        }

        fun setLanguageCode(languageCode: String): Builder {
            this.languageCode = languageCode
            return this
        }

        fun setSSLCertificates(sslCertificates: List<Int>?): Builder {
            this.sslCertificates = sslCertificates
            return this
        }

        fun setSecurityPublicKey(securityPublicKey: String): Builder {
            this.securityPublicKey = securityPublicKey
            return this
        }

        /**
         * Like the other nullable setters, passing null resets theme to its default.
         */
        fun setTheme(theme: TVTheme?): Builder {
            this.theme = theme
            return this
        }

        fun setXRequestId(xRequestId: String): Builder {
            this.xRequestId = xRequestId
            return this
        }

        /**
         * Stored independently of xRequestId, and neither setter checks or derives one value from
         * the other.
         */
        fun setXRequestId2(xRequestId2: String): Builder {
            this.xRequestId2 = xRequestId2
            return this
        }
    }
}
