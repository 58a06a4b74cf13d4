/*
 * Turns LoginProxy's reply to an automatic login into the next step for the user. On success it
 * records the account for statistics and then takes the first step that applies: phone binding,
 * name authentication, or a LOGIN_SUCCESS report with JSON of ChannelManager's current account.
 * Any other reply opens LoginActivity. The JSON comes from ChannelManager's current account, while
 * statistics use the account given to the constructor.
 */
package com.fentenix.openid.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fentenix.openid.channel.utils.StatisticsReporter;
import com.fentenix.openid.channel.utils.PrefsStore;
import com.fentenix.openid.channel.proxy.AccountBean;
import com.fentenix.openid.channel.proxy.LoginProxy;
import com.fentenix.openid.channel.ui.BindPhoneActivity;
import com.fentenix.openid.channel.ui.LoginActivity;
import com.fentenix.openid.channel.ui.NameAuthActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the result of a login: automatic login with a saved account, and each SDK screen's request
 * (ui.SdkScreen). The no-argument Handler constructor
 * binds to the creating thread's Looper, so that thread must have one.
 */
public class LoginResultHandler extends Handler {
    final ChannelManager channelManager;
    final AccountBean account;
    final Context context;

    public LoginResultHandler(ChannelManager channelManager, AccountBean account,Context context) {
        this.channelManager = channelManager;
        this.account = account;
        this.context = context;
    }
    @Override
    public void handleMessage(Message msg) {
        // Read when the message arrives, so this is whichever callback checkLoginReady stored
        // last, not necessarily the one present when login started.
        LoginResultCallback loginResultCallback = channelManager.loginCallback;

        // Only arg1 == LoginProxy.SUCCESS (16) is treated as success. Any other value sends the user
        // to the login screen.
        switch (msg.arg1) {
            case LoginProxy.SUCCESS:
                //自动登录成功
                StatisticsReporter.setUser(new StatisticsReporter.UserStatInfo(account.getloginName(), account.getUserID()));
                AccountBean curUser = ChannelManager.getInstance().getCurrentAccount();
                // json用户信息
                JSONObject jobj = new JSONObject();
                try {
                    // An old user id other than -1 is reported instead of the current one: old id
                    // 42 with id 7 gives userID 42.
                    if (curUser.getOldUserID() != -1) {
                        jobj.put("userID", curUser.getOldUserID());
                    } else {
                        jobj.put("userID", curUser.getUserID());
                    }
                    jobj.put("loginName", curUser.getloginName());
                    jobj.put("loginToken", curUser.getLoginToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                PrefsStore store = new PrefsStore(context);


                // Phone binding is checked first. It opens when the account has no mobile and no
                // true flag is stored under its login name; otherwise name authentication is
                // checked next.
                if ((curUser.getMobile() == null)
                        && !store.getBoolean(curUser.getloginName(), false)) {//没有绑定过手机号,自动跳转至绑定手机页面
                    Intent intent = new Intent(context, BindPhoneActivity.class);
                    if (!(context instanceof Activity)){
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } else if ((curUser.getAuthState() == 0)
                        && !(curUser.getAuthManner() == 0)) {// 后台开启实名制，没有实名制，自动跳转至实名制页面
                    // Reached when authState is 0 and authManner is non-zero. In this branch and
                    // the phone branch, no result is sent to the callback from here.
                    Intent intent = new Intent(context, NameAuthActivity.class);
                    if (!(context instanceof Activity)){
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);

                } else {
                    // 登录成功回调
                    if (loginResultCallback != null) {
                        // Success is reported only when neither extra screen is needed; with a
                        // null callback the result is dropped.
                        loginResultCallback.onLoginResult(
                                IpayOpenidApi.LOGIN_SUCCESS, jobj.toString());
                    }
                }
                break;
            default:
                //自动登录失败跳转登录界面
                Intent intent = new Intent();
                // Any arg1 other than LoginProxy.SUCCESS ends up here, so the user signs in by
                // hand on the login screen.
                intent.setClass(context, LoginActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                break;
        }
    }
}
