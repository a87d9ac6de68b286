/*
 * Loads a fixed 320x50 Facebook banner for the placement id in "id1" and acts as its listener.
 * Clicks, loads and errors go to the base adapter callbacks, and the error message is wrapped in
 * an Exception.
 */
package com.ralraria.ad.adapter;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.tormerio.commons.utils.HSLog;

import java.util.Map;

public class HSFacebookAdapter extends HSAdAdapter implements AdListener{

    protected HSFacebookAdapter(Map<String, Object> adItem, Context context) {
        super(adItem, context);
    }

    @Override
    public void loadAd() {
        String placementID = (String) adItem.get("id1");

        AdView adView = new AdView(getContext(), placementID, AdSize.BANNER_320_50);
        adView.setAdListener(this);
        bannerView = adView;
        adView.loadAd();
    }

    @Override
    public void unloadAd() {
        if (bannerView != null) {
            // Any exception from destroy is logged and swallowed, so super.unloadAd still runs.
            try {
                ((AdView) bannerView).destroy();
            } catch (Exception e) {
                HSLog.e("Facebook Exception When Destroy.");
            }
        }
        super.unloadAd();
    }

    @Override
    public void onAdClicked(Ad ad) {
        adapterDidClickBannerAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adapterDidFinishLoading();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        adapterDidFail(new Exception(adError.getErrorMessage()));
    }
}
