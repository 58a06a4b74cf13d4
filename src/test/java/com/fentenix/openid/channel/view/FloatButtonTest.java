/*
 * Robolectric tests of the floating account button and the exit and account-centre API calls. Taps
 * go through real touch dispatch, so they exercise the slop check in
 * DragFloatActionButton.onTouchEvent; one test drags the window and then hides, shows, destroys
 * and rebuilds the button, and another checks that logout from the centre reaches a callback held
 * only by the API.
 */
package com.fentenix.openid.channel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.fentenix.openid.channel.ChannelManager;
import com.fentenix.openid.channel.IpayOpenidApi;
import com.fentenix.openid.channel.LoginResultCallback;
import com.fentenix.openid.channel.ui.LoginActivity;
import com.fentenix.openid.channel.ui.SettingCenterActivity;

import org.egret.launcher.quanminAibei.GameHarness;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FloatButtonTest extends GameHarness {

    /**
     * Builds a single-pointer event at (x, y) and sends it through normal touch dispatch.
     */
    private static void touch(View button, int action, float x, float y) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void tap(View button) {
        // Down and up at the same point give |dx|+|dy| of 0, below the touch slop, so the button
        // treats it as a click.
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
    }

    @Test
    public void tapOpensLoginOrTheAccountCentreWhoseLogoutEndsTheSession() {
        start();
        tap(ChannelManager.getInstance().getFloatButton());
        // No account yet, so the tap leads to the login screen.
        nextScreen(LoginActivity.class);

        firstLogin("erin");
        tap(ChannelManager.getInstance().getFloatButton());
        SettingCenterActivity centre = nextScreen(SettingCenterActivity.class);
        // Waits for the harness stats server to receive event 100003 before logging out.
        await(() -> statsServer.events.stream().anyMatch(e -> e.optString("eventId").equals("100003")));
        submit(centre);
        assertTrue(centre.isFinishing());
        // One logout notice with an empty payload reaches the game.
        assertEquals(Collections.singletonList(""), gameGot("sdkLoginOut"));
        play("Login", "");
        // After logout, Login shows the login screen again instead of logging the account back in.
        nextScreen(LoginActivity.class);
    }

    @Test
    public void dragMovesTheWindowAndTheButtonCanBeHiddenRemovedAndRebuilt() {
        start();
        DragFloatActionButton button = ChannelManager.getInstance().getFloatButton();
        WindowManager.LayoutParams params = ChannelManager.getInstance().getFloatLayoutParams();
        assertTrue(params.width > 0 && params.height == params.width);
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, 110, 60);
        touch(button, MotionEvent.ACTION_UP, 110, 60);
        // Moved by dx 110-10 and dy 60-10 from a start of (0,0), which these asserts imply.
        assertEquals(100, params.x);
        assertEquals(50, params.y);
        // The drag suppressed the click, so no screen opened.
        assertNull(nextStarted());

        IpayOpenidApi api = IpayOpenidApi.getInstance();
        api.isShowFloatBtn(false);
        assertEquals(View.GONE, button.getVisibility());
        api.isShowFloatBtn(true);
        assertEquals(View.VISIBLE, button.getVisibility());
        // After destory the old button has no parent, and initFloatBtn must build and attach a new
        // one rather than reuse it.
        api.destory();
        assertNull(button.getParent());
        api.initFloatBtn(true, (code, info) -> { });
        assertNotSame(button, ChannelManager.getInstance().getFloatButton());
        assertNotNull(ChannelManager.getInstance().getFloatButton().getParent());
    }

    @Test
    public void exitLogsOutAndTheAccountCentreOpensFromTheApi() {
        start();
        firstLogin("frank");
        List<Integer> codes = new ArrayList<>();
        LoginResultCallback callback = (code, info) -> codes.add(code);
        IpayOpenidApi.getInstance().exitOpenId(callback);
        // exitOpenId reports USER_EXIT before returning and clears the current account.
        assertEquals(Collections.singletonList(IpayOpenidApi.USER_EXIT), codes);
        assertNull(ChannelManager.getInstance().getCurrentAccount());
        // The API keeps the only reference to an inline callback; the centre's logout must still reach it.
        IpayOpenidApi.getInstance().settingCenterOpenId(game, (code, info) -> codes.add(code));
        // Collects any object reachable only weakly, so a callback not held strongly would be gone
        // before logout.
        System.gc();
        submit(nextScreen(SettingCenterActivity.class));
        assertEquals(Arrays.asList(IpayOpenidApi.USER_EXIT, IpayOpenidApi.USER_EXIT), codes);
    }
}
