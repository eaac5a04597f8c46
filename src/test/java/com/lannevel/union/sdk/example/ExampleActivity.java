/*
 * Builds one draw video ad for each source (tt self-rendered, tt express, ks, gdt and adx). It
 * wraps each in UnionDrawVideoAdImpl with a DrawAdData made by data() and passes each to show().
 * Ads are built only in showAds, which onCreate posts to the main looper after starting
 * AdUnionTool and setting an empty LinearLayout as the content view. The render-success callback
 * is what puts an ad's view into that layout.
 */
package com.lannevel.union.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.d.DrawAdData;
import com.lannevel.union.sdk.d.UnionDrawVideoAdImpl;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host app's part: starts the library, wraps one stand-in ad of each source, listens, adds
 * each ad's view to its layout once it renders, and calls render().
 */
public class ExampleActivity extends Activity {

    /** Each wrapped ad with what its listeners heard. */
    public final Map<UnionDrawVideoAd, HeardEvents> ads = new LinkedHashMap<>();
    /**
     * These are public so a test can reach each SDK object and fire the listeners the wrapper
     * registered on it. They stay null until showAds has run.
     */
    public TTDrawFeedAd ttFeedAd;
    public NativeExpressAd ttExpressAd;
    public KsDrawAd ksAd;
    public NativeUnifiedADData gdtAd;
    public LiquidDrawVideoAd adxAd;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the reportUrl system property, which the -DreportUrl of the test run supplies, and
        // falls back to a localhost default when it is absent.
        AdUnionTool.init(this, System.getProperty("reportUrl", "http://localhost:8765/report"));
        layout = new LinearLayout(this);
        setContentView(layout);
        // The ks ad draws into the resumed activity: show the ads once the launch has resumed it.
        new Handler(Looper.getMainLooper()).post(this::showAds);
    }

    private void showAds() {
        // No video cover image is given (null). Going by TTDrawFeedAd's field note, 15 is the
        // duration in seconds, and 4 is passed as the interaction type.
        ttFeedAd = new TTDrawFeedAd(this, "Spring Sale", "Shoes at half price", "查看详情",
                new TTImage("http://localhost:1/icon.png"), null, 15, 4);
        show(new UnionDrawVideoAdImpl(ttFeedAd, data("tt-feed", "Spring Sale")));
        ttExpressAd = new NativeExpressAd.Draw(this, 4);
        show(new UnionDrawVideoAdImpl(ttExpressAd, data("tt-express", "Puzzle Game"), 1));
        // KsDrawAd takes no context, so its view is inflated later with whatever context
        // getDrawView is handed.
        ksAd = new KsDrawAd(1);
        show(new UnionDrawVideoAdImpl(ksAd, data("ks", "Photo Editor"), 1));
        gdtAd = new NativeUnifiedADData("City Guide", true, 2);
        show(new UnionDrawVideoAdImpl(gdtAd, data("gdt", "City Guide"), 1));
        adxAd = new LiquidDrawVideoAd("adx-1", "Coffee Club", 12);
        show(new UnionDrawVideoAdImpl(adxAd, data("adx", "Coffee Club")));
    }

    /**
     * For source "ks" and title "Photo Editor" this gives DrawAdData("unit-ks", "ks-1", "Photo
     * Editor", "Photo Editor App", "com.example.ks", 15000). Every ad gets the same 15000.
     */
    private static DrawAdData data(String source, String title) {
        return new DrawAdData("unit-" + source, source + "-1", title, title + " App",
                "com.example." + source, 15000);
    }

    /**
     * The listeners are set before render() because a render may report back before it returns;
     * the express and adx render() shown call their listener directly. The map entry goes in
     * first, so the ad is listed even if it never renders.
     */
    private void show(final UnionDrawVideoAd ad) {
        HeardEvents heard = new HeardEvents() {
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                super.onRenderSuccess(view, width, height);
                // Adds the wrapper's draw view, not the callback's view, which super has already
                // stored in renderedView. Views therefore appear in the order the ads finish
                // rendering.
                layout.addView(ad.getDrawView());
            }
        };
        ads.put(ad, heard);
        ad.setVideoListener(heard);
        ad.setCustomItemClickListener(heard);
        ad.setInteractionListener(heard);
        ad.render();
    }
}
