/*
 * Shows short toasts from any thread. A static main-looper Handler carries each request to the
 * main thread, where the context stored by init is read at display time. A call made before init,
 * or a failure while showing, is logged and never thrown. Messages therefore appear
 * asynchronously, after the calling method returns.
 */
package com.tj.cn.commonutils.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * 提示工具：任何线程都可调用，提示总是投递到主线程显示。
 * 上下文由应用 onCreate 经 init 交给本类；尚未设置时只写日志，不抛异常。
 */
public class ToastUtil {
    private static final String TAG = "ToastUtil";
    /**
     * Bound to the main looper when the class is loaded, so every posted Runnable runs on the main
     * thread whichever thread calls showMsg.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because init writes it on one thread while posted Runnables read it on the main
     * thread.
     */
    private static volatile Context appContext;

    /** 由应用启动时调用，传入应用上下文 */
    public static void init(Context context) {
        // Stores the application context, so an Activity passed in is not retained after it
        // finishes.
        appContext = context.getApplicationContext();
    }

    /** 显示短提示；msg 为 null 时不显示 */
    public static void showMsg(final String msg) {
        if (msg == null) {
            return;
        }
        post(msg, 0);
    }

    /** 显示字符串资源 */
    public static void showMsg(final int resId) {
        // msg is null here, which makes the Runnable resolve resId instead; an unknown id throws
        // inside the Runnable and is caught and logged.
        post(null, resId);
    }

    private static void post(final String msg, final int resId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read once into a local so the null check and the later use see the same value
                // even if init runs concurrently.
                Context context = appContext;
                try {
                    if (context == null) {
                        Log.w(TAG, "no context: " + msg);
                        return;
                    }
                    String text = msg != null ? msg : context.getString(resId);
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Log.e(TAG, "showMsg:" + ex.getMessage());
                }
            }
        });
    }
}
