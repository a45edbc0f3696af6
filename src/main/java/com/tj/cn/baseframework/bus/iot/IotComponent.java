/*
 * Buffers drilling process samples and pile results, stores them in SQLite and uploads them to up
 * to three IoT servers. Samples reach add(), mostly from a WorkShop observer. Each goes into a
 * bounded queue that a worker writes to the database about every five seconds. For each bound
 * server, it is also turned into a request bean on that server's own queue, which a separate
 * worker drains. Finished piles go through uploadResult, which merges report and pile-point data
 * into a stored ResultModel and queues it for a worker that builds one result bean per bound
 * server. bindUploadServer decides which servers get beans, and start() calls it before setting
 * the shared run flag and submitting the five workers; stop() clears the flag, shuts the pool down
 * and flushes the remaining samples.
 */
package com.tj.cn.baseframework.bus.iot;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.ReqPilingDataBean;
import com.tj.cn.baseframework.bean.ReqResultDataBean;
import com.tj.cn.baseframework.bean.ReqSwCsHammeringDataBean;
import com.tj.cn.baseframework.bean.ReqSwCsHammeringResultDataBean;
import com.tj.cn.baseframework.bean.ReqZjMixingDataBean;
import com.tj.cn.baseframework.bean.ReqZjResultDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.process.ProcessTrackObserver;
import com.tj.cn.baseframework.bus.process.WorkShop;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.hangsan.HangSanIotServer;
import com.tj.cn.baseframework.bus.sensor.expand.iot.IotServer;
import com.tj.cn.baseframework.bus.sensor.expand.swiot.SwIotServer;
import com.tj.cn.baseframework.bus.upload.BusinessNode;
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
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.callback.UploadCallback;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertAllCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.vo.PilingZoneTypeEnum;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class IotComponent {
    private static final String TAG = "IotComponent";
    /**
     * Capacity of both dataQueue and resultQueue. add() flushes dataQueue to the database once it
     * holds this many samples, and resultQueue.put blocks its caller while 20 results wait.
     */
    private static final int QUEUE_MAX = 20;

    /**
     * Loop condition of all five workers. start() sets it after binding servers and stop() clears
     * it; each worker then leaves its loop at its next check.
     */
    private boolean brunThread = false;
    /**
     * The three server fields are set by bindUploadServer, and a null one gets no upload beans or
     * results. Whether serviceServer is set also decides isNeedUpload.
     */
    private IotServer serviceServer;
    private SwIotServer swIotServer;
    private HangSanIotServer hangSanIotServer;

    /**
     * Samples waiting to be written to the database, shared by add(), the five-second saver and
     * stop().
     */
    private LinkedBlockingQueue<PilingProcessModel> dataQueue = new LinkedBlockingQueue<>(QUEUE_MAX);
    /**
     * Results waiting for postResult2Server. Only uploadResult fills it, and only when
     * isNeedUpload is set and serviceServer is bound.
     */
    private LinkedBlockingQueue<ResultModel> resultQueue = new LinkedBlockingQueue<>(QUEUE_MAX);

    //orginal IoT
    private LinkedBlockingQueue<ReqPilingDataBean> pilingPilingQueue = new LinkedBlockingQueue<>();
    /**
     * These three upload queues have no capacity limit, so put() in the addUploadBean methods
     * never blocks. Each is drained by its own worker.
     */
    private LinkedBlockingQueue<ReqSwCsHammeringDataBean> pilingSwPilingQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<ReqZjMixingDataBean> pilingZjPilingQueue = new LinkedBlockingQueue<>();

    /**
     * Starts true and stays so until bindUploadServer finds no IotServer. It picks the result type
     * that uploadResult stores and decides whether results are queued for upload.
     */
    private boolean isNeedUpload = true;

    /**
     * Exactly five threads, one for each worker that start() submits. Each worker loops for as
     * long as brunThread is set, so every thread stays busy while the component runs.
     */
    private ExecutorService executors = Executors.newFixedThreadPool(5);


    /**
     * bind process track observer
     */
    public void bindProcessSource() {
        // Looks up the process node on the bus by key. If the node or its WorkShop is absent, no
        // observer is bound and no sample reaches add() this way.
        ProcessNode node = (ProcessNode) CanBus.Instance().get("PROCESS");
        if (node != null) {
            WorkShop workShop = node.getWorkShop();
            if (workShop != null) {
                // The key must match the one unBindProcessSource passes, or the observer cannot be
                // removed later.
                workShop.bindProcessTrackObserver("UPLOAD_COMPONENT", new ProcessTrackObserver() {
                    @Override
                    public void ownerTrackNotify(PilingProcessModel pilingProcess) {
                        // Each sample from the observer has its weight reset to 0 before it is
                        // queued. So for these samples the stored weight column and the gravel
                        // content in the HangSan bean are 0.
                        pilingProcess.setWeight(0);
                        add(pilingProcess);
                    }
                });
            }
        }
    }

    /**
     * remove process track observer
     */
    public void unBindProcessSource() {
        // Uses the same bus key and observer key as bindProcessSource, and does nothing when the
        // node or WorkShop is absent.
        ProcessNode node = (ProcessNode) CanBus.Instance().get("PROCESS");
        if (node != null) {
            WorkShop workShop = node.getWorkShop();
            if (workShop != null) {
                workShop.unBindProcessTrackObserver("UPLOAD_COMPONENT");
            }
        }
    }

    /**
     * Writes every sample currently in the given queue as one batch insert. It locks this
     * component, the same lock add() holds while it empties dataQueue, so the saver, stop() and
     * add() do not write the same batch at the same time.
     */
    private synchronized void saveProcess2Db(LinkedBlockingQueue queue) {
        // The column order here is the binding order in the callback: column n is bound at index
        // n, from 1 to 45. Adding or moving a column means changing both lists together.
        SqlParam sqlParam = new SqlParam.Builder(PilingProcessModel.class)
                .columns(new String[]{
                        "CurrentX", "CurrentY", "CurrentH", "DrillingDepth", "IsUp", "DrillingSpeed",
                        "UUID", "PileCode", "Electric", "Timestamp", "Loadcount", "PerfusionV",
                        "Verticality", "DegreeX", "DegreeY", "OffsetX", "OffsetY", "OffsetZ",
                        "OrderNumber", "VibrationalState", "DataType", "Code", "RepeatintoNumber",
                        "Lon", "Lat", "RepeatintoCurrent", "RepeatintoDepth", "RepeatintoTimes",
                        "down_begin_time", "down_end_time", "up_begin_time", "up_end_time",
                        "down_current", "up_current", "uptomax_current",
                        "weight", "weightspecific",
                        "hemmernumber", "dropdistance", "jobtype", "hemmerweight", "density",
                        "liftingheight", "realtimeweight", "realtimeweightsum"
                })
                .build();
        Strategy strategy = Strategy.NULL;

        PilingProcessDao processDao = new PilingProcessDaoImpl();
        // Works on an array snapshot of the queue, so the callback reads processModels by index
        // rather than from the live queue. Samples added meanwhile stay queued for the next pass.
        final Object[] processModels = queue.toArray();
        Log.i("saveProcess2Db", "saveProcess2Db" + processModels.length);
        // The callback reads processModels[index], so the range passed here must stay within the
        // snapshot's length.
        processDao.insertAll(sqlParam, 0, processModels.length, strategy, new InsertAllCallback() {
            @Override
            public SQLiteStatement insertAllReal(SQLiteStatement statement, int index) {
                PilingProcessModel pilingProcess = (PilingProcessModel) processModels[index];
                statement.bindDouble(1, pilingProcess.getCurrentX());
                statement.bindDouble(2, pilingProcess.getCurrentY());
                statement.bindDouble(3, pilingProcess.getCurrentH());
                statement.bindDouble(4, pilingProcess.getDrillingDepth());
                statement.bindLong(5, pilingProcess.getIsUp());
                statement.bindDouble(6, pilingProcess.getDrillingSpeed());
                // bindString on Android throws for a null value, so UUID, PileCode and Code (bound
                // at 7, 8 and 22) need non-null values.
                statement.bindString(7, pilingProcess.getUUID());
                statement.bindString(8, pilingProcess.getPileCode());
                statement.bindDouble(9, pilingProcess.getElectric());
                statement.bindLong(10, pilingProcess.getTimestamp());
                statement.bindDouble(11, pilingProcess.getLoadcount());
                statement.bindDouble(12, pilingProcess.getPerfusionV());
                statement.bindDouble(13, pilingProcess.getVerticality());
                statement.bindDouble(14, pilingProcess.getDegreeX());
                statement.bindDouble(15, pilingProcess.getDegreeY());
                statement.bindDouble(16, pilingProcess.getOffsetX());
                statement.bindDouble(17, pilingProcess.getOffsetY());
                statement.bindDouble(18, pilingProcess.getOffsetZ());
                statement.bindLong(19, pilingProcess.getOrderNumber());
                statement.bindLong(20, pilingProcess.getVibrationalState());
                statement.bindLong(21, pilingProcess.getDataType());
                statement.bindString(22, pilingProcess.getCode());
                statement.bindLong(23, pilingProcess.getRepeatintoNumber());
                statement.bindDouble(24, pilingProcess.getLon());
                statement.bindDouble(25, pilingProcess.getLat());
                statement.bindDouble(26, pilingProcess.getRepeatintoCurrent());
                statement.bindDouble(27, pilingProcess.getRepeatintoDepth());
                statement.bindLong(28, pilingProcess.getRepeatintoTimes());
                statement.bindLong(29, pilingProcess.getDown_begin_time());
                statement.bindLong(30, pilingProcess.getDown_end_time());
                statement.bindLong(31, pilingProcess.getUp_begin_time());
                statement.bindLong(32, pilingProcess.getUp_end_time());
                statement.bindDouble(33, pilingProcess.getDown_current());
                statement.bindDouble(34, pilingProcess.getUp_current());
                statement.bindDouble(35, pilingProcess.getUptomax_current());
                statement.bindDouble(36, pilingProcess.getWeight());
                statement.bindDouble(37, pilingProcess.getWeightspecific());
                statement.bindLong(38, pilingProcess.getHemmernumber());
                statement.bindDouble(39, pilingProcess.getDropdistance());
                statement.bindLong(40, pilingProcess.getJobtype());
                statement.bindDouble(41, pilingProcess.getHemmerweight());
                statement.bindDouble(42, pilingProcess.getDensity());
                statement.bindDouble(43, pilingProcess.getLiftingheight());
                statement.bindDouble(44, pilingProcess.getRealtimeweight());
                statement.bindDouble(45, pilingProcess.getRealtimeweightsum());
                return statement;
            }
        });
        // The snapshot is removed only after the bulk insert returns. If the insert throws, the
        // rows stay queued for the next attempt.
        queue.removeAll(Arrays.asList(processModels));
    }

    /**
     * Flushes dataQueue to the database about every five seconds until brunThread is cleared.
     */
    private Runnable savePiling2Db = new Runnable() {
        public void run() {
            while (brunThread) {
                try {
                    saveProcess2Db(dataQueue);
                    Thread.sleep(5000);
                } catch (Throwable ex) {
                    // An exception skips the sleep, so a failing save is retried at once. When
                    // stop() interrupts the sleep, the InterruptedException also lands here, and
                    // the loop then ends because brunThread is already false.
                    Log.e(TAG, "过程数据保存:" + ex.getMessage());
                }
            }
        }
    };

    /**
     * Sends ReqPilingDataBean entries to serviceServer one at a time. Each pass waits up to 10 ms
     * for a bean and then sleeps 10 ms, so at most one bean per 20 ms, about 50 a second, leaves
     * this queue.
     */
    private Runnable postPiling2Server = new Runnable() {
        @Override
        public void run() {

            while (brunThread) {
                try {
                    ReqPilingDataBean pilingDataBean = pilingPilingQueue.poll(10, TimeUnit.MILLISECONDS);
                    // The bean has already been polled, so if uploadPiling throws, the bean is
                    // logged and not queued again.
                    if (pilingDataBean != null)
                        serviceServer.uploadPiling(pilingDataBean);
                    Thread.sleep(10);

                } catch (Exception ex) {
                    Log.e(TAG, "数据上传:" + ex.getMessage());
                }
            }
        }
    };

    /**
     * Same polling pattern as postPiling2Server, for the SW server. While swIotServer is null,
     * polled beans are discarded.
     */
    private Runnable postPilingSwServer = new Runnable() {
        @Override
        public void run() {

            while (brunThread) {
                try {
                    ReqSwCsHammeringDataBean swHammeringDataBean = pilingSwPilingQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (swHammeringDataBean != null && swIotServer != null)
                        swIotServer.uploadRoad(swHammeringDataBean);
                    Thread.sleep(10);

                } catch (Exception ex) {
                    Log.e(TAG, "数据上传:" + ex.getMessage());
                }
            }
        }
    };

    /**
     * Same polling pattern for the HangSan server. While hangSanIotServer is null, polled beans
     * are discarded.
     */
    private Runnable postPilingHsServer = new Runnable() {
        @Override
        public void run() {

            while (brunThread) {
                try {
                    ReqZjMixingDataBean zjMixingDataBean = pilingZjPilingQueue.poll(10, TimeUnit.MILLISECONDS);
                    if (zjMixingDataBean != null && hangSanIotServer != null)
                        hangSanIotServer.uploadRoad(zjMixingDataBean);
                    Thread.sleep(10);

                } catch (Exception ex) {
                    Log.e(TAG, "数据上传:" + ex.getMessage());
                }
            }
        }
    };

    /**
     * Waits up to a second for a result and then sleeps a second. Results therefore leave
     * resultQueue at most one per one to two seconds.
     */
    private Runnable postResult2Server = new Runnable() {
        @Override
        public void run() {

            while (brunThread) {
                try {
                    ResultModel resultModel = resultQueue.poll(1000, TimeUnit.MILLISECONDS);
                    if (resultModel != null)
                        uploadResult(resultModel);
                    Thread.sleep(1000);

                } catch (Exception ex) {
                    Log.e(TAG, "成果数据上传:" + ex.getMessage());
                }
            }
        }
    };
     /**
      * Turns one stored ResultModel into three request beans, one per server type, and sends each
      * to its server if bound. Any exception, such as a parse failure, is printed and the whole
      * result is dropped without requeueing. A bean already sent before a later send fails stays
      * sent.
      */
     private void uploadResult(ResultModel resultModel)
     {
         try {
             ReqResultDataBean resultBean = new ReqResultDataBean();
             resultBean.setPileDiameter(resultModel.getPileDiameter());
             resultBean.setUUID(resultModel.getUUID());
             resultBean.setPileAreaId(resultModel.getSiteIntervalId());
             resultBean.setPileName(resultModel.getPileNo());
             resultBean.setDesignLength(resultModel.getDesignL());
             resultBean.setPileDiameter(resultModel.getDrillDiameter());
             String sinkstarttime= TimeConvert.getDateToString(resultModel.getSinksTime());
             String sinkendtime= TimeConvert.getDateToString(resultModel.getSinkeTime());
             String liftstarttime= TimeConvert.getDateToString(resultModel.getLiftsTime());
             String liftendtime= TimeConvert.getDateToString(resultModel.getLifteTime());
             // Durations are stored in milliseconds and sent as whole seconds, rounded: 12499 ms
             // gives 12.499, which rounds to 12, and 12500 ms gives 12.5, which rounds to 13.
             long sinktotaltime=Math.round(resultModel.getSinkaTime()/1000f);
             long lifttotaltime=Math.round(resultModel.getLiftaTime()/1000f);
             resultBean.setSinksTime(sinkstarttime);
             resultBean.setSinkeTime(sinkendtime);
             resultBean.setSinkaTime(sinktotaltime);
             resultBean.setLiftsTime(liftstarttime);
             resultBean.setLifteTime(liftendtime);
             resultBean.setLiftaTime(lifttotaltime);
             // Pile time is the sum of the two rounded values, not the rounded total: 1500 ms and
             // 1500 ms give 2 + 2 = 4 rather than 3.
             resultBean.setPileTime(Math.round(resultModel.getSinkaTime()/1000f)+Math.round(resultModel.getLiftaTime()/1000f));
             resultBean.setAvliftSpeed(resultModel.getAvliftspd());
             resultBean.setPileDepth(resultModel.getPileDepth());
             resultBean.setProcessCount(resultModel.getPileDepthCount());
             // Integer.parseInt throws for a non-numeric machine id. The catch then ends this
             // method, and nothing is uploaded for this result.
             resultBean.setMachineId(Integer.parseInt(resultModel.getMachineId()));
             resultBean.setRow(resultModel.getRow());
             resultBean.setSequence(resultModel.getSequence());
             resultBean.setOffsetX(resultModel.getHoleDeviationX());
             resultBean.setOffsetY(resultModel.getHoleDeviationY());
             // Both strings need at least three λ-separated numbers, as uploadResult(ReportModel,
             // ...) writes them. For example, 12.5λ3.25λ1.2 gives X 12.5, Y 3.25 and H 1.2. Fewer
             // parts, a null string or a non-number throws and drops the result.
             String actualloc[]=resultModel.getActualloc().split("λ");
             String designloc[]=resultModel.getDesignloc().split("λ");
             double currentX=Double.parseDouble(actualloc[0]);
             double currentY=Double.parseDouble(actualloc[1]);
             double currentH=Double.parseDouble(actualloc[2]);
             resultBean.setCurrentX(currentX);
             resultBean.setCurrentY(currentY);
             resultBean.setCurrentH(currentH);
             double designX=Double.parseDouble(designloc[0]);
             double designY=Double.parseDouble(designloc[1]);
             double designH=Double.parseDouble(designloc[2]);
             resultBean.setDesignX(designX);
             resultBean.setDesignY(designY);
             resultBean.setDesignH(designH);
             resultBean.setElectric(resultModel.getHoldingI());
             resultBean.setLonAndlat(resultModel.getLonAndlat());
             resultBean.setResinkAvgtime(resultModel.getResinkAvgtime());
             resultBean.setLoadcount(resultModel.getLoadcount());
             resultBean.setResinkCount(resultModel.getResinkCount());
             resultBean.setResinkAvgdepth(resultModel.getResinkAvgdepth());
             resultBean.setVertical(resultModel.getVerticality());
             resultBean.setHammerNumber(resultModel.getHemmernumber());
             resultBean.setDropDistance(resultModel.getDropDistance());
             // getSwDeviceType is parsed with Integer.valueOf here and in the beans below. A
             // non-numeric setting throws and drops the whole result.
             resultBean.setJobType(Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType()));
             resultBean.setHemmerweight(resultModel.getHemmerweight());
             resultBean.setDensity(resultModel.getDensity());
             resultBean.setFreedom1(""+resultModel.getSinkAvgCurrent());
             resultBean.setFreedom2(""+resultModel.getWeight());
             resultBean.setFreedom3(""+resultModel.getDkname());
             resultBean.setFreedom4("");
             resultBean.setFreedom5("");
             // Sink and lift durations in milliseconds, taken from the stored start and end times.
             // They drive the average speeds below.
             long downDuration=resultModel.getSinkeTime()-resultModel.getSinksTime();
             long upDuration=resultModel.getLifteTime()-resultModel.getLiftsTime();
             double downSpeed;
             double upSpeed;
             int devicetype=Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType());
             // Device type 1 derives only the down speed from depth and time and takes the up
             // speed from the stored average lift speed; other types derive both from the pile
             // depth. Dividing the duration by 60000 gives minutes, so the speed is depth per
             // minute: a depth of 12 sunk over 180000 ms is 12 / 3 = 4.
             if(devicetype==1)
             {
                 // A zero duration gives speed 0. Without this check, float division by zero would
                 // yield Infinity rather than throw.
                 if(downDuration==0)
                 {
                     downSpeed=0;
                 }else {
                     downSpeed=resultModel.getPileDepth()/(downDuration/60000f);
                 }
                 if(upDuration==0)
                 {
                     upSpeed=0;
                 }else {
                     // The stored average is used only when the lift took some time. With equal
                     // start and end times, upSpeed is 0 even if an average was stored.
                     upSpeed=resultModel.getAvliftspd();
                 }
             }else {
                 //上传本孔深度为下钻深度或上钻深度
                 if(downDuration==0)
                 {
                     downSpeed=0;
                 }else {
                     downSpeed=resultModel.getPileDepth()/(downDuration/60000f);
                 }
                 if(upDuration==0)
                 {
                     upSpeed=0;
                 }else {
                     upSpeed=resultModel.getPileDepth()/(upDuration/60000f);
                 }
             }
             // The SW bean carries the SW serial number from configuration and raw millisecond
             // times, not the formatted time strings that resultBean gets.
             String sn=ConfigUtil.getInstance().getSwSn();
             ReqSwCsHammeringResultDataBean reqSwResultDataBean=new ReqSwCsHammeringResultDataBean();
             reqSwResultDataBean.setSn(sn);
             reqSwResultDataBean.setStartlifttime(resultModel.getSinksTime());
             reqSwResultDataBean.setStartendtime(resultModel.getSinkeTime());
             reqSwResultDataBean.setEndtime(resultModel.getLifteTime());
             reqSwResultDataBean.setLat1(CharUtils.substring(1,resultModel.getLonAndlat()));
             reqSwResultDataBean.setLng1(CharUtils.substring(0,resultModel.getLonAndlat()));
             reqSwResultDataBean.setGroundelevation(5.333f);
             reqSwResultDataBean.setCourseangle(36.5f);
             reqSwResultDataBean.setDepth(resultModel.getPileDepth());
             reqSwResultDataBean.setCourseangle(resultModel.getPileDepth());
             reqSwResultDataBean.setIllustratenumber(resultModel.getResinkCount());
             reqSwResultDataBean.setPerpendicularity(resultModel.getVerticality());
             reqSwResultDataBean.setTrackstate(4);
             reqSwResultDataBean.setEnteriwa(0);
             reqSwResultDataBean.setBearingstrelectric(resultModel.getHoldingI());
             reqSwResultDataBean.setDownavgspeed((float)downSpeed);
             reqSwResultDataBean.setUpavgspeed((float)upSpeed);
             reqSwResultDataBean.setWatercementratio(resultModel.getWeight());
             reqSwResultDataBean.setOnewatercementratio(resultModel.getWeight());
             reqSwResultDataBean.setWaterpressure(resultModel.getSinkAvgCurrent());
             reqSwResultDataBean.setBarometricpressure(resultModel.getResinkAvgtime());
             reqSwResultDataBean.setIllustratedepth(resultModel.getResinkAvgdepth());
             reqSwResultDataBean.setDevicetype(Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType()));
             reqSwResultDataBean.setHemmernumber(resultModel.getHemmernumber());
             reqSwResultDataBean.setDropdistance(resultModel.getDropDistance());
             reqSwResultDataBean.setHemmerweight(resultModel.getHemmerweight());
             reqSwResultDataBean.setDensity(resultModel.getDensity());

             //ZJ START
             String zjsn= ConfigUtil.getInstance().getHsSn();
             // The HangSan bean repeats most SW fields under the HangSan serial number and adds
             // the design position and specific weight.
             ReqZjResultDataBean reqZjResultDataBean=new ReqZjResultDataBean();
             reqZjResultDataBean.setSn(zjsn);
             reqZjResultDataBean.setStartlifttime(resultModel.getSinksTime());
             reqZjResultDataBean.setStartendtime(resultModel.getSinkeTime());
             reqZjResultDataBean.setEndtime(resultModel.getLifteTime());
             reqZjResultDataBean.setLat1(CharUtils.substring(1,resultModel.getLonAndlat()));
             reqZjResultDataBean.setLng1(CharUtils.substring(0,resultModel.getLonAndlat()));
             reqZjResultDataBean.setGroundelevation(5.333f);
             reqZjResultDataBean.setCourseangle(36.5f);
             reqZjResultDataBean.setDepth(resultModel.getPileDepth());
             reqZjResultDataBean.setCourseangle(resultModel.getPileDepth());
             reqZjResultDataBean.setIllustratenumber(resultModel.getResinkCount());
             reqZjResultDataBean.setPerpendicularity(resultModel.getVerticality());
             reqZjResultDataBean.setTrackstate(4);
             reqZjResultDataBean.setEnteriwa(0);
             reqZjResultDataBean.setBearingstrelectric(resultModel.getHoldingI());
             reqZjResultDataBean.setDownavgspeed((float)downSpeed);
             reqZjResultDataBean.setUpavgspeed((float)upSpeed);
             reqZjResultDataBean.setWatercementratio(resultModel.getWeight());
             reqZjResultDataBean.setWaterpressure(resultModel.getSinkAvgCurrent());
             reqZjResultDataBean.setBarometricpressure(resultModel.getResinkAvgtime());
             reqZjResultDataBean.setIllustratedepth(resultModel.getResinkAvgdepth());
             double x=CharUtils.substring(0,resultModel.getDesignloc());
             double y=CharUtils.substring(2,resultModel.getDesignloc());
             reqZjResultDataBean.setDesignx(x);
             reqZjResultDataBean.setDesigny(y);
             reqZjResultDataBean.setWeightspecific(resultModel.getWeightspecific());
             reqZjResultDataBean.setHemmernumber(resultModel.getHemmernumber());
             reqZjResultDataBean.setDropdistance(resultModel.getDropDistance());
             reqZjResultDataBean.setHemmerweight(resultModel.getHemmerweight());
             reqZjResultDataBean.setDevicetype(Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType()));
             reqZjResultDataBean.setDensity(resultModel.getDensity());

             // Each bean goes only to a bound server, in this order. All three beans are built
             // before any send, so a conversion failure sends nothing.
             if(serviceServer!=null)
             {
                 serviceServer.UploadPileResult(resultBean);
             }

             if(swIotServer!=null)
             {
                 swIotServer.postResult(reqSwResultDataBean);
             }
             if(hangSanIotServer!=null)
             {
                 hangSanIotServer.postResult(reqZjResultDataBean);
             }
             Log.i(TAG,"成果补传"+resultBean.toString());
         }catch (Exception e)
         {
             e.printStackTrace();
         }

     }
     /**
      * bindUploadServer runs before the flag is set and the workers are submitted, so workers see
      * the bound servers. A pool shut down by stop() is made anew, so the node can open again.
      */
     public void start()
     {
         // A second call while the workers run only logs and leaves them as they are.
         if (!brunThread) {
             if (executors.isShutdown()) {
                 executors = Executors.newFixedThreadPool(5);
             }
             bindUploadServer();
             brunThread = true;
             // These five tasks fill all five pool threads, and each runs until brunThread is
             // cleared.
             executors.execute(savePiling2Db);
             executors.execute(postPiling2Server);
             executors.execute(postPilingSwServer);
             executors.execute(postPilingHsServer);
             executors.execute(postResult2Server);
         } else {
             Log.d(TAG, "上传管理器已经开启");
         }
     }
    /**
     * Fetches the three servers from the SSM node by key. Only the IotServer decides isNeedUpload;
     * the SW and HangSan servers are used whenever present, even with no IotServer bound.
     */
    public void bindUploadServer()
    {
        try {
            SsmNode node = CanBus.Instance().getSsm();
            if (node != null) {
                IotServer iotServer = (IotServer) node.get("SSM_IOT");
                swIotServer= (SwIotServer) node.get("SSM_SWIOT");
                hangSanIotServer= (HangSanIotServer) node.get("SSM_HSIOT");
                if(iotServer!=null)
                {
                    isNeedUpload=true;
                }
                else
                {
                    isNeedUpload=false;
                }
                serviceServer=iotServer;

            } else {
                // With no SSM node, only serviceServer is cleared. swIotServer and
                // hangSanIotServer keep whatever an earlier bind set.
                serviceServer = null;
                isNeedUpload=false;
            }
        }catch (Exception e)
        {
            // A failed cast keeps the assignments already made. serviceServer and isNeedUpload are
            // set after all three lookups, so they keep their earlier values if any cast fails.
            e.printStackTrace();
        }
    }
    /**
     * Clearing the flag first lets each worker leave its loop. shutdown waits 100 ms and then
     * interrupts any worker still sleeping or polling. Samples left in dataQueue are then written
     * on the calling thread, which waits for the lock if the saver is mid-batch. Beans left in the
     * upload queues and resultQueue stay, and a later start() drains them.
     */
    public void stop() {
        brunThread = false;
        try {

            executors.shutdown();
            if (!executors.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                executors.shutdownNow();
            }
        }catch (Exception e)
        {
            Log.e(TAG,"stop Exception:"+e.getMessage());
        }
        saveProcess2Db(dataQueue);
    }

    /**
     * Entry point for each sample: it flushes dataQueue when full, builds one upload bean for each
     * bound server, then queues the sample for the database. Any Throwable is written to the log
     * file, and the remaining steps for this sample are skipped.
     */
    public void add(PilingProcessModel data) {
        try {
            // The threshold equals the capacity, so a full queue is emptied before the new sample
            // goes in and dataQueue.add below finds room. With 20 queued, 20 single inserts run
            // and the new sample becomes the only one queued.
            if (dataQueue.size() >= QUEUE_MAX) {
                SqlParam sqlParam = new SqlParam.Builder("PilingProcessModel").build();
                Strategy strategy = Strategy.NULL;
                PilingProcessDao processDao = new PilingProcessDaoImpl();

                // Each insert call removes one element inside its callback, and that removal is
                // what makes the queue empty and ends this loop. The lock keeps it from storing
                // a sample that the saver's batch holds too.
                synchronized (this) {
                    while (!dataQueue.isEmpty()) {
                        processDao.insert(sqlParam, strategy, new InsertCallback() {
                            @Override
                            public ContentValues insertReal(int index) {
                                PilingProcessModel process = dataQueue.remove();
                                return process.getContentValues();
                            }
                        });
                    }
                }
            }

            // Beans are built only for servers bound at this moment. Samples added before any bind
            // are stored but not uploaded.
            if (serviceServer != null)
                addUploadBean(data);
            if (swIotServer != null)
                addUploadBeanSw(data);
            if (hangSanIotServer != null)
                addUploadBeanHs(data);
            // LinkedBlockingQueue.add throws rather than waits when the queue is full; the flush
            // above is what gives it room.
            dataQueue.add(data);
        } catch (Throwable ex) {
            LogToFile.e(TAG, "add Exception:" + ex.getMessage());
        }
    }

    /**
     * Builds the bean for the IotServer. The timestamp is sent as a formatted string, depth comes
     * from OffsetZ while down_depth comes from DrillingDepth, and the position is lon and lat
     * joined by λ.
     */
    private void addUploadBean(PilingProcessModel data) {
        try {
            if (serviceServer != null) {
                String timestamp = TimeConvert.getTimeToString(data.getTimestamp());

                ReqPilingDataBean pilingModel = new ReqPilingDataBean();
                pilingModel.setCurrentX(data.getCurrentX());
                pilingModel.setCurrentY(data.getCurrentY());
                pilingModel.setCurrentH(data.getCurrentH());
                pilingModel.setDepth(data.getOffsetZ());
                pilingModel.setDown_depth(data.getDrillingDepth());
                pilingModel.setIsUp(data.getIsUp());
                pilingModel.setSpeed(data.getDrillingSpeed());
                pilingModel.setPileName(data.getPileCode());
                pilingModel.setUUID(data.getUUID());
                pilingModel.setElectric(data.getElectric());
                pilingModel.setTimeStamp(timestamp);
                pilingModel.setLoadcount(data.getLoadcount());
                pilingModel.setPerfusionV(data.getPerfusionV());
                pilingModel.setVertical(data.getVerticality());
                pilingModel.setOffsetX(data.getOffsetX());
                pilingModel.setOffsetY(data.getOffsetY());
                pilingModel.setOrderNumber(data.getOrderNumber());
                pilingModel.setVibrationalState(data.getVibrationalState());
                pilingModel.setResinkCount(data.getRepeatintoNumber());
                pilingModel.setLonAndLat(data.getLon() + "λ" + data.getLat());
                pilingModel.setRepeatintoCurrent(data.getRepeatintoCurrent());

                pilingModel.setDown_begin_time(data.getDown_begin_time());
                pilingModel.setDown_end_time(data.getDown_end_time());
                pilingModel.setUp_begin_time(data.getUp_begin_time());
                pilingModel.setUp_end_time(data.getUp_end_time());
                pilingModel.setDown_current(data.getDown_current());
                pilingModel.setUp_current(data.getUp_current());
                pilingModel.setUptomax_current(data.getUptomax_current());
                pilingModel.setRepeatinto_depth(data.getRepeatintoDepth());
                pilingModel.setRepeatinto_times(data.getRepeatintoTimes());
                pilingModel.setPerfusionV(data.getWeightspecific());
                pilingModel.setWeightspecific(data.getWeightspecific());
                pilingModel.setHammerNumber(data.getHemmernumber());
                pilingModel.setDropDistance(data.getDropdistance());
                pilingModel.setJobType(Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType()));
                pilingModel.setHemmerweight(data.getHemmerweight());
                pilingModel.setPileareaId(SysOperator.getSiteIntervalId());
                pilingModel.setDensity(data.getDensity());
                // The free-form fields carry a fixed 0, then the specific weight, lifting height
                // and real-time weight as strings.
                pilingModel.setFreedom1("0");
                pilingModel.setFreedom2(""+data.getWeightspecific());
                pilingModel.setFreedom3(""+data.getLiftingheight());
                pilingModel.setFreedom4(""+data.getRealtimeweight());
                // put cannot block on this unbounded queue. The bean waits here until
                // postPiling2Server sends it.
                pilingPilingQueue.put(pilingModel);
            }
        } catch (Throwable ex) {
            Log.e(TAG, "UploadBean Exception:" + ex.getMessage());
        }
    }
    /**
     * Builds the SW bean with the SW serial and the raw millisecond timestamp. Depth again comes
     * from OffsetZ and state from IsUp.
     */
    private void addUploadBeanSw(PilingProcessModel data) {
        try {
            if (swIotServer != null) {
                String sn=ConfigUtil.getInstance().getSwSn();
                ReqSwCsHammeringDataBean pilingModel = new ReqSwCsHammeringDataBean();
                pilingModel.setSn(sn);
                pilingModel.setTime(data.getTimestamp());
                pilingModel.setLat(data.getLat());
                pilingModel.setLng(data.getLon());
                pilingModel.setDepth(data.getOffsetZ());
                pilingModel.setState(data.getIsUp());
                pilingModel.setSpeed(data.getDrillingSpeed());
                // A non-numeric device type setting throws here, so only this server's bean is
                // skipped; add() still queues the sample itself.
                pilingModel.setDevicetype(Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType()));
                pilingModel.setElectric(data.getElectric());
                pilingModel.setDropdistance(data.getDropdistance());
                pilingModel.setHemmernumber(data.getHemmernumber());
                pilingModel.setHemmerweight(data.getHemmerweight());
                pilingModel.setDensity(data.getDensity());
                pilingSwPilingQueue.put(pilingModel);

            }
        } catch (Throwable ex) {
            Log.e(TAG, "addUploadBean Exception:" + ex.getMessage());
        }
    }
    /**
     * Builds the HangSan bean with the HangSan serial. The sample's current X and Y fill the
     * design position fields, and its weight, 0 for observer samples, fills gravel content.
     */
    private void addUploadBeanHs(PilingProcessModel data) {
        try {
            if (hangSanIotServer != null) {
                String sn= ConfigUtil.getInstance().getHsSn();
                ReqZjMixingDataBean pilingModel = new ReqZjMixingDataBean();
                pilingModel.setSn(sn);

                pilingModel.setTime(data.getTimestamp());
                pilingModel.setLat(data.getLat());
                pilingModel.setLng(data.getLon());
                pilingModel.setElectric(data.getElectric());
                pilingModel.setDepth(data.getOffsetZ());
                pilingModel.setState(data.getIsUp());
                pilingModel.setSpeed(data.getDrillingSpeed());
                pilingModel.setGravelcontent(data.getWeight());
                pilingModel.setDesignx(data.getCurrentX());
                pilingModel.setDesigny(data.getCurrentY());
                pilingModel.setDevicetype(Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType()));
                pilingModel.setWeightspecific(data.getWeightspecific());
                pilingModel.setDropdistance(data.getDropdistance());
                pilingModel.setHemmernumber(data.getHemmernumber());
                pilingModel.setHemmerweight(data.getHemmerweight());
                pilingModel.setDensity(data.getDensity());
                pilingModel.setVertical(data.getVerticality());
                pilingZjPilingQueue.put(pilingModel);
            }

        } catch (Throwable ex) {
            Log.e(TAG, "addUploadBean Exception:" + ex.getMessage());
        }
    }

    /**
     * Saves a finished pile's result and schedules its upload. It loads the row for this pile UUID
     * and machine, or seeds a new model from the pile point if none exists, then overlays report
     * values. It writes back both the row and the pile point, and passes the report to the
     * business node. Finally it queues the model for postResult2Server when network upload
     * applies, and returns true only when the model was queued.
     */
    public boolean uploadResult(final ReportModel reportModel, final PilePointModel pilePointModel, UploadCallback uploadCallback) {
        boolean retFlag = false;
        try {
            final ResultModel resultModel = new ResultModel();
            ResultDao resultDao = new ResultDaoImpl();
            final String uuid = pilePointModel.getUUID();
            final String machineId = SysOperator.getMachineId();
            SqlParam resultSr = new SqlParam.Builder(ResultModel.class)
                    .selection("UUID = ? AND MachineId = ?", new String[]{uuid, machineId})
                    .build();

            // queryReal fills resultModel from a stored row; queryEmptyReal seeds it from the pile
            // point when no row matches.
            resultDao.query(resultSr, new QueryCallback() {//查询记录
                @Override
                protected void queryReal(Cursor cursor) {
                    resultModel.fromDdCursor(cursor);
                }

                @Override
                protected void queryEmptyReal(String s) {
                    resultModel.setMachineId(SysOperator.getMachineId());
                    resultModel.setMileValue(pilePointModel.getMileValue());
                    resultModel.setDesignL(pilePointModel.getDpLength());
                    resultModel.setDesignH(pilePointModel.getDesignH());

                    resultModel.setSiteIntervalId(pilePointModel.getSiteIntervalId());
                    resultModel.setUUID(pilePointModel.getUUID());
                    resultModel.setPileDiameter(pilePointModel.getPileDiameter());
                    resultModel.setPileNo(pilePointModel.getPileName());

                    // Coordinates are formatted to eight decimals and height to two, then joined
                    // with λ. uploadResult(ResultModel) splits this string back into three
                    // numbers.
                    String currentX = DecimalConvert.numberFormat(pilePointModel.getInfactX(), "0.00000000");
                    String currentY = DecimalConvert.numberFormat(pilePointModel.getInfactY(), "0.00000000");
                    String currentH = DecimalConvert.numberFormat(pilePointModel.getInfactH(), "0.00");

                    String acctualloc = currentX + "λ" + currentY + "λ" + currentH;
                    resultModel.setActualloc(acctualloc);

                    String designX = DecimalConvert.numberFormat(pilePointModel.getDesignX(), "0.00000000");
                    String designY = DecimalConvert.numberFormat(pilePointModel.getDesignY(), "0.00000000");
                    String designH = DecimalConvert.numberFormat(pilePointModel.getDesignH(), "0.00");

                    String designloc = designX + "λ" + designY + "λ" + designH;
                    resultModel.setDesignloc(designloc);

                    resultModel.setMaterial(pilePointModel.getMaterial());
                    resultModel.setDrillDiameter(pilePointModel.getPileDiameter());

                    //孔位平面偏差
                    double offsetX = Math.abs(pilePointModel.getInfactX() - pilePointModel.getDesignX());
                    double offsetY = Math.abs(pilePointModel.getInfactY() - pilePointModel.getDesignY());

                    // Plane deviation is the straight-line distance between the actual and design
                    // positions, times 1000 and truncated to an int. Offsets of 3 and 4 give a
                    // distance of 5, stored as 5000.
                    int offsetXY = (int) ((Math.sqrt(Math.pow(offsetX, 2) + Math.pow(offsetY, 2))) * 1000);
                    resultModel.setHoleDeviationY(offsetXY);

                    resultModel.setOldUUID(pilePointModel.getOldUUID());
                    resultModel.setRow(pilePointModel.getRow());
                    resultModel.setSequence(pilePointModel.getSequence());
                }
            });
            // The actual location is rebuilt here whatever the query found, so a stored row always
            // gets the pile point's current position.
            String currentX = DecimalConvert.numberFormat(pilePointModel.getInfactX(), "0.00000000");
            String currentY = DecimalConvert.numberFormat(pilePointModel.getInfactY(), "0.00000000");
            String currentH = DecimalConvert.numberFormat(pilePointModel.getInfactH(), "0.00");

            String acctualloc = currentX + "λ" + currentY + "λ" + currentH;
            resultModel.setActualloc(acctualloc);

            // From here on, values come from the report or pile point and overwrite what the query
            // loaded.
            resultModel.setHoleDeviationX(reportModel.getHoleDeviationX());
            resultModel.setHoleDeviationY(reportModel.getHoleDeviationY());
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
            resultModel.setPerfusionV(reportModel.getPerfusionV());
            resultModel.setRemarks(reportModel.getRemarks());
            resultModel.setCooileTop(reportModel.getCooileTop());
            resultModel.setTopHeight(reportModel.getTopHeight());
            resultModel.setVerticality(reportModel.getVerticality());
            resultModel.setStatus(reportModel.getStatus());
            resultModel.setConclusion(reportModel.getConclusion());

            resultModel.setHolePeople(reportModel.getHolePeople());
            resultModel.setHolePhone(reportModel.getHolePhone());

            resultModel.setPilePeople(reportModel.getPilePeople());
            resultModel.setPilePhone(reportModel.getPilePhone());

            resultModel.setSinkAvgCurrent(reportModel.getAvgElectirc());
            resultModel.setCurrentCount(reportModel.getCurrentCount());
            resultModel.setPileDepthCount(reportModel.getPileDepthCount());
            resultModel.setHoldingI(reportModel.getHoldingI());

            resultModel.setLonAndlat(reportModel.getLonAndlat());
            resultModel.setLoadcount(reportModel.getLoadcount());

            resultModel.setResinkCount(reportModel.getResinkCount());
            resultModel.setResinkAvgdepth(reportModel.getResinkAvgdepth());

            resultModel.setAvgLeaveviBrationtime(reportModel.getAvgLeaveviBrationtime() / 1000);
            resultModel.setResinkAvgtime(reportModel.getResinkAvgtime());
            resultModel.setSinkAvgCurrent(reportModel.getAvgElectirc());
            resultModel.setGeoCondition(reportModel.getGeoCondition());
            resultModel.setWeight(reportModel.getWeight());

            // The stored type reflects the last bind: network when an IotServer was bound, manual
            // otherwise.
            resultModel.setType(isNeedUpload ? PilingZoneTypeEnum.network.type : PilingZoneTypeEnum.manully.type);
            resultModel.setWeightspecific(reportModel.getWeightspecific());
            resultModel.setHemmernumber(reportModel.getHemmernumber());
            resultModel.setDropDistance(reportModel.getDropdistance());
            resultModel.setJobType(Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType()));
            resultModel.setDkname(reportModel.getWeightnumstring());
            resultModel.setHemmerweight(reportModel.getHemmerweight());
            resultModel.setDensity(reportModel.getDensity());
            // Updates the row matched by UUID and MachineId with the merged model's content
            // values.
            resultDao.update(resultSr, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int i) {
                    return resultModel.getContentValues();
                }
            });

            //更新桩点
            PilePointDao pilePointDao = new PilePointDaoImpl();
            SqlParam pileSr = new SqlParam.Builder("PilePointModel")
                    .selection("UUID = ?", new String[]{String.valueOf(pilePointModel.getUUID())})
                    .build();

            // Writes the whole pile point back, matched by its UUID.
            pilePointDao.update(pileSr, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int index) {
                    return pilePointModel.getContentValues();
                }
            });
            // 成果同时交 BUSINESS 节点经 HTTP 上传，成功后标记已上传
            BusinessNode business = CanBus.Instance().getBusiness();
            if (business != null) {
                business.getBusinessComponent().uploadResult(reportModel, pilePointModel, null);
            }
            // Queuing needs both isNeedUpload and a bound serviceServer. The callback gets a
            // different failure message for each case that does not queue.
            if (isNeedUpload)//上传
            {
                if (serviceServer != null) {
                    // put blocks while 20 results wait, for example when the workers are not
                    // running, and the caller waits with it.
                    resultQueue.put(resultModel);
                    if (uploadCallback != null) {
                        uploadCallback.success("已加入上传队列");
                    }
                    retFlag = true;
                } else {
                    if (uploadCallback != null) {
                        uploadCallback.failed("未开启网络上传");
                    }
                }
            } else {
                if (uploadCallback != null) {
                    uploadCallback.failed("当前桩区非下载无法上传");
                }
            }
        } catch (Exception ex) {
            // Any exception from the steps above, including an interrupt during a blocked put,
            // reports a generic failure and leaves retFlag false.
            if (uploadCallback != null) {
                uploadCallback.failed("未知异常");
            }
            Log.e(TAG, "" + ex.getMessage());
        }

        return retFlag;
    }

}
