/*
 * Real-name form: the entered name and ID number go to LoginProxy.nameAuth for the current account
 * once both fields are non-empty, and SdkScreen's result handler closes the screen or shows the
 * server message.
 */
package com.fentenix.openid.channel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fentenix.openid.channel.proxy.LoginProxy;

/**
 * 实名认证界面
 */
public class NameAuthActivity extends SdkScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("实名认证");
        final EditText realName = addField("真实姓名");
        final EditText idNumber = addField("身份证号");
        addButton("认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filled(realName, idNumber)) {
                    LoginProxy.getInstance().nameAuth(NameAuthActivity.this, text(realName), text(idNumber), resultHandler());
                }
            }
        });
    }
}
