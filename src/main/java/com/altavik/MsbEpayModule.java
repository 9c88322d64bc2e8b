/*
 * Exposes a React Native module whose JavaScript-callable methods open the system NFC settings
 * screen, build SDK options from client credentials and a raw JSON resource, and start an NFC card
 * check. initialize must run before startCheckNfc, because the check reads the sdkOption field
 * that initialize stores; before that the field is null. Check outcomes arrive through SDK
 * callbacks, which switch to the current activity's UI thread and resolve the caller's promise
 * with a map.
 */
package com.altavik;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvano.emrtdsdk.EmrtdSDK;
import com.ralvano.emrtdsdk.EmrtdSDKOptions;
import com.ralvano.emrtdsdk.LanguageEnum;
import com.ralvano.emrtdsdk.NFCMode;
import com.ralvano.emrtdsdk.base.models.BaseRequestData;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MsbEpayModule extends ReactContextBaseJavaModule{

    /**
     * May be null, since the constructor accepts a nullable context; only initialize checks for
     * that.
     */
    private final ReactApplicationContext reactContext;
    /**
     * Null until initialize runs, and replaced on every later initialize call.
     */
    private EmrtdSDKOptions sdkOption;
    /**
     * Holds the raw resource text with its line breaks removed, ready to pass into the SDK
     * options.
     */
    private String jsonString;

    public MsbEpayModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * Reads the resource line by line and joins the lines with no separator. JSON treats newlines
     * only as whitespace, so the joined text parses the same. If reading fails, the stack trace is
     * printed and whatever was read so far is still stored, so jsonString can end up partial or
     * empty.
     */
    private void readJSONFromRaw(Context context, int resourceId) {
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            // Read each line and append it to the StringBuilder
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            // Close the input stream
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Store the concatenated lines
        this.jsonString =  stringBuilder.toString();
    }

    @Override
    @NonNull
    public String getName() {
        // JavaScript looks the module up under this exact string in NativeModules, so renaming it
        // breaks callers.
        return "MsbEpayModule";
    }

    @ReactMethod
    public void gotoSettingNfc() {
        Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);

        // Android requires NEW_TASK when an activity is started from a non-activity context such
        // as this application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NO_HISTORY drops the settings screen from the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        // On a device with no NFC settings screen nothing resolves, so the call does nothing
        // instead of throwing ActivityNotFoundException; JavaScript gets no result either way.
        if (intent.resolveActivity(reactContext.getPackageManager()) != null) {
            reactContext.startActivity(intent);
        }
    }

    @ReactMethod
    public void initialize(String clientId, String clientSecret, final Promise promise) {

        if (this.reactContext != null) {
            LanguageEnum languageEnum = LanguageEnum.VI;
            // The configuration resource is reread on every initialize call, so its current
            // contents are always used.
            this.readJSONFromRaw(this.reactContext, R.raw.config_ui_emrtd);
            Boolean init = true;
            this.sdkOption = new EmrtdSDKOptions(this.reactContext, languageEnum, clientId, clientSecret, "MSB", init, this.jsonString,null);
            // Resolves true once the options object is built; no credential check happens here.
            promise.resolve(init);
        } else {
            promise.reject("CONTEXT_ERROR", "React context is null");
        }

    }

    /**
     * Both callback outcomes resolve the promise with a map; callback failures are not rejected, so
     * the caller must inspect the result's fields. An exception while starting the check rejects.
     */
    @ReactMethod
    public void startCheckNfc(final Promise promise) {
        try {
            // If there is no current activity, getApplication throws a NullPointerException, which
            // the catch below turns into a rejection.
            EmrtdSDK sdk = EmrtdSDK.Companion.getClient(this.getCurrentActivity().getApplication(), this.sdkOption);
            sdk.startCheckCard( new EmrtdSDK.CheckCardConfig(null, null, true, true, NFCMode.DEVICE, false, true, false),
                new EmrtdSDK.EmrtdStartCheckCardCallback() {
                    @Override
                    public void onCompleted() {
                        // Only logs, so the promise is settled by onSuccess or onFailure alone.
                        Log.d("onCompleted", "This is a debug onCompleted");
                    }

                    @Override
                    public void onFailure(final int code, @NonNull final String message) {
                        Log.d("onFailure epay", message);
                        MsbEpayModule.this.getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                            public void run() {
                                WritableMap responseMap = new WritableNativeMap();
                                Gson gson = new Gson();
                                // The numeric code is sent as a decimal string, for example 12
                                // becomes "12". A failure map has only code and message, with no
                                // header or body key, which lets JavaScript tell it apart from a
                                // success.
                                responseMap.putString("code", String.format("%d", code));
                                responseMap.putString("message", message);
                                promise.resolve(responseMap);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(@NonNull final BaseRequestData baseRequestData) {
                        Log.d("onSuccess: ", baseRequestData.getHeader().toString());
                        MsbEpayModule.this.getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Builds a nested result shaped as {header: {Device_ID,
                                // Device_Name}, body: {requestSession, encryptedData,
                                // requestTimestamp, requestRound}}, with each value copied as a
                                // string.
                                WritableMap responseMap = new WritableNativeMap();
                                WritableMap responseHeader = new WritableNativeMap();
                                WritableMap responseBody = new WritableNativeMap();
                                
                                responseBody.putString("requestSession", baseRequestData.getBody().getRequestSession());
                                responseBody.putString("encryptedData", baseRequestData.getBody().getEncryptedData());
                                responseBody.putString("requestTimestamp", baseRequestData.getBody().getRequestTimestamp());
                                responseBody.putString("requestRound", baseRequestData.getBody().getRequestRound());
                                
                                responseHeader.putString("Device_ID", baseRequestData.getHeader().getDeviceId());
                                responseHeader.putString("Device_Name", baseRequestData.getHeader().getDeviceName());
                                
                                responseMap.putMap("header", responseHeader);
                                responseMap.putMap("body", responseBody);
                                promise.resolve(responseMap);
                            }
                        });
                    }
                });
        } catch (Exception e) {
            // Rejects only when the check fails to start; failures reported later through the
            // callback resolve instead.
            promise.reject("START_CHECK_NFC_ERROR", e.getMessage());
            Log.d("Exception error epay", e.getMessage());
            e.printStackTrace();
            this.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }
}
