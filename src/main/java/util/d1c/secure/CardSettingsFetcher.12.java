package util.d1c.secure;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1Core;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import util.crypto.engine.EngineFactory;
import util.crypto.engine.MethodCollector;
import util.auth.client.D1CClient;
import util.d1c.codec.ShiftDecoderState;
import util.d1c.codec.XorDecoderState;
import util.d1c.dispatch.CallbackDispatcher;
import util.y.j.ErrorInfo;
import util.y.j.ErrorInfo.ErrorCode;
import util.net.http.HttpTransport;
import util.payment.TokenFetcher;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.card.summary.CardSettingsResult;
import util.async.TaskDispatcher;

@SuppressLint("ObsoleteSdkInt")
public class CardSettingsFetcher extends D1CClient {
	static int flowCounter = 1;
	static int flowState;

	public final void onSuccess(@NonNull String tsmId, @NonNull D1CCallback<CardSettingsResult> callback) {
		float minVolume = AudioTrack.getMinVolume();
		char key = (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 2543);
		int offset = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 565646838;
		Object[] out = new Object[1];
		decodeString(key, "", "", "", offset, out);
		onError(((String) out[0]).intern(), new ForwardingCallback<CardSettingsResult>(callback) {
			public static long xorKey;
			private static int flowState;
			public static int charShift;
			public static char[] encodedChars;
			public static final byte[] encodedBytes;
			public static final int encodedBytesSeed;
			private static int flowCounter;

			static {
				flowCounter = 1;
				initTables();
				encodedBytes = new byte[]{};
				encodedBytesSeed = 217;
				int step = flowState + 19;
				flowCounter = step % 128;
				int parity = step % 2;
			}

			// Shifts each char, optionally rotates the result and optionally reverses it.
			private static void decodeShifted(String encoded, boolean reverse, int length, int shift, int rotation, Object[] out) {
				char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
				String decoded;
				synchronized (ShiftDecoderState.lock) {
					char[] chars = new char[length];
					ShiftDecoderState.index = 0;
					while (true) {
						int index = ShiftDecoderState.index;
						if (index >= length) {
							break;
						}
						ShiftDecoderState.current = source[index];
						chars[ShiftDecoderState.index] = (char) (ShiftDecoderState.current + shift);
						int position = ShiftDecoderState.index;
						chars[position] -= charShift;
						ShiftDecoderState.index = position + 1;
					}
					if (rotation > 0) {
						ShiftDecoderState.rotation = rotation;
						char[] copy = new char[length];
						System.arraycopy(chars, 0, copy, 0, length);
						int tail = ShiftDecoderState.rotation;
						System.arraycopy(copy, 0, chars, length - tail, tail);
						int head = ShiftDecoderState.rotation;
						System.arraycopy(copy, head, chars, 0, length - head);
					}
					if (reverse) {
						char[] reversed = new char[length];
						ShiftDecoderState.index = 0;
						while (true) {
							int index = ShiftDecoderState.index;
							if (index >= length) {
								break;
							}
							reversed[index] = chars[length - index - 1];
							index++;
							ShiftDecoderState.index = index;
						}
						chars = reversed;
					}
					decoded = new String(chars);
				}
				out[0] = decoded;
			}

			// XORs a slice of the encoded table with the position-scaled key.
			private static void decodeXor(int length, int offset, char key, Object[] out) {
				String decoded;
				synchronized (XorDecoderState.lock) {
					char[] chars = new char[length];
					XorDecoderState.index = 0;
					while (true) {
						int index = XorDecoderState.index;
						if (index >= length) {
							break;
						}
						chars[index] = (char) (int) (encodedChars[offset + index] ^ index * xorKey ^ key);
						index++;
						XorDecoderState.index = index;
					}
					decoded = new String(chars);
				}
				out[0] = decoded;
			}

			private void with(String nonce, String tsmId, D1CCallback callback) {
				int step = flowCounter + 55;
				flowState = step % 128;
				int parity = step % 2;
				CardSettingsFetcher.this.onSuccess(nonce, tsmId, callback);
				int nextStep = flowCounter + 67;
				flowState = nextStep % 128;
				int nextParity = nextStep % 2;
			}

			@Override
			protected final void onError(@NonNull String nonce) {
				try {
					Class byteArrayType = byte[].class;
					int step = flowCounter + 73;
					flowState = step % 128;
					int parity = step % 2;
					int xorLength = 4 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
					int xorOffset = 19 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
					int defaultFlag = 0;
					float complexValue = TypedValue.complexToFloat(0);
					char xorKeyChar = (char) ((complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 21060);
					Object[] xorOut = new Object[1];
					decodeXor(xorLength, xorOffset, xorKeyChar, xorOut);
					String overloadedMethodName = ((String) xorOut[0]).intern();
					int shiftLength = KeyEvent.getDeadChar(0, 0) + 11;
					int shiftAmount = Color.alpha(0) + 286;
					long elapsedNanos = SystemClock.elapsedRealtimeNanos();
					int shiftRotation = (elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1) + 2;
					Object[] shiftOut = new Object[1];
					decodeShifted("", true, shiftLength, shiftAmount, shiftRotation, shiftOut);
					String stringArgMethodName = ((String) shiftOut[0]).intern();
					byte[] salt = new byte[16];
					byte[] table;
					Random random;
					try {
						table = encodedBytes;
						byte index = table[12];
						Object[] className = new Object[1];
						decodeBytes(index, index, index, className);
						random = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
								.newInstance();
					} catch (Throwable error) {
						Throwable cause = error.getCause();
						if (cause != null) {
							throw cause;
						}
						throw error;
					}
					int firstSeed = random.nextInt(255);
					Random secondRandom;
					try {
						byte index = table[12];
						Object[] className = new Object[1];
						decodeBytes(index, index, index, className);
						secondRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
								.newInstance();
					} catch (Throwable error) {
						Throwable cause = error.getCause();
						if (cause != null) {
							throw cause;
						}
						throw error;
					}
					int secondSeed = secondRandom.nextInt(255);
					Random saltRandom;
					try {
						byte index = table[12];
						Object[] className = new Object[1];
						decodeBytes(index, index, index, className);
						saltRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
								.newInstance();
					} catch (Throwable error) {
						Throwable cause = error.getCause();
						if (cause != null) {
							throw cause;
						}
						throw error;
					}
					saltRandom.nextBytes(salt);
					byte[] response = EngineFactory.getEngine(D1Core.getApplicationContext()).transform(salt, firstSeed, secondSeed);

					// The seeds select which byte holds the checksum and which holds the status.
					int common = firstSeed & secondSeed;
					int checksumIndex = ((firstSeed | secondSeed) ^ common) % 16;
					int statusIndex = (firstSeed ^ secondSeed | common) % 16;
					if (checksumIndex == statusIndex) {
						int swapStep = flowState + 55;
						flowCounter = swapStep % 128;
						int swapParity = swapStep % 2;
						checksumIndex++;
						checksumIndex %= 16;
					}
					int sum = 0;
					for (int i = 0; (i < 16 ? 0 : 1) != 1; i++) {
						sum += response[i];
					}
					int checksum = (sum - response[checksumIndex]) % 255;
					if ((response[checksumIndex] == (byte) checksum ? 0 : 1) != 0) {
						CallbackDispatcher.onError(callback,
								D1CException.from(new ErrorInfo(ErrorCode.INTEGRITY_FAILURE)));
						return;
					}
					int checkStep = flowCounter + 39;
					flowState = checkStep % 128;
					int checkParity = checkStep % 2;
					switch (response[statusIndex]) {
						case 19:
							CallbackDispatcher.onError(callback,
									D1CException.from(new ErrorInfo(ErrorCode.ENV_CHECK_FAILED)));
							return;
						case 20:
							CallbackDispatcher.onError(callback,
									D1CException.from(new ErrorInfo(ErrorCode.ENV_CHECK_BLOCKED)));
							return;
						case 21:
							{
								// Classes and reflective method handles passed to the engine for the second check.
								MethodCollector collector = new MethodCollector<>();
								collector.add(CardSettingsFetcher.class);
								collector.add(TokenFetcher.class);
								collector.add(HttpTransport.class);
								collector.add(PinningTrustManager.class);
								collector.add(CertificatePinner.class);
								try {
									long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
									int length = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
											+ 20;
									double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
									int offset = quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1;
									char key = (char) Color.blue(0);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(KeyStore.class
											.getMethod(((String) out[0]).intern(), String.class, Certificate.class));
								} catch (Throwable ignored) {}
								try {
									int length = 19 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
									float maxVolume = AudioTrack.getMaxVolume();
									int shift = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 285;
									float scrollFriction = ViewConfiguration.getScrollFriction();
									int rotation = 10 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
									Object[] out = new Object[1];
									decodeShifted("", false, length, shift, rotation, out);
									collector.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									collector.add(TrustManagerFactory.class.getMethod(stringArgMethodName, String.class));
								} catch (Throwable ignored) {}
								try {
									collector.add(TrustManagerFactory.class.getMethod(overloadedMethodName, KeyStore.class));
								} catch (Throwable ignored) {}
								try {
									Class[] parameterTypes = new Class[3];
									parameterTypes[0] = KeyManager[].class;
									parameterTypes[1] = TrustManager[].class;
									byte index = encodedBytes[12];
									Object[] out = new Object[1];
									decodeBytes(index, index, index, out);
									Class<SSLContext> sslContextType = SSLContext.class;
									parameterTypes[2] = Class.forName((String) out[0]);
									collector.add(sslContextType.getMethod(overloadedMethodName, parameterTypes));
								} catch (Throwable ignored) {}
								try {
									collector.add(SSLContext.class.getMethod(stringArgMethodName, String.class));
								} catch (Throwable ignored) {}
								try {
									collector.add(Cipher.class.getMethod(stringArgMethodName, String.class));
								} catch (Throwable ignored) {}
								try {
									collector.add(Cipher.class.getMethod(overloadedMethodName, int.class, Key.class));
								} catch (Throwable ignored) {}
								try {
									collector.add(Cipher.class.getMethod(overloadedMethodName, int.class, Key.class,
											AlgorithmParameterSpec.class));
								} catch (Throwable ignored) {}
								try {
									int length = 7 - View.getDefaultSize(0, 0);
									long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
									int shift = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 282;
									int rotation = 2 - ExpandableListView.getPackedPositionGroup(0L);
									Object[] out = new Object[1];
									decodeShifted("", false, length, shift, rotation, out);
									collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType));
								} catch (Throwable ignored) {}
								try {
									int length = 7 - TextUtils.getCapsMode("", 0, 0);
									long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
									int shift = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 282;
									int rotation = (ViewConfiguration.getLongPressTimeout() >> 16) + 2;
									Object[] out = new Object[1];
									decodeShifted("", false, length, shift, rotation, out);
									collector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayType, int.class));
								} catch (Throwable ignored) {}
								try {
									int length = 5 - TextUtils.lastIndexOf("", '0', 0, 0);
									long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
									int shift = 292
											- (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
									int rotation = -16777215 - Color.rgb(0, 0, 0);
									Object[] out = new Object[1];
									decodeShifted("", true, length, shift, rotation, out);
									collector.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
								} catch (Throwable ignored) {}
								try {
									int length = (ViewConfiguration.getScrollBarSize() >> 8) + 4;
									int shift = 294 - TextUtils.getCapsMode("", 0, 0);
									int rotation = 3 - (android.os.Process.myTid() >> 22);
									Object[] out = new Object[1];
									decodeShifted("", false, length, shift, rotation, out);
									collector.add(String.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									int length = TextUtils.indexOf("", '0', 0) + 10;
									int shift = 292 - KeyEvent.normalizeMetaState(0);
									int rotation = 7 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
									Object[] out = new Object[1];
									decodeShifted("", true, length, shift, rotation, out);
									String name = ((String) out[0]).intern();
									Class[] parameterTypes = new Class[5];
									parameterTypes[0] = Object.class;
									Class<Integer> intType = int.class;
									parameterTypes[1] = intType;
									parameterTypes[2] = Object.class;
									parameterTypes[3] = intType;
									parameterTypes[4] = intType;
									collector.add(System.class.getMethod(name, parameterTypes));
								} catch (Throwable ignored) {}
								try {
									long elapsedRealtime = SystemClock.elapsedRealtime();
									int length = 9 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
									int offset = 22 - TextUtils.lastIndexOf("", '0', 0);
									float complexToFloat = TypedValue.complexToFloat(0);
									char key = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									int length = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 6;
									int shift = 287 - View.resolveSizeAndState(0, 0, 0);
									float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
									int rotation = 3 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
									Object[] out = new Object[1];
									decodeShifted("", false, length, shift, rotation, out);
									collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									int length = Color.red(0) + 4;
									long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
									int offset = 32
											- (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
									long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
									char key = (char) (1 - (currentThreadTimeMillis < -1L ? -1
											: currentThreadTimeMillis == -1L ? 0 : 1));
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(HashMap.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									int length = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 11;
									int offset = TextUtils.indexOf("", "", 0, 0) + 35;
									char key = (char) (KeyEvent.getMaxKeyCode() >> 16);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
								} catch (Throwable ignored) {}
								try {
									int length = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 6;
									long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
									int offset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)
											+ 46;
									char key = (char) (26134 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
								} catch (Throwable ignored) {}
								try {
									int length = 11 - (KeyEvent.getMaxKeyCode() >> 16);
									int offset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 52;
									char key = (char) TextUtils.getOffsetBefore("", 0);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									int length = 5 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
									int offset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 63;
									char key = (char) (29831 - ExpandableListView.getPackedPositionGroup(0L));
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									Class<ByteArrayOutputStream> streamType = ByteArrayOutputStream.class;
									String name = ((String) out[0]).intern();
									Class[] parameterTypes = new Class[3];
									parameterTypes[0] = byteArrayType;
									parameterTypes[2] = parameterTypes[1] = int.class;
									collector.add(streamType.getMethod(name, parameterTypes));
								} catch (Throwable ignored) {}
								try {
									int length = 5 - View.MeasureSpec.makeMeasureSpec(0, 0);
									int shift = Color.argb(0, 0, 0, 0) + 289;
									long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
									int rotation = (currentThreadTimeMillis < -1L ? -1
											: currentThreadTimeMillis == -1L ? 0 : 1) + 2;
									Object[] out = new Object[1];
									decodeShifted("", false, length, shift, rotation, out);
									collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									int length = (ViewConfiguration.getTouchSlop() >> 8) + 4;
									int offset = 68 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
									char key = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									collector.add(KeyStore.class.getMethod(stringArgMethodName, String.class));
								} catch (Throwable ignored) {}
								int baseLength;
								loadKeyStore: {
									int length;
									try {
										int argb = Color.argb(0, 0, 0, 0);
										baseLength = 4;
										length = 4 - argb;
									} catch (Throwable ignored) {
										baseLength = 4;
										break loadKeyStore;
									}
									try {
										long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
										int offset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
												+ 71;
										char key = (char) (TextUtils.indexOf("", '0', 0) + 1);
										Object[] out = new Object[1];
										decodeXor(length, offset, key, out);
										collector.add(KeyStore.class
												.getMethod(((String) out[0]).intern(), InputStream.class, char[].class));
									} catch (Throwable ignored) {}
								}
								try {
									long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
									int length = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
											+ 3;
									int offset = View.getDefaultSize(0, 0) + 72;
									char key = (char) Color.argb(0, 0, 0, 0);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(KeyStore.class
											.getMethod(((String) out[0]).intern(), KeyStore.LoadStoreParameter.class));
								} catch (Throwable ignored) {}
								try {
									int length = AndroidCharacter.getMirror('0') - 40;
									long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
									int offset = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
											+ 77;
									char key = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(KeyStore.class
											.getMethod(((String) out[0]).intern(), String.class, KeyStore.Entry.class,
											KeyStore.ProtectionParameter.class));
								} catch (Throwable ignored) {}
								try {
									float complexToFloat = TypedValue.complexToFloat(0);
									int length = 5 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
									float pointLength = PointF.length(0.0F, 0.0F);
									int offset = 84 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
									char key = (char) (54259 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(KeyStore.class
											.getMethod(((String) out[0]).intern(), OutputStream.class, char[].class));
								} catch (Throwable ignored) {}
								try {
									int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 14;
									int offset = 89 - TextUtils.getOffsetAfter("", 0);
									char key = (char) (Drawable.resolveOpacity(0, 0) + 50437);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(KeyStore.class.getMethod(((String) out[0]).intern()));
								} catch (Throwable ignored) {}
								try {
									int length = TextUtils.indexOf("", '0') + 9;
									int offset = 103 - TextUtils.getTrimmedLength("");
									char key = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
									Object[] out = new Object[1];
									decodeXor(length, offset, key, out);
									collector.add(KeyStore.class
											.getMethod(((String) out[0]).intern(), String.class,
											KeyStore.ProtectionParameter.class));
								} catch (Throwable ignored) {}
								secretKeyEntry: {
									try {
										int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 12;
										int offset = Color.rgb(0, 0, 0) + 16777327;
										char key = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
										Object[] out = new Object[1];
										decodeXor(length, offset, key, out);
										collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
									} catch (Throwable ignored) {
										break secretKeyEntry;
									}
									int entryStep = flowState + 59;
									flowCounter = entryStep % 128;
									int entryParity = entryStep % 2;
								}
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									try {
										int length = View.getDefaultSize(0, 0) + 11;
										int offset = 123 - View.combineMeasuredStates(0, 0);
										char key = (char) (android.os.Process.myPid() >> 22);
										Object[] out = new Object[1];
										decodeXor(length, offset, key, out);
										collector.add(KeyGenerator.class.getMethod(((String) out[0]).intern()));
									} catch (Throwable ignored) {}
									try {
										collector.add(KeyGenerator.class.getMethod(overloadedMethodName, AlgorithmParameterSpec.class));
									} catch (Throwable ignored) {}
									try {
										collector.add(KeyGenerator.class.getMethod(stringArgMethodName, String.class));
									} catch (Throwable ignored) {}
								}
								byte[] secondSalt = new byte[16];
								byte[] secondTable;
								Random thirdRandom;
								try {
									secondTable = encodedBytes;
									byte index = secondTable[12];
									Object[] className = new Object[1];
									decodeBytes(index, index, index, className);
									thirdRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor()
											.newInstance();
								} catch (Throwable error) {
									Throwable cause = error.getCause();
									if (cause != null) {
										throw cause;
									}
									throw error;
								}
								int thirdSeed = thirdRandom.nextInt(255);
								int seedStep = flowState + 81;
								flowCounter = seedStep % 128;
								int seedMode = seedStep % 2 != 0 ? 2 : baseLength;
								int fourthSeed;
								pickSeed: {
									Random altRandom;
									altSource: {
										Random seedRandom;
										try {
											if (seedMode != 2) {
												byte index = secondTable[69];
												Object[] className = new Object[1];
												decodeBytes(index, index, index, className);
												altRandom = (SecureRandom) Class.forName((String) className[0])
														.getDeclaredConstructor().newInstance();
												break altSource;
											}
											byte index = secondTable[12];
											Object[] className = new Object[1];
											decodeBytes(index, index, index, className);
											seedRandom = (SecureRandom) Class.forName((String) className[0])
													.getDeclaredConstructor().newInstance();
										} catch (Throwable error) {
											Throwable cause = error.getCause();
											if (cause != null) {
												throw cause;
											}
											throw error;
										}
										fourthSeed = seedRandom.nextInt(255);
										break pickSeed;
									}
									fourthSeed = altRandom.nextInt(30204);
								}
								Random secondSaltRandom;
								try {
									byte index = secondTable[12];
									Object[] className = new Object[1];
									decodeBytes(index, index, index, className);
									secondSaltRandom = (SecureRandom) Class.forName((String) className[0])
											.getDeclaredConstructor().newInstance();
								} catch (Throwable error) {
									Throwable cause = error.getCause();
									if (cause != null) {
										throw cause;
									}
									throw error;
								}
								secondSaltRandom.nextBytes(secondSalt);
								byte[] secondResponse = EngineFactory.getEngine(D1Core.getApplicationContext())
										.transformWithKey(collector, secondSalt, thirdSeed, fourthSeed);
								int secondCommon = thirdSeed & fourthSeed;
								int secondChecksumIndex = ((thirdSeed | fourthSeed) ^ secondCommon) % 16;
								int secondStatusIndex = (secondCommon | thirdSeed ^ fourthSeed) % 16;
								if ((secondChecksumIndex == secondStatusIndex ? 0 : 1) != 1) {
									int secondSwapStep = flowCounter + 23;
									flowState = secondSwapStep % 128;
									int secondSwapParity = secondSwapStep % 2;
									secondChecksumIndex++;
									secondChecksumIndex %= 16;
								}
								int position = 0;
								int secondSum = 0;
								while ((position < 16 ? 1 : 0) != 0) {
									int loopStep = flowState + 1;
									flowCounter = loopStep % 128;
									if (loopStep % 2 == 0) {
										secondSum >>>= secondResponse[position];
										position += 39;
										continue;
									}
									secondSum += secondResponse[position];
									position++;
								}
								int secondChecksum = (secondSum - secondResponse[secondChecksumIndex]) % 255;
								if ((secondResponse[secondChecksumIndex] == (byte) secondChecksum ? 1 : defaultFlag) != 1) {
									CallbackDispatcher.onError(callback,
											D1CException.from(new ErrorInfo(ErrorCode.INTEGRITY_FAILURE)));
									return;
								}
								int counterSnapshot = flowCounter;
								int resultStep = counterSnapshot + 109;
								flowState = resultStep % 128;
								apiCheckFailed: {
									apiCheckBlocked: {
										unexpectedStatus: {
											accepted: {
												denied: {
													if (resultStep % 2 != 0) {
														switch (secondResponse[secondStatusIndex]) {
															case 17:
																break apiCheckFailed;
															case 18:
																break apiCheckBlocked;
															case 21:
																break accepted;
															case 22:
																break denied;
															case 23:
																break;
															default:
																break unexpectedStatus;
														}
													} else {
														switch (secondResponse[secondStatusIndex]) {
															case 17:
																break apiCheckFailed;
															case 18:
																break apiCheckBlocked;
															case 21:
																break accepted;
															case 22:
																break denied;
															case 23:
																break;
															default:
																break unexpectedStatus;
														}
													}
													CallbackDispatcher.onError(callback,
															D1CException.from(new ErrorInfo(ErrorCode.API_CHECK_REJECTED)));
													return;
												}
												CallbackDispatcher.onError(callback,
														D1CException.from(new ErrorInfo(ErrorCode.CHECK_DENIED)));
												return;
											}
											counterSnapshot += 79;
											flowState = counterSnapshot % 128;
											int acceptParity = counterSnapshot % 2;
											TaskDispatcher.getExecutor()
													.execute(() -> with(nonce, tsmId, callback));
											return;
										}
										CallbackDispatcher.onError(callback,
												D1CException.from(new ErrorInfo(ErrorCode.UNEXPECTED_STATUS)));
										return;
									}
									CallbackDispatcher.onError(callback,
											D1CException.from(new ErrorInfo(ErrorCode.API_CHECK_BLOCKED)));
									return;
								}
								CallbackDispatcher.onError(callback,
										D1CException.from(new ErrorInfo(ErrorCode.API_CHECK_FAILED)));
								return;
							}
						case 22:
							CallbackDispatcher.onError(callback,
									D1CException.from(new ErrorInfo(ErrorCode.CHECK_DENIED)));
							return;
						default:
							CallbackDispatcher.onError(callback,
									D1CException.from(new ErrorInfo(ErrorCode.UNEXPECTED_STATUS)));
							return;
					}
				} catch (Throwable undeclared) {
					throw rethrow(undeclared);
				}
			}

			static void initTables() {
				xorKey = 3933765581346282139L;
				encodedChars = new char[]{};
				charShift = 183;
			}

			// Rebuilds a string byte by byte from the running differences stored in the encoded table.
			private static void decodeBytes(byte sizeKey, short valueKey, short offsetKey, Object[] out) {
				int step = flowCounter + 57;
				int state = step % 128;
				flowState = state;
				int branch = step % 2 == 0 ? 0 : 1;
				int fallback = 4;
				byte[] decoded;
				byte[] table;
				int position;
				int tableIndex;
				int last;
				int value;
				prepare: {
					if (branch != 0) {
						value = valueKey + 4 + 15;
						tableIndex = (5 >> offsetKey) + 98;
						table = encodedBytes;
						int size = 41 >> 3 % sizeKey;
						decoded = new byte[size];
						last = size + 84;
						if ((table == null ? 53 : fallback) != 53) {
							position = 0;
							break prepare;
						}
					} else {
						value = valueKey * 4 + 106;
						tableIndex = offsetKey * 4 + 4;
						table = encodedBytes;
						int size = 26 - sizeKey * 2;
						decoded = new byte[size];
						last = size - 1;
						if (table != null) {
							position = 0;
							break prepare;
						}
					}
					state += 11;
					flowCounter = state % 128;
					int stateParity = state % 2;
					position = 0;
					value = last + -value - 3;
					tableIndex++;
				}
				while (true) {
					decoded[position] = (byte) value;
					int next = position + 1;
					if (position == last) {
						break;
					}
					byte delta = table[tableIndex];
					int loopStep = flowCounter + 47;
					flowState = loopStep % 128;
					int loopParity = loopStep % 2;
					position = next;
					value = value + -delta - 3;
					tableIndex++;
				}
				out[0] = new String(decoded, 0);
			}

			// Lets checked throwables pass through a method that declares none.
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		});
		int endStep = flowCounter + 119;
		flowState = endStep % 128;
		int endParity = endStep % 2;
	}
}
