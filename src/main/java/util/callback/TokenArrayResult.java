/*
 * Wraps a Token array given at construction as a TPCResult whose getResult returns that same array
 * reference.
 */
package util.callback;

import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;

final class TokenArrayResult implements TPCResult<Token[]> {
    final TokenService callback;

    TokenArrayResult(TokenService callback, Token[] tokens) {
        this.callback = callback;
        this.tokens = tokens;
    }

    final Token[] tokens;
    @Override
    public final Token[] getResult() {
        return tokens;
    }
}
