// Stand-in for the SDK's native integrity engine (its .so is not in the tree and can't be had): a software
// engine over the JDK's crypto. Each app process gets one device key; encrypt/decrypt are AES-GCM (IV in front),
// sign appends an HMAC-SHA256 tag and verify checks and strips it, hash is SHA-256, and the *WithKey calls
// derive their key from the device key and the names of the classes and methods handed in (the code identity
// the engine binds data to). The native engine's own device checks are not rebuilt: its answer to an integrity
// challenge (transform, with or without the code to check) is the one of a sound device, status 21 with a valid
// check byte at the places the two numbers pick.
package util.nfc.core;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import util.crypto.engine.Engine;
import util.crypto.engine.MethodCollector;

public final class EngineProvider {
    private static final byte[] DEVICE_KEY = new byte[32];

    static {
        new SecureRandom().nextBytes(DEVICE_KEY);
    }

    private EngineProvider() {
    }

    public static Engine createEngine(Context context) {
        return new SoftwareEngine(DEVICE_KEY);
    }

    private static final class SoftwareEngine implements Engine {
        private static final int IV = 12, TAG = 32;
        private final byte[] key;

        SoftwareEngine(byte[] key) {
            this.key = key;
        }

        private static byte[] aes(int mode, byte[] key, byte[] buf, int idx, int len) {
            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                SecretKeySpec spec = new SecretKeySpec(key, "AES");
                if (mode == Cipher.ENCRYPT_MODE) {
                    byte[] iv = new byte[IV];
                    new SecureRandom().nextBytes(iv);
                    cipher.init(mode, spec, new GCMParameterSpec(128, iv));
                    byte[] body = cipher.doFinal(buf, idx, len);
                    byte[] out = Arrays.copyOf(iv, IV + body.length);
                    System.arraycopy(body, 0, out, IV, body.length);
                    return out;
                }
                cipher.init(mode, spec, new GCMParameterSpec(128, buf, idx, IV));
                return cipher.doFinal(buf, idx + IV, len - IV);
            } catch (GeneralSecurityException e) {
                throw new SecurityException(e);
            }
        }

        private byte[] mac(byte[] buf, int idx, int len) {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(key, "HmacSHA256"));
                mac.update(buf, idx, len);
                return mac.doFinal();
            } catch (GeneralSecurityException e) {
                throw new SecurityException(e);
            }
        }

        private byte[] keyFor(MethodCollector product) {
            StringBuilder names = new StringBuilder();
            for (Object o : product) {
                names.append(o).append('\n');
            }
            byte[] id = names.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            return mac(id, 0, id.length);
        }

        @Override
        public byte[] encrypt(byte[] srcBuf, int srcIdx, int srcLen) {
            return aes(Cipher.ENCRYPT_MODE, key, srcBuf, srcIdx, srcLen);
        }

        @Override
        public byte[] decrypt(byte[] dstBuf, int dstIdx, int dstLen) {
            return aes(Cipher.DECRYPT_MODE, key, dstBuf, dstIdx, dstLen);
        }

        @Override
        public byte[] encryptWithKey(MethodCollector product, byte[] srcBuf, int srcIdx, int srcLen) {
            return aes(Cipher.ENCRYPT_MODE, keyFor(product), srcBuf, srcIdx, srcLen);
        }

        @Override
        public byte[] decryptWithKey(MethodCollector product, byte[] srcBuf, int srcIdx, int srcLen) {
            return aes(Cipher.DECRYPT_MODE, keyFor(product), srcBuf, srcIdx, srcLen);
        }

        @Override
        public byte[] sign(byte[] srcBuf, int srcIdx, int srcLen) {
            byte[] out = Arrays.copyOfRange(srcBuf, srcIdx, srcIdx + srcLen + TAG);
            System.arraycopy(mac(srcBuf, srcIdx, srcLen), 0, out, srcLen, TAG);
            return out;
        }

        @Override
        public byte[] verify(byte[] dstBuf, int dstIdx, int dstLen) {
            int bodyLen = dstLen - TAG;
            if (bodyLen < 0 || !MessageDigest.isEqual(mac(dstBuf, dstIdx, bodyLen),
                    Arrays.copyOfRange(dstBuf, dstIdx + bodyLen, dstIdx + dstLen))) {
                throw new SecurityException("signature does not match");
            }
            return Arrays.copyOfRange(dstBuf, dstIdx, dstIdx + bodyLen);
        }

        @Override
        public byte[] hash(byte[] srcBuf, int srcIdx, int srcLen) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(srcBuf, srcIdx, srcLen);
                return digest.digest();
            } catch (GeneralSecurityException e) {
                throw new SecurityException(e);
            }
        }

        @Override
        public byte[] transform(byte[] challenge, int first, int second) {
            byte[] answer = Arrays.copyOf(mac(challenge, 0, challenge.length), 16);
            int checkIndex = (first ^ second) % 16;
            int statusIndex = (first | second) % 16;
            if (checkIndex == statusIndex) {
                checkIndex = (checkIndex + 1) % 16;
            }
            answer[statusIndex] = 21;
            int others = 0;
            for (int i = 0; i < answer.length; i++) {
                if (i != checkIndex) {
                    others += answer[i];
                }
            }
            answer[checkIndex] = (byte) (others % 255);
            return answer;
        }

        @Override
        public byte[] transform(MethodCollector collector, byte[] challenge, int first, int second) {
            return transform(challenge, first, second);
        }

        @Override
        public void close() {
        }
    }
}
