package com.tj.cn.commonutils.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class EnumsTest {

    /** 下拉框位置 i 的显示名属于 fromInt(i)；未知值回到 CLOSE/PASSIVE */
    @Test
    public void deviceEnumsMapSpinnerPositions() {
        String[] names = DeviceTransEnum.toArray();
        for (int i = 0; i < names.length; i++) {
            assertEquals(i, DeviceTransEnum.fromInt(i).getType());
        }
        assertSame(DeviceTransEnum.CLOSE, DeviceTransEnum.fromInt(0));
        assertSame(DeviceTransEnum.CLOSE, DeviceTransEnum.fromInt(names.length));
        assertSame(DeviceActiveEnum.ACTIVE, DeviceActiveEnum.fromInt(1));
        assertSame(DeviceActiveEnum.PASSIVE, DeviceActiveEnum.fromInt(7));
    }

    /** GGA 质量码即下标；未知码抛异常（调用处捕获）；BESTPOSA 未知名称回到 NONE */
    @Test(expected = IllegalArgumentException.class)
    public void gpsQualityFollowsGgaCode() {
        assertEquals(GpsEnum.Gps1PositionType.RTK_FIXED.getName(), GpsEnum.Gps1PositionType.toArray()[4]);
        assertSame(GpsEnum.Gps1PositionType.RTK_FIXED, GpsEnum.Gps1PositionType.fromInt(4));
        assertEquals(50, GpsEnum.Gps2PositionType.fromName("NARROW_INT"));
        assertEquals(GpsEnum.Gps2PositionType.NONE.getIndex(), GpsEnum.Gps2PositionType.fromName("BOGUS"));
        GpsEnum.Gps1PositionType.fromInt(9);
    }
}
