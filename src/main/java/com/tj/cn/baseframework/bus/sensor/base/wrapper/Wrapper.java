/*
 * Base of every request and response wrapper, holding an immutable method code. Subclasses without
 * a code use the no-argument constructor, which sets it to 0.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * 数据包装基类：携带方法码。
 * 方法码：2 GET，3 表单 POST，4 JSON POST，5 阻塞 POST；10 发布，11 订阅，12 取消订阅。
 * 不重写 hashCode：HttpChannel 以对象的 hashCode 作为请求标签。
 */
public class Wrapper {
    private final int method;

    public Wrapper() {
        this(0);
    }

    public Wrapper(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }
}
