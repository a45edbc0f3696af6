/*
 * Runs ResultQueryActivity over 25 ResultModel rows for zone rq and two PilingProcessModel rows
 * for pile R3, inserted straight into the shared database. A mosquitto broker on a free local port
 * serves the whole class. setUp points the IoT link and the SW and HangSan links at the broker,
 * logs the operator in through SysOperator and subscribes a listener to every topic. It then opens
 * the screen on zone rq. The tests check paging, search by pile name, input errors, and what the
 * detail dialog's upload publishes; tearDown removes only the rows setUp added.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity;

import static com.fenrania.gravelpile_lot_yk.ui.ScreenTestSupport.toast;
import static com.fenrania.gravelpile_lot_yk.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.gravelpile_lot_yk.R;
import com.google.gson.Gson;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.iot.PlatformUploadTest;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.dbhelper.BaseDBHelper;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.angmarch.views.NiceSpinner;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 成果查询（应用为 BaseApp）：桩区 rq 有 25 根桩的成果，R3 有两条施工记录；物联网平台为本机 mosquitto。
 */
@RunWith(RobolectricTestRunner.class)
public class ResultQueryActivityTest {
    /**
     * The broker is static because one process serves every test in the class.
     */
    private static Process broker;
    private static int brokerPort;
    /**
     * Filled by the MQTT callback thread and read by the test thread, so every access holds the
     * lock on got.
     */
    private final List<String[]> got = new ArrayList<>();
    private MqttClient listener;
    private ResultQueryActivity a;

    @BeforeClass
    public static void startBroker() throws Exception {
        // Binding port 0 lets the system choose a free port; the socket is closed so the broker
        // can bind that number.
        try (ServerSocket s = new ServerSocket(0)) {
            brokerPort = s.getLocalPort();
        }
        broker = PlatformUploadTest.mosquitto(brokerPort);
    }

    @AfterClass
    public static void stopBroker() throws Exception {
        broker.destroy();
        // Waiting for the process to exit makes sure the broker is gone before the class finishes.
        broker.waitFor();
    }

    @Before
    public void setUp() throws Exception {
        SQLiteDatabase db = BaseDBHelper.getIntance().getDatabase();
        Gson gson = new Gson();
        db.insert("PilingZoneModel", null, gson.fromJson("{'SiteIntervalId':'rq','PilingZoneName':'RQ'}",
                PilingZoneModel.class).getContentValues());
        // SinkeTime rises with i (R1 at 1000, R25 at 25000). The screen lists the newest first in
        // pages of 20, so page 1 runs R25 down to R6 and page 2 holds R5 down to R1.
        for (int i = 1; i <= 25; i++) {
            db.insert("ResultModel", null, gson.fromJson("{'UUID':'rq-" + i + "','PileNo':'R" + i
                    + "','SiteIntervalId':'rq','SinkeTime':" + i * 1000 + ",'PileDepth':8.5,'LonAndlat':'121.4λ31.2',"
                    + "'Designloc':'1λ2λ3','Actualloc':'1λ2λ3','MachineId':'7'}", ResultModel.class).getContentValues());
        }
        for (int i = 1; i <= 2; i++) {
            // Both rows share UUID rq-3 and PileCode R3 and differ only in Timestamp and OffsetZ,
            // which is why two property posts for R3 are expected later.
            db.insert("PilingProcessModel", null, gson.fromJson("{'UUID':'rq-3','PileCode':'R3','Timestamp':" + i * 1000
                    + ",'OffsetZ':" + i + "}", PilingProcessModel.class).getContentValues());
        }
        // Puts SysOperator into a logged-in state with a random code, project, product key and
        // device name, and persists it with saveConfig before the IoT servers start.
        SysOperator.init("R1");
        SysOperator.setRandomCode("R1");
        SysOperator.setProjectId("p");
        SysOperator.setProductKey("k");
        SysOperator.setDeviceName("d");
        SysOperator.setState(1);
        SysOperator.saveConfig();
        ConfigUtil c = ConfigUtil.getInstance();
        c.setIotTrans(DeviceTransEnum.MQTT);
        c.setIotSerial("127.0.0.1", brokerPort);
        CanBus.Instance().getSsm().initIotServer();
        PlatformUploadTest.openSwAndHangSan(brokerPort);
        listener = new MqttClient("tcp://127.0.0.1:" + brokerPort, "rq", new MemoryPersistence());
        listener.connect();
        // The "#" filter receives every topic. Payloads are decoded as ISO-8859-1, which maps each
        // byte to one char, so the binary work frames can be turned back into identical bytes
        // later.
        listener.subscribe("#", (topic, m) -> {
            synchronized (got) {
                got.add(new String[]{topic, new String(m.getPayload(), StandardCharsets.ISO_8859_1)});
            }
        });
        // A fixed pause before the screen opens, so the clients started above have had time to
        // connect to the broker.
        Thread.sleep(1500);
        open();
        // Waiting for both the page label and the top row guarantees the first page has loaded
        // before any test begins.
        waitFor(() -> page().equals("第1页/共2页") && pileNo(0).equals("R25"));
    }

    /** 打开成果查询，选桩区 rq */
    private void open() {
        // A new activity is built on each call. Only the zone whose SiteIntervalId is rq is
        // clicked, so zones left in the shared database by other code are ignored.
        a = Robolectric.buildActivity(ResultQueryActivity.class).setup().get();
        ListView zones = a.findViewById(R.id.lv_pilingZone_resultQuery);
        for (int i = 0; i < zones.getCount(); i++) {
            if ("rq".equals(((PilingZoneModel) zones.getItemAtPosition(i)).getSiteIntervalId())) {
                zones.performItemClick(null, i, i);
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        a.finish();
        SQLiteDatabase db = BaseDBHelper.getIntance().getDatabase();
        db.delete("PilingZoneModel", "SiteIntervalId = ?", new String[]{"rq"});
        db.delete("ResultModel", "SiteIntervalId = ?", new String[]{"rq"});
        // Deleting by UUID rq-3 removes both process rows at once.
        db.delete("PilingProcessModel", "UUID = ?", new String[]{"rq-3"});
        CanBus.Instance().getSsm().unRegister("SSM_IOT");
        CanBus.Instance().getSsm().unRegister("SSM_SWIOT");
        CanBus.Instance().getSsm().unRegister("SSM_HSIOT");
        // Setting the three transports back to CLOSE keeps later tests from restarting these links
        // from ConfigUtil.
        ConfigUtil.getInstance().setIotTrans(DeviceTransEnum.CLOSE);
        ConfigUtil.getInstance().setSwIotTrans(DeviceTransEnum.CLOSE);
        ConfigUtil.getInstance().setHsIotTrans(DeviceTransEnum.CLOSE);
        listener.disconnect();
        listener.close();
    }

    @Test
    public void resultsArePagedAndFoundByName() throws Exception {
        // Page 1 shows 20 of the 25 rows.
        assertEquals(20, results().getCount());
        a.findViewById(R.id.btn_nextpage_resultQuery).performClick();
        waitFor(() -> page().equals("第2页/共2页"));
        assertEquals(5, results().getCount());
        assertEquals("R5", pileNo(0));
        // 页码方式下输入的不是数字：拒绝
        query("x");
        assertEquals("请输入正确页码格式", toast());
        ((NiceSpinner) a.findViewById(R.id.ns_condition_resultQuery)).setSelectedIndex(1);
        query("R3");
        // 查询在后台进行时列表重新布局（如收起键盘）：列表数据此时还不能换
        Thread.sleep(250);
        ListView lv = results();
        // Shortening the list by one pixel forces a relayout while the name search is still
        // running.
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom() - 1);
        // The wait needs both exactly one row and R3 on it.
        waitFor(() -> results().getCount() == 1 && pileNo(0).equals("R3"));
        query("");
        assertEquals("请输入查询条件", toast());
        // 重开界面：回到页码方式和第 1 页
        a.finish();
        // The reopened screen is back in page mode, so "2" is read as a page number and shows R5
        // first.
        open();
        query("2");
        waitFor(() -> page().equals("第2页/共2页") && pileNo(0).equals("R5"));
    }

    @Test
    public void resultDetailUploadsProcessRowsAndResultToPlatform() throws Exception {
        ((NiceSpinner) a.findViewById(R.id.ns_condition_resultQuery)).setSelectedIndex(1);
        query("R3");
        waitFor(() -> results().getCount() == 1);
        results().performItemClick(null, 0, 0);
        // Clicking the single result row opens the detail dialog, which is taken as the most
        // recent dialog.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) detail.findViewById(R.id.tv_detail_dialog_result)).getText().toString().contains("R3"));
        detail.findViewById(R.id.btn_upload_all_dialog_result).performClick();
        // The dialog closes on the click itself, before anything is published.
        assertFalse(detail.isShowing());
        // Expects one property post per process row carrying R3, one result post carrying rq-3,
        // and one SW and one HangSan work frame. The empty content string matches any payload.
        waitFor(() -> count("/thing/event/property/post", "R3") == 2 && count("/thing/event/result/post", "rq-3") == 1
                && count("swp/m/WorkData/1001", "") == 1 && count("hsp/m/workData/2001", "") == 1);
        // SW 与 HangSan 作业帧：帧头 4 字节、编号 3、三个时刻 18、经纬度 16、两个常数 8 之后是深度（毫米）
        for (String topic : new String[]{"swp/m/WorkData/1001", "hsp/m/workData/2001"}) {
            synchronized (got) {
                for (String[] m : got) {
                    if (m[0].equals(topic)) {
                        // ByteBuffer reads big-endian by default; the PileDepth of 8.5 from setUp
                        // must arrive as 8500.
                        assertEquals(8500, ByteBuffer.wrap(m[1].getBytes(StandardCharsets.ISO_8859_1), 49, 4).getInt());
                    }
                }
            }
        }
    }

    private void query(String text) {
        ((EditText) a.findViewById(R.id.et_condition_resultQuery)).setText(text);
        a.findViewById(R.id.btn_query_resultQuery).performClick();
    }

    /**
     * Counts received messages whose topic ends with topicEnd and whose decoded payload contains
     * content.
     */
    private int count(String topicEnd, String content) {
        int n = 0;
        synchronized (got) {
            for (String[] m : got) {
                if (m[0].endsWith(topicEnd) && m[1].contains(content)) {
                    n++;
                }
            }
        }
        return n;
    }

    private ListView results() {
        return a.findViewById(R.id.lv_result_resultQuery);
    }

    /** 列表第 i 行显示的桩号 */
    private String pileNo(int i) {
        ListView lv = results();
        // Returns an empty string for a missing row, so waitFor conditions stay false instead of
        // throwing while the list is still loading.
        if (lv.getCount() <= i) {
            return "";
        }
        // Builds the row from the adapter rather than the list's child views, so it works whether
        // or not the list has been laid out.
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_pileno_item_result)).getText().toString();
    }

    private String page() {
        return ((TextView) a.findViewById(R.id.tv_page_resultQuery)).getText().toString();
    }
}
