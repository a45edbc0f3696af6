package com.tj.cn.commonutils.utils.geo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CutToRidTest {

    /** 坐标 → 格号 → rid，再按 AutoDataSource.asynLoadData 的解法拆回（北在高 32 位，东在低 32 位） */
    @Test
    public void ridRoundTripsThroughAutoDataSourceDecoding() {
        double north = 3763012.5;
        double east = -250.0;
        long rid = Long.parseLong(CutToRid.combine2Rid(east, north));
        assertEquals(CutToRid.north2High(north), (int) (rid >>> 32));
        assertEquals(CutToRid.east2Low(east), (int) (rid & 0xffffffffL));
        assertEquals(CutToRid.east2Low(east - CutToRid.CELL), CutToRid.east2Low(east) - 1);
        assertEquals(String.valueOf(rid), CutToRid.combineInt2Rid((int) (rid >>> 32), (int) rid));
    }
}
