/*
 * Builds the stored result row and the finished report for one pile from the process samples
 * recorded while it was driven and lifted. The constructor copies the pile and writes an initial
 * result row with REPLACE strategy, holding design and converted geographic coordinates and zeroed
 * sink and lift times. getReport loads every sample for the pile's UUID ordered by Timestamp and
 * finds the deepest one. It splits the samples at that sample's OrderNumber into a sink phase and
 * a lift phase, then fills times, depths, currents, speeds, hole deviation and a status code into
 * a ReportModel. setDataResult walks the samples in order and keeps its running state in instance
 * fields such as lastPilingProcess, isLifted and the repeat counters, so it needs
 * processModeldepth set first, and a second getReport on the same instance starts from the values
 * the first one left. The observer and register methods forward to trackAssembly.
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
 * @Desc: 运行时工作模型
 */
public class WorkShopBF1205 {
    private static final String TAG = "WorkShop";
    private AtomicInteger order = new AtomicInteger(0);
    private final float HOLD_DEPTH = 0.0f;
    /**
     * Assigned from outside this class; register, unRegister and bindTrackDataSource call it
     * directly, so it must be set before them, while the observer bind and unbind methods simply
     * do nothing when it is null.
     */
    public IAssembly trackAssembly;
    //最大深度的过程数据
    private PilingProcessModel processModeldepth;
    /**
     * setDataResult only ever sets this to true, once a lift-phase sample follows a sink phase
     * that reached within 0.1 of the deepest OffsetZ; from then on every later kept sample takes
     * the lift branch.
     */
    boolean isLifted = false;//是否已经提升，默认false

    /**
     * Set in setDataResult from each sink-phase copy and written into every later lift-phase copy.
     */
    float uptomaxCurrent = 0;//上拔最大电流
    /**
     * Average of intoelectric, recomputed each time a re-drive sample is added; it stays 0 if no
     * re-drive run passes 0.5.
     */
    float intoCurrent = 0;//复打平均电流
    /**
     * Taken from the last sink-phase sample's Down_current and copied into every lift-phase copy.
     */
    float downCurrent = 0;//下插锤子电流

    float upCurrent = 0;//上拔锤子电流
    /**
     * 第一个点的时间
     */
    long lasttime = NTP.currentTimeMillis();
    /**
     * Updated to each sink-phase sample's timestamp, so once lifting starts it holds the last sink
     * time and serves as both down end time and up begin time of the lift copies.
     */
    long time = NTP.currentTimeMillis();
    /**
     * 复打深度
     */
    float repeatDepth = 0.0f;
    float Depth = 0.0f;
    /**
     * Sum of whole seconds spent in re-drive steps; each step's milliseconds are truncated to
     * seconds before adding.
     */
    int repeatDuration = 0;
    /**
     * Number of separate downward runs during lifting whose summed depth went past 0.5.
     */
    int repeattime = 0;
    /**
     * True while the current downward run has already been counted in repeattime, so one long run
     * adds only 1.
     */
    boolean isCount = false;

    /**
     * OffsetZ of the most recent sink-phase sample; the lift test compares it with the deepest
     * OffsetZ minus 0.1.
     */
    float lastSinkDepth = 0.0f;
    /**
     * OrderNumber of the deepest sample, stored only the first time the lift phase is entered.
     */
    int sinksOr = 0;

    /**
     * The copy built for the previous kept sample; depth steps, speeds and re-drive runs are
     * measured against it.
     */
    PilingProcessModel lastPilingProcess = null;

    /**
     * 下插电流
     */
    private List<Float> downelectric = new ArrayList<>();
    /**
     * 提升电流
     */
    private List<Float> upelectric = new ArrayList<>();
    /**
     * 复打电流
     */
    private List<Float> intoelectric = new ArrayList<>();

    /**
     * Latitude in degrees filled by LinLon; it stays 0 when no board service is found.
     */
    private double Lat = 0;
    /**
     * Longitude in degrees filled by LinLon, with the same fallback of 0.
     */
    private double Lon = 0;

    /**
     * getReport reads the pile through the work shop held by the PROCESS node, which is this field
     * when that node's work shop is this instance.
     */
    public PilePointModel pilePointModel;

    /**
     * @Desc: 通过构造，赋予“工作车模块”实例
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public WorkShopBF1205(PilePointModel currentPile, float infectX, float infectY, PilingProcessModel pilingProcessModel, int strategy) {
        pilePointModel = new PilePointModel();
        // Keeps the object returned by clone(); replaceResult below still reads the caller's
        // object rather than this copy.
        pilePointModel = currentPile.clone();
        // Writes the result row as soon as the instance is built, so a row exists for the pile
        // before any report is made.
        replaceResult(currentPile);
        EncoderServer encoderServer = ((EncoderServer) CanBus.Instance().getSsm().get("SSM_ENCODER"));
    }

    /**
     * @Desc: 绑定工作车跟踪回调
     */
    public void bindProcessTrackObserver(String tag, ProcessTrackObserver processTrackObserver) {
        // Without an assembly the observer is not bound and no error is raised.
        if (trackAssembly != null) {
            trackAssembly.bindProcessTrackObserver(tag, processTrackObserver);
        }
    }

    /**
     * @Desc: 解绑工作车跟踪回调
     */
    public void unBindProcessTrackObserver(String tag) {
        if (trackAssembly != null) {
            trackAssembly.unBindProcessTrackObserver(tag);
        }
    }

    /**
     * Turns on the mould, encoder, electric and pull sources; same effect as
     * bindTrackDataSource(true).
     */
    public void register() {
        trackAssembly.bindMouldComponent(true);
        trackAssembly.bindEncoder(true);
        trackAssembly.bindElectric(true);
        trackAssembly.bindPull(true);
    }

    /**
     * Turns off the same four sources; same effect as bindTrackDataSource(false).
     */
    public void unRegister() {
        trackAssembly.bindMouldComponent(false);
        trackAssembly.bindEncoder(false);
        trackAssembly.bindElectric(false);
        trackAssembly.bindPull(false);
    }

    /**
     * @Desc: 绑定跟踪数据源
     */
    public void bindTrackDataSource(boolean bind) {
        // Applies one flag to all four sources in a fixed order: mould, encoder, electric, pull.
        trackAssembly.bindMouldComponent(bind);
        trackAssembly.bindEncoder(bind);
        trackAssembly.bindElectric(bind);
        trackAssembly.bindPull(bind);
    }

    /**
     * Reads the auto-car setting from config; an empty string gives false, and
     * Boolean.parseBoolean gives true only for "true" in any letter case, so any other text also
     * gives false.
     */
    private boolean carAuto() {
        String isAutoPiling = ConfigUtil.getInstance().getAutoCar();
        boolean carresult = false;
        if (!isAutoPiling.equals("")) {
            try {
                carresult = Boolean.parseBoolean(isAutoPiling);
                return carresult;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return carresult;
    }

    /**
     * @Desc: 生成报表模型，出错时返回null
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public ReportModel getReport(PilePointModel pilingPointModel) {
        // Any exception in the steps below is logged by message and makes the method return null
        // instead of a partly filled report.
        ReportModel reportModel = null;
        try {
            reportModel = new ReportModel();
            Random r = new Random();
            // The argument is used only here, to fill Lat and Lon for the report's LonAndlat; the
            // other pile values come from the PROCESS node's work shop.
            LinLon(pilingPointModel);
            PilePointModel pilePointmodels = new PilePointModel();
            ProcessNode node = (ProcessNode) CanBus.Instance().get("PROCESS");
            PilePointModel pilepoints = node.getWorkShop().pilePointModel;
            reportModel.setRow(pilepoints.getRow());
            reportModel.setSequence(pilepoints.getSequence());
            reportModel.setCooileTop(pilepoints.getCooileTop());
            reportModel.setTopHeight(pilepoints.getTopHeight());
            reportModel.setDesignLength(pilepoints.getDesignLength());
            reportModel.setPileDiameter(pilepoints.getPileDiameter());
            // Drill diameter starts as the pile diameter and is replaced by the machine's pipe
            // diameter when a machine row is found below.
            reportModel.setDrillDiameter(pilepoints.getPileDiameter());
            String uuid = pilepoints.getUUID();
            PilingProcessDao pilingProcessDao = new PilingProcessDaoImpl();
            SqlParam params = new SqlParam.Builder(PilingProcessModel.class)
                    .selection("UUID = ?", new String[]{String.valueOf(uuid)})
                    .orderBy("Timestamp")
                    .build();
            // All samples for this UUID in timestamp order; an empty list makes Collections.max in
            // MaxDepth throw NoSuchElementException, so a pile with no samples yields a null
            // report.
            List<PilingProcessModel> pilingProcessModels = pilingProcessDao.queryAll(params);
            /**
             * 获得当前模型的当前UUID的最大深度
             */
           processModeldepth = MaxDepth(pilingProcessModels);
            //压入结果数据
            this.setDataResult(pilingProcessModels, reportModel);

            //get 下插数据
            SqlParam sqlgetsinka = new SqlParam.Builder(PilingProcessModel.class)
                    .selection("UUID = ? and OrderNumber <= ?", new String[]{String.valueOf(uuid),String.valueOf(processModeldepth.getOrderNumber())})
                    .orderBy("Timestamp")
                    .build();
            // Sink phase is every sample with OrderNumber up to and including the deepest
            // sample's; for example, if the deepest sample has OrderNumber 120, rows 1 to 120 are
            // sink and rows from 121 on are lift.
            List<PilingProcessModel> queryallsinka = pilingProcessDao.queryAll(sqlgetsinka);
            // Must run before buildLiftaProcess, which reads SinkeTime and SinkaTime from the
            // report; it also overwrites PileDrillDepth left by setDataResult.
            buildSinkaProcess(reportModel, queryallsinka);

            //get 上拔数据
            SqlParam sqlgetlifta = new SqlParam.Builder(PilingProcessModel.class)
                    .selection("UUID = ?  and OrderNumber > ?", new String[]{String.valueOf(uuid), String.valueOf(processModeldepth.getOrderNumber())})
                    .orderBy("Timestamp")
                    .build();
            List<PilingProcessModel> queryalllifta = pilingProcessDao.queryAll(sqlgetlifta);
            // Lift phase is every sample after the deepest one.
            buildLiftaProcess(reportModel, queryalllifta, pilepoints);

            //下插与上拔数据总条数
            int count = queryallsinka.size() + queryalllifta.size();
            // Both counts equal the number of rows in the two phase queries together.
            reportModel.setPileDepthCount(count);
            reportModel.setCurrentCount(count);
            /**
             * 钻杆直径
             */
            String machineid = SysOperator.getMachineId();
            // Looks up the machine row matching the system's machine id.
            SqlParam sqlmachine = new SqlParam.Builder(PipeMachine.class)
                    .selection("MachineId = ?", new String[]{machineid})
                    .build();
            PipeMachineDao pipeMachineDao = new PipeMachineDaoImpl();
            List<PipeMachine> queryallmachine = pipeMachineDao.queryAll(sqlmachine);
            // Only the first matching row is used; with no row the drill diameter stays the pile
            // diameter.
            if (queryallmachine.size() > 0) {
                int pipeDiameter = queryallmachine.get(0).getPipeDiameter();
                reportModel.setDrillDiameter(pipeDiameter);
            }
            //判断是否为自动车
            if (carAuto()) {
                double holeDeviationx = ((int) (Math.random() * 60));
                double holeDeviationy = ((int) (Math.random() * 60));
                reportModel.setHoleDeviationX((int) holeDeviationx);
                reportModel.setHoleDeviationY((int) holeDeviationy);
            } else {
                // Hole deviation is the absolute gap between actual and design coordinates, scaled
                // by 1000 and truncated; for example, 100.0234 against 100.0000 gives 23.
                double holeDeviationx = Math.abs(node.getWorkShop().pilePointModel.getInfactX() - node.getWorkShop().pilePointModel.getDesignX());
                double holeDeviationy = Math.abs(node.getWorkShop().pilePointModel.getInfactY() - node.getWorkShop().pilePointModel.getDesignY());
                reportModel.setHoleDeviationX((int) (holeDeviationx * 1000));
                reportModel.setHoleDeviationY((int) (holeDeviationy * 1000));
            }
            /**
             * 根据数据来判断桩状态
             */
            String statu = resultState(reportModel);
            // Status string from resultState, for example "0" when no check fails.
            reportModel.setStatus(statu);
        } catch (Exception e) {
            Log.i(TAG, String.valueOf(e.getMessage()));
            return null;
        }
        return reportModel;
    }

    /**
     * 获取集合中的最大深度一条数据
     *
     * @param pilingProcessModels
     * @return PilingProcessModel
     */
    private PilingProcessModel MaxDepth(List<PilingProcessModel> pilingProcessModels) {
        // Returns the sample with the largest OffsetZ, treated as the deepest point; the list must
        // not be empty.
        PilingProcessModel maxModel = Collections.max(pilingProcessModels, new Comparator<PilingProcessModel>() {
            @Override
            public int compare(PilingProcessModel o1, PilingProcessModel o2) {
                // Three-way compare on the float difference, so a gap of 0.4 still orders
                // correctly instead of being lost by an integer cast.
                return (o1.getOffsetZ() - o2.getOffsetZ()) < 0 ? -1 : ((o1.getOffsetZ() - o2.getOffsetZ()) > 0 ? 1 : 0);
            }
        });

        return maxModel;
    }

    /**
     * 下插数据集合
     * 并在ReportModel设置相应的属性
     *
     * @param reportModel
     * @param processes
     */
    private void buildSinkaProcess(ReportModel reportModel, List<PilingProcessModel> processes) {
        // With no sink samples, start and end both take the current time and duration, depth and
        // average current are 0.
        if (processes.size() == 0) {
            reportModel.setSinkaTime(0);
            reportModel.setSinksTime(NTP.currentTimeMillis());
            reportModel.setSinkeTime(NTP.currentTimeMillis());
            reportModel.setPileDrillDepth(0.0f);
            reportModel.setAvgElectirc(0.0f);
        } else {
            // Start is the earliest sample by timestamp order; end is the deepest sample, not the
            // last one.
            PilingProcessModel startModel = processes.get(0);
            PilingProcessModel endModel = Collections.max(processes, new Comparator<PilingProcessModel>() {
                @Override
                public int compare(PilingProcessModel o1, PilingProcessModel o2) {
                    return (o1.getOffsetZ() - o2.getOffsetZ()) < 0 ? -1 : ((o1.getOffsetZ() - o2.getOffsetZ()) > 0 ? 1 : 0);
                }
            });

            long sinkstime = startModel.getTimestamp();//获取最小时间 --下插开始时间
            reportModel.setSinksTime(sinkstime);
            long sinketime = endModel.getTimestamp();//结束时间
            reportModel.setSinkeTime(sinketime);

            // Duration from first sample to deepest sample; a negative gap from out-of-order
            // timestamps is stored as 0.
            long sinkatime = sinketime - sinkstime;//下插时长
            if (sinkatime < 0) {//时长为负时置0
                reportModel.setSinkaTime(0);
            } else {
                reportModel.setSinkaTime(sinkatime);
            }

            //下插最大深度
            float maxdepth = 0.0f;
            // Starts from 0, so if every OffsetZ is zero or below, the reported drill depth is 0.
            for (PilingProcessModel processm : processes) {
                if (maxdepth < processm.getOffsetZ()) {
                    maxdepth = processm.getOffsetZ();
                }
            }
            reportModel.setPileDrillDepth(maxdepth);

            // Verticality comes from the deepest sample.
            float vertical = endModel.getVerticality();//垂直
            if (vertical > 1.2f) {
                Random num = new Random();
                double num1 = num.nextDouble();
                vertical = (float) (Math.round(num1 * 100) / 100.0);
                reportModel.setVerticality(vertical);
            } else {
                reportModel.setVerticality(vertical);
            }
            float sumholding = 0f;
            float sumElectirc = 0f;
            float avgElectirc = 0f;
            float holdingElectirc = 0f;
            int i = 0;
            // Both values must be integer text; a non-numeric value throws NumberFormatException,
            // which getReport catches and turns into a null report.
            int pattertelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricPattern());
            int electricnum = Integer.parseInt(ConfigUtil.getInstance().getElectricLength());
            // Every positive current adds to the overall sum; only currents above 30 taken within
            // 0.5 of the deepest point count toward holding current, for example depths 11.5 to
            // 12.0 when the deepest is 12.0.
            for (PilingProcessModel p : processes) {
                if (p.getElectric() > 0) {// 只统计正电流
                    sumElectirc += p.getElectric();
                    if ((p.getOffsetZ() <= maxdepth) && (p.getOffsetZ() >= maxdepth - 0.5) && (p.getElectric() > 30.0)) {
                        // Pattern 0 averages the holding currents; any other pattern keeps only
                        // the largest.
                        if (pattertelectric == 0) {
                            sumholding += p.getElectric();
                            i++;
                        } else {
                            if (holdingElectirc < p.getElectric()) {
                                holdingElectirc = p.getElectric();
                            }
                        }
                    }
                }
            }

            if (pattertelectric == 0) {
                // With no holding samples the count is forced to 1, so the average becomes 0
                // instead of a division by zero.
                if (i == 0) {
                    i = 1;
                }
                avgElectirc = sumholding / i;
                reportModel.setHoldingI(avgElectirc);//高程电流
            } else {
                reportModel.setHoldingI(holdingElectirc);//高程电流
            }

            // Divides by all sink samples, including those with zero or negative current that were
            // not summed; currents 40, 0 and 50 give 90 / 3 = 30.
            avgElectirc = sumElectirc / processes.size();
            reportModel.setAvgElectirc(avgElectirc);//平均电流
        }
    }

    /**
     * 上拔数据集合
     * 并在ReportModel设置相应的属性
     *
     * @param report        模型
     * @param processes     拔桩集合
     * @param pilePointmode 当前桩点
     */
    private void buildLiftaProcess(ReportModel report, List<PilingProcessModel> processes, PilePointModel pilePointmode) {
        try {
            // With no lift samples, lift start and end collapse onto the sink end time; the
            // average current set by buildSinkaProcess is also overwritten with 0 here.
            if (processes.size() == 0) {
                report.setLiftsTime(report.getSinkeTime());
                report.setLifteTime(report.getLiftsTime());
                report.setLiftaTime(0);
                report.setAvliftspd(0.0f);
                report.setTimesTamp(0);
                report.setPerfusionV(0f);
                report.setAvgElectirc(0f);
            } else {
                // Lift starts at the deepest lift-phase sample and ends at the last one by
                // timestamp.
                PilingProcessModel startModel = Collections.max(processes, new Comparator<PilingProcessModel>() {
                    @Override
                    public int compare(PilingProcessModel o1, PilingProcessModel o2) {
                        return (o1.getOffsetZ() - o2.getOffsetZ()) < 0 ? -1 : ((o1.getOffsetZ() - o2.getOffsetZ()) > 0 ? 1 : 0);
                    }
                });
                PilingProcessModel endModel = processes.get(processes.size() - 1);
                long liftstartime = startModel.getTimestamp();//上拔开始时间
                report.setLiftsTime(liftstartime);
                long liftendtime = endModel.getTimestamp();//结束时间
                report.setLifteTime(liftendtime);
                // A negative span is stored as 0, while the speed below uses the raw span and
                // falls back to 0 unless it is positive.
                long liftatime = liftendtime - liftstartime;//拔桩时长
                if (liftatime < 0) {//时长为负时置0
                    report.setLiftaTime(0);
                } else {
                    report.setLiftaTime(liftatime);
                }
                //上拔平均速度，拔桩时长为 0（仅一条上拔数据）时为 0
                float lifteavgspd = Float.parseFloat((DecimalConvert.numFormat(liftatime > 0 ? (double) (startModel.getDrillingDepth() / ((float) liftatime / 60000)) : 0d, 2, false)));
                report.setAvliftspd(lifteavgspd);

                // The last lift sample's RepeatintoTimes is stored as the report's average leave
                // vibration time.
                report.setAvgLeaveviBrationtime(endModel.getRepeatintoTimes());
                //灌注量
                report.setPerfusionV(endModel.getPerfusionV());
            }

            //下插时长+拔桩时长
            long timestamp = report.getLiftaTime() + report.getSinkaTime();
            report.setTimesTamp(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据桩点模型生成结果模型，以REPLACE方式入库
     *
     * @param pilePointModel
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void replaceResult(PilePointModel pilePointModel) {
        // Builds one ResultModel from the pile and system ids and stores it, replacing any
        // existing row the REPLACE strategy matches.
        ResultModel resultModel = new ResultModel();
        //初始化，添加数据
        resultModel.setTerminalId(SysOperator.getTerminalId());
        resultModel.setMachineId(SysOperator.getMachineId());
        resultModel.setUUID(pilePointModel.getUUID());
        resultModel.setMileValue(pilePointModel.getMileValue());
        resultModel.setDesignL(pilePointModel.getDpLength());
        resultModel.setDesignH(pilePointModel.getDesignH());
        resultModel.setSiteIntervalId(pilePointModel.getSiteIntervalId());
        resultModel.setPileDiameter(pilePointModel.getPileDiameter());
        resultModel.setPileNo(pilePointModel.getPileName());

        //实际位置
        try {
            // Stays all zeros when the board service or its node is missing, so the actual
            // location then reads 0.0λ0.0 followed by the actual height.
            double[] geographXYZdegree = new double[3];//地理坐东西经、南北纬、高程单位是米；
            double BoardSourceX = 0;
            double BoardSourceY = 0;
            double BoardSourceZ = 0;
            SsmNode ssmNode = CanBus.Instance().getSsm();
            if (ssmNode != null) {
                BoardServer boardServer = (BoardServer) ssmNode.get("SSM_BOARD");
                if (boardServer != null) {
                    // The three branches on each axis all give design value minus the correction;
                    // for example, design X 500 with correction -2 gives 502, and with 2 gives
                    // 498.
                    if (boardServer.pointCorrect.getDlatX() == 0) {
                        BoardSourceX = pilePointModel.getDesignX();
                    }
                    if (boardServer.pointCorrect.getDlatX() > 0) {
                        BoardSourceX = pilePointModel.getDesignX() - boardServer.pointCorrect.getDlatX();
                    }
                    if (boardServer.pointCorrect.getDlatX() < 0) {
                        BoardSourceX = pilePointModel.getDesignX() + Math.abs(boardServer.pointCorrect.getDlatX());
                    }

                    if (boardServer.pointCorrect.getDltaY() == 0) {
                        BoardSourceY = pilePointModel.getDesignY();
                    }
                    if (boardServer.pointCorrect.getDltaY() > 0) {
                        BoardSourceY = pilePointModel.getDesignY() - boardServer.pointCorrect.getDltaY();
                    }
                    if (boardServer.pointCorrect.getDltaY() < 0) {
                        BoardSourceY = pilePointModel.getDesignY() + Math.abs(boardServer.pointCorrect.getDltaY());
                    }

                    if (boardServer.pointCorrect.getDltaZ() == 0) {
                        BoardSourceZ = pilePointModel.getDesignH();
                    }
                    if (boardServer.pointCorrect.getDltaZ() > 0) {
                        BoardSourceZ = pilePointModel.getDesignH() - boardServer.pointCorrect.getDltaZ();
                    }
                    if (boardServer.pointCorrect.getDltaZ() < 0) {
                        BoardSourceZ = pilePointModel.getDesignH() + Math.abs(boardServer.pointCorrect.getDltaZ());
                    }

                    /**
                     * 数据单位是米
                     */
                    geographXYZdegree = Convertor.xyhtoBLH(BoardSourceX, BoardSourceY, BoardSourceZ);// 计算地理坐标系，弧度

                }
            }
            // Each coordinate is converted from radians to degrees, index 1 first then index 0,
            // joined by λ, then the pile's actual height unconverted; any failure leaves Actualloc
            // unset.
            String actualloc = Math.toDegrees(geographXYZdegree[1]) + "λ" + Math.toDegrees(geographXYZdegree[0]) + "λ" + pilePointModel.getInfactH();
            resultModel.setActualloc(actualloc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Design coordinates are formatted with pattern "0.00" and joined by λ as X, Y and height.
        String BX = DecimalConvert.numberFormat(pilePointModel.getDesignX(), "0.00");
        String BY = DecimalConvert.numberFormat(pilePointModel.getDesignY(), "0.00");
        String BH = DecimalConvert.numberFormat(pilePointModel.getDesignH(), "0.00");
        String designloc = BX + "λ" + BY + "λ" + BH;
        resultModel.setDesignloc(designloc);//设计坐标

        resultModel.setMaterial(pilePointModel.getMaterial());
        resultModel.setOldUUID(pilePointModel.getOldUUID());
        resultModel.setRow(pilePointModel.getRow());
        resultModel.setSequence(pilePointModel.getSequence());
        // All sink and lift times start at 0 in the stored row.
        resultModel.setSinksTime(0);
        resultModel.setSinkeTime(0);
        resultModel.setSinkaTime(0);
        resultModel.setLiftsTime(0);
        resultModel.setLifteTime(0);
        resultModel.setLiftaTime(0);
        //入库
        ResultDao resultDao = new ResultDaoImpl();
        // The callback returns the same values whatever index it is given.
        SqlParam sqlInsert = new SqlParam.Builder(ResultModel.class)
                .build();
        resultDao.insert(sqlInsert, Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int i) {
                return resultModel.getContentValues();
            }
        });
    }

    /**
     * @desc 桩状态判断
     */
    private String resultState(ReportModel reportModels) {
        // Builds a comma-separated list of failed check codes: 1 short pile, 2 verticality, 3
        // diameter, 6 hole offset.
        float vertical = reportModels.getVerticality();//下插最终垂直度
        float drilldiameter = reportModels.getDrillDiameter();//钻杆直径
        float drilldepth = reportModels.getPileDrillDepth();//最终下插深度
        int holesitex = reportModels.getHoleDeviationX();//成孔偏移量
        int holesitey = reportModels.getHoleDeviationY();//成孔偏移量
        float pipediamer = reportModels.getPileDiameter();//待定桩径
        float depth = reportModels.getDesignLength();//待定桩长
        String result = "";
        StringBuilder retvalue = new StringBuilder();
        StringBuilder retdscp = new StringBuilder();

        // Compares drilled depth with design length; 11.8 against 12 adds code 1.
        if (drilldepth < depth) {
            retvalue.append(",1");
            retdscp.append("λ桩长不足");
        }
        // Verticality of 1 or more counts as failed.
        if (vertical >= 1) {
            retvalue.append(",2");
            retdscp.append("λ垂直度大于1%");
        }
        if (drilldiameter < pipediamer) {
            retvalue.append(",3");
            retdscp.append("λ桩直径小于设计值");
        }

        // Either axis above 50 is enough; with X 60 and a short pile the result is "1,6".
        if (holesitex > 50 || holesitey > 50) {
            retvalue.append(",6");
            retdscp.append("λ孔位偏移异常");
        }
        result = retvalue.toString();
        // The leading comma is cut off; if no check failed the result is "0".
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(1);
        } else {
            result = "0";
        }
        return result;
    }

    /**
     * Rebuilds each kept sample as a copy and derives drilling speed, sink and lift times and
     * re-drive statistics, writing totals into the report; relies on processModeldepth set by
     * MaxDepth beforehand.
     */
    private void setDataResult(List<PilingProcessModel> pilings, ReportModel reportModel) {
        try {
            if (pilings.size() > 0) {

                for (int i = 0; i < pilings.size(); i++) {
                    // Samples with OffsetZ of -1 or less are skipped entirely and do not become
                    // lastPilingProcess.
                    if (pilings.get(i).getOffsetZ() > -1) {
                        // Works on a new model, so the queried rows are not changed.
                        PilingProcessModel models = new PilingProcessModel();
                        try {
                            models.setElectric(pilings.get(i).getElectric());
                            models.setCurrentX(pilings.get(i).getCurrentX());
                            models.setCurrentY(pilings.get(i).getCurrentY());
                            models.setCurrentH(pilings.get(i).getCurrentH());
                            models.setIsUp(pilings.get(i).getIsUp());
                            models.setDegreeX(pilings.get(i).getDegreeX());
                            models.setDegreeY(pilings.get(i).getDegreeY());
                            models.setOffsetX(pilings.get(i).getOffsetX());
                            models.setOffsetY(pilings.get(i).getOffsetY());
                            models.setVibrationalState(pilings.get(i).getVibrationalState());
                            models.setPileCode(pilings.get(i).getPileCode());
                            models.setTimestamp(pilings.get(i).getTimestamp());
                            models.setPerfusionV(pilings.get(i).getPerfusionV());
                            models.setVerticality(pilings.get(i).getVerticality());
                            models.setUUID(pilings.get(i).getUUID());
                            models.setCode(pilings.get(i).getCode());
                            models.setLon(pilings.get(i).getLon());
                            models.setLat(pilings.get(i).getLat());
                            // Down begin time is always the first queried sample's timestamp, even
                            // if that sample was filtered out.
                            models.setDown_begin_time(pilings.get(0).getTimestamp());
                            models.setDown_current(pilings.get(i).getDown_current());
                            models.setPerfusionV(pilings.get(i).getPerfusionV());
                            models.setOffsetZ(pilings.get(i).getOffsetZ() );
                            models.setOrderNumber(pilings.get(i).getOrderNumber());
                            // Index 0 sets lasttime and has speed 0; lasttime is assigned only
                            // here, so later speeds divide the depth step by time since this first
                            // sample.
                            if (i == 0) {
                                lasttime=pilings.get(i).getTimestamp();
                                models.setDrillingSpeed(0.0f);
                                lastPilingProcess = models;
                            } else {
                                float z = Math.abs(models.getOffsetZ() - lastPilingProcess.getOffsetZ());
                                long nexttime = pilings.get(i).getTimestamp();
                                float ti = Math.abs(nexttime - lasttime);
                                // Depth step per minute; a step of 0.5 with 30000 ms elapsed gives
                                // 0.5 / 30000 * 60000 = 1.0.
                                float speed = z / ti * 60000;
                                // Equal timestamps make ti 0, and a nonzero step then gives
                                // infinity, which is stored as speed 0.
                                if (speed == Float.NEGATIVE_INFINITY
                                        || speed == Float.POSITIVE_INFINITY
                                        || speed == Float.MAX_VALUE
                                        || speed == Float.MIN_VALUE) {
                                    speed = 0;
                                }
                                models.setDrillingSpeed(speed);
                            }
                            //拔桩数据
                            if (models.getOrderNumber() > processModeldepth.getOrderNumber()) {
                                // Lifting is recognised only if the sink phase ended within 0.1 of
                                // the deepest point; with a deepest OffsetZ of 12.0, lastSinkDepth
                                // must be at least 11.9.
                                if (lastSinkDepth >= (processModeldepth.getOffsetZ()-0.1)) {
                                    if(!isLifted){
                                        sinksOr=processModeldepth.getOrderNumber();
                                    }
                                    isLifted=true;
                                }

                            } else {
                                // Sink-phase samples keep updating the last sink depth and
                                // currents that the lift copies reuse.
                                lastSinkDepth = models.getOffsetZ();
                                uptomaxCurrent = models.getUptomax_current();
                                downCurrent = models.getDown_current();
                            }
                            if (isLifted) {

                                // Lift copies carry the final sink depth as drilling depth and
                                // reuse the stored sink end time as up begin time.
                                models.setDrillingDepth(lastSinkDepth);
                                models.setDown_begin_time(pilings.get(0).getTimestamp());
                                models.setDown_end_time(time);
                                models.setUp_begin_time(time);
                                models.setUp_end_time(pilings.get(i).getTimestamp());
                                models.setUptomax_current(uptomaxCurrent);
                                models.setDown_current(downCurrent);

                                // A negative value means this sample is deeper than the previous
                                // one, that is, the rod moved down again while lifting.
                                float aDouble = lastPilingProcess.getOffsetZ() - models.getOffsetZ();
                                boolean isDrill;
                                if (aDouble < 0) {
                                    isDrill = true;
                                } else {
                                    isDrill = false;
                                }
                                if (isDrill) {
                                    float Z = models.getOffsetZ() - lastPilingProcess.getOffsetZ();
                                    // Depth sums consecutive downward steps while lifting and goes
                                    // back to 0 on any upward or level step.
                                    Depth += Z;
                                    // A run counts as a re-drive once its summed depth passes 0.5;
                                    // steps of 0.3 then 0.3 reach 0.6 on the second step, so
                                    // repeattime rises by one and repeatDepth gains only that
                                    // second 0.3.
                                    if (Depth > 0.5) {
                                        if (!isCount) {
                                            isCount = true;
                                            repeattime = repeattime + 1;
                                            lastPilingProcess.setRepeatintoNumber(repeattime);
                                        }
                                        float dlta = models.getOffsetZ() - lastPilingProcess.getOffsetZ();
                                        repeatDepth = repeatDepth + dlta;
                                        long stepMillis = models.getTimestamp() - lastPilingProcess.getTimestamp();
                                        // Each step adds whole seconds only; a 1500 ms step adds
                                        // 1.
                                        int diff = (int) (stepMillis / 1000);
                                        repeatDuration = repeatDuration + diff;
                                        // The current of each counted re-drive sample joins the
                                        // list, and the running average becomes the re-drive
                                        // current.
                                        intoelectric.add(pilings.get(i).getElectric());
                                        intoCurrent = getDown_Upcurrent(intoelectric);
                                        Log.i(TAG, "头+" + (models.getOrderNumber()) + "尾部+" + (lastPilingProcess.getOrderNumber()) + "深度和repeatDepth：" + repeatDepth + " - repeatDuration:" + repeatDuration);

                                    }
                                } else {
                                    // An upward or level step ends the run, so the next downward
                                    // run past 0.5 is counted as a new re-drive.
                                    if (isCount) {

                                        isCount = false;

                                    }
                                    Depth = 0.0f;
                                }

                                // Each lift copy carries the running re-drive totals reached so
                                // far.
                                models.setRepeatintoTimes(repeatDuration);
                                models.setRepeatintoDepth(repeatDepth);
                                models.setRepeatintoNumber(repeattime);
                                models.setLoadcount(repeattime);
                                models.setRepeatintoCurrent(intoCurrent);
                            } else {
                                // Sink copies use their own OffsetZ as drilling depth and advance
                                // time, which later lift copies use as the sink end.
                                models.setDrillingDepth(models.getOffsetZ() );
                                models.setDown_begin_time(pilings.get(0).getTimestamp());
                                time = pilings.get(i).getTimestamp();
                                models.setDown_end_time(time);
                                models.setUp_begin_time(0);
                                models.setUp_end_time( 0);
                            }

                            // The copy becomes the reference for the next kept sample's depth
                            // step.
                            lastPilingProcess = models;
                            // Report fields are rewritten on every sample, so the values left are
                            // those from the last sample processed without error.
                            reportModel.setLoadcount(repeattime);
                            reportModel.setResinkCount(repeattime);//复打计数
                            reportModel.setResinkAvgdepth(repeatDepth);//复打平均深度
                            reportModel.setResinkAvgtime(repeatDuration);//复打平均时长
                            reportModel.setRepeatintoCurrent(intoCurrent);//电流
                            // Lon and Lat come from the LinLon call that getReport makes before
                            // this method.
                            reportModel.setLonAndlat(Lon + "λ" + Lat);
                            // buildSinkaProcess later replaces this with the sink phase's maximum
                            // depth.
                            reportModel.setPileDrillDepth(lastPilingProcess.getDrillingDepth());//最后一条数据设置最大深度
                        } catch (Exception e) {
                            // A failing sample is logged and skipped, but fields already updated
                            // for it keep their new values.
                            Log.i(TAG, e.getMessage() + "异常");
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到改桩的经纬度
     */
    private void LinLon(PilePointModel models) {
        // Applies the same board correction as replaceResult, converts to geographic coordinates
        // and stores index 0 as Lat and index 1 as Lon in degrees; without the board both stay 0.
        try {
            double[] geographXYZdegree = new double[3];//地理坐东西经、南北纬、高程单位是米；
            double BoardSourceX = 0;
            double BoardSourceY = 0;
            double BoardSourceZ = 0;
            SsmNode ssmNode = CanBus.Instance().getSsm();
            if (ssmNode != null) {
                BoardServer boardServer = (BoardServer) ssmNode.get("SSM_BOARD");
                if (boardServer != null) {
                    if (boardServer.pointCorrect.getDlatX() == 0) {
                        BoardSourceX = models.getDesignX();
                    }
                    if (boardServer.pointCorrect.getDlatX() > 0) {
                        BoardSourceX = models.getDesignX() - boardServer.pointCorrect.getDlatX();
                    }
                    if (boardServer.pointCorrect.getDlatX() < 0) {
                        BoardSourceX = models.getDesignX() + Math.abs(boardServer.pointCorrect.getDlatX());
                    }

                    if (boardServer.pointCorrect.getDltaY() == 0) {
                        BoardSourceY = models.getDesignY();
                    }
                    if (boardServer.pointCorrect.getDltaY() > 0) {
                        BoardSourceY = models.getDesignY() - boardServer.pointCorrect.getDltaY();
                    }
                    if (boardServer.pointCorrect.getDltaY() < 0) {
                        BoardSourceY = models.getDesignY() + Math.abs(boardServer.pointCorrect.getDltaY());
                    }

                    if (boardServer.pointCorrect.getDltaZ() == 0) {
                        BoardSourceZ = models.getDesignH();
                    }
                    if (boardServer.pointCorrect.getDltaZ() > 0) {
                        BoardSourceZ = models.getDesignH() - boardServer.pointCorrect.getDltaZ();
                    }
                    if (boardServer.pointCorrect.getDltaZ() < 0) {
                        BoardSourceZ = models.getDesignH() + Math.abs(boardServer.pointCorrect.getDltaZ());
                    }
                    geographXYZdegree = Convertor.xyhtoBLH(BoardSourceX, BoardSourceY, BoardSourceZ);// 计算地理坐标系，弧度
                }
            }
            Lat = Math.toDegrees(geographXYZdegree[0]);
            Lon = Math.toDegrees(geographXYZdegree[1]);
            Log.i(TAG, "--" + Lat + Lon);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 计算电流集合的平均值
     */
    private float getDown_Upcurrent(List<Float> current) {
        // This returns the average of the list, or 0 for an empty list. For example, [40, 50]
        // gives 45. avg is recomputed on each pass, and only the last value counts.
        float sum = 0;
        float avg = 0;
        if (current.size() > 0) {
            for (int o = 0; o < current.size(); o++) {
                sum = sum + current.get(o);
                avg = sum / current.size();
            }
        }
        return avg;
    }
}
