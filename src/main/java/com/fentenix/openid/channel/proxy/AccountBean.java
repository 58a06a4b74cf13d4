/*
 * Account record parsed from the server's "account" object and written back as JSON for local
 * storage; parseJson and toJson use the same keys, so a stored account reads back with the same
 * values.
 */
package com.fentenix.openid.channel.proxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户账号信息
 */
public class AccountBean {
    private String loginName;
    private long userID;
    /**
     * Defaults to -1 when the server sends no oldUserID.
     */
    private long oldUserID = -1;
    private String loginToken;
    private String userDc;
    private String mobile;
    private int authState;
    private int authManner;

    /**
     * loginName and userID are required and throw JSONException when absent; the other keys fall
     * back to null, -1 or 0.
     */
    public void parseJson(JSONObject json) throws JSONException {
        loginName = json.getString("loginName");
        userID = json.getLong("userID");
        oldUserID = json.optLong("oldUserID", -1);
        loginToken = json.optString("loginToken", null);
        userDc = json.optString("userDc", null);
        mobile = json.optString("mobile", null);
        authState = json.optInt("authState");
        authManner = json.optInt("authManner");
    }

    /**
     * Null string fields are left out, since org.json's put with a null value removes the key;
     * parseJson then restores them as null.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("loginName", loginName)
                .put("userID", userID)
                .put("oldUserID", oldUserID)
                .put("loginToken", loginToken)
                .put("userDc", userDc)
                .put("mobile", mobile)
                .put("authState", authState)
                .put("authManner", authManner);
    }

    public String getloginName() {
        return loginName;
    }

    public long getUserID() {
        return userID;
    }

    public long getOldUserID() {
        return oldUserID;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getUserDc() {
        return userDc;
    }

    public String getMobile() {
        return mobile;
    }

    public int getAuthState() {
        return authState;
    }

    public int getAuthManner() {
        return authManner;
    }
}
