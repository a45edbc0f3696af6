/*
 * Turns local plane coordinates (north x, east y, metres) into latitude, longitude and height,
 * reading every parameter from the shared configuration on each call, so changed settings apply at
 * once. The order is fixed: undo the optional four-parameter plane transform, remove the
 * projection constants, invert the transverse Mercator projection on the configured ellipsoid, and
 * optionally undo a seven-parameter datum shift through Earth-centred XYZ. Each step inverts a
 * forward step, which is why every translation is subtracted before its scale is divided out and
 * its rotation transposed.
 */
package com.tj.cn.commonutils.coord;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.CustomProperties;
import com.tj.cn.commonutils.utils.Config;

/**
 * 平面坐标（x 北、y 东，米，y 含东偏常数）→ 大地坐标（弧度）。参数每次从配置读取（Config 中的键）：
 * <ul>
 * <li>椭球 ellip_a / ellip_f（长半轴米、扁率倒数），缺省 CGCS2000；</li>
 * <li>横轴墨卡托（高斯）投影：proj_cenmeridian 中央子午线（度，缺省 108），proj_scale 中央子午线比例（缺省 1），
 * proj_xconstant 北偏常数（缺省 0），proj_yconstant 东偏常数（缺省 500000），proj_hight 投影面高程（米，缺省 0）；</li>
 * <li>bfourpar = true 时先反算四参数：本地 = (four_x0translation, four_y0translation) + four_scale·R(four_rotatet 度)·投影坐标；</li>
 * <li>bsevenpar = true 时最后反算七参数（布尔莎，WGS84 → 本地椭球）：seven_x/y/ztranslation 米，
 * seven_x/y/zrotate 角秒，seven_scale 百万分之一（ppm）；结果为 WGS84 上的经纬度。</li>
 * </ul>
 */
public class Convertor {
    private static final String TAG = "Convertor";
    /**
     * Converts arc-seconds to radians: 1 arc-second is pi/648000, about 4.848e-6 rad.
     */
    private static final double SEC = Math.PI / 180 / 3600;

    /**
     * @return [0] 纬度 B（弧度），[1] 经度 L（弧度），[2] 大地高 H（米）
     */
    public static double[] xyhtoBLH(double x, double y, double h) {
        CustomProperties cfg = ConfigUtil.getInstance().config;
        double a = num(cfg, Config.ECLIPSE_A, Config.CGCS2000_A);
        // The configuration stores inverse flattening, so it is inverted here; a stored 300 gives
        // f = 1/300 ≈ 0.003333.
        double f = 1 / num(cfg, Config.ECLIPSE_F, Config.CGCS2000_F);
        // Inverse four-parameter step: subtract the translation, divide out the scale, then rotate
        // by minus the angle. With rot = 90°, k = 1, dx = 0 and dy = 10, the result is x = 10 and
        // y = 0.
        if (Boolean.parseBoolean(cfg.getProperty(Config.PARAM_FOUR, Config.DEFAULT_FALSE))) {
            double rot = Math.toRadians(num(cfg, Config.PARAM4_ROTATE, Config.DEFAULT_ZERO));
            double k = num(cfg, Config.PARAM4_SCALE, Config.DEFAULT_SCALE);
            double dx = (x - num(cfg, Config.PARAM4_TRANS_X, Config.DEFAULT_ZERO)) / k;
            double dy = (y - num(cfg, Config.PARAM4_TRANS_Y, Config.DEFAULT_ZERO)) / k;
            x = dx * Math.cos(rot) + dy * Math.sin(rot);
            y = -dx * Math.sin(rot) + dy * Math.cos(rot);
        }
        // The false northing and easting are removed before inversion; an east value of 500100
        // with a constant of 500000 enters as e = 100. The projection-surface height is added to
        // the semi-major axis, which inverts onto an ellipsoid enlarged to that surface.
        double[] blh = inverseTM(x - num(cfg, Config.PROJ_CONSTANT_X, Config.DEFAULT_ZERO),
                y - num(cfg, Config.PROJ_CONSTANT_Y, Config.DEFAULT_PROJ_CONSTANT_Y),
                a + num(cfg, Config.PROJ_HIGHT, Config.DEFAULT_ZERO), f,
                num(cfg, Config.PROJ_SCALE, Config.DEFAULT_SCALE),
                Math.toRadians(num(cfg, Config.PROJ_CENTER, Config.DEFAULT_PROJ_CENTER)));
        // inverseTM always returns height 0, so the input height is carried over unchanged as the
        // ellipsoidal height.
        blh[2] = h;
        if (Boolean.parseBoolean(cfg.getProperty(Config.PARAM_SEVEN, Config.DEFAULT_FALSE))) {
            double[] p = toXYZ(blh, a, f);
            // Scale is given in ppm, so a setting of 2 gives m = 1.000002.
            double m = 1 + num(cfg, Config.PARAM7_SCALE, Config.DEFAULT_ZERO) * 1e-6;
            double ex = num(cfg, Config.PARAM7_ROTATE_X, Config.DEFAULT_ZERO) * SEC;
            double ey = num(cfg, Config.PARAM7_ROTATE_Y, Config.DEFAULT_ZERO) * SEC;
            double ez = num(cfg, Config.PARAM7_ROTATE_Z, Config.DEFAULT_ZERO) * SEC;
            // The translation is removed first and the scale divided out second, the reverse of
            // the forward order; the transposed small-angle rotation is then applied in the toBLH
            // arguments.
            double X = (p[0] - num(cfg, Config.PARAM7_TRANS_X, Config.DEFAULT_ZERO)) / m;
            double Y = (p[1] - num(cfg, Config.PARAM7_TRANS_Y, Config.DEFAULT_ZERO)) / m;
            double Z = (p[2] - num(cfg, Config.PARAM7_TRANS_Z, Config.DEFAULT_ZERO)) / m;
            // 正算 X2 = T + m·R·X1（R 为小角度旋转阵），反算用 R 的转置
            blh = toBLH(X - ez * Y + ey * Z, ez * X + Y - ex * Z, -ey * X + ex * Y + Z,
                    Double.parseDouble(Config.WGS84_A), 1 / Double.parseDouble(Config.WGS84_F));
        }
        // Without the seven-parameter step, latitude and longitude refer to the configured
        // ellipsoid, not WGS84.
        return blh;
    }

    /**
     * A value that is missing, empty or only whitespace falls back to the default text. Text that
     * does not parse as a number throws NumberFormatException out of xyhtoBLH.
     */
    private static double num(CustomProperties cfg, String key, String def) {
        String s = cfg.getProperty(key, def);
        return Double.parseDouble(s == null || s.trim().isEmpty() ? def : s.trim());
    }

    /** 横轴墨卡托反算（Snyder 级数），n/e 为去掉常数后的北、东坐标 */
    private static double[] inverseTM(double n, double e, double a, double f, double k0, double lon0) {
        // First eccentricity squared, e² = f(2−f); ep2 is the second eccentricity squared,
        // e²/(1−e²).
        double e2 = f * (2 - f);
        double ep2 = e2 / (1 - e2);
        // Rectifying latitude: the northing is divided by the scale factor and by the meridian-arc
        // coefficient.
        double mu = n / k0 / (a * (1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256));
        double e1 = (1 - Math.sqrt(1 - e2)) / (1 + Math.sqrt(1 - e2));
        // Footpoint latitude, the latitude whose meridian arc equals the northing; all later terms
        // are evaluated there.
        double phi = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
                + (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
                + 151 * Math.pow(e1, 3) / 96 * Math.sin(6 * mu)
                + 1097 * Math.pow(e1, 4) / 512 * Math.sin(8 * mu);
        double sin = Math.sin(phi);
        double cos = Math.cos(phi);
        double t = Math.tan(phi) * Math.tan(phi);
        double c = ep2 * cos * cos;
        double w = 1 - e2 * sin * sin;
        double nn = a / Math.sqrt(w);
        double r = a * (1 - e2) / (w * Math.sqrt(w));
        // The easting as a fraction of the scaled prime-vertical radius; the latitude and
        // longitude series are powers of d, so accuracy drops as the point moves away from the
        // central meridian.
        double d = e / (nn * k0);
        double lat = phi - nn * Math.tan(phi) / r * (d * d / 2
                - (5 + 3 * t + 10 * c - 4 * c * c - 9 * ep2) * Math.pow(d, 4) / 24
                + (61 + 90 * t + 298 * c + 45 * t * t - 252 * ep2 - 3 * c * c) * Math.pow(d, 6) / 720);
        // Dividing by cos(phi) turns the east distance into a longitude offset from the central
        // meridian, which is already in radians.
        double lon = lon0 + (d - (1 + 2 * t + c) * Math.pow(d, 3) / 6
                + (5 - 2 * c + 28 * t - 3 * c * c + 8 * ep2 + 24 * t * t) * Math.pow(d, 5) / 120) / cos;
        // Height is a placeholder that the caller overwrites.
        return new double[]{lat, lon, 0};
    }

    private static double[] toXYZ(double[] blh, double a, double f) {
        double e2 = f * (2 - f);
        // Prime-vertical radius of curvature at the point's latitude, used for all three
        // Earth-centred coordinates.
        double n = a / Math.sqrt(1 - e2 * Math.sin(blh[0]) * Math.sin(blh[0]));
        return new double[]{(n + blh[2]) * Math.cos(blh[0]) * Math.cos(blh[1]),
                (n + blh[2]) * Math.cos(blh[0]) * Math.sin(blh[1]),
                (n * (1 - e2) + blh[2]) * Math.sin(blh[0])};
    }

    /** 空间直角坐标 → 大地坐标（迭代） */
    private static double[] toBLH(double X, double Y, double Z, double a, double f) {
        double e2 = f * (2 - f);
        // Distance from the polar axis; the first latitude guess ignores height.
        double p = Math.hypot(X, Y);
        double lat = Math.atan2(Z, p * (1 - e2));
        double h = 0;
        // Runs a fixed 10 iterations with no convergence test; each pass updates the height from
        // the latest latitude and then the latitude from that height.
        for (int i = 0; i < 10; i++) {
            double n = a / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
            h = p / Math.cos(lat) - n;
            lat = Math.atan2(Z, p * (1 - e2 * n / (n + h)));
        }
        // Longitude comes straight from atan2, so it lies in (−π, π].
        return new double[]{lat, Math.atan2(Y, X), h};
    }
}
