package util.wallet.provision;

import java.io.IOException;

import util.wallet.sdk.adapter.Adapter;
import util.wallet.sdk.adapter.AdapterRegistry;
import util.cipher.internal.ChangeListener;
import util.cipher.internal.CodeResolver;
import util.cipher.internal.Marker;
import util.wallet.sdk.json.JsonReader2;
import util.wallet.sdk.json.JsonToken;
import util.wallet.sdk.json.JsonWriter2;

/**
 * JSON adapter for ServiceLocator.TokenStateResponse. Writing goes through errorMapper and reading
 * goes through responseParser, and both use the shared postRequest registry.
 */
public final class TokenStateResponseHandler extends Adapter implements Marker {
    private CodeResolver responseParser;
    private ChangeListener errorMapper;
    private AdapterRegistry postRequest;

    public TokenStateResponseHandler(AdapterRegistry postRequest, CodeResolver responseParser, ChangeListener errorMapper) {
        this.postRequest = postRequest;
        this.responseParser = responseParser;
        this.errorMapper = errorMapper;
    }

    @Override
    public final void TapAndPay(JsonWriter2 writer, Object value) throws IOException {
        // Null is written via GlobalActionCard instead of reaching TapAndPayClient. Any non-null
        // value must be a ServiceLocator.TokenStateResponse, or the cast throws.
        if (value == null) {
            {
                writer.GlobalActionCard();
            }
        } else {
            ((ServiceLocator.TokenStateResponse) value).TapAndPayClient(postRequest, writer, errorMapper);
        }
    }

    @Override
    public final Object getClient(JsonReader2 reader) throws IOException {
        // Consuming this token with nextNull advances the reader and yields null, which mirrors
        // the null branch of TapAndPay.
        if (reader.peek() == JsonToken.setTransactionTimestamp) {
            reader.nextNull();
            return null;
        } else {
            ServiceLocator.TokenStateResponse tsResult = new ServiceLocator.TokenStateResponse();
            tsResult.readFrom(postRequest, reader, responseParser);
            return tsResult;
        }
    }
}
