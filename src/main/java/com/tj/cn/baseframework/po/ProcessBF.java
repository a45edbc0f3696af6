/*
 * Holds one parsed reply of the process-data download: a status code, a total count and the list
 * of rows, each row one recorded process point with its position, offsets, depth, currents,
 * counters and timing values. There are no setters or constructors, so every field is filled
 * reflectively by the JSON parser and is then read only through the getters.
 */
package com.tj.cn.baseframework.po;

import java.util.List;

/**
 * 平台过程数据下载（/ssz/process/list）的应答，由 Gson 解析；字段名即 JSON 键。
 * code 200 为成功，total 为总行数，rows 为过程点。
 */
public class ProcessBF {

    private int code;
    /**
     * Reported by the server on its own; nothing here checks it against the size of rows.
     */
    private int total;
    /**
     * Stays null when the reply has no rows key, so callers must test for null before iterating.
     */
    private List<Row> rows;

    public int getCode() {
        return code;
    }

    public int getTotal() {
        return total;
    }

    public List<Row> getRows() {
        return rows;
    }

    /** 一个过程点。processTime 为时间字符串，lonAndLat 为 "经度λ纬度"，freedom2 为锤重 */
    public static class Row {
        /**
         * Primitive int and double fields read 0 when the JSON omits them, so a real zero cannot
         * be told apart from a missing value.
         */
        private int id;
        private int isUp;
        private int loadcount;
        private int orderNum;
        private int vibrationalState;
        private int resinkCount;
        private int repeatintoTimes;
        private double currentX;
        private double currentY;
        private double currentH;
        private double offsetX;
        private double offsetY;
        private double depth;
        private double speed;
        private double electric;
        private double perfusionV;
        private double vertical;
        private double repeatintoCurrent;
        private double repeatintoDepth;
        private double downCurrent;
        private double upCurrent;
        private double uptomaxCurrent;
        private String uuid;
        private String pileName;
        /**
         * Kept as the raw time text; nothing in this class parses it or checks its format.
         */
        private String processTime;
        private String lonAndLat;
        /**
         * The four down/up times are raw numbers; nothing here converts them or checks that a
         * begin time precedes its end time.
         */
        private long downBeginTime;
        private long downEndTime;
        private long upBeginTime;
        private long upEndTime;
        /**
         * Boxed Float, unlike the primitive fields, so an absent value is null rather than 0 and
         * must be null-checked before unboxing.
         */
        private Float freedom2;

        public int getId() {
            return id;
        }

        public int getIsUp() {
            return isUp;
        }

        public int getLoadcount() {
            return loadcount;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public int getVibrationalState() {
            return vibrationalState;
        }

        public int getResinkCount() {
            return resinkCount;
        }

        public int getRepeatintoTimes() {
            return repeatintoTimes;
        }

        public double getCurrentX() {
            return currentX;
        }

        public double getCurrentY() {
            return currentY;
        }

        public double getCurrentH() {
            return currentH;
        }

        public double getOffsetX() {
            return offsetX;
        }

        public double getOffsetY() {
            return offsetY;
        }

        public double getDepth() {
            return depth;
        }

        public double getSpeed() {
            return speed;
        }

        public double getElectric() {
            return electric;
        }

        public double getPerfusionV() {
            return perfusionV;
        }

        public double getVertical() {
            return vertical;
        }

        public double getRepeatintoCurrent() {
            return repeatintoCurrent;
        }

        public double getRepeatintoDepth() {
            return repeatintoDepth;
        }

        public double getDownCurrent() {
            return downCurrent;
        }

        public double getUpCurrent() {
            return upCurrent;
        }

        public double getUptomaxCurrent() {
            return uptomaxCurrent;
        }

        public String getUuid() {
            return uuid;
        }

        public String getPileName() {
            return pileName;
        }

        public String getProcessTime() {
            return processTime;
        }

        public String getLonAndLat() {
            return lonAndLat;
        }

        public long getDownBeginTime() {
            return downBeginTime;
        }

        public long getDownEndTime() {
            return downEndTime;
        }

        public long getUpBeginTime() {
            return upBeginTime;
        }

        public long getUpEndTime() {
            return upEndTime;
        }

        public Float getFreedom2() {
            return freedom2;
        }
    }
}
