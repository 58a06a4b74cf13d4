/*
 * Value holder for the app fields that StatisticsSender puts under "app" in each event. toJson
 * writes them under the same names, all as strings; a null field is left out of the object, since
 * org.json's put removes a key given null.
 */
package com.fentenix.openid.service.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计上报的应用信息
 */
public class AppInfo {
    private final String appName;
    private final String packageName;
    private final String versionName;
    private final String firstInstallTime;
    private final String extra;

    public AppInfo(String appName, String packageName, String versionName, String firstInstallTime, String extra) {
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.firstInstallTime = firstInstallTime;
        this.extra = extra;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("appName", appName)
                .put("packageName", packageName)
                .put("versionName", versionName)
                .put("firstInstallTime", firstInstallTime)
                .put("extra", extra);
    }
}
