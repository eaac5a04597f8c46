package com.kwad.sdk.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.kwad.sdk.R;

/**
 * Stand-in for the ks ad SDK (an ad service, not rebuilt): a draw ad. Its view, inflated once,
 * holds the convert bar and the web card; a click on the convert button reaches onAdClicked. The
 * listener it is handed is kept, so a caller can play the SDK's events on it.
 */
public class KsDrawAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    private final int interactionType;
    private View drawView;
    public AdInteractionListener interactionListener;

    public KsDrawAd(int interactionType) {
        this.interactionType = interactionType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = LayoutInflater.from(context).inflate(R.layout.ksad_draw_video, null);
            drawView.findViewById(R.id.ksad_ad_normal_convert_btn)
                    .setOnClickListener(v -> interactionListener.onAdClicked());
        }
        return drawView;
    }

    /**
     * Only stores the listener. Unlike the ks SDK, this stub never calls onAdShow or the video
     * callbacks itself.
     */
    public void setAdInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }
}
