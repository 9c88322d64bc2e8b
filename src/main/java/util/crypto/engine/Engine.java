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

    /**
     * The answer to an integrity challenge: 16 bytes; the two numbers pick the places of the check
     * byte and of the status byte (21 when the device is sound).
     */
    byte[] transform(@NonNull byte[] challenge, int first, int second);

    default byte[] process(@NonNull byte[] challenge, int first, int second) {
        return transform(challenge, first, second);
    }

    default byte[] check(@NonNull byte[] challenge, int first, int second) {
        return transform(challenge, first, second);
    }

    default byte[] checkEnvironment(@NonNull byte[] challenge, int first, int second) {
        return transform(challenge, first, second);
    }

    default byte[] computeResponse(@NonNull byte[] challenge, int first, int second) {
        return transform(challenge, first, second);
    }

    default byte[] runCheck(@NonNull byte[] challenge, int first, int second) {
        return transform(challenge, first, second);
    }

    default byte[] verifyEnvironment(@NonNull byte[] challenge, int first, int second) {
        return transform(challenge, first, second);
    }

    /**
     * The answer to an integrity challenge that also covers the classes and methods collected (the
     * code the engine checks), in transform's form.
     */
    byte[] transform(@NonNull MethodCollector collector, @NonNull byte[] challenge, int first, int second);

    void close();
}
