/*
 * Sets up process-wide state before any activity runs: it stores the static application context,
 * hands it to the toast helper and opens the bus. It also exposes a static foreground-activity
 * reference that MyBaseActivity writes. updateNightMode uses that reference to rewrite the night
 * bits of uiMode in both the application's and that activity's resources, so layouts inflated
 * afterwards pick their night or day variants.
 */
package com.fenrania.gravelpile_lot_yk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.commonutils.utils.ToastUtil;

/**
 * 应用入口：保存全局上下文，并在任何界面读取设置之前打开总线（数据库、设置、各节点）。
 */
public class BaseApp extends Application {
    private static final String TAG = "BaseApp";

    private static BaseApp instance;
    /** 应用上下文 */
    public static Context mContext;
    /** 当前前台界面，由 MyBaseActivity 设置 */
    public static Activity activity;
    /** 网络是否可用 */
    private volatile boolean signal;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is assigned first so that getInstance and updateNightMode already see it for
        // everything that follows.
        instance = this;
        mContext = getApplicationContext();
        ToastUtil.init(mContext);
        CanBus.Instance().open();
        Log.i(TAG, "bus opened");
    }

    public static BaseApp getInstance() {
        return instance;
    }

    public void setSignal(boolean available) {
        signal = available;
    }

    /**
     * 切换夜间/日间资源：在 setContentView 之前调用，使随后加载的布局取对应的资源。
     */
    public static void updateNightMode(boolean isNight) {
        int mode = isNight ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        // Each side is updated only when it exists; before onCreate, or before any screen has been
        // created, that side is skipped instead of throwing.
        if (instance != null) {
            apply(instance.getResources(), mode);
        }
        if (activity != null) {
            apply(activity.getResources(), mode);
        }
    }

    private static void apply(Resources res, int mode) {
        // Works on a copy of the configuration and replaces only the night bits while the type
        // bits stay. For example, NORMAL|NIGHT_NO becomes NORMAL|NIGHT_YES.
        Configuration config = new Configuration(res.getConfiguration());
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | mode;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
