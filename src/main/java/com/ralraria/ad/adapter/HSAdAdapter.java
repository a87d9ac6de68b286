/*
 * Holds an ad item and a context, chooses a banner size from the screen at construction, and
 * relays events from the concrete adapters to one listener. create dispatches on the item's
 * adType, with Millennial and Nexage sharing one adapter. loadAd(listener) stores the listener
 * before the subclass's load runs. Every relay helper checks the listener first, so once unloadAd
 * clears it, later callbacks from the network are dropped. keywords and location are fields that
 * subclasses can read when they load.
 */
package com.ralraria.ad.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.view.View;

import com.ralraria.ad.HSAdBannerSize;
import com.ralraria.ad.HSAdType;

import java.util.Map;

/**
 * Base of the banner adapters. {@link #create(Map, Context)} gives the adapter for an ad item's
 * "adType"; {@link #loadAd(HSAdAdapterListener)} loads its banner and hands every event of it to the
 * listener until {@link #unloadAd()}.
 */
public abstract class HSAdAdapter {
    /**
     * Kept as given. getAdType re-reads adType from this map on each call.
     */
    protected Map<String, Object> adItem;
    protected Context context;
    /**
     * Filled in by the subclass when it loads. It is cleared by unloadAd.
     */
    protected View bannerView;
    protected String keywords;
    protected Location location;
    protected HSAdBannerSize bannerSize;

    /**
     * The only path from subclass events to the caller. It is null before loadAd and after
     * unloadAd.
     */
    private HSAdAdapterListener listener;

    protected HSAdAdapter(Map<String, Object> adItem, Context context) {
        this.adItem = adItem;
        this.context = context;
        // Screens at least 600 dp wide at their smallest are pads.
        Configuration configuration = context.getResources().getConfiguration();
        // Example: a phone with smallestScreenWidthDp 360 gets PhoneBanner in either orientation,
        // while a 720 dp tablet held in landscape gets PadBannerLandscape. The size is fixed here,
        // so a later rotation does not change it.
        if (configuration.smallestScreenWidthDp < 600) {
            bannerSize = HSAdBannerSize.PhoneBanner;
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bannerSize = HSAdBannerSize.PadBannerLandscape;
        } else {
            bannerSize = HSAdBannerSize.PadBannerPortrait;
        }
    }

    /**
     * Returns null for an item with an unknown or missing type.
     */
    public static HSAdAdapter create(Map<String, Object> adItem, Context context) {
        // Unknown and missing types both end up null, so callers must check create's result before
        // use.
        HSAdType adType = getAdType(adItem);
        if (adType == null) {
            return null;
        }
        switch (adType) {
            case AdMob:
                return new HSAdMobAdapter(adItem, context);
            case DFP:
                return new HSDFPAdapter(adItem, context);
            case Amazon:
                return new HSAmazonAdapter(adItem, context);
            case Facebook:
                return new HSFacebookAdapter(adItem, context);
            case Millennial:
            case Nexage:
                return new HSMillennialAdapter(adItem, context);
            case Smaato:
                return new HSSmaatoAdapter(adItem, context);
            case AdmobNative:
                return new HSAdmobNativeAdapter(adItem, context);
            case FacebookNative:
                return new HSFacebookNativeAdapter(adItem, context);
        }
        // Reached only if a constant is added to HSAdType without a case above.
        return null;
    }

    private static HSAdType getAdType(Map<String, Object> adItem) {
        for (HSAdType adType : HSAdType.values()) {
            // A missing key gives null from get, which equals no constant's name, so the item
            // counts as having no type.
            if (adType.name().equals(adItem.get("adType"))) {
                return adType;
            }
        }
        return null;
    }

    public Context getContext() {
        return context;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Comma-separated keywords sent with the next load.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Derived again from adItem on each call rather than stored.
     */
    public HSAdType getAdType() {
        return getAdType(adItem);
    }

    public View getBannerView() {
        return bannerView;
    }

    public void loadAd(HSAdAdapterListener listener) {
        // Stored before the subclass load runs, so an event the subclass raises inside loadAd()
        // already finds the listener.
        this.listener = listener;
        loadAd();
    }

    protected abstract void loadAd();

    /**
     * Drops the banner and the listener, so no later event of this load reaches it.
     */
    public void unloadAd() {
        bannerView = null;
        listener = null;
    }

    /**
     * Each relay passes this adapter, so one listener can serve several adapters and tell them
     * apart.
     */
    protected void adapterDidFinishLoading() {
        if (listener != null) {
            listener.adapterDidFinishLoading(this);
        }
    }

    protected void adapterDidFail(Exception e) {
        if (listener != null) {
            listener.adapterDidFail(this, e);
        }
    }

    protected void adapterDidClickBannerAd() {
        if (listener != null) {
            listener.adapterDidClickBannerAd(this);
        }
    }

    protected void adapterWillPresentFullscreenAd() {
        if (listener != null) {
            listener.adapterWillPresentFullscreenAd(this);
        }
    }

    protected void adapterDidDismissFullscreenAd() {
        if (listener != null) {
            listener.adapterDidDismissFullscreenAd(this);
        }
    }

    protected void adapterWillLeaveApplication() {
        if (listener != null) {
            listener.adapterWillLeaveApplication(this);
        }
    }
}
