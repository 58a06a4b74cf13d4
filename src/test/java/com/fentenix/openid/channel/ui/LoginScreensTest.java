/*
 * Robolectric tests of the SDK's login screens against the harness servers: a first login walking
 * through phone binding and real-name checks to the game, and input errors that keep the login
 * screen open.
 */
package com.fentenix.openid.channel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentenix.openid.channel.ChannelManager;
import com.fentenix.openid.channel.proxy.AccountBean;
import com.fentenix.openid.channel.utils.PrefsStore;

import org.egret.launcher.quanminAibei.GameHarness;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginScreensTest extends GameHarness {

    @Test
    public void firstLoginBindsAPhonePassesRealNameAuthAndReachesTheGame() throws Exception {
        start();
        firstLogin("alice");
        AccountBean account = ChannelManager.getInstance().getCurrentAccount();
        // Mobile and authState come from the account returned by the last bind and auth replies,
        // which LoginProxy made current.
        assertEquals("13800138000", account.getMobile());
        assertEquals(1, account.getAuthState());
        String[] logined = gameGot("sdkLogined").get(0).split(",");
        assertEquals("" + account.getUserID(), logined[0]);
        assertEquals(account.getLoginToken(), logined[3]);
        assertEquals("alice", new JSONObject(new PrefsStore(game).getString(ChannelManager.lastUserKey, ""))
                .getString("loginName"));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordStayOnTheScreen() {
        start();
        play("Login", "");
        LoginActivity screen = nextScreen(LoginActivity.class);
        submit(screen, "carol", "");
        // filled stops at the empty password and prompts with its hint 密码.
        assertEquals("请输入密码", screen.message.getText().toString());
        submit(screen, "carol", "secret");
        nextScreen(BindPhoneActivity.class);

        // A fresh screen, since the first one finished after its successful login.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(again, "carol", "wrong");
        // The server's failure message, shown by SdkScreen without closing the screen.
        await(() -> again.message.getText().toString().equals("账号或密码错误"));
        assertFalse(again.isFinishing());
        assertTrue(gameGot("sdkLogined").isEmpty());
    }
}
