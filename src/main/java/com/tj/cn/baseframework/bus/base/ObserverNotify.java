/*
 * Has a single method, so callers of notifySubject can pass a lambda such as o ->
 * o.mouldTrackNotify(t).
 */
package com.tj.cn.baseframework.bus.base;

/**
 * 对单个观察者执行一次通知，由 Subject.notifySubject 逐个调用。
 */
public interface ObserverNotify<T extends Observer> {
    void notify(T observer);
}
