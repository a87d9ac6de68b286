/*
 * Callbacks for a native ad: load success, or failure with a reason code and message, a click, an
 * expiry warning, and expiry.
 */
package com.tormerio.nativeads.base.api;

public interface INativeAdListener {
    void onNativeAdLoadSucceed(HSNativeAd nativeAd);

    void onNativeAdLoadFailed(HSNativeAd nativeAd, int reason, String errorMessage);

    void onNativeAdClicked(HSNativeAd nativeAd);

    void onNativeAdWillExpire(HSNativeAd nativeAd);

    void onNativeAdExpired(HSNativeAd nativeAd);
}
