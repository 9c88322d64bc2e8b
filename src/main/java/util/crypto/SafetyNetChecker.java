/*
 * Decides whether the device passes a set of environment checks and reports the outcome as a
 * RouteTable whose mode code and slot 4194304 carry the finding. evaluateSafety validates the
 * context and flags, then reflectively looks up an ApplicationInfo through names produced by
 * decodeString, and returns mode 32768 unless that info reports enabled. It then consults Google
 * Play services availability and the SafetyNet Verify Apps setting, and hands off to
 * scanHarmfulApps when verification is on. Most methods also advance the shared counters
 * stateIndex and stateIndexAlt, and several branches are chosen by the parity of those sums, so
 * behaviour depends on the state left by earlier calls. Throwables escape unchecked through
 * sneakyThrow.
 */
package util.crypto;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.safetynet.HarmfulAppsData;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import util.security.cipher.CharStepper;
import util.list.CipherException;
import util.list.KeyValue;
import util.list.ObjectList;
import util.list.RouteTable;

public final class SafetyNetChecker {
    // masks mixed into every decoded character
    private static long longMask = -8211682497840428535L;
    private static char charMask;
    private static int intMask;
    // counters advanced by every method; their parity picks branches
    private static int stateIndex = 1;
    /**
     * Each update below reduces to a counter plus a constant, stored modulo 128 into the other
     * counter; for example ((c | 0x69) << 1) - (c ^ 0x69) equals c + 0x69, because twice the OR
     * minus the XOR is the sum.
     */
    private static int stateIndexAlt = 0;

    // =========================================================================
    // Security signal scanner
    // =========================================================================

    private static RouteTable scanHarmfulApps(Context safeContext,
                                              int accessFlags,
                                              SafetyNetClient netClient) {
        int counter = stateIndexAlt;
        // This sum equals counter + 0x69. With stateIndexAlt at its initial 0 the sum is 105,
        // which is odd, so the scan body runs; an even sum skips to the throw null at the end.
        int sum = ((counter | 0x69) << 1) - (counter ^ 0x69);
        stateIndex = sum % 128;
        int left;
        int right;
        int parity;
        ObjectList<KeyValue> harmfulApps = null;
        if (sum % 2 != 0) {
            // A null context or client is rejected with code 103 or 131 before any SafetyNet call
            // is made.
            if (safeContext == null) {
                throw new CipherException(103, null);
            }
            if (netClient == null) {
                throw new CipherException(131, null);
            }
            boolean stopAfterFirst;
            // With bit 0x100 of accessFlags clear, stopAfterFirst is false and every reported app
            // is collected; with it set, the counter parity decides.
            if ((accessFlags & 0x100) == 0) {
                left = counter & ~0x77 | ~counter & 0x77;
                right = -(-((counter & 0x77) << 1));
                sum = (left ^ right) + ((left & right) << 1);
                stateIndex = sum % 128;
                parity = sum % 2;
                stopAfterFirst = false;
            } else {
                // This sum equals counter + 0x61, so stopAfterFirst is true exactly when counter
                // is even; counter 0 gives 97, which is odd, so the flag is true.
                sum = ((counter ^ 0x61 | counter & 0x61) << 1) - ~-(~counter & 0x61 | counter & ~0x61) - 1;
                stateIndex = sum % 128;
                stopAfterFirst = sum % 2 != 0;
            }
            Task<SafetyNetApi.HarmfulAppsResponse> task = netClient.listHarmfulApps();
            try {
                // The blocking wait is capped at 2500 ms. Timeouts, interruption and failures are
                // swallowed because task.isSuccessful() below decides the outcome, and an
                // unfinished task counts as unsuccessful.
                Tasks.await(task, 2500L, TimeUnit.MILLISECONDS);
                counter = stateIndex;
                left = counter & ~0x6b | ~counter & 0x6b;
                right = (counter & 0x6b) << 1;
                sum = (left & right) + (right | left);
                stateIndexAlt = sum % 128;
                parity = sum % 2;
            } catch (ExecutionException | InterruptedException | TimeoutException ignored) {
                // the outcome is read from the task below
            }
            // If the task succeeds but the list is empty, nothing is set on this builder and an
            // unconfigured table is returned.
            RouteTable.Builder builder = new RouteTable.Builder();
            if (task.isSuccessful()) {
                counter = stateIndexAlt;
                left = counter ^ 0x61;
                right = (counter & 0x61 | left) << 1;
                int negated = -left;
                sum = ((right | negated) << 1) - (right ^ negated);
                stateIndex = sum % 128;
                // sum is counter + 0x61 here; an even value reads the list and leaves through
                // throw null, so only odd values reach the collection code.
                if (sum % 2 == 0) {
                    task.getResult().getHarmfulAppsList().isEmpty();
                    throw null;
                }
                List<HarmfulAppsData> harmfulAppsList = task.getResult().getHarmfulAppsList();
                if (!harmfulAppsList.isEmpty()) {
                    counter = stateIndex;
                    left = counter & 0x3b;
                    sum = ((counter | 0x3b) & ~left) + (left << 1);
                    stateIndexAlt = sum % 128;
                    parity = sum % 2;
                    Iterator<HarmfulAppsData> iterator = harmfulAppsList.iterator();
                    counter = stateIndex;
                    sum = (counter & 1) + (counter | 1);
                    stateIndexAlt = sum % 128;
                    parity = sum % 2;
                    // Each reported app becomes a KeyValue holding the display name from
                    // EnvironmentChecker.getAppName and the package name; the list is created
                    // lazily on the first entry.
                    while (iterator.hasNext()) {
                        counter = stateIndex;
                        left = counter & 0x53;
                        sum = left - ~-(-(counter ^ 0x53 | left)) - 1;
                        stateIndexAlt = sum % 128;
                        HarmfulAppsData app = iterator.next();
                        String appName = EnvironmentChecker.getAppName(safeContext, app.apkPackageName);
                        if (harmfulApps == null) {
                            harmfulApps = new ObjectList<>();
                            counter = stateIndex;
                            sum = (counter & 0x68) + (counter | 0x68) - 1;
                            stateIndexAlt = sum % 128;
                            parity = sum % 2;
                        }
                        harmfulApps.add(new KeyValue(appName, app.apkPackageName));
                        // Without stopAfterFirst the loop continues to the next app; with it the
                        // first app is stored and the loop breaks, so the list then holds exactly
                        // one entry.
                        if (!stopAfterFirst) {
                            counter = stateIndex;
                            left = counter & 1;
                            right = counter ^ 1 | left;
                            sum = (left & right) + (right | left);
                            stateIndexAlt = sum % 128;
                            parity = sum % 2;
                            continue;
                        }
                        counter = stateIndexAlt;
                        left = counter & 0x29;
                        right = counter ^ 0x29 | left;
                        sum = (left & right) + (right | left);
                        stateIndex = sum % 128;
                        parity = sum % 2;
                        break;
                    }
                    if (harmfulApps != null) {
                        counter = stateIndexAlt;
                        sum = (counter ^ 0x43) + ((counter & 0x43) << 1);
                        stateIndex = sum % 128;
                        parity = sum % 2;
                        // Only a non-empty list is published, as mode 4096 with the list in slot
                        // 4194304.
                        if (harmfulApps.size() > 0) {
                            counter = stateIndexAlt;
                            left = counter ^ 0x39;
                            right = (counter & 0x39) << 1;
                            sum = ((left | right) << 1) - (right ^ left);
                            stateIndex = sum % 128;
                            builder.withMode(4096).withSlot(4194304, harmfulApps);
                        }
                    }
                }
                counter = stateIndex;
                sum = (counter & 0x14) + (counter | 0x14) - 1;
                stateIndexAlt = sum % 128;
                parity = sum % 2;
            } else {
                // A failed, timed-out or interrupted listing is reported as mode 16384 with an
                // empty slot, the same code evaluateSafety uses when services are unavailable.
                builder.withMode(16384).withSlot(4194304, null);
                counter = stateIndexAlt;
                sum = (counter ^ 0x6d) + ((counter & 0x6d) << 1);
                stateIndex = sum % 128;
                parity = sum % 2;
            }
            RouteTable result = builder.build();
            left = stateIndex + 42;
            // ~left + (left << 1) equals left - 1, so the stored value is stateIndex + 41.
            sum = ~left + ((left & ~0) << 1);
            stateIndexAlt = sum % 128;
            parity = sum % 2;
            return result;
        }
        // Reached only when the opening sum is even.
        throw null;
    }

    // =========================================================================
    // Public API
    // =========================================================================

    public static RouteTable evaluateSafety(Context appContext, int accessFlags) throws CipherException {
        // The whole body sits in a try whose catch passes every throwable through sneakyThrow, so
        // checked exceptions raised by reflective calls escape without being declared.
        try {
            int counter = stateIndex;
            int left = counter & 0x73;
            int right = (counter ^ 0x73 | left) << 1;
            int negated = -((counter | 0x73) & ~left);
            // This equals counter + 0x73; from the initial stateIndex of 1 it stores 116 into
            // stateIndexAlt.
            int sum = (right ^ negated) + ((negated & right) << 1);
            stateIndexAlt = sum % 128;
            int parity = sum % 2;
            if (appContext == null) {
                throw new CipherException(103, null);
            }
            EnvironmentChecker.validateFlags(accessFlags);
            boolean onlyLowFlags;
            // A flag in bits 16 to 22 (mask 0x7f0000) triggers a further test of bit 0x400000,
            // which can fail the call with code 119; with none of those bits set, that test is
            // skipped.
            if ((0x7f0000 & accessFlags) != 0) {
                sum = stateIndexAlt + 63;
                stateIndex = sum % 128;
                parity = sum % 2;
                onlyLowFlags = false;
            } else {
                counter = stateIndex;
                sum = ((counter | 0x59) << 1) - (counter ^ 0x59);
                int reduced = sum % 128;
                stateIndexAlt = reduced;
                parity = sum % 2;
                left = reduced & 0x57;
                right = -(-(reduced ^ 0x57 | left));
                sum = (left & right) + (right | left);
                stateIndex = sum % 128;
                parity = sum % 2;
                onlyLowFlags = true;
            }
            if (!onlyLowFlags) {
                counter = stateIndexAlt;
                sum = (counter & 0x54) + (counter | 0x54);
                // (c & 0x54) + (c | 0x54) is c + 0x54, and ~s + (s << 1) is s - 1, so stateIndex
                // becomes counter + 83.
                sum = ~sum + ((sum & ~0) << 1);
                int reduced = sum % 128;
                stateIndex = reduced;
                boolean requested;
                if (sum % 2 == 0) {
                    int toggled = ~0x400000 & accessFlags | ~accessFlags & 0x400000;
                    int masked = accessFlags & 0x400000;
                    requested = (toggled & masked | toggled ^ masked) != 0;
                } else {
                    requested = (accessFlags & 0x400000) != 0;
                }
                if (!requested) {
                    sum = ((reduced | 0x50) << 1) - (reduced ^ 0x50);
                    sum = ((sum | 0xffffffff) << 1) - ~sum;
                    stateIndexAlt = sum % 128;
                    parity = sum % 2;
                    throw new CipherException(119, null);
                }
            }
            sum = stateIndex + 41;
            stateIndexAlt = sum % 128;
            parity = sum % 2;
            counter = stateIndexAlt;
            left = counter & 0x4f;
            sum = left + (counter ^ 0x4f | left);
            stateIndex = sum % 128;
            parity = sum % 2;
            Object contextValue;
            // A class and a no-argument method, both named by decodeString, are invoked on
            // appContext; the catch unwraps the reflective wrapper so the invoked method's own
            // exception propagates instead.
            try {
                contextValue = Class.forName(decodeString("", 698122134,
                        "",
                        '\0', "").intern())
                        .getMethod(decodeString("", -737566878,
                        "",
                        '\u943e', "").intern(), (Class<?>[]) null).invoke(appContext, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // A null result from that call aborts with code 101.
            if (contextValue == null) {
                throw new CipherException(101, null);
            }
            decodeString("", -691021402,
                    "",
                    '\u55a4', "").intern();
            // 32768 is the status kept when the lookup throws PackageManager.NameNotFoundException
            // or reports the application as not enabled.
            int status = 32768;
            try {
                String lookupKey = decodeString("", -691021402,
                        "",
                        '\u55a4', "").intern();
                counter = stateIndex;
                left = counter & 0x55;
                sum = ((counter ^ 0x55 | left) << 1) - ~-((counter | 0x55) & ~left) - 1;
                stateIndexAlt = sum % 128;
                parity = sum % 2;
                Object lookupResult;
                try {
                    // The second reflective method takes a String and an int; it is called on the
                    // first call's result with the decoded key and 0.
                    Object[] args = new Object[2];
                    args[1] = 0;
                    args[0] = lookupKey;
                    lookupResult = Class.forName(decodeString("", -730076261,
                            "",
                            '\0', "").intern())
                            .getMethod(decodeString("", 0,
                            "",
                            '\u6500', "").intern(), String.class, int.class)
                            .invoke(contextValue, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // A null lookup result aborts with code 105.
                if (lookupResult == null) {
                    throw new CipherException(105, null);
                }
                // A field named by decodeString is read from the lookup result and cast to
                // ApplicationInfo; only its enabled flag is used.
                ApplicationInfo appInfo = (ApplicationInfo) Class.forName(decodeString("", 0,
                        "",
                        '\u64ac', "").intern())
                        .getField(decodeString("", -1600815827,
                        "",
                        '\uf353', "").intern()).get(lookupResult);
                if (appInfo.enabled) {
                    status = 0;
                } else {
                    counter = stateIndexAlt;
                    left = counter & 0x1b;
                    sum = left - ~-(-(counter ^ 0x1b | left)) - 1;
                    stateIndex = sum % 128;
                    parity = sum % 2;
                }
                sum = stateIndex + 43 - 1;
                // (s & ~0) + (s | 0xffffffff) is s - 1, so stateIndexAlt ends up as stateIndex +
                // 41.
                sum = (sum & ~0) + (sum | 0xffffffff);
                stateIndexAlt = sum % 128;
                parity = sum % 2;
            } catch (PackageManager.NameNotFoundException e) {
                // keeps the default status
            } catch (RuntimeException e) {
                // On API level 23, a RuntimeException whose message equals the decoded
                // lookupName() text becomes code 129; any other one is rethrown as is.
                if (Build.VERSION.SDK_INT == 23 && lookupName().equals(e.getMessage())) {
                    throw new CipherException(129, null);
                }
                throw e;
            }
            // Any nonzero status ends the check before Google Play services are consulted.
            if (status != 0) {
                RouteTable result = new RouteTable.Builder().withMode(status).withSlot(4194304, null).build();
                counter = stateIndex;
                left = counter & 0x2b;
                right = -(-(counter | 0x2b));
                sum = (left & right) + (right | left);
                stateIndexAlt = sum % 128;
                parity = sum % 2;
                return result;
            }
            RouteTable result;
            // A nonzero availability code from GoogleApiAvailability means services are missing or
            // unusable, which yields mode 16384.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext) != 0) {
                result = new RouteTable.Builder().withMode(16384).withSlot(4194304, null).build();
                counter = stateIndexAlt;
                left = counter ^ 0x53;
                right = -(-((counter & 0x53) << 1));
                sum = (left ^ right) + ((right & left) << 1);
                stateIndex = sum % 128;
                parity = sum % 2;
            } else {
                counter = stateIndexAlt;
                left = counter & 0x33;
                right = (counter ^ 0x33 | left) << 1;
                negated = -((counter | 0x33) & ~left);
                sum = (right & negated) + (negated | right);
                stateIndex = sum % 128;
                parity = sum % 2;
                SafetyNetClient client = SafetyNet.getClient(appContext);
                Task<SafetyNetApi.VerifyAppsUserResponse> verifyTask = client.isVerifyAppsEnabled();
                try {
                    // Verify Apps state is read with the same 2500 ms cap as the harmful-apps
                    // listing, and again only isSuccessful() decides the outcome.
                    Tasks.await(verifyTask, 2500L, TimeUnit.MILLISECONDS);
                    counter = stateIndexAlt;
                    left = counter ^ 0x65;
                    sum = ((0x65 & counter | left) << 1) - left;
                    stateIndex = sum % 128;
                    parity = sum % 2;
                } catch (ExecutionException | InterruptedException | TimeoutException e) {
                    // the outcome is read from the task below
                }
                // If Verify Apps is enabled, scanHarmfulApps runs; disabled gives mode 8192; an
                // unsuccessful task gives mode 16384.
                if (verifyTask.isSuccessful()) {
                    sum = stateIndex + 60 - 1;
                    stateIndexAlt = sum % 128;
                    parity = sum % 2;
                    if (verifyTask.getResult().isVerifyAppsEnabled()) {
                        counter = stateIndex;
                        sum = (counter ^ 0x15) + ((counter & 0x15) << 1);
                        stateIndexAlt = sum % 128;
                        parity = sum % 2;
                        // The client created above is reused, so the harmful-apps listing goes
                        // through the same SafetyNet client.
                        result = scanHarmfulApps(appContext, accessFlags, client);
                        counter = stateIndex;
                        left = counter & 0x2d;
                        right = (counter | 0x2d) & ~left;
                        negated = -(-(left << 1));
                        sum = (right & negated) + (right | negated);
                        stateIndexAlt = sum % 128;
                        parity = sum % 2;
                    } else {
                        result = new RouteTable.Builder().withMode(8192).withSlot(4194304, null).build();
                        counter = stateIndex;
                        sum = (counter ^ 0x6e) + ((counter & 0x6e) << 1);
                        sum = (sum & ~0) + (sum | 0xffffffff);
                        stateIndexAlt = sum % 128;
                        parity = sum % 2;
                    }
                    counter = stateIndex;
                    sum = (counter ^ 0x1e) + ((counter & 0x1e) << 1);
                    sum = ~sum + ((sum & ~0) << 1);
                    stateIndexAlt = sum % 128;
                    parity = sum % 2;
                } else {
                    result = new RouteTable.Builder().withMode(16384).withSlot(4194304, null).build();
                    sum = stateIndex + 109 - 1;
                    sum = ~sum + ((sum & ~0) << 1);
                    stateIndexAlt = sum % 128;
                    parity = sum % 2;
                }
                counter = stateIndex;
                sum = (counter & 0x41) + (counter | 0x41);
                stateIndexAlt = sum % 128;
                parity = sum % 2;
            }
            counter = stateIndex;
            left = counter & 3;
            // left - ~(c | 3) - 1 is (c & 3) + (c | 3), which is counter + 3.
            sum = left - ~(counter ^ 3 | left) - 1;
            stateIndexAlt = sum % 128;
            parity = sum % 2;
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the decoded message text that evaluateSafety compares with a RuntimeException
     * message on API level 23, advancing the counters by 0x7d before decoding and by 9 after.
     */
    private static String lookupName() {
        int counter = stateIndexAlt;
        int shared = counter & 0x7d;
        int doubled = (counter ^ 0x7d | shared) << 1;
        int negated = -((counter | 0x7d) & ~shared);
        int sum = (doubled ^ negated) + ((negated & doubled) << 1);
        stateIndex = sum % 128;
        int parity = sum % 2;
        String name = decodeString("", 0,
                "",
                '\0', "").intern();
        counter = stateIndex;
        shared = counter & 9;
        doubled = (counter ^ 9 | shared) << 1;
        negated = -((counter | 9) & ~shared);
        sum = (doubled & negated) + (negated | doubled);
        stateIndexAlt = sum % 128;
        parity = sum % 2;
        return name;
    }

    // decodes an obfuscated string literal
    private static String decodeString(
            String rawA, int shiftVal, String rawB, char maskChar, String keySeed
    ) {
        int index = 0;
        char[] keyChars = keySeed != null ? keySeed.toCharArray() : null;
        char[] dataChars = null;
        // The counters advance only for non-null inputs: by 93 for rawB and by 23 for rawA.
        if (rawB != null) {
            int sum = stateIndexAlt + 93;
            stateIndex = sum % 128;
            dataChars = rawB.toCharArray();
        }
        char[] stateChars = null;
        if (rawA != null) {
            int sum = stateIndex + 23;
            stateIndexAlt = sum % 128;
            stateChars = rawA.toCharArray();
        }
        // The first state char is XORed with maskChar and the third key char is offset by shiftVal
        // on working copies, so the state needs at least four entries and the key at least three.
        char[] mixState = stateChars.clone();
        char[] mixKey = keyChars.clone();
        mixState[0] = (char) (maskChar ^ mixState[0]);
        mixKey[2] += (char) shiftVal;
        int length = dataChars.length;
        char[] decodedOutput = new char[length];
        for (; index < length; index++) {
            CharStepper.step(mixState, mixKey, index);
            // For each position, CharStepper.step advances the state from the key and index; the
            // output char is the data char XORed with state slot (index + 3) % 4 and the three
            // masks, and the cast keeps only the low 16 bits of the long XOR.
            decodedOutput[index] = (char) (int) (dataChars[index] ^ mixState[(index + 3) % 4]
                    ^ longMask ^ intMask ^ charMask);
        }
        return new String(decodedOutput);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the unchecked cast lets any
        // throwable, checked or not, leave unchanged. The RuntimeException return type only lets
        // callers write throw sneakyThrow(...); the method never returns normally.
        throw (T) thrown;
    }
}
