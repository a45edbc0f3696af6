/*
 * Helpers shared by screen tests that run on Robolectric's paused main looper. They drain the
 * looper before reading state, so results posted from other threads become visible.
 */
package com.fenrania.gravelpile_lot_yk.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tj.cn.commonutils.AppEnvironment;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.Callable;

/** 界面测试共用：边跑主线程边等条件、最近的提示、配置文件、NMEA 语句 */
public final class ScreenTestSupport {
    private ScreenTestSupport() {
    }

    public static void waitFor(Callable<Boolean> ok) throws Exception {
        waitFor(ok, 10000);
    }

    public static void waitFor(Callable<Boolean> ok, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            // The looper is drained before every check so that posted results are applied. The
            // condition is checked at least once even when ms is zero, and the timeout is tested
            // only after a failed check.
            shadowOf(Looper.getMainLooper()).idle();
            if (ok.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** config.properties 文件里现在的内容（文件还没有时为空） */
    public static Properties configFile() throws Exception {
        Properties p = new Properties();
        if (!new File(AppEnvironment.getConfigFilePath()).exists()) {
            return p;
        }
        try (InputStream in = new FileInputStream(AppEnvironment.getConfigFilePath())) {
            p.load(in);
        }
        return p;
    }

    /** "$body*HH\r\n"，HH 为异或校验 */
    public static String nmea(String body) {
        int x = 0;
        for (char ch : body.toCharArray()) {
            // XOR of every character between $ and *. For example, body "A" gives 0x41 and the
            // sentence "$A*41\r\n".
            x ^= ch;
        }
        return String.format("$%s*%02X\r\n", body, x);
    }
}
