// Stand-in for Google Mobile Ads (an ad service, not rebuilt): banner sizes.
package com.google.android.gms.ads;

/**
 * Only SMART_BANNER exists here; the real AdSize is a class with many sizes.
 */
public enum AdSize {
    SMART_BANNER
}
