/*
 * Loads one AdMob native ad, in either the app-install or the content format, and exposes its
 * assets through the library's NativeAd contract. The constructor builds an AdLoader once. loadAd
 * sends a request only when the shared NativeAdController allows it, and then records the load.
 * The loader callbacks store the returned ad, set adType, and post success or failure to the
 * listener through notifyHandler; an opened ad is reported as a click. The asset getters and
 * registerView branch on adType, so they expect a successful load first, and registerView wraps
 * the holder's container in the matching AdMob ad view.
 */
package com.tormerio.nativeads.base.admob;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.tormerio.commons.utils.HSLog;
import com.tormerio.nativeads.base.NativeAd;
import com.tormerio.nativeads.base.NativeAdController;
import com.tormerio.nativeads.base.NativeAdViewHolder;
import com.tormerio.nativeads.base.api.HSNativeAd;
import com.tormerio.nativeads.base.api.HSNativeAdViewHolder;

import java.util.List;

public class AdmobNativeAd extends NativeAd {

    /**
     * Used only while HSLog reports debugging, to add a test device to the request.
     */
    private String deviceId;

    /**
     * A load fills only the field that matches the new adType; the other keeps whatever it held
     * before.
     */
    private NativeAppInstallAd appInstallAd;
    private NativeContentAd contentAd;
    private AdLoader adLoader;

    public AdmobNativeAd(Context context, String adUnitId, String deviceId, long liveTime, float cpm, NativeAdController controller) {
        super(context, liveTime, cpm, controller);

        this.deviceId = deviceId;

        // Asks for image URLs, a single image and landscape orientation; getImageUrl reads the
        // URIs of these images.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(true)
                .setRequestMultipleImages(false)
                .setImageOrientation(NativeAdOptions.ORIENTATION_LANDSCAPE)
                .build();

        // The loader accepts both formats, and whichever callback fires decides adType for every
        // getter and for registerView.
        this.adLoader = new AdLoader.Builder(context, adUnitId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                        HSLog.i("AdmobNativeAd", "onAppInstallAdLoaded()");

                        // The ad and its type are stored before the post, so the listener can read
                        // the assets as soon as it is called.
                        appInstallAd = nativeAppInstallAd;
                        adType = HSNativeAd.AdType.APP;

                        // Without a notifyHandler the ad is still stored, but no listener is told.
                        if (null != notifyHandler) {
                            notifyHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener is read when the runnable runs rather than when
                                    // it is posted, so a listener cleared in between gets no call.
                                    if (null != listener) {
                                        listener.onNativeAdLoadSucceed(AdmobNativeAd.this);
                                    }
                                }
                            });
                        }
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        HSLog.i("AdmobNativeAd", "onContentAdLoaded()");

                        contentAd = nativeContentAd;
                        adType = HSNativeAd.AdType.CONTENT;

                        if (null != notifyHandler) {
                            notifyHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != listener) {
                                        listener.onNativeAdLoadSucceed(AdmobNativeAd.this);

                                    }
                                }
                            });
                        }
                    }
                }).withAdListener(new AdListener() {

                    // errorCode is final so the posted runnable can capture it; the listener
                    // receives both the mapped reason and the raw code as text.
                    @Override
                    public void onAdFailedToLoad(final int errorCode) {
                        HSLog.i("AdmobNativeAd", "onAdFailedToLoad(), error code = " + errorCode);
                        if (null != notifyHandler) {
                            notifyHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != listener) {
                                        listener.onNativeAdLoadFailed(AdmobNativeAd.this,
                                                getLoadAdFailedReason(errorCode),
                                                String.valueOf(errorCode));
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void onAdOpened() {
                        HSLog.i("AdmobNativeAd", "onAdOpened()");
                        // An opened ad is counted as a click through the inherited
                        // onNativeAdClicked.
                        onNativeAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                }).withNativeAdOptions(adOptions)
                .build();
    }

    @Override
    public boolean loadAd() {

        // When the controller refuses, no request is sent and nothing is recorded, and the caller
        // sees false.
        if (!this.controller.canLoadAdNow()) {
            return false;
        }

        AdRequest.Builder builder = new AdRequest.Builder();

        // A test device is added only when debugging and only for a non-empty id.
        if (HSLog.isDebugging() && !TextUtils.isEmpty(deviceId)) {
            builder.addTestDevice(deviceId);
        }

        this.adLoader.loadAd(builder.build());

        // Recorded only after the request has been handed to the loader, so a refused load is
        // never recorded.
        this.controller.recordLoadingAd();

        return true;
    }

    @Override
    public HSNativeAd.AdVendor getVendor() {
        return HSNativeAd.AdVendor.ADMOB;
    }

    @Override
    public String getBody() {
        // Any adType other than APP reads the content ad; String.valueOf turns a null body into
        // the text "null".
        if (HSNativeAd.AdType.APP == adType) {
            return String.valueOf(appInstallAd.getBody());
        } else {
            return String.valueOf(contentAd.getBody());
        }
    }

    @Override
    public String getTitle() {
        // Reads the headline, with the same branching and null-to-"null" conversion as getBody.
        if (HSNativeAd.AdType.APP == adType) {
            return String.valueOf(appInstallAd.getHeadline());
        } else {
            return String.valueOf(contentAd.getHeadline());
        }
    }

    @Override
    public String getSubtitle() {
        // No subtitle is offered; callers always get null.
        return null;
    }

    @Override
    public String getImageUrl() {
        List<com.google.android.gms.ads.formats.NativeAd.Image> images;
        if (HSNativeAd.AdType.APP == adType) {
            images = appInstallAd.getImages();
        } else {
            images = contentAd.getImages();
        }

        // Missing or empty image lists give an empty string, not null.
        if (null == images || images.isEmpty()) {
            return "";
        }

        Uri uri;
        // Returns the first image that has a URI and skips null entries; e.g. [null, image without
        // URI, image with URI u] gives u.
        for (com.google.android.gms.ads.formats.NativeAd.Image image : images) {
            if (null != image) {
                uri = image.getUri();
                if (null != uri) {
                    return uri.toString();
                }
            }
        }

        return "";
    }

    @Override
    public String getIconUrl() {
        com.google.android.gms.ads.formats.NativeAd.Image image;

        Uri uri;
        // App-install ads supply an icon and content ads a logo; either one fills the icon slot.
        if (HSNativeAd.AdType.APP == adType) {
            image = appInstallAd.getIcon();
        } else {
            image = contentAd.getLogo();
        }

        if (null != image) {
            uri = image.getUri();
            if (null != uri) {
                return uri.toString();
            }
        }

        // Unlike getImageUrl, a missing icon gives null rather than an empty string.
        return null;
    }

    @Override
    public String getCallToAction() {
        if (HSNativeAd.AdType.APP == adType) {
            // Same type branching and null-to-"null" conversion as getBody.
            return String.valueOf(appInstallAd.getCallToAction());
        } else {
            return String.valueOf(contentAd.getCallToAction());
        }
    }

    @Override
    public View registerView(Context context, HSNativeAdViewHolder adViewHolder) {

        // Each asset view that is present is made clickable, while adClickingView is made
        // non-clickable; absent views are skipped.
        if (null != adViewHolder.adBody) {
            adViewHolder.adBody.setClickable(true);
        }
        if (null != adViewHolder.adTitle) {
            adViewHolder.adTitle.setClickable(true);
        }
        if (null != adViewHolder.adSubTitle) {
            adViewHolder.adSubTitle.setClickable(true);
        }
        if (null != adViewHolder.adActionButton) {
            adViewHolder.adActionButton.setClickable(true);
        }
        if (null != adViewHolder.adImage) {
            adViewHolder.adImage.setClickable(true);
        }
        if (null != adViewHolder.adIcon) {
            adViewHolder.adIcon.setClickable(true);
        }
        if (null != adViewHolder.adLabel) {
            adViewHolder.adLabel.setClickable(true);
        }
        if (null != adViewHolder.adClickingView) {
            adViewHolder.adClickingView.setClickable(false);
        }

        View adView;

        // The cast holds for holders from NativeAdFactory.createNativeAdViewHolder; any other
        // HSNativeAdViewHolder subclass throws ClassCastException here.
        NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) adViewHolder;
        // A holder registered before still has its container inside the previous wrapper, which
        // must let it go before the new wrapper can take it.
        ViewParent previousGroup = adViewHolder.containerView.getParent();
        // Only a parent that is one of this holder's own wrappers is detached; with any other
        // parent, addView below fails because the container already has a parent.
        if (null != previousGroup && (previousGroup == nativeAdViewHolder.appInstalledGroup || previousGroup == nativeAdViewHolder.contentGroup)) {
            ((ViewGroup) previousGroup).removeView(adViewHolder.containerView);
        }
        // Any type other than APP, including a type no load has set, takes the content branch.
        if (HSNativeAd.AdType.APP == this.getAdType()) {

            // A new wrapper is built on every call and replaces the one the holder stored.
            nativeAdViewHolder.appInstalledGroup = new NativeAppInstallAdView(context);
            nativeAdViewHolder.appInstalledGroup.setNativeAd(appInstallAd);

            // Only the title, body, image, icon and action button are handed to the wrapper; the
            // subtitle and label are not.
            nativeAdViewHolder.appInstalledGroup.setHeadlineView(adViewHolder.adTitle);
            nativeAdViewHolder.appInstalledGroup.setBodyView(adViewHolder.adBody);
            nativeAdViewHolder.appInstalledGroup.setImageView(adViewHolder.adImage);
            nativeAdViewHolder.appInstalledGroup.setIconView(adViewHolder.adIcon);
            nativeAdViewHolder.appInstalledGroup.setCallToActionView(adViewHolder.adActionButton);

            // The container keeps its own width and height inside the wrapper, and WRAP_CONTENT is
            // used when it has no layout params.
            ViewGroup.LayoutParams layoutParams = adViewHolder.containerView.getLayoutParams();
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (null != layoutParams) {
                width = layoutParams.width;
                height = layoutParams.height;
            }
            nativeAdViewHolder.appInstalledGroup.addView(adViewHolder.containerView, width, height);
            // The wrapper, not the container, is returned for the caller to attach.
            nativeAdViewHolder.appInstalledGroup.setVisibility(View.VISIBLE);

            adView = nativeAdViewHolder.appInstalledGroup;
        } else {

            nativeAdViewHolder.contentGroup = new NativeContentAdView(context);
            nativeAdViewHolder.contentGroup.setNativeAd(contentAd);

            nativeAdViewHolder.contentGroup.setHeadlineView(adViewHolder.adTitle);
            nativeAdViewHolder.contentGroup.setBodyView(adViewHolder.adBody);
            nativeAdViewHolder.contentGroup.setImageView(adViewHolder.adImage);
            // The content format's logo slot receives adIcon, matching getIconUrl's use of the
            // logo.
            nativeAdViewHolder.contentGroup.setLogoView(adViewHolder.adIcon);
            nativeAdViewHolder.contentGroup.setCallToActionView(adViewHolder.adActionButton);

            ViewGroup.LayoutParams layoutParams = adViewHolder.containerView.getLayoutParams();
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (null != layoutParams) {
                width = layoutParams.width;
                height = layoutParams.height;
            }
            nativeAdViewHolder.contentGroup.addView(adViewHolder.containerView, width, height);
            nativeAdViewHolder.contentGroup.setVisibility(View.VISIBLE);

            adView = nativeAdViewHolder.contentGroup;
        }

        // Ad-choice handling goes to the inherited handleAdChoice only when the holder has a
        // container for it.
        if (null != adViewHolder.adChoiceContainer) {
            this.handleAdChoice(context, adViewHolder.adChoiceContainer);
        }

        return adView;
    }

    /**
     * Left empty, because registerView hands the asset views to the AdMob wrapper instead.
     */
    @Override
    protected void registerViewInner(View view) {

    }

    @Override
    protected void registerViewInner(View view, List<View> clickableViewList) {
    }

    @Override
    protected void unregisterViewInner(View view) {

    }

    // Maps AdMob error codes to the library's load-failure reason codes.
    private int getLoadAdFailedReason(int errorCode) {
        int ret;
        // For example, ERROR_CODE_NO_FILL gives 3, and any code not listed gives 1.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                ret = 7;
                break;

            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                ret = 8;
                break;

            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                ret = 2;
                break;

            case AdRequest.ERROR_CODE_NO_FILL:
                ret = 3;
                break;

            default:
                ret = 1;
                break;
        }
        return ret;
    }
}
