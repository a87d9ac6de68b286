/*
 * Loads a Google Ad Manager (PublisherAdView) smart banner as one ad source. It works like the
 * AdMob banner adapter, with the publisher view and request builder in place of AdView and
 * AdRequest. The unit id comes from the ad item's "id1" entry. The request carries InMobi and
 * MoPub extras, plus comma-separated keywords and location when set. The anonymous listener maps
 * SDK events onto the base adapter callbacks, and unloadAd detaches it and destroys the view.
 */
package com.ralraria.ad.adapter;

import android.content.Context;

import com.google.ads.mediation.inmobi.InMobiAdapterExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.mopub.mobileads.dfp.adapters.MoPubExtras;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HSDFPAdapter extends HSAdAdapter{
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
            // Opening the ad counts as a click and then a full-screen presentation; leaving the
            // app likewise reports a click before the leave callback.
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

    protected HSDFPAdapter(Map<String, Object> adItem, Context context) {
        super(adItem, context);
    }

    @Override
    protected void loadAd() {
        AdSize adSize = AdSize.SMART_BANNER;
        String adUnitID = (String) adItem.get("id1");

        // Uses the inherited context field directly rather than getContext().
        PublisherAdView publisherAdView = new PublisherAdView(context);
        publisherAdView.setAdSizes(adSize);
        publisherAdView.setAdUnitId(adUnitID);
        publisherAdView.setAdListener(adListener);
        bannerView = publisherAdView;
        PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder().addNetworkExtras(new InMobiAdapterExtras()).addNetworkExtras(new MoPubExtras());
        if (keywords != null) {
            // A set removes repeated keywords: "x,y,x" adds "x" and "y". Empty pieces from input
            // like "x,,y" are still added.
            Set<String> keywordSet = new HashSet<>(Arrays.asList(keywords.split(",")));
            for (String keyword : keywordSet) {
                requestBuilder.addKeyword(keyword);
            }
        }
        if (location != null) {
            requestBuilder.setLocation(getLocation());
        }
        publisherAdView.loadAd(requestBuilder.build());
    }

    @Override
    public void unloadAd() {
        // The listener is removed before destroy so events raised during teardown do not reach
        // this adapter.
        if (bannerView != null) {
            ((PublisherAdView)bannerView).setAdListener(null);
            ((PublisherAdView)bannerView).destroy();
        }
        super.unloadAd();
    }
}
