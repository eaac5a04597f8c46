/*
 * Starts ExampleActivity under Robolectric, then plays the same callback sequence on the listeners
 * the wrapper registered for the tt feed, tt express, ks and gdt ads: show, click, video start,
 * pause and complete. The adx ad gets no played events, so its line shows only what render and the
 * timers produced. After advancing the main looper, it prints one line for each ad.
 */
package com.lannevel.union.sdk.example;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Runs the example under Robolectric: starts ExampleActivity, plays a few SDK events through the
 * stand-ins, runs the timers and the animation, and prints what the caller saw of each ad.
 * mvn -q test -Dtest=ExampleLauncher -DreportUrl=http://localhost:8765/report
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Runs whatever is still queued on the main looper, including the posted showAds, so the
        // fields read below are set.
        ShadowLooper.idleMainLooper();

        // The listener fields used below are set only when the wrapper registers itself on the SDK
        // object. Until then they are null, and these calls would throw a NullPointerException.
        TTDrawFeedAd tt = activity.ttFeedAd;
        View ttView = tt.getAdView();
        tt.interactionListener.onAdShow(tt);
        tt.interactionListener.onAdCreativeClick(ttView, tt);
        tt.videoAdListener.onVideoAdStartPlay(tt);
        tt.videoAdListener.onVideoAdPaused(tt);
        tt.videoAdListener.onVideoAdComplete(tt);

        View expressView = activity.ttExpressAd.getExpressAdView();
        // The 4 matches the interaction type the express ad was built with in showAds.
        activity.ttExpressAd.interactionListener.onAdShow(expressView, 4);
        activity.ttExpressAd.interactionListener.onAdClicked(expressView, 4);
        activity.ttExpressAd.videoAdListener.onVideoAdStartPlay();
        activity.ttExpressAd.videoAdListener.onVideoAdPaused();
        activity.ttExpressAd.videoAdListener.onVideoAdComplete();

        activity.ksAd.interactionListener.onAdShow();
        activity.ksAd.interactionListener.onAdClicked();
        activity.ksAd.interactionListener.onVideoPlayStart();
        activity.ksAd.interactionListener.onVideoPlayPause();
        activity.ksAd.interactionListener.onVideoPlayEnd();

        activity.gdtAd.eventListener.onADExposed();
        activity.gdtAd.eventListener.onADClicked();
        activity.gdtAd.mediaListener.onVideoStart();
        activity.gdtAd.mediaListener.onVideoPause();
        activity.gdtAd.mediaListener.onVideoCompleted();

        // Advances the main looper's clock by 10 seconds, running every task posted with a delay
        // up to then, so delayed work is done before the results are read.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // ads is a LinkedHashMap, so the lines come out in show order: tt-feed, tt-express, ks,
        // gdt, adx.
        for (Map.Entry<UnionDrawVideoAd, HeardEvents> entry : activity.ads.entrySet()) {
            UnionDrawVideoAd ad = entry.getKey();
            System.out.println(ad.getSource() + " id=" + ad.getId() + " title=" + ad.getTitle()
                    + " duration=" + ad.getVideoDuration() + "s view="
                    + ad.getDrawView().getClass().getSimpleName() + " heard="
                    + entry.getValue().heard);
        }
        // the reports go out on the reporter's thread
        Thread.sleep(1000);
    }
}
