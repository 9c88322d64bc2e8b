/*
 * Holds an immutable set of network settings for an ApiService, assembled through the nested
 * Builder; the constructor copies every builder field into the public final field of the same
 * name. Builder fields that are never set keep their defaults: X-Request-Id generation on, a 30 s
 * connect timeout, 60 s read/write and multipart timeouts, logging on retry on, 3 retries, no
 * trust manager factory, and no transaction id. TVApi.init without options uses exactly these
 * defaults. createApiService reads isShouldGenerateXRequestId from the result.
 */
package com.ralnonex.apisdk;

import javax.net.ssl.TrustManagerFactory;

public class ApiServiceOptions {

    public final boolean shouldGenerateXRequestId;
    public final int connectionTimeoutSecond;
    public final int normalReadWriteTimeoutSecond;
    public final int multiplePartTimeoutSecond;
    public final boolean isNeedToSendLogWhenRetry;
    public final int maxRetry;
    /**
     * Null unless it was set on the builder; no default factory is supplied here.
     */
    public final TrustManagerFactory trustManagerFactory;
    public final boolean isNeedTransactionId;

    /**
     * Public, so an options object can also be made from a builder without calling build; both
     * paths give the same result.
     */
    public ApiServiceOptions(Builder builder) {

        shouldGenerateXRequestId = builder.shouldGenerateXRequestId;
        connectionTimeoutSecond = builder.connectionTimeoutSecond;
        normalReadWriteTimeoutSecond = builder.normalReadWriteTimeoutSecond;
        multiplePartTimeoutSecond = builder.multiplePartTimeoutSecond;
        isNeedToSendLogWhenRetry = builder.isNeedToSendLogWhenRetry;
        maxRetry = builder.maxRetry;
        isNeedTransactionId = builder.isNeedTransactionId;
        trustManagerFactory = builder.trustManagerFactory;

    }

    public int getConnectionTimeoutSecond() {
        return connectionTimeoutSecond;
    }

    public boolean isNeedToSendLogWhenRetry() {
        return isNeedToSendLogWhenRetry;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public int getMultiplePartTimeoutSecond() {
        return multiplePartTimeoutSecond;
    }

    public int getNormalReadWriteTimeoutSecond() {
        return normalReadWriteTimeoutSecond;
    }

    public boolean isShouldGenerateXRequestId() {
        return shouldGenerateXRequestId;
    }

    public TrustManagerFactory getTrustManagerFactory() {
        return trustManagerFactory;
    }

    public boolean isNeedTransactionId() {
        return isNeedTransactionId;
    }

    public static class Builder {

        /**
         * Four builder fields are public and can be assigned directly as well as through their
         * setters. The three timeouts and isNeedTransactionId are private and can be set only by
         * setter.
         */
        public boolean shouldGenerateXRequestId = true;
        private int connectionTimeoutSecond = 30;
        private int normalReadWriteTimeoutSecond = 60;
        private int multiplePartTimeoutSecond = 60;
        public boolean isNeedToSendLogWhenRetry = true;
        public int maxRetry = 3;
        public TrustManagerFactory trustManagerFactory;
        private boolean isNeedTransactionId = false;

        /**
         * Setters store the value without range checks, so zero or negative seconds or retries
         * pass into the options unchanged. Each setter returns the builder for chaining.
         */
        public Builder setConnectionTimeoutSecond(int connectionTimeoutSecond) {
            this.connectionTimeoutSecond = connectionTimeoutSecond;
            return this;
        }

        public Builder setMaxRetry(int maxRetry) {
            this.maxRetry = maxRetry;
            return this;
        }

        public Builder setMultiplePartTimeoutSecond(int multiplePartTimeoutSecond) {
            this.multiplePartTimeoutSecond = multiplePartTimeoutSecond;
            return this;
        }

        public Builder setNeedToSendLogWhenRetry(boolean needToSendLogWhenRetry) {
            isNeedToSendLogWhenRetry = needToSendLogWhenRetry;
            return this;
        }

        public Builder setNeedTransactionId(boolean needTransactionId) {
            isNeedTransactionId = needTransactionId;
            return this;
        }

        public Builder setNormalReadWriteTimeoutSecond(int normalReadWriteTimeoutSecond) {
            this.normalReadWriteTimeoutSecond = normalReadWriteTimeoutSecond;
            return this;
        }

        public Builder setShouldGenerateXRequestId(boolean shouldGenerateXRequestId) {
            this.shouldGenerateXRequestId = shouldGenerateXRequestId;
            return this;
        }

        public Builder setTrustManagerFactory(TrustManagerFactory trustManagerFactory) {
            this.trustManagerFactory = trustManagerFactory;
            return this;
        }

        /**
         * Each call creates a new options object, so the builder can be changed and built again
         * without affecting options already built.
         */
        public ApiServiceOptions build() {
            return new ApiServiceOptions(this);
        }

    }


}
