/*
 * Runs one communication link over a TransChannel created by reflection from the given class. open
 * starts a daemon worker that loops: it calls beforeConnect and process, then polls every 100 ms
 * while the channel is alive. It leaves that poll when the sentinel detects silence, runs
 * onDisconnect and afterDisConnect, and pauses before the next try. The channel calls back linkUp,
 * linkDown and linkReceive, which fan state and data out to this link's listener and to every
 * guest. Shared links are kept in the static LINKS map by address; a later opener becomes a guest
 * that writes through the host's channel.
 */
package com.tj.cn.baseframework.bus.sensor.base.datasource;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 一条通信链路。open 后由工作线程连接（beforeConnect、process），等待链路结束或静默超过哨兵时间，
 * 然后 afterDisConnect 并稍后重连，直到 close。
 * shared 的链路按地址登记：同地址的第二个使用者挂到已打开的链路上，共收数据，最后一个使用者关闭时才关端口。
 */
public class AbsCommunication {
    private static final String TAG = "AbsCommunication";
    /**
     * Upper bound on the pause between tries; a smaller sentinel time shortens it, so a 1500 ms
     * sentinel gives a 1500 ms pause.
     */
    private static final long RETRY_MS = 3000;
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();
    // 已打开的共享链路，按地址
    private static final Map<String, AbsCommunication> LINKS = new HashMap<>();

    /**
     * 链路事件的接收者（SensorDevice）。
     */
    public interface Listener {
        void onState(DeviceStateEnum state);

        void onReceive(Wrapper wrapper);
    }

    private final String key;
    private final ConnectionParam connection;
    private final TransChannel channel;
    /**
     * Time in ms of the last received data, connect or attempt start; the sentinel compares it
     * with the current time.
     */
    private volatile long recv;
    private volatile Listener listener;
    /**
     * Records whether CONNECT was the last state broadcast, so repeated linkUp or linkDown calls
     * report each change once.
     */
    private final AtomicBoolean up = new AtomicBoolean();
    /**
     * Counts linkUp calls; runLink compares the count before and after an attempt to tell a failed
     * attempt from a connection that came up.
     */
    private volatile int connects;
    // 共享：宿主链路与挂在本链路上的使用者
    private volatile AbsCommunication host;
    private final List<AbsCommunication> guests = new CopyOnWriteArrayList<>();
    /**
     * True while this object itself, not a guest, holds the link open; guarded by LINKS.
     */
    private boolean selfOpen;
    private volatile boolean running;
    private Thread worker;
    // 首次连接尝试结束前，写操作稍等它（HTTP 等立即可用的链路刚打开时）
    private volatile CountDownLatch firstAttempt = new CountDownLatch(1);

    public AbsCommunication(String key, ConnectionParam connection, Class<? extends TransChannel> channelClass) {
        this.key = key;
        this.connection = connection;
        try {
            // Class.newInstance needs an accessible no-argument constructor; any failure is
            // rethrown as IllegalArgumentException naming the class.
            channel = channelClass.newInstance();
        } catch (Exception ex) {
            throw new IllegalArgumentException(channelClass.getName(), ex);
        }
        // The channel gets a reference back to this link, through which it can call linkUp,
        // linkDown and linkReceive.
        channel.attach(this);
    }

    public ConnectionParam getConnection() {
        return connection;
    }

    public TransChannel getChannel() {
        return channel;
    }

    public long getRecv() {
        return recv;
    }

    public void setRecv(long recv) {
        this.recv = recv;
    }

    public boolean isConnected() {
        AbsCommunication h = host;
        // A guest asks its host's channel, since only the host's worker drives a channel.
        return (h != null ? h : this).channel.isConnected();
    }

    /**
     * 打开链路（不阻塞）；事件交给 listener。
     */
    public void open(Listener listener) {
        // The listener is stored even when the link is already open, so a repeated open only swaps
        // the receiver.
        this.listener = listener;
        synchronized (LINKS) {
            // A second open does nothing; this also stops an attached guest from becoming a host.
            if (selfOpen || host != null) {
                return;
            }
            String address = connection.getAddress();
            if (connection.isShared()) {
                AbsCommunication h = LINKS.get(address);
                if (h != null && h != this) {
                    host = h;
                    h.guests.add(this);
                    // A guest joining an already connected host gets CONNECT at once, because the
                    // host broadcast that state before the guest was attached.
                    if (h.up.get()) {
                        notifyState(this, DeviceStateEnum.CONNECT);
                    }
                    return;
                }
                // The first shared user of an address becomes its host.
                LINKS.put(address, this);
            }
            selfOpen = true;
            // When a host reopens while guests kept its worker running, the existing worker is
            // reused instead of starting a second one.
            if (running) {
                return;
            }
            running = true;
            firstAttempt = new CountDownLatch(1);
            // A daemon thread, so an unclosed link does not keep the process alive.
            worker = new Thread(this::runLink, "link-" + key);
            worker.setDaemon(true);
            worker.start();
        }
    }

    public void close() {
        // Cleared first, so events arriving during shutdown are dropped.
        listener = null;
        AbsCommunication h = host;
        if (h != null) {
            // A guest detaches from its host; the host's worker stops only once the host itself is
            // closed and no guests remain.
            host = null;
            h.release(this);
        } else {
            release(this);
        }
    }

    private void release(AbsCommunication user) {
        Thread t;
        synchronized (LINKS) {
            // When the host releases itself, this remove finds nothing and changes nothing.
            guests.remove(user);
            if (user == this) {
                selfOpen = false;
            }
            // Example: the host closes with one guest attached, so selfOpen is false but guests is
            // not empty and the worker keeps running. When that guest closes later, the worker
            // stops. !running makes a second close return here.
            if (selfOpen || !guests.isEmpty() || !running) {
                return;
            }
            // The two-argument remove drops the entry only if it still maps to this link.
            LINKS.remove(connection.getAddress(), this);
            running = false;
            t = worker;
        }
        // The interrupt cuts short the 100 ms poll or the retry pause. join waits at most 1 s and
        // runs outside the lock, so other opens and closes are not held up.
        t.interrupt();
        try {
            t.join(1000);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 立即写出；链路未连接或写失败时返回 false。
     */
    public boolean write(Wrapper wrapper) {
        AbsCommunication h = host;
        AbsCommunication link = h != null ? h : this;
        // Only a running link that is not yet connected waits, at most 1 s, for the current
        // attempt to end; a stopped link fails at once.
        if (link.running && !link.channel.isConnected()) {
            try {
                link.firstAttempt.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        // Locking on the channel keeps writes from a host and its guests from interleaving on the
        // same channel.
        synchronized (link.channel) {
            if (!link.channel.isConnected()) {
                return false;
            }
            try {
                link.channel.send(wrapper);
            } catch (Exception ex) {
                Log.w(TAG, key + " 发送失败: " + ex);
                return false;
            }
        }
        // Logged only on success, after the lock is released.
        record("->", wrapper);
        return true;
    }

    private void runLink() {
        while (running) {
            // Snapshot used after the attempt to see whether linkUp ran during it.
            int before = connects;
            // Reset so the sentinel measures silence from the start of this attempt, not from an
            // older connection.
            recv = System.currentTimeMillis();
            try {
                channel.beforeConnect(connection);
                channel.process();
            } catch (Throwable ex) {
                Log.w(TAG, key + " 打开失败: " + ex);
            }
            // Counted down even after a failure, so waiting writers stop waiting and see the
            // unconnected state.
            firstAttempt.countDown();
            long checked = 0;
            while (running && channel.isAlive()) {
                long now = System.currentTimeMillis();
                // 哨兵：已连接却静默超时，断开重连
                if (connection.isSentinel() && now - checked >= 1000 && channel.isConnected()) {
                    checked = now;
                    if (now - getRecv() > connection.getSentinelTime()) {
                        Log.w(TAG, key + " 超过 " + connection.getSentinelTime() + "ms 未收到数据，重连");
                        break;
                    }
                }
                // An interrupt from release ends the wait and the loop without waiting out the
                // full pause.
                if (!pause(100)) {
                    break;
                }
            }
            // Both disconnect steps run whether the loop ended by close, by the channel dying or
            // by the sentinel.
            channel.onDisconnect();
            try {
                channel.afterDisConnect();
            } catch (Throwable ex) {
                Log.w(TAG, key + " 关闭异常: " + ex);
            }
            if (running) {
                // FAIL is sent only when this attempt never reached linkUp; a connection that came
                // up is not reported as FAIL.
                if (connects == before) {
                    broadcast(DeviceStateEnum.FAIL);
                }
                // An interrupt also ends this sleep early, and the loop then sees running false
                // and exits.
                pause(Math.min(RETRY_MS, connection.getSentinelTime()));
            }
        }
    }

    private boolean pause(long ms) {
        try {
            Thread.sleep(ms);
            return true;
        } catch (InterruptedException ex) {
            return false;
        }
    }

    void linkUp() {
        // Counts as received data, so the sentinel's window starts at connect time.
        recv = System.currentTimeMillis();
        connects++;
        // compareAndSet lets only the change from down to up broadcast CONNECT, even if linkUp is
        // called again.
        if (up.compareAndSet(false, true)) {
            broadcast(DeviceStateEnum.CONNECT);
        }
    }

    void linkDown() {
        if (up.compareAndSet(true, false)) {
            broadcast(DeviceStateEnum.DISCONNECT);
        }
    }

    void linkReceive(Wrapper wrapper) {
        long now = System.currentTimeMillis();
        recv = now;
        record("<-", wrapper);
        deliver(this, wrapper);
        // Each guest gets the same wrapper object and its own recv stamp.
        for (AbsCommunication g : guests) {
            g.recv = now;
            deliver(g, wrapper);
        }
    }

    private void broadcast(DeviceStateEnum state) {
        // The host's listener is told first, then each guest in the order they joined.
        notifyState(this, state);
        for (AbsCommunication g : guests) {
            notifyState(g, state);
        }
    }

    private static void notifyState(AbsCommunication c, DeviceStateEnum state) {
        Listener l = c.listener;
        if (l != null) {
            l.onState(state);
        }
    }

    /**
     * An exception in one receiver is only logged, so delivery to the remaining guests and the
     * worker loop continue.
     */
    private static void deliver(AbsCommunication c, Wrapper wrapper) {
        Listener l = c.listener;
        if (l != null) {
            try {
                l.onReceive(wrapper);
            } catch (Exception ex) {
                Log.e(TAG, c.key + " 数据处理异常: " + ex);
            }
        }
    }

    private void record(String dir, Wrapper wrapper) {
        // Only ByteWrapper payloads are logged, and only when recording is on for this connection.
        if (!connection.isRecord() || !(wrapper instanceof ByteWrapper)) {
            return;
        }
        byte[] b = ((ByteWrapper) wrapper).getBytes();
        if (b == null) {
            return;
        }
        String text;
        if (connection.isHex()) {
            // Three chars per byte: two hex digits and a space. Byte 0x1F gives "1F ", and -1
            // gives "FF " because the mask drops the sign bits the shift carries in.
            char[] c = new char[b.length * 3];
            for (int i = 0; i < b.length; i++) {
                c[3 * i] = HEX[(b[i] >> 4) & 0xF];
                c[3 * i + 1] = HEX[b[i] & 0xF];
                c[3 * i + 2] = ' ';
            }
            text = new String(c);
        } else {
            // Bytes outside ASCII become the replacement character in this text view.
            text = new String(b, StandardCharsets.US_ASCII);
        }
        Log.d(TAG, key + dir + text);
    }
}
