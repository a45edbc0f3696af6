/*
 * Checks two parts of SatInfoActivity. One test streams GSV sentences from a DeviceStandIn over
 * TCP into the board server and reads the detail list and the visible-satellite count. The other
 * sets the phone's telephony state, sends a connectivity broadcast and reads the signal icon. It
 * also checks that closing the screen stops phone-state listening. tearDown always closes the GNSS
 * link and unregisters the board server.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity;

import static com.fenrania.gravelpile_lot_yk.ui.ScreenTestSupport.nmea;
import static com.fenrania.gravelpile_lot_yk.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        // The two GPGSV sentences describe five satellites (four, then one) and the GBGSV sentence
        // describes one, for six rows in all. The first row is satellite 01 with elevation 40,
        // azimuth 083 shown as 83, and SNR 46.
        List<String> gsv = Arrays.asList(nmea("GPGSV,2,1,05,01,40,083,46,03,20,150,40,07,10,300,,08,05,010,30"),
                nmea("GPGSV,2,2,05,11,60,200,44"), nmea("GBGSV,1,1,01,12,30,100,38"));
        try (DeviceStandIn board = new DeviceStandIn(0, DeviceStandIn.textLines(gsv), 50)) {
            ConfigUtil.getInstance().setGnssTrans(DeviceTransEnum.TCP);
            // The GNSS link must point at the device's port before initBoardServer starts the
            // board server from it.
            ConfigUtil.getInstance().setGnssSerial("127.0.0.1", board.getPort(), 0);
            CanBus.Instance().getSsm().initBoardServer();
            ActivityController<SatInfoActivity> screen = Robolectric.buildActivity(SatInfoActivity.class).setup();
            SatInfoActivity a = screen.get();
            // The button switches the screen to the per-satellite detail list.
            a.findViewById(R.id.btnToDetailInfo).performClick();
            ListView list = a.findViewById(R.id.detailView);
            waitFor(() -> list.getCount() == 6);
            assertEquals("GP 01   仰角 40°   方位角 83°   信噪比 46   未解算", list.getItemAtPosition(0));
            assertEquals("6", ((TextView) a.findViewById(R.id.txtVisibleSatCount)).getText().toString());
            // The screen is taken down inside the try block, before the device closes.
            screen.pause().stop().destroy();
        }
    }

    /** 标题栏：手机网络按网络制式显示（GSM 手机上的 LTE 为 4G）；关掉界面后不再收信号变化 */
    @Test
    public void titleBarShowsTheMobileNetworkClassUntilClosed() {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Phone type and network type are set before the screen is created; the expected icon
        // depends on both.
        shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        ActivityController<SatInfoActivity> screen = Robolectric.buildActivity(SatInfoActivity.class).setup();
        screen.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(
                ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED)));
        // The broadcast is delivered on the main looper, and idle runs it before the icon is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView signal = screen.get().findViewById(R.id.imgsignal);
        assertEquals(R.drawable.ic_signal_4g, shadowOf(signal.getDrawable()).getCreatedFromResId());
        screen.pause().stop().destroy();
        // After destroy, the phone records no listened events.
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
    }
}
