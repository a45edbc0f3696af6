/*
 * Collects drilling process records from the workshop observer and turns each service-type record
 * into depth, current, offset and inclination requests for the SSM upload service. It also writes
 * finished pile results to the local database and queues them for upload. start() binds the upload
 * service, sets the run flag and submits three loops to a three-thread pool: one writes dataQueue
 * into the process table every five seconds, one drains the four measurement queues, and one posts
 * queued results. bindProcessSource() must be called separately for records to arrive. stop()
 * clears the flag, shuts the pool and writes dataQueue one last time on the calling thread; the
 * queues are fields, so their entries survive until the next start().
 */
package com.tj.cn.baseframework.bus.upload;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.gson.Gson;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.ReqDepthDataBean;
import com.tj.cn.baseframework.bean.ReqDeviationDataBean;
import com.tj.cn.baseframework.bean.ReqElectricDataBean;
import com.tj.cn.baseframework.bean.ReqInclinationDataBean;
import com.tj.cn.baseframework.bean.ResultBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.process.ProcessTrackObserver;
import com.tj.cn.baseframework.bus.process.WorkShop;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.dao.PilePointDao;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.dao.ResultDao;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.callback.UploadCallback;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;
import com.tj.cn.commonutils.utils.fileHelper.GetRawData;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.vo.PilingDataTypeEnum;
import com.tj.cn.commonutils.vo.PilingZoneTypeEnum;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Receives process records from the workshop (the IOT node stores them) and forwards SERVICE-type
 * records to the upload service. It also stores finished pile results and uploads
 * them. Three worker threads run between start() and stop().
 */
public class BusinessComponent {

    private static final String TAG = "BusinessComponent";
    /**
     * Run flag read by all three loops. start() sets it before submitting them, and stop() clears
     * it so each loop exits after its current pass.
     */
    private boolean brunThread = false;
    /**
     * Capacity of dataQueue and resultQueue. When resultQueue holds 100 models, put in
     * uploadResult blocks and offer in onError drops the model.
     */
    private static final int QUEUE_MAX = 100;
    /**
     * Counts observer notifications; the value is only logged.
     */
    private AtomicInteger order = new AtomicInteger(0);
    /**
     * Drained by saveProcess2Db in snapshots, never one element at a time.
     */
    private LinkedBlockingQueue<PilingProcessModel> dataQueue = new LinkedBlockingQueue<>(QUEUE_MAX);    //数据缓存队列
    // 成果上传队列
    private LinkedBlockingQueue<ResultModel> resultQueue = new LinkedBlockingQueue<>(QUEUE_MAX);
    // 上传队列
    private LinkedBlockingQueue<ReqDepthDataBean> pilingDepthQueue = new LinkedBlockingQueue<>();
    /**
     * The four upload queues have no bound, so the puts in addUploadBean never block the observer
     * thread. Each service record adds one bean to each queue.
     */
    private LinkedBlockingQueue<ReqElectricDataBean> pilingElctricQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<ReqInclinationDataBean> pilingInclinationQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<ReqDeviationDataBean> pilingDeviationQueue = new LinkedBlockingQueue<>();
    /**
     * Null until bindUploadServer finds an SSM_UPLOAD service. The post methods call it without a
     * null check: measurement beans are queued only when add() sees it set, and results only when
     * uploadResult sees it set or when onError requeues them.
     */
    private UploadServer uploadServer;
    // 是否需要上传
    private boolean isNeedUpload = true;

    /**
     * 另一个线程 保存数据到数据库
     */
    private Runnable savePiling2Db = new Runnable() {
        @Override
        public void run() {
            while (brunThread) {
                try {
                    saveProcess2Db(dataQueue);
                    // The catch comes after this sleep, so an exception from saveProcess2Db skips
                    // the pause and the loop retries at once. An interrupt from shutdownNow lands
                    // here as InterruptedException, is logged, and the cleared flag then ends the
                    // loop.
                    Thread.sleep(5000);
                } catch (Exception ex) {
                    Log.e(TAG, "过程数据保存:" + ex.getMessage());
                }
            }
        }
    };
    /**
     * 另一个线程 数据上传
     */
    private Runnable postPiling2Server = new Runnable() {
        @Override
        public void run() {
            while (brunThread) {
                try {
                    // Each poll waits at most 10 ms, so with every queue empty a pass lasts about
                    // 50 ms (4 × 10 plus the 10 ms sleep). A pass sends at most one bean of each
                    // kind, so a backlog in one queue drains one bean per pass.
                    ReqDepthDataBean depthBean = pilingDepthQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (depthBean != null) {
                        postDepth(depthBean);
                    }
                    ReqElectricDataBean electricBean = pilingElctricQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (electricBean != null) {
                        postElectric(electricBean);
                    }
                    ReqDeviationDataBean reqDeviationDataBean = pilingDeviationQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (reqDeviationDataBean != null) {
                        postDeviation(reqDeviationDataBean);
                    }
                    ReqInclinationDataBean reqInclinationDataBean = pilingInclinationQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (reqInclinationDataBean != null) {
                        postInclination(reqInclinationDataBean);
                    }
                    Thread.sleep(10);
                } catch (Exception ex) {
                    Log.e(TAG, "数据上传:" + ex.getMessage());
                }
            }
        }
    };
    /**
     * 另一个线程 成果数据上传
     */
    private Runnable postResult2Server = new Runnable() {
        @Override
        public void run() {
            while (brunThread) {
                try {
                    // Waits up to a second, posts, then sleeps another second, so at most one
                    // result goes out every one to two seconds. The null callback means the
                    // outcome is only logged. Only onError puts a result back on resultQueue.
                    ResultModel resultModel = resultQueue.poll(1000, TimeUnit.MILLISECONDS);
                    if (resultModel != null) {
                        Log.d(TAG, "上传成果");
                        postResult(resultModel, null);
                    }
                    Thread.sleep(1000);
                } catch (Exception ex) {
                    Log.e(TAG, "成果数据上传:" + ex.getMessage());
                }
            }
        }
    };

    /**
     * Shared by the four measurement posts. Success and error are both only logged and copied to
     * GetRawData. Nothing is retried, so a failed measurement is not sent again.
     */
    private HttpCallback uploadCallBack = new HttpCallback() {
        @Override
        public String onSuccess(String data) {
            GetRawData.getIntance().CollectData("onSuccess:" + data);
            Log.d(TAG, "onSuccess:" + data);
            return data;
        }

        @Override
        public void onError(String errorMsg) {
            GetRawData.getIntance().CollectData("onError:" + errorMsg);
            Log.e(TAG, "onError:" + errorMsg);
        }
    };
    /**
     * One thread per loop. start() replaces the pool after stop(), because a shut-down executor
     * rejects new tasks.
     */
    private ExecutorService executors = Executors.newFixedThreadPool(3);    //定义一个执行线程池

    /**
     * Registers an observer keyed by TAG, which unBindProcessSource removes. Nothing is registered
     * when the PROCESS node or its workshop is absent. Each notification bumps order, stamps the
     * record and hands it to add() on the notifying thread.
     */
    public void bindProcessSource() {
        ProcessNode process = (ProcessNode) CanBus.Instance().get("PROCESS");
        if (process != null) {
            WorkShop workShop = process.getWorkShop();
            if (workShop != null) {
                workShop.bindProcessTrackObserver(TAG, new ProcessTrackObserver() {
                    @Override
                    public void ownerTrackNotify(PilingProcessModel data) {
                        int or = order.incrementAndGet();
                        Log.d(TAG, "Or:" + or);
                        // Overwrites the record's timestamp with NTP time before upload, so every
                        // bean built from it carries this clock's time, not the source's.
                        data.setTimestamp(NTP.currentTimeMillis());
                        add(data);
                        Log.i(TAG, data.toString());
                    }
                });
            }
        }
    }

    /**
     * Removes the observer registered under TAG. Nothing happens when the process
     * node or the workshop is absent.
     */
    public void unBindProcessSource() {
        ProcessNode process = (ProcessNode) CanBus.Instance().get("PROCESS");
        if (process != null) {
            WorkShop workShop = process.getWorkShop();
            if (workShop != null) {
                workShop.unBindProcessTrackObserver(TAG);
            }
        }
    }

    /**
     * 保存过程数据
     *
     * @param queue
     */
    private void saveProcess2Db(LinkedBlockingQueue queue) {
        // Column order fixes the bind positions 1 to 28 in insertAllReal, so adding or moving a
        // column needs the matching bind change. DrillingDepth is listed at positions 4 and 27,
        // and both are bound from getDrillingDepth.
        SqlParam sqlParam = new SqlParam.Builder(PilingProcessModel.class)
                .columns(new String[]{"CurrentX", "CurrentY", "CurrentH", "DrillingDepth",
                        "IsUp", "DrillingSpeed", "UUID", "PileCode", "Electric", "Timestamp",
                        "Loadcount", "PerfusionV", "Verticality",
                        "DegreeX", "DegreeY", "OffsetX", "OffsetY", "OffsetZ", "OrderNumber", "VibrationalState", "DataType",
                        "Code", "RepeatintoNumber", "Lon", "Lat", "RepeatintoCurrent", "DrillingDepth", "RepeatintoDepth"})
                .build();
        final Strategy strategy = Strategy.NULL;
        PilingProcessDao dao = new PilingProcessDaoImpl();
        // Takes a snapshot of the queue. The insert count is the snapshot length, so records that
        // arrive during the insert are not part of this batch and stay queued for the next.
        final Object[] processModels = queue.toArray();
        Log.i("saveProcess2Db", "saveProcess2Db" + processModels.length);
        // The callback gets a position into the snapshot and binds that record's fields into the
        // prepared statement.
        dao.insertAll(sqlParam, 0, processModels.length, strategy, new InsertAllCallback() {
            @Override
            public SQLiteStatement insertAllReal(SQLiteStatement statement, int position) {
                PilingProcessModel model = (PilingProcessModel) processModels[position];
                statement.bindDouble(1, model.getCurrentX());
                statement.bindDouble(2, model.getCurrentY());
                statement.bindDouble(3, model.getCurrentH());
                statement.bindDouble(4, model.getDrillingDepth());
                statement.bindLong(5, model.getIsUp());
                statement.bindDouble(6, model.getDrillingSpeed());
                // Android's bindString throws IllegalArgumentException on null, so UUID, PileCode
                // and Code must be set on every queued record.
                statement.bindString(7, model.getUUID());
                statement.bindString(8, model.getPileCode());
                statement.bindDouble(9, model.getElectric());
                statement.bindLong(10, model.getTimestamp());
                statement.bindDouble(11, model.getLoadcount());
                statement.bindDouble(12, model.getPerfusionV());
                statement.bindDouble(13, model.getVerticality());
                statement.bindDouble(14, model.getDegreeX());
                statement.bindDouble(15, model.getDegreeY());
                statement.bindDouble(16, model.getOffsetX());
                statement.bindDouble(17, model.getOffsetY());
                statement.bindDouble(18, model.getOffsetZ());
                statement.bindLong(19, model.getOrderNumber());
                statement.bindLong(20, model.getVibrationalState());
                statement.bindLong(21, model.getDataType());
                statement.bindString(22, model.getCode());
                statement.bindLong(23, model.getRepeatintoNumber());
                statement.bindDouble(24, model.getLon());
                statement.bindDouble(25, model.getLat());
                statement.bindDouble(26, model.getRepeatintoCurrent());
                statement.bindDouble(27, model.getDrillingDepth());
                statement.bindDouble(28, model.getRepeatintoDepth());
                return statement;
            }
        });
        // Removal by equals runs only after insertAll returns. If insertAll throws, the snapshot
        // stays queued and is written on the next pass.
        queue.removeAll(Arrays.asList(processModels));
    }

    /**
     * A pool shut down by stop() is made anew, so the node can open again.
     */
    public void start() {
        // A second start() while running only logs; the pool and the loops are not duplicated.
        if (!brunThread) {
            if (executors.isShutdown()) {
                executors = Executors.newFixedThreadPool(3);
            }
            // The service is bound before the flag and the tasks, so the loops and add() see the
            // current service from their first pass.
            this.bindUploadServer();
            // Must be true before execute; otherwise each loop would test the flag, find it false
            // and return at once.
            brunThread = true;
            executors.execute(savePiling2Db);
            executors.execute(postPiling2Server);
            executors.execute(postResult2Server);
        } else {
            Log.d(TAG, "上传管理器已经开启");
        }
    }

    /**
     * isNeedUpload simply mirrors whether the service was found. For example, if the SSM node
     * exists but has no SSM_UPLOAD entry, both fields end up unset, add() queues nothing, and
     * uploadResult reports 当前桩区非下载无法上传. Being public, it can swap the service used by running
     * loops.
     */
    public void bindUploadServer() {
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            UploadServer uploadServer = (UploadServer) node.get("SSM_UPLOAD");
            if (uploadServer != null) {
                isNeedUpload = true;
            } else {
                isNeedUpload = false;
            }
            this.uploadServer = uploadServer;
        } else {
            this.uploadServer = null;
            isNeedUpload = false;
        }
    }

    public void stop() {
        // Cleared first so loops blocked in poll or sleep exit as soon as they wake.
        brunThread = false;
        try {
            executors.shutdown();//关闭线程，
            // After 100 ms, shutdownNow interrupts any thread still in poll or sleep.
            if (!executors.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                executors.shutdownNow();
            }
        } catch (Exception ex) {
            Log.e(TAG, "stop Exception:" + ex.getMessage());
        }
        // Final write of dataQueue on the caller's thread. The measurement queues and resultQueue
        // are not flushed here; their entries wait for the next start().
        saveProcess2Db(dataQueue);
    }

    /**
     * Called from the observer. Exceptions are logged and swallowed so one bad record does not
     * break the notification path.
     */
    public void add(PilingProcessModel data) {
        try {
            // 过程记录由 IOT 节点写库，这里只负责 HTTP 上传，免得同一记录存两遍、成果翻倍
            // Records are fanned out for upload only when start() found an upload service.
            if (uploadServer != null && isNeedUpload) {
                this.addUploadBean(data);
            }
        } catch (Exception ex) {
            Log.e(TAG, "add Exception:" + ex.getMessage());
        }

    }

    /**
     * 上传成果
     */
    private void postResult(ResultModel resultModel, final UploadCallback callback) {
        // A fresh random code is fetched for every request.
        String randomCode = SysOperator.getRandomCode();
        String machineid = resultModel.getMachineId();
        String siteintervalid = resultModel.getSiteIntervalId();
        // A null pile number is sent as an empty string; the same mapping applies to the other
        // text fields below.
        String pileno = resultModel.getPileNo() == null || resultModel.getPileNo() == "" ? "" : resultModel.getPileNo();
        // Numbers become fixed-decimal strings via the pattern given: one decimal for mile value
        // and currents, two for lengths, three for heights and depth, four for verticality, five
        // for filling volume.
        String milevalue = DecimalConvert.numberFormat(resultModel.getMileValue(), "0.0");
        int dpdimeter = resultModel.getPileDiameter();
        String dplegth = DecimalConvert.numberFormat(resultModel.getDpLength(), "0.00");
        String cplegth = DecimalConvert.numberFormat(resultModel.getCpLength(), "0.00");
        String cooiletop = DecimalConvert.numberFormat(resultModel.getCooileTop(), "0.00");
        String designl = DecimalConvert.numberFormat(resultModel.getDesignL(), "0.00");
        String designh = DecimalConvert.numberFormat(resultModel.getDesignH(), "0.000");
        String topheigth = DecimalConvert.numberFormat(resultModel.getTopHeight(), "0.000");
        String gcondition = resultModel.getGeoCondition() == null || resultModel.getGeoCondition() == "" ? "" : resultModel.getGeoCondition();
        String actualloc = resultModel.getActualloc() == null || resultModel.getActualloc() == "" ? "" : resultModel.getActualloc();

        // 设计坐标
        String designloc = resultModel.getDesignloc() == null || resultModel.getDesignloc() == "" ? "" : resultModel.getDesignloc();

        String sinkstarttime = TimeConvert.getDateToString(resultModel.getSinksTime());
        String sinkendtime = TimeConvert.getDateToString(resultModel.getSinkeTime());
        String liftstarttime = TimeConvert.getDateToString(resultModel.getLiftsTime());
        String liftendtime = TimeConvert.getDateToString(resultModel.getLifteTime());
        // Durations are divided by 1000 and rounded, e.g. 12500 gives 12.5, which rounds to 13.
        long sinktotaltime = Math.round(resultModel.getSinkaTime() / 1000.0f);
        long lifttotaltime = Math.round(resultModel.getLiftaTime() / 1000.0f);

        // Same scaling in double arithmetic, e.g. 1500 gives 1.5, which rounds to 2.
        long timestamp = Math.round(resultModel.getTimesTamp() / 1000.0);

        String avliftspd = DecimalConvert.numberFormat(resultModel.getAvliftspd(), "0.00");
        String sinkavgcurrent = DecimalConvert.numberFormat(resultModel.getSinkAvgCurrent(), "0.0");
        String forcebearinglayercurrent = DecimalConvert.numberFormat(resultModel.getHoldingI(), "0.0");
        int drilldiameter = resultModel.getDrillDiameter();
        String piledepth = DecimalConvert.numberFormat(resultModel.getPileDepth(), "0.000");
        String fillingvolume = DecimalConvert.numberFormat(resultModel.getPerfusionV(), "0.00000");


        String state = resultModel.getStatus() == null ? "" : resultModel.getStatus();
        String conclusion = resultModel.getConclusion() == null ? "" : resultModel.getConclusion();
        int piledepthcount = resultModel.getPileDepthCount();
        int currentcount = resultModel.getCurrentCount();
        String uuid = resultModel.getUUID() == null ? "" : resultModel.getUUID();
        String holepeople = resultModel.getHolePeople() == null ? "" : resultModel.getHolePeople();

        String holephone = resultModel.getHolePhone() == null ? "" : resultModel.getHolePhone();

        String pilepeople = resultModel.getPilePeople() == null ? "" : resultModel.getPilePeople();

        String pilephone = resultModel.getPilePhone() == null ? "" : resultModel.getPilePhone();

        String remarks = resultModel.getRemarks() == null ? "" : resultModel.getRemarks();

        String verticality = DecimalConvert.numberFormat(resultModel.getVerticality(), "0.0000");
        String vendors = resultModel.getVendors() == null ? "" : resultModel.getVendors();

        String dllver = resultModel.getDllVer() == null ? "" : resultModel.getDllVer();

        // The deviations go out as plain String.valueOf text, with no decimal pattern.
        String deviationx = String.valueOf(resultModel.getHoleDeviationX());
        String deviationy = String.valueOf(resultModel.getHoleDeviationY());

        String oldUuid = resultModel.getOldUUID() == null || resultModel.getOldUUID() == "" ? "" : resultModel.getOldUUID();
        String row = String.valueOf(resultModel.getRow());
        String sequence = String.valueOf(resultModel.getSequence());

        // Arguments are positional; any change must keep the order UploadPileResult expects.
        uploadServer.UploadPileResult(randomCode, siteintervalid, pileno, milevalue, dpdimeter, dplegth, cplegth, cooiletop, designl, designh, topheigth, gcondition, actualloc,
                timestamp, machineid, sinkstarttime, sinkendtime, liftstarttime, liftendtime, sinktotaltime, lifttotaltime, avliftspd, sinkavgcurrent, forcebearinglayercurrent, drilldiameter,
                piledepth, fillingvolume, state, conclusion, piledepthcount, currentcount, uuid, holepeople, holephone, pilepeople, pilephone, remarks, verticality, vendors, dllver, deviationx, deviationy, oldUuid, row, sequence, designloc, new HttpCallback() {
                    @Override
                    public String onSuccess(String data) {
                        ResultBean resultBean = null;
                        try {
                            // Gson returns null for an empty body. The getResultcode call below
                            // then throws, is caught, and the finally block reports 返回内容为空.
                            resultBean = new Gson().fromJson(data, ResultBean.class);
                            // A result code of "0" means the server accepted the result.
                            if (resultBean.getResultcode().equals("0")) {
                                //更新数据库上传字段
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 更新一条记录到数据库
                                        resultModel.setIsUpload(1);
                                        ResultDao dao = new ResultDaoImpl();
                                        SqlParam sqlParam = new SqlParam.Builder("ResultModel")
                                                .selection("UUID = ?", new String[]{String.valueOf(resultModel.getUUID())})
                                                .build();
                                        dao.update(sqlParam, new UpdateCallback() {
                                            @Override
                                            public ContentValues updateReal(int position) {
                                                return resultModel.getContentValues();
                                            }
                                        });
                                        Log.e(TAG, "更新数据成果字段");
                                    }
                                }).start();
                                Log.e(TAG, "上传成功:" + data);
                            } else {
                                // A rejected result is only logged. It is not requeued and
                                // IsUpload is not set here.
                                Log.e(TAG, "上传失败:" + data);
                            }
                        } catch (Exception ex) {
                            LogToFile.e(TAG, "postResult Exception:" + ex.getMessage());
                        } finally {
                            // Maps the outcome for the caller: null bean gives failed, "0" gives
                            // success, any other code gives failed with the server's data. A null
                            // result code makes equals throw here as well, which lands in the
                            // inner catch and reports 未知异常.
                            try {
                                if (resultBean == null) {
                                    if (callback != null) {
                                        callback.failed("返回内容为空");
                                    }
                                } else if (resultBean.getResultcode().equals("0")) {
                                    if (callback != null) {
                                        callback.success("上传成功");
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.failed(resultBean.getData());
                                    }
                                }
                            } catch (Exception ex) {
                                LogToFile.e(TAG, "" + data);
                                if (callback != null) {
                                    callback.failed("未知异常 上传失败");
                                }
                            }
                        }

                        return data;
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // 服务器未应答：成果放回队列，下一轮重发
                        resultQueue.offer(resultModel);
                        if (callback != null) {
                            callback.failed(errorMsg);
                        }
                    }
                });
    }

    /**
     * 添加到上传任务
     *
     * @param data
     */
    private void addUploadBean(PilingProcessModel data) {
        try {
            if (this.uploadServer != null) {
                // Only SERVICE-type records are uploaded; every other type is ignored here.
                if (data.getDataType() == PilingDataTypeEnum.SERVICE.getType()) {
                    // One formatted timestamp and UUID are shared by all four beans, so the server
                    // receives four readings tied to the same moment and pile.
                    String timestamp = TimeConvert.getTimeToString(data.getTimestamp());
                    //添加深度数据
                    ReqDepthDataBean reqDepthDataBean = new ReqDepthDataBean();
                    reqDepthDataBean.setTimestamp(timestamp);
                    reqDepthDataBean.setUuid(data.getUUID());
                    // Verticality goes into both the depth bean and the inclination bean.
                    reqDepthDataBean.setVertical(data.getVerticality());
                    reqDepthDataBean.setDepthValue(data.getDrillingDepth());
                    pilingDepthQueue.put(reqDepthDataBean);
                    //添加电流数据
                    ReqElectricDataBean reqElectricDataBean = new ReqElectricDataBean();
                    reqElectricDataBean.setTimestamp(timestamp);
                    reqElectricDataBean.setUuid(data.getUUID());
                    reqElectricDataBean.setCurrentvalue(data.getElectric());
                    pilingElctricQueue.put(reqElectricDataBean);
                    //添加偏移量数据
                    ReqDeviationDataBean reqDeviationDataBean = new ReqDeviationDataBean();
                    reqDeviationDataBean.setTimestamp(timestamp);
                    reqDeviationDataBean.setUuid(data.getUUID());
                    reqDeviationDataBean.setOffsetX(data.getOffsetX());
                    reqDeviationDataBean.setOffsetY(data.getOffsetY());
                    pilingDeviationQueue.put(reqDeviationDataBean);
                    //添加倾角数据
                    ReqInclinationDataBean reqInclinationDataBean = new ReqInclinationDataBean();
                    reqInclinationDataBean.setTimestamp(timestamp);
                    reqInclinationDataBean.setUuid(data.getUUID());
                    reqInclinationDataBean.setDegreeX(data.getDegreeX());
                    reqInclinationDataBean.setDegreeY(data.getDegreeY());
                    reqInclinationDataBean.setVertical(data.getVerticality());
                    pilingInclinationQueue.put(reqInclinationDataBean);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "addUploadBean Exception:" + ex.getMessage());
        }

    }

    /**
     * 上传电流数据
     *
     * @param electricBean
     */
    private void postElectric(ReqElectricDataBean electricBean) {
        try {
            // Each post method catches its own exceptions, so a failure in one bean leaves the
            // upload loop running.
            Log.d(TAG, "上传转速数据");
            String randomCode = SysOperator.getRandomCode();
            String timestamp = electricBean.getTimestamp();
            String electric = DecimalConvert.numberFormat(electricBean.getCurrentvalue(), "0.00");
            int or = electricBean.getOr();
            String uuid = electricBean.getUuid() == null ? "" : electricBean.getUuid();

            // Uses the shared uploadCallBack, so the reply is logged and the bean is not resent.
            uploadServer.UpLoadCurrentData(randomCode, timestamp, electric, or, uuid, uploadCallBack);
        } catch (Exception ex) {
            Log.e(TAG, "postElectric Exception:" + ex.getMessage());
        }

    }

    /**
     * 上传深度数据
     *
     * @param depthBean
     */
    private void postDepth(ReqDepthDataBean depthBean) {
        try {
            String randomCode = SysOperator.getRandomCode();
            String timestamp = depthBean.getTimestamp();
            String or = String.valueOf(depthBean.getOr());
            String depth = DecimalConvert.numberFormat(depthBean.getDepthValue(), "0.00");
            // Vertical is sent as plain String.valueOf text, while postInclination formats it to
            // two decimals.
            String vertical = String.valueOf(depthBean.getVertical());
            String uuid = depthBean.getUuid() == null ? "" : depthBean.getUuid();
            uploadServer.UpLoadDepthData(randomCode, timestamp, depth, or, uuid, vertical, uploadCallBack);
        } catch (Exception ex) {
            Log.e(TAG, "postDepth Exception:" + ex.getMessage());
        }
    }

    /**
     * 上传偏移数据
     *
     * @param reqDeviationDataBean
     */
    private void postDeviation(ReqDeviationDataBean reqDeviationDataBean) {
        try {
            String randomCode = SysOperator.getRandomCode();
            String timestamp = reqDeviationDataBean.getTimestamp();
            String offsetX = DecimalConvert.numberFormat(reqDeviationDataBean.getOffsetX(), "0.00");
            String offsetY = DecimalConvert.numberFormat(reqDeviationDataBean.getOffsetY(), "0.00");
            int or = reqDeviationDataBean.getOr();
            String uuid = reqDeviationDataBean.getUuid() == null ? "" : reqDeviationDataBean.getUuid();

            uploadServer.UpLoadDeviationData(randomCode, timestamp, offsetX, offsetY, or, uuid, uploadCallBack);
        } catch (Exception ex) {
            Log.e(TAG, "postDepth Exception:" + ex.getMessage());
        }
    }

    /**
     * 上传倾角数据
     *
     * @param reqInclinationDataBean
     */
    private void postInclination(ReqInclinationDataBean reqInclinationDataBean) {
        try {
            String randomCode = SysOperator.getRandomCode();
            String timestamp = reqInclinationDataBean.getTimestamp();
            String degreeX = DecimalConvert.numberFormat(reqInclinationDataBean.getDegreeX(), "0.00");
            String degreeY = DecimalConvert.numberFormat(reqInclinationDataBean.getDegreeY(), "0.00");
            String vertical = DecimalConvert.numberFormat(reqInclinationDataBean.getVertical(), "0.00");
            int or = reqInclinationDataBean.getOr();
            String uuid = reqInclinationDataBean.getUuid() == null ? "" : reqInclinationDataBean.getUuid();

            // The three angle values use the two-decimal pattern; null UUID becomes an empty
            // string as in the other posts.
            uploadServer.UpLoadIncIinationData(randomCode, timestamp, degreeX, degreeY, vertical, or, uuid, uploadCallBack);
        } catch (Exception ex) {
            Log.e(TAG, "postDepth Exception:" + ex.getMessage());
        }
    }

    /**
     * Builds or refreshes the ResultModel row for this pile and machine from the report and pile
     * point, rewrites the pile point row, then queues the result for upload when the service is
     * bound. Returns true only when the model was queued. Success from the callback means queued,
     * not accepted by the server. The later post from the result loop uses a null callback, so the
     * caller never sees the server's answer.
     */
    public boolean uploadResult(ReportModel reportModel, PilePointModel pilePointModel, final UploadCallback callback) {

        boolean result = false;
        try {
            SqlParam sqlParam;
            // 查询完成信息
            // 将信息存储完成统计表
            ResultModel resultModel = new ResultModel();
            ResultDao resultDao = new ResultDaoImpl();
            String uuid = pilePointModel.getUUID();
            String machineId = SysOperator.getMachineId();
            // This selection (UUID plus machine id) is reused by the update further down, so the
            // same row is read and written.
            sqlParam = new SqlParam.Builder("ResultModel").selection("UUID = ? AND MachineId = ?", new String[]{uuid, machineId}).build();
            resultDao.query(sqlParam, new QueryCallback() {
                @Override
                protected void queryReal(Cursor item) {
                    // An existing row loads its stored fields into resultModel.
                    resultModel.fromDdCursor(item);

                }

                @Override
                protected void queryEmptyReal(String sql) {
                    // 新建一行数据添加
                    resultModel.setMachineId(SysOperator.getMachineId());
                    resultModel.setMileValue(pilePointModel.getMileValue());
                    resultModel.setDesignL(pilePointModel.getDpLength());
                    resultModel.setDesignH(pilePointModel.getDesignH());

                    resultModel.setSiteIntervalId(pilePointModel.getSiteIntervalId());
                    resultModel.setUUID(pilePointModel.getUUID());
                    resultModel.setPileDiameter(pilePointModel.getPileDiameter());

                    resultModel.setPileNo(pilePointModel.getPileName());
                    // 设置卷扬机经度.纬度.高程
                    String currentX = DecimalConvert.numberFormat(pilePointModel.getInfactX(), "0.00000000");
                    String currentY = DecimalConvert.numberFormat(pilePointModel.getInfactY(), "0.00000000");
                    String currentH = DecimalConvert.numberFormat(pilePointModel.getInfactH(), "0.00");
                    // Location text joins X and Y (eight decimals) and H (two decimals) with λ
                    // between them; designloc below uses the same layout.
                    String acctualloc = currentX + "λ" + currentY + "λ" + currentH;
                    resultModel.setActualloc(acctualloc);

                    // 设置设计坐标
                    String designX = DecimalConvert.numberFormat(pilePointModel.getDesignX(), "0.00000000");
                    String designY = DecimalConvert.numberFormat(pilePointModel.getDesignY(), "0.00000000");
                    String designH = DecimalConvert.numberFormat(pilePointModel.getDesignH(), "0.00");
                    String designloc = designX + "λ" + designY + "λ" + designH;
                    resultModel.setDesignloc(designloc);

                    resultModel.setMaterial(pilePointModel.getMaterial());
                    resultModel.setDrillDiameter(pilePointModel.getPileDiameter());
                    // 设置偏移量
                    double xd = Math.abs(pilePointModel.getInfactX() - pilePointModel.getDesignX());
                    double yd = Math.abs(pilePointModel.getInfactY() - pilePointModel.getDesignY());
                    // Planar distance between actual and design points, times 1000 and truncated:
                    // xd 3, yd 4 gives 5, so 5000.
                    int holeOff = (int) (Math.sqrt(Math.pow(xd, 2) + Math.pow(yd, 2)) * 1000);

                    // Replaced by the report's HoleDeviationY further down, before the row is
                    // written.
                    resultModel.setHoleDeviationY(holeOff);
                    resultModel.setOldUUID(pilePointModel.getOldUUID());
                    resultModel.setRow(pilePointModel.getRow());
                    resultModel.setSequence(pilePointModel.getSequence());

                }
            });

            // 设置卷扬机经度.纬度.高程
            String currentX = DecimalConvert.numberFormat(pilePointModel.getInfactX(), "0.00000000");
            String currentY = DecimalConvert.numberFormat(pilePointModel.getInfactY(), "0.00000000");
            String currentH = DecimalConvert.numberFormat(pilePointModel.getInfactH(), "0.00");
            String acctualloc = currentX + "λ" + currentY + "λ" + currentH;
            resultModel.setActualloc(acctualloc);

            // 设置偏移量
            resultModel.setHoleDeviationX(reportModel.getHoleDeviationX());
            resultModel.setHoleDeviationY(reportModel.getHoleDeviationY());

            // 设置设计深度
            resultModel.setCpLength(pilePointModel.getCpLength());
            resultModel.setDpLength(pilePointModel.getDpLength());
            resultModel.setPileDepth(reportModel.getPileDrillDepth());
            resultModel.setSinksTime(reportModel.getSinksTime());
            resultModel.setSinkeTime(reportModel.getSinkeTime());
            resultModel.setLiftsTime(reportModel.getLiftsTime());
            resultModel.setLifteTime(reportModel.getLifteTime());
            resultModel.setLiftaTime(reportModel.getLiftaTime());
            resultModel.setSinkaTime(reportModel.getSinkaTime());
            resultModel.setTimesTamp(reportModel.getTimesTamp());
            resultModel.setAvliftspd(reportModel.getAvliftspd());
            resultModel.setHoldingI(reportModel.getHoldingI());
            resultModel.setSinkAvgCurrent(reportModel.getAvgElectirc());
            resultModel.setPerfusionV(reportModel.getPerfusionV());
            resultModel.setRemarks(reportModel.getRemarks());
            resultModel.setCooileTop(reportModel.getCooileTop());
            resultModel.setTopHeight(reportModel.getTopHeight());
            resultModel.setVerticality(reportModel.getVerticality());
            resultModel.setStatus(reportModel.getStatus());
            resultModel.setConclusion(reportModel.getConclusion());
            // 挂点人员
            resultModel.setHolePeople(reportModel.getHolePeople());
            resultModel.setHolePhone(reportModel.getHolePhone());
            // 设置灌注联系人信息
            resultModel.setPilePeople(reportModel.getPilePeople());
            resultModel.setPilePhone(reportModel.getPilePhone());
            resultModel.setSinkAvgCurrent(reportModel.getAvgElectirc());

            resultModel.setCurrentCount(reportModel.getCurrentCount());
            resultModel.setPileDepthCount(reportModel.getPileDepthCount());
            resultModel.setGeoCondition(reportModel.getGeoCondition());
            // 判断是否是上传模式
            resultModel.setType(isNeedUpload ? PilingZoneTypeEnum.network.type : PilingZoneTypeEnum.manully.type);
            resultDao.update(sqlParam, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int position) {
                    return resultModel.getContentValues();
                }
            });

            PilePointDao pilePointDao = new PilePointDaoImpl();
            // 更新桩点完成表
            sqlParam = new SqlParam.Builder("PilePointModel").selection("UUID = ?", new String[]{String.valueOf(pilePointModel.getUUID())}).build();
            pilePointDao.update(sqlParam, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int position) {
                    return pilePointModel.getContentValues();
                }
            });

            // The database writes above happen whether or not the result can be uploaded.
            if (isNeedUpload) {
                if (this.uploadServer != null) {
                    // 存储到 成果缓存
                    resultQueue.put(resultModel); //阻塞式，
                    if (callback != null) {
                        callback.success("已加入上传队列");
                    }
                    result = true;
                } else {
                    if (callback != null) {
                        callback.failed("未开启网络上传");
                    }
                }
            } else {
                if (callback != null) {
                    callback.failed("当前桩区非下载无法上传");
                }
            }
        } catch (Exception ex) {
            // Any exception, including from the DAO calls, reports 未知异常 and returns false.
            if (callback != null) {
                callback.failed("未知异常");
            }
            Log.e(TAG, "" + ex.getMessage());
        }
        return result;
    }

}
