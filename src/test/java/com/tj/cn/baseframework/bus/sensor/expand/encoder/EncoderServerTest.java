/*
 * Exercises EncoderServer's encoder types and the BDX500 GNSS parser. Counter types read a reply
 * replayed from a file made by port; the GNSS type reads from a ModbusPeer over TCP. Counter types
 * share one conversion set through ConfigUtil: depth = (count − base) × unit. clearZero moves the
 * base and stores it back in the settings. Each helper call opens one server, takes its first
 * reading and closes it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.append;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.frame;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.next;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.port;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.serial;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.tj.cn.commonutils.vo.GpsEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class EncoderServerTest {

    /**
     * 每种计数型编码器的帧：计数 1500，零点 1000，每计数 0.01 m → 深度 5 m。串口上只有这一条应答，读数不等下一条。
     */
    @Test
    public void countOfEachEncoderFrameReachesObserverAsDepth() throws Exception {
        // Unit 0.01, base 1000, CW 0: count 0x05DC = 1500 gives (1500 − 1000) × 0.01 = 5 m for
        // every type.
        ConfigUtil.getInstance().setEncoderUnit(0.01f);
        ConfigUtil.getInstance().setEncoderBase(1000);
        ConfigUtil.getInstance().setEncoderCW(0);
        // The types differ only in function code and in the two bytes before the count; type 3 is
        // the GNSS type, tested below.
        assertEquals(5f, depth(0, frame(1, 3, 4, 0, 0, 0x05, 0xDC)), 1e-4f); // BTM
        assertEquals(5f, depth(1, frame(1, 3, 4, 0, 0, 0x05, 0xDC)), 1e-4f); // JFS
        assertEquals(5f, depth(2, frame(1, 4, 4, 0, 0, 0x05, 0xDC)), 1e-4f); // AT：多圈 0，单圈 1500
        assertEquals(5f, depth(4, frame(1, 3, 4, 0, 1, 0x05, 0xDC)), 1e-4f); // Hall：方向 1
    }

    /**
     * A fresh queue and server per call keep one type's reading from satisfying another's
     * assertion.
     */
    private float depth(int type, byte[] reply) throws Exception {
        final BlockingQueue<Float> lengths = new LinkedBlockingQueue<>();
        EncoderServer server = open(type, port(reply), lengths);
        try {
            return next(lengths);
        } finally {
            server.close();
        }
    }

    /**
     * 计数为 0 时清零：之后的深度从计数 0 量起（计数 500 → 5 m），零点 0 存入设置。
     */
    @Test
    public void zeroTakenAtCountZeroMeasuresFromThere() throws Exception {
        ConfigUtil.getInstance().setEncoderUnit(0.01f);
        ConfigUtil.getInstance().setEncoderBase(1000);
        ConfigUtil.getInstance().setEncoderCW(0);
        final BlockingQueue<Float> lengths = new LinkedBlockingQueue<>();
        // The first reply has count 0, so clearZero, called after that reading, stores 0 as the
        // new base.
        File port = port(frame(1, 3, 4, 0, 0, 0, 0));
        EncoderServer server = open(0, port, lengths);
        try {
            next(lengths);
            server.clearZero();
            // The appended reply carries 0x01F4 = 500, so (500 − 0) × 0.01 = 5 m; with the old
            // base 1000 it would be −5 m.
            append(port, frame(1, 3, 4, 0, 0, 0x01, 0xF4));
            assertEquals(5f, next(lengths), 1e-4f);
            assertEquals(0f, ConfigUtil.getInstance().getEncoderBase(), 0);
        } finally {
            server.close();
        }
    }

    private EncoderServer open(int type, File port, final BlockingQueue<Float> lengths) {
        EncoderServer server = new EncoderServer("SSM_ENCODER", serial(port), DeviceTransEnum.SerialPort, type, 1);
        server.bindSubject("test", new EncoderObserver() {
            @Override
            public void notifyLength(float length) {
                lengths.add(length);
            }
        });
        server.open(null);
        return server;
    }

    /**
     * GNSS 型（BDX500）的副天线解 #BESTPOSA_1：解类型（窄巷固定）填入 Gps2。
     */
    @Test
    public void bestposOfSecondAntennaFillsGps2() {
        // Only the solution-type field after SOL_COMPUTED, NARROW_INT, matters to the assertion.
        String line = "#BESTPOSA_1,COM1,0,55.0,FINESTEERING,2000,100.000,00000000,0000,1234;SOL_COMPUTED,NARROW_INT,"
                + "30.73009250,108.01096873,10.0000,0.0000,WGS84,0.0100,0.0100,0.0200,\"0\",1.000,0.000,20,18,18,18,0,0,0,0"
                + "*1a2b3c4d\r\n";
        // Built directly, with no server or connection; parserFrame gets the raw line bytes.
        BDX500Encoder encoder = new BDX500Encoder(1, null);
        ByteWrapper frame = new ByteWrapper();
        frame.setBytes(line.getBytes());
        assertTrue(encoder.parserFrame(frame));
        assertEquals(GpsEnum.Gps2PositionType.NARROW_INT.getIndex(), encoder.getGnssStatus().getQuality2());
    }

    /**
     * GNSS 型（BDX500）主动上报的 GGA：天线高程与 RTK 固定解到达 NotifyHight。
     */
    @Test
    public void ggaOfGnssEncoderReachesObserverAsHeight() throws Exception {
        // Fix quality 4 is the sixth field and 45.678 the altitude; these are the two values
        // expected at NotifyHight.
        String body = "GPGGA,023000.00,3958.1234567,N,11620.1234567,E,4,12,0.8,45.678,M,-9.123,M,1.0,0000";
        // NMEA checksum: XOR of every character between '$' and '*', printed as two upper-case hex
        // digits.
        int xor = 0;
        for (char c : body.toCharArray()) {
            xor ^= c;
        }
        byte[] line = String.format("$%s*%02X\r\n", body, xor).getBytes();
        final BlockingQueue<double[]> heights = new LinkedBlockingQueue<>();
        // The peer gets no answer function, only the GGA bytes, so the reading cannot come from a
        // reply to a poll.
        try (ModbusPeer peer = new ModbusPeer(null, line)) {
            EncoderServer server = new EncoderServer("SSM_ENCODER", peer.param(), DeviceTransEnum.TCP, 3, 1);
            server.bindSubject("test", new EncoderObserver() {
                @Override
                public void NotifyHight(double height, int quality) {
                    heights.add(new double[]{height, quality});
                }
            });
            server.open(null);
            try {
                double[] h = next(heights);
                assertEquals(45.678, h[0], 1e-6);
                assertEquals(4, (int) h[1]);
            } finally {
                server.close();
            }
        }
    }
}
