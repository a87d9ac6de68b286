// Stand-in for Smaato (an ad service, not rebuilt): the ids a banner requests with.
package com.smaato.soma;

public class AdSettings {
    private int publisherId;
    private int adspaceId;

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdspaceId(int adspaceId) {
        this.adspaceId = adspaceId;
    }

    public boolean isValid() {
        return publisherId > 0 && adspaceId > 0;
    }
}
