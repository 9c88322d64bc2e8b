/*
 * A Gson TypeAdapter that writes D1CSession.TokenRecord values to JSON and reads them back,
 * mapping JSON null to Java null both ways. The record does the field work itself: write passes it
 * the Gson instance and the ChangeListener, and read passes the Gson instance and the
 * CodeResolver.
 */
package util.auth.session;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import util.codec4.Marker;
import java.io.IOException;

import util.cipher.internal.ChangeListener;
import util.cipher.internal.CodeResolver;

public final class EntityResponseHandler extends TypeAdapter implements Marker {
    private Gson registry;
    private CodeResolver requestParser;
    private ChangeListener resultWriter;

    public EntityResponseHandler(Gson adapterRegistry, CodeResolver codeResolver, ChangeListener changeListener) {
        this.registry = adapterRegistry;
        this.requestParser = codeResolver;
        this.resultWriter = changeListener;
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        ((D1CSession.TokenRecord) value).write(this.registry, writer, this.resultWriter);
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            // Consumes the null token so the reader is positioned after it.
            reader.skipValue();
            return null;
        }
        D1CSession.TokenRecord tokenRecord = new D1CSession.TokenRecord();
        tokenRecord.read(this.registry, reader, this.requestParser);
        return tokenRecord;
    }
}
