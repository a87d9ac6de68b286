// Stand-in for Smaato (an ad service, not rebuilt): the user targeting a banner requests with.
package com.smaato.soma;

public class UserSettings {
    /**
     * Ignored here; the real settings keep these values.
     */
    public void setLatitude(double latitude) {
    }

    public void setLongitude(double longitude) {
    }

    public void setKeywordList(String keywords) {
    }
}
