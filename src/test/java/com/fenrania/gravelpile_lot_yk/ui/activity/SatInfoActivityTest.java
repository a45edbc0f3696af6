package com.fenrania.gravelpile_lot_yk.ui.activity;

import static com.fenrania.gravelpile_lot_yk.ui.ScreenTestSupport.nmea;
import static com.fenrania.gravelpile_lot_yk.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.gravelpile_lot_yk.R;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import standin.DeviceStandIn;

/** 卫星状态（应用为 BaseApp）：板卡链路指向设备替身，替身循环发 GSV 语句 */
@RunWith(RobolectricTestRunner.class)
public class SatInfoActivityTest {

    @After
    public void tearDown() {
        CanBus.Instance().getSsm().unRegister("SSM_BOARD");
        ConfigUtil.getInstance().setGnssTrans(DeviceTransEnum.CLOSE);
    }

    @Test
    public void satellitesOfGsvLinesAreListed() throws Exception {
        List<String> gsv = Arrays.asList(nmea("GPGSV,2,1,05,01,40,083,46,03,20,150,40,07,10,300,,08,05,010,30"),
                nmea("GPGSV,2,2,05,11,60,200,44"), nmea("GBGSV,1,1,01,12,30,100,38"));
        try (DeviceStandIn board = new DeviceStandIn(0, DeviceStandIn.textLines(gsv), 50)) {
            ConfigUtil.getInstance().setGnssTrans(DeviceTransEnum.TCP);
            ConfigUtil.getInstance().setGnssSerial("127.0.0.1", board.getPort(), 0);
            CanBus.Instance().getSsm().initBoardServer();
            ActivityController<SatInfoActivity> screen = Robolectric.buildActivity(SatInfoActivity.class).setup();
            SatInfoActivity a = screen.get();
            a.findViewById(R.id.btnToDetailInfo).performClick();
            ListView list = a.findViewById(R.id.detailView);
            waitFor(() -> list.getCount() == 6);
            assertEquals("GP 01   仰角 40°   方位角 83°   信噪比 46   未解算", list.getItemAtPosition(0));
            assertEquals("6", ((TextView) a.findViewById(R.id.txtVisibleSatCount)).getText().toString());
            screen.pause().stop().destroy();
        }
    }
}
