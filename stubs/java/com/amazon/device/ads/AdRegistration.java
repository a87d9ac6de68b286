// Stand-in for Amazon Mobile Ads (an ad service, not rebuilt): registers the app key, refusing an
// empty one.
package com.amazon.device.ads;

import android.text.TextUtils;

public class AdRegistration {
    public static void setAppKey(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("Invalid app key");
        }
    }
}
