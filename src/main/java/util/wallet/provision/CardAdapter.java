/*
 * Gson type adapter that turns CardSettings.StringLists values into JSON and back. It delegates to
 * the value's own writeTo and readFrom, passing the shared Gson instance plus the reader or
 * handler given at construction, and maps JSON null to a Java null in both directions.
 */
package util.wallet.provision;

import java.io.IOException;

public final class CardAdapter extends com.google.gson.TypeAdapter implements util.codec4.Marker {
   private com.google.gson.Gson registry;
   private util.cipher.internal.CodeResolver reader;
   private util.cipher.internal.ChangeListener handler;

   public CardAdapter(com.google.gson.Gson registry, util.cipher.internal.CodeResolver reader, util.cipher.internal.ChangeListener handler) {
      this.registry = registry;
      this.reader = reader;
      this.handler = handler;
   }

   @Override
   public final void write(com.google.gson.stream.JsonWriter out, Object value) throws IOException {
      // A null value never reaches writeTo; GlobalActionCard is written in its place.
      if (value == null) {
         out.nullValue();
         return;
      }
      ((CardSettings.StringLists) value).writeTo(this.registry, out, this.handler);
   }

   @Override
   public final Object read(com.google.gson.stream.JsonReader in) throws IOException {
      if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
         in.skipValue();
         return null;
      }
      CardSettings.StringLists lists = new CardSettings.StringLists();
      lists.readFrom(this.registry, in, this.reader);
      return lists;
   }
}
