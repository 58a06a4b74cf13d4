/*
 * Password login form: name and password fields feed LoginProxy.login, and SdkScreen's result
 * handler closes the screen on success or shows the server message.
 */
package com.fentenix.openid.channel.ui;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.fentenix.openid.channel.ChannelManager;
import com.fentenix.openid.channel.bean.LoginRequest;
import com.fentenix.openid.channel.proxy.LoginProxy;

/**
 * 登录界面: 账号密码登录, 新账号自动注册
 */
public class LoginActivity extends SdkScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        final EditText name = addField("账号");
        final EditText password = addField("密码");
        // Masks the typed password.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addButton("登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filled(name, password)) {
                    // Type 1 is password login, so the password travels in the userDc slot of
                    // LoginRequest; appId comes from ChannelManager.
                    LoginProxy.getInstance().login(LoginActivity.this,
                            new LoginRequest(1, ChannelManager.appId, text(name), text(password)), resultHandler());
                }
            }
        });
    }
}
