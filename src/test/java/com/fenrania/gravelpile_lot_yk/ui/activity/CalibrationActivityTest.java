/*
 * Exercises the calibration screen end to end. Each test registers test sensor servers on the real
 * sensor bus, backed by in-process Modbus peers or a serial replay file, opens the screen at one
 * menu row, and waits for live values to reach its fields before clicking the buttons. Assertions
 * then read the settings through ConfigUtil or the config table. tearDown unregisters every sensor
 * key the tests use and closes the peers, so registrations do not leak into the next test.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity;

import static com.fenrania.gravelpile_lot_yk.ui.ScreenTestSupport.waitFor;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.frame;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.gravelpile_lot_yk.R;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallServer;
import com.tj.cn.baseframework.bus.sensor.expand.hall2.Hall2EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.baseframework.bus.sensor.expand.waterpressure.WaterPressureServer;
import com.tj.cn.baseframework.bus.sensor.expand.weight.WeightServer;
import com.tj.cn.baseframework.dao.impl.ConfigDaoImpl;
import com.tj.cn.baseframework.po.ConfigModel;
import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 校准界面（菜单的校准行）：各校准页从测试传感器链路读实时值并保存校准，参数配置页导入 config.properties。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalibrationActivityTest {
    /**
     * The shared sensor node of the bus singleton; registrations on it outlive a test unless
     * tearDown removes them.
     */
    private final SsmNode ssm = CanBus.Instance().getSsm();
    /**
     * Peers opened by peer(), closed in tearDown.
     */
    private final List<AutoCloseable> links = new ArrayList<>();
    /** 各测试传感器端收到的请求数 */
    private final AtomicInteger requests = new AtomicInteger();
    private CalibrationActivity activity;

    @Before
    public void setUp() {
        // Opens the bus's database before any screen is created; the config import test also
        // queries this database directly.
        CanBus.Instance().getDb().open();
    }

    @After
    public void tearDown() throws Exception {
        if (activity != null) {
            activity.finish();
        }
        // All five keys are passed every time, which covers whichever ones the current test
        // registered.
        for (String key : new String[]{"SSM_WEIGHT", "SSM_WATERPRESSURE", "SSM_INCLINATION", "SSM_HALL", "SSM_HALL2"}) {
            ssm.unRegister(key);
        }
        for (AutoCloseable link : links) {
            link.close();
        }
    }

    /** 称重进落锤重量栏（不进车身水平角度栏），水压实时显示，保存写入设置 */
    @Test
    public void carParametersShowLiveWeightAndSave() throws Exception {
        ConfigUtil.getInstance().setCarhorizontal("1.5");
        // The weight reply carries 0x0064 = 100, which the hammer weight field must show as
        // 100.00.
        ssm.register(new WeightServer("SSM_WEIGHT", peer(frame(1, 3, 4, 0x00, 0x64, 0, 0)), DeviceTransEnum.TCP));
        ssm.register(new WaterPressureServer("SSM_WATERPRESSURE", peer(frame(1, 3, 2, 0x03, 0xE8)), DeviceTransEnum.TCP));
        open(0);
        waitText(R.id.et_hammerweight, "100.00");
        waitText(R.id.et_pre, "0.80");
        activity.findViewById(R.id.btn_save_carmeterFragment).performClick();
        // Saving stores the live weight and leaves the car horizontal value, set before opening,
        // unchanged.
        assertEquals(100f, ConfigUtil.getInstance().getHammerweight(), 1e-4f);
        assertEquals(1.5f, Float.parseFloat(ConfigUtil.getInstance().getCarhorizontal()), 1e-4f);
        // 只填了符号的栏不存，设置仍可读
        float density = ConfigUtil.getInstance().getDensity();
        ((TextView) activity.findViewById(R.id.et_density)).setText("-");
        // A field that holds only a sign does not parse as a number, so this save must leave
        // density as it was instead of failing.
        activity.findViewById(R.id.btn_save_carmeterFragment).performClick();
        assertEquals(density, ConfigUtil.getInstance().getDensity(), 0);
    }

    /** 倾角归零：当前角度存为零点并显示 */
    @Test
    public void inclinationShowsLiveAnglesAndZeroes() throws Exception {
        ConfigUtil.getInstance().setAngleX("0");
        ConfigUtil.getInstance().setAngleY("0");
        // The first two 16-bit words, 0x0096 = 150 and 0xFFB5 = -75 when read as signed, match the
        // expected angles 1.5 and -0.75 at a scale of 1/100.
        ssm.register(new InclinationServer("SSM_INCLINATION",
                peer(frame(1, 3, 6, 0x00, 0x96, 0xFF, 0xB5, 0x00, 0x0A)), DeviceTransEnum.TCP, 0));
        open(1);
        waitText(R.id.et_currentX_inclinationFragment, "1.5");
        activity.findViewById(R.id.btn_save_inclinationFragment).performClick();
        assertEquals(1.5f, ConfigUtil.getInstance().getAngleX(), 1e-4f);
        assertEquals(-0.75f, ConfigUtil.getInstance().getAngleY(), 1e-4f);
        assertEquals("1.5", text(R.id.et_calibrationX_inclinationFragment));
        // 离开本页后，旧页面的视图不再收到角度
        TextView stale = activity.findViewById(R.id.et_currentX_inclinationFragment);
        ((ListView) activity.findViewById(R.id.lv_setting_listView)).performItemClick(null, 0, 0);
        // Idling after the menu click lets the page switch finish before the old field is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        stale.setText("");
        int seen = requests.get();
        // Three more requests mean the inclination server has been polled at least three times
        // since the switch, yet the detached field must still be empty.
        waitFor(() -> requests.get() >= seen + 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", stale.getText().toString());
    }

    /** 锤击校准（霍尔，串口）：取起始值、基准值，算单位长度并保存 */
    @Test
    public void hallCapturesStartEndBaseAndSaves() throws Exception {
        // A temporary file serves as the serial port, and the hall server reads its replies from
        // this file.
        File port = File.createTempFile("hall", ".bin");
        port.deleteOnExit();
        ssm.register(new HallServer("SSM_HALL", new ConnectionParam(Generator.encodeAddress(port.getPath(), 9600)),
                DeviceTransEnum.SerialPort));
        open(2);
        // 串口回放文件：页面绑定后再追加应答帧
        Files.write(port.toPath(), frame(1, 3, 4, 0, 1, 0x04, 0xB0), StandardOpenOption.APPEND);
        calibrate(R.id.et_number_hallFragment, R.id.btn_startEncode_hallFragment, R.id.et_endEncode_hallFragment,
                R.id.et_length_hallFragment, R.id.btn_caculate_hallFragment, R.id.btn_base_hallFragment,
                R.id.btn_save_hallFragment);
        // From calibrate: unit = 2.5 / (1700 - 1200) = 0.005, and the base is the count 1200
        // carried in the reply as 0x04B0.
        assertEquals(0.005f, ConfigUtil.getInstance().getHallUnit(), 1e-6f);
        assertEquals(1200f, ConfigUtil.getInstance().getHallBase(), 0);
    }

    /** 吊车绳长校准（第二霍尔编码器，TCP） */
    @Test
    public void hall2CapturesStartEndBaseAndSaves() throws Exception {
        // Same reply as in the serial test, here answered over TCP by a peer.
        ssm.register(new Hall2EncoderServer("SSM_HALL2", peer(frame(1, 3, 4, 0, 1, 0x04, 0xB0)), DeviceTransEnum.TCP, 1, 1));
        open(3);
        calibrate(R.id.et_number_hallFragment2, R.id.btn_startEncode_hallFragment2, R.id.et_endEncode_hallFragment2,
                R.id.et_length_hallFragment2, R.id.btn_caculate_hallFragment2, R.id.btn_base_hallFragment2,
                R.id.btn_save_hallFragment2);
        assertEquals(0.005f, ConfigUtil.getInstance().getHallUnit2(), 1e-6f);
        assertEquals(1200f, ConfigUtil.getInstance().getHallBase2(), 0);
    }

    /** 两个霍尔页算单位：起止值不是整数或起止相同时不算（不崩溃，不出 Infinity） */
    @Test
    public void hallCalculateRefusesNonIntegerOrEqualCounts() throws Exception {
        // Each row holds the menu row, then the start, end, length, calculate and unit field ids
        // of one hall page.
        int[][] pages = {
                {2, R.id.et_startEncode_hallFragment, R.id.et_endEncode_hallFragment, R.id.et_length_hallFragment,
                        R.id.btn_caculate_hallFragment, R.id.et_unit_hallFragment},
                {3, R.id.et_startEncode_hallFragment2, R.id.et_endEncode_hallFragment2, R.id.et_length_hallFragment2,
                        R.id.btn_caculate_hallFragment2, R.id.et_unit_hallFragment2}};
        for (int[] p : pages) {
            open(p[0]);
            // The unit shown before calculating; both refused calculations must leave it
            // unchanged.
            String unit = text(p[5]);
            ((TextView) activity.findViewById(p[1])).setText("1200.5");
            ((TextView) activity.findViewById(p[2])).setText("1700");
            ((TextView) activity.findViewById(p[3])).setText("2.5");
            activity.findViewById(p[4]).performClick();
            assertEquals(unit, text(p[5]));
            ((TextView) activity.findViewById(p[1])).setText("1700");
            activity.findViewById(p[4]).performClick();
            assertEquals(unit, text(p[5]));
            // Finishing here lets the next iteration open a fresh activity.
            activity.finish();
        }
    }

    /** 参数配置：config.properties 导入配置表并重新读入设置 */
    @Test
    public void configImportsPropertiesFileIntoDatabaseAndReloads() throws Exception {
        open(4);
        File file = new File(AppEnvironment.getConfigFilePath());
        file.getParentFile().mkdirs();
        // 追加的键覆盖文件中原有的同名键
        Files.write(file.toPath(), "\ncarhorizontal=2.25\n".getBytes("ISO-8859-1"), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        activity.findViewById(R.id.btn_sys_config_fragment).performClick();
        // The import finishes in the background, so the settings are polled instead of being
        // checked once.
        waitFor(() -> "2.25".equals(ConfigUtil.getInstance().getCarhorizontal()));
        // 导入的行在任务交回界面后显示
        ListView list = activity.findViewById(R.id.lv_config_fragment);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Reads the row back from the config table to confirm the value reached the database and
        // not only the in-memory settings.
        List<ConfigModel> rows = new ConfigDaoImpl().queryAll(new SqlParam.Builder("ConfigModel")
                .selection("Name = ?", new String[]{"carhorizontal"}).build());
        assertEquals("2.25", rows.get(0).getValue());
        assertEquals("2.25", ConfigUtil.getInstance().getCarhorizontal());
        // 再导入多一项：后台读完、结果还没交回界面时列表重新排布，列表与适配器的行数仍一致
        int shown = list.getAdapter().getCount();
        Files.write(file.toPath(), "\nnote=imported\n".getBytes("ISO-8859-1"), StandardOpenOption.APPEND);
        // With this executor the background part runs inline during the click, but its result is
        // still posted to the main looper, so the layout below happens before the list receives
        // the new rows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.btn_sys_config_fragment).performClick();
        // Changing the bottom edge by one pixel forces a new layout in the window between the
        // background read and the delivery of its result.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
        // Passes once the posted result adds exactly the one new key.
        waitFor(() -> list.getAdapter().getCount() == shown + 1);
    }

    /** 从设备端读到计数 1200 后取起始值与基准值，结束值 1700、实长 2.5 m：单位 0.005 */
    private void calibrate(int number, int start, int end, int length, int calc, int base, int save) throws Exception {
        // The page must show the polled count before start is pressed, because start captures the
        // value currently shown.
        waitText(number, "1200");
        activity.findViewById(start).performClick();
        ((TextView) activity.findViewById(end)).setText("1700");
        ((TextView) activity.findViewById(length)).setText("2.5");
        activity.findViewById(calc).performClick();
        // Base is captured after calculating, from the same live count, so it equals 1200.
        activity.findViewById(base).performClick();
        activity.findViewById(save).performClick();
    }

    private ConnectionParam peer(byte[] reply) throws Exception {
        // The peer answers every request with the same fixed reply and counts each request.
        ModbusPeer peer = new ModbusPeer(req -> {
            requests.incrementAndGet();
            return reply;
        }, null);
        links.add(peer);
        // The returned parameters are what a sensor server uses to reach this peer.
        return peer.param();
    }

    /** 如菜单那样打开校准界面并点第 row 行 */
    private void open(int row) {
        // Each call builds a new activity and replaces the field, so tearDown finishes only the
        // last one.
        activity = Robolectric.setupActivity(CalibrationActivity.class);
        ListView list = activity.findViewById(R.id.lv_setting_listView);
        // performItemClick with a null view runs the list's item click listener for that row,
        // which selects the page.
        list.performItemClick(null, row, row);
        // Idles so the selected page's views exist before the test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void waitText(int id, String expected) throws Exception {
        // Polls until the field text equals expected exactly, and fails after the default 10 s.
        waitFor(() -> expected.equals(text(id)));
    }
}
