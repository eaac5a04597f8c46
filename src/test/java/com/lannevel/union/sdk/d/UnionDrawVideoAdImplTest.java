/*
 * Drives UnionDrawVideoAdImpl over each source's ad under Robolectric and checks three outputs:
 * the events HeardEvents records, the views and texts of the wrapper's layout, and the report
 * queries a local ReportServer receives. The fake SDK ads expose their listeners, so each test
 * fires SDK callbacks by hand and moves time with ShadowLooper to drive countdowns and animations.
 * Reports arrive asynchronously, so they are polled with a timeout.
 */
package com.lannevel.union.sdk.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.report.ReportServer;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.example.HeardEvents;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnionDrawVideoAdImplTest {

    /**
     * Each entry is the query of one received report, for example
     * event=click&unitId=unit1&adId=ad1&value=.
     */
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private final HeardEvents heard = new HeardEvents();
    /**
     * 15000 ms makes the wrappers count down from 15 seconds.
     */
    private final DrawAdData data = new DrawAdData("unit1", "ad1", "Title", "App",
            "com.example.app", 15000);
    private HttpServer server;
    private Application app;
    private ActivityController<Activity> controller;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and the report address is built from the port
        // actually bound.
        server = ReportServer.start(0, reports::add);
        app = RuntimeEnvironment.getApplication();
        AdUnionTool.init(app, "http://localhost:" + server.getAddress().getPort() + "/report");
        // setup() runs create, start and resume, so the tracker already holds this activity.
        controller = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls in the given order. The reporter's single worker sends in call order, and a 5 s
     * timeout yields null, which fails the comparison.
     */
    private void assertReports(String... expected) throws InterruptedException {
        for (String report : expected) {
            assertEquals(report, reports.poll(5, TimeUnit.SECONDS));
        }
    }

    /**
     * Sets the same recorder as all three listeners, so video, click and interaction events show
     * up in order in one list.
     */
    private UnionDrawVideoAdImpl listen(UnionDrawVideoAdImpl wrapper) {
        wrapper.setVideoListener(heard);
        wrapper.setCustomItemClickListener(heard);
        wrapper.setInteractionListener(heard);
        return wrapper;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Pressing confirm dismisses the latest dialog and calls the wrapper's onDownload.
     */
    private static void clickDialogDownload() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_download_sure).performClick();
    }

    @Test
    public void initKeepsTheContextAndTracksTheResumedActivity() {
        assertSame(app, AdUnionTool.getAdTool().getContext());
        assertSame(app, AdTool.getAdTool().getContext());
        assertSame(controller.get(), UnionActivityUtils.getInstance().getCurrentActivity());
        // Destroying the tracked activity must clear it.
        controller.pause().stop().destroy();
        assertNull(UnionActivityUtils.getInstance().getCurrentActivity());
    }

    @Test
    public void ttFeedAdBuildsItsViewAndForwardsClicksVideoAndDownload() throws Exception {
        TTDrawFeedAd ad = new TTDrawFeedAd(app, "Title", "Desc",
                app.getString(R.string.view_detail), null, null, 15.5, 4);
        View view = listen(new UnionDrawVideoAdImpl(ad, data)).getDrawView();
        assertSame(view, heard.renderedView);
        assertEquals("查看详情 >", text(view, R.id.btn_video_ad_action));
        // The description is shown with " ad" appended.
        assertEquals("Desc ad", text(view, R.id.tv_desc));
        assertEquals(15500, ((ProgressBar) view.findViewById(R.id.pb_ad)).getMax());

        view.findViewById(R.id.btn_video_ad_action).performClick();
        ad.videoAdListener.onVideoAdStartPlay(ad);
        ad.videoAdListener.onVideoAdPaused(ad);
        assertEquals(Arrays.asList("renderSuccess", "click", "videoStart", "videoPaused"),
                heard.heard);
        // The click is reported right away; the play_duration report that follows carries a
        // varying time, so only its prefix is checked.
        assertReports("event=click&unitId=unit1&adId=ad1&value=");
        assertTrue(reports.poll(5, TimeUnit.SECONDS).startsWith("event=play_duration&"));

        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "com.example.app.apk");
        // The APK must exist before the finish callback, or install starts nothing.
        assertTrue(apk.createNewFile());
        ad.downloadListener.onDownloadFinished(100, "a.apk", "App");
        // A repeated finish is ignored: there is one report, one installer start, and no further
        // report within 500 ms.
        ad.downloadListener.onDownloadFinished(100, "a.apk", "App");
        assertReports("event=download_finish&unitId=unit1&adId=ad1&value=");
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(reports.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void ttFeedRenderRunsTheDetailAnimation() {
        TTDrawFeedAd ad = new TTDrawFeedAd(app, "Title", "Desc", "Go", null, null, 15, 3);
        UnionDrawVideoAdImpl wrapper = listen(new UnionDrawVideoAdImpl(ad, data));
        View button = wrapper.getDrawView().findViewById(R.id.btn_video_ad_action);
        View card = wrapper.getDrawView().findViewById(R.id.rl_ad_detail_card);
        // render hides the action button and the detail card before animating them in.
        wrapper.render();
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.GONE, card.getVisibility());
        // The animation's frames carry the main looper's clock to its end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.isSelected());
        // The detail block ends 1000 px to the left, while the card ends in place at 0.
        assertEquals(-1000, wrapper.getDrawView().findViewById(R.id.ll_ad_detail).getTranslationX(),
                0);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(0, card.getTranslationX(), 0);
    }

    @Test
    public void ttExpressAdGivesTheSdkViewOrItsWrapperWithACountdown() throws Exception {
        NativeExpressAd plain = new NativeExpressAd.Draw(app, 3);
        // With 0 as the third argument, the draw view is the SDK's own view.
        UnionDrawVideoAdImpl plainWrapper = listen(new UnionDrawVideoAdImpl(plain, data, 0));
        assertSame(plain.getExpressAdView(), plainWrapper.getDrawView());
        assertSame(plain.getExpressAdView(), heard.renderedView);

        NativeExpressAd ad = new NativeExpressAd.Draw(app, 4);
        UnionDrawVideoAdImpl wrapper = new UnionDrawVideoAdImpl(ad, data, 1);
        wrapper.setInteractionListener(heard);
        View view = wrapper.getDrawView();
        // With 1, the SDK view sits inside video_layout and its web view is made transparent.
        assertSame(ad.getExpressAdView().getParent(), view.findViewById(R.id.video_layout));
        assertEquals(0, ad.getExpressAdView().getWebView().getAlpha(), 0);
        wrapper.render();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two seconds into 15 s, so 15 − 2 = 13s.
        assertEquals("13s", text(view, R.id.ad_video_time));

        view.findViewById(R.id.layout_title).performClick();
        clickDialogDownload();
        // The first renderSuccess comes from the plain wrapper, which shares the recorder; here
        // the download confirmation yields a click.
        assertEquals(Arrays.asList("renderSuccess", "renderSuccess", "click"), heard.heard);
        assertReports("event=click&unitId=unit1&adId=ad1&value=");
    }

    @Test
    public void ksAdConfirmsTheDownloadAndReportsPlayErrors() throws Exception {
        KsDrawAd ad = new KsDrawAd(1);
        View view = listen(new UnionDrawVideoAdImpl(ad, data, 1)).getDrawView();
        View sdkView = ad.getDrawView(controller.get());
        // The SDK's own info container is made transparent, and the title row shows the app name,
        // not the ad title.
        assertEquals(0, sdkView.findViewById(R.id.ksad_ad_normal_container).getAlpha(), 0);
        assertEquals("App", text(view, R.id.ad_title));

        view.findViewById(R.id.layout_title).performClick();
        clickDialogDownload();
        // Confirming starts the download with a toast and reports the click.
        assertEquals("正在下载中，请稍后....", ShadowToast.getTextOfLatestToast());
        // A play error reaches the listener with code 403 twice and is reported as an error with
        // no ad id.
        ad.interactionListener.onVideoPlayError();
        assertEquals(Arrays.asList("renderSuccess", "click", "download", "videoError 403 403"),
                heard.heard);
        assertReports("event=click&unitId=unit1&adId=ad1&value=",
                "event=error&unitId=unit1&adId=&value=ks,60009,403:403");
    }

    @Test
    public void gdtAppAdConfirmsOnTitleClickAndRelabelsOnStatusChange() {
        // With true as the second argument, a title click opens the confirmation dialog instead of
        // clicking through.
        NativeUnifiedADData ad = new NativeUnifiedADData("Title", true, 2);
        View view = listen(new UnionDrawVideoAdImpl(ad, data, 1)).getDrawView();
        view.findViewById(R.id.layout_title).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The title tap itself produces no click event.
        assertEquals(Arrays.asList("renderSuccess", "titleClick 2"), heard.heard);

        ad.appStatus = 4;
        ad.progress = 30;
        ad.eventListener.onADStatusChanged();
        // Status 4 with progress 30 relabels the action as 下载30%.
        assertEquals("下载30%", text(view, R.id.ad_action));
    }

    @Test
    public void gdtCountdownHoldsOnPauseAndShowsZeroOnCompletion() throws Exception {
        NativeUnifiedADData ad = new NativeUnifiedADData("Title", false, 2);
        View view = listen(new UnionDrawVideoAdImpl(ad, data, 1)).getDrawView();
        // The info block stays invisible until the video starts.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.ad_info_container).getVisibility());
        ad.mediaListener.onVideoStart();
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_info_container).getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ad.mediaListener.onVideoPause();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Two seconds of play give 13s, and the five paused seconds leave it there.
        assertEquals("13s", text(view, R.id.ad_video_time));
        ad.mediaListener.onVideoResume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("11s", text(view, R.id.ad_video_time));
        ad.mediaListener.onVideoCompleted();
        // Completion sets the countdown to 0s at once.
        assertEquals("0s", text(view, R.id.ad_video_time));
        // An error after completion is still forwarded, with 5 as both codes.
        ad.mediaListener.onVideoError(new AdError(5, "bad"));
        assertEquals(Arrays.asList("renderSuccess", "videoStart", "videoPaused", "videoContinue",
                "videoComplete", "videoError 5 5"), heard.heard);
        // Three reports follow in order: play_duration, play_complete and the gdt error.
        assertTrue(reports.poll(5, TimeUnit.SECONDS).startsWith("event=play_duration&"));
        assertReports("event=play_complete&unitId=unit1&adId=ad1&value=",
                "event=error&unitId=unit1&adId=&value=gdt,60009,5:bad");
    }

    @Test
    public void adxAdForwardsRenderSuccessAndStartsOnTheMainLooper() {
        LiquidDrawVideoAd ad = new LiquidDrawVideoAd("adx1", "Adx", 12);
        UnionDrawVideoAdImpl wrapper = listen(new UnionDrawVideoAdImpl(ad, data));
        assertSame(ad.getView(), heard.renderedView);
        assertSame(ad.getView(), wrapper.getDrawView());
        wrapper.render();
        // render does not start the ad directly; the start is posted and runs only when the main
        // looper idles.
        assertFalse(ad.playing);
        ShadowLooper.idleMainLooper();
        assertTrue(ad.playing);
    }

    @Test
    public void adInfoComesFromTheDataOrTheAdxAd() {
        UnionDrawVideoAdImpl[] wrappers = {
                new UnionDrawVideoAdImpl(new TTDrawFeedAd(app, "T", "D", "Go", null, null, 9, 3),
                        data),
                new UnionDrawVideoAdImpl(new NativeExpressAd.Draw(app, 3), data, 1),
                new UnionDrawVideoAdImpl(new KsDrawAd(1), data, 1),
                new UnionDrawVideoAdImpl(new NativeUnifiedADData("G", true, 2), data, 1),
                new UnionDrawVideoAdImpl(new LiquidDrawVideoAd("adx1", "Adx", 12), data)};
        // There are two tt wrappers, because the feed ad and the express ad share one source name.
        String[] sources = {"tt", "tt", "ks", "gdt", "adx"};
        for (int i = 0; i < wrappers.length; i++) {
            boolean adx = i == 4;
            assertEquals(sources[i], wrappers[i].getSource());
            assertEquals(adx ? "adx1" : "ad1", wrappers[i].getId());
            assertEquals(adx ? "Adx" : "Title", wrappers[i].getTitle());
            // All but adx take id, title and duration from the data, with 15000 ms giving 15 s,
            // even the tt ad built with 9; adx uses the ad's own values.
            assertEquals(adx ? 12 : 15, wrappers[i].getVideoDuration(), 0);
        }
    }

    @Test
    public void releaseStopsOnlyItsOwnCountdownAndSilencesCallbacks() {
        KsDrawAd ad = new KsDrawAd(1);
        UnionDrawVideoAdImpl wrapper = listen(new UnionDrawVideoAdImpl(ad, data, 1));
        View view = wrapper.getDrawView();
        ad.interactionListener.onVideoPlayStart();
        // One second of play on the first wrapper, so it shows 14s.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        KsDrawAd shown = new KsDrawAd(1);
        UnionDrawVideoAdImpl shownWrapper = new UnionDrawVideoAdImpl(shown, data, 1);
        shownWrapper.setInteractionListener(new HeardEvents());
        shown.interactionListener.onVideoPlayStart();
        // Releasing the first wrapper while the second plays must leave the second's countdown
        // running.
        wrapper.release();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("14s", text(view, R.id.ad_video_time));
        // After three more seconds, the released wrapper stays at 14s and the other reaches 15 − 3
        // = 12s.
        assertEquals("12s", text(shownWrapper.getDrawView(), R.id.ad_video_time));
        ad.interactionListener.onAdShow();
        ad.interactionListener.onVideoPlayEnd();
        // Callbacks after release reach no listener, so only the two earlier events are heard.
        assertEquals(Arrays.asList("renderSuccess", "videoStart"), heard.heard);
    }

    @Test
    public void onlyTheFirstInteractionListenerIsKept() {
        NativeUnifiedADData ad = new NativeUnifiedADData("Title", false, 2);
        UnionDrawVideoAdImpl wrapper = listen(new UnionDrawVideoAdImpl(ad, data, 1));
        View view = wrapper.getDrawView();
        HeardEvents second = new HeardEvents();
        // Replacing the listener has no effect: the click goes to the first recorder only.
        wrapper.setInteractionListener(second);
        ad.eventListener.onADClicked();
        // The draw view is built once, and asking again returns the same view.
        assertSame(view, wrapper.getDrawView());
        assertEquals(Arrays.asList("renderSuccess", "click"), heard.heard);
        assertTrue(second.heard.isEmpty());
    }
}
