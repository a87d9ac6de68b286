/*
 * Ad networks an item can name. HSAdAdapter.create matches the adType string against these names
 * exactly.
 */
package com.ralraria.ad;

/**
 * The network of an ad item, named by its "adType" entry. Nexage is served by the Millennial
 * adapter with a site id.
 */
public enum HSAdType {
    AdMob,
    DFP,
    Amazon,
    Facebook,
    Millennial,
    Nexage,
    Smaato,
    AdmobNative,
    FacebookNative,
}
