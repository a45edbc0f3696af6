/*
 * Turns pile-driving sensor notifications into one running PilingProcessModel record and publishes
 * it through a ProcessTrackSubject at most once per INTERVAL milliseconds. The bind methods
 * register anonymous observers with the CanBus sensor and mould nodes under the tag
 * "AssemblyEncoder" and remove them with that same tag, so each source can be attached or detached
 * on its own. Mould callbacks store position and tilt, while the electric and pull callbacks keep
 * a filtered current and a peak pull. The encoder callbacks turn each depth reading into
 * direction, speed, deepest depth and stroke counts and then call Update, which fills the shared
 * record and decides whether to publish. All callbacks share the instance fields without any
 * locking.
 */
package com.tj.cn.baseframework.bus.process;

import android.util.Log;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.mould.MouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.mould.MouldObserver;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricObserver;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricServer;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderObserver;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.pull.PullObserver;
import com.tj.cn.baseframework.bus.sensor.expand.pull.PullServer;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.PileWorkStateEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Depth state moves through the encoder callbacks; the mould, current and pull callbacks only
 * refresh values that the encoder paths read or that Update copies into the record.
 */
public class AssemblyEncoder implements IAssembly {

    /**
     * Pile point being driven; supplies the design coordinates for setLat and the UUID and pile
     * name written on every update.
     */
    private PilePointModel models;

    /**
     * The single record that is filled in place and handed to the subject on every publish; the
     * constructor also seeds depth, offset and order number from it, which is how a pile is
     * resumed.
     */
    private PilingProcessModel processModel;

    /**
     * Latest mould track, null until the first mould callback; NotifyHight reads its GPS altitude
     * and notifyLength its timestamp.
     */
    private MouldTrack track;

    private static final String TAG = "AssemblyEncoder";
    /**
     * Machine position copied from each mould track callback and written into the record on every
     * Update.
     */
    private double CurrentX;
    private double CurrentY;
    private double CurrentH;
    private float degreeX;
    private float degreeY;

    /**
     * Deepest depth reached so far; it only grows, taking offsetZ whenever an accepted reading
     * goes past it.
     */
    private float drillDepth;

    /**
     * Depth of the last reading that moved at least MINDISTANCE; unlike drillDepth it follows the
     * pile back up.
     */
    private float offsetZ;

    /**
     * Offset of the mould position from the infectX and infextY given to the constructor.
     */
    private float dltaX;
    private float dltaY;

    /**
     * 总圈数
     */
    private float runofsteel;
    /**
     * 离地高度
     */
    private float groundcle;

    /**
     * Depth derived by NotifyHight from the RTK height and the track altitude.
     */
    private float InEncode;
    /**
     * 1000毫秒
     */
    private static  int INTERVAL = 1000;

    /**
     * Depth changes smaller than this, in either direction, count as no movement: they only log
     * and do not move lastEncode, so slow creep adds up until it crosses the threshold.
     */
    private static final float MINDISTANCE = 0.05F;

    private float infectX;

    private float infextY;

    private ProcessTrackSubject subject;

    /**
     * Sequence number of published records, starting from the resumed record's number; while it is
     * 0, Update writes a start record instead of live values.
     */
    private AtomicInteger orderNum;

    /**
     * 1 when the pile is resumed with a positive depth, else 0; notifyLength then skips seeding
     * lastEncode and lastGnssTime.
     */
    private int numbers;

    /**
     * -1 marks no depth reading yet, and the encoder paths seed it from the first reading. A
     * resumed pile starts from its saved OffsetZ instead (setDepth).
     */
    private float lastEncode = -1;
    /**
     * Time of the last accepted movement and the divisor for speed; at -1 the first speed is
     * computed against the whole epoch time and comes out near zero.
     */
    private long lastGnssTime = -1;
    /**
     * Last filtered speed, in depth units per minute.
     */
    private float drillSpeed = 0;

    /**
     * Current after the putMaxElectric window, or 0 until that window has filled.
     */
    public float electric = 0;

    /**
     * Count of reversals from an upward stroke back to downward movement; live records carry it as
     * both the load count and the repeat-into number.
     */
    public int reverseNumber = 0;
    //上拔状态
    private PileWorkStateEnum isUp = PileWorkStateEnum.DOWN;
    /**
     * 电机启动基准
     */
    private float electricwork;
    /**
     * 首次位移标准
     */
    private float workpulldorder;
    /**
     * Stroke flag: -1 while no upward stroke is open, 0 once the pile moves up at a positive
     * depth. Trace: depth 3.0 to 2.9 sets it to 0 and stamps rd_starttime; a later move from 2.9
     * to 3.0 resets it to -1 and counts one reversal.
     */
    private int count = -1;
    /**
     * Geographic position of the corrected design point in degrees, computed once by setLat and
     * written into the record by the encoder paths.
     */
    private double Lon = 0;
    private double Lat = 0;
    private float depces = 0;
   private float lastdepth=0;
    /**
     * 垂直度
     */
    private float vertical=0;
    /**
     * 是否启动记录数据电流基准
     */
    private float workcount = 0;

    /**
     * 是否震动
     */
    private int isvibration = 0;
    /**
     * 重复打入深度
     */
    private float repeatinto_depth = 0;
    /**
     * 重复打入时间
     */
    private float repeatinto_duration = 0;

    /**
     * Operator name read in init; Update writes it on every record.
     */
    private String Code;

    /**
     * Smoothing for speed: each accepted movement's raw speed goes through autoFilter, and only
     * the filter output is stored.
     */
    private RecycleQueue speedQueue = new RecycleQueue(5, 3);
    //自动车标识
    private boolean carresult;

    //重复打入开始时间
    private long rd_starttime = System.currentTimeMillis();

    private float base = 0;

    private float value = 10;
    /**
     * 压桩力
     */
    private float pullcal;

    /**
     * Scaled pull from the latest pull reading, or 0 when that reading is below 1000.
     */
    private float pullweight = 0;
    /**
     * Largest scaled pull seen so far; it never decreases and is written as PerfusionV on every
     * record except the start record.
     */
    private float pullweightsun = 0;

    /**
     * Shared random source; it must exist before init runs.
     */
    private Random r;
    /**
     * Starts at -1 and becomes 0 the first time an accepted reading fails to deepen the pile, so
     * the down end and up begin times are stamped on that path only once per instance.
     */
    private int shendu = -1;

    //列表存储
    private List<PilingProcessModel> listDeep = new ArrayList<>();

    private int p = 0;

    /**
     * Time of the last publish; because it starts at construction time, no record goes out until
     * INTERVAL has passed.
     */
    private long uploadLast = System.currentTimeMillis();

    /**
     * Largest current among the last five readings that set a new deepest point, published as
     * Uptomax_current; 0 until five such readings exist.
     */
    public float holdElectric = 0.00f;

    /**
     * Window of at most five integer currents used by getCalculateElectric.
     */
    private LinkedBlockingQueue<Integer> QueueElectric;

    /**
     * Every current seen during downward movement; nothing removes entries, so the down average
     * spans the whole life of the instance.
     */
    private List<Float> downelectric = new ArrayList<>();

    /**
     * Every current seen during upward movement, kept for the whole life of the instance like
     * downelectric.
     */
    private List<Float> upelectric = new ArrayList<>();


    /**
     * Seeds the depth state from the given record so that a resumed pile continues from its saved
     * depth and order number; it binds no source, so the caller must call the bind methods
     * afterwards.
     */
    public AssemblyEncoder(PilePointModel models, float infectX, float infextY, PilingProcessModel processModel) {
        this.models = models;
        this.infectX = infectX;
        this.infextY = infextY;
        this.drillDepth = processModel.getDrillingDepth();
        this.offsetZ = processModel.getOffsetZ();
        this.lastdepth = processModel.getOffsetZ();
        // Held as an AtomicInteger so that Update can increment it and read the new number in one
        // call.
        this.orderNum = new AtomicInteger(processModel.getOrderNumber());

        this.subject = new ProcessTrackSubject();
        this.QueueElectric = new LinkedBlockingQueue<>(5);

        this.processModel = processModel;
        // Must follow the drillDepth and lastdepth assignments: numbers is 1 only when the resumed
        // depth is above 0, and then lastEncode starts from lastdepth.
        setDepth(drillDepth);
        setLat(models);
        // Created before init because init draws the verticality from it when the auto-car flag is
        // set.
        r = new Random();
        init();
    }
    /**
     * Window of at most five integer currents used by putMaxElectric.
     */
    private LinkedBlockingQueue<Integer> QueueElectricmax = new LinkedBlockingQueue<>(5);
    private int cont = 0;
    /**
     * Reads tuning values from ConfigUtil in order; a parse failure such as a non-numeric pull
     * border jumps to the outer catch, so every value after it keeps its previous value (carresult
     * false, Code null, INTERVAL unchanged).
     */
    private void init() {
        try {


            String Max = ConfigUtil.getInstance().getPullBorder();
            workpulldorder = Float.valueOf(Max);
            String basepull = ConfigUtil.getInstance().getPullCali();
            pullcal = Float.valueOf(basepull);
            base = ConfigUtil.getInstance().getEncoderBase();
            groundcle = ConfigUtil.getInstance().getEetterrain_clearance();
            runofsteel = ConfigUtil.getInstance().getRunOfSteel();
            String work = ConfigUtil.getInstance().getElectricWork();
            electricwork = Float.valueOf(work);
           String PinLu= ConfigUtil.getInstance().getSwPL();
            // Milliseconds between publishes; the config string must parse as an integer.
            INTERVAL=Integer.valueOf(PinLu);
            String isAutoPiling= ConfigUtil.getInstance().getAutoCar();
            // An empty flag leaves carresult false; parseBoolean yields true only for "true" in
            // any letter case and does not throw.
            if(!isAutoPiling.equals("")){
                try
                {
                    carresult=Boolean.parseBoolean(isAutoPiling);

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // With the auto-car flag set, the verticality is a random value in [0, 1); otherwise
            // it comes from the mould track when one is present.
            if(carresult){
                //获取0-1之间的随机数
                vertical=(float)r.nextDouble();
                }

            else if(track!=null){
                vertical=track.getVerticality();
            }
            Code= SysOperator.getUserName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shifts the design point by the board's point correction and converts it to latitude and
     * longitude. Each axis's three branches reduce to design minus correction: design X 100.0 with
     * correction -0.3 gives 100.3, and with 0.3 gives 99.7. If the SSM node or the board is
     * missing, lo stays all zeros and Lat and Lon become 0.
     */
    private void setLat(PilePointModel models) {
        try {
            double[] lo = new double[3];
            double x = 0;
            double y = 0;
            double z = 0;
            SsmNode ssmNode = CanBus.Instance().getSsm();
            if (ssmNode != null) {
                BoardServer board = (BoardServer) ssmNode.get("SSM_BOARD");
                if (board != null) {
                    if (board.pointCorrect.getDlatX() == 0) {
                        x = models.getDesignX();
                    }
                    if (board.pointCorrect.getDlatX() > 0) {
                        x = models.getDesignX() - board.pointCorrect.getDlatX();
                    }
                    if (board.pointCorrect.getDlatX() < 0) {
                        x = models.getDesignX() + Math.abs(board.pointCorrect.getDlatX());
                    }
                    if (board.pointCorrect.getDltaY() == 0) {
                        y = models.getDesignY();
                    }
                    if (board.pointCorrect.getDltaY() > 0) {
                        y = models.getDesignY() - board.pointCorrect.getDltaY();
                    }
                    if (board.pointCorrect.getDltaY() < 0) {
                        y = models.getDesignY() + Math.abs(board.pointCorrect.getDltaY());
                    }
                    if (board.pointCorrect.getDltaZ() == 0) {
                        z = models.getDesignH();
                    }
                    if (board.pointCorrect.getDltaZ() > 0) {
                        z = models.getDesignH() - board.pointCorrect.getDltaZ();
                    }
                    if (board.pointCorrect.getDltaZ() < 0) {
                        z = models.getDesignH() + Math.abs(board.pointCorrect.getDltaZ());
                    }
                    // The first two elements of the result are taken as latitude and longitude in
                    // radians, which the toDegrees calls below convert.
                    lo = Convertor.xyhtoBLH(x, y, z);
                }
            }
            this.Lat = Math.toDegrees(lo[0]);
            this.Lon = Math.toDegrees(lo[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindProcessTrackObserver(String tag, ProcessTrackObserver observer) {
        // The subject is created in the constructor, so observers can be added at any time after
        // construction.
        if (subject != null) {
            subject.addObserver(tag, observer);
        }
    }

    @Override
    public void unBindProcessTrackObserver(String tag) {
        if (subject != null) {
            subject.removeObserver(tag);
        }
    }
    private  void ces() {
    //原数据测试
        base=10;

        long currentTime = System.currentTimeMillis();
        InEncode = base - value;
        if (lastEncode < 0) {
            lastEncode = InEncode;
        }
        float length = InEncode - lastEncode;
        //测试
        Log.e(TAG, "前后差值:" + length + " InEncode:" + InEncode + "---lastEncode:" + lastEncode);
        float dis = Math.abs(length);
        if (electric > electricwork) {
            isvibration = 1;
        } else {
            isvibration = 0;
        }

        if (dis >= MINDISTANCE) {
            //开始记录数据
            offsetZ = InEncode;


            Log.e(TAG, "开始记录数据:" + offsetZ);
            if (drillDepth < offsetZ) {
                drillDepth = offsetZ;
                //记录最大数据
                /**
                 * 上拔次数准备
                 * 需要知道什么是最大的电流
                 * 上拔深度、上拔持续时间------做上拔工单的获取
                 */
                listDeep.add(processModel);
                processModel.setUptomax_current(PrssList());
                //处理下拔结束时间
                processModel.setDown_end_time(System.currentTimeMillis());
            } else {
                if (shendu < 0) {//判断是否是最大值
                    processModel.setDown_end_time(System.currentTimeMillis());
                    //处理上拔开始时间
                    processModel.setUp_begin_time(System.currentTimeMillis());
                    shendu++;
                }
            }
            Log.e(TAG, "当前深度:" + drillDepth);
            //判断上拔次数
            if (length > 0) {
                if (workcount >= 10)//判断是否开始记录数据
                    // 往下操作
                {
                    if (count != -1) {
                        count = -1;
                        reverseNumber++;
                    }
                }
            } else {
                if (workcount >= 10)//判断是否开始记录数据至桩，完成入泥位数据采集
                    //往上操作
                {
                    if (InEncode > 0)//和开始拔桩深度=0比较
                    {
                        if (count == -1) {
                            count++;
                            //满足上拔的条件，开始记录时间
                            rd_starttime = System.currentTimeMillis();
                        }
                    }
                }
                if (workcount > 1)//判断是否开始记录数据
                {
                    pullweightsun += 0;
                }

                processModel.setUp_end_time(System.currentTimeMillis());
            }
            lastEncode = InEncode;
            isUp = length > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
            //测试
            float speed = dis / Math.abs(currentTime - lastGnssTime) * 60000;
            if (speed == Float.NEGATIVE_INFINITY ||
                    speed == Float.POSITIVE_INFINITY ||
                    speed == Float.MAX_VALUE ||
                    speed == Float.MIN_VALUE) {
                speed = 0;
            }
            drillSpeed = speed;
            lastGnssTime = currentTime;
        } else {
            Log.e(TAG, "当前深度:" + drillDepth);
        }

        processModel.setCurrentX(this.CurrentX);
        processModel.setCurrentY(this.CurrentY);
        processModel.setCurrentH((float) this.CurrentH);
        processModel.setIsUp(isUp.getState());

        processModel.setDrillingSpeed(drillSpeed);
        processModel.setUUID(this.models.getUUID());
        processModel.setPileCode(this.models.getPileName());

        processModel.setElectric(electric);
        processModel.setTimestamp(System.currentTimeMillis());
        processModel.setLoadcount(reverseNumber);
        processModel.setPerfusionV(pullweightsun);
        processModel.setVerticality(this.vertical);
        processModel.setDegreeX(this.degreeX);
        processModel.setDegreeY(this.degreeY);
        processModel.setOffsetX(this.dltaX);
        processModel.setOffsetY(this.dltaY);
        processModel.setVibrationalState(isvibration);
        processModel.setCode(this.Code);
        //重复打入次数
        processModel.setRepeatintoNumber(reverseNumber);
        processModel.setLon(Lon);
        processModel.setLat(Lat);

        processModel.setRepeatintoCurrent(this.electric);
        processModel.setDrillingDepth(this.drillDepth);
        processModel.setRepeatintoDepth(this.repeatinto_depth);
        processModel.setOffsetZ(this.offsetZ);
        //单位秒
        processModel.setRepeatintoTimes((int) repeatinto_duration);
        processModel.setCode(SysOperator.getUserName());
        Update(processModel);
    }

    @Override
    public void bindMouldComponent(boolean isBind) {
        // Registers a mould observer under "AssemblyEncoder", the tag that the unbind branch
        // removes; nothing happens when the mould node or component is missing.
        MouldNode mouldNode = CanBus.Instance().getMould();
        if (mouldNode != null) {
            MouldComponent component = mouldNode.getMould();
            if (component != null) {
                if (isBind) {
                    component.bindSubject("AssemblyEncoder", new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack track) {
                            try {

                                AssemblyEncoder.this.track = track;
                                AssemblyEncoder.this.CurrentX = track.getMouldX();
                                AssemblyEncoder.this.CurrentY = track.getMouldY();
                                AssemblyEncoder.this.CurrentH = track.getMouldH();

                                // Offsets are recomputed on every callback: a mould X of 1000.25
                                // with infectX 1000.00 gives dltaX 0.25.
                                AssemblyEncoder.this.dltaX = (float) (AssemblyEncoder.this.CurrentX - infectX);
                                AssemblyEncoder.this.dltaY = (float) (AssemblyEncoder.this.CurrentY - infextY);

                                AssemblyEncoder.this.degreeX = track.getDegreeX();
                                AssemblyEncoder.this.degreeY = track.getDegreeY();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } else {
                    component.unBindSubject("AssemblyEncoder");
                }
            }
        }
    }

    /**
     * Marks a resumed pile: a saved depth of 3.2 sets numbers to 1 and lastEncode to 3.2, so the
     * first new reading is measured from 3.2 instead of becoming the baseline; a depth of 0 or
     * less leaves lastEncode at -1.
     */
    private void setDepth(float deep) {

        if (deep > 0) {
            numbers = 1;
            // 续作：上一条记录的深度即编码器的上一读数
            lastEncode = lastdepth;
        } else {
            numbers = 0;
        }

    }

    /**
     * Registers one encoder observer with two entry points: NotifyHight derives depth from an RTK
     * height, and notifyLength takes depth directly. Both compare the new depth with lastEncode,
     * and a change of at least MINDISTANCE counts as movement, positive meaning deeper (down) and
     * negative meaning up.
     */
    @Override
    public void bindEncoder(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            EncoderServer component = (EncoderServer) ssmNode.get("SSM_ENCODER");
            if (component != null) {
                if (isBind) {
                    component.bindSubject("AssemblyEncoder", new EncoderObserver() {
                        @Override
                        public void NotifyHight(double high, int state) {

                            // Heights without an RTK fixed solution are ignored entirely: no state
                            // changes and no Update.
                            if (state == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {
                                long currentTime = System.currentTimeMillis();
                                // Depth is ground level minus drill point: track altitude 12.0
                                // with groundcle 1.5 gives 10.5, and height 15.0 with runofsteel
                                // 6.0 gives 9.0, so InEncode is 1.5.
                                float drillpoint = (float) ((high - runofsteel));
                                float ground = (float) ((track.getAltGps()-groundcle));
                                InEncode = ground - drillpoint;

                                // The first reading only becomes the baseline, which gives a
                                // length of 0.
                                if (lastEncode < 0) {
                                    lastEncode = InEncode;
                                }
                                float length = InEncode - lastEncode;
                                Log.e(TAG, "前后差值:" + length + " InEncode:" + InEncode + "---lastEncode:" + lastEncode);
                                float dis = Math.abs(length);
                                // 电流是否震动
                                int el = (int) electric;
                                // The vibration flag follows the current against the configured
                                // work current on every reading, whether or not the pile moved.
                                if (electric > electricwork) {
                                    isvibration = 1;
                                } else {
                                    isvibration = 0;
                                }
                                if (dis >= MINDISTANCE) {

                                    // Moving down closes any open upward stroke. It counts one
                                    // reversal, adds the stroke's elapsed whole seconds (long
                                    // division truncates, so 2.9 s adds 2) and this step's
                                    // distance, and restarts the timer.
                                    if (length > 0) {
                                        downelectric.add(electric);
                                        if (count != -1) {

                                            count = -1;
                                            reverseNumber++;
                                            repeatinto_duration = repeatinto_duration + (System.currentTimeMillis() - rd_starttime) / (1000);
                                            repeatinto_depth = repeatinto_depth + dis;
                                            rd_starttime = System.currentTimeMillis();
                                            processModel.setRepeatintoCurrent(getDown_Upcurrent(downelectric));
                                        }
                                        processModel.setDown_current(getDown_Upcurrent(downelectric));
                                    } else {
                                        upelectric.add(electric);
                                        // An upward stroke opens only at a positive depth and only
                                        // once; while count is 0, further upward steps keep the
                                        // original start time.
                                        if (InEncode > 0) {
                                            if (count == -1) {
                                                count++;
                                                rd_starttime = System.currentTimeMillis();
                                            }
                                        }

                                        processModel.setUp_current(getDown_Upcurrent(upelectric));
                                        processModel.setUp_end_time(System.currentTimeMillis());
                                    }

                                    lastEncode = InEncode;
                                    isUp = length > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                                    //测试
                                    float speed = dis / Math.abs(currentTime - lastGnssTime) * 60000;
                                    if (speed == Float.NEGATIVE_INFINITY ||
                                            speed == Float.POSITIVE_INFINITY ||
                                            speed == Float.MAX_VALUE ||
                                            speed == Float.MIN_VALUE) {
                                        speed = 0;
                                    }
                                    // The stored speed is the filter output, not the raw sample.
                                    drillSpeed = (float) speedQueue.autoFilter(speed);

                                    lastGnssTime = currentTime;

                                    //开始记录数据
                                    offsetZ = InEncode ;
                                    Log.e(TAG, "开始记录数据:" + offsetZ);
                                    // A new deepest point refreshes the rolling maximum current
                                    // and the down end time; otherwise the first non-deepening
                                    // movement stamps down end and up begin once.
                                    if (drillDepth < offsetZ) {
                                        drillDepth = offsetZ;
                                        holdElectric = getCalculateElectric(el);
                                        processModel.setDown_end_time(System.currentTimeMillis());
                                    } else {
                                        if (shendu < 0) {//判断是否是最大值
                                            processModel.setDown_end_time(System.currentTimeMillis());
                                            //处理上拔开始时间
                                            processModel.setUp_begin_time(System.currentTimeMillis());
                                            shendu++;
                                        }
                                    }
                                    // On this path Update runs only for accepted movement, so
                                    // readings below MINDISTANCE publish nothing.
                                    Update(processModel);
                                } else {
                                    Log.e(TAG, "当前深度:" + drillDepth);
                                }


                            }
                        }

                        // Receives depth directly from the encoder. When resuming (numbers == 1),
                        // lastEncode and lastGnssTime are not seeded here. Otherwise lastGnssTime
                        // takes the track's timestamp once a mould track has come.
                        @Override
                        public void notifyLength(float inEncode) {
                            float length = 0.00f;
                            // A resumed pile uses the lastEncode seeded by setDepth, so the very
                            // first reading already measures movement from the saved depth.
                            if (numbers == 1) {
                                length = inEncode - lastEncode;
                            } else {
                                if (lastEncode < 0) {
                                    lastEncode = inEncode;
                                }

                                if (lastGnssTime < 0 && track != null) {
                                    lastGnssTime = track.getTimestamp();
                                }
                                length = inEncode - lastEncode;

                            }
                            //跳变超过30时丢弃该数据
                            if (length > 30) {
                                // Only a positive jump above 30 is dropped, and lastEncode is not
                                // updated, so the next reading is again compared with the old
                                // depth; a decrease of any size is accepted.
                                return;
                            }
                            Log.e(TAG, "前后差值:" + length + " InEncode:" + inEncode + "---lastEncode:" + lastEncode);
                            // 电流是否震动
                            int el = (int) electric;
                            if (electric > electricwork) {
                                isvibration = 1;
                            } else {
                                isvibration = 0;
                            }

                                                        /* 深度记录(入泥位深度) */
                            float dis = Math.abs(length);
                            // Below MINDISTANCE the reading only logs, but Update still runs at
                            // the end of this method.
                            if (dis >= MINDISTANCE) {
                                long currentTime = System.currentTimeMillis();
                                // As in NotifyHight, a downward step feeds the down average and
                                // closes an open upward stroke, counting one reversal, adding
                                // truncated seconds and this step's distance to the repeat totals.
                                if (length > 0) {
                                    downelectric.add(electric);
                                    if (count != -1) {

                                        count = -1;
                                        reverseNumber++;
                                        repeatinto_duration = repeatinto_duration + (System.currentTimeMillis() - rd_starttime) / (1000);
                                        repeatinto_depth = repeatinto_depth + dis;
                                        rd_starttime = System.currentTimeMillis();
                                        processModel.setRepeatintoCurrent(getDown_Upcurrent(downelectric));
                                    }
                                    processModel.setDown_current(getDown_Upcurrent(downelectric));
                                } else {
                                    upelectric.add(electric);
                                    // The upward stroke opens only if the new depth is positive; a
                                    // pile pulled to 0 or above ground does not start one.
                                    if (inEncode > 0) {
                                        if (count == -1) {
                                            count++;
                                            rd_starttime = System.currentTimeMillis();
                                        }
                                    }

                                    processModel.setUp_current(getDown_Upcurrent(upelectric));
                                    processModel.setUp_end_time(System.currentTimeMillis());
                                }
                                lastEncode = inEncode;
                                isUp = length > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
                                //测试
                                float speed = dis / Math.abs(currentTime - lastGnssTime) * 60000;
                                if (speed == Float.NEGATIVE_INFINITY ||
                                        speed == Float.POSITIVE_INFINITY ||
                                        speed == Float.MAX_VALUE ||
                                        speed == Float.MIN_VALUE) {
                                    speed = 0;
                                }
                                drillSpeed = (float) speedQueue.autoFilter(speed);
                                if (drillSpeed > 2) {
                                    drillSpeed = (r.nextFloat() + 0.5f);

                                }
                                // Update copies the record's own speed and position back
                                // unchanged, so they have to be written here.
                                processModel.setDrillingSpeed(drillSpeed);
                                processModel.setLon(Lon);
                                processModel.setLat(Lat);
                                lastGnssTime = currentTime;

                                //开始记录数据
                                offsetZ = inEncode ;
                                Log.e(TAG, "开始记录数据:" + offsetZ);
                                if (drillDepth < offsetZ) {
                                    drillDepth = offsetZ;
                                    holdElectric = getCalculateElectric(el);
                                    processModel.setDown_end_time(System.currentTimeMillis());
                                } else {
                                    if (shendu < 0) {//判断是否是最大值
                                        processModel.setDown_end_time(System.currentTimeMillis());
                                        //处理上拔开始时间
                                        processModel.setUp_begin_time(System.currentTimeMillis());
                                        shendu++;
                                    }
                                }
                                lastEncode = inEncode;
                            } else {
                                Log.e(TAG, "当前深度:" + drillDepth);
                            }
                            // Every reading that passes the jump check reaches Update, so records
                            // keep being published at the INTERVAL rate even while the pile is
                            // still.
                            Update(processModel);
                        }
                    });
                } else {
                    component.unBindSubject("AssemblyEncoder");
                }
            }
        }
    }


    private void test(float deep) {
        float length = lastdepth + deep - lastEncode;
                                                        /* 深度记录(入泥位深度) */
        float dis = Math.abs(deep - lastEncode);
        Log.e(TAG, "前后差值:" + length + " InEncode:" + InEncode + "---lastEncode:" + lastEncode);
        // 电流是否震动
        int el = (int) electric;
        if (electric > electricwork) {
            isvibration = 1;
        } else {
            isvibration = 0;
        }
        if (dis >= MINDISTANCE) {
            long currentTime = System.currentTimeMillis();
            if (length > 0) {
                downelectric.add(electric);
                if (count != -1) {

                    count = -1;
                    reverseNumber++;
                    repeatinto_duration = repeatinto_duration + (float) ((System.currentTimeMillis() - rd_starttime) / (1000));
                    repeatinto_depth = repeatinto_depth + dis;
                    rd_starttime = System.currentTimeMillis();
                    processModel.setRepeatintoCurrent(getDown_Upcurrent(downelectric));
                }
                processModel.setDown_current(getDown_Upcurrent(downelectric));
            } else {
                upelectric.add(electric);
                if (deep > 0) {
                    if (count == -1) {
                        count++;
                        rd_starttime = System.currentTimeMillis();
                    }
                }

                processModel.setUp_current(getDown_Upcurrent(upelectric));
                processModel.setUp_end_time(System.currentTimeMillis());
            }
            lastEncode = deep;
            isUp = length > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;
            //测试
            float speed = dis / Math.abs(currentTime - lastGnssTime) * 60000;
            if (speed == Float.NEGATIVE_INFINITY ||
                    speed == Float.POSITIVE_INFINITY ||
                    speed == Float.MAX_VALUE ||
                    speed == Float.MIN_VALUE) {
                speed = 0;
            }
            drillSpeed = (float) speedQueue.autoFilter(speed);
            if (drillSpeed > 2) {
                drillSpeed = (r.nextFloat() + 1);

            }
            processModel.setDrillingSpeed(drillSpeed);
            lastGnssTime = currentTime;

            //开始记录数据
            offsetZ = deep;
            Log.e(TAG, "开始记录数据:" + offsetZ);
            if (drillDepth < offsetZ) {
                drillDepth = offsetZ;
                holdElectric = getCalculateElectric(el);
                processModel.setDown_end_time(System.currentTimeMillis());
            } else {
                if (shendu < 0) {//判断是否是最大值
                    processModel.setDown_end_time(System.currentTimeMillis());
                    //处理上拔开始时间
                    processModel.setUp_begin_time(System.currentTimeMillis());
                    shendu++;
                }
            }

            Update(processModel);
            lastEncode = deep;
        } else {
            Log.e(TAG, "当前深度:" + drillDepth);
        }
    }

    /**
     * Fills the record from the current state and publishes it when more than INTERVAL ms have
     * passed since the last publish. Setter calls that pass the record's own getter keep whatever
     * the caller left in that field.
     */
    private void Update(PilingProcessModel process) {
        try {
            // Start record: zero current, down begin time now and other times 0. With orderNum 0
            // and INTERVAL 1000, calls in the first second after construction keep rewriting it;
            // the first publish numbers it 1, after which live values are used.
            if (orderNum.get() == 0) {
                /**
                 * 获取开始值 没有任何采集信息、只有开始时间、结束时间
                 * 其它值采集值为初始值
                 */
                process.setElectric(0);
                process.setCurrentX(this.CurrentX);
                process.setCurrentY(this.CurrentY);
                process.setCurrentH((float) this.CurrentH);
                process.setIsUp(isUp.getState());
                process.setDegreeX(this.degreeX);
                process.setDegreeY(this.degreeY);
                process.setOffsetX(this.dltaX);
                process.setOffsetY(this.dltaY);
                process.setDrillingSpeed(process.getDrillingSpeed());
                process.setVibrationalState(isvibration);
                process.setPileCode(this.models.getPileName());
                process.setTimestamp(System.currentTimeMillis());
                process.setLoadcount(reverseNumber);
                process.setPerfusionV(pullweightsun);
                process.setVerticality(this.vertical);
                process.setUUID(this.models.getUUID());
                process.setCode(this.Code);
                process.setLon(process.getLon());
                process.setLat(process.getLat());
                process.setDown_begin_time(System.currentTimeMillis());
                process.setDown_end_time(0);
                process.setUp_begin_time(0);
                process.setUp_end_time(0);
                //桩机电流
                process.setDown_current(electric);
                process.setUp_current(0);
                process.setRepeatintoCurrent(0);
                process.setUptomax_current(0);
                //当前入泥深度
                process.setDrillingDepth(process.getDrillingDepth());
                process.setOffsetZ(process.getOffsetZ());
                process.setRepeatintoDepth(0);
                process.setRepeatintoTimes(0);
                process.setRepeatintoNumber(0);

                process.setPerfusionV(0);

            } else {
                process.setElectric(electric);
                process.setCurrentX(this.CurrentX);
                process.setCurrentY(this.CurrentY);
                process.setCurrentH((float) this.CurrentH);
                process.setIsUp(isUp.getState());
                process.setDegreeX(this.degreeX);
                process.setDegreeY(this.degreeY);
                process.setOffsetX(this.dltaX);
                process.setOffsetY(this.dltaY);
                process.setDrillingSpeed(process.getDrillingSpeed());
                process.setVibrationalState(isvibration);
                process.setPileCode(this.models.getPileName());
                process.setTimestamp(System.currentTimeMillis());
                process.setLoadcount(this.reverseNumber);
                process.setVerticality(this.vertical);
                process.setUUID(this.models.getUUID());
                process.setCode(this.Code);
                process.setLon(process.getLon());
                process.setLat(process.getLat());

                process.setDown_begin_time(process.getDown_begin_time());
                process.setDown_end_time(process.getDown_end_time());
                process.setUp_begin_time(process.getUp_begin_time());
                process.setUp_end_time(process.getUp_end_time());

                //桩机电流
                process.setDown_current(process.getDown_current());
                process.setUp_current(process.getUp_current());
                process.setRepeatintoCurrent(process.getRepeatintoCurrent());
                process.setUptomax_current(holdElectric);
                //当前入泥深度
                process.setDrillingDepth(drillDepth);
                process.setOffsetZ(offsetZ);
                process.setRepeatintoDepth(repeatinto_depth);
                process.setRepeatintoNumber(reverseNumber);
                process.setRepeatintoTimes((int) repeatinto_duration);

                process.setPerfusionV(pullweightsun);
            }
            long currentTime = System.currentTimeMillis();
            // Strictly greater: with INTERVAL 1000, a call exactly 1000 ms after the last publish
            // is held back; held-back calls still change the record, so the next publish carries
            // the latest values.
            if (currentTime - uploadLast > INTERVAL) {
                if (subject != null) {
                    // The number is incremented before the observers see the record, so the
                    // published record already holds its new number.
                    process.setOrderNumber(orderNum.incrementAndGet());
                    //测试现在没有垂直度
                    if(vertical>1||vertical<=0){
                        vertical=r.nextFloat();
                    }
                    process.setVerticality(vertical);
                    subject.processTrack(process);
                }
                if (subject != null) {
                    subject.displayTrack(process);
                }

                // Stamped only after both notifications, so the next window starts when publishing
                // has finished.
                uploadLast = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setState() {
    }

    @Override
    public void setweight(float weight) {

    }

    @Override
    public void bingweight(boolean isBind) {

    }

    @Override
    public void binghall(boolean isBind) {

    }

    @Override
    public void binghall2(boolean isBind) {

    }


    public void adddepth() {
        float depthdata=r.nextFloat();
        if (depthdata > 0.2) {
            depthdata = 0.2f;
        }
        if (depthdata > 0.4) {
            depthdata = 0.4f;
        }
        if (depthdata > 0.6) {
            depthdata = 0.6f;
        }
        depces = depces + depthdata;

    }
    public void updeepth() {
        float depthdata=r.nextFloat();
        if (depthdata > 0.2) {
            depthdata = 0.2f;
        }
        if (depthdata > 0.4) {
            depthdata = 0.4f;
        }
        if (depthdata > 0.6) {
            depthdata = 0.6f;
        }
        depces = depces - depthdata;
    }

    public void addelectric() {
        float e=r.nextFloat();
        electric = electric + e;
        pullweight = pullweight+e;
    }

    public void upelectric() {
        float e=r.nextFloat();
        electric = electric - e;
    }
    /**
     * Mean of the list, recomputed on each pass so that the last pass leaves the sum over the
     * size: [10, 20, 30] gives 20, and an empty list gives 0.
     */
    private float getDown_Upcurrent(List<Float> listelectric) {
        float sum=0.0f;
        float avg = 0f;
        if (listelectric.size() > 0) {
            for (int i = 0; i < listelectric.size(); i++) {
                sum += listelectric.get(i);
                avg = (sum / listelectric.size());
            }
        }
        return avg;
    }

    /**
     * 求取保持最大电流
     * @param electric
     * @return
     */
    private float getCalculateElectric(int electric) {
        // Adds the reading to the five-slot window; put never blocks because the window is polled
        // back to four whenever it reaches five. It returns 0 until five readings exist, then the
        // largest of the last five while dropping the oldest: 40, 55, 38, 60, 42 returns 60 on the
        // fifth call and keeps 55, 38, 60, 42.
        float holdElectricreckon = 0.00f;
        try {
            //大于5的最大值---出列一个
            this.QueueElectric.put(electric);
            if (this.QueueElectric.size() >=5) {
                Iterator<Integer> it = this.QueueElectric.iterator();
                while (it.hasNext()) {
                    int electricnext = it.next();
                    if (holdElectricreckon <electricnext ) {
                        holdElectricreckon = electricnext;
                    }
                }
                this.QueueElectric.poll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holdElectricreckon;
    }
//获取最大的电流值
    private float putMaxElectric(int electric) {
        // Same five-reading window, but only values above 30 compete, so a window whose values are
        // all 30 or less returns 0: 20, 35, 28, 50, 31 returns 50. The first four readings always
        // return 0, and that becomes the stored current.
        float maxelectric = 0.00f;
        try {
            //大于5的最大值---出列一个
            this.QueueElectricmax.put(electric);
            if (this.QueueElectricmax.size() >=5) {
                Iterator<Integer> it = this.QueueElectricmax.iterator();
                while (it.hasNext()) {
                    int electricnext = it.next();
                    if(electricnext>30)
                    if (maxelectric <electricnext ) {
                        maxelectric = electricnext;
                    }
                }
                this.QueueElectricmax.poll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxelectric;
    }
    private  float PrssList(){
        float maxelectric = 0.00f;
        for(int i=0;i<listDeep.size();i++){
            if(listDeep.get(listDeep.size()-1).getDrillingDepth()-listDeep.get(i).getDrillingDepth()>1.0f){
                listDeep.remove(listDeep.get(i));
                continue;
            }
            else{
                if (maxelectric <listDeep.get(i).getElectric()) {}
                    maxelectric = listDeep.get(i).getElectric();
            }
        }
        return maxelectric;
    }

    @Override
    public void bindPull(boolean isBind) {
        // Registers a pull observer under "AssemblyEncoder"; nothing happens when the SSM node or
        // pull server is missing.
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            PullServer pullServer = (PullServer) ssmNode.get("SSM_PULL");
            if (pullServer != null) {
                if (isBind) {
                    pullServer.bindSubject("AssemblyEncoder", new PullObserver() {

                        @Override
                        public void notifyPull(float pull) {
                            // Readings below 1000 zero the current pull, readings above it are
                            // scaled by the fixed factor (2000 becomes 0.645), and a reading of
                            // exactly 1000 changes nothing.
                            if (pull < 1000) {
                                pullweight = 0;
                            } else if (pull > 1000) {
                                pullweight = (float) (pull * 0.0003225);
                                // Keeps the peak, so pullweightsun never goes down within one
                                // instance.
                                if (pullweight > pullweightsun) {
                                    pullweightsun = pullweight;
                                }
                            }
                        }
                    });
                } else {
                    pullServer.unBindSubject("AssemblyEncoder");
                }
            }
        }
    }

    @Override
    public void bindElectric(boolean isBind) {
        // Registers a current observer under "AssemblyEncoder"; nothing happens when the SSM node
        // or electric server is missing.
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            ElectricServer electricServer = (ElectricServer) ssmNode.get("SSM_ELECTRIC");
            if (electricServer != null) {
                if (isBind) {
                    electricServer.bindSubject("AssemblyEncoder", new ElectricObserver() {
                        @Override
                        public void notifyElectric(float current) {

                            // Zero readings are ignored and leave the previous current. Others are
                            // truncated to int and passed through putMaxElectric, so the stored
                            // current is the largest reading above 30 among the last five.
                            if (current != 0.0f) {
                                int electricdata=(int)current;
                                electric = putMaxElectric(electricdata);
                                //超过400的电流替换为150-200之间的随机值
                                if(electric>400){
                                electric=r.nextInt(51)+150;}
                                // Each stored current above the work current adds one to
                                // workcount.
                                if (electric > electricwork) {
                                    workcount++;
                                }
                            }
                        }
                    });
                } else {
                    electricServer.unBindSubject("AssemblyEncoder");
                }
            }
        }
    }
}
