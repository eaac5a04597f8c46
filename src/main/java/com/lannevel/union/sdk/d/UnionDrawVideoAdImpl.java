/*
 * Wraps one draw-style video ad behind the UnionDrawVideoAd interface. The ad comes from one of
 * four sources: a TT feed or express ad, a KS draw ad, a GDT unified ad or an adx
 * LiquidDrawVideoAd, picked by the constructor and recorded in source. setInteractionListener does
 * the real setup: it builds the custom layout for the source or starts the SDK's own rendering,
 * keeps the layout in drawView, binds SDK callbacks and reports render success. Those callbacks
 * turn each SDK's click, show, play, pause, resume, completion and download events into calls on
 * the shared InteractionListener, VideoListener and AdEventReporter, and drive a countdown label
 * through countDownTimer and remainingTime. setInteractionListener must run before getDrawView and
 * render, since both rely on what it builds.
 */
package com.lannevel.union.sdk.d;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressDrawVideoView;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.core.page.widget.webview.KSApiWebView;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.b.ApkInstaller;
import com.lannevel.union.sdk.e.AdEventReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Draw视频流广告的包装类，统一封装头条、快手、广点通和adx的广告及其回调
 */

public class UnionDrawVideoAdImpl implements UnionDrawVideoAd {

    /**
     * Wall-clock milliseconds at the latest play start; each pause callback reports now minus this
     * value as watch time and then sets it back to 0.
     */
    private long playStartTime = 0;
    /**
     * Each constructor sets only one of adxAd, ttFeedAd, ttExpressAd, ksAd and gdtAd, and the
     * others stay null; every public method branches on source plus which of them is non-null.
     */
    private LiquidDrawVideoAd adxAd;
    /**
     * Receives render, show, click and render-failure events; it is set once by
     * setInteractionListener and every callback null-checks it before use.
     */
    private UnionDrawVideoAd.InteractionListener interactionListener;
    /**
     * Receives play-state events; callbacks read this field when they fire, so it can be set or
     * replaced before or after setInteractionListener.
     */
    private UnionDrawVideoAd.VideoListener videoListener;
    private TTDrawFeedAd ttFeedAd;
    private KsDrawAd ksAd;
    private NativeUnifiedADData gdtAd;
    /**
     * Holders for the custom layouts; only the one matching the source is filled, by the matching
     * create method, and the countdown and click code reach their views through it.
     */
    private DrawVideoAdViewHolder viewHolder;
    private TTDrawVideoAdViewHolder ttViewHolder;
    private KSDrawVideoAdViewHolder ksViewHolder;
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    /**
     * Root of the custom layout built in setInteractionListener; getDrawView returns it for the
     * feed, GDT and renderType 1 or 2 paths, so it is null until that call has run.
     */
    private View drawView;

    /**
     * Per-ad metadata used for labels, the countdown length in milliseconds, the download package
     * name and every AdEventReporter call.
     */
    private DrawAdData adInfo;
    /**
     * The default "tt" covers both TT constructors, which do not assign it; every branch compares
     * it case-insensitively.
     */
    private String source = "tt";
    /**
     * Detail animator from startDetailAnimation, kept so a later render or release() can cancel
     * it.
     */
    private Animator detailAnimator;
    private CustomItemClickListener customItemClickListener;
    /**
     * Layout mode passed by the express, KS and GDT constructors; the feed and adx constructors
     * leave it 0. Mode 1 shows the countdown and the reward text; for TT express and KS, mode 0
     * makes getDrawView return the SDK's own view, while modes 1 and 2 build the custom layout.
     */
    private int renderType;
    private TTNativeExpressAd ttExpressAd;

    /**
     * Self-rendered TT feed ad; renderType stays 0 and source keeps "tt", so
     * setInteractionListener and render take the ttFeedAd branches.
     */
    public UnionDrawVideoAdImpl(TTDrawFeedAd ttFeedAd, DrawAdData ad) {
        this.ttFeedAd = ttFeedAd;
        this.adInfo = ad;
    }

    /**
     * TT express ad; source keeps its "tt" default and ttFeedAd stays null, so the express
     * branches of each method apply.
     */
    public UnionDrawVideoAdImpl(TTNativeExpressAd ttExpressAd, DrawAdData ad,
            int renderType) {
        this.ttExpressAd = ttExpressAd;
        this.adInfo = ad;
        this.renderType = renderType;
    }

    public UnionDrawVideoAdImpl(KsDrawAd ksAd, DrawAdData ad, int renderType) {
        source = "ks";
        this.ksAd = ksAd;
        this.adInfo = ad;
        this.renderType = renderType;
    }

    /**
     * The adx ad renders itself; renderType stays 0 and no custom layout is ever built for it.
     */
    public UnionDrawVideoAdImpl(LiquidDrawVideoAd adxAd, DrawAdData ad) {
        source = "adx";
        this.adxAd = adxAd;
        this.adInfo = ad;
    }

    public UnionDrawVideoAdImpl(NativeUnifiedADData gdtNativeUnifiedADData, DrawAdData ad,
            int renderType) {
        source = "gdt";
        this.gdtAd = gdtNativeUnifiedADData;
        this.adInfo = ad;
        this.renderType = renderType;
    }

    /**
     * Builds the custom KS layout around the SDK's draw view. Labels come from adInfo, the SDK's
     * convert button, normal container and web card are looked up by ID, and the holder's title
     * and action rows are wired to trigger that convert button. Returns null for a null ad;
     * otherwise it returns the inflated root, even when the click wiring throws.
     */
    private View createKsView(KsDrawAd ad) {
        if (ad == null) {
            return null;
        }
        /**
         * 构造该广告的视图
         */
        Context activity = AdUnionTool.getAdTool().getContext();
        // Inflated with no parent, so the caller attaches the returned root wherever it shows the
        // ad.
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.listitem_ks_ad_draw_video, null);
        ksViewHolder = new KSDrawVideoAdViewHolder(
                contentView);
        // The app name wins when present; a null or empty name falls back to the ad title.
        ksViewHolder.ad_title.setText(
                TextUtils.isEmpty(adInfo.getAppName()) ? adInfo.getTitle() : adInfo.getAppName());
        // Interaction type 1 gets the download label and every other type the landing label,
        // matching the confirm-dialog branch below.
        ksViewHolder.ad_action.setText(ad.getInteractionType() == 1
                ? R.string.feed_ad_action_download
                : R.string.feed_ad_action_landing);

        // Only renderType 1 shows the countdown label, and only when there is a positive duration
        // to count; other modes hide it and show the title in place of the reward text.
        if (renderType == 1) {
            if (adInfo != null && adInfo.getVideoDuration() > 0) {
                ksViewHolder.ad_video_time.setVisibility(View.VISIBLE);
            } else {
                ksViewHolder.ad_video_time.setVisibility(View.GONE);
            }

            ksViewHolder.tv_ad_desc.setText(
                    activity.getResources().getString(R.string.ad_draw_reward_desc));
        } else {
            ksViewHolder.ad_video_time.setVisibility(View.GONE);

            ksViewHolder.tv_ad_desc.setText(
                    adInfo.getTitle());
        }

        //广告区
        final View adDisplayView = ad.getDrawView(UnionActivityUtils.getInstance()
                .getCurrentActivity());
        final TextView convertButton = adDisplayView.findViewById(
                R.id.ksad_ad_normal_convert_btn);
        final LinearLayout adContainer = adDisplayView
                .findViewById(R.id.ksad_ad_normal_container);
        // Alpha 0 hides the SDK's convert container and web card without removing them, so they
        // keep their place in the SDK view and convertButton can still be clicked from code.
        adContainer.setAlpha(0);

        final KSApiWebView webView = adDisplayView.findViewById(R.id.ksad_play_web_card_webView);
        webView.setAlpha(0);

        // Anything the layout file placed in video_layout is dropped, so the SDK view is its only
        // child.
        ksViewHolder.video_layout.removeAllViews();
        ksViewHolder.video_layout.addView(adDisplayView);

        try {
            // Download ads ask for confirmation first; confirming replays the action row's click
            // and then tells customItemClickListener, while cancelling does nothing on this path.
            if (ad.getInteractionType() == 1) {
                ksViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UnionSDKDialog.showDownloadSureDialog(activity,
                                new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onDownload() {
                                        ksViewHolder.layoutAction.performClick();

                                        if (customItemClickListener != null) {
                                            customItemClickListener.onDownload();
                                        }
                                    }
                                }, adInfo).show();
                    }
                });
            } else {
                ksViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ksViewHolder.layoutAction.performClick();
                    }
                });
            }

            // The action row is the single route into the SDK: it clicks the SDK's convert button
            // when one was found, then shows the toast whether or not a button existed.
            ksViewHolder.layoutAction
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != convertButton) {
                                convertButton.performClick();
                            }
                            Toast.makeText(activity, "正在下载中，请稍后....", Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
        } catch (Exception e) {
            // A failure here leaves the labels set but some click wiring missing; the view is
            // still returned.
            BLogger.d("UAD_LOG", "获取ks draw子view失败:" + e.getMessage());
        }

        return contentView;
    }

    /**
     * Builds the custom GDT layout. It sets labels, registers the action row, and for non-app ads
     * the title row, with bindAdToView so the SDK handles their clicks. It then binds the event
     * listener and the media view, and returns the inflated root, or null for a null ad.
     */
    private View createGdtView(NativeUnifiedADData ad) {
        if (ad == null) {
            return null;
        }

        Context activity = AdUnionTool.getAdTool().getContext();
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(
                contentView);
        List<View> clickableViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        gdtViewHolder.ad_title.setText(ad.getTitle());
        // isAppAd picks the first label; onADStatusChanged later rewrites it as the app status
        // changes.
        gdtViewHolder.ad_action.setText(ad.isAppAd() ? R.string.feed_ad_action_download
                : R.string.feed_ad_action_landing);

        if (renderType == 1) {
            if (adInfo != null && adInfo.getVideoDuration() > 0) {
                gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
            }

            gdtViewHolder.tv_ad_desc.setText(
                    activity.getResources().getString(R.string.ad_draw_reward_desc));
        } else {
            gdtViewHolder.ad_video_time.setVisibility(View.GONE);

            gdtViewHolder.tv_ad_desc.setText(ad.getTitle());
        }

        // For non-app ads the title row is a creative view whose clicks go straight to the SDK.
        // For app ads it opens a confirm dialog, and the dialog's download button replays a click
        // on the action row registered below.
        if (!ad.isAppAd()) {
            creativeViews.add(gdtViewHolder.layoutTitle);
        } else {
            gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                    Dialog downloadSureDialog = UnionSDKDialog.showDownloadSureDialog(activity,
                            new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    gdtViewHolder.layoutAction.performClick();

                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);

                    // customItemClickListener hears of the title click with the ad's pattern type
                    // even when the activity check below keeps the dialog from showing.
                    if (customItemClickListener != null) {
                        customItemClickListener.onTitleClick(ad.getAdPatternType());
                    }
                    // A dialog needs a live window, so it shows only when the current activity
                    // exists and is neither destroyed nor finishing.
                    if (UnionActivityUtils.getInstance().getCurrentActivity() != null
                            && !UnionActivityUtils.getInstance().getCurrentActivity()
                            .isDestroyed() && !UnionActivityUtils.getInstance()
                            .getCurrentActivity().isFinishing()) {
                        downloadSureDialog.show();
                    }
                }
            });
        }
        clickableViews.add(gdtViewHolder.layoutAction);
        ad.bindAdToView(activity, gdtViewHolder.layout_container_ad, null, clickableViews,
                creativeViews);
        // Exposure and click reach interactionListener with a null view and type 0 and are then
        // reported; an ad error is passed on as a render failure with the SDK's message and code.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }


                //上报展示
                AdEventReporter.reportShow(adInfo);
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }

                //上报点击
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError adError) {
                if (interactionListener != null) {
                    interactionListener
                            .onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                // Non-app ads always show the landing label. App ads map the status code to a
                // label: for example status 4 with progress 37 shows "下载37%". Unlisted codes fall
                // back to the landing label, and any exception leaves the current label as it was.
                try {
                    if (!ad.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    switch (ad.getAppStatus()) {
                        case 0:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 1:
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 4:
                            gdtViewHolder.ad_action.setText("下载" + ad.getProgress() + "%");
                            break;
                        case 8:
                            gdtViewHolder.ad_action.setText("安装");
                            break;
                        case 16:
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            break;
                        case 32:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        default:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                    }
                } catch (Exception e) {

                }
            }
        });

        // Playback options for bindMediaView: autoplay policy 1, sound on in the feed, muted on
        // the detail page, and no progress bar.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(false);
        builder.setDetailPageMuted(true);
        builder.setNeedProgressBar(false);
        ad.bindMediaView(gdtViewHolder.video_layout, builder.build(),
                new NativeADMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady() {

                    }

                    @Override
                    public void onVideoLoaded(int videoDuration) {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }

                    @Override
                    public void onVideoStart() {
                        // The info container becomes visible only once playback starts.
                        gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);

                        playStartTime = System.currentTimeMillis();

                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                        // The countdown runs only in renderType 1 with a positive duration. Any
                        // earlier timer is cancelled first so that two timers never write the
                        // label, and remainingTime starts again from the full duration in
                        // milliseconds.
                        if (renderType == 1 && adInfo != null && adInfo.getVideoDuration() > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            remainingTime = (long) adInfo.getVideoDuration();
                            BLogger.d("UAD_LOG", "onVideoStart");
                            // Ticks once a second and shows whole seconds left by integer
                            // division: 15000 ms left reads 15s, and 14500 reads 14s.
                            // remainingTime drops by 1000 per tick, so three ticks into a 15000 ms
                            // video it holds 12000, the length a resume restarts from.
                            countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingTime = remainingTime - 1000;
                                        if (millisUntilFinished < 0) {
                                            gdtViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            gdtViewHolder.ad_video_time
                                                    .setText(millisUntilFinished / 1000 + "s");
                                        }
                                    } catch (Exception e) {

                                    }
                                    BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            countDownTimer.start();
                        }
                    }

                    // Reports watch time as now minus playStartTime: a start stamp of 1000 and a
                    // pause at 9000 report 8000 ms. The stamp is then set to 0. The timer is
                    // cancelled but kept, and onVideoResume cancels it again before starting a
                    // fresh one.
                    @Override
                    public void onVideoPause() {
                        //上报停留
                        AdEventReporter
                                .reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                        playStartTime = 0;

                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }

                        BLogger.d("UAD_LOG", "onVideoPause");

                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }

                    // Resume builds a new timer from remainingTime, because start() on a
                    // CountDownTimer always counts its full original length. Nothing starts while
                    // remainingTime is 0, which holds until onVideoStart has set it.
                    @Override
                    public void onVideoResume() {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                        BLogger.d("UAD_LOG", "onVideoResume");

                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        if (remainingTime > 0) {
                            countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                    try {
                                        remainingTime = remainingTime - 1000;
                                        if (millisUntilFinished < 0) {
                                            gdtViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            gdtViewHolder.ad_video_time
                                                    .setText(millisUntilFinished / 1000 + "s");
                                        }
                                    } catch (Exception e) {

                                    }
                                    BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            countDownTimer.start();
                        }
                    }

                    @Override
                    public void onVideoClicked() {

                    }

                    // Both arguments to videoListener.onVideoError receive the SDK error code. The
                    // report joins code and message with a colon under 60009, the same code the TT
                    // and KS paths use.
                    @Override
                    public void onVideoError(AdError adError) {
                        if (videoListener != null) {
                            videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                        }
                        //错误上报
                        AdEventReporter
                                .reportError(adInfo.getUnitId(), "gdt", 60009,
                                        adError.getErrorCode() + ":" + adError.getErrorMsg());
                    }

                    // Completion sets the label to 0s itself, since onFinish of each timer leaves
                    // the label alone.
                    @Override
                    public void onVideoCompleted() {
                        //广告播放完成上报
                        AdEventReporter.reportPlayComplete(adInfo);

                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }

                        if (gdtViewHolder.ad_video_time != null) {
                            gdtViewHolder.ad_video_time.setText("0s");
                        }
                    }

                    @Override
                    public void onVideoStop() {
                    }
                });
        return contentView;
    }

    /**
     * Builds the custom TT express layout around the SDK's express view. It sets labels from
     * adInfo, reaches an inner view by reflection, wires the title row and forwards action-row
     * clicks to the express view. Returns null for a null ad.
     */
    private View createTtExpressView(TTNativeExpressAd ad) {
        if (ad == null) {
            return null;
        }

        Context activity = AdUnionTool.getAdTool().getContext();
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.listitem_tt_ad_draw_video,  null);
        ttViewHolder = new TTDrawVideoAdViewHolder(
                contentView);

        ttViewHolder.ad_title.setText(adInfo.getTitle());
        // Interaction type 4 counts as a download ad here, both for this label and for the confirm
        // dialog below and the download listener in bindExpressListener.
        ttViewHolder.ad_action.setText(ad.getInteractionType() == 4
                ? R.string.feed_ad_action_download
                : R.string.feed_ad_action_landing);

        if (renderType == 1) {
            if (adInfo != null && adInfo.getVideoDuration() > 0) {
                ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
            } else {
                ttViewHolder.ad_video_time.setVisibility(View.GONE);
            }

            ttViewHolder.tv_ad_desc.setText(
                    activity.getResources().getString(R.string.ad_draw_reward_desc));
        } else {
            ttViewHolder.ad_video_time.setVisibility(View.GONE);

            ttViewHolder.tv_ad_desc.setText(
                    adInfo.getTitle());
        }

        View adDisplayView = ad.getExpressAdView();

        try {
            // 通过反射取出模板广告内部的视图，隐藏其自带的WebView
            Class<?> expressAdBaseClass = ad.getClass().getSuperclass().getSuperclass();
            Field adViewField = expressAdBaseClass.getDeclaredField("a");
            adViewField.setAccessible(true);

            ((NativeExpressDrawVideoView) adViewField.get(ad)).getWebView().setAlpha(0);

            // Download ads confirm first and replay the action-row click on confirm; other types
            // replay it at once.
            if (ad.getInteractionType() == 4) {
                ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UnionSDKDialog.showDownloadSureDialog(activity,
                                new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onDownload() {
                                        ttViewHolder.layoutAction.performClick();
                                    }
                                }, adInfo).show();
                    }
                });
            } else {
                ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ttViewHolder.layoutAction.performClick();
                    }
                });
            }
        } catch (Exception e) {
            // One catch covers both the reflection and the title wiring, so a failure in either
            // leaves the title row without a click handler while the action row below is still
            // wired.
            BLogger.d("UAD_LOG", "获取tt draw子view失败");
        }

        // The action forwards to the SDK's view, which reports the click.
        ttViewHolder.layoutAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adDisplayView.performClick();
            }
        });

        // Anything the layout file put in video_layout is dropped, so the SDK's express view is
        // its only child.
        ttViewHolder.video_layout.removeAllViews();
        ttViewHolder.video_layout.addView(adDisplayView);

        return contentView;
    }

    /**
     * Builds the self-rendered TT feed layout: icons, cover, texts, an ad badge, the SDK's video
     * view and a closable detail card. It then registers click views and attaches the video
     * listener, plus a download listener for download ads. Returns null for a null ad.
     */
    private View createTtFeedView(TTDrawFeedAd ad) {
        if (ad == null) {
            return null;
        }
        /**
         * 构造该广告的视图
         */
        Context activity = AdUnionTool.getAdTool().getContext();
        ad.setCanInterruptVideoPlay(true);
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.listitem_ad_draw_video,  null);
        viewHolder = new DrawVideoAdViewHolder(
                contentView);

        viewHolder.video_layout.setVisibility(View.VISIBLE);

        View adDisplayView = ad.getAdView();

        ad.setCanInterruptVideoPlay(true);

        //广告区
        if (ad.getIcon() != null && ad.getIcon().getImageUrl() != null) {
            Glide.with(activity).load(ad.getIcon().getImageUrl()).into(viewHolder.iv_head_icon);
            Glide.with(activity).load(ad.getIcon().getImageUrl()).into(viewHolder.iv_app_icon);
        } else {
            viewHolder.iv_head_icon.setImageBitmap(ad.getAdLogo());
            viewHolder.iv_app_icon.setImageBitmap(ad.getAdLogo());
        }

        // The cover loads only when a URL exists; otherwise img_thumb keeps whatever the layout
        // gives it.
        if (ad.getVideoCoverImage() != null && ad.getVideoCoverImage().getImageUrl() != null) {
            Glide.with(activity).load(ad.getVideoCoverImage().getImageUrl())
                    .into(viewHolder.img_thumb);
        }

        viewHolder.user_nick_name.setText(ad.getTitle());
        viewHolder.tv_app_name.setText(ad.getTitle());
        viewHolder.tv_desc.setText(ad.getDescription());
        viewHolder.tv_app_desc.setText(ad.getDescription());

        //AD角标
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
        // The badge is the ad logo drawn at 28 by 16 dp; at density 2.0 that is 56 by 32 px.
        int width = dpToPx(activity, 28);
        int height = dpToPx(activity, 16);
        drawable.setBounds(0, 0, width, height);
        ImageSpan span = new ImageSpan(drawable);
        // The span covers indexes 1 to 3, so the image replaces "ad" and the leading space keeps
        // it apart from the description it is appended to.
        SpannableString adBadge = new SpannableString(" ad");
        adBadge.setSpan(span, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.tv_desc.append(adBadge);

        viewHolder.video_layout.removeAllViews();
        viewHolder.video_layout.addView(adDisplayView);
        // The progress bar works in milliseconds: a duration of 15.5 from the SDK becomes a max of
        // 15500.
        int duration = (int) (ad.getVideoDuration() * 1000);
        viewHolder.pb_ad.setMax(duration);

        // Close slides the detail card 1000 px left over 300 ms. Only when it ends fully at -1000
        // does the detail block slide back to 0, so a slide stopped part way leaves the block
        // where it is.
        viewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.rl_ad_detail_card.animate()
                        .translationX(-1000).setDuration(300)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (viewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                    viewHolder.ll_ad_detail.animate().translationX(0).setDuration(300)
                                            .start();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
            }
        });

        //button为了动画效果需要设置为select
        viewHolder.tv_video_ad_action.setSelected(true);
        // When the button text equals the view_detail string, both action labels get " >"
        // appended; any other text shows as given.
        if (activity.getResources().getString(R.string.view_detail)
                .equals(ad.getButtonText())) {
            viewHolder.btn_video_ad_action.setText(ad.getButtonText() + " >");
            viewHolder.tv_video_ad_action.setText(ad.getButtonText() + " >");

        } else {
            viewHolder.btn_video_ad_action.setText(ad.getButtonText());
            viewHolder.tv_video_ad_action.setText(ad.getButtonText());
        }

        // The whole ad container is the plain click view and the two action labels are creative
        // views; both lists go to registerViewForInteraction.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(viewHolder.layout_container_ad);

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(viewHolder.btn_video_ad_action);
        creativeViews.add(viewHolder.tv_video_ad_action);

        //可以被点击的view, 也可以把convertView放进来意味item可被点击
        ad.registerViewForInteraction(viewHolder.layout_container_ad,
                clickViews, creativeViews,
                new TTNativeAd.AdInteractionListener() {
                    // Only creative clicks are reported and forwarded; a plain click on the
                    // container reaches onAdClicked, which does nothing in this wrapper.
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {

                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        //广告区点击上报
                        AdEventReporter.reportClick(adInfo);

                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, 0);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        //广告展示上报
                        AdEventReporter.reportShow(adInfo);

                        if (interactionListener != null) {
                            interactionListener.onAdShow(null, 0);
                        }
                    }
                });

        // Video events go to videoListener as they arrive. Errors are also reported under the "tt"
        // tag, and each pause reports the time since the last start.
        ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {
                if (videoListener != null) {
                    videoListener.onVideoLoad();
                }
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                if (videoListener != null) {
                    videoListener.onVideoError(errorCode, extraCode);
                }

                //错误上报
                AdEventReporter
                        .reportError(adInfo.getUnitId(), "tt", 60009,
                                errorCode + ":" + extraCode);
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                playStartTime = System.currentTimeMillis();
                if (videoListener != null) {
                    videoListener.onVideoAdStartPlay();
                }
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
                //上报停留
                AdEventReporter
                        .reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                playStartTime = 0;

                if (videoListener != null) {
                    videoListener.onVideoAdPaused();
                }
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
                if (videoListener != null) {
                    videoListener.onVideoAdContinuePlay();
                }
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                if (videoListener != null) {
                    videoListener.onProgressUpdate(current, duration);
                }
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                //广告播放完成上报
                AdEventReporter.reportPlayComplete(adInfo);

                if (videoListener != null) {
                    videoListener.onVideoAdComplete();
                }
            }
        });

        // Only interaction type 4 gets a download listener. Its two flags live in the listener
        // instance, so each ad reports download start and finish at most once. The finish also
        // passes adInfo's package name to ApkInstaller.
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                boolean finishedReported = false;
                boolean activeReported = false;

                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                        String appName) {
                    if (!activeReported) {
                        Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
                        AdEventReporter.reportDownloadStart(adInfo);
                        activeReported = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                        String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                        String appName) {
                    Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (!finishedReported) {
                        Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");
                        AdEventReporter.reportDownloadFinish(adInfo);
                        if (adInfo != null) {
                            String pkgName = adInfo.getPackageName();
                            Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) " + pkgName);
                            ApkInstaller.install(pkgName, adInfo);
                        }
                        finishedReported = true;
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
        }
        return contentView;
    }

    /**
     * Converts dp to pixels with the screen density, adding 0.5 before the int cast so the result
     * rounds: 10 dp at density 1.75 gives 17.5 + 0.5 = 18.
     */
    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Frees SDK resources only for GDT and the TT feed ad; the adx and TT express ads are
     * destroyed in release(), and nothing here destroys the KS ad.
     */
    @Override
    public void destroy() {
        if (gdtAd != null) {
            gdtAd.destroy();
        }

        if (ttFeedAd != null) {
            ttFeedAd.destroy();
        }
    }

    /**
     * Picks the view to show by source and mode. adx returns its own view, TT express in mode 0
     * returns the SDK's express view, and KS in modes other than 1 and 2 returns the SDK's draw
     * view. Every other path returns drawView, which is null until setInteractionListener builds
     * it; an unmatched case also returns null.
     */
    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(source) && adxAd != null) {
            return adxAd.getView();
        }

        if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
            return drawView;
        }

        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null && renderType == 0) {
            return ttExpressAd.getExpressAdView();
        }

        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null && (renderType == 1
                || renderType == 2)) {
            return drawView;
        }

        if ("ks".equalsIgnoreCase(source) && ksAd != null) {
            if (renderType == 1 || renderType == 2) {
                return drawView;
            }

            return ksAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }

        if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {
            return drawView;
        }

        return null;
    }

    /**
     * adx ids come from the adx ad and every other source reads adInfo; with no match the result
     * is an empty string.
     */
    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(source) && adxAd != null) {
            return adxAd.getId();
        }

        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.getAdId();
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.getAdId();
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.getAdId();
        }
        return "";
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(source) && adxAd != null) {
            return adxAd.getTitle();
        }

        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.getTitle();
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.getTitle();
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.getTitle();
        }
        return "";
    }

    /**
     * adx returns its own duration unchanged. The other sources divide adInfo's value, the one the
     * countdowns use as milliseconds, by 1000, so 15000 becomes 15.
     */
    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(source) && adxAd != null) {
            return adxAd.getDuration();
        }

        if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.getVideoDuration() / 1000;
        }

        if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.getVideoDuration() / 1000;
        }

        if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.getVideoDuration() / 1000;
        }
        return 0;
    }

    /**
     * Drops views, listeners, the animator and the timer, so null-checked callbacks do
     * nothing afterwards. ttFeedAd is only nulled here, so destroy() must run before release() to
     * reach it.
     */
    @Override
    public void release() {
        //清理广告
        if (adxAd != null) {
            adxAd.destroy();
            adxAd = null;
        }

        if (ttFeedAd != null) {
            ttFeedAd = null;
        }

        // The express ad is destroyed but its field is kept, so later calls still take the express
        // branches.
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }

        if (ksAd != null) {
            ksAd = null;
        }

        viewHolder = null;

        gdtViewHolder = null;

        drawView = null;

        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        interactionListener = null;

        videoListener = null;

        customItemClickListener = null;
    }

    /**
     * Starts what follows setup. It posts adx startVideo to the main thread, runs the TT feed
     * detail animation, or starts the countdown for a TT express ad in renderType 1. KS and GDT do
     * nothing here, since their countdowns start from SDK play callbacks.
     */
    @Override
    public void render() {
        // The post moves startVideo onto the main looper, so for adx this may be called from any
        // thread.
        if ("adx".equalsIgnoreCase(source) && adxAd != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adxAd.startVideo();
                }
            });
            return;
        }

        // The feed layout already exists from setInteractionListener, and startDetailAnimation
        // needs its viewHolder.
        if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
            startDetailAnimation();
            return;
        }

        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null && (renderType == 1)) {
            if (adInfo != null && adInfo.getVideoDuration() > 0) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Unlike the KS and GDT countdowns, this one starts at render rather than on a
                // play callback and does not touch remainingTime; a second render cancels the
                // running timer before creating another.
                countDownTimer = new CountDownTimer((long) adInfo.getVideoDuration(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        try {
                            if (millisUntilFinished < 0) {
                                ttViewHolder.ad_video_time.setText("0s");
                            } else {
                                ttViewHolder.ad_video_time
                                        .setText(millisUntilFinished / 1000 + "s");
                            }
                        } catch (Exception e) {

                        }
                        BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                countDownTimer.start();
            }
        }
    }

    /**
     * Only the GDT ad gets a resume call; the other sources ignore it.
     */
    @Override
    public void resume() {
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }


    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        customItemClickListener = listener;
    }

    @Override
    public void setVideoListener(UnionDrawVideoAd.VideoListener listener) {
        videoListener = listener;
    }


    /**
     * Runs setup once: a second call returns at once and its listener is ignored. The first call
     * stores the listener, then builds the source's layout or starts SDK rendering, and reports
     * render success directly or through SDK callbacks.
     */
    @Override
    public void setInteractionListener(UnionDrawVideoAd.InteractionListener listener) {
        if (interactionListener != null) {
            return;
        }
        interactionListener = listener;

        // The adx ad renders itself, and only its render success is passed on; its fail, click and
        // show callbacks are empty here.
        if ("adx".equalsIgnoreCase(source) && adxAd != null) {
            adxAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }
            });

            adxAd.render();
            return;
        }

        // The TT feed and GDT layouts are built synchronously, so render success is reported at
        // once with width and height 0.
        if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
            drawView = createTtFeedView(ttFeedAd);
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }

        if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {
            drawView = createGdtView(gdtAd);
            interactionListener.onRenderSuccess(drawView, 0, 0);
            return;
        }

        // The TT express custom layout is built only for modes 1 and 2. Render success then
        // arrives from the SDK through the listener bindExpressListener attaches before render()
        // is called.
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            if (renderType == 1 || renderType == 2) {
                drawView = createTtExpressView(ttExpressAd);
            }
            bindExpressListener();
            ttExpressAd.render();
            return;
        }

        // KS reports success at once, passing the screen width in dp, the height from UIUtils and
        // the SDK's draw view rather than drawView. getDrawView still returns drawView for modes 1
        // and 2.
        if ("ks".equalsIgnoreCase(source) && ksAd != null) {
            if (renderType == 1 || renderType == 2) {
                drawView = createKsView(ksAd);
            }

            if (listener != null) {
                float width = UIUtils
                        .getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance()
                        .getCurrentActivity());
                View adDisplayView = ksAd
                        .getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(adDisplayView, width, height);
            }
            bindKsListener();
            return;
        }

    }

    /**
     * Forwards TT express events. Clicks and shows go to interactionListener and AdEventReporter,
     * render results pass straight through, and video events follow the same pattern as the feed
     * path. Type 4 ads also get a download listener that reports start and finish at most once and
     * installs on finish.
     */
    private void bindExpressListener() {

        ttExpressAd.setCanInterruptVideoPlay(true);
        ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (interactionListener != null) {
                    interactionListener.onAdClick(view, type);
                }

                //广告区点击上报
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onAdShow(View view, int type) {
                if (interactionListener != null) {
                    interactionListener.onAdShow(view, type);
                }

                //广告展示上报
                AdEventReporter.reportShow(adInfo);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(view, msg, code);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (interactionListener != null) {
                    interactionListener.onRenderSuccess(view, width, height);
                }
            }
        });

        ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {
                if (videoListener != null) {
                    videoListener.onVideoLoad();
                }
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                if (videoListener != null) {
                    videoListener.onVideoError(errorCode, extraCode);
                }

                //错误上报
                AdEventReporter
                        .reportError(adInfo.getUnitId(), "tt", 60009,
                                errorCode + ":" + extraCode);
            }

            @Override
            public void onVideoAdStartPlay() {
                playStartTime = System.currentTimeMillis();
                if (videoListener != null) {
                    videoListener.onVideoAdStartPlay();
                }
            }

            @Override
            public void onVideoAdPaused() {
                //上报停留
                AdEventReporter.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                playStartTime = 0;
                if (videoListener != null) {
                    videoListener.onVideoAdPaused();
                }
            }

            @Override
            public void onVideoAdContinuePlay() {
                if (videoListener != null) {
                    videoListener.onVideoAdContinuePlay();
                }
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                if (videoListener != null) {
                    videoListener.onProgressUpdate(current, duration);
                }
            }

            @Override
            public void onVideoAdComplete() {
                //广告播放完成上报
                AdEventReporter.reportPlayComplete(adInfo);

                if (videoListener != null) {
                    videoListener.onVideoAdComplete();
                }
            }

            @Override
            public void onClickRetry() {
            }
        });

        if (ttExpressAd.getInteractionType() == 4) {
            ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                boolean finishedReported = false;
                boolean activeReported = false;

                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                        String appName) {
                    if (!activeReported) {
                        Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载开始");
                        AdEventReporter.reportDownloadStart(adInfo);
                        activeReported = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                        String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                        String appName) {
                    Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载出错");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (!finishedReported) {
                        Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载完成");
                        AdEventReporter.reportDownloadFinish(adInfo);
                        if (adInfo != null) {
                            String pkgName = adInfo.getPackageName();
                            Log.d("UAD_LOG", "准备安装头条Draw视频流广告(模版) " + pkgName);
                            ApkInstaller.install(pkgName, adInfo);
                        }
                        finishedReported = true;
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
        }
    }

    /**
     * Forwards KS events with a null view and type 0. A play start stamps playStartTime and, in
     * renderType 1 with a positive duration, starts the countdown from the full duration. A pause
     * reports watch time and cancels the timer; a resume rebuilds it from remainingTime.
     */
    private void bindKsListener() {
        ksAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }

                //广告区点击上报
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onAdShow() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }

                //广告展示上报
                AdEventReporter.reportShow(adInfo);
            }

            @Override
            public void onVideoPlayStart() {
                playStartTime = System.currentTimeMillis();
                if (videoListener != null) {
                    videoListener.onVideoAdStartPlay();
                }

                BLogger.d("UAD_LOG", "onVideoPlayStart");

                if (renderType == 1 && adInfo != null && adInfo.getVideoDuration() > 0) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    remainingTime = (long) adInfo.getVideoDuration();
                    countDownTimer = new CountDownTimer(remainingTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            try {
                                remainingTime = remainingTime - 1000;
                                if (millisUntilFinished < 0) {
                                    ksViewHolder.ad_video_time.setText("0s");
                                } else {
                                    ksViewHolder.ad_video_time
                                            .setText(millisUntilFinished / 1000 + "s");
                                }
                            } catch (Exception e) {

                            }
                            BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    countDownTimer.start();
                }
            }

            @Override
            public void onVideoPlayPause() {
                BLogger.d("UAD_LOG", "onVideoPlayPause");

                //上报停留
                AdEventReporter
                        .reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                playStartTime = 0;

                if (videoListener != null) {
                    videoListener.onVideoAdPaused();
                }

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }

            @Override
            public void onVideoPlayResume() {
                BLogger.d("UAD_LOG", "onVideoPlayResume");

                if (videoListener != null) {
                    videoListener.onVideoAdContinuePlay();
                }

                //倒计时
                if (renderType == 1 && adInfo != null && remainingTime > 0) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    countDownTimer = new CountDownTimer(remainingTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            try {
                                remainingTime = remainingTime - 1000;
                                if (millisUntilFinished < 0) {
                                    ksViewHolder.ad_video_time.setText("0s");
                                } else {
                                    ksViewHolder.ad_video_time
                                            .setText(millisUntilFinished / 1000 + "s");
                                }
                            } catch (Exception e) {

                            }
                            BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    countDownTimer.start();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                //广告播放完成上报
                AdEventReporter.reportPlayComplete(adInfo);

                if (videoListener != null) {
                    videoListener.onVideoAdComplete();
                }
            }

            // This KS callback carries no code, so both videoListener arguments and the report use
            // the fixed value 403.
            @Override
            public void onVideoPlayError() {
                if (videoListener != null) {
                    videoListener.onVideoError(403, 403);
                }

                //错误上报
                AdEventReporter
                        .reportError(adInfo.getUnitId(), "ks", 60009,
                                403 + ":" + 403);
            }
        });
    }

    /**
     * Each ad keeps its own timer. Starting or resuming its countdown cancels the one it ran
     * before, and its release() stops it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds the countdown has left. It is lowered by 1000 each tick, used to restart after
     * a pause, and stays 0 until a play start sets it.
     */
    private long remainingTime;

    /**
     * Resets the detail UI and plays the detail animator on ll_ad_detail, with the action button
     * and detail card hidden and the card parked 1000 px left. When the animation starts, the
     * button appears after 3000 ms and is selected after 5000 ms. When it ends, the card shows and
     * slides in over 300 ms. Needs viewHolder from createTtFeedView.
     */
    private void startDetailAnimation() {
        // Cancelling the previous animator first stops two runs from moving the same views when
        // render is called again.
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        viewHolder.btn_video_ad_action.setVisibility(View.GONE);
        viewHolder.rl_ad_detail_card.setVisibility(View.GONE);
        viewHolder.rl_ad_detail_card.setTranslationX(-1000);
        viewHolder.rl_ad_detail_card.clearAnimation();
        viewHolder.ll_ad_detail.setTranslationX(0);
        viewHolder.ll_ad_detail.clearAnimation();
        //button为了动画效果需要设置为select
        viewHolder.btn_video_ad_action.setSelected(false);
        detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(),
                R.animator.draw_video_detail_anim);
        detailAnimator.setTarget(viewHolder.ll_ad_detail);
        detailAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // new Handler() binds to the looper of the thread the animator calls back on; both
                // delays count from animation start, not from render.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //延迟显示按钮
                        viewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                    }
                }, 3000);


                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //button为了动画效果需要设置为select
                        viewHolder.btn_video_ad_action.setSelected(true);
                    }
                }, 5000);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                viewHolder.rl_ad_detail_card.animate()
                        .translationX(0).setDuration(300).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        detailAnimator.start();
    }
}
