// Stand-in for Millennial Media (an ad service, not rebuilt): the SDK's global state.
package com.millennialmedia;

import android.app.Activity;

public class MMSDK {
    private static AppInfo appInfo;

    /**
     * Does nothing here, unlike the real SDK.
     */
    public static void initialize(Activity activity) {
    }

    public static void setAppInfo(AppInfo info) {
        appInfo = info;
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }
}
