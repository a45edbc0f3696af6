/*
 * Groups two solution-type enumerations. One is keyed by the GGA quality number and has display
 * names; the other maps the second receiver's solution-type names to numeric codes. The two use
 * different code tables, so a value from one has no meaning in the other.
 */
package com.tj.cn.commonutils.vo;

/**
 * 定位解类型。
 */
public class GpsEnum {
    private static final String TAG = "GpsEnum";

    /** NMEA GGA 定位质量：index 即 GGA 质量码 */
    public enum Gps1PositionType {
        INVALID(0, "无效解"),
        SINGLE(1, "单点解"),
        DGPS(2, "差分解"),
        PPS(3, "PPS"),
        RTK_FIXED(4, "固定解"),
        RTK_FLOAT(5, "浮点解"),
        DEAD_RECKONING(6, "航位推算"),
        MANUAL(7, "手动"),
        SIMULATION(8, "模拟");

        private final int index;
        private final String name;

        Gps1PositionType(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        /** 未知质量码抛 IllegalArgumentException */
        public static Gps1PositionType fromInt(int index) {
            // Unlike the fallback lookups in the other enums, an unknown quality code throws here,
            // so callers must handle the exception for malformed input.
            for (Gps1PositionType e : values()) {
                if (e.index == index) {
                    return e;
                }
            }
            throw new IllegalArgumentException("unknown GGA quality " + index);
        }

        /** 显示名数组，下标为 GGA 质量码 */
        public static String[] toArray() {
            Gps1PositionType[] all = values();
            String[] names = new String[all.length];
            for (Gps1PositionType e : all) {
                // Codes run 0..8 with no gaps, so each name lands at the index of its code and no
                // slot is left null.
                names[e.index] = e.name;
            }
            return names;
        }
    }

    /** 第二天线 BESTPOSA 的解类型（字段名与接收机输出一致），index 为其数值码 */
    public enum Gps2PositionType {
        NONE(0),
        FIXEDPOS(1),
        FIXEDHEIGHT(2),
        DOPPLER_VELOCITY(8),
        SINGLE(16),
        PSRDIFF(17),
        WAAS(18),
        PROPAGATED(19),
        L1_FLOAT(32),
        IONOFREE_FLOAT(33),
        NARROW_FLOAT(34),
        L1_INT(48),
        WIDE_INT(49),
        NARROW_INT(50);

        private final int index;

        Gps2PositionType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /** 按名称取数值码；未知名称返回 NONE 的数值码 */
        public static int fromName(String name) {
            for (Gps2PositionType e : values()) {
                // The comparison trims and ignores case, so " narrow_int " gives 50. A null name
                // is treated as blank, matches no constant, and yields NONE's code 0.
                if (e.name().equalsIgnoreCase(name == null ? "" : name.trim())) {
                    return e.index;
                }
            }
            return NONE.index;
        }
    }
}
