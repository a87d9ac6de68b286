// Stand-in for Facebook Audience Network (an ad service, not rebuilt): a native ad. A load answers
// later on the main looper: an empty placement id fails, any other fills with the test ad set in
// the static fields below. A registered view's clicks are reported as ad clicks.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAd implements Ad {
    public static String testTitle = "Test ad";
    public static String testSubtitle = "Test ad subtitle";
    public static String testBody = "Test ad body";
    public static String testCallToAction = "Install";
    public static String testIconUrl;
    /** The ad that loaded last, so a test can reach its listener. */
    public static NativeAd last;

    private final String placementId;
    private AdListener adListener;
    private final List<View> registeredViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Makes no request: an empty placement id fails with INVALID_PLACEMENT and any other id loads
     * at once on the main looper, where the SDK fetches an ad over the network.
     */
    public void loadAd() {
        last = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    adListener.onError(NativeAd.this, AdError.INVALID_PLACEMENT);
                } else {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    /**
     * These getters return the shared static test values whether or not the ad has loaded, and the
     * cover image is always null, unlike the SDK, which returns the loaded ad's own assets.
     */
    public String getAdTitle() {
        return testTitle;
    }

    public String getAdSubtitle() {
        return testSubtitle;
    }

    public String getAdBody() {
        return testBody;
    }

    public String getAdCallToAction() {
        return testCallToAction;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Image getAdIcon() {
        return testIconUrl == null ? null : new Image(testIconUrl);
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        unregisterView();
        for (View clickableView : clickableViews) {
            clickableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adListener.onAdClicked(NativeAd.this);
                }
            });
            registeredViews.add(clickableView);
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
