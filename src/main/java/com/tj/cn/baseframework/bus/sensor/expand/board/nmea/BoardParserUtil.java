/*
 * Converts NMEA text fields to numbers, angles and UTC times. Every numeric helper goes through
 * parseDouble, so blank fields give 0, while a non-numeric value throws NumberFormatException.
 * checkNmea is static because it needs no instance state.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * NMEA 字段解析工具：空字段一律按 0 处理，不抛异常。
 */
public class BoardParserUtil {

    private static final long DAY = 24L * 3600 * 1000;

    /**
     * 高程（单位 "M" 米，"F" 英尺）→ 米
     */
    public double parseNmeaAlt(String value, String unit) {
        double v = parseDouble(value);
        // Any unit other than F, including an empty one, is taken as meters. Example: 100 F gives
        // 30.48 m.
        return "F".equalsIgnoreCase(unit) ? v * 0.3048 : v;
    }

    /**
     * hhmmss.ss（UTC）→ 当天（UTC）的毫秒时间戳；若比现在晚 12 小时以上，算作前一天的时刻。
     */
    public long parseNmeaTime(String time) {
        long now = System.currentTimeMillis();
        // now - now % DAY is the start of the current UTC day in ms.
        long ts = now - now % DAY + timeOfDay(time);
        // Example: at 00:10 UTC, a time of 23:59:50 lands about 23.8 hours ahead, more than half a
        // day, so it moves back to the previous day.
        return ts - now > DAY / 2 ? ts - DAY : ts;
    }

    /**
     * RMC 的 hhmmss.ss 与 ddmmyy → UTC 毫秒时间戳
     */
    public long parseNmeaTime(String time, String date) {
        // A missing or too-short date falls back to the current-day rule above.
        if (date == null || date.length() < 6) {
            return parseNmeaTime(time);
        }
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear zeroes hour, minute, second and ms, so only the date is set.
        c.clear();
        // In ddmmyy, characters 4-5 are the year after 2000, 2-3 the month and 0-1 the day. The
        // month is lowered by 1 because Calendar months start at 0.
        c.set(2000 + parseNmeaInt(date.substring(4, 6)), parseNmeaInt(date.substring(2, 4)) - 1,
                parseNmeaInt(date.substring(0, 2)));
        return c.getTimeInMillis() + timeOfDay(time);
    }

    public int parseNmeaInt(String value) {
        // Truncates toward zero, so 12.9 gives 12.
        return (int) parseDouble(value);
    }

    public float parseNmeaFloat(String value) {
        return (float) parseDouble(value);
    }

    /**
     * ddmm.mmmm + N/S → 十进制度，南纬为负
     */
    public double parseNmeaLatitude(String value, String ns) {
        double deg = degrees(value);
        return "S".equalsIgnoreCase(ns) ? -deg : deg;
    }

    /**
     * dddmm.mmmm + E/W → 十进制度，西经为负
     */
    public double parseNmeaLongitude(String value, String ew) {
        double deg = degrees(value);
        return "W".equalsIgnoreCase(ew) ? -deg : deg;
    }

    /**
     * NMEA 校验：'$' 与 '*' 之间所有字符的异或，与两位十六进制比较
     */
    public static boolean checkNmea(String body, String hex) {
        if (hex == null || hex.length() != 2) {
            return false;
        }
        int x = 0;
        for (int i = 0; i < body.length(); i++) {
            x ^= body.charAt(i);
        }
        try {
            // Letters in either case parse; any non-hex digit returns false.
            return x == Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private long timeOfDay(String time) {
        if (time == null || time.length() < 6) {
            return 0;
        }
        long h = parseNmeaInt(time.substring(0, 2));
        long m = parseNmeaInt(time.substring(2, 4));
        double s = parseDouble(time.substring(4));
        // Example: 123045.50 gives (12*3600 + 30*60)*1000 + 45500 = 45045500 ms. Anything shorter
        // than six characters gives 0.
        return (h * 3600 + m * 60) * 1000 + Math.round(s * 1000);
    }

    private double degrees(String value) {
        double v = parseDouble(value);
        // Example: 3130.5000 splits into 31 degrees and 30.5 minutes, giving 31 + 30.5/60 =
        // 31.5083.
        int deg = (int) (v / 100);
        return deg + (v - deg * 100) / 60.0;
    }

    private double parseDouble(String value) {
        if (value == null || value.trim().isEmpty()) {
            return 0;
        }
        return Double.parseDouble(value.trim());
    }
}
