/*
 * Wraps an HTTP link as a registered SensorDevice whose channel is HttpChannel and whose parser
 * turns each ResponseWrapper into a callback. request stores the caller's callback under a tag
 * made from the wrapper's hash code and then writes the wrapper. The dispatch callback later
 * removes the entry for the response's tag and calls it. Entries are removed on first use, so each
 * stored callback fires at most once.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.PlainServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP 服务：地址 "host:port"；每个请求的回调按请求标签（wrapper 的 hashCode）保存，应答到达时取出调用。
 * 回调在后台线程（阻塞请求则在调用者线程）执行。
 */
public class HttpServer extends PlainServer {
    private static final String TAG = "HttpServer";
    /**
     * Pending callbacks keyed by tag. The map is concurrent because request and the dispatch can
     * run on different threads.
     */
    private final ConcurrentHashMap<String, HttpCallback> callbacks = new ConcurrentHashMap<>();
    private final SensorDevice device;

    public HttpServer(String key, ConnectionParam param) {
        super(key);
        HttpCallback dispatch = new HttpCallback() {
            @Override
            public void onSuccess(String tag, String data) {
                // remove is used rather than get, so a response whose tag has no pending entry,
                // unknown or repeated, is ignored.
                HttpCallback cb = callbacks.remove(tag);
                if (cb != null) {
                    cb.onSuccess(data);
                }
            }

            @Override
            public void onError(String tag, String data) {
                HttpCallback cb = callbacks.remove(tag);
                if (cb != null) {
                    cb.onError(data);
                }
            }
        };
        device = new SensorDevice(key, new AbsCommunication(key, param, HttpChannel.class), new HttpParser(key, dispatch));
        registerDevice(device);
    }

    /**
     * 发出请求；链路未就绪时回调 onError。
     */
    public void request(HttpWrapper wrapper, HttpCallback callback) {
        // Two requests whose wrappers share a hash code also share a tag, and the later put
        // replaces the earlier callback.
        String tag = String.valueOf(wrapper.hashCode());
        if (callback != null) {
            // Registered before the write, since with a blocking write the response can be
            // dispatched before blockWrite returns.
            callbacks.put(tag, callback);
        }
        // When blockWrite returns false, the entry is taken back and failed here. If the dispatch
        // already consumed it, remove returns null and no second callback fires.
        if (!device.blockWrite(wrapper)) {
            HttpCallback cb = callbacks.remove(tag);
            if (cb != null) {
                cb.onError("HTTP 链路未连接");
            }
        }
    }

    /**
     * 把应答交给按标签分发的回调。
     */
    private static class HttpParser extends MultiSensorStrategy {
        HttpParser(String key, HttpCallback callback) {
            super(key, callback);
        }

        @Override
        public boolean parserFrame(Wrapper wrapper) {
            // Other wrapper types return false, so the frame is not treated as handled.
            if (!(wrapper instanceof ResponseWrapper)) {
                return false;
            }
            ResponseWrapper r = (ResponseWrapper) wrapper;
            HttpCallback cb = (HttpCallback) getCallback();
            if (r.isSuccess()) {
                cb.onSuccess(r.getTag(), r.getData());
            } else {
                cb.onError(r.getTag(), r.getData());
            }
            return true;
        }
    }
}
