// Stand-in for Smaato (an ad service, not rebuilt): what downloads an ad.
package com.smaato.soma;

public interface AdDownloaderInterface {
}
