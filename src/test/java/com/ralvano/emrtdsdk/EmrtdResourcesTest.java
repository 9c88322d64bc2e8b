package com.ralvano.emrtdsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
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
        assertEquals(1132, checked);
        // CardView reads its attributes through the given class: the linked styleable must be the same array
        assertArrayEquals(com.altavik.R.styleable.CardView, androidx.cardview.R.styleable.CardView);
    }

    @Test
    public void layoutsInflateWithTheViewsTheCodeLooksUp() {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.Theme_Emrtd));
        View connect = inflater.inflate(R.layout.emrtd_activity_device_connect, null);
        Object[][] views = {
                {R.id.bluetoothScanningDevices, LinearLayout.class}, {R.id.titleBluetoothScanning, TextView.class},
                {R.id.animationBluetoothScanning, FrameLayout.class}, {R.id.customAnimationBluetoothScanning, LottieAnimationView.class},
                {R.id.recycler_view_terminals, RecyclerView.class}, {R.id.bluetoothDisabled, LinearLayout.class},
                {R.id.iconBluetoothDisabled, LottieAnimationView.class}, {R.id.btn_connect_bluetooth, AppCompatButton.class},
                {R.id.deviceNotFound, LinearLayout.class}, {R.id.iconDeviceNotFound, LottieAnimationView.class},
                {R.id.messageDeviceNotFound, TextView.class}, {R.id.btn_retry_scan_device, AppCompatButton.class},
                {R.id.ivLeftAction, AppCompatImageView.class}, {R.id.ivRightAction, View.class}, {R.id.tvTitle, AppCompatTextView.class}};
        for (Object[] v : views) {
            View found = connect.findViewById((Integer) v[0]);
            assertTrue(app.getResources().getResourceEntryName((Integer) v[0]), ((Class<?>) v[1]).isInstance(found));
        }
        // the dialog, reader-list item, chip reading and PACE layouts
        for (int layout : new int[]{R.layout.emrtd_dialog_loader, R.layout.emrtd_dialog_loader_nfc, R.layout.emrtd_terminal_item,
                R.layout.emrtd_bottom_sheet_nfc_timeout_warning, R.layout.emrtd_activity_read_nfc,
                R.layout.emrtd_activity_pace_fail, R.layout.ermtd_activity_pace_input}) {
            assertNotNull(inflater.inflate(layout, null));
        }
    }

    @Test
    public void animationRawsAreLottieAnimations() throws Exception {
        for (Field f : R.raw.class.getDeclaredFields()) {
            if (f.getType() != int.class || f.getName().equals("epay_sdk_config_default")) continue;
            assertNotNull(f.getName(), LottieCompositionFactory.fromRawResSync(app, f.getInt(null)).getValue());
        }
    }
}
