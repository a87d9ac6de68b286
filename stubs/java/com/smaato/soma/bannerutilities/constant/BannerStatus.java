// Stand-in for Smaato (an ad service, not rebuilt): the status of a load.
package com.smaato.soma.bannerutilities.constant;

public enum BannerStatus {
    SUCCESS,
    ERROR
}
