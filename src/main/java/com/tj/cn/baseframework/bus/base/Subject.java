/*
 * Generic keyed observer registry that subclasses such as MouldComponent extend. Callers bind and
 * unbind by name, and the subclass pushes each update through notifySubject with an
 * ObserverNotify.
 */
package com.tj.cn.baseframework.bus.base;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 按名字管理观察者的主题。同名绑定替换旧的观察者。
 * 通知来自设备读线程，绑定来自界面线程，所以用 ConcurrentHashMap（遍历时可增删）。
 */
public abstract class Subject<T extends Observer> {
    private static final String TAG = "Subject";

    private final ConcurrentHashMap<String, T> observers = new ConcurrentHashMap<>();

    //绑定某一Observer
    public void addObserver(String name, T observer) {
        observers.put(name, observer);
    }

    //解绑某一Observer
    public void removeObserver(String name) {
        observers.remove(name);
    }

    /**
     * 逐个通知已绑定的观察者；一个观察者抛出的异常只记录，不影响其它观察者。
     */
    protected void notifySubject(ObserverNotify<T> notify) {
        // The loop sees a weakly consistent view of the map, so removeObserver during notification
        // does not throw; an observer just removed may still receive this round.
        for (T observer : observers.values()) {
            try {
                notify.notify(observer);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }
}
