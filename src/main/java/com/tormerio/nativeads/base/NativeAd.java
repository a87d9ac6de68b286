/*
 * Base for vendor native ads: it times the ad's life, relays expiry, will-expire and click events
 * to a listener, wires the layout's views for clicks and deletes cached image files on release.
 * The constructor schedules two messages on an internal handler. When they fire, the matching
 * callback is posted onto notifyHandler, so listeners run on the thread they chose, the main
 * thread by default. Subclasses supply the vendor-specific registerViewInner and
 * unregisterViewInner, which registerView and unregisterView call after preparing the holder's
 * views.
 */
package com.tormerio.nativeads.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tormerio.commons.utils.HSLog;
import com.tormerio.nativeads.base.api.HSNativeAd;
import com.tormerio.nativeads.base.api.HSNativeAdViewHolder;
import com.tormerio.nativeads.base.api.INativeAdListener;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public abstract class NativeAd extends HSNativeAd {
    protected Context context;
    /**
     * Creation time and live span, both in milliseconds as from System.currentTimeMillis, used by
     * isExpired and the expiry timers.
     */
    protected long createDate;
    protected long liveTime;
    protected HSNativeAd.State state;
    protected INativeAdListener listener;
    /**
     * Thread on which listener callbacks run; null whenever no listener is set.
     */
    protected Handler notifyHandler;
    protected float cpm;

    protected String imageFileUri;
    protected String iconFileUri;

    protected AdType adType = AdType.UNKNOWN;
    protected NativeAdController controller;

    public NativeAd(Context context, long liveTime, float cpm, NativeAdController controller) {
        this.context = context;
        this.createDate = System.currentTimeMillis();
        this.liveTime = liveTime;
        this.cpm = cpm;
        this.controller = controller;
        // The will-expire message is due 100 seconds before expiry. A live time under 100 seconds
        // makes this delay negative, which Handler treats as zero, so the warning goes out at
        // once. The handler field already exists here because field initializers run before the
        // constructor body.
        handler.sendEmptyMessageDelayed(101, liveTime - 100 * 1000);
        handler.sendEmptyMessageDelayed(100, liveTime);
        state = State.AD_REQUESTING;
    }

    public boolean isExpired() {
        // For example, an ad created at 1,000,000 ms with liveTime 3,600,000 is expired once the
        // clock passes 4,600,000.
        return System.currentTimeMillis() - createDate > liveTime;
    }

    @Override
    public void setNativeAdListener(INativeAdListener listener) {
        this.setNativeAdListener(listener, null);
    }

    public void setNativeAdListener(INativeAdListener listener, Handler handler) {
        HSLog.i("NativeAd", "setNativeAdListener(), listener = " + listener + ", handler = " + handler);
        if (listener == null) {
            this.listener = null;
            this.notifyHandler = null;
        } else {
            HSLog.i("NativeAd", "setNativeAdListener(), is expired = " + isExpired());
            // An expired ad notifies the new listener at once on the calling thread and does not
            // keep it, so no later callbacks reach it.
            if (isExpired()) {
                listener.onNativeAdExpired(this);
            } else {
                this.listener = listener;
                this.notifyHandler = handler == null ? new Handler(Looper.getMainLooper()) : handler;
            }
        }
    }

    public String getImageFileUri() {
        return imageFileUri;
    }

    public String getIconFileUri() {
        return iconFileUri;
    }

    public AdType getAdType() {
        return adType;
    }

    /**
     * Built with no Looper argument, so it runs on the thread that constructed the ad, which must
     * have a Looper; message 100 means expired and 101 means about to expire.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (notifyHandler != null) {
                        notifyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onNativeAdExpired(NativeAd.this);
                                    // Clearing both after expiry stops any later click or expiry
                                    // callback from reaching this listener.
                                    listener = null;
                                    notifyHandler = null;
                                }
                            }
                        });
                    }
                    break;
                case 101:
                    if (notifyHandler != null) {
                        notifyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onNativeAdWillExpire(NativeAd.this);
                                }
                            }
                        });
                    }
                    break;
            }
        }
    };

    @Override
    public void release() {
        // Cancelling the timers first keeps expiry callbacks from arriving for a released ad.
        handler.removeMessages(101);
        handler.removeMessages(100);
        // File removal runs on the factory's shared pool, off the calling thread; the stored
        // values must be absolute file: URIs, as File(URI) requires.
        NativeAdFactory.getInstance().getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String fileUri = NativeAd.this.getImageFileUri();
                if (!TextUtils.isEmpty(fileUri)) {
                    File file = new File(URI.create(fileUri));
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                }

                fileUri = NativeAd.this.getIconFileUri();
                if (!TextUtils.isEmpty(fileUri)) {
                    File file = new File(URI.create(fileUri));
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                }
            }
        });
    }

    @Override
    public View registerView(Context context, HSNativeAdViewHolder holder) {
        // These views are made unclickable so they do not consume taps meant for adClickingView,
        // the one view handed to the vendor for clicks.
        if (holder.adBody != null) holder.adBody.setClickable(false);
        if (holder.adTitle != null) holder.adTitle.setClickable(false);
        if (holder.adSubTitle != null) holder.adSubTitle.setClickable(false);
        if (holder.adActionButton != null) holder.adActionButton.setClickable(false);
        if (holder.adImage != null) holder.adImage.setClickable(false);
        if (holder.adIcon != null) holder.adIcon.setClickable(false);
        if (holder.adLabel != null) holder.adLabel.setClickable(false);

        if (holder.adClickingView != null) {
            holder.adClickingView.setClickable(true);
        }

        if (holder.adChoiceContainer != null) {
            handleAdChoice(context, holder.adChoiceContainer);
        }

        if (holder.adClickingView instanceof ViewGroup) {
            final List<View> clickableViews = new ArrayList<>();
            ViewGroup adClickingViewGroup = (ViewGroup)holder.adClickingView;
            for (int i = 0; i < adClickingViewGroup.getChildCount(); i++) {
                View childView = adClickingViewGroup.getChildAt(i);
                // Only direct children are collected, and the ad-choice container is left out so
                // that tapping it does not count as an ad click.
                if (holder.adChoiceContainer != childView) {
                    clickableViews.add(childView);
                }
            }
            registerViewInner(holder.adClickingView, clickableViews);
        } else {
            registerViewInner(holder.adClickingView);
        }

        return holder.containerView;
    }

    /**
     * The default clears and hides the container; subclasses can override it to show a vendor's
     * ad-choice mark.
     */
    protected void handleAdChoice(Context context, ViewGroup adChoiceContainer) {
        if (adChoiceContainer != null) {
            adChoiceContainer.removeAllViews();
            adChoiceContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void unregisterView(HSNativeAdViewHolder holder) {
        if (holder != null) {
            unregisterViewInner(holder.adClickingView);
        }
    }

    protected abstract void registerViewInner(View containerView);
    protected abstract void registerViewInner(View containerView, List<View> clickableViews);
    protected abstract void unregisterViewInner(View containerView);

    public void onNativeAdClicked() {
        // Does nothing when no listener is set or after expiry has cleared it; the listener is
        // read again when the post runs, so clearing it in between also drops the click.
        if (notifyHandler != null) {
            notifyHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onNativeAdClicked(NativeAd.this);
                    }
                }
            });
        }
    }

    @Override
    public String toString() {
        // Builds a multi-line dump of the ad's vendor, state, timing, text and image locations for
        // logs.
        String vendor = "\n vendor = " + this.getVendor();
        String adType = "\n ad type = " + this.adType;
        String state = "\n state = " + this.state;
        String createDate = "\n create date = " + this.createDate;
        String liveTime = "\n live time = " + this.liveTime;
        String title = "\n title = " + this.getTitle();
        String subtitle = "\n subtitle = " + this.getSubtitle();
        String body = "\n body = " + this.getBody();
        String imageUrl = "\n image url = " + this.getImageUrl();
        String imageUri = "\n image file uri = " + this.getImageFileUri();
        String iconUrl = "\n icon url = " + this.getIconUrl();
        String iconUri = "\n icon file uri = " + this.getIconFileUri();
        String cta = "\n call to action = " + this.getCallToAction();

        return "Native ad:\n-----------------------------------------------" +
                vendor + adType + state + createDate + liveTime + title + subtitle + body + imageUrl + imageUri + iconUrl + iconUri + cta +
                "\n-----------------------------------------------\n";
    }
}
