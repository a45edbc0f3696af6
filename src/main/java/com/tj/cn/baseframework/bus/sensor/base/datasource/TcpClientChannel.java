/*
 * Connects a socket to the host and port from the address with a 5-second timeout, then hands its
 * streams to StreamChannel with a blocking, non-polling reader. Closing the socket in
 * afterDisConnect ends that reader.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP 客户端通道：连接 "ip:端口"。
 */
class TcpClientChannel extends StreamChannel {
    private static final String TAG = "TcpClientChannel";
    private volatile Socket socket;

    @Override
    public void process() {
        String[] a = split();
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(a[0], Integer.parseInt(a[1])), 5000);
            socket = s;
            start(s.getInputStream(), s.getOutputStream(), false);
        } catch (IOException | RuntimeException ex) {
            Log.w(TAG, "连接失败 " + param.getAddress() + ": " + ex.getMessage());
            closeQuietly(s);
        }
    }

    @Override
    public void afterDisConnect() {
        stop();
        closeQuietly(socket);
        socket = null;
    }
}
