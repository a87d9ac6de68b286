// Stand-in for InMobi's mediation adapter (an ad service, not rebuilt): its network extras.
package com.google.ads.mediation.inmobi;

import com.google.android.gms.ads.mediation.NetworkExtras;

public class InMobiAdapterExtras implements NetworkExtras {
}
