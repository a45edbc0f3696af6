/*
 * Checks that MouldComponent combines a board GNSS fix with tilt readings into one MouldTrack. The
 * antenna position converts back to the plane coordinates, and the mould position sits the antenna
 * height away from the antenna along the tilted axis. A fix of quality 0 produces no track. The
 * tilt is delivered before the fix, and the antenna height is restored afterwards because
 * ConfigUtil is shared.
 */
package com.tj.cn.baseframework.bus.mould;

import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.commonutils.coord.Convertor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MouldComponentTest {

    @Test
    public void boardFixAndTiltGiveTheMouldPose() {
        ConfigUtil.getInstance().setAntemmaHeight("2");
        try {
            double north = 3400000, east = 500100;
            // Starting from known plane coordinates and converting them to latitude and longitude
            // lets the test expect the same north and east values back, to within 1 mm.
            double[] blh = Convertor.xyhtoBLH(north, east, 0);
            MouldComponent mould = new MouldComponent();
            List<MouldTrack> got = new ArrayList<>();
            // got::add collects every track the component emits, so its size counts the emissions.
            mould.bindSubject("t", got::add);
            // 向前倾 10°，车头朝东
            mould.tiltObserver.notifyAngle(0, 10, 0, 17.6f);
            BoardEntity fix = new BoardEntity();
            fix.latGps1 = Math.toDegrees(blh[0]);
            fix.lngGps1 = Math.toDegrees(blh[1]);
            fix.altGps1 = 50;
            fix.angle = 90;
            fix.GpsQuality1 = 4;
            mould.boardObserver.entityNotify(fix);

            MouldTrack t = got.get(0);
            double rad = Math.toRadians(10);
            assertEquals(north, t.getX1(), 1e-3);
            assertEquals(east, t.getY1(), 1e-3);
            assertEquals(north, t.getMouldX(), 1e-3);
            // With a 2 m antenna tilted 10°, Y drops by 2·sin10°, about 0.347, and H drops by
            // 2·cos10°, about 1.970, while north stays unchanged.
            assertEquals(east - 2 * Math.sin(rad), t.getMouldY(), 1e-3);
            assertEquals(50 - 2 * Math.cos(rad), t.getMouldH(), 1e-3);
            assertEquals(90, t.getAngle(), 1e-9);
            assertEquals(4, t.getGpsQualitylnd1());
            // Verticality passes through unchanged from the fourth tilt argument.
            assertEquals(17.6f, t.getVerticality(), 0);

            // 无效解没有位置，不发出
            fix.GpsQuality1 = 0;
            mould.boardObserver.entityNotify(fix);
            assertEquals(1, got.size());
        } finally {
            ConfigUtil.getInstance().setAntemmaHeight("0");
        }
    }
}
