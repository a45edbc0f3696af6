/*
 * TCP client endpoint that gives AbsCommunication TcpClientChannel, which connects to the host and
 * port taken from the address.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

/**
 * TCP 客户端：连接地址 "ip:端口"，见 TcpClientChannel。
 */
public class ImpTcpClient extends AbsCommunication {
    private static final String TAG = "ImpTcpClient";

    public ImpTcpClient(String key, ConnectionParam param) {
        super(key, param, TcpClientChannel.class);
    }
}
