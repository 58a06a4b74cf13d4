/*
 * Fixed client values for the account server: the base URL that LoginProxy appends paths such as
 * /login to, and a header object that every request body carries under the key "header".
 */
package com.fentenix.openid.channel.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每个请求携带的头信息, 以及账号服务器地址
 */
public class ABSHeader {
    public static final String ServerUrl = "http://account.example:8081";
    public static final String Version = "1.0";
    public static final String SdkVersion = "1.0.0";
    public static final int DeviceType = 100;
    public static final String PlatID = "1";

    public static JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("Version", Version)
                .put("SdkVersion", SdkVersion)
                .put("DeviceType", DeviceType)
                .put("PlatID", PlatID);
    }
}
