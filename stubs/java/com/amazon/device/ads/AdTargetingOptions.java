// Stand-in for Amazon Mobile Ads (an ad service, not rebuilt): targeting for a request.
package com.amazon.device.ads;

public class AdTargetingOptions {
}
