/*
 * Phone-binding form: one phone-number field whose value goes to LoginProxy.bindPhone for the
 * current account, with SdkScreen handling the reply.
 */
package com.fentenix.openid.channel.ui;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.fentenix.openid.channel.ChannelManager;
import com.fentenix.openid.channel.proxy.LoginProxy;
import com.fentenix.openid.channel.utils.PrefsStore;

/**
 * 绑定手机界面
 */
public class BindPhoneActivity extends SdkScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("绑定手机");
        final EditText mobile = addField("手机号");
        mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        addButton("绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends nothing while the field is empty; filled shows a prompt instead.
                if (filled(mobile)) {
                    LoginProxy.getInstance().bindPhone(BindPhoneActivity.this, text(mobile), resultHandler());
                }
            }
        });
    }

    /**
     * Runs after LoginProxy has already replaced the current account with the server's answer, so
     * the flag is keyed by that account's loginName.
     */
    @Override
    protected void onSuccess() {
        // 记下该账号已绑定过手机
        new PrefsStore(this).putBoolean(ChannelManager.getInstance().getCurrentAccount().getloginName(), true);
    }
}
