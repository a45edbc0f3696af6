/*
 * Bus node that keeps SensorServers by key, ServerNodeObservers by tag and Bridges by key, all in
 * concurrent maps. Every registered server is opened with the single relay listener. State events
 * fan out to all observers, with each call guarded so one failing observer does not stop the rest.
 * Raw bytes are bridged only when at least one bridge exists. open and close delegate to the
 * subclass's openSensors and closeSenrsors, and the synchronized register and unRegister replace,
 * close and announce servers as one step.
 */
package com.tj.cn.baseframework.bus.sensor.base.SSM;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 传感器节点：按名字登记服务（登记即打开，并宣告组件），把所有设备状态交给 ServerNodeObserver，
 * 并按登记的桥接在服务的设备之间转发原始字节。
 */
public abstract class SensorNode extends BusNode {
    private static final String TAG = "SensorNode";

    private final ConcurrentHashMap<String, SensorServer<?, ?>> servers = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, ServerNodeObserver> observers = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Bridge> bridges = new ConcurrentHashMap<>();

    /**
     * One relay serves all servers; its server argument tells which server an event came from.
     */
    private final SensorServer.Listener relay = new SensorServer.Listener() {
        @Override
        public void onState(SensorServer<?, ?> server, SensorDeviceState state) {
            for (ServerNodeObserver o : observers.values()) {
                try {
                    o.notifyDeviceState(state);
                } catch (Exception ex) {
                    Log.e(TAG, "notifyDeviceState: " + ex);
                }
            }
        }

        @Override
        public void onRaw(SensorServer<?, ?> server, SensorDevice device, byte[] bytes) {
            // Skips the scan over every server and device when no bridge is registered.
            if (!bridges.isEmpty()) {
                bridge(server, device, bytes);
            }
        }
    };

    public abstract void openSensors();

    public abstract void closeSenrsors();

    @Override
    public void open() {
        openSensors();
    }

    @Override
    public void close() {
        closeSenrsors();
    }

    /**
     * 登记并打开服务。同名服务已存在时由新服务的 checkDevice 决定：false 保留旧服务，true 先关旧的再开新的。
     */
    public synchronized void register(SensorServer server) {
        String key = server.getKey();
        SensorServer<?, ?> old = servers.get(key);
        // Registering the same instance again does nothing, so it is not closed and reopened.
        if (old == server) {
            return;
        }
        if (old != null) {
            if (!server.checkDevice(old)) {
                return;
            }
            // unRegister closes the old server and announces its removal before the new one is
            // stored and announced.
            unRegister(key);
        }
        servers.put(key, server);
        // Opened before the announcement, so anything reacting to the register notice finds the
        // server already running.
        server.open(relay);
        notifyComponentRegister(key);
    }

    public synchronized void unRegister(String key) {
        SensorServer<?, ?> old = servers.remove(key);
        // An unknown key does nothing and sends no notice.
        if (old != null) {
            old.close();
            notifyComponentUnRegister(key);
        }
    }

    public SensorServer get(String key) {
        return servers.get(key);
    }

    public void bindSubject(String tag, ServerNodeObserver observer) {
        // A second observer with the same tag replaces the first.
        observers.put(tag, observer);
    }

    public void unBindSubject(String tag) {
        observers.remove(tag);
    }

    public void registerBridge(Bridge bridge) {
        // A bridge with the same key replaces the earlier one.
        bridges.put(bridge.getKey(), bridge);
    }

    public void unRegisterBridge(String key) {
        bridges.remove(key);
    }

    /**
     * 找出以 (server, device) 为一端的桥接，把字节写到另一端的设备；另一端每次按名字查找，缺席则跳过。
     */
    private void bridge(SensorServer<?, ?> server, SensorDevice device, byte[] bytes) {
        // Example: device W of server A gives the address encodeBridgeAddress(A, W). Every other
        // device across all servers, including A's other devices, is then tried as the far end.
        String from = Generator.encodeBridgeAddress(server.getKey(), device.getDeviceKey());
        for (SensorServer<?, ?> other : servers.values()) {
            for (SensorDevice sink : other.getDevices()) {
                // Only the source device itself is skipped, compared by identity.
                if (sink == device) {
                    continue;
                }
                String to = Generator.encodeBridgeAddress(other.getKey(), sink.getDeviceKey());
                // The forward key (from, to) is tried first. If it is absent, the reverse key is
                // tried and the bridge is told the bytes came from its tail end.
                boolean fromHeader = true;
                Bridge b = bridges.get(Generator.encodeBridges(from, to));
                if (b == null) {
                    fromHeader = false;
                    b = bridges.get(Generator.encodeBridges(to, from));
                }
                // No bridge in either direction, or a null transfer result, means nothing is
                // written to this sink.
                byte[] out = b == null ? null : b.transfer(fromHeader, bytes);
                if (out != null) {
                    // Each matching sink gets its own wrapper around the returned bytes.
                    ByteWrapper w = new ByteWrapper();
                    w.setBytes(out);
                    sink.blockWrite(w);
                }
            }
        }
    }
}
