/*
 * Base for native-ad adapters whose vendor and ids come from subclasses. The constructor builds an
 * HSNativeAd through HSNativeAdFactory and registers this adapter as its listener. loadAd starts
 * the vendor load, and onNativeAdLoadSucceed inflates the layout chosen by the adStyle entry and
 * fills in the title, subtitle or body, and call-to-action. When the ad has an icon URL, an
 * AsyncTask downloads the icon, and the view is registered and success reported only after the
 * bitmap arrives. Without an icon, the slot is collapsed and success is reported at once. unloadAd
 * cancels the download, recycles the icon and releases the native ad.
 */
package com.ralraria.ad.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralraria.ad.HSAdNativeStyle;
import com.ralraria.ad.R;
import com.tormerio.nativeads.base.api.HSNativeAd;
import com.tormerio.nativeads.base.api.HSNativeAdFactory;
import com.tormerio.nativeads.base.api.HSNativeAdViewHolder;
import com.tormerio.nativeads.base.api.INativeAdListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public abstract class HSNativeAdapter extends HSAdAdapter implements INativeAdListener {
    /**
     * Callbacks compare their argument against this field and ignore events from any other ad.
     */
    HSNativeAd nativeAd;
    HSAdNativeStyle style;
    HSNativeAdViewHolder nativeAdViewHolder;

    /**
     * Kept so unloadAd can detach it from the ImageView and recycle it.
     */
    Bitmap iconBitmap;
    ImageDownloader imageDownloader;

    protected HSNativeAdapter(Map<String, Object> adItem, Context context) {
        super(adItem, context);
        style = HSAdNativeStyle.from(adItem.get("adStyle"));
        // getVendor and getIds are called from this constructor, before subclass fields are
        // initialized, so implementations must not depend on their own instance fields.
        nativeAd = HSNativeAdFactory.getInstance().createNativeAd(getContext(), getVendor(), 0.0F, getIds());
        nativeAd.setNativeAdListener(this);
        nativeAdViewHolder = HSNativeAdFactory.getInstance().createNativeAdViewHolder();
        imageDownloader = new ImageDownloader();
    }

    protected abstract HSNativeAd.AdVendor getVendor();

    protected abstract String[] getIds();

	@Override
    public void loadAd() {
        // A false return means the load never started and fails right away; otherwise the result
        // arrives through the listener callbacks.
        boolean startLoadAdSuccess = nativeAd.loadAd();
        if (!startLoadAdSuccess) {
            adapterDidFail(new Exception("start load failed."));
        }
    }

	@Override
	public void unloadAd() {
        if (imageDownloader != null) {
            // Cancelling first makes a pending download's isCancelled checks skip delivering its
            // result.
            imageDownloader.cancel(true);
		}
        // The bitmap is removed from the ImageView before recycle, so the view never draws a
        // recycled bitmap.
        if(iconBitmap != null && !iconBitmap.isRecycled()) {
            ImageView iconView = (ImageView)nativeAdViewHolder.adIcon;
            if(iconView != null) {
                iconView.setImageBitmap(null);
            }
            iconBitmap.recycle();
        }
        if (nativeAd != null) {
            // The view is unregistered and the listener cleared before release, so the released ad
            // reports nothing back to this adapter.
            nativeAd.unregisterView(nativeAdViewHolder);
            nativeAd.setNativeAdListener(null);
            nativeAd.release();
        }
		super.unloadAd();
	}

    @Override
    public void onNativeAdExpired(HSNativeAd hsNativeAd) {

    }

    @Override
    public void onNativeAdWillExpire(HSNativeAd hsNativeAd) {

    }

    @Override
    public void onNativeAdClicked(HSNativeAd nativeAd) {
        // The parameter shadows the field, so this.nativeAd is the adapter's own ad.
        if (nativeAd == this.nativeAd) {
            adapterDidClickBannerAd();
        }
    }

    @Override
    public void onNativeAdLoadSucceed(HSNativeAd nativeAd) {
        if (nativeAd == this.nativeAd) {
            if (style != null) {
                // The layout is inflated with no parent, and every view is looked up in it by id;
                // the casts below assume ad_title is a TextView and ad_action a Button.
                nativeAdViewHolder.containerView = LayoutInflater.from(getContext()).inflate(style.getLayoutId(), null);
                nativeAdViewHolder.adIcon = nativeAdViewHolder.containerView.findViewById(R.id.ad_icon);
                nativeAdViewHolder.adTitle = nativeAdViewHolder.containerView.findViewById(R.id.ad_title);
                nativeAdViewHolder.adActionButton = nativeAdViewHolder.containerView.findViewById(R.id.ad_action);
                nativeAdViewHolder.adChoiceContainer = nativeAdViewHolder.containerView.findViewById(R.id.ad_choice);
                // The whole inflated layout is the clickable area.
                nativeAdViewHolder.adClickingView = nativeAdViewHolder.containerView;

                if (!TextUtils.isEmpty(nativeAd.getTitle())) {
                    ((TextView) nativeAdViewHolder.adTitle).setText(nativeAd.getTitle());
                }

                // The subtitle wins; if it is empty the body goes into the same ad_subtitle view,
                // held as adBody. For example, subtitle "" and body "Y" show "Y". If both are
                // empty, the view is still held as adSubTitle with its layout text.
                if (!TextUtils.isEmpty(nativeAd.getSubtitle())) {
                    nativeAdViewHolder.adSubTitle = nativeAdViewHolder.containerView.findViewById(R.id.ad_subtitle);
                    ((TextView) nativeAdViewHolder.adSubTitle).setText(nativeAd.getSubtitle());

                } else if (!TextUtils.isEmpty(nativeAd.getBody())) {
                    nativeAdViewHolder.adBody = nativeAdViewHolder.containerView.findViewById(R.id.ad_subtitle);
                    ((TextView) nativeAdViewHolder.adBody).setText(nativeAd.getBody());

                } else {
                    nativeAdViewHolder.adSubTitle = nativeAdViewHolder.containerView.findViewById(R.id.ad_subtitle);
                }

                if (!TextUtils.isEmpty(nativeAd.getCallToAction())) {
                    ((Button) nativeAdViewHolder.adActionButton).setText(nativeAd.getCallToAction());
                }

                final String iconUrl = nativeAd.getIconUrl();
                if (!TextUtils.isEmpty(iconUrl)) {
                    // Created on the thread running this callback, which must have a Looper or the
                    // constructor throws; onPostExecute posts the icon result back to that thread.
                    handler = new Handler();
                    // The AsyncTask is started from the main looper, and the isCancelled check
                    // skips it if unloadAd has already run.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!imageDownloader.isCancelled()) {
                                imageDownloader.execute(iconUrl);
                            }
                        }
                    });
                } else {
                    // A width of 0 collapses the empty icon slot.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
                    nativeAdViewHolder.adIcon.setLayoutParams(layoutParams);
                    // registerView returns the view that becomes bannerView; success is reported
                    // only after it is set.
                    bannerView = nativeAd.registerView(getContext(), nativeAdViewHolder);
                    adapterDidFinishLoading();
                }
            } else {
                // A missing style turns a successful vendor load into a failure.
                adapterDidFail(new Exception("no ad style found."));
            }
        }
    }

    @Override
    public void onNativeAdLoadFailed(HSNativeAd nativeAd, int reason, String errorMessage) {
        if (nativeAd == this.nativeAd) {
            adapterDidFail(new Exception(errorMessage));
        }
    }

    /**
     * Assigned in onNativeAdLoadSucceed only when there is an icon URL, which is the only case
     * that runs the downloader.
     */
    Handler handler;
    private class ImageDownloader extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first URL is used.
            String imageURL = params[0];
            Bitmap bitmap = null;
            // An IOException leaves bitmap null, as does a stream BitmapFactory cannot decode;
            // either way the load ends with "icon load failed."
            try {
                InputStream in = new URL(imageURL).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(final Bitmap result) {
            // Skips delivery if unloadAd cancelled the task while it was downloading.
            if (!isCancelled()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onImageDownloadFinished(result);
                    }
                });
            }
        }
    }

    /**
     * On success the icon is shown before registerView, so the registered view already contains
     * it.
     */
    private void onImageDownloadFinished(Bitmap bitmap) {
        if (bitmap != null) {
            iconBitmap = bitmap;
            ImageView iconView = (ImageView) nativeAdViewHolder.adIcon;
            iconView.setImageBitmap(iconBitmap);

            bannerView = nativeAd.registerView(getContext(), nativeAdViewHolder);
            adapterDidFinishLoading();

        } else {
            adapterDidFail(new Exception("icon load failed."));
        }
    }
}
