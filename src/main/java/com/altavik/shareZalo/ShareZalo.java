/*
 * Sends an image to the Zalo app through a React Native bridge call, along with transaction
 * details read from a JSON string. If Zalo cannot take the share, the Play Store listing for Zalo
 * opens instead.
 */
package com.altavik.shareZalo;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareZalo extends ReactContextBaseJavaModule {
    private  final ReactApplicationContext reactContext;

    // define resource zalo store
    public final static String packageNameZalo= "com.zing.zalo";
    /**
     * The Zalo package name is appended to this prefix to build the store link.
     */
    public  static final String playStore ="https://play.google.com/store/apps/details?id=";

    public ShareZalo(ReactApplicationContext reactContext){
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public  void openZalo(String Data) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Limiting the intent to Zalo's package makes startActivity throw when Zalo is missing,
        // which triggers the store fallback below.
        intent.setPackage(packageNameZalo);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The activity is started from a context that is not an activity, so it needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                JSONObject data = new JSONObject(Data);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(data.getString("imagePath").toString()));
                intent.putExtra("com.zing.zalo.intent.extra.TRANSACTION_ID", data.getString("zaloTransactionId").toString());
                intent.putExtra("com.zing.zalo.intent.extra.TRANSACTION_STATUS", data.getString("transactionStatus").toString());
                intent.putExtra("com.zing.zalo.intent.extra.TRANSACTION_TIME_FINISH", data.getString("requestTime").toString());
            } catch (JSONException e) {
                // If the JSON is invalid or any of the four keys is missing, nothing opens and the
                // caller gets no signal.
                return;
            }

        try {
            reactContext.startActivity(intent);
        } catch (Exception e) {
            // This opens the store listing for com.zing.zalo.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(playStore+packageNameZalo));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reactContext.startActivity(i);
        }
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript finds this module by this name.
        return "ShareZalo";
    }
}
