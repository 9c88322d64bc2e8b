/*
 * Stand-in for a physical chip ID card / passport: a device, not rebuilt. It answers the APDUs the eMRTD readers
 * send (SELECT, READ BINARY, PACE with the CAN, AES secure messaging, chip authentication, active authentication)
 * from an LDS that jmrtd's LDS classes build out of the data given to it (MRZ, CAN, face image, further data
 * groups). Its keys (active authentication, chip authentication, document signer) are made fresh per chip.
 * tag() is the chip lying on the NFC antenna; under Robolectric the test shadow chipcard.ChipIsoDepShadow hands
 * IsoDep.transceive to the chip of the Tag. card() is the chip inserted into a contact card reader.
 */
package chipcard;

import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECParameterSpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import net.sf.scuba.data.Gender;
import net.sf.scuba.tlv.TLVUtil;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.jmrtd.PACEKeySpec;
import org.jmrtd.PassportService;
import org.jmrtd.Util;
import org.jmrtd.lds.CardAccessFile;
import org.jmrtd.lds.ChipAuthenticationInfo;
import org.jmrtd.lds.ChipAuthenticationPublicKeyInfo;
import org.jmrtd.lds.LDSFileUtil;
import org.jmrtd.lds.PACEInfo;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.SecurityInfo;
import org.jmrtd.lds.icao.COMFile;
import org.jmrtd.lds.icao.DG14File;
import org.jmrtd.lds.icao.DG15File;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;
import org.jmrtd.protocol.EACCAProtocol;
import org.jmrtd.protocol.PACEProtocol;

public class ChipCard {
    private static final Map<String, ChipCard> ON_ANTENNA = new ConcurrentHashMap<>();
    private static final String PACE_OID = SecurityInfo.ID_PACE_ECDH_GM_AES_CBC_CMAC_128;
    private static final String CA_OID = SecurityInfo.ID_CA_ECDH_AES_CBC_CMAC_128;
    private static final byte[] APPLET_AID = {(byte) 0xA0, 0, 0, 2, 0x47, 0x10, 1};
    private static final int OK = 0x9000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String can;
    private final Map<Short, byte[]> files = new TreeMap<>();
    private final ECParameterSpec paceParams;
    private final KeyPair aaKeys;
    private final KeyPair caKeys;
    private final boolean activeAuthenticationFails;
    private final byte[] uid = new byte[7];

    private boolean appletSelected;
    private short selected;
    private SecretKey ksEnc;
    private SecretKey ksMac;
    private byte[] ssc = new byte[16];
    private byte[] caSecret;
    private byte[] nonce;
    private ECParameterSpec mappedParams;
    private PublicKey pcdKey;
    private KeyPair piccKeys;

    /** Builds a chip: the MRZ (DG1) and CAN are needed, the face (DG2) and other data groups are optional. */
    public static class Builder {
        private final String mrz;
        private final String can;
        private byte[] face;
        private final Map<Integer, byte[]> dataGroups = new TreeMap<>();
        private boolean activeAuthenticationFails;

        /** @param mrz the MRZ lines (TD1 or TD3), with or without line breaks */
        public Builder(String mrz, String can) {
            this.mrz = mrz;
            this.can = can;
        }

        /** DG2's face image: JPEG, or JPEG 2000 (told apart by its first bytes). */
        public Builder face(byte[] image) {
            this.face = image;
            return this;
        }

        /** Another data group (DG11, DG12, DG13 ...) as its whole encoded file, tag and length included. */
        public Builder dataGroup(int number, byte[] encoded) {
            dataGroups.put(number, encoded);
            return this;
        }

        /** A cloned chip: it lacks the private key of DG15, so its active authentication answers don't verify. */
        public Builder activeAuthenticationFails() {
            this.activeAuthenticationFails = true;
            return this;
        }

        public ChipCard build() {
            try {
                return new ChipCard(this);
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot build the chip's LDS", e);
            }
        }
    }

    private ChipCard(Builder b) throws Exception {
        can = b.can;
        activeAuthenticationFails = b.activeAuthenticationFails;
        paceParams = (ECParameterSpec) PACEInfo.toParameterSpec(PACEInfo.PARAM_ID_ECP_NIST_P256_R1);
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(1024);
        aaKeys = rsa.generateKeyPair();
        KeyPair dsKeys = rsa.generateKeyPair();
        caKeys = ecKeys(paceParams);

        Map<Integer, byte[]> groups = new TreeMap<>(b.dataGroups);
        groups.put(1, new DG1File(new MRZInfo(b.mrz.replaceAll("\\s", ""))).getEncoded());
        if (b.face != null) {
            groups.put(2, faceGroup(b.face));
        }
        PACEInfo paceInfo = new PACEInfo(PACE_OID, 2, PACEInfo.PARAM_ID_ECP_NIST_P256_R1);
        List<SecurityInfo> dg14 = Arrays.asList(paceInfo, new ChipAuthenticationInfo(CA_OID, 1),
                new ChipAuthenticationPublicKeyInfo(caKeys.getPublic()));
        groups.put(14, new DG14File(dg14).getEncoded());
        groups.put(15, new DG15File(aaKeys.getPublic()).getEncoded());

        int[] tags = new int[groups.size()];
        Map<Integer, byte[]> hashes = new TreeMap<>();
        int i = 0;
        for (Map.Entry<Integer, byte[]> group : groups.entrySet()) {
            tags[i++] = LDSFileUtil.lookupTagByDataGroupNumber(group.getKey());
            files.put(LDSFileUtil.lookupFIDByDataGroupNumber(group.getKey()), group.getValue());
            hashes.put(group.getKey(), MessageDigest.getInstance("SHA-256").digest(group.getValue()));
        }
        files.put(PassportService.EF_COM, new COMFile("1.7", "4.0.0", tags).getEncoded());
        files.put(PassportService.EF_SOD,
                new SODFile("SHA-256", "SHA256withRSA", hashes, dsKeys.getPrivate(), signerCertificate(dsKeys))
                        .getEncoded());
        files.put(PassportService.EF_CARD_ACCESS,
                new CardAccessFile(Collections.<SecurityInfo>singletonList(paceInfo)).getEncoded());
        RANDOM.nextBytes(uid);
        uid[0] = 0x04;
        ON_ANTENNA.put(new BigInteger(1, uid).toString(16), this);
    }

    private static byte[] faceGroup(byte[] image) throws Exception {
        boolean jp2 = image.length > 4 && ((image[0] == 0 && image[3] == 0x0C) || (image[0] == (byte) 0xFF
                && image[1] == 0x4F));
        FaceImageInfo info = new FaceImageInfo(Gender.UNSPECIFIED, FaceImageInfo.EyeColor.UNSPECIFIED, 0,
                FaceImageInfo.HAIR_COLOR_UNSPECIFIED, 0, new int[3], new int[3],
                FaceImageInfo.FACE_IMAGE_TYPE_FULL_FRONTAL, FaceImageInfo.IMAGE_COLOR_SPACE_RGB24,
                FaceImageInfo.SOURCE_TYPE_UNSPECIFIED, 0, 0, new FaceImageInfo.FeaturePoint[0], 0, 0,
                new ByteArrayInputStream(image), image.length,
                jp2 ? FaceImageInfo.IMAGE_DATA_TYPE_JPEG2000 : FaceImageInfo.IMAGE_DATA_TYPE_JPEG);
        byte[] built = new DG2File(Collections.singletonList(new FaceInfo(Collections.singletonList(info))))
                .getEncoded();
        // stored as a reader encodes it again after reading, so that its hash in the SOD checks out
        return new DG2File(new ByteArrayInputStream(built)).getEncoded();
    }

    private static X509Certificate signerCertificate(KeyPair keys) throws Exception {
        X500Name name = new X500Name("C=VN, CN=Document Signer");
        long now = System.currentTimeMillis();
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.ONE, new Date(now - 86400000L), new Date(now + 3650 * 86400000L), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
    }

    private static KeyPair ecKeys(AlgorithmParameterSpec params) throws GeneralSecurityException {
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC", Util.getBouncyCastleProvider());
        ec.initialize(params);
        return ec.generateKeyPair();
    }

    /** The chip whose tag this is, while it lies on the antenna. */
    public static ChipCard of(Tag tag) {
        return tag == null ? null : ON_ANTENNA.get(new BigInteger(1, tag.getId()).toString(16));
    }

    /** The chip on the NFC antenna: a tag with NfcA and IsoDep. */
    public Tag tag() {
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x20);
        nfcA.putByteArray("atqa", new byte[] {0x44, 0});
        Bundle isoDep = new Bundle();
        isoDep.putByteArray("histbytes", new byte[0]);
        return Tag.createMockTag(uid, new int[] {TagTechnology.NFC_A, TagTechnology.ISO_DEP},
                new Bundle[] {nfcA, isoDep}, 0L);
    }

    /** Answers one command APDU with its response APDU (data and status word). */
    public synchronized byte[] transceive(byte[] apdu) {
        try {
            if ((apdu[0] & 0x0C) == 0x0C) {
                return secure(apdu);
            }
            int lc = apdu.length > 5 ? apdu[4] & 0xFF : 0;
            int le = apdu.length == 5 ? apdu[4] & 0xFF : apdu.length > 5 + lc ? apdu[5 + lc] & 0xFF : -1;
            return process(apdu[1], apdu[2] & 0xFF, apdu[3] & 0xFF, Arrays.copyOfRange(apdu, 5, 5 + lc), le, false);
        } catch (Exception e) {
            return status(0x6F00);
        }
    }

    private byte[] process(byte ins, int p1, int p2, byte[] data, int le, boolean secured) throws Exception {
        switch (ins) {
            case (byte) 0xA4:
                return select(p1, data);
            case (byte) 0xB0:
                byte[] file = files.get(selected);
                int offset = (p1 << 8) | p2;
                if (file == null || (p1 & 0x80) != 0) {
                    return status(0x6986);
                }
                if (!secured && selected != PassportService.EF_CARD_ACCESS) {
                    return status(0x6982);
                }
                if (offset > file.length) {
                    return status(0x6B00);
                }
                int length = Math.min(le <= 0 ? 256 : le, file.length - offset);
                return response(Arrays.copyOfRange(file, offset, offset + length), OK);
            case 0x22:
                if (p1 == 0xC1) {
                    ksEnc = null;
                    nonce = null;
                }
                return status(OK);
            case (byte) 0x86:
                return secured ? chipAuthentication(data) : pace(data);
            case (byte) 0x88:
                return secured ? activeAuthentication(data) : status(0x6982);
            default:
                return status(0x6D00);
        }
    }

    private byte[] select(int p1, byte[] data) {
        if (p1 == 4) {
            appletSelected = Arrays.equals(data, APPLET_AID);
            return status(appletSelected ? OK : 0x6A82);
        }
        short fid = data.length == 2 ? (short) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF)) : 0x3F00;
        if (fid == 0x3F00) {
            appletSelected = false;
            return status(OK);
        }
        if (!files.containsKey(fid) || (!appletSelected && fid != PassportService.EF_CARD_ACCESS)) {
            return status(0x6A82);
        }
        selected = fid;
        return status(OK);
    }

    /** PACE, generic mapping on ECDH: nonce, mapping, key agreement, mutual authentication tokens. */
    private byte[] pace(byte[] data) throws Exception {
        Map<Integer, byte[]> objects = objects(data);
        if (objects.isEmpty()) {
            nonce = new byte[16];
            RANDOM.nextBytes(nonce);
            SecretKey staticKey = PACEProtocol.deriveStaticPACEKey(PACEKeySpec.createCANKey(can), PACE_OID);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, staticKey, new IvParameterSpec(new byte[16]));
            return authenticationData(0x80, cipher.doFinal(nonce));
        }
        if (nonce == null) {
            return status(0x6985);
        }
        if (objects.containsKey(0x81)) {
            KeyPair mapping = ecKeys(paceParams);
            ECPublicKey pcdMapping =
                    (ECPublicKey) PACEProtocol.decodePublicKeyFromSmartCard(objects.get(0x81), paceParams);
            BigInteger privateKey = ((ECPrivateKey) mapping.getPrivate()).getS();
            mappedParams = PACEProtocol.mapNonceGMWithECDH(nonce,
                    Util.multiply(privateKey, pcdMapping.getW(), paceParams), paceParams);
            return authenticationData(0x82, PACEProtocol.encodePublicKeyForSmartCard(mapping.getPublic()));
        }
        if (objects.containsKey(0x83)) {
            pcdKey = PACEProtocol.decodePublicKeyFromSmartCard(objects.get(0x83), mappedParams);
            piccKeys = ecKeys(mappedParams);
            return authenticationData(0x84, PACEProtocol.encodePublicKeyForSmartCard(piccKeys.getPublic()));
        }
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH", Util.getBouncyCastleProvider());
        agreement.init(piccKeys.getPrivate());
        agreement.doPhase(PACEProtocol.updateParameterSpec(pcdKey, piccKeys.getPrivate()), true);
        byte[] secret = agreement.generateSecret();
        SecretKey mac = Util.deriveKey(secret, "AES", 128, Util.MAC_MODE);
        nonce = null;
        byte[] expected = PACEProtocol.generateAuthenticationToken(PACE_OID, mac, piccKeys.getPublic());
        if (!Arrays.equals(objects.get(0x85), expected)) {
            return status(0x6300);
        }
        startSecureMessaging(secret);
        return authenticationData(0x86, PACEProtocol.generateAuthenticationToken(PACE_OID, mac, pcdKey));
    }

    /** Chip authentication: agreement with the key of DG14; secure messaging restarts with the new keys. */
    private byte[] chipAuthentication(byte[] data) throws Exception {
        byte[] pcdData = objects(data).get(0x80);
        if (pcdData == null) {
            return status(0x6A80);
        }
        PublicKey pcd =
                PACEProtocol.decodePublicKeyFromSmartCard(pcdData, ((ECPublicKey) caKeys.getPublic()).getParams());
        caSecret = EACCAProtocol.computeSharedSecret("ECDH", pcd, caKeys.getPrivate());
        return response(new byte[] {0x7C, 0}, OK);
    }

    /** Active authentication: ISO 9796-2 scheme 1 signature (SHA-1, partial recovery) over the challenge. */
    private byte[] activeAuthentication(byte[] challenge) throws Exception {
        RSAPrivateKey key = (RSAPrivateKey) aaKeys.getPrivate();
        int k = (key.getModulus().bitLength() + 7) / 8;
        byte[] recoverable = new byte[k - 22];
        byte[] digest;
        do {
            // the recoverable part is the chip's free choice: none whose digest ends in 0x34, which a reader
            // could take for the trailer of a SHA-256 signature
            RANDOM.nextBytes(recoverable);
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(recoverable);
            digest = sha1.digest(activeAuthenticationFails ? new byte[challenge.length] : challenge);
        } while (digest[digest.length - 1] == 0x34);
        ByteBuffer message = ByteBuffer.allocate(k).put((byte) 0x6A).put(recoverable).put(digest).put((byte) 0xBC);
        BigInteger signature = new BigInteger(1, message.array()).modPow(key.getPrivateExponent(), key.getModulus());
        return response(Util.i2os(signature, k), OK);
    }

    private void startSecureMessaging(byte[] secret) throws GeneralSecurityException {
        ksEnc = Util.deriveKey(secret, "AES", 128, Util.ENC_MODE);
        ksMac = Util.deriveKey(secret, "AES", 128, Util.MAC_MODE);
        ssc = new byte[16];
    }

    /** Unwraps a command in secure messaging, runs it, and wraps its response. */
    private byte[] secure(byte[] apdu) throws Exception {
        int lc = apdu.length > 5 ? apdu[4] & 0xFF : 0;
        if (ksEnc == null || lc == 0) {
            return status(0x6988);
        }
        Map<Integer, byte[]> objects = objects(Arrays.copyOfRange(apdu, 5, 5 + lc));
        increment();
        ByteArrayOutputStream macData = new ByteArrayOutputStream();
        macData.write(Util.pad(Arrays.copyOf(apdu, 4), 16));
        byte[] cryptogram = objects.get(0x87);
        byte[] le = objects.get(0x97);
        if (cryptogram != null) {
            macData.write(TLVUtil.wrapDO(0x87, cryptogram));
        }
        if (le != null) {
            macData.write(TLVUtil.wrapDO(0x97, le));
        }
        if (!Arrays.equals(objects.get(0x8E), mac(macData.toByteArray()))) {
            ksEnc = null;
            return status(0x6988);
        }
        byte[] data = cryptogram == null ? new byte[0]
                : Util.unpad(aes(Cipher.DECRYPT_MODE, Arrays.copyOfRange(cryptogram, 1, cryptogram.length)));
        int length = le == null ? -1 : new BigInteger(1, le).intValue();
        byte[] plain = process(apdu[1], apdu[2] & 0xFF, apdu[3] & 0xFF, data, length, true);

        increment();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (plain.length > 2) {
            byte[] body = Arrays.copyOf(plain, plain.length - 2);
            out.write(TLVUtil.wrapDO(0x87, concat(new byte[] {1}, aes(Cipher.ENCRYPT_MODE, Util.pad(body, 16)))));
        }
        byte[] sw = Arrays.copyOfRange(plain, plain.length - 2, plain.length);
        out.write(TLVUtil.wrapDO(0x99, sw));
        out.write(TLVUtil.wrapDO(0x8E, mac(out.toByteArray())));
        out.write(sw);
        if (caSecret != null) {
            startSecureMessaging(caSecret);
            caSecret = null;
        }
        return out.toByteArray();
    }

    private byte[] aes(int mode, byte[] data) throws GeneralSecurityException {
        Cipher ecb = Cipher.getInstance("AES/ECB/NoPadding");
        ecb.init(Cipher.ENCRYPT_MODE, ksEnc);
        Cipher cbc = Cipher.getInstance("AES/CBC/NoPadding");
        cbc.init(mode, ksEnc, new IvParameterSpec(ecb.doFinal(ssc)));
        return cbc.doFinal(data);
    }

    private byte[] mac(byte[] data) throws GeneralSecurityException {
        Mac cmac = Mac.getInstance("AESCMAC", Util.getBouncyCastleProvider());
        cmac.init(ksMac);
        return Arrays.copyOf(cmac.doFinal(Util.pad(concat(ssc, data), 16)), 8);
    }

    private void increment() {
        for (int i = ssc.length - 1; i >= 0 && ++ssc[i] == 0; i--) {
            // carry into the next byte
        }
    }

    /** The data objects of a command's data, inside its dynamic authentication data (7C) when it has one. */
    private static Map<Integer, byte[]> objects(byte[] data) {
        Map<Integer, byte[]> objects = new TreeMap<>();
        int i = 0;
        while (i + 1 < data.length) {
            int tag = data[i++] & 0xFF;
            int length = data[i++] & 0xFF;
            if (length == 0x81) {
                length = data[i++] & 0xFF;
            } else if (length == 0x82) {
                length = ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
                i += 2;
            }
            byte[] value = Arrays.copyOfRange(data, i, i + length);
            if (tag == 0x7C) {
                return objects(value);
            }
            objects.put(tag, value);
            i += length;
        }
        return objects;
    }

    private static byte[] authenticationData(int tag, byte[] value) {
        return response(TLVUtil.wrapDO(0x7C, TLVUtil.wrapDO(tag, value)), OK);
    }

    private static byte[] response(byte[] data, int sw) {
        return concat(data, new byte[] {(byte) (sw >> 8), (byte) sw});
    }

    private static byte[] status(int sw) {
        return response(new byte[0], sw);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /** The chip inserted into a contact card reader (javax.smartcardio), for a reader terminal to hand out. */
    public Card card() {
        Card[] card = new Card[1];
        CardChannel channel = new CardChannel() {
            @Override public Card getCard() { return card[0]; }
            @Override public int getChannelNumber() { return 0; }
            @Override public ResponseAPDU transmit(CommandAPDU command) {
                return new ResponseAPDU(transceive(command.getBytes()));
            }
            @Override public int transmit(ByteBuffer command, ByteBuffer response) {
                byte[] bytes = new byte[command.remaining()];
                command.get(bytes);
                byte[] answer = transceive(bytes);
                response.put(answer);
                return answer.length;
            }
            @Override public void close() { }
        };
        card[0] = new Card() {
            // Every chip answers with the same fixed ATR, whereas a real card reports the ATR it
            // sent at power-up.
            @Override public ATR getATR() { return new ATR(new byte[] {0x3B, (byte) 0x80, (byte) 0x80, 1, 1}); }
            @Override public String getProtocol() { return "T=1"; }
            @Override public CardChannel getBasicChannel() { return channel; }
            // Returns the basic channel, numbered 0, instead of opening a new logical channel as
            // javax.smartcardio does, so both share one applet selection and one secure-messaging
            // session.
            @Override public CardChannel openLogicalChannel() { return channel; }
            // Exclusive access is a no-op here, unlike javax.smartcardio's card, which takes
            // exclusive access to the card.
            @Override public void beginExclusive() { }
            @Override public void endExclusive() { }
            // Control commands reach nothing and give an empty answer for any code, whereas a real
            // reader's driver acts on them.
            @Override public byte[] transmitControlCommand(int code, byte[] command) { return new byte[0]; }
            // The reset flag is ignored: each disconnect drops the applet selection and the
            // secure-messaging encryption key, while a real disconnect without reset leaves the
            // card's state as it is.
            @Override public void disconnect(boolean reset) {
                appletSelected = false;
                ksEnc = null;
            }
        };
        return card[0];
    }
}
