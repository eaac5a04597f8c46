/*
 * Hands a downloaded APK to the system installer, finding it by package name in the app's external
 * downloads folder, for example com.example.app.apk.
 */
package com.lannevel.union.sdk.b;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.d.DrawAdData;

import java.io.File;

/**
 * Installs the APK that an ad downloaded.
 */
public class ApkInstaller {

    /**
     * Starts the system installer for {@code <pkgName>.apk} in the app's external downloads
     * folder; when there is no such file it logs and starts nothing.
     */
    public static void install(String pkgName, DrawAdData adInfo) {
        // This is null until AdUnionTool.init has run, so install needs init first.
        Context context = AdUnionTool.getAdTool().getContext();
        File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                pkgName + ".apk");
        if (!apk.isFile()) {
            BLogger.d("UAD_LOG", "未找到安装包 " + apk + "，广告 " + adInfo.getAdId());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type lets the system route the file to an installer.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // The flag is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
