package com.tj.cn.baseframework.bus.base;

/**
 * 观察者标记接口，各传感器观察者实现或继承它。
 */
public interface Observer {
}
