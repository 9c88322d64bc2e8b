package util.wallet.provision;

import java.io.IOException;

/**
 * Request with two nullable children, read and written through the registry's per-type adapters.
 */
public class ProvisionRequest {
   private static int controlState;
   private static int controlSeed = 1;
   private WalletFields walletFields;
   private CardSettings cardSettings;

   /**
    * reader.zzaa maps each name to a field number. Unknown numbers are skipped with zzx, so extra
    * input fields are ignored. A repeated field overwrites the earlier value.
    */
   public final void readFields(util.q.a.a.e registry, util.q.a.f.a in, util.q.a.i.e reader) throws IOException {
      in.zzas();
      while (in.hasNext()) {
         int field = reader.zzaa(in);
         int present;
         // present is 0 when the next token is setTransactionTimestamp, the same token CardAdapter
         // reads as null.
         if (in.zzau() != util.q.a.f.b.setTransactionTimestamp) {
            present = 1;
         } else {
            present = 0;
         }
         // On read, field 1 is cardSettings and 7 is walletFields. On write they use tags 3 and
         // 14, so the two numberings are separate and must not be matched up.
         if (field != 1) {
            if (field != 7) {
               in.zzx();
               continue;
            }
            if (present != 0) {
               // The adapter consumes the value itself, so the loop continues without calling
               // zzaz.
               this.walletFields = (WalletFields) registry.getClient(WalletFields.class).getClient(in);
               continue;
            }
            this.walletFields = null;
         } else {
            if (present != 0) {
               this.cardSettings = (CardSettings) registry.getClient(CardSettings.class).getClient(in);
               continue;
            }
            this.cardSettings = null;
         }
         // Only a null value reaches here, and zzaz consumes its token before the next name is
         // read.
         in.zzaz();
      }
      in.zzar();
   }

   /**
    * Opens the object, writes walletFields (tag 14) before cardSettings (tag 3), then closes it
    * with setSelectedIndex.
    */
   public final void writeFields(util.q.a.a.e registry, util.q.a.f.d out, util.q.a.i.h handler) throws IOException {
      out.GetGlobalActionCardsResponse();
      // Always true, so each field is written even when it is null.
      if ((Object) this != this.walletFields) {
         handler.TapAndPay$DataChangedListener(out, 14);
         Class<WalletFields> type = WalletFields.class;
         WalletFields walletFields = this.walletFields;
         // The value goes to the adapter even when null; a null field is still written under its
         // tag.
         util.q.a.i.c.getClient(registry, type, walletFields).TapAndPay(out, walletFields);
      }
      if ((Object) this != this.cardSettings) {
         handler.TapAndPay$DataChangedListener(out, 3);
         Class<CardSettings> type = CardSettings.class;
         CardSettings cardSettings = this.cardSettings;
         util.q.a.i.c.getClient(registry, type, cardSettings).TapAndPay(out, cardSettings);
      }
      out.setSelectedIndex();
   }

   /**
    * Single nullable Long, read from field 3 and written under tag 24.
    */
   public static class LongField {
      private static int controlState;
      private static int controlSeed = 1;
      private Long value;

      public final void writeFields(util.q.a.a.e registry, util.q.a.f.d out, util.q.a.i.h handler) throws IOException {
         out.GetGlobalActionCardsResponse();
         // As in ProvisionRequest, this test always holds, so the tag is written even for a null
         // value.
         if ((Object) this != this.value) {
            handler.TapAndPay$DataChangedListener(out, 24);
            Class<Long> type = Long.class;
            Long value = this.value;
            util.q.a.i.c.getClient(registry, type, value).TapAndPay(out, value);
         }
         out.setSelectedIndex();
      }

      public final void readFields(util.q.a.a.e registry, util.q.a.f.a in, util.q.a.i.e reader) throws IOException {
         in.zzas();
         while (in.hasNext()) {
            int field = reader.zzaa(in);
            int present = in.zzau() != util.q.a.f.b.setTransactionTimestamp ? 1 : 0;
            if (field != 3) {
               in.zzx();
               continue;
            }
            if (present != 0) {
               this.value = (Long) registry.getClient(Long.class).getClient(in);
               continue;
            }
            // A null value leaves value null, and zzaz consumes the null token.
            this.value = null;
            in.zzaz();
         }
         in.zzar();
      }
   }

   /**
    * Four LongField children. On read, fields 0, 8, 15 and 29 are tokenReferenceId, tshProxy,
    * token and cardDigitized. Writes use tags 19, 9, 29 and 8 in that order.
    */
   public static class TokenFields {
      private static int controlState;
      private static int controlSeed = 1;
      private LongField tshProxy;
      private LongField token;
      private LongField tokenReferenceId;
      private LongField cardDigitized;

      public final void readFields(util.q.a.a.e registry, util.q.a.f.a in, util.q.a.i.e reader) throws IOException {
         in.zzas();
         while (in.hasNext()) {
            int field = reader.zzaa(in);
            int present;
            if (in.zzau() != util.q.a.f.b.setTransactionTimestamp) {
               present = 1;
            } else {
               present = 0;
            }
            if (field != 0) {
               if (field != 8) {
                  if (field != 15) {
                     // On read, field 29 is cardDigitized, but on write tag 29 is tshProxy; the
                     // read and write numberings are independent.
                     if (field != 29) {
                        in.zzx();
                        continue;
                     }
                     if (present != 0) {
                        this.cardDigitized = (LongField) registry.getClient(LongField.class).getClient(in);
                        continue;
                     }
                     this.cardDigitized = null;
                  } else {
                     if (present != 0) {
                        this.token = (LongField) registry.getClient(LongField.class).getClient(in);
                        continue;
                     }
                     this.token = null;
                  }
               } else {
                  if (present != 0) {
                     this.tshProxy = (LongField) registry.getClient(LongField.class).getClient(in);
                     continue;
                  }
                  this.tshProxy = null;
               }
            } else {
               if (present != 0) {
                  this.tokenReferenceId = (LongField) registry.getClient(LongField.class).getClient(in);
                  continue;
               }
               this.tokenReferenceId = null;
            }
            // Only null values reach here; present values continued after their adapter consumed
            // them.
            in.zzaz();
         }
         in.zzar();
      }

      public final void writeFields(util.q.a.a.e registry, util.q.a.f.d out, util.q.a.i.h handler) throws IOException {
         out.GetGlobalActionCardsResponse();
         if ((Object) this != this.tokenReferenceId) {
            handler.TapAndPay$DataChangedListener(out, 19);
            Class<LongField> type = LongField.class;
            LongField tokenReferenceId = this.tokenReferenceId;
            util.q.a.i.c.getClient(registry, type, tokenReferenceId).TapAndPay(out, tokenReferenceId);
         }
         if ((Object) this != this.token) {
            handler.TapAndPay$DataChangedListener(out, 9);
            Class<LongField> type = LongField.class;
            LongField token = this.token;
            util.q.a.i.c.getClient(registry, type, token).TapAndPay(out, token);
         }
         if ((Object) this != tshProxy) {
            handler.TapAndPay$DataChangedListener(out, 29);
            Class<LongField> type = LongField.class;
            LongField tshProxy = this.tshProxy;
            util.q.a.i.c.getClient(registry, type, tshProxy).TapAndPay(out, tshProxy);
         }
         if ((Object) this != this.cardDigitized) {
            handler.TapAndPay$DataChangedListener(out, 8);
            Class<LongField> type = LongField.class;
            LongField cardDigitized = this.cardDigitized;
            util.q.a.i.c.getClient(registry, type, cardDigitized).TapAndPay(out, cardDigitized);
         }
         out.setSelectedIndex();
      }
   }

   /**
    * Two TokenFields children: read field 10 is asset and 30 is walletResult. Writes emit
    * walletResult (tag 27) before asset (tag 7).
    */
   public static class WalletFields {
      private static int controlState;
      private static int controlSeed = 1;
      private TokenFields asset;
      private TokenFields walletResult;

      public final void readFields(util.q.a.a.e registry, util.q.a.f.a in, util.q.a.i.e reader) throws IOException {
         in.zzas();
         while (in.hasNext()) {
            int field = reader.zzaa(in);
            int present;
            if (in.zzau() != util.q.a.f.b.setTransactionTimestamp) {
               present = 1;
            } else {
               present = 0;
            }
            if (field != 10) {
               if (field != 30) {
                  in.zzx();
                  continue;
               }
               if (present != 0) {
                  this.walletResult = (TokenFields) registry.getClient(TokenFields.class).getClient(in);
                  continue;
               }
               this.walletResult = null;
            } else {
               if (present != 0) {
                  this.asset = (TokenFields) registry.getClient(TokenFields.class).getClient(in);
                  continue;
               }
               this.asset = null;
            }
            in.zzaz();
         }
         in.zzar();
      }

      public final void writeFields(util.q.a.a.e registry, util.q.a.f.d out, util.q.a.i.h handler) throws IOException {
         out.GetGlobalActionCardsResponse();
         if ((Object) this != this.walletResult) {
            handler.TapAndPay$DataChangedListener(out, 27);
            Class<TokenFields> type = TokenFields.class;
            TokenFields walletResult = this.walletResult;
            util.q.a.i.c.getClient(registry, type, walletResult).TapAndPay(out, walletResult);
         }
         if ((Object) this != this.asset) {
            handler.TapAndPay$DataChangedListener(out, 7);
            Class<TokenFields> type = TokenFields.class;
            TokenFields asset = this.asset;
            util.q.a.i.c.getClient(registry, type, asset).TapAndPay(out, asset);
         }
         out.setSelectedIndex();
      }
   }
}
