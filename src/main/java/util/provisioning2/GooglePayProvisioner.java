/*
 * Wraps a TapAndPayClient behind one shared instance, turning its Task results and activity
 * results into TPCSDKListener callbacks with TPCSDKException error types. createWallet, tokenize
 * and pushTokenize start a TapAndPay activity with request codes 1, 3 and 2, and store the
 * callback and card in fields. The host must pass the result to onActivityResult, which routes it
 * back to that stored callback. After a successful tokenize, fetchTokens asks the
 * ProvisioningProxy for the issuer's tokens, and checkTokenStatuses queries them one by one on a
 * HandlerThread until one answers. setClient, and setTokenSource for tokenize, must be called
 * first, since both fields are used without null checks.
 */
package util.provisioning2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tapandpay.issuer.UserAddress;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKDataChangedListener;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.GetTokenInput;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import util.card.scheme.SchemeMapper;
import util.cipher.CipherFlags;

public class GooglePayProvisioner {
    // Tables used by decode()
    private static int innerUpdateToken;
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static GooglePayProvisioner instance;
    /**
     * Base offset that decode adds to its index argument. Set by initData.
     */
    private static int updateToken;
    /**
     * Offset that decode adds to its length and to table entries. Set by initData.
     */
    private static int tapTokenize;
    /**
     * Table that decode reads when it is non-null. Otherwise decode falls back to tokenForm.
     */
    private static byte[] moveTask;
    private static short[] tokenForm;
    // Bookkeeping counters updated throughout the class
    private static int sequence = 1;
    /**
     * Holds the interned string that decode produces in the static initializer.
     */
    private static String FIngerprint;
    /**
     * Together with sequence, these counters stay in 0..127 because every update takes the result
     * % 128. sequence starts at 1 and counter at 0.
     */
    private static int counter = 0;
    /**
     * Set by setClient. Every request method dereferences it directly.
     */
    private TapAndPayClient tapAndPayClient;
    /**
     * SDK-side listener that notifyDataChanged calls. unregisterDataChangedListener clears it.
     */
    private TPCSDKDataChangedListener dataChangedCallback;
    /**
     * Supplies the issuer's token list. Only fetchTokens reads it.
     */
    private ProvisioningProxy tokenSource;
    /**
     * The TapAndPay listener registered with the client. It is kept so it can be removed on
     * re-registration or on unregister.
     */
    private TapAndPay.DataChangedListener dataChangedListener;
    /**
     * Created anew by each checkTokenStatuses call that has tokens. It drives the token-by-token
     * status walk.
     */
    private Handler handler;
    /**
     * Card from the latest tokenize, pushTokenize or fetchTokens call. onActivityResult reuses it
     * after request code 3.
     */
    private CardInfo cardInfo;
    /**
     * Raw-typed callback from the latest launch. onActivityResult reports to it, so only one
     * launched request can be pending at a time.
     */
    private TPCSDKListener callback;
    private HandlerThread handlerThread;
    private Activity activity;

    static {
        // Must run before decode, which reads the tables that initData assigns.
        initData();
        // The decoded result is interned, and its arguments are computed from constants combined
        // with platform calls.
        FIngerprint = decode((ViewConfiguration.getKeyRepeatDelay() >> 16) + 1863628019,
                (short) (48 - TextUtils.lastIndexOf("", '0', 0)), -44 - TextUtils.indexOf("", '0'),
                (byte) ((android.os.Process.myTid() >> 22) + 70), Color.alpha(0) - 768260358).intern();
        counter = (sequence + 47) % 128;
    }

    /**
     * Package-private, so code outside the package goes through getInstance.
     */
    GooglePayProvisioner(Activity activity) {
        this.activity = activity;
    }

    /**
     * The Activity argument is used only when the instance is first created. Later calls return
     * the same object with its earlier activity, unless setActivity replaces it. The lazy check is
     * not synchronized.
     */
    public static GooglePayProvisioner getInstance(Activity activity) {
        counter = (sequence + 29) % 128;
        if (instance == null) {
            instance = new GooglePayProvisioner(activity);
        }
        GooglePayProvisioner result = instance;
        sequence = (counter + 67) % 128;
        return result;
    }

    public void setTokenSource(ProvisioningProxy tokenSource) {
        sequence = (counter + 45) % 128;
        this.tokenSource = tokenSource;
    }

    /**
     * A null activity is ignored, and the previous one is kept.
     */
    public void setActivity(Activity activity) {
        sequence = (counter + 29) % 128;
        if (activity != null) {
            this.activity = activity;
        }
        sequence = (counter + 29) % 128;
    }

    public void setClient(TapAndPayClient tapAndPayClient) {
        counter = (sequence + 107) % 128;
        this.tapAndPayClient = tapAndPayClient;
        counter = (sequence + 113) % 128;
    }

    protected TapAndPayClient getClient() {
        sequence = (counter + 49) % 128;
        return tapAndPayClient;
    }

    /**
     * The Task completes asynchronously. handleWalletResult then maps success to the wallet id and
     * maps failures by ApiException status code.
     */
    public void requestActiveWalletId(TPCSDKListener<String> callback) {
        counter = (sequence + 53) % 128;
        tapAndPayClient.getActiveWalletId().addOnCompleteListener(t -> handleWalletResult(callback, t));
        sequence = (counter + 71) % 128;
    }

    /**
     * The hardware id reaches the callback through handleStringResult once the Task completes.
     */
    public void requestStableHardwareId(TPCSDKListener<String> callback) {
        sequence = (counter + 101) % 128;
        tapAndPayClient.getStableHardwareId().addOnCompleteListener(t -> handleStringResult(callback, t));
        int step = counter + 21;
        sequence = step % 128;
        if (step % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * Launches wallet creation with request code 1. The stored callback later receives
     * Boolean.TRUE from onActivityResult when the result is RESULT_OK (-1).
     */
    public void createWallet(TPCSDKListener<Boolean> callback) {
        sequence = (counter + 103) % 128;
        this.callback = callback;
        tapAndPayClient.createWallet(activity, 1);
        sequence = (counter + 3) % 128;
    }

    /**
     * Checks, in order, that the card is non-null, that the user name and scheme are non-empty,
     * and that the binary token is non-empty. Only then does it store the card and callback and
     * launch tokenization with request code 3.
     */
    public void tokenize(CardInfo cardInfo, String binaryToken, TPCSDKListener<CardDigitizationStatus> callback) {
        sequence = (counter + 125) % 128;
        if (cardInfo != null) {
            counter = (sequence + 101) % 128;
            if (!TextUtils.isEmpty(cardInfo.getUserDetails().getName()) && !TextUtils.isEmpty(cardInfo.getScheme())) {
                sequence = (counter + 13) % 128;
                if (!TextUtils.isEmpty(binaryToken)) {
                    this.cardInfo = cardInfo;
                    this.callback = callback;
                    // SchemeMapper turns the card scheme into the token service provider and
                    // network values the client expects.
                    tapAndPayClient.tokenize(activity, binaryToken, SchemeMapper.getTokenServiceProvider(cardInfo.getScheme()),
                            cardInfo.getUserDetails().getName(), SchemeMapper.getNetwork(cardInfo.getScheme()), 3);
                    return;
                }
            }
        }
        // Every failed check ends here. The caller gets an exception instead of a callback.
        throw new IllegalArgumentException(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM.getErrorMsg());
    }

    /**
     * A scheme that SchemeMapper maps to -1 fails at once. A null or empty token list reports
     * status 116 with no token. Otherwise a handler walks the list. For tokens [A, B]: message 5
     * sends 6 for A. If A's status query fails with an unlisted code, 5 sends 6 for B. If B
     * succeeds, B's state is reported. If every token fails this way, the walk reports 116.
     */
    public void checkTokenStatuses(CardInfo cardInfo, Token[] tokenList, TPCSDKListener<CardDigitizationStatus> callback) {
        counter = (sequence + 89) % 128;
        if (SchemeMapper.getTokenServiceProvider(cardInfo.getScheme()) == -1) {
            callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_INVALID_CARD_SCHEME));
            return;
        }
        if (tokenList != null && tokenList.length > 0) {
            // This iterator is shared by all messages. It is advanced only in handleMessage, so
            // only the handler thread moves it.
            Iterator iterator = Arrays.asList(tokenList).iterator();
            (this.handlerThread = new HandlerThread(GooglePayProvisioner.class.getName())).start();
            Looper looper = this.handlerThread.getLooper();
            // Message 5 moves to the next token, message 6 queries the status of one token
            (this.handler = new Handler(looper) {
                private static int innerCounter;
                private static int innerSequence = 1;

                // Success reports the token's state, and reportTokenStatus also quits the thread.
                // Status 15002 ends the walk with TPC_GPAY_NO_ACTIVE_WALLET. Status 15009 or 787,
                // chosen by the parity of innerSequence + 103, ends it with TPC_GPAY_UNAVAILABLE.
                // Any other failure, or a missing exception, moves on to the next token.
                private void handleTokenStatus(Token token, TPCSDKListener listener, Task task) {
                    int step = innerSequence + 53;
                    innerCounter = step % 128;
                    if (step % 2 == 0) {
                        // The labelled block lets the terminal error paths skip the "next token"
                        // message below.
                        handled: {
                            if (task.isSuccessful()) {
                                int tokenState = ((TokenStatus) task.getResult()).getTokenState();
                                GooglePayProvisioner.this.reportTokenStatus(token, tokenState, listener);
                                innerCounter = (innerSequence + 87) % 128;
                            } else {
                                ApiException exception = (ApiException) task.getException();
                                if (exception != null) {
                                    innerCounter = (innerSequence + 105) % 128;
                                    if (exception.getStatusCode() == 15002) {
                                        // The thread is quit before the error is reported, so no
                                        // queued message continues the walk.
                                        quitHandlerThread();
                                        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_NO_ACTIVE_WALLET));
                                        innerCounter = (innerSequence + 93) % 128;
                                        break handled;
                                    }
                                }
                                if (exception != null) {
                                    int check = innerSequence + 103;
                                    innerCounter = check % 128;
                                    if (check % 2 == 0 ? exception.getStatusCode() == 15009
                                            : exception.getStatusCode() == 787) {
                                        quitHandlerThread();
                                        listener.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_UNAVAILABLE));
                                        innerSequence = (innerCounter + 59) % 128;
                                        break handled;
                                    }
                                }
                                // Any other failure: try the next token
                                handler.sendEmptyMessage(5);
                                innerCounter = (innerSequence + 59) % 128;
                            }
                        }
                        innerCounter = (innerSequence + 13) % 128;
                        return;
                    }
                    task.isSuccessful();
                    throw null;
                }

                @Override
                public final void handleMessage(Message msg) {
                    // Only messages 5 and 6 do any work. Any other what value is ignored.
                    innerSequence = (innerCounter + 65) % 128;
                    int what = msg.what;
                    if (what != 5) {
                        if (what == 6) {
                            Token token = (Token) msg.obj;
                            // Queries one token by the card scheme's service provider and the
                            // token id. The Task listener calls handleTokenStatus, which either
                            // finishes the walk or sends message 5 again.
                            tapAndPayClient.getTokenStatus(SchemeMapper.getTokenServiceProvider(cardInfo.getScheme()), token.getId())
                                    .addOnCompleteListener(t -> handleTokenStatus(token, callback, t));
                            innerCounter = (innerSequence + 47) % 128;
                        }
                    } else {
                        // The list is exhausted without any token answering, so status 116 is
                        // reported with no token. buildStatus then sets an empty reference id.
                        if (!iterator.hasNext()) {
                            innerSequence = (innerCounter + 31) % 128;
                            GooglePayProvisioner.this.reportTokenStatus(null, 116, callback);
                            innerCounter = (innerSequence + 55) % 128;
                            return;
                        }
                        Message fetchMsg = new Message();
                        fetchMsg.what = 6;
                        fetchMsg.obj = iterator.next();
                        handler.sendMessage(fetchMsg);
                        innerSequence = (innerCounter + 93) % 128;
                    }
                    innerSequence = (innerCounter + 59) % 128;
                }
            }).sendEmptyMessage(5);
            return;
        }
        // A null or empty list skips the thread entirely. The quit inside reportTokenStatus still
        // stops a thread left from an earlier call.
        reportTokenStatus(null, 116, callback);
        counter = (sequence + 113) % 128;
    }

    /**
     * Quits the handler thread before reporting, so the walk stops after its final result. The
     * result is a lambda, so buildStatus runs, and builds a new holder, each time the listener
     * asks for the value.
     */
    public void reportTokenStatus(Token token, int tokenStatus, TPCSDKListener<CardDigitizationStatus> callback) {
        counter = (sequence + 63) % 128;
        quitHandlerThread();
        callback.onSuccess(() -> buildStatus(tokenStatus, token));
        sequence = (counter + 113) % 128;
    }

    /**
     * Matching against the input's last four digits happens in handleTokenList once the Task
     * completes.
     */
    public void listTokens(GetTokenInput input, TPCSDKListener<Token> listener) {
        counter = (sequence + 77) % 128;
        OnCompleteListener completeListener = t -> handleTokenList(listener, input, t);
        tapAndPayClient.listTokens().addOnCompleteListener(completeListener);
        counter = (sequence + 17) % 128;
    }

    /**
     * Only the SDK callback is cleared. The TapAndPay listener field stays set, and with a null
     * callback notifyDataChanged does nothing.
     */
    public void unregisterDataChangedListener() {
        counter = (sequence + 25) % 128;
        TapAndPay.DataChangedListener dataChangedListener = this.dataChangedListener;
        if (dataChangedListener != null) {
            tapAndPayClient.removeDataChangedListener(dataChangedListener);
            this.dataChangedCallback = null;
            sequence = (counter + 45) % 128;
        }
    }

    public void registerDataChangedListener(TPCSDKDataChangedListener dataChangedListener) {
        sequence = (counter + 49) % 128;
        this.dataChangedCallback = dataChangedListener;
        // A listener from an earlier call is removed first, so each change reaches
        // notifyDataChanged once.
        if (this.dataChangedListener != null) {
            tapAndPayClient.removeDataChangedListener(this.dataChangedListener);
        }
        // The lambda goes through notifyDataChanged, which checks dataChangedCallback for null on
        // every change.
        this.dataChangedListener = () -> this.notifyDataChanged();
        tapAndPayClient.registerDataChangedListener(this.dataChangedListener);
        counter = (sequence + 81) % 128;
    }

    /**
     * Performs no argument checks. It builds the request from the card's scheme, last four digits
     * and opaque data, then launches with request code 2. On RESULT_OK, onActivityResult hands the
     * callback a string extra from the result intent.
     */
    public void pushTokenize(CardInfo cardInfo, byte[] binaryTokenData, TPCSDKListener<String> callback) {
        this.cardInfo = cardInfo;
        this.callback = callback;
        // The display name is read from getUserDetails() while building, when it is present. The
        // check below only guards the optional user address.
        PushTokenizeRequest.Builder builder = new PushTokenizeRequest.Builder().setOpaquePaymentCard(binaryTokenData).setNetwork(SchemeMapper.getNetwork(cardInfo.getScheme())).setTokenServiceProvider(SchemeMapper.getTokenServiceProvider(cardInfo.getScheme())).setDisplayName(cardInfo.getUserDetails() != null ? cardInfo.getUserDetails().getName() : null).setLastDigits(cardInfo.getLast4PanDigits());
        // The address is attached only when user details exist. It copies every detail field into
        // the address.
        if (cardInfo.getUserDetails() != null) {
            sequence = (counter + 39) % 128;
            builder.setUserAddress(UserAddress.newBuilder().setAddress1(cardInfo.getUserDetails().getAddress1()).setAddress2(cardInfo.getUserDetails().getAddress2()).setCountryCode(cardInfo.getUserDetails().getCountryCode()).setLocality(cardInfo.getUserDetails().getLocality()).setAdministrativeArea(cardInfo.getUserDetails().getAdministrativeArea()).setName(cardInfo.getUserDetails().getName()).setPhoneNumber(cardInfo.getUserDetails().getPhoneNumber()).setPostalCode(cardInfo.getUserDetails().getPostalCode()).build());
        }
        // Request code 2 ties the activity result back to this push flow.
        tapAndPayClient.pushTokenize(activity, builder.build(), 2);
        sequence = (counter + 121) % 128;
    }

    // Request codes: 1 = createWallet, 2 = pushTokenize, 3 = tokenize
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // resultCode -1 is Activity.RESULT_OK, 0 is RESULT_CANCELED and 1 is RESULT_FIRST_USER.
        // For codes 1 and 2, a result of 0 or 4 gives TPC_REQUEST_TERMINATED, -1 succeeds, 1 gives
        // TPC_GPAY_INTERNAL_ERROR with the code, and anything else gives TPC_GPAY_WRONG_ACTIVITY.
        // Unknown request codes are ignored.
        if (requestCode != 1) {
            if (requestCode != 2) {
                if (requestCode == 3) {
                    if (resultCode == -1) {
                        // Continues into fetchTokens with the card and callback stored by
                        // tokenize. Any launch in between would have replaced them.
                        fetchTokens(cardInfo, callback);
                        counter = (sequence + 11) % 128;
                        return;
                    }
                    // For request code 3, a cancel (0) falls through to TPC_GPAY_WRONG_ACTIVITY,
                    // unlike codes 1 and 2.
                    if (resultCode != 1) {
                        TPCSDKException exception = new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_WRONG_ACTIVITY);
                        callback.onError(exception);
                        sequence = (counter + 69) % 128;
                        return;
                    }
                    callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR, resultCode));
                }
                return;
            }
            if (resultCode == 0 || resultCode == 4) {
                TPCSDKException exception = new TPCSDKException(TPCSDKExceptionType.TPC_REQUEST_TERMINATED);
                callback.onError(exception);
                return;
            }
            if (resultCode == -1) {
                counter = (sequence + 37) % 128;
                // The extra's key comes from decode, using arguments computed from platform calls.
                int index = 1863627999 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                float maxVolume = AudioTrack.getMaxVolume();
                float minVolume = AudioTrack.getMinVolume();
                String extra = resultIntent.getStringExtra(decode(index,
                        (short) (128 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                        -26 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                        (byte) (Gravity.getAbsoluteGravity(0, 0) + 55), -768260328 - (KeyEvent.getMaxKeyCode() >> 16))
                        .intern());
                // The extra may be null if the intent lacks it. The stored callback receives it
                // as-is.
                callback.onSuccess(() -> extraResult(extra));
                return;
            }
            if (resultCode != 1) {
                TPCSDKException exception = new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_WRONG_ACTIVITY);
                callback.onError(exception);
                return;
            }
            TPCSDKException exception = new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR, resultCode);
            callback.onError(exception);
            return;
        }
        // Request code 1, wallet creation, with the same result-code mapping as request code 2.
        if (resultCode != 0 && resultCode != 4) {
            if (resultCode == -1) {
                counter = (sequence + 95) % 128;
                callback.onSuccess(() -> trueResult());
                return;
            }
            if (resultCode != 1) {
                TPCSDKException exception = new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_WRONG_ACTIVITY);
                callback.onError(exception);
                return;
            }
            TPCSDKException exception = new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR, resultCode);
            callback.onError(exception);
            return;
        }
        TPCSDKException exception = new TPCSDKException(TPCSDKExceptionType.TPC_REQUEST_TERMINATED);
        callback.onError(exception);
        counter = (sequence + 99) % 128;
    }

    /**
     * Reports the string result. On failure, the status is 0 when there is no ApiException and the
     * exception's status code otherwise.
     */
    private static void handleStringResult(TPCSDKListener callback, Task task) {
        sequence = (counter + 9) % 128;
        if (task.isSuccessful()) {
            String result = (String) task.getResult();
            callback.onSuccess(() -> hardwareIdResult(result));
            return;
        }
        ApiException e = (ApiException) task.getException();
        int status = 0;
        if (e != null) {
            status = e.getStatusCode();
            counter = (sequence + 45) % 128;
        }
        callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR, status));
    }

    /**
     * Builds a Google Pay status holder. A null token gives an empty reference id. States 3 and 2
     * set cardStatus true. Otherwise the parity of sequence + 123 decides: when even, states 4 and
     * 5 qualify; when odd, only 5 does, since 2 is already excluded. So state 116 always gives
     * false.
     */
    private static CardDigitizationStatus buildStatus(int tokenState, Token token) {
        DigitizationStatusHolder holder = new DigitizationStatusHolder();
        holder.setOemPayType(OEMPayType.GOOGLE_PAY);
        holder.setGpayDigitizationStatus(tokenState);
        holder.setToken(token);
        String id;
        if (token != null) {
            id = token.getId();
        } else {
            counter = (sequence + 81) % 128;
            id = "";
        }
        holder.setTokenReferenceId(id);
        boolean cardStatus = false;
        if (tokenState != 3) {
            counter = (sequence + 55) % 128;
            if (tokenState != 2) {
                int step = sequence + 123;
                counter = step % 128;
                if ((step % 2 != 0 ? tokenState == 2 : tokenState == 4) || tokenState == 5) {
                    cardStatus = true;
                }
            } else {
                cardStatus = true;
            }
        } else {
            cardStatus = true;
        }
        holder.setCardStatus(cardStatus);
        return holder;
    }

    /**
     * Called by the TapAndPay listener registered in registerDataChangedListener.
     */
    private void notifyDataChanged() {
        counter = (sequence + 85) % 128;
        if (dataChangedCallback != null) {
            dataChangedCallback.onDataChanged();
        }
        counter = (sequence + 45) % 128;
    }

    /**
     * Stores the card and callback again, then asks tokenSource for the issuer's tokens. A
     * successful list goes to checkTokenStatuses, and errors are forwarded unchanged.
     */
    private void fetchTokens(CardInfo cardInfo, TPCSDKListener<CardDigitizationStatus> callback) {
        this.callback = callback;
        this.cardInfo = cardInfo;
        // Adapts the token-list result to the CardDigitizationStatus callback the tokenize caller
        // supplied.
        TPCSDKListener listener = new TPCSDKListener<Token[]>() {
            private static int listenerSequence = 1;
            private static int listenerCounter;

            @Override
            public final void onError(TPCSDKException exception) {
                listenerSequence = (listenerCounter + 5) % 128;
                callback.onError(exception);
                listenerSequence = (listenerCounter + 17) % 128;
            }

            @Override
            public final void onStart() {
                int step = listenerCounter + 83;
                listenerSequence = step % 128;
                if (step % 2 != 0) {
                    callback.onStart();
                    return;
                }
                callback.onStart();
                throw null;
            }

            @Override
            public final void onSuccess(TPCResult<Token[]> result) {
                int step = listenerCounter + 3;
                listenerSequence = step % 128;
                if (step % 2 != 0) {
                    checkTokenStatuses(cardInfo, result.getResult(), callback);
                    listenerSequence = (listenerCounter + 87) % 128;
                    return;
                }
                checkTokenStatuses(cardInfo, result.getResult(), callback);
                throw null;
            }
        };
        // Requires setTokenSource to have been called, since tokenSource is dereferenced directly.
        tokenSource.getTokenList(cardInfo, listener);
        counter = (sequence + 101) % 128;
    }

    /**
     * The field is not cleared, so repeated calls reach the same, already-quit thread.
     */
    private void quitHandlerThread() {
        counter = (sequence + 119) % 128;
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null) {
            handlerThread.quit();
        }
        counter = (sequence + 101) % 128;
    }

    /**
     * Success passes the Task result through. Status 15002 maps to no active wallet, 15009 to
     * unavailable, and any other failure to an internal error carrying the status (0 when there is
     * no ApiException).
     */
    private static void handleWalletResult(TPCSDKListener callback, Task task) {
        int step = sequence + 49;
        counter = step % 128;
        int status = 0;
        if (step % 2 == 0) {
            if (task.isSuccessful()) {
                callback.onSuccess(task::getResult);
                return;
            }
            ApiException exception = (ApiException) task.getException();
            if (exception != null) {
                status = exception.getStatusCode();
            }
            if (status == 15002) {
                callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_NO_ACTIVE_WALLET));
                sequence = (counter + 43) % 128;
                return;
            }
            if (status == 15009) {
                callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_UNAVAILABLE));
                return;
            }
            callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR, status));
            return;
        }
        task.isSuccessful();
        throw null;
    }

    /**
     * A null or empty list, or no matching token, yields a null Token. Failures map 15002 to no
     * active wallet and 15009 to unavailable. A missing exception gives a plain internal error,
     * and any other exception is passed inside the internal error.
     */
    private static void handleTokenList(TPCSDKListener callback, GetTokenInput cardInfo, Task task) {
        sequence = (counter + 115) % 128;
        if (task.isSuccessful()) {
            sequence = (counter + 75) % 128;
            Object result = task.getResult();
            if (result != null) {
                Token token = null;
                if (!((List) task.getResult()).isEmpty()) {
                    // Pick the first token whose funding PAN matches the requested last four digits
                    for (TokenInfo tokenInfo : (List<TokenInfo>) task.getResult()) {
                        // Compares the input's last four digits with each token's funding PAN last
                        // four. The loop stops at the first match.
                        if (!cardInfo.getLast4().equals(tokenInfo.getFpanLastFour())) {
                            continue;
                        }
                        token = new Token();
                        token.setId(tokenInfo.getIssuerTokenId());
                        // The numeric token state is stored as its decimal string, so state 5
                        // becomes "5".
                        token.setState(String.valueOf(tokenInfo.getTokenState()));
                        token.setSuffix(tokenInfo.getDpanLastFour());
                        // Every token found here is marked as on the current device, since the
                        // list comes from this device's client.
                        token.setIsOnCurrentDevice(true);
                        break;
                    }
                    Token t = token;
                    callback.onSuccess(() -> tokenResult(t));
                    sequence = (counter + 29) % 128;
                    return;
                }
            }
            callback.onSuccess(() -> noTokenResult());
            return;
        }
        ApiException e = (ApiException) task.getException();
        if (e == null || e.getStatusCode() != 15002) {
            if (e != null && e.getStatusCode() == 15009) {
                callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_UNAVAILABLE));
            } else if (e == null) {
                callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR));
            } else {
                callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_INTERNAL_ERROR, e));
            }
        } else {
            callback.onError(new TPCSDKException(TPCSDKExceptionType.TPC_GPAY_NO_ACTIVE_WALLET));
        }
        sequence = (counter + 29) % 128;
    }

    /**
     * Supplies the value for a successful wallet creation.
     */
    private static Object trueResult() {
        counter = (sequence + 101) % 128;
        return Boolean.TRUE;
    }

    /**
     * Supplies the null token reported when no token matched or the list was empty.
     */
    private static Token noTokenResult() {
        sequence = (counter + 91) % 128;
        sequence = (counter + 107) % 128;
        return null;
    }

    private static Token tokenResult(Token token) {
        counter = (sequence + 43) % 128;
        return token;
    }

    private static Object extraResult(String value) {
        sequence = (counter + 17) % 128;
        return value;
    }

    private static String hardwareIdResult(String value) {
        counter = (sequence + 109) % 128;
        counter = (sequence + 103) % 128;
        return value;
    }

    // Decodes an obfuscated string from the static tables
    private static String decode(int index, short key, int length, byte xorKey, int firstChar) {
        String str;
        synchronized (CipherFlags.lock) {
            StringBuilder sb = new StringBuilder();
            int offset = tapTokenize;
            int count = length + offset;
            int fromTable;
            if (count == -1) {
                fromTable = 1;
            } else {
                fromTable = 0;
            }
            if (fromTable != 0) {
                byte[] bytes = moveTask;
                if (bytes != null) {
                    count = (byte) (bytes[updateToken + index] + offset);
                } else {
                    count = (short) (tokenForm[updateToken + index] + offset);
                }
            }
            if (count > 0) {
                CipherFlags.flagA = index + count - 2 + updateToken + (fromTable != 0 ? 1 : 0);
                CipherFlags.byteC = xorKey;
                sb.append(CipherFlags.charE = (char) (firstChar + innerUpdateToken));
                CipherFlags.charB = CipherFlags.charE;
                CipherFlags.flagD = 1;
                while (CipherFlags.flagD < count) {
                    byte[] bytes = moveTask;
                    if (bytes != null) {
                        byte value = bytes[CipherFlags.flagA--];
                        CipherFlags.charE = (char) (CipherFlags.charB + ((byte) (value + key) ^ CipherFlags.byteC));
                    } else {
                        short value = tokenForm[CipherFlags.flagA--];
                        CipherFlags.charE = (char) (CipherFlags.charB + ((short) (value + key) ^ CipherFlags.byteC));
                    }
                    sb.append(CipherFlags.charE);
                    CipherFlags.charB = CipherFlags.charE;
                    CipherFlags.flagD++;
                }
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * Assigns the offsets and the byte table that decode reads. The static initializer calls it
     * before its first decode.
     */
    static void initData() {
        updateToken = -1863627999;
        innerUpdateToken = 768260429;
        moveTask = new byte[]{77, -66, 71, -65, 78, 76, 77, -93, 91, -69, 72, -74, -72, -66, -66, 74, 89, 74, 76, -91, 45,
                -122, 30, 0, 0};
        tapTokenize = 47;
    }
}
