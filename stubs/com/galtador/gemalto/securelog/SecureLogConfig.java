// Stand-in for the secure-log library's SecureLogConfig (not served): where and how much a log keeps.
package com.galtador.gemalto.securelog;

import android.content.Context;

public final class SecureLogConfig {
    public final Context context;
    public final byte[] keyModulus;
    public final byte[] keyExponent;
    public final SecureLogLevel level;
    public final String fileID;
    public final int rollingFileMaxCount;
    public final int rollingFileMaxSizeInKB;

    private SecureLogConfig(Builder b) {
        context = b.context;
        keyModulus = b.modulus;
        keyExponent = b.exponent;
        level = b.level;
        fileID = b.fileID;
        rollingFileMaxCount = b.maxCount;
        rollingFileMaxSizeInKB = b.maxSizeInKB;
    }

    public static final class Builder {
        private final Context context;
        private byte[] modulus;
        private byte[] exponent;
        private SecureLogLevel level = SecureLogLevel.WARN;
        private String fileID = "securelog";
        private int maxCount = 1;
        private int maxSizeInKB = 64;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder publicKey(byte[] modulus, byte[] exponent) {
            this.modulus = modulus;
            this.exponent = exponent;
            return this;
        }

        public Builder level(SecureLogLevel level) {
            this.level = level;
            return this;
        }

        public Builder fileID(String fileID) {
            this.fileID = fileID;
            return this;
        }

        public Builder rollingFileMaxCount(int count) {
            this.maxCount = count;
            return this;
        }

        public Builder rollingFileMaxSizeInKB(int sizeInKB) {
            this.maxSizeInKB = sizeInKB;
            return this;
        }

        public SecureLogConfig build() {
            return new SecureLogConfig(this);
        }
    }
}
