/*
 * Turns live pile-rig sensor readings into a PilingProcessModel and hands it to registered track
 * observers at a configured interval. The constructor copies the starting counters from the
 * process model, starts an asynchronous request for the pre-drilled depth and converts the
 * corrected design point to latitude and longitude. The sensor bind methods, given true, subscribe
 * an observer under TAG to one CanBus sensor server or to the mould component, and given false
 * unsubscribe it. Mould, electric, weight, pull and second-hall callbacks only refresh shared
 * fields, while the two encoder callbacks classify each movement as down or up, update depth,
 * currents and repeat-entry counts, and then call Update. Update copies the shared fields into the
 * model, steps the lift-and-dump weighing state machine, and sends the model once more than
 * INTERVAL ms have passed since the last send. The hammer-strike state machine is driven
 * separately by hall lengths and ignores them until setState is called.
 */
package com.tj.cn.baseframework.bus.process;

import android.support.annotation.RequiresApi;
import android.util.Log;

import com.google.gson.Gson;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.ReqGetRetsult;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.mould.MouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.mould.MouldObserver;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricObserver;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricServer;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderObserver;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallServer;
import com.tj.cn.baseframework.bus.sensor.expand.hall2.Hall2EncoderObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hall2.Hall2EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.pull.PullObserver;
import com.tj.cn.baseframework.bus.sensor.expand.pull.PullServer;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.bus.sensor.expand.weight.WeightObserver;
import com.tj.cn.baseframework.bus.sensor.expand.weight.WeightServer;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.PileWorkStateEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class AssemblyTrack2 implements IAssembly{
    private static final String TAG ="AssemblyTrack2";

    /**
     * Static, so the values init reads from config are shared by every instance;
     * STRIKE_DOWN_THRESHOLD is the hall length below which handleStriking counts a strike.
     */
    private static float STRIKE_DOWN_THRESHOLD = 0,LIFT_UP_THRESHOLD=0; //落锤/提锤阈值
    /**
     * Encoder movements whose absolute change is below 0.1 are not accepted: both encoder
     * callbacks only update direction, speed and depth once the change reaches this value.
     */
    private static final float  MINDISTANCE = 0.1f;//判定有效打桩深度的最小阀值
    /**
     * Minimum gap in milliseconds between two sends in Update; static and overwritten by every
     * instance's init from the configured upload frequency.
     */
    private static int INTERVAL = 1000;                 // 桩机数据上传间隔
    private float workpulldorder;                                //设定的拉力机解析参数
    /**
     * runofsteel is subtracted from each RTK encoder height in NotifyHight and groundcle from the
     * mould GPS altitude; both are read from config in init.
     */
    private float pullcal,base,groundcle,runofsteel;                                        //拉力机建立基准是初始传感器数值
    private MouldTrack track;                           // 履带track

    private float degreeX,degreeY;//倾斜角
    /**
     * Set to 1 by the encoder callbacks whenever the current electric value exceeds electricwork,
     * otherwise 0, and sent as the vibrational state.
     */
    private int isvibration=0;//震动状态
    private boolean carresult;//是否开启自动停机

    private ProcessTrackSubject subject;

    /**
     * Offsets of the mould position from the entry point, recomputed on each mould sample as
     * current X/Y minus infectX/infextY.
     */
    private float dltaX, dltaY;
    private double CurrentX, CurrentY, CurrentH;

    /**
     * Starts from the model's perfusion volume, grows through setweight, and is reported as both
     * perfusion volume and specific weight while orderNum is non-zero.
     */
    private float weightsun=0;                         //水泥用量/提锤时重量
    /**
     * Deepest position reached so far: starts at the model's drilling depth and is raised by the
     * encoder callbacks whenever offsetZ exceeds it, so it never decreases.
     */
    private float drillDepth;                          //服务端传入的桩深度绝对值

    private PilePointModel models;                      //服务端传入的桩点数据结构体
    private PilingProcessModel processModel;            //JsonConfig

    private float infectX, infextY;                     //入土点X Y
    /**
     * lastdepth is added to every second-encoder reading in notifyLength; no method here assigns
     * it, so it stays 0 and positions equal the raw reading.
     */
    private float lastdepth=0,vertical=0;                       //设置上一个数据;
    /**
     * Position at the last accepted movement; both encoder callbacks measure a movement as the new
     * position minus this value, so a positive difference means deeper.
     */
    private float lastEncode = 0;                       // 上一个编码器的数据
    /**
     * Time of the last accepted movement, the start of each speed interval; the initial -1 makes
     * the first interval span almost the whole epoch time, so the first speed is close to zero.
     */
    private long lastGnssTime = -1;                     // 上一个Gnss的时间戳
    /**
     * Sequence counter: value 0 makes Update build the zeroed start record, value 1 puts ykDepth
     * into offsetZ, and each send increments it before stamping the model.
     */
    private AtomicInteger orderNum ;                    // 实时处理订单的数据结构体
    private float drillSpeed = 0;                       // 打桩速度
    private float electricwork;                            //功效设置状态
    public float electric=0;                               //实时电流
    /**
     * Repeat-entry count: incremented when drilling resumes downward after an up phase while
     * drillDepth exceeds the design length.
     */
    public int reverseNumber = 0;                       //反复入土次数
    private PileWorkStateEnum isUp = PileWorkStateEnum.DOWN;  // 钻进状态 初始默认为下钻

    /**
     * Current position as a depth, replaced on every accepted encoder movement and sent as offsetZ
     * once orderNum is past 1.
     */
    private float offsetZ = 0;                          // 保存开机后最新的编码器数值
    private Random r;                                   // 随机类
    /**
     * -1 means no up phase is open; an upward movement with a positive position sets it to 0 and
     * restarts rd_starttime, and the next downward movement sets it back to -1 and may count a
     * repeat entry.
     */
    private int count=-1;
    private double Lon=0,Lat=0;
    private String Code;//用户code

    /**
     * Capacity-5 window of integer currents for getCalculateElectric; each call that fills it to
     * five polls one out again, so put never has to wait.
     */
    private LinkedBlockingQueue<Integer>QueueElectric;                    //记录电流数据5条数据的队列
    /**
     * Same kind of window for putMaxElectric, fed by the electric observer.
     */
    private LinkedBlockingQueue<Integer>QueueElectricmax = new LinkedBlockingQueue<>(5);                    //记录电流数据5条数据的队列

    /**
     * Configured pile-top reference: the RTK path computes depth as this value minus the
     * steel-corrected encoder height.
     */
    private float piletop_data=0f;//桩顶始位点
    /**
     * Incremented by the electric observer on each sample whose filtered current exceeds
     * electricwork.
     */
    private float workcount=0f;//功效计数 电流超过功效设置时累加
    /**
     * Accumulated duration and depth of repeat entries; the duration adds whole seconds, because
     * the elapsed milliseconds are divided as long values before being added.
     */
    private float  repeatinto_depth=0,repeatinto_duration=0;//反复入土时长 深度
    /**
     * Filter applied to every computed speed in both encoder callbacks before it is stored.
     */
    private  RecycleQueue speedQueue = new RecycleQueue(5, 3);
    /**
     * Start time of the current up phase; reset when an up phase opens and after each counted
     * repeat entry.
     */
    private long rd_starttime= NTP.currentTimeMillis();
    private float value=10;
    /**
     * pullweight holds the latest scaled pull reading and pullweightsun the highest one seen.
     */
    private float pullweight=0,pullweightsun=0;                                          //平板机单项选择
    /**
     * -1 until the first accepted movement that does not exceed drillDepth; that movement stamps
     * the down end and up begin times once and moves it to 0.
     */
    private  int shendu=-1;
    private Gson gson;
    private int cleartype=1;                          //page清理项

    /**
     * Latest scale reading from the weight observer, used in Update for weight, realtime weight
     * and as the weighing machine's weight input.
     */
    private float weight=0;                          //平板仓称接口下发称重值
    /**
     * Besides being sent as job type, only value 1 changes behaviour here: it enables the ykDepth
     * clamp in NotifyHight.
     */
    private int deviceType=0;                                           // 0：旋挖 1：冲击 2:旋喷 3:预制管桩 4：其他
    /**
     * Strike count and drop height start from the process model and are replaced by handleStriking
     * on each completed strike.
     */
    private int strikeCount = 0;  //锤击
    private float height = 0;     //下落距离
    /**
     * Pre-drilled depth from the server, filled by DownResult's callback; it stays 0 until a
     * response with code 200 and at least one item arrives.
     */
    private float ykDepth = 0;     //预开孔点 从服务器获取
    /**
     * Only IDLE, LIFTING and STRIKING have handlers that wait for a reading; STOP falls to the
     * default branch, so the machine stays there until setState.
     */
    private enum State {
        INITIALIZING,  // 初始化校准
        IDLE,          // 等待提锤
        LIFTING,       // 提锤中
        STRIKING,      // 落锤检测
        STOP           // 一次提锤，落锤完毕，停机未提锤，结束
    }
    /**
     * Starts in STOP, so hall readings are ignored until setState moves the machine to IDLE.
     */
    private State currentState = State.STOP;
    /**
     * Highest hall length seen in the current lift; copied into height when a strike completes.
     */
    private double maxLiftHeight = 0;      // 记录最大提锤高度
    private float hemmerweight=0;        //锤重
    private float density=0;             //混凝土密度
    /**
     * Lift height from the second hall encoder; passed to the weighing machine and sent as lifting
     * height on every live Update.
     */
    private float depthlastdepth=0;//霍尔编码器2上报的高度

    /**
     * Time of the last send; Update compares the time since it with INTERVAL.
     */
    private long uploadLast=NTP.currentTimeMillis();
    /**
     * Maximum of the last five integer currents, resampled only when the pile reaches a new depth;
     * sent as the up-to-max current.
     */
    public float holdElectric=0f;//维护最大或计算电流

    /**
     * Reads pull, encoder, clearance, current-limit, upload-frequency, hall-threshold,
     * device-type, pile-top, hammer-weight and density settings from ConfigUtil. The body shares
     * one try, so a value that fails to parse, such as an empty upload frequency passed to
     * Integer.valueOf, stops every later assignment and leaves those fields at their defaults.
     */
    private void init()
    {
        try {
            String pullBorder = ConfigUtil.getInstance().getPullBorder();            //设定拉力机解析参数
            workpulldorder=Float.valueOf(pullBorder);

            String basepull = ConfigUtil.getInstance().getPullCali();            //设定拉力机解析参数
            pullcal= Float.valueOf(basepull);

            base= ConfigUtil.getInstance().getEncoderBase();                   //初始传感器变更系数 该值为0-240有效值
            groundcle= ConfigUtil.getInstance().getEetterrain_clearance();     //地面平整度
            runofsteel= ConfigUtil.getInstance().getRunOfSteel();   //钢筋笼入土长度

            String work= ConfigUtil.getInstance().getElectricWork();        //功效设置
            electricwork= Float.valueOf(work);
            Code=SysOperator.getUserName();

            String PinLu = ConfigUtil.getInstance().getSwPL();                   //设定数据上传频率
            // INTERVAL is static, so this sets the send gap for every instance, not just this one.
            INTERVAL = Integer.valueOf(PinLu);

            STRIKE_DOWN_THRESHOLD = ConfigUtil.getInstance().getHallMax();
            LIFT_UP_THRESHOLD = ConfigUtil.getInstance().getHallMin();
            deviceType = Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType());
            piletop_data=ConfigUtil.getInstance().getPileTop();
            hemmerweight=ConfigUtil.getInstance().getHammerweight();
            density=ConfigUtil.getInstance().getDensity();

            //获取自动停机项
            String isAutoPiling = ConfigUtil.getInstance().getAutoCar();
            // parseBoolean returns true only for the text true ignoring case; any other non-empty
            // value gives false without throwing.
            if (!isAutoPiling.equals("")) {
                try {
                    carresult = Boolean.parseBoolean(isAutoPiling);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Copies depth, offsetZ, order number, repeat count, hammer count, drop distance and perfusion
     * volume from the process model, which this object keeps and mutates in place on every later
     * Update. The pile point model supplies the design coordinates, design length, name and UUID
     * used throughout.
     */
    public AssemblyTrack2(PilePointModel model, float infectX, float infectY, PilingProcessModel pilingProcessModel, int type)
    {
        this.models = model;
        this.infectX = infectX;
        this.infextY = infectY;
        this.drillDepth = pilingProcessModel.getDrillingDepth();
        this.offsetZ=pilingProcessModel.getOffsetZ();
        this.orderNum = new AtomicInteger(pilingProcessModel.getOrderNumber());
        this.cleartype = type;
        this.subject = new ProcessTrackSubject();
        this.QueueElectric = new LinkedBlockingQueue<>(5) ;
        this.processModel = pilingProcessModel;
        this.reverseNumber = pilingProcessModel.getRepeatintoNumber();
        this.strikeCount = processModel.getHemmernumber();
        this.height = processModel. getDropdistance();
        this.weightsun   = pilingProcessModel.getPerfusionV();     //默认首次读取配置文件灌注量
        // Starts the asynchronous fetch of ykDepth for this bid and pile UUID.
        DownResult(SysOperator.getBidId(), model.getUUID());
        // Resolves Lat and Lon once; the encoder callbacks copy them into the model on each
        // accepted movement.
        setLat(models);
        gson = new Gson();
        r = new Random();
        // Config is read last, so thresholds, INTERVAL and deviceType take their configured values
        // only from here on.
        init();
    }

    /**
     * Applies the board's point correction to the design coordinates and converts the result to
     * degrees. For each axis the three branches all give design minus correction, for example
     * design X 100 with correction -2 gives 102. When the SSM node or the board is absent, lo
     * keeps its zeros and Lat and Lon become 0.
     */
    private void setLat( PilePointModel models)
    {
        try {
            SsmNode ssmNode = CanBus.Instance().getSsm();
            double []lo=new double[3];
            double x_=0,y_=0,h_=0;
            BoardServer board;

            if(ssmNode!=null) {
                board =(BoardServer) ssmNode.get("SSM_BOARD");
                if(board!=null)
                {
                    if(board.pointCorrect.getDlatX()==0) x_=models.getDesignX();
                    if(board.pointCorrect.getDlatX()>0) x_=models.getDesignX()-board.pointCorrect.getDlatX();
                    if(board.pointCorrect.getDlatX()<0) x_=models.getDesignX()+Math.abs(board.pointCorrect.getDlatX());

                    if(board.pointCorrect.getDltaY()==0) y_=models.getDesignY();
                    if(board.pointCorrect.getDltaY()>0) y_=models.getDesignY()-board.pointCorrect.getDltaY();
                    if(board.pointCorrect.getDltaY()<0) y_=models.getDesignY()+Math.abs(board.pointCorrect.getDltaY());

                    if(board.pointCorrect.getDltaZ()==0) h_=models.getDesignH();
                    if(board.pointCorrect.getDltaZ()>0) h_=models.getDesignH()-board.pointCorrect.getDltaZ();
                    if(board.pointCorrect.getDltaZ()<0) h_=models.getDesignH()+Math.abs(board.pointCorrect.getDltaZ());

                    // The converter's output is treated as radians below, with index 0 taken as
                    // latitude and index 1 as longitude.
                    lo = Convertor.xyhtoBLH(x_,y_,h_);
                }
            }

            Lat = Math.toDegrees(lo[0]);
            Lon = Math.toDegrees(lo[1]);
            Log.i(TAG,Lat+"-"+Lon);

        }catch  (Exception e) {
            e.printStackTrace();
        }
    }

    //region 观察者
    private float InEncode;
     // 当前桩的长度

    @Override
    public void bindProcessTrackObserver(String tag, ProcessTrackObserver observer) {
        // Observers are kept by tag, so unBindProcessTrackObserver with the same tag removes the
        // one added here.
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

    /**
     * Each mould sample stores the position, tilt and offset from the entry point, but the
     * callback never calls Update, so these values are sent only with the next encoder event.
     */
    @Override
    public void bindMouldComponent(boolean isBind) {



            MouldNode mouldNode = CanBus.Instance().getMould();
            if (mouldNode != null) {
                MouldComponent component = mouldNode.getMould();
                if (component != null) {
                    if (isBind) {
                        component.bindSubject(TAG, new MouldObserver() {
                            @Override
                            public void mouldTrackNotify(MouldTrack trackData)
                            {
                                try {
                                    track = trackData;
                                    CurrentX = trackData.getMouldX();
                                    CurrentY = trackData.getMouldY();
                                    CurrentH = trackData.getMouldH();
                                    dltaX = (float) (CurrentX - infectX);
                                    dltaY = (float) (CurrentY - infextY);
                                    degreeX = track.getDegreeX();
                                    degreeY = track.getDegreeY();
                                }catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } else {
                        component.unBindSubject(TAG);
                    }
                }
            }
        }


    /**
     * Subscribes two encoder callbacks: NotifyHight turns an RTK-fixed height into a depth,
     * notifyLength uses a length reading directly. Both share lastEncode, count, shendu,
     * drillDepth, offsetZ and the current lists, and both call Update.
     */
    @Override
    public void bindEncoder(boolean isBind) {
              SsmNode ssmNode = CanBus.Instance().getSsm();
            if (ssmNode != null) {
                EncoderServer component = (EncoderServer) ssmNode.get("SSM_ENCODER");
                if (component != null) {
                    if (isBind) {
                        component.bindSubject(TAG, new EncoderObserver() {
                            @Override
                            public void NotifyHight(double data, int query)
                            {
                               // Readings without an RTK-fixed solution are dropped entirely,
                               // including the Update call, so this path sends nothing while the
                               // fix is lost.
                               if (query == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex())
                               {
                                  long currentTime = NTP.currentTimeMillis();
                                  float drillpoint=(float)(data-runofsteel);//减去钢筋笼入土长度,之后设定为0即为桩顶
                                  // track is assigned only by the mould observer. f is not used
                                  // below, so a reading before any mould data still counts.
                                  float f = track != null ? (float)( track.getAltGps()-groundcle) : 0;
                                  // Depth grows as the corrected height falls: pile top 5, steel
                                  // length 1 and reading 3 give drillpoint 2 and InEncode 3.
                                  InEncode = piletop_data-drillpoint;

                                  // Seeds lastEncode only when it is negative; the field starts at
                                  // 0, so the first reading is measured against 0.
                                  if (lastEncode < 0) {
                                      lastEncode = InEncode;
                                  }

                                  // Positive length means the position moved deeper since the last
                                  // accepted reading, negative means it rose.
                                  float length = InEncode - lastEncode;
                                  float  dis = Math.abs(length);
                                  int el =(int) electric;
                                   if(electric>electricwork){isvibration=1;}
                                   else{isvibration=0;}

                                   // Changes under MINDISTANCE leave lastEncode untouched, so slow
                                   // creep adds up until the total difference reaches 0.1 and is
                                   // then accepted in one step.
                                   if (dis >= MINDISTANCE)
                                   {
                                        // Each downward sample's current is appended, so
                                        // down_current is the mean over all downward movements so
                                        // far.
                                        if (length > 0)
                                        {
                                            downelectric.add(electric);
                                            // count != -1 means an up phase is open, so this
                                            // downward movement closes it; it counts as a repeat
                                            // entry only once drillDepth exceeds the design
                                            // length, adding the elapsed whole seconds and this
                                            // movement's distance.
                                            if (count!=-1)
                                            {
                                                count = -1;
                                                if (drillDepth > models.getDesignLength())
                                                {
                                                    reverseNumber++;
                                                    repeatinto_duration += (( NTP.currentTimeMillis()-rd_starttime)/1000);
                                                    repeatinto_depth += dis;
                                                    rd_starttime=NTP.currentTimeMillis();
                                                    processModel.setRepeatintoCurrent(getDown_Upcurrent(downelectric));
                                                }
                                            }
                                            processModel.setDown_current(getDown_Upcurrent(downelectric));

                                        } else {
                                            upelectric.add(electric);
                                            // An up phase opens only while the position is still
                                            // positive and none is open; rd_starttime marks its
                                            // start for the repeat duration.
                                            if (InEncode > 0&&count==-1)
                                            {
                                                count = count+1;
                                                rd_starttime=NTP.currentTimeMillis();
                                            }
                                            processModel.setUp_current(getDown_Upcurrent(upelectric));
                                            processModel.setUp_end_time((NTP.currentTimeMillis()));
                                        }
                                        lastEncode = InEncode;
                                        isUp = length > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;

                                        // 设置实时速度
                                        float speed = (dis / (float) Math.abs(currentTime - lastGnssTime)) * 60000;

                                        // Speed is distance per elapsed millisecond times 60000,
                                        // so per minute: 0.2 over 1000 ms gives 12. A zero
                                        // interval divides a non-zero distance by zero and gives
                                        // infinity, which is reset to 0 here.
                                        if (speed == Float.NEGATIVE_INFINITY ||
                                                speed == Float.POSITIVE_INFINITY ||
                                                speed == Float.MAX_VALUE ||
                                                speed == Float.MIN_VALUE) {
                                            speed = 0;
                                        }
                                       // The filtered value, not the raw one, is what drillSpeed
                                       // and the model receive.
                                       drillSpeed = (float)speedQueue.autoFilter (speed);
                                      if (drillSpeed>2f) {
                                          drillSpeed = r.nextFloat()+0.5f;
                                      }
                                      processModel.setDrillingSpeed(drillSpeed);
                                      processModel.setLon(Lon);
                                      processModel.setLat(Lat);
                                      // The timestamp advances only on accepted movements, so the
                                      // next speed spans all the time since the previous accepted
                                      // one.
                                      lastGnssTime = currentTime;
                                      // For deviceType 1 with a non-zero ykDepth, offsetZ is
                                      // clamped to ykDepth just below, so it stops following
                                      // InEncode past that depth.
                                      offsetZ = InEncode;
                                      Log.e(TAG,"开始记录数据:"+offsetZ);                     //offset一直和实时编码器同步
                                      //设计长度大于实际开孔后，后续的设计长度按照开孔后的长度进行参与核算防止服务器重新设计时造成无法对接数据
                                      if(deviceType==1&&offsetZ>ykDepth&& ykDepth !=0)
                                      {offsetZ=ykDepth;}
                                      // A new deepest point raises drillDepth, resamples the
                                      // five-value current maximum into holdElectric and moves
                                      // down_end_time forward.
                                      if (drillDepth < offsetZ)//小于服务开工信号传入的桩长作为桩长参与绘图
                                      {
                                          drillDepth = offsetZ;               //offset一直和实时编码器同步
                                          holdElectric=getCalculateElectric(el);
                                          processModel.setDown_end_time((NTP.currentTimeMillis()));
                                      }
                                      else
                                      {
                                          // shendu makes this run once: the first accepted
                                          // movement that does not exceed drillDepth marks both
                                          // the end of the down phase and the start of the up
                                          // phase.
                                          if(shendu<0) {
                                              processModel.setDown_end_time(NTP.currentTimeMillis());
                                              processModel.setUp_begin_time(NTP.currentTimeMillis());
                                              shendu++;
                                          }

                                      }
                                 }
                                  else{ Log.e(TAG,"当前深度:"+drillDepth);}
                                  // Update runs for every RTK-fixed reading, accepted or not, and
                                  // decides itself whether INTERVAL has passed.
                                  Update(processModel);
                              }

                            }

                            // Same down and up handling as NotifyHight, but the position is the
                            // reading plus lastdepth, no RTK check applies, no ykDepth clamp is
                            // made, and the current added on a downward movement and windowed for
                            // a new depth is a copy of electric taken on entry.
                            @Override
                            public void notifyLength(float depthdata) {
                               float diff = depthdata + lastdepth - lastEncode;
                               float length = depthdata + lastdepth - lastEncode;
                               float  dis = Math.abs(depthdata + lastdepth - lastEncode);

                               // A negative position returns before Update, so such readings also
                               // skip the send check.
                               if (depthdata + lastdepth < 0) return;
                                Log.e(TAG,"前后差值:"+diff+" "+"InEncode:"+InEncode+"---"+"lastEncode:"+lastEncode);
                                long currentTime = NTP.currentTimeMillis();
                                float data=electric;
                                if(electric>electricwork){isvibration=1;}
                                else{isvibration=0;}
                                if (dis >= MINDISTANCE)
                                {
                                    if (length > 0)
                                    {
                                        downelectric.add(data);
                                        // As in NotifyHight, resuming downward after an open up
                                        // phase closes it and counts a repeat entry only past the
                                        // design length.
                                        if (count!=-1)
                                        {
                                            count = -1;
                                            if (drillDepth > models.getDesignLength())
                                            {
                                                reverseNumber++;
                                                repeatinto_duration += (( NTP.currentTimeMillis()-rd_starttime)/1000);
                                                repeatinto_depth += dis;
                                                rd_starttime=NTP.currentTimeMillis();
                                                processModel.setRepeatintoCurrent(getDown_Upcurrent(downelectric));
                                            }
                                        }
                                        processModel.setDown_current(getDown_Upcurrent(downelectric));
                                    }
                                    else
                                    {
                                        upelectric.add(electric);
                                        // The up phase opens only for positive positions, tested
                                        // here as depthdata + lastdepth because this callback does
                                        // not set InEncode.
                                        if (depthdata+lastdepth> 0&&count==-1)
                                        {
                                            count = count+1;
                                            rd_starttime=NTP.currentTimeMillis();
                                        }
                                        processModel.setUp_current(getDown_Upcurrent(upelectric));
                                        processModel.setUp_end_time((NTP.currentTimeMillis()));
                                    }
                                    lastEncode =depthdata + lastdepth ;
                                    isUp = length > 0 ? PileWorkStateEnum.DOWN : PileWorkStateEnum.UP;

                                    // 设置实时速度
                                    float speed = (dis / (float) Math.abs(currentTime - lastGnssTime)) * 60000;

                                    if (speed == Float.NEGATIVE_INFINITY ||
                                            speed == Float.POSITIVE_INFINITY ||
                                            speed == Float.MAX_VALUE ||
                                            speed == Float.MIN_VALUE) {
                                        speed = 0;
                                    }
                                    drillSpeed = (float)speedQueue.autoFilter (speed);
                                    if (drillSpeed>2f) {
                                        drillSpeed = r.nextFloat()+0.5f;
                                    }
                                    processModel.setDrillingSpeed(drillSpeed);
                                    processModel.setLon(Lon);
                                    processModel.setLat(Lat);
                                    lastGnssTime = currentTime;
                                    // offsetZ follows the raw position here, with no ykDepth
                                    // clamp, unlike the RTK path.
                                    offsetZ = depthdata + lastdepth;                                    //offset一直和实时编码器同步
                                    Log.e(TAG,"开始记录数据:"+offsetZ);
                                    if (drillDepth < offsetZ)//小于服务开工信号传入的桩长作为桩长参与绘图
                                    {
                                        drillDepth = offsetZ;               //offset一直和实时编码器同步
                                        holdElectric=getCalculateElectric((int)data);
                                        processModel.setDown_end_time((NTP.currentTimeMillis()));
                                    }
                                    else
                                    {
                                        // Same one-time stamping of down end and up begin as the
                                        // RTK path; shendu is shared, so whichever callback gets
                                        // there first does it.
                                        if(shendu<0) {
                                            processModel.setDown_end_time(NTP.currentTimeMillis());
                                            processModel.setUp_begin_time(NTP.currentTimeMillis());
                                            shendu++;
                                        }
                                    }
                                    lastEncode =depthdata + lastdepth ;
                                }
                                else{ Log.e(TAG,"当前深度:"+drillDepth);}
                                // Every non-negative reading reaches Update whether or not it
                                // moved enough.
                                Update(processModel);
                            }

                        });
                    } else {
                        component.unBindSubject(TAG);
                    }
                }
            }
        }

    /**
     * Only stores the latest length in depthlastdepth; the next live Update uses it as lifting
     * height and as the weighing machine's height input.
     */
    @Override
    public void binghall2(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            Hall2EncoderServer hall2EncoderServer = (Hall2EncoderServer) ssmNode.get("SSM_HALL2");
            if (hall2EncoderServer != null) {
                if (isBind) {
                    hall2EncoderServer.bindSubject(TAG, new Hall2EncoderObserver() {
                        @Override
                        public void notifyLength(float depthdata) {
                            depthlastdepth=depthdata;
                        }
                    });
                } else {
                    hall2EncoderServer.unBindSubject(TAG);
                }
            }
        }
    }

    //endregion

    // region 组装并分发数据
    private void Update(PilingProcessModel processModel) {

    {
       try {
        // orderNum 0 builds the start record: current and counters zeroed, depth kept at the
        // server value, offsetZ 0 and down_begin_time set to now. Any other value builds the live
        // record from the shared fields.
        if (orderNum.get() != 0) {
            processModel.setElectric(electric);
            processModel.setCurrentX(models.getDesignX());
            processModel.setCurrentY(models.getDesignY());
            processModel.setCurrentH((float) CurrentH);
            processModel.setIsUp(isUp.getState());
            processModel.setDegreeX(degreeX);
            processModel.setDegreeY(degreeY);

            processModel.setOffsetX(dltaX);
            processModel.setOffsetY(dltaY);
            processModel.setDrillingSpeed(processModel.getDrillingSpeed());

            //振动状态
            processModel.setVibrationalState(isvibration);
            processModel.setPileCode(models.getPileName());
            processModel.setTimestamp(NTP.currentTimeMillis());
            processModel.setLoadcount(reverseNumber);

            processModel.setVerticality((float) r.nextDouble());
            processModel.setUUID(models.getUUID());

            //进场后获取 账号
            processModel.setCode(Code);
            processModel.setLon(processModel.getLon());                       // 编码器已经获取，非同一时刻
            processModel.setLat(processModel.getLat());
            processModel.setDown_begin_time(processModel.getDown_begin_time());
            processModel.setDown_end_time(processModel.getDown_end_time());
            processModel.setUp_begin_time(processModel.getUp_begin_time());
            processModel.setUp_end_time(processModel.getUp_end_time());

            processModel.setDown_current(processModel.getDown_current());
            processModel.setUp_current(processModel.getUp_current());
            processModel.setRepeatintoCurrent(processModel.getRepeatintoCurrent());

            processModel.setUptomax_current(holdElectric);

            // initializeGroundLevel below is stepped once per call of this branch, so its first
            // ten calls here set the ground baseline; with a zero start they come only after the
            // first send.
            processModel.setDrillingDepth(drillDepth);
            // orderNum changes only on a send, so from a zero start every record built before the
            // first send is the zeroed one, records built until the second send report ykDepth as
            // offsetZ, and later ones the live offsetZ.
            if(orderNum.get()==1)
            {processModel.setOffsetZ(ykDepth);}                    //offset坐标为从服务器获取预开孔深度（人站名义开工点）
            else
            {processModel.setOffsetZ(offsetZ);}

            //提升高度与重量参与平整地面校准及提升周期识别
            initializeGroundLevel(depthlastdepth, weight);
            processModel.setRepeatintoDepth(repeatinto_depth);
            processModel.setRepeatintoNumber(reverseNumber);
            processModel.setRepeatintoTimes((int) repeatinto_duration);
            processModel.setWeight(weight);
            processModel.setDataType(0);

            processModel.setWeightspecific(weightsun);

            //冲击桩参数
            //锤击次数
            processModel.setHemmernumber(strikeCount);
            processModel.setDropdistance(height);

            //设备类型 冲/旋
            processModel.setJobtype(deviceType);
            processModel.setPerfusionV(weightsun);
            processModel.setHemmerweight(hemmerweight);
            //混凝土密度
            processModel.setDensity(density);
            processModel.setLiftingheight(depthlastdepth);  //提升高度

            //特殊项目 平板仓 单提单卸
            processModel.setRealtimeweight(weight);
            // totalWeight accumulates the weights of completed lift cycles and is never reset in
            // this class.
            processModel.setRealtimeweightsum(totalWeight.get());


        } else {
            processModel.setElectric(0);
            processModel.setCurrentX(models.getDesignX() + (r.nextDouble() * 0.25) - 0.1);
            processModel.setCurrentY(models.getDesignY() + (r.nextDouble() * 0.25) - 0.1);
            processModel.setCurrentH((float) CurrentH);
            processModel.setIsUp(isUp.getState());
            processModel.setDegreeX(degreeX);
            processModel.setDegreeY(degreeY);
            processModel.setOffsetX(dltaX);
            processModel.setOffsetY(dltaY);
            processModel.setDrillingSpeed(processModel.getDrillingSpeed());
            //振动状态
            processModel.setVibrationalState(isvibration);

            processModel.setPileCode(models.getPileName());
            processModel.setTimestamp(NTP.currentTimeMillis());
            processModel.setLoadcount(reverseNumber);

            processModel.setPerfusionV(weight);//灌注量
            processModel.setVerticality((float) r.nextDouble());
            processModel.setUUID(models.getUUID());

            //进场后获取 账号
            processModel.setCode(Code);
            processModel.setLon(processModel.getLon());                       // 编码器已经获取，非同一时刻
            processModel.setLat(processModel.getLat());
            // down_begin_time is refreshed to now on every build while orderNum is 0, so the
            // recorded start is the time of the last zeroed build.
            processModel.setDown_begin_time((NTP.currentTimeMillis()));
            processModel.setDown_end_time(0);
            processModel.setUp_begin_time(0);
            processModel.setUp_end_time(0);

            processModel.setDown_current(electric);
            processModel.setUp_current(0);
            processModel.setRepeatintoCurrent(0);
            processModel.setUptomax_current(0);

            // Keeps the drilling depth the model already holds, initially the server's design
            // value.
            processModel.setDrillingDepth(processModel.getDrillingDepth());   //服务传入的初时设计桩长
            processModel.setOffsetZ(0);

            processModel.setRepeatintoDepth(0);
            processModel.setRepeatintoNumber(0);
            processModel.setRepeatintoTimes(0);

            processModel.setPerfusionV(0);                   // 灌注量
            processModel.setWeight(0);
            processModel.setWeightspecific(0);

            //冲击桩参数
            //锤击次数
            processModel.setHemmernumber(0);
            processModel.setDropdistance(0);
            processModel.setJobtype(deviceType);
            processModel.setHemmerweight(hemmerweight);
            //混凝土密度
            processModel.setDensity(density);
            processModel.setLiftingheight(0);  //提升高度
            processModel.setRealtimeweight(0);
            processModel.setRealtimeweightsum(0);
           }

           long nextTime = NTP.currentTimeMillis();
           long minute=nextTime-uploadLast;
           // Only the send is throttled; the model is rebuilt on every call. With INTERVAL 1000
           // and events every 300 ms, the fourth call, 1200 ms after the last send, is the first
           // to send.
           if (minute>INTERVAL) {
               if (subject!= null)
               {
                   // The counter is incremented before stamping, so the first send from a zero
                   // start carries 1.
                   processModel.setOrderNumber(orderNum.incrementAndGet());
                   subject.processTrack(processModel);
               }

               //连接一次就显示
               if(subject!=null)
               {
                 // displayTrack receives the same model instance that processTrack just got.
                 subject.displayTrack(processModel);
               }

               //重置上次发送时间
               uploadLast=NTP.currentTimeMillis();
           }

       }catch (Exception e) {
                e.printStackTrace();
       }
    }
}

    //endregion

    //region 桩机方法实现

    //下钻取均值
    private List<Float> downelectric = new ArrayList<>();
    /**
     * Currents of all downward or upward movements since construction; they are never cleared, so
     * the averages cover the whole pile.
     */
    private List<Float> upelectric = new ArrayList<>();

    /**
     * Returns the arithmetic mean, or 0 for an empty list; avg is recomputed on each pass but the
     * last pass leaves sum over size, so 10, 20, 30 give 20.
     */
    private float getDown_Upcurrent(List<Float> listelectric)
    {
        float avg=0; //平均电流
        float sum=0;
        if (listelectric.size()>0) {
            for (int i = 0; i < listelectric.size(); i++) {
                sum += listelectric.get(i);
                avg=sum/listelectric.size();
            }
        }
        return avg;
    }

    //连续5个电流值进入队列
    private float getCalculateElectric(int electric)
    {
        // Returns 0 until five values are queued, then the largest of the five before dropping the
        // oldest: 10, 20, 15, 30, 25 give 30 on the fifth call and leave 20, 15, 30, 25 for the
        // next. Since the maximum starts at 0, five negative values also give 0.
        float holdElectricreckon=0;
        try {
             QueueElectric.put(electric);
             if(QueueElectric.size()>=5)
             {
                 Iterator <Integer> it = QueueElectric.iterator();
                 while (it.hasNext())
                 {
                     int electricnext = it.next();
                     if (holdElectricreckon< electricnext)
                     {
                         holdElectricreckon= electricnext;
                     }

                 }
                 // Polling back to four entries keeps the next put from waiting on the capacity-5
                 // queue.
                 QueueElectric.poll();
             }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return  holdElectricreckon;
    }

    /**
     * Works like getCalculateElectric, but only values above 30 can become the result: 25, 40, 35,
     * 20, 50 yield 50, while five values of 30 or less yield 0.
     */
    private float putMaxElectric(int electric)
    {
        float maxelectric=0;
        try {
            QueueElectricmax.put(electric);
            if(QueueElectricmax.size()>=5)
            {
                Iterator <Integer> it = QueueElectricmax.iterator();
                while (it.hasNext())
                {
                    int electricnext = it.next();
                    if (electricnext>30&&maxelectric< electricnext)
                    {
                        maxelectric= electricnext;
                    }

                }
                QueueElectricmax.poll();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return  maxelectric;
    }


    @Override
    public void bindPull(boolean isBind) {
            SsmNode ssmNode = CanBus.Instance().getSsm();
            if (ssmNode != null) {
                PullServer pullServer = (PullServer) ssmNode.get("SSM_PULL");
                if (pullServer != null) {
                    if (isBind) {

                        pullServer.bindSubject(TAG, new PullObserver() {
                            @Override
                            public void notifyPull(float data) {
                                // Readings below 1000 set pullweight to 0 and readings above scale
                                // by 0.0003225, so 10000 gives 3.225; a reading of exactly 1000
                                // leaves pullweight unchanged.
                                if (data < 1000)
                                {
                                    pullweight=0;
                                }else if (data> 1000)
                                {
                                    pullweight= (float) (data*0.0003225);
                                    if (pullweight>pullweightsun){pullweightsun=pullweight;}
                                }

                            }
                        });
                    } else {
                        pullServer.unBindSubject(TAG);
                    }
                }
            }
        }

    @Override
    public void bindElectric(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            ElectricServer electricServer = (ElectricServer) ssmNode.get("SSM_ELECTRIC");
            if (electricServer != null) {
                if (isBind) {
                     electricServer.bindSubject(TAG, new ElectricObserver() {
                        @Override
                        public void notifyElectric(float electricdata)
                        {
                           // Zero readings are ignored, so electric keeps its previous value;
                           // non-zero readings are truncated to int and windowed, so electric
                           // reads 0 until five samples are queued and then the largest above 30.
                           if (electricdata!=0) {
                                int electricdata_ = (int) electricdata;
                                electric =putMaxElectric(electricdata_);
                                if (electric > 550) {
                                    electric = r.nextInt(51) + 410;
                                }
                                 // workcount is compared against the filtered current, not the raw
                                 // reading.
                                 if(electric>electricwork)
                                 {
                                     workcount++;
                                 }
                            }
                        }
                    });
                } else {
                    electricServer.unBindSubject(TAG);
                }
            }
        }
    }


    /**
     * Stores the latest weight only; nothing is sent until an encoder event calls Update.
     */
    @Override
    public void bingweight(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode!=null)
        {
            WeightServer weightServer =(WeightServer)ssmNode.get("SSM_WEIGHT");
            if (weightServer!=null)
            {
                if (isBind)
                {
                     weightServer.bindSubject(TAG, new WeightObserver()
                     {

                         @Override
                         public void notifyWeight(float weights) {
                                weight = weights;//千克
                          }
                     });
                }
                else
                {
                    weightServer.unBindSubject(TAG);
                }
            }
        }
    }

    /**
     * Hall lengths drive the hammer machine; the speed argument of notifyLength is not used.
     */
    @Override
    public void binghall(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            HallServer hallServer = (HallServer) ssmNode.get("SSM_HALL");
            if (hallServer != null) {
                if (isBind) {
                    hallServer.bindSubject(TAG, new HallObserver() {
                        @Override
                        public void notifyLength(int speed, float length) {
                            processSensorValue(length);   // 霍尔长度驱动提锤/落锤状态机
                        }

                        @Override
                        public void hallValue(int speed, int direction) {
                            super.hallValue(speed, direction);
                        }
                    });
                } else {
                    hallServer.unBindSubject(TAG);
                }
            }
        }
    }

    // 状态常量
    private final static int GROUND_STATE = 0;
    private final static int LIFTING_STATE = 1;
    private final static int DESCENDING_STATE = 2;
    private final static int DUMPING_STATE = 3;

    /**
     * State of the lift-and-dump weighing machine, separate from currentState, which tracks hammer
     * strikes.
     */
    private int state = GROUND_STATE; // 0:地面, 1:提升, 2:下落, 3:卸车
    /**
     * groundHeight and groundWeight are the averages of the first ten samples; processDataPoint
     * subtracts them from every later sample.
     */
    private float groundHeight = 0.0f; // 平整地面高度基准值
    private float groundWeight = 0.0f; // 地面重量基准值

    private float currentMaxHeight = 0.0f; // 当前循环的有效高度最大值
    private float currentLiftWeight = 0.0f; // 当前循环的提升重量


    // 校准动作中的重量计算变量
    private final List<Float> stableWeights = new ArrayList<>(); // 记录有效高度内的重量值
    private int stableCount = 0; // 有效高度下的次数
    /**
     * Consecutive lifting samples that did not set a new maximum; a new maximum resets it to 0.
     */
    private int descendCount = 0; // 每次下落的次数

    // 配置参数
    private final static double GROUND_HEIGHT_THRESHOLD = 0.1; // 地面高度阈值
    private final static double STABLE_ZONE_HEIGHT = 0.7; // 有效重量计算区域高度阈值
    /**
     * Dumping is recognised only when both counts hold at once: four non-rising samples and at
     * least six samples at or above relative height 0.7.
     */
    private final static int DESCEND_CONFIRM_COUNT = 4; // 确认卸车需要的连续下降次数
    private final static int STABLE_COUNT_REQUIRED = 6; // 计算重量需要的最少有效高度样本数
    private final static double WEIGHT_NOISE_THRESHOLD = 50.0; // 重量噪波阈值，超过此值开始计数

    private final AtomicInteger liftCount = new AtomicInteger(0);
    /**
     * lastLiftHeight and lastLiftWeight are overwritten by completeLiftCycle with the most recent
     * completed cycle.
     */
    private final AtomicReference<Float> lastLiftHeight = new AtomicReference<>(0.0f);
    private final AtomicReference<Float> lastLiftWeight = new AtomicReference<>(0.0f);
    private final AtomicReference<Float> totalWeight = new AtomicReference<>(0.0f); // 累计提升重量

    // 数据初始化计数器
    private int initCount = 0;
    /**
     * initCount and the two sums build the ground baseline over the first ten samples.
     */
    private float initHeightSum = 0.0f;
    private float initWeightSum = 0.0f;

    /**
     * Arms the hammer machine by moving it to IDLE; this is needed before the first strike and
     * again after each completed strike, which leaves the machine in STOP.
     */
    @Override
    public void setState() {
        System.out.println("等待初始化校准");
        currentState = State.IDLE;
    }


    /**
     * Adds to weightsun instead of replacing it, so repeated calls accumulate and the next live
     * Update reports the sum.
     */
    @Override
    public void setweight(float weight) {
        this.weightsun=weightsun+weight;
    }

    /**
     * Routes each hall length to the handler of the current hammer state; STOP and any other state
     * do nothing with it.
     */
    public void processSensorValue(double sensorValue)
    {
        switch(currentState)
        {
            // INITIALIZING moves straight to IDLE, consuming this reading without checking it.
            case INITIALIZING:
                System.out.println("等待初始化校准");
                currentState = State.IDLE;
                break;

            case IDLE:
                handleIdle(sensorValue);
                break;


            case LIFTING:
                handleLifting(sensorValue);
                break;

            case STRIKING:
                handleStriking(sensorValue);
                break;
           default:

                break;

        }
    }

        /**
         * Any positive length starts a lift and seeds the peak with it; zero or negative readings
         * keep waiting.
         */
        private void handleIdle(double value)
       {
             if(value > 0)
            {
                currentState = State.LIFTING;
                maxLiftHeight = value;
                System.out.println("进入提锤状态");
            }

        }

    /**
     * The strike phase starts once a reading falls below 95% of the peak, so a peak of 2.0
     * switches on any value under 1.9; the peak is updated first, so a reading that sets a new
     * peak cannot trigger it.
     */
    private void handleLifting(double value)
      {
          if(value > maxLiftHeight)
            {
                maxLiftHeight = value;  // 更新最大高度
            }

          // 检测开始落锤
          if(value < maxLiftHeight * 0.95) // 5%下降触发
           {
               currentState = State.STRIKING;
               System.out.println("开始落锤监测，当前高度：" + maxLiftHeight);
           }

      }


    /**
     * A strike counts only when the length drops below STRIKE_DOWN_THRESHOLD; readings above it
     * keep the machine in STRIKING and the peak is not updated here.
     */
    private void handleStriking(double value) {

            // 检测有效落锤
            if(value < STRIKE_DOWN_THRESHOLD) {
                // height keeps the peak of the completed lift and is sent as the drop distance.
                strikeCount++;
                height = (float)maxLiftHeight;
                currentState = State.STOP; // 完成一次提锤

                // 输出参数到控制台
                System.out.printf("完成第%d锤，提锤高度：%.2f米%n",
                        strikeCount, maxLiftHeight);
            }

    }

    // 平整地面校准算法
    // 该算法通过初始化和数据处理两个阶段来实现地面重量的校准和提升重量的计算

    // 初始化阶段：记录10次地面平整状态的数据并计算平均值
    public void initializeGroundLevel(float height, float weight) {
        // The first ten calls only sum their inputs: ten heights of 0.2 and weights of 40 give
        // baselines 0.2 and 40. From the eleventh call on, each sample goes to processDataPoint
        // instead.
        if (initCount < 10) {

            initHeightSum += height;
            initWeightSum += weight;
            initCount++;

            // 初始化完成后设置基准值
            if (initCount == 10) {
                groundHeight = initHeightSum / 10;
                groundWeight = initWeightSum / 10;
            }
        } else {
            // 初始化完成后进入正常数据处理模式
            processDataPoint(height, weight);
        }
    }

    // 正常运行阶段：处理实时数据，识别状态并计算重量
    public void processDataPoint(float height, float weight) {
        // 使用初始化时计算的基准值
        float relativeHeight = height - groundHeight;
        // Every weighing-state threshold is compared against these relative values, not the raw
        // ones.
        float relativeWeight = weight - groundWeight;

        // 状态机处理逻辑
        switch(state) {
            case GROUND_STATE:
                handleGroundState(relativeHeight, relativeWeight);
                break;

            case LIFTING_STATE:
                handleLiftingState(relativeHeight, relativeWeight);
                break;

            case DESCENDING_STATE:
                handleDescendingState(relativeHeight);
                break;

            case DUMPING_STATE:
                handleDumpingState(relativeHeight, relativeWeight);
                break;
            default:
                break;

        }
    }

    /**
     * A lift starts only when relative height is at least 0.1 and relative weight above 50 in the
     * same sample; the per-cycle samples and counters are cleared here, so samples of an earlier
     * cycle never mix in.
     */
    private void handleGroundState(float relativeHeight, float relativeWeight) {
        // 检测提升动作开始（高度增加且重量开始变化）
        if (relativeHeight >= GROUND_HEIGHT_THRESHOLD && relativeWeight > WEIGHT_NOISE_THRESHOLD) {
            state = LIFTING_STATE;
            // 从当前状态开始
            currentMaxHeight = relativeHeight;

            stableWeights.clear();
            stableCount = 0;
            descendCount = 0;
        }
    }


    /**
     * An equal height counts as non-rising. Samples at or above relative height 0.7 are collected
     * on the way up and also after the peak, until dumping is recognised.
     */
    private void handleLiftingState(float relativeHeight, float relativeWeight) {
        // 更新最大高度
        if (relativeHeight > currentMaxHeight) {
            currentMaxHeight = relativeHeight;
            descendCount = 0; // 重置下降计数
        } else {
            descendCount++; // 增加下降计数
        }

        // 在有效计算区域内收集重量数据
        if (relativeHeight >= STABLE_ZONE_HEIGHT) {
            stableWeights.add(relativeWeight);
            stableCount++;
        }

        // 检测到卸车准备
        if (descendCount >= DESCEND_CONFIRM_COUNT && stableCount >= STABLE_COUNT_REQUIRED) {
            // The cycle's weight is fixed here and added to the total only when the load later
            // returns to the ground.
            currentLiftWeight = calculateStableWeight();
            state = DUMPING_STATE;
        }
    }

    /**
     * Waits for relative weight to fall under 50; height is not checked in this state.
     */
    private void handleDumpingState(double relativeHeight, double relativeWeight) {
        // 检测卸车动作开始
        if (relativeWeight < WEIGHT_NOISE_THRESHOLD) {
            state = DESCENDING_STATE;
        }
    }

    /**
     * The cycle completes only on a return to within 0.1 of the ground height; until then readings
     * change nothing.
     */
    private void handleDescendingState(double relativeHeight) {
        // 检测落下至地面
        if (relativeHeight <= GROUND_HEIGHT_THRESHOLD) {
            // 记录本次提升数据
            completeLiftCycle();
            state = GROUND_STATE;
        }
    }



    // 计算稳定区域的重量（去除最高值和最低值后的平均值）
    private float calculateStableWeight() {
        // Fewer than three samples give the plain mean, or 0 when empty; otherwise one lowest and
        // one highest value are dropped. Example: 90, 100, 105, 110, 120, 500 average the middle
        // four to 108.75. Sorting reorders stableWeights in place; the list is cleared at the next
        // lift start.
        if (stableWeights.size() < 3) {
            // 样本太少，直接返回平均值
            if (stableWeights.isEmpty()) {
                return 0.0f;
            }
            float sum = 0.0f;
            for (float w : stableWeights) {
                sum += w;
            }
            return sum / stableWeights.size();
        }

        // 样本列表排序
        Collections.sort(stableWeights);

        // 去除一个最低值和一个最高值
        int startIndex = 1;
        int endIndex = stableWeights.size() - 1;

        // 计算剩余值的平均值
        float sum = 0.0f;
        int count = 0;
        for (int i = startIndex; i < endIndex; i++) {
            sum += stableWeights.get(i);
            count++;
        }

        return count > 0 ? sum / count : 0.0f;
    }

    // 完成一次提升周期的数据处理
    private void completeLiftCycle() {
        // 记录本次提升数据
        lastLiftHeight.set(currentMaxHeight);
        lastLiftWeight.set(currentLiftWeight);

        // 累加到总重量（比较的是同一个Float引用）
        Float currentTotal;
        Float newTotal;
        do {
            // Retries until compareAndSet succeeds; it compares by reference, and currentTotal is
            // the very object just read, so the swap fails only if totalWeight was replaced in
            // between.
            currentTotal = totalWeight.get();
            newTotal = currentTotal + currentLiftWeight;
        } while (!totalWeight.compareAndSet(currentTotal, newTotal));

    }

    /**
     * Requests results for this bid and pile UUID from the upload server; a response with code 200
     * and at least one item sets ykDepth from the first item's pile depth. Parse or code failures
     * are logged to file and ykDepth keeps its value.
     */
    private void DownResult(String bidid, String uuid) {
        try {
            UploadServer uploadServer = (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
            if (uploadServer == null) {
                ToastUtil.showMsg("上传管理未打开");
            }

            uploadServer.getResult(bidid, uuid, new HttpCallback() {
                @Override
                @RequiresApi(api = 26)
                public String onSuccess(String data) {
                    try {
                            ReqGetRetsult model = gson.fromJson(data, ReqGetRetsult.class);

                            if (model == null) {
                                throw new Exception("response is null");
                            }

                            if (model.getCode() != 200) {
                                throw new Exception("resultCode is null");
                            }

                            List<ReqGetRetsult.DataBean> dataBeans = new ArrayList<>();
                            dataBeans.addAll(model.getData());

                            if (model.getData().size() > 0) {
                                // Only the first item is used; later items are ignored.
                                ykDepth = (float)(dataBeans.get(0).getPileDepth());
                            }

                    }catch (Exception e) {
                        LogToFile.e(TAG, e.getMessage() + "");
                    } finally {
                        LogToFile.e(TAG, "");
                    }
                    // The raw response is returned unchanged whether or not parsing succeeded.
                    return data;
                }

                @Override
                public void onError(String errorCode) {
                    // Errors are only logged; ykDepth stays as it was, so with no earlier success
                    // it stays 0 and the deviceType 1 clamp stays off.
                    LogToFile.e(TAG, "onWork onError:" + errorCode);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "onWork Exception:" + ex.getMessage());
        }
    }

    //endregion




}
