/*
 * Runs one encrypted request for a CardSecureRecord and hands the decrypted payload to a callback.
 * fetch fills payloadTemplate with the card id, encrypts it through the shared CryptoSession, puts
 * the ciphertext into bodyTemplate and calls the inherited execute. decodeBytes takes the
 * depResponse field out of the JSON reply and decrypts it with the same session, and Gson maps the
 * plaintext onto PayloadHolder. The URL, body and payload templates are rebuilt from encodedChars
 * by decode when the class loads. The session field is final and is closed when fetch ends, so it
 * is not reopened for a later call.
 */
package util.payment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import util.codec5.BytesConverters;
import util.codec5.ByteEncoder;
import util.codec5.SecureBytes;
import util.codec5.Validator;
import util.codec5.Wipeable;
import util.tls.codec.SyncLock;
import util.crypto2.CryptoSession;
import util.oid.Alias;
import util.secure.keystore.CryptoException;
import util.net.http.ApiRequest;
import util.net.http.CardException2;
import util.net.http.Callback2;

/**
 * Sends an encrypted payload for a card record and decrypts the payload returned in the response.
 */
public class TokenFetcher extends PaymentRequest {

    public TokenFetcher(@NonNull String scope, @NonNull CardSecureRecord cardRecord) {
        super(scope, cardRecord);
        this.record = cardRecord;
    }

    @Override
    protected final ApiRequest.ResultType getResultType() {
        return ApiRequest.ResultType.ENCRYPTED;
    }

    @Override
    protected final String formatPath(CardInfo2 cardRecord) {
        // The cast expects the base class to pass a CardSecureRecord; any other CardInfo2 subtype,
        // such as ServiceConfig, throws ClassCastException here.
        CardSecureRecord record = (CardSecureRecord) cardRecord;
        // pathTemplate takes the issuer id first and the card id second, so their order must match
        // the template's placeholders.
        return String.format(pathTemplate,
                record.getIssuerId(),
                record.getCardId());
    }

    /**
     * Encrypts the request payload, sends it and passes the decrypted result or the error to the
     * callback.
     *
     * @param callback Callback to receive a request result
     */
    @SuppressLint("ObsoleteSdkInt")
    public final void fetch(final Callback2<WipeableBytes> callback) {
        // Declared outside the inner try so the finally block can wipe it; it stays null if an
        // error occurs before decodeBytes returns.
        byte[] token = null;
        try {
            byte[] tokenCryptogram = null;
            try {
                String payload = String.format(
                        payloadTemplate, record.getCardId());
                try {
                    Object[] out = new Object[1];
                    // This call uses a non-zero mask, unlike the static initializer, and its
                    // result goes to encrypt as the second argument together with the last four
                    // digits and the state-reason bytes.
                    decode(53, 16, (char) 22207, out);
                    tokenCryptogram = session.encrypt(
                            payload, ((String) out[0]).intern(), record.getLast4(), record.getStateReasonBytes());
                } catch (CryptoException e) {
                    // Wrapped as CRYPTO_FAILURE so the catch below reports it through
                    // callback.onError instead of letting it escape fetch.
                    throw new CardException2(
                            CardException2.ErrorType.CRYPTO_FAILURE, e);
                }
                request.setBody(String.format(
                        bodyTemplate, ByteEncoder.encode(tokenCryptogram, 2)));
                // The request body must be set before execute, which sends the request configured
                // by the base class.
                util.net.http.SecureBytes response = execute();
                SecureBytes.wipe(tokenCryptogram);
                // The response is copied into a String before its buffer is wiped, because
                // decodeBytes parses text.
                String responseText = new String(response.getData(), StandardCharsets.UTF_8);
                response.wipe();
                token = decodeBytes(responseText);
                // Deserialise the decrypted response
                PayloadHolder tokenHolder = (new GsonBuilder()
                        .registerTypeAdapter(byte[].class, new BytesConverters.ByteArrayConverter())
                        .create()
                        .fromJson(new InputStreamReader(new ByteArrayInputStream(token)), PayloadHolder.class));
                callback.onSuccess(new WipeableBytes(tokenHolder.payload));
            } catch (CardException2 e) {
                // Only CardException2 reaches onError; any other exception leaves fetch after the
                // finally block has run.
                callback.onError(e);
            }
        } finally {
            // Clear the session and wipe the decrypted bytes on every path
            session.close();
            // Runs after onSuccess or onError has returned, so the session is closed and the
            // decrypted bytes are wiped even if the callback throws.
            SecureBytes.wipe(token);
        }
    }

    /**
     * Reads the Base64 encrypted response from its JSON wrapper and decrypts it.
     *
     * @param code JSON response text
     * @return Decrypted response bytes
     * @throws CardException2 Parsing failed or a crypto error occurred during decryption
     */
    private byte[] decodeBytes(String code)
            throws CardException2 {
        // parse checks the reply with DepResponseHolder.isValid, which refuses a missing or empty
        // depResponse, before the text is decoded to bytes for decryption.
        byte[] ascii = ByteEncoder.decode(
                PaymentRequest.parse(code, DepResponseHolder.class).depResponse, 0);
        try {
            return session.decrypt(ascii);
        } catch (CryptoException e) {
            throw new CardException2(
                    CardException2.ErrorType.CRYPTO_FAILURE, e);
        }
    }

    /**
     * Field-code based JSON mapping for the decrypted reply: the field resolved to code 9 fills
     * payload, and wipe clears it once the caller is done.
     */
    public static final class PayloadHolder implements Wipeable {
        byte[] payload;

        @Override
        public final void wipe() {
            SecureBytes.wipe(payload);
        }

        public final void readJson(Gson writer, JsonReader reader,
                                   util.cipher.internal.CodeResolver codeResolver)
                throws IOException {

            reader.beginObject();
            while (reader.hasNext()) {
                // The resolver consumes the field name and maps it to an integer code; unknown
                // names fall through to default.
                int code = codeResolver.read(reader);
                // True when the value is not a JSON null, which decides whether the byte adapter
                // or nextNull consumes it.
                var nextToken = reader.peek() != JsonToken.NULL;

                switch (code) {
                    case 9 -> {
                        if (nextToken) {
                            payload = writer.getAdapter(byte[].class).read(reader);
                        } else {
                            payload = null;
                            // An explicit null must still be consumed so the reader moves to the
                            // next name.
                            reader.nextNull();
                        }
                    }
                    // Values of unrecognised fields are skipped, keeping the reader in step for
                    // the remaining fields.
                    default -> reader.skipValue();
                }
            }
            reader.endObject();
        }

        public final void writeJson(Gson serializer, JsonWriter jsonWriter,
                                    util.cipher.internal.ChangeListener changeListener)
                throws IOException {

            jsonWriter.beginObject();
            // Writes the name for field index 0 before its value; payload is written even when it
            // is null.
            changeListener.write(jsonWriter, 0);
            util.cipher.internal.AdapterResolver.resolveByClass(serializer, byte[].class, payload).write(jsonWriter, payload);
            jsonWriter.endObject();
        }
    }

    /**
     * One session serves both the encrypt in fetch and the decrypt in decodeBytes, so it must stay
     * open until the reply is decrypted.
     */
    private final CryptoSession session = new CryptoSession();

    private final CardSecureRecord record;

    /**
     * Wrapper for the JSON reply; it is valid only when depResponse is present and not empty.
     */
    static final class DepResponseHolder implements Validatable {
        @Alias(name = "depResponse")
        String depResponse;

        @Override
        public final boolean isValid() {
            if (Validator.isEmpty(depResponse)) {
                return false;
            }

            return true;
        }
    }

    /**
     * Source data and key for decode; both are set by initEncodedChars and must be set before any
     * decode call.
     */
    public static char[] encodedChars;
    public static long xorKey;

    private static final String bodyTemplate;
    private static final String payloadTemplate;
    private static final String pathTemplate;
    private static final String reservedText;
    private static final String reservedTag;

    static {
        // Must run first, since every decode below reads encodedChars and xorKey.
        initEncodedChars();
        Object[] out = new Object[1];
        // Each call takes a slice given by offset and length; the slices used here and in fetch
        // are contiguous from offset 0 to 107.
        decode(69, 24, (char) 0, out);
        bodyTemplate = ((String) out[0]).intern();
        Object[] out1 = new Object[1];
        decode(33, 20, (char) 0, out1);
        payloadTemplate = ((String) out1[0]).intern();
        Object[] out2 = new Object[1];
        decode(0, 33, (char) 0, out2);
        pathTemplate = ((String) out2[0]).intern();
        Object[] out3 = new Object[1];
        decode(93, 11, (char) 0, out3);
        reservedText = ((String) out3[0]).intern();
        Object[] out4 = new Object[1];
        decode(104, 3, (char) 0, out4);
        reservedTag = ((String) out4[0]).intern();
    }

    // Each char is XORed with its position times xorKey and with the mask
    private static void decode(int offset, int length, char mask, Object[] out) {
        String result;
        // SyncLock.index is a shared static loop counter, so the whole loop holds the lock to keep
        // concurrent decodes from corrupting it.
        synchronized (SyncLock.lock) {
            char[] chars = new char[length];
            // The counter is reset because a previous decode leaves it at that call's length.
            SyncLock.index = 0;
            while (true) {
                int index = SyncLock.index;
                if (index >= length) {
                    break;
                }
                // index * xorKey is a long, so the XOR is done in long and cast back to char,
                // keeping only the low 16 bits; at index 0 the product is 0 and only the mask
                // changes the char.
                chars[index] = (char) (int) (encodedChars[offset + index] ^ index * xorKey ^ mask);
                index++;
                SyncLock.index = index;
            }
            result = new String(chars);
        }
        // The result is returned through out[0] instead of a return value, and callers read it
        // from there.
        out[0] = result;
    }

    static void initEncodedChars() {
        xorKey = 4783792969338891059L;
        encodedChars = new char[]{'c', '\uab5c', '\u5608', '\u01ea', '\uacb9', '\u5792', '\u0357', '\uae17', '\u59eb',
                '\u04e4', '\uafdb', '\u5b42', '\u064b', '\ub1e7', '\u5ca2', '\u0784', '\ub343', '\u5e0a', '\u09f5',
                '\ub4a8', '\u5f90', '\u0b6c', '\ub603', '\u61e7', '\u0cac', '\ub788', '\u6301', '\u0e44', '\ub9e7',
                '\u64e8', '\u0f8a', '\ubb44', '\u660e', '{', '\uab39', '\u5646', '\u01b9', '\uacee', '\u579c', '\u0353',
                '\uae17', '\u59fc', '\u0482', '\uaf9a', '\u5b13', '\u065e', '\ub1b7', '\u5ce8', '\u07d8', '\ub343',
                '\u5e41', '\u099c', '\ub4b4', '\u56de', '\ufdfc', '\u00a9', '\u574a', '\ufa1a', '\u0123', '\u55ec',
                '\uf8ae', '\u0f4e', '\u521b', '\uf92f', '\u0da1', '\u50b1', '\ue75b', '\u0a1a', '\u512c', '{', '\uab39',
                '\u5646', '\u01b9', '\uacee', '\u579b', '\u0357', '\uae15', '\u59ca', '\u04ae', '\uaf8f', '\u5b44',
                '\u0601', '\ub1e4', '\u5cbe', '\u07df', '\ub30a', '\u5e43', '\u09b4', '\ub4ec', '\u5f8f', '\u0b0d',
                '\ub668', '\u61e8', 'd', '\uab56', '\u5616', '\u01cb', '\uaca9', '\u578c', '\u0342', '\uae0a', '\u59f6',
                '\u04b8', '\uaf9b', 'p', '\uab5a', '\u5608'};
    }
}
