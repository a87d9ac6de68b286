// Stand-in for Google Mobile Ads (an ad service, not rebuilt): an Ad Manager ad request, carried
// as an AdMob one.
package com.google.android.gms.ads.doubleclick;

import android.location.Location;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.NetworkExtras;

public class PublisherAdRequest {
    final AdRequest adRequest;

    private PublisherAdRequest(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public static class Builder {
        private final AdRequest.Builder builder = new AdRequest.Builder();

        /**
         * Extras and location go to AdRequest.Builder, which drops them; only keywords reach the
         * request.
         */
        public Builder addNetworkExtras(NetworkExtras extras) {
            builder.addNetworkExtras(extras);
            return this;
        }

        public Builder addKeyword(String keyword) {
            builder.addKeyword(keyword);
            return this;
        }

        public Builder setLocation(Location location) {
            builder.setLocation(location);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(builder.build());
        }
    }
}
