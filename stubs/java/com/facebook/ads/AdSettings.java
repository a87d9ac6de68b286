// Stand-in for Facebook Audience Network (an ad service, not rebuilt): SDK settings.
package com.facebook.ads;

public class AdSettings {
    /**
     * Empty here; the SDK marks the given device as a test device.
     */
    public static void addTestDevice(String deviceId) {
    }
}
