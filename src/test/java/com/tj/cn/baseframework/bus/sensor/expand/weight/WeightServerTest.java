/*
 * Checks that the weight server delivers each polled reading to its observer in order over three
 * links. The links are a TCP client to a ModbusPeer, a TCP server that a test socket joins as the
 * sensor, and a serial port holding one reply. The open helper builds the server under SSM_WEIGHT,
 * binds the shared queue and opens it, and each test closes the server in finally. In these frames
 * the reading is carried in the second data byte, so the value passed there comes out as the
 * weight.
 */
package com.tj.cn.baseframework.bus.sensor.expand.weight;

import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.connect;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.frame;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.next;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.port;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.serial;
import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class WeightServerTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty queue.
     */
    private final BlockingQueue<Float> weights = new LinkedBlockingQueue<>();

    /** 应答 100、101、102…：TCP 客户端链路按序全部送到观察者 */
    @Test
    public void everyReplyOverTcpClientReachesObserverInOrder() throws Exception {
        final AtomicInteger value = new AtomicInteger(100);
        // Each request is answered with the next value, giving 100, 101, 102 in turn.
        try (ModbusPeer peer = new ModbusPeer(req -> frame(1, 3, 4, 0, value.getAndIncrement(), 0, 0), null)) {
            WeightServer server = open(peer.param(), DeviceTransEnum.TCP);
            try {
                for (int i = 100; i < 103; i++) {
                    assertEquals(i, next(weights), 0);
                }
            } finally {
                server.close();
            }
        }
    }

    /** TCP 服务端链路：传感器接入本端口，轮询请求与应答同客户端链路 */
    @Test
    public void everyReplyOverTcpServerReachesObserverInOrder() throws Exception {
        int port;
        // Binding port 0 picks a free port. The socket is closed at once so the server can listen
        // on that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        ConnectionParam param = new ConnectionParam(Generator.encodeAddress("127.0.0.1", port));
        // A short polling period keeps the four request and reply rounds below quick.
        param.setPeriod(50);
        WeightServer server = open(param, DeviceTransEnum.TCPSERVER);
        try (Socket sensor = connect(port)) {
            DataInputStream in = new DataInputStream(sensor.getInputStream());
            // Each poll request is read whole, 8 bytes, before the matching reply is written, so
            // replies stay in step with requests.
            byte[] request = new byte[8];
            // Four rounds are served. Reading the fourth request shows that polling goes on after
            // the third reply, while only 200 to 202 are checked.
            for (int i = 200; i < 204; i++) {
                in.readFully(request);
                sensor.getOutputStream().write(frame(1, 3, 4, 0, i, 0, 0));
            }
            for (int i = 200; i < 203; i++) {
                assertEquals(i, next(weights), 0);
            }
        } finally {
            server.close();
        }
    }

    /** 串口上只有一条 9 字节应答：读数不等下一条 */
    @Test
    public void loneReplyIsRead() throws Exception {
        // The port holds one 9-byte reply carrying 250, so the reading must come out without
        // waiting for a next frame.
        WeightServer server = open(serial(port(frame(1, 3, 4, 0, 250, 0, 0))), DeviceTransEnum.SerialPort);
        try {
            assertEquals(250, next(weights), 0);
        } finally {
            server.close();
        }
    }

    private WeightServer open(ConnectionParam param, DeviceTransEnum trans) {
        WeightServer server = new WeightServer("SSM_WEIGHT", param, trans);
        server.bindSubject("test", weights::add);
        server.open(null);
        return server;
    }
}
