// Stand-in for Smaato (an ad service, not rebuilt): the result of a load.
package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

public interface ReceivedBannerInterface {
    BannerStatus getStatus();

    int getErrorCode();

    String getErrorMessage();
}
