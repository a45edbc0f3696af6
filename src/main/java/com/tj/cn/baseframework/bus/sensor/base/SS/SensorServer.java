/*
 * Abstract server holding a subject for tag-bound observers and a map of SensorDevices keyed by
 * device key. Every device gets the one deviceListener, which routes state through the overridable
 * onDeviceState hook and sends raw bytes straight to the server Listener that open stored. open
 * records that listener, marks the server opened and opens every device; a device registered later
 * is opened at once while the flag is set. close clears the flag, closes the devices and then
 * drops the listener.
 */
package com.tj.cn.baseframework.bus.sensor.base.SS;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 传感器服务：持有主题（观察者按标签绑定）和若干设备；open/close 打开、关闭全部设备，
 * 设备状态与原始字节转交给所在节点。
 */
public abstract class SensorServer<O extends Observer, S extends Subject<O>> {
    private static final String TAG = "SensorServer";

    /**
     * 服务事件的接收者（SensorNode）。
     */
    public interface Listener {
        void onState(SensorServer<?, ?> server, SensorDeviceState state);

        void onRaw(SensorServer<?, ?> server, SensorDevice device, byte[] bytes);
    }

    private final String key;
    /**
     * Read once into a local in bindSubject and unBindSubject, so a change between the null check
     * and the call has no effect.
     */
    protected volatile S subject;
    /**
     * A concurrent map, so open, close and getDevices can iterate while registerDevice runs at the
     * same time.
     */
    private final Map<String, SensorDevice> devices = new ConcurrentHashMap<>();
    private volatile Listener listener;
    private volatile boolean opened;

    /**
     * One instance serves all devices of this server; events it forwards name this server as their
     * source.
     */
    private final SensorDevice.Listener deviceListener = new SensorDevice.Listener() {
        @Override
        public void onState(SensorDevice device, SensorDeviceState state) {
            onDeviceState(device, state);
        }

        @Override
        public void onRaw(SensorDevice device, byte[] bytes) {
            // Copied to a local because close may null the field between the check and the call.
            Listener l = listener;
            if (l != null) {
                l.onRaw(SensorServer.this, device, bytes);
            }
        }
    };

    protected SensorServer(String key, SubjectFactory<S> factory) {
        this.key = key;
        this.subject = factory.create();
    }

    /**
     * 按传输方式建链路：串口、TCP 服务端或 TCP 客户端；其它传输方式返回 null（不注册设备）。
     */
    protected static AbsCommunication createLink(String deviceKey, ConnectionParam param, DeviceTransEnum trans) {
        if (trans == DeviceTransEnum.SerialPort) {
            return new ImpSerialPort(deviceKey, param);
        } else if (trans == DeviceTransEnum.TCPSERVER) {
            return new ImpTcpServer(deviceKey, param);
        } else if (trans == DeviceTransEnum.TCP) {
            return new ImpTcpClient(deviceKey, param);
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    /**
     * 登记设备并接上它的事件；服务已打开时随即打开设备。
     */
    protected void registerDevice(SensorDevice device) {
        // Set before any open below, so the device's first events already reach this server.
        device.setListener(deviceListener);
        SensorDevice old = devices.put(device.getDeviceKey(), device);
        // A different device under the same key is closed once it has been replaced; registering
        // the same instance again leaves it running.
        if (old != null && old != device) {
            old.close();
        }
        // Before open, devices only wait in the map, and open then starts them all.
        if (opened) {
            device.open();
        }
    }

    public Collection<SensorDevice> getDevices() {
        // A live view of the map, not a copy.
        return devices.values();
    }

    /**
     * 设备状态的钩子：默认转交节点。
     */
    protected void onDeviceState(SensorDevice device, SensorDeviceState state) {
        // Overrides such as CanInitServer call this first and then react to the state.
        Listener l = listener;
        if (l != null) {
            l.onState(this, state);
        }
    }

    public void bindSubject(String tag, O observer) {
        S s = subject;
        if (s != null) {
            s.addObserver(tag, observer);
        }
    }

    public void unBindSubject(String tag) {
        S s = subject;
        if (s != null) {
            s.removeObserver(tag);
        }
    }

    /**
     * 同名服务已存在时，是否要用本服务替换旧服务。
     */
    public boolean checkDevice(SensorServer oldServer) {
        // Always true, so by default SensorNode.register replaces an old server that has the same
        // key with the new one.
        return true;
    }

    public synchronized void open(Listener listener) {
        // Set before devices open, so their first state events have a receiver.
        this.listener = listener;
        opened = true;
        for (SensorDevice d : devices.values()) {
            d.open();
        }
    }

    public synchronized void close() {
        // Cleared first, so registerDevice calls that follow no longer open devices.
        opened = false;
        for (SensorDevice d : devices.values()) {
            d.close();
        }
        // Dropped last, so events that devices send while closing still reach the node.
        listener = null;
    }
}
