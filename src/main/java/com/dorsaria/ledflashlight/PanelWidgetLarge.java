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
        Intent intent = new Intent(context, StartLightReceiverLarge.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.panel_widget_layout_lock);
        views.setOnClickPendingIntent(R.id.panel_widget_image, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
