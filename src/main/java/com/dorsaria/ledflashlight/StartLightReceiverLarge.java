/*
 * Handles a tap broadcast from the large home-screen widget by pushing four image frames in turn
 * to every large widget, logging the click, and then, after 100 ms, starting the flashlight
 * activity in a new task. The application context is kept in a field so the delayed runnable can
 * still use it after onReceive returns.
 */
package com.dorsaria.ledflashlight;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.dorsaria.data.DataManager;
import com.dorsaria.ledflashlight.panel.R;

public class StartLightReceiverLarge extends BroadcastReceiver {
    public Context context; 	
	private StartActivity startactivity = new StartActivity();
	private Handler handler = new Handler();
	private RemoteViews views;
	private AppWidgetManager awManager;
	private int[] frames;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored so the runnable posted below can use it once this call has returned.
		this.context = context.getApplicationContext();

		views = new RemoteViews(context.getPackageName(),
				R.layout.panel_widget_layout_lock);
		// These views replace all the widget's views, which the home screen may rebuild from them,
		// so they keep its tap.
		views.setOnClickPendingIntent(R.id.panel_widget_image, PanelWidgetLarge.tapIntent(context));

		awManager = AppWidgetManager.getInstance(context);
		frames = new int[] { R.drawable.pannel_largewidget1, R.drawable.pannel_largewidget2, R.drawable.pannel_largewidget3, R.drawable.pannel_largewidget4 };
		
		// Step the large widget through its frames before launching the activity
		try {
			for (int i = 0; i < frames.length; i++) {
				// The same views object is reused, so each update differs only in this image.
				views.setImageViewResource(R.id.panel_widget_image, frames[i]);
				awManager.updateAppWidget(new ComponentName(context, PanelWidgetLarge.class), views);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Utils.logWidgetClickedEvent(context, "HomeScreen_Large");
		// The 100 ms delay lets the frame updates go out before the activity starts.
		handler.postDelayed(startactivity, 100);

    }
	
	private class StartActivity implements Runnable {
		
        @Override
        public void run() {
            try{                	
            	// Set before startActivity, so the value is already in place when the activity
            	// starts.
            	DataManager.fromWidget = 3;
            	Log.d("ihswidget", "from index = " + DataManager.fromWidget);
            	Intent intent=new Intent();
            	intent.setClassName(context,"com.dorsaria.ledflashlight.FlashlightActivity");
            	// A new-task flag is needed because the context here is the application context,
            	// not an activity.
            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	context.startActivity(intent);

            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }
}
