/*
 * Adds nothing: the constructor only runs the parent's lookups on the same ids.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;

/**
 * The views of listitem_ks_ad_draw_video: the same as the tt wrapper's.
 */
public class KSDrawVideoAdViewHolder extends TTDrawVideoAdViewHolder {

    public KSDrawVideoAdViewHolder(View view) {
        super(view);
    }
}
