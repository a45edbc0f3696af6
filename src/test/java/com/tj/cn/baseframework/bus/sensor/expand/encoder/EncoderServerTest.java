package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.frame;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.next;
import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class EncoderServerTest {

    /**
     * 每种计数型编码器的帧：计数 1500，零点 1000，每计数 0.01 m → 深度 5 m。
     */
    @Test
    public void countOfEachEncoderFrameReachesObserverAsDepth() throws Exception {
        ConfigUtil.getInstance().setEncoderUnit(0.01f);
        ConfigUtil.getInstance().setEncoderBase(1000);
        ConfigUtil.getInstance().setEncoderCW(0);
        assertEquals(5f, depth(0, frame(1, 3, 4, 0, 0, 0x05, 0xDC)), 1e-4f); // BTM
        assertEquals(5f, depth(1, frame(1, 3, 4, 0, 0, 0x05, 0xDC)), 1e-4f); // JFS
        assertEquals(5f, depth(2, frame(1, 4, 4, 0, 0, 0x05, 0xDC)), 1e-4f); // AT：多圈 0，单圈 1500
        assertEquals(5f, depth(4, frame(1, 3, 4, 0, 1, 0x05, 0xDC)), 1e-4f); // Hall：方向 1
    }

    private float depth(int type, final byte[] reply) throws Exception {
        final BlockingQueue<Float> lengths = new LinkedBlockingQueue<>();
        try (ModbusPeer peer = new ModbusPeer(req -> req[1] == reply[1] ? reply : null, null)) {
            EncoderServer server = new EncoderServer("SSM_ENCODER", peer.param(), DeviceTransEnum.TCP, type, 1);
            server.bindSubject("test", new EncoderObserver() {
                @Override
                public void notifyLength(float length) {
                    lengths.add(length);
                }
            });
            server.open(null);
            try {
                return next(lengths);
            } finally {
                server.close();
            }
        }
    }

    /**
     * GNSS 型（BDX500）主动上报的 GGA：天线高程与 RTK 固定解到达 NotifyHight。
     */
    @Test
    public void ggaOfGnssEncoderReachesObserverAsHeight() throws Exception {
        String body = "GPGGA,023000.00,3958.1234567,N,11620.1234567,E,4,12,0.8,45.678,M,-9.123,M,1.0,0000";
        int xor = 0;
        for (char c : body.toCharArray()) {
            xor ^= c;
        }
        byte[] line = String.format("$%s*%02X\r\n", body, xor).getBytes();
        final BlockingQueue<double[]> heights = new LinkedBlockingQueue<>();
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
