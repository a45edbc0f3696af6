/*
 * Maps a planar point to the text id of the square cell that contains it, so all points in the
 * same cell share one id.
 */
package com.tj.cn.commonutils.utils.geo;

/**
 * 网格（rid）编号：平面坐标按 CELL 米切成方格，北向格号放高 32 位，东向格号放低 32 位，
 * 编号为该 long 的十进制文本。平台桩点的 Rid 须按同一公式与格宽生成。
 */
public class CutToRid {
    private static final String TAG = "CutToRid";

    /** 格宽（米） */
    public static final double CELL = 100.0;

    /** 点 (东, 北) 所在格的编号 */
    public static String combine2Rid(double east, double north) {
        return combineInt2Rid(north2High(north), east2Low(east));
    }

    /** 格 (x = 北向格号, y = 东向格号) 的编号 */
    public static String combineInt2Rid(int x, int y) {
        // The east index is masked to 32 bits so that a negative value does not spill into the
        // north bits. For example, east 250 and north -50 give indices 2 and -1, and (-1 << 32) |
        // 2 = -4294967294.
        return String.valueOf(((long) x << 32) | (y & 0xFFFFFFFFL));
    }

    public static int north2High(double north) {
        return (int) Math.floor(north / CELL);
    }

    public static int east2Low(double east) {
        return (int) Math.floor(east / CELL);
    }
}
