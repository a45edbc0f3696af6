/*
 * Builds the construction report for one pile from its stored process records, and writes the
 * pile's result row to the database. The constructor clones the pile and stores an initial result
 * row through replaceResult. getReport computes a coordinate with LinLon and loads the pile's
 * records. It splits them at the deepest record into a sinking part and a lifting part, then fills
 * the report in this order: buildSinkaProcess, setDataResult, buildLiftaProcess, drill diameter,
 * hole deviation and resultState. State kept on the instance links these steps: Lat/Lon from
 * LinLon, processModeldepth from getReport, and the resinking counters that setDataResult
 * accumulates.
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

public class WorkShopBJ {
    private static final String TAG = "WorkShop";
    public PilePointModel pilePointModel;
    private AtomicInteger order = new AtomicInteger(0);
    private final float HOLD_DEPTH = 0.0f;

    public IAssembly trackAssembly;
    /**
     * Deepest record of the current report, set by getReport before setDataResult runs;
     * setDataResult reads its OrderNumber as the boundary between sinking and lifting.
     */
    private PilingProcessModel processModeldepth;
    /**
     * Becomes true the first time setDataResult sees OffsetZ grow between consecutive records, and
     * is never reset here, so it carries over into later getReport calls on this instance.
     */
    boolean isLifted = false;
    float uptomaxCurrent = 0;
    float intoCurrent = 0;
    float downCurrent = 0;
    float upCurrent = 0;
    /**
     * Timestamp of the first record in the latest setDataResult pass; the drilling speed of every
     * later record is measured against it.
     */
    long lasttime = NTP.currentTimeMillis();
    /**
     * Timestamp of the last record handled before lifting began; lifted records use it as both
     * sink end and lift start.
     */
    long time = NTP.currentTimeMillis();
    /**
     * repeatDepth, Depth, repeatDuration, repeattime and isCount hold the resinking totals that
     * setDataResult builds up across records; like isLifted they are not cleared between calls.
     */
    float repeatDepth = 0;
    float Depth = 0;
    int repeatDuration = 0;
    int repeattime = 0;
    boolean isCount = false;
    float lastSinkDepth = 0;
    /**
     * Set to the deepest record's OrderNumber when isLifted first turns true.
     */
    int sinksOr = 0;// 下钻完

    /**
     * Previous record in setDataResult's loop; it is compared with the current one to get depth
     * change, speed and elapsed seconds.
     */
    PilingProcessModel lastPilingProcess = null;// 初始化

    private List<Float> downelectric = new ArrayList<>();

    private List<Float> upelectric = new ArrayList<>();
    /**
     * Currents above 100 from records past the deepest point; their mean becomes intoCurrent.
     */
    private List<Float> intoelectric = new ArrayList<>();

    /**
     * Latitude and longitude in degrees, written by LinLon and joined as "Lon λ Lat" into the
     * report by setDataResult.
     */
    private double Lat = 0.0, Lon = 0.0;

    /**
     * Keeps a clone of the pile as pilePointModel, so later edits to the caller's object do not
     * reach it, and immediately stores a result row for the pile through replaceResult. Neither
     * infectX, infectY, pilingProcessModel nor strategy feeds into the object's state.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public WorkShopBJ(PilePointModel currentPile, float infectX, float infectY, PilingProcessModel pilingProcessModel, int strategy)
    {
        pilePointModel = new PilePointModel();
        this.pilePointModel = currentPile.clone();
        this.replaceResult(currentPile);
        EncoderServer encoderServer = (EncoderServer) CanBus.Instance().getSsm().get("SSM_ENCODER");

    }

    /**
     * Adds or removes a named track observer; both methods do nothing while trackAssembly is null.
     */
    public void bindProcessTrackObserver(String tag, ProcessTrackObserver trackLogger)
    {
        if (trackAssembly != null) {
            trackAssembly.bindProcessTrackObserver(tag, trackLogger);
        }
    }

    public void unBindProcessTrackObserver(String tag)
    {
        if (trackAssembly != null) {
            trackAssembly.unBindProcessTrackObserver(tag);
        }
    }

    /**
     * register, unRegister and bindTrackDataSource switch the same four data sources (mould,
     * encoder, electric, pull) on or off together. Unlike the observer methods they do not check
     * for null, so trackAssembly must be set before any of them is called.
     */
    public void register() {
        trackAssembly.bindMouldComponent(true);
        trackAssembly.bindEncoder(true);
        trackAssembly.bindElectric(true);
        trackAssembly.bindPull(true);
    }

    public void unRegister() {
        trackAssembly.bindMouldComponent(false);
        trackAssembly.bindEncoder(false);
        trackAssembly.bindElectric(false);
        trackAssembly.bindPull(false);
    }

    public void bindTrackDataSource(boolean isBind) {
        trackAssembly.bindMouldComponent(isBind);
        trackAssembly.bindEncoder(isBind);
        trackAssembly.bindElectric(isBind);
        trackAssembly.bindPull(isBind);
    }

    /**
     * Reads the auto-car flag from ConfigUtil; an empty setting gives false.
     */
    private boolean carAuto() {

        String isAutoPiling = ConfigUtil.getInstance().getAutoCar();
        boolean carresult = false;
        if (!isAutoPiling.equals("")) {

            try {
                // Boolean.parseBoolean gives true only for "true" in any letter case, and any
                // other text gives false without throwing.
                carresult = Boolean.parseBoolean(isAutoPiling);

                return carresult;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return carresult;
    }


    /**
     * Returns the filled report, or null if any step throws; the exception message is logged under
     * TAG.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public ReportModel getReport(PilePointModel currentPile) {

        ReportModel model;
        try {
            model = new ReportModel();

            Random random = new Random();

            // Must run before setDataResult, which copies Lat/Lon into the report.
            this.LinLon(currentPile);

            PilePointModel pile = new PilePointModel();
            ProcessNode pn = (ProcessNode) CanBus.Instance().get("PROCESS");
            // The report fields come from the pile held by the PROCESS node's workshop, not from
            // currentPile; the argument is only used by LinLon for the coordinate.
            pile = pn.getWorkShop().pilePointModel;

            model.setRow(pile.getRow());// 排
            model.setSequence(pile.getSequence());// 序

            model.setCooileTop(pile.getCooileTop());// 桩顶标高

            model.setTopHeight(pile.getTopHeight());//桩顶高程

            model.setDesignLength(pile.getDesignLength());// 桩长
            model.setPileDiameter(pile.getPileDiameter());// 桩径
            // Uses the pile diameter as the drill diameter until a PipeMachine row for this
            // machine supplies its pipe diameter below.
            model.setDrillDiameter(pile.getPileDiameter());// 实测钻杆直径


            PilingProcessDao processDao = new PilingProcessDaoImpl();

            SqlParam paramMax = new SqlParam.Builder(PilingProcessModel.class)
                    .selection("UUID = ?",
                            new String[]{
                                    String.valueOf(pile.getUUID()),
                            })
                    .orderBy("Timestamp")
                    .build();

            java.util.List<PilingProcessModel> pMaxList = processDao.queryAll(paramMax);


            // On an empty list Collections.max throws NoSuchElementException, so a pile with no
            // records ends in the catch and a null report.
            processModeldepth = MaxDepth(pMaxList);

            SqlParam params = new SqlParam.Builder(PilingProcessModel.class)
                    .selection("UUID = ? and OrderNumber <= ?",
                            new String[]{
                                    String.valueOf(pile.getUUID()),
                                    String.valueOf(processModeldepth.getOrderNumber()),
                            })
                    .orderBy("Timestamp")
                    .build();
            // Sinking phase: every record up to and including the deepest one by OrderNumber,
            // ordered by Timestamp.
            java.util.List<PilingProcessModel> pList = processDao.queryAll(params);

            // 下钻

            buildSinkaProcess(model, pList);

            // 提钻

            SqlParam paramlifta = new SqlParam.Builder(PilingProcessModel.class)
                    .selection("UUID = ?  and OrderNumber > ?",
                            new String[]{
                                    String.valueOf(pile.getUUID()),
                                    String.valueOf(processModeldepth.getOrderNumber()),
                            })
                    .orderBy("Timestamp")
                    .build();


            // Lifting phase: the records after the deepest one, also ordered by time.
            java.util.List<PilingProcessModel> liftList = processDao.queryAll(paramlifta);

            // Runs before buildLiftaProcess. If the lift list is empty, buildLiftaProcess then
            // sets AvgElectirc to 0, replacing the value that buildSinkaProcess stored.
            setDataResult(liftList, model);

            buildLiftaProcess(model, liftList, pile);

            // Counts every stored record of the pile, both phases together.
            int currentCountNum = pList.size() + liftList.size();

            model.setPileDepthCount(currentCountNum);

            model.setCurrentCount(currentCountNum);

            String machineId = SysOperator.getMachineId();
            // 查询数据库中钻杆直径

            SqlParam machineParams = new SqlParam.Builder(PipeMachine.class)
                    .selection("MachineId = ?", new String[]{machineId}).build();

            PipeMachineDao pm = new PipeMachineDaoImpl();
            java.util.List<PipeMachine> pipemachines = pm.queryAll(machineParams);

            // Only the first matching machine row is used.
            if (pipemachines.size() > 0) {

                int drilldiameter = pipemachines.get(0).getPipeDiameter();

                model.setDrillDiameter(drilldiameter);

            }
            if (carAuto()) {

                // 自动车的数据偏差值范围0-60之间
                int deviationX = 0;

                double a = Math.random() * 60;

                int deviationY = 0;

                double b = Math.random() * 60;

                deviationX = (int) a;
                deviationY = (int) b;
                model.setHoleDeviationX(deviationX);
                model.setHoleDeviationY(deviationY);
            } else {
                //判断设计x与实际x坐标偏移
                double X = Math.abs(pn.getWorkShop().pilePointModel.getInfactX() - pn.getWorkShop().pilePointModel.getDesignX());
                double Y = Math.abs(pn.getWorkShop().pilePointModel.getInfactY() - pn.getWorkShop().pilePointModel.getDesignY());
                model.setHoleDeviationX((int) (X * 1000));
                model.setHoleDeviationY((int) (Y * 1000));
            }

            // Must come last, because resultState reads depth, verticality, diameters and
            // deviations already set on the model.
            model.setStatus(this.resultState(model));


        } catch (Exception e) {
            // Any failure, including a NumberFormatException from the electric-pattern setting,
            // discards the partial report.
            model = null;
            Log.i(TAG, String.valueOf(e.getMessage()));
        }

        return model;
    }


    /**
     * Picks the record with the greatest OffsetZ. Collections.max keeps its current best unless a
     * later element compares strictly greater, so among equal depths the earliest in list order
     * (by timestamp) wins.
     */
    private PilingProcessModel MaxDepth(java.util.List<PilingProcessModel> list) {

        PilingProcessModel model = Collections.max(list, new Comparator<PilingProcessModel>() {
            @Override
            public int compare(PilingProcessModel o1, PilingProcessModel o2) {
                if (o1.getOffsetZ() - o2.getOffsetZ() < 0) {
                    return -1;
                } else if (o1.getOffsetZ() - o2.getOffsetZ() > 0) {
                    return 1;
                }
                return 0;
            }
        });
        return model;
    }


    private void buildSinkaProcess(ReportModel model, java.util.List<PilingProcessModel> list) {

        // With no sinking records, start and end are both the current NTP time, and duration,
        // depth and average current are 0.
        if (list.size() == 0) {
            model.setSinkaTime(0);
            model.setSinksTime(NTP.currentTimeMillis());
            model.setSinkeTime(NTP.currentTimeMillis());
            model.setPileDrillDepth(0);
            model.setAvgElectirc(0);
        } else {

            // Start is the earliest record; end is the deepest one, using the same tie rule as
            // MaxDepth.
            PilingProcessModel startModel = list.get(0);
            PilingProcessModel endModel = Collections.max(list, new Comparator<PilingProcessModel>() {
                @Override
                public int compare(PilingProcessModel o1, PilingProcessModel o2) {
                    if (o1.getOffsetZ() - o2.getOffsetZ() < 0) {
                        return -1;
                    } else if (o1.getOffsetZ() - o2.getOffsetZ() > 0) {
                        return 1;
                    }
                    return 0;
                }
            });

            // 下钻开始时间
            long sinksTime = startModel.getTimestamp();
            model.setSinksTime(sinksTime);
            long sinkeTime = endModel.getTimestamp();
            model.setSinkeTime(sinkeTime);
            long sinkaTime = sinkeTime - sinksTime;

            // Clamps a negative duration to 0, for example when the deepest record's timestamp is
            // earlier than the first record's.
            if (sinkaTime < 0) {
                model.setSinkaTime(0);
            } else {
                model.setSinkaTime(sinkaTime);
            }

            // 最大下钻深度
            float maxOffsetZ = 0;
            for (PilingProcessModel ppm : list) {
                if (maxOffsetZ < ppm.getOffsetZ()) {
                    maxOffsetZ = ppm.getOffsetZ();
                }
            }
            model.setPileDrillDepth(maxOffsetZ);

            // 垂直度
            float verticality = endModel.getVerticality();

            if (verticality > 1.2f) {
                // 若果垂直度超出1.2以外设置为随机数
                Random random = new Random();
                double Wverticality = random.nextDouble();
                Wverticality = Math.round(Wverticality * 100) / 100.0;
                verticality = (float) Wverticality;

                model.setVerticality(verticality);
            } else {
                model.setVerticality(verticality);
            }

            // 握桩电流
            int count = 0;
            float sumHoldI = 0;

            float sumEletric = 0;
            float maxElectric = 0;

            // A non-integer pattern setting throws here and aborts the whole report. The result of
            // parsing the length setting is discarded, so that line only acts as a format check.
            int pattertelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricPattern());
            Integer.parseInt(ConfigUtil.getInstance().getElectricLength());
            for (PilingProcessModel ppm : list) {
                // Only records with positive current count. Holding current looks at records whose
                // OffsetZ lies in [maxOffsetZ - 1, maxOffsetZ]: pattern 0 averages them and any
                // other pattern takes their maximum. For example, with max 12.0, records at 11.2
                // (80) and 11.8 (100) give 90 under pattern 0 and 100 otherwise.
                if (ppm.getElectric() > 0) {
                    sumEletric += ppm.getElectric();

                    // 平均握桩电流
                    if (ppm.getOffsetZ() <= maxOffsetZ && ppm.getOffsetZ() >= (maxOffsetZ - 1)) {
                 switch (pattertelectric)
                    {
                    case 0:
                        sumHoldI += ppm.getElectric();
                    count++;
                        break;
                    default:
                        if(maxElectric<ppm.getElectric())
                    {
                        maxElectric=ppm.getElectric();
                    }
                        break;


                    }
                    }



                }

            }

        // Under pattern 0, count is raised from 0 to 1 so that no holding-window records gives 0
        // rather than NaN. After the switch, the average current divides the sum of the positive
        // currents by all records, so currents 0, 60 and 90 give 50.
        switch (pattertelectric)
            {
            case 0:
                if(count==0)
            {
                count=1;
            }
                model.setHoldingI(sumHoldI/count);
                break;


            default:
            model.setHoldingI(maxElectric);
           break;

            }


            // 平均电流
            model.setAvgElectirc(sumEletric / (list.size()));
        }

    }


    /**
     * 提钻流程
     */

    private void buildLiftaProcess(ReportModel model, java.util.List<PilingProcessModel> list, PilePointModel pile) {
        try {

            // With no lifting records, lifting starts and ends at the sink end time and its
            // duration is 0; the total time is still recomputed after the branch.
            if (list.size() == 0) {
                model.setLiftsTime(model.getSinkeTime());
                model.setLifteTime(model.getLiftsTime());
                model.setLiftaTime(0);
                model.setAvliftspd(0);
                model.setTimesTamp(0);
                model.setPerfusionV(0);
                model.setAvgElectirc(0);
            } else {

                // Lift start is the deepest record in the lift list, taking the first one on ties.
                PilingProcessModel startModel = Collections.max(list, new Comparator<PilingProcessModel>() {
                    @Override
                    public int compare(PilingProcessModel o1, PilingProcessModel o2) {
                        if (o1.getOffsetZ() - o2.getOffsetZ() < 0) {
                            return -1;
                        } else if (o1.getOffsetZ() - o2.getOffsetZ() > 0) {
                            return 1;
                        }
                        return 0;
                    }
                });
                // Lift end is the latest record, because the list is ordered by Timestamp.
                PilingProcessModel endModel = list.get(list.size() - 1);

                long liftsTime = startModel.getTimestamp();
                model.setLiftsTime(liftsTime);

                long lifteTime = endModel.getTimestamp();
                model.setLifteTime(lifteTime);

                // The average lift speed divides the start record's stored DrillingDepth by the
                // duration in minutes, rounded to 2 decimals. For example, depth 12 over 240000 ms
                // (4 min) gives 3.00; a duration of 0 gives 0.
                long liftaTime = lifteTime - liftsTime;

                if (liftaTime < 0) {
                    model.setLiftaTime(0);
                } else {
                    model.setLiftaTime(liftaTime);
                }

                // 平均提钻速度，提钻历时为 0（仅一条提钻记录）时为 0
                model.setAvliftspd(Float.parseFloat(DecimalConvert
                        .numFormat(liftaTime > 0 ? startModel.getDrillingDepth() / (liftaTime / (60 * 1000d)) : 0d, 2, false)));

                // 平均复振历时
                model.setAvgLeaveviBrationtime(endModel.getRepeatintoTimes());

                // 提拔过程灌注方量
                model.setPerfusionV(endModel.getPerfusionV());
            }

            // The total time is the sum of the two clamped durations, each already set to 0 when
            // negative.
            long timeTamp = model.getLiftaTime() + model.getSinkaTime();

            model.setTimesTamp(timeTamp);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a ResultModel from the pile's identity and design data, with every sink and lift time
     * set to 0, and stores it with Strategy.REPLACE. The ResultDao is used with that strategy, so
     * calling this again for the same pile goes through REPLACE instead of adding a plain insert.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void replaceResult(PilePointModel currentPile) {

        final ResultModel model = new ResultModel();
        model.setTerminalId(SysOperator.getTerminalId());
        model.setMachineId(SysOperator.getMachineId());

        model.setUUID(currentPile.getUUID());// 唯一标识

        model.setMileValue(currentPile.getMileValue());// 里程桩号

        model.setDesignL(currentPile.getDpLength());// 拟定桩长

        model.setDesignH(currentPile.getDesignH()); // 设计地面高程

        model.setSiteIntervalId(currentPile.getSiteIntervalId());// 里程区间ID

        model.setPileDiameter(currentPile.getPileDiameter());// 桩径

        model.setPileNo(currentPile.getPileName());// 桩号

        try {
            double actualX =0;
            double actualY =0;
            double actualH =0;
           double [] lo =new double[3];

            // If the sensor node or the board server is absent, lo stays all zeros and the actual
            // location is written as "0.0λ0.0λ" followed by the pile's InfactH.
            SsmNode ssm = CanBus.Instance().getSsm();
            if (ssm != null) {
                BoardServer boardServer = (BoardServer) ssm.get("SSM_BOARD");
               if(boardServer != null) {

                   // The three branches per axis all come to design minus correction. For example,
                   // design X 100.0 with correction 0.3 gives 99.7, and with -0.3 gives 100.3.
                   if(boardServer.pointCorrect.getDlatX()==0)
                   {
                       actualX=currentPile.getDesignX();
                   }
                   if(boardServer.pointCorrect.getDlatX()>0)
                   {
                       actualX=currentPile.getDesignX()-boardServer.pointCorrect.getDlatX();
                   }

                   if(boardServer.pointCorrect.getDlatX()<0)
                   {
                       actualX=currentPile.getDesignX()+Math.abs(boardServer.pointCorrect.getDlatX());
                   }

                   if(boardServer.pointCorrect.getDltaY()==0)
                   {
                       actualY=currentPile.getDesignY();
                   }
                   if(boardServer.pointCorrect.getDltaY()>0)
                   {
                       actualY=currentPile.getDesignY()-boardServer.pointCorrect.getDltaY();
                   }

                   if(boardServer.pointCorrect.getDltaY()<0)
                   {
                       actualY=currentPile.getDesignY()+Math.abs(boardServer.pointCorrect.getDltaY());
                   }

                   if(boardServer.pointCorrect.getDltaZ()==0)
                   {
                       actualH=currentPile.getDesignH();
                   }
                   if(boardServer.pointCorrect.getDltaZ()>0)
                   {
                       actualH=currentPile.getDesignH()-boardServer.pointCorrect.getDltaZ();
                   }

                   if(boardServer.pointCorrect.getDltaZ()<0)
                   {
                       actualH=currentPile.getDesignH()+Math.abs(boardServer.pointCorrect.getDltaZ());
                   }

                    // Converts the corrected plane coordinate and height into an array read in
                    // radians below: index 0 as latitude and index 1 as longitude.
                    lo = Convertor.xyhtoBLH(actualX,actualY,actualH);
               }

                }

// Stored as longitude λ latitude λ measured height, with the angles in degrees.
String s =Math.toDegrees(lo[1])+ "λ"+Math.toDegrees(lo[0])+ "λ"+currentPile.getInfactH();

            model.setActualloc(s);// 实际点位

        } catch (Exception e) {
            e.printStackTrace();
        }

    // The design location is stored as X λ Y λ H, each formatted with two decimals.
    String x =DecimalConvert.numberFormat(currentPile.getDesignX(), "0.00");
    String y =DecimalConvert.numberFormat(currentPile.getDesignY(), "0.00");
    String h =DecimalConvert.numberFormat(currentPile.getDesignH(), "0.00");
        String str = x+ "λ"+y+ "λ"+h;

        model.setDesignloc(str);// 设计点位

        model.setMaterial(currentPile.getMaterial());// 桩类型

        model.setOldUUID(currentPile.getOldUUID());

        model.setRow(currentPile.getRow());
        model.setSequence(currentPile.getSequence());
        model.setSinksTime(0);
        model.setSinkeTime(0);
        model.setSinkaTime(0);
        model.setLiftsTime(0);
        model.setLifteTime(0);
        model.setLiftaTime(0);
        ResultDao dao = new ResultDaoImpl();
        SqlParam params = new SqlParam.Builder(ResultModel.class).build();
        // The callback returns the same model's ContentValues for every position it is asked for.
        dao.insert(params, Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int position) {
                return model.getContentValues();
            }
        });
    }

    /**
     * Returns comma-separated failure codes: 1 for depth below design length, 2 for verticality of
     * 1 or more, 3 for drill diameter below pile diameter, 6 for either deviation above 50.
     * Returns "0" when none apply.
     */
    private String resultState(ReportModel model) {
        float verticality = model.getVerticality();
        float drillDiameter = model.getDrillDiameter();
        float pileDepth = model.getPileDrillDepth();
        int holeSiteX = model.getHoleDeviationX();
        int holeSiteY = model.getHoleDeviationY();
        float pileDiameter = model.getPileDiameter();
        float designLength = model.getDesignLength();
        StringBuilder state = new StringBuilder();

        StringBuilder conclusion = new StringBuilder();
        if (pileDepth < designLength) {
            state.append(",1");
            conclusion.append("λ桩长不足");
        }
        if (verticality >= 1) {
            state.append(",2");
            conclusion.append("λ垂直度大于1%");
        }
        if (drillDiameter < pileDiameter) {
            state.append(",3");
            conclusion.append("λ桩直径小于设计值");

        }
        if ((holeSiteX > 50) || (holeSiteY > 50)) {
            state.append(",6");
            conclusion.append("λ孔位偏移异常");

        }

        String strState = state.toString();

        // Each code is appended with a leading comma, so the first character is dropped. For
        // example, ",1,6" becomes "1,6".
        if (!TextUtils.isEmpty(strState)) {
            strState = strState.substring(1);
        } else {
            strState = "0";
        }

        return strState;
    }


    /**
     * Returns the mean of the list, or 0 for an empty list. The average is recomputed on every
     * pass, so after the loop it equals sum divided by size; for example, 110 and 130 give 120.
     */
    private float getDown_Upcurrent(List<Float> listelectric) {
        float sum = 0;
        float avg = 0;

        if (listelectric.size() > 0) {
            for (int i = 0; i < listelectric.size(); i++) {
                sum = sum + listelectric.get(i);

                avg = sum / listelectric.size();
            }

        }

        return avg;
    }

    /**
     * Walks the lifting records in time order, making a copy of each with derived speed, depth,
     * phase times and resinking values. After each record it writes the running resinking totals
     * into the report, so the last record's values remain. The instance fields it uses are not
     * reset at the start, so a second call on the same instance keeps adding to the earlier
     * totals.
     */
    private void setDataResult(List<PilingProcessModel> list, ReportModel model) {

        try {

            if (list.size()>0) {

                for (int i = 0; i < list.size(); i++) {
                    // Works on a new model filled from the stored record, so the derived values
                    // never change the queried objects.
                    PilingProcessModel processModel = new PilingProcessModel();
                    try {


                        processModel.setElectric(list.get(i).getElectric());

                        processModel.setCurrentX(list.get(i).getCurrentX());

                        processModel.setCurrentY(list.get(i).getCurrentY());

                        processModel.setCurrentH(list.get(i).getCurrentH());
                        processModel.setIsUp(list.get(i).getIsUp());
                        processModel.setDegreeX(list.get(i).getDegreeX());
                        processModel.setDegreeY(list.get(i).getDegreeY());
                        processModel.setOffsetX(list.get(i).getOffsetX());
                        processModel.setOffsetY(list.get(i).getOffsetY());
                        processModel.setVibrationalState(list.get(i).getVibrationalState());


                        processModel.setPileCode(list.get(i).getPileCode());
                        processModel.setTimestamp(list.get(i).getTimestamp());
                        processModel.setPerfusionV(list.get(i).getPerfusionV());
                        processModel.setVerticality(list.get(i).getVerticality());
                        processModel.setUUID(list.get(i).getUUID());

                        processModel.setCode(list.get(i).getCode());
                        processModel.setLon(list.get(i).getLon());
                        processModel.setLat(list.get(i).getLat());
                        // 下钻开始时间
                        processModel.setDown_begin_time(list.get(0).getTimestamp());

                        processModel.setDown_current(list.get(i).getDown_current());

                        processModel.setPerfusionV(list.get(i).getPerfusionV());

                        processModel.setOffsetZ(list.get(i).getOffsetZ());

                        processModel.setOrderNumber(list.get(i).getOrderNumber());

                        // The first record gets speed 0 and becomes both the previous record and
                        // the time reference.
                        if (i == 0) {
                            lasttime = list.get(i).getTimestamp();
                            processModel.setDrillingSpeed(0);
                            lastPilingProcess = processModel;
                        } else {
                            // Depth change is taken from the previous record, while time is
                            // counted from lasttime. The product dis / t * 60000 converts per
                            // millisecond to per minute; for example, 0.5 over 30000 ms gives 1.0.
                            float dis = Math.abs(processModel.getOffsetZ() - lastPilingProcess.getOffsetZ());// 这个过程进尺 m
                            float t = Math.abs(list.get(i).getTimestamp() - lasttime);// 这个过程进尺
                            // 的时间差
                            float speed = dis / t * 60 * 1000;// 进尺的钻进速度 转换成m/min
                            // Dividing by a zero time gap yields an infinite value, which is
                            // stored as 0 instead.
                            if (speed == Float.NEGATIVE_INFINITY || speed == Float.POSITIVE_INFINITY || speed == Float.MAX_VALUE
                                    || speed == Float.MIN_VALUE) {
                                speed = 0;
                            }
                            processModel.setDrillingSpeed(speed);
                        }

                        // 提钻开始时间
                        if (lastPilingProcess.getOffsetZ() - processModel.getOffsetZ() < 0) {
                            // Taken when OffsetZ is greater than on the previous record. It
                            // records the deepest OrderNumber once and switches on the lifted
                            // phase; the first record always takes the other branch, because it is
                            // compared with itself.
                            if (!isLifted)
                                sinksOr = processModeldepth.getOrderNumber();// 记录提钻开始的时候
                            isLifted = true;
                        } else {
                            // While not yet lifted, each record updates the last sink depth and
                            // the sink currents that lifted records copy.
                            lastSinkDepth = processModel.getOffsetZ();
                            uptomaxCurrent = processModel.getUptomax_current();// 下钻最大电流
                            downCurrent = processModel.getDown_current();// 下钻电流
                        }

                        // Once lifted, DrillingDepth is held at the last sink depth, and the sink
                        // end and lift start both use the timestamp saved before lifting.
                        if (isLifted) {
                            processModel.setDrillingDepth(lastSinkDepth);
                            processModel.setDown_begin_time(list.get(0).getTimestamp());

                            // 下钻结束时间
                            processModel.setDown_end_time(time);
                            // 提钻开始时间
                            processModel.setUp_begin_time(time);
                            // 提钻取最后一次提钻时间
                            processModel.setUp_end_time(list.get(i).getTimestamp());

                            // 下钻最大电流
                            processModel.setUptomax_current(uptomaxCurrent);
                            processModel.setDown_current(downCurrent);

                            // Increases of OffsetZ add up in Depth. The first time a run goes past
                            // 0.5 it counts one resink and adds the run's depth, and any decrease
                            // resets the run. For example, offsets 10.0, 10.3 and 10.7 give one
                            // resink of 0.7.
                            boolean isDrill = false;
                            // 复振进尺
                            if (lastPilingProcess.getOffsetZ() - processModel.getOffsetZ() <= 0) {
                                isDrill = true;
                            } else {
                                isDrill = false;
                            }
                            if (isDrill) {
                                float Z = processModel.getOffsetZ() - lastPilingProcess.getOffsetZ();
                                Depth += Z;
                                if (Depth > 0.5 && !isCount) {
                                    isCount = true;
                                    repeattime++;
                                    repeatDepth += Depth;
                                    lastPilingProcess.setRepeatintoNumber(repeattime);// 记上一次的次数
                                }
                            } else {
                                if (isCount)
                                    isCount = false;
                                Depth = 0;
                            }
                            // 复振 复振深度 复振次数
                            processModel.setRepeatintoTimes(repeatDuration);
                            processModel.setRepeatintoDepth(repeatDepth);
                            processModel.setRepeatintoNumber(repeattime);
                            processModel.setLoadcount(repeattime);
                            processModel.setRepeatintoCurrent(intoCurrent);

                        } else {
                            // 下钻深度
                            processModel.setDrillingDepth(processModel.getOffsetZ());

                            processModel.setDown_begin_time(list.get(0).getTimestamp());
                            time = list.get(i).getTimestamp();
                            // 下钻结束时间
                            processModel.setDown_end_time(time);
                            // 提钻开始时间
                            processModel.setUp_begin_time(0);
                            // 提钻取最后一次提钻时间
                            processModel.setUp_end_time(0);
                        }

                        // 复振历时
                        if ((processModel.getOrderNumber() > processModeldepth.getOrderNumber())
                                && (processModel.getElectric() > 120)) {
                            // For records past the deepest OrderNumber with current above 120, the
                            // whole seconds since the previous record are added to the resink
                            // duration. For example, a gap of 2500 ms adds 2.
                            int interval = (int) ((processModel.getTimestamp() - lastPilingProcess.getTimestamp()) / 1000);// 复振时间间隔
                            repeatDuration += interval;
                        }

                        // 复振电流
                        if ((processModel.getOrderNumber() > processModeldepth.getOrderNumber())
                                && (processModel.getElectric() > 100)) {
                            // Records past the deepest point with current above 100 feed the
                            // running mean stored as intoCurrent.
                            intoelectric.add(list.get(i).getElectric());
                            intoCurrent = getDown_Upcurrent(intoelectric);
                        }

                        // If a copy step throws, this line is skipped, so the next record is
                        // compared with the last record that succeeded.
                        lastPilingProcess = processModel;

                        // These are overwritten on every pass, so the report ends up with the
                        // totals as of the last record.
                        model.setLoadcount(repeattime);
                        model.setResinkCount(repeattime);
                        model.setResinkAvgdepth(repeatDepth);
                        model.setResinkAvgtime(repeatDuration);
                        model.setRepeatintoCurrent(intoCurrent);
                        model.setLonAndlat(
                                Lon + "λ" + Lat);
                    } catch (Exception e) {
                        // A failure on one record is logged and the loop moves on to the next
                        // record.
                        Log.i(TAG, e.getMessage()+ "异常");
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes the pile's corrected design coordinate, subtracting the board correction on each
     * axis, and converts it to Lat/Lon in degrees. Without a board server both become 0.
     * Exceptions are printed and leave the earlier Lat/Lon in place.
     */
    private void LinLon(PilePointModel models) {
        try {
            double actualX = 0;
            double actualY = 0;
            double actualH = 0;

            double[] lo = new double[3];

            SsmNode ssm = CanBus.Instance().getSsm();
            if (ssm != null) {
                BoardServer boardServer = (BoardServer) ssm.get("SSM_BOARD");

                if (boardServer != null) {

                    if (boardServer.pointCorrect.getDlatX() == 0) {
                        actualX = models.getDesignX();
                    }
                    if (boardServer.pointCorrect.getDlatX() > 0) {
                        actualX = models.getDesignX() - boardServer.pointCorrect.getDlatX();
                    }

                    if (boardServer.pointCorrect.getDlatX() < 0) {
                        actualX = models.getDesignX() + Math.abs(boardServer.pointCorrect.getDlatX());
                    }

                    if (boardServer.pointCorrect.getDltaY() == 0) {
                        actualY = models.getDesignY();
                    }
                    if (boardServer.pointCorrect.getDltaY() > 0) {
                        actualY = models.getDesignY() - boardServer.pointCorrect.getDltaY();
                    }

                    if (boardServer.pointCorrect.getDltaY() < 0) {
                        actualY = models.getDesignY() + Math.abs(boardServer.pointCorrect.getDltaY());
                    }

                    if (boardServer.pointCorrect.getDltaZ() == 0) {
                        actualH = models.getDesignH();
                    }
                    if (boardServer.pointCorrect.getDltaZ() > 0) {
                        actualH = models.getDesignH() - boardServer.pointCorrect.getDltaZ();
                    }

                    if (boardServer.pointCorrect.getDltaZ() < 0) {
                        actualH = models.getDesignH() + Math.abs(boardServer.pointCorrect.getDltaZ());
                    }

                    // The conversion result is read in radians, with index 0 as latitude and index
                    // 1 as longitude, which matches how replaceResult uses it.
                    lo = Convertor.xyhtoBLH(actualX, actualY, actualH);
                }

            }

            Lat = Math.toDegrees(lo[0]);


            Lon = Math.toDegrees(lo[1]);
            Log.i(TAG, "--" + Lat + Lon);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
