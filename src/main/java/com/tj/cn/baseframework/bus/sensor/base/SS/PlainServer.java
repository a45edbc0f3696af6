/*
 * Base for servers whose subject is an empty anonymous Subject, so observers bound to it never get
 * data from it. Subclasses call registerLink, which builds a link through SensorServer.createLink
 * and wraps it in a SensorDevice. When request bytes are given, the device also gets a polling
 * strategy that holds that one fixed request.
 */
package com.tj.cn.baseframework.bus.sensor.base.SS;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 没有观察者的服务（主题为空）：设备只收发，不向观察者通知。
 */
public abstract class PlainServer extends SensorServer<Observer, Subject<Observer>> {
    private static final String TAG = "PlainServer";

    protected PlainServer(String key) {
        // SensorServer's constructor calls the factory once, so each server gets its own empty
        // subject.
        super(key, new SubjectFactory<Subject<Observer>>() {
            @Override
            public Subject<Observer> create() {
                return new Subject<Observer>() {
                };
            }
        });
    }

    /**
     * 按传输方式建链路并注册设备 deviceKey；request 不为 null 时以 "Request" 登记为轮询请求，应答不解析。
     * 不支持的传输方式不注册设备。
     */
    protected void registerLink(String deviceKey, ConnectionParam param, DeviceTransEnum trans, byte[] request) {
        AbsCommunication client = createLink(deviceKey, param, trans);
        if (client == null) {
            return;
        }
        // A null strategy leaves the device with no polling request.
        MultiSensorStrategy strategy = null;
        if (request != null) {
            strategy = new MultiSensorStrategy(deviceKey);
            ByteWrapper wrapper = new ByteWrapper();
            wrapper.setBytes(request);
            // The request bytes are wrapped as given; registering the same deviceKey again
            // replaces the earlier device, and registerDevice closes the old one.
            strategy.registerRequest("Request", wrapper);
        }
        registerDevice(new SensorDevice(deviceKey, client, strategy));
    }
}
