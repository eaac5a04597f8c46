/*
 * Runs the parent's lookups first, then adds two more. In the tested wrapper ad_info_container
 * goes from INVISIBLE to VISIBLE on onVideoStart.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.union.sdk.R;

/**
 * The views of listitem_gdt_ad_draw_video: the tt wrapper's, inside the container bound to the
 * SDK, with the info block hidden until the video starts.
 */
public class GDTDrawVideoAdViewHolder extends TTDrawVideoAdViewHolder {

    public FrameLayout layout_container_ad;
    public View adInfoContainer;

    public GDTDrawVideoAdViewHolder(View view) {
        super(view);
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        adInfoContainer = view.findViewById(R.id.ad_info_container);
    }
}
