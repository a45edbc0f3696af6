/*
 * Checks FlowMeterServer's two parser types over TCP through a ModbusPeer and over a replayed
 * serial file. Type 0 polls two register blocks and reports them through notifyFmInteger and
 * notifyFmSmall; type 1 reports one float through notifyFmSmall. Both helpers bind an observer
 * that pushes into the instance's queues, which the tests read in arrival order.
 */
package com.tj.cn.baseframework.bus.sensor.expand.flowmeter;

import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.append;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.frame;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.next;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.port;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.serial;
import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class FlowMeterServerTest {
    private final BlockingQueue<Float> integers = new LinkedBlockingQueue<>();
    private final BlockingQueue<Float> smalls = new LinkedBlockingQueue<>();

    /**
     * 类型 0：两条请求分别读整数段（寄存器 0x08）与小数段（0x0A），两段读数都到达观察者。
     */
    @Test
    public void integerAndSmallTotalsReachObserver() throws Exception {
        // req[3] is the low byte of the start register in the request: 0x08 gets 0x00003039 =
        // 12345, every other request gets 0x0064 = 100.
        ModbusPeer.Answer answer = req -> req[3] == 0x08 ? frame(1, 3, 4, 0, 0, 0x30, 0x39) : frame(1, 3, 2, 0, 0x64);
        try (ModbusPeer peer = new ModbusPeer(answer, null)) {
            FlowMeterServer server = open(peer, 0);
            try {
                assertEquals(12345f, next(integers), 0);
                assertEquals(100f, next(smalls), 0);
            } finally {
                server.close();
            }
        }
    }

    /**
     * 类型 1（地址 0x19）：应答里的 IEEE 浮点流量 12.5 经小数段通知到达。
     */
    @Test
    public void floatFlowOfSecondParserReachesObserver() throws Exception {
        // Only requests to address 0x19 get a frame; 0x41480000 is the IEEE 754 single for 12.5.
        try (ModbusPeer peer = new ModbusPeer(req -> req[0] == 0x19 ? frame(0x19, 3, 4, 0x41, 0x48, 0, 0) : null, null)) {
            FlowMeterServer server = open(peer, 1);
            try {
                assertEquals(12.5f, next(smalls), 0);
            } finally {
                server.close();
            }
        }
    }

    /**
     * 串口一次读到类型 0 的两条应答（整数段、小数段）：各自成帧；类型 1 只有一条应答：读数不等下一条。
     */
    @Test
    public void loneRepliesOfEitherParserAreRead() throws Exception {
        // Both replies sit in one file, so a single serial read can return them together and the
        // parser must split them into two frames.
        File port = port(frame(1, 3, 4, 0, 0, 0x30, 0x39));
        append(port, frame(1, 3, 2, 0, 0x64));
        FlowMeterServer server = open(serial(port), DeviceTransEnum.SerialPort, 0);
        try {
            assertEquals(12345f, next(integers), 0);
            assertEquals(100f, next(smalls), 0);
        } finally {
            server.close();
        }
        // The second server reuses the queues; the first server's two readings were already taken,
        // so the next small value comes from the type-1 frame.
        server = open(serial(port(frame(0x19, 3, 4, 0x41, 0x48, 0, 0))), DeviceTransEnum.SerialPort, 1);
        try {
            assertEquals(12.5f, next(smalls), 0);
        } finally {
            server.close();
        }
    }

    private FlowMeterServer open(ModbusPeer peer, int type) {
        return open(peer.param(), DeviceTransEnum.TCP, type);
    }

    private FlowMeterServer open(ConnectionParam param, DeviceTransEnum trans, int type) {
        FlowMeterServer server = new FlowMeterServer("SSM_FLOWMETER", param, trans, type, 1);
        server.bindSubject("test", new FlowMeterObserver() {
            @Override
            public void notifyFmInteger(float integerValue) {
                integers.add(integerValue);
            }

            @Override
            public void notifyFmSmall(float smallValue) {
                smalls.add(smallValue);
            }
        });
        server.open(null);
        return server;
    }
}
