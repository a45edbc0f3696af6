/*
 * Sends each message to logcat and appends it as one line to a file for the current local day. The
 * file is opened, written and closed on every call, so nothing stays open between messages, and
 * the first message after midnight goes to a new file.
 */
package com.tj.cn.commonutils.utils.fileHelper;

import android.util.Log;

import com.tj.cn.commonutils.AppEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：写 android.util.Log，同时在 AppEnvironment.getLogDir() 下按天追加一行到 yyyy-MM-dd.log。
 * 任何线程可调用，从不抛异常。
 */
public class LogToFile {
    private static final String TAG = "LogToFile";
    /**
     * These SimpleDateFormat instances are shared by all threads and are only used inside the
     * synchronized write.
     */
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public static void e(String tag, String msg) {
        // String concatenation turns a null msg into the text "null" instead of throwing.
        Log.e(tag, "" + msg);
        write("E", tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
        write("D", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        Date now = new Date();
        File dir = new File(AppEnvironment.getLogDir());
        try {
            // If the directory is missing and cannot be created, the line reaches only logcat.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, dayFormat.format(now) + ".log"), true), "UTF-8");
            try {
                w.write(timeFormat.format(now) + " " + level + "/" + tag + ": " + msg + "\n");
            } finally {
                w.close();
            }
        } catch (Exception ex) {
            Log.e(TAG, "write:" + ex.getMessage());
        }
    }
}
