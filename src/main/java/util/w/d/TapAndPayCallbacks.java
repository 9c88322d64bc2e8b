/*
 * Supplies a default for every Tap and Pay service callback, and each default throws
 * UnsupportedOperationException, so a reply of a kind the receiving subclass does not handle fails
 * loudly instead of being dropped. A subclass overrides only the callback that matches the call it
 * serves, and completes a Task or an activity result from it. Most callbacks are final, which
 * fixes them to throwing; only the non-final ones can be replaced.
 */
package util.w.d;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.firstparty.RetrieveInAppPaymentCredentialResponse;
import com.google.android.gms.tapandpay.firstparty.zzab;
import com.google.android.gms.tapandpay.firstparty.zzad;
import com.google.android.gms.tapandpay.firstparty.zzap;
import com.google.android.gms.tapandpay.globalactions.GetGlobalActionCardsResponse;
import com.google.android.gms.tapandpay.issuer.PushProvisionSessionContext;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tapandpay.quickaccesswallet.QuickAccessWalletConfig;

/**
 * The class is concrete, so a subclass can override a single callback and inherit the throwing
 * default for all the others.
 */
public class TapAndPayCallbacks extends TapAndPayServiceCallbacksStub {
    /**
     * Open for override; TokenInfosResultCallback replaces it to complete a task with the
     * delivered tokens as a list.
     */
    @Override
    public void onTokenInfos(Status status, TokenInfo[] infos) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final, so no subclass can accept this reply; like every final callback here, it always
     * throws.
     */
    @Override
    public final void onFirstPartyZ(Status status, com.google.android.gms.tapandpay.firstparty.zzz result) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onCompleted(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onRetryCompleted(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    /**
     * A failure report routed here is not turned into a failed task; it throws like the rest.
     */
    @Override
    public final void onFailed(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onBytes(Status status, byte[] bytes) {
        throw new UnsupportedOperationException();
    }

    /**
     * Left overridable; without an override, a session reply delivered here throws like the
     * others.
     */
    @Override
    public void onPushProvisionSession(Status status, PushProvisionSessionContext context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onWalletConfig(Status status, QuickAccessWalletConfig config) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final, so a boolean reply delivered here throws even inside BooleanResultCallback, which
     * handles only onBooleanOutcome.
     */
    @Override
    public final void onBooleanFlag(Status status, boolean value) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onDone(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onApResult(Status status, zzap result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onAbResult(Status status, zzab result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onAdResult(Status status, zzad result) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onAcknowledged(Status status) {
        throw new UnsupportedOperationException();
    }

    /**
     * This is one of several separate String callbacks, so overriding onStringResult does not
     * catch replies sent here or to onStringHandled and onStringZ.
     */
    @Override
    public void onStringValue(Status status, String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onCleared(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onRemoteDone(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onReset(Status status) {
        throw new UnsupportedOperationException();
    }

    /**
     * Overridable, so a subclass can complete a TokenStatus task from it; otherwise a status reply
     * here throws.
     */
    @Override
    public void onTokenStatus(Status status, TokenStatus tokenStatus) {
        throw new UnsupportedOperationException();
    }

    /**
     * Unlike the other callbacks it takes no Status, so an override has no success or failure to
     * pass on.
     */
    @Override
    public void onInit() {
        throw new UnsupportedOperationException();
    }

    /**
     * A status-only callback that stays overridable, unlike the final status-only ones such as
     * onCompleted and onDone.
     */
    @Override
    public void onCallbackStatus(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onJResult(Status status, com.google.android.gms.tapandpay.firstparty.zzj result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onStatusE(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onLResult(Status status, com.google.android.gms.tapandpay.firstparty.zzl result) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onNResult(Status status, com.google.android.gms.tapandpay.firstparty.zzn result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onStringHandled(Status status, String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onPResult(Status status, com.google.android.gms.tapandpay.firstparty.zzp result) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onStringRemote(Status status, String value) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onRResult(Status status, com.google.android.gms.tapandpay.firstparty.zzr result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onGResult(Status status, com.google.android.gms.tapandpay.firstparty.zzg result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onTResult(Status status, com.google.android.gms.tapandpay.firstparty.zzt result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onBoolN(Status status, boolean value) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onBoolO(Status status, boolean value) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onStatusP(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    /**
     * StringResultCallback overrides this one and completes its task with the string or an
     * ApiException.
     */
    @Override
    public void onStringResult(Status status, String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onVResult(Status status, com.google.android.gms.tapandpay.firstparty.zzv result) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onStatusS(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onGlobalActionCards(Status status, GetGlobalActionCardsResponse response) {
        throw new UnsupportedOperationException();
    }

    /**
     * ResolutionResultCallback overrides this to launch the status's resolution or to post a
     * result to its activity.
     */
    @Override
    public void onResolution(Status status, Bundle bundle) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onCredentialResponse(Status status, RetrieveInAppPaymentCredentialResponse response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onStatusW(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    /**
     * BooleanResultCallback overrides this one, while the other boolean callbacks, onBooleanFlag,
     * onBoolN and onBoolO, are final and cannot receive its value.
     */
    @Override
    public void onBooleanOutcome(Status status, boolean value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onYResult(Status status, com.google.android.gms.tapandpay.firstparty.zzx result) {
        throw new UnsupportedOperationException();
    }

    /**
     * It declares RemoteException, so an override may propagate that checked exception; overrides
     * of the other open String callbacks cannot.
     */
    @Override
    public void onStringZ(Status status, String value) throws RemoteException {
        throw new UnsupportedOperationException();
    }
}
