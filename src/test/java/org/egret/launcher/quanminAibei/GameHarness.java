/*
 * Base class of the Robolectric tests: the two servers run once per test class, while start()
 * builds a fresh activity for each test. The helpers act for the game and the user. play() calls
 * an interface the activity gave its launcher, and gameGot() reads back what the app sent through
 * the log. nextScreen() and submit() walk the SDK's screens, and await() keeps running the main
 * looper while replies arrive on other threads.
 */
package org.egret.launcher.quanminAibei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentenix.openid.channel.ChannelManager;
import com.fentenix.openid.channel.IpayOpenidApi;
import com.fentenix.openid.channel.ui.BindPhoneActivity;
import com.fentenix.openid.channel.ui.LoginActivity;
import com.fentenix.openid.channel.ui.NameAuthActivity;
import com.fentenix.openid.channel.utils.StatisticsReporter;

import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import standin.AccountServer;
import standin.StatsServer;

/** Starts the stand-in servers and the app, and plays the game's part through the launcher's interfaces. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    /**
     * These are static: every test in a class shares them, and the account server keeps its
     * accounts until the class ends.
     */
    protected static AccountServer accountServer;
    protected static StatsServer statsServer;
    protected ActivityController<QMAiBeiActivity> controller;
    protected QMAiBeiActivity game;

    @BeforeClass
    public static void startServers() throws Exception {
        // Fixed ports 8081 and 8082; if one is taken, start throws an IOException and the class
        // fails.
        accountServer = AccountServer.start();
        statsServer = StatsServer.start();
    }

    @AfterClass
    public static void stopServers() {
        accountServer.stop();
        statsServer.stop();
    }

    /** The SDK's singletons outlive a test: leave them as a fresh process has them. */
    @After
    public void resetSdk() {
        // @After runs even when the test failed, so these resets happen after every test.
        IpayOpenidApi.getInstance().destory();
        ChannelManager.getInstance().setCurrentAccount(null);
        StatisticsReporter.setUser(null);
    }

    protected QMAiBeiActivity start() {
        controller = Robolectric.buildActivity(QMAiBeiActivity.class).setup();
        return game = controller.get();
    }

    protected void play(String name, String message) {
        game.launcher.externalInterfaces.get(name).callback(message);
        // Runs what the callback posted to the main looper, so its messages are logged before
        // gameGot reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The values the game has received under this name, oldest first. */
    protected static List<String> gameGot(String name) {
        List<String> values = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(NativeLauncher.GAME_TAG)) {
            if (item.msg.startsWith(name + ":")) {
                values.add(item.msg.substring(name.length() + 1));
            }
        }
        return values;
    }

    /** Runs the main looper until the value is there (not null, not false). */
    protected static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            // False counts as not yet, so boolean checks work, but any other value, even an empty
            // list, returns at once.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            try {
                // Idling runs only the main looper; the pause gives the other threads time.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    protected static Intent nextStarted() {
        // Takes an intent off Robolectric's list of started activities, or gives null when the
        // list is empty, which await treats as not yet.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next screen the app starts, checks its class and brings it up. */
    protected static <T extends Activity> T nextScreen(Class<T> screen) {
        Intent intent = await(GameHarness::nextStarted);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Fills a screen's fields in order and presses its button. */
    protected static void submit(Activity screen, String... values) {
        // The form is the content view's first child, with the fields and the button directly in
        // it.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        int next = 0;
        for (int i = 0; i < form.getChildCount(); i++) {
            View child = form.getChildAt(i);
            // Children go in layout order: each field takes the next value and a button is clicked
            // when reached. Too few values throw ArrayIndexOutOfBoundsException.
            if (child instanceof EditText) {
                ((EditText) child).setText(values[next++]);
            } else if (child instanceof android.widget.Button) {
                child.performClick();
            }
        }
    }

    /** A new account's first login through the screens, up to sdkLogined. */
    protected void firstLogin(String name) {
        play("Login", "");
        // Each test passes a name of its own, since accounts stay on the shared server for the
        // whole class.
        submit(nextScreen(LoginActivity.class), name, "secret");
        submit(nextScreen(BindPhoneActivity.class), "13800138000");
        submit(nextScreen(NameAuthActivity.class), "张三", "110101199003077777");
        // This is checked as not empty, because await would return an empty list at once.
        await(() -> !gameGot("sdkLogined").isEmpty());
    }
}
