/*
 * Base for the SDK's screens, which build a vertical form in code: a message line at the top, then
 * fields and buttons in the order added. Subclasses call super.onCreate before addField or
 * addButton, because those need form. Each request's Handler comes from resultHandler, which on
 * success calls onSuccess, finishes the screen and passes the message on to LoginResultHandler.
 */
package com.fentenix.openid.channel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.openid.channel.ChannelManager;
import com.fentenix.openid.channel.LoginResultHandler;
import com.fentenix.openid.channel.proxy.LoginProxy;

/**
 * SDK界面的公共部分: 代码生成的简单表单(不使用游戏的R)、提示信息和请求结果的处理。
 * 打开的界面记在LoginSessionManager中, 注销时关闭。
 */
public abstract class SdkScreen extends Activity {
    protected LinearLayout form;
    protected TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(this);
        form.addView(message);
        setContentView(form);
        // Registered so LoginSessionManager.reset can finish this screen on logout.
        LoginSessionManager.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        LoginSessionManager.getInstance().remove(this);
        super.onDestroy();
    }

    protected EditText addField(String hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setSingleLine();
        form.addView(field);
        return field;
    }

    protected void addButton(String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        form.addView(button);
    }

    /**
     * 有输入为空时提示并返回false
     */
    protected boolean filled(EditText... fields) {
        for (EditText field : fields) {
            if (TextUtils.isEmpty(field.getText())) {
                message.setText("请输入" + field.getHint());
                return false;
            }
        }
        return true;
    }

    protected static String text(EditText field) {
        return field.getText().toString();
    }

    /**
     * 请求结果: 成功则关闭界面, 之后与自动登录相同(绑定手机、实名认证或登录成功回调); 失败则显示服务器的信息
     */
    protected Handler resultHandler() {
        // Built on the UI thread from a click listener, so the worker's reply is handled on that
        // thread, where views may be changed.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == LoginProxy.SUCCESS) {
                    onSuccess();
                    finish();
                    ChannelManager manager = ChannelManager.getInstance();
                    new LoginResultHandler(manager, manager.getCurrentAccount(), getApplicationContext()).handleMessage(msg);
                } else {
                    // Failure shows msg.obj, which is the server's msg or the network error text.
                    message.setText(String.valueOf(msg.obj));
                }
            }
        };
    }

    /**
     * 请求成功、界面关闭前调用
     */
    protected void onSuccess() {
    }
}
