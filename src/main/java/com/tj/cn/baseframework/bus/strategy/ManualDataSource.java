/*
 * Serves one site interval from the local database as a single region. Every change of interval
 * reloads it, storing the result both in a one-entry cache and in the volatile zone field that
 * readers use. The grid arguments are ignored, and nearest-pile search runs over that single
 * cached region. The CAD list is never filled here, so callers always get the same empty list.
 */
package com.tj.cn.baseframework.bus.strategy;

import android.util.Log;

import com.tj.cn.baseframework.bus.track.RegonData;
import com.tj.cn.baseframework.bus.track.RidAreaCacheQueue;
import com.tj.cn.baseframework.dao.PilePointDao;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.track.base.base.CADLineData;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手动模式数据源：本地库中所选桩区（SiteIntervalId）的全部桩点，作为一个区域。
 */
public class ManualDataSource implements IDataSource {
    private static final String TAG = "ManualDataSource";

    private final RidAreaCacheQueue cache = new RidAreaCacheQueue();
    private final ArrayList<CADLineData> cad = new ArrayList<>();
    /**
     * Replaced whole rather than changed in place, so a reader sees either the old region or the
     * fully loaded new one.
     */
    private volatile RegonData zone = new RegonData();
    private volatile String siteIntervalId;

    public ManualDataSource(String siteIntervalId) {
        setSiteIntervalId(siteIntervalId);
    }

    @Override
    public List<PilePointModel> getPilesInZone() {
        return zone.getLregon();
    }

    //换桩区并重新加载
    @Override
    public void setSiteIntervalId(String siteIntervalId) {
        this.siteIntervalId = siteIntervalId;
        load();
    }

    //手动模式按桩区加载，与格无关
    @Override
    public void loadAllData(boolean bForceLoadData, int x, int y) {
        load();
    }

    //完成一根桩后在后台重新读取桩区（完成状态已写库）
    @Override
    public void asynLoadData(String id) {
        // Runs on a new thread so the database read stays off the caller's thread. The id becomes
        // the current interval before the reload starts.
        new Thread(() -> setSiteIntervalId(id), TAG).start();
    }

    /**
     * Synchronized so two reloads cannot interleave their cache reset and put. A null interval or
     * a failed query still produces an empty working region, because rd keeps its initial empty
     * list and setLregon turns a null result into an empty list.
     */
    private synchronized void load() {
        RegonData rd = new RegonData();
        rd.rid = siteIntervalId;
        rd.isWork = true;
        if (siteIntervalId != null) {
            try {
                PilePointDao dao = new PilePointDaoImpl();
                SqlParam sqlParam = new SqlParam.Builder(PilePointModel.class)
                        .selection("SiteIntervalId = ?", new String[]{siteIntervalId})
                        .build();
                rd.setLregon(dao.queryAll(sqlParam));
            } catch (Exception e) {
                Log.e(TAG, "load:" + e.getMessage());
            }
        }
        // Clearing first leaves only this region in the cache, so searchNearest never returns a
        // pile from a previous interval.
        cache.reset();
        cache.put(rd);
        zone = rd;
    }

    @Override
    public List<RegonData> getWorkPilingZone() {
        return Collections.singletonList(zone);
    }

    @Override
    public ArrayList<CADLineData> getCadData() {
        return cad;
    }

    @Override
    public PilePointModel searchNearest(double north, double east) {
        return cache.search(zone.rid, north, east);
    }
}
