package com.tj.cn.commonutils.utils.fileHelper;

import static org.junit.Assert.assertTrue;

import com.tj.cn.commonutils.AppEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LogToFileTest {

    @Test
    public void lineIsAppendedToTodaysFileInLogDir() throws Exception {
        LogToFile.e("CrashHandler", "serial closed");
        File f = new File(AppEnvironment.getLogDir(),
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log");
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("E/CrashHandler: serial closed"));
    }
}
