// Stand-in for Google Mobile Ads (an ad service, not rebuilt): an Ad Manager ad request.
package com.google.android.gms.ads.doubleclick;

import android.location.Location;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.ArrayList;
import java.util.List;

public class PublisherAdRequest {
    private final List<String> keywords;

    private PublisherAdRequest(List<String> keywords) {
        this.keywords = keywords;
    }

    /** Every keyword added, in order, repeats included. */
    public List<String> getKeywords() {
        return keywords;
    }

    public static class Builder {
        private final List<String> keywords = new ArrayList<>();

        public Builder addNetworkExtras(NetworkExtras extras) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder setLocation(Location location) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(keywords);
        }
    }
}
