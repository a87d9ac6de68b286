/*
 * Defines the abstract contract that each native ad implementation fills in: starting a load,
 * reading its text and image URLs, binding and unbinding a view holder's views, release, and a
 * listener for ad events. Nested enums name the lifecycle states, the ad kinds and the ad
 * networks.
 */
package com.tormerio.nativeads.base.api;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

public abstract class HSNativeAd {
    public enum State {
        AD_REQUESTING,
        IMAGE_DOWNLOADING,
        LIVING,
        WILL_EXPIRE,
        EXPIRED,
    }

    public enum AdType {
        UNKNOWN,
        APP,
        CONTENT,
    }

    public enum AdVendor {
        UNKNOWN(-1),
        FACEBOOK(0),
        ADMOB(1),
        ;

        private int value;

        /**
         * Maps each vendor's enum name to its constant. The static block skips UNKNOWN, so looking
         * up "UNKNOWN" by name finds nothing.
         */
        private static final HashMap<String, AdVendor> stringMap = new HashMap<>();

        static {
            for (AdVendor contentType : AdVendor.values()) {
                if (UNKNOWN != contentType) {
                    stringMap.put(contentType.toString(), contentType);
                }
            }
        }

        /**
         * Each constant carries a fixed numeric code, with -1 reserved for UNKNOWN.
         */
        AdVendor(int value) {
            this.value = value;
        }
    }

    public abstract boolean loadAd();

    public abstract AdVendor getVendor();

    public abstract String getBody();

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract String getImageUrl();

    public abstract String getIconUrl();

    /**
     * 获取按钮文字
     */
    public abstract String getCallToAction();

    /**
     * Binds this ad to the views gathered in the holder and returns a View built from them.
     */
    public abstract View registerView(Context context, HSNativeAdViewHolder viewHolder);

    public abstract void unregisterView(HSNativeAdViewHolder holder);

    /**
     * Nativeads对象释放
     */
    public abstract void release();

    /**
     * 广告监听
     */
    public abstract void setNativeAdListener(INativeAdListener listener);

}
