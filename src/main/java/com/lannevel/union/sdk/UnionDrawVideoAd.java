/*
 * Common face of one draw video ad, whichever source loaded it; getSource returns tt, ks, gdt or
 * adx. The caller takes the view, sets the three listeners, then calls render; release or destroy
 * end it. getVideoDuration reports seconds.
 */
package com.lannevel.union.sdk;

import android.view.View;

/**
 * Draw视频流广告，统一头条、快手、广点通和adx的广告
 */
public interface UnionDrawVideoAd {

    void destroy();

    View getDrawView();

    String getId();

    String getSource();

    String getTitle();

    /**
     * In seconds.
     */
    double getVideoDuration();

    void release();

    void render();

    void resume();

    void setCustomItemClickListener(CustomItemClickListener listener);

    /**
     * In the tested implementation only the first listener set is kept, and a later one hears
     * nothing.
     */
    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClick(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface VideoListener {
        void onVideoLoad();

        /**
         * Both tested sources pass the same number twice, for example 403 and 403.
         */
        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    /**
     * The download confirmation's buttons and the title click of the wrapped views.
     */
    interface CustomItemClickListener {
        void onDownload();

        void onCancel();

        void onTitleClick(int adPatternType);
    }
}
