/*
 * Overrides updateAppWidget(ComponentName, RemoteViews) in Robolectric. It looks up the widget ids
 * bound to the provider and applies the views to them, so updates for a whole provider reach
 * widgets made with createWidget.
 */
package com.dorsaria.ledflashlight;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's part: routes an update by provider to that provider's widgets, which
 * Robolectric's own shadow drops.
 */
@Implements(AppWidgetManager.class)
public class ShadowAppWidgetManagerByProvider extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
