/*
 * Adapts a Facebook SDK native ad to the shared NativeAd base. The constructor creates the SDK ad
 * and attaches a listener. Load results from that listener are reposted through notifyHandler
 * before they reach the ad listener, while clicks go straight to onNativeAdClicked. loadAd asks
 * the controller for permission, starts the SDK load and records it. Getters read text and image
 * URLs from the SDK ad, and the register, unregister and AdChoices hooks bind it to views supplied
 * by the base class.
 */
package com.tormerio.nativeads.base.facebook;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.tormerio.commons.utils.HSLog;
import com.tormerio.nativeads.base.NativeAd;
import com.tormerio.nativeads.base.NativeAdController;
import com.tormerio.nativeads.base.api.HSNativeAd;

import java.util.List;

/**
 * Facebook Native Ad
 */
public class FacebookNativeAd extends NativeAd {

    private static final String LOG_TAG = "FacebookNativeAd";

    private com.facebook.ads.NativeAd facebookNativeAd;
    private AdChoicesView adChoiceView;

    public FacebookNativeAd(Context context, String placementId, String testDeviceID, long effectiveInterval, float expectIncome, NativeAdController controller) {
        super(context, effectiveInterval, expectIncome, controller);
        // One SDK ad per wrapper, tied to the single placement id given here.
        facebookNativeAd = new com.facebook.ads.NativeAd(context, placementId);
        facebookNativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, final AdError error) {
                // The error may be null, so empty text is logged in place of its message and code.
                HSLog.i(LOG_TAG, "onError(), error message = " + (error == null ? "" : error.getErrorMessage()) + ", error code = " + (error == null ? "" : error.getErrorCode()));
                if (notifyHandler != null) {
                    // Posting moves the callback onto the handler's thread. When notifyHandler is
                    // null, nothing is delivered.
                    notifyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is read when the posted task runs, so clearing it
                            // beforehand suppresses the callback.
                            if (listener != null) {
                                // The SDK code is translated by getLoadAdFailedReason, e.g. 1001
                                // becomes 3.
                                listener.onNativeAdLoadFailed(FacebookNativeAd.this, getLoadAdFailedReason(error), error == null ? "" : error.getErrorMessage());
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                HSLog.i(LOG_TAG, "onAdLoaded(), ad = " + ad);
                if (notifyHandler != null) {
                    notifyHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onNativeAdLoadSucceed(FacebookNativeAd.this);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                HSLog.i(LOG_TAG, "onAdClicked()");
                // Unlike the load callbacks, the click is not reposted and runs on the thread the
                // SDK calls it on.
                onNativeAdClicked();

            }
        });

        // The test device is registered only while HSLog reports debugging and an id was supplied.
        if (HSLog.isDebugging() && !TextUtils.isEmpty(testDeviceID)) {
            AdSettings.addTestDevice(testDeviceID);
        }
    }


    @Override
    public boolean loadAd() {
        // Returns false without touching the SDK when the controller refuses a load.
        if (!controller.canLoadAdNow()) {
            return false;
        }

        facebookNativeAd.loadAd();
        // Recorded only after the SDK load is issued, so refused attempts are never counted.
        controller.recordLoadingAd();
        return true;
    }


    @Override
    public HSNativeAd.AdVendor getVendor() {
        return HSNativeAd.AdVendor.FACEBOOK;
    }

    @Override
    public String getBody() {
        return facebookNativeAd.getAdBody();
    }

    @Override
    public String getTitle() {
        return facebookNativeAd.getAdTitle();
    }

    @Override
    public String getSubtitle() {
        return facebookNativeAd.getAdSubtitle();
    }

    @Override
    public String getImageUrl() {
        com.facebook.ads.NativeAd.Image image = facebookNativeAd.getAdCoverImage();
        // Null when the SDK ad has no cover image.
        return image == null ? null : image.getUrl();
    }

    @Override
    public String getIconUrl() {
        com.facebook.ads.NativeAd.Image image = facebookNativeAd.getAdIcon();
        return image == null ? null : image.getUrl();
    }

    @Override
    protected void handleAdChoice(Context context, ViewGroup adChoiceContainer) {
        if (adChoiceContainer != null) {
            // The AdChoices view is reused across calls. Because a View can have only one parent,
            // an attached view is first detached from its ViewGroup.
            if (adChoiceView == null) {
                adChoiceView = new AdChoicesView(context, facebookNativeAd, true);
            } else {
                ViewParent adChoiceViewParent = adChoiceView.getParent();
                if (adChoiceViewParent instanceof ViewGroup) {
                    ((ViewGroup) adChoiceViewParent).removeView(adChoiceView);
                } else {
                    // A view whose parent is not a ViewGroup is replaced by a fresh one.
                    adChoiceView = new AdChoicesView(context, facebookNativeAd, true);
                }
            }

            // Clearing the container leaves the AdChoices view as its only child.
            adChoiceContainer.removeAllViews();
            adChoiceContainer.setVisibility(View.VISIBLE);
            adChoiceContainer.addView(adChoiceView);
        }
    }

    @Override
    public String getCallToAction() {
        return facebookNativeAd.getAdCallToAction();
    }



    @Override
    protected void registerViewInner(View view) {
        facebookNativeAd.registerViewForInteraction(view);
    }

    @Override
    protected void registerViewInner(View view, List<View> clickableViews) {
        HSLog.i(LOG_TAG, "registerViewInner(), view = " + view);
        // This variant limits click handling to the listed views instead of the whole view.
        facebookNativeAd.registerViewForInteraction(view, clickableViews);
    }

    @Override
    public void unregisterViewInner(View view) {
        // The view argument is not used; the SDK ad drops whichever view it was registered with.
        facebookNativeAd.unregisterView();
    }



    // Maps Facebook error codes to load failure reason codes
    private int getLoadAdFailedReason(AdError adError) {
        // A null error maps to 1, the same reason given to any unlisted code.
        if (adError == null) {
            return 1;
        }

        // Known SDK codes map to fixed reasons, e.g. 2000 gives 6 and 1002 gives 5.
        switch (adError.getErrorCode()) {
            case 1000:
                return 2;
            case 1001:
                return 3;
            case 1002:
                return 5;
            case 2000:
                return 6;
            case 2001:
                return 7;
            default:
                return 1;
        }
    }

}
