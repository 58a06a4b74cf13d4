/*
 * Receives each report outcome from StatisticsSender and logs it, at info level on success and at
 * warning level with the error text otherwise.
 */
package com.fentenix.openid.service.model;

import android.util.Log;

/**
 * 统计上报结果: 记录到日志
 */
public class DefaultReportListener {
    public static final String TAG = "StatisticsReport";

    public void onReportResult(String eventId, boolean success, String info) {
        if (success) {
            Log.i(TAG, "event " + eventId + " reported");
        } else {
            Log.w(TAG, "event " + eventId + " not reported: " + info);
        }
    }
}
