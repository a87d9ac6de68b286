package com.tormerio.nativeads.base.api;

import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the views of a native ad layout
 */
public class HSNativeAdViewHolder {
    //点击区域-所有区域
    public View containerView;  // Ad的容器布局
    //点击区域-图片区域
    public View adClickingView;
    // 广告的标签
    public View adLabel;
    // 广告图片
    public View adImage;
    // 广告的图标
    public View adIcon;
    // 广告的标题
    public View adTitle;
    // 广告的副标题
    public View adSubTitle;
    // 广告的描述
    public View adBody;
    // 广告的操作按钮
    public View adActionButton;
    // 广告联盟的标志的容器布局
    public ViewGroup adChoiceContainer;


    /**
     * All fields start null. FacebookNativeAd empties and shows a non-null adChoiceContainer to
     * hold its AdChoices view.
     */
    public HSNativeAdViewHolder() {

    }


}
