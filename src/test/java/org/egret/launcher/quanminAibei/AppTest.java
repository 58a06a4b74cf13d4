/*
 * Plays the game's side against the launcher activity. After start(), each test calls an external
 * interface, drives the lifecycle or presses back, then reads what the app sent the game through
 * gameGot. Lists are compared whole, so the count and order of messages matter too.
 */
package org.egret.launcher.quanminAibei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fentenix.openid.channel.ChannelManager;
import com.fentenix.sdk.main.FenteNix;
import com.hhhygame.swcq.guanfang.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.Collections;

public class AppTest extends GameHarness {

    @Test
    public void startRunsTheGameKeepsTheScreenOnAndShowsTheFloatButton() {
        start();
        assertTrue(ShadowLog.getLogsForTag("EgretGame").stream().anyMatch(l -> l.msg.equals("progress gameStarted")));
        // This is only the view the launcher adds when the runtime starts; a second start or an
        // extra view would change the count.
        assertEquals(1, ((FrameLayout) game.findViewById(R.id.rootLayout)).getChildCount());
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertNotNull(ChannelManager.getInstance().getFloatButton().getParent());
    }

    @Test
    public void initAnswersSdkInited() {
        start();
        play("Init", "");
        assertEquals(Collections.singletonList("true"), gameGot("sdkInited"));
    }

    @Test
    public void payGoesToThePaymentSdkAndOnlyAPaidAnswerReachesTheGame() {
        start();
        play("Pay", "T1001");
        assertTrue(ShadowLog.getLogsForTag(FenteNix.TAG).stream()
                .anyMatch(l -> l.msg.equals("startPay transid=T1001&appid=YOUR_FENTENIX_APP_ID")));
        // By now startPay has already answered with a failure code, and that answer must send
        // nothing to the game.
        assertTrue(gameGot("sdkPaid").isEmpty());
        // Calls the activity's own callback with code 0, which this test treats as paid.
        game.iPayResultCallback.onPayResult(0, "sign", "paid");
        assertEquals(Collections.singletonList("true"), gameGot("sdkPaid"));
    }

    @Test
    public void pauseAndResumeSwitchTheSound() {
        start();
        controller.pause();
        controller.resume();
        // One value per step, oldest first: true from start, false on pause, true on resume.
        assertEquals(Arrays.asList("true", "false", "true"), gameGot("openSound"));
    }

    @Test
    public void backKeyAsksBeforeEndingTheProcess() {
        start();
        // True means the activity consumed the key instead of letting the default back handling
        // finish it.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认退出游戏?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !dialog.isShowing());
        // ShadowProcess only records the kill, so the test process runs on either way.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming must kill this process's own id; await also covers a kill done in a task
        // posted after the click.
        await(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
