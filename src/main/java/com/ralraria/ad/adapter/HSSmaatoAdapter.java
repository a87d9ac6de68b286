/*
 * Loads one banner through the com.smaato.soma BannerView. loadAd reads the publisher and ad space
 * ids from the id1 and id2 entries, applies the optional location and keywords, exposes the
 * BannerView as bannerView, and starts one asynchronous load with auto-reload off. The ad listener
 * turns the received banner's status into a failure or a finished load. The banner state listener
 * reports a landing page opening as a click plus fullscreen presentation, and its closing as a
 * fullscreen dismissal.
 */
package com.ralraria.ad.adapter;

import android.content.Context;

import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerStateListener;
import com.smaato.soma.BannerView;
import com.smaato.soma.BaseView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.exception.AdReceiveFailed;
import com.smaato.soma.exception.ClosingLandingPageFailed;

import java.util.Map;

public class HSSmaatoAdapter extends HSAdAdapter {

    protected HSSmaatoAdapter(Map<String, Object> adItem, Context context) {
        super(adItem, context);
    }

    @Override
    protected void loadAd() {
        String publisherID = (String)adItem.get("id1");
        String adSpaceID = (String)adItem.get("id2");

        final BannerView mBanner = new BannerView(getContext());
        // id1 and id2 must be decimal integer strings, such as "1234"; otherwise parseInt throws
        // out of loadAd before bannerView is set and before any adapter callback is made.
        mBanner.getAdSettings().setPublisherId(Integer.parseInt(publisherID));
        mBanner.getAdSettings().setAdspaceId(Integer.parseInt(adSpaceID));
        // Location and keywords are optional; when they are null the user settings are left
        // untouched.
        if (location != null) {
            mBanner.getUserSettings().setLatitude(location.getLatitude());
            mBanner.getUserSettings().setLongitude(location.getLongitude());
        }
        if (keywords != null) {
            mBanner.getUserSettings().setKeywordList(keywords);
        }

        bannerView = mBanner;
        mBanner.addAdListener(new AdListenerInterface() {
            @Override
            public void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedAdInterface) throws AdReceiveFailed {
                // The failure message joins code and text with a colon, so code 42 with "No ad"
                // gives "42:No ad".
                if (receivedAdInterface.getStatus() == BannerStatus.ERROR) {
                    String errorMsg = receivedAdInterface.getErrorCode() + ":" + receivedAdInterface.getErrorMessage();
                    adapterDidFail(new Exception(errorMsg));
                } else {
                    adapterDidFinishLoading();
                }
            }
        });

        mBanner.setBannerStateListener(new BannerStateListener() {
            @Override
            public void onWillOpenLandingPage(BaseView baseView) {
                // The click is reported before the fullscreen presentation, keeping that order for
                // the host.
                adapterDidClickBannerAd();
                adapterWillPresentFullscreenAd();
            }

            @Override
            public void onWillCloseLandingPage(BaseView baseView) throws ClosingLandingPageFailed {
                adapterDidDismissFullscreenAd();
            }
        });

        // With auto-reload off, the listener fires for this single load, and each further banner
        // needs another loadAd.
        mBanner.setAutoReloadEnabled(false);
        mBanner.asyncLoadNewBanner();
    }
}
