package util.card.session;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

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

import util.auth.session.D1CSession;
import util.cache.ApiException2;
import util.cache.CardManager2;
import util.cache.SecureDatabase;
import util.y.j.ErrorInfo;
import util.http.session.CardSessionClient;
import util.secure.keystore.DefaultCrypter;
import util.messaging.SecureMessageClient;
import util.net.http.HttpTransport;
import util.pinning.CertificatePinner;
import util.pinning.PinningTrustManager;
import util.crypto.engine.EngineFactory;
import util.crypto.engine.MethodCollector;
import util.wallet.d1.client.D1Client;

public final class CardProvisioner {
    public static byte[] stringTable;
    private final Context context;
    private final D1Client d1Client;
    private final String idCloudErrorMessage;
    private final String authnError;
    private final String idCloudErrorCode;
    private final SecureMessageClient messageClient;
    private final CardManager2 cardMetadata;

    public CardProvisioner(
            @NonNull D1Client d1Client,
            @NonNull String idCloudErrorMessage,
            @NonNull String authnError,
            @NonNull String idCloudErrorCode
    )
            throws D1CException {
        try {
            Class byteArrayClass = byte[].class;
            int sharedLength = 3 - ImageFormat.getBitsPerPixel(0);
            byte sharedKey = (byte) (122 - Color.red(0));
            Object[] sharedOut = new Object[1];
            decodeString("", sharedLength, sharedKey, sharedOut);
            String sharedMethodName = ((String) sharedOut[0]).intern();
            int stringArgLength = TextUtils.indexOf("", '0', 0, 0) + 12;
            byte stringArgKey = (byte) ((byte) KeyEvent.getModifierMetaStateMask() + 101);
            Object[] stringArgOut = new Object[1];
            decodeString("", stringArgLength, stringArgKey, stringArgOut);
            String stringArgMethodName = ((String) stringArgOut[0]).intern();

            // First integrity check: random seed and parameters go to the engine
            byte[] dataSeed = new byte[16];
            byte[] table;
            Random random;
            try {
                table = CardProvisioner.stringTable;
                byte key = table[12];
                Object[] out = new Object[1];
                decodeClassName(key, key, key, out);
                random = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null).newInstance(null);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            int p1 = random.nextInt(255);
            Random random1;
            try {
                byte key = table[12];
                Object[] out = new Object[1];
                decodeClassName(key, key, key, out);
                random1 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null).newInstance(null);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            int p2 = random1.nextInt(255);
            Random random2;
            try {
                byte key = table[12];
                Object[] out = new Object[1];
                decodeClassName(key, key, key, out);
                random2 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null).newInstance(null);
            } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            random2.nextBytes(dataSeed);
            byte[] data = EngineFactory.getEngine(D1Core.getApplicationContext()).checkEnvironment(dataSeed, p1, p2);

            // Both indices are derived from the two random parameters
            int both = p1 & p2;
            int firstIndex = ((p1 | p2) ^ both) % 16;
            int secondIndex = (p2 ^ p1 | both) % 16;
            if (firstIndex == secondIndex) {
                firstIndex++;
                firstIndex %= 16;
            }
            int sum = 0;
            for (int i = 0; i < 16; i++) {
                sum += data[i];
            }
            int expectedCksum = (sum - data[firstIndex]) % 255;

            if (data[firstIndex] != (byte) expectedCksum) {
                throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH));
            }
            switch (data[secondIndex]) {
                case 19:
                    throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ENVIRONMENT_CHECK_REJECTED));
                case 20:
                    throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.ENVIRONMENT_CHECK_BLOCKED));
                case 21:
                    {
                        // Classes and methods whose integrity is verified by the second check
                        MethodCollector methodCollector = new MethodCollector<>();
                        methodCollector.add(D1CSession.class);
                        methodCollector.add(CardSessionClient.class);
                        methodCollector.add(HttpTransport.class);
                        methodCollector.add(PinningTrustManager.class);
                        methodCollector.add(CertificatePinner.class);
                        methodCollector.add(SecureDatabase.class);
                        methodCollector.add(DefaultCrypter.class);
                        try {
                            int length = 19 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                            byte key = (byte) (Color.blue(0) + 39);
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(KeyStore.class.getMethod(((String) out[0]).intern(), String.class, Certificate.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = MotionEvent.axisFromString("") + 20;
                            byte key = (byte) ((ViewConfiguration.getTapTimeout() >> 16) + 37);
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(TrustManagerFactory.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            methodCollector.add(TrustManagerFactory.class.getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            methodCollector.add(TrustManagerFactory.class.getMethod(sharedMethodName, KeyStore.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            Class[] parameterTypes = new Class[3];
                            parameterTypes[0] = KeyManager[].class;
                            parameterTypes[1] = TrustManager[].class;
                            byte key = CardProvisioner.stringTable[12];
                            Object[] out = new Object[1];
                            decodeClassName(key, key, key, out);
                            parameterTypes[2] = Class.forName((String) out[0]);
                            methodCollector.add(SSLContext.class.getMethod(sharedMethodName, parameterTypes));
                        } catch (Throwable ignored) {
                        }
                        try {
                            methodCollector.add(SSLContext.class.getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            methodCollector.add(Cipher.class.getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            methodCollector.add(Cipher.class.getMethod(sharedMethodName, int.class, Key.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            methodCollector.add(Cipher.class.getMethod(sharedMethodName, int.class, Key.class, AlgorithmParameterSpec.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float maxVolume = AudioTrack.getMaxVolume();
                            int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 6;
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            byte key = (byte) (36 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayClass));
                        } catch (Throwable ignored) {
                        }
                        try {
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int length = 7 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                            byte key = (byte) (36 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(Cipher.class.getMethod(((String) out[0]).intern(), byteArrayClass, int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = Color.red(0) + 6;
                            float minVolume = AudioTrack.getMinVolume();
                            byte key = (byte) (89 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(String.class.getMethod(((String) out[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            int index = 39410 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                            Object[] out = new Object[1];
                            lookupString("", index, out);
                            methodCollector.add(String.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int index = 62897 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                            Object[] out = new Object[1];
                            lookupString("", index, out);
                            String name = ((String) out[0]).intern();
                            methodCollector.add(System.class.getMethod(name, Object.class, int.class, Object.class, int.class, int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int length = 8 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                            float pointLength = PointF.length(0.0F, 0.0F);
                            byte key = (byte) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 59);
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = (android.os.Process.myPid() >> 22) + 6;
                            byte key = (byte) (2 - TextUtils.getCapsMode("", 0, 0));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = 4 - TextUtils.getTrimmedLength("");
                            byte key = (byte) (63 - TextUtils.getOffsetAfter("", 0));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(HashMap.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = 11 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            byte key = (byte) (View.MeasureSpec.makeMeasureSpec(0, 0) + 102);
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = 6 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                            byte key = (byte) (12 - TextUtils.indexOf("", "", 0));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(HashMap.class.getMethod(((String) out[0]).intern(), Object.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = 11 - Color.alpha(0);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            byte key = (byte) (46 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(ByteArrayOutputStream.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = View.resolveSize(0, 0) + 5;
                            byte key = (byte) (51 - TextUtils.lastIndexOf("", '0'));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            String name = ((String) out[0]).intern();
                            methodCollector.add(ByteArrayOutputStream.class.getMethod(name, byteArrayClass, int.class, int.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float pointLength = PointF.length(0.0F, 0.0F);
                            int index = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 25733;
                            Object[] out = new Object[1];
                            lookupString("", index, out);
                            methodCollector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = MotionEvent.axisFromString("") + 5;
                            byte key = (byte) (115 - (ViewConfiguration.getEdgeSlop() >> 16));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(FileInputStream.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            methodCollector.add(KeyStore.class.getMethod(stringArgMethodName, String.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int index = TextUtils.lastIndexOf("", '0') + 25874;
                            Object[] out = new Object[1];
                            lookupString("", index, out);
                            methodCollector.add(KeyStore.class.getMethod(((String) out[0]).intern(), InputStream.class, char[].class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int index = Color.red(0) + 25873;
                            Object[] out = new Object[1];
                            lookupString("", index, out);
                            methodCollector.add(KeyStore.class.getMethod(((String) out[0]).intern(), KeyStore.LoadStoreParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int index = Gravity.getAbsoluteGravity(0, 0) + 39343;
                            Object[] out = new Object[1];
                            lookupString("", index, out);
                            methodCollector.add(KeyStore.class.getMethod(((String) out[0]).intern(), String.class, KeyStore.Entry.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int index = 58687 - KeyEvent.getDeadChar(0, 0);
                            Object[] out = new Object[1];
                            lookupString("", index, out);
                            methodCollector.add(KeyStore.class.getMethod(((String) out[0]).intern(), OutputStream.class, char[].class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = 14 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                            byte key = (byte) (74 - TextUtils.lastIndexOf("", '0', 0));
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(KeyStore.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        try {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            int index = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 16300;
                            Object[] out = new Object[1];
                            lookupString("", index, out);
                            methodCollector.add(KeyStore.class.getMethod(((String) out[0]).intern(), String.class, KeyStore.ProtectionParameter.class));
                        } catch (Throwable ignored) {
                        }
                        try {
                            int length = 12 - Color.red(0);
                            byte key = (byte) ((ViewConfiguration.getScrollBarSize() >> 8) + 126);
                            Object[] out = new Object[1];
                            decodeString("", length, key, out);
                            methodCollector.add(KeyStore.SecretKeyEntry.class.getMethod(((String) out[0]).intern()));
                        } catch (Throwable ignored) {
                        }
                        if (Build.VERSION.SDK_INT >= 23) {
                            try {
                                int length = 11 - ExpandableListView.getPackedPositionGroup(0L);
                                byte key = (byte) (Color.rgb(0, 0, 0) + 16777295);
                                Object[] out = new Object[1];
                                decodeString("", length, key, out);
                                methodCollector.add(KeyGenerator.class.getMethod(((String) out[0]).intern()));
                            } catch (Throwable ignored) {
                            }
                            try {
                                methodCollector.add(KeyGenerator.class.getMethod(sharedMethodName, AlgorithmParameterSpec.class));
                            } catch (Throwable ignored) {
                            }
                            try {
                                methodCollector.add(KeyGenerator.class.getMethod(stringArgMethodName, String.class));
                            } catch (Throwable ignored) {
                            }
                        }

                        // Second integrity check over the collected classes and methods
                        byte[] methodSeed = new byte[16];
                        byte[] methodTable;
                        Random random3;
                        try {
                            methodTable = CardProvisioner.stringTable;
                            byte key = methodTable[12];
                            Object[] out = new Object[1];
                            decodeClassName(key, key, key, out);
                            random3 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int p3 = random3.nextInt(255);
                        Random random4;
                        try {
                            byte key = methodTable[12];
                            Object[] out = new Object[1];
                            decodeClassName(key, key, key, out);
                            random4 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int p4 = random4.nextInt(255);
                        Random random5;
                        try {
                            byte key = methodTable[12];
                            Object[] out = new Object[1];
                            decodeClassName(key, key, key, out);
                            random5 = (SecureRandom) Class.forName((String) out[0]).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        random5.nextBytes(methodSeed);
                        byte[] methodData = EngineFactory.getEngine(D1Core.getApplicationContext())
                                .checkMethods(methodCollector, methodSeed, p3, p4);

                        int methodBoth = p3 & p4;
                        int methodFirstIndex = ((p3 | p4) ^ methodBoth) % 16;
                        int methodSecondIndex = (methodBoth | p3 ^ p4) % 16;
                        if (methodFirstIndex == methodSecondIndex) {
                            methodFirstIndex++;
                            methodFirstIndex %= 16;
                        }
                        int methodSum = 0;
                        for (int i = 0; i < 16; i++) {
                            methodSum += methodData[i];
                        }
                        int methodExpectedCksum = (methodSum - methodData[methodFirstIndex]) % 255;

                        if (methodData[methodFirstIndex] != (byte) methodExpectedCksum) {
                            throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECKSUM_MISMATCH));
                        }
                        switch (methodData[methodSecondIndex]) {
                            case 17:
                                throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_REJECTED));
                            case 18:
                                throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_BLOCKED));
                            case 21:
                                {
                                    context = D1Core.getApplicationContext();
                                    if (context != null) {
                                        this.d1Client = d1Client;
                                        this.idCloudErrorMessage = idCloudErrorMessage;
                                        this.authnError = authnError;
                                        this.idCloudErrorCode = idCloudErrorCode;
                                        try {
                                            messageClient = SecureMessageClient.getInstance(context);
                                            cardMetadata = CardManager2.getInstance(context);
                                            return;
                                        } catch (ApiException2 e) {
                                            throw D1CException.from(e);
                                        }
                                    }
                                    D1CException.ErrorCode code = D1CException.ErrorCode.ERROR_UNKNOWN_ERROR;
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    int index = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 65352;
                                    Object[] out = new Object[1];
                                    lookupString("", index, out);
                                    String message = ((String) out[0]).intern();
                                    throw D1CException.with(code, new Exception(message));
                                }
                            case 22:
                                throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_ABORTED));
                            case 23:
                                throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.METHOD_CHECK_DENIED));
                            default:
                                throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS));
                        }
                    }
                case 22:
                    throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.CHECK_ABORTED));
                default:
                    throw D1CException.from(new ErrorInfo(ErrorInfo.ErrorCode.UNEXPECTED_STATUS));
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
}
