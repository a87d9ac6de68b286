/*
 * Wraps a Google Mobile Ads banner as one ad source. loadAd builds a smart-banner AdView from the
 * ad item's "id1" unit id and stores it in the inherited bannerView. It then requests an ad with
 * InMobi and MoPub network extras, plus keywords and location when those fields are set. The
 * anonymous listener turns SDK load, failure, open, close and leave-app events into the base
 * adapter callbacks. unloadAd detaches that listener and destroys the view before the base cleanup
 * runs.
 */
package com.ralraria.ad.adapter;

import android.content.Context;

import com.google.ads.mediation.inmobi.InMobiAdapterExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.dfp.adapters.MoPubExtras;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HSAdMobAdapter extends HSAdAdapter{
    /**
     * Forwards SDK events to the base class; open and leave-application both report a banner click
     * first, so a click is recorded either way the user leaves the banner.
     */
    private AdListener adListener = new AdListener(){
        @Override
        public void onAdLoaded() {
            adapterDidFinishLoading();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            adapterDidFail(new Exception("ErrorCode:" + errorCode));
        }

        @Override
        public void onAdOpened() {
            adapterDidClickBannerAd();
            adapterWillPresentFullscreenAd();
        }

        @Override
        public void onAdClosed() {
            adapterDidDismissFullscreenAd();
        }

        @Override
        public void onAdLeftApplication() {
            adapterDidClickBannerAd();
            adapterWillLeaveApplication();
        }
    };

    protected HSAdMobAdapter(Map<String, Object> adItem, Context context) {
        super(adItem, context);
    }

    @Override
    public void loadAd() {
        AdSize adSize = AdSize.SMART_BANNER;
        String adUnitID = (String) adItem.get("id1");

        AdView bannerView = new AdView(getContext());
        bannerView.setAdUnitId(adUnitID);
        bannerView.setAdSize(adSize);
        bannerView.setAdListener(adListener);
        this.bannerView = bannerView;

        AdRequest.Builder requestBuilder = new AdRequest.Builder().addNetworkExtras(new InMobiAdapterExtras()).addNetworkExtras(new MoPubExtras());
        if (keywords != null) {
            // Splitting on commas into a set drops repeats: "a,b,a" adds "a" and "b" once each.
            // Pieces are not trimmed, so "a, b" yields "a" and " b".
            Set<String> keywordSet = new HashSet<>(Arrays.asList(keywords.split(",")));
            for (String keyword : keywordSet) {
                requestBuilder.addKeyword(keyword);
            }
        }
        if (location != null) {
            requestBuilder.setLocation(getLocation());
        }
        bannerView.loadAd(requestBuilder.build());
    }

    @Override
    public void unloadAd() {
        // Clearing the listener before destroy keeps later SDK events from reaching this adapter's
        // callbacks.
        if (bannerView != null) {
            ((AdView)bannerView).setAdListener(null);
            ((AdView)bannerView).destroy();
        }
        super.unloadAd();
    }
}
