package util.pinning;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.http.X509TrustManagerExtensions;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import util.tls.codec.MixedConstants;

/**
 * This implementation of {@link X509TrustManager} pins certificates. A chain is only accepted
 * when one of its certificates has pins for its subject name and one of those pins matches the
 * public key of a certificate in the chain; the chain must then also pass the platform trust
 * checks.
 */
@SuppressLint("CustomX509TrustManager")
public final class PinningTrustManager implements X509TrustManager {

    public static char modulus;
    public static char[] alphabet;
    private static final String className;

    static {
        initTables();
        className = PinningTrustManager.class.getName();
    }

    /**
     * The {@link CertificatePinner} used to determine pins for a given host
     */
    private final CertificatePinner pinner;

    /**
     * Holds the certificate whose public key matched a pin
     */
    private KeyStore keyStore;

    public PinningTrustManager(CertificatePinner pinner) throws KeyStoreException {

        this.pinner = pinner;
        Exception error = null;

        try {
            this.keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            this.keyStore.load(null, null);
        } catch (NoSuchAlgorithmException | CertificateException | IOException | KeyStoreException ex) {
            error = ex;
        }

        if (error != null) {
            byte b2 = (byte) (30 - (ViewConfiguration.getPressedStateDuration() >> 16));
            long fadeTime = ViewConfiguration.getZoomControlsTimeout();
            int b = 31 - (fadeTime < 0 ? -1 : (fadeTime == 0 ? 0 : 1));
            String s = decode("", b2, b);
            throw new KeyStoreException(s.intern());
        }

    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {

    }

    @Override
    public final synchronized void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {

        // A missing chain or a chain of a single certificate is rejected
        if ((chain == null) || (chain.length <= 1)) {
            byte b2 = (byte) (25 - (ExpandableListView.getPackedPositionType(0L)));
            int b = 32 - (View.resolveSize(0, 0));
            String s = decode("", b2, b);
            throw new CertificateException(s.intern());
        }

        // Ensure it matches an existing pin
        boolean valid = false;
        boolean pinned = false;
        GeneralSecurityException error = null;

        try {

            // For each certificate in the chain...
            int l = chain.length;
            for (int i2 = 0; i2 < l; i2++) {

                // Get the certificate to consider and the host name
                X509Certificate certificate = chain[i2];

                String host = certificate.getSubjectX500Principal().getName();
                List<byte[]> pins = pinner.getPins(host);

                // Are there any pins for this host name?
                if ((pins != null) && (pins.size() > 0)) {

                    // Ensure at least one of them matches
                    for (int i = 0; i < pins.size() ; i++) {
                        valid = matchesPin(chain, pins.get(i));
                        if (valid) {
                            checkWithKeyStoreTrust(chain, authType, host);
                            checkWithDefaultTrust(chain, authType, host);
                            break;
                        }
                    }

                    // We have consumed the certificate and processed pins
                    pinned = true;

                }

                // Stop once a pin matched
                if (valid) {
                    break;
                }

            }

        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException ex) {
            error = ex;
        }

        // Exception thrown
        if (error != null) {
            throw new CertificateException(error);
        }

        if (pinned) {
            if (valid) {
                return;
            }

            // Pin doesn't match
            byte b2 = (byte) (Color.blue(0) + 61);
            int b = TextUtils.getCapsMode("", 0, 0) + 33;
            String s = decode("", b2, b);
            throw new CertificateException(s.intern());
        }

        // No certificate in the chain has pins
        byte b2 = (byte) (39 - (ViewConfiguration.getLongPressTimeout() >> 16));
        int b = 17 - (ViewConfiguration.getTapTimeout() >> 16);
        String s = decode("", b2, b);
        throw new CertificateException(s.intern());

    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        X509TrustManager tm = getPlatformTrustManager(null);
        if (tm == null) {
            return null;
        }

        return tm.getAcceptedIssuers();
    }

    /**
     * Check the cert chain given by the host against the key store holding the matched
     * certificate.
     *
     * @param chain the certificate chain
     * @param authType the authentication type
     * @param host the current host name
     * @throws CertificateException if a chain of trust can't be established
     */
    private void checkWithKeyStoreTrust(X509Certificate[] chain, String authType,
                                        String host) throws CertificateException {

        X509TrustManager tm = getPlatformTrustManager(keyStore);
        if (tm == null) {
            return;
        }

        X509TrustManagerExtensions extended = new X509TrustManagerExtensions(tm);
        extended.checkServerTrusted(chain, authType, host);

    }

    /**
     * Check the cert chain given by the host against the default trust factory. Throws the
     * relevant error if the certificate chain lacks trust.
     *
     * @param chain the certificate chain
     * @param authType the authentication type
     * @param host the current host name
     * @throws CertificateException if a chain of trust can't be established
     */
    private void checkWithDefaultTrust(X509Certificate[] chain, String authType,
                                       String host) throws CertificateException {

        // Make sure we can check the pinning against the default TM
        X509TrustManager tm = getPlatformTrustManager(null);
        if (tm == null) {
            return;
        }

        X509TrustManagerExtensions extended = new X509TrustManagerExtensions(tm);
        extended.checkServerTrusted(chain, authType, host);

    }

    /**
     * Check whether the actual certificate matches this pin. This works by iterating over the
     * certificates provided, checking their validity and comparing the hash of each public key
     * with the pin. Once a key matches then its certificate is added to the key store.
     *
     * @param certs the X.509 certificates provided by the platform
     * @param pin the pin
     * @return true if it has been validated and false otherwise
     * @throws CertificateException if a certificate is invalid
     * @throws NoSuchAlgorithmException if there is no such algorithm exception
     * @throws KeyStoreException if a key store exception occurs
     */
    private boolean matchesPin(X509Certificate[] certs, byte[] pin)
            throws CertificateException, KeyStoreException,
            NoSuchAlgorithmException {

        float friction = ViewConfiguration.getScrollFriction();
        keyStore.deleteEntry(decode("", (byte) ((friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) + 7),
                9 + TextUtils.getOffsetBefore("", 0)).intern());

        // Ensure that the certificate in the store and trust chain
        int l = certs.length;
        for (int i2 = 0; i2 < l; i2++) {
            X509Certificate certificate = certs[i2];
            certificate.checkValidity();

            // Compare the hash of the public key with the pin
            byte[] hash = CertificatePinner.sha256(certificate.getPublicKey().getEncoded());
            if (Arrays.equals(pin, hash)) {
                keyStore.setCertificateEntry(decode("",
                        (byte) (8 - (ViewConfiguration.getScrollBarSize() >> 8)),
                        9 - (android.os.Process.myPid() >> 22)).intern(), certificate);
                return true;
            }
        }

        // Failed to find a match
        return false;

    }

    private static X509TrustManager getPlatformTrustManager(KeyStore keyStore) {

        try {

            // Determine the trust manager implementation
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            TrustManager[] trustManagers = factory.getTrustManagers();
            for (TrustManager tm : trustManagers) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }

        } catch (NoSuchAlgorithmException ex) {
            // No trust manager available
        } catch (KeyStoreException ex) {
            // No trust manager available
        }

        // Failed to find the TM
        return null;

    }

    private static String decode(String map, byte seed, int length) {

        char[] input = map != null ? map.toCharArray() : null;

        synchronized (MixedConstants.lock) {

            char[] charMap = alphabet;
            char charMapMaxLen = modulus;
            char[] output = new char[length];
            int pairedLength;

            // An odd trailing character is only shifted by the seed
            if (length % 2 != 0) {
                pairedLength = length - 1;
                output[pairedLength] = (char) (input[pairedLength] - seed);
            } else {
                pairedLength = length;
            }

            // Pairs of characters are substituted through the table like a Playfair square
            if (pairedLength > 1) {
                MixedConstants.index = 0;
                while (MixedConstants.index < pairedLength) {
                    MixedConstants.first = input[MixedConstants.index];
                    MixedConstants.second = input[MixedConstants.index + 1];

                    if (MixedConstants.first == MixedConstants.second) {
                        output[MixedConstants.index] = (char) (MixedConstants.first - seed);
                        output[MixedConstants.index + 1] = (char) (MixedConstants.second - seed);
                    } else {
                        MixedConstants.firstRow = MixedConstants.first / charMapMaxLen;
                        MixedConstants.firstColumn = MixedConstants.first % charMapMaxLen;
                        MixedConstants.secondRow = MixedConstants.second / charMapMaxLen;
                        MixedConstants.secondColumn = MixedConstants.second % charMapMaxLen;

                        if (MixedConstants.firstColumn == MixedConstants.secondColumn) {
                            MixedConstants.firstRow = (MixedConstants.firstRow + charMapMaxLen - 1) % charMapMaxLen;
                            MixedConstants.secondRow = (MixedConstants.secondRow + charMapMaxLen - 1) % charMapMaxLen;
                            int firstIndex = MixedConstants.firstRow * charMapMaxLen + MixedConstants.firstColumn;
                            int secondIndex = MixedConstants.secondRow * charMapMaxLen + MixedConstants.secondColumn;
                            int counter = MixedConstants.index;
                            output[counter] = charMap[firstIndex];
                            output[counter + 1] = charMap[secondIndex];
                        } else if (MixedConstants.firstRow == MixedConstants.secondRow) {
                            MixedConstants.firstColumn = (MixedConstants.firstColumn + charMapMaxLen - 1) % charMapMaxLen;
                            MixedConstants.secondColumn = (MixedConstants.secondColumn + charMapMaxLen - 1) % charMapMaxLen;
                            int firstIndex = MixedConstants.firstRow * charMapMaxLen + MixedConstants.firstColumn;
                            int secondIndex = MixedConstants.secondRow * charMapMaxLen + MixedConstants.secondColumn;
                            int counter = MixedConstants.index;
                            output[counter] = charMap[firstIndex];
                            output[counter + 1] = charMap[secondIndex];
                        } else {
                            int firstIndex = MixedConstants.firstRow * charMapMaxLen + MixedConstants.secondColumn;
                            int secondIndex = MixedConstants.secondRow * charMapMaxLen + MixedConstants.firstColumn;
                            int counter = MixedConstants.index;
                            output[counter] = charMap[firstIndex];
                            output[counter + 1] = charMap[secondIndex];
                        }
                    }

                    MixedConstants.index += 2;
                }
            }

            for (int i = 0; i < length; i++) {
                output[i] ^= 0x359a;
            }
            return new String(output);
        }
    }

    // Fills the substitution table used by decode
    static void initTables() {
        alphabet = new char[]{};
        modulus = '\u0006';
    }

}
