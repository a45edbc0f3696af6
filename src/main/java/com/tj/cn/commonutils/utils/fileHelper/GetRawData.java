/*
 * Appends timestamped lines through one shared instance. The stream opens on first use and stays
 * open until closeFos, and the next call after that reopens the file. Both methods lock the
 * instance, so lines written from different threads do not interleave and a close cannot run in
 * the middle of a write.
 */
package com.tj.cn.commonutils.utils.fileHelper;

import android.util.Log;

import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.utils.TimeConvert;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 原始数据采集：把平台 HTTP 应答/错误逐行追加到 Data/rawdata.txt，文件流保持打开直到 closeFos。
 * 关闭后再次采集会重新打开。
 */
public class GetRawData {
    private static final String TAG = "GetRawData";
    private static final GetRawData instance = new GetRawData();

    private FileOutputStream fos;

    private GetRawData() {
    }

    public static GetRawData getIntance() {
        return instance;
    }

    public synchronized void CollectData(String s) {
        try {
            if (fos == null) {
                File dir = new File(AppEnvironment.getDataDir());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Append mode keeps earlier lines when the file is reopened after closeFos or
                // after a restart.
                fos = new FileOutputStream(new File(dir, "rawdata.txt"), true);
            }
            String line = TimeConvert.getDateToString(System.currentTimeMillis()) + " " + s + "\n";
            fos.write(line.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ex) {
            // Failures are only logged. If the open itself fails, fos stays null and the next call
            // tries to open the file again.
            Log.e(TAG, "CollectData:" + ex.getMessage());
        }
    }

    public synchronized void closeFos() {
        if (fos == null) {
            return;
        }
        try {
            fos.flush();
            fos.close();
        } catch (Exception ex) {
            Log.e(TAG, "closeFos:" + ex.getMessage());
        } finally {
            // Cleared even when close throws, so a later CollectData always opens a fresh stream.
            fos = null;
        }
    }
}
