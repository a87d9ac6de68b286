package com.tormerio.nativeads.base.api;

import android.content.Context;

import com.tormerio.nativeads.base.NativeAdFactory;

public abstract class HSNativeAdFactory {

    /**
     * Synchronized on the HSNativeAdFactory class. The returned object is whatever
     * NativeAdFactory.getInstance() gives; this class keeps no instance of its own.
     */
    public static synchronized HSNativeAdFactory getInstance() {
        return NativeAdFactory.getInstance();
    }

    /**
     * 生成 native ad
     * @param adVendor 广告提供者
     * @param placementIDS 广告的 placementID
     * @return 生成的 native  ad
     */
    public abstract HSNativeAd createNativeAd(Context context, HSNativeAd.AdVendor adVendor, float cpm, String... placementIDS);


    /**
     * 创建View 对象
     */
    public abstract HSNativeAdViewHolder createNativeAdViewHolder();
}
