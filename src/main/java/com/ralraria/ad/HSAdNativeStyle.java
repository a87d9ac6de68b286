/*
 * Maps the adStyle name of a native ad item to the layout resource its banner is built from.
 */
package com.ralraria.ad;

/**
 * The layout a native ad banner is built from, named by an ad item's "adStyle" entry.
 */
public enum HSAdNativeStyle {
    Banner(R.layout.ad_native_banner),
    ;

    private int layoutId;

    HSAdNativeStyle(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Returns null for an absent or unknown style name.
     */
    public static HSAdNativeStyle from(Object adStyle) {
        for (HSAdNativeStyle style : values()) {
            // Compared as Object, so a null or non-String adStyle never matches and falls through
            // to null. Matching is exact, including case.
            if (style.name().equals(adStyle)) {
                return style;
            }
        }
        return null;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
