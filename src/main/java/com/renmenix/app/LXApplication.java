/*
 * Process-wide application object: on start it records itself as the shared instance, runs
 * AppConfig setup, sets the analytics channel, starts push and the map SDK, and installs
 * strict-mode checks. Other classes reach it through getInstance, which returns the object
 * onCreate stored once it has run. quit finishes the activities tracked by BackStackActivity
 * before ending the process, and showLoginDialog prompts for login over the topmost tracked
 * activity.
 */
package com.renmenix.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.renmenix.backstack.BackStackActivity;
import com.renmenix.base.BaseActivity;
import com.renmenix.ui.activity.LoginActivity;
import com.renmenix.ui.activity.MainActivity;
import com.renmenix.ui.activity.MainActivity_;
import com.fenterel.client.widget.dialog.PJDialogFragment;
import com.fenterel.client.widget.dialog.PJDialogUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.socialize.utils.Log;

public class LXApplication extends Application {

    /**
     * Set in onCreate; static so other classes reach the application without a Context.
     */
    private static LXApplication   instance;
    private Context           context;
    public static final int channelCount=3;

    //获取1）channel为“baidu”  2）channel为“google  3）channel为”91
    // 4) 腾讯 5) 360 6)豌豆荚 7) android market 8) 安智",
    private static  String[]  channel={"baidu","google","91","tencent", "360", "wandoujia", "androidmarket", "anzhimarket" ,
            "xiaomi", "renmenix" ,"nduowang" ,"sina" ,
            "telecompop1" ,"163youdao1" ,"hsmy1","uc","leshop","youyimarket","liqu","tanchuang","bale","weinxindingyuehao","dsp"
            ,"jf","yyh","mmy","jssjzs","nduo","fl","youyi","anji","oppo","lianxiang","huawei","jinli","flyme","vivo","google","sanxing","meizu","htc",
            "tianyi","woshangdian","ppzhushou","fst","gdt"
    };

    public int            cartNum = 1;//购物车数量

    public static LXApplication getInstance() {
        if (instance == null) {
            instance = new LXApplication();
        }
        return instance;
    }

    /**
     * Returns channel[3], "tencent", the same entry onCreate hands to the analytics config.
     */
    public  static String getChannel(){
        return channel[3];
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        Log.LOG = false;
        super.onCreate();
        // Stored before any setup below so getInstance returns this running object.
        instance = this;
        context = getApplicationContext();

        // 做一些初始化
        AppConfig.initApp(getApplicationContext());
        //channel
        AnalyticsConfig.setChannel(channel[3]);
        //pushinit
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        //strict mode
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll().penaltyLog().build());

        // penaltyDeath ends the process when a SQLite object is leaked, while thread-policy
        // violations above are only logged.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
        //百度地图SDK初始化
        SDKInitializer.initialize(this);
    }

    /**
     * Finishes the branch activities, then the root ones, tracked by BackStackActivity, then ends
     * the process with exit code 0.
     */
    public void quit() {
        BackStackActivity.finishAllActivity();
        AppConfig.clearApp();
        System.exit(0);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Shows the prompt on the given activity, or on the top tracked activity when it is null; both
     * button handlers look up the top activity again when clicked rather than using the argument.
     */
    public void showLoginDialog(BaseActivity activity) {
        PJDialogFragment.PJDialogOnClickListener onClickListener = new PJDialogFragment.PJDialogOnClickListener() {

            @Override
            public void onPositiveClick() {
                LoginActivity.launch(BaseActivity.getTopActivity());
            }

            @Override
            public void onNegativeClick() {
                // Compares simple class names against MainActivity_, so only that top activity is
                // cast to MainActivity and sent forward; any other top activity just goes back.
                if (BaseActivity.getTopActivity().getClass().getSimpleName().equals(MainActivity_.class.getSimpleName())) {
                    MainActivity mainActivity = (MainActivity) BaseActivity.getTopActivity();
                    mainActivity.toForward();
                } else {
                    BaseActivity.getTopActivity().onBackPressed();
                }
            }
        };

        final PJDialogFragment dialog = PJDialogUtils.showDialog((BaseActivity) (activity == null ? BaseActivity.getTopActivity()
                : activity), "您未登录，请先登录", "去登录", "稍后", onClickListener);
        // Not cancelable, so the back key or a tap outside can't dismiss it; the user must pick a
        // button.
        dialog.setCancelable(false);
    }
    
    
    
}
