/*
 * Tests that an NMEA stream written to a BoardServer over TCP is parsed and delivered to a bound
 * BoardTrackObserver. The test plays the receiver board: it accepts the server's connection,
 * writes GSA, GSV, VTG, RMC and HDT sentences followed by one corrupted GGA and one valid GGA, and
 * waits until rightRate is reported. Callback values go into one-element arrays because the
 * anonymous observer can only capture effectively final locals; the checks run after the server is
 * unregistered.
 */
package com.tj.cn.baseframework.bus.sensor.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardConnection;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoardServerTest {

    /** "$body*HH\r\n"，HH 为异或校验 */
    static String nmea(String body) {
        int x = 0;
        for (char c : body.toCharArray()) {
            x ^= c;
        }
        return String.format("$%s*%02X\r\n", body, x);
    }

    @Test
    public void nmeaStreamReachesObserverAndBadChecksumIsDropped() throws Exception {
        final BoardEntity[] entity = new BoardEntity[1];
        final GGAEntity[] gga = new GGAEntity[1];
        final GSVMapEvent[] gsv = new GSVMapEvent[1];
        final VTGEvent[] vtg = new VTGEvent[1];
        // rate[0] holds the reported ratio and rate[1] the total count, stored as a float.
        final float[] rate = new float[2];
        final long[] time = new long[1];
        final CountDownLatch done = new CountDownLatch(1);
        SsmNode node = new SsmNode();
        try (ServerSocket boardPort = new ServerSocket(0)) {
            BoardConnection conn = new BoardConnection("127.0.0.1:" + boardPort.getLocalPort(),
                    AltSystemEnum.ELLIPSOID, AntennaEnum.DOUBLE);
            BoardServer board = new BoardServer("SSM_BOARD", conn, DeviceTransEnum.TCP);
            board.bindSubject("t", new BoardTrackObserver() {
                @Override
                public void entityNotify(BoardEntity data) {
                    // Keeps only the first entity delivered, so later notifications cannot
                    // overwrite the values checked below.
                    if (entity[0] == null) {
                        entity[0] = data;
                    }
                }

                @Override
                public void gpsTimeNotify(long t) {
                    time[0] = t;
                }

                @Override
                public void ggaNotify(GGAEntity g, String sentence) {
                    gga[0] = g;
                }

                @Override
                public void gsvNotify(GSVMapEvent e) {
                    gsv[0] = e;
                }

                @Override
                public void vtgNotify(VTGEvent e) {
                    vtg[0] = e;
                }

                @Override
                public void rightRate(float r, int all) {
                    rate[0] = r;
                    rate[1] = all;
                    // The first rightRate call releases done; the test treats it as the end of the
                    // stream.
                    done.countDown();
                }
            });
            // The accept below expects the server to connect to boardPort once it is registered
            // with the node.
            node.register(board);
            try (Socket s = boardPort.accept()) {
                OutputStream out = s.getOutputStream();
                String good = nmea("GPGGA,123520.00,3110.4800,N,12124.1200,E,4,12,0.9,10.5,M,7.5,M,1.0,0000");
                // 改一个字符，校验和不再相符
                String bad = nmea("GPGGA,123519.00,0000.0000,N,00000.0000,E,1,05,2.0,1.0,M,0.0,M,,").replace(",1,05,", ",2,05,");
                String lines = nmea("GPGSA,A,3,01,03,,,,,,,,,,,1.8,0.9,1.5")
                        + nmea("GPGSV,2,1,05,01,40,083,46,03,20,150,40,07,10,300,,08,05,010,30")
                        + nmea("GPGSV,2,2,05,11,60,200,44")
                        + nmea("GLGSV,1,1,01,65,30,100,38")
                        + nmea("GPVTG,054.7,T,034.4,M,005.5,N,010.2,K,A")
                        + nmea("GPRMC,123519.00,A,3110.4800,N,12124.1200,E,5.5,54.7,150324,,,A")
                        + nmea("GPHDT,123.45,T")
                        + bad + good;
                // All sentences go out in a single write, so the server has to find the sentence
                // boundaries itself.
                out.write(lines.getBytes(StandardCharsets.US_ASCII));
                out.flush();
                assertTrue(done.await(10, TimeUnit.SECONDS));
            }
        } finally {
            // Unregisters in finally so the server is stopped even when accept or await fails.
            node.unRegister("SSM_BOARD");
        }
        BoardEntity e = entity[0];
        // GGA latitude is degrees followed by minutes: 3110.4800 gives 31 + 10.48 / 60 degrees.
        assertEquals(31 + 10.48 / 60, e.latGps1, 1e-9);
        assertEquals(121 + 24.12 / 60, e.lngGps1, 1e-9);
        assertEquals(18.0, e.altGps1, 1e-9); // 椭球高 = 10.5 + 7.5
        assertEquals(4, e.GpsQuality1);
        assertEquals(12, e.numSatellites);
        assertEquals(123.45, e.angle, 1e-3); // 双天线：HDT 航向
        assertEquals(1710506120000L, e.timestamp); // 2024-03-15 12:35:20 UTC（RMC 日期）
        // gpsTimeNotify must report the same time as the entity's timestamp.
        assertEquals(e.timestamp, time[0]);
        assertEquals(0.9f, gga[0].mHDOP, 1e-6);
        assertEquals(1.8f, gga[0].mPDOP, 1e-6);
        // 6 matches the satellites listed across GPGSV and GLGSV (five plus one), not the 12 given
        // in GGA.
        assertEquals(6, gga[0].mNbsat);
        assertEquals("1.0", gga[0].mDiffTime);
        // The six entries are satellites 01, 03, 07, 08 and 11 from GPGSV and 65 from GLGSV.
        assertEquals(6, gsv[0].mMap.size());
        // Satellite 1 appears in the GSA list (01, 03) and is expected to be marked used.
        assertTrue(gsv[0].mMap.get(1).used);
        // The expected speed is VTG's km/h field 010.2, not the knots field 005.5.
        assertEquals(10.2f, vtg[0].mSpeed, 1e-6);
        // 9 条校验过的语句，坏的那条不通过
        assertEquals(9, (int) rate[1]);
        // GSA, three GSV, VTG, RMC, HDT, bad and good make 9; eight pass, so the ratio is 8 / 9 ≈
        // 0.889.
        assertEquals(8 / 9f, rate[0], 1e-6);
    }
}
