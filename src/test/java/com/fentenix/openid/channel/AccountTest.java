/*
 * Robolectric tests of account persistence built on GameHarness, whose helpers start the game,
 * drive the login flow and collect what the game receives. They check that a saved account logs in
 * again without a screen after a restart, that a refused credential leads to the login screen with
 * no result, and that the saved list holds one entry per userID, newest first.
 */
package com.fentenix.openid.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fentenix.openid.channel.proxy.AccountBean;
import com.fentenix.openid.channel.ui.LoginActivity;
import com.fentenix.openid.channel.utils.PrefsStore;

import org.egret.launcher.quanminAibei.GameHarness;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountTest extends GameHarness {

    @Test
    public void savedAccountLogsInAutomaticallyAfterARestart() {
        start();
        firstLogin("dave");
        controller.pause().stop().destroy();
        // The restart after this finds the account only through what the first run stored.
        resetSdk();
        ShadowLog.clear();

        start();
        play("Login", "");
        // The -1 limit keeps the trailing empty field, so the last field can be checked as "".
        String[] logined = await(() -> gameGot("sdkLogined").isEmpty() ? null : gameGot("sdkLogined").get(0)).split(",", -1);
        AccountBean account = ChannelManager.getInstance().getCurrentAccount();
        assertEquals(Arrays.asList("" + account.getUserID(), "quanmin_aibei", logined[2], account.getLoginToken(), ""),
                Arrays.asList(logined));
        assertNull(nextStarted());
        assertTrue(ChannelManager.getInstance().isFloatShown());
    }

    @Test
    public void refusedCredentialOpensTheLoginScreenAndSendsNoResult() {
        start();
        // A last-user entry with a forged userDc, which the test expects the server to refuse.
        new PrefsStore(game).putString(ChannelManager.lastUserKey, "{\"loginName\":\"nobody\",\"userID\":5,\"userDc\":\"forged\"}");
        play("Login", "");
        nextScreen(LoginActivity.class);
        assertTrue(gameGot("sdkLogined").isEmpty());
    }

    @Test
    public void savedAccountsKeepOneEntryPerUserNewestFirst() throws Exception {
        ChannelManager manager = ChannelManager.getInstance();
        manager.setContext(RuntimeEnvironment.getApplication());
        manager.saveAccount(account(1, "a"));
        manager.saveAccount(account(2, "b"));
        // Same userID as the first save, so it replaces "a" and moves to the front: a, then b a,
        // then a2 b.
        manager.saveAccount(account(1, "a2"));
        List<String> names = new ArrayList<>();
        for (AccountBean bean : manager.loadAccountList()) {
            names.add(bean.getloginName());
        }
        assertEquals(Arrays.asList("a2", "b"), names);
    }

    private static AccountBean account(long userID, String loginName) throws Exception {
        AccountBean bean = new AccountBean();
        bean.parseJson(new JSONObject().put("userID", userID).put("loginName", loginName));
        return bean;
    }
}
