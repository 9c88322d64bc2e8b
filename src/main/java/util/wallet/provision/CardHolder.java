/*
 * Gson-bound holder for a card holder's name, mobile number and residence address, with a nested
 * PostalAddress whose six string fields map to the JSON names in SerializedName. Each getter first
 * advances static counters shared by all instances of its class and checks a parity before
 * returning the field. The counters start at values that, as traced below, keep every such check
 * on the returning branch.
 */
package util.wallet.provision;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class CardHolder {
   private static int controlState;
   /**
    * Stays odd: it starts at 1, and both writes to it (in getCardHolderName and
    * getResidencyAddress) produce an odd value from an odd one, which is what every getter's
    * parity check relies on.
    */
   private static int controlSeed = 1;
   @SerializedName("cardHolderName")
   private String cardHolderName;
   @SerializedName("mobilePhoneNumber")
   private String mobilePhoneNumber;
   @SerializedName("residencyAddress")
   private PostalAddress residencyAddress;

   public final String getMobilePhoneNumber() {
      int seed = CardHolder.controlSeed;
      // The bit expression equals seed + 0x2b, so seed 1 gives 44, and any odd seed gives an even
      // sum, so the number is returned.
      int sum = ((seed ^ 0x2b | seed & 0x2b) << 1) - (~seed & 0x2b | seed & ~0x2b);
      controlState = sum % 128;
      if ((sum % 2 != 0 ? 0 : 1) != 0) {
         return this.mobilePhoneNumber;
      }
      try {
         throw null;
      } catch (Throwable e) {
         throw e;
      }
   }

   @NonNull
   public final String getCardHolderName() {
      int seed = CardHolder.controlSeed;
      int common = seed & 0x13;
      int rest = -(-(seed ^ 0x13 | common));
      // sum is seed + 0x13, e.g. 1 + 19 = 20; next adds 0x1c to give 48, and last is next minus
      // one, 47, which is odd, so it selects 60, returns the name and stores 47 as the next seed.
      int sum = (common ^ rest) + ((rest & common) << 1);
      int state = sum % 128;
      controlState = state;
      int parity = sum % 2;
      String cardHolderName = this.cardHolderName;
      int next = (state & 0x1c) + (state | 0x1c);
      int last = ((next | 0xffffffff) << 1) - ~next;
      CardHolder.controlSeed = last % 128;
      if ((last % 2 == 0 ? 66 : 60) == 60) {
         return cardHolderName;
      }
      try {
         throw null;
      } catch (Throwable e) {
         throw e;
      }
   }

   public final PostalAddress getResidencyAddress() {
      int seed = CardHolder.controlSeed;
      // sum is seed + 3 and next is state + 0x29; from seed 1 that is 4 and then 45, which is odd,
      // so the address is returned and 45 becomes the next seed.
      int sum = (seed & 3) + (seed | 3);
      int state = sum % 128;
      controlState = state;
      int parity = sum % 2;
      PostalAddress residencyAddress = this.residencyAddress;
      int common = state & 0x29;
      int rest = (state | 0x29) & ~common;
      int doubled = -(-(common << 1));
      int next = (rest & doubled) + (rest | doubled);
      CardHolder.controlSeed = next % 128;
      if ((next % 2 != 0 ? 0 : 1) == 0) {
         return residencyAddress;
      }
      try {
         throw null;
      } catch (Throwable e) {
         throw e;
      }
   }

   public static class PostalAddress {
      private static int controlState;
      /**
       * controlSeed starts odd and controlState even, and every write keeps that pairing.
       * getZipCode and getCountryCode set controlSeed from controlState plus an odd amount (97 and
       * 1), and the other getters set controlState from controlSeed plus an odd amount, so each
       * parity check returns the field.
       */
      private static int controlSeed = 1;
      @SerializedName("zipCode")
      private String zipCode;
      @SerializedName("state")
      private String state;
      @SerializedName("city")
      private String city;
      @SerializedName("countryCode")
      private String countryCode;
      @SerializedName("line2")
      private String line2;
      @SerializedName("line1")
      private String line1;

      public final String getState() {
         int sum = controlSeed + 51;
         controlState = sum % 128;
         if ((sum % 2 != 0 ? 1 : 0) != 1) {
            return this.state;
         }
         try {
            throw null;
         } catch (Throwable e) {
            throw e;
         }
      }

      public final String getLine2() {
         int seed = PostalAddress.controlSeed;
         int either = seed | 0x39;
         int doubled = either << 1;
         int negated = -(either & ~(seed & 0x39));
         int sum = (doubled & negated) + (negated | doubled);
         controlState = sum % 128;
         if ((sum % 2 != 0 ? 1 : 0) != 1) {
            String line2 = this.line2;
            int common = seed & 0x7d;
            int next = common - ~-(-(seed ^ 0x7d | common)) - 1;
            controlState = next % 128;
            int parity = next % 2;
            return line2;
         }
         try {
            throw null;
         } catch (Throwable e) {
            throw e;
         }
      }

      public final String getZipCode() {
         int state = PostalAddress.controlState;
         int common = state & 0x61;
         int sum = ((state ^ 0x61 | common) << 1) - ~-((state | 0x61) & ~common) - 1;
         int seed = controlSeed = sum % 128;
         int parity = sum % 2;
         String zipCode = this.zipCode;
         int next = seed + 58 - 1;
         PostalAddress.controlState = next % 128;
         int nextParity = next % 2;
         return zipCode;
      }

      public final String getCity() {
         int seed = PostalAddress.controlSeed;
         int common = seed & 0x71;
         int either = -(-(seed | 0x71));
         int sum = (common & either) + (either | common);
         controlState = sum % 128;
         // Both branches return city, so the parity only matters for the controlState it leaves
         // behind.
         if ((sum % 2 != 0 ? 47 : 97) != 97) {
            return this.city;
         }
         return this.city;
      }

      public final String getCountryCode() {
         int sum = controlState + 3 - 1;
         // sum | -1 is -1 and sum & ~0 is sum, so next is controlState + 1; from controlState 0
         // the seed becomes 1.
         int next = (sum & ~0) + (sum | 0xffffffff);
         int seed = next % 128;
         controlSeed = seed;
         if (next % 2 == 0) {}
         String countryCode = this.countryCode;
         seed += 89;
         controlState = seed % 128;
         int parity = seed % 2;
         return countryCode;
      }

      public final String getLine1() {
         int seed = PostalAddress.controlSeed;
         int common = seed & 0x73;
         int either = seed | 0x73;
         int sum = (common ^ either) + ((either & common) << 1);
         controlState = sum % 128;
         if ((sum % 2 != 0 ? 1 : 0) != 1) {
            return this.line1;
         }
         try {
            throw null;
         } catch (Throwable e) {
            throw e;
         }
      }
   }
}
