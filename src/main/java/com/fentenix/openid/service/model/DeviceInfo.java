/*
 * Value holder for the device and SDK fields that StatisticsSender puts under "device" in each
 * event; send calls toJson without a null check, so init must supply one. All six values are
 * strings, and a null one is left out of the JSON.
 */
package com.fentenix.openid.service.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计上报的设备信息
 */
public class DeviceInfo {
    private final String version;
    private final String sdkVersion;
    private final String channelId;
    private final String appId;
    private final String deviceType;
    private final String platId;

    public DeviceInfo(String version, String sdkVersion, String channelId, String appId, String deviceType, String platId) {
        this.version = version;
        this.sdkVersion = sdkVersion;
        this.channelId = channelId;
        this.appId = appId;
        this.deviceType = deviceType;
        this.platId = platId;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("version", version)
                .put("sdkVersion", sdkVersion)
                .put("channelId", channelId)
                .put("appId", appId)
                .put("deviceType", deviceType)
                .put("platId", platId);
    }
}
