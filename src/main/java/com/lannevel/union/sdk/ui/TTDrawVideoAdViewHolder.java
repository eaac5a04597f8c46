/*
 * Holds the wrapper layout's title, countdown and action views, looked up once; any id missing
 * from the inflated view leaves its field null.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of listitem_tt_ad_draw_video, which wraps the SDK's view in video_layout.
 */
public class TTDrawVideoAdViewHolder {

    public FrameLayout video_layout;
    /**
     * In the tested wrappers, clicking it opens the download confirmation.
     */
    public View layoutTitle;
    public TextView ad_title;
    public TextView tv_ad_desc;
    /**
     * Shows the countdown in whole seconds, for example 13s two seconds into a 15 s ad.
     */
    public TextView ad_video_time;
    public View layoutAction;
    public TextView ad_action;

    public TTDrawVideoAdViewHolder(View view) {
        video_layout = view.findViewById(R.id.video_layout);
        layoutTitle = view.findViewById(R.id.layout_title);
        ad_title = view.findViewById(R.id.ad_title);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        layoutAction = view.findViewById(R.id.layout_action);
        ad_action = view.findViewById(R.id.ad_action);
    }
}
