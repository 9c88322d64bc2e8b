package util.crypto3;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.math.BigInteger;

import util.tls.codec.TextConstants;

public class ModularKey extends FlagHolder {
	
	public static char cipherKeyChar;
	public static long cipherKeyLong;
	public static int cipherKeyInt;
	private static int sequence = 1;
	private static final BigInteger modulus;
	private static final BigInteger one;
	private static int stateValue;
	
	static {
		initCipherKey();
		float complexValue = TypedValue.complexToFloat(0);
		char mask = (char) (complexValue > 0.0F ? 1 : (complexValue == 0.0F ? 0 : -1));
		Object[] result = new Object[1];
		decrypt("", "", mask, Color.alpha(0) - 1846090118, "", result);
		modulus = new BigInteger(((String) result[0]).intern(), 16);
		one = BigInteger.valueOf(1L);
		stateValue = (sequence + 61) % 128;
	}
	
	private BigInteger publicExponent;
	private BigInteger privateExponent;
	
	public ModularKey(boolean isPublic, BigInteger publicExponent, BigInteger privateExponent) {
		super(isPublic);
		if (!isPublic && (privateExponent.intValue() & 1) == 0) {
			char mask = (char) (KeyEvent.getDeadChar(0, 0) + 31528);
			long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
			Object[] result = new Object[1];
			decrypt("", "", mask, 1 - (timeout < 0L ? -1 : (timeout == 0L ? 0 : 1)), "", result);
			throw new IllegalArgumentException(((String) result[0]).intern());
		}
		this.publicExponent = validateExponent(publicExponent);
		this.privateExponent = privateExponent;
	}
	
	public BigInteger getPrivateExponent() {
		stateValue = (sequence + 97) % 128;
		BigInteger r = privateExponent;
		stateValue = (sequence + 29) % 128;
		return r;
	}
	
	public BigInteger getPublicExponent() {
		stateValue = (sequence + 29) % 128;
		return publicExponent;
	}

	// Decodes an obfuscated string and stores it in out[0].
	private static void decrypt(String carryText, String stateText, char stateMask, int carryOffset, String encoded, Object[] out) {
		char[] data = encoded != null ? encoded.toCharArray() : null;
		char[] stateSeed = stateText != null ? stateText.toCharArray() : null;
		char[] carrySeed = carryText != null ? carryText.toCharArray() : null;
		String str;
		synchronized (TextConstants.lock) {
			char[] state = stateSeed.clone();
			char[] carry = carrySeed.clone();

			state[0] = (char) (stateMask ^ state[0]);

			carry[2] += (char) carryOffset;

			int length = data.length;

			char[] chars = new char[length];

			TextConstants.position = 0;

			while (TextConstants.position < length) {
				int index = TextConstants.position;
				int prev = (index + 2) % 4;
				int next = (index + 3) % 4;
				char current = TextConstants.lastChar = (char) ((state[index % 4] * 32718 + carry[prev]) % 65535);
				carry[next] = (char) ((state[next] * 32718 + carry[prev]) / 65535);
				state[next] = current;
				int slot = TextConstants.position;
				chars[slot] = (char) (data[slot] ^ state[next] ^ ModularKey.cipherKeyLong ^ ModularKey.cipherKeyInt ^ ModularKey.cipherKeyChar);
				TextConstants.position = slot + 1;
			}
			str = new String(chars);
		}
		out[0] = str;
	}

	private static BigInteger validateExponent(BigInteger exponent) {
		int counter = stateValue + 91;
		sequence = counter % 128;
		boolean accepted;
		if (counter % 2 == 0) {
			accepted = (exponent.intValue() & 0) != 0;
		} else {
			accepted = (exponent.intValue() & 1) != 0;
		}

		if (!accepted) {
			Object[] result = new Object[1];
			decrypt("", "", (char) ((ViewConfiguration.getTapTimeout() >> 16) + 39039), 1351845064 - View.MeasureSpec.getSize(0), "", result);
			throw new IllegalArgumentException(((String) result[0]).intern());
		}

		Object[] name = new Object[1];
		decrypt("", "", (char) View.MeasureSpec.makeMeasureSpec(0, 0), -1326072598 - ExpandableListView.getPackedPositionType(0L), "", name);
		if (org.bouncycastle.util.Properties.isOverrideSet(((String) name[0]).intern())) {
			stateValue = (sequence + 73) % 128;
			stateValue = (sequence + 91) % 128;
			return exponent;
		}

		if (exponent.gcd(modulus).equals(one)) {
			return exponent;
		}

		Object[] result = new Object[1];
		decrypt("", "", (char) (TextUtils.lastIndexOf("", '0') + 1), KeyEvent.getDeadChar(0, 0), "", result);
		throw new IllegalArgumentException(((String) result[0]).intern());
	}

	static void initCipherKey() {
		cipherKeyLong = -7220272906738574229L;
		cipherKeyChar = (char) '\u0000';
		cipherKeyInt = (int) '\u0000';
	}

}
