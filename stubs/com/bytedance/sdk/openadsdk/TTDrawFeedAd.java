package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the tt ad SDK (an ad service, not rebuilt): a self-rendered draw ad. It holds the
 * data it is given and a plain view for the video, and keeps the listeners it is handed, so a
 * caller can play the SDK's events on them. Click views reach onAdClicked, creative views
 * onAdCreativeClick.
 */
public class TTDrawFeedAd implements TTFeedAd {

    private final View adView;
    private final String title;
    private final String description;
    private final String buttonText;
    private final TTImage icon;
    private final TTImage videoCoverImage;
    /**
     * In seconds.
     */
    private final double videoDuration;
    private final int interactionType;
    public AdInteractionListener interactionListener;
    public VideoAdListener videoAdListener;
    public TTAppDownloadListener downloadListener;

    public TTDrawFeedAd(Context context, String title, String description, String buttonText,
            TTImage icon, TTImage videoCoverImage, double videoDuration, int interactionType) {
        this.adView = new View(context);
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.icon = icon;
        this.videoCoverImage = videoCoverImage;
        this.videoDuration = videoDuration;
        this.interactionType = interactionType;
    }

    public View getAdView() {
        return adView;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public TTImage getIcon() {
        return icon;
    }

    /**
     * Gives a new blank 28×16 bitmap on each call, where the tt SDK gives its ad logo image.
     */
    public Bitmap getAdLogo() {
        return Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
    }

    public TTImage getVideoCoverImage() {
        return videoCoverImage;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    /**
     * Only wires click listeners and ignores the container. Unlike the tt SDK, it never reports
     * onAdShow itself.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
            List<View> creativeViews, AdInteractionListener listener) {
        interactionListener = listener;
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * destroy() and setCanInterruptVideoPlay() do nothing here.
     */
    public void destroy() {
    }
}
