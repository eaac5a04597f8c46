/*
 * Implements all three UnionDrawVideoAd listener interfaces in one object. One instance can then
 * be passed to setInteractionListener, setVideoListener and setCustomItemClickListener and keep a
 * single ordered record. Each callback is reduced to a short string and appended by hear():
 * numeric arguments are kept, while view and size arguments are dropped. For example,
 * onVideoError(3, 7) becomes "videoError 3 7" and onProgressUpdate(500, 15000) becomes "progress
 * 500/15000".
 */
package com.lannevel.union.sdk.example;

import android.util.Log;
import android.view.View;

import com.lannevel.union.sdk.UnionDrawVideoAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The caller's listeners: logs and keeps, in order, each callback it hears.
 */
public class HeardEvents implements UnionDrawVideoAd.InteractionListener,
        UnionDrawVideoAd.VideoListener, UnionDrawVideoAd.CustomItemClickListener {

    public final List<String> heard = new ArrayList<>();
    /**
     * Holds the view from the latest onRenderSuccess. It is null until one arrives, and
     * onRenderFail leaves it unchanged.
     */
    public View renderedView;

    /**
     * Logs under the tag HeardEvents and then appends, so heard keeps the callbacks in the order
     * they arrived.
     */
    private void hear(String event) {
        Log.d("HeardEvents", event);
        heard.add(event);
    }

    @Override
    public void onAdShow(View view, int type) {
        hear("show");
    }

    @Override
    public void onAdClick(View view, int type) {
        hear("click");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        hear("renderFail " + code);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        renderedView = view;
        hear("renderSuccess");
    }

    @Override
    public void onVideoLoad() {
        hear("videoLoad");
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        hear("videoError " + errorCode + " " + extraCode);
    }

    @Override
    public void onVideoAdStartPlay() {
        hear("videoStart");
    }

    @Override
    public void onVideoAdPaused() {
        hear("videoPaused");
    }

    @Override
    public void onVideoAdContinuePlay() {
        hear("videoContinue");
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
        hear("progress " + current + "/" + duration);
    }

    @Override
    public void onVideoAdComplete() {
        hear("videoComplete");
    }

    @Override
    public void onDownload() {
        hear("download");
    }

    @Override
    public void onCancel() {
        hear("cancel");
    }

    @Override
    public void onTitleClick(int adPatternType) {
        hear("titleClick " + adPatternType);
    }
}
