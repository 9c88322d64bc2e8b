/*
 * Carries the optional details for starting a transaction. Callers chain Builder setters, each
 * storing one nullable value and returning the same Builder, then call build(). build() hands the
 * Builder to the constructor, which copies every field into a read-only property. Unset values
 * stay null, and later changes to the Builder do not reach an object that is already built.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.apisdk.data.TVCommonMetadata

class StartTransactionData(builder: Builder) {
    val referenceID: String?
    val channelName: String?
    val tvMetadata: TVCommonMetadata?
    val agentNumber: String?
    val agentName: String?
    val customerName: String?
    val clientTransactionId: String?

    val clientApkVersionNumber: String?
    val brandIdentifier: String?

    init {
        // Copying happens once, at construction. The properties keep the values the Builder held
        // when build() ran, so the Builder can be changed and built again to make further
        // instances.
        referenceID = builder.referenceID
        channelName = builder.channelName
        tvMetadata = builder.tvMetadata
        agentNumber = builder.agentNumber
        agentName = builder.agentName
        customerName = builder.customerName
        clientTransactionId = builder.clientTransactionId
        clientApkVersionNumber = builder.clientApkVersionNumber
        brandIdentifier = builder.brandIdentifier
    }

    class Builder {
        /**
         * These fields are internal so that the constructor in this module can read them, while
         * callers elsewhere can set them only through the chained setters.
         */
        internal var referenceID: String? = null
        internal var channelName: String? = null
        internal var tvMetadata: TVCommonMetadata? = null
        internal var agentNumber: String? = null
        internal var agentName: String? = null
        internal var customerName: String? = null
        internal var clientTransactionId: String? = null
        internal var clientApkVersionNumber: String? = null
        internal var brandIdentifier: String? = null

        fun setReferenceID(referenceID: String?): Builder {
            this.referenceID = referenceID
            return this
        }

        fun setChannelName(channelName: String?): Builder {
            this.channelName = channelName
            return this
        }

        fun setTvMetadata(tvMetadata: TVCommonMetadata?): Builder {
            this.tvMetadata = tvMetadata
            return this
        }

        fun setAgentNumber(agentNumber: String?): Builder {
            this.agentNumber = agentNumber
            return this
        }

        fun setAgentName(agentName: String?): Builder {
            this.agentName = agentName
            return this
        }

        fun setCustomerName(customerName: String?): Builder {
            this.customerName = customerName
            return this
        }

        fun setClientTransactionId(clientTransactionId: String?): Builder {
            this.clientTransactionId = clientTransactionId
            return this
        }

        fun setClientApkVersionNumber(clientApkVersionNumber: String?): Builder {
            this.clientApkVersionNumber = clientApkVersionNumber
            return this
        }

        fun setBrandIdentifier(brandIdentifier: String?): Builder {
            this.brandIdentifier = brandIdentifier
            return this
        }

        /**
         * No field is required or checked here. Calling build() on a fresh Builder gives an object
         * whose nine properties are all null.
         */
        fun build(): StartTransactionData {
            return StartTransactionData(this)
        }
    }
}
