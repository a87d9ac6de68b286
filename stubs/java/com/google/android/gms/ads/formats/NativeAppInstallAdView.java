// Stand-in for Google Mobile Ads (an ad service, not rebuilt): the view that wraps an app-install
// ad's assets.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {
    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    /**
     * Every setter is empty here; the real view registers the ad and its views.
     */
    public void setNativeAd(NativeAd ad) {
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setImageView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setCallToActionView(View view) {
    }
}
