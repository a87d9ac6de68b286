/*
 * Events an adapter relays: loaded, failed, clicked, fullscreen shown or dismissed, and the user
 * leaving the app. Each call gets the adapter that raised it.
 */
package com.ralraria.ad.adapter;

/**
 * Receives the events of a banner loaded with {@link HSAdAdapter#loadAd(HSAdAdapterListener)}.
 */
public interface HSAdAdapterListener {
    void adapterDidFinishLoading(HSAdAdapter adapter);

    void adapterDidFail(HSAdAdapter adapter, Exception e);

    void adapterDidClickBannerAd(HSAdAdapter adapter);

    void adapterWillPresentFullscreenAd(HSAdAdapter adapter);

    void adapterDidDismissFullscreenAd(HSAdAdapter adapter);

    void adapterWillLeaveApplication(HSAdAdapter adapter);
}
