/*
 * Wraps an InlineAd from the com.millennialmedia SDK as an ad adapter. loadAd initializes the SDK
 * on the first load, then sets or clears the SDK app info depending on the ad type. It builds a
 * FrameLayout container exposed as bannerView, and creates and requests an InlineAd sized from
 * bannerSize. The InlineListener callbacks forward success, failure, clicks, expand and collapse,
 * and leaving the app to the base class's adapter methods. unloadAd detaches the listener before
 * delegating to the superclass, so later SDK callbacks no longer reach this adapter.
 */
package com.ralraria.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.ralraria.ad.HSAdType;
import com.millennialmedia.AppInfo;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;

import java.util.Map;

public class HSMillennialAdapter extends HSAdAdapter implements InlineAd.InlineListener {

    private FrameLayout bannerContainer;
    private InlineAd inlineAd;

    /**
     * Static, so it is shared by every instance: MMSDK.initialize runs only on the first loadAd of
     * any adapter of this class.
     */
    private static boolean isFirstTime = true;
    
    protected HSMillennialAdapter(Map<String, Object> adItem, Context context) {
        super(adItem, context);
    }

    @Override
    public void loadAd() {
        if (isFirstTime) {
            isFirstTime = false;
            // The context must be an Activity here, or this cast throws ClassCastException.
            MMSDK.initialize((Activity) getContext());
        }

        // App info is set through a static SDK call, so non-Nexage loads clear it to null rather
        // than inherit a site id left by an earlier Nexage load.
        if (getAdType() == HSAdType.Nexage) {
            AppInfo appInfo = new AppInfo();
            appInfo.setSiteId((String)adItem.get("id2"));
            MMSDK.setAppInfo(appInfo);

        } else {
            MMSDK.setAppInfo(null);
        }

        bannerContainer = new FrameLayout(getContext());
        // bannerView refers to the empty container the SDK fills; it is assigned before the
        // request completes.
        bannerView = bannerContainer;
        
        String adIdentifier = (String)adItem.get("id1");

        // If creation throws, the failure is reported and no request is made.
        try {
            inlineAd = InlineAd.createInstance(adIdentifier, bannerContainer);
        } catch (MMException e) {
            adapterDidFail(e);
            return;
        }
        inlineAd.setListener(this);
        inlineAd.setRefreshInterval(0);

        final InlineAd.InlineAdMetadata inlineAdMetadata = new InlineAd.InlineAdMetadata();
        // The switch has no default, so any other bannerSize sends the request without an ad size
        // in the metadata.
        switch (bannerSize) {
            case PhoneBanner:
                inlineAdMetadata.setAdSize(InlineAd.AdSize.BANNER);
                break;
            case PadBannerPortrait:
                inlineAdMetadata.setAdSize(InlineAd.AdSize.FULL_BANNER);
                break;
            case PadBannerLandscape:
                inlineAdMetadata.setAdSize(InlineAd.AdSize.LEADERBOARD);
                break;
        }

        if (keywords != null) {
            inlineAdMetadata.setKeywords(keywords);
        }

        inlineAd.request(inlineAdMetadata);
    }

	@Override
	public void unloadAd() {
		if(inlineAd != null) {
			inlineAd.setListener(null);
		}
		super.unloadAd();
	}

	@Override
	public void onRequestSucceeded(InlineAd ad) {
		adapterDidFinishLoading();
	}

	@Override
	public void onRequestFailed(InlineAd ad, InlineAd.InlineErrorStatus errorStatus) {
        adapterDidFail(new Exception(errorStatus.getDescription()));
	}

	@Override
	public void onClicked(InlineAd ad) {
		adapterDidClickBannerAd();
	}

	public void onResize(InlineAd ad, int width, int height) {
	}

	/**
	 * Resize callbacks are ignored; the container keeps whatever size the SDK gives it.
	 */
	@Override
	public void onResized(InlineAd ad, int width, int height, boolean toOriginalSize) {
	}

	/**
	 * Expanding and collapsing map to fullscreen present and dismiss, so the host sees them as one
	 * paired event.
	 */
	@Override
	public void onExpanded(InlineAd ad) {
		adapterWillPresentFullscreenAd();
	}

	@Override
	public void onCollapsed(InlineAd ad) {
		adapterDidDismissFullscreenAd();
	}

	@Override
	public void onAdLeftApplication(InlineAd ad) {
		adapterWillLeaveApplication();
	}

}
