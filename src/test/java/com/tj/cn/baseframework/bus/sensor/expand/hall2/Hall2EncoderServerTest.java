/*
 * Covers Hall2EncoderServer over a TCP client link to a ModbusPeer, over replayed serial files for
 * both protocols, and as a TCP server that the sensor connects to. setUp writes the second-channel
 * settings, so length is (count − 1000) × 0.5 until clearZero resets the base. The open helper
 * binds one observer that feeds the shared lengths queue.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall2;

import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.append;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.connect;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.frame;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.next;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.port;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.serial;
import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class Hall2EncoderServerTest {
    private final BlockingQueue<Float> lengths = new LinkedBlockingQueue<>();

    /** 每计数 0.5 m，零点 1000 */
    @Before
    public void setUp() {
        // Hall2 has its own settings keys, separate from HallServer's unit, base and CW.
        ConfigUtil.getInstance().setHallUnit2(0.5f);
        ConfigUtil.getInstance().setHallBase2(1000);
        ConfigUtil.getInstance().setHallCW2(0);
    }

    /**
     * 协议 1：计数 1200 → 长度 100 m。
     */
    @Test
    public void countReachesObserverAsLength() throws Exception {
        // Count 0x04B0 = 1200 → (1200 − 1000) × 0.5 = 100 m.
        try (ModbusPeer peer = new ModbusPeer(req -> frame(1, 3, 4, 0, 1, 0x04, 0xB0), null)) {
            Hall2EncoderServer server = open(1, peer.param(), DeviceTransEnum.TCP);
            try {
                assertEquals(100f, next(lengths), 1e-4f);
            } finally {
                server.close();
            }
        }
    }

    /**
     * 两种协议：串口上只有一条应答（计数 1200），读数不等下一条。
     */
    @Test
    public void loneReplyOfEitherProtocolIsRead() throws Exception {
        // Protocol 0 is answered with function 4 and a zero direction word, protocol 1 with
        // function 3 and direction 1; both carry count 1200 and must read 100 m.
        byte[][] replies = {frame(1, 4, 4, 0, 0, 0x04, 0xB0), frame(1, 3, 4, 0, 1, 0x04, 0xB0)};
        // Each protocol gets its own server and file, closed before the next opens; each round
        // takes exactly one reading, so the shared queue is empty between rounds.
        for (int protocol = 0; protocol < 2; protocol++) {
            Hall2EncoderServer server = open(protocol, serial(port(replies[protocol])), DeviceTransEnum.SerialPort);
            try {
                assertEquals(100f, next(lengths), 1e-4f);
            } finally {
                server.close();
            }
        }
    }

    /**
     * 计数为 0 时清零：之后的长度从计数 0 量起（计数 200 → 100 m），零点 0 存入设置。
     */
    @Test
    public void zeroTakenAtCountZeroMeasuresFromThere() throws Exception {
        File port = port(frame(1, 3, 4, 0, 1, 0, 0));
        Hall2EncoderServer server = open(1, serial(port), DeviceTransEnum.SerialPort);
        try {
            next(lengths);
            server.clearZero();
            // Count 200 after clearZero at count 0 gives (200 − 0) × 0.5 = 100 m, and the stored
            // base must be 0.
            append(port, frame(1, 3, 4, 0, 1, 0, 200));
            assertEquals(100f, next(lengths), 1e-4f);
            assertEquals(0f, ConfigUtil.getInstance().getHallBase2(), 0);
        } finally {
            server.close();
        }
    }

    /**
     * TCP 服务端链路：传感器接入本端口，收到轮询请求后应答。
     */
    @Test
    public void sensorConnectingToTcpServerIsPolledAndRead() throws Exception {
        int port;
        // Binding port 0 and closing it at once finds a free port number for the server to listen
        // on.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        ConnectionParam param = new ConnectionParam(Generator.encodeAddress("127.0.0.1", port));
        // A short poll period, so the server polls soon after the sensor connects.
        param.setPeriod(50);
        Hall2EncoderServer server = open(1, param, DeviceTransEnum.TCPSERVER);
        try (Socket sensor = connect(port)) {
            // The server speaks first: the test reads the eight-byte poll, an RTU read request of
            // address, function, start register, count and CRC, before replying.
            new DataInputStream(sensor.getInputStream()).readFully(new byte[8]);
            sensor.getOutputStream().write(frame(1, 3, 4, 0, 1, 0x04, 0xB0));
            assertEquals(100f, next(lengths), 1e-4f);
        } finally {
            server.close();
        }
    }

    private Hall2EncoderServer open(int protocol, ConnectionParam param, DeviceTransEnum trans) {
        Hall2EncoderServer server = new Hall2EncoderServer("SSM_HALL2", param, trans, protocol, 1);
        server.bindSubject("test", new Hall2EncoderObserver() {
            @Override
            public void notifyLength(float length) {
                lengths.add(length);
            }
        });
        server.open(null);
        return server;
    }
}
