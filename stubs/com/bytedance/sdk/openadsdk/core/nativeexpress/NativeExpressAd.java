package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Stand-in for the tt ad SDK (an ad service, not rebuilt): the express ad. A draw ad is a
 * {@link Draw}, two classes below this one, whose field {@code a} holds its view. render() reports
 * render success with that view, and a click on it reaches onAdClicked. The listeners it is handed
 * are kept, so a caller can play the SDK's events on them.
 */
public class NativeExpressAd implements TTNativeExpressAd {

    NativeExpressDrawVideoView a;
    private final int interactionType;
    public ExpressAdInteractionListener interactionListener;
    public ExpressVideoAdListener videoAdListener;
    public TTAppDownloadListener downloadListener;

    NativeExpressAd(Context context, int interactionType) {
        this.interactionType = interactionType;
        a = new NativeExpressDrawVideoView(context);
        a.setOnClickListener(v -> interactionListener.onAdClicked(v, interactionType));
    }

    @Override
    public NativeExpressDrawVideoView getExpressAdView() {
        return a;
    }

    @Override
    public int getInteractionType() {
        return interactionType;
    }

    /**
     * Reports success at once, on the calling thread and with the view's current size (0×0 before
     * layout), where the tt SDK first renders its template and reports later.
     */
    @Override
    public void render() {
        interactionListener.onRenderSuccess(a, a.getWidth(), a.getHeight());
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoAdListener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    static class Feed extends NativeExpressAd {
        Feed(Context context, int interactionType) {
            super(context, interactionType);
        }
    }

    public static class Draw extends Feed {
        public Draw(Context context, int interactionType) {
            super(context, interactionType);
        }
    }
}
