/*
 * Exposes card wallet operations of the D1 SDK to JavaScript as a React Native native module, each
 * call settling a Promise. configure must succeed in creating the D1Task first: it decodes an
 * embedded RSA exponent and modulus, builds the task into mD1Task, and then configures it with
 * core and card parameters. activateCard, addCardToWallet, checkStatusCard and login all reach the
 * task through getD1Task, which throws while mD1Task is still null, and turn SDK callbacks into
 * Promise results. SDK failures are serialised to JSON by createJsonError, and activity results
 * are relayed to the task by a listener registered in the constructor.
 */
package com.altavik.googlePay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.GsonBuilder;
import com.galtador.gemalto.d1.ConfigParams;
import com.galtador.gemalto.d1.D1Exception;
import com.galtador.gemalto.d1.D1Params;
import com.galtador.gemalto.d1.D1Task;
import com.galtador.gemalto.d1.card.CardDigitizationState;
import com.galtador.gemalto.d1.card.D1PushWallet;
import com.galtador.gemalto.d1.card.OEMPayType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * One instance holds the bridge context, the configured task and the wallet type used by every
 * push-wallet call.
 */
public class D1PluginGgPay extends ReactContextBaseJavaModule {
    private final ReactApplicationContext mReactApplicationContext;
    /**
     * Null until the private configure builds a task; each later configure call replaces it with a
     * new one.
     */
    private D1Task mD1Task;
    /**
     * Passed to activation, add-to-wallet and status calls, and to the card configuration, so
     * every operation targets the same wallet type.
     */
    OEMPayType wallet=  OEMPayType.GOOGLE_PAY;
    public D1PluginGgPay(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactApplicationContext = reactContext;
        // Registered once per module instance; results arriving before configure has set mD1Task
        // are only logged and dropped by the null check.
        reactContext.addActivityEventListener(new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                super.onActivityResult(activity, requestCode, resultCode, data);
                Log.d("D1PluginGgPay", "onActivityResult received in EventListener");
                if (mD1Task != null) {
                    mD1Task.handleCardResult(requestCode, resultCode, data);
                }
            }
        });
    }

    /**
     * Turns each exception into a map with "message" and "code" and pretty-prints it with Gson. A
     * single exception yields one JSON object, several yield an array, and an empty list yields
     * "[]".
     */
    private String createJsonError(List<D1Exception> exceptions) {
        List<Map<String, Object>> errorMaps = new ArrayList<>();
        for (D1Exception exception : exceptions) {
            Map<String, Object> errorMap = new HashMap<>();
            errorMap.put("message", exception.getLocalizedMessage());
            errorMap.put("code", exception.getErrorCode().getCode());
            errorMaps.add(errorMap);
        }
        // For example, two exceptions produce an array of two objects, while the single-exception
        // case below produces a bare object {"message": ..., "code": ...}.
        if (errorMaps.size() > 1) {
            return new GsonBuilder().setPrettyPrinting().create().toJson(errorMaps);
        }
        if(errorMaps.size() == 1) {
            return new GsonBuilder().setPrettyPrinting().create().toJson(errorMaps.get(0));
        }
        return new GsonBuilder().setPrettyPrinting().create().toJson(errorMaps);
    }

    @NonNull
    private D1Task getD1Task() {
        if (mD1Task != null) {
            return mD1Task;
        }
        throw new IllegalStateException("Need to configure D1 SDK first.");
    }


    @ReactMethod
    public void activateCard(@NonNull String cardId, Promise promise) {
        try {
            D1PushWallet d1PushWallet = getD1Task().getD1PushWallet();
            D1Task.Callback<Void> callback = new D1Task.Callback<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    Log.d("D1PluginGgPay activateCard", unused + "");
                    // The Void argument can only be null, so the Promise resolves with null.
                    promise.resolve(unused);
                }

                @Override
                public void onError(@NonNull D1Exception exception) {
                    Log.e("D1PluginGgPay activateCard error", "Error: " + exception.getMessage());
                    promise.reject("ACTIVATION_FAILED",
                            createJsonError(Collections.singletonList(exception)));
                }
            };
            d1PushWallet.activateDigitalCard(cardId,wallet ,callback);
        } catch (Exception e) {
            Log.e("D1PluginGgPay activateCard Exception", "Unexpected error: " + e.getMessage(), e);
            promise.reject("UNEXPECTED_ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void addCardToWallet(@NonNull String cardId, Promise promise) {
        D1Task.Callback<Object> callback = new D1Task.Callback<Object>() {
            @Override
            public void onSuccess(Object unused) {
                Log.d("D1PluginGgPay add to wallet", unused + "");
                // Resolves with a fixed confirmation string; the SDK's result object is only
                // logged.
                promise.resolve("Card added successfully.");
            }

            @Override
            public void onError(D1Exception d1Exception) {
                promise.reject("ADD_CARD_ERROR", d1Exception.getMessage());
                Log.d("D1PluginGgPay", d1Exception.getMessage());
            }
        };
        try {
            D1PushWallet d1PushWallet = getD1Task().getD1PushWallet();
            d1PushWallet.addDigitalCardToOEM(cardId, wallet,getCurrentActivity(), callback);
        } catch (Exception e) {
            promise.reject("ADD_CARD_ERROR", e.getMessage());
            Log.d("D1PluginGgPay", e.getMessage());
        }

    }


    @ReactMethod
    public void checkStatusCard(@NonNull String cardId, Promise promise) {
        D1PushWallet d1PushWallet;
        try {
            d1PushWallet = getD1Task().getD1PushWallet();
        } catch (IllegalStateException e) {
            promise.reject("CARD_STATUS_ERROR", e.getMessage());
            return;
        }
        D1Task.Callback<CardDigitizationState> callback = new D1Task.Callback<CardDigitizationState>() {
            @Override
            public void onSuccess(@NonNull CardDigitizationState state) {
                Log.d("D1PluginGgPay state", state + "");
                WritableMap result = Arguments.createMap();
                // Three states are mapped to strings of the same name, and every other enum
                // constant is reported as "UNKNOWN", so JavaScript always receives a map with a
                // "status" key.
                switch (state) {
                    case NOT_DIGITIZED:
                        result.putString("status", "NOT_DIGITIZED");
                        break;
                    case PENDING_IDV:
                        result.putString("status", "PENDING_IDV");
                        break;
                    case DIGITIZED:
                        result.putString("status", "DIGITIZED");
                        break;
                    default:
                        result.putString("status", "UNKNOWN");
                        break;
                }
                promise.resolve(result);
            }

            @Override
            public void onError(@NonNull D1Exception e) {
                // Unlike the other methods, this rejection carries a map with "error" and the
                // exception's cause error code, not a JSON string.
                WritableMap errorMap = Arguments.createMap();
                errorMap.putString("error", e.getMessage());
                errorMap.putInt("code", e.getCauseErrorCode());
                promise.reject("CARD_STATUS_ERROR", errorMap);
            }
        };
        d1PushWallet.getCardDigitizationState(cardId,wallet, callback);
    }

    @ReactMethod
    public void configure(@NonNull String coreString, @NotNull String cardString,
                          @NotNull String challengeUrl , Promise promise) {
        try {
            // requireNonNull throws when there is no current activity. That exception, like any
            // thrown synchronously while building the task or its parameters, is caught below and
            // rejected with the code "Error: ".
            configure(mReactApplicationContext, Objects.requireNonNull(getCurrentActivity()),
                    coreString, cardString, challengeUrl, promise);
        } catch (Exception e) {
            promise.reject("Error: ", e.getMessage());
        }
    }

    @ReactMethod
    public void login(@NonNull String issuerTokenString, Promise promise) {
        Log.d("D1PluginGgPay login 1", "login requested");
        // Encodes the token text as UTF-8 before passing it to the SDK; for example, "ab" becomes
        // the two bytes 0x61 0x62.
        byte[] issuerToken = issuerTokenString.getBytes(StandardCharsets.UTF_8);
        login(issuerToken , promise);
    }

    /**
     * Rejects with LOGIN_EXCEPTION when the task is not configured yet, and with the
     * createJsonError JSON when the SDK reports a login failure. It resolves with null on success.
     */
    private void login(@NonNull byte[] issuerToken, Promise promise) {
        D1Task d1Task;
        try {
            d1Task = getD1Task();
        } catch (IllegalStateException e) {
            promise.reject("LOGIN_EXCEPTION", e.getMessage());
            return;
        }
        d1Task.login(issuerToken, new D1Task.Callback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Log.d("D1PluginGgPay login", "" + issuerToken + unused);
                promise.resolve(null);
            }

            @Override
            public void onError(@NonNull D1Exception e) {
                promise.reject("LOGIN_EXCEPTION", createJsonError(Collections.singletonList(e)));
            }
        });

    }

    // Parses text like "{0x01, 0x00, 0x01}" into the corresponding bytes.
    private static byte[] parseHexByteArray(String input) {
        // Strips braces and whitespace, splits on commas, removes "0x" and parses each piece as
        // hex. For example, "{0x0A, 0xff}" becomes "0x0A,0xff", then 10 and 255, and the cast
        // turns 255 into -1. An empty or non-hex piece makes parseInt throw NumberFormatException.
        // A value above 0xff keeps only its low eight bits after the cast.
        String cleaned = input.replaceAll("[{}\\s]", "");
        String[] hexBytes = cleaned.split(",");
        byte[] result = new byte[hexBytes.length];
        for (int i = 0; i < hexBytes.length; i++) {
            String h = hexBytes[i].replace("0x", "");
            result[i] = (byte) (Integer.parseInt(h, 16));
        }
        return result;
    }

    /**
     * Works in a fixed order: exponent, modulus, task construction, parameter building, then the
     * asynchronous configure. A failure in either decode step rejects the Promise with
     * DECODE_ERROR and returns before mD1Task is touched.
     */
    private void configure(@NonNull Context context, @NonNull Activity activity,
                           @NonNull String coreString, @NotNull String cardString, @NotNull String challengeUrl , Promise promise) {
        byte[] rsaExponent;
        byte[] rsaModulus;
        try {
            // The Base64 constant is decoded into text in the comma-separated hex listing format
            // that parseHexByteArray reads.
            byte[] exponentBytes = "ezB4MDEsIDB4MDAsIDB4MDF9".getBytes();
            byte[] decoded = android.util.Base64.decode(exponentBytes, Base64.DEFAULT);
            String exponentStr = new String(decoded, StandardCharsets.UTF_8);

            // Keeps only hex digits, the letter x and commas, so that the text parseHexByteArray
            // receives holds nothing but the comma-separated hex tokens.
            String cleanedExponentStr = exponentStr.replaceAll("[^0-9a-fA-Fx,]", "").trim();
            rsaExponent = parseHexByteArray(cleanedExponentStr);
        } catch (Exception e) {
            promise.reject("DECODE_ERROR", e.toString());
            return;
        }
        try {
            // Uses the same decode, filter and parse steps as the exponent, and reports its errors
            // under the same DECODE_ERROR code.
            byte[] modulusBytes = "ewogICAgICAgICAgICAoYnl0ZSkgMHgwMCwgKGJ5dGUpIDB4ZDMsIChieXRlKSAweDAzLCAoYnl0ZSkgMHg4MCwgKGJ5dGUpIDB4YzUsIChieXRlKSAweGExLCAoYnl0ZSkgMHhjMCwgKGJ5dGUpIDB4ZjcsCiAgICAgICAgICAgIChieXRlKSAweDk0LCAoYnl0ZSkgMHhjMCwgKGJ5dGUpIDB4Y2IsIChieXRlKSAweDA4LCAoYnl0ZSkgMHhkOCwgKGJ5dGUpIDB4YTgsIChieXRlKSAweGEyLCAoYnl0ZSkgMHg3MiwKICAgICAgICAgICAgKGJ5dGUpIDB4ZGUsIChieXRlKSAweGRjLCAoYnl0ZSkgMHgzNywgKGJ5dGUpIDB4ZTcsIChieXRlKSAweDE0LCAoYnl0ZSkgMHhhMCwgKGJ5dGUpIDB4NzgsIChieXRlKSAweGY2LAogICAgICAgICAgICAoYnl0ZSkgMHg0OCwgKGJ5dGUpIDB4ZTYsIChieXRlKSAweDQ0LCAoYnl0ZSkgMHg4OCwgKGJ5dGUpIDB4ODUsIChieXRlKSAweDhlLCAoYnl0ZSkgMHg0MCwgKGJ5dGUpIDB4MzQsCiAgICAgICAgICAgIChieXRlKSAweGRjLCAoYnl0ZSkgMHhhYSwgKGJ5dGUpIDB4OTQsIChieXRlKSAweGRkLCAoYnl0ZSkgMHg2MywgKGJ5dGUpIDB4N2YsIChieXRlKSAweGNhLCAoYnl0ZSkgMHg1MSwKICAgICAgICAgICAgKGJ5dGUpIDB4MjAsIChieXRlKSAweDU2LCAoYnl0ZSkgMHhiZCwgKGJ5dGUpIDB4NzAsIChieXRlKSAweGQ5LCAoYnl0ZSkgMHgwMSwgKGJ5dGUpIDB4NzgsIChieXRlKSAweDU3LAogICAgICAgICAgICAoYnl0ZSkgMHgwYSwgKGJ5dGUpIDB4YzEsIChieXRlKSAweGFmLCAoYnl0ZSkgMHgwYywgKGJ5dGUpIDB4ODMsIChieXRlKSAweDhlLCAoYnl0ZSkgMHg2NiwgKGJ5dGUpIDB4YTMsCiAgICAgICAgICAgIChieXRlKSAweDVmLCAoYnl0ZSkgMHg5MywgKGJ5dGUpIDB4MjQsIChieXRlKSAweDEzLCAoYnl0ZSkgMHg4NSwgKGJ5dGUpIDB4OTAsIChieXRlKSAweDQyLCAoYnl0ZSkgMHg3OCwKICAgICAgICAgICAgKGJ5dGUpIDB4MjYsIChieXRlKSAweGVkLCAoYnl0ZSkgMHg0MywgKGJ5dGUpIDB4YWEsIChieXRlKSAweDA5LCAoYnl0ZSkgMHg2MiwgKGJ5dGUpIDB4NzEsIChieXRlKSAweGJmLAogICAgICAgICAgICAoYnl0ZSkgMHg5OSwgKGJ5dGUpIDB4MjYsIChieXRlKSAweGEzLCAoYnl0ZSkgMHg4ZiwgKGJ5dGUpIDB4NzAsIChieXRlKSAweGJkLCAoYnl0ZSkgMHg1MSwgKGJ5dGUpIDB4NDYsCiAgICAgICAgICAgIChieXRlKSAweGVkLCAoYnl0ZSkgMHhmZCwgKGJ5dGUpIDB4ZmEsIChieXRlKSAweGQxLCAoYnl0ZSkgMHgxZiwgKGJ5dGUpIDB4MjQsIChieXRlKSAweGI3LCAoYnl0ZSkgMHgxMSwKICAgICAgICAgICAgKGJ5dGUpIDB4NmIsIChieXRlKSAweDZhLCAoYnl0ZSkgMHhiOCwgKGJ5dGUpIDB4ZjIsIChieXRlKSAweDgyLCAoYnl0ZSkgMHg1NiwgKGJ5dGUpIDB4NjQsIChieXRlKSAweGRkLAogICAgICAgICAgICAoYnl0ZSkgMHhlYSwgKGJ5dGUpIDB4ZTcsIChieXRlKSAweDU3LCAoYnl0ZSkgMHhjNCwgKGJ5dGUpIDB4YmEsIChieXRlKSAweDlmLCAoYnl0ZSkgMHgxZCwgKGJ5dGUpIDB4ODYsCiAgICAgICAgICAgIChieXRlKSAweGViLCAoYnl0ZSkgMHhhOSwgKGJ5dGUpIDB4ZTMsIChieXRlKSAweDhjLCAoYnl0ZSkgMHhiMiwgKGJ5dGUpIDB4MDMsIChieXRlKSAweDJmLCAoYnl0ZSkgMHhiMiwKICAgICAgICAgICAgKGJ5dGUpIDB4MmMsIChieXRlKSAweGU4LCAoYnl0ZSkgMHg2YywgKGJ5dGUpIDB4ZTgsIChieXRlKSAweGY1LCAoYnl0ZSkgMHgwNywgKGJ5dGUpIDB4MDQsIChieXRlKSAweGEwLAogICAgICAgICAgICAoYnl0ZSkgMHhjMiwgKGJ5dGUpIDB4YWUsIChieXRlKSAweDAwLCAoYnl0ZSkgMHhkMCwgKGJ5dGUpIDB4YTEsIChieXRlKSAweDliLCAoYnl0ZSkgMHhiYiwgKGJ5dGUpIDB4MmQsCiAgICAgICAgICAgIChieXRlKSAweDAyLCAoYnl0ZSkgMHgyNiwgKGJ5dGUpIDB4OGMsIChieXRlKSAweDM0LCAoYnl0ZSkgMHgyMiwgKGJ5dGUpIDB4ZjIsIChieXRlKSAweGM0LCAoYnl0ZSkgMHhmYSwKICAgICAgICAgICAgKGJ5dGUpIDB4ODYsIChieXRlKSAweDE4LCAoYnl0ZSkgMHhkNCwgKGJ5dGUpIDB4ZmUsIChieXRlKSAweDU5LCAoYnl0ZSkgMHgzMywgKGJ5dGUpIDB4YmQsIChieXRlKSAweGVlLAogICAgICAgICAgICAoYnl0ZSkgMHgwNywgKGJ5dGUpIDB4ZDMsIChieXRlKSAweDU0LCAoYnl0ZSkgMHgwNywgKGJ5dGUpIDB4ZTcsIChieXRlKSAweGI5LCAoYnl0ZSkgMHgzYywgKGJ5dGUpIDB4NjIsCiAgICAgICAgICAgIChieXRlKSAweDdjLCAoYnl0ZSkgMHhkYSwgKGJ5dGUpIDB4YjUsIChieXRlKSAweDllLCAoYnl0ZSkgMHgzOCwgKGJ5dGUpIDB4MGUsIChieXRlKSAweDA4LCAoYnl0ZSkgMHgxNCwKICAgICAgICAgICAgKGJ5dGUpIDB4OWIsIChieXRlKSAweGNiLCAoYnl0ZSkgMHhmMiwgKGJ5dGUpIDB4ZjgsIChieXRlKSAweDYzLCAoYnl0ZSkgMHg1NiwgKGJ5dGUpIDB4MjgsIChieXRlKSAweGM2LAogICAgICAgICAgICAoYnl0ZSkgMHg0ZSwgKGJ5dGUpIDB4MzYsIChieXRlKSAweDBhLCAoYnl0ZSkgMHgyYywgKGJ5dGUpIDB4YWYsIChieXRlKSAweGU0LCAoYnl0ZSkgMHhiZSwgKGJ5dGUpIDB4YjIsCiAgICAgICAgICAgIChieXRlKSAweDM0LCAoYnl0ZSkgMHg5MSwgKGJ5dGUpIDB4ZGMsIChieXRlKSAweDE1LCAoYnl0ZSkgMHg3ZiwgKGJ5dGUpIDB4NjksIChieXRlKSAweDljLCAoYnl0ZSkgMHgzNiwKICAgICAgICAgICAgKGJ5dGUpIDB4MDYsIChieXRlKSAweDMwLCAoYnl0ZSkgMHhjMiwgKGJ5dGUpIDB4N2EsIChieXRlKSAweDhjLCAoYnl0ZSkgMHgyMiwgKGJ5dGUpIDB4YTcsIChieXRlKSAweGNhLAogICAgICAgICAgICAoYnl0ZSkgMHhhZCwgKGJ5dGUpIDB4YTYsIChieXRlKSAweDY2LCAoYnl0ZSkgMHg4ZCwgKGJ5dGUpIDB4NTAsIChieXRlKSAweGI3LCAoYnl0ZSkgMHg3NiwgKGJ5dGUpIDB4YzAsCiAgICAgICAgICAgIChieXRlKSAweGY3LCAoYnl0ZSkgMHg5YywgKGJ5dGUpIDB4ODgsIChieXRlKSAweDI4LCAoYnl0ZSkgMHg4YiwgKGJ5dGUpIDB4Y2IsIChieXRlKSAweDJjLCAoYnl0ZSkgMHhhZiwKICAgICAgICAgICAgKGJ5dGUpIDB4NmIsIChieXRlKSAweDAxLCAoYnl0ZSkgMHhjNywgKGJ5dGUpIDB4OWQsIChieXRlKSAweDdlLCAoYnl0ZSkgMHhjYywgKGJ5dGUpIDB4NzIsIChieXRlKSAweDM2LAogICAgICAgICAgICAoYnl0ZSkgMHg0MywgKGJ5dGUpIDB4NmEsIChieXRlKSAweDM2LCAoYnl0ZSkgMHgxOCwgKGJ5dGUpIDB4M2QsIChieXRlKSAweGY3LCAoYnl0ZSkgMHgxNiwgKGJ5dGUpIDB4MTcsCiAgICAgICAgICAgIChieXRlKSAweGM2LCAoYnl0ZSkgMHhkYywgKGJ5dGUpIDB4ZjEsIChieXRlKSAweDBmLCAoYnl0ZSkgMHgxZSwgKGJ5dGUpIDB4MWQsIChieXRlKSAweDUyLCAoYnl0ZSkgMHg4YywKICAgICAgICAgICAgKGJ5dGUpIDB4ODQsIChieXRlKSAweDdkLCAoYnl0ZSkgMHg4YSwgKGJ5dGUpIDB4N2EsIChieXRlKSAweDVjLCAoYnl0ZSkgMHhhOCwgKGJ5dGUpIDB4MWMsIChieXRlKSAweGJiLAogICAgICAgICAgICAoYnl0ZSkgMHg3YywgKGJ5dGUpIDB4YmMsIChieXRlKSAweGM2LCAoYnl0ZSkgMHhmMCwgKGJ5dGUpIDB4NDUsIChieXRlKSAweDg2LCAoYnl0ZSkgMHhhNiwgKGJ5dGUpIDB4MTksCiAgICAgICAgICAgIChieXRlKSAweGY5LCAoYnl0ZSkgMHg0MSwgKGJ5dGUpIDB4YjMsIChieXRlKSAweDNhLCAoYnl0ZSkgMHg3MSwgKGJ5dGUpIDB4NTUsIChieXRlKSAweGYzLCAoYnl0ZSkgMHhkOSwKICAgICAgICAgICAgKGJ5dGUpIDB4MjcKICAgIH0=".getBytes();

            byte[] decoded = android.util.Base64.decode(modulusBytes, android.util.Base64.DEFAULT);
            String modulusStr = new String(decoded, StandardCharsets.UTF_8);

            String cleanedModulusStr = modulusStr.replaceAll("[^0-9a-fA-Fx,]", "").trim();
            rsaModulus = parseHexByteArray(cleanedModulusStr);
        } catch (Exception e) {
            promise.reject("DECODE_ERROR", e.toString());
            return;
        }
        // mD1Task is assigned before the remote configuration finishes. From here on, getD1Task
        // returns this task even if the configure callback later reports an error.
        mD1Task = new D1Task.Builder()
                .setContext(context)
                .setD1ServiceURL("https://client-api.d1.thalescloud.io/")
                .setIssuerID("YOUR_ISSUER_ID")
                .setD1ServiceRSAExponent(rsaExponent)
                .setD1ServiceRSAModulus(rsaModulus)
                .setDigitalCardURL("https://hapi.dbp.thalescloud.io/mg/tpc")
                .build();

        // These builders run outside the try block below, so their exceptions propagate to the
        // public configure and are rejected there with "Error: ".
        D1Params coreConfigParamsConfig = ConfigParams.buildConfigCore(coreString);
        D1Params cardConfigParamsConfig =
                ConfigParams.buildConfigCard(activity, wallet, challengeUrl, cardString);
        D1Task d1Task = mD1Task;

        try {
            d1Task.configure(new D1Task.ConfigCallback<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    promise.resolve(null);
                }

                @Override
                public void onError(@NonNull List<D1Exception> list) {
                    // The SDK can report several exceptions at once, which createJsonError then
                    // serialises as a JSON array.
                    promise.reject("CONFIG_ERROR", createJsonError(list));
                }
            }, coreConfigParamsConfig, cardConfigParamsConfig);
        } catch (Exception e) {
            // Covers exceptions thrown synchronously by configure itself, as opposed to errors
            // delivered through the callback.
            promise.reject("CONFIG_EXCEPTION", e.getMessage());
        }


    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript looks up the module under this name, so changing it breaks every caller on
        // the JavaScript side.
        return "D1PluginGgPay";
    }
}
