/*
 * Account centre: shows the current account's name, or 未登录 when there is none, and a logout button
 * that calls ChannelManager.logout.
 */
package com.fentenix.openid.channel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentenix.openid.channel.ChannelManager;
import com.fentenix.openid.channel.proxy.AccountBean;

/**
 * 用户中心: 显示当前账号, 可注销
 */
public class SettingCenterActivity extends SdkScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("用户中心");
        AccountBean account = ChannelManager.getInstance().getCurrentAccount();
        TextView name = new TextView(this);
        name.setText(account == null ? "未登录" : "账号: " + account.getloginName());
        form.addView(name);
        addButton("注销", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // What logout does lives in ChannelManager; FloatButtonTest expects this screen to
                // be finishing afterwards.
                ChannelManager.getInstance().logout();
            }
        });
    }
}
