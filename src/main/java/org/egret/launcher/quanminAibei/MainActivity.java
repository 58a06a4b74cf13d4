/*
 * Hosts a game runtime inside an Android activity and links it to native init, login and payment
 * calls. onCreate sets up the view, configures the launcher, registers the named handlers the game
 * script calls, and then loads the runtime with the token. The progress callback starts the
 * runtime once game resources begin loading. Each handler forwards to an overridable protected
 * method whose default replies to the game at once with success. A subclass can therefore swap in
 * real SDK calls and still use the public reply methods. Pause and resume switch the game's sound
 * through the same channel.
 */
package org.egret.launcher.quanminAibei;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.hhhygame.swcq.guanfang.R;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeCallback;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends NativeActivity {

    private final String token = "YOUR_EGRET_TOKEN";
    /**
     * Passed to startRuntime when the loadingGame event arrives, deciding whether the runtime
     * shows a frame-rate display.
     */
    private final boolean showFPS = true;
    private FrameLayout rootLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below run in a fixed order. The layout is set before ShowOpenView so
        // findViewById can find rootLayout. The handlers and progressCallback are set before
        // loadRuntime, so the loadingGame event can start the runtime.
        super.onCreate(savedInstanceState);

        // refer to res/layout/activity_main.xml
        setContentView(R.layout.activity_main);
        //显示启动界面
        this.ShowOpenView();
        //设置白鹭引擎相关参数
        this.EgretSetting();
        //设置外部接口
        this.setExternalInterfaces();
        // 加载Egret目录
        this.launcher.loadRuntime(this.token);
    }

    /**
     * The default replies "true" at once, without any SDK work.
     */
    protected void Init() {
        InitSucceed("true");
    }

    protected void Login() {
        // The default fills all four fields with "1", so the game receives "1,1,1,1,".
        LoginSucceed("1","1","1","1");
    }

    /**
     * The default ignores value and reports a successful payment straight away.
     */
    protected void Pay(String value) {
        PaySucceed();
    }

    /**
     * Registers four names the game script can call. The incoming message is passed on only by Pay
     * and UploadData; Init and Login ignore it.
     */
    private void setExternalInterfaces(){
        this.launcher.setExternalInterface("Init" , new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Init();
            }
        });

        this.launcher.setExternalInterface("Login" , new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Login();
            }
        });

        this.launcher.setExternalInterface("Pay" , new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Pay(message);
            }
        });

        this.launcher.setExternalInterface("UploadData" , new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                UploadData(message);
            }
        });

    }


    /**
     * 初始化成功之后调用此方法
     * @param isSuccess (true/false)
     */
    public void InitSucceed(String isSuccess){
        //必要调用
        this.launcher.callExternalInterface("sdkInited",isSuccess);
    }

    /**
     * 登录成功之后调用此方法
     * @param uid 用户id
     * @param channel 渠道号
     * @param time 取当前时间戳
     * @param sign 签名
     */
    public void LoginSucceed(String uid, String channel, String time, String sign){
        //必要调用
        String data = uid+","+channel+","+time+","+sign+",";
        // Each field is followed by a comma, including the last. For example uid "7", channel
        // "ch", time "100" and sign "s" give "7,ch,100,s,".
        this.launcher.callExternalInterface("sdkLogined",data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mutes the game while the activity is paused.
        this.launcher.callExternalInterface("openSound","false");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns sound back on when the activity returns to the foreground.
        this.launcher.callExternalInterface("openSound","true");
    }

    /**
     * 操作数据之后调用此方法【可选】
     */
    public void UploadData(String dataStr){

    }

    /**
     * 支付成功之后调用此方法
     */
    public void PaySucceed(){
        //必要调用
        this.launcher.callExternalInterface("sdkPaid","true");
    }

    /**
     * 登出接口
     */
    public void Logout(){
        //必要调用
        this.launcher.callExternalInterface("sdkLoginOut","");
    }

    /*********************************设置白鹭引擎参数**************************************/
    /**
     * 显示启动界面
     */
    private void ShowOpenView(){
        // activity_main must contain a view with id rootLayout; the launcher builds its loading
        // views inside it.
        this.rootLayout = findViewById(R.id.rootLayout);
        this.launcher.initViews(this.rootLayout);

        // Stops the launcher from closing the loading view by itself.
        this.launcher.closeLoadingViewAutomatically = false;
    }

    /**
     * 设置白鹭引擎参数
     */
    private void EgretSetting()
    {
        //每次运行前不删除缓存
        this.launcher.clearGameCache = false;
        //0:DEBUG; 1:INFO; 2:WARN; 3:ERROR
        this.launcher.logLevel = 2;
        //游戏启动后的消息回调函数
        this.progressCallback =  new NativeCallback() {
            @Override
            public void onCallback(String type , int code){

                // Only loadingGame triggers an action, calling startRuntime each time it is
                // reported; every other event type, including loadRuntimeFailed, is ignored.
                switch (type){
                    case "loadRuntimeFailed":
                        break;
                    case "loadingRuntime":
                        //Runtime 加载中
                        break;
                    case "loadingGame":
                        //游戏资源加载中, 启动运行时
                        launcher.startRuntime(showFPS);
                        break;
                    case "gameStarted":
                        //游戏启动完成
                        break;
                    default:
                        break;
                }
            }
        };
    }

}
