/*
 * Turns each board epoch into one MouldTrack. The tilt observer only caches the latest
 * inclinometer angles; the board observer does all the work on the board callback thread. For each
 * epoch it converts the antenna latitude and longitude to plane coordinates, applies the
 * configured heading offset and corrections, subtracts the mast lean rotated by heading, and
 * pushes the result to every bound MouldObserver. The plane solver keeps its last solution between
 * epochs, so consecutive fixes start near the answer.
 */
package com.tj.cn.baseframework.bus.mould;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.Subject;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationObserver;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.commonutils.coord.Convertor;

/**
 * 机具位姿：板卡（SSM_BOARD）的天线位置与航向，加倾角仪（SSM_INCLINATION）的倾角，
 * 算出机具入土点的平面坐标与高程，每个板卡历元以 MouldTrack 通知全部观察者（含非固定解，无效解除外）。
 * <p>
 * 几何：天线装在桅杆顶，距入土点 antennaheight 米。倾角 X 为向车右倾、Y 为向车前倾（度），
 * 入土点 = 天线 − 桅杆在水平面上的投影（按航向旋到北东），高程 = 天线高程 − 桅杆竖直分量。
 * 经纬度按 Convertor.xyhtoBLH（设计坐标→经纬度用的同一投影）反解，再加上坐标改正值，
 * 与设计坐标一致（调用方换算设计点时减去改正值）。无倾角仪时按竖直处理。
 */
public class MouldComponent extends Subject<MouldObserver> {
    private static final String TAG = "MouldComponent";

    /**
     * These are volatile because the inclinometer thread writes them while the board thread reads
     * them in boardNotify.
     */
    private volatile float degreeX, degreeY, verticality;
    //上一次的平面解，作为下次迭代初值
    private double lastX = 0, lastY = 500000;

    //倾角仪输入：记下最新倾角
    final InclinationObserver tiltObserver = new InclinationObserver() {
        @Override
        public void notifyAngle(float angleX, float angleY, float angleZ, float v) {
            degreeX = angleX;
            degreeY = angleY;
            verticality = v;
        }
    };

    //板卡输入：每个历元算出位姿并通知观察者
    final BoardTrackObserver boardObserver = new BoardTrackObserver() {
        @Override
        public void entityNotify(BoardEntity data) {
            boardNotify(data);
        }
    };

    public void bindSubject(String key, MouldObserver observer) {
        addObserver(key, observer);
    }

    public void unBindSubject(String key) {
        removeObserver(key);
    }

    /**
     * 绑定或解绑当前的板卡服务（服务重建后需重新绑定）。
     */
    public void bindBoard(boolean isBind) {
        // The service is looked up by name on every call, so a rebuilt board service is found
        // after SSM registers it again.
        SsmNode ssm = CanBus.Instance().getSsm();
        BoardServer board = ssm != null ? (BoardServer) ssm.get("SSM_BOARD") : null;
        // With no SSM node or no board service the call does nothing, and nothing is unbound
        // either.
        if (board == null) {
            return;
        }
        if (isBind) {
            board.bindSubject(TAG, boardObserver);
        } else {
            board.unBindSubject(TAG);
        }
    }

    /**
     * 绑定或解绑倾角仪；解绑后按竖直处理。
     */
    public void bindInclination(boolean isBind) {
        SsmNode ssm = CanBus.Instance().getSsm();
        InclinationServer server = ssm != null ? (InclinationServer) ssm.get("SSM_INCLINATION") : null;
        // If binding is requested but no service exists, execution falls through and zeroes the
        // angles, so poses are computed as if the mast were vertical.
        if (isBind && server != null) {
            server.bindSubject(TAG, tiltObserver);
            return;
        }
        if (server != null) {
            server.unBindSubject(TAG);
        }
        degreeX = degreeY = verticality = 0;
    }

    private void boardNotify(BoardEntity data) {
        //无效解（质量 0）没有位置
        if (data.GpsQuality1 == 0) {
            return;
        }
        // Any exception, such as the plane solver not converging, drops this epoch without
        // notifying observers.
        try {
            ConfigUtil config = ConfigUtil.getInstance();
            double[] plane = toPlane(data.latGps1, data.lngGps1, data.altGps1);
            double offset = 0;
            try {
                // A blank or non-numeric offset is logged and treated as 0.
                offset = Double.parseDouble(config.getAngleOffset());
            } catch (NumberFormatException e) {
                Log.e(TAG, "angleOffset:" + e.getMessage());
            }
            // Normalizes to [0, 360) even for negative sums. Angle 350 with offset 20 gives 370 %
            // 360 = 10. Angle 5 with offset -10 gives -5 % 360 = -5, then adding 360 and taking %
            // 360 gives 355.
            double heading = ((data.angle + offset) % 360 + 360) % 360;
            double h = config.getAntemmaHeight();
            double tanRight = Math.tan(Math.toRadians(degreeX));
            double tanFront = Math.tan(Math.toRadians(degreeY));
            // The mast direction is proportional to (tanFront, tanRight, 1), so scaling length h
            // by 1/sqrt(1 + tan² + tan²) gives its vertical part k, and front and right are its
            // horizontal parts. Example: h = 2, X = 0, Y = 45° gives k ≈ 1.414, front ≈ 1.414 and
            // right = 0.
            double k = h / Math.sqrt(1 + tanRight * tanRight + tanFront * tanFront);
            double front = k * tanFront, right = k * tanRight;
            double rad = Math.toRadians(heading);

            MouldTrack t = new MouldTrack();
            // Corrections are added to the antenna point before the lean is subtracted, so the
            // antenna point and the ground point both carry them.
            t.x1 = plane[0] + config.getGnssCorrectionX();
            t.y1 = plane[1] + config.getGnssCorrectionY();
            // Rotates the body-frame lean into north and east offsets. With heading 90 (east),
            // front = 1 and right = 0, the north shift is cos 90 = 0 and the east shift is sin 90
            // = 1, so the ground point lies 1 m west of the antenna.
            t.mouldX = t.x2 = t.x1 - (front * Math.cos(rad) - right * Math.sin(rad));
            t.mouldY = t.y2 = t.y1 - (front * Math.sin(rad) + right * Math.cos(rad));
            // Subtracts the vertical part k, not h, so a leaning mast puts the ground point higher
            // than a vertical one would.
            t.mouldH = data.altGps1 - k + config.getGnssCorrectionZ();
            t.altGps = data.altGps1;
            t.angle = heading;
            t.timestamp = data.timestamp;
            t.gpsQualitylnd1 = data.GpsQuality1;
            t.degreeX = degreeX;
            t.degreeY = degreeY;
            t.verticality = verticality;
            // The lambda captures t, which is not changed afterwards, so every observer receives
            // the same instance.
            notifySubject(o -> o.mouldTrackNotify(t));
        } catch (Exception e) {
            Log.e(TAG, "boardNotify:" + e.getMessage());
        }
    }

    /**
     * 经纬度（度）→ 平面 {北, 东}：对 Convertor.xyhtoBLH 做牛顿迭代（数值雅可比，步长 1 米），
     * 从上一次的解出发，通常一两步收敛到毫米；不收敛（含 NaN）时抛出，初值不变。
     */
    private synchronized double[] toPlane(double lat, double lon, double alt) {
        // Converted to radians because the residuals fb and fl compare them directly with the
        // xyhtoBLH output.
        double b = Math.toRadians(lat), l = Math.toRadians(lon);
        // Starts from the previous solution; the very first call starts from the field initial
        // values.
        double x = lastX, y = lastY;
        for (int i = 0; i < 20; i++) {
            double[] p = Convertor.xyhtoBLH(x, y, alt);
            double[] px = Convertor.xyhtoBLH(x + 1, y, alt);
            double[] py = Convertor.xyhtoBLH(x, y + 1, alt);
            // Forward differences with a 1 m step: each entry is the change in latitude or
            // longitude per metre moved north or east.
            double a11 = px[0] - p[0], a12 = py[0] - p[0], a21 = px[1] - p[1], a22 = py[1] - p[1];
            // A zero determinant yields infinite or NaN steps; NaN never passes the convergence
            // test, so the loop ends in the exception.
            double det = a11 * a22 - a12 * a21;
            double fb = b - p[0], fl = l - p[1];
            // Cramer's rule solves the 2×2 system J·(dx, dy) = (fb, fl). Example: with a11 = 1e-7,
            // a22 = 2e-7, a12 = a21 = 0 and fb = 1e-6, dx = 1e-6·2e-7 / 2e-14 = 10 m.
            double dx = (fb * a22 - a12 * fl) / det, dy = (a11 * fl - a21 * fb) / det;
            x += dx;
            y += dy;
            // The threshold of 1e-4 m is a tenth of a millimetre; the saved start point changes
            // only when the solution converges.
            if (Math.abs(dx) < 1e-4 && Math.abs(dy) < 1e-4) {
                lastX = x;
                lastY = y;
                return new double[]{x, y};
            }
        }
        // Reached after 20 iterations without convergence, with lastX and lastY unchanged.
        throw new IllegalStateException("no plane solution for " + lat + "," + lon);
    }
}
