/*
 * Holds the one shared context and report address that the rest of the library reads back through
 * getAdTool(). init must run first: until then getContext and getReportUrl return null. init also
 * starts AdTool and registers the resumed-activity tracker.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The library's start: the app calls init once with its context and the report address.
 */
public class AdUnionTool {

    private static final AdUnionTool adUnionTool = new AdUnionTool();

    private Context context;
    private String reportUrl;

    public static AdUnionTool getAdTool() {
        return adUnionTool;
    }

    public static void init(Context context, String reportUrl) {
        // A later init replaces both values; AdEventReporter reads the address each time an event
        // is queued.
        adUnionTool.context = context;
        adUnionTool.reportUrl = reportUrl;
        AdTool.init(context);
        ((Application) context.getApplicationContext())
                .registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
    }

    public Context getContext() {
        return context;
    }

    public String getReportUrl() {
        return reportUrl;
    }
}
