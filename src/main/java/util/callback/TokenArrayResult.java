package util.callback;

import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;

final class TokenArrayResult implements TPCResult<Token[]> {
    final TokenService this$0;

    TokenArrayResult(TokenService this$0, Token[] tokens) {
        this.this$0 = this$0;
        this.tokens = tokens;
    }

    final Token[] tokens;
    @Override
    public final Token[] getResult() {
        return tokens;
    }
}
