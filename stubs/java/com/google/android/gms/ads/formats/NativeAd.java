// Stand-in for Google Mobile Ads (an ad service, not rebuilt): a native ad and its images.
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {
    protected final CharSequence headline;
    protected final CharSequence body;
    protected final CharSequence callToAction;
    protected final Image image;

    protected NativeAd(CharSequence headline, CharSequence body, CharSequence callToAction, Image image) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.image = image;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    /**
     * Always an empty list here, while the real native ad returns the images it was served.
     */
    public java.util.List<Image> getImages() {
        return java.util.Collections.emptyList();
    }

    public static class Image {
        private final Uri uri;

        public Image(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
