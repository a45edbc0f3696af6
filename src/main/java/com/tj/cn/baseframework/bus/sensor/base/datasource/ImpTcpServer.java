/*
 * TCP server endpoint that gives AbsCommunication TcpServerChannel, which listens on the address's
 * port and uses the newest accepted client as the link.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

/**
 * TCP 服务端：监听地址中的端口，最新接入的客户端为当前链路，见 TcpServerChannel。
 */
public class ImpTcpServer extends AbsCommunication {
    private static final String TAG = "ImpTcpServer";

    public ImpTcpServer(String key, ConnectionParam param) {
        super(key, param, TcpServerChannel.class);
    }
}
