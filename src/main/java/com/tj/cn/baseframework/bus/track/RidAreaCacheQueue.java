/*
 * Keeps loaded regions in an insertion-ordered map keyed by rid and searches all of them for the
 * nearest pile. After any insert that pushes the size past CAPACITY, the map drops its oldest
 * entry.
 */
package com.tj.cn.baseframework.bus.track;

import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 已加载区域格的缓存，按 rid 存放，超出容量时淘汰最早放入的格。
 * 加载线程、HTTP 回调和机具线程同时使用，方法均同步。
 */
public class RidAreaCacheQueue {
    private static final String TAG = "RidAreaCacheQueue";
    //三套九宫格
    private static final int CAPACITY = 27;

    private final LinkedHashMap<String, RegonData> cache = new LinkedHashMap<String, RegonData>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, RegonData> eldest) {
            return size() > CAPACITY;
        }
    };

    public synchronized RegonData getCache(String rid) {
        return cache.get(rid);
    }

    public synchronized void put(RegonData rd) {
        // Removing first moves a re-put rid to the end. A plain overwrite in LinkedHashMap keeps
        // the old position, so a freshly reloaded region could then be evicted first.
        cache.remove(rd.rid);
        cache.put(rd.rid, rd);
    }

    public synchronized void reset() {
        cache.clear();
    }

    /**
     * 已加载各格中离 (north, east) 最近（设计坐标平面距离）的未完成桩；无则 null。
     * rid 为所在格，它与周边格都在缓存里，所以在全部已加载格中查找。
     */
    public synchronized PilePointModel search(String rid, double north, double east) {
        PilePointModel best = null;
        double bestDis = Double.MAX_VALUE;
        for (RegonData rd : cache.values()) {
            for (PilePointModel pile : rd.getLregon()) {
                // Finished piles are skipped, so any result is a pile still to be built. Because
                // the distance test is strict, ties keep the pile found first.
                if (pile.getIsFinish() == PileFinishStateEnum.FINISH.getMode()) {
                    continue;
                }
                double dis = Math.hypot(pile.getDesignX() - north, pile.getDesignY() - east);
                if (dis < bestDis) {
                    bestDis = dis;
                    best = pile;
                }
            }
        }
        return best;
    }
}
