/*
 * Stand-in for the Egret engine's launcher. There is no game and no renderer: it keeps the external interfaces the
 * app sets, by name, so that a caller can play the game's part; it logs each message the app sends to the game;
 * it reports progress through the activity's progressCallback and puts a plain view into the root layout when
 * the runtime starts.
 */
package org.egret.launcher.egret_android_launcher;

import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

public class NativeLauncher {
    public static final String GAME_TAG = "EgretGame";

    public boolean closeLoadingViewAutomatically = true;
    public boolean clearGameCache = true;
    public int logLevel = 0;
    /** The interfaces the app offers the game, by name: call one to play the game's part. */
    public final Map<String, INativePlayer.INativeInterface> externalInterfaces = new HashMap<>();

    private final NativeActivity activity;
    private FrameLayout rootLayout;

    NativeLauncher(NativeActivity activity) {
        this.activity = activity;
    }

    public void initViews(FrameLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public void loadRuntime(String token) {
        progress("loadingRuntime");
        progress("loadingGame");
    }

    public void startRuntime(boolean showFPS) {
        TextView game = new TextView(activity);
        game.setText("Egret game");
        game.setTextColor(Color.WHITE);
        game.setBackgroundColor(Color.DKGRAY);
        rootLayout.addView(game);
        progress("gameStarted");
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        externalInterfaces.put(name, nativeInterface);
    }

    public void callExternalInterface(String name, String value) {
        Log.i(GAME_TAG, name + ":" + value);
    }

    private void progress(String type) {
        Log.i(GAME_TAG, "progress " + type);
        if (activity.progressCallback != null) {
            activity.progressCallback.onCallback(type, 0);
        }
    }
}
