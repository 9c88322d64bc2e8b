package util.auth.session;

import java.io.IOException;

import util.common.data.core.Adapter;
import util.common.data.core.AdapterRegistry;
import util.cipher.internal.ChangeListener;
import util.cipher.internal.CodeResolver;
import util.cipher.internal.Marker;
import util.common.data.stream.JsonReader2;
import util.common.data.stream.JsonToken;
import util.common.data.stream.JsonWriter2;

public final class EntityResponseHandler extends Adapter implements Marker {
    private AdapterRegistry registry;
    private CodeResolver requestParser;
    private ChangeListener resultWriter;

    public EntityResponseHandler(AdapterRegistry adapterRegistry, CodeResolver codeResolver, ChangeListener changeListener) {
        this.registry = adapterRegistry;
        this.requestParser = codeResolver;
        this.resultWriter = changeListener;
    }

    @Override
    public final void write(JsonWriter2 writer, Object value) throws IOException {
        if (value == null) {
            writer.writeNull();
            return;
        }
        ((D1CSession.TokenRecord) value).writeTo(this.registry, writer, this.resultWriter);
    }

    @Override
    public final Object read(JsonReader2 reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }
        D1CSession.TokenRecord tokenRecord = new D1CSession.TokenRecord();
        tokenRecord.readFrom(this.registry, reader, this.requestParser);
        return tokenRecord;
    }
}
