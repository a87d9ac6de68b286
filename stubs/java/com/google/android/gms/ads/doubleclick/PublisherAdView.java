// Stand-in for Google Mobile Ads (an ad service, not rebuilt): an Ad Manager banner view, loading
// as the AdMob banner does.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PublisherAdView extends AdView {
    public PublisherAdView(Context context) {
        super(context);
    }

    /**
     * Ignored here; the real view keeps these sizes.
     */
    public void setAdSizes(AdSize... adSizes) {
    }

    public void loadAd(PublisherAdRequest request) {
        loadAd(request.adRequest);
    }
}
