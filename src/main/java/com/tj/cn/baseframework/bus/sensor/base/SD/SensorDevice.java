/*
 * Runs one sensor link. open installs a listener on the communication object, creates a daemon
 * timer thread and, for a passive sensor with a strategy, schedules polling; close stops the
 * timer, closes the link and drops buffered bytes. Incoming byte wrappers are first reported raw
 * and then cut into frames, while other wrapper types go straight to the strategy's parser. Each
 * successful parse is reported as a RECV state. The timer field doubles as the open flag, so open
 * and close are idempotent and synchronized with each other.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 传感器设备：经 AbsCommunication 收发。字节流存入跨次读取保留的缓冲区，用策略的 searchFrame 切帧交给 parserFrame；
 * 被动传感器每个周期发送策略注册的请求；连接、接收、断开以状态报告给监听者，原始字节另行报告（供桥接）。
 */
public class SensorDevice {
    private static final String TAG = "SensorDevice";
    // 缓冲区上限：无帧头的输入不能让它无限增长
    private static final int MAX_BUFFER = 8192;

    /**
     * 设备事件的接收者（SensorServer）。
     */
    public interface Listener {
        void onState(SensorDevice device, SensorDeviceState state);

        void onRaw(SensorDevice device, byte[] bytes);
    }

    private final String deviceKey;
    private final AbsCommunication communication;
    private final MultiSensorStrategy strategy;
    /**
     * Copied to a local before use, so a listener replaced on another thread cannot become null
     * between the check and the call.
     */
    private volatile Listener listener;
    // 缓冲区只在持有 bufferLock 时读写
    private final Object bufferLock = new Object();
    /**
     * Holds the bytes left after the last cut and carries them to the next read, so a frame split
     * across two reads can still be found.
     */
    private byte[] buffer = new byte[0];
    private ScheduledExecutorService timer;
    /**
     * Only the single timer thread touches this, so it needs no lock.
     */
    private int tick;

    public SensorDevice(String deviceKey, AbsCommunication communication, MultiSensorStrategy strategy) {
        this.deviceKey = deviceKey;
        this.communication = communication;
        this.strategy = strategy;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized void open() {
        if (timer != null) {
            return;
        }
        communication.open(new AbsCommunication.Listener() {
            @Override
            public void onState(DeviceStateEnum state) {
                report(state);
            }

            @Override
            public void onReceive(Wrapper wrapper) {
                receive(wrapper);
            }
        });
        // The thread is a daemon named after the device, so a device that is never closed does not
        // keep the JVM alive.
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "poll-" + deviceKey);
            t.setDaemon(true);
            return t;
        });
        ConnectionParam param = communication.getConnection();
        // Without a strategy there is nothing to request, and active sensors report on their own;
        // in both cases the timer stays idle.
        if (strategy != null && !param.isActive()) {
            // Periods below 10 ms, including 0 or negative values that scheduleAtFixedRate would
            // reject, are raised to 10.
            long period = Math.max(10, param.getPeriod());
            timer.scheduleAtFixedRate(this::poll, period, period, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void close() {
        if (timer == null) {
            return;
        }
        timer.shutdownNow();
        // Clearing timer marks the device closed, so a later open creates a fresh timer and
        // listener.
        timer = null;
        communication.close();
        synchronized (bufferLock) {
            // Leftover bytes are dropped so a reopened link does not join stale data to new
            // frames.
            buffer = new byte[0];
        }
    }

    /**
     * 立即在调用者线程写出；未连接时丢弃并返回 false，不抛异常。
     */
    public boolean blockWrite(Wrapper wrapper) {
        boolean ok = communication.write(wrapper);
        if (!ok) {
            Log.w(TAG, deviceKey + " 未连接，丢弃发送");
        }
        return ok;
    }

    /**
     * 每个周期轮流发送一个已注册的请求（每次重新读取请求表）。
     */
    private void poll() {
        // A tick skipped while disconnected does not advance tick, so polling resumes at the same
        // position.
        if (!communication.isConnected()) {
            return;
        }
        // The values are copied on every tick, so requests the strategy adds or removes take
        // effect on the next one; the order is the map's value order.
        List<Wrapper> requests = new ArrayList<>(strategy.requestFrame().values());
        if (!requests.isEmpty()) {
            // tick advances before sending, so the first request sent is index 1; with 3 requests
            // the order is 1, 2, 0, 1, … The modulo keeps the index in range if the list shrinks.
            tick = (tick + 1) % requests.size();
            communication.write(requests.get(tick));
        }
    }

    private void report(DeviceStateEnum state) {
        Listener l = listener;
        if (l != null) {
            l.onState(this, new SensorDeviceState(deviceKey, state.getValue()));
        }
    }

    private void receive(Wrapper wrapper) {
        // Raw bytes go to onRaw before parsing, even without a strategy, so bridging sees every
        // byte received.
        if (wrapper instanceof ByteWrapper) {
            byte[] bytes = ((ByteWrapper) wrapper).getBytes();
            Listener l = listener;
            if (l != null) {
                l.onRaw(this, bytes);
            }
            if (strategy != null) {
                frames(bytes);
            }
        } else if (strategy != null && parse(wrapper)) {
            report(DeviceStateEnum.RECV);
        }
    }

    private boolean parse(Wrapper wrapper) {
        try {
            return strategy.parserFrame(wrapper);
        } catch (RuntimeException ex) {
            Log.e(TAG, deviceKey + " 解析异常: " + ex);
            return false;
        }
    }

    /**
     * 切帧：从游标起找帧，帧起点为帧内容在游标后的首次出现处，游标至少前进 1；找不到帧时保留剩余字节。
     */
    private void frames(byte[] bytes) {
        // The lock orders cutting against close clearing the buffer, and against cuts from
        // overlapping receive calls.
        synchronized (bufferLock) {
            cut(bytes);
        }
    }

    private void cut(byte[] bytes) {
        // Joins the kept bytes and the new ones into a fresh array: 3 kept bytes plus 5 new ones
        // give an 8-byte buf with the new bytes starting at index 3.
        byte[] buf = Arrays.copyOf(buffer, buffer.length + bytes.length);
        System.arraycopy(bytes, 0, buf, buffer.length, bytes.length);
        int cursor = 0;
        while (cursor < buf.length) {
            // A null result ends the search and keeps the unread tail for the next read.
            byte[] frame = strategy.searchFrame(buf, cursor);
            if (frame == null) {
                break;
            }
            int start = indexOf(buf, frame, cursor);
            // If the frame is found, the cursor moves past it; if the returned bytes do not occur
            // in buf, all remaining bytes count as consumed. Example: with cursor 0, a 6-byte
            // frame at index 10 moves the cursor to 16, and an empty frame still advances it by 1,
            // so the loop cannot stall.
            cursor = start < 0 ? buf.length : Math.max(cursor + 1, start + frame.length);
            ByteWrapper w = new ByteWrapper();
            w.setBytes(frame);
            if (parse(w)) {
                report(DeviceStateEnum.RECV);
            }
        }
        // Keeps at most the last 8192 bytes: a 10000-byte buf with cursor 0 gives from = 1808, so
        // 8192 bytes remain; once the cursor reaches the end, the kept array is empty.
        int from = Math.max(cursor, buf.length - MAX_BUFFER);
        buffer = Arrays.copyOfRange(buf, Math.min(from, buf.length), buf.length);
    }

    private static int indexOf(byte[] buf, byte[] frame, int from) {
        // Plain byte-by-byte search starting at from; returns -1 when the frame does not fit in
        // what remains after from.
        outer:
        for (int i = from; i + frame.length <= buf.length; i++) {
            for (int j = 0; j < frame.length; j++) {
                if (buf[i + j] != frame[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
