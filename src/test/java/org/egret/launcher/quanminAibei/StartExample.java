package org.egret.launcher.quanminAibei;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.fentenix.openid.channel.ui.LoginActivity;

/**
 * The start example (outside the suite, run by -Dtest=StartExample): starts the app with the stand-in servers,
 * plays the game's Init and Login, and prints what the game receives and the screen that shows.
 */
public class StartExample extends GameHarness {

    @Test
    public void run() {
        start();
        play("Init", "");
        play("Login", "");
        Activity screen = nextScreen(LoginActivity.class);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(NativeLauncher.GAME_TAG)) {
            System.out.println("game <- " + item.msg);
        }
        System.out.println("screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        for (View view : screen.findViewById(android.R.id.content).getTouchables()) {
            TextView field = (TextView) view;
            System.out.println("  [" + (field instanceof EditText ? field.getHint() : field.getText()) + "]");
        }
    }
}
