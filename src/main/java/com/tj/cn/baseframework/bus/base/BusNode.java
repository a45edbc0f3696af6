/*
 * Base class for bus nodes. Subclasses implement open and close and may override the two
 * notifyOtherNode hooks, which do nothing by default. Observers are kept in a concurrent map by
 * key, so binding under a key that is already in use replaces the earlier observer. When a node
 * announces a component, every bound observer receives the node name and the component, and one
 * observer's exception is logged without stopping the rest.
 */
package com.tj.cn.baseframework.bus.base;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 总线节点基类。节点名取自类上的 @Node 注解。
 * 绑定的 NodeObserver 按键保存（同键替换），节点用 notifyComponentRegister/UnRegister
 * 向它们宣告自己的组件；通知在调用线程上同步进行。
 */
public abstract class BusNode {
    private static final String TAG = "BusNode";

    private final ConcurrentHashMap<String, NodeObserver> observers = new ConcurrentHashMap<>();

    public abstract void open();

    public abstract void close();

    /**
     * 被订阅的节点 node 注册了组件 component。默认不处理。
     */
    public void notifyOtherNodeRegister(String node, String component) {
    }

    /**
     * 被订阅的节点 node 注销了组件 component。默认不处理。
     */
    public void notifyOtherNodeUnRegister(String node, String component) {
    }

    public void bindComponentObserver(String key, NodeObserver observer) {
        observers.put(key, observer);
    }

    public void unBindComponentObserver(String key) {
        observers.remove(key);
    }

    /**
     * 节点名（@Node 的 value）。
     */
    private String getNodeName() {
        Node node = getClass().getAnnotation(Node.class);
        // Falls back to the simple class name when the class has no @Node annotation; for example,
        // a subclass named DbNode without the annotation reports "DbNode".
        return node != null ? node.value() : getClass().getSimpleName();
    }

    //宣告组件注册
    protected void notifyComponentRegister(String component) {
        String name = getNodeName();
        // Iterating a ConcurrentHashMap's values never throws on a concurrent bind or unbind. An
        // observer added during the loop may or may not be notified this round.
        for (NodeObserver observer : observers.values()) {
            try {
                observer.componentRegister(name, component);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }

    //宣告组件注销
    protected void notifyComponentUnRegister(String component) {
        String name = getNodeName();
        for (NodeObserver observer : observers.values()) {
            try {
                observer.componentUnRegister(name, component);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }
}
