/*
 * Static helpers for a local timestamp with zone offset, for building a TrustManagerFactory from
 * X.509 certificates, and for a null-or-empty string check. The asset and raw-resource overloads
 * open every source as a stream, then delegate to the stream overload. That overload loads all
 * certificates into a fresh in-memory KeyStore and initializes the factory from it.
 */
package com.ralnonex.apisdk;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManagerFactory;

public class TvApiUtils {
    public static String getCurrentDateTime() {
        //2018-03-13T08:15:26.040+07:00
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US);
        return sdf.format(new Date());
    }

    public static TrustManagerFactory getTrustManagerFactory(AssetManager assetManager, List<String> certificatePaths) throws Exception {
        ArrayList<InputStream> inputStreams = new ArrayList<>();
        for (String s : certificatePaths) {
            inputStreams.add(assetManager.open(s));
        }
        return getTrustManagerFactory(inputStreams);
    }

    public static TrustManagerFactory getTrustManagerFactory(Resources resources, List<Integer> certificateRawIds)
            throws Exception {

        ArrayList<InputStream> inputStreams = new ArrayList<>();
        for (Integer certificateRawId : certificateRawIds) {
            inputStreams.add(resources.openRawResource(certificateRawId));
        }
        return getTrustManagerFactory(inputStreams);
    }

    public static TrustManagerFactory getTrustManagerFactory(List<InputStream> sourceList) throws Exception {
        // Load CAs from an InputStream
        // (could be from a resource or ByteArrayInputStream or ...)
        CertificateFactory cf;
        cf = CertificateFactory.getInstance("X509");
        InputStream caInput;
        BufferedInputStream bis;
        Certificate ca;
        // Create a KeyStore containing our trusted CAs
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null arguments creates an empty key store; setCertificateEntry needs an
        // initialized store.
        keyStore.load(null, null);
        for (int i = 0; i < sourceList.size(); i++) {
            caInput = sourceList.get(i);
            bis = new BufferedInputStream(caInput);
            // One stream may hold several concatenated certificates, so reading continues while
            // bytes remain. Aliases have the form ca<i>_<j>, so the second certificate of the
            // first stream becomes ca0_1 and entries from different streams never collide.
            int j = 0;
            while (bis.available() > 0) {
                ca = cf.generateCertificate(bis);
                keyStore.setCertificateEntry("ca" + i + "_" + j++, ca);
            }
            // Closing the buffered wrapper also closes the source stream.
            bis.close();
        }
        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf;
        tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        // The factory is initialized from this key store alone, so its trust managers accept
        // chains anchored in the loaded certificates.
        tmf.init(keyStore);

        return tmf;
    }

    public static boolean isEmpty(String input) {
        // No trimming is done, so a string holding only spaces is not empty.
        return input == null || input.length() == 0;
    }
}
