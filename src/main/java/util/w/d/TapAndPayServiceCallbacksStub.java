/*
 * Decodes incoming binder transactions for the tap-and-pay callbacks interface and turns each into
 * a call on one typed callback method. The constructor hands the interface descriptor to the
 * superclass. zza picks a case by transaction code and reads a Status, then at most one payload,
 * in the sender's order. It runs the trailing-data check, invokes the callback and returns true.
 * For example, code 21 reads a Status and a boolean and calls onBoolO. Unknown codes return false.
 */
package util.w.d;

import android.os.Bundle;
import android.os.Parcel;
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
 * Abstract: the on* methods that zza calls are what subclasses override to receive results.
 */
public abstract class TapAndPayServiceCallbacksStub extends TapAndPay
  implements TapAndPay.CardNetwork
{
  private static int recent;
  private static int counter = 1;

  /**
   * Every instance passes the same callbacks interface descriptor to the superclass.
   */
  public TapAndPayServiceCallbacksStub() {
    super("com.google.android.gms.tapandpay.internal.ITapAndPayServiceCallbacks");
  }

  // Reads the arguments of an incoming callback transaction and dispatches it by code.
  @Override
  protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Cases follow no numeric order and each code is matched exactly. A parcel is read
    // sequentially, so within a case the reads must follow the order in which the sender wrote the
    // fields.
    switch (code)
    {
      // Unknown codes read nothing and report the transaction as not handled.
      default:
        return false;
      // Status first, then TokenStatus; reading them the other way round would parse the wrong
      // bytes.
      case 20:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          TokenStatus tokenStatus = (TokenStatus)BuildConstants.createParcelable(data, TokenStatus.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onTokenStatus(status, tokenStatus);
          return true;
        }
      // Codes 18, 19, 23, 24 and 43 share the Status-plus-String layout, so the code alone picks
      // which string callback runs.
      case 24:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          String value = data.readString();
          BuildConstants.enforceNoDataAvail(data);
          onStringRemote(status, value);
          return true;
        }
      // Status-only code: no payload follows, so the trailing-data check runs straight after the
      // Status.
      case 12:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onStatusP(status);
          return true;
        }
      // The credential response is read after the Status, and onCredentialResponse runs only after
      // the trailing-data check.
      case 17:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          RetrieveInAppPaymentCredentialResponse response = (RetrieveInAppPaymentCredentialResponse)BuildConstants.createParcelable(data, RetrieveInAppPaymentCredentialResponse.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onCredentialResponse(status, response);
          return true;
        }
      // Like code 12, only a Status is carried, but the result reaches onCompleted instead of
      // onStatusP.
      case 29:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onCompleted(status);
          return true;
        }
      // Status plus a first-party parcelable; its CREATOR decides how the second field is built.
      case 46:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          com.google.android.gms.tapandpay.firstparty.zzx result = (com.google.android.gms.tapandpay.firstparty.zzx)BuildConstants.createParcelable(data, com.google.android.gms.tapandpay.firstparty.zzx.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onYResult(status, result);
          return true;
        }
      // One of the thirteen Status-only codes (2, 5, 6, 9, 12, 14, 22, 25, 29, 38, 40, 44, 45),
      // each with its own callback.
      case 44:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onDone(status);
          return true;
        }
      // Same two-parcelable shape as code 46, but it uses its own CREATOR and calls onPResult.
      case 4:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          com.google.android.gms.tapandpay.firstparty.zzp result = (com.google.android.gms.tapandpay.firstparty.zzp)BuildConstants.createParcelable(data, com.google.android.gms.tapandpay.firstparty.zzp.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onPResult(status, result);
          return true;
        }
      // Status-only: onFailed gets the Status as read and decides for itself whether it reports
      // success.
      case 5:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onFailed(status);
          return true;
        }
      // Status followed by a parcelable result, both built through
      // BuildConstants.createParcelable.
      case 27:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          zzad result = (zzad)BuildConstants.createParcelable(data, zzad.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onAdResult(status, result);
          return true;
        }
      // Parcel.readString gives null if the sender wrote a null string, so onStringResult can
      // receive null.
      case 18:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          String value = data.readString();
          BuildConstants.enforceNoDataAvail(data);
          onStringResult(status, value);
          return true;
        }
      // StringValueCallback overrides onStringValue and completes its task with this Status and
      // string.
      case 19:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          String value = data.readString();
          BuildConstants.enforceNoDataAvail(data);
          onStringValue(status, value);
          return true;
        }
      // The result type is fixed by its CREATOR; a sender that wrote another type would have its
      // bytes read as this one.
      case 35:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          zzab result = (zzab)BuildConstants.createParcelable(data, zzab.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onAbResult(status, result);
          return true;
        }
      // Status plus a parcelable, decoded in write order before onApResult runs.
      case 41:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          zzap result = (zzap)BuildConstants.createParcelable(data, zzap.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onApResult(status, result);
          return true;
        }
      // Status plus a first-party parcelable; as in every case, the callback runs only after both
      // reads and the check.
      case 8:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          com.google.android.gms.tapandpay.firstparty.zzj result = (com.google.android.gms.tapandpay.firstparty.zzj)BuildConstants.createParcelable(data, com.google.android.gms.tapandpay.firstparty.zzj.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onJResult(status, result);
          return true;
        }
      // Status-only code routed to onRetryCompleted.
      case 2:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onRetryCompleted(status);
          return true;
        }
      // Status plus a parcelable result handed to onGResult.
      case 51:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          com.google.android.gms.tapandpay.firstparty.zzg result = (com.google.android.gms.tapandpay.firstparty.zzg)BuildConstants.createParcelable(data, com.google.android.gms.tapandpay.firstparty.zzg.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onGResult(status, result);
          return true;
        }
      // Status-only code routed to onStatusW.
      case 22:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onStatusW(status);
          return true;
        }
      // The boolean is read through BuildConstants.readBoolean after the Status, like codes 11, 13
      // and 49.
      case 21:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          boolean flag = BuildConstants.readBoolean(data);
          BuildConstants.enforceNoDataAvail(data);
          onBoolO(status, flag);
          int j = counter + 75;
          recent = j % 128;
          int k = j % 2;
          return true;
        }
      // Status-only code routed to onAcknowledged.
      case 38:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onAcknowledged(status);
          return true;
        }
      // Status plus a parcelable result handed to onTResult.
      case 48:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          com.google.android.gms.tapandpay.firstparty.zzt result = (com.google.android.gms.tapandpay.firstparty.zzt)BuildConstants.createParcelable(data, com.google.android.gms.tapandpay.firstparty.zzt.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onTResult(status, result);
          return true;
        }
      // StatusStringCallback overrides onStringHandled and completes its task from this Status and
      // string; the string may be null.
      case 23:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          String value = data.readString();
          BuildConstants.enforceNoDataAvail(data);
          onStringHandled(status, value);
          return true;
        }
      // Status-only code routed to onStatusS.
      case 40:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onStatusS(status);
          return true;
        }
      // Status plus a parcelable result handed to onNResult.
      case 31:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          com.google.android.gms.tapandpay.firstparty.zzn result = (com.google.android.gms.tapandpay.firstparty.zzn)BuildConstants.createParcelable(data, com.google.android.gms.tapandpay.firstparty.zzn.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onNResult(status, result);
          return true;
        }
      // Same Status-plus-boolean layout as codes 11, 13 and 21, dispatched to onBooleanOutcome.
      case 49:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          boolean flag = BuildConstants.readBoolean(data);
          BuildConstants.enforceNoDataAvail(data);
          onBooleanOutcome(status, flag);
          return true;
        }
      // Status-only code routed to onRemoteDone.
      case 14:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onRemoteDone(status);
          return true;
        }
      // The push-provision session context follows the Status and is decoded through its own
      // CREATOR.
      case 53:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          PushProvisionSessionContext context = (PushProvisionSessionContext)BuildConstants.createParcelable(data, PushProvisionSessionContext.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onPushProvisionSession(status, context);
          return true;
        }
      // Status plus a parcelable result handed to onVResult.
      case 39:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          com.google.android.gms.tapandpay.firstparty.zzv result = (com.google.android.gms.tapandpay.firstparty.zzv)BuildConstants.createParcelable(data, com.google.android.gms.tapandpay.firstparty.zzv.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onVResult(status, result);
          int m = counter + 89;
          recent = m % 128;
          int n = m % 2;
          return true;
        }
      // Status plus a parcelable result handed to onRResult.
      case 30:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          com.google.android.gms.tapandpay.firstparty.zzr result = (com.google.android.gms.tapandpay.firstparty.zzr)BuildConstants.createParcelable(data, com.google.android.gms.tapandpay.firstparty.zzr.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onRResult(status, result);
          int i1 = counter + 125;
          recent = i1 % 128;
          int i2 = i1 % 2;
          return true;
        }
      // Status plus a parcelable result handed to onFirstPartyZ.
      case 28:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          com.google.android.gms.tapandpay.firstparty.zzz result = (com.google.android.gms.tapandpay.firstparty.zzz)BuildConstants.createParcelable(data, com.google.android.gms.tapandpay.firstparty.zzz.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onFirstPartyZ(status, result);
          return true;
        }
      // The second field is decoded with Bundle.CREATOR, so onResolution receives a Bundle, not a
      // typed response.
      case 3:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          Bundle bundle = (Bundle)BuildConstants.createParcelable(data, Bundle.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onResolution(status, bundle);
          return true;
        }
      // StatusStringResultCallback overrides onStringZ and completes its task from this Status and
      // string.
      case 43:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          String value = data.readString();
          BuildConstants.enforceNoDataAvail(data);
          onStringZ(status, value);
          return true;
        }
      // The wallet config is decoded through QuickAccessWalletConfig.CREATOR after the Status.
      case 47:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          QuickAccessWalletConfig config = (QuickAccessWalletConfig)BuildConstants.createParcelable(data, QuickAccessWalletConfig.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onWalletConfig(status, config);
          return true;
        }
      // Status-only code routed to onCleared.
      case 9:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onCleared(status);
          return true;
        }
      // Status followed by a raw byte array rather than a parcelable.
      case 52:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          // Parcel.createByteArray returns null when a null array was written, so onBytes can receive
          // null.
          byte[] bytes = data.createByteArray();
          BuildConstants.enforceNoDataAvail(data);
          onBytes(status, bytes);
          return true;
        }
      // Status-only code routed to onReset.
      case 6:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onReset(status);
          return true;
        }
      // The global action cards response follows the Status and reaches onGlobalActionCards.
      case 42:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          GetGlobalActionCardsResponse response = (GetGlobalActionCardsResponse)BuildConstants.createParcelable(data, GetGlobalActionCardsResponse.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onGlobalActionCards(status, response);
          return true;
        }
      // Status plus a boolean read through BuildConstants.readBoolean, then onBooleanFlag.
      case 13:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          boolean flag = BuildConstants.readBoolean(data);
          BuildConstants.enforceNoDataAvail(data);
          onBooleanFlag(status, flag);
          return true;
        }
      // Status plus a parcelable result handed to onLResult.
      case 15:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          com.google.android.gms.tapandpay.firstparty.zzl result = (com.google.android.gms.tapandpay.firstparty.zzl)BuildConstants.createParcelable(data, com.google.android.gms.tapandpay.firstparty.zzl.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onLResult(status, result);
          return true;
        }
      // Code 10 has no arguments. Nothing is read and no trailing-data check runs before onInit().
      case 10:
        onInit();
        return true;
      // Status-only code routed to onCallbackStatus.
      case 25:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onCallbackStatus(status);
          return true;
        }
      // Status plus a boolean, dispatched to onBoolN.
      case 11:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          boolean flag = BuildConstants.readBoolean(data);
          BuildConstants.enforceNoDataAvail(data);
          onBoolN(status, flag);
          return true;
        }
      // The only case that reads an array of parcelables, decoded element by element through
      // TokenInfo.CREATOR.
      case 50:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          // Parcel.createTypedArray returns null when a null array was written, so onTokenInfos can receive
          // null as well as an empty array.
          TokenInfo[] infos = data.createTypedArray(TokenInfo.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onTokenInfos(status, infos);
          return true;
        }
      // Status-only code routed to onStatusE.
      case 45:
        {
          Status status = (Status)BuildConstants.createParcelable(data, Status.CREATOR);
          BuildConstants.enforceNoDataAvail(data);
          onStatusE(status);
          return true;
        }
    }
  }
}
