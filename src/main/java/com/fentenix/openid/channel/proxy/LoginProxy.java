/*
 * Sends account requests to the account server on the SDK background thread and reports the
 * outcome to the caller's Handler as one Message. Each request body is the ABSHeader header plus
 * flat string fields. A code of SUCCESS makes the returned account the current one, adds it to the
 * saved list and stores it as the last user, so a phone bind or real-name check also refreshes the
 * current account. Network and parse failures become LOGIN_FAIL_DEFAULT.
 */
package com.fentenix.openid.channel.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fentenix.openid.channel.ChannelManager;
import com.fentenix.openid.channel.IpayOpenidApi;
import com.fentenix.openid.channel.bean.LoginRequest;
import com.fentenix.openid.channel.network.ABSHeader;
import com.fentenix.openid.channel.utils.ChannelHelper;
import com.fentenix.openid.channel.utils.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * 账号服务器请求: 在后台线程发送, 结果以Message交给handler, arg1为服务器返回码(16为成功), obj为返回信息
 */
public class LoginProxy {
    /**
     * Server code for success; SdkScreen compares Message.arg1 against it.
     */
    public static final int SUCCESS = 16;
    private static final LoginProxy instance = new LoginProxy();

    public static LoginProxy getInstance() {
        return instance;
    }

    public void login(Context context, LoginRequest request, Handler handler) {
        post(context, "/login", handler, "type", "" + request.type, "appId", request.appId,
                "loginName", request.loginName, "userDc", request.userDc);
    }

    /**
     * 当前账号绑定手机
     */
    public void bindPhone(Context context, String mobile, Handler handler) {
        // Needs a logged-in account, because the request carries its loginName and loginToken.
        AccountBean account = ChannelManager.getInstance().getCurrentAccount();
        post(context, "/bindPhone", handler, "loginName", account.getloginName(),
                "loginToken", account.getLoginToken(), "mobile", mobile);
    }

    /**
     * 当前账号实名认证
     */
    public void nameAuth(Context context, String realName, String idNumber, Handler handler) {
        AccountBean account = ChannelManager.getInstance().getCurrentAccount();
        post(context, "/nameAuth", handler, "loginName", account.getloginName(),
                "loginToken", account.getLoginToken(), "realName", realName, "idNumber", idNumber);
    }

    /**
     * 成功时返回的账号成为当前账号, 加入账号列表并保存为最后登录的用户
     */
    private void post(final Context context, final String path, final Handler handler, final String... fields) {
        // Runs on ChannelHelper's single worker thread, so requests go out one at a time in call
        // order; ChannelHelper.init must have run first.
        ChannelHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                try {
                    JSONObject body = new JSONObject().put("header", ABSHeader.toJson());
                    // fields alternates name and value, so its length must be even; a null value
                    // leaves that key out of the body.
                    for (int i = 0; i < fields.length; i += 2) {
                        body.put(fields[i], fields[i + 1]);
                    }
                    JSONObject answer = new JSONObject(ChannelHelper.post(ABSHeader.ServerUrl + path, body.toString()));
                    msg.arg1 = answer.getInt("code");
                    msg.obj = answer.optString("msg");
                    if (msg.arg1 == SUCCESS) {
                        AccountBean account = new AccountBean();
                        account.parseJson(answer.getJSONObject("account"));
                        ChannelManager.getInstance().setCurrentAccount(account);
                        ChannelManager.getInstance().saveAccount(account);
                        new PrefsStore(context).putString(ChannelManager.lastUserKey, account.toJson().toString());
                    }
                } catch (IOException | JSONException e) {
                    // Also covers a non-200 status, which ChannelHelper.post raises as
                    // IOException, and a reply lacking code or, on success, account.
                    msg.arg1 = IpayOpenidApi.LOGIN_FAIL_DEFAULT;
                    msg.obj = "网络错误: " + e;
                }
                // Sent after either branch, so the handler gets one reply for each completed
                // request.
                handler.sendMessage(msg);
            }
        });
    }
}
