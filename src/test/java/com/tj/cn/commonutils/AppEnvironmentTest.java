package com.tj.cn.commonutils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppEnvironmentTest {

    /** 资源文件夹还不存在时，取它的路径即建好文件夹（不是同名的空文件） */
    @Test
    public void resourceDirIsCreatedAsFolder() {
        File dir = new File(AppEnvironment.getResourceDir());
        assertTrue(dir.isDirectory());
    }
}
