// Stand-in for Facebook Audience Network (an ad service, not rebuilt): a load error.
package com.facebook.ads;

public class AdError {
    public static final AdError INVALID_PLACEMENT = new AdError(2001, "Invalid placement id");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
