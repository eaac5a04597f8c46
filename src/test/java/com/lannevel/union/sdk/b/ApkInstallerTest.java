/*
 * Checks both branches of ApkInstaller.install under Robolectric. With no APK file, no activity
 * starts. Once the file exists, the started intent carries the view action, the file URI, the
 * package-archive type and only the new-task flag.
 */
package com.lannevel.union.sdk.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.d.DrawAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ApkInstallerTest {

    @Test
    public void startsTheInstallerOnlyForADownloadedApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // init must come first so install can read the context; install never contacts the report
        // address.
        AdUnionTool.init(app, "http://localhost:1/report");
        DrawAdData data = new DrawAdData("unit1", "ad1", "Title", "App", "com.example.app", 0);
        ApkInstaller.install("com.example.app", data);
        assertNull(shadowOf(app).getNextStartedActivity());

        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                "com.example.app.apk");
        // createNewFile returns true only when the file did not exist yet, which confirms the
        // first install really saw no file.
        assertTrue(apk.createNewFile());
        ApkInstaller.install("com.example.app", data);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(apk), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }
}
