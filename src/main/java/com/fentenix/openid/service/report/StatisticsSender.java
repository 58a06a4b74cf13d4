/*
 * Builds a JSON event for each send call and POSTs it from a background thread to the report URL
 * chosen at init, telling the listener the outcome. init stores the device, app, user, listener
 * and URL in static fields that each later event reads, and setUser swaps the user after login or
 * logout. init has to run before send, because send reads deviceInfo and listener without null
 * checks.
 */
package com.fentenix.openid.service.report;

import android.content.Context;
import android.util.Log;

import com.fentenix.openid.channel.utils.ChannelHelper;
import com.fentenix.openid.service.model.AppInfo;
import com.fentenix.openid.service.model.DefaultReportListener;
import com.fentenix.openid.service.model.DeviceInfo;
import com.fentenix.openid.service.model.ServiceConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计事件发送: 每个事件以json在后台线程POST到上报地址
 */
public class StatisticsSender {
    /**
     * Its own worker, separate from ChannelHelper's and never shut down, so events are sent one at
     * a time in call order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static DeviceInfo deviceInfo;
    private static AppInfo appInfo;
    private static DefaultReportListener listener;
    private static String url;
    private static Map<String, String> user;

    /**
     * @param user        已登录的用户, 没有时为null
     * @param reportUrl   上报地址
     * @param debugUrl    调试上报地址
     * @param debug       是否使用调试上报地址
     */
    public static void init(Context context, Map<String, String> user, DeviceInfo deviceInfo, AppInfo appInfo,
                            DefaultReportListener listener, String reportUrl, String debugUrl, boolean debug) {
        StatisticsSender.user = user;
        StatisticsSender.deviceInfo = deviceInfo;
        StatisticsSender.appInfo = appInfo;
        StatisticsSender.listener = listener;
        StatisticsSender.url = debug ? debugUrl : reportUrl;
    }

    public static void setUser(Map<String, String> user) {
        StatisticsSender.user = user;
    }

    public static void send(final String eventId, Map<String, String> params) {
        final JSONObject event = new JSONObject();
        try {
            // Null params, app or user leave their keys out of the event, because put with null
            // removes a key.
            event.put("eventId", eventId)
                    .put("time", System.currentTimeMillis())
                    .put("params", params == null ? null : new JSONObject(params))
                    .put("device", deviceInfo.toJson())
                    .put("app", appInfo == null ? null : appInfo.toJson())
                    .put("user", user == null ? null : new JSONObject(user));
        } catch (JSONException e) {
            // The event is still sent with whatever was added before the failure.
            e.printStackTrace();
        }
        if (ServiceConfig.isDebugMode()) {
            Log.d(DefaultReportListener.TAG, event.toString());
        }
        // Copied before queuing so the task uses the listener and URL current at send time, even
        // if init runs again.
        final DefaultReportListener reportListener = listener;
        final String reportUrl = url;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ChannelHelper.post(reportUrl, event.toString());
                    // Success means the POST returned 200; the reply body is ignored.
                    reportListener.onReportResult(eventId, true, null);
                } catch (IOException e) {
                    reportListener.onReportResult(eventId, false, e.toString());
                }
            }
        });
    }
}
