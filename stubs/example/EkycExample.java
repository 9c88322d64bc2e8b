/*
 * Runs one command of the eKYC example: it builds the client settings from the shipped JSON plus
 * any --set edits, starts the local server with them, points the SDK's API at it and dispatches on
 * the command word. Every SDK call is made synchronous through a CompletableFuture that its
 * callback completes. await handles the plain API calls: it blocks up to 60 seconds and turns an
 * error list into an IllegalStateException, which run catches and prints. awaitInit and waitFor
 * handle init and the facade calls: they poll while running the main looper, because the SDK posts
 * those answers there. Once the server has started, the finally block stops it on every path.
 */
package example;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;

import com.google.gson.Gson;
import com.ralnonex.apisdk.ApiService;
import com.ralnonex.apisdk.TVApi;
import com.ralnonex.apisdk.TVAuthorizationProvider;
import com.ralnonex.apisdk.data.TVApiError;
import com.ralnonex.apisdk.data.TVCallback;
import com.ralnonex.apisdk.data.TVCardInfoResponse;
import com.ralnonex.apisdk.data.TVClientSettings;
import com.ralnonex.apisdk.data.TVCompareFaceResponse;
import com.ralnonex.apisdk.data.TVDetectIDCardsResponse;
import com.ralnonex.apisdk.data.TVFaceAuthRegisterResponse;
import com.ralnonex.apisdk.data.TVFaceAuthResponse;
import com.ralnonex.apisdk.data.TVIdTamperingResponse;
import com.ralnonex.apisdk.data.TVDetectIDCardsRequest;
import com.ralnonex.apisdk.data.TVFaceAuthRequest;
import com.ralnonex.apisdk.data.TVFaceRegistrationRequest;
import com.ralnonex.apisdk.data.TVSyncCardInfoRequest;
import com.ralnonex.apisdk.data.TVSyncFile;
import com.ralnonex.apisdk.data.TVTransaction;
import com.ralnonex.apisdk.data.TVUploadImageResponse;
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK;
import com.ralnonex.tvcoresdk.external.TVCapturingCallBack;
import com.ralnonex.tvcoresdk.external.TVCommonUtils;
import com.ralnonex.tvcoresdk.external.TVDetectionError;
import com.ralnonex.tvcoresdk.external.TVDetectionResult;
import com.ralnonex.tvcoresdk.external.TVInitResult;
import com.ralnonex.tvsdk.TrustVisionSDK;
import com.ralnonex.tvcoresdk.internal.DeviceInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnonex.tvcoresdk.external.TVSDKCallback;

import localserver.EkycServer;

import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The eKYC SDK's example (README): starts the local eKYC server stand-in with its key pair and the
 * settings file the SDK ships, points the SDK's endpoint at it and drives the SDK's public API calls
 * with the command line's input, printing each result or error. Run by ./example.
 * <pre>
 * [--key K] [--secret S] [--skew-ms N] [--encrypt] COMMAND ARGS...
 *   settings | upload IMAGE | download IMAGE | compare IMAGE1 IMAGE2 | detect CARD_TYPE IMAGE
 *   faceauth USER REGISTERED_IMAGE IMAGE | transaction REFERENCE | cardinfo CARD_TYPE FRONT FIELDS_JSON [BACK]
 *   init | uiinit [SETTINGS_JSON] | sdkcompare IMAGE1 IMAGE2   (through the SDK's facade TrustVisionSDK)
 *   fullapi CARD_TYPE FRONT FIELDS_JSON BACK | id CARD_TYPE FRONT [BACK] | qr PICTURE | nfc CODE CHIP_JSON
 *   idcamera CARD_TYPE FRONT [BACK] | selfie FACE | active FRONTAL LEFT RIGHT UP DOWN | flash FAR CLOSE
 *   selfieauth USER FACE [USER FACE]...
 *   (--set NAME=JSON: a client setting the server serves, e.g. --set enable_read_id_card_info=true; a dotted NAME
 *   reaches into objects, e.g. --set sdk_settings.flash_liveness_settings.timeout_settings.total=5)
 * </pre>
 */
public final class EkycExample {
    /**
     * The server is always started with this pair. --key and --secret change only what the client
     * signs with, so other values make the client and the server disagree.
     */
    public static final String ACCESS_KEY = "example-access-key";
    public static final String SECRET_KEY = "example-secret-key-0123456789abcdef";
    /**
     * Used both to print each result and to parse FIELDS_JSON into a map.
     */
    private static final Gson GSON = new Gson();

    /** Runs the main looper's due tasks (set by the host: the SDK posts its answers there). */
    public static Runnable idleMainLooper = () -> {};

    /**
     * Lets await wrap any ApiService method: the lambda receives the callback that await builds
     * and passes it to the call.
     */
    interface Call<T> {
        void run(TVCallback<T> callback) throws Exception;
    }

    /**
     * The chip SDK's commands are tried first. If EmrtdExample.run returns true, nothing below
     * runs, so a command name it accepts is never seen here.
     */
    public static void run(Context context, String[] args, PrintStream out) throws Exception {
        if (EmrtdExample.run((Activity) context, args, out)) return; // the chip ID-card / passport SDK's commands
        String key = ACCESS_KEY, secret = SECRET_KEY;
        int i = 0;
        JsonObject settings;
        // The settings are read before the options are parsed so that --set can edit them. The
        // JSON must hold a "settings" object: if it doesn't, Gson's getAsJsonObject returns null
        // and the first --set fails.
        try (InputStream shipped = context.getAssets().open("default_client_setting.json")) {
            settings = JsonParser.parseString(new String(shipped.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        long skew = 0;
        boolean encrypt = false;
        // Options are parsed while the arguments start with "--", and i is left on the command
        // word. An unknown "--x" is passed over silently. An option that needs a value but comes
        // last throws ArrayIndexOutOfBoundsException.
        for (; i < args.length && args[i].startsWith("--"); i++) {
            if (args[i].equals("--key")) key = args[++i];
            else if (args[i].equals("--secret")) secret = args[++i];
            else if (args[i].equals("--skew-ms")) skew = Long.parseLong(args[++i]);
            else if (args[i].equals("--encrypt")) encrypt = true;
            else if (args[i].equals("--set")) { // NAME=JSON: a client setting the server serves (a.b.c: c in b in a)
                // The limit of 2 keeps any '=' inside the JSON value. For example,
                // "a.b={\"x\":\"=\"}" splits into the name "a.b" and the whole object. An argument
                // with no '=' has no set[1], so it throws.
                String[] set = args[++i].split("=", 2);
                JsonObject parent = settings.getAsJsonObject("settings");
                String[] path = set[0].split("\\.");
                // Walks every name but the last and creates the objects that are missing. For
                // "sdk_settings.flash_liveness_settings.timeout_settings.total=5" it steps through
                // three objects and then puts total=5 into timeout_settings. A step that exists
                // but is not an object throws ClassCastException.
                for (int p = 0; p < path.length - 1; p++) {
                    if (!parent.has(path[p])) parent.add(path[p], new JsonObject());
                    parent = parent.getAsJsonObject(path[p]);
                }
                // JsonObject.add replaces a member of the same name, so a later --set for the same
                // NAME wins.
                parent.add(path[path.length - 1], JsonParser.parseString(set[1]));
            }
        }
        // The server is started only after every --set edit, so it serves the edited settings.
        EkycServer server = new EkycServer(ACCESS_KEY, SECRET_KEY, settings.toString()).start();
        server.clockOffsetMs = skew;
        server.encryptResponses = encrypt;
        // A final copy of the command's index, needed because the lambdas below read it.
        final int c = i;
        out.println("local eKYC server: " + server.endpoint());
        try {
            // a device has an ANDROID_ID and a name, which Robolectric leaves unset; the SDK's init reads them
            if (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) == null)
                Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
            if (Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME) == null)
                Settings.Global.putString(context.getContentResolver(), Settings.Global.DEVICE_NAME, "example-device");
            // The device id must be set before TVApi.init, which is handed this same
            // DeviceInfo.INSTANCE.
            DeviceInfo.INSTANCE.setThisDeviceId(TVCommonUtils.INSTANCE.getDeviceId(context));
            TVApi.init(server.endpoint(), DeviceInfo.INSTANCE, new TVAuthorizationProvider(key, secret));
            ApiService api = TVApi.getInstance();
            // With no command word, the client settings are fetched.
            String command = args.length > c ? args[c] : "settings";
            switch (command) {
                case "init": // full mode against the local server: settings fetched and cached
                    initSdk(context, server.endpoint(), key, secret, out);
                    break;
                case "uiinit": { // UI-only mode from a settings JSON (the shipped settings by default)
                    String json;
                    try (InputStream shipped = context.getAssets().open("default_client_setting.json")) {
                        // The shipped asset is opened even when a file is given, but it is read
                        // only when no SETTINGS_JSON argument follows.
                        json = args.length > c + 1 ? new String(Files.readAllBytes(Paths.get(args[c + 1])), StandardCharsets.UTF_8)
                                : new String(shipped.readAllBytes(), StandardCharsets.UTF_8);
                    }
                    // Unlike initSdk, an error here is only printed; it does not stop the command.
                    awaitInit("ui-only init", out, l -> TrustVisionSDK.INSTANCE.init(context, json, "vi", l));
                    break;
                }
                case "sdkcompare": { // facade init, then the facade's headless face matching
                    initSdk(context, server.endpoint(), key, secret, out);
                    // Both portraits go through the API first, because faceMatching takes the
                    // image ids, not the bytes.
                    String first = upload(TVApi.getInstance(), args[c + 1], "portrait", null, out);
                    String second = upload(TVApi.getInstance(), args[c + 2], "portrait", null, out);
                    // Whichever of the three callbacks runs first completes the future. A cancel
                    // gives the string "canceled".
                    CompletableFuture<Object> result = new CompletableFuture<>();
                    TrustVisionSDK.INSTANCE.faceMatching(first, second, new TVCapturingCallBack() {
                        @Override
                        public void onSuccess(TVDetectionResult detection) {
                            result.complete(detection.getFaceCompareResult());
                        }

                        @Override
                        public void onError(TVDetectionError error) {
                            result.complete(error);
                        }

                        @Override
                        public void onCanceled() {
                            result.complete("canceled");
                        }
                    });
                    // waitFor is used here rather than await, because the facade answers on the
                    // main looper, which waitFor keeps running.
                    out.println("face matching: " + GSON.toJson(waitFor(result)));
                    break;
                }
                case "settings":
                    EkycExample.<TVClientSettings>await("client settings", out, api::getClientSettings);
                    break;
                case "upload":
                    upload(api, args[c + 1], "portrait", null, out);
                    break;
                case "download": {
                    String id = upload(api, args[c + 1], "portrait", null, out);
                    // Uses the id from the upload just made. decodeByteArray returns null for
                    // bytes that are not an image, and that case is printed instead of failing.
                    byte[] bytes = EkycExample.<byte[]>await("download", out, cb -> api.downloadImage(id, cb));
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    out.println("bitmap: " + (bitmap == null ? "not an image" : bitmap.getWidth() + "x" + bitmap.getHeight()));
                    break;
                }
                case "compare": {
                    TVSyncFile first = TVSyncFile.createById(upload(api, args[c + 1], "portrait", null, out));
                    TVSyncFile second = TVSyncFile.createById(upload(api, args[c + 2], "portrait", null, out));
                    EkycExample.<TVCompareFaceResponse>await("compare faces", out, cb -> api.syncCompareFaces(first, second, cb));
                    break;
                }
                case "detect": {
                    // The card type is used both as the upload's label and as the detect request's
                    // type.
                    TVSyncFile image = TVSyncFile.createById(upload(api, args[c + 2], args[c + 1], null, out));
                    EkycExample.<TVDetectIDCardsResponse>await("detect id cards", out, cb -> api.detectIdCards(new TVDetectIDCardsRequest(args[c + 1], image), cb));
                    break;
                }
                case "faceauth": {
                    String user = args[c + 1];
                    // Registers the user with one portrait and then authenticates with a second
                    // one. Both requests pass the same "passive" and "portrait" values.
                    List<TVSyncFile> registered = Collections.singletonList(TVSyncFile.createById(upload(api, args[c + 2], "portrait", null, out)));
                    EkycExample.<TVFaceAuthRegisterResponse>await("face auth register", out, cb -> api.faceAuthRegister(new TVFaceRegistrationRequest(user, registered, null, null, "passive", "portrait"), cb));
                    List<TVSyncFile> faces = Collections.singletonList(TVSyncFile.createById(upload(api, args[c + 3], "portrait", null, out)));
                    EkycExample.<TVFaceAuthResponse>await("face auth", out, cb -> api.faceAuth(new TVFaceAuthRequest(user, faces, null, null, "passive", "portrait"), cb));
                    break;
                }
                case "transaction": {
                    TVTransaction started = EkycExample.<TVTransaction>await("start transaction", out, cb -> api.startTransaction(args[c + 1], "example", null, cb));
                    // The id from the start answer is set on TVApi before the end call is made
                    // with that same id.
                    TVApi.setTransactionId(started.getId());
                    EkycExample.<TVTransaction>await("end transaction", out, cb -> api.endTransaction(started.getId(), cb));
                    break;
                }
                case "cardinfo": {
                    String cardType = args[c + 1];
                    TVSyncCardInfoRequest request = new TVSyncCardInfoRequest();
                    request.setCardType(cardType);
                    // The FIELDS_JSON object is sent as the metadata of the front image's upload.
                    Map<String, String> fields = GSON.fromJson(args[c + 3], HashMap.class);
                    request.setImage1(TVSyncFile.createByIdAndLabel(upload(api, args[c + 2], cardType + "_front", fields, out), cardType + "_front"));
                    // The back image is optional: it is used only when an argument follows
                    // FIELDS_JSON, and otherwise image2 stays unset for both calls below.
                    if (args.length > c + 4) request.setImage2(TVSyncFile.createByIdAndLabel(upload(api, args[c + 4], cardType + "_back", null, out), cardType + "_back"));
                    EkycExample.<TVCardInfoResponse>await("read id card info", out, cb -> api.syncReadIdCardInfo(request, false, cb));
                    // The tampering check reuses the request's images, so the images are not
                    // uploaded again.
                    EkycExample.<TVIdTamperingResponse>await("detect id card tampering", out, cb -> api.syncDetectIdTampering(request.getImage1(), request.getImage2(), cardType, null, null, cb));
                    break;
                }
                case "fullapi": { // facade init, card pictures uploaded, the facade's startFullApi (tampering, then card info)
                    initSdk(context, server.endpoint(), key, secret, out);
                    String cardType = args[c + 1];
                    // Unlike cardinfo, BACK is required here: args[c + 4] is read without a length
                    // check.
                    String front = upload(TVApi.getInstance(), args[c + 2], cardType + "_front", GSON.fromJson(args[c + 3], HashMap.class), out);
                    String back = upload(TVApi.getInstance(), args[c + 4], cardType + "_back", null, out);
                    CompletableFuture<Object> result = new CompletableFuture<>();
                    TrustVisionSDK.INSTANCE.startFullApi(cardType, front, back, null, null, null, new TVSDKCallback<TVDetectionResult>() {
                        @Override
                        public void onSuccess(TVDetectionResult detection) {
                            result.complete(detection);
                        }

                        @Override
                        public void onError(TVDetectionError error) {
                            result.complete(error);
                        }
                    });
                    // print shows the result's fields, or the error when the future got a
                    // TVDetectionError.
                    print("full api", waitFor(result), out);
                    break;
                }
                case "id":
                case "idcamera":
                case "qr":
                case "nfc":
                case "selfie":
                case "active":
                case "flash":
                // Every screen command runs the facade's init, then hands the arguments after the
                // command word to EkycScreens.
                case "selfieauth": // the SDK's screens (EkycScreens)
                    initSdk(context, server.endpoint(), key, secret, out);
                    EkycScreens.INSTANCE.run((Activity) context, command, Arrays.copyOfRange(args, c + 1, args.length), out);
                    break;
                default:
                    // An unknown command is only printed; the finally block still stops the
                    // server.
                    out.println("unknown command " + command);
            }
        } catch (IllegalStateException stopped) {
            out.println("stopped: " + stopped.getMessage());
        } finally {
            server.stop();
        }
    }

    /** Prints the results a capture gave (the parts that carry no pictures), or its error. */
    static void print(String what, Object answer, PrintStream out) {
        // Anything that is not a TVDetectionResult, such as a TVDetectionError or waitFor's "no
        // answer" string, is printed as an error.
        if (!(answer instanceof TVDetectionResult)) {
            out.println(what + " error: " + GSON.toJson(answer));
            return;
        }
        TVDetectionResult detection = (TVDetectionResult) answer;
        // LinkedHashMap keeps the fields in the order they are put. Parts that hold pictures are
        // added only when present, while the three results are always put.
        Map<String, Object> parts = new LinkedHashMap<>();
        if (detection.getFrontCardImage() != null) parts.put("frontImageId", detection.getFrontCardImage().getImageId());
        if (detection.getBackCardImage() != null) parts.put("backImageId", detection.getBackCardImage().getImageId());
        if (detection.getCardType() != null) parts.put("cardType", detection.getCardType().getCardId());
        parts.put("idSanityResult", detection.getIdSanityResult());
        parts.put("idTamperingResult", detection.getIdTamperingResult());
        parts.put("cardInfoResult", detection.getCardInfoResult());
        // Only the first QR image's metadata is printed; an empty image list would throw here.
        if (detection.getFrontIdQr() != null) parts.put("frontIdQr", detection.getFrontIdQr().getImages().get(0).getMetadata());
        if (detection.getNfcInfoResult() != null) parts.put("nfcVerification", detection.getNfcInfoResult().getVerificationResult());
        out.println(what + ": " + GSON.toJson(parts));
    }

    static void initSdk(Context context, String endpoint, String key, String secret, PrintStream out) throws Exception {
        // Only a TVDetectionError stops the command. A timeout gives waitFor's "no answer" string,
        // which does not stop it.
        Object answer = awaitInit("init", out, l -> TrustVisionSDK.INSTANCE.init((Activity) context, endpoint, key, secret, l));
        if (answer instanceof TVDetectionError) throw new IllegalStateException("init failed");
    }

    /**
     * Mirrors Call for the SDK's inits, which answer through a TVInitializeListener instead of a
     * TVCallback.
     */
    interface Init {
        void run(BaseTrustVisionSDK.TVInitializeListener listener) throws Exception;
    }

    /** Runs one of the SDK's inits, prints what its listener got (a TVInitResult or a TVDetectionError). */
    private static Object awaitInit(String what, PrintStream out, Init init) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        // The overload without arguments leaves the future open. Only a TVInitResult or an error
        // completes it, so an init that calls only that overload makes waitFor run to its
        // deadline.
        init.run(new BaseTrustVisionSDK.TVInitializeListener() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitSuccess(TVInitResult initResult) {
                result.complete(initResult);
            }

            @Override
            public void onInitError(TVDetectionError error) {
                result.complete(error);
            }
        });
        Object answer = waitFor(result);
        out.println(what + (answer instanceof TVDetectionError ? " error: " : ": ") + GSON.toJson(answer));
        return answer;
    }

    /** Waits for an answer the SDK posts on the main looper, running that looper meanwhile. */
    static Object waitFor(CompletableFuture<Object> result) throws Exception {
        // Gives 60 seconds, running the main looper and then sleeping 10 ms on each pass, so
        // answers posted there can complete the future.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!result.isDone() && System.currentTimeMillis() < deadline) {
            idleMainLooper.run();
            Thread.sleep(10);
        }
        // getNow gives the answer if the future is done, and "no answer" otherwise.
        return result.getNow("no answer");
    }

    private static String upload(ApiService api, String file, String label, Map<String, String> metadata, PrintStream out) throws Exception {
        // Reads the whole file into memory and returns the image id the server assigned, which
        // later calls refer to.
        byte[] bytes = Files.readAllBytes(Paths.get(file));
        TVUploadImageResponse uploaded = EkycExample.<TVUploadImageResponse>await("upload " + file, out, cb -> api.uploadImage(bytes, label, metadata, cb));
        return uploaded.getImageId();
    }

    /** Runs one API call, prints its result or errors; errors stop the command. */
    @SuppressWarnings("unchecked")
    private static <T> T await(String what, PrintStream out, Call<T> call) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        call.run(new TVCallback<T>() {
            @Override
            public void onSuccess(T data) {
                result.complete(data);
            }

            @Override
            public void onError(List<TVApiError> errors) {
                result.complete(errors);
            }
        });
        // This blocks without running the main looper. A timeout throws TimeoutException, which
        // run's catch does not handle.
        Object value = result.get(60, TimeUnit.SECONDS);
        // A success is told from an error by its type: onError completes the future with the List
        // of errors.
        if (value instanceof List) {
            out.println(what + " error: " + GSON.toJson(value));
            throw new IllegalStateException(what + " failed");
        }
        // Byte arrays, as download returns, are printed as their length rather than as JSON.
        out.println(what + ": " + (value instanceof byte[] ? ((byte[]) value).length + " bytes" : GSON.toJson(value)));
        return (T) value;
    }
}
