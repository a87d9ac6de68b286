// Stand-in for Millennial Media (an ad service, not rebuilt): an inline banner. An empty placement
// id is refused by createInstance; a request answers later on the main looper and fills.
package com.millennialmedia;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

public class InlineAd {
    /** The ad created last, so a test can reach its listener. */
    public static InlineAd last;

    private InlineListener listener;

    private InlineAd() {
    }

    public static InlineAd createInstance(String placementId, ViewGroup container) throws MMException {
        if (TextUtils.isEmpty(placementId)) {
            throw new MMException("Invalid placement id");
        }
        last = new InlineAd();
        return last;
    }

    public void setListener(InlineListener listener) {
        this.listener = listener;
    }

    public InlineListener getListener() {
        return listener;
    }

    /**
     * Ignored here, so a stub ad never refreshes; the real InlineAd reloads on this interval.
     */
    public void setRefreshInterval(int refreshInterval) {
    }

    /**
     * Metadata is ignored and the request always succeeds, so onRequestFailed is never called,
     * unlike the real ad.
     */
    public void request(InlineAdMetadata metadata) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRequestSucceeded(InlineAd.this);
                }
            }
        });
    }

    public static class AdSize {
        public static final AdSize BANNER = new AdSize();
        public static final AdSize FULL_BANNER = new AdSize();
        public static final AdSize LEADERBOARD = new AdSize();
    }

    public static class InlineAdMetadata {
        public InlineAdMetadata setAdSize(AdSize adSize) {
            return this;
        }

        public InlineAdMetadata setKeywords(String keywords) {
            return this;
        }
    }

    public static class InlineErrorStatus {
        private final String description;

        public InlineErrorStatus(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    public interface InlineListener {
        void onRequestSucceeded(InlineAd ad);

        void onRequestFailed(InlineAd ad, InlineErrorStatus errorStatus);

        void onClicked(InlineAd ad);

        void onResized(InlineAd ad, int width, int height, boolean toOriginalSize);

        void onExpanded(InlineAd ad);

        void onCollapsed(InlineAd ad);

        void onAdLeftApplication(InlineAd ad);
    }
}
