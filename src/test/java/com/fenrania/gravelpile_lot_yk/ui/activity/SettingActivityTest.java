/*
 * Exercises SettingActivity, whose list rows swap fragments into frame_container and whose
 * fragments lay out label/value rows in ll_form_setting. The first test opens all six rows, checks
 * that reopening a page shows stored values and that saving it unchanged leaves the config file
 * equal, and checks that sensor rows launch the four device screens. The second test shows the
 * default device page rejecting a bad port and an empty address, then saving a TCP GNSS link. The
 * board server then connects to a local socket and reports a GGA fix. The row helper finds inputs
 * by group title and label.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity;

import static com.fenrania.gravelpile_lot_yk.ui.ScreenTestSupport.configFile;
import static com.fenrania.gravelpile_lot_yk.ui.ScreenTestSupport.nmea;
import static com.fenrania.gravelpile_lot_yk.ui.ScreenTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.ui.activity.device.ElectricDeviceActivity;
import com.fenrania.gravelpile_lot_yk.ui.activity.device.HallDeviceActivity;
import com.fenrania.gravelpile_lot_yk.ui.activity.device.HallDeviceActivity2;
import com.fenrania.gravelpile_lot_yk.ui.activity.device.WeightDeviceActivity;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.AboutFragment;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.DeviceSettingFragment;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.NewCoordSettingFragment;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.NewSensorSettingFragment;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.TerminalFragment;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.WorkModeFragment;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** 设置界面（应用为 BaseApp）：六个条目各开其页，设备页保存 GNSS 链路后板卡服务改连新端口 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity a;

    @Before
    public void setUp() {
        // A new screen per test; its first page is the device settings form, which the GNSS test
        // uses without clicking any row.
        a = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        a.finish();
        // Saving the GNSS link registers the board server, so it is removed together with the
        // link's configuration.
        CanBus.Instance().getSsm().unRegister("SSM_BOARD");
        ConfigUtil.getInstance().setGnssTrans(DeviceTransEnum.CLOSE);
    }

    @Test
    public void eachRowOpensItsPageAndSensorPageOpensDeviceScreens() throws Exception {
        Class<?>[] pages = {DeviceSettingFragment.class, WorkModeFragment.class, NewCoordSettingFragment.class,
                NewSensorSettingFragment.class, TerminalFragment.class, AboutFragment.class};
        String[] labels = {"设备设置", "工作模式", "坐标设置", "传感器设置", "终端", "关于"};
        ListView list = a.findViewById(R.id.lv_setting_listView);
        for (int i = 0; i < pages.length; i++) {
            list.performItemClick(null, i, i);
            // Idling the main looper commits the fragment transaction before frame_container is
            // inspected.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(labels[i], list.getItemAtPosition(i));
            assertEquals(pages[i], a.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
        }
        // 再开的页显示存下的值，不改就保存不改配置；关于页显示版本
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // A full snapshot of the config file, compared after saving.
        Properties before = configFile();
        ConfigUtil c = ConfigUtil.getInstance();
        assertEquals(String.valueOf(c.getWarnDrillSpeed()), text(form(), "工作模式", "报警钻速"));
        assertEquals(c.getSwDeviceType(), text(form(), "工作模式", "作业/设备类型"));
        assertEquals(c.getSwPL(), text(form(), "工作模式", "上传频率(ms)"));
        // The save button sits outside the form, so it is found through the root view.
        form().getRootView().findViewById(R.id.btn_save_setting).performClick();
        // Properties.equals compares every key and value, so any change written by the save fails
        // the test.
        assertEquals(before, configFile());
        list.performItemClick(null, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) form().getChildAt(0).findViewById(R.id.tv_label_setting)).getText().toString().endsWith("版本 1.0"));
        list.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 3 is the sensor page; its first four form children open the four device screens in
        // the order listed.
        ViewGroup form = form();
        Class<?>[] screens = {ElectricDeviceActivity.class, HallDeviceActivity.class, HallDeviceActivity2.class,
                WeightDeviceActivity.class};
        for (int i = 0; i < screens.length; i++) {
            form.getChildAt(i).performClick();
            // getNextStartedActivity removes each intent as it is read, so every click is matched
            // to its own screen.
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void gnssLinkIsCheckedSavedAndItsServerRestartsThere() throws Exception {
        ViewGroup form = form();
        String before = configFile().getProperty("gnssbandrate");
        ((EditText) row(form, "GNSS板卡", "波特率/端口").findViewById(R.id.et_value_setting)).setText("12a");
        form.getRootView().findViewById(R.id.btn_save_setting).performClick();
        assertEquals("波特率/端口格式不正确", toast());
        ((EditText) row(form, "GNSS板卡", "串口/IP").findViewById(R.id.et_value_setting)).setText("");
        form.getRootView().findViewById(R.id.btn_save_setting).performClick();
        assertEquals("串口/IP不能为空", toast());
        assertEquals(before, configFile().getProperty("gnssbandrate"));

        try (ServerSocket port = new ServerSocket(0)) {
            // The timeout makes accept fail after five seconds instead of blocking if the board
            // server never connects.
            port.setSoTimeout(5000);
            ((Spinner) row(form, "GNSS板卡", "通讯方式").findViewById(R.id.sp_value_setting))
                    .setSelection(DeviceTransEnum.TCP.getType());
            ((EditText) row(form, "GNSS板卡", "串口/IP").findViewById(R.id.et_value_setting)).setText("127.0.0.1");
            ((EditText) row(form, "GNSS板卡", "波特率/端口").findViewById(R.id.et_value_setting))
                    .setText(String.valueOf(port.getLocalPort()));
            form.getRootView().findViewById(R.id.btn_save_setting).performClick();
            assertEquals("保存成功", toast());
            Properties saved = configFile();
            // The transport, address and port are stored under gnssTrans, gnssportname and
            // gnssbandrate.
            assertEquals("3", saved.getProperty("gnssTrans"));
            assertEquals("127.0.0.1", saved.getProperty("gnssportname"));
            assertEquals(String.valueOf(port.getLocalPort()), saved.getProperty("gnssbandrate"));

            final CountDownLatch fix = new CountDownLatch(1);
            BoardServer board = (BoardServer) CanBus.Instance().getSsm().get("SSM_BOARD");
            // The observer is bound before accept, so the first GGA sentence on the new link
            // cannot be missed.
            board.bindSubject("t", new BoardTrackObserver() {
                @Override
                public void ggaNotify(GGAEntity gga, String sentence) {
                    fix.countDown();
                }
            });
            // The accept succeeding shows the board server reconnected to the newly saved port.
            // The written sentence must then reach ggaNotify within five seconds.
            try (Socket link = port.accept()) {
                link.getOutputStream().write(nmea("GPGGA,123520.00,3110.4800,N,12124.1200,E,4,12,0.9,10.5,M,7.5,M,1.0,0000")
                        .getBytes(StandardCharsets.US_ASCII));
                assertTrue(fix.await(5, TimeUnit.SECONDS));
            }
        }
    }

    /**
     * The form of whichever fragment currently fills frame_container.
     */
    private ViewGroup form() {
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView().findViewById(R.id.ll_form_setting);
    }

    private static String text(ViewGroup form, String group, String label) {
        return ((EditText) row(form, group, label).findViewById(R.id.et_value_setting)).getText().toString();
    }

    /** 分组 group 中标签为 label 的一行 */
    private static View row(ViewGroup form, String group, String label) {
        boolean in = false;
        for (int i = 0; i < form.getChildCount(); i++) {
            View v = form.getChildAt(i);
            TextView tv = v.findViewById(R.id.tv_label_setting);
            // Children without a label view are skipped and leave the current group unchanged.
            if (tv == null) {
                continue;
            }
            boolean title = v.findViewById(R.id.et_value_setting).getVisibility() != View.VISIBLE
                    && v.findViewById(R.id.sp_value_setting).getVisibility() != View.VISIBLE;
            if (title) {
                in = tv.getText().toString().equals(group);
            } else if (in && tv.getText().toString().equals(label)) {
                return v;
            }
        }
        throw new AssertionError(group + "/" + label);
    }
}
