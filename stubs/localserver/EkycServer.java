package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the eKYC API server (it can't be had): a JDK HttpServer on 127.0.0.1, port chosen at
 * start, for the endpoints the eKYC API client calls. It checks each request's signature
 * ({@code Authorization: TV key:HMAC-SHA256(method \n path \n X-TV-Timestamp)}) with the key pair it was
 * given and the timestamp against its own clock, and answers in the client's envelope
 * ({@code {"data":...}} / {@code {"errors":[...]}}) from what it was sent: client settings from the
 * settings JSON it was given, images and files stored and given back by id, transactions started and
 * finished, log events kept, face registration/authentication and the verification endpoints answered
 * from the uploaded items it holds (two face images match when their bytes are the same, and the
 * liveness, sanity and tampering checks pass every image it holds: no face or document engine runs
 * here). With encryption on, answers to a request that names a transaction are encrypted
 * for the client (AES-GCM, key: the secret's first 16 characters + the transaction id's first 16).
 */
public class EkycServer {
    private static final long MAX_SKEW_MS = 5 * 60_000;

    private final String accessKey;
    private final String secretKey;
    private final String clientSettingsJson;
    private final HttpServer server;
    private final Gson gson = new Gson();
    /** Milliseconds this server's clock runs ahead of the machine's. */
    public volatile long clockOffsetMs;
    public volatile boolean encryptResponses;
    public final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> transactions = new ConcurrentHashMap<>();
    public final Map<String, List<String>> registeredFaces = new ConcurrentHashMap<>();
    public final List<JsonObject> logEvents = new ArrayList<>();

    /** An uploaded image or file. */
    public static class Upload {
        public final byte[] bytes;
        public final String label;
        public final JsonObject metadata;

        Upload(byte[] bytes, String label, JsonObject metadata) {
            this.bytes = bytes;
            this.label = label;
            this.metadata = metadata;
        }
    }

    /** An error answer. */
    static class ApiException extends Exception {
        final int status;
        final String code;
        final JsonObject detail;

        ApiException(int status, String code, String message, JsonObject detail) {
            super(message);
            this.status = status;
            this.code = code;
            this.detail = detail;
        }
    }

    public EkycServer(String accessKey, String secretKey, String clientSettingsJson) throws IOException {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.clientSettingsJson = clientSettingsJson;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public EkycServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the SDK's endpoint setting points at. */
    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String method = exchange.getRequestMethod(), path = exchange.getRequestURI().getPath();
        String transaction = exchange.getRequestHeaders().getFirst("X-TV-Transaction");
        try {
            checkSignature(method, path, exchange.getRequestHeaders().getFirst("Authorization"),
                    exchange.getRequestHeaders().getFirst("X-TV-Timestamp"));
            if (method.equals("GET") && path.startsWith("/v1/images/")) {
                Upload image = upload(path.substring("/v1/images/".length()));
                send(exchange, 200, "image/jpeg", image.bytes, false);
                return;
            }
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject request = contentType != null && contentType.startsWith("multipart/")
                    ? multipart(body, contentType) : body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject envelope = new JsonObject();
            envelope.add("data", answer(method, path, request));
            byte[] out = envelope.toString().getBytes(StandardCharsets.UTF_8);
            boolean encrypt = encryptResponses && transaction != null && transaction.length() >= 16;
            if (encrypt) {
                JsonObject wrapper = new JsonObject();
                wrapper.addProperty("data", encrypt(out, secretKey.substring(0, 16) + transaction.substring(0, 16)));
                out = wrapper.toString().getBytes(StandardCharsets.UTF_8);
            }
            send(exchange, 200, "application/json", out, encrypt);
        } catch (ApiException e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            if (e.detail != null) error.add("detail", e.detail);
            JsonArray errors = new JsonArray();
            errors.add(error);
            JsonObject envelope = new JsonObject();
            envelope.add("errors", errors);
            send(exchange, e.status, "application/json", envelope.toString().getBytes(StandardCharsets.UTF_8), false);
        } catch (Exception e) {
            send(exchange, 400, "application/json", ("{\"errors\":[{\"code\":\"bad_request\",\"message\":"
                    + gson.toJson(String.valueOf(e)) + "}]}").getBytes(StandardCharsets.UTF_8), false);
        }
    }

    private void send(HttpExchange exchange, int status, String type, byte[] out, boolean encrypted) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (encrypted) exchange.getResponseHeaders().set("X-Tv-Encrypted", "true");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void checkSignature(String method, String path, String authorization, String timestamp) throws Exception {
        if (authorization == null || !authorization.startsWith("TV ") || timestamp == null)
            throw new ApiException(401, "access_denied_exception", "Missing authorization", null);
        String[] keyAndSignature = authorization.substring(3).split(":", 2);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String expected = Base64.getEncoder().encodeToString(
                mac.doFinal((method + "\n" + path + "\n" + timestamp).getBytes(StandardCharsets.UTF_8)));
        if (keyAndSignature.length != 2 || !keyAndSignature[0].equals(accessKey)
                || !MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), keyAndSignature[1].getBytes(StandardCharsets.UTF_8)))
            throw new ApiException(401, "access_denied_exception", "Invalid access key or signature", null);
        long now = System.currentTimeMillis() + clockOffsetMs;
        Date signed = null;
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"}) {
            if (signed == null) signed = new SimpleDateFormat(pattern).parse(timestamp, new ParsePosition(0));
        }
        if (signed == null || Math.abs(now - signed.getTime()) > MAX_SKEW_MS) {
            JsonObject detail = new JsonObject();
            detail.addProperty("server_timestamp", Instant.ofEpochMilli(now).toString());
            throw new ApiException(401, "request_time_too_skewed", "The request time differs too much from the server time", detail);
        }
    }

    private JsonElement answer(String method, String path, JsonObject request) throws Exception {
        if (!method.equals("POST")) throw new ApiException(404, "not_found", method + " " + path, null);
        if (path.startsWith("/v1/transactions/") && path.endsWith("/finish")) {
            String id = path.substring("/v1/transactions/".length(), path.length() - "/finish".length());
            JsonObject transaction = transactions.get(id);
            if (transaction == null) throw new ApiException(404, "transaction_not_found", "No transaction " + id, null);
            if (transaction.has("finished"))
                throw new ApiException(400, "transaction_finished", "Transaction " + id + " is already finished", null);
            transaction.addProperty("finished", true);
            return transaction;
        }
        switch (path) {
            case "/v1/client_settings":
                return JsonParser.parseString(clientSettingsJson);
            case "/v1/images":
            case "/v1/files": {
                byte[] bytes = request.has("file") ? Base64.getDecoder().decode(request.get("file").getAsString())
                        : request.has("base64") ? Base64.getDecoder().decode(request.get("base64").getAsString()) : null;
                if (bytes == null || bytes.length == 0) throw new ApiException(400, "invalid_param", "No file", null);
                JsonElement metadata = request.has("metadata") && request.get("metadata").isJsonPrimitive()
                        ? JsonParser.parseString(request.get("metadata").getAsString()) : request.get("metadata");
                String id = UUID.randomUUID().toString();
                uploads.put(id, new Upload(bytes, string(request, "label"),
                        metadata != null && metadata.isJsonObject() ? metadata.getAsJsonObject() : new JsonObject()));
                JsonObject out = new JsonObject();
                out.addProperty(path.equals("/v1/images") ? "image_id" : "file_id", id);
                return out;
            }
            case "/v1/transactions": {
                JsonObject transaction = new JsonObject();
                transaction.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
                // the transaction belongs to the channel the client names, else to the key's default channel
                String channel = string(request, "channel_name");
                transaction.addProperty("channel_id", channel == null || channel.isEmpty() ? "default" : channel);
                transaction.addProperty("reference_id", string(request, "reference_id"));
                transactions.put(transaction.get("id").getAsString(), transaction);
                return transaction;
            }
            case "/v1/log_events":
                synchronized (logEvents) {
                    logEvents.add(request);
                }
                return new JsonObject();
            case "/v1/face_auth_register": {
                List<String> faces = faceImages(request);
                registeredFaces.put(required(request, "cus_user_id"), faces);
                JsonObject out = new JsonObject();
                out.addProperty("status", "registered");
                return out;
            }
            case "/v1/face_auth": {
                List<String> registered = registeredFaces.get(required(request, "cus_user_id"));
                if (registered == null)
                    throw new ApiException(404, "user_not_registered", "No face registered for " + string(request, "cus_user_id"), null);
                float score = 0;
                for (String face : faceImages(request)) for (String known : registered) score = Math.max(score, similarity(face, known));
                JsonObject check = new JsonObject();
                check.addProperty("result", score >= 0.5f ? "matched" : "unmatched");
                check.addProperty("score", score);
                JsonObject out = new JsonObject();
                out.addProperty("status", "success");
                out.add("auth_check", check);
                return out;
            }
            case "/v1/compare_faces_sync": {
                String id1 = imageId(request, "image1"), id2 = imageId(request, "image2");
                float score = similarity(id1, id2);
                JsonObject compare = new JsonObject();
                compare.addProperty("score", score);
                compare.addProperty("result", score >= 0.5f ? "matched" : "unmatched");
                compare.addProperty("face1_id", id1 + "#0");
                compare.addProperty("face2_id", id2 + "#0");
                JsonArray compares = new JsonArray();
                compares.add(compare);
                JsonObject out = new JsonObject();
                out.add("image1", imageWithFace(id1));
                out.add("image2", imageWithFace(id2));
                out.add("compare_faces", compares);
                return out;
            }
            case "/v1/detect_id_cards_sync": {
                String id = imageId(request, "image");
                JsonObject card = new JsonObject();
                card.addProperty("card_label", required(request, "card_type"));
                card.addProperty("transformed_image_id", id);
                JsonArray cards = new JsonArray();
                cards.add(card);
                JsonObject image = new JsonObject();
                image.addProperty("id", id);
                image.add("cards", cards);
                JsonObject out = new JsonObject();
                out.add("image", image);
                return out;
            }
            case "/v1/read_id_card_info_sync": {
                required(request, "card_type");
                JsonArray info = new JsonArray();
                for (String side : new String[]{"image1", "image2"}) {
                    if (!request.has(side)) continue;
                    for (Map.Entry<String, JsonElement> field : upload(imageId(request, side)).metadata.entrySet()) {
                        JsonObject item = new JsonObject();
                        item.addProperty("field", field.getKey());
                        item.add("value", field.getValue());
                        info.add(item);
                    }
                }
                JsonObject out = new JsonObject();
                out.add("card_information", info);
                return out;
            }
            case "/v1/detect_id_card_tampering_sync": {
                JsonObject tampering = new JsonObject();
                tampering.addProperty("score", 0);
                tampering.addProperty("verdict", "good");
                tampering.add("details", new JsonArray());
                JsonObject out = new JsonObject();
                out.addProperty("image_id", imageId(request, "image"));
                if (request.has("image2")) out.addProperty("image2_id", imageId(request, "image2"));
                out.add("card_tampering", tampering);
                return out;
            }
            case "/v1/verify_face_liveness_sync": {
                JsonArray images = new JsonArray();
                for (String id : faceImages(request, "images")) {
                    JsonObject image = new JsonObject();
                    image.addProperty("id", id);
                    image.addProperty("is_live", true);
                    image.addProperty("score", 1);
                    images.add(image);
                }
                JsonObject out = new JsonObject();
                out.add("images", images);
                out.addProperty("is_live", true);
                out.addProperty("score", 1);
                return out;
            }
            case "/v1/verify_id_card_sanity_sync":
            case "/v1/verify_portrait_sanity_sync": {
                imageId(request, request.has("image1") ? "image1" : "image");
                JsonObject sanity = new JsonObject();
                sanity.addProperty("score", 1);
                sanity.addProperty("verdict", "good");
                JsonObject out = new JsonObject();
                out.add(path.contains("id_card") ? "card_sanity" : "portrait_sanity", sanity);
                return out;
            }
            case "/v1/verify_nfc":
                return verifyNfc(request);
            default:
                throw new ApiException(404, "not_found", "No endpoint " + path, null);
        }
    }

    /**
     * The chip's data checked against its security object: each data group sent (Base64 of the file) is
     * hashed with the SOD's digest algorithm and compared with the hash the SOD holds for it; the face of
     * DG2 is stored as an image.
     */
    private JsonObject verifyNfc(JsonObject request) throws Exception {
        String sodBase64 = string(request, "sod");
        if (sodBase64 == null) throw new ApiException(400, "invalid_parameter_exception", "sod is required", null);
        org.jmrtd.lds.SODFile sod = new org.jmrtd.lds.SODFile(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(sodBase64)));
        Map<Integer, byte[]> hashes = sod.getDataGroupHashes();
        MessageDigest digest = MessageDigest.getInstance(sod.getDigestAlgorithm());
        boolean intact = true;
        int checked = 0;
        for (int dg : new int[]{1, 2, 13, 14, 15}) {
            String file = string(request, "dg" + dg);
            if (file == null) continue;
            checked++;
            intact &= hashes.containsKey(dg) && Arrays.equals(hashes.get(dg), digest.digest(Base64.getDecoder().decode(file)));
        }
        String verdict = intact && checked > 0 ? "good" : "alert";
        JsonObject integrity = new JsonObject();
        integrity.addProperty("verdict", verdict);
        if (!verdict.equals("good")) {
            integrity.addProperty("error_code", "data_integrity_failed");
            integrity.addProperty("error_message", "A data group does not match the security object");
        }
        JsonObject verification = new JsonObject();
        verification.add("integrity_status", integrity);
        verification.addProperty("verdict", verdict);
        verification.addProperty("score", verdict.equals("good") ? 1 : 0);
        JsonObject out = new JsonObject();
        out.add("nfc_verification", verification);
        String dg2 = string(request, "dg2");
        if (dg2 != null) { // the chip's face, kept like an uploaded portrait
            org.jmrtd.lds.icao.DG2File faces = new org.jmrtd.lds.icao.DG2File(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(dg2)));
            byte[] face = faces.getFaceInfos().get(0).getFaceImageInfos().get(0).getImageInputStream().readAllBytes();
            String id = UUID.randomUUID().toString();
            uploads.put(id, new Upload(face, "portrait", new JsonObject()));
            JsonObject image = new JsonObject();
            image.addProperty("id", id);
            out.add("image", image);
        }
        return out;
    }

    /** 1 when the two stored images hold the same bytes, else 0. */
    private float similarity(String id1, String id2) throws ApiException {
        return Arrays.equals(upload(id1).bytes, upload(id2).bytes) ? 1f : 0f;
    }

    private JsonObject imageWithFace(String id) {
        JsonObject face = new JsonObject();
        face.addProperty("id", id + "#0");
        JsonArray faces = new JsonArray();
        faces.add(face);
        JsonObject image = new JsonObject();
        image.addProperty("id", id);
        image.add("faces", faces);
        return image;
    }

    private List<String> faceImages(JsonObject request) throws ApiException {
        return faceImages(request, "faces");
    }

    /** The stored ids of the images listed under name; none, or one not stored, is an error. */
    private List<String> faceImages(JsonObject request, String name) throws ApiException {
        List<String> ids = new ArrayList<>();
        if (request.has(name)) {
            for (JsonElement face : request.getAsJsonArray(name)) ids.add(storedId(face.getAsJsonObject()));
        }
        if (ids.isEmpty()) throw new ApiException(400, "invalid_param", "No " + name, null);
        return ids;
    }

    private String imageId(JsonObject request, String name) throws ApiException {
        if (!request.has(name) || !request.get(name).isJsonObject())
            throw new ApiException(400, "invalid_param", "No " + name, null);
        return storedId(request.getAsJsonObject(name));
    }

    /** The id of a stored image; an image sent inline (base64) is stored first. */
    private String storedId(JsonObject image) throws ApiException {
        if (image.has("base64") && !image.get("base64").isJsonNull()) {
            String id = UUID.randomUUID().toString();
            uploads.put(id, new Upload(Base64.getDecoder().decode(image.get("base64").getAsString()), string(image, "label"), new JsonObject()));
            return id;
        }
        String id = string(image, "id");
        upload(id);
        return id;
    }

    private Upload upload(String id) throws ApiException {
        Upload upload = id == null ? null : uploads.get(id);
        if (upload == null) throw new ApiException(404, "image_not_found", "No image or file " + id, null);
        return upload;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String required(JsonObject object, String name) throws ApiException {
        String value = string(object, name);
        if (value == null || value.isEmpty()) throw new ApiException(400, "invalid_param", name + " is required", null);
        return value;
    }

    /** Form fields as strings, file parts as Base64 of their bytes. */
    private static JsonObject multipart(byte[] body, String contentType) {
        byte[] boundary = ("--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        JsonObject fields = new JsonObject();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) break;
            if (headers.contains("filename=")) fields.addProperty(name.group(1), Base64.getEncoder().encodeToString(content));
            else fields.addProperty(name.group(1), new String(content, StandardCharsets.UTF_8));
            start = next;
        }
        return fields;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Base64 of a random 12-byte IV followed by the AES-GCM cipher text. */
    static String encrypt(byte[] plain, String key) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new GCMParameterSpec(128, iv));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(iv);
        out.write(cipher.doFinal(plain));
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
