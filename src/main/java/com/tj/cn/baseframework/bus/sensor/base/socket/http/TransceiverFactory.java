package com.tj.cn.baseframework.bus.sensor.base.socket.http;

/**
 * 创建 HTTP 收发器。
 */
public class TransceiverFactory {
    /**
     * Every call returns a new UrlTranseiver with its own thread pool.
     */
    public static HttpTranseiver create() {
        return new UrlTranseiver();
    }
}
