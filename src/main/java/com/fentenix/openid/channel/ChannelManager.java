/*
 * Keeps the SDK's shared login state in one lazily created instance: the application context, the
 * caller's result callback, the current account and the floating button overlay. checkLoginReady
 * runs first on each entry path. It stores the callback and fails through it when no context was
 * set. startLogin then either replays the saved last user through LoginProxy, whose reply lands in
 * LoginResultHandler, or opens LoginActivity. The account history is kept in preferences as one
 * JSON array, newest first. loadAccountList, saveAccountList and logout read appContext, so
 * setContext has to run before them.
 */
package com.fentenix.openid.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.fentenix.openid.channel.bean.LoginRequest;
import com.fentenix.openid.channel.utils.Logger;
import com.fentenix.openid.channel.utils.ChannelHelper;
import com.fentenix.openid.channel.utils.StatisticsReporter;
import com.fentenix.openid.channel.utils.PrefsStore;
import com.fentenix.openid.channel.proxy.AccountBean;
import com.fentenix.openid.channel.proxy.LoginProxy;
import com.fentenix.openid.channel.ui.LoginActivity;
import com.fentenix.openid.channel.ui.SettingCenterActivity;
import com.fentenix.openid.channel.ui.LoginSessionManager;
import com.fentenix.openid.channel.view.DragFloatActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道类，管理数据
 */
public class ChannelManager {

    /**
     * Application id set by IpayOpenidApi.initOpenId and sent in each automatic LoginRequest; it
     * is null until then.
     */
    public static String appId;
    /**
     * Read by openSettingCenterOrLogin to choose the settings screen over login, and by
     * LoginResultHandler to build the success JSON; logout sets it to null.
     */
    private AccountBean currentAccount;

    private boolean loggedIn;
    /**
     * One params object reused for the float button's window; showFloatButton fills in its type,
     * flags, position and a size taken from the button's measured width.
     */
    public WindowManager.LayoutParams floatLayoutParams = new WindowManager.LayoutParams(); //悬浮球所需的布局参数

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    protected static volatile ChannelManager instance = null;       //单例模式
    /**
     * Preference key for the last logged-in user's JSON; a non-empty value makes startLogin try
     * automatic login.
     */
    public static String lastUserKey = "last_user";
    /**
     * Preference key for the JSON array of saved accounts, newest first, which loadAccountList
     * reads and saveAccountList rewrites whole.
     */
    public static String userListKey = "user_list";
    /**
     * Only ever set from getApplicationContext in setContext, so it does not tie this long-lived
     * singleton to an Activity.
     */
    private Context appContext;
    public DragFloatActionButton floatButton;
    /**
     * Set true when showFloatButton adds the button, and set from the flag given to
     * IpayOpenidApi.isShowFloatBtn.
     */
    public boolean floatShown = false;
    /**
     * Overwritten by IpayOpenidApi.initOpenId with the caller's platform value.
     */
    public static int platform = 1;
    /**
     * Shared with logout and LoginResultHandler, which report through whichever callback
     * checkLoginReady stored last.
     */
    public LoginResultCallback loginCallback;

    public boolean isFloatShown() {
        return floatShown;
    }

    public void setFloatShown(boolean floatShown) {
        this.floatShown = floatShown;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public DragFloatActionButton getFloatButton() {
        return floatButton;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public WindowManager.LayoutParams getFloatLayoutParams() {
        return floatLayoutParams;
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from building two instances.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return appContext;
    }

    public void setContext(Context context) {
        // Keeps the application context rather than the one passed in, so holding it here does not
        // keep an Activity alive.
        appContext = context.getApplicationContext();
    }

    /**
     * 登录前准备工作
     * @param loginResultCallback 调用者提供的登录回调接口
     * @return 是否准备就绪
     */
    public boolean checkLoginReady(LoginResultCallback loginResultCallback){
        // 设置mLoginResultCallback
        if(loginResultCallback == null){
            // A null callback fails with only a log entry, since there is nothing to report the
            // failure through.
            Logger.log("OpenIDApplication", "mLoginResultCallback is null ");
            return  false;
        }else{
            // Each call replaces the previous callback. It is held strongly, so a callback the
            // caller keeps no reference to still gets the logout and LoginResultHandler results.
            loginCallback = loginResultCallback;
        }

        LoginResultCallback cb = loginCallback;
        if(cb == null){
            return false;
        }
        // 检测上下文
        Context context = ChannelManager.getInstance().getContext();
        // The missing-context failure goes through the callback just stored, so the caller learns
        // that initOpenId has not run; true is returned only when both callback and context exist.
        if (context == null) {
            Logger.log("OpenIDApplication", "context is null ");
            cb.onLoginResult(IpayOpenidApi.LOGIN_FAIL, "context is null, is openid init success?");
            return false;
        }

        return true;
    }
    /**
     * 显示（初始化）悬浮按钮
     */
    public void showFloatButton(boolean isPort, LoginResultCallback loginResultCallback) {
        // Without a context no button can be built or added, so the call only logs.
        if (appContext == null) {
            Log.e("IpayOpenidApi", "context is null, is openid init success?");
            return;
        }
        // The button is built and added only once; later calls change nothing, even with a
        // different isPort or callback, until destroy clears floatButton.
        if (floatButton == null) {
            floatButton = new DragFloatActionButton(appContext, isPort, loginResultCallback);
            WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            floatLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and
            // FLAG_NOT_TOUCH_MODAL passes touches outside the button through to it.
            floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            floatLayoutParams.format = PixelFormat.TRANSLUCENT;
            // Top-left gravity makes x and y offsets from the screen's top-left corner, so the
            // button starts in that corner.
            floatLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            floatLayoutParams.x = 0;
            floatLayoutParams.y = 0;
            // UNSPECIFIED measuring gives the button's natural size. The window is then a square
            // 50 px narrower than that: a measured width of 150 gives a 100 by 100 window.
            floatButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            floatButton.setOriginWidth(floatButton.getMeasuredWidth() - 50);
            floatLayoutParams.width = floatButton.getOriginWidth();
            floatLayoutParams.height = floatLayoutParams.width;
            windowManager.addView(floatButton, floatLayoutParams);
            floatShown = true;
        }
    }

    /**
     * 已登录则打开用户中心，否则进入登录流程
     * @param context      上下文
     * @param isForceLogin 强制登录
     * @param loginResultCallback 调用者提供的登录接口
     */
    public  void openSettingCenterOrLogin(Context context, boolean isForceLogin, LoginResultCallback loginResultCallback){
        // 检测有需要的必要参数
        if(checkLoginReady(loginResultCallback)){

            // An account with a login name opens the settings screen; otherwise startLogin runs
            // with the same force flag.
            AccountBean accountBean = ChannelManager.getInstance().getCurrentAccount();
            if (accountBean != null && accountBean.getloginName() != null) {
                Intent intent = new Intent();
                intent.setClass(context, SettingCenterActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is added whenever appContext is not an Activity, as
                // Android requires when an activity is started from a non-Activity context.
                if (!(appContext instanceof Activity)){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                StatisticsReporter.reportEvent("100003", null);

            }else{
                startLogin(context,isForceLogin);
            }
        }
    }



    public AccountBean getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(AccountBean currentAccount) {
        this.currentAccount = currentAccount;
    }

    /**
     * 从本地加载用户列表,json形式存放
     *
     * @return
     */
    public List<AccountBean> loadAccountList() {
        // An empty stored value yields an empty list, never null.
        PrefsStore prefsStore = new PrefsStore(appContext);
        String userListData = prefsStore.getString(userListKey, "");

        List<AccountBean> userAccountList = new ArrayList<>();
        if (!userListData.isEmpty()) {
            // A malformed entry stops parsing at that point, but the accounts parsed before it are
            // still returned: if the third of five entries fails, two come back.
            try {
                JSONArray jsonUserList = new JSONArray(userListData);
                for (int i = 0; i < jsonUserList.length(); ++i) {
                    AccountBean accountBean = new AccountBean();
                    accountBean.parseJson(jsonUserList.getJSONObject(i));
                    userAccountList.add(accountBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userAccountList;
    }

    public void saveAccountList(List<AccountBean> userAccountList) {
        PrefsStore prefsStore = new PrefsStore(appContext);
        // The stored list is replaced whole. An account whose toJson throws is left out, while the
        // rest are kept in order.
        JSONArray jArr = new JSONArray();
        for (AccountBean bean : userAccountList) {
            try {
                jArr.put(bean.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String userListData = jArr.toString();
        prefsStore.putString(userListKey, userListData);
    }

    public void saveAccount(AccountBean accountBean) {
        // Deduplicates by user id and puts the newest first: with stored [A(1), B(2)], saving
        // B'(2) stores [B'(2), A(1)].
        List<AccountBean> users = loadAccountList();
        if (users == null) {
            users = new ArrayList<>();
        } else {
            //list去重，同一用户只保留最新的
            for (AccountBean account : users) {
                long id = account.getUserID();
                if (id == accountBean.getUserID()) {
                    // Breaking right after the remove keeps the for-each iterator from stepping
                    // over a modified list, which would throw ConcurrentModificationException;
                    // only the first match is removed.
                    users.remove(account);
                    break;
                }
            }
        }
        //将新用户信息插到list开头
        users.add(0, accountBean);
        saveAccountList(users);
    }
    /**
     * 注销
     */
    public void logout() {
        // While no context is set nothing happens, not even the USER_EXIT callback.
        if (appContext != null) {
            StatisticsReporter.setUser(null);
            LoginSessionManager.getInstance().reset();

            PrefsStore prefsStore = new PrefsStore(appContext);
            // startLogin only logs in automatically when this key reads back a non-empty string.
            prefsStore.putString(lastUserKey, null);


            ChannelManager.getInstance().setCurrentAccount(null);
            LoginResultCallback loginResultCallback = loginCallback;
            if (loginResultCallback != null) {
                // Reports USER_EXIT with no data through the callback stored by the last
                // checkLoginReady.
                loginResultCallback.onLoginResult(IpayOpenidApi.USER_EXIT, null);
            }
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Setting floatButton to null after release lets a later showFloatButton build and add a
        // fresh button.
        if (ChannelHelper.getInstance() != null) {
            ChannelHelper.getInstance().destroy();
        }
        if (floatButton != null) {
            floatButton.release();
            floatButton = null;
        }
        Logger.log("OpenIDApplication", "应用销毁,清理悬浮球!");
    }

    /**
     * 根据判断是否有保存的用户是否已登录，有则走自动登录，否则跳转登录界面
     * @param context 上下文
     * @param isForceLogin 是否强制登录
     */
    public void startLogin(Context context, boolean isForceLogin) {
        PrefsStore prefsStore = new PrefsStore(context);
        String userData = prefsStore.getString(ChannelManager.lastUserKey, "");
        // A non-empty saved last user triggers automatic login. The statistics event below,
        // carrying the force flag, is reported in both branches.
        if (!TextUtils.isEmpty(userData)) {
            loginWithSavedAccount(context, userData, isForceLogin);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            if (!(context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        Map<String, String> userModel = new HashMap<>();
        userModel.put("OpenIsForceLogin", "" + isForceLogin);
        StatisticsReporter.reportEvent("100002", userModel);
    }

    /**
     * 有保存的用户，走自动登录
     * @param context 上下文
     * @param userData 保存的用户信息
     * @param isForceLogin 是否强制登录
     */
    public void loginWithSavedAccount(Context context, String userData, boolean isForceLogin) {
        try {
            // Malformed saved JSON only prints a stack trace: no request is sent and no callback
            // or screen follows.
            JSONObject jobj = new JSONObject(userData);
            final AccountBean accountBean = new AccountBean();
            accountBean.parseJson(jobj);
            LoginRequest loginRequest = new LoginRequest(2, appId,
                    accountBean.getloginName(),
                    accountBean.getUserDc());
            // The reply arrives as a Message in LoginResultHandler. That handler is created here
            // on the calling thread and keeps this manager, the parsed account and the context.
            LoginProxy.getInstance().login(context, loginRequest, new LoginResultHandler(this,accountBean,context));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取机器类型
     *
     * @return
     */
    public static String getDeviceType(int type) {
        // 300 maps to tablet, 200 to tv, and any other value, including 0 or negatives, to phone.
        String deviceTypeString = "";
        if (type == 300) {
            deviceTypeString = "tablet";//pad
        } else if (type == 200) {
            deviceTypeString = "tv";
        } else {
            deviceTypeString = "phone";
        }

        return deviceTypeString;
    }

}
