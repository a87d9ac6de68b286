// Stand-in for Google Mobile Ads (an ad service, not rebuilt): extras for a mediated network.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
