/*
 * Robolectric tests of the large widget's tap path and of FlashlightActivity's torch handling. The
 * widget test places a widget through the provider-routing shadow, clicks its image, and advances
 * the main looper in small steps to check the frame shown, the click log, DataManager.fromWidget
 * and the started activity at fixed times. The camera tests register cameras with given flash
 * availability on the shadow CameraManager before building the activity, then read torch state
 * back from the shadow.
 */
package com.dorsaria.ledflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.dorsaria.data.DataManager;
import com.dorsaria.ledflashlight.panel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Without this shadow, updates sent by provider would never reach the widget created in the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppWidgetManagerByProvider.class)
public class FlashlightWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);

    /**
     * Registers a camera whose only set characteristic is flash availability. Call it before
     * building the activity, since onCreate reads the camera list only once.
     */
    private void addCamera(String cameraId, boolean flash) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(cameraManager).addCamera(cameraId, characteristics);
    }

    @Test
    public void tapOnTheLargeWidgetStepsItsFramesAndStartsTheFlashlight() {
        // The field is static, so it is set to 0 first; otherwise the later check for 3 could pass
        // on a value left from an earlier run.
        DataManager.fromWidget = 0;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(appWidgetManager).createWidget(PanelWidgetLarge.class, R.layout.panel_widget_layout_lock);
        ImageView image = shadowOf(appWidgetManager).getViewFor(widgetId).findViewById(R.id.panel_widget_image);
        // Before any tap, the widget shows frame 1.
        assertEquals(R.drawable.pannel_largewidget1, shadowOf(image.getDrawable()).getCreatedFromResId());

        image.performClick();
        // 99 ms after the tap, frame 4 is shown and the click is logged, but no activity start is
        // queued yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        image = shadowOf(appWidgetManager).getViewFor(widgetId).findViewById(R.id.panel_widget_image);
        assertEquals(R.drawable.pannel_largewidget4, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("Widget_Clicked from = HomeScreen_Large", ShadowLog.getLogsForTag("ihswidget").get(0).msg);
        // Null means no start has been queued so far.
        assertNull(shadowOf(app).getNextStartedActivity());

        // One more millisecond, 100 ms in total, reaches the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(3, DataManager.fromWidget);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FlashlightActivity.class.getName(), started.getComponent().getClassName());
        // Masked so other flags on the intent don't affect the check. Starting an activity from a
        // context that is not an activity needs FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // The home screen rebuilds the widget from its last views, e.g. when it turns: a tap still
        // starts the light.
        shadowOf(appWidgetManager).reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
        shadowOf(appWidgetManager).getViewFor(widgetId).findViewById(R.id.panel_widget_image).performClick();
        // 100 ms covers the whole delay measured above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void torchIsOnWhileTheActivityLivesOnTheFirstCameraWithAFlash() {
        // Camera 0 has no flash, so the activity must skip it and light camera 1.
        addCamera("0", false);
        addCamera("1", true);
        // setup() runs onCreate, which switches the torch on.
        ActivityController<FlashlightActivity> controller = Robolectric.buildActivity(FlashlightActivity.class).setup();
        assertTrue(shadowOf(cameraManager).getTorchMode("1"));

        // destroy() runs onDestroy, which must switch the same camera's torch off.
        controller.destroy();
        assertFalse(shadowOf(cameraManager).getTorchMode("1"));
    }

    @Test
    public void noTorchIsTurnedOnWithoutAFlash() {
        addCamera("0", false);
        // Building the activity must succeed even when no camera has a flash.
        assertNotNull(Robolectric.buildActivity(FlashlightActivity.class).setup().get());
        // The shadow throws for a camera whose torch mode was never set.
        try {
            shadowOf(cameraManager).getTorchMode("0");
            // Reached only if getTorchMode returned normally. This AssertionError is not caught by
            // the NullPointerException clause.
            throw new AssertionError("torch mode was set");
        } catch (NullPointerException expected) {
        }
    }
}
