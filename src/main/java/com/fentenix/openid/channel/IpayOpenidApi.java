/*
 * Exposes the SDK's public entry points as a lazily created singleton that forwards its work to
 * ChannelManager. initOpenId has to run first, because it stores the app id, the platform and the
 * application context and sets up statistics. Without it, every method that takes a callback
 * reports LOGIN_FAIL through checkLoginReady. The login, exit and settings methods each pass the
 * caller's callback through checkLoginReady before acting, so the last callback given receives all
 * later results, using the result codes declared here.
 */
package com.fentenix.openid.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.fentenix.openid.channel.utils.ChannelHelper;
import com.fentenix.openid.channel.utils.StatisticsReporter;
import com.fentenix.openid.channel.network.ABSHeader;
import com.fentenix.openid.channel.ui.SettingCenterActivity;
import com.fentenix.openid.service.model.DeviceInfo;
import com.fentenix.openid.service.model.ServiceConfig;
import com.fentenix.openid.service.model.AppInfo;
import com.fentenix.openid.service.model.DefaultReportListener;
import com.fentenix.openid.service.report.StatisticsSender;

/**
 * OPENID(云帐号)-api接口
 *
 */
public class IpayOpenidApi {
    public static final String TAG = IpayOpenidApi.class.getSimpleName();
    /**
     * The ChannelManager singleton, fetched once in the constructor; the login state is held
     * there, not here.
     */
    private ChannelManager mainSdk;
    private static IpayOpenidApi accountApi;

    public static final int REQUEST_PERMISSION_CODE = 10;// 权限请求
    /**
     * 登录-成功
     */
    public static final int LOGIN_SUCCESS = 0x00;
    /**
     * 登录-失败
     */
    public static final int LOGIN_FAIL = 0x01;
    /**
     * 登录-用户退出
     */
    public static final int USER_EXIT = 0x02;
    /**
     * 登录-正在登录
     */
    public static final int LOGIN_ING = 0x03;

    public static final int LOGIN_FAIL_DEFAULT = 999;
    public static String mUserName = null;
    public static String mToken = "";
    public static String mUserID = "";
    public static int mRegType = 2;



    private IpayOpenidApi() {
        mainSdk = ChannelManager.getInstance();
    }

    /**
     * 初始化方法
     */
    public void initOpenId(Activity context, int platform, String appID) {
        ChannelManager.appId = appID;
        // ChannelManager keeps only the application context, while ChannelHelper.init is given the
        // Activity itself.
        mainSdk.setContext(context);
        ChannelHelper.getInstance().init(context);
        ChannelManager.platform = platform;
        // Turns ServiceConfig's debug mode off on every initialisation.
        ServiceConfig.setDebugMode(false);
        //SDK统计API配置
        statisticsInit(context,appID);
        //用户开启SDK
        StatisticsReporter.reportEvent("100001", null);
    }

    /**
     * 初始化悬浮按钮
     */
    public void initFloatBtn(boolean isPort, LoginResultCallback callback) {
        // Only the first call builds and shows the button; see ChannelManager.showFloatButton.
        mainSdk.showFloatButton(isPort, callback);
    }

    /**
     * @param flag:是否开启悬浮框
     *               用于碎片情况下禁用/启用悬浮框
     */
    public void isShowFloatBtn(boolean flag) {
        // Does nothing before initFloatBtn has created the button. GONE hides the button without
        // keeping its space, and floatShown records the flag.
        if (mainSdk.getFloatButton() != null) {
            mainSdk.setFloatShown(flag);
            mainSdk.getFloatButton().setVisibility(flag?View.VISIBLE:View.GONE);
        }
    }

    /**
     * 单例
     *
     * @return
     */
    public static IpayOpenidApi getInstance() {
        // 单例标准
        if (accountApi == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (IpayOpenidApi.class) {
                if (accountApi == null) {
                    accountApi = new IpayOpenidApi();
                }
            }
        }
        return accountApi;
    }

    public void statisticsInit(Activity context ,String appID) {
        PackageManager packageManager = context.getPackageManager();
        // The device type string comes from ChannelManager.getDeviceType applied to
        // ABSHeader.DeviceType.
        DeviceInfo deviceInfo = new DeviceInfo(ABSHeader.Version, ABSHeader.SdkVersion, "999", appID, ChannelManager.getDeviceType(ABSHeader.DeviceType), ABSHeader.PlatID);
        AppInfo appInfo = null;
        ApplicationInfo applicationInfo;
        // If the package lookup throws, appInfo stays null and is still passed to
        // StatisticsSender.init.
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            PackageInfo pkgInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String firstInstallTime = "";
            // firstInstallTime is read only above FROYO; on older versions an empty string is
            // sent.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                firstInstallTime = "" + pkgInfo.firstInstallTime;
            }
            appInfo = new AppInfo(//
                    applicationInfo.name,//
                    applicationInfo.packageName,//
                    pkgInfo.versionName,//
                    firstInstallTime,//
                    "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Sets up the statistics sender with the device and app details built above and a
        // DefaultReportListener.
        StatisticsSender.init(//
                context,//
                null,//
                deviceInfo,//
                appInfo,//
                new DefaultReportListener(),//
                "http://stats.example:8082/useractive",//
                "http://stats.example:8082/useractive",//
                false//
        );
    }

    /**
     * 退出
     */
    public void exitOpenId(LoginResultCallback loginResultCallback) {
        // 检测有需要的必要参数
        if (mainSdk.checkLoginReady(loginResultCallback)) {
            // logout reports USER_EXIT through the callback that checkLoginReady has just stored.
            mainSdk.logout();
        }
    }

    /**
     * 销毁
     */
    public void destory() {
        mainSdk.destroy();
    }

    /**
     * 登录界面
     *
     * @param isForce:是否强制登录
     */
    public void loginOpenId(Activity activity, boolean isForce,
                            LoginResultCallback loginResultCallback) {
        // 检测有需要的必要参数
        if(mainSdk.checkLoginReady(loginResultCallback)) {
            mainSdk.setLoggedIn(isForce);
            // Passes the Activity, so startLogin can open LoginActivity without
            // FLAG_ACTIVITY_NEW_TASK.
            mainSdk.startLogin(activity, isForce);

        }
    }


    /**
     * 用户中心
     */
    public void settingCenterOpenId(Activity activity, LoginResultCallback loginResultCallback) {
        // 检测有需要的必要参数
        if(mainSdk.checkLoginReady(loginResultCallback)){
            // Opens the settings screen without checking for a current account, unlike
            // ChannelManager.openSettingCenterOrLogin.
            Intent intent = new Intent();
            intent.setClass(activity, SettingCenterActivity.class);
            activity.startActivity(intent);
            StatisticsReporter.reportEvent("100003", null);
        }

    }
}
