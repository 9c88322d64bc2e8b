package util.wallet.provision;

import java.io.IOException;

/**
 * Adapter for CardSettings.StringLists in which a null value has its own encoding on both read and
 * write.
 */
public final class CardAdapter extends util.q.a.a.u implements util.q.a.i.a {
   private util.q.a.a.e registry;
   private util.q.a.i.e reader;
   private util.q.a.i.h handler;

   public CardAdapter(util.q.a.a.e registry, util.q.a.i.e reader, util.q.a.i.h handler) {
      this.registry = registry;
      this.reader = reader;
      this.handler = handler;
   }

   @Override
   public final void TapAndPay(util.q.a.f.d out, Object value) throws IOException {
      // A null value never reaches writeFields; GlobalActionCard is written in its place.
      if (value == null) {
         out.GlobalActionCard();
         return;
      }
      ((CardSettings.StringLists) value).writeFields(this.registry, out, this.handler);
   }

   @Override
   public final Object getClient(util.q.a.f.a in) throws IOException {
      // A setTransactionTimestamp token is consumed by zzx and read back as null.
      if (in.zzau() == util.q.a.f.b.setTransactionTimestamp) {
         in.zzx();
         return null;
      }
      CardSettings.StringLists lists = new CardSettings.StringLists();
      lists.readFields(this.registry, in, this.reader);
      return lists;
   }
}
