package com.tj.cn.commonutils.coord;

import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.CustomProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertorTest {

    /** 设计坐标（x 北、y 东）→ 纬经度；参考值由 PROJ 的 tmerc 反算（GRS80，中央子午线 108°，东偏 500000） */
    @Test
    public void designCoordinatesToLatLon() {
        CustomProperties cfg = ConfigUtil.getInstance().config;
        String[][] keys = {{"ellip_a", "6378137"}, {"ellip_f", "298.257222101"}, {"proj_cenmeridian", "108"},
                {"proj_scale", "1"}, {"proj_xconstant", "0"}, {"proj_yconstant", "500000"}, {"proj_hight", "0"},
                {"bfourpar", "false"}, {"bsevenpar", "false"}};
        for (String[] kv : keys) {
            cfg.setProperty(kv[0], kv[1]);
        }
        double[] blh = Convertor.xyhtoBLH(3763000.5, 523456.789, 12);
        assertEquals(33.993779442765, Math.toDegrees(blh[0]), 1e-8);
        assertEquals(108.253884339599, Math.toDegrees(blh[1]), 1e-8);
    }
}
