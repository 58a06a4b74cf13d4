/*
 * Process-wide list of open SDK screens: SdkScreen adds itself in onCreate and removes itself in
 * onDestroy, and reset finishes them all.
 */
package com.fentenix.openid.channel.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录会话中打开的SDK界面, reset(注销)时全部关闭
 */
public class LoginSessionManager {
    private static final LoginSessionManager instance = new LoginSessionManager();
    private final List<Activity> screens = new ArrayList<>();

    public static LoginSessionManager getInstance() {
        return instance;
    }

    void add(Activity screen) {
        screens.add(screen);
    }

    void remove(Activity screen) {
        screens.remove(screen);
    }

    /**
     * Clears after finishing, so the later onDestroy calls find nothing to remove.
     */
    public void reset() {
        for (Activity screen : screens) {
            screen.finish();
        }
        screens.clear();
    }
}
