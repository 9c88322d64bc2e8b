package util.crypto5;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Build;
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
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import util.crypto.engine.EngineFactory;
import util.crypto.engine.MethodCollector;
import util.async.TaskDispatcher;
import util.d1client.NotificationRecord;
import util.auth.client.D1CClient;
import util.tls.codec.ErrorConstants;
import util.tls.codec.TextConstants;
import util.executor.ThreadDispatcher;
import util.y.j.ErrorInfo;
import util.net.http.HttpTransport;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.codec3.EntryLoader;

public class D1CAuthorizer extends D1CClient {
  private static int setTextIsSelectable = 1;
  private static int getFilters;

  /**
   * Runs the runtime integrity checks and, when they pass, forwards the request.
   * @param callback
   *          Callback interface to receive the records or the error
   */
  public final void with(@NonNull D1CCallback<List<NotificationRecord>> callback) {
    int startKey = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 22;
    Object[] status = new Object[1];
    onSuccess("", startKey, status);
    onError(((String) status[0]).intern(), new D1CClient.ForwardingCallback<List<NotificationRecord>>(callback) {
      public static char getCardId;
      public static long getOngoingOperation;
      public static int getScheme;
      public static char[] setEGLWindowSurfaceFactory;
      private static int setTextIsSelectable = 1;
      public static final byte[] setOnUnhandledInputEventListener;
      public static final int setPreserveEGLContextOnPause;
      private static int getFilters;

      static {
        initStatics();
        setOnUnhandledInputEventListener = new byte[] {};
        setPreserveEGLContextOnPause = 71;
        int counter = setTextIsSelectable + 21;
        getFilters = counter % 128;
        int parity = counter % 2;
      }

      /**
       * Rebuilds a string from the shared key characters
       * @param ia4          An 4-array composed with {offset, length, shift, rotation}
       * @param pad          TRUE for reversing the result
       * @param clipSet      String of bit flags, may be null
       * @param replaceholder   replaceholder[0] ---> result
       */
      private static void decodeChars(int[] ia4, boolean pad, String clipSet, Object[] replaceholder)
          throws UnsupportedEncodingException {
        byte[] byset = clipSet != null ? clipSet.getBytes("") : null;
        String result;
        synchronized (ErrorConstants.D1CErrorCodeException) {
          final int offset = ia4[0], length = ia4[1], shiftor = ia4[2], keylen = ia4[3];
          char[] ascSet = new char[length];
          System.arraycopy(setEGLWindowSurfaceFactory, offset, ascSet, 0, length);
          if (byset != null) {
            char[] neo = new char[length];
            ErrorConstants.onError = 0;
            char prev = '\0';
            while (true) {
              int i = ErrorConstants.onError;
              if (i >= length) {
                break;
              }
              if (byset[i] == 1)
                neo[i] = (char) ((ascSet[i] << 1) + 1 - prev);
              else
                neo[i] = (char) ((ascSet[i] << 1) - prev);
              prev = neo[i];
              i++;
              ErrorConstants.onError = i;
            }
            ascSet = neo;
          }
          if (keylen > 0) {
            char[] lss = new char[length];
            System.arraycopy(ascSet, 0, lss, 0, length);
            System.arraycopy(lss, 0, ascSet, length - keylen, keylen);
            System.arraycopy(lss, keylen, ascSet, 0, length - keylen);
          }
          if (pad) {
            char[] lss = new char[length];
            for (int j = ErrorConstants.onError = 0; j < length; j++, ErrorConstants.onError = j)
              lss[j] = ascSet[length - j - 1];
            ascSet = lss;
          }
          if (shiftor > 0) {
            for (int j = ErrorConstants.onError = 0; j < length; j++, ErrorConstants.onError = j)
              ascSet[j] -= ia4[2];
          }
          result = new String(ascSet);
        }
        replaceholder[0] = result;
      }

      private void valueOf(String identity, D1CCallback callback) {
        int counter = setTextIsSelectable + 45;
        getFilters = counter % 128;
        int parity = counter % 2;
        D1CAuthorizer.dispatchRequest(D1CAuthorizer.this, identity, callback);
        int after = setTextIsSelectable + 29;
        getFilters = after % 128;
        int afterParity = after % 2;
      }

      /**
       * Decodes ts with a 4-slot mixing keystream seeded from tag and text
       * @param tag           seed of the second key state
       * @param text          seed of the first key state
       * @param locKey        mixed into the first slot of the first key state
       * @param kc            added to the third slot of the second key state
       * @param ts            encoded text
       * @param replaceholder replaceholder[0] ---> result
       */
      private static void decodeWithKey(String tag,
                                        String text, char locKey,
                                        int kc, String ts, Object[] replaceholder) {
        final char[] bits = ts != null ? ts.toCharArray() : null;
        final char[] textChars = text != null ? text.toCharArray() : null;
        final char[] tagChars = tag != null ? tag.toCharArray() : null;
        String result;
        synchronized (TextConstants.getErrorCodeTrace) {
          char[] ks = textChars.clone();
          char[] chat = tagChars.clone();
          ks[0] = (char) (locKey ^ ks[0]);
          chat[2] += (char) kc;
          int length = bits.length;
          char[] out = new char[length];
          TextConstants.slotA = 0;
          while (true) {
            int idx = TextConstants.slotA;
            if (idx >= length) {
              break;
            }
            int ahead = (idx + 2) % 4;
            int back = (idx + 3) % 4;
            char mixed = TextConstants.getText = (char) ((ks[idx % 4] * 32718 + chat[ahead]) % 65535);
            chat[back] = (char) ((ks[back] * 32718 + chat[ahead]) / 65535);
            ks[back] = mixed;
            int pos = TextConstants.slotA;
            out[pos] = (char) (int) (bits[pos] ^ ks[back] ^ getOngoingOperation ^ getScheme ^ getCardId);
            TextConstants.slotA = pos + 1;
          }
          result = new String(out);
        }
        replaceholder[0] = result;
      }

      // Checks runtime integrity twice before forwarding the request.
      @Override
      protected final void onError(@NonNull String identity) {
        try {
          Object[] setupHolder = new Object[1];
          decodeChars(new int[] {}, true, "", setupHolder);
          String setupMethodName = ((String) setupHolder[0]).intern();
          char factoryKey = (char) KeyEvent.normalizeMetaState(0);
          int factoryCode = 1579891947 - (android.os.Process.myTid() >> 22);
          Object[] factoryHolder = new Object[1];
          decodeWithKey("", "", factoryKey, factoryCode, "", factoryHolder);
          String factoryMethodName = ((String) factoryHolder[0]).intern();
          byte[] seed = new byte[16];
          byte[] keyBytes;
          Random psRandom;
          try {
            keyBytes = setOnUnhandledInputEventListener;
            byte keyByte = keyBytes[12];
            Object[] className = new Object[1];
            decodeKey(keyByte, keyByte, (byte) keyByte, className);
            psRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
          } catch (Throwable x) {
            Throwable cause = x.getCause();
            if (cause != null) {
              throw cause;
            }
            throw x;
          }
          int ps = psRandom.nextInt(0xFF);
          Random msRandom;
          try {
            byte keyByte = keyBytes[12];
            Object[] className = new Object[1];
            decodeKey(keyByte, keyByte, (byte) keyByte, className);
            msRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
          } catch (Throwable x) {
            Throwable cause = x.getCause();
            if (cause != null) {
              throw cause;
            }
            throw x;
          }
          int ms = msRandom.nextInt(0xFF);
          int drawCounter = setTextIsSelectable + 103;
          getFilters = drawCounter % 128;
          int drawParity = drawCounter % 2;
          Random seedRandom;
          try {
            byte keyByte = keyBytes[12];
            Object[] className = new Object[1];
            decodeKey(keyByte, keyByte, (byte) keyByte, className);
            seedRandom = (SecureRandom) Class.forName((String) className[0]).getDeclaredConstructor().newInstance();
          } catch (Throwable x) {
            Throwable cause = x.getCause();
            if (cause != null) {
              throw cause;
            }
            throw x;
          }
          seedRandom.nextBytes(seed);
          byte[] mem = EngineFactory.getEngine(D1Core.getApplicationContext()).checkEnvironment(seed, ps, ms);
          int pos = ps & ms;
          int p1 = ((ps | ms) ^ pos) % 16;
          int p2 = (ps ^ ms | pos) % 16;
          if (p1 == p2) {
            p1++;
            p1 %= 16;
          }
          int ttl = 0;
          for (int i = 0; i < 16; i++) ttl += mem[i];
          int check = (ttl - mem[p1]) % 255;
          if (mem[p1] == (byte) check) {
            switch (mem[p2]) {
              case 19:
                ThreadDispatcher.onError(
                  callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setBackgroundDrawable)));
                return;
              case 20:
                ThreadDispatcher.onError(
                  callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSurfaceTexture)));
                return;
              case 21: {
                MethodCollector collector = new MethodCollector<>();
                collector.add(D1CAuthorizer.class);
                collector.add(EntryLoader.class);
                collector.add(HttpTransport.class);
                collector.add(PinningTrustManager.class);
                collector.add(CertificatePinner.class);
                try {
                  char key = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 49879);
                  int code = ExpandableListView.getPackedPositionChild(0L) + 997630689;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(KeyStore.class.getMethod(((String) name[0]).intern(), String.class, Certificate.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  Object[] name = new Object[1];
                  decodeChars(new int[] {}, true, "", name);
                  collector.add(TrustManagerFactory.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  collector.add(TrustManagerFactory.class.getMethod(factoryMethodName, String.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  collector.add(TrustManagerFactory.class.getMethod(setupMethodName, KeyStore.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  byte keyByte = setOnUnhandledInputEventListener[12];
                  Object[] className = new Object[1];
                  decodeKey(keyByte, keyByte, (byte) keyByte, className);
                  collector.add(SSLContext.class.getMethod(setupMethodName,
                    KeyManager[].class, TrustManager[].class, Class.forName((String) className[0])));
                } catch (Throwable x) { /*  nop */ }
                try {
                  collector.add(SSLContext.class.getMethod(factoryMethodName, String.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  collector.add(Cipher.class.getMethod(factoryMethodName, String.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  collector.add(Cipher.class.getMethod(setupMethodName, int.class, Key.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  collector.add(Cipher.class.getMethod(
                    setupMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                  float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                  int code = (complexToFraction > 0.0F ? 1
                      : complexToFraction == 0.0F ? 0 : -1) + 1929937047;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byte[].class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                  int code = View.getDefaultSize(0, 0) + 1929937047;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(Cipher.class.getMethod(((String) name[0]).intern(), byte[].class, int.class));
                  int cipherCounter = setTextIsSelectable + 27;
                  getFilters = cipherCounter % 128;
                  int cipherParity = cipherCounter % 2;
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 10057);
                  int code = TextUtils.indexOf("", '0', 0, 0) + 1;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(String.class.getMethod(((String) name[0]).intern(), Object.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (13980 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                  int code = ViewConfiguration.getLongPressTimeout() >> 16;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(String.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  Object[] name = new Object[1];
                  decodeChars(new int[] {}, false, "", name);
                  collector.add(System.class.getMethod(((String) name[0]).intern(),
                    Object.class, int.class, Object.class, int.class, int.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) ExpandableListView.getPackedPositionGroup(0L);
                  int code = -16777216 - Color.rgb(0, 0, 0);
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  Object[] name = new Object[1];
                  decodeChars(new int[] {}, false, "", name);
                  collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (58135 - ImageFormat.getBitsPerPixel(0));
                  int code = ViewConfiguration.getTouchSlop() >> 8;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(HashMap.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) View.resolveSizeAndState(0, 0, 0);
                  int code = KeyEvent.normalizeMetaState(0) + 894015046;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 17375);
                  long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                  int code = (globalActionKeyTimeout < 0L ? -1
                      : globalActionKeyTimeout == 0L ? 0 : 1) - 1;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(HashMap.class.getMethod(((String) name[0]).intern(), Object.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) Color.green(0);
                  int code = -348412665 - (ViewConfiguration.getPressedStateDuration() >> 16);
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (18679 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                  int code = (KeyEvent.getMaxKeyCode() >> 16) - 1641851104;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(ByteArrayOutputStream.class.getMethod(((String) name[0]).intern(),
                    byte[].class, int.class, int.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (21119 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                  int code = TextUtils.indexOf("", '0', 0, 0) + 319294059;
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  Object[] name = new Object[1];
                  decodeChars(new int[] {}, true, "", name);
                  collector.add(FileInputStream.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  collector.add(KeyStore.class.getMethod(factoryMethodName, String.class));
                  int keyStoreCounter = getFilters + 9;
                  setTextIsSelectable = keyStoreCounter % 128;
                  int keyStoreParity = keyStoreCounter % 2;
                } catch (Throwable x) { /*  nop */ }
                try {
                  Object[] name = new Object[1];
                  decodeChars(new int[] {}, false, "", name);
                  collector.add(KeyStore.class.getMethod(((String) name[0]).intern(),
                    InputStream.class, char[].class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  Object[] name = new Object[1];
                  decodeChars(new int[] {}, false, "", name);
                  collector.add(KeyStore.class.getMethod(((String) name[0]).intern(),
                    KeyStore.LoadStoreParameter.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                  int trimmedLength = TextUtils.getTrimmedLength("");
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, trimmedLength, "", name);
                  collector.add(KeyStore.class.getMethod(((String) name[0]).intern(),
                    String.class, KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                  int entryCounter = setTextIsSelectable + 13;
                  getFilters = entryCounter % 128;
                  int entryParity = entryCounter % 2;
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) (TextUtils.indexOf("", '0', 0) + 22650);
                  int code = 554883513 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, code, "", name);
                  collector.add(KeyStore.class.getMethod(((String) name[0]).intern(),
                    OutputStream.class, char[].class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  Object[] name = new Object[1];
                  decodeChars(new int[] {}, true, "", name);
                  collector.add(KeyStore.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) TextUtils.indexOf("", "");
                  int size = View.MeasureSpec.getSize(0);
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, size, "", name);
                  collector.add(KeyStore.class.getMethod(((String) name[0]).intern(),
                    String.class, KeyStore.ProtectionParameter.class));
                } catch (Throwable x) { /*  nop */ }
                try {
                  char key = (char) TextUtils.indexOf("", "", 0, 0);
                  int indexOf = TextUtils.indexOf("", "");
                  Object[] name = new Object[1];
                  decodeWithKey("", "", key, indexOf, "", name);
                  collector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) name[0]).intern()));
                } catch (Throwable x) { /*  nop */ }
                if (Build.VERSION.SDK_INT >= 23) {
                  int sdkCounter = setTextIsSelectable + 117;
                  getFilters = sdkCounter % 128;
                  int sdkParity = sdkCounter % 2;
                  try {
                    char key = (char) TextUtils.getOffsetAfter("", 0);
                    int code = 1721845115 - TextUtils.indexOf("", "", 0);
                    Object[] name = new Object[1];
                    decodeWithKey("", "", key, code, "", name);
                    collector.add(KeyGenerator.class.getMethod(((String) name[0]).intern()));
                  } catch (Throwable x) { /*  nop */ }
                  try {
                    collector.add(KeyGenerator.class.getMethod(setupMethodName, AlgorithmParameterSpec.class));
                  } catch (Throwable x) { /*  nop */ }
                  try {
                    collector.add(KeyGenerator.class.getMethod(factoryMethodName, String.class));
                  } catch (Throwable x) { /*  nop */ }
                }
                byte[] methodSeed = new byte[16];
                int seedCounter = setTextIsSelectable + 91;
                getFilters = seedCounter % 128;
                int seedParity = seedCounter % 2;
                byte[] methodKeyBytes;
                Random methodPsRandom;
                try {
                  methodKeyBytes = setOnUnhandledInputEventListener;
                  byte keyByte = methodKeyBytes[12];
                  Object[] className = new Object[1];
                  decodeKey(keyByte, keyByte, (byte) keyByte, className);
                  methodPsRandom = (SecureRandom) Class.forName((String) className[0])
                      .getDeclaredConstructor().newInstance();
                } catch (Throwable x) {
                  Throwable cause = x.getCause();
                  if (cause != null) {
                    throw cause;
                  }
                  throw x;
                }
                int methodPs = methodPsRandom.nextInt(0xFF);
                Random methodMsRandom;
                try {
                  byte keyByte = methodKeyBytes[12];
                  Object[] className = new Object[1];
                  decodeKey(keyByte, keyByte, (byte) keyByte, className);
                  methodMsRandom = (SecureRandom) Class.forName((String) className[0])
                      .getDeclaredConstructor().newInstance();
                } catch (Throwable x) {
                  Throwable cause = x.getCause();
                  if (cause != null) {
                    throw cause;
                  }
                  throw x;
                }
                int methodMs = methodMsRandom.nextInt(0xFF);
                int methodTtl;
                Random methodSeedRandom;
                try {
                  byte keyByte = methodKeyBytes[12];
                  Object[] className = new Object[1];
                  decodeKey(keyByte, keyByte, (byte) keyByte, className);
                  methodTtl = 0;
                  methodSeedRandom = (SecureRandom) Class.forName((String) className[0])
                      .getDeclaredConstructor().newInstance();
                } catch (Throwable x) {
                  Throwable cause = x.getCause();
                  if (cause != null) {
                    throw cause;
                  }
                  throw x;
                }
                methodSeedRandom.nextBytes(methodSeed);
                byte[] methodMem = EngineFactory.getEngine(D1Core.getApplicationContext())
                    .checkMethods(collector, methodSeed, methodPs, methodMs);
                int methodPos = methodPs & methodMs;
                int methodP1 = ((methodPs | methodMs) ^ methodPos) % 16;
                int methodP2 = (methodPos | methodPs ^ methodMs) % 16;
                if (methodP1 == methodP2) {
                  methodP1++;
                  methodP1 %= 16;
                }
                for (int i = 0; i < 16; i++) methodTtl += methodMem[i];
                int methodCheck = (methodTtl - methodMem[methodP1]) % 255;
                if (methodMem[methodP1] == (byte) methodCheck) {
                  switch (methodMem[methodP2]) {
                    case 17:
                      ThreadDispatcher.onError(
                        callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setSecure)));
                      return;
                    case 18:
                      ThreadDispatcher.onError(
                        callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setChildSurfacePackage)));
                      return;
                    case 21:
                      TaskDispatcher.setBinder().execute(() -> valueOf(identity, callback));
                      return;
                    case 22:
                      ThreadDispatcher.onError(
                        callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                      return;
                    case 23:
                      ThreadDispatcher.onError(
                        callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setTransform)));
                      return;
                    default:
                      ThreadDispatcher.onError(
                        callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                      return;
                  }
                }
                ThreadDispatcher.onError(
                  callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
                return;
              }
              case 22:
                ThreadDispatcher.onError(
                  callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.setLayerPaint)));
                return;
              default:
                ThreadDispatcher.onError(
                  callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeSourceResourceMap)));
                return;
            }
          }
          ThreadDispatcher.onError(
            callback, D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.getAttributeResolutionStack)));
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }

      static void initStatics() {
        getOngoingOperation = 0L;
        getCardId = '\u2a75';
        getScheme = 0;
        setEGLWindowSurfaceFactory = new char[] {};
      }

      // Builds a class name from the shared key bytes.
      private static void decodeKey(int stripNum, int stripLen, short stripData, Object[] replaceholder) {
        int counter = getFilters + 3;
        setTextIsSelectable = counter % 128;
        int parity = counter % 2;
        byte[] keyBytes = setOnUnhandledInputEventListener;
        int keyIndex = stripLen * 3 + 4;
        int value = stripData * 4 + 106;
        int size = 26 - stripNum * 2;
        byte[] out = new byte[size];
        int last = size - 1;
        int idx;
        if (keyBytes == null) {
          value = keyIndex++ + value - 3;
          idx = 0;
        } else {
          idx = 0;
        }
        while (true) {
          out[idx] = (byte) value;
          int next = idx + 1;
          if (idx == last) {
            break;
          }
          byte keyByte = keyBytes[keyIndex];
          int step = setTextIsSelectable + 85;
          getFilters = step % 128;
          int stepParity = step % 2;
          keyIndex++;
          value = value + keyByte - 3;
          idx = next;
        }
        replaceholder[0] = new String(out, 0);
      }

      @SuppressWarnings("unchecked")
      private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
      }
    });
    int counter = getFilters + 75;
    setTextIsSelectable = counter % 128;
    int parity = counter % 2;
  }

  static void dispatchList(D1CAuthorizer authorizer, List list, String text, D1CCallback callback) {
    int counter = getFilters + 5;
    setTextIsSelectable = counter % 128;
    int parity = counter % 2;
    authorizer.valueOf(list, text, callback);
    int after = setTextIsSelectable + 35;
    getFilters = after % 128;
    int afterParity = after % 2;
  }

  static void dispatchSuccess(D1CAuthorizer authorizer, boolean flag) {
    int counter = setTextIsSelectable + 49;
    getFilters = counter % 128;
    int parity = counter % 2;
    authorizer.onSuccess(true);
    int after = setTextIsSelectable + 67;
    getFilters = after % 128;
    int afterParity = after % 2;
  }
}
