/*
 * Base for transports driven by AbsCommunication. attach links a channel to its owner, and the
 * protected on* methods forward link events to that owner. The connected flag is set by onConnect
 * and cleared by onDisconnect, and by default isAlive reads it through isConnected. Events that
 * arrive with no owner attached only update the flag.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * 传输通道。AbsCommunication 的工作线程按 beforeConnect、process、（收发）、afterDisConnect 的顺序调用；
 * 重连时再走一遍。通道用 onConnect、onDisconnect、onReceive、sendOk 报告事件，可在任意线程调用。
 */
public abstract class TransChannel {
    private volatile boolean connected;
    private volatile AbsCommunication communication;

    void attach(AbsCommunication communication) {
        this.communication = communication;
    }

    public abstract void beforeConnect(ConnectionParam params);

    public abstract void afterDisConnect();

    public abstract void process();

    public abstract void send(Wrapper wrapper);

    public boolean isConnected() {
        return connected;
    }

    protected void setConnected(boolean connected) {
        // Lets a subclass that queries its own client refresh the flag without raising link
        // events.
        this.connected = connected;
    }

    /**
     * 链路是否仍在工作；监听端口的通道在没有客户端时也算在工作。
     */
    protected boolean isAlive() {
        return isConnected();
    }

    protected void onConnect() {
        connected = true;
        AbsCommunication c = communication;
        if (c != null) {
            c.linkUp();
        }
    }

    protected void onDisconnect() {
        connected = false;
        AbsCommunication c = communication;
        if (c != null) {
            c.linkDown();
        }
    }

    protected void onReceive(Wrapper wrapper) {
        AbsCommunication c = communication;
        if (c != null) {
            c.linkReceive(wrapper);
        }
    }

    /**
     * 对端确认了一次发送，说明链路活着。
     */
    protected void sendOk() {
        AbsCommunication c = communication;
        if (c != null) {
            // Records the current time as the owner's last receive time, so an acknowledgement
            // counts like incoming data.
            c.setRecv(System.currentTimeMillis());
        }
    }
}
