package com.lannevel.adx.sdk.tracker.report.util;

import android.util.Log;

/**
 * Stand-in for the adx ad SDK (the maker's, not served): its logger, on Android's log.
 */
public class BLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
