/*
 * Keeps one process-wide, ordered list of open activities so each screen can be finished on its
 * own and all of them can be closed on exit. Screens register through pushStack and leave through
 * endActivity. AppExit closes the bus first, then finishes every remaining screen from top to
 * bottom. All three methods synchronize on the single instance.
 */
package com.fenrania.gravelpile_lot_yk.app;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tj.cn.baseframework.bus.base.CanBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈：各界面在 onCreate 中入栈，返回键经 endActivity 关闭，退出时全部关闭。
 */
public class ActivityManager {
    private static final String TAG = "ActivityManager";
    private static final ActivityManager instance = new ActivityManager();
    private final List<Activity> stack = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    public synchronized void pushStack(Activity activity) {
        // Removing before adding keeps each activity in the list once and moves one that is pushed
        // again to the top.
        stack.remove(activity);
        stack.add(activity);
    }

    public synchronized void endActivity(Activity activity) {
        stack.remove(activity);
        // An activity that is already finishing is not finished a second time, for example after a
        // repeated back press.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** 退出程序：关闭总线，再关闭所有界面 */
    public synchronized void AppExit(Context context) {
        Log.i(TAG, "AppExit");
        try {
            CanBus.Instance().close();
        } catch (Exception ex) {
            // 总线关闭出错也要关闭界面
            Log.e(TAG, "AppExit close bus:" + ex.getMessage());
        }
        // Walking from the end finishes the most recently pushed screen first; the clear that
        // follows leaves no finished activities in the list.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i);
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        stack.clear();
    }
}
