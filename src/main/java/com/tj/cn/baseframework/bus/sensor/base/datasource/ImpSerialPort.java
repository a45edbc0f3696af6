/*
 * Serial-port endpoint that hands AbsCommunication the SerialChannel class, so the address is read
 * as a device path followed by a baud rate.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

/**
 * 串口：用 java.io 打开地址 "路径:波特率" 中的设备路径（无 JNI），见 SerialChannel。
 */
public class ImpSerialPort extends AbsCommunication {
    private static final String TAG = "ImpSerialPort";

    public ImpSerialPort(String key, ConnectionParam param) {
        super(key, param, SerialChannel.class);
    }
}
