package com.lannevel.adx.sdk;

import android.content.Context;

/**
 * Stand-in for the adx ad SDK (the maker's ad service, not served; not rebuilt): its start, which
 * keeps the context it is handed.
 */
public class AdTool {

    private static final AdTool adTool = new AdTool();

    private Context context;

    public static void init(Context context) {
        adTool.context = context;
    }

    public static AdTool getAdTool() {
        return adTool;
    }

    public Context getContext() {
        return context;
    }
}
