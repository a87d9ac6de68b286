// Stand-in for Amazon Mobile Ads (an ad service, not rebuilt): an ad.
package com.amazon.device.ads;

public interface Ad {
}
