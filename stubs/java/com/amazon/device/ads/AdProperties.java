// Stand-in for Amazon Mobile Ads (an ad service, not rebuilt): the properties of a loaded ad.
package com.amazon.device.ads;

public class AdProperties {
}
