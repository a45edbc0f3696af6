/*
 * Plays the sensor's side of a device link for tests, with static helpers for building frames,
 * using files as serial ports and waiting on reading queues. The constructor binds a loopback
 * ServerSocket on a free port and starts a daemon thread that runs serve for exactly one accepted
 * connection. param gives tests a matching address, and close shuts the listener, the connection
 * and the thread in that order so a blocked accept, read or sleep ends.
 */
package com.tj.cn.baseframework.bus.sensor.expand;

import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.expand.modbus.ModbusRtuParser;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 测试用的传感器端：本机 ServerSocket，接受一个连接；每收到一条 8 字节请求，写出 answer 给的应答帧；
 * answer 为 null 时改为每 100 ms 发送一次 stream 的字节（主动上报）。另有把文件当串口（port、serial）的工具。
 */
public class ModbusPeer implements AutoCloseable {

    public interface Answer {
        /** 返回整条应答帧（用 frame 组），null 为不答 */
        byte[] reply(byte[] request);
    }

    private final ServerSocket server;
    private final Thread thread;
    /**
     * volatile because serve sets it on the peer thread and close reads it on the test thread.
     */
    private volatile Socket socket;

    public ModbusPeer(final Answer answer, final byte[] stream) throws IOException {
        // Port 0 lets the system pick a free port, later read back in param; the backlog is 1 and
        // only the loopback address is bound.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        thread = new Thread(() -> serve(answer, stream), "peer");
        // Daemon thread, so a peer that is never closed does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    /** 指向本端的连接参数，轮询周期 50 ms */
    public ConnectionParam param() {
        ConnectionParam param = new ConnectionParam(Generator.encodeAddress("127.0.0.1", server.getLocalPort()));
        param.setPeriod(50);
        return param;
    }

    /** 应答帧：数据后接 CRC-16/MODBUS */
    public static byte[] frame(int... bytes) {
        byte[] f = new byte[bytes.length + 2];
        for (int i = 0; i < bytes.length; i++) {
            f[i] = (byte) bytes[i];
        }
        // CRC over the first bytes.length bytes, stored low byte first: a crc of 0x1234 is written
        // as 0x34 followed by 0x12.
        int crc = ModbusRtuParser.crc16(f, bytes.length);
        f[bytes.length] = (byte) crc;
        f[bytes.length + 1] = (byte) (crc >> 8);
        return f;
    }

    /** 当作串口的文件：串口读线程读出其中的字节，之后用 append 追加的也会读到 */
    public static File port(byte[] bytes) throws IOException {
        // Each call makes a new temp file, removed when the JVM exits.
        File port = File.createTempFile("port", ".bin");
        port.deleteOnExit();
        Files.write(port.toPath(), bytes);
        return port;
    }

    public static void append(File port, byte[] bytes) throws IOException {
        // APPEND writes after the existing content without truncating it, so a reader that already
        // consumed the earlier bytes sees only the new ones.
        Files.write(port.toPath(), bytes, StandardOpenOption.APPEND);
    }

    /** 指向 port 文件的串口连接参数 */
    public static ConnectionParam serial(File port) {
        return new ConnectionParam(Generator.encodeAddress(port.getPath(), 9600));
    }

    /** 连到本机 port 上的服务端，等它开始监听 */
    public static Socket connect(int port) throws Exception {
        // Retries every 100 ms; when the attempt with i = 51 also fails, the ConnectException is
        // rethrown, giving 52 attempts over about 5.1 s.
        for (int i = 0; ; i++) {
            try {
                return new Socket("127.0.0.1", port);
            } catch (java.net.ConnectException ex) {
                if (i > 50) {
                    throw ex;
                }
                Thread.sleep(100);
            }
        }
    }

    /** 等下一个读数，5 s 内没有则失败 */
    public static <T> T next(BlockingQueue<T> queue) throws InterruptedException {
        T value = queue.poll(5, TimeUnit.SECONDS);
        // null means the 5 s poll timed out, so the test fails here with a clear message instead
        // of a NullPointerException later.
        if (value == null) {
            throw new AssertionError("no reading within 5 s");
        }
        return value;
    }

    private void serve(Answer answer, byte[] stream) {
        try (Socket s = server.accept()) {
            // Published before the loop so close can close this socket and break a blocked
            // readFully or write.
            socket = s;
            OutputStream out = s.getOutputStream();
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] request = new byte[8];
            // isClosed becomes true only when this side closes the socket; a client disconnect
            // instead ends readFully with an EOFException, which leaves the loop.
            while (!s.isClosed()) {
                if (answer == null) {
                    out.write(stream);
                    // In stream mode no request is ever read; an interrupt during the sleep ends
                    // serve through InterruptedException.
                    Thread.sleep(100);
                    continue;
                }
                in.readFully(request);
                // A null reply writes nothing, so the device gets no answer to that request.
                byte[] reply = answer.reply(request);
                if (reply != null) {
                    out.write(reply);
                }
            }
        } catch (IOException | InterruptedException ignored) {
            // 测试结束时关闭
        }
    }

    @Override
    public void close() throws Exception {
        // Closing the listener first makes a pending accept throw, which ends serve even when no
        // client ever connected.
        server.close();
        Socket s = socket;
        if (s != null) {
            s.close();
        }
        thread.interrupt();
        // Waits at most 2 s for serve to finish; close returns even if the thread is still
        // running.
        thread.join(2000);
    }
}
