/*
 * Immutable holder for one device connection setting, built with all three values at once and read
 * through getters; what device and baudrate mean depends on the transport.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

/**
 * 一个设备连接的设置：device 为串口设备或 IP，baudrate 为波特率或端口，type 为串口类型序号。
 */
public class DeviceConnection {
    private final String device;
    private final int baudrate;
    private final int type;

    public DeviceConnection(String device, int baudrate, int type) {
        this.device = device;
        this.baudrate = baudrate;
        this.type = type;
    }

    public String getDevice() {
        return device;
    }

    public int getBaudrate() {
        return baudrate;
    }

    public int getType() {
        return type;
    }
}
