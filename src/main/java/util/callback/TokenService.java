package util.callback;

import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;

/**
 * The TSH server's answer to a card's token list: a JSON array of tokens.
 */
public class TokenService extends JsonArrayCallback<Token> {
    public TokenService(TPCSDKListener<Token[]> listener, String requestId) {
        super(listener, Token[].class, requestId);
    }

    @Override
    protected TPCResult<Token[]> result(Token[] tokens) {
        return new TokenArrayResult(this, tokens);
    }
}
