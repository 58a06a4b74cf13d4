/*
 * Networking helpers for the SDK: a single background executor that init creates and destroy shuts
 * down, plus a blocking JSON POST used by LoginProxy and StatisticsSender.
 */
package com.fentenix.openid.channel.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK的网络工具: init 创建网络请求所用的后台线程, destroy 关闭它
 */
public class ChannelHelper {
    private static final ChannelHelper instance = new ChannelHelper();
    private ExecutorService executor;

    public static ChannelHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Shuts down any earlier executor first, so repeated init calls leave one worker.
        destroy();
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Calling before init fails with a NullPointerException, and after destroy the shut-down
     * executor rejects the task.
     */
    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void destroy() {
        if (executor != null) {
            // Queued tasks still run; executor keeps pointing at the shut-down instance until the
            // next init.
            executor.shutdown();
        }
    }

    /**
     * POST一个json, 返回应答内容
     */
    public static String post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 is an IOException naming the status and URL, so callers handle
        // it like a network failure.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
