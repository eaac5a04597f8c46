package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the tt ad SDK (an ad service, not rebuilt): a native ad and its click listener.
 */
public interface TTNativeAd {

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
