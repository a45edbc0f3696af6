/*
 * Synchronized key-value store over a java.util.Properties, filled by load and written through on
 * every setProperty. A save renames the current file to the backup name and writes a fresh main
 * file, so after a successful save the backup holds the previous contents. A failed save rolls the
 * in-memory value back, keeping memory and file in step.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

import android.util.Log;

import com.tj.cn.commonutils.AppEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 配置文件 AppEnvironment.getConfigFilePath() 的键值存储，每次写入都立即保存到文件。
 * 保存前把原文件改名为备份 getConfigBackFilePath()；配置文件缺失或读坏时从备份读取。
 * 不继承 Properties（setProperty 返回类型不同）。界面线程和传感器线程都会调用，方法同步。
 */
public class CustomProperties {
    private static final String TAG = "CustomProperties";

    private final Properties props = new Properties();

    /**
     * 重新读取配置文件；文件和备份都不存在时为空配置。
     */
    public synchronized void load() throws IOException {
        File file = new File(AppEnvironment.getConfigFilePath());
        File back = new File(AppEnvironment.getConfigBackFilePath());
        // Cleared first, so keys removed from the file do not survive a reload.
        props.clear();
        if (file.exists()) {
            try {
                read(file);
                return;
            } catch (IOException | IllegalArgumentException e) {
                Log.e(TAG, "config unreadable, using backup: " + e.getMessage());
                // Cleared again because a parse error can leave part of the bad file loaded.
                props.clear();
            }
        }
        if (back.exists()) {
            // An IOException while reading the backup goes to the caller, and props may then be
            // partly filled.
            read(back);
        }
    }

    public synchronized String getProperty(String key, String def) {
        return props.getProperty(key, def);
    }

    /**
     * 写入并保存。value 为 null 时不写，返回 false。
     */
    public synchronized boolean setProperty(String key, String value) {
        // Properties rejects null keys and values, so both are refused here before the map is
        // touched.
        if (key == null || value == null) {
            Log.w(TAG, "setProperty ignored null for " + key);
            return false;
        }
        String old = props.getProperty(key);
        props.setProperty(key, value);
        // Every call rewrites the whole file, so setting n keys writes the file n times.
        if (save()) {
            return true;
        }
        // 保存失败则恢复内存中的旧值，使内存与文件一致
        if (old == null) {
            props.remove(key);
        } else {
            props.setProperty(key, old);
        }
        return false;
    }

    private void read(File file) throws IOException {
        // 与 ConfigFragment 一致，按字节流（ISO-8859-1 加 \\u 转义）读
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        }
    }

    private boolean save() {
        File file = new File(AppEnvironment.getConfigFilePath());
        File back = new File(AppEnvironment.getConfigBackFilePath());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The mkdirs result is not checked; a failure surfaces when the FileOutputStream below
            // cannot be opened.
            dir.mkdirs();
        }
        if (file.exists()) {
            // The old backup is deleted first because renameTo onto an existing file is
            // platform-dependent.
            back.delete();
            if (!file.renameTo(back)) {
                Log.e(TAG, "backup failed: " + back);
                // Returning here leaves the main file untouched, and the caller restores the old
                // in-memory value.
                return false;
            }
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // With a null comment, store writes only its date comment line before the entries.
            props.store(out, null);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "save failed: " + e.getMessage());
            return false;
        }
    }
}
