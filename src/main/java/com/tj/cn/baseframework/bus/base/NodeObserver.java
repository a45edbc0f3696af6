/*
 * Callback pair through which BusNode.notifyComponentRegister and notifyComponentUnRegister reach
 * each bound observer.
 */
package com.tj.cn.baseframework.bus.base;

/**
 * 节点组件注册/注销通知。node 为发出通知的节点名（NodeType），component 为组件或服务名。
 * 在发出通知的线程上调用。
 */
public interface NodeObserver {
    void componentRegister(String node, String component);

    void componentUnRegister(String node, String component);
}
