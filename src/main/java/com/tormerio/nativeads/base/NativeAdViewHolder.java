/*
 * Holds the AdMob wrapper views that AdmobNativeAd.registerView builds around the holder's
 * container, so that a later registration can detach the container.
 */
package com.tormerio.nativeads.base;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.tormerio.nativeads.base.api.HSNativeAdViewHolder;

public class NativeAdViewHolder extends HSNativeAdViewHolder {

    public NativeAppInstallAdView appInstalledGroup;
    public NativeContentAdView contentGroup;

}
