/*
 * Keeps a three-by-three grid of region data around a centre region id. Each region is filled from
 * the local pile table or, when it has no local rows, from a download through UploadServer.
 * loadAllData builds the nine rids, reuses regions from the RidAreaCacheQueue, hands the missing
 * ones to LoadingData, and swaps a spare array in as curRegonDataArray under mlockdb.
 * asynLoadData(String) queues the same call on a ten-thread pool. Loaded regions go into allCache,
 * which searchNearest queries, while needLoad holds rids being loaded. Separately, loadCadData
 * parses a text file into coloured lines returned by getCadData.
 */
package com.tj.cn.baseframework.bus.strategy;

import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.Log;

import com.google.gson.Gson;
import com.tj.cn.baseframework.bean.RespPile4RidBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.bus.track.RegonData;
import com.tj.cn.baseframework.bus.track.RidAreaCacheQueue;
import com.tj.cn.baseframework.dao.PilePointDao;
import com.tj.cn.baseframework.dao.PilingZoneDao;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingZoneDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.commonutils.track.base.base.CADLineData;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.geo.CutToRid;
import com.tj.cn.commonutils.vo.PilingZonePileTypeEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @function: 数据加载策略
 */
public class AutoDataSource implements IDataSource {

    private static String TAG = AutoDataSource.class.getSimpleName();
    /**
     * Regions whose load succeeded are put here; loadAllData reuses them unless forced,
     * searchNearest searches them, and stop resets them.
     */
    private RidAreaCacheQueue allCache;
    private ExecutorService executor;
    private Gson gson;
    /**
     * Serializes whole loadAllData runs, including those started from pool threads by
     * LoadAllDataThread.
     */
    private Object mlockdb = new Object();
    /**
     * Looked up under "SSM_UPLOAD"; if that lookup throws, the executor on the next line is not
     * created either, because both sit in the same try.
     */
    private UploadServer uploadServer;
    private String _centerRid = "0";
    private int R_LINECOUNT = 3;
    /**
     * Two nine-slot grids used alternately: one is read through curRegonDataArray while
     * loadAllData fills the other.
     */
    private RegonData[] _RegonDataArray1 = new RegonData[R_LINECOUNT * R_LINECOUNT];
    private RegonData[] _RegonDataArray2 = new RegonData[R_LINECOUNT * R_LINECOUNT];
    private RegonData[] curRegonDataArray = _RegonDataArray1;
    /**
     * 0 while _RegonDataArray1 is current and 1 while _RegonDataArray2 is, since both start as 0
     * and array 1 and flip together at the end of loadAllData.
     */
    private Integer curindex = 0;
    /**
     * Rids whose load is in progress, keyed by rid; entries are removed when the local query or
     * the download callback finishes.
     */
    private LinkedHashMap<String, RegonData> needLoad = new LinkedHashMap<>();
    /**
     * loadCadData only appends here, so loading the same file twice adds its lines twice.
     */
    private ArrayList<CADLineData> lsCad = new ArrayList<>();

    public AutoDataSource() {
        allCache = new RidAreaCacheQueue();
        try {
            if (uploadServer == null)
                uploadServer = (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
            executor = Executors.newFixedThreadPool(10);
        } catch (Exception ex) {
            LogToFile.e(TAG, "AutoDataSource：" + ex.getMessage());
        }
    }

    /**
     * Linear scan that skips null slots and returns the first region with an equal rid, or null.
     */
    public RegonData findMaprid(RegonData[] lst, String rid) {
        for (int i = 0; i < lst.length; i++) {

            if (lst[i] != null && lst[i].rid.equals(rid)) {
                return lst[i];
            }

        }

        return null;
    }

    @Override
    public List<PilePointModel> getPilesInZone() {
        for (RegonData regonData : curRegonDataArray) {
            if (regonData != null && regonData.isWork) {
                return regonData.getLregon();
            }
        }
        return null;
    }

    @Override
    public void setSiteIntervalId(String siteIntervalId) {
        Log.e(TAG, "AutoDataSource isnt allowed set SiteIntervalId");
    }

    /**
     * True only when the rid for these coordinates is one of the nine in the current grid.
     */
    public boolean isContain(double east, double north) {
        String rid = CutToRid.combine2Rid(east, north);
        RegonData rdata = findMaprid(curRegonDataArray, rid);
        return rdata != null;
    }

    /**
     * 加载周边9宫格数据
     *
     * @param bForceLoadData 是否强制加载数据
     */
    @Override
    public void loadAllData(boolean bForceLoadData, int x, int y) {
        synchronized (mlockdb) {
            RegonData[] spareGrid;
            if (curindex == 0) {
                spareGrid = _RegonDataArray2;
            } else {
                spareGrid = _RegonDataArray1;
            }
            int index = 0;
            String[] listrid = new String[R_LINECOUNT * R_LINECOUNT];
            // With R_LINECOUNT 3, row and col run over 0 and 1. Index 0 is the centre (x, y), and
            // 1 and 2 are (x, y-1) and (x, y+1). Indices 3 and 4 are (x-1, y) and (x+1, y), and
            // indices 5 to 8 are the four diagonals, which fills all nine slots.
            for (int row = 0; row <= R_LINECOUNT / 2; row++) {
                for (int col = 0; col <= R_LINECOUNT / 2; col++) {
                    if (row == 0 && col == row) {
                        listrid[index++] = CutToRid.combineInt2Rid(x - row, y - col);
                    } else if (row == 0 && col != row) {
                        listrid[index++] = CutToRid.combineInt2Rid(x, y - col);
                        listrid[index++] = CutToRid.combineInt2Rid(x, y + col);
                    } else if (col == 0 && col != row) {
                        listrid[index++] = CutToRid.combineInt2Rid(x - row, y);
                        listrid[index++] = CutToRid.combineInt2Rid(x + row, y);
                    } else {
                        listrid[index++] = CutToRid.combineInt2Rid(x - row, y - col);
                        listrid[index++] = CutToRid.combineInt2Rid(x + row, y - col);
                        listrid[index++] = CutToRid.combineInt2Rid(x - row, y + col);
                        listrid[index++] = CutToRid.combineInt2Rid(x + row, y + col);
                    }
                }
            }
            ArrayList<RegonData> rdlist = new ArrayList<>();
            // Cached regions are reused and flagged isWork only for the centre rid. Missing
            // regions get an empty RegonData in the grid now and are filled in by LoadingData; a
            // missing centre is flagged too. A forced load takes every region as missing.
            String centerRid = CutToRid.combineInt2Rid(x, y);
            for (int i = 0; i < listrid.length; i++) {
                RegonData region = bForceLoadData ? null : allCache.getCache(listrid[i]);
                if (region == null) {
                    region = new RegonData();
                    region.rid = listrid[i];
                    rdlist.add(region);
                }
                region.isWork = region.rid.equals(centerRid);
                if (region.isWork) {
                    _centerRid = region.rid;
                }
                spareGrid[i] = region;
            }
            // run() is called directly, so the local queries for missing regions happen on this
            // thread while mlockdb is held.
            if (rdlist.size() > 0) {
                LoadingData loadingData = new LoadingData(rdlist);
                loadingData.run();
            }
            // The spare grid is swapped in only after all nine slots are set, so curRegonDataArray
            // is never pointed at a half-filled array.
            curindex = curindex == 0 ? 1 : 0;
            curRegonDataArray = spareGrid;
        }
    }

    @Override
    public void asynLoadData(String stringRid) {
        // If _centerRid also fails to parse, that exception leaves the catch, finally still runs
        // with rid 0, and the exception then reaches the caller.
        long rid = 0;
        try {
            rid = Long.parseLong(stringRid);
        } catch (Exception ex) {
            // An unparsable rid falls back to the current centre, and the finally block still
            // queues a reload and keeps that centre.
            rid = Long.parseLong(_centerRid);
            Log.e(TAG, "" + ex.getMessage());
        } finally {
            // The rid splits as x in the high 32 bits and y in the low 32 bits; e.g. 21474836487 =
            // 5·2^32 + 7 gives x 5 and y 7.
            int x = (int) (rid >>> 32);
            int y = (int) (rid & 0xffffffffL);
            AutoDataSource.LoadAllDataThread t = new AutoDataSource.LoadAllDataThread(x, y);
            executor.submit(t);
            // Set as soon as the task is queued, before it runs; loadAllData sets it again to the
            // centre rid when it does run.
            _centerRid = String.valueOf(rid);
        }
    }

    /**
     * Runs loadAllData on the calling thread, not on the executor, and then stores the rid of the
     * given point as the centre.
     */
    public void asynLoadData(double east, double north) {
        String rid = CutToRid.combine2Rid(east, north);
        loadAllData(false, CutToRid.east2Low(east), CutToRid.north2High(north));
        _centerRid = rid;
        Log.e(TAG, "九宫格中心点：" + _centerRid);
    }

    /**
     * Only the cache is cleared; the current grids and needLoad keep their contents.
     */
    public void stop() {
        allCache.reset();
    }

    /**
     * 集中管理桩区数据
     * RID
     */
    class LoadingData implements Runnable {


        private List<RegonData> regonDataList = new ArrayList<>();

        public LoadingData(List<RegonData> needLoad) {
            this.regonDataList = needLoad;
        }

        public void run() {
            Exception ex = null;
            try {
                long startTime = System.currentTimeMillis();
                for (RegonData rd : regonDataList) {

                    // This is return, not continue: a rid already in progress ends this whole run,
                    // so regions later in the list are left unloaded by it.
                    if (needLoad.get(rd.rid) != null) return;
                    needLoad.put(rd.rid, rd);
                    try {
                        PilePointDao dao = new PilePointDaoImpl();
                        SqlParam sqlParam = new SqlParam.Builder(PilePointModel.class)
                                .selection("Rid = ?",
                                        new String[]{String.valueOf(rd.rid)})
                                .build();
                        // Regions with local pile rows are loaded from the database; only a count
                        // of zero leads to a download.
                        int count = dao.queryCount(sqlParam);
                        if (count == 0) {
                            // A region marked invaild by an earlier empty download is released
                            // without another request.
                            if (rd.invaild) {
                                Log.e(TAG, "该区域已请求,无数据");
                                needLoad.remove(rd.rid);
                                return;
                            }
                            final String rid = rd.rid;
                            // The callback fills rd itself, which is the same object already
                            // placed in the grid by loadAllData, so the grid sees the piles once
                            // they arrive.
                            uploadServer.DownRidPiles(rid, new HttpCallback() {
                                @Override
                                public String onSuccess(String data) {
                                    // 先放开该格：答错时 data 为文字，下面解析会抛出
                                    needLoad.remove(rid);
                                    if (gson == null) {
                                        gson = new Gson();
                                    }
                                    final RespPile4RidBean bean = gson.fromJson(data, RespPile4RidBean.class);
                                    // A result code of "0" means the server returned data. An
                                    // empty data list marks the region invaild. Only such an
                                    // answer is cached; another code is released like an error.
                                    if ("0".equals(bean.getResultcode())) {
                                        List<RespPile4RidBean.DataBean> dataBean = bean.getData();
                                        if (dataBean == null || dataBean.size() == 0) {//无数据区域
                                            rd.invaild = true;
                                        } else {
                                            for (final RespPile4RidBean.DataBean pilingZone : dataBean) {
                                                PilingZoneDao pilingZoneDao = new PilingZoneDaoImpl();
                                                SqlParam pilingZoneSql = new SqlParam.Builder(PilingZoneModel.class).build();
                                                // Each zone row is written with only its site
                                                // interval id and a fixed grout-pile type; position
                                                // is not used.
                                                pilingZoneDao.insert(pilingZoneSql, Strategy.REPLACE, new InsertCallback() {
                                                    @Override
                                                    public ContentValues insertReal(int position) {
                                                        PilingZoneModel model = new PilingZoneModel();
                                                        model.setSiteIntervalId(pilingZone.getSiteIntervalId());
                                                        model.setPileType(PilingZonePileTypeEnum.GROUTPILE.getIndex());
                                                        Log.d(TAG, "保存桩区:" + pilingZone.getPilingZoneName() + " 桩区性质:");
                                                        return model.getContentValues();
                                                    }
                                                });

                                                List<PilePointModel> piles = pilingZone.getList();
                                                PilePointDao dao = new PilePointDaoImpl();
                                                SqlParam sqlParam = new SqlParam.Builder(PilePointModel.class)
                                                        .build();
                                                dao.insertAll(sqlParam, Strategy.IGNORE, piles);
                                                // setLregon is called once for each zone that has
                                                // piles.
                                                if (pilingZone.getList() != null && pilingZone.getList().size() != 0) {
                                                    rd.setLregon(pilingZone.getList());
                                                }
                                            }
                                        }
                                        allCache.put(rd);
                                    }
                                    return data;
                                }

                                @Override
                                public void onError(String errorMsg) {
                                    Log.e(TAG, "" + errorMsg);
                                    // Releasing the rid lets a later loadAllData request it again.
                                    needLoad.remove(rid);
                                }
                            });

                        } else {
                            Log.e(TAG, "从本地加载：" + rd.rid);
                            // Reuses the same Rid filter that produced the count.
                            List<PilePointModel> modes = dao.queryAll(sqlParam);

                            rd.setLregon(modes);
                            needLoad.remove(rd.rid);
                            allCache.put(rd);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "查询出错：" + e.getMessage());
                    }
                }
                Log.d(TAG, "区域信息查询结束: " + (System.currentTimeMillis() - startTime));
            } catch (Exception ex1) {
                ex = ex1;
            }
            if (ex != null) Log.e(TAG, "LoadingData:" + ex.getMessage());
        }
    }

    /**
     * Task queued by asynLoadData(String); it runs a non-forced loadAllData around (x, y) and
     * waits on mlockdb like any other caller.
     */
    public class LoadAllDataThread implements Runnable {
        private int x;
        private int y;

        public LoadAllDataThread(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public void run() {
            loadAllData(false, x, y);
        }
    }


    @Override
    public List<RegonData> getWorkPilingZone() {
        // A new list copied from the current grid; before the first load it holds nine nulls.
        List<RegonData> list = new ArrayList<>();
        list.addAll(Arrays.asList(curRegonDataArray));
        return list;
    }

    @Override
    public ArrayList<CADLineData> getCadData() {
        // Returns the live list that loadCadData appends to, not a copy.
        return lsCad;
    }

    /**
     * Each non-empty line is a colour token for Color.parseColor followed by space-separated "x,y"
     * pairs. For example, "#FF0000 1.5,2 3,4" becomes a red line through (1.5, 2) and (3, 4). A
     * bad colour falls back to black and a bad pair is skipped; a missing file reads as "" and
     * adds no lines.
     */
    public void loadCadData(String file) {

        String fileContent = readToString(file);

        final String[] arr = fileContent.split("\n");
        for (int arrIndex = 0; arrIndex < arr.length; arrIndex++) {
            if (arr[arrIndex].length() > 0) {
                String[] split = arr[arrIndex].split(" ");
                ArrayList<PointF> tmppt = new ArrayList<>();
                int color = Color.BLACK;
                try {
                    color = Color.parseColor(split[0]);
                } catch (Exception ex) {
                    Log.e(TAG, "loadCadData Exception:" + ex.getMessage());
                }
                for (int splitRIndex = 1; splitRIndex < split.length; splitRIndex++) {
                    // The escaped comma matches a plain comma; a token without one is skipped, and
                    // extra parts are ignored, so "1,2,3" gives (1, 2).
                    String[] xy = split[splitRIndex].split("\\,");
                    if (xy.length > 1) {
                        try {
                            float x = Float.parseFloat(xy[0]);
                            float y = Float.parseFloat(xy[1]);
                            tmppt.add(new PointF(x, y));
                        } catch (Exception ex) {
                            Log.e(TAG, "loadCadData Exception:" + ex.getMessage());
                        }
                    }
                }
                CADLineData line = new CADLineData();
                line.color = color;
                line.points = tmppt;
                lsCad.add(line);
            }
        }
    }

    /**
     * Reads the file into a buffer sized to its length with a single read and decodes it as
     * ISO-8859-1, one char per byte. A missing file gives "", and a read error is printed while
     * the buffer is still decoded.
     */
    private String readToString(String fileName) {
        String encoding = "ISO-8859-1";
        File file = new File(fileName);
        if (!file.exists()) return "";
        long filelength = file.length();
        byte[] filecontent = new byte[(int) filelength];
        try {
            FileInputStream in = new FileInputStream(file);
            in.read(filecontent);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return new String(filecontent, encoding);
        } catch (UnsupportedEncodingException e) {
            System.err.println("The OS does not support " + encoding);
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public PilePointModel searchNearest(double north, double east) {
        // Takes (north, east) but passes (east, north) to combine2Rid, then lets the cache search
        // that region for the nearest pile.
        if (allCache != null) {
            String rid = CutToRid.combine2Rid(east, north);
            return allCache.search(rid, north, east);
        }
        return null;
    }
}
