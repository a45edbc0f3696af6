package com.fenrania.gravelpile_lot_yk.ui.activity;

import static com.fenrania.gravelpile_lot_yk.ui.ScreenTestSupport.waitFor;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

/**
 * 校准界面（菜单的校准行）：各校准页从测试传感器链路读实时值并保存校准，参数配置页导入 config.properties。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalibrationActivityTest {
    private final SsmNode ssm = CanBus.Instance().getSsm();
    private final List<AutoCloseable> links = new ArrayList<>();
    private CalibrationActivity activity;

    @Before
    public void setUp() {
        CanBus.Instance().getDb().open();
    }

    @After
    public void tearDown() throws Exception {
        if (activity != null) {
            activity.finish();
        }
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
        ssm.register(new WeightServer("SSM_WEIGHT", peer(frame(1, 3, 4, 0x00, 0x64, 0, 0)), DeviceTransEnum.TCP));
        ssm.register(new WaterPressureServer("SSM_WATERPRESSURE", peer(frame(1, 3, 2, 0x03, 0xE8)), DeviceTransEnum.TCP));
        open(0);
        waitText(R.id.et_hammerweight, "100.00");
        waitText(R.id.et_pre, "0.80");
        activity.findViewById(R.id.btn_save_carmeterFragment).performClick();
        assertEquals(100f, ConfigUtil.getInstance().getHammerweight(), 1e-4f);
        assertEquals(1.5f, Float.parseFloat(ConfigUtil.getInstance().getCarhorizontal()), 1e-4f);
    }

    /** 倾角归零：当前角度存为零点并显示 */
    @Test
    public void inclinationShowsLiveAnglesAndZeroes() throws Exception {
        ConfigUtil.getInstance().setAngleX("0");
        ConfigUtil.getInstance().setAngleY("0");
        ssm.register(new InclinationServer("SSM_INCLINATION",
                peer(frame(1, 3, 6, 0x00, 0x96, 0xFF, 0xB5, 0x00, 0x0A)), DeviceTransEnum.TCP, 0));
        open(1);
        waitText(R.id.et_currentX_inclinationFragment, "1.5");
        activity.findViewById(R.id.btn_save_inclinationFragment).performClick();
        assertEquals(1.5f, ConfigUtil.getInstance().getAngleX(), 1e-4f);
        assertEquals(-0.75f, ConfigUtil.getInstance().getAngleY(), 1e-4f);
        assertEquals("1.5", text(R.id.et_calibrationX_inclinationFragment));
    }

    /** 锤击校准（霍尔，串口）：取起始值、基准值，算单位长度并保存 */
    @Test
    public void hallCapturesStartEndBaseAndSaves() throws Exception {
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
        assertEquals(0.005f, ConfigUtil.getInstance().getHallUnit(), 1e-6f);
        assertEquals(1200f, ConfigUtil.getInstance().getHallBase(), 0);
    }

    /** 吊车绳长校准（第二霍尔编码器，TCP） */
    @Test
    public void hall2CapturesStartEndBaseAndSaves() throws Exception {
        ssm.register(new Hall2EncoderServer("SSM_HALL2", peer(frame(1, 3, 4, 0, 1, 0x04, 0xB0)), DeviceTransEnum.TCP, 1, 1));
        open(3);
        calibrate(R.id.et_number_hallFragment2, R.id.btn_startEncode_hallFragment2, R.id.et_endEncode_hallFragment2,
                R.id.et_length_hallFragment2, R.id.btn_caculate_hallFragment2, R.id.btn_base_hallFragment2,
                R.id.btn_save_hallFragment2);
        assertEquals(0.005f, ConfigUtil.getInstance().getHallUnit2(), 1e-6f);
        assertEquals(1200f, ConfigUtil.getInstance().getHallBase2(), 0);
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
        waitFor(() -> "2.25".equals(ConfigUtil.getInstance().getCarhorizontal()));
        assertTrue(((ListView) activity.findViewById(R.id.lv_config_fragment)).getAdapter().getCount() > 0);
        List<ConfigModel> rows = new ConfigDaoImpl().queryAll(new SqlParam.Builder("ConfigModel")
                .selection("Name = ?", new String[]{"carhorizontal"}).build());
        assertEquals("2.25", rows.get(0).getValue());
        assertEquals("2.25", ConfigUtil.getInstance().getCarhorizontal());
    }

    /** 从设备端读到计数 1200 后取起始值与基准值，结束值 1700、实长 2.5 m：单位 0.005 */
    private void calibrate(int number, int start, int end, int length, int calc, int base, int save) throws Exception {
        waitText(number, "1200");
        activity.findViewById(start).performClick();
        ((TextView) activity.findViewById(end)).setText("1700");
        ((TextView) activity.findViewById(length)).setText("2.5");
        activity.findViewById(calc).performClick();
        activity.findViewById(base).performClick();
        activity.findViewById(save).performClick();
    }

    private ConnectionParam peer(byte[] reply) throws Exception {
        ModbusPeer peer = new ModbusPeer(req -> reply, null);
        links.add(peer);
        return peer.param();
    }

    /** 如菜单那样打开校准界面并点第 row 行 */
    private void open(int row) {
        activity = Robolectric.setupActivity(CalibrationActivity.class);
        ListView list = activity.findViewById(R.id.lv_setting_listView);
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void waitText(int id, String expected) throws Exception {
        waitFor(() -> expected.equals(text(id)));
    }
}
