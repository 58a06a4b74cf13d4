/*
 * Checks the events the app posts to the statistics server, looked up by eventId. One test reads
 * the same event while logged in and again after logout, so the user shows only in the first case.
 * The other stops the server and checks that login still completes and the failed report is
 * logged.
 */
package com.fentenix.openid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fentenix.openid.channel.IpayOpenidApi;
import com.fentenix.openid.channel.LoginResultCallback;
import com.fentenix.openid.service.model.DefaultReportListener;

import org.egret.launcher.quanminAibei.GameHarness;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import standin.StatsServer;

public class StatisticsTest extends GameHarness {

    @Before
    public void clearEvents() {
        // The server and its list are shared by every test in the class, so earlier events are
        // dropped first.
        statsServer.events.clear();
    }

    /**
     * Returns the first event with this id in arrival order, polling until one comes; if none
     * comes, await times out.
     */
    private static JSONObject event(String eventId) {
        return await(() -> statsServer.events.stream()
                .filter(e -> e.optString("eventId").equals(eventId)).findFirst().orElse(null));
    }

    @Test
    public void eventsCarryDeviceAndAppAndTheUserOnlyWhileLoggedIn() throws Exception {
        start();
        JSONObject started = event("100001");
        assertEquals("com.hhhygame.swcq.guanfang", started.getJSONObject("app").getString("packageName"));
        assertEquals("YOUR_FENTENIX_APP_ID", started.getJSONObject("device").getString("appId"));
        firstLogin("grace");
        assertEquals("true", event("100002").getJSONObject("params").getString("OpenIsForceLogin"));

        LoginResultCallback callback = (code, info) -> { };
        IpayOpenidApi.getInstance().settingCenterOpenId(game, callback);
        assertEquals("grace", event("100003").getJSONObject("user").getString("loginName"));
        IpayOpenidApi.getInstance().exitOpenId(callback);
        // Without this, the lookup below would return the earlier event that still carries the
        // user.
        statsServer.events.clear();
        IpayOpenidApi.getInstance().settingCenterOpenId(game, callback);
        assertFalse(event("100003").has("user"));
    }

    @Test
    public void withTheServerDownTheAppStillLogsInAndTheFailureIsLogged() throws Exception {
        statsServer.stop();
        try {
            start();
            firstLogin("henry");
            await(() -> ShadowLog.getLogsForTag(DefaultReportListener.TAG).stream()
                    .anyMatch(l -> l.msg.contains("not reported")));
        } finally {
            // Puts a running server back in the shared field, even if this test fails, so later
            // tests and stopServers find one.
            statsServer = StatsServer.start();
        }
    }
}
