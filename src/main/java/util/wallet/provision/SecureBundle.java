/*
 * Holds four byte arrays (key, payload, nonce and an optional aad) and lets a caller erase them
 * through wipe. Each getter returns the stored array after stepping two static counters shared
 * across all instances. None of the parity checks changes what is returned.
 */
package util.wallet.provision;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtador.gemalto.d1.core.D1CWipeable;

import util.codec5.SecureBytes;

public final class SecureBundle implements D1CWipeable {
   private static int controlState;
   private static int controlSeed = 1;
   private final byte[] key;
   private final byte[] payload;
   private final byte[] nonce;
   private final byte[] aad;

   /**
    * The arrays are stored as given, not copied, so the caller's arrays, the getters' results and
    * what wipe erases are the same objects; aad may be null.
    */
   public SecureBundle(@NonNull byte[] key, @NonNull byte[] payload, @NonNull byte[] nonce, @Nullable byte[] aad) {
      this.key = key;
      this.payload = payload;
      this.nonce = nonce;
      this.aad = aad;
   }

   @NonNull
   public final byte[] getKey() {
      int seed = SecureBundle.controlSeed;
      // sum equals seed + 0x71, and next is state + 5; from seed 1 that gives 114 and 119, leaving
      // controlSeed at 119.
      int sum = (seed & ~0x71 | ~seed & 0x71) + ((seed & 0x71) << 1);
      int state = sum % 128;
      controlState = state;
      int parity = sum % 2;
      byte[] result = this.key;
      int mixed = state & ~5 | ~state & 5;
      int doubled = -(-((state & 5) << 1));
      int next = (mixed ^ doubled) + ((doubled & mixed) << 1);
      SecureBundle.controlSeed = next % 128;
      int nextParity = next % 2;
      return result;
   }

   @NonNull
   public final byte[] getPayload() {
      int seed = SecureBundle.controlSeed;
      int common = seed & 0x71;
      int sum = common - ~(seed ^ 0x71 | common) - 1;
      controlState = sum % 128;
      if (sum % 2 != 0) {}
      byte[] result = this.payload;
      seed += 112;
      int next = seed - 1;
      controlState = next % 128;
      int parity = next % 2;
      return result;
   }

   @Nullable
   public final byte[] getAad() {
      int sum = controlState + 104;
      // sum | -1 is -1, so next is controlState + 103; both branches return aad.
      int next = (sum & ~0) + (sum | 0xffffffff);
      controlSeed = next % 128;
      if ((next % 2 == 0 ? 0 : 1) != 0) {
         return this.aad;
      }
      return this.aad;
   }

   @NonNull
   public final byte[] getNonce() {
      int seed = SecureBundle.controlSeed;
      int sum = (seed ^ 0x47) + ((seed & 0x47) << 1);
      int state = sum % 128;
      controlState = state;
      int parity = sum % 2;
      byte[] result = this.nonce;
      int common = state & 0x71;
      int next = common - ~-(-(state ^ 0x71 | common)) - 1;
      SecureBundle.controlSeed = next % 128;
      int nextParity = next % 2;
      return result;
   }

   @Override
   public final void wipe() {
      int seed = SecureBundle.controlSeed;
      int mixed = seed & ~0xd | ~seed & 0xd;
      int doubled = -(-((seed & 0xd) << 1));
      int sum = (mixed ^ doubled) + ((doubled & mixed) << 1);
      SecureBundle.controlState = sum % 128;
      // Both branches erase the same four arrays in the same order, so the parity only feeds the
      // counters.
      if ((sum % 2 == 0 ? 0 : 1) != 0) {
         SecureBytes.wipe(this.key);
         SecureBytes.wipe(this.payload);
         SecureBytes.wipe(this.nonce);
         // aad is passed even when the constructor received null, so SecureBytes.wipe gets a null
         // argument in that case.
         SecureBytes.wipe(this.aad);
      } else {
         SecureBytes.wipe(this.key);
         SecureBytes.wipe(this.payload);
         SecureBytes.wipe(this.nonce);
         SecureBytes.wipe(this.aad);
      }
      int state = SecureBundle.controlState;
      int common = state & 0x67;
      int either = state ^ 0x67 | common;
      int next = (common & either) + (either | common);
      SecureBundle.controlSeed = next % 128;
      int parity = next % 2;
   }
}
