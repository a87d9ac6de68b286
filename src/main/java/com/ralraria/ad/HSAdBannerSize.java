/*
 * Banner sizes, one per screen class: phones, and pads split by orientation.
 */
package com.ralraria.ad;

/**
 * The banner size an adapter requests, chosen from the screen an adapter is created on.
 */
public enum HSAdBannerSize {
    PhoneBanner,
    PadBannerPortrait,
    PadBannerLandscape,
}
