/*
 * Writes each widget click as one info line under the log tag "ihswidget", which the widget tests
 * read back.
 */
package com.dorsaria.ledflashlight;

import android.content.Context;
import android.util.Log;

public class Utils {
    /**
     * Records that a widget was clicked and from where, e.g. "HomeScreen_Large".
     */
    public static void logWidgetClickedEvent(Context context, String from) {
        Log.i("ihswidget", "Widget_Clicked from = " + from);
    }
}
