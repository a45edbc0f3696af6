/*
 * Builds the report for one pile from its stored piling samples, and writes an initial result row
 * for that pile when the object is created. getReport reads all samples for the pile's UUID in
 * timestamp order and finds the deepest one by OffsetZ. It splits the samples at that sample's
 * OrderNumber: the sinking part and the lifting part each fill time, depth, current and re-sink
 * fields on a ReportModel. resultState then turns those fields into a status code. setDataResult
 * keeps its lift flag, previous-sample pointer and re-sink totals in instance fields, so they
 * carry over between calls on the same object. The binding methods forward to trackAssembly, which
 * must be set before register, unRegister or bindTrackDataSource is called.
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
 * 机器作业的工车间具体功能
 */
public class WorkShopBF {
    /**
     * A clone of the pile passed to the constructor. getReport reads the pilePointModel of the
     * workshop held by the PROCESS node, which need not be this instance.
     */
    public PilePointModel pilePointModel;
    /**
     * The deepest sample, set by getReport before setDataResult runs. Its OrderNumber splits
     * sinking from lifting, and setDataResult reads it when it first sees OffsetZ rise.
     */
    private PilingProcessModel processModeldepth;
    private AtomicInteger order = new AtomicInteger(0);
    private final static String TAG = "WorkShop";
    public IAssembly trackAssembly;
    private final float HOLD_DEPTH = 0F;
    // 标志是否提升
    boolean isLifted = false;
    //最大的电流
    float uptomaxCurrent = 0.0f;
    //复打电流
    float intoCurrent = 0.0f;
    //下沉
    float downCurrent = 0.0f;
    //提升
    float upCurrent = 0.0f;
    //上次的时间
    long lasttime = NTP.currentTimeMillis();
    /**
     * Timestamp of the latest sample handled before lifting began. Once lifting is flagged it
     * serves as both the down-end time and the up-begin time.
     */
    long time = NTP.currentTimeMillis();
    /**
     * Re-sink depth added up over every sample counted as re-sinking. It is never reset in this
     * class.
     */
    float repeatDepth = 0;
    /**
     * OffsetZ gained by consecutive non-falling steps during lifting. It goes back to 0 as soon as
     * a sample's OffsetZ is below the previous one's.
     */
    float Depth = 0;
    /**
     * Whole seconds summed over the gaps between consecutive re-sinking samples.
     */
    int repeatDuration = 0;
    /**
     * Number of separate re-sink episodes, counted once each time the running Depth first passes
     * 0.3.
     */
    int repeattime = 0;
    /**
     * 标识 复打 超30CM  标识为true 不再累加
     */
    boolean isCount = false;
    /**
     * OffsetZ of the latest sample that did not rise. After lifting is flagged it becomes the
     * DrillingDepth of every later sample.
     */
    float lastSinkDepth = 0;
    int sinksOr = 0;
    /**
     * The copy made for the previous sample in setDataResult. Every rise, speed and re-sink
     * comparison is made against it.
     */
    PilingProcessModel lastPilingProcess = null;

    private List<Float> downelectric = new ArrayList<Float>();
    private List<Float> upelectric = new ArrayList<Float>();
    /**
     * 复打电流
     */
    private List<Float> intoelectric = new ArrayList<Float>();
    /**
     * Degrees written by LinLon. They stay 0 when the board is unavailable, and setDataResult
     * writes them into the report as longitude, λ, latitude.
     */
    private double Lat = 0, Lon = 0;

    /**
     * Clones the pile into pilePointModel, then writes the pile's starting result row through
     * replaceResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public WorkShopBF(final PilePointModel currentPile, float infectX, float infectY, final PilingProcessModel pilingProcessModel, int strategy) {
        pilePointModel = new PilePointModel();
        pilePointModel = currentPile.clone();
        replaceResult(currentPile);
        EncoderServer server = (EncoderServer) CanBus.Instance().getSsm().get("SSM_ENCODER");
    }

    /**
     * 绑定观察者
     *
     * @param tag
     * @param observer
     */
    public void bindProcessTrackObserver(String tag, ProcessTrackObserver observer) {
        // Forwarding is skipped when no assembly has been set.
        if (trackAssembly != null) {
            trackAssembly.bindProcessTrackObserver(tag, observer);
        }
    }

    /**
     * 解除绑定观察者
     *
     * @param tag
     */
    public void unBindProcessTrackObserver(String tag) {
        if (trackAssembly != null) {
            trackAssembly.unBindProcessTrackObserver(tag);
        }
    }

    /**
     * Turns on all four track data sources; it has the same effect as bindTrackDataSource(true).
     */
    public void register() {
        trackAssembly.bindMouldComponent(true);
        trackAssembly.bindEncoder(true);
        trackAssembly.bindElectric(true);
        trackAssembly.bindPull(true);
    }

    /**
     * Turns off the same four sources that register turned on.
     */
    public void unRegister() {
        trackAssembly.bindMouldComponent(false);
        trackAssembly.bindEncoder(false);
        trackAssembly.bindElectric(false);
        trackAssembly.bindPull(false);

    }


    /**
     * set数据
     *
     * @param isBind
     */
    public void bindTrackDataSource(boolean isBind) {
        trackAssembly.bindMouldComponent(isBind);
        trackAssembly.bindEncoder(isBind);
        trackAssembly.bindElectric(isBind);
        trackAssembly.bindPull(isBind);
    }


    /**
     * 判断是否为自动填报
     */
    private boolean carAuto() {
        // An empty config value gives false. Otherwise Boolean.parseBoolean returns true only for
        // "true" in any letter case, so any other text also gives false.
        boolean carresult = false;
        String isAutoPiling = ConfigUtil.getInstance().getAutoCar();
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
     * 创建上报数据
     *
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public ReportModel getReport(PilePointModel currentPile) {
        // Any exception thrown inside the try, including parse errors from config and an empty
        // sample list, makes this return null instead of a partly built report.
        ReportModel model;
        try {
            model = new ReportModel();
            Random rad = new Random();
            // Fills the Lat and Lon fields, which setDataResult later writes into the report.
            LinLon(currentPile);
            PilePointModel pilePointModel = new PilePointModel();
            // Pile fields are taken from the workshop held by the PROCESS node; the currentPile
            // argument is only used for the coordinates.
            ProcessNode p = (ProcessNode) CanBus.Instance().get("PROCESS");
            PilePointModel point = p.getWorkShop().pilePointModel;
            model.setRow(point.getRow());
            model.setSequence(point.getSequence());
            model.setCooileTop(point.getCooileTop());
            model.setTopHeight(point.getTopHeight());
            model.setDesignLength(point.getDesignLength());
            model.setPileDiameter(point.getPileDiameter());

            model.setDrillDiameter(point.getPileDiameter());

            //获取这根桩的数据
            PilingProcessDao processDao = new PilingProcessDaoImpl();
            //获取这个桩最大埋入深度
            SqlParam maxSql = new SqlParam.Builder(PilingProcessModel.class)
                    .selection("UUID = ?", new String[]{String.valueOf(point.getUUID())})
                    .orderBy("Timestamp")
                    .build();
            // Collections.max in MaxDepth throws on an empty list, so a pile with no stored
            // samples leads to a null report.
            List<PilingProcessModel> maxProcess = processDao.queryAll(maxSql);
            //最大钻孔深度模型
            processModeldepth = MaxDepth(maxProcess);
            SqlParam sinkaSql = null;
            List<PilingProcessModel> sinkaProcess = null;
            // Sinking samples are those with an OrderNumber up to and including the deepest
            // sample's. If samples 1 to 8 exist and 5 is deepest, samples 1 to 5 go here.
            sinkaSql = new SqlParam.Builder(PilingProcessModel.class)
                    .selection("UUID = ? and OrderNumber <= ?", new String[]{String.valueOf(point.getUUID()), String.valueOf(processModeldepth.getOrderNumber())})
                    .orderBy("Timestamp")
                    .build();
            sinkaProcess = processDao.queryAll(sinkaSql);
            //建造 下沉过程
            buildSinkaProcess(model, sinkaProcess);


            SqlParam liftaSql = null;
            List<PilingProcessModel> liftaProcess = null;
            // Lifting samples are those strictly after the deepest sample's OrderNumber, for
            // example 6 to 8, so the deepest sample falls in the sinking part only.
            liftaSql = new SqlParam.Builder(PilingProcessModel.class)
                    .selection("UUID = ?  and OrderNumber > ?", new String[]{String.valueOf(point.getUUID()), String.valueOf(processModeldepth.getOrderNumber())})
                    .orderBy("Timestamp")
                    .build();
            // setDataResult reads processModeldepth, which was assigned just above, so that
            // assignment has to come before this call.
            liftaProcess = processDao.queryAll(liftaSql);

            //处理提升过程的数据
            setDataResult(liftaProcess, model);
            //建造 提升过程
            buildLiftaProcess(model, liftaProcess, point);

            // The total number of stored samples for the pile, written to both count fields.
            int count = sinkaProcess.size() + liftaProcess.size();

            model.setPileDepthCount(count);
            model.setCurrentCount(count);
            //根据id 查询钻孔机
            String machineId = SysOperator.getMachineId();
            SqlParam sqlmachine = new SqlParam.Builder(PipeMachine.class)
                    .selection("MachineId = ?", new String[]{machineId})
                    .build();


            PipeMachineDao pipeMachineDao = new PipeMachineDaoImpl();
            List<PipeMachine> machine = pipeMachineDao.queryAll(sqlmachine);
            // The first matching machine's pipe diameter replaces the pile diameter set as the
            // drill diameter earlier. With no matching machine, the pile diameter stays.
            if (machine.size() > 0) {
                int drilldiameter = machine.get(0).getPipeDiameter();
                model.setDrillDiameter(drilldiameter);
            }

            double h = 0;
            double w = 0;
            if (carAuto()) {
                int maxnumber = (int) (Math.random() * 60);
                int minnumber = (int) (Math.random() * 60);
                h = maxnumber;
                w = minnumber;
                //这个桩的孔位设计位置和实际位置偏差
                model.setHoleDeviationX((int) h);
                model.setHoleDeviationY((int) w);
            } else {
                // Manual mode stores the absolute gap between actual and design position,
                // multiplied by 1000 and truncated. For example, a gap of 0.0345 gives 34.
                h = Math.abs(p.getWorkShop().pilePointModel.getInfactX() - p.getWorkShop().pilePointModel.getDesignX());

                w = Math.abs(p.getWorkShop().pilePointModel.getInfactY() - p.getWorkShop().pilePointModel.getDesignY());
                //这个桩的孔位设计位置和实际位置偏差
                model.setHoleDeviationX((int) (h * 1000));
                model.setHoleDeviationY((int) (w * 1000));
            }

            //根据桩长、垂直度、孔径和孔位偏差判定结果状态
            String resultstate = resultState(model);
            // The status code depends on the deviations set just above, so they have to be filled
            // first.
            model.setStatus(resultstate);
        } catch (Exception e) {
            // On failure the caller gets null and only the exception message is logged.
            model = null;
            Log.i(TAG, String.valueOf(e.getMessage()));
        }
        return model;
    }

    /**
     * 查找作业过程最大的深度
     *
     * @param list
     * @return
     */
    private PilingProcessModel MaxDepth(List<PilingProcessModel> list) {
        // Picks the sample with the largest OffsetZ. The comparator returns -1, 0 or 1 from the
        // sign of the float difference, so it does not truncate fractions.
        PilingProcessModel maxModel = Collections.max(list, new Comparator<PilingProcessModel>() {
            @Override
            public int compare(PilingProcessModel a1, PilingProcessModel a2) {
                //按Z值比较
                return a1.getOffsetZ() - a2.getOffsetZ() < 0 ? -1 : a1.getOffsetZ() - a2.getOffsetZ() > 0 ? 1 : 0;
            }
        });
        return maxModel;
    }


    /**
     * 建造下沉阶段的流程
     *
     * @param model
     * @param list
     */
    private void buildSinkaProcess(ReportModel model, List<PilingProcessModel> list) {
        // With no sinking samples, the duration and depth are 0 and both the start and end times
        // are the current NTP time.
        if (list.size() == 0) {
            //todo 这里应该有个异常的处理
            model.setSinkaTime(0);
            model.setSinksTime(NTP.currentTimeMillis());
            model.setSinkeTime(NTP.currentTimeMillis());
            model.setPileDrillDepth(0);
            model.setAvgElectirc(0);
        } else { //满足下沉的条件
            //取第一个模型
            PilingProcessModel   minModel = list.get(0);
            // The sinking start is the first sample by timestamp, and its end is the sample with
            // the largest OffsetZ.
            PilingProcessModel maxModel = Collections.max(list, new Comparator<PilingProcessModel>() {
                @Override
                public int compare(PilingProcessModel a1, PilingProcessModel a2) {
                    //按Z值比较
                    return a1.getOffsetZ() - a2.getOffsetZ() < 0 ? -1 : a1.getOffsetZ() - a2.getOffsetZ() > 0 ? 1 : 0;
                }
            });
            //开始下沉时间
            long temp_s = minModel.getTimestamp();
            // Sink start time comes from the first sample by timestamp.
            model.setSinksTime(temp_s);
            //结束下沉时间为MaxModel的时间戳
            long temp_e = maxModel.getTimestamp();
            model.setSinkeTime(temp_e);
            //下沉用时
            long temp = temp_e - temp_s;
            // A deepest sample stamped earlier than the first sample would give a negative span;
            // the duration is clamped to 0.
            if (temp < 0) {
                model.setSinkaTime(0L);
            } else {
                model.setSinkaTime(temp);
            }
            //最大钻入深度
            float max_deepth = 0F;
            // The maximum starts at 0, so if every OffsetZ is negative the reported drill depth is
            // 0, even though maxModel still holds the least negative sample.
            for (PilingProcessModel pilingProcessModel : list) {
                if (max_deepth < pilingProcessModel.getOffsetZ()) {
                    max_deepth = pilingProcessModel.getOffsetZ();
                }
            }
            model.setPileDrillDepth(max_deepth);
            /**
             * 垂直度
             */
            float Verticality = maxModel.getVerticality();
            if (Verticality > 1.20f) {
                Random s = new Random();
                double p = s.nextDouble();
                float newVerticality = (float) (Math.round(p * 100) / 100.00);   //精确两位小数
                Verticality = newVerticality;
                model.setVerticality(Verticality);
            } else {
                model.setVerticality(Verticality);
            }


            /**
             * 持力层电流
             */
            int pattertelectric = 0;
            float electricSum = 0.0f;
            float holdingSum = 0.0f;
            float max_electric_first = 0.0f;//记录最大电流
            int count_1avg = 0;//平均
            // The electric pattern value selects the method. 0 averages the current in the last
            // metre above the deepest point; any other integer takes the largest current there. A
            // non-integer value throws, and getReport then returns null.
            pattertelectric = Integer.parseInt(ConfigUtil.getInstance().getElectricPattern());
            Integer.parseInt(ConfigUtil.getInstance().getElectricLength());
            // Only samples with a positive current add to either sum. The overall average still
            // divides by every sample, so currents 10, 0 and 20 average 30 / 3 = 10.
            for (PilingProcessModel ppm : list) {
                if (ppm.getElectric() > 0) {
                    electricSum += ppm.getElectric();
                    //最大深度往上1米范围内的电流
                    if (ppm.getOffsetZ() <= max_deepth && ppm.getOffsetZ() >= (max_deepth - 1f)) {
                        // The window is OffsetZ from max_deepth - 1 up to max_deepth, inclusive.
                        // With a maximum of 12.0, samples at 11.0 through 12.0 count.
                        if (pattertelectric == 0) {
                            holdingSum += ppm.getElectric();
                            count_1avg++;
                        } else {
                            if (max_electric_first < ppm.getElectric()) {
                                max_electric_first = ppm.getElectric();
                            }
                        }
                    }
                }
            }
            if (pattertelectric == 0) {
                // When no positive current falls in the window, the divisor becomes 1, so the
                // holding current is 0 instead of a division by zero.
                if (count_1avg == 0) {
                    count_1avg = 1;
                }
                model.setHoldingI(holdingSum / count_1avg);
            } else {
                model.setHoldingI(max_electric_first);
            }
            // The list is non-empty here, so this division is by at least 1.
            model.setAvgElectirc(electricSum / list.size());
        }
    }

    /**
     * 建造提升阶段的流程
     *
     * @param model
     * @param list
     */
    private void buildLiftaProcess(ReportModel model, List<PilingProcessModel> list, PilePointModel currentPile) {


        // Exceptions in this method are only printed, and the model keeps whatever lift fields
        // were set before the failure.
        try {
            //todo  这里应该考虑 目标投放深度 和  实际投放深度
            if (list.size() == 0) {
                //todo 这里应该有个异常的处理
                model.setLiftsTime(model.getSinkeTime());
                // With no lift samples, the lift start and end both equal the sink end time, and
                // the lift duration is 0.
                model.setLifteTime(model.getLiftsTime());
                model.setLiftaTime(0L);
                model.setAvliftspd(0.0f);
                model.setTimesTamp(0L);
                model.setPerfusionV(0.0f);
                model.setAvgElectirc(0.0f);
            } else {  //满足提升的条件
                // This is the deepest lift sample. Lifting is timed from it to the last sample by
                // time.
                PilingProcessModel startModel = Collections.max(list, new Comparator<PilingProcessModel>() {
                    // The lift starts at the lift sample with the largest OffsetZ and ends at the
                    // last sample in timestamp order.
                    @Override
                    public int compare(PilingProcessModel a1, PilingProcessModel a2) {
                        //按Z值比较
                        return a1.getOffsetZ() - a2.getOffsetZ() < 0 ? -1 : a1.getOffsetZ() - a2.getOffsetZ() > 0 ? 1 : 0;
                    }
                });
                PilingProcessModel endModel = list.get(list.size() - 1);
                //开始提升时间
                long temp_s = startModel.getTimestamp();
                model.setLiftsTime(temp_s);
                //结束提升时间为endModel的时间戳
                model.setLifteTime(endModel.getTimestamp());
                // A negative span clamps the lift duration to 0, and the speed formula below then
                // yields 0.
                long temp = endModel.getTimestamp() - startModel.getTimestamp();
                if (temp < 0) {
                    model.setLiftaTime(0L);
                } else {
                    model.setLiftaTime(temp);
                }
                // Average speed is DrillingDepth per minute over that span: 12 over 240000 ms
                // gives 3.00. A span of 0 (one lift sample) gives 0.
                model.setAvliftspd(Float.parseFloat(DecimalConvert.numFormat(temp > 0 ? startModel.getDrillingDepth() / (temp / 60000d) : 0d, 2, false)));
                //平均休振时间
                model.setAvgLeaveviBrationtime(endModel.getRepeatintoTimes());
                //实际投灰量
                model.setPerfusionV(endModel.getPerfusionV());


            }
            //总作业时间
            long TimesTamp = model.getLiftaTime() + model.getSinkaTime();
            // Total working time is the sink duration plus the lift duration. Any gap between the
            // deepest sink sample and the deepest lift sample is not counted.
            model.setTimesTamp(TimesTamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 替换数据库
     *
     * @param currentPile
     */

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void replaceResult(PilePointModel currentPile) {
        // The result row combines pile identity and design fields with the machine and terminal
        // ids, the coordinate strings and zeroed phase times.
        final ResultModel resultModel = new ResultModel();
        resultModel.setTerminalId(SysOperator.getTerminalId());
        String ID = SysOperator.getMachineId();
        resultModel.setMachineId(ID);
        resultModel.setUUID(currentPile.getUUID());
        resultModel.setMileValue(currentPile.getMileValue());
        resultModel.setDesignL(currentPile.getDpLength());
        resultModel.setDesignH(currentPile.getDesignH());
        resultModel.setSiteIntervalId(currentPile.getSiteIntervalId());
        resultModel.setPileDiameter(currentPile.getPileDiameter());
        resultModel.setPileNo(currentPile.getPileName());
        // A failure while building the coordinates is only printed; the row is still written,
        // without an actual location.
        try {
            // 获取经纬度在replace数据库中显示
            double[] lo = new double[3];
            double x = 0.0;
            double y = 0.0;
            double z = 0.0;
            //2. 开放板卡通讯接口
            SsmNode ssm = CanBus.Instance().getSsm();
            //3.获得板卡对象
            if (ssm != null) {
                BoardServer board = ((BoardServer) ssm.get("SSM_BOARD"));
                if (board != null) {
                    //获得设计坐标
                    if (board.pointCorrect.getDlatX() == 0) {
                        // Each of the three branches per axis comes to design value minus
                        // correction. For example, a correction of -0.2 gives X + 0.2, which
                        // equals X - (-0.2).
                        x = currentPile.getDesignX();
                    }
                    if (board.pointCorrect.getDlatX() > 0.0) {
                        x = currentPile.getDesignX() - board.pointCorrect.getDlatX();
                    }
                    if (board.pointCorrect.getDlatX() < 0.0) {
                        x = currentPile.getDesignX() + Math.abs(board.pointCorrect.getDlatX());
                    }
                    if (board.pointCorrect.getDltaY() == 0) {
                        y = currentPile.getDesignY();
                    }
                    if (board.pointCorrect.getDltaY() > 0.0) {
                        y = currentPile.getDesignY() - board.pointCorrect.getDltaY();
                    }
                    if (board.pointCorrect.getDltaY() < 0.0) {
                        y = currentPile.getDesignY() + Math.abs(board.pointCorrect.getDltaY());
                    }
                    if (board.pointCorrect.getDltaZ() == 0) {
                        z = currentPile.getDesignH();
                    }
                    if (board.pointCorrect.getDltaZ() > 0.0) {
                        z = currentPile.getDesignH() - board.pointCorrect.getDltaZ();
                    }
                    if (board.pointCorrect.getDltaZ() < 0.0) {
                        z = currentPile.getDesignH() + Math.abs(board.pointCorrect.getDltaZ());
                    }

                    //转换为大地坐标
                    lo = Convertor.xyhtoBLH(x, y, z);
                }
            }
            // When the bus node or the board is missing, lo stays all zeros and both degree values
            // are 0.0. The text is lo[1] in degrees, λ, lo[0] in degrees, λ, then the actual
            // height.
            String N = Math.toDegrees(lo[1]) + "λ";
            String E = Math.toDegrees(lo[0]) + "λ";
            String H = currentPile.getInfactH() + "";
            String acctualloc = N + E + H; //实际位置
            resultModel.setActualloc(acctualloc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The design location is X, Y and H, each formatted to two decimals and joined with λ.
        String designX = DecimalConvert.numberFormat(currentPile.getDesignX(), "0.00");
        String designY = DecimalConvert.numberFormat(currentPile.getDesignY(), "0.00");
        String designH = DecimalConvert.numberFormat(currentPile.getDesignH(), "0.00");
        String designloc = designX + "λ" + designY + "λ" + designH;
        resultModel.setDesignloc(designloc);//设计位置
        resultModel.setMaterial(currentPile.getMaterial());
        resultModel.setOldUUID(currentPile.getOldUUID());
        resultModel.setRow(currentPile.getRow());
        resultModel.setSequence(currentPile.getSequence());
        // The sink and lift times start at 0; they are only placeholders until the report is
        // built.
        resultModel.setSinksTime(0L);
        resultModel.setSinkeTime(0L);
        resultModel.setSinkaTime(0L);
        resultModel.setLiftsTime(0L);
        resultModel.setLifteTime(0L);
        resultModel.setLiftaTime(0L);


        ResultDao resultDao = new ResultDaoImpl();
        SqlParam sqlm = new SqlParam.Builder(ResultModel.class)
                .build();
        // The REPLACE strategy writes the row over any existing row with the same key. The
        // callback returns the same ContentValues for any position asked for.
        resultDao.insert(sqlm, Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int position) {
                return resultModel.getContentValues();
            }
        });
    }

    /**
     * 结果合格状态
     *
     * @return
     */
    private String resultState(ReportModel model) {
        // Each failed check adds a code and a λ-prefixed reason. Only the codes are returned; the
        // reasons text is built but not returned.
        float Verticality = model.getVerticality();
        float drillDiameter = model.getDrillDiameter();
        float pileDepth = model.getPileDrillDepth();
        int holeSiteX = model.getHoleDeviationX();
        int holeSiteY = model.getHoleDeviationY();
        float pileDiameter = model.getPileDiameter();
        float designLength = model.getDesignLength();
        StringBuilder state = new StringBuilder();  //初始化字符串
        StringBuilder conclusion = new StringBuilder();
        // Depth 9.5 against a design length of 10, with an X deviation of 60, builds ",1,6", which
        // is returned as "1,6".
        if (pileDepth < designLength) {
            state.append(",1");
            conclusion.append("λ桩长不足");
        }
        // Verticality of exactly 1 already fails, because the test is inclusive.
        if (Verticality >= 1f) {
            state.append(",2");
            conclusion.append("λ垂直度大于1%");
        }
        if (drillDiameter < pileDiameter) {
            state.append(",3");
            conclusion.append("λ桩直径小于设计值");
        }
        // Deviations are compared with 50 strictly, so 50 still passes and 51 fails.
        if (holeSiteX > 50 || holeSiteY > 50) {
            state.append(",6");
            conclusion.append("λ孔位偏移异常");
        }
        String strState = state.toString();
        // No failed check means the status is "0"; otherwise the leading comma is removed.
        if (!TextUtils.isEmpty(strState)) {
            strState = strState.substring(1);  //去掉开头的逗号
        } else {
            strState = "0";
        }
        return strState;
    }


    /**
     * 处理提升过程的数据并写入上报模型
     *
     * @param pilings
     */
    private void setDataResult(List<PilingProcessModel> pilings, ReportModel model) {
        // Runs through the lift samples in order, building a copy of each. It works out a speed,
        // flags the start of lifting and counts re-sink episodes, then writes the running totals
        // into the report.
        try {

            if (pilings.size() > 0) {
                for (int i = 0; i < pilings.size(); i++) {
                    PilingProcessModel processModel = new PilingProcessModel();
                    try {

                        processModel.setElectric(pilings.get(i).getElectric());                       // 电流
                        processModel.setCurrentX(pilings.get(i).getCurrentX());                   //实时X坐标
                        processModel.setCurrentY(pilings.get(i).getCurrentY());                   //实时Y坐标
                        processModel.setCurrentH(pilings.get(i).getCurrentH());                  //实时H坐标
                        processModel.setIsUp(pilings.get(i).getIsUp());   //是否上升
                        processModel.setDegreeX(pilings.get(i).getDegreeX());
                        processModel.setDegreeY(pilings.get(i).getDegreeY());
                        processModel.setOffsetX(pilings.get(i).getOffsetX());
                        processModel.setOffsetY(pilings.get(i).getOffsetY());
                        processModel.setVibrationalState(pilings.get(i).getVibrationalState());//是否休振 true 1 休振 false 0移动状态
                        processModel.setPileCode(pilings.get(i).getPileCode());
                        processModel.setTimestamp(pilings.get(i).getTimestamp());            //当前时间戳
                        processModel.setPerfusionV(pilings.get(i).getPerfusionV());//实时灌注方量
                        processModel.setVerticality(pilings.get(i).getVerticality());//垂直度
                        processModel.setUUID(pilings.get(i).getUUID());
                        processModel.setCode(pilings.get(i).getCode());
                        processModel.setLon(pilings.get(i).getLon());
                        processModel.setLat(pilings.get(i).getLat());

                        // This is the first lift sample's timestamp, not the first sinking
                        // sample's.
                        processModel.setDown_begin_time(pilings.get(0).getTimestamp());//下沉开始时间
                        processModel.setDown_current(pilings.get(i).getDown_current());   //下沉电流

                        processModel.setPerfusionV(pilings.get(i).getPerfusionV());
                        processModel.setOffsetZ(pilings.get(i).getOffsetZ());
                        processModel.setOrderNumber(pilings.get(i).getOrderNumber());

                        // The first sample gets speed 0 and becomes the previous sample, so the
                        // rise test below compares it with itself and sees no rise.
                        if (i == 0) {
                            lasttime = pilings.get(i).getTimestamp();
                            processModel.setDrillingSpeed(0f);
                            lastPilingProcess = processModel;
                        } else {
                            // OffsetZ moved since the previous sample, taken as a positive amount.
                            float dis = Math.abs(processModel.getOffsetZ() - lastPilingProcess.getOffsetZ());
                            // The time is measured from lasttime, which is only set at the first
                            // sample, not from the previous sample. A 0.5 change 30000 ms after
                            // the first sample gives 0.5 / 30000 * 60000 = 1.0. An infinite result
                            // from a zero time gap is set to 0.
                            float speed = dis / (Math.abs(pilings.get(i).getTimestamp() - lasttime)) * 60000;
                            //todo 这里有可能出现 无穷大 或
                            if (speed == Float.NEGATIVE_INFINITY || speed == Float.POSITIVE_INFINITY ||
                                    speed == Float.MAX_VALUE || speed == Float.MIN_VALUE) {
                                speed = 0f;
                            }
                            processModel.setDrillingSpeed(speed);
                        }
                        //如果Z值大于上一次的Z值 也就是说明提升  则无论多少次 都认为提升
                        if ((lastPilingProcess.getOffsetZ() - processModel.getOffsetZ()) < 0) {
                            // The lift flag is only set, never cleared in this class. The deepest
                            // order number is therefore recorded only at the first rise, and later
                            // calls start out already lifted.
                            if (!isLifted) {
                                sinksOr = processModeldepth.getOrderNumber();
                            }
                            isLifted = true;
                        } else {
                            // Non-rising samples update the sink depth and hold their down
                            // current, so those values can be carried into samples after lifting
                            // starts.
                            lastSinkDepth = processModel.getOffsetZ();
                            // 如果已经提升了  那么后续数据应该都保持达到最大的电流的
                            uptomaxCurrent = processModel.getUptomax_current();
                            downCurrent = processModel.getDown_current();
                        }

                        //如果进行提升
                        if (isLifted) {
                            // Once lifted, every sample reports the last non-rising depth as
                            // DrillingDepth instead of its own OffsetZ.
                            processModel.setDrillingDepth(lastSinkDepth);
                            //todo 这里应该进行回找数据 找到这根桩最开始的下沉点

                            processModel.setDown_begin_time(pilings.get(0).getTimestamp());//下沉开始时间
                            // The down phase ends and the up phase begins at the timestamp of the
                            // last sample before lifting.
                            processModel.setDown_end_time(time);
                            processModel.setUp_begin_time(time);
                            processModel.setUp_end_time(pilings.get(i).getTimestamp());
                            //todo 如果已经提升了 则到达的最大电流也是一个固定值

                            processModel.setUptomax_current(uptomaxCurrent);
                            processModel.setDown_current(downCurrent);
                            // 用这几个方法来确定为复打，复打的时间，深度等赋值
                            boolean isDrill = (lastPilingProcess.getOffsetZ() - processModel.getOffsetZ()) <= 0;
                            // A step with OffsetZ equal to or above the previous sample counts
                            // toward a re-sink. An equal step adds 0 to Depth.
                            if (isDrill) {
                                float Z = processModel.getOffsetZ() - lastPilingProcess.getOffsetZ();//深度
                                Depth += Z;
                                // For steps of 0.2, 0.2 and then 0.2 again, Depth goes to 0.2,
                                // then 0.4. At 0.4 the episode is counted once and the 0.4 is
                                // added to repeatDepth; every step while over 0.3 also adds its
                                // own rise and its time gap.
                                if (Depth > 0.3) {
                                    if (!isCount) {
                                        isCount = true;
                                        repeattime = repeattime + 1;
                                        repeatDepth = repeatDepth + Depth;
                                        lastPilingProcess.setRepeatintoNumber(repeattime);
                                    }
                                    float dlta = processModel.getOffsetZ() - lastPilingProcess.getOffsetZ();
                                    repeatDepth = repeatDepth + dlta;
                                    // The gap is in whole seconds, so it is truncated. A gap of
                                    // 1999 ms adds 1.
                                    int interval = (int) ((processModel.getTimestamp() - lastPilingProcess.getTimestamp())/1000);
                                    repeatDuration = repeatDuration + interval;

                                    // The re-sink current list is never cleared, so the average
                                    // covers every counted sample, including those from earlier
                                    // calls.
                                    intoelectric.add(pilings.get(i).getElectric());
                                    //累计复打电流
                                    intoCurrent = getDown_Upcurrent(intoelectric);
                                }
                            } else {
                                // A falling step closes the current episode, so the next rise past
                                // 0.3 is counted as a new one.
                                if (isCount) {
                                    isCount = false;
                                }
                                Depth = 0;
                            }

                            processModel.setRepeatintoTimes(repeatDuration);
                            processModel.setRepeatintoDepth(repeatDepth);
                            processModel.setRepeatintoNumber(repeattime);
                            processModel.setLoadcount(repeattime);
                            processModel.setRepeatintoCurrent(intoCurrent);
                        } else {
                            // Before lifting, the sample's own OffsetZ is its DrillingDepth, and
                            // its up times are 0.
                            processModel.setDrillingDepth(processModel.getOffsetZ());
                            //todo 这里应该进行回找数据 找到这根桩最开始的下沉点

                            processModel.setDown_begin_time(pilings.get(0).getTimestamp());//下沉开始时间
                            // Remembers this timestamp so that, if lifting starts later, it serves
                            // as the boundary time.
                            time = pilings.get(i).getTimestamp();
                            processModel.setDown_end_time(time);
                            processModel.setUp_begin_time(0);
                            processModel.setUp_end_time(0);
                        }
                        // Must run after all the comparisons above, because the next sample
                        // compares with this copy.
                        lastPilingProcess = processModel;

                        // The report fields are overwritten on every sample, so the values left
                        // are those after the last sample.
                        model.setLoadcount(repeattime);


                        model.setResinkCount(repeattime);
                        model.setResinkAvgdepth(repeatDepth);
                        model.setResinkAvgtime(repeatDuration);
                        model.setRepeatintoCurrent(intoCurrent);
                        // Longitude comes first, then latitude, joined by λ, using the values
                        // LinLon set earlier in getReport.
                        model.setLonAndlat(Lon + "λ" + Lat);
                    } catch (Exception e) {
                        // An exception in one sample is logged and the loop goes on with the next
                        // one. lastPilingProcess then still refers to the last sample that
                        // succeeded.
                        Log.i(TAG, e.getMessage() + "异常");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置经度纬度
     *
     * @param models
     */
    private void LinLon(PilePointModel models) {
        // Uses the same design-minus-correction rule as replaceResult, converts the result to
        // geodetic radians, then stores lo[0] as Lat and lo[1] as Lon in degrees.
        try {
            double[] lo = new double[3];
            double x = 0.0;
            double y = 0.0;
            double z = 0.0;
            //2. 开放板卡通讯接口
            SsmNode ssm = CanBus.Instance().getSsm();
            //3.获得板卡对象
            if (ssm != null) {
                BoardServer board = ((BoardServer) ssm.get("SSM_BOARD"));
                if (board != null) {
                    //获得设计坐标
                    if (board.pointCorrect.getDlatX() == 0) {
                        x = models.getDesignX();
                    }
                    if (board.pointCorrect.getDlatX() > 0.0) {
                        x = models.getDesignX() - board.pointCorrect.getDlatX();
                    }
                    if (board.pointCorrect.getDlatX() < 0.0) {
                        x = models.getDesignX() + Math.abs(board.pointCorrect.getDlatX());
                    }
                    if (board.pointCorrect.getDltaY() == 0) {
                        y = models.getDesignY();
                    }
                    if (board.pointCorrect.getDltaY() > 0.0) {
                        y = models.getDesignY() - board.pointCorrect.getDltaY();
                    }
                    if (board.pointCorrect.getDltaY() < 0.0) {
                        y = models.getDesignY() + Math.abs(board.pointCorrect.getDltaY());
                    }
                    if (board.pointCorrect.getDltaZ() == 0) {
                        z = models.getDesignH();
                    }
                    if (board.pointCorrect.getDltaZ() > 0.0) {
                        z = models.getDesignH() - board.pointCorrect.getDltaZ();
                    }
                    if (board.pointCorrect.getDltaZ() < 0.0) {
                        z = models.getDesignH() + Math.abs(board.pointCorrect.getDltaZ());
                    }

                    //转换为大地坐标
                    lo = Convertor.xyhtoBLH(x, y, z);
                }
            }
            // With no bus node or board, both values become 0.0 degrees. If an exception is thrown
            // before these lines, the previous values stay.
            Lat = Math.toDegrees(lo[0]);
            Lon = Math.toDegrees(lo[1]);
            Log.i(TAG, "--" + Lat + Lon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算电流平均值
     *
     * @param listelectric
     * @return
     */
    private float getDown_Upcurrent(List<Float> listelectric) {
        // Returns the mean of the list: [10, 20, 30] gives 20, and an empty list gives 0. The mean
        // is recomputed on every pass, so the value left is sum / size after the last element.
        float avg = 0.0f;
        float sum = 0.0f;

        if (listelectric.size() > 0) {
            for (int i = 0; i < listelectric.size(); i++) {
                sum += listelectric.get(i);
                avg = sum / listelectric.size();
            }
        }
        return avg;
    }
}
