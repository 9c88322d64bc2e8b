/*
 * Entry activity that takes its UI config from LocalClientConfigImpl, so the screens it hosts are
 * built by the factories set there.
 */
package com.ralnonex.tvsdk.msb

import android.os.Bundle
import com.ralnonex.tvcoresdk.external.BaseTrustVisionActivity
import com.ralnonex.tvcoresdk.external.ClientUiConfig
import com.ralnonex.tvsdk.TrustVisionSDK

class TrustVisionActivity : BaseTrustVisionActivity() {
    override val uiConfig: ClientUiConfig
        get() = LocalClientConfigImpl.uiConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        TrustVisionSDK.isInitialized
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns true only when cardType equals the passport type, ignoring case. A null or any other
     * card type gives false.
     */
    override fun returnErrorIfCardType(cardType: String?): Boolean =
            "vn.passport".equals(cardType, ignoreCase = true)

}
