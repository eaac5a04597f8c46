/*
 * Turns each ad event into a query with four parameters and queues it. The public methods only
 * choose the event name and value, and report does the sending. Callers return at once, because
 * the network work runs on the shared executor, one send after another.
 */
package com.lannevel.union.sdk.e;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.d.DrawAdData;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each ad event to the report address given to AdUnionTool.init, one GET request an event
 * (event, unitId, adId, value), in order on one background thread. A failed send is logged and
 * dropped.
 */
public class AdEventReporter {

    /**
     * One worker serves all events, so a send that stalls delays every later one by up to the 5 s
     * connect timeout plus the 5 s read timeout, about 10 s.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void reportShow(DrawAdData adInfo) {
        report("show", adInfo.getUnitId(), adInfo.getAdId(), "");
    }

    public static void reportClick(DrawAdData adInfo) {
        report("click", adInfo.getUnitId(), adInfo.getAdId(), "");
    }

    /**
     * @param duration the play time in milliseconds
     */
    public static void reportPlayDuration(DrawAdData adInfo, long duration) {
        // The value is the decimal number, for example 1234 gives value=1234.
        report("play_duration", adInfo.getUnitId(), adInfo.getAdId(), String.valueOf(duration));
    }

    public static void reportPlayComplete(DrawAdData adInfo) {
        report("play_complete", adInfo.getUnitId(), adInfo.getAdId(), "");
    }

    public static void reportError(String unitId, String source, int code, String msg) {
        // There is no ad id. The value joins source, code and message with commas, so ks, 60009
        // and 403:403 give ks,60009,403:403.
        report("error", unitId, "", source + "," + code + "," + msg);
    }

    public static void reportDownloadStart(DrawAdData adInfo) {
        report("download_start", adInfo.getUnitId(), adInfo.getAdId(), "");
    }

    public static void reportDownloadFinish(DrawAdData adInfo) {
        report("download_finish", adInfo.getUnitId(), adInfo.getAdId(), "");
    }

    private static void report(final String event, final String unitId, final String adId,
            final String value) {
        // This is read on the caller's thread when the event is queued, so an event queued before
        // a later init still goes to the old address.
        final String reportUrl = AdUnionTool.getAdTool().getReportUrl();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The event name is appended as it is and the other three are URL-encoded; a
                    // null among them makes encode throw, and the catch below logs that.
                    URL url = new URL(reportUrl + "?event=" + event
                            + "&unitId=" + URLEncoder.encode(unitId, "UTF-8")
                            + "&adId=" + URLEncoder.encode(adId, "UTF-8")
                            + "&value=" + URLEncoder.encode(value, "UTF-8"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // getResponseCode sends the request. The body is never read, so only the
                    // status decides success.
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    if (code != HttpURLConnection.HTTP_OK) {
                        BLogger.d("UAD_LOG", "上报" + event + "失败:" + code);
                    }
                } catch (Exception e) {
                    BLogger.d("UAD_LOG", "上报" + event + "失败:" + e);
                }
            }
        });
    }
}
