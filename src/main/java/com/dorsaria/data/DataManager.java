package com.dorsaria.data;

/**
 * State shared across the app.
 */
public class DataManager {
    /**
     * Which widget the app was last opened from (3 is the large home-screen widget).
     */
    public static int fromWidget;
}
