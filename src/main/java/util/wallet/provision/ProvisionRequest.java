/*
 * Gson field readers and writers for a provisioning request tree: ProvisionRequest holds
 * WalletFields and CardSettings, WalletFields holds two TokenFields, and TokenFields holds four
 * LongField wrappers around one Long. Reading asks the CodeResolver for an int code at each
 * property and dispatches on it. Writing passes a code to the ChangeListener before each value and
 * lets AdapterResolver pick the adapter. Read and write use different numbers for the same field,
 * so each side's codes must match its own resolver or listener.
 */
package util.wallet.provision;

import java.io.IOException;

public class ProvisionRequest {
   private static int controlState;
   private static int controlSeed = 1;
   private WalletFields walletFields;
   private CardSettings cardSettings;

   public final void readFields(com.google.gson.Gson registry, com.google.gson.stream.JsonReader in, util.cipher.internal.CodeResolver reader) throws IOException {
      // Expects the reader at the start of an object and leaves it just past the matching end, so
      // callers can go on to the next sibling.
      in.beginObject();
      while (in.hasNext()) {
         // Codes 1 and 7 are the only ones kept; every other property, null or not, is consumed by
         // skipValue so the reader stays aligned on the next name.
         int field = reader.read(in);
         int present;
         // The token is peeked before dispatch so that a JSON null clears the field and is
         // consumed with nextNull instead of being handed to the adapter.
         if (in.peek() != com.google.gson.stream.JsonToken.NULL) {
            present = 1;
         } else {
            present = 0;
         }
         if (field != 1) {
            if (field != 7) {
               in.skipValue();
               continue;
            }
            if (present != 0) {
               this.walletFields = registry.getAdapter(WalletFields.class).read(in);
               continue;
            }
            this.walletFields = null;
         } else {
            if (present != 0) {
               this.cardSettings = registry.getAdapter(CardSettings.class).read(in);
               continue;
            }
            this.cardSettings = null;
         }
         // Reached only for a null value of a known field; without it the null would still be the
         // next token when the loop reads the following property.
         in.nextNull();
      }
      in.endObject();
   }

   public final void writeFields(com.google.gson.Gson registry, com.google.gson.stream.JsonWriter out, util.cipher.internal.ChangeListener handler) throws IOException {
      out.beginObject();
      // Always true, so each field is written even when it is null.
      if ((Object) this != this.walletFields) {
         // Code 14 precedes walletFields and code 3 precedes cardSettings, written in that order;
         // these are handler codes, not the 7 and 1 that readFields expects from reader.
         handler.write(out, 14);
         Class<WalletFields> type = WalletFields.class;
         WalletFields walletFields = this.walletFields;
         // The value may be null here; it goes straight to whichever adapter resolveByClass
         // returns for the declared type and value.
         util.cipher.internal.AdapterResolver.resolveByClass(registry, type, walletFields).write(out, walletFields);
      }
      if ((Object) this != this.cardSettings) {
         handler.write(out, 3);
         Class<CardSettings> type = CardSettings.class;
         CardSettings cardSettings = this.cardSettings;
         util.cipher.internal.AdapterResolver.resolveByClass(registry, type, cardSettings).write(out, cardSettings);
      }
      out.endObject();
   }

   /**
    * Wraps one nullable Long, read under code 3 and written under code 24.
    */
   public static class LongField {
      private static int controlState;
      private static int controlSeed = 1;
      private Long value;

      public final void writeFields(com.google.gson.Gson registry, com.google.gson.stream.JsonWriter out, util.cipher.internal.ChangeListener handler) throws IOException {
         out.beginObject();
         if ((Object) this != this.value) {
            handler.write(out, 24);
            Class<Long> type = Long.class;
            Long value = this.value;
            util.cipher.internal.AdapterResolver.resolveByClass(registry, type, value).write(out, value);
         }
         out.endObject();
      }

      public final void readFields(com.google.gson.Gson registry, com.google.gson.stream.JsonReader in, util.cipher.internal.CodeResolver reader) throws IOException {
         in.beginObject();
         while (in.hasNext()) {
            int field = reader.read(in);
            int present = in.peek() != com.google.gson.stream.JsonToken.NULL ? 1 : 0;
            if (field != 3) {
               in.skipValue();
               continue;
            }
            if (present != 0) {
               this.value = registry.getAdapter(Long.class).read(in);
               continue;
            }
            this.value = null;
            // Only a null for code 3 gets here, which clears value and consumes the null token.
            in.nextNull();
         }
         in.endObject();
      }
   }

   public static class TokenFields {
      private static int controlState;
      private static int controlSeed = 1;
      private LongField tshProxy;
      private LongField token;
      private LongField tokenReferenceId;
      private LongField cardDigitized;

      public final void readFields(com.google.gson.Gson registry, com.google.gson.stream.JsonReader in, util.cipher.internal.CodeResolver reader) throws IOException {
         in.beginObject();
         while (in.hasNext()) {
            int field = reader.read(in);
            int present;
            if (in.peek() != com.google.gson.stream.JsonToken.NULL) {
               present = 1;
            } else {
               present = 0;
            }
            // Read codes are 0 tokenReferenceId, 8 tshProxy, 15 token and 29 cardDigitized; for
            // example, code 15 with a non-null value stores a LongField in token and continues the
            // loop.
            if (field != 0) {
               if (field != 8) {
                  if (field != 15) {
                     if (field != 29) {
                        in.skipValue();
                        continue;
                     }
                     if (present != 0) {
                        this.cardDigitized = registry.getAdapter(LongField.class).read(in);
                        continue;
                     }
                     this.cardDigitized = null;
                  } else {
                     if (present != 0) {
                        this.token = registry.getAdapter(LongField.class).read(in);
                        continue;
                     }
                     this.token = null;
                  }
               } else {
                  if (present != 0) {
                     this.tshProxy = registry.getAdapter(LongField.class).read(in);
                     continue;
                  }
                  this.tshProxy = null;
               }
            } else {
               if (present != 0) {
                  this.tokenReferenceId = registry.getAdapter(LongField.class).read(in);
                  continue;
               }
               this.tokenReferenceId = null;
            }
            // Shared tail for the four null cases: the matching field has already been set to
            // null, and the JSON null is consumed here.
            in.nextNull();
         }
         in.endObject();
      }

      public final void writeFields(com.google.gson.Gson registry, com.google.gson.stream.JsonWriter out, util.cipher.internal.ChangeListener handler) throws IOException {
         out.beginObject();
         // Write codes are 19, 9, 29 and 8 in this order, so code 29 labels tshProxy on output
         // while on input 29 selects cardDigitized; check both tables when changing either.
         if ((Object) this != this.tokenReferenceId) {
            handler.write(out, 19);
            Class<LongField> type = LongField.class;
            LongField tokenReferenceId = this.tokenReferenceId;
            util.cipher.internal.AdapterResolver.resolveByClass(registry, type, tokenReferenceId).write(out, tokenReferenceId);
         }
         if ((Object) this != this.token) {
            handler.write(out, 9);
            Class<LongField> type = LongField.class;
            LongField token = this.token;
            util.cipher.internal.AdapterResolver.resolveByClass(registry, type, token).write(out, token);
         }
         if ((Object) this != tshProxy) {
            handler.write(out, 29);
            Class<LongField> type = LongField.class;
            LongField tshProxy = this.tshProxy;
            util.cipher.internal.AdapterResolver.resolveByClass(registry, type, tshProxy).write(out, tshProxy);
         }
         if ((Object) this != this.cardDigitized) {
            handler.write(out, 8);
            Class<LongField> type = LongField.class;
            LongField cardDigitized = this.cardDigitized;
            util.cipher.internal.AdapterResolver.resolveByClass(registry, type, cardDigitized).write(out, cardDigitized);
         }
         out.endObject();
      }
   }

   public static class WalletFields {
      private static int controlState;
      private static int controlSeed = 1;
      private TokenFields asset;
      private TokenFields walletResult;

      public final void readFields(com.google.gson.Gson registry, com.google.gson.stream.JsonReader in, util.cipher.internal.CodeResolver reader) throws IOException {
         in.beginObject();
         while (in.hasNext()) {
            int field = reader.read(in);
            int present;
            if (in.peek() != com.google.gson.stream.JsonToken.NULL) {
               present = 1;
            } else {
               present = 0;
            }
            // Code 10 fills asset and 30 fills walletResult, each through the registry's
            // TokenFields adapter; null values clear the field.
            if (field != 10) {
               if (field != 30) {
                  in.skipValue();
                  continue;
               }
               if (present != 0) {
                  this.walletResult = registry.getAdapter(TokenFields.class).read(in);
                  continue;
               }
               this.walletResult = null;
            } else {
               if (present != 0) {
                  this.asset = registry.getAdapter(TokenFields.class).read(in);
                  continue;
               }
               this.asset = null;
            }
            in.nextNull();
         }
         in.endObject();
      }

      public final void writeFields(com.google.gson.Gson registry, com.google.gson.stream.JsonWriter out, util.cipher.internal.ChangeListener handler) throws IOException {
         out.beginObject();
         // walletResult is written first under code 27, then asset under code 7.
         if ((Object) this != this.walletResult) {
            handler.write(out, 27);
            Class<TokenFields> type = TokenFields.class;
            TokenFields walletResult = this.walletResult;
            util.cipher.internal.AdapterResolver.resolveByClass(registry, type, walletResult).write(out, walletResult);
         }
         if ((Object) this != this.asset) {
            handler.write(out, 7);
            Class<TokenFields> type = TokenFields.class;
            TokenFields asset = this.asset;
            util.cipher.internal.AdapterResolver.resolveByClass(registry, type, asset).write(out, asset);
         }
         out.endObject();
      }
   }
}
