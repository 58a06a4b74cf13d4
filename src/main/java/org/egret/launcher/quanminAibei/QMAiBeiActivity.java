/*
 * Replaces the default instant replies with calls into a login and payment SDK. onCreate first
 * runs the parent setup, then initializes the login API, its floating button and the payment SDK
 * with the same app id, and finally marks the activity as initialized. Init, Login and Pay
 * requests from the game are posted to the UI thread. Login and payment results come back through
 * the two callback fields, which turn them into LoginSucceed, Logout or PaySucceed messages to the
 * game. Pressing back asks for confirmation before ending the process.
 */
package org.egret.launcher.quanminAibei;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.openid.channel.IpayOpenidApi;
import com.fentenix.openid.channel.LoginResultCallback;
import com.fentenix.sdk.main.FenteNix;

import org.json.JSONObject;

public class QMAiBeiActivity extends MainActivity {
    IpayOpenidApi mIpayOpenidApi;
    /**
     * Set to true at the end of onCreate and checked by Init to decide whether to reply or
     * initialize.
     */
    private boolean inited = false;

    private String appID = "YOUR_FENTENIX_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity's window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //初始化
        mIpayOpenidApi = IpayOpenidApi.getInstance();
        // super.onCreate has already started loading the runtime before the SDK is initialized
        // here.
        mIpayOpenidApi.initOpenId(this, 1, appID);
        // The floating button shares loginResultCallback, so its exit events reach the same switch
        // as login results.
        mIpayOpenidApi.initFloatBtn(true, loginResultCallback);
        FenteNix.init(this, 1, appID);

        inited = true;
    }

    @Override
    protected void Init() {
        // Posting to the UI thread makes the SDK calls run there, whatever thread the game's
        // request arrives on.
        runOnUiThread(new Runnable() {
            public void run() {
                // onCreate sets inited before it returns, so a request arriving after that takes
                // the else branch and answers "true". The first branch initializes without sending
                // any reply.
                if (!inited) {
                    mIpayOpenidApi.initOpenId(QMAiBeiActivity.this, 1, appID);
                    inited = true;
                }
                else {
                    InitSucceed("true");
                }
            }
        });
    }

    @Override
    protected void Login() {
        runOnUiThread(new Runnable() {
            public void run() {
                mIpayOpenidApi.loginOpenId(QMAiBeiActivity.this, true , loginResultCallback);
            }
        });
    }

    @Override
    protected void Pay(final String value) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // For example, value "T9" produces "transid=T9&appid=" followed by appID. If
                    // startPay throws, the error is only logged and the game gets no reply.
                    String parameter = "transid="+value+"&appid="+appID;
                                        /*
                                         * 激活支付请求
                                         */
                    FenteNix.startPay(QMAiBeiActivity.this, parameter, iPayResultCallback);
                } catch (Exception e) {
                    Log.d("jsonError", e.toString());
                }
            }
        });
    }


    IPayResultCallback iPayResultCallback = new IPayResultCallback() {
        @Override
        public void onPayResult(int resultCode, String signvalue, String resultInfo) {
            // Only result code 0 sends a reply; any other code sends nothing to the game.
            switch (resultCode) {
                case 0://支付成功
                    PaySucceed();
                    break;
                default:
                    break;
            }
        }
    };

    LoginResultCallback loginResultCallback = new LoginResultCallback() {
        @Override
        public void onLoginResult(int resultCode , String resultInfo ){
            switch(resultCode) {
                // resultInfo must be JSON with "loginToken" and "userID" keys. A missing key
                // throws, and the catch then skips the reply. The time is in whole seconds, so
                // 1500 ms becomes "1". The login token is sent in the sign field, and the floating
                // button is shown after the reply.
                case IpayOpenidApi.LOGIN_SUCCESS:// 登录成功
                    try {
                        JSONObject loginResult = new JSONObject(resultInfo);
                        final String loginToken = loginResult.getString("loginToken");
                        final String userId = loginResult.getString("userID");
                        String channel = "quanmin_aibei";
                        String time = "" + System.currentTimeMillis()/1000;
                        LoginSucceed(userId,channel,time,loginToken);
                        mIpayOpenidApi.isShowFloatBtn(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // A logout from the floating button sends the game an empty logout message.
                case IpayOpenidApi.USER_EXIT://浮动按钮登出回调
                    Logout();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the key-down of back is handled, and returning true consumes it; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setMessage("是否确认退出游戏?");
            alertBuilder.setTitle("提示");
            alertBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Confirming ends the app's own process at once.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alertBuilder.create();
            alertDialog.show();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
