/*
 * Drives ProjectManagerActivity against a local platform server that setUp builds from JSON files
 * in a fresh temporary directory. The login test checks that the operator, terminal and machine
 * from those files reach SysOperator and the database. It also checks that the piles reach the
 * track component and that an uploaded pile result lands in the platform's store file, tagged with
 * the login's random code. The other test checks that a wrong password leaves mode 0 and that
 * logout clears the logged-in state. setUp must configure and start the upload server before the
 * activity is created.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity;

import static com.fenrania.gravelpile_lot_yk.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fenrania.gravelpile_lot_yk.R;
import com.google.gson.Gson;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.PipeMachineDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PipeMachine;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.baseframework.po.SysModel;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.dbhelper.BaseDBHelper;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.PlatformStandIn;

/**
 * 项目管理界面（菜单的项目行）对平台替身登录、下载、退出。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProjectManagerActivityTest {
    private final CanBus bus = CanBus.Instance();
    private PlatformStandIn platform;
    private ProjectManagerActivity activity;

    @Before
    public void setUp() throws Exception {
        bus.getDb().open();
        ToastUtil.init(RuntimeEnvironment.getApplication());
        // SysOperator state is static and outlives a test, so a login left by an earlier test is
        // checked out here; the tests treat mode 1 as logged in.
        if (SysOperator.getMode() == 1) {
            SysOperator.checkOut();
        }
        // Each file holds a JSON array of one record kind, written through write; the values
        // asserted later (T9, M7, 800, two piles in Z1) come from these lines.
        File dir = Files.createTempDirectory("platform").toFile();
        write(dir, "accounts", "{'account':'op','pwd':'123','UserName':'张三','BidId':'B1','BidName':'一标'}");
        write(dir, "machines", "{'MachineId':'M7','MachineCode':'CFG-7','PipeDiameter':800}");
        write(dir, "terminals", "{'TerminalId':'T9','Vendor':1,'TerminalCode':'YK-9'}");
        write(dir, "sections", "{'SiteId':'S1','AreaId':'A1','AreaName':'一区'}");
        write(dir, "intervals", "{'siteid':'S1','SiteIntervalId':'Z1','SiteId':'S1','PilingZoneName':'一号区'}");
        write(dir, "piles", "{'UUID':'p1','PileName':'A-1','DesignX':3400010,'DesignY':500010,'SiteIntervalId':'Z1'},"
                + "{'UUID':'p2','PileName':'A-2','DesignX':3400013,'DesignY':500010,'SiteIntervalId':'Z1'}");
        // The listening port is read back with getPort, so the upload link below follows whatever
        // port the server ends up on.
        platform = new PlatformStandIn(0, dir);
        ConfigUtil.getInstance().setUploadTrans(DeviceTransEnum.TCP);
        ConfigUtil.getInstance().setUploadSerial("127.0.0.1", platform.getPort());
        // The transport and address must be set in ConfigUtil before initUploadServer, which
        // starts the upload link from them.
        bus.getSsm().initUploadServer();
        bus.getStrategy().registeManual();
        // The activity is built last, so its login button works against the upload server already
        // running.
        activity = Robolectric.setupActivity(ProjectManagerActivity.class);
    }

    @After
    public void tearDown() {
        activity.finish();
        bus.getBusiness().close();
        // The upload server is unregistered so the next test's initUploadServer starts a new one
        // for that test's platform port.
        bus.getSsm().unRegister("SSM_UPLOAD");
        platform.close();
    }

    @Test
    public void loginStoresTerminalDownloadsZonesToMapAndLetsPileUpload() throws Exception {
        login("123");
        waitFor(() -> text().contains("张三"));
        assertEquals("T9", SysOperator.getTerminalId());
        assertEquals("M7", SysOperator.getMachineId());
        List<PipeMachine> machines = new PipeMachineDaoImpl().queryAll(new SqlParam.Builder(PipeMachine.class).build());
        assertEquals(800, machines.get(0).getPipeDiameter());
        // One terminal record and one section record were served, so exactly one DeviceInfoModel
        // row and one SiteModel row are expected.
        assertEquals(1, BaseDBHelper.getIntance().queryCount(new SqlParam.Builder("DeviceInfoModel").build()));
        assertEquals(1, BaseDBHelper.getIntance().queryCount(new SqlParam.Builder("SiteModel").build()));
        List<PilePointModel> piles = new PilePointDaoImpl().queryAll(new SqlParam.Builder(PilePointModel.class)
                .selection("SiteIntervalId = ?", new String[]{"Z1"}).build());
        assertEquals(2, piles.size());
        // 地图画的是轨迹组件的数据源：桩区 Z1 成为工作桩区，两根桩都已载入
        waitFor(() -> bus.getTrack().getComponent().getDataSource().getPilesInZone().size() == 2);

        // Opened here before the result upload and closed again in tearDown for both tests.
        bus.getBusiness().open();
        bus.getIot().getIotComponent().uploadResult(new Gson().fromJson("{'PileDrillDepth':8.5}", ReportModel.class), piles.get(0), null);
        String code = SysOperator.getRandomCode();
        // Checked before the wait, because a null code would turn the expected text into
        // "randomcode":"null".
        assertNotNull(code);
        waitFor(() -> platform.getStore().exists() && new String(Files.readAllBytes(platform.getStore().toPath()), "UTF-8")
                .contains("\"randomcode\":\"" + code + "\""));
    }

    @Test
    public void wrongPasswordIsRefusedAndLogoutClears() throws Exception {
        login("bad");
        // The refusal toast appears asynchronously, so the test waits for any toast before reading
        // its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("账号或密码错误"));
        assertEquals(0, SysOperator.getMode());

        login("123");
        // The second login must reach mode 1 first; otherwise the logout checks below would pass
        // without anything being cleared.
        waitFor(() -> SysOperator.getMode() == 1);
        activity.findViewById(R.id.btn_logout_project).performClick();
        // No wait is needed here: the logout click has already reset mode and random code by the
        // time performClick returns.
        assertEquals(0, SysOperator.getMode());
        assertEquals(null, SysOperator.getRandomCode());
        assertEquals(0, BaseDBHelper.getIntance().queryCount(new SqlParam.Builder(SysModel.class)
                .selection("State = ?", new String[]{"1"}).build()));
        assertEquals("未登录", text());
    }

    /**
     * Always logs in as account "op"; only the password varies between the tests.
     */
    private void login(String pwd) {
        ((TextView) activity.findViewById(R.id.et_account_project)).setText("op");
        ((TextView) activity.findViewById(R.id.et_password_project)).setText(pwd);
        activity.findViewById(R.id.btn_login_project).performClick();
    }

    private String text() {
        return ((TextView) activity.findViewById(R.id.tv_state_project)).getText().toString();
    }

    private static void write(File dir, String name, String items) throws Exception {
        // Wraps the items in brackets and turns single quotes into double quotes, so {'a':1} is
        // written as [{"a":1}] in UTF-8.
        Files.write(new File(dir, name + ".json").toPath(), ("[" + items.replace('\'', '"') + "]").getBytes("UTF-8"));
    }
}
