// Stand-in for Google Mobile Ads (an ad service, not rebuilt): the native ad loader. A load answers
// later on the main looper: an empty ad unit id fails as an invalid request, any other fills with
// the test ad set in the static fields below (an app-install ad unless testContentAd is set).
package com.google.android.gms.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    public static boolean testContentAd;
    public static String testHeadline = "Test ad";
    public static String testBody = "Test ad body";
    public static String testCallToAction = "Install";
    public static String testIconUrl;
    /** The loader that loaded last, so a test can reach its listener. */
    public static AdLoader last;

    private final String adUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        appInstallListener = builder.appInstallListener;
        contentListener = builder.contentListener;
        adListener = builder.adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        last = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                NativeAd.Image icon = testIconUrl == null ? null : new NativeAd.Image(Uri.parse(testIconUrl));
                if (testContentAd) {
                    contentListener.onContentAdLoaded(new NativeContentAd(testHeadline, testBody, testCallToAction, icon));
                } else {
                    appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(testHeadline, testBody, testCallToAction, icon));
                }
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are ignored here, unlike the real builder, which applies them to the ads it
         * loads; the stub ad's content comes only from the static test fields.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
