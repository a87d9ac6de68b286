/*
 * Creates Facebook and AdMob native ads and gives each one the matching per-vendor
 * NativeAdController held by the single shared instance. Ad lifetimes and frequency caps come from
 * HSConfig under nativeAdsBase. Each is looked up under three spellings of the vendor name before
 * the built-in defaults apply. Expire times are read fresh on every createNativeAd call. Frequency
 * caps are pushed into the controllers once at construction and again on each config-changed
 * notification. A thread pool is also created here and handed out through getThreadPoolExecutor.
 */
package com.tormerio.nativeads.base;

import android.content.Context;

import com.tormerio.commons.config.HSConfig;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.notificationcenter.INotificationObserver;
import com.tormerio.commons.utils.HSBundle;
import com.tormerio.nativeads.base.admob.AdmobNativeAd;
import com.tormerio.nativeads.base.api.HSNativeAd;
import com.tormerio.nativeads.base.api.HSNativeAdFactory;
import com.tormerio.nativeads.base.api.HSNativeAdViewHolder;
import com.tormerio.nativeads.base.facebook.FacebookNativeAd;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NativeAdFactory extends HSNativeAdFactory {


    /**
     * Fallback ad lifetimes in seconds (3600, one hour), supplied as the fallback of the last
     * config lookup in getExpireSeconds.
     */
    private static int EXPIRE_SECONDS_FACEBOOK_DEFAULT = 60 * 60;
    private static int EXPIRE_SECONDS_ADMOB_DEFAULT = 60 * 60;

    /**
     * Fallback frequency caps; the same values seed each controller in the constructor before the
     * config is first read.
     */
    private static int FREQUENCY_CAP_FACEBOOK_DEFAULT = 4;
    private static int FREQUENCY_CAP_ADMOB_DEFAULT = 4;

    private static NativeAdFactory instance;

    /**
     * Only the caps are refreshed on a config change; expire times need no refresh because
     * getExpireSeconds reads the config each time an ad is created.
     */
    private INotificationObserver notificationObserver = new INotificationObserver() {
        @Override
        public void onReceive(String s, HSBundle hsBundle) {
            if ("hs.commons.config.CONFIG_CHANGED".equals(s)) {
                updateFrequencyCapFromConfig(HSNativeAd.AdVendor.ADMOB);
                updateFrequencyCapFromConfig(HSNativeAd.AdVendor.FACEBOOK);
            }
        }
    };

    private NativeAdController facebookAdController;
    private NativeAdController admobAdController;
    private ThreadPoolExecutor threadPoolExecutor;

    /**
     * The controllers are built before the config reads below, because
     * updateFrequencyCapFromConfig calls setFrequencyCap on these fields.
     */
    private NativeAdFactory() {
        this.facebookAdController = new NativeAdController(FREQUENCY_CAP_FACEBOOK_DEFAULT, HSNativeAd.AdVendor.FACEBOOK);
        this.admobAdController = new NativeAdController(FREQUENCY_CAP_ADMOB_DEFAULT, HSNativeAd.AdVendor.ADMOB);

        // Core 5 threads, max 10, 10 seconds idle keep-alive; because the LinkedBlockingQueue is
        // unbounded, tasks beyond the five core threads wait in the queue instead of starting more
        // threads.
        this.threadPoolExecutor = new ThreadPoolExecutor(5, 10, 10,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

        // The observer is added here for the lifetime of the single instance and is not removed
        // anywhere in this class.
        HSGlobalNotificationCenter.addObserver("hs.commons.config.CONFIG_CHANGED", this.notificationObserver);

        this.updateFrequencyCapFromConfig(HSNativeAd.AdVendor.ADMOB);
        this.updateFrequencyCapFromConfig(HSNativeAd.AdVendor.FACEBOOK);
    }

    /**
     * Synchronized so that concurrent first calls build only one factory, and so only one observer
     * registration and one pair of controllers.
     */
    public synchronized static NativeAdFactory getInstance() {
        if (instance == null) {
            instance = new NativeAdFactory();
        }
        return instance;
    }

    @Override
    public HSNativeAd createNativeAd(Context context, HSNativeAd.AdVendor vendor, float cpm, String... params) {
        // params[0] is required as the ad unit id; null or empty params give null and create no
        // ad.
        if (params == null || params.length <= 0) {
            return null;
        }

        NativeAd nativeAd = null;
        switch (vendor) {

            case FACEBOOK: {
                String deviceId = null;
                // params[1] is an optional device id; any params after it are ignored.
                if (params.length > 1) {
                    deviceId = params[1];
                }
                // The lifetime is converted to milliseconds, e.g. the 3600 second default becomes
                // 3,600,000.
                nativeAd = new FacebookNativeAd(context,
                        params[0], deviceId, this.getExpireSeconds(vendor) * 1000, cpm, facebookAdController);
            }
            break;

            case ADMOB: {
                String deviceId = null;
                if (params.length > 1) {
                    deviceId = params[1];
                }
                nativeAd = new AdmobNativeAd(context,
                        params[0], deviceId, this.getExpireSeconds(vendor) * 1000, cpm, admobAdController);
            }
            break;

        }
        // Any vendor other than the two handled cases leaves nativeAd null.
        return nativeAd;
    }

    private int getExpireSeconds(HSNativeAd.AdVendor type) {
        int expireSeconds;

        // Keys are tried lowercase first, then capitalised, then uppercase, e.g. facebook,
        // Facebook, FACEBOOK; -1 is passed as the fallback, so only a negative result moves on to
        // the next spelling.
        expireSeconds = HSConfig.optInteger(-1, "nativeAdsBase", "expireTime", type.name().toLowerCase());
        // A configured 0 is accepted as the lifetime, unlike the frequency cap, which replaces
        // values of 0 or below.
        if (expireSeconds < 0) {
            String typeStr = type.name().substring(0, 1).toUpperCase() + type.name().substring(1).toLowerCase();
            expireSeconds = HSConfig.optInteger(-1, "nativeAdsBase", "expireTime", typeStr);
            if (expireSeconds < 0) {
                expireSeconds = HSConfig.optInteger(getDefaultExpireSeconds(type), "nativeAdsBase", "expireTime", type.name().toUpperCase());
            }
        }

        return expireSeconds;
    }

    private int getDefaultExpireSeconds(HSNativeAd.AdVendor type) {
        // Vendors outside the switch keep one hour.
        int expireSeconds = 60 * 60;

        switch (type) {
            case FACEBOOK:
                expireSeconds = NativeAdFactory.EXPIRE_SECONDS_FACEBOOK_DEFAULT;
                break;

            case ADMOB:
                expireSeconds = NativeAdFactory.EXPIRE_SECONDS_ADMOB_DEFAULT;
                break;

        }

        return expireSeconds;
    }

    private void updateFrequencyCapFromConfig(HSNativeAd.AdVendor type) {
        int frequencyCap;

        // Uses the same three-spelling lookup as getExpireSeconds, with the vendor default
        // supplied only to the last, uppercase lookup.
        frequencyCap = HSConfig.optInteger(-1, "nativeAdsBase", "frequencyCap", type.name().toLowerCase());
        if (frequencyCap < 0) {
            String typeStr = type.name().substring(0, 1).toUpperCase() + type.name().substring(1).toLowerCase();
            frequencyCap = HSConfig.optInteger(-1, "nativeAdsBase", "frequencyCap", typeStr);
            if (frequencyCap < 0) {
                frequencyCap = HSConfig.optInteger(getDefaultFrequencyCap(type), "nativeAdsBase", "frequencyCap", type.name().toUpperCase());
            }
        }

        // A zero or negative result falls back to the default, e.g. a configured cap of 0 becomes
        // 4.
        if (frequencyCap <= 0) {
            frequencyCap = this.getDefaultFrequencyCap(type);
        }

        switch (type) {
            case FACEBOOK:
                this.facebookAdController.setFrequencyCap(frequencyCap);
                break;

            case ADMOB:
                this.admobAdController.setFrequencyCap(frequencyCap);
                break;

        }
    }

    private int getDefaultFrequencyCap(HSNativeAd.AdVendor type) {
        // Vendors outside the switch keep 4.
        int frequencyCap = 4;

        switch (type) {
            case FACEBOOK:
                frequencyCap = NativeAdFactory.FREQUENCY_CAP_FACEBOOK_DEFAULT;
                break;

            case ADMOB:
                frequencyCap = NativeAdFactory.FREQUENCY_CAP_ADMOB_DEFAULT;
                break;

        }

        return frequencyCap;
    }

    @Override
    public HSNativeAdViewHolder createNativeAdViewHolder() {
        // Returns the subclass that AdmobNativeAd.registerView casts the holder to.
        return new NativeAdViewHolder();
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return threadPoolExecutor;
    }
}
