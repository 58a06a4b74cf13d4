/*
 * Process-wide debug flag; when set, StatisticsSender logs each event's JSON before sending it.
 */
package com.fentenix.openid.service.model;

/**
 * 统计服务配置: 调试模式下记录每个上报事件的内容
 */
public class ServiceConfig {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
