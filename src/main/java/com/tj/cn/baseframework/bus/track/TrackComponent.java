/*
 * Sits between the mould position stream and the map. Each track update moves the machine marker
 * and, for an automatic source, checks whether the machine is still inside the loaded area. A
 * reload runs on a throwaway thread, limited by a minimum time gap and an atomic flag so only one
 * runs at a time, and the map is refreshed when it finishes. Other threads can set the source and
 * map, so both fields are volatile and are copied into locals before use.
 */
package com.tj.cn.baseframework.bus.track;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.strategy.AutoDataSource;
import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.bus.track.map.PileMap;
import com.tj.cn.commonutils.utils.geo.CutToRid;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 地图组件：把策略的数据源和机具位置交给绑定的地图；
 * 自动模式下机器离开已加载的九宫格时，在后台以所在格为中心重新加载。
 */
public class TrackComponent {
    private static final String TAG = "TrackComponent";
    //两次重新加载的最短间隔（毫秒）
    private static final long RELOAD_INTERVAL = 3000;

    private volatile IDataSource dataSource;
    private volatile PileMap map;
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private volatile long lastLoad;

    public void bindMap(PileMap map) {
        this.map = map;
        // Pushes the current source at once, even when it is null, so a map bound after the
        // strategy was announced still shows data.
        map.setDataSource(dataSource);
    }

    public IDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(IDataSource dataSource) {
        this.dataSource = dataSource;
        PileMap m = map;
        if (m != null) {
            m.setDataSource(dataSource);
        }
    }

    public void bindMould(boolean isBind) {
        MouldNode node = CanBus.Instance().getMould();
        if (node == null) {
            return;
        }
        if (isBind) {
            node.getMould().bindSubject(TAG, this::onTrack);
        } else {
            node.getMould().unBindSubject(TAG);
        }
    }

    private void onTrack(MouldTrack track) {
        PileMap m = map;
        if (m != null) {
            m.setPosition(track.getMouldX(), track.getMouldY(), track.getAngle());
        }
        keepLoaded(track.getMouldX(), track.getMouldY());
    }

    private void keepLoaded(double north, double east) {
        IDataSource ds = dataSource;
        if (!(ds instanceof AutoDataSource)) {
            return;
        }
        AutoDataSource auto = (AutoDataSource) ds;
        // isContain takes east first, then north. A null pile list means the centre cell is not
        // loaded, so that case also triggers a reload.
        if (auto.isContain(east, north) && auto.getPilesInZone() != null) {
            return;
        }
        long now = System.currentTimeMillis();
        // The time check runs first, so nothing is tried within 3 s of the last start.
        // compareAndSet then allows only one reload thread, even if several updates pass the time
        // check together.
        if (now - lastLoad < RELOAD_INTERVAL || !loading.compareAndSet(false, true)) {
            return;
        }
        lastLoad = now;
        final int x = CutToRid.north2High(north);
        final int y = CutToRid.east2Low(east);
        new Thread(() -> {
            try {
                auto.loadAllData(false, x, y);
                //中心格未标出时再加载一次
                if (auto.getPilesInZone() == null) {
                    auto.loadAllData(false, x, y);
                }
                PileMap m = map;
                if (m != null) {
                    m.refresh();
                }
            } finally {
                loading.set(false);
            }
        }, TAG).start();
    }
}
