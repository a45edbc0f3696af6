/*
 * Opens the device path from the address with plain file streams and runs StreamChannel's polling
 * reader over them; the baud rate and serial type are only logged. A regular file used for replay
 * gets a sink that drops every written byte.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 串口通道：用 java.io 打开设备路径（伪终端也可），不设波特率。普通文件只读（回放），写出的数据丢弃。
 */
class SerialChannel extends StreamChannel {
    private static final String TAG = "SerialChannel";
    // 回放文件不可写：丢弃写出的数据
    private static final OutputStream DISCARD = new OutputStream() {
        @Override
        public void write(int b) {
        }
    };

    @Override
    public void process() {
        String[] a = split();
        File file = new File(a[0]);
        Log.i(TAG, "打开串口 " + a[0] + " 波特率 " + a[1] + " 控制卡类型 " + param.getSerialType());
        try {
            FileInputStream input = new FileInputStream(file);
            // isFile is true only for regular files, so a replay file is only read, while a
            // character device or pseudo-terminal is opened for writing as well.
            OutputStream output = file.isFile() ? DISCARD : new FileOutputStream(file);
            start(input, output, true);
        } catch (IOException ex) {
            Log.w(TAG, "串口打开失败 " + a[0] + ": " + ex.getMessage());
        }
    }

    @Override
    public void afterDisConnect() {
        // Closing the streams makes the reader loop see that in no longer holds its input, so it
        // exits without calling onDisconnect.
        stop();
    }
}
