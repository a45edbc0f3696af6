/*
 * Draws the piles from every region the data source reports, an outline around the selected pile,
 * and a heading triangle for the machine, and maps screen taps back to piles. World-to-screen
 * conversion centres the view on centreN/centreE at scale pixels per metre. The centre follows
 * setPosition until pan turns following off and location turns it back on. Updates from other
 * threads only post an invalidate, and the drawing itself reads the volatile fields when the view
 * draws.
 */
package com.tj.cn.baseframework.bus.track.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.bus.track.RegonData;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;
import com.tj.cn.commonutils.vo.PileOpenStateEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 桩位地图（MapView.getMap()）：数据源已加载各区域的桩、选中的桩和机器位置与航向。
 * 平面坐标 X 为北、Y 为东；屏幕向右为东、向上为北。视图中心跟随机器，拖动后停止跟随。
 * 位置与数据在非界面线程更新，用 postInvalidate 重绘。
 */
public class PileMap {
    private static final String TAG = "PileMap";
    private static final float PILE_RADIUS = 8f;
    private static final double MIN_SCALE = 0.5, MAX_SCALE = 500;

    private final View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile IDataSource dataSource;
    private volatile PilePointModel selected;
    private volatile Size size = new Size(0, 0);
    //像素/米
    private volatile double scale = 20;
    private volatile double centreN, centreE, machineN, machineE, heading;
    private volatile boolean hasCentre, hasMachine, follow = true;

    PileMap(View view) {
        this.view = view;
    }

    public void reSize(Size size) {
        this.size = size;
        refresh();
    }

    public void setDataSource(IDataSource dataSource) {
        this.dataSource = dataSource;
        refresh();
    }

    //null 清除高亮
    public void setSelectedPile(PilePointModel pile) {
        selected = pile;
        refresh();
    }

    public void setPosition(double north, double east, double angle) {
        machineN = north;
        machineE = east;
        heading = angle;
        hasMachine = true;
        if (follow) {
            centreN = north;
            centreE = east;
            hasCentre = true;
        }
        refresh();
    }

    public void refresh() {
        view.postInvalidate();
    }

    void zoom(double factor) {
        // Clamped to 0.5–500 pixels per metre; for example, 400 × 1.5 = 600 is held at 500.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
    }

    //回到机器位置并跟随
    void location() {
        follow = true;
        if (hasMachine) {
            centreN = machineN;
            centreE = machineE;
            hasCentre = true;
        }
    }

    //拖动 dx、dy 像素
    void pan(float dx, float dy) {
        // Dragging right moves the content right, so the centre moves west by dx/scale metres.
        // Screen y grows downward, so dragging down moves the centre north. For example, at 20
        // px/m a 40 px drag right lowers centreE by 2 m.
        follow = false;
        centreE -= dx / scale;
        centreN += dy / scale;
        hasCentre = true;
    }

    /**
     * Copies every region's piles into a new list on each call. When neither a machine position
     * nor a pan has set the centre yet, it also fixes the centre on the first pile.
     */
    private List<PilePointModel> piles() {
        List<PilePointModel> all = new ArrayList<>();
        IDataSource ds = dataSource;
        if (ds != null) {
            for (RegonData rd : ds.getWorkPilingZone()) {
                if (rd != null) {
                    all.addAll(rd.getLregon());
                }
            }
        }
        //尚无机器位置时以第一根桩为中心
        if (!hasCentre && !all.isEmpty()) {
            centreN = all.get(0).getDesignX();
            centreE = all.get(0).getDesignY();
            hasCentre = true;
        }
        return all;
    }

    private float sx(double east) {
        // For example, with width 800, scale 20 and centreE 100, a pile at east 105 lands at x =
        // 400 + 5 × 20 = 500.
        return (float) (size.getWidth() / 2.0 + (east - centreE) * scale);
    }

    private float sy(double north) {
        // Subtracts because screen y grows downward while north points up; at scale 20, a pile 5 m
        // north of the centre sits 100 px above the middle.
        return (float) (size.getHeight() / 2.0 - (north - centreN) * scale);
    }

    //已完成绿、异常红、已开孔橙、未开孔灰
    private int colour(PilePointModel p) {
        // The checks run in order, so a finished pile is green whatever its open state.
        if (p.getIsFinish() == PileFinishStateEnum.FINISH.getMode()) {
            return Color.GREEN;
        } else if (p.getIsFirst() == PileOpenStateEnum.SIGN.getMode()) {
            return Color.RED;
        } else if (p.getIsFirst() == PileOpenStateEnum.UNFIRST.getMode()) {
            return 0xFFFFA500;
        }
        return Color.GRAY;
    }

    void draw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (PilePointModel p : piles()) {
            paint.setColor(colour(p));
            canvas.drawCircle(sx(p.getDesignY()), sy(p.getDesignX()), PILE_RADIUS, paint);
        }
        PilePointModel sel = selected;
        if (sel != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(sx(sel.getDesignY()), sy(sel.getDesignX()), PILE_RADIUS * 1.8f, paint);
        }
        if (hasMachine) {
            //机器：指向航向的三角形
            float cx = sx(machineE), cy = sy(machineN);
            // Heading is in degrees clockwise from north: sin gives the east (x) offset, and cos
            // gives the north offset, negated for screen y. The tip sits 20 px ahead, and the two
            // base corners sit 10 px out at ±2.5 rad from the heading.
            double a = Math.toRadians(heading);
            Path path = new Path();
            path.moveTo(cx + (float) (20 * Math.sin(a)), cy - (float) (20 * Math.cos(a)));
            path.lineTo(cx + (float) (10 * Math.sin(a + 2.5)), cy - (float) (10 * Math.cos(a + 2.5)));
            path.lineTo(cx + (float) (10 * Math.sin(a - 2.5)), cy - (float) (10 * Math.cos(a - 2.5)));
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawPath(path, paint);
        }
    }

    //屏幕点 (x, y) 处的桩（两倍半径内最近的），没有则 null
    PilePointModel hit(float x, float y) {
        PilePointModel best = null;
        // Starts at twice the radius, so a tap more than 16 px from every pile centre returns
        // null. Because the test uses <=, a later pile at equal distance wins.
        double bestDis = PILE_RADIUS * 2;
        for (PilePointModel p : piles()) {
            double dis = Math.hypot(sx(p.getDesignY()) - x, sy(p.getDesignX()) - y);
            if (dis <= bestDis) {
                bestDis = dis;
                best = p;
            }
        }
        return best;
    }
}
