/*
 * Immutable values of one loaded ad, passed to the reporter, the installer and the download
 * dialog; every field is set once in the constructor.
 */
package com.lannevel.union.sdk.d;

/**
 * The loaded ad's data, filled by the loader.
 */
public class DrawAdData {

    private final String unitId;
    private final String adId;
    private final String title;
    private final String appName;
    /**
     * Names the APK file that ApkInstaller looks for: packageName plus ".apk".
     */
    private final String packageName;
    /**
     * In milliseconds.
     */
    private final double videoDuration;

    /**
     * videoDuration is in milliseconds; the wrappers report 15 seconds for 15000 given here.
     */
    public DrawAdData(String unitId, String adId, String title, String appName,
            String packageName, double videoDuration) {
        this.unitId = unitId;
        this.adId = adId;
        this.title = title;
        this.appName = appName;
        this.packageName = packageName;
        this.videoDuration = videoDuration;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public double getVideoDuration() {
        return videoDuration;
    }
}
