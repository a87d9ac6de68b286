// Stand-in for Smaato (an ad service, not rebuilt): a banner view. A load answers later on the main
// looper with an ERROR status (code 1) when an id is unset or not positive, else with SUCCESS.
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.exception.AdReceiveFailed;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends BaseView {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final AdSettings adSettings = new AdSettings();
    private final UserSettings userSettings = new UserSettings();
    private final List<AdListenerInterface> adListeners = new ArrayList<>();
    private BannerStateListener bannerStateListener;

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void addAdListener(AdListenerInterface listener) {
        adListeners.add(listener);
    }

    public void setBannerStateListener(BannerStateListener listener) {
        bannerStateListener = listener;
    }

    public BannerStateListener getBannerStateListener() {
        return bannerStateListener;
    }

    /**
     * Ignored here; the real banner uses this to turn periodic reloading on or off.
     */
    public void setAutoReloadEnabled(boolean enabled) {
    }

    public void asyncLoadNewBanner() {
        final boolean valid = adSettings.isValid();
        final ReceivedBannerInterface received = new ReceivedBannerInterface() {
            @Override
            public BannerStatus getStatus() {
                return valid ? BannerStatus.SUCCESS : BannerStatus.ERROR;
            }

            @Override
            public int getErrorCode() {
                return valid ? 0 : ERROR_CODE_INVALID_REQUEST;
            }

            @Override
            public String getErrorMessage() {
                return valid ? null : "Invalid publisher or adspace id";
            }
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AdListenerInterface listener : adListeners) {
                    try {
                        listener.onReceiveAd(BannerView.this, received);
                    } catch (AdReceiveFailed e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
