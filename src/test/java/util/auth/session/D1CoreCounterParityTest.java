package util.auth.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;
import com.galtador.gemalto.d1.core.D1Core;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import util.wallet.d1.client.Config2;

/**
 * D1CSession, merged from five A.N pieces, steps two counters per branch point; a counter of the
 * wrong parity takes an integrity trap (throw null). Through the calls that run here (each ends at
 * a blank hidden-string table, of its own decoders or of the stores), no trap fires and the pairs
 * keep their parity. (D1CAuthorizer and card.session.CardProvisioner stop at their blank tables
 * before any counter moves.)
 */
@RunWith(RobolectricTestRunner.class)
public class D1CoreCounterParityTest {
    private Application app;

    interface Call {
        void run() throws Throwable;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        D1Core.setApplicationContext(app);
    }

    private static int counter(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(null);
    }

    /** A trap is an NPE of throw null (or of a bare new NullPointerException()). */
    private static boolean isTrap(Throwable thrown) {
        for (Throwable t = thrown; t != null; t = t.getCause()) {
            if (t instanceof NullPointerException
                    && (t.getMessage() == null || t.getMessage().startsWith("Cannot throw exception"))) {
                return true;
            }
        }
        return false;
    }

    private static void run(String what, Call call) {
        try {
            call.run();
        } catch (Throwable thrown) {
            assertFalse(what + " took an integrity trap: " + thrown, isTrap(thrown));
        }
    }

    /** Records what a callback got; its error must not come from a trap either. */
    static final class Result<T> implements D1CCallback<T> {
        volatile Object got;

        @Override
        public void onSuccess(T value) {
            got = value == null ? "success" : value;
        }

        @Override
        public void onError(D1CException error) {
            got = error;
        }
    }

    /** Each piece's pair: the first counter stays odd, the second even. */
    private void assertSessionParity() throws Exception {
        String[][] pairs = {{"sequence", "lastSequence"}, {"stateFlag", "stateCounter"},
                {"setTextIsSelectable", "getFilters"}};
        for (String[] pair : pairs) {
            assertEquals("D1CSession." + pair[0], 1, counter(D1CSession.class, pair[0]) % 2);
            assertEquals("D1CSession." + pair[1], 0, counter(D1CSession.class, pair[1]) % 2);
        }
    }

    @Test
    public void sessionCallsKeepTheirCountersParity() throws Exception {
        assertSessionParity();
        D1CSession session = new D1CSession("issuer", "authorization");

        run("getAppInstanceId", () -> D1CSession.getAppInstanceId(app));
        assertSessionParity();
        run("reset", () -> D1CSession.reset(app));
        assertSessionParity();

        Result<Void> logout = new Result<>();
        run("logout", () -> session.logout(app, logout));
        assertSessionParity();
        Result<Void> login = new Result<>();
        run("login", () -> session.onError(app, "credential".getBytes(StandardCharsets.UTF_8), login));
        assertSessionParity();
        Result<byte[]> token = new Result<>();
        Config2 config = new Config2.Builder("scope").setIssuerId("issuer").build();
        run("requestToken", () -> session.requestToken(app, config, token));
        assertSessionParity();

        run("getAppInstanceId again", () -> D1CSession.getAppInstanceId(app));
        assertSessionParity();
        for (Result<?> result : new Result<?>[]{logout, login, token}) {
            if (result.got instanceof Throwable) {
                assertFalse(isTrap((Throwable) result.got));
            }
        }
    }
}
