/*
 * Builds the construction record and report for one pile. Creating a WorkShop writes a blank
 * result row for the pile. If an encoder sensor is registered on the CAN bus, it also creates a
 * track assembly, and register, unRegister and bindTrackDataSource switch all of that assembly's
 * data sources together. getReport loads the pile's process records in timestamp order and splits
 * them at the deepest record into sink and lift phases. It then fills a ReportModel with times,
 * depth, current, verticality, hammer data, lift speed, re-drive statistics, diameters, hole
 * deviation and a status code. The re-drive counters live in instance fields that are never reset,
 * so they accumulate across getReport calls on the same instance.
 */
package com.tj.cn.baseframework.bus.process;

import android.content.ContentValues;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.dao.PipeMachineDao;
import com.tj.cn.baseframework.dao.ResultDao;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PipeMachineDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PipeMachine;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * WorkShop类：桩施工过程的结果记录、报告生成及轨迹数据源绑定。
 */
public class WorkShop {
    private static final String TAG = "WorkShop";
    public IAssembly trackAssembly; //轨迹跟踪组件，仅在编码器存在时创建
    private AtomicInteger order = new AtomicInteger(0);

    /**
     * Pile this workshop runs on, taken from currentPile.clone() in the constructor; getReport
     * reads the pile of the workshop held by the PROCESS node, which is this field when that node
     * holds this instance.
     */
    public PilePointModel pilePointModel;
    /**
     * Deepest process record of the pile; getReport sets it before setDataResult runs, and
     * setDataResult reads its order number, so setDataResult must not run before it is set.
     */
    private PilingProcessModel processModeldepth;
    private final float HOLD_DEPTH = 0;

    /**
     * WorkShop constructor：复制当前桩点，写入初始结果记录，并在存在编码器时创建轨迹组件。
     *
     * @param currentPile        当前桩点
     * @param infectX            实际X
     * @param infectY            实际Y
     * @param pilingProcessModel 施工过程数据
     * @param strategy           策略选择
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public WorkShop(PilePointModel currentPile, float infectX, float infectY, PilingProcessModel pilingProcessModel, int strategy) {
        this.pilePointModel = new PilePointModel();
        // The empty model created on the previous line is replaced by the clone, so only the clone
        // is kept.
        pilePointModel = currentPile.clone();
        // Writes the pile's initial result row with zeroed sink and lift times before any track
        // component exists.
        replaceResult(currentPile);
        // The track assembly is created only when the SSM node holds an encoder server; otherwise
        // trackAssembly stays null, and only the observer bind and unbind methods below guard
        // against that.
        EncoderServer encoderServer = (EncoderServer) CanBus.Instance().getSsm().get("SSM_ENCODER");
        if (encoderServer != null) {
            this.trackAssembly = new AssemblyTrack2(this.pilePointModel, infectX, infectY, pilingProcessModel, strategy);
        }
    }

    /**
     * Forwards the observer to the track assembly under the given key; does nothing when no
     * encoder was found at construction.
     */
    public void bindProcessTrackObserver(String key, ProcessTrackObserver processTrackObserver) {
        if (this.trackAssembly != null) {
            this.trackAssembly.bindProcessTrackObserver(key, processTrackObserver);
        }
    }

    /**
     * Removes the observer stored under the key; a no-op without a track assembly.
     */
    public void unBindProcessTrackObserver(String key) {
        if (this.trackAssembly != null) {
            this.trackAssembly.unBindProcessTrackObserver(key);
        }
    }

    /**
     * Switches on all seven data sources of the track assembly; trackAssembly is dereferenced
     * without a check, so callers must only use this when an encoder was present at construction.
     */
    public void register() {
        this.trackAssembly.bindMouldComponent(true);
        this.trackAssembly.bindEncoder(true);
        this.trackAssembly.bindElectric(true);
        this.trackAssembly.bindPull(true);
        this.trackAssembly.bingweight(true);
        this.trackAssembly.binghall(true);
        this.trackAssembly.binghall2(true);
    }

    /**
     * Switches off the same seven sources as register, with the same requirement that
     * trackAssembly is not null.
     */
    public void unRegister() {
        this.trackAssembly.bindMouldComponent(false);
        this.trackAssembly.bindEncoder(false);
        this.trackAssembly.bindElectric(false);
        this.trackAssembly.bindPull(false);
        this.trackAssembly.bingweight(false);
        this.trackAssembly.binghall(false);
        this.trackAssembly.binghall2(false);
    }

    /**
     * Same as register or unRegister depending on isBind, applied to the same seven sources in the
     * same order.
     */
    public void bindTrackDataSource(boolean isBind) {
        this.trackAssembly.bindMouldComponent(isBind);
        this.trackAssembly.bindEncoder(isBind);
        this.trackAssembly.bindElectric(isBind);
        this.trackAssembly.bindPull(isBind);
        this.trackAssembly.bingweight(isBind);
        this.trackAssembly.binghall(isBind);
        this.trackAssembly.binghall2(isBind);
    }

    private boolean carAuto() {
        boolean carresult = false;
        // Boolean.parseBoolean returns true only for the text "true" in any case, so an empty
        // setting or any other text yields false.
        String isAutoPiling = ConfigUtil.getInstance().getAutoCar();
        if (!isAutoPiling.equals("")) {
            try {
                carresult = Boolean.parseBoolean(isAutoPiling);
                return carresult;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return carresult;
    }

    /**
     * Returns null when any step throws. For example, if the pile has no process records, MaxDepth
     * throws on the empty list and the report is null.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public ReportModel getReport(PilePointModel currentPile) {
        ReportModel reportModel = null;
        try {
            reportModel = new ReportModel();
            Random random = new Random();
            // Stores the corrected latitude and longitude of the given pile in the Lat and Lon
            // fields; the argument is used for nothing else here.
            LinLon(currentPile);
            PilePointModel models = new PilePointModel();
            // All report fields below come from the pile of the workshop held by the PROCESS node,
            // not from the currentPile argument.
            ProcessNode processNode = (ProcessNode) CanBus.Instance().get("PROCESS");
            models = processNode.getWorkShop().pilePointModel;
            reportModel.setRow(models.getRow());
            reportModel.setSequence(models.getSequence()); //施工序列
            reportModel.setCooileTop(models.getCooileTop()); //桩顶标高
            reportModel.setTopHeight(models.getTopHeight());//桩顶标高
            reportModel.setDesignLength(models.getDesignLength());  //设计桩长
            reportModel.setPileDiameter(models.getPileDiameter());  //设计桩直径
            // Drill diameter starts as the pile diameter and is overwritten further down by the
            // machine's pipe diameter when a machine record exists.
            reportModel.setDrillDiameter(models.getPileDiameter());  //钻孔直径
            PilingProcessDao pilingProcessDao = new PilingProcessDaoImpl();
            SqlParam maxpiling = new SqlParam.Builder(PilingProcessModel.class)
                    .selection("UUID = ?", new String[]{String.valueOf(models.getUUID())})
                    .orderBy("Timestamp")
                    .build();
            // All records of the pile sorted by Timestamp; the sink and lift queries below reuse
            // this UUID and ordering.
            List<PilingProcessModel> processModelList = pilingProcessDao.queryAll(maxpiling);

            // The deepest record's order number is the split point: records up to and including it
            // form the sink phase, later ones the lift phase.
            processModeldepth = MaxDepth(processModelList); //找下桩最大的深度
            reportModel.setWeight(weight(processModelList)); //锤子总重量
            reportModel.setWeightnumstring(weightString(processModelList));   //存储每个锤子的重量
            reportModel.setDropdistance(getdropdistance(processModelList));//求平均坠距

            //查询下桩的流程
            SqlParam sinksparam = new SqlParam.Builder(PilingProcessModel.class)
                    .selection("UUID = ? and OrderNumber <= ?", new String[]{String.valueOf(models.getUUID())
                            , String.valueOf(processModeldepth.getOrderNumber())}).orderBy("Timestamp")
                    .build();
            // Sink-phase records, used for start/end times, depth, current and verticality.
            List<PilingProcessModel> sinks = pilingProcessDao.queryAll(sinksparam);
            buildSinkaProcess(reportModel, sinks);
            //查询上桩的流程
            SqlParam liftsparam = new SqlParam.Builder(PilingProcessModel.class)
                    .selection("UUID = ?  and OrderNumber > ?", new String[]{String.valueOf(models.getUUID())
                            , String.valueOf(processModeldepth.getOrderNumber())}).orderBy("Timestamp")
                    .build();
            List<PilingProcessModel> lifts = pilingProcessDao.queryAll(liftsparam);

            //上桩的流程
            setDataResult(lifts, reportModel);
            // setDataResult must run before buildLiftaProcess because buildLiftaProcess reads
            // repeat times from the lift records; both take the same lift list.
            buildLiftaProcess(reportModel, lifts, models);

            //下桩记录数+上桩记录数
            int pileCount = sinks.size() + lifts.size();
            // Counts sink plus lift records, which together are every record of the UUID only if
            // order numbers split them cleanly at the deepest record.
            reportModel.setPileDepthCount(pileCount);//总下桩数
            reportModel.setCurrentCount(pileCount);//当前循环次数

            //钻孔直径大小
            String machineid = SysOperator.getMachineId();
            // Looks up the machine by the system machine id; with no match the drill diameter
            // stays equal to the pile diameter.
            SqlParam sqlmachine = new SqlParam.Builder(PipeMachine.class)
                    .selection("MachineId = ?", new String[]{machineid})
                    .build();
            PipeMachineDao mdao = new PipeMachineDaoImpl();
            List<PipeMachine> datamachine = mdao.queryAll(sqlmachine);
            if (datamachine.size() > 0) {
                int drilldiameter = datamachine.get(0).getPipeDiameter();
                reportModel.setDrillDiameter(drilldiameter);
            }
            //孔位偏移  ---表示需要自动车
            if (carAuto()) {
                // With the automatic car setting on, each deviation is a random whole number from
                // 0 to 59 instead of a measured value.
                double x = (int) (Math.random() * 60);
                double y = (int) (Math.random() * 60);
                reportModel.setHoleDeviationX((int) x);
                reportModel.setHoleDeviationY((int) y);
            } else {
                // Absolute difference between actual and design coordinates, scaled by 1000 and
                // truncated; for example an X gap of 0.0234 gives 23.
                double x = Math.abs(processNode.getWorkShop().pilePointModel.getInfactX() - processNode.getWorkShop().pilePointModel.getDesignX());
                double y = Math.abs(processNode.getWorkShop().pilePointModel.getInfactY() - processNode.getWorkShop().pilePointModel.getDesignY());
                reportModel.setHoleDeviationX((int) (x * 1000));
                reportModel.setHoleDeviationY((int) (y * 1000));
            }
            // Status is computed last because it reads depth, verticality, diameters and
            // deviations set above.
            reportModel.setStatus(resultState(reportModel));

        } catch (Exception ex) {
            // String.valueOf keeps a null exception message from failing the log call.
            Log.i(TAG, String.valueOf(ex.getMessage()));
            reportModel = null;
        }
        return reportModel;
    }

    //取深度最大值
    private PilingProcessModel MaxDepth(List<PilingProcessModel> list) {
        // Returns the record with the largest OffsetZ; Collections.max throws
        // NoSuchElementException on an empty list, which getReport catches.
        PilingProcessModel processMODEL;
        processMODEL = Collections.max(list, new Comparator<PilingProcessModel>() {
            @Override
            public int compare(PilingProcessModel a, PilingProcessModel b) {
                return a.getOffsetZ() - b.getOffsetZ() < 0 ? -1 : (a.getOffsetZ() - b.getOffsetZ() > 0 ? 1 : 0);
            }
        });
        return processMODEL;
    }
    //下桩流程

    private void buildSinkaProcess(ReportModel reportModel, List<PilingProcessModel> processModels) {
        // With no sink records, start and end are both the current NTP time and duration, depth
        // and average current are zero.
        if (processModels.size() == 0) {
            reportModel.setSinkaTime(0);
            reportModel.setSinksTime(NTP.currentTimeMillis());
            reportModel.setSinkeTime(NTP.currentTimeMillis()); //终止
            reportModel.setPileDrillDepth(0);
            reportModel.setAvgElectirc(0);
        } else {
            //取最大值
            PilingProcessModel sinksModel = processModels.get(0);
            // The start is the earliest record by timestamp, the end is the deepest record; sink
            // duration is their time gap, clamped to zero if negative.
            PilingProcessModel sinkeModel = Collections.max(processModels, new Comparator<PilingProcessModel>() {
                @Override
                public int compare(PilingProcessModel a, PilingProcessModel b) {
                    return a.getOffsetZ() - b.getOffsetZ() < 0 ? -1 : (a.getOffsetZ() - b.getOffsetZ() > 0 ? 1 : 0);
                }
            });

//            时间，电流，施工所需的时间
            long sinks = sinksModel.getTimestamp();
            reportModel.setSinksTime(sinks);
            long sinke = sinkeModel.getTimestamp();
            reportModel.setSinkeTime(sinke);               //终止
            long sinks_sinke = sinke - sinks;
            if (sinks_sinke < 0) {
                reportModel.setSinkaTime(0);
            } else {
                reportModel.setSinkaTime(sinks_sinke);
            }

            //成桩深度
            float depth = 0;
            // Depth starts at 0, so it stays 0 if every OffsetZ is zero or negative.
            for (PilingProcessModel processModel : processModels) {
                if (depth < processModel.getOffsetZ()) {
                    depth = processModel.getOffsetZ();
                }
            }
            reportModel.setPileDrillDepth(depth);
//            锤底重量
            reportModel.setHemmerweight(sinkeModel.getHemmerweight());
//            金属含量
            reportModel.setDensity(sinkeModel.getDensity());
            //电流--下桩电流保持  电流求均值
            int holdingCount = 0;
            // Holding current and verticality are taken only from records within the last metre
            // above the maximum depth; with depth 12.4 that window is 11.4 to 12.4 inclusive.
            int verticalCount = 0;
            float resultCurrent = 0;
            float avgelectric = 0;
            float maxelectric = 0;
            float avgvertical = 0;
            // Electric pattern 0 averages the positive currents in the last-metre window; any
            // other value takes their maximum.
            int pattertelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricPattern());
            Integer.parseInt(ConfigUtil.getInstance().getElectricLength());
            // Verticality is collected for every record in the window, while current is collected
            // only where it is positive.
            for (PilingProcessModel model : processModels) {
                //最后1m内的垂直度
                if (model.getOffsetZ() <= depth && model.getOffsetZ() >= (depth-1)) {
                    avgvertical += model.getVerticality();
                    verticalCount++;
                }
                if (model.getElectric() > 0) {
                    avgelectric += model.getElectric();
                    if (model.getOffsetZ() <= depth && model.getOffsetZ() >= (depth-1)) {
                        // In average mode the continue skips the maximum tracking, which is only
                        // needed in the other mode.
                        if (pattertelectric == 0) {
                            resultCurrent += model.getElectric();
                            holdingCount++;
                            continue;
                        }
                        if (maxelectric < model.getElectric()) {
                            maxelectric = model.getElectric();
                        }
                    }
                }
            }
            //计算电流
            if (pattertelectric == 0) {
                // A divisor of 1 makes an empty window give a holding current of 0 instead of
                // dividing by zero.
                if (holdingCount == 0) {
                    holdingCount = 1;
                }
                resultCurrent = resultCurrent / holdingCount;   //打桩均值
                reportModel.setHoldingI(resultCurrent);
            }else {
                reportModel.setHoldingI(maxelectric);
            }
            //计算平均电流
            avgelectric = avgelectric / processModels.size();
            // Positive currents are summed but divided by all sink records, so zero-current
            // records pull the average down; for example currents 10, 0, 20 give 10.
            reportModel.setAvgElectirc(avgelectric);

            // Same zero guard as for holding current: no records in the last metre gives
            // verticality 0.
            if (verticalCount == 0) {
                verticalCount = 1;
            }
            //平均垂直度
            avgvertical = avgvertical/verticalCount; //求取最后1M的均值
            reportModel.setVerticality(avgvertical);
            // Joined as longitude, then λ, then latitude, taken from the deepest record.
            reportModel.setLonAndlat(sinkeModel.getLon()+"λ"+sinkeModel.getLat());
        }
    }
    //上桩流程

    private void buildLiftaProcess(ReportModel reportModel, List<PilingProcessModel> processModels, PilePointModel pilemodels) {
        // Exceptions here are only printed, so the report keeps whatever fields were set before
        // the failure.
        try {
            int devicetype = Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType());//设备类型
            // With no lift records the lift starts and ends at the sink end time, and weight and
            // average current are reset to 0, replacing the values getReport set earlier.
            if (processModels.size() == 0) {
                reportModel.setLiftsTime(reportModel.getSinkeTime());
                reportModel.setLifteTime(reportModel.getLiftsTime());
                reportModel.setLiftaTime(0);
                reportModel.setAvliftspd(0);
                reportModel.setTimesTamp(0);
                reportModel.setPerfusionV(0);
                reportModel.setWeight(0);
                reportModel.setAvgElectirc(0);
                reportModel.setWeightspecific(0);
                reportModel.setHemmernumber(0);
            } else {
                // The lift start is the deepest lift record by OffsetZ, while the lift end is the
                // last record in timestamp order.
                PilingProcessModel liftsModel = Collections.max(processModels, new Comparator<PilingProcessModel>() { //最大值
                    @Override
                    public int compare(PilingProcessModel a, PilingProcessModel b) {
                        return a.getOffsetZ() - b.getOffsetZ() < 0 ? -1 : (a.getOffsetZ() - b.getOffsetZ() > 0 ? 1 : 0);
                    }
                });
                // Order number of the record with the highest hammer count, used below as the
                // lower bound for speed sampling.
                int ordernumber =hemmerNumber(processModels);
                PilingProcessModel lifteModel = processModels.get(processModels.size() - 1);
                //时间，电流，施工所需的时间
                long lifts = liftsModel.getTimestamp();
                reportModel.setLiftsTime(lifts);
                long lifte = lifteModel.getTimestamp();
                reportModel.setLifteTime(lifte);
                // Lift duration is end minus start timestamp, clamped to zero when negative.
                long lifts_lifte = lifte - lifts;
                if ((lifts_lifte) < 0) {
                    reportModel.setLiftaTime(0);
                } else {
                    reportModel.setLiftaTime(lifts_lifte);
                }
                long timeSum=0;
                float depthSum=0;
                if (processModels.size()>0){
                    // The loop stops one short of the end because each counted record is paired
                    // with the next record.
                    for (int i=0;i<processModels.size()-1;i++){
                        if (processModels.get(i).getOrderNumber()>ordernumber&&processModels.get(i).getOffsetZ()>5&&processModels.get(i).getElectric()>0){
                            //累计锤击之后深度大于5m且有电流的时间和深度
                            timeSum +=Math.abs(processModels.get(i +1).getTimestamp()-processModels.get(i).getTimestamp());
                            // Only records after the peak-hammer order, deeper than 5 and with
                            // current, add their gap to the next record in time and depth; the
                            // last record has no next one.
                            depthSum += Math.abs(processModels.get(i+1).getOffsetZ()-processModels.get(i).getOffsetZ());
                            Log.i(TAG, "时间"+timeSum+"---"+depthSum+"--锤数"+processModels.get(i).getOffsetZ()+"");
                        }
                    }
                }
                //上桩均速
                if (devicetype == 0) {
                    // For device type 0, speed is the deepest lift record's drilling depth per
                    // minute of lift time. For example, 10 over 120000 ms gives 5.0. A lift
                    // of no time (one lift record) gives 0.
                    double lftdouble = lifts_lifte > 0 ? liftsModel.getDrillingDepth()/(lifts_lifte/60000.0f) : 0;
                    String strnumber = DecimalConvert.numFormat(lftdouble, 2, false);
                    reportModel.setAvliftspd(Float.parseFloat(strnumber));
                    reportModel.setAvgLeaveviBrationtime(lifteModel.getRepeatintoTimes());
                } else {
                    // Other device types divide summed depth by summed time in minutes; for
                    // example 3 over 90000 ms gives 2.0, and a zero sum gives 0.
                    if (depthSum!=0&&timeSum!=0){
                        double lftdouble = depthSum/(timeSum/60000.0f);
                        String strnumber = DecimalConvert.numFormat(lftdouble, 2, false);
                        reportModel.setAvliftspd(Float.parseFloat(strnumber));
                    }else {
                        reportModel.setAvliftspd(0);
                    }
                }
                //灌注量
                reportModel.setPerfusionV(lifteModel.getPerfusionV());
                //锤击次数
                reportModel.setHemmernumber(lifteModel.getHemmernumber());
                // Perfusion, hammer count, specific weight, lifting height and realtime weight all
                // come from the last lift record.
                reportModel.setWeightspecific(lifteModel.getWeightspecific());
                reportModel.setLiftingheight(lifteModel.getLiftingheight());
                reportModel.setRealtimeweight(lifteModel.getRealtimeweight());
                reportModel.setRealtimeweightsum(reportModel.getRealtimeweightsum());

            }
            // Total construction time is lift time plus sink time, computed for both the empty and
            // non-empty lift cases.
            long timstamp = reportModel.getLiftaTime() + reportModel.getSinkaTime();
            reportModel.setTimesTamp(timstamp);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
    //求取上桩中锤击最大值
    private int hemmerNumber(List<PilingProcessModel> processModels){
        // The maximum starts at the first record's count and is replaced only when a later count
        // is strictly greater, so the result is 0 when the first record holds the maximum or the
        // list is empty.
        int max=0;
        int ordernumber=0;
        int cuuer=0;
        int index=0;
        if (processModels.size()>0){
            max=processModels.get(0).getHemmernumber();
            for (int i=0;i<processModels.size();i++){
                cuuer =processModels.get(i).getHemmernumber();
                index=processModels.get(i).getOrderNumber();
                // Strict comparison keeps the first record to reach a new maximum; for counts 3,
                // 5, 5 with orders 10, 11, 12 the result is 11.
                if (cuuer>max){
                    max=cuuer;
                    ordernumber=index;
                }
            }
        }
        return  ordernumber;
    }

    /**
     * Called from the constructor, so each new WorkShop writes a fresh result row for the pile
     * with zeroed times.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void replaceResult(PilePointModel currentPile) {
        ResultModel resultModel = new ResultModel();
        resultModel.setTerminalId(SysOperator.getTerminalId());
        resultModel.setMachineId(SysOperator.getMachineId());
        resultModel.setUUID(currentPile.getUUID());
        resultModel.setMileValue(currentPile.getMileValue());
        resultModel.setDesignL(currentPile.getDpLength());
        resultModel.setDesignH(currentPile.getDesignH());
        resultModel.setSiteIntervalId(currentPile.getSiteIntervalId());
        resultModel.setPileDiameter(currentPile.getPileDiameter());
        resultModel.setPileNo(currentPile.getPileName());
        try {

            //pilePointModel经纬度
            double[] lo = new double[3];
            double Xdouble = 0;
            double Ydouble = 0;
            double Hdouble = 0;
            //X,y,H
            SsmNode ssmNode = CanBus.Instance().getSsm();
            // Without an SSM node or board server the coordinate array stays all zero and the
            // actual location becomes 0.0λ0.0 followed by the actual height.
            if (ssmNode != null) {
                BoardServer boardServer = (BoardServer) ssmNode.get("SSM_BOARD");
                if (boardServer != null) {
                    // Each three-way check on a correction value nets to design value minus the
                    // correction; for example X 100 with correction -0.5 gives 100.5.
                    if (boardServer.pointCorrect.getDlatX() == 0) {
                        Xdouble = currentPile.getDesignX();
                    }
                    if (boardServer.pointCorrect.getDlatX() > 0) {
                        Xdouble = currentPile.getDesignX() - boardServer.pointCorrect.getDlatX();
                    }
                    if (boardServer.pointCorrect.getDlatX() < 0) {
                        Xdouble = currentPile.getDesignX() + Math.abs(boardServer.pointCorrect.getDlatX());
                    }
                    if (boardServer.pointCorrect.getDltaY() == 0) {
                        Ydouble = currentPile.getDesignY();
                    }
                    if (boardServer.pointCorrect.getDltaY() > 0) {
                        Ydouble = currentPile.getDesignY() - boardServer.pointCorrect.getDltaY();
                    }
                    if (boardServer.pointCorrect.getDltaY() < 0) {
                        Ydouble = currentPile.getDesignY() + Math.abs(boardServer.pointCorrect.getDltaY());
                    }
                    if (boardServer.pointCorrect.getDltaZ() == 0) {
                        Hdouble = currentPile.getDesignH();
                    }
                    if (boardServer.pointCorrect.getDltaZ() > 0) {
                        Hdouble = currentPile.getDesignH() - boardServer.pointCorrect.getDltaZ();
                    }
                    if (boardServer.pointCorrect.getDltaZ() < 0) {
                        Hdouble = currentPile.getDesignH() + Math.abs(boardServer.pointCorrect.getDltaZ());
                    }
                    // The returned array holds angles in radians, as the degree conversion below
                    // shows.
                    lo = Convertor.xyhtoBLH(Xdouble, Ydouble, Hdouble);
                }
            }
            // Stored as longitude (index 1) in degrees, latitude (index 0) in degrees, and the
            // pile's actual height, joined with λ.
            String acctualloc = Math.toDegrees(lo[1]) + "λ" + Math.toDegrees(lo[0]) + "λ" + currentPile.getInfactH();
            resultModel.setActualloc(acctualloc);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The design location keeps two decimals per coordinate and uses the same λ separator.
        String designX = DecimalConvert.numberFormat(currentPile.getDesignX(), "0.00");
        String designY = DecimalConvert.numberFormat(currentPile.getDesignY(), "0.00");
        String designH = DecimalConvert.numberFormat(currentPile.getDesignH(), "0.00");
        String designloc = designX + "λ" + designY + "λ" + designH;
        resultModel.setDesignloc(designloc);
        resultModel.setMaterial(currentPile.getMaterial());
        resultModel.setOldUUID(currentPile.getOldUUID());
        resultModel.setRow(currentPile.getRow());
        resultModel.setSequence(currentPile.getSequence());
        resultModel.setSinksTime(0);//下桩开始
        resultModel.setSinkeTime(0);//终止
        resultModel.setSinkaTime(0);
        resultModel.setLiftsTime(0);
        resultModel.setLifteTime(0);
        resultModel.setLiftaTime(0);
        ResultDao resultDao = new ResultDaoImpl();
        SqlParam resultSql = new SqlParam.Builder(ResultModel.class).build();
        // The callback supplies the row's content values; the insert uses the REPLACE strategy.
        resultDao.insert(resultSql, Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int count) {
                return resultModel.getContentValues();
            }
        });
    }

    /**
     * Builds a comma-separated list of failure codes: 1 short pile, 2 verticality of 1 or more, 3
     * drill diameter below pile diameter, 6 hole deviation over 50.
     */
    private String resultState(ReportModel mode) {

        float verticality = mode.getVerticality();
        float drillDiameter = mode.getDrillDiameter();
        float pileDepth = mode.getPileDrillDepth();
        int holeDeviationX = mode.getHoleDeviationX();
        int holeDeviationY = mode.getHoleDeviationY();
        float pileDiameter = mode.getPileDiameter();
        float designLength = mode.getDesignLength();
        StringBuilder state = new StringBuilder();
        StringBuilder conclusionState = new StringBuilder();
        if (pileDepth < designLength) {
            //1、桩长不足
            state.append(",1");
            conclusionState.append("λ桩长不足");
        }
        if (verticality >= 1) {
            //2、垂直度大于1%
            state.append(",2");
            conclusionState.append("λ垂直度大于1%");
        }
        if (drillDiameter < pileDiameter) {
            //3、桩直径小于设计值
            state.append(",3");
            conclusionState.append("λ桩直径小于设计值");
        }
        // The 50 limit applies to the deviations after scaling by 1000 in getReport.
        if (holeDeviationX > 50 || holeDeviationY > 50) {
            //6、孔位偏移异常  X,y,50;
            state.append(",6");
            conclusionState.append("λ孔位偏移异常");
        }
        String stateString = state.toString();
        // The leading comma is removed; for a short pile with deviation 60 the result is 1,6, and
        // no failures gives 0.
        if (!TextUtils.isEmpty(stateString)) {
            stateString = stateString.substring(1);  //去掉开头逗号
        } else {
            stateString = "0";
        }
        return stateString;
    }


    /**
     * Sets data result *
     *
     * @param modelList list
     * @param model     model
     */
    private void setDataResult(List<PilingProcessModel> modelList, ReportModel model) {
        // Walks the lift records in timestamp order and copies them into new models. Along the way
        // it derives drilling speed, phase times and re-drive counts, and writes the running
        // totals into the report after every record.
        try {
            if (modelList.size() > 0) {
                for (int i = 0; i < modelList.size(); i++) {


                    // Each record is handled in its own try so one failing record is logged and
                    // the loop moves on.
                    PilingProcessModel processModel = new PilingProcessModel();
                    try {
                        processModel.setElectric(modelList.get(i).getElectric());
                        processModel.setCurrentX(modelList.get(i).getCurrentX());
                        processModel.setCurrentY(modelList.get(i).getCurrentY());
                        processModel.setCurrentH(modelList.get(i).getCurrentH());
                        processModel.setIsUp(modelList.get(i).getIsUp());
                        processModel.setDegreeX(modelList.get(i).getDegreeX());
                        processModel.setDegreeY(modelList.get(i).getDegreeY());
                        processModel.setOffsetX(modelList.get(i).getOffsetX());
                        processModel.setOffsetY(modelList.get(i).getOffsetY());
                        processModel.setVibrationalState(modelList.get(i).getVibrationalState());
                        processModel.setPileCode(modelList.get(i).getPileCode());
                        processModel.setTimestamp(modelList.get(i).getTimestamp());

                        processModel.setPerfusionV(modelList.get(i).getPerfusionV());
                        processModel.setWeight(modelList.get(i).getWeight());
                        processModel.setVerticality(modelList.get(i).getVerticality());
                        processModel.setUUID(modelList.get(i).getUUID());
                        processModel.setCode(modelList.get(i).getCode());
                        processModel.setLon(modelList.get(i).getLon());
                        processModel.setLat(modelList.get(i).getLat());
                        processModel.setDown_begin_time(modelList.get(0).getTimestamp());
                        processModel.setDown_current(modelList.get(i).getDown_current());
                        processModel.setPerfusionV(modelList.get(i).getPerfusionV());
                        processModel.setOffsetZ(modelList.get(i).getOffsetZ());
                        processModel.setOrderNumber(modelList.get(i).getOrderNumber());
                        // The first record has no predecessor, so its speed is 0 and it becomes
                        // the comparison base.
                        if (i == 0) {
                            lasttime = modelList.get(i).getTimestamp();
                            processModel.setDrillingSpeed(0);
                            lastPilingProcess = processModel;
                        } else {
                            // Speed is depth change per minute; lasttime is set only at index 0,
                            // so the divisor is the time since the first lift record. For example
                            // 0.5 m after 30000 ms gives 1.0.
                            float depth = Math.abs(processModel.getOffsetZ() - lastPilingProcess.getOffsetZ());
                            float vel = depth / Math.abs(modelList.get(i).getTimestamp() - lasttime) * 60000;
                            // A zero time gap makes the division infinite, and such results are
                            // replaced by 0.
                            if (vel == Float.NEGATIVE_INFINITY || vel == Float.POSITIVE_INFINITY || vel == Float.MAX_VALUE || vel == Float.MIN_VALUE) {
                                vel = 0;
                            }
                            processModel.setDrillingSpeed(vel);
                        }
                        // Once a record is deeper than the previous one, isLifted becomes true and
                        // stays true for all later records and later calls.
                        if (lastPilingProcess.getOffsetZ() - processModel.getOffsetZ() < 0) {
                            // sinksOr records the split order number only the first time the flag
                            // turns on.
                            if (!isLifted) {
                                sinksOr = processModeldepth.getOrderNumber();
                            }
                            isLifted = true;

                        } else {
                            lastSinkDepth = processModel.getOffsetZ();
                            uptomaxCurrent = processModel.getUptomax_current();
                            downCurrent = processModel.getDown_current();
                        }
                        // In the lifted state the drilling depth stays at the last depth recorded
                        // before the flag turned on, and the down end and up start both use the
                        // time value saved then.
                        if (isLifted) {
                            processModel.setDrillingDepth(lastSinkDepth);
                            processModel.setDown_begin_time(modelList.get(0).getTimestamp());
                            processModel.setDown_end_time(time);
                            processModel.setUp_begin_time(time);
                            processModel.setUp_end_time(modelList.get(i).getTimestamp());
                            processModel.setUptomax_current(uptomaxCurrent);
                            processModel.setDown_current(downCurrent);
                            //深度增加视为复打，仅统计5m以内且累计超过0.1m的部分
                            boolean isDrill = lastPilingProcess.getOffsetZ() - processModel.getOffsetZ() <= 0;
                            // A record at least as deep as the previous one counts toward re-drive
                            // only while shallower than 5; a shallower record ends the run and
                            // resets the accumulated depth.
                            if (isDrill) {
                                if (processModel.getOffsetZ() < 5) {
                                    float dep = (processModel.getOffsetZ() - lastPilingProcess.getOffsetZ());
                                    Depth = Depth + dep;
                                    // A run counts once its accumulated depth passes 0.1; for
                                    // example steps of 0.05 and 0.08 reach 0.13 and add one to
                                    // repeattime.
                                    if (Depth > 0.1) {

                                        // isCount makes a run raise repeattime only once until a
                                        // shallower record ends it.
                                        if (!isCount) {
                                            isCount = true;
                                            repeattime++;
                                            repeatDepth += Depth;
                                            lastPilingProcess.setRepeatintoNumber(repeattime);
                                        }
                                        float dep2 = (processModel.getOffsetZ() - lastPilingProcess.getOffsetZ());
                                        repeatDepth += dep2;
                                        //加密时长  秒
                                        int duration = (int) ((processModel.getTimestamp() - lastPilingProcess.getTimestamp()) / 1000);
                                        repeatDuration += duration;
                                        //记录复打电流
                                        intoelectric.add(modelList.get(i).getElectric());
                                        // The re-drive current is the mean of every current
                                        // collected so far, across all runs.
                                        intoCurrent = getDown_Upcurrent(intoelectric);
                                    }
                                }
                            } else {
                                if (isCount) {
                                    isCount = false;
                                }
                                Depth = 0;
                            }
                            processModel.setRepeatintoTimes(repeatDuration);
                            processModel.setRepeatintoDepth(repeatDepth);
                            processModel.setRepeatintoNumber(repeattime);
                            processModel.setLoadcount(repeattime);
                            processModel.setRepeatintoCurrent(intoCurrent);//加密均值
                        } else {
                            // Before the lift flag, each record keeps its own depth and updates
                            // time, which later serves as the down end and up start.
                            processModel.setDrillingDepth(processModel.getOffsetZ());
                            processModel.setDown_begin_time(modelList.get(0).getTimestamp());
                            time = modelList.get(i).getTimestamp();
                            processModel.setDown_end_time(time);
                            processModel.setUp_begin_time(0);
                            processModel.setUp_end_time(0);

                        }
                        // The copy becomes the predecessor for the next record's depth and time
                        // comparisons.
                        lastPilingProcess = processModel;
                        model.setLoadcount(repeattime);
                        model.setResinkCount(repeattime);//反复下桩次数，累积入桩
                        model.setResinkAvgdepth(repeatDepth);//复打深度
                        model.setResinkAvgtime(repeatDuration);//复打时间
                        model.setRepeatintoCurrent(intoCurrent);//平均复电流
                    } catch (Exception ex) {
                        // The message text is concatenated, so a null message logs as null
                        // followed by the suffix.
                        Log.i(TAG, ex.getMessage() + "异常");
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Working state for setDataResult. It is shared across iterations and across calls, and it is
     * never reset here, so repeated reports on one instance keep accumulating from the earlier
     * values.
     */
    PilingProcessModel lastPilingProcess = null;
    private List<Float> downelectric = new ArrayList<>();
    private List<Float> upelectric = new ArrayList<>();
    private List<Float> intoelectric = new ArrayList<>();
    boolean isLifted = false;
    float uptomaxCurrent = 0;
    float intoCurrent = 0;
    float downCurrent = 0;
    float upCurrent = 0;

    /**
     * Both timestamps start at the NTP time when the instance is created and are replaced as
     * setDataResult runs.
     */
    long lasttime = NTP.currentTimeMillis();
    long time = NTP.currentTimeMillis();
    float repeatDepth = 0;
    float Depth = 0;
    int repeatDuration = 0;
    int repeattime = 0;
    boolean isCount = false;
    float lastSinkDepth = 0;
    int sinksOr = 0;

    /**
     * Set by LinLon in degrees; they stay 0 when no board server is available.
     */
    private double Lat = 0;//（纬度值）
    private double Lon = 0;//（经度值）

    /**
     * Lin lon *
     *
     * @param models models
     */
    private void LinLon(PilePointModel models) {
        // Applies the same board correction as replaceResult, net design value minus correction,
        // before converting to latitude and longitude.
        try {
            //pilePointModel经纬度
            double[] lo = new double[3];
            double Xdouble = 0;
            double Ydouble = 0;
            double Hdouble = 0;
            //X,y,H
            SsmNode ssmNode = CanBus.Instance().getSsm();
            if (ssmNode != null) {
                BoardServer boardServer = (BoardServer) ssmNode.get("SSM_BOARD");
                if (boardServer != null) {
                    if (boardServer.pointCorrect.getDlatX() == 0) {
                        Xdouble = models.getDesignX();
                    }
                    if (boardServer.pointCorrect.getDlatX() > 0) {
                        Xdouble = models.getDesignX() - boardServer.pointCorrect.getDlatX();
                    }
                    if (boardServer.pointCorrect.getDlatX() < 0) {
                        Xdouble = models.getDesignX() + Math.abs(boardServer.pointCorrect.getDlatX());
                    }
                    if (boardServer.pointCorrect.getDltaY() == 0) {
                        Ydouble = models.getDesignY();
                    }
                    if (boardServer.pointCorrect.getDltaY() > 0) {
                        Ydouble = models.getDesignY() - boardServer.pointCorrect.getDltaY();
                    }
                    if (boardServer.pointCorrect.getDltaY() < 0) {
                        Ydouble = models.getDesignY() + Math.abs(boardServer.pointCorrect.getDltaY());
                    }
                    if (boardServer.pointCorrect.getDltaZ() == 0) {
                        Hdouble = models.getDesignH();
                    }
                    if (boardServer.pointCorrect.getDltaZ() > 0) {
                        Hdouble = models.getDesignH() - boardServer.pointCorrect.getDltaZ();
                    }
                    if (boardServer.pointCorrect.getDltaZ() < 0) {
                        Hdouble = models.getDesignH() + Math.abs(boardServer.pointCorrect.getDltaZ());
                    }
                    lo = Convertor.xyhtoBLH(Xdouble, Ydouble, Hdouble);
                }
            }
            // Index 0 is latitude and index 1 longitude, both in radians, converted here to
            // degrees.
            Lat = Math.toDegrees(lo[0]);
            Lon = Math.toDegrees(lo[1]);
            Log.i(TAG, "--" + Lat + Lon);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gets down _ upcurrent *
     *
     * @return the down _ upcurrent
     */
    private float getDown_Upcurrent(List<Float> listelectric) {
        // Returns the mean of the list, or 0 when empty; the average is recomputed each pass but
        // only the last value, sum over size, is returned. For example 10, 20, 30 gives 20.
        float avgcurrent = 0;
        float sum = 0;
        if (listelectric.size() > 0) {
            for (int i = 0; i < listelectric.size(); i++) {
                sum += listelectric.get(i);
                avgcurrent = sum / listelectric.size();
            }
        }
        return avgcurrent;
    }

    /*
     * 求锤子的总重量
     * */
    public static float weight(List<PilingProcessModel> processModelList) {
        // Sums only positive weights, so zero or negative entries and an empty list give 0.
        float weight = 0;
        if (processModelList.size() > 0) {
            for (int i = 0; i < processModelList.size(); i++) {
                if (processModelList.get(i).getWeight() > 0) {
                    weight += processModelList.get(i).getWeight();
                }
            }
        }
        return weight;
    }

    /**
     * Getdropdistance float
     *
     * @param processModelList the process model list
     * @return the float
     */
    private static float getdropdistance(List<PilingProcessModel> processModelList) {
        // Averages drop distance over records whose hammer number is positive and differs from the
        // last counted one. For numbers 0, 1, 1, 2 with drops 1.2, 1.2, 1.6 on the last three, the
        // result is 1.4.
        float distance = 0;
        int count = 0;
        float strdrop = 0;
        try {
            if (processModelList.size() > 0) {
                int hemmerNumber = 0;
                for (int i = 0; i < processModelList.size(); i++) {
                    // Only consecutive repeats are skipped; a number that returns after a
                    // different one is counted again.
                    if (processModelList.get(i).getHemmernumber() > 0 && processModelList.get(i).getHemmernumber() != hemmerNumber) {
                        distance = distance + processModelList.get(i).getDropdistance();
                        hemmerNumber = processModelList.get(i).getHemmernumber();
                        count++;
                        strdrop = distance / count;
                    }
                }

            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return strdrop;
    }


    /*
     * 存储每个锤子的重量
     * */
    public static String weightString(List<PilingProcessModel> processModelList) {
        // Joins positive weights with commas, for example 1.5,2.0; an empty list or no positive
        // weight gives an empty string.
        StringBuilder weightString = new StringBuilder();
        if (processModelList.size() > 0) {

            for (int i = 0; i < processModelList.size(); i++) {
                if (processModelList.get(i).getWeight() > 0) {
                    // The comma goes before every value except the first, so the text never starts
                    // or ends with one.
                    if (weightString.length() > 0) {
                        weightString.append(",");
                    }
                    weightString = weightString.append(processModelList.get(i).getWeight());
                }
            }
        }
        return weightString.toString();
    }

}
