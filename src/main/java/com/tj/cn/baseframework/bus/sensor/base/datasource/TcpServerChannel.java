/*
 * Binds a listening socket on all interfaces at the address's port, and a daemon accept thread
 * hands each new client's streams to StreamChannel. A new client replaces the current one: the old
 * streams are stopped, its socket closed and one disconnect reported before the new link starts.
 * When a client leaves on its own, its reader reports the disconnect and accepting continues.
 * isAlive follows the listening socket, so the channel counts as working with no client attached.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * TCP 服务端通道：在地址的端口上监听（0.0.0.0），最新接入的客户端替换旧的；客户端离开后继续监听。
 */
class TcpServerChannel extends StreamChannel {
    private static final String TAG = "TcpServerChannel";
    private volatile ServerSocket server;
    private volatile Socket client;

    @Override
    public void process() {
        try {
            ServerSocket ss = new ServerSocket();
            ss.setReuseAddress(true);
            // Only the number after the last ':' is used and the host part is ignored.
            // Reuse-address lets a restart rebind the port while old connections linger.
            ss.bind(new InetSocketAddress(Integer.parseInt(split()[1])));
            server = ss;
            Thread t = new Thread(() -> accept(ss), "accept-" + param.getAddress());
            t.setDaemon(true);
            t.start();
        } catch (IOException | RuntimeException ex) {
            Log.w(TAG, "监听失败 " + param.getAddress() + ": " + ex.getMessage());
        }
    }

    private void accept(ServerSocket ss) {
        try {
            // Closing ss in afterDisConnect makes accept throw, which ends this loop.
            while (server == ss) {
                Socket s = ss.accept();
                Socket old = client;
                client = s;
                // stop runs before the old socket is closed, so the old reader sees its stream
                // replaced and stays silent. onDisconnect is reported here instead, once, and only
                // when there was a previous client.
                stop();
                closeQuietly(old);
                if (old != null) {
                    onDisconnect();
                }
                start(s.getInputStream(), s.getOutputStream(), false);
            }
        } catch (IOException ex) {
            Log.i(TAG, "停止监听 " + param.getAddress());
        }
    }

    @Override
    protected boolean isAlive() {
        ServerSocket ss = server;
        return ss != null && !ss.isClosed();
    }

    @Override
    public void afterDisConnect() {
        ServerSocket ss = server;
        server = null;
        closeQuietly(ss);
        stop();
        closeQuietly(client);
        client = null;
    }
}
