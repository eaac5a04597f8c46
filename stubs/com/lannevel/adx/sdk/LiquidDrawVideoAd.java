package com.lannevel.adx.sdk;

import android.view.View;

/**
 * Stand-in for the adx ad SDK (the maker's ad service, not served; not rebuilt): a draw video ad
 * with a plain view made with AdTool's context. render() reports render success with that view;
 * startVideo() marks it playing. The listener it is handed is kept, so a caller can play the
 * SDK's events on it.
 */
public class LiquidDrawVideoAd {

    public interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    private final String id;
    private final String title;
    /**
     * In seconds.
     */
    private final double duration;
    private View view;
    public InteractionListener interactionListener;
    public boolean playing;

    public LiquidDrawVideoAd(String id, String title, double duration) {
        this.id = id;
        this.title = title;
        this.duration = duration;
        this.view = new View(AdTool.getAdTool().getContext());
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDuration() {
        return duration;
    }

    public View getView() {
        return view;
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    public void render() {
        interactionListener.onRenderSuccess(view, view.getWidth(), view.getHeight());
    }

    public void startVideo() {
        playing = true;
    }

    public void destroy() {
        playing = false;
        view = null;
    }
}
