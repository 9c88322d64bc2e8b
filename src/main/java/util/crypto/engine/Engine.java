package util.crypto.engine;

import androidx.annotation.NonNull;

/**
 * Every data method takes a non-null array plus an index and a length into it, and returns a byte
 * array.
 */
public interface Engine {
    byte[] encrypt(@NonNull byte[] srcBuf, int srcIdx, int srcLen);

    byte[] encryptWithKey(@NonNull MethodCollector product, @NonNull byte[] srcBuf, int srcIdx, int srcLen);

    byte[] decrypt(@NonNull byte[] dstBuf, int dstIdx, int dstLen);

    byte[] sign(@NonNull byte[] srcBuf, int srcIdx, int srcLen);

    byte[] verify(@NonNull byte[] dstBuf, int dstIdx, int dstLen);

    byte[] hash(@NonNull byte[] srcBuf, int srcIdx, int srcLen);

    byte[] decryptWithKey(@NonNull MethodCollector product, @NonNull byte[] srcBuf, int srcIdx, int srcLen);

    void close();
}
