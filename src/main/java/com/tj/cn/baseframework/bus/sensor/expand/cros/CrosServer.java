/*
 * A server with no parser and no observers; its only device is created in setNtripDevice.
 */
package com.tj.cn.baseframework.bus.sensor.expand.cros;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.PlainServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * @function: 网络差分（NTRIP 客户端）服务。设备键 "NTRIP"：caster 的 RTCM 流经桥接送往板卡、电台、透传口、
 * 编码器天线；板卡的 GGA 经输入桥接上传。没有观察者。
 */
public class CrosServer extends PlainServer {
    private static final String TAG = "CrosServer";

    public CrosServer(String sensorKey) {
        super(sensorKey);
    }

    /**
     * 建立到 conn 地址（caster 主机:端口）的 NTRIP 设备，用 ntrip 的账号与挂载点
     */
    public void setNtripDevice(ConnectionParam conn, NtripParam ntrip) {
        // The channel is created from NtripChannel.class and cast back on the next line. setNtrip
        // runs before registerDevice, so the account and mount point are set before the device is
        // registered.
        AbsCommunication client = new AbsCommunication("NTRIP", conn, NtripChannel.class);
        ((NtripChannel) client.getChannel()).setNtrip(ntrip);
        // A null parser: data arriving on this device is not parsed by this server.
        registerDevice(new SensorDevice("NTRIP", client, null));
    }
}
