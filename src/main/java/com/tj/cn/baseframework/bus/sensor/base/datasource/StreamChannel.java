/*
 * Shared base for byte-stream links. A subclass's process opens an input/output pair and calls
 * start, which reports the link up and spawns a daemon reader thread. The reader copies each chunk
 * into a ByteWrapper for onReceive until end of stream, an error, or the streams are replaced, and
 * send writes ByteWrapper bytes to the current output. The volatile in field marks ownership: a
 * reader keeps running, and reports a disconnect, only while in still refers to its own stream.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 字节流通道（串口、TCP）：读线程把收到的字节块作为 ByteWrapper 交给 onReceive，send 写出 ByteWrapper 的字节。
 */
abstract class StreamChannel extends TransChannel {
    private static final String TAG = "StreamChannel";
    protected ConnectionParam param;
    private volatile InputStream in;
    private volatile OutputStream out;

    @Override
    public void beforeConnect(ConnectionParam params) {
        param = params;
    }

    /**
     * 地址 "主机或路径:数字" 在最后一个 ':' 处拆开。
     */
    protected String[] split() {
        String a = param.getAddress();
        int i = a.lastIndexOf(':');
        return i < 0 ? new String[]{a, "0"} : new String[]{a.substring(0, i), a.substring(i + 1)};
    }

    /**
     * 开始使用一对流：报告连接并启动读线程。poll 为 true 时先查 available 再读（文件类设备关闭时不会唤醒阻塞的 read）。
     */
    protected void start(final InputStream input, OutputStream output, final boolean poll) {
        in = input;
        out = output;
        // The streams are stored before onConnect, so a send triggered by the link-up event
        // already finds the output.
        onConnect();
        Thread reader = new Thread(() -> read(input, poll), "read-" + param.getAddress());
        reader.setDaemon(true);
        reader.start();
    }

    private void read(InputStream input, boolean poll) {
        // Each delivered block is a fresh copy of at most 2048 bytes, so a message longer than
        // that arrives over several onReceive calls.
        byte[] buf = new byte[2048];
        try {
            // The loop ends as soon as stop or a newer start replaces in, so an old reader never
            // delivers data on a newer link.
            while (in == input) {
                if (poll && input.available() <= 0) {
                    Thread.sleep(10);
                    continue;
                }
                // -1 means the peer closed the connection or the file ended. A count of 0 delivers
                // nothing.
                int n = input.read(buf);
                if (n < 0) {
                    break;
                }
                if (n > 0) {
                    ByteWrapper w = new ByteWrapper();
                    w.setBytes(Arrays.copyOf(buf, n));
                    onReceive(w);
                }
            }
        } catch (IOException | InterruptedException ex) {
            Log.i(TAG, param.getAddress() + " 读结束: " + ex.getMessage());
        }
        // Only a reader that still owns the current streams cleans up and reports the link down.
        // After stop or a newer start, in differs and nothing is reported.
        if (in == input) {
            stop();
            onDisconnect();
        }
    }

    /**
     * 关闭当前的流，读线程随之结束。
     */
    protected void stop() {
        InputStream i = in;
        OutputStream o = out;
        in = null;
        out = null;
        closeQuietly(i);
        closeQuietly(o);
    }

    protected static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void send(Wrapper wrapper) {
        OutputStream o = out;
        // Nothing is written when no link is open or the wrapper is not a ByteWrapper, and the
        // caller is not told.
        if (o == null || !(wrapper instanceof ByteWrapper)) {
            return;
        }
        try {
            o.write(((ByteWrapper) wrapper).getBytes());
            o.flush();
        } catch (IOException ex) {
            Log.w(TAG, param.getAddress() + " 写失败: " + ex.getMessage());
            // A write failure tears down both streams and reports the link down. Clearing in also
            // stops the reader without it reporting again.
            stop();
            onDisconnect();
        }
    }
}
