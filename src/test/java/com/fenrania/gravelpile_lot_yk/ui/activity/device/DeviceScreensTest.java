/*
 * Tests the four device settings screens. Each saves a transport link into the config file, and
 * the matching sensor server then restarts on it. TCP links are checked by accepting a connection
 * on a local ServerSocket. Serial links use a pseudo-terminal from socat, whose other end is a
 * local TCP socket the test reads and writes as peer. tcpThenSerial runs the common
 * TCP-then-serial sequence, while the hall screen has its own test because it refuses TCP.
 * tearDown closes every link, unregisters the four servers and stops socat.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity.device;

import static com.fenrania.gravelpile_lot_yk.ui.ScreenTestSupport.configFile;
import static com.fenrania.gravelpile_lot_yk.ui.ScreenTestSupport.toast;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewAnimator;

import com.fenrania.gravelpile_lot_yk.R;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.SD.SerialDeviceUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallServer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.angmarch.views.NiceSpinner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 四个设备界面（应用为 BaseApp）：TCP 链路指向本机端口，串口为 socat 的伪终端（另一端为本机 TCP，
 * 由测试读写）；保存后传感器服务按新链路重启。
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    /**
     * Set by openPty and null until then; tearDown closes peer and stops socat only when they
     * exist.
     */
    private Process socat;
    private Socket peer;
    private String pty;

    @After
    public void tearDown() throws Exception {
        ConfigUtil c = ConfigUtil.getInstance();
        // All four transports are closed and their servers unregistered, so no sensor keeps
        // polling into the next test.
        c.setElectricTrans(DeviceTransEnum.CLOSE);
        c.setHallTrans(DeviceTransEnum.CLOSE);
        c.setHallTrans2(DeviceTransEnum.CLOSE);
        c.setWeightTrans(DeviceTransEnum.CLOSE);
        for (String key : new String[]{"SSM_ELECTRIC", "SSM_HALL", "SSM_HALL2", "SSM_WEIGHT"}) {
            CanBus.Instance().getSsm().unRegister(key);
        }
        if (peer != null) {
            peer.close();
        }
        if (socat != null) {
            socat.destroy();
            socat.waitFor();
        }
    }

    @Test
    public void electricScreenSavesTcpThenSerialAndItsSensorPollsThere() throws Exception {
        tcpThenSerial(ElectricDeviceActivity.class, R.id.btn_save_electric_device);
    }

    @Test
    public void weightScreenSavesTcpThenSerialAndItsSensorPollsThere() throws Exception {
        tcpThenSerial(WeightDeviceActivity.class, R.id.btn_save_weight_device);
    }

    @Test
    public void hookScreenSavesTcpThenSerialWithTheChosenEncoderType() throws Exception {
        // Reuses the screen tcpThenSerial left on the serial page, selects encoder type 1 and
        // saves again.
        Activity a = tcpThenSerial(HallDeviceActivity2.class, R.id.btn_save_hall2encoder_device);
        ((NiceSpinner) a.findViewById(R.id.sp_type_hall2encoder)).setSelectedIndex(1);
        a.findViewById(R.id.btn_save_hall2encoder_device).performClick();
        assertEquals("保存成功！", toast());
        assertEquals("1", configFile().getProperty("encoderHall2Type"));
        assertEquals("0", configFile().getProperty("hallType2"));
    }

    @Test
    public void hallScreenRefusesTcpAndItsSensorReadsTheSavedSerialPort() throws Exception {
        // On the hall screen, saving with the TCP page selected is refused.
        Activity a = open(HallDeviceActivity.class, DeviceTransEnum.TCP);
        a.findViewById(R.id.btn_save_hall_device).performClick();
        assertEquals("通讯地址无效无法保存", toast());
        openPty();
        // A new screen is opened only after openPty, so the new pseudo-terminal can be offered in
        // the serial list.
        a = open(HallDeviceActivity.class, DeviceTransEnum.SerialPort);
        choosePty(a);
        a.findViewById(R.id.btn_save_hall_device).performClick();
        assertEquals("保存成功！", toast());
        assertTrue(configFile().containsValue(pty));
        final CountDownLatch count = new CountDownLatch(1);
        ((HallServer) CanBus.Instance().getSsm().get("SSM_HALL")).bindSubject("t", new HallObserver() {
            @Override
            public void hallValue(int type, int speed) {
                count.countDown();
            }
        });
        // Writes the frame up to 50 times, waiting 100 ms after each, until hallValue fires; this
        // gives the sensor about five seconds in all.
        for (int i = 0; i < 50 && count.getCount() > 0; i++) {
            peer.getOutputStream().write(frame(1, 3, 4, 0, 1, 0x04, 0xB0));
            count.await(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, count.getCount());
    }

    /**
     * TCP（先翻到 TCP 服务端页再回来，存的是显示的这一页）：空 IP 被拒，再存本机端口，传感器连过来；
     * 串口：存伪终端，传感器在上面发出轮询
     */
    private Activity tcpThenSerial(Class<? extends Activity> screen, int save) throws Exception {
        // A free local port that the saved TCP link must connect to; accept gives up after five
        // seconds.
        try (ServerSocket port = new ServerSocket(0)) {
            port.setSoTimeout(5000);
            Activity a = open(screen, DeviceTransEnum.TCP);
            ((NiceSpinner) a.findViewById(R.id.sp_trans)).setSelectedIndex(DeviceTransEnum.TCPSERVER.getType());
            ((NiceSpinner) a.findViewById(R.id.sp_trans)).setSelectedIndex(DeviceTransEnum.TCP.getType());
            // shown picks the field on the page actually displayed after the TCP server page has
            // been shown and then left.
            shown(a, R.id.et_trans_ip).setText("");
            shown(a, R.id.et_trans_port).setText(String.valueOf(port.getLocalPort()));
            a.findViewById(save).performClick();
            assertEquals("IP内容不能为空", toast());
            shown(a, R.id.et_trans_ip).setText("127.0.0.1");
            a.findViewById(save).performClick();
            assertEquals("保存成功！", toast());
            assertTrue(configFile().containsValue(String.valueOf(port.getLocalPort())));
            // The accept succeeding proves the restarted sensor connected to the saved port; the
            // connection is then closed.
            port.accept().close();
        }
        openPty();
        Activity a = open(screen, DeviceTransEnum.SerialPort);
        choosePty(a);
        a.findViewById(save).performClick();
        assertEquals("保存成功！", toast());
        assertTrue(configFile().containsValue(pty));
        // Any byte arriving on the TCP end means the sensor wrote to the pseudo-terminal; the read
        // gives up after the five-second timeout set in openPty.
        assertTrue(peer.getInputStream().read() >= 0);
        return a;
    }

    private static Activity open(Class<? extends Activity> screen, DeviceTransEnum trans) {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        ((NiceSpinner) a.findViewById(R.id.sp_trans)).setSelectedIndex(trans.getType());
        return a;
    }

    /** 传输方式翻页中正显示的那一页上的输入框 */
    private static EditText shown(Activity a, int id) {
        // The same id can exist on more than one page of the flipper, so the search climbs to the
        // ViewAnimator's child and then looks only inside its current view.
        View v = a.findViewById(id);
        while (!(v.getParent() instanceof ViewAnimator)) {
            v = (View) v.getParent();
        }
        return ((ViewAnimator) v.getParent()).getCurrentView().findViewById(id);
    }

    /**
     * Selects the pseudo-terminal by its position in SerialDeviceUtil.getDevice(); if the path is
     * not listed, indexOf gives -1.
     */
    private void choosePty(Activity a) {
        ((NiceSpinner) a.findViewById(R.id.sp_trans_serial))
                .setSelectedIndex(Arrays.asList(SerialDeviceUtil.getDevice()).indexOf(pty));
    }

    /** socat：伪终端 <-> 本机 TCP 端口，测试连上 TCP 一端 */
    private void openPty() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // socat pairs a raw pseudo-terminal without echo with a TCP listener on 127.0.0.1. Its -d
        // -d log goes to stderr, which is merged into stdout so the PTY path can be read below.
        socat = new ProcessBuilder("socat", "-d", "-d", "pty,raw,echo=0",
                "tcp-listen:" + port + ",bind=127.0.0.1,reuseaddr").redirectErrorStream(true).start();
        BufferedReader log = new BufferedReader(new InputStreamReader(socat.getInputStream()));
        // Reads socat's log until the line naming the new PTY, and keeps the path after "PTY is ".
        while (pty == null) {
            String l = log.readLine();
            if (l.contains("PTY is ")) {
                pty = l.substring(l.indexOf("PTY is ") + 7).trim();
            }
        }
        // socat may not be listening yet, so the connection is retried every 100 ms; the 51st
        // failure fails the test.
        for (int i = 0; peer == null; i++) {
            try {
                peer = new Socket("127.0.0.1", port);
            } catch (Exception e) {
                assertTrue(i < 50);
                Thread.sleep(100);
            }
        }
        // Reads on peer time out after five seconds instead of blocking the test.
        peer.setSoTimeout(5000);
    }
}
