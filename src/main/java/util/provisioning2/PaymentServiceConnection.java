/*
 * Handles the binding to UmpsOpenService. On connect it stores the binder interface in the outer
 * DeviceInfoClient, registers that client's death recipient, and asks for device info through a
 * DeviceInfoCallback. A RemoteException or a disconnect is reported to the outer listener as
 * TPC_HPAY_DEVICE_INFO_ERROR. decodeString turns the embedded char literals into strings while
 * holding DecodeState.lock.
 */
package util.provisioning2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.ViewConfiguration;

import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;

import util.cipher.DecodeState;
import util.nfc.ipc.UmpsOpenService;

final class PaymentServiceConnection implements ServiceConnection {

	private final DeviceInfoClient outer;
	/**
	 * Four 16-bit key values used by decodeString. keyA and keyB feed the update of left, and keyC
	 * and keyD feed the update of right.
	 */
	private static char keyA = (char) 0xCDD2;
	private static char keyB = (char) 0x7C13;
	private static char keyC = (char) 0xC5EA;
	private static char keyD = (char) 0xAC70;
	private static int sequence = 1;
	private static int generation = 0;

	PaymentServiceConnection(DeviceInfoClient outer) {
		this.outer = outer;
	}

	// Decrypts the input two chars at a time with 16 TEA-like rounds.
	private static String decodeString(String input, int length) {
		// A null input leaves source null, so source.length below throws NullPointerException.
		char[] source = (char[]) (input != null ? input.toCharArray() : input);

		synchronized (DecodeState.lock) {
			char[] buffer = new char[source.length];
			DecodeState.index = 0;
			// Input is consumed two chars per step. An odd-length input throws
			// ArrayIndexOutOfBoundsException at source[index + 1].
			while (DecodeState.index < source.length) {

				// delta and sum are reset for every pair, so each pair decodes on its own.
				int delta = 40503;
				int sum = 58224;
				char[] data = new char[2];

				data[0] = source[DecodeState.index];
				data[1] = source[DecodeState.index + 1];
				char left = data[0];
				char right = data[1];

				for (int i = 0; i < 16; i++) {
					// Compound assignment to a char narrows the int result, so each update wraps
					// mod 65536. right is updated before left, and sum drops by delta only after
					// both.
					right -= ((left << 4) + keyC) ^ (left + sum) ^ ((left >>> 5) + keyD);
					left -= ((right << 4) + keyA) ^ (right + sum) ^ ((right >>> 5) + keyB);
					sum -= delta;
				}

				buffer[DecodeState.index] = left;
				buffer[DecodeState.index + 1] = right;
				DecodeState.index += 2;
			}

			// Keeps only the first length chars, so length must not exceed the input length.
			return new String(buffer, 0, length);
		}
	}

	private void reportError() {
		this.outer.listener
				.onError(new TPCSDKException(TPCSDKExceptionType.TPC_HPAY_DEVICE_INFO_ERROR));
		int i = (sequence + 45);
		generation = (i % 128);
		int i1 = i % 2;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder iBinder) {
		// Sets generation to (sequence + 13) % 128.
		int i = sequence + 13;
		generation = i % 128;
		int i1 = i % 2;

		try {
			// An existing service proxy is reused, and the new iBinder is then ignored.
			// linkToDeath is registered only on the first connection.
			if (this.outer.service == null) {
				this.outer.service = UmpsOpenService.Stub.asInterface(iBinder);
				this.outer.service.asBinder().linkToDeath(this.outer.deathRecipient, 0);
			}

			// Device info is requested on every connection. A RemoteException from this call or
			// from linkToDeath falls into the catch block.
			this.outer.service.getDeviceInfo(new DeviceInfoCallback(this));
		} catch (RemoteException e) {

			// With no listener set, the exception is dropped and only the counters advance.
			if (this.outer.listener != null) {
				long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();

				// The decode lengths follow platform values. A positive zoom controls timeout
				// gives 8 - 1 = 7. An edge slop below 65536 shifts to 0, giving 5.
				if (decodeString("\u3ad8\u3985\uedd9\uc2a6\u7eea\u1d43\ub39f\u94bf",
						8 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)).intern()
						.equals(decodeString("\uedcb\uf7a5\ucc1d\u3abb\u645b\ucfbc",
								5 - (ViewConfiguration.getEdgeSlop() >> 16)).intern())) {
					this.outer.listener.onError(
							new TPCSDKException(TPCSDKExceptionType.TPC_HPAY_DEVICE_INFO_ERROR));
				} else {
					// Otherwise the same error is posted to the activity's UI thread through
					// reportError, which also advances the counters.
					this.outer.activity.runOnUiThread(() -> reportError());
				}
			}

			int j = sequence + 55;
			generation = j % 128;
			int i2 = j % 2;
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		// Every disconnect is reported as an error. outer.service is left set, so a later
		// onServiceConnected reuses the old proxy.
		this.outer.listener
				.onError(new TPCSDKException(TPCSDKExceptionType.TPC_HPAY_DEVICE_INFO_ERROR));
		int i = generation + 95;
		sequence = (i % 128);
		int i1 = i % 2;
	}
}
