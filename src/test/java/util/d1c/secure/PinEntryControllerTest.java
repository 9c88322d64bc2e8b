/*
 * Drives a PinEntryController over two SecureEditTexts with a four-digit ChangePINOptions,
 * recording every entry event and every PIN handed to its processing callback. Each test types
 * through the fields' editables and idles the main looper so that posted work runs before it
 * asserts. The first test takes a mismatched pair, a too-short pair and a matching pair through
 * submit, checking that only the last reaches processing and that both fields are then emptied.
 * The other two check that a PINDisplayTextView built from an application context still attaches,
 * and that FLAG_SECURE stays on until the last such view leaves the window.
 */
package util.d1c.secure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.view.WindowManager.LayoutParams.FLAG_SECURE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.galtador.gemalto.d1.ChangePINOptions;
import com.galtador.gemalto.d1.PINDisplayTextView;
import com.galtador.gemalto.d1.SecureEditText;
import com.galtador.gemalto.d1.core.D1CCallback;
import com.galtador.gemalto.d1.core.D1CException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import util.sdk.ui.pin.PinEntry;

/** The PIN change's entry over two of the app's SecureEditTexts: events as they fill, and what submit accepts. */
@RunWith(RobolectricTestRunner.class)
public class PinEntryControllerTest {
    /**
     * Entry events in arrival order; the first test compares the whole list after the first field
     * fills, and afterwards only its last element.
     */
    private final List<PinEntry.Event> events = new ArrayList<>();
    /**
     * PINs passed to processing; it stays empty unless submit accepts the entries, which the first
     * test checks after the mismatch and short cases.
     */
    private final List<byte[]> processed = new ArrayList<>();
    private SecureEditText first;
    private SecureEditText second;
    private PinEntryController controller;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        first = new SecureEditText(activity);
        second = new SecureEditText(activity);
        // The processing callback stores a copy and reports success at once, so in the accepted
        // case submit's outcome depends only on the controller.
        controller = new PinEntryController(first, second, new ChangePINOptions(4),
                (event, error) -> events.add(event),
                (pin, callback) -> {
                    // Cloned so that the bytes asserted later survive anything that overwrites the
                    // passed array afterwards.
                    processed.add(pin.clone());
                    callback.onSuccess(null);
                });
        // Runs whatever the controller's setup posted to the main thread before the first
        // keystroke.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits and waits for the outcome: null on success, else the error. */
    private Object submit() throws InterruptedException {
        List<Object> outcome = new ArrayList<>();
        controller.submit(new D1CCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                outcome.add("ok");
            }

            @Override
            public void onError(D1CException error) {
                outcome.add(error);
            }
        });
        // Waits at most 200 rounds of 10 ms, about two seconds, idling the main looper each round
        // so that a result posted there is delivered; the loop ends as soon as one outcome is
        // recorded.
        for (int i = 0; i < 200 && outcome.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one callback must have fired; none, or a second one, fails here.
        assertEquals(1, outcome.size());
        // The success branch stores a marker string, so anything that is not an exception maps to
        // null.
        return outcome.get(0) instanceof D1CException ? outcome.get(0) : null;
    }

    private static D1CException.ErrorCode code(Object error) {
        assertNotNull("an error", error);
        return ((D1CException) error).getErrorCode();
    }

    private void type(SecureEditText field, String text) {
        // Appending to the editable fires the field's text watchers, and the idle delivers
        // whatever they post.
        field.getText().append(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyTwoMatchingFullLengthEntriesAreProcessed() throws Exception {
        type(first, "1234");
        assertEquals(List.of(PinEntry.Event.FIRST_PIN_ENTERED), events);
        // Two full-length entries that differ leave PINS_MISMATCH as the latest event.
        type(second, "1243");
        assertEquals(PinEntry.Event.PINS_MISMATCH, events.get(events.size() - 1));
        assertEquals(D1CException.ErrorCode.ERROR_PIN_MISMATCH, code(submit()));

        first.resetInput();
        second.resetInput();
        type(first, "123");
        type(second, "123");
        // Three digits in both fields match each other but are shorter than the four that
        // ChangePINOptions asks for, so submit reports ERROR_PIN_INVALID and processing is never
        // called.
        assertEquals(D1CException.ErrorCode.ERROR_PIN_INVALID, code(submit()));
        assertTrue(processed.isEmpty());

        first.resetInput();
        second.resetInput();
        type(first, "0937");
        type(second, "0937");
        assertEquals(PinEntry.Event.PINS_MATCH, events.get(events.size() - 1));
        assertEquals(null, submit());
        assertEquals(1, processed.size());
        // The PIN reaches processing as one ASCII byte per digit character.
        assertArrayEquals("0937".getBytes(StandardCharsets.US_ASCII), processed.get(0));
        // A successful submit leaves both fields empty.
        assertEquals(0, first.getInputLength());
        assertEquals(0, second.getInputLength());
    }

    @Test
    public void thePinDisplayAttachesUnderAContextThatIsNoActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view gets the application context, not the activity, yet is hosted in the activity's
        // window.
        PINDisplayTextView pin = new PINDisplayTextView(activity.getApplicationContext());
        activity.setContentView(pin);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pin.isAttachedToWindow());
    }

    @Test
    public void theWindowStaysSecureWhileASecureViewIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout fields = new LinearLayout(activity);
        PINDisplayTextView pin = new PINDisplayTextView(activity);
        PINDisplayTextView repeated = new PINDisplayTextView(activity);
        fields.addView(pin);
        fields.addView(repeated);
        activity.setContentView(fields);
        shadowOf(Looper.getMainLooper()).idle();
        // With one PINDisplayTextView still shown, removing the other must keep FLAG_SECURE on the
        // window; only removing the last one clears it.
        fields.removeView(pin);
        assertEquals(FLAG_SECURE, activity.getWindow().getAttributes().flags & FLAG_SECURE);
        fields.removeView(repeated);
        assertEquals(0, activity.getWindow().getAttributes().flags & FLAG_SECURE);
    }
}
