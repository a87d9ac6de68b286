/*
 * Runs the whole start-up path once and prints the results instead of asserting them. It sets up
 * one camera with a flash, places the large widget, taps it, lets 100 ms of main-looper time pass,
 * and then builds the activity from the intent the tap produced. The output lists the frame's
 * resource name, the ihswidget log lines, DataManager.fromWidget, the started intent and the torch
 * state, so the steps can be followed by reading.
 */
package com.dorsaria.ledflashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.dorsaria.data.DataManager;
import com.dorsaria.ledflashlight.panel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app as a home screen would: places the large widget on a device with a flash, taps
 * it, and starts the activity it asks for. Run it with: mvn -B test -Dtest=HomeScreenStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppWidgetManagerByProvider.class)
public class HomeScreenStart {
    @Test
    public void tapTheLargeWidget() {
        Application app = RuntimeEnvironment.getApplication();
        CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameraManager).addCamera("0", characteristics);

        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(PanelWidgetLarge.class, R.layout.panel_widget_layout_lock);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        // Clicks the widget's root view rather than the image found by id.
        widget.performClick();
        // 100 ms is the delay after which FlashlightWidgetTest sees the activity start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        ImageView image = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.panel_widget_image);
        // getResourceEntryName turns the drawable's id into its resource name for the printout.
        System.out.println("frame shown: " + app.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId()));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ihswidget")) {
            System.out.println("logged: " + item.msg);
        }
        System.out.println("DataManager.fromWidget: " + DataManager.fromWidget);
        Intent started = shadowOf(app).getNextStartedActivity();
        System.out.println("started: " + started);
        // Builds the activity from the intent the tap produced. setup() runs onCreate, which
        // lights camera 0.
        Robolectric.buildActivity(FlashlightActivity.class, started).setup();
        // If the torch was never set, this call throws, as the note in FlashlightWidgetTest says.
        System.out.println("torch on: " + shadowOf(cameraManager).getTorchMode("0"));
    }
}
