// Stand-in for MoPub's mediation adapter (an ad service, not rebuilt): its network extras.
package com.mopub.mobileads.dfp.adapters;

import com.google.android.gms.ads.mediation.NetworkExtras;

public class MoPubExtras implements NetworkExtras {
}
