/*
 * Loads an Amazon banner as one ad source and relays its lifecycle events to the base adapter
 * callbacks. The first load in the process registers the app key from "id1". Each load builds an
 * AdLayout on the context, which must be an Activity, stores it as bannerView, and loads it with
 * default targeting options. The class is its own SDK listener. unloadAd detaches the listener and
 * destroys the layout.
 */
package com.ralraria.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HSAmazonAdapter extends HSAdAdapter implements AdListener {
    /**
     * Static, so it is shared by every instance: registration is attempted once per process and
     * again only after a failed attempt.
     */
    private static boolean firstTime = true;

    protected HSAmazonAdapter(Map<String, Object> adItem, Context context) {
        super(adItem, context);
    }

    @Override
    public void loadAd() {
        if (firstTime) {
            firstTime = false;
            try {
                AdRegistration.setAppKey((String)adItem.get("id1"));
            } catch (final Exception e) {
                // Resetting the flag lets the next loadAd retry registration. The failure is
                // reported from a Timer thread after 100 ms, so this loadAd returns before the
                // caller gets adapterDidFail.
                firstTime = true;
                new Timer().schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                adapterDidFail(e);
                            }
                        },
                        100
                );
                return;
            }
        }

        // Throws ClassCastException when the adapter was built with a non-Activity context.
        AdLayout adView = new AdLayout((Activity) getContext());
        bannerView = adView;

        adView.setListener(this);
        adView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        AdTargetingOptions adOptions = new AdTargetingOptions();
        adView.loadAd(adOptions);
    }

    @Override
    public void unloadAd() {
        if (bannerView != null) {
            ((AdLayout)bannerView).setListener(null);
            ((AdLayout)bannerView).destroy();
        }
        super.unloadAd();
    }

    @Override
    public void onAdCollapsed(Ad ad) {
        // Collapse and dismiss both map to the same dismissal callback.
        adapterDidDismissFullscreenAd();
    }

    @Override
    public void onAdDismissed(Ad ad) {
        adapterDidDismissFullscreenAd();
    }

    @Override
    public void onAdExpanded(Ad ad) {
        // An expansion counts as a click followed by a full-screen presentation.
        adapterDidClickBannerAd();
        adapterWillPresentFullscreenAd();
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError error) {
        adapterDidFail(new Exception(error.getMessage()));
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        adapterDidFinishLoading();
    }
}
