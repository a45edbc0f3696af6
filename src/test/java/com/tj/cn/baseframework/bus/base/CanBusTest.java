/*
 * Exercises CanBus startup and shutdown. The first test checks that the singleton maps each
 * NodeType key to its node class. It also checks that open announces the mould component to a
 * NodeObserver bound beforehand, and that the database answers queries once open returns. The
 * second test starts BaseApp lazily, after writing the config file so that the board and electric
 * servers connect to two local listening sockets. It then checks that both servers are registered
 * and the database is ready. Last, closing the bus must unregister the board server and end both
 * connections, after which both transports are set back to CLOSE.
 */
package com.tj.cn.baseframework.bus.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrania.gravelpile_lot_yk.app.BaseApp;
import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.bus.iot.IotNode;
import com.tj.cn.baseframework.bus.location.LocationNode;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricServer;
import com.tj.cn.baseframework.bus.strategy.StrategyNode;
import com.tj.cn.baseframework.bus.swiot.SwIotNode;
import com.tj.cn.baseframework.bus.sys.SysNode;
import com.tj.cn.baseframework.bus.track.TrackNode;
import com.tj.cn.baseframework.bus.upload.BusinessNode;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CanBusTest {

    @Test
    public void findsEveryNodeAndOpensThemAfterTheDatabase() {
        CanBus bus = CanBus.Instance();
        Object[][] expected = {{NodeType.SSM, SsmNode.class}, {NodeType.SYS, SysNode.class},
                {NodeType.BUSINESS, BusinessNode.class}, {NodeType.PROCESS, ProcessNode.class},
                {NodeType.IOT, IotNode.class}, {NodeType.TRACK, TrackNode.class},
                {NodeType.SWIOT, SwIotNode.class}, {NodeType.STRATEGY, StrategyNode.class},
                {NodeType.MOULD, MouldNode.class}, {NodeType.LOCATION, LocationNode.class},
                {NodeType.DB, DbNode.class}};
        // Each key must resolve to an instance of exactly the listed class: a subclass fails the
        // getClass comparison, and a missing node throws NullPointerException.
        for (Object[] e : expected) {
            assertEquals(e[1], bus.get((String) e[0]).getClass());
        }
        List<String> announced = new ArrayList<>();
        // The observer is bound before open so that registrations made during open are captured;
        // each one is recorded as node/component, for example MOULD/MOULD_COMPONENT.
        bus.getMould().bindComponentObserver("test", new NodeObserver() {
            @Override
            public void componentRegister(String node, String component) {
                announced.add(node + "/" + component);
            }

            @Override
            public void componentUnRegister(String node, String component) {
            }
        });

        bus.open();
        try {
            assertTrue(announced.contains("MOULD/MOULD_COMPONENT"));
            // 数据库先于各节点打开，库可用
            assertTrue(new PilePointDaoImpl().queryAll(new SqlParam.Builder(PilePointModel.class).build()) != null);
        } finally {
            // Unbinding before close keeps this observer from staying on the singleton bus that
            // later tests reuse.
            bus.getMould().unBindComponentObserver("test");
            bus.close();
        }
    }

    /** 应用 BaseApp 启动时按 config.properties 打开总线与其中所列的板卡、电流传感器（本机 TCP），关闭时断开 */
    @Test
    @Config(application = BaseApp.class)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void baseAppOpensBusWithServersNamedInConfigFileAndBusCloses() throws Exception {
        // Port 0 lets the OS choose free ports, and the 5 s accept timeout makes the test fail
        // instead of hanging if a server never connects.
        try (ServerSocket board = new ServerSocket(0); ServerSocket electric = new ServerSocket(0)) {
            board.setSoTimeout(5000);
            electric.setSoTimeout(5000);
            File file = new File(AppEnvironment.getConfigFilePath());
            Properties p = new Properties();
            // The existing file is loaded first, so only the six keys below change and every other
            // setting in the file is kept.
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    p.load(in);
                }
            }
            p.setProperty("gnssTrans", "3");
            // The port-name keys carry the host and the baud-rate keys carry the listening port
            // number, which points each server at its own socket.
            p.setProperty("gnssportname", "127.0.0.1");
            p.setProperty("gnssbandrate", String.valueOf(board.getLocalPort()));
            p.setProperty("electricTrans", "3");
            p.setProperty("ELECTRICPortName", "127.0.0.1");
            p.setProperty("ELECTRICBaudRate", String.valueOf(electric.getLocalPort()));
            // mkdirs creates the config directory on a fresh machine, and store then rewrites the
            // whole file with the merged properties.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                p.store(out, null);
            }
            // 新进程首次读文件；本 JVM 中设置对象可能已由前面的测试建好
            ConfigUtil.getInstance().config.load();

            // With lazy loading on, asking for the application is what creates BaseApp, and
            // BaseApp opens the bus from the file just written.
            assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApp);
            CanBus bus = CanBus.Instance();
            // accept blocks until each server connects, up to the 5 s socket timeout, which proves
            // both connections were made.
            try (Socket b = board.accept(); Socket e = electric.accept()) {
                assertTrue(bus.getSsm().get("SSM_BOARD") instanceof BoardServer);
                assertTrue(bus.getSsm().get("SSM_ELECTRIC") instanceof ElectricServer);
                assertTrue(new PilePointDaoImpl().queryAll(new SqlParam.Builder(PilePointModel.class).build()) != null);

                bus.close();
                // After close the SSM node no longer holds the board server.
                assertNull(bus.getSsm().get("SSM_BOARD"));
                // Both peers must reach end of stream, which shows that closing the bus also
                // closed the device sockets.
                assertEnds(b);
                assertEnds(e);
            }
        } finally {
            // This runs even when the test fails, because ConfigUtil is shared within the JVM and
            // later tests must not open these devices.
            ConfigUtil.getInstance().setGnssTrans(DeviceTransEnum.CLOSE);
            ConfigUtil.getInstance().setElectricTrans(DeviceTransEnum.CLOSE);
        }
    }

    /** 对端关闭：读到流尾（5 s 内） */
    private static void assertEnds(Socket s) throws Exception {
        // Bytes are read and discarded until -1; a read that blocks past 5 s throws
        // SocketTimeoutException and fails the test.
        s.setSoTimeout(5000);
        InputStream in = s.getInputStream();
        while (in.read() != -1) {
            // 丢弃关闭前的轮询请求
        }
    }
}
