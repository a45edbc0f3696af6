/*
 * Builds the lists a serial-port picker offers. Numbered tty entries under /dev and every numbered
 * entry under /dev/pts are merged into one list of full paths and sorted as plain strings. The
 * fixed baud-rate table is handed out as a fresh copy on each call.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 串口选择列表：/dev 下的 tty 设备（含 /dev/pts/N），按名称排序；以及常用波特率。
 */
public class SerialDeviceUtil {
    private static final String[] BAUDRATES = {"300", "600", "1200", "2400", "4800", "9600", "19200",
            "38400", "57600", "115200", "230400", "460800", "921600"};

    public static String[] getDevice() {
        List<String> list = new ArrayList<>();
        collect(new File("/dev"), "tty", list);
        // The empty prefix accepts any /dev/pts name ending in a digit, so 3 becomes /dev/pts/3.
        collect(new File("/dev/pts"), "", list);
        // String order, not numeric: /dev/ttyS10 sorts before /dev/ttyS2.
        Collections.sort(list);
        return list.toArray(new String[0]);
    }

    private static void collect(File dir, String prefix, List<String> out) {
        String[] names = dir.list();
        // list() gives null for a missing or unreadable directory, and that directory then adds
        // nothing.
        if (names == null) {
            return;
        }
        for (String name : names) {
            // 只取 ttyS0、ttyUSB0、ttymxc2、pts/3 这类带编号的设备
            if (name.startsWith(prefix) && name.length() > prefix.length()
                    && Character.isDigit(name.charAt(name.length() - 1))) {
                out.add(new File(dir, name).getPath());
            }
        }
    }

    public static String[] getBaudrate() {
        // A copy, so callers cannot alter the shared table.
        return BAUDRATES.clone();
    }
}
