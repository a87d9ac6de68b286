/*
 * Tells the native-ad base class to load one AdMob native ad, using the ad item's "id1" string as
 * the only id in the array.
 */
package com.ralraria.ad.adapter;

import android.content.Context;

import com.tormerio.nativeads.base.api.HSNativeAd;

import java.util.Map;

public class HSAdmobNativeAdapter extends HSNativeAdapter {

    protected HSAdmobNativeAdapter(Map<String, Object> adItem, Context context) {
        super(adItem, context);
    }

    @Override
    protected String[] getIds() {
        return new String[]{((String)adItem.get("id1"))};
    }

    @Override
    protected HSNativeAd.AdVendor getVendor() {
        return HSNativeAd.AdVendor.ADMOB;
    }
}
