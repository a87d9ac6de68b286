// Stand-in for Amazon Mobile Ads (an ad service, not rebuilt): a load error.
package com.amazon.device.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
