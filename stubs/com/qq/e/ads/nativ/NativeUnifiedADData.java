package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the gdt ad SDK (an ad service, not rebuilt): a native ad. It holds the data it is
 * given; a click on a view bound to it reaches onADClicked. The listeners it is handed are kept,
 * and appStatus and progress set, so a caller can play the SDK's events.
 */
public class NativeUnifiedADData {

    private final String title;
    private final boolean appAd;
    private final int adPatternType;
    public int appStatus;
    public int progress;
    public NativeADEventListener eventListener;
    public NativeADMediaListener mediaListener;

    public NativeUnifiedADData(String title, boolean appAd, int adPatternType) {
        this.title = title;
        this.appAd = appAd;
        this.adPatternType = adPatternType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Only wires clicks, ignoring the container and params. Unlike the gdt SDK, it never reports
     * onADExposed.
     */
    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams params,
            List<View> clickableViews, List<View> creativeViews) {
        List<View> views = new ArrayList<>(clickableViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(v -> eventListener.onADClicked());
        }
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /**
     * Keeps the listener but plays nothing and ignores mediaView and option, so no media events
     * arrive unless a caller fires them.
     */
    public void bindMediaView(ViewGroup mediaView, VideoOption option,
            NativeADMediaListener listener) {
        mediaListener = listener;
    }

    public void resume() {
    }

    public void destroy() {
    }
}
