/*
 * Checks under Robolectric that the ids in the compiled R classes resolve to the resources their
 * fields name, and that each int field of R.raw other than the config file parses as a Lottie
 * animation. The first test walks each nested type class by reflection and compares "type/field"
 * with what Resources reports for that id.
 */
package com.ralvano.emrtdsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Resources;

import com.airbnb.lottie.LottieCompositionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class EmrtdResourcesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** aapt linked every resource of the given R classes (emrtdsdk, cardview) under the id that class holds. */
    @Test
    public void givenIdsNameTheirResources() throws Exception {
        Resources res = app.getResources();
        int checked = 0;
        for (Class<?> r : new Class<?>[]{R.class, androidx.cardview.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                // styleable is skipped because its fields are attribute arrays and indices into
                // them, not resource ids.
                if (type.getSimpleName().equals("styleable")) continue;
                for (Field f : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                    int id = f.getInt(null);
                    assertEquals(type.getSimpleName() + "/" + f.getName(),
                            res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id).replace('.', '_'));
                    checked++;
                }
            }
        }
        // The exact count fails the test when a resource is added or removed, until this number is
        // updated.
        assertEquals(1132, checked);
        // CardView reads its attributes through the given class: the linked styleable must be the same array
        assertArrayEquals(com.altavik.R.styleable.CardView, androidx.cardview.R.styleable.CardView);
    }

    @Test
    public void animationRawsAreLottieAnimations() throws Exception {
        for (Field f : R.raw.class.getDeclaredFields()) {
            if (f.getType() != int.class || f.getName().equals("epay_sdk_config_default")) continue;
            // fromRawResSync returns a result with a null value when the raw file does not parse
            // as an animation.
            assertNotNull(f.getName(), LottieCompositionFactory.fromRawResSync(app, f.getInt(null)).getValue());
        }
    }
}
