/*
 * Robolectric tests for persisted settings: a ConfigUtil flag must survive reloading its
 * properties from storage, and CustomProperties must fall back to its backup copy after the file
 * at AppEnvironment.getConfigFilePath() is deleted.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tj.cn.commonutils.AppEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigUtilTest {

    @Test
    public void settingSurvivesReloadAndAbsentKeyGivesDefault() throws Exception {
        ConfigUtil cu = ConfigUtil.getInstance();
        assertTrue(cu.setNight(true));
        // Reloading before the read checks that the value was written to storage and is not only
        // held in memory.
        cu.config.load();
        assertTrue(cu.getNight());
        assertEquals("0", cu.getServerUpload());
    }

    @Test
    public void loadFallsBackToBackupWhenFileIsLost() throws Exception {
        CustomProperties props = new CustomProperties();
        props.load();
        assertTrue(props.setProperty("k1", "a"));
        assertTrue(props.setProperty("k2", "b"));
        assertTrue(new File(AppEnvironment.getConfigFilePath()).delete());
        props.load();
        // 备份是第二次写入前的文件
        assertEquals("a", props.getProperty("k1", null));
        // k2 existed only in the deleted file, so after the reload it is missing and the given
        // default "none" is returned.
        assertEquals("none", props.getProperty("k2", "none"));
    }
}
