/*
 * Wraps a D1CAuthorizer built from two strings and passes a request string and a D1Client through
 * to it. The static seed and state counters change around each call but take no part in what is
 * passed on.
 */
package util.d1client;

import androidx.annotation.NonNull;

import com.galtador.gemalto.d1.core.D1CException;

import util.crypto5.D1CAuthorizer;
import util.wallet.d1.client.D1Client;

public final class D1Session {
    private static int state = 0;
    private static int seed = 1;
    private final D1CAuthorizer authorizer;

    /**
     * If the authorizer constructor throws D1CException, the exception propagates and no session
     * is created.
     */
    public D1Session(@NonNull String first, @NonNull String second) throws D1CException {
        this.authorizer = new D1CAuthorizer(first, second);
    }

    public final void sendRequest(@NonNull String request) {
        seed = (state + 87) % 128;
        this.authorizer.setIdCloudErrorCode(request);
        int current = state;
        seed = (((current | 33) << 1) - (current ^ 33)) % 128;
    }

    public final void applyClient(@NonNull D1Client client) {
        seed = (state + 91) % 128;
        this.authorizer.setD1Client(client);
        int current = seed;
        state = ((current | 99) + (current & 99)) % 128;
    }
}
