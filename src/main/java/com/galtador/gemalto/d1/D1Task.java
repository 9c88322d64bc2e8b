/*
 * Gives an app one object through which it configures and drives card services. A nested Builder
 * collects a context, service URLs, an issuer ID, the server's RSA key parts and a log switch, and
 * build() wires a core wrapper and a card provisioner into a new D1Task. configure() checks its
 * D1Params, then runs each one on a background executor and waits on a latch until every one has
 * reported, before making a single ConfigCallback call. Most card methods check their arguments
 * and forward to the core wrapper or the card provisioner, usually with the callback wrapped
 * through MainThreadDispatcher. Nearly every method advances the static counters branchState and
 * branchSeed by fixed steps modulo 128, and the parity of each step picks the path that runs.
 */
package com.galtador.gemalto.d1;

import util.tls.codec.TextConstants;
import util.tls.codec.ShuffleTables;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.card.CardAction;
import com.galtador.gemalto.d1.card.CardActivationMethod;
import com.galtador.gemalto.d1.card.CardDataChangedListener;
import com.galtador.gemalto.d1.card.CardDetails;
import com.galtador.gemalto.d1.card.CardDigitizationState;
import com.galtador.gemalto.d1.card.CardMetadata;
import com.galtador.gemalto.d1.card.D1PushToECommerce;
import com.galtador.gemalto.d1.card.D1PushWallet;
import com.galtador.gemalto.d1.card.DigitalCard;
import com.galtador.gemalto.d1.card.OEMPayType;
import com.galtador.gemalto.d1.card.TokenRequestor;
import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1Core;
import com.galtador.gemalto.securelog.SecureLog;
import com.galtador.gemalto.securelog.SecureLogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import util.async.TaskDispatcher;
import util.cipher.internal.BlowfishHelper;
import util.cipher.internal.CharShuffler;
import util.wallet.d1.client.D1Client;
import util.wallet.card.ui.CoreWrapper;
import util.d1async.MainThreadDispatcher;
import util.d1async.PaymentParams;
import util.provisioning.CardProvisioner;
import util.provisioning.PushToClick2PayClient;
import util.provisioning.PushWalletProvider;
import util.securelog.SecureLogManager;

public class D1Task {

    // Counters driving the opaque branch checks.
    private static int branchState;
    /**
     * Together with branchState, which starts at 0, this counter is stepped across all of D1Task's
     * static and instance methods. Each method adds a fixed odd amount to one counter, stores the
     * sum mod 128 in one of them, and uses the sum's parity to choose a branch. For example, the
     * first reset call from a fresh class adds 1 to this seed of 1. That gives 2, so branchState
     * becomes 2 and the parity is even.
     */
    private static int branchSeed = 1;
    /**
     * decodeString turns each input value into an index into this table, using the shift. It then
     * subtracts decodeOffset from the entry it finds, so the table must be long enough for every
     * adjusted index that arrives.
     */
    public static char[] decodeTable = {};
    /**
     * decodeString tests decodeFromBytes first. While both flags hold their initial true value,
     * the byte input is used and the char and int inputs are ignored. The int array is read only
     * when both flags are false.
     */
    public static boolean decodeFromBytes = true;
    public static boolean decodeFromChars = true;
    /**
     * This offset is subtracted from every table entry that decodeString produces, whichever input
     * path runs.
     */
    public static int decodeOffset = 179;

    /**
     * Builder.build sets this to the application context. login and logout pass it on as their
     * context argument, so callers of those two methods never supply a context themselves.
     */
    private Context context;
    /**
     * build creates this wrapper from the service URL and the issuer ID. A CORE configure step
     * fills in its keys. assertCoreWrapper checks isInitialized on it before any card-provisioner
     * call, and doConfigureCard hands it to the provisioner.
     */
    private CoreWrapper coreWrapper = null;
    /**
     * build creates this from the context, the digital card URL and the issuer ID. It serves
     * digitization state, card lists, token requestors, provisioning, card actions, listener
     * registration and wallet activity results.
     */
    private CardProvisioner tpcWrapper = null;

    /**
     * The exponent and the modulus are kept on the task and reach coreWrapper.configure only
     * during a CORE configure step. doConfigureCore first checks that both are non-null and
     * non-empty.
     */
    private byte[] d1ServiceRsaExponent;
    private byte[] d1ServiceRsaModulus;

    /**
     * Carries one result or one D1Exception. Before most methods hand this callback to a wrapper,
     * they pass it through MainThreadDispatcher.wrapOnMainThread.
     */
    public interface Callback<T> {
        void onSuccess(T response);

        void onError(@NonNull D1Exception error);
    }

    /**
     * Only configure uses this interface. onSuccess receives null, and onError receives every
     * D1Exception collected during one configure run, in the order they arrived.
     */
    public interface ConfigCallback<T> {
        void onSuccess(@Nullable T response);

        void onError(@NonNull List<D1Exception> errors);
    }

    static final class ComponentHolder<T> {

    }

    /**
     * Stands for one unit of push-token work. The base execute does nothing, so
     * updatePushTokenInternal overrides it, and each override must report exactly once to its
     * callback because a latch counts those reports.
     */
    private class TokenClient {
        public void execute(Callback<Void> callback) {}
    }

    /**
     * This class defines the Builder instance that initialises and returns a D1Task instance.
     */
    public static class Builder {

        /**
         * These counters are separate from D1Task's own static fields of the same names, so the
         * Builder's setters and build() step only these. For example, a first setContext call adds
         * 9 to the seed of 1, leaving branchState at 10.
         */
        private static int branchState;
        private static int branchSeed = 1;
        /**
         * decodeMessage reads round keys 0 through 17 from a clone of this array, so it needs at
         * least eighteen entries.
         */
        public static int[] keySchedule = {};

        private Context context;
        /**
         * The service URL and the issuer ID are passed to the CoreWrapper constructor in build.
         * The issuer ID is also passed to CardProvisioner. doConfigureCore later requires the
         * wrapper's serviceUrl and issuerId to be non-empty.
         */
        private String mD1ServiceURL;
        private String mIssuerID;
        private String mAppProfileId;
        private byte[] mD1ServiceRsaExponent;
        private byte[] mD1ServiceRsaModulus;
        private String mDigitalCardURL;
        private String mAttestationKey;
        /**
         * This flag defaults to true, so unless enableSecureLog(false) is called, build
         * initializes SecureLogManager with the context instead of resetting it.
         */
        private boolean mIsSecureLogEnabled = true;

        // Decodes an obfuscated message into out[0].
        private static void decodeMessage(int[] data, int length, Object[] out) {
            // Reads data two ints at a time. Each int holds two 16-bit chars, high half first, so
            // data needs an even length, and each pair yields four chars after a 16-round Feistel
            // pass. The loop's left, right and index values are shared static fields of
            // BlowfishHelper, so the whole loop runs under that class's lock.
            String result;
            synchronized (BlowfishHelper.lock) {
                char[] block = new char[4];
                char[] decoded = new char[data.length << 1];
                // The schedule is reversed before and after every block, so it is back in its
                // first order at the start of each block. Working on a clone leaves the shared
                // keySchedule untouched.
                int[] schedule = keySchedule.clone();
                BlowfishHelper.index = 0;
                while (true) {
                    int position = BlowfishHelper.index;
                    if (position >= data.length) {
                        break;
                    }
                    block[0] = (char) (data[position] >> 16);
                    block[1] = (char) data[position];
                    block[2] = (char) (data[position + 1] >> 16);
                    position++;
                    block[3] = (char) data[position];
                    BlowfishHelper.left = (block[0] << 16) + block[1];
                    BlowfishHelper.right = (block[2] << 16) + block[3];
                    BlowfishHelper.reverse(schedule);
                    // In each round, left is XORed with the round key, the new left goes through
                    // substitute, the result is XORed into right, and the halves are swapped.
                    for (int round = 0; round < 16; round++) {
                        BlowfishHelper.right = BlowfishHelper.substitute(BlowfishHelper.left ^= schedule[round])
                                ^ BlowfishHelper.right;
                        int swap = BlowfishHelper.left;
                        BlowfishHelper.left = BlowfishHelper.right;
                        BlowfishHelper.right = swap;
                    }
                    // This undoes the swap made by the last round. It then XORs key 16 into the
                    // right half and key 17 into the left half.
                    int swap = BlowfishHelper.left;
                    BlowfishHelper.left = BlowfishHelper.right;
                    BlowfishHelper.right = swap;
                    BlowfishHelper.right = swap ^ schedule[16];
                    BlowfishHelper.left ^= schedule[17];
                    int leftValue = BlowfishHelper.left;
                    block[0] = (char) (leftValue >>> 16);
                    block[1] = (char) leftValue;
                    int rightValue = BlowfishHelper.right;
                    block[2] = (char) (rightValue >>> 16);
                    block[3] = (char) rightValue;
                    BlowfishHelper.reverse(schedule);
                    int current = BlowfishHelper.index;
                    decoded[current << 1] = block[0];
                    decoded[(current << 1) + 1] = block[1];
                    decoded[(current << 1) + 2] = block[2];
                    decoded[(current << 1) + 3] = block[3];
                    // Each block uses two ints and writes four chars at twice its int index. For
                    // example, the block that starts at int 2 writes decoded[4] to decoded[7].
                    BlowfishHelper.index = current + 2;
                }
                // Only the first length chars are kept. For example, four ints decode to eight
                // chars, and a length of 5 keeps chars 0 to 4.
                result = new String(decoded, 0, length);
            }
            out[0] = result;
        }

        /**
         * Associates a {@link Context} value to the {@link Builder}.
         *
         * @param context is the application context.
         * @return the builder instance.
         */
        @NonNull
        public Builder setContext(@NonNull Context context) {
            // When a fresh Builder class starts from seed 1, the step here is 10. branchState then
            // holds 10, which later setters read, for example setD1ServiceRSAExponent.
            int step = branchSeed + 9;
            branchState = step % 128;
            int parity = step % 2;
            if (context != null) {
                // The application context is stored rather than the one passed in, so the task and
                // the services built from it hold a context that lives as long as the process.
                this.context = context.getApplicationContext();
                int nextStep = branchSeed + 109;
                branchState = nextStep % 128;
                int nextParity = nextStep % 2;
                return this;
            }
            // A null context ends here. The method throws an IllegalArgumentException whose
            // message comes from decodeMessage, and the builder field is left unchanged.
            int[] message = {};
            int messageLength = 35 - TextUtils.lastIndexOf("", '0', 0);
            Object[] out = new Object[1];
            decodeMessage(message, messageLength, out);
            throw new IllegalArgumentException(((String) out[0]).intern());
        }

        /**
         * Associates a D1 service URL to the configuration instance.
         *
         * @param d1ServiceURL gives the D1 service URL.
         * @return the builder instance.
         */
        @NonNull
        public Builder setD1ServiceURL(@NonNull String d1ServiceURL) {
            // Worked path from seed 1: step 44 is even, so the URL is stored, then state becomes
            // 54, which is also even, so the builder is returned. Which path runs depends on the
            // Builder's seed at the moment of the call.
            int state = branchSeed;
            int step = state + 43;
            branchState = step % 128;
            if ((step % 2 != 0 ? 0 : 1) != 0) {
                this.mD1ServiceURL = d1ServiceURL;
                state += 53;
                branchState = state % 128;
                if ((state % 2 != 0 ? 10 : 82) == 82) {
                    return this;
                }
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
            this.mD1ServiceURL = d1ServiceURL;
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }

        /**
         * Associates a Digital Card service URL to the configuration instance.
         *
         * @param digitalCardURL gives the Digital Card Service URL.
         * @return the builder instance.
         */
        @NonNull
        public Builder setDigitalCardURL(@NonNull String digitalCardURL) {
            // From seed 1, step 52 is even, so the URL is stored. state then becomes 26, also
            // even, and the builder is returned. CardProvisioner's constructor receives this URL
            // in build.
            int state = branchSeed;
            int step = state + 51;
            branchState = step % 128;
            if ((step % 2 != 0 ? 71 : 42) != 71) {
                this.mDigitalCardURL = digitalCardURL;
            } else {
                this.mDigitalCardURL = digitalCardURL;
                try {
                    int crash = 90 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            state += 25;
            branchState = state % 128;
            if ((state % 2 != 0 ? 1 : 0) != 1) {
                return this;
            }
            try {
                int crash = 44 / 0;
                return this;
            } catch (Throwable e) {
                throw e;
            }
        }

        /**
         * Associates an ISSUER identifier to the configuration instance.
         *
         * @param issuerID gives the ISSUER ID.
         * @return the builder instance.
         */
        @NonNull
        public Builder setIssuerID(@NonNull String issuerID) {
            // From seed 1, step 120 is even, so the ID is stored. state becomes 197, and
            // branchSeed becomes 69, unlike most setters, which write branchState. That changes
            // the step that build and setContext will compute next.
            int step = branchSeed + 119;
            int state = step % 128;
            branchState = state;
            if ((step % 2 != 0 ? 8 : 88) != 8) {
                this.mIssuerID = issuerID;
            } else {
                this.mIssuerID = issuerID;
                try {
                    int crash = 63 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            state += 77;
            branchSeed = state % 128;
            int parity = state % 2;
            return this;
        }

        /**
         * This method is used to set the RSA Exponent for server.
         *
         * @param rsaExponent rsa exponent of the server.
         * @return the builder instance.
         */
        @NonNull
        public Builder setD1ServiceRSAExponent(@NonNull byte[] rsaExponent) {
            // This setter reads branchState instead of the seed. For example, after setContext has
            // left branchState at 10, the step is 133, which is odd, so the exponent is stored.
            // state becomes 5 and branchState becomes 92.
            int step = branchState + 123;
            int state = step % 128;
            branchSeed = state;
            if ((step % 2 == 0 ? 34 : 60) != 34) {
                this.mD1ServiceRsaExponent = rsaExponent;
            } else {
                this.mD1ServiceRsaExponent = rsaExponent;
                try {
                    int crash = 68 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            state += 87;
            branchState = state % 128;
            int parity = state % 2;
            return this;
        }

        /**
         * This method is used to set the RSA modulus for server.
         *
         * @param rsaModulus rsa modulus of the server.
         * @return the builder instance.
         */
        @NonNull
        public Builder setD1ServiceRSAModulus(@NonNull byte[] rsaModulus) {
            // Continuing the example with branchState at 92, the step is 131, which is odd, so the
            // modulus is stored without the divide. branchSeed becomes 99 (92 plus 7).
            int state = branchState;
            int step = state + 39;
            branchSeed = step % 128;
            if ((step % 2 == 0 ? 0 : 1) != 1) {
                this.mD1ServiceRsaModulus = rsaModulus;
                try {
                    int crash = 96 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                this.mD1ServiceRsaModulus = rsaModulus;
            }
            state += 7;
            branchSeed = state % 128;
            int parity = state % 2;
            return this;
        }

        /**
         * Enables or disables secure logging.
         *
         * @param isSecureLogEnabled the flag to enable log.
         * @return the builder instance.
         */
        @NonNull
        public Builder enableSecureLog(@NonNull boolean isSecureLogEnabled) {
            // The second step is added to the starting branchState, not to the first step. For
            // example, from branchState 0 the steps are 53 and 87, and 87 is odd, so the builder
            // is returned.
            int state = branchState;
            int step = state + 53;
            branchSeed = step % 128;
            int parity = step % 2;
            this.mIsSecureLogEnabled = isSecureLogEnabled;
            int nextStep = state + 87;
            branchSeed = nextStep % 128;
            if ((nextStep % 2 == 0 ? 76 : 13) != 76) {
                return this;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }

        /**
         * This method is used to build D1Task instance.
         *
         * @return {@link D1Task} instance.
         */
        @NonNull
        public D1Task build() {
            // From seed 1, the step is 44, which is even, so the build path runs. If setIssuerID
            // has already moved the seed to 69, the step is 112, which is also even. An odd step
            // skips construction entirely.
            int step = branchSeed + 43;
            branchState = step % 128;
            if (step % 2 == 0) {
                Context context = this.context;
                int disabledFlag = 36;
                // setContext must have been called with a non-null context. Otherwise build throws
                // an IllegalArgumentException with a decoded message, and no task is created.
                if (context != null) {
                    D1Task task = new D1Task();
                    D1Task.setTaskContext(task, this.context);
                    // This choice runs before getSDKVersions is called below. getSDKVersions' map
                    // initializer writes two WARN entries through SecureLogManager, so the log
                    // manager is already initialized or reset at that point.
                    if ((mIsSecureLogEnabled ? 72 : disabledFlag) != 72) {
                        SecureLogManager.reset();
                    } else {
                        SecureLogManager.initialize(this.context);
                        int nextStep = branchSeed + 79;
                        branchState = nextStep % 128;
                        int parity = nextStep % 2;
                    }
                    // D1Core receives the context and a version map before any wrapper is built.
                    // The map comes from getSDKVersions, which itself reads D1Core.getVersion and
                    // CardProvisioner.getVersion.
                    D1Core.setApplicationContext(this.context);
                    D1Core.setVersionInfo(D1Task.getSDKVersions());
                    // The app profile ID is applied right after the wrapper is created. The RSA
                    // parts are stored on the task, not on the wrapper, and reach the wrapper only
                    // when configure runs a CORE step.
                    D1Task.setTaskCoreWrapper(task, new CoreWrapper(mD1ServiceURL, mIssuerID));
                    D1Task.getTaskCoreWrapper(task).setAppProfileId(mAppProfileId);
                    D1Task.setTaskRsaExponent(task, mD1ServiceRsaExponent);
                    D1Task.setTaskRsaModulus(task, mD1ServiceRsaModulus);
                    D1Task.setTaskTpcWrapper(task, new CardProvisioner(this.context, mDigitalCardURL, mIssuerID));
                    return task;
                }
                int[] message = {};
                float length = PointF.length(0.0F, 0.0F);
                int messageLength = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 36;
                Object[] out = new Object[1];
                decodeMessage(message, messageLength, out);
                throw new IllegalArgumentException(((String) out[0]).intern());
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    private D1Task() {}

    // Decodes an obfuscated string into out[0].
    private static void decodeString(String chars, int shift, int[] codes, String bytes, Object[] out) {
        // Builds the result back to front: output char i comes from input element count-1-i. That
        // element is looked up in decodeTable at its value plus shift for bytes, or minus shift
        // for chars and ints, and decodeOffset is subtracted. For example, inputs a, b, c produce
        // chars from c, b, a. The shared CharShuffler index and count are used only under
        // CharShuffler.lock.
        try {
            // getBytes with a named charset can throw the checked UnsupportedEncodingException.
            // The catch below lets it leave the method without a throws clause.
            byte[] byteData = bytes != null ? bytes.getBytes("") : null;
            char[] charData = chars != null ? chars.toCharArray() : null;
            String result;
            synchronized (CharShuffler.lock) {
                char[] table = decodeTable;
                int offset = decodeOffset;
                if (decodeFromBytes) {
                    char[] decoded = new char[CharShuffler.count = byteData.length];
                    CharShuffler.index = 0;
                    while (CharShuffler.index < CharShuffler.count) {
                        int position = CharShuffler.index;
                        int last = CharShuffler.count - 1;
                        int current = CharShuffler.index;
                        decoded[position] = (char) (table[byteData[last - current] + shift] - offset);
                        CharShuffler.index = current + 1;
                    }
                    result = new String(decoded);
                } else if (decodeFromChars) {
                    char[] decoded = new char[CharShuffler.count = charData.length];
                    CharShuffler.index = 0;
                    while (CharShuffler.index < CharShuffler.count) {
                        int position = CharShuffler.index;
                        int last = CharShuffler.count - 1;
                        int current = CharShuffler.index;
                        decoded[position] = (char) (table[charData[last - current] - shift] - offset);
                        CharShuffler.index = current + 1;
                    }
                    result = new String(decoded);
                } else {
                    char[] decoded = new char[CharShuffler.count = codes.length];
                    CharShuffler.index = 0;
                    while (CharShuffler.index < CharShuffler.count) {
                        int position = CharShuffler.index;
                        int last = CharShuffler.count - 1;
                        int current = CharShuffler.index;
                        decoded[position] = (char) (table[codes[last - current] - shift] - offset);
                        CharShuffler.index = current + 1;
                    }
                    result = new String(decoded);
                }
            }
            out[0] = result;
        } catch (Throwable thrown) {
            // Every failure, checked or not, goes back to the caller unchanged rather than
            // wrapped. This covers a charset error and an index past the table's end.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Because of erasure, the cast to T is not checked, so a checked Throwable can be thrown from
     * a method that declares none. The RuntimeException return type only lets callers write throw
     * in front of the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The static setters and getters from here on read or write one private field of the given
     * task and return the value. Builder.build uses them to fill a new D1Task. Each one also
     * advances the outer class's counters.
     */
    static Context setTaskContext(D1Task task, Context context) {
        int step = branchSeed + 61;
        int state = branchState = step % 128;
        int parity = step % 2;
        task.context = context;
        int nextStep = state + 57;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        return context;
    }

    /**
     * The field is returned only when the step is even. For example, from seed 1 the step is 82,
     * so the current wrapper comes back, and it may still be null before build has run.
     */
    static CoreWrapper getTaskCoreWrapper(D1Task task) {
        int step = branchSeed + 81;
        branchState = step % 128;
        int flag = step % 2 != 0 ? 1 : 0;
        CoreWrapper core = task.coreWrapper;
        if (flag == 0) {
            return core;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The wrapper is stored before the parity test, so the field is set whichever branch follows.
     * The value is returned when the step is even.
     */
    static CoreWrapper setTaskCoreWrapper(D1Task task, CoreWrapper coreWrapper) {
        int step = branchSeed + 97;
        branchState = step % 128;
        int flag = step % 2 != 0 ? 5 : 8;
        task.coreWrapper = coreWrapper;
        if (flag == 8) {
            return coreWrapper;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The exponent is stored first. The value is returned when both the step (branchState plus
     * 101) and state (branchState plus 115) are odd, which happens when branchState is even. For
     * example, branchState 0 gives steps 101 and 115.
     */
    static byte[] setTaskRsaExponent(D1Task task, byte[] rsaExponent) {
        int state = branchState;
        int step = state + 101;
        branchSeed = step % 128;
        int flag = step % 2 == 0 ? 23 : 55;
        task.d1ServiceRsaExponent = rsaExponent;
        if (flag != 23) {
            state += 115;
            branchSeed = state % 128;
            if ((state % 2 == 0 ? 1 : 0) == 0) {
                return rsaExponent;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The modulus is stored before any test. It is returned when branchSeed, after this step, plus
     * 95 is even. For example, branchState 0 gives 75 and then 170.
     */
    static byte[] setTaskRsaModulus(D1Task task, byte[] rsaModulus) {
        int step = branchState + 75;
        int state = branchSeed = step % 128;
        int parity = step % 2;
        task.d1ServiceRsaModulus = rsaModulus;
        int nextStep = state + 95;
        branchState = nextStep % 128;
        if ((nextStep % 2 != 0 ? 0 : 1) == 1) {
            return rsaModulus;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The provisioner is stored whatever the parity. Only the branch for an even step goes on to
     * the divide before returning.
     */
    static CardProvisioner setTaskTpcWrapper(D1Task task, CardProvisioner tpcWrapper) {
        int step = branchState + 119;
        branchSeed = step % 128;
        int flag = step % 2 == 0 ? 55 : 36;
        task.tpcWrapper = tpcWrapper;
        if (flag != 36) {
            try {
                int crash = 13 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return tpcWrapper;
    }

    /**
     * A static bridge that lets the anonymous callback in getDigitalCardList reach the private
     * instance method. It adds counter steps around the forwarded call.
     */
    static void checkLocalD1PayCard(D1Task task, String panID, List<DigitalCard> cards,
            Callback<List<DigitalCard>> callback) {
        int step = branchSeed + 93;
        branchState = step % 128;
        int parity = step % 2;
        task.doCheckLocalD1PayCard(panID, cards, callback);
        int nextStep = branchSeed + 1;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * This method is used to reset the D1 Task.
     */
    public static void reset(@NonNull Context context) {
        // This reset needs no D1Task instance. It clears core state through CoreWrapper.reset for
        // the given context and leaves all fields of existing tasks untouched.
        int step = branchSeed + 1;
        branchState = step % 128;
        int parity = step % 2;
        CoreWrapper.reset(context);
        int nextStep = branchState + 23;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * The ID comes from doGetAppInstanceID, which turns a core D1CException into a D1Exception.
     * The result is returned only when the step (branchState plus 45) is odd.
     */
    @NonNull
    public static String getAppInstanceID(@NonNull Context context) throws D1Exception {
        int step = branchState + 45;
        branchSeed = step % 128;
        if ((step % 2 == 0 ? 1 : 0) == 0) {
            return doGetAppInstanceID(context);
        }
        doGetAppInstanceID(context);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Each call creates a new map whose instance initializer puts three key/value pairs. The first
     * pair has a decoded key and a decoded value, the second maps a decoded key to
     * D1Core.getVersion(), and the third maps a decoded key to CardProvisioner.getVersion(). The
     * initializer also writes one WARN log line for each of the two versions, so calling this
     * again logs again.
     */
    @NonNull
    public static Map<String, String> getSDKVersions() {
        HashMap<String, String> versions = new HashMap<String, String>() {
            // decode XORs this long into each char, so only its low 16 bits, multiplied by each
            // char's position, affect the output.
            public static long xorKey = 7787065858583122731L;

            {
                int keyShift = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1;
                Object[] keyOut = new Object[1];
                decode("", keyShift, keyOut);
                String firstKey = ((String) keyOut[0]).intern();
                int valueShift = Drawable.resolveOpacity(0, 0) + 1;
                Object[] valueOut = new Object[1];
                decode("", valueShift, valueOut);
                put(firstKey, ((String) valueOut[0]).intern());
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int coreKeyShift = elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1;
                Object[] coreKeyOut = new Object[1];
                decode("", coreKeyShift, coreKeyOut);
                put(((String) coreKeyOut[0]).intern(), D1Core.getVersion());
                SecureLogLevel level = SecureLogLevel.WARN;
                int coreTagShift = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1;
                Object[] coreTagOut = new Object[1];
                decode("", coreTagShift, coreTagOut);
                String coreTag = ((String) coreTagOut[0]).intern();
                StringBuilder coreMessage = new StringBuilder();
                float length = PointF.length(0.0F, 0.0F);
                int corePrefixShift = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 1;
                Object[] corePrefixOut = new Object[1];
                decode("", corePrefixShift, corePrefixOut);
                SecureLogManager.writeLog(level, coreTag,
                        coreMessage.append(((String) corePrefixOut[0]).intern()).append(D1Core.getVersion()).toString());
                int provisionerKeyShift = 1 - Color.green(0);
                Object[] provisionerKeyOut = new Object[1];
                decode("", provisionerKeyShift, provisionerKeyOut);
                put(((String) provisionerKeyOut[0]).intern(), CardProvisioner.getVersion());
                int provisionerTagShift = -TextUtils.lastIndexOf("", '0');
                Object[] provisionerTagOut = new Object[1];
                decode("", provisionerTagShift, provisionerTagOut);
                String provisionerTag = ((String) provisionerTagOut[0]).intern();
                StringBuilder provisionerMessage = new StringBuilder();
                int provisionerPrefixShift = 1 - TextUtils.getOffsetBefore("", 0);
                Object[] provisionerPrefixOut = new Object[1];
                decode("", provisionerPrefixShift, provisionerPrefixOut);
                SecureLogManager.writeLog(level, provisionerTag,
                        provisionerMessage.append(((String) provisionerPrefixOut[0]).intern())
                        .append(CardProvisioner.getVersion()).toString());
            }

            // Decodes an obfuscated string into out[0].
            private static void decode(String data, int shift, Object[] out) {
                // ShuffleTables.shuffle expands the input into an array whose first four chars act
                // as a rolling key. From index 4 onward, each char is XORed with expanded[i % 4]
                // and with (i - 4) times xorKey, cut to 16 bits by the cast. The string keeps
                // everything after those four chars. For example, index 5 is XORed with
                // expanded[1] and with xorKey itself.
                char[] chars = data != null ? data.toCharArray() : null;
                String result;
                synchronized (ShuffleTables.lock) {
                    char[] expanded = ShuffleTables.shuffle(xorKey, chars, shift);
                    ShuffleTables.index = 4;
                    while (true) {
                        int position = ShuffleTables.index;
                        if (position >= expanded.length) {
                            break;
                        }
                        position -= 4;
                        ShuffleTables.offset = position;
                        int current = ShuffleTables.index;
                        expanded[current] = (char) (expanded[current] ^ expanded[current % 4]
                                ^ ShuffleTables.offset * xorKey);
                        ShuffleTables.index++;
                    }
                    result = new String(expanded, 4, expanded.length - 4);
                }
                out[0] = result;
            }
        };
        int step = branchSeed + 65;
        branchState = step % 128;
        int parity = step % 2;
        return versions;
    }

    /**
     * The first check passes the params array as one element, so it tests only that the callback
     * and the array are non-null. The cast call then spreads the entries, so each parameter must
     * be non-null. A failure throws on the caller's thread, and otherwise configure returns before
     * any callback fires. An empty array passes both checks, and the run reports success with no
     * work done.
     */
    private void doConfigure(@NonNull final ConfigCallback<Void> callback, @NonNull final D1Params... paramsArray) {
        int step = branchSeed + 77;
        branchState = step % 128;
        int parity = step % 2;
        verifyParams(callback, paramsArray);
        verifyParams((Object[]) paramsArray);
        TaskDispatcher.executorService().execute(() -> runConfigure(paramsArray, callback));
        int nextStep = branchState + 107;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * The latch counts one per parameter, so each parameter must lead to exactly one callback
     * before the outcome is reported. With an empty array the count starts at zero, await returns
     * at once, and onSuccess fires.
     */
    private void runConfigure(final D1Params[] paramsArray, final ConfigCallback<Void> callback) {
        final List<D1Exception> errors = new ArrayList<>();
        final CountDownLatch latch = new CountDownLatch(paramsArray.length);

        // One forwarding callback is shared by all parameters. It only counts successes but
        // records errors, so the order of the errors list follows the order in which the failures
        // arrived.
        Callback<Void> forwardCallback = new Callback<Void>() {
            @Override
            public void onSuccess(Void response) {
                latch.countDown();
            }

            @Override
            public void onError(@NonNull D1Exception error) {
                errors.add(error);
                latch.countDown();
            }
        };

        for (D1Params param : paramsArray) {
            // Dispatch depends on the parameter's reported type, and the cast to PaymentParams
            // happens inside each handler. A type that none of these cases matches reaches no
            // callback.
            switch (param.getType()) {
                case CORE:
                    doConfigureCore(param, forwardCallback);
                    break;

                case CARD: {
                    doConfigureCard(param, forwardCallback);
                    int step = branchState + 109;
                    branchSeed = step % 128;
                    int parity = step % 2;
                    break;
                }

                case D1PAY:
                    doConfigureD1Pay(param, forwardCallback);
                    break;

                default:
                    break;
            }
        }

        try {
            // This blocks the executor thread, not the caller. If the wait is interrupted, the
            // exception is ignored and the outcome is built from whatever errors have arrived by
            // then.
            latch.await();
        } catch (Exception e) {
            // do nothing.
        }

        // When no errors were collected, the run writes a WARN log line built from two decoded
        // strings and then calls onSuccess with null.
        if (errors.isEmpty()) {
            int step = branchSeed + 41;
            branchState = step % 128;
            int parity = step % 2;
            SecureLogLevel level = SecureLogLevel.WARN;
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int tagShift = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 127;
            Object[] tagOut = new Object[1];
            decodeString(null, tagShift, null, "", tagOut);
            String tag = ((String) tagOut[0]).intern();
            int messageShift = 127 - (ViewConfiguration.getEdgeSlop() >> 16);
            Object[] messageOut = new Object[1];
            decodeString(null, messageShift, null, "", messageOut);
            SecureLogManager.writeLog(level, tag, ((String) messageOut[0]).intern());
            // No error
            callback.onSuccess(null);
            int nextStep = branchSeed + 57;
            branchState = nextStep % 128;
            if ((nextStep % 2 != 0 ? 70 : 65) != 70) {
                return;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            // On failure, the FATAL log line uses only the first error's code and message. For
            // example, a CORE parameter that succeeds plus a D1PAY parameter leaves one error, and
            // onError gets a list of size one.
            SecureLogLevel level = SecureLogLevel.FATAL;
            int tagShift = 127 - TextUtils.indexOf("", "");
            Object[] tagOut = new Object[1];
            decodeString(null, tagShift, null, "", tagOut);
            String tag = ((String) tagOut[0]).intern();
            StringBuilder message = new StringBuilder();
            int prefixShift = (ViewConfiguration.getWindowTouchSlop() >> 8) + 127;
            Object[] prefixOut = new Object[1];
            decodeString(null, prefixShift, null, "", prefixOut);
            StringBuilder withCode = message.append(((String) prefixOut[0]).intern())
                    .append(errors.get(0).getErrorCode().getCode());
            int separatorShift = 126 - TextUtils.lastIndexOf("", '0', 0, 0);
            Object[] separatorOut = new Object[1];
            decodeString(null, separatorShift, null, "", separatorOut);
            SecureLogManager.writeLog(level, tag,
                    withCode.append(((String) separatorOut[0]).intern()).append(errors.get(0).getMessage()).toString());
            callback.onError(errors);
        }
    }

    /**
     * Needs a non-empty service URL, issuer ID, payload, exponent and modulus. A failed check
     * becomes an ERROR_CORE D1Exception that wraps the IllegalArgumentException, and a D1Exception
     * from configure goes through unchanged. Either way the callback is called once, and control
     * returns before the trailing counter step.
     */
    private void doConfigureCore(@NonNull final D1Params params, @NonNull final Callback<Void> callback) {
        int step = branchState + 19;
        branchSeed = step % 128;
        int parity = step % 2;
        try {
            final PaymentParams config = (PaymentParams) params;

            // This list of five values covers builder settings and the payload together, so a
            // missing builder setter and a missing payload end in the same error.
            verifyParams(coreWrapper.serviceUrl, coreWrapper.issuerId, config.getPayload(), d1ServiceRsaExponent, d1ServiceRsaModulus);

            coreWrapper.configure(
                    config.getPayload(),
                    d1ServiceRsaExponent,
                    d1ServiceRsaModulus);

            callback.onSuccess(null);

        } catch (IllegalArgumentException e) {
            callback.onError(new D1Exception(D1Exception.ErrorCode.ERROR_CORE, e));
            return;

        } catch (D1Exception e) {
            callback.onError(e);
            return;
        }
        int nextStep = branchState + 95;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 12 : 24) != 12) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The provisioner's URL, which comes from setDigitalCardURL, must be non-empty. If it is not,
     * the callback gets an ERROR_CARD D1Exception, and no parameter fields are read beyond the
     * cast.
     */
    private void doConfigureCard(@NonNull final D1Params params, @NonNull final Callback<Void> callback) {
        final PaymentParams config = (PaymentParams) params;

        try {
            verifyParams(tpcWrapper.url);
        } catch (IllegalArgumentException e) {
            callback.onError(new D1Exception(D1Exception.ErrorCode.ERROR_CARD, e));
            return;
        }

        int step = branchState + 111;
        int state = branchSeed = step % 128;
        int parity = step % 2;
        int nextStep = state + 21;
        branchState = nextStep % 128;
        // An OEM pay type is required. When it is null, the code block below takes the error code
        // from CardProvisioner.toErrorCode for that null type and wraps a decoded
        // IllegalArgumentException message in the D1Exception.
        validation: {
            if ((nextStep % 2 != 0 ? 0 : 1) != 0) {
                if (config.getOemPayType() != null) {
                    break validation;
                }
            } else {
                OEMPayType type = config.getOemPayType();
                try {
                    int crash = 12 / 0;
                } catch (Throwable e) {
                    throw e;
                }
                if (type != null) {
                    break validation;
                }
            }
            D1Exception.ErrorCode code = CardProvisioner.toErrorCode(config.getOemPayType());
            long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int messageShift = 128 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1);
            Object[] out = new Object[1];
            decodeString(null, messageShift, null, "", out);
            String message = ((String) out[0]).intern();
            callback.onError(new D1Exception(code, new IllegalArgumentException(message)));
            int lastStep = branchState + 69;
            branchSeed = lastStep % 128;
            if ((lastStep % 2 == 0 ? 40 : 61) != 40) {
                return;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        // The brand and the client app ID are set before configure, so the provisioner has them
        // when configure runs with the activity, the OEM pay type and the callback. The core
        // wrapper is handed over after the configure call returns.
        tpcWrapper.setExtraValue(config.getBrand());
        tpcWrapper.setVisaClientAppId(config.getVisaClientAppId());
        tpcWrapper.configure(config.getActivity(), config.getOemPayType(), callback);
        tpcWrapper.setCoreWrapper(coreWrapper);
    }

    /**
     * Every D1PAY parameter is answered with an ERROR_D1PAY error at once. A configure run that
     * includes one therefore ends in onError with at least that error in the list.
     */
    private void doConfigureD1Pay(@NonNull D1Params params, @NonNull final Callback<Void> callback) {
        callback.onError(new D1Exception(D1Exception.ErrorCode.ERROR_D1PAY));
        int step = branchState + 105;
        branchSeed = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    private void doPauseAnalyze() {
        int step = branchState + 89;
        branchSeed = step % 128;
        int parity = step % 2;
    }

    private void doStopAnalyze(final Callback<byte[]> responseCallback) {
        int step = branchState + 95;
        branchSeed = step % 128;
        int flag = step % 2 == 0 ? 0 : 1;
        responseCallback.onSuccess(null);
        if (flag != 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    private <T extends ComponentCallbacks> void doStartAnalyze(ComponentHolder<T> componentCallback, final Callback<Void> responseCallback) {
        int step = branchSeed + 37;
        branchState = step % 128;
        int parity = step % 2;
        int flag = parity != 0 ? 0 : 1;
        responseCallback.onSuccess(null);
        if (flag != 0) {
            int nextStep = branchSeed + 113;
            branchState = nextStep % 128;
            if ((nextStep % 2 != 0 ? 1 : 0) != 1) {
                return;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Argument checks throw IllegalArgumentException on the calling thread. The actual call is
     * posted to MainThreadDispatcher's executor, so the core wrapper is looked up when the task
     * runs, not when this method is called. No isInitialized check is made on this path.
     */
    private void doActivatePhysicalCard(@NonNull final String panID, @NonNull final EntryUI entryUI, @NonNull final Callback<Void> callback) {
        verifyParams(panID, entryUI, callback);
        MainThreadDispatcher.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getTaskCoreWrapper(D1Task.this).activatePhysicalCard(panID, entryUI, MainThreadDispatcher.wrapOnMainThread(callback));
            }
        });
        int step = branchSeed + 15;
        branchState = step % 128;
        int parity = step % 2;
    }

    /**
     * Runs synchronously and returns whatever PINEntryUI the core wrapper builds. It checks no
     * arguments and does not test whether the core wrapper is initialized.
     */
    private PINEntryUI doChangePIN(
            @NonNull final String panID,
            @NonNull final SecureEditText oldPinEditText,
            @NonNull final SecureEditText newPinEditText,
            @NonNull final ChangePINOptions options,
            @NonNull final PINEntryUI.PINEventListener listener) {
        int step = branchState + 3;
        branchSeed = step % 128;
        int parity = step % 2;
        PINEntryUI pinEntryUI = coreWrapper.changePin(panID, oldPinEditText, newPinEditText, options, listener);
        int nextStep = branchSeed + 105;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
        return pinEntryUI;
    }

    /**
     * Follows the same pattern as doActivatePhysicalCard: synchronous argument checks, then a
     * posted task that fetches the core wrapper and passes it a callback wrapped for the main
     * thread.
     */
    private void doDisplayPhysicalCardPIN(@NonNull final String panID, @NonNull final CardPINUI cardPINUI, @NonNull final Callback<Void> callback) {
        verifyParams(panID, cardPINUI, callback);
        MainThreadDispatcher.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getTaskCoreWrapper(D1Task.this).displayPhysicalCardPin(panID, cardPINUI, MainThreadDispatcher.wrapOnMainThread(callback));
            }
        });
        int step = branchState + 87;
        branchSeed = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * assertCoreWrapper throws IllegalStateException before the provisioner is reached, so the
     * state sync needs a completed CORE configure step first.
     */
    private void doGetCardDigitizationState(@NonNull final String panID, @NonNull final Callback<CardDigitizationState> callback) {
        int step = branchState + 25;
        branchSeed = step % 128;
        if ((step % 2 == 0 ? 9 : 7) != 7) {
            Object[] values = new Object[3];
            values[0] = panID;
            values[0] = callback;
            verifyParams(values);
        } else {
            verifyParams(panID, callback);
        }
        assertCoreWrapper();
        tpcWrapper.syncState(panID, MainThreadDispatcher.wrapOnMainThread(callback));
    }

    /**
     * Passes the list it receives straight to onSuccess, without filtering or copying it, and uses
     * no parameter other than cards.
     */
    private void doCheckLocalD1PayCard(@NonNull final String panID, @NonNull final List<DigitalCard> cards, @NonNull final Callback<List<DigitalCard>> callback) {
        int step = branchSeed + 33;
        branchState = step % 128;
        int flag = step % 2 != 0 ? 1 : 0;
        callback.onSuccess(cards);
        if (flag == 1) {
            try {
                int crash = 90 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = branchSeed + 5;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Uses the posted-task pattern. The core wrapper answers on the main-thread-wrapped callback.
     */
    private void doGetCardActivationMethod(@NonNull final String panID, @NonNull final Callback<CardActivationMethod> callback) {
        verifyParams(panID, callback);
        MainThreadDispatcher.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getTaskCoreWrapper(D1Task.this).getCardActivationMethod(panID, MainThreadDispatcher.wrapOnMainThread(callback));
            }
        });
        int step = branchSeed + 87;
        branchState = step % 128;
        int parity = step % 2;
    }

    /**
     * Uses the same posted-task pattern as doGetCardActivationMethod, but asks the core wrapper
     * for card metadata.
     */
    private void doGetCardMetadata(@NonNull final String panID, @NonNull final Callback<CardMetadata> callback) {
        verifyParams(panID, callback);
        MainThreadDispatcher.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getTaskCoreWrapper(D1Task.this).getCardMetadata(panID, MainThreadDispatcher.wrapOnMainThread(callback));
            }
        });
        int step = branchSeed + 15;
        branchState = step % 128;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            try {
                int crash = 18 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Unlike most card paths, this passes the caller's callback to the core wrapper unwrapped, so
     * results arrive on whatever thread the wrapper uses. An empty access token fails the argument
     * check.
     */
    private void doLogin(@NonNull final Context activity, @NonNull final byte[] accessToken, @NonNull final Callback<Void> callback) {
        int step = branchState + 105;
        branchSeed = step % 128;
        int parity = step % 2;
        verifyParams(activity, accessToken, callback);
        assertCoreWrapper();
        coreWrapper.login(activity, accessToken, callback);
        int nextStep = branchState + 91;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Checks the context and the callback, requires an initialized core wrapper, and then passes
     * the callback to logout unwrapped.
     */
    private void doLogout(@NonNull final Context activity, @NonNull final Callback<Void> callback) {
        int step = branchState + 109;
        branchSeed = step % 128;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            verifyParams(activity, callback);
        } else {
            Object[] values = new Object[4];
            values[1] = activity;
            values[1] = callback;
            verifyParams(values);
        }
        assertCoreWrapper();
        coreWrapper.logout(activity, callback);
    }

    /**
     * Needs an initialized core wrapper even though the provisioner does the work. The callback is
     * wrapped for the main thread.
     */
    private void doActivateDigitalCard(@NonNull final String panID, @NonNull final Callback<Void> callback) {
        int step = branchState + 93;
        branchSeed = step % 128;
        int parity = step % 2;
        verifyParams(panID, callback);
        assertCoreWrapper();
        tpcWrapper.provisionCard(panID, MainThreadDispatcher.wrapOnMainThread(callback));
        int nextStep = branchSeed + 95;
        branchState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Uses the posted-task pattern. The card details come back through the main-thread-wrapped
     * callback.
     */
    private void doGetCardDetails(@NonNull final String panID, @NonNull final Callback<CardDetails> callback) {
        verifyParams(panID, callback);
        MainThreadDispatcher.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getTaskCoreWrapper(D1Task.this).getCardDetails(panID, MainThreadDispatcher.wrapOnMainThread(callback));
            }
        });
        int step = branchSeed + 119;
        branchState = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Checks no arguments and wraps nothing, because the public getDigitalCardList does both
     * before calling this. It still needs an initialized core wrapper.
     */
    private void doGetDigitalCardList(@NonNull final String panID, @NonNull final Callback<List<DigitalCard>> callback) {
        int step = branchState + 107;
        branchSeed = step % 128;
        if ((step % 2 == 0 ? 3 : 62) == 62) {
            assertCoreWrapper();
            tpcWrapper.listDigitalCards(panID, callback);
            return;
        }
        assertCoreWrapper();
        tpcWrapper.listDigitalCards(panID, callback);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Checks the arguments, requires an initialized core wrapper, and asks the provisioner for the
     * token requestors of this PAN ID, with the callback wrapped.
     */
    private void doGetTokenRequestorList(@NonNull final String panID, @NonNull final Callback<List<TokenRequestor>> callback) {
        int step = branchSeed + 79;
        branchState = step % 128;
        int parity = step % 2;
        verifyParams(panID, callback);
        assertCoreWrapper();
        tpcWrapper.getTokenRequestors(panID, MainThreadDispatcher.wrapOnMainThread(callback));
        int nextStep = branchState + 103;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * All four arguments must be non-null, and panID must be non-empty. The provisioner reports
     * through a Boolean callback wrapped for the main thread.
     */
    private void doUpdateDigitalCard(@NonNull final String panID,
                                     @NonNull final DigitalCard card,
                                     @NonNull final CardAction action,
                                     @NonNull final Callback<Boolean> callback) {
        int step = branchSeed + 101;
        branchState = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 1) {
            verifyParams(panID, card, action, callback);
        } else {
            Object[] values = new Object[2];
            values[1] = panID;
            values[1] = card;
            values[4] = action;
            values[2] = callback;
            verifyParams(values);
        }
        assertCoreWrapper();
        tpcWrapper.requestCardAction(panID, card, action, MainThreadDispatcher.wrapOnMainThread(callback));
        int nextStep = branchState + 23;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * The boolean shouldActivate is not checked, but panID and deviceID must be non-empty strings.
     * The provisioner returns a String result through the wrapped callback.
     */
    private void doAddDigitalCardToScheme(@NonNull final String panID,
                                          @NonNull final TokenRequestor tokenRequestor,
                                          @NonNull final String deviceID,
                                          final boolean shouldActivate,
                                          @NonNull final Callback<String> callback) {
        int step = branchState + 75;
        branchSeed = step % 128;
        int parity = step % 2;
        verifyParams(panID, tokenRequestor, deviceID, callback);
        assertCoreWrapper();
        tpcWrapper.provisionToken(panID, tokenRequestor, deviceID, shouldActivate, MainThreadDispatcher.wrapOnMainThread(callback));
        int nextStep = branchSeed + 93;
        branchState = nextStep % 128;
        if ((nextStep % 2 != 0 ? 56 : 71) == 71) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The public addDigitalCardToOEM calls this. The work is done by the provisioner's
     * fetchDetails, with a main-thread-wrapped callback and an initialized core wrapper required
     * first.
     */
    private void doAddDigitalCard(@NonNull final String panID, @NonNull final Callback<Void> callback) {
        int step = branchSeed + 103;
        branchState = step % 128;
        int parity = step % 2;
        verifyParams(panID, callback);
        assertCoreWrapper();
        tpcWrapper.fetchDetails(panID, MainThreadDispatcher.wrapOnMainThread(callback));
        int nextStep = branchSeed + 59;
        branchState = nextStep % 128;
        if ((nextStep % 2 != 0 ? 30 : 29) != 29) {
            try {
                int crash = 15 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * When the client list is empty, the method answers at once with a new map that holds only
     * MESSAGE_TYPE, set to a decoded string, and returns before any latch is created.
     */
    private void processNotificationInternal(@NonNull Map<String, String> gcmPayload, @NonNull final Callback<Map<PushResponseKey, String>> callback) {
        final List<TokenClient> tokenClients = new ArrayList<>();

        if (tokenClients.isEmpty()) {
            final Map<PushResponseKey, String> response = new HashMap<>();
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int typeShift = 127 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
            Object[] out = new Object[1];
            decodeString(null, typeShift, null, "", out);
            response.put(PushResponseKey.MESSAGE_TYPE, ((String) out[0]).intern());
            callback.onSuccess(response);
            return;
        }

        final CountDownLatch latch = new CountDownLatch(tokenClients.size());
        final List<Map<PushResponseKey, String>> responses = new ArrayList<>();
        final List<D1Exception> errors = new ArrayList<>();

        TaskDispatcher.executorService().execute(() -> runProcessNotification(tokenClients, responses, latch, errors));

        try {
            latch.await();
        } catch (Exception e) {
            // do nothing
        }

        if (errors.isEmpty()) {
            Map<PushResponseKey, String> response;
            if (responses.size() > 0) {
                response = responses.get(0);
            } else {
                response = new HashMap<>();
                int typeShift = 127 - ExpandableListView.getPackedPositionGroup(0L);
                Object[] out = new Object[1];
                decodeString(null, typeShift, null, "", out);
                response.put(PushResponseKey.MESSAGE_TYPE, ((String) out[0]).intern());
            }
            callback.onSuccess(response);
            int step = branchSeed + 31;
            branchState = step % 128;
            int parity = step % 2;
        } else {
            callback.onError(errors.get(0));
            int step = branchState + 113;
            branchSeed = step % 128;
            if ((step % 2 == 0 ? 79 : 29) == 29) {
                return;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    private void runProcessNotification(List<TokenClient> tokenClients, final List<Map<PushResponseKey, String>> responses, final CountDownLatch latch,
                                        final List<D1Exception> errors) {
        int step = branchState + 55;
        branchSeed = step % 128;
        if ((step % 2 == 0 ? 24 : 71) == 71) {
            for (TokenClient tokenClient : tokenClients) {
                new Callback<Map<PushResponseKey, String>>() {
                    private static int branchState;
                    private static int branchSeed = 1;
                    public static long streamKey;
                    public static int streamMask = -1604221787;
                    public static char streamChar;

                    // Decodes an obfuscated string into out[0].
                    private static void decode(char key, String seed, String data, int adjust, String state, Object[] out) {
                        // Generates a keystream from the state and seed chars. For each position,
                        // the new value is mix[i % 4] times 32718 plus a carry, mod 65535, and it
                        // replaces mix[(i + 3) % 4]. The carry is updated from the same product
                        // divided by 65535. Each data char is then XORed with that value and with
                        // the three static stream fields.
                        char[] stateChars = state != null ? state.toCharArray() : null;
                        char[] dataChars = data != null ? data.toCharArray() : null;
                        char[] seedChars = seed != null ? seed.toCharArray() : null;
                        String result;
                        synchronized (TextConstants.lock) {
                            char[] mix = stateChars.clone();
                            char[] carry = seedChars.clone();
                            mix[0] = (char) (key ^ mix[0]);
                            carry[2] += (char) adjust;
                            int length = dataChars.length;
                            char[] decoded = new char[length];
                            TextConstants.index = 0;
                            while (true) {
                                int position = TextConstants.index;
                                if (position >= length) {
                                    break;
                                }
                                int carryIndex = (position + 2) % 4;
                                int slot = (position + 3) % 4;
                                char value = TextConstants.lastValue = (char) ((mix[position % 4] * 32718 + carry[carryIndex])
                                        % 65535);
                                carry[slot] = (char) ((mix[slot] * 32718 + carry[carryIndex]) / 65535);
                                mix[slot] = value;
                                int current = TextConstants.index;
                                decoded[current] = (char) (dataChars[current] ^ mix[slot] ^ streamKey ^ streamMask
                                        ^ streamChar);
                                TextConstants.index = current + 1;
                            }
                            result = new String(decoded);
                        }
                        out[0] = result;
                    }

                    // A null response is not stored but still counts the latch down. A response
                    // whose message type is the same string object as the interned decoded value
                    // also counts down without being stored. Any other response is added to
                    // responses and then counted down.
                    private void handleResponse(Map<PushResponseKey, String> response) {
                        if (response != null) {
                            int step = branchState + 105;
                            branchSeed = step % 128;
                            int parity = step % 2;
                            if ((parity == 0 ? 0 : 1) != 0) {
                                Object messageType = response.get(PushResponseKey.MESSAGE_TYPE);
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                char key = (char) (22635 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                int adjust = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 1667832785;
                                Object[] out = new Object[1];
                                decode(key, "", "", adjust, "", out);
                                if ((messageType == ((String) out[0]).intern() ? 1 : 0) == 1) {
                                    latch.countDown();
                                    return;
                                }
                            } else {
                                Object messageType = response.get(PushResponseKey.MESSAGE_TYPE);
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                char key = (char) ((elapsedCpuTime < 1L ? -1 : elapsedCpuTime == 1L ? 0 : 1) + 2044);
                                float fraction = TypedValue.complexToFraction(1, 2.0F, 2.0F);
                                int adjust = 1667832785 >> (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                                Object[] out = new Object[1];
                                decode(key, "", "", adjust, "", out);
                                if ((messageType != ((String) out[0]).intern() ? 76 : 71) != 76) {
                                    latch.countDown();
                                    return;
                                }
                            }
                            responses.add(response);
                            int nextStep = branchState + 93;
                            branchSeed = nextStep % 128;
                            int nextParity = nextStep % 2;
                        }
                        latch.countDown();
                    }

                    // Records the error and counts down. The caller reports only the first
                    // recorded error.
                    @Override
                    public void onError(@NonNull D1Exception error) {
                        int step = branchState + 25;
                        branchSeed = step % 128;
                        int parity = step % 2;
                        errors.add(error);
                        latch.countDown();
                        int nextStep = branchState + 81;
                        branchSeed = nextStep % 128;
                        if ((nextStep % 2 == 0 ? 0 : 1) != 0) {
                            return;
                        }
                        try {
                            throw null;
                        } catch (Throwable e) {
                            throw e;
                        }
                    }

                    @Override
                    public void onSuccess(Map<PushResponseKey, String> response) {
                        int step = branchState + 45;
                        branchSeed = step % 128;
                        int flag = step % 2 == 0 ? 23 : 69;
                        handleResponse(response);
                        if (flag == 23) {
                            try {
                                int crash = 55 / 0;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                        int nextStep = branchState + 101;
                        branchSeed = nextStep % 128;
                        int nextParity = nextStep % 2;
                    }
                };
                int loopStep = branchState + 17;
                branchSeed = loopStep % 128;
                int loopParity = loopStep % 2;
            }
            return;
        }
        tokenClients.iterator();
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Blocks the calling thread until both token clients have reported. The callback then gets a
     * single onSuccess, or onError with the first error received.
     */
    private void updatePushTokenInternal(@NonNull final String panID, @NonNull final Callback<Void> callback) {
        final List<TokenClient> tokenClients = new ArrayList<>();

        // Both clients call CoreWrapper.updatePushToken with the same PAN ID, so two update
        // requests are made and the latch waits for two reports.
        tokenClients.add(new TokenClient() {
            @Override
            public void execute(Callback<Void> callback) {
                getTaskCoreWrapper(D1Task.this);
                CoreWrapper.updatePushToken(panID, callback);
            }
        });

        tokenClients.add(new TokenClient() {
            @Override
            public void execute(Callback<Void> callback) {
                getTaskCoreWrapper(D1Task.this);
                CoreWrapper.updatePushToken(panID, callback);
            }
        });

        if (tokenClients.isEmpty()) {
            callback.onSuccess(null);
            return;
        }

        // The latch is sized to the two clients, and each per-client callback counts it down once.
        // For example, if one client fails and the other succeeds, the count goes from 2 to 0 with
        // one recorded error, and onError follows.
        final CountDownLatch latch = new CountDownLatch(tokenClients.size());
        final List<D1Exception> errors = new ArrayList<>();

        TaskDispatcher.executorService().execute(() -> runUpdatePushToken(tokenClients, latch, errors));

        try {
            // An interrupt ends the wait early, and the exception is ignored. The result then
            // reflects only the reports received up to that point.
            latch.await();
            int step = branchState + 47;
            branchSeed = step % 128;
            int parity = step % 2;
        } catch (Exception e) {
            // do nothing
        }

        if (errors.isEmpty()) {
            int step = branchSeed + 19;
            branchState = step % 128;
            if (step % 2 == 0) {
                callback.onSuccess(null);
                return;
            }
            callback.onSuccess(null);
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            callback.onError(errors.get(0));
        }
    }

    /**
     * Runs on the TaskDispatcher executor and starts each client in list order. Successes only
     * count down, while failures are recorded first, so errors keeps the order in which they
     * arrived.
     */
    private void runUpdatePushToken(List<TokenClient> tokenClients, final CountDownLatch latch, final List<D1Exception> errors) {
        int step = branchState + 11;
        branchSeed = step % 128;
        int parity = step % 2;
        for (final TokenClient tokenClient : tokenClients) {
            tokenClient.execute(new Callback<Void>() {
                @Override
                public void onSuccess(Void response) {
                    latch.countDown();
                }

                @Override
                public void onError(@NonNull D1Exception error) {
                    errors.add(error);
                    latch.countDown();
                }
            });
            int loopStep = branchState + 63;
            branchSeed = loopStep % 128;
            int loopParity = loopStep % 2;
        }
    }

    /**
     * Registers the listener only when the provisioner exists, and the non-null check on the
     * listener happens only in that case. Registration passes true, and unregistering passes null
     * with false.
     */
    private void doRegisterCardDataChangedListener(@NonNull CardDataChangedListener listener) {
        int step = branchState + 11;
        branchSeed = step % 128;
        int parity = step % 2;
        if ((parity == 0 ? 0 : 1) == 1) {
            if (tpcWrapper != null) {
                verifyParams(listener);
                tpcWrapper.registerDataListener(listener, true);
            }
            int nextStep = branchState + 115;
            branchSeed = nextStep % 128;
            if ((nextStep % 2 != 0 ? 1 : 0) != 0) {
                return;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Clears the provisioner's listener by passing null and false. When no provisioner exists,
     * nothing changes.
     */
    private void doUnRegisterCardDataChangedListener() {
        int step = branchSeed + 1;
        branchState = step % 128;
        if ((step % 2 != 0 ? 1 : 0) != 1) {
            if (tpcWrapper != null) {
                tpcWrapper.registerDataListener(null, false);
            }
            int nextStep = branchState + 75;
            branchSeed = nextStep % 128;
            int nextParity = nextStep % 2;
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Uses the posted-task pattern. The core wrapper draws the card details into the given UI and
     * reports on the main-thread-wrapped callback.
     */
    private void doDisplayCardDetailsUI(@NonNull final String panID, @NonNull final CardDetailsUI cardDetailsUI, @NonNull final Callback<Void> callback) {
        verifyParams(panID, cardDetailsUI, callback);
        MainThreadDispatcher.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getTaskCoreWrapper(D1Task.this).displayCardDetails(panID, cardDetailsUI, MainThreadDispatcher.wrapOnMainThread(callback));
            }
        });
        int step = branchState + 27;
        branchSeed = step % 128;
        int parity = step % 2;
    }

    /**
     * Passes the request code, the result code and the intent to the provisioner's wallet handler.
     * None of them is checked, and data may be null.
     */
    private void doHandleCardResult(int requestCode, int resultCode, @Nullable Intent data) {
        int step = branchSeed + 63;
        branchState = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            tpcWrapper.handleWalletResult(requestCode, resultCode, data);
        } else {
            tpcWrapper.handleWalletResult(requestCode, resultCode, data);
            try {
                int crash = 4 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = branchState + 117;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * A D1CException from the client becomes an ERROR_CORE D1Exception that keeps the original
     * exception, its error code and its message, so callers see the core's code. The ID is
     * returned when the step (branchState plus 105) is odd.
     */
    private static String doGetAppInstanceID(@NonNull Context context) throws D1Exception {
        int step = branchState + 105;
        branchSeed = step % 128;
        int flag = step % 2 == 0 ? 93 : 81;
        String appInstanceId;
        lookup: {
            try {
                if (flag != 93) {
                    appInstanceId = D1Client.getAppInstanceId(context);
                    break lookup;
                }
                D1Client.getAppInstanceId(context);
            } catch (D1CException e) {
                throw new D1Exception(D1Exception.ErrorCode.ERROR_CORE, e, e.getErrorCode().getCode(), e.getMessage());
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = branchState + 21;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        return appInstanceId;
    }

    /**
     * Returns the shared SecureLogManager instance as a SecureLog. That instance reflects whatever
     * build did with the log switch.
     */
    private SecureLog doGetSecureLog() {
        int step = branchSeed + 103;
        branchState = step % 128;
        if ((step % 2 != 0 ? 0 : 1) == 1) {
            SecureLogManager secureLogManager = SecureLogManager.getInstance();
            int nextStep = branchSeed + 53;
            branchState = nextStep % 128;
            if ((nextStep % 2 != 0 ? 81 : 92) != 81) {
                return secureLogManager;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        SecureLogManager.getInstance();
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * A null array skips every check. Otherwise each element must be non-null, a String must not
     * be empty, and a byte array must have at least one byte, while any other object passes. For
     * example, ("abc", new byte[0]) passes the first element and throws an
     * IllegalArgumentException with a decoded message at the second.
     */
    private void verifyParams(Object... array) {
        if ((array != null ? 84 : 3) != 3) {
            int step = branchState + 19;
            branchSeed = step % 128;
            if ((step % 2 == 0 ? 1 : 0) != 1) {
                if (array.length == 0) {
                    return;
                }
            } else {
                int length = array.length;
                try {
                    int crash = 63 / 0;
                } catch (Throwable e) {
                    throw e;
                }
                if (length == 0) {
                    return;
                }
            }
            int length = array.length;
            int index = 0;
            while (index < length) {
                int loopStep = branchSeed + 73;
                int state = loopStep % 128;
                branchState = state;
                int loopParity = loopStep % 2;
                Object obj = array[index];
                int invalid;
                check: {
                    if (obj instanceof String) {
                        state += 95;
                        branchSeed = state % 128;
                        if ((state % 2 == 0 ? 5 : 52) == 5) {
                            TextUtils.isEmpty((String) obj);
                            try {
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                        if (TextUtils.isEmpty((String) obj)) {
                            invalid = 1;
                            break check;
                        }
                    }
                    // This test runs for Strings that passed the emptiness check as well as for
                    // other types, so a non-empty String ends up valid here.
                    if ((!(obj instanceof byte[]) || ((byte[]) obj).length != 0) && obj != null) {
                        int validStep = branchState + 43;
                        branchSeed = validStep % 128;
                        int validParity = validStep % 2;
                        invalid = 0;
                    } else {
                        invalid = 1;
                    }
                }
                if (invalid == 0) {
                    index++;
                    continue;
                }
                int messageShift = 127 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                Object[] out = new Object[1];
                decodeString(null, messageShift, null, "", out);
                throw new IllegalArgumentException(((String) out[0]).intern());
            }
            return;
        }
    }

    /**
     * Throws IllegalStateException with a decoded message when the core wrapper reports that it is
     * not initialized. Card operations call this, so each of them needs a successful CORE
     * configure step first.
     */
    private void assertCoreWrapper() {
        int step = branchSeed + 23;
        branchState = step % 128;
        int parity = step % 2;
        if (coreWrapper.isInitialized()) {
            int nextStep = branchState + 35;
            branchSeed = nextStep % 128;
            if ((nextStep % 2 == 0 ? 99 : 60) == 60) {
                return;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        int messageShift = 127 - (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] out = new Object[1];
        decodeString(null, messageShift, null, "", out);
        throw new IllegalStateException(((String) out[0]).intern());
    }

    /**
     * Configures the D1 Task with the given parameters.
     *
     * @param callback callback that is notified once all parameters are processed.
     * @param params   the configurations to apply.
     */
    public void configure(@NonNull final ConfigCallback<Void> callback, @NonNull final D1Params... params) {
        // Parameter checks in doConfigure throw synchronously. Everything after them happens on
        // the executor, so this call returns before the ConfigCallback fires.
        int step = branchState + 121;
        branchSeed = step % 128;
        int flag = step % 2 == 0 ? 28 : 66;
        doConfigure(callback, params);
        if (flag != 28) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The first argument, named activationCode here, is passed on as the PAN ID. It is checked as
     * a non-empty string before the posted core call.
     */
    public void activatePhysicalCard(@NonNull String activationCode, @NonNull final EntryUI entryUI, @NonNull Callback<Void> callback) {
        int step = branchState + 93;
        branchSeed = step % 128;
        int flag = step % 2 == 0 ? 11 : 93;
        doActivatePhysicalCard(activationCode, entryUI, callback);
        if (flag == 11) {
            try {
                int crash = 23 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int nextStep = branchSeed + 111;
        branchState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 1 : 0) == 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns synchronously the PIN entry UI that the core wrapper builds from the two secure text
     * fields, the options and the listener.
     */
    @NonNull
    public PINEntryUI changePIN(@NonNull String panID,
                                @NonNull SecureEditText oldPinEditText,
                                @NonNull SecureEditText newPinEditText,
                                @NonNull ChangePINOptions options,
                                @NonNull PINEntryUI.PINEventListener listener) {
        int step = branchState + 11;
        branchSeed = step % 128;
        int parity = step % 2;
        PINEntryUI pinEntryUI = doChangePIN(panID, oldPinEditText, newPinEditText, options, listener);
        int nextStep = branchState + 123;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 88 : 48) == 48) {
            return pinEntryUI;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Forwards to doDisplayPhysicalCardPIN, so invalid arguments throw here and the PIN display
     * itself runs later as a posted task.
     */
    public void displayPhysicalCardPIN(@NonNull final String panID, @NonNull final CardPINUI cardPINUI, @NonNull final Callback<Void> callback) {
        int step = branchSeed + 119;
        branchState = step % 128;
        int flag = step % 2 != 0 ? 1 : 0;
        doDisplayPhysicalCardPIN(panID, cardPINUI, callback);
        if (flag != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Forwards to doGetCardDigitizationState. That path needs an initialized core wrapper and
     * reports the state through a main-thread-wrapped callback.
     */
    public void getCardDigitizationState(@NonNull final String panID, @NonNull final Callback<CardDigitizationState> callback) {
        int step = branchState + 51;
        branchSeed = step % 128;
        int parity = step % 2;
        doGetCardDigitizationState(panID, callback);
        int nextStep = branchState + 59;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) == 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Forwards to doGetCardActivationMethod. The method is looked up later on the posted task, not
     * inside this call.
     */
    public void getCardActivationMethod(@NonNull final String panID, @NonNull final Callback<CardActivationMethod> callback) {
        int step = branchSeed + 71;
        branchState = step % 128;
        int flag = step % 2 != 0 ? 79 : 84;
        doGetCardActivationMethod(panID, callback);
        if (flag == 79) {
            try {
                int crash = 20 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Forwards to doGetCardMetadata, so argument checks throw here and the metadata arrives later
     * through the wrapped callback.
     */
    public void getCardMetadata(@NonNull final String panID, @NonNull final Callback<CardMetadata> callback) {
        int step = branchState + 57;
        branchSeed = step % 128;
        int flag = step % 2 == 0 ? 1 : 0;
        doGetCardMetadata(panID, callback);
        if (flag != 0) {
            try {
                int crash = 22 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Uses the application context stored by build, so only the access token bytes and the
     * callback come from the caller.
     */
    public void login(@NonNull byte[] data, @NonNull final Callback<Void> callback) {
        int step = branchState + 43;
        branchSeed = step % 128;
        if ((step % 2 == 0 ? 94 : 42) != 42) {
            doLogin(context, data, callback);
            try {
                int crash = 17 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            doLogin(context, data, callback);
        }
    }

    /**
     * This {@linkplain D1Task#logout(D1Task.Callback)} notifies the framework of the intention of logout.
     */
    public void logout(@NonNull final Callback<Void> callback) {
        // Uses the stored application context, which the caller never supplies. An uninitialized
        // core wrapper makes this throw IllegalStateException.
        int step = branchSeed + 89;
        branchState = step % 128;
        int parity = step % 2;
        doLogout(context, callback);
        int nextStep = branchState + 99;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 58 : 5) != 58) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Forwards to doActivateDigitalCard, which needs an initialized core wrapper and asks the
     * provisioner to provision the card.
     */
    public void activateDigitalCard(@NonNull final String panID, @NonNull final Callback<Void> callback) {
        int step = branchSeed + 97;
        branchState = step % 128;
        int parity = step % 2;
        doActivateDigitalCard(panID, callback);
        int nextStep = branchSeed + 83;
        branchState = nextStep % 128;
        if ((nextStep % 2 != 0 ? 53 : 90) == 90) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Forwards to doGetCardDetails. Argument checks throw now, and the details arrive later on the
     * wrapped callback.
     */
    public void getCardDetails(@NonNull final String panID, @NonNull final Callback<CardDetails> callback) {
        int step = branchSeed + 7;
        branchState = step % 128;
        int parity = step % 2;
        doGetCardDetails(panID, callback);
        int nextStep = branchState + 103;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 64 : 24) != 64) {
            return;
        }
        try {
            int crash = 21 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Checks and wraps the callback here, because doGetDigitalCardList does neither. A non-null
     * list goes through checkLocalD1PayCard, which returns it unchanged, while a null list and
     * errors go straight to the wrapped callback.
     */
    public void getDigitalCardList(@NonNull final String panID, @NonNull final Callback<List<DigitalCard>> callback) {
        verifyParams(panID, callback);
        final Callback<List<DigitalCard>> wrapped = MainThreadDispatcher.wrapOnMainThread(callback);
        doGetDigitalCardList(panID, new Callback<List<DigitalCard>>() {
            @Override
            public void onSuccess(List<DigitalCard> response) {
                if (response != null) {
                    checkLocalD1PayCard(D1Task.this, panID, response, wrapped);
                } else {
                    wrapped.onSuccess(response);
                }
            }

            @Override
            public void onError(@NonNull D1Exception error) {
                wrapped.onError(error);
            }
        });
        int step = branchSeed + 23;
        branchState = step % 128;
        int parity = step % 2;
    }

    /**
     * Forwards to doGetTokenRequestorList, which checks the arguments and the core wrapper before
     * asking the provisioner.
     */
    public void getTokenRequestorList(@NonNull final String panID, @NonNull final Callback<List<TokenRequestor>> callback) {
        int step = branchSeed + 27;
        branchState = step % 128;
        int flag = step % 2 != 0 ? 0 : 1;
        doGetTokenRequestorList(panID, callback);
        if (flag != 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Forwards to doUpdateDigitalCard. The provisioner carries out the requested card action, and
     * the outcome arrives as a Boolean on the wrapped callback.
     */
    public void updateDigitalCard(@NonNull final String panID,
                                  @NonNull final DigitalCard digitalCard,
                                  @NonNull final CardAction action,
                                  @NonNull final Callback<Boolean> callback) {
        int step = branchSeed + 119;
        branchState = step % 128;
        int flag = step % 2 != 0 ? 0 : 1;
        doUpdateDigitalCard(panID, digitalCard, action, callback);
        if (flag == 1) {
            int nextStep = branchState + 101;
            branchSeed = nextStep % 128;
            int nextParity = nextStep % 2;
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Forwards every argument to doAddDigitalCardToScheme, including shouldActivate, which no
     * check there covers.
     */
    public void addDigitalCardToScheme(@NonNull final String panID,
                                       @NonNull final TokenRequestor tokenRequestor,
                                       @NonNull final String deviceID,
                                       final boolean shouldActivate,
                                       @NonNull final Callback<String> callback) {
        int step = branchSeed + 9;
        branchState = step % 128;
        int flag = step % 2 != 0 ? 61 : 10;
        doAddDigitalCardToScheme(panID, tokenRequestor, deviceID, shouldActivate, callback);
        if (flag == 10) {
            int nextStep = branchState + 45;
            branchSeed = nextStep % 128;
            if ((nextStep % 2 == 0 ? 0 : 1) == 1) {
                return;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Goes through doAddDigitalCard, which asks the provisioner to fetch details for the PAN ID
     * after the core wrapper check.
     */
    public void addDigitalCardToOEM(@NonNull final String panID, @NonNull final Callback<Void> callback) {
        int step = branchSeed + 93;
        branchState = step % 128;
        int parity = step % 2;
        doAddDigitalCard(panID, callback);
        int nextStep = branchSeed + 19;
        branchState = nextStep % 128;
        if ((nextStep % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The callback is wrapped for the main thread before updatePushTokenInternal runs. That method
     * blocks this calling thread until both token clients have reported.
     */
    public void updatePushToken(@NonNull final String panID, @NonNull final Callback<Void> callback) {
        int step = branchState + 107;
        branchSeed = step % 128;
        int parity = step % 2;
        verifyParams(panID, callback);
        updatePushTokenInternal(panID, MainThreadDispatcher.wrapOnMainThread(callback));
        int nextStep = branchState + 73;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Each call creates a new provider from the wrappers held at that moment, so a provider
     * obtained before build has filled the fields keeps whatever values they had.
     */
    @NonNull
    public D1PushWallet getD1PushWallet() {
        PushWalletProvider pushWallet = new PushWalletProvider(tpcWrapper, coreWrapper);
        int step = branchState + 113;
        branchSeed = step % 128;
        int parity = step % 2;
        return pushWallet;
    }

    /**
     * Each call creates a new client around the current provisioner only. The core wrapper is not
     * passed.
     */
    @NonNull
    public D1PushToECommerce getD1PushToECommerce() {
        PushToClick2PayClient pushToECommerce = new PushToClick2PayClient(tpcWrapper);
        int step = branchState + 29;
        branchSeed = step % 128;
        int parity = step % 2;
        return pushToECommerce;
    }

    /**
     * Returns the shared log manager from doGetSecureLog, not an object owned by this task.
     */
    public SecureLog getSecureLog() {
        int step = branchState + 41;
        branchSeed = step % 128;
        int parity = step % 2;
        SecureLog secureLog = doGetSecureLog();
        int nextStep = branchState + 65;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
        return secureLog;
    }

    /**
     * This method registers a {@link CardDataChangedListener} callback when the change in card data happens.
     */
    public void registerCardDataChangedListener(@NonNull CardDataChangedListener listener) {
        // Forwards to doRegisterCardDataChangedListener. That method does nothing, not even the
        // null check on the listener, when no provisioner has been built.
        int step = branchState + 1;
        branchSeed = step % 128;
        int flag = step % 2 == 0 ? 73 : 29;
        doRegisterCardDataChangedListener(listener);
        if (flag != 73) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Forwards to doUnRegisterCardDataChangedListener, which clears the provisioner's listener
     * when a provisioner exists.
     */
    public void unRegisterCardDataChangedListener() {
        int step = branchSeed + 119;
        branchState = step % 128;
        int parity = step % 2;
        doUnRegisterCardDataChangedListener();
        int nextStep = branchState + 69;
        branchSeed = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Forwards to doDisplayCardDetailsUI. Invalid arguments throw here, and the core wrapper draws
     * the details later on a posted task.
     */
    public void displayCardDetails(@NonNull final String panID, @NonNull final CardDetailsUI cardDetailsUI, @NonNull final Callback<Void> callback) {
        int step = branchSeed + 83;
        branchState = step % 128;
        int parity = step % 2;
        int flag = parity != 0 ? 1 : 0;
        doDisplayCardDetailsUI(panID, cardDetailsUI, callback);
        if (flag != 1) {
            int nextStep = branchState + 3;
            branchSeed = nextStep % 128;
            if ((nextStep % 2 == 0 ? 1 : 0) != 1) {
                return;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Passes an activity result on to the card component.
     *
     * @param requestCode The request code.
     * @param resultCode  The result code.
     * @param data        The {@link android.content.Intent} of the result.
     */
    public void handleCardResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwards the three values unchanged to the provisioner's wallet result handler through
        // doHandleCardResult.
        int step = branchSeed + 75;
        branchState = step % 128;
        int flag = step % 2 != 0 ? 1 : 0;
        doHandleCardResult(requestCode, resultCode, data);
        if (flag != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * @param data Push notification data.
     */
    public void processNotification(@NonNull Map<String, String> data, @NonNull final Callback<Map<PushResponseKey, String>> callback) {
        // Only the callback is checked, not the notification data map. The callback is wrapped for
        // the main thread before processNotificationInternal builds the response.
        int step = branchSeed + 97;
        branchState = step % 128;
        int parity = step % 2;
        verifyParams(callback);
        processNotificationInternal(data, MainThreadDispatcher.wrapOnMainThread(callback));
        int nextStep = branchState + 107;
        branchSeed = nextStep % 128;
        int nextParity = nextStep % 2;
    }

}
