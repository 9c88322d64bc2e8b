/*
 * Gives the TapAndPay Binder stubs their shared receive path: a subclass passes its interface
 * descriptor to the constructor, onTransact checks each incoming call-range transaction against
 * it, and zza then reads the arguments and runs the call. Codes above the call range go to
 * Binder's own handling instead. Results never come back as return values: each service call is
 * void and, except zzl, takes a CardNetwork that the service answers through later.
 */
package util.w.d;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.firstparty.RetrieveInAppPaymentCredentialResponse;
import com.google.android.gms.tapandpay.firstparty.zzab;
import com.google.android.gms.tapandpay.firstparty.zzad;
import com.google.android.gms.tapandpay.firstparty.zzap;
import com.google.android.gms.tapandpay.globalactions.GetGlobalActionCardsResponse;
import com.google.android.gms.tapandpay.issuer.CreatePushProvisionSessionRequest;
import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest;
import com.google.android.gms.tapandpay.issuer.PushProvisionSessionContext;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.ServerPushProvisionRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tapandpay.issuer.ViewTokenRequest;
import com.google.android.gms.tapandpay.quickaccesswallet.QuickAccessWalletConfig;

/**
 * Base of the Binder stubs the TapAndPay service calls into: an incoming transaction is checked
 * against the stub's interface token and handed to zza. Holds the service's interface
 * (TokenServiceProvider) and its callbacks' interface (CardNetwork).
 */
public class TapAndPay extends Binder implements IInterface {
    /**
     * attachInterface records the descriptor and lets queryLocalInterface return this very object
     * for it, so an in-process caller skips the proxy; the same descriptor is the one onTransact
     * enforces.
     */
    protected TapAndPay(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        // The stub is itself the Binder, so writing it into a parcel sends this object.
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes past the last call are the system's own transactions (ping, dump, interface query).
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        // enforceInterface reads the interface token the caller wrote first and throws
        // SecurityException when it differs from this stub's descriptor; after it, the parcel is
        // positioned at the first argument, where zza starts reading.
        data.enforceInterface(getInterfaceDescriptor());
        // The code alone picks the call; returning false makes the caller's transact return false.
        return zza(code, data, reply, flags);
    }

    /** Reads one call's arguments and runs it; false for a code the stub does not know. */
    protected boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The base knows no calls, so every call-range code is refused here; a subclass overrides
        // this, reads the arguments in the order the caller wrote them, and returns true for each
        // code it handles.
        return false;
    }

    /** The TapAndPay service: each call answers through the given callbacks. */
    public interface TokenServiceProvider extends IInterface {
        /**
         * The answer comes through a method of callbacks, not a return value; TokenStatusCall
         * passes a TokenStatusCallback bound to the caller's task source.
         */
        void getTokenStatus(int tokenServiceProvider, String issuerTokenId, CardNetwork callbacks) throws RemoteException;

        /**
         * No task source stands behind this call's callbacks: CreateWalletCall passes a
         * ResolutionResultCallback that answers the activity with its request code.
         */
        void createWallet(CardNetwork callbacks) throws RemoteException;

        void listTokens(CardNetwork callbacks) throws RemoteException;

        void isTokenized(IsTokenizedRequest request, CardNetwork callbacks) throws RemoteException;

        void requestStatusString(CardNetwork callbacks) throws RemoteException;

        void requestString(String id, CardNetwork callbacks) throws RemoteException;

        void tokenize(CardNetwork callbacks) throws RemoteException;

        /**
         * Answered by a Status alone, through onCallbackStatus, whose resolution is the screen
         * that shows the token (ViewTokenCallback).
         */
        void viewToken(ViewTokenRequest request, CardNetwork callbacks) throws RemoteException;

        void serverPushProvision(ServerPushProvisionRequest request, CardNetwork callbacks) throws RemoteException;

        void createPushProvisionSession(CreatePushProvisionSessionRequest request, CardNetwork callbacks) throws RemoteException;

        void startTokenResolution(int tokenServiceProvider, String issuerTokenId, String displayName, int network, CardNetwork callbacks) throws RemoteException;

        void zzd(int tokenServiceProvider, String issuerTokenId, CardNetwork callbacks) throws RemoteException;

        void zze(int tokenServiceProvider, String issuerTokenId, CardNetwork callbacks) throws RemoteException;

        void zzf(CardNetwork callbacks) throws RemoteException;

        void zzh(PushTokenizeRequest request, CardNetwork callbacks) throws RemoteException;

        /**
         * The one call without a CardNetwork: the listener passed is of the library's own type.
         */
        void zzl(com.google.android.gms.tapandpay.zzd listener) throws RemoteException;
    }

    /** The callbacks the service answers through, one per result kind. */
    public interface CardNetwork extends IInterface {
        /**
         * Every method but onInit gets the Status of the call it answers first, followed by the
         * result when the call returns one.
         */
        void onTokenInfos(Status status, TokenInfo[] infos) throws RemoteException;

        void onFirstPartyZ(Status status, com.google.android.gms.tapandpay.firstparty.zzz result) throws RemoteException;

        void onCompleted(Status status) throws RemoteException;

        void onRetryCompleted(Status status) throws RemoteException;

        void onFailed(Status status) throws RemoteException;

        void onBytes(Status status, byte[] bytes) throws RemoteException;

        void onPushProvisionSession(Status status, PushProvisionSessionContext context) throws RemoteException;

        void onWalletConfig(Status status, QuickAccessWalletConfig config) throws RemoteException;

        /**
         * onBooleanFlag, onBoolN, onBoolO and onBooleanOutcome share one signature, as do the
         * several Status-and-String methods; which one arrives depends on the method the service
         * invokes, not on the arguments.
         */
        void onBooleanFlag(Status status, boolean value) throws RemoteException;

        void onDone(Status status) throws RemoteException;

        void onApResult(Status status, zzap result) throws RemoteException;

        void onAbResult(Status status, zzab result) throws RemoteException;

        void onAdResult(Status status, zzad result) throws RemoteException;

        void onAcknowledged(Status status) throws RemoteException;

        void onStringValue(Status status, String value) throws RemoteException;

        void onCleared(Status status) throws RemoteException;

        void onRemoteDone(Status status) throws RemoteException;

        void onReset(Status status) throws RemoteException;

        void onTokenStatus(Status status, TokenStatus tokenStatus) throws RemoteException;

        void onInit() throws RemoteException;

        void onCallbackStatus(Status status) throws RemoteException;

        void onJResult(Status status, com.google.android.gms.tapandpay.firstparty.zzj result) throws RemoteException;

        void onStatusE(Status status) throws RemoteException;

        void onLResult(Status status, com.google.android.gms.tapandpay.firstparty.zzl result) throws RemoteException;

        void onNResult(Status status, com.google.android.gms.tapandpay.firstparty.zzn result) throws RemoteException;

        void onStringHandled(Status status, String value) throws RemoteException;

        void onPResult(Status status, com.google.android.gms.tapandpay.firstparty.zzp result) throws RemoteException;

        void onStringRemote(Status status, String value) throws RemoteException;

        void onRResult(Status status, com.google.android.gms.tapandpay.firstparty.zzr result) throws RemoteException;

        void onGResult(Status status, com.google.android.gms.tapandpay.firstparty.zzg result) throws RemoteException;

        void onTResult(Status status, com.google.android.gms.tapandpay.firstparty.zzt result) throws RemoteException;

        void onBoolN(Status status, boolean value) throws RemoteException;

        void onBoolO(Status status, boolean value) throws RemoteException;

        void onStatusP(Status status) throws RemoteException;

        void onStringResult(Status status, String value) throws RemoteException;

        void onVResult(Status status, com.google.android.gms.tapandpay.firstparty.zzv result) throws RemoteException;

        void onStatusS(Status status) throws RemoteException;

        void onGlobalActionCards(Status status, GetGlobalActionCardsResponse response) throws RemoteException;

        void onResolution(Status status, Bundle bundle) throws RemoteException;

        void onCredentialResponse(Status status, RetrieveInAppPaymentCredentialResponse response) throws RemoteException;

        void onStatusW(Status status) throws RemoteException;

        void onBooleanOutcome(Status status, boolean value) throws RemoteException;

        void onYResult(Status status, com.google.android.gms.tapandpay.firstparty.zzx result) throws RemoteException;

        void onStringZ(Status status, String value) throws RemoteException;
    }
}
