/*
 * Builds the large widget's views on every update and ties a tap on its image to a broadcast for
 * StartLightReceiverLarge.
 */
package com.dorsaria.ledflashlight;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dorsaria.ledflashlight.panel.R;

/**
 * The large home-screen widget. A tap on it reaches StartLightReceiverLarge, which starts the light.
 */
public class PanelWidgetLarge extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.panel_widget_layout_lock);
        views.setOnClickPendingIntent(R.id.panel_widget_image, tapIntent(context));
        // One RemoteViews object is applied to every id in the update, so all large widgets get
        // the same layout and tap target.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    /** The broadcast a tap on the widget sends to StartLightReceiverLarge. */
    static PendingIntent tapIntent(Context context) {
        Intent intent = new Intent(context, StartLightReceiverLarge.class);
        // Request code 0 and an identical intent make every widget share one equivalent
        // PendingIntent, and FLAG_IMMUTABLE keeps its holder from filling in the intent.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
