/*
 * Checks that a send to a dead port neither blocks the caller nor stops the queue: the failure is
 * only logged, and the next event reaches a live server.
 */
package com.lannevel.union.sdk.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannevel.report.ReportServer;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.d.DrawAdData;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {

    @Test
    public void aFailedSendIsLoggedAndDroppedAndTheNextArrives() throws Exception {
        DrawAdData data = new DrawAdData("unit1", "ad1", "Title", "App", "com.example.app", 0);
        int closedPort;
        // Opening and closing a socket on port 0 yields a free port that nothing listens on
        // afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AdUnionTool.init(RuntimeEnvironment.getApplication(),
                "http://localhost:" + closedPort + "/report");
        long start = System.nanoTime();
        AdEventReporter.reportShow(data);
        // The call must return within 200 ms, well under the 5 s connect timeout, which shows the
        // send runs off the caller's thread.
        assertTrue(System.nanoTime() - start < TimeUnit.MILLISECONDS.toNanos(200));

        BlockingQueue<String> reports = new LinkedBlockingQueue<>();
        HttpServer server = ReportServer.start(0, reports::add);
        AdUnionTool.init(RuntimeEnvironment.getApplication(),
                "http://localhost:" + server.getAddress().getPort() + "/report");
        AdEventReporter.reportPlayDuration(data, 1234);
        assertEquals("event=play_duration&unitId=unit1&adId=ad1&value=1234",
                reports.poll(5, TimeUnit.SECONDS));
        server.stop(0);
        // This is checked only after the poll: the single worker finished the failed show before
        // sending play_duration, so its log line already exists.
        assertTrue(ShadowLog.getLogsForTag("UAD_LOG").stream()
                .anyMatch(log -> log.msg.startsWith("上报show失败")));
    }
}
