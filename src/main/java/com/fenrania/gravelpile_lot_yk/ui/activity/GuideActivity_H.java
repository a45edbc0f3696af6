/*
 * Guides a piling rig to a selected pile, shows live drilling readings, and runs the start, stop,
 * mark and weighing actions for one pile at a time. Strategy, map and list callbacks can fire away
 * from the main thread, so they post Messages to mHandler, which selects piles, repaints readouts
 * and starts or finishes work on the main thread. A manual start goes through MyAsyncTask for a
 * dispatch check, then checkSetting and StartTask, which validate the zone and upload
 * prerequisites, store the opening position and build a WorkShop. A finish goes through
 * FinshWorkTask, which uploads a report or resets the pile, stops the process and reloads data.
 * The state these steps share is currentPile, isWork, workmodel, trackData and the weight totals,
 * and the start button's action always follows workmodel.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.RepZhongJiao;
import com.tj.cn.baseframework.bean.RespPile4RidBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.process.WorkShop;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallServer;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.bus.strategy.AutoDataSource;
import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.bus.strategy.StrategyNode;
import com.tj.cn.baseframework.bus.strategy.StrategyObserve;
import com.tj.cn.baseframework.bus.strategy.StrategySource;
import com.tj.cn.baseframework.bus.track.TrackComponent;
import com.tj.cn.baseframework.bus.track.TrackNode;
import com.tj.cn.baseframework.bus.track.callback.MapViewCallBack;
import com.tj.cn.baseframework.bus.track.map.MapView;
import com.tj.cn.baseframework.bus.track.map.Size;
import com.tj.cn.baseframework.dao.PilePointDao;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.dao.PilingZoneDao;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingZoneDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.commonutils.callback.DialogCallBack;
import com.tj.cn.commonutils.track.base.module.Point2D;
import com.tj.cn.commonutils.track.base.module.Point3D;
import com.tj.cn.commonutils.utils.AngleUtils;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.UpdateCallback;
import com.tj.cn.commonutils.utils.fileHelper.GetRawData;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.geo.CutToRid;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;
import com.tj.cn.commonutils.vo.PileOpenStateEnum;
import com.tj.cn.commonutils.vo.PilingZonePileTypeEnum;
import com.tj.cn.commonutils.vo.PilingZoneTypeEnum;
import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.app.ActivityManager;
import com.fenrania.gravelpile_lot_yk.app.BaseApp;
import com.fenrania.gravelpile_lot_yk.ui.dialog.DialogMenu;
import com.fenrania.gravelpile_lot_yk.ui.dialog.DialogPileList;
import com.fenrania.gravelpile_lot_yk.ui.dialog.DialogTip;
import com.fenrania.gravelpile_lot_yk.ui.view.DialogUtils;
import com.fenrania.gravelpile_lot_yk.ui.view.chart.AngleSensorView;
import com.fenrania.gravelpile_lot_yk.ui.view.chart.PointGuideView;
import com.fenrania.gravelpile_lot_yk.ui.view.kprogresshud.KProgressHUD;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as the map's selection callback through MapViewCallBack and as the click listener for the
 * buttons and views registered in initView, so onClick and selected are entry points from both the
 * layout and the map.
 */
public class GuideActivity_H extends TitledActivity implements View.OnClickListener, MapViewCallBack {
    private static final String TAG = "GuideActivity_H";

    /**
     * Bundle keys shared by working(), which packs each forwarded sample, and the WORKING case of
     * mHandler, which unpacks it. If a key is renamed on one side only, Bundle.getFloat or getInt
     * quietly returns 0 for it and the readout shows zero instead of failing.
     */
    private static final String ISUP = "IsUp";
    private static final String VERTICAL = "Vertical";
    private static final String DRILLDEPTH = "DrillDepth";
    private static final String ELECTRIC = "Electric";
    private static final String PERFUSIONV = "PerfusionV";
    private static final String DIRLLINGSPEED = "DrillingSpeed";
    private static final String REPEATION_NUMBER = "REPEATION_NUMBER";
    private static final String VIBRATION = "VIBRATION";
    private static final String WEIGHT = "WEIGHT";
    private static final String DROPHEIGHT = "DropHeight";
    private static final String HEMERNUMBER = "HEMERNUMBER";
    private static final String DROPDISTANCE = "DROPDISTANCE";
    private static final String REAMINGELEVATION = "REAMINGELEVATION";
    private static final String SPRAYAMOUNT = "SPRAYAMOUNT";

    /**
     * Message.what codes for mHandler. Each sender puts a Bundle in obj, keyed by
     * BUNDLE_PARAMS_PILE for pile messages, TRACKDATA for GUIDE, and the sensor keys above for
     * WORKING.
     */
    private static final int SHOWWARN = 1;
    private static final int SELECT_PILE = 2;
    private static final int WORKING = 3;
    private static final int GUIDE = 4;
    private static final int START_PILE = 5;
    private static final int FINISH_PILE = 6;

    public WorkShop workShop;
    /**
     * True from checkSetting or a successful StartTask until a stop, a finish or a failed start.
     * While it is set, map and list selections are refused, the auto-mode list refresh is blocked,
     * and the mark buttons become active.
     */
    private AtomicBoolean isWork = new AtomicBoolean(false);
    private long recvLastWorking = NTP.currentTimeMillis();
    /**
     * Latest sample forwarded by working(); initMenu replaces it with an empty model after every
     * finish and at creation. The weigh button stores its weight into this object and updates the
     * process row that matches its OrderNumber.
     */
    private PilingProcessModel pilingProcessModel;
    /**
     * Pile being guided to or worked on, with null meaning none selected. It is set through
     * updateCurrentPile, or directly by the FINISH_PILE case, and set to null after a finish.
     */
    private PilePointModel currentPile;
    private Gson gson;
    /**
     * Assigned by LoadPileList from the track component; initView hands the map whatever value
     * this field holds when initView runs.
     */
    private IDataSource dataSource;
    /**
     * Looked up once in initView from the SSM node by name; the tasks look the upload service up
     * again themselves and check it for null.
     */
    private UploadServer uploadServer;
    private Properties config;

    //基础
    private LinearLayout llSimulation;
    private MapView mapView;
    private Button llStrategy;
    private Button mBtnScreen;
    private Button mBtnNight;
    private Button mBtnPlusZoom;
    private Button mBtnMinusZoom;
    private Button mBtnLocationZoom;
    private Button mBtnStart;
    private Button mBtnMenu;
    private Button mBtnPileList;
    private TextView mTvPileName;
    private TextView mTvPileDropDistance;
    private TextView mTvPileHemerNumber;
    private TextView mTvZoneName;

    //打桩状态值
    private PointGuideView mNavigationView;
    private AngleSensorView mVerticalityView;
    private TextView mTvLeft;
    private TextView mTvFront;
    private TextView mTvDropHeight;
    private TextView mTvVertical;
    private TextView mTvVerticalleft;
    private TextView mTvVerticalqian;
    private TextView mTvSpeed;
    private TextView mTvDrillDepth;
    private TextView mTvIsUp;
    private TextView mTv_reaming;
    private TextView mTvWeight;
    private TextView mTvSumweight;
    private TextView mTv_perfusionV;
    private TextView mTvElectric;
    private TextView mTvRepeatNumber;
    private Button btn_weight_guide;
    private TextView mTv_rteamingelevation;
    private TextView mTv_sprayamount;
    //标定
    private Button btn_jiaozhun_guide;
    private Button button5;
    private Button button6;
    private Button button7;
    private Button button8;
    private Button button55;
    private Button button66;

    /**
     * Absolute offsets to the pile in centimetres, written by judgeLeftFront from each RTK-fixed
     * sample while a pile is selected. The start button compares both against the configured
     * tolerance. They stay 0 until the first such sample arrives and keep their last values when
     * the selection changes.
     */
    private double rights;
    private double fronts;
    private final String BUNDLE_PARAMS_PILE = "PileModel";
    private final String TRACKDATA = "TrackData";

    /**
     * Applies every UI change requested by the strategy, map and list callbacks on the thread that
     * created the activity, since the no-argument Handler constructor binds to that thread's
     * looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by pileChecked in the list dialog. Only the confirm button is shown, and
                // confirming selects the pile through updateCurrentPile, the same way SELECT_PILE
                // does.
                case SHOWWARN: {
                    Bundle bundle = (Bundle) msg.obj;
                    final PilePointModel pile = bundle.getParcelable(BUNDLE_PARAMS_PILE);
                    final DialogTip tipDialog = new DialogTip();
                    tipDialog.setTitle("警告");
                    tipDialog.setTitleColor(Color.RED);
                    tipDialog.setMessage("当前桩点已经完成作业，重新开始打桩会删除该桩点原有所有记录，请谨慎操作!");
                    tipDialog.setIsShowCancel(View.GONE);
                    tipDialog.setCallBack(new DialogCallBack() {
                        @Override
                        public void click(Object object) {
                            tipDialog.dismissDialog();
                            updateCurrentPile(pile);
                        }

                        @Override
                        public void cancel() {
                            tipDialog.dismissDialog();
                        }
                    });
                    tipDialog.show();
                    break;
                }
                // A null pile in the bundle reaches updateCurrentPile as null, which clears the
                // selection and all readouts.
                case SELECT_PILE: {
                    Bundle bundle = (Bundle) msg.obj;
                    PilePointModel pile = bundle.getParcelable(BUNDLE_PARAMS_PILE);
                    updateCurrentPile(pile);
                    break;
                }
                // Dropped when no pile is selected, so samples arriving after a finish do not
                // repaint the fields that updateCurrentPile cleared.
                case WORKING:
                    if (currentPile != null) {
                        Bundle bundle = (Bundle) msg.obj;
                        float drop = bundle.getFloat(DROPHEIGHT);
                        float vertical = bundle.getFloat(VERTICAL);
                        float depth = bundle.getFloat(DRILLDEPTH);
                        float electric = bundle.getFloat(ELECTRIC);
                        bundle.getFloat(PERFUSIONV);
                        float speed = bundle.getFloat(DIRLLINGSPEED);
                        int isUp = bundle.getInt(ISUP);
                        float repeatintoNumber = bundle.getFloat(REPEATION_NUMBER);
                        bundle.getInt(VIBRATION);
                        float reamingElevation = bundle.getFloat(REAMINGELEVATION);
                        int hemmernumber = bundle.getInt(HEMERNUMBER);
                        float dropdistance = bundle.getFloat(DROPDISTANCE);
                        float weight = bundle.getFloat(WEIGHT);
                        String strState;
                        // isUp 0 shows the drilling-down label; any other value shows the lifting
                        // label.
                        if (isUp == 0) {
                            strState = "下钻⬇";
                        } else {
                            strState = "提钻⬆";
                        }
                        mTvIsUp.setText(strState);
                        mTvDropHeight.setText(DecimalConvert.numberFormattwo(drop, "0.00"));
                        mTvVertical.setText(DecimalConvert.numberFormat(vertical, "0.00") + "%");
                        mTvDrillDepth.setText(DecimalConvert.numberFormattwo(depth, "0.00"));
                        mTvSpeed.setText(DecimalConvert.numberFormat(speed, "0.0") + "(m/min)");
                        mTvElectric.setText(DecimalConvert.numberFormat(electric, "0.0") + "(A)");
                        // The repeat count travels as a float and is cast to int for display, so
                        // 3.0 shows as 3 and 3.9 also shows as 3.
                        mTvRepeatNumber.setText((int) repeatintoNumber + "(次)");
                        // The weighing button reads this text back as the value to save.
                        mTvWeight.setText(DecimalConvert.numberFormat(weight, "0.0"));
                        mTvPileHemerNumber.setText(hemmernumber + "(锤)");
                        mTvPileDropDistance.setText(DecimalConvert.numberFormat(dropdistance, "0.0") + "(m)");
                        mTv_rteamingelevation.setText(DecimalConvert.numberFormat(reamingElevation, "0.00") + "(m)");
                        // 记录最大钻深
                        drillDepth = depth > drillDepth ? depth : drillDepth;
                    }
                    break;
                // Carries the MouldTrack posted by isHaveWorking; displayNavigation ignores it
                // unless its GPS quality is RTK fixed.
                case GUIDE: {
                    Bundle bundle = (Bundle) msg.obj;
                    MouldTrack event = bundle.getParcelable(TRACKDATA);
                    displayNavigation(event);
                    break;
                }
                // Strategy-driven start: code "0" goes straight to checkSetting, so on this path
                // no dispatch query is made through MyAsyncTask.
                case START_PILE: {
                    Bundle bundle = (Bundle) msg.obj;
                    PilePointModel pile = bundle.getParcelable(BUNDLE_PARAMS_PILE);
                    checkSetting(pile, "0");
                    break;
                }
                // Replaces currentPile with the pile sent by the strategy before finishing, so
                // FinshWorkTask reports that pile. A null pile here clears currentPile and
                // checkFinsih only shows the no-pile toast.
                case FINISH_PILE: {
                    Bundle bundle = (Bundle) msg.obj;
                    currentPile = bundle.getParcelable(BUNDLE_PARAMS_PILE);
                    checkFinsih(currentPile);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Both flags are read from ConfigUtil in onCreate and drive the dialog text of the night and
     * screen switches; the switches flip the stored setting, not these fields.
     */
    private boolean isNight = false;
    private boolean isHorizontal = false;
    private PilePointModel lastFinishedPile = null;

    /**
     * Order matters here: bind hands the map from mapView, which initView finds, to the track
     * component, and initMenu writes the start button title, so both must follow initView.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNight = ConfigUtil.getInstance().getNight();
        BaseApp.updateNightMode(isNight);
        isHorizontal = ConfigUtil.getInstance().getDisplay();
        setContentView(R.layout.activity_guide_horizontial);
        ActivityManager.getInstance().pushStack(this);
        setTitle(false, null, true, true);
        gson = new Gson();
        initView();
        bind();
        initMenu();
    }

    /**
     * Resets the start button to its idle action: START in manual strategy, UNSIGN in auto
     * strategy. It also replaces pilingProcessModel with an empty model, and it runs after every
     * finish as well as at creation.
     */
    private void initMenu() {
        boolean isAutoPiling = ConfigUtil.getInstance().getAutoStrategy();

        if (isAutoPiling) {
            workmodel = WORKMODEL.UNSIGN;
        } else {
            workmodel = WORKMODEL.START;
        }
        mBtnStart.setText(workmodel.title);

        pilingProcessModel = new PilingProcessModel();
    }

    /**
     * 绑定观察者
     */
    private void bind() {
        // Registers the auto or manual strategy to match the stored setting, then subscribes
        // msgCallback under TAG; unBind later removes the observer by the same TAG.
        StrategyNode strategyNode = CanBus.Instance().getStrategy();
        StrategySource strategySource = strategyNode.getStrategy();
        // 绑定短策略

        boolean isAuto = ConfigUtil.getInstance().getAutoStrategy();
        if (isAuto) {
            strategyNode.registerAuto();
        } else {
            strategyNode.registeManual();
        }

        strategySource.bindObserver(TAG, msgCallback);
        TrackNode trackNode = CanBus.Instance().getTrack();
        TrackComponent component = trackNode.getComponent();
        // Hands this screen's map to the track component, so the tracking layer works on the same
        // map the view shows.
        component.bindMap(mapView.getMap());
    }

    /**
     * 解绑
     */
    private void unBind() {
        // Each bus node and the strategy source are null-checked, so teardown carries on when one
        // of them is missing. The SSM subject and the strategy observer are both keyed by TAG.
        SsmNode node = CanBus.Instance().getSsm();
        if (node != null) {
            node.unBindSubject(TAG);
        }
        StrategyNode strategyNode = CanBus.Instance().getStrategy();
        if (strategyNode != null) {
            StrategySource strategySource = strategyNode.getStrategy();
            if (strategySource != null) {
                strategySource.unBindObserver(TAG);
            }
        }

    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Finds all views and registers this activity as their click listener; the upload service
        // lookup by name can leave the field null when that service is not running.
        llSimulation = findViewById(R.id.ll_simulation_guide);

        mapView = findViewById(R.id.cfgmap_guide);
        if (uploadServer == null) {
            uploadServer = (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
        }

        // The map needs its real pixel size, which is known only after layout, so this listener
        // resizes it once and then removes itself. The API 16 check guards
        // removeOnGlobalLayoutListener, which that level introduced; below it the map keeps its
        // initial size.
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    int width = mapView.getMeasuredWidth();
                    int height = mapView.getMeasuredHeight();
                    Log.d(TAG, "W:" + width + "   H:" + height);
                    mapView.getMap().reSize(new Size(width, height));
                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        mapView.getMap().setDataSource(dataSource);
        mapView.setCallBack(GuideActivity_H.this);

        llStrategy = findViewById(R.id.ll_strategy_guide_h);
        mBtnScreen = findViewById(R.id.btn_screen_guide);
        mBtnNight = findViewById(R.id.btn_night_guide);
        mBtnPlusZoom = findViewById(R.id.btn_pluszoom_guide);
        mBtnMinusZoom = findViewById(R.id.btn_minuszoom_guide);
        mBtnLocationZoom = findViewById(R.id.btn_locationzoom_guide);
        mBtnStart = findViewById(R.id.btn_startpiling_guide);
        mBtnMenu = findViewById(R.id.btn_menu_guide);
        mBtnPileList = findViewById(R.id.btn_pilelist_guide);
        mTvPileName = findViewById(R.id.tv_pilename_guide);
        mTvPileDropDistance = findViewById(R.id.tv_dropdistance_guide);
        mTvPileHemerNumber = findViewById(R.id.tv_hemmernumber_guide);
        mTvZoneName = findViewById(R.id.tv_zoneName_guide);
        mNavigationView = findViewById(R.id.navigation_guide);


        mVerticalityView = findViewById(R.id.verticality_guide);

        mTvLeft = findViewById(R.id.tv_left_guide);
        mTvFront = findViewById(R.id.tv_front_guide);
        mTvDropHeight = findViewById(R.id.tv_dropHeight_guide);
        mTvVertical = findViewById(R.id.tv_vertical_guide);
        mTvVerticalleft = findViewById(R.id.tv_vertical_left);
        mTvVerticalqian = findViewById(R.id.tv_vertical_qian);
        mTvDrillDepth = findViewById(R.id.tv_drillDepth_guide);
        mTvSpeed = findViewById(R.id.tv_speet_guide);
        mTvDrillDepth = findViewById(R.id.tv_drillDepth_guide);
        mTv_reaming = findViewById(R.id.tv_reaming_guide);
        // mTvWeight is the view with id tv_electric_guide, and mTvElectric is tv_ele_guide, so
        // layout edits must keep these ids paired with the right fields.
        mTvWeight = findViewById(R.id.tv_electric_guide);
        mTvSumweight = findViewById(R.id.tv_sumweight_guide);
        mTv_perfusionV = findViewById(R.id.tv_perfusionv_guide);
        mTvIsUp = findViewById(R.id.tv_isUp_guide);
        mTvElectric = findViewById(R.id.tv_ele_guide);
        // The repeat count is shown in the view with id tv_pressure_guide.
        mTvRepeatNumber = findViewById(R.id.tv_pressure_guide);
        mTv_rteamingelevation = findViewById(R.id.tv_reamingelevation);
        mTv_sprayamount = findViewById(R.id.tv_sprayamount);
        btn_weight_guide = findViewById(R.id.btn_weight_guide);//称重
        btn_jiaozhun_guide = findViewById(R.id.btn_jiaozhun_guide);


        button5 = findViewById(R.id.button5);
        button6 = findViewById(R.id.button6);
        button7 = findViewById(R.id.button7);
        button8 = findViewById(R.id.button8);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        btn_weight_guide.setOnClickListener(this);
        llStrategy.setOnClickListener(this);
        mNavigationView.setOnClickListener(this);
        mBtnScreen.setOnClickListener(this);
        mBtnNight.setOnClickListener(this);
        mBtnPlusZoom.setOnClickListener(this);
        mBtnMinusZoom.setOnClickListener(this);
        mBtnLocationZoom.setOnClickListener(this);
        mBtnStart.setOnClickListener(this);
        mBtnMenu.setOnClickListener(this);
        mBtnPileList.setOnClickListener(this);
        btn_jiaozhun_guide.setOnClickListener(this);


        // button55 and button66 write the pile state straight to the database without starting or
        // finishing a work session; see their cases in onClick.
        button55 = findViewById(R.id.button55);//强制开孔
        button55.setOnClickListener(this);

        button66 = findViewById(R.id.button66);//强制完成
        button66.setOnClickListener(this);
    }

    /**
     * Builds a new WorkShop for the pile from the opening position and the process state, and
     * binds it as the process data source. strategy is 1 when StartTask was created with isClear,
     * else 0. An exception is only logged, so StartTask still returns true after it.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void startWork(PilePointModel model, float infectX, float infectY, PilingProcessModel pilingProcessModel, int strategy) {
        try {
            workShop = new WorkShop(model, infectX, infectY, pilingProcessModel, strategy);
            CanBus.Instance().getProcess().bindDataSource(workShop, null);
        } catch (Exception ex) {
            Log.e(TAG, "startWork Exception:" + ex.getMessage());
        }
    }

    /**
     * Unbinds the process data source. The workShop field is left as it is; FinshWorkTask reads
     * the current WorkShop from the process node before this runs.
     */
    private void stopWork() {
        try {
            CanBus.Instance().getProcess().unBindDataSource(null);
        } catch (Exception ex) {
            Log.e(TAG, "stopWork:" + ex.getMessage());
        }
    }

    /**
     * Map tap callback. While working every tap is refused with a toast; otherwise a tap on a
     * different unfinished pile selects it, taps on the current pile or on a finished pile do
     * nothing, and a null model clears the selection if there is one. The choice is posted to
     * mHandler, not applied inline.
     */
    @Override
    public void selected(PilePointModel model) {
        if (isWork.get()) {
            ToastUtil.showMsg("请先停止当前作业3");
        } else if(model != null){
            if(currentPile == null || !model.getUUID().equals(currentPile.getUUID())) {
                if(model.getIsFinish() != PileFinishStateEnum.FINISH.getMode()) {
                    Message message = new Message();
                    message.what = SELECT_PILE;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(BUNDLE_PARAMS_PILE, model);
                    message.obj = bundle;
                    mHandler.sendMessage(message);
                }
            }
        }else{
            if(currentPile != null) {

                Message message = new Message();
                message.what = SELECT_PILE;
                Bundle bundle = new Bundle();
                // Putting null makes getParcelable return null in the SELECT_PILE case, which
                // updateCurrentPile treats as clearing the selection.
                bundle.putParcelable(BUNDLE_PARAMS_PILE, null);
                message.obj = bundle;
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Last RTK-fixed track sample. StartTask takes the opening position from it, the auto list
     * refresh picks its download cell from it, and FinshWorkTask picks its reload cell from it.
     * Samples without a fixed solution never replace it, so it can be older than the rig's real
     * position.
     */
    private MouldTrack trackData = null;

    /**
     * 当前桩定位信息
     */
    private void displayNavigation(MouldTrack event) {
        // Only RTK-fixed samples change anything; any other quality leaves trackData, the tilt
        // view and the guidance text as they were.
        if (event == null) {
            return;
        }
        if (event.getGpsQualitylnd1() == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {
            trackData = event;
            mVerticalityView.setData(trackData.getDegreeX(), trackData.getDegreeY(), trackData.getVerticality());
            mTvVertical.setText(DecimalConvert.numberFormat(trackData.getVerticality(), "0.00") + "%");
            setVertical(trackData.getDegreeX(), trackData.getDegreeY());
            if (currentPile != null) {
                // X is treated as north and Y as east here, so the offset from the rig to the pile
                // is design minus mould on each axis. Example: design X 100.50 and mould X 100.20
                // give north 0.30.
                double north = currentPile.getDesignX() - event.getMouldX();
                double east = currentPile.getDesignY() - event.getMouldY();
                float angle = (float) event.getAngle();
                // Passes the (east, north) offset and the heading to rotationMatrix2D with scale
                // 1. The first element of the result is used as the right offset and the second as
                // the front offset; mNavigationView takes them in front, right order. A null
                // result skips both updates.
                double[] dst = AngleUtils.rotationMatrix2D(new double[]{east, north}, angle, 1);
                if (dst != null) {
                    mNavigationView.setData((float) dst[1], (float) dst[0]);
                    judgeLeftFront(dst[0], dst[1]);
                }
            }
        }
    }

    /**
     * 偏向
     */
    private void setVertical(float x, float y) {
        // Builds the two tilt labels from the sign of each axis: x above 0 is right, below 0 left,
        // y above 0 back, below 0 front, and 0 shows a plain number with one decimal. Example: x
        // -3.4 shows the left label with 3.
        if (x == 0) {
            mTvVerticalleft.setText(DecimalConvert.numberFormat(Math.abs(x), "0.0"));
        }
        if (y == 0) {
            mTvVerticalqian.setText(DecimalConvert.numberFormat(Math.abs(y), "0.0"));
        }
        if (x > 0) {
            mTvVerticalleft.setText("右 " + DecimalConvert.numberFormat(Math.abs(x), "0"));
        }
        if (x < 0) {
            mTvVerticalleft.setText("左 " + DecimalConvert.numberFormat(Math.abs(x), "0"));
        }
        if (y > 0) {
            mTvVerticalqian.setText("后 " + DecimalConvert.numberFormat(Math.abs(y), "0"));
        }
        if (y < 0) {
            mTvVerticalqian.setText("前 " + DecimalConvert.numberFormat(Math.abs(y), "0"));
        }
    }

    /**
     * 设置数据
     */
    private void judgeLeftFront(double right, double front) {
        // Takes metres and shows whole centimetres with a direction. Example: right -0.123 and
        // front 0.4 store rights 12.3 and fronts 40 and show left 12 cm and forward 40 cm. Zero on
        // either axis counts as right or forward.
        StringBuilder rightGuide = new StringBuilder();
        rights = Math.abs(right) * 100;
        fronts = Math.abs(front) * 100;
        if (right >= 0) {
            rightGuide.append("向右➡ ");
            rightGuide.append(DecimalConvert.numberFormat(Math.abs(right) * 100, "0"));
            rightGuide.append("cm");
            mTvLeft.setText(rightGuide.toString());
        } else {
            rightGuide.append("向左⬅ ");
            rightGuide.append(DecimalConvert.numberFormat(Math.abs(right) * 100, "0"));
            rightGuide.append("cm");
            mTvLeft.setText(rightGuide.toString());
        }
        StringBuilder frontGuide = new StringBuilder();
        if (front >= 0) {
            frontGuide.append("向前⬆ ");
            frontGuide.append(DecimalConvert.numberFormat(Math.abs(front) * 100, "0"));
            frontGuide.append("cm");
            mTvFront.setText(frontGuide.toString());
        } else {
            frontGuide.append("向后⬇ ");
            frontGuide.append(DecimalConvert.numberFormat(Math.abs(front) * 100, "0"));
            frontGuide.append("cm");
            mTvFront.setText(frontGuide.toString());
        }

    }

    /**
     * 更新当前桩点
     */
    private void updateCurrentPile(PilePointModel entity) {
        // Clears the guidance text first, since it describes the previous pile; rights and fronts
        // keep their old values until the next fixed sample arrives.
        mTvLeft.setText("");
        mTvFront.setText("");
        currentPile = entity;
        if (currentPile != null) {
            mTvPileName.setText(currentPile.getPileName() == null ? "" : currentPile.getPileName());
            mTvZoneName.setText(currentPile.getPilingZoneName() == null ? "" : currentPile.getPilingZoneName());
        } else {
            // With no pile, every readout returns to zero and drillDepth restarts at 0, so the
            // next pile's deepest depth is tracked from scratch.
            drillDepth = 0;
            mTvPileName.setText("");
            mTvZoneName.setText("");
            mTvDropHeight.setText("0(m)");
            mTvVertical.setText("0 (m)");
            mTvDrillDepth.setText("0 (m)");
            mTvSpeed.setText("0.0(m/min)");
            mTvWeight.setText("0");
            mTvSumweight.setText("0");
            mTv_perfusionV.setText("0");
            mTvIsUp.setText("引导开始");
            mTvRepeatNumber.setText("0（次）");
            mTvElectric.setText("0（A）");
            mTv_rteamingelevation.setText("0 (m)");
            mTv_sprayamount.setText("0");
            mTv_reaming.setText("0 (m)");
            mTvPileDropDistance.setText("0 (m)");
            mTvPileHemerNumber.setText("0 (锤)");
        }
        // The map is told in both branches, so passing null also clears the map's selection.
        mapView.getMap().setSelectedPile(entity);

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Single dispatcher for every view registered in initView, switched on the view id.
        switch (v.getId()) {
            // Calibration: clears the zero through the hall service when it is running, then, when
            // a WorkShop exists, calls setState on its trackAssembly. The success toast appears
            // only when the hall service was found.
            case R.id.btn_jiaozhun_guide:
                HallServer server = (HallServer) CanBus.Instance().getSsm().get("SSM_HALL");
                if (server != null) {
                    server.clearZero();
                    ToastUtil.showMsg("获取成功");
                }
                if (workShop != null) {
                    workShop.trackAssembly.setState();
                }
                break;

            case R.id.btn_locationzoom_guide:
                mapView.location();
                break;

            case R.id.btn_menu_guide:
                try {
                    DialogMenu menu = new DialogMenu();
                    menu.setDialogMenuCallBack(menuCallback);
                    menu.show();
                } catch (Exception ex) {
                    Log.e("Dialog", "菜单弹出异常:" + ex.getMessage());
                }
                break;

            case R.id.btn_minuszoom_guide:
                mapView.zoomOut(true);
                break;

            case R.id.btn_night_guide:
                // Confirming stores the flipped night flag and then throws from the click handler;
                // onCreate reads the stored flag the next time the activity is created.
                DialogTip nightTip = new DialogTip();
                nightTip.setTitle("模式切换");
                nightTip.setMessage("是否切换为" + (isNight ? "日间模式" : "夜间模式") + ",确认后系统将自动重启");
                nightTip.setIsShowCancel(View.VISIBLE);
                nightTip.setIsShowConfirm(View.VISIBLE);
                nightTip.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object object) {
                        nightTip.dismissDialog();
                        ConfigUtil.getInstance().setNight(!isNight);
                        ToastUtil.showMsg("正在重启系统,请稍等");
                        throw new IllegalStateException("切换模式，重启系统");
                    }

                    @Override
                    public void cancel() {
                        nightTip.dismissDialog();
                    }
                });
                nightTip.show();
                break;

            case R.id.btn_pilelist_guide:
                // In auto strategy the button downloads piles around the rig's last fixed position
                // and is blocked while working; in manual strategy it lists the piles already in
                // the current data source, with no network call.
                boolean isAutoPiling = ConfigUtil.getInstance().getAutoStrategy();
                if (isAutoPiling) {
                    if (isWork.get()) {
                        ToastUtil.showMsg("请先停止当前作业4");
                        return;
                    } else {
                        KProgressHUD hud = new KProgressHUD(GuideActivity_H.this);
                        hud.setLabel("更新中...");
                        // With no fixed sample yet there is no cell to download, so only a toast
                        // appears and the HUD created above is never shown.
                        if (trackData != null) {
                            Point2D pt = new Point2D(trackData.getMouldX(), trackData.getMouldY());
                            RefreshRegion task = new RefreshRegion(hud, pt);
                            task.execute();
                        } else {
                            ToastUtil.showMsg("当前无卫星");
                        }
                    }
                } else {
                    KProgressHUD hud = new KProgressHUD(GuideActivity_H.this);
                    hud.setLabel("加载中...");
                    LoadPileList task = new LoadPileList(hud);
                    task.execute();
                }

                break;

            case R.id.btn_pluszoom_guide:
                mapView.zoomIn(true);
                break;

            case R.id.btn_screen_guide:
                // Same pattern as the night switch: the flipped display flag is stored before the
                // throw, and onCreate reads it on the next creation.
                DialogTip screenTip = new DialogTip();
                screenTip.setTitle("屏幕切换");
                screenTip.setMessage("是否切换为" + (isHorizontal ? "竖屏" : "横屏") + ",确认后系统将自动重启");
                screenTip.setIsShowCancel(View.VISIBLE);
                screenTip.setIsShowConfirm(View.VISIBLE);
                screenTip.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object object) {
                        screenTip.dismissDialog();
                        ConfigUtil.getInstance().setDisplay(!isHorizontal);
                        ToastUtil.showMsg("正在重启系统,请稍等");
                        throw new IllegalStateException("屏幕切换，重启系统");
                    }

                    @Override
                    public void cancel() {
                        screenTip.dismissDialog();
                    }
                });
                screenTip.show();
                break;

            case R.id.btn_startpiling_guide:
                // The start button's action follows workmodel: START opens a pile, STOP finishes
                // it, and in auto strategy UNSIGN and SIGNED toggle the mark on the pile in work.
                switch (workmodel) {
                    case START:
                        if (currentPile == null) {
                            ToastUtil.showMsg("请选择桩点");
                            return;
                        }
                        // The tolerance setting is parsed as a float and compared with rights and
                        // fronts, which are centimetres. Example: tolerance 10 with offsets 12 and
                        // 3 rejects the start; offsets 8 and 3 pass. A non-numeric setting throws
                        // NumberFormatException here.
                        float tolerance = Float.parseFloat(ConfigUtil.getInstance().getLocation());
                        if (rights <= tolerance && fronts <= tolerance) {
                            // 开孔操作
                            MyAsyncTask task = new MyAsyncTask(currentPile);
                            // MyAsyncTask first asks the server whether this vehicle may work at
                            // the pile, and only its result leads to checkSetting.
                            task.execute();
                        } else {
                            showNotice("当前位置偏差过大，请确认当前施工选点是否正确！！！", "", "");
                        }
                        break;
                    // Clears isWork before the finish task starts; FinshWorkTask clears it again
                    // in its finally block whatever happens.
                    case STOP:
                        isWork.set(false);
                        checkFinsih(currentPile);
                        break;
                    case UNSIGN:
                        // Marking needs an active work session and acts on currentPile; outside a
                        // session only a toast is shown.
                        if (isWork.get()) {
                            checkSign(currentPile);
                        }else{
                            ToastUtil.showMsg("当前未开始工作");
                        }
                        break;
                    case SIGNED:
                        if (isWork.get()) {
                            checkUnSign(currentPile);
                        }else {
                            ToastUtil.showMsg("当前未开始工作");
                        }
                        break;
                }
                break;

            //称量
            case R.id.btn_weight_guide:
                // The weight is parsed from the text last shown in mTvWeight, so it is the value
                // of the last displayed sample. Only positive values are stored: the weight goes
                // into pilingProcessModel, the matching process row is updated, and DownloadTask
                // recomputes the pile's total.
                if (currentPile != null) {
                    if (pilingProcessModel != null) {
                        float weight = Float.valueOf(mTvWeight.getText().toString().trim());
                        if (weight > 0) {
                            PilingProcessDao pilingProcessDao = new PilingProcessDaoImpl();
                            pilingProcessModel.setWeight(weight);
                            // The update is keyed by pile UUID and the OrderNumber of
                            // pilingProcessModel, so it changes only the process row of that
                            // sample.
                            SqlParam pileSql = new SqlParam.Builder(PilingProcessModel.class)
                                    .selection("UUID = ? and OrderNumber = ?", new String[]{String.valueOf(currentPile.getUUID()), String.valueOf(pilingProcessModel.getOrderNumber())})
                                    .orderBy("Timestamp")
                                    .build();
                            pilingProcessDao.update(pileSql, new UpdateCallback() {
                                @Override
                                public ContentValues updateReal(int position) {
                                    return pilingProcessModel.getContentValues();
                                }
                            });
                            DownloadTask task = new DownloadTask(currentPile, pilingProcessModel, weight);
                            task.execute(currentPile);
                        }
                    }
                } else {
                    ToastUtil.showMsg("当前无选中桩点");
                }
                break;

            case R.id.button55:
                // Forced opening: marks the pile first-open and unfinished in the database without
                // touching isWork or any WorkShop, so the next StartTask treats it as a fresh
                // opening.
                if(currentPile != null) {
                    PilePointDao pileDao = new PilePointDaoImpl();
                    currentPile.setIsFirst(PileOpenStateEnum.ISFIRST.getMode());
                    currentPile.setIsFinish(PileFinishStateEnum.UNFINISH.getMode());

                    SqlParam pileSql = new SqlParam.Builder(PilePointModel.class)
                            .selection("UUID = ?", new String[]{currentPile.getUUID()})
                            .build();
                    pileDao.update(pileSql, new UpdateCallback() {
                        @Override
                        public ContentValues updateReal(int position) {
                            return currentPile.getContentValues();
                        }
                    });
                }else{
                    ToastUtil.showMsg("当前无选中桩点");
                }
                break;

            case R.id.button66:
                // Forced finish: marks the pile finished in the database without uploading a
                // report or stopping a WorkShop. Map taps on a finished pile are ignored by
                // selected.
                if(currentPile != null) {
                    PilePointDao pileDao = new PilePointDaoImpl();
                    currentPile.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
                    currentPile.setIsFinish(PileFinishStateEnum.FINISH.getMode());

                    SqlParam pileSql = new SqlParam.Builder(PilePointModel.class)
                            .selection("UUID = ?", new String[]{currentPile.getUUID()})
                            .build();
                    pileDao.update(pileSql, new UpdateCallback() {
                        @Override
                        public ContentValues updateReal(int position) {
                            return currentPile.getContentValues();
                        }
                    });
                }else{
                    ToastUtil.showMsg("当前无选中桩点");
                }
                break;

            case R.id.ll_strategy_guide_h:
                // Asks before switching between auto and manual strategy. The dialog text is
                // chosen from the stored flag at click time.
                boolean isAuto = ConfigUtil.getInstance().getAutoStrategy();

                DialogTip strategyTip = new DialogTip();
                strategyTip.setTitle("模式切换");
                strategyTip.setMessage("是否切换为" + (isAuto ? "手动" : "自动") + "模式,确认后将进行切换");
                strategyTip.setIsShowCancel(View.VISIBLE);
                strategyTip.setIsShowConfirm(View.VISIBLE);
                strategyTip.setCallBack(new DialogCallBack() {
                    @Override
                    public void click(Object object) {
                        strategyTip.dismissDialog();
                        // With a pile in work, FinshWorkTask runs with its strategy flag set, so
                        // the switch and menu reset happen in its finally block after the finish;
                        // otherwise both happen at once.
                        if (isWork.get()) {
                            KProgressHUD dialog = new KProgressHUD(GuideActivity_H.this);
                            dialog.setLabel("上传中...");
                            FinshWorkTask task = new FinshWorkTask(true, dialog, true);
                            task.execute();
                        } else {
                            changeStrategy();
                            initMenu();
                        }
                        ToastUtil.showMsg("正在切换模式,请稍等");
                    }

                    @Override
                    public void cancel() {
                        strategyTip.dismissDialog();
                    }
                });
                strategyTip.show();
                break;
        }
    }

    /**
     * 模式切换
     */
    private void changeStrategy() {
        // Reads the stored flag, registers the opposite strategy on the node, then stores the
        // flipped flag; calling it twice returns to the starting mode.
        boolean isAuto = ConfigUtil.getInstance().getAutoStrategy();
        StrategyNode node = CanBus.Instance().getStrategy();
        if (isAuto) {
            node.registeManual();
        } else {
            node.registerAuto();
        }
        ConfigUtil.getInstance().setAutoStrategy(!isAuto);
    }

    /**
     * 校验信息是否正确
     */
    public void checkSetting(PilePointModel model, String resultCode) {
        // Only code "0" starts work. It sets isWork at once, before StartTask has validated
        // anything, and with auto-download on saves the pile's site, area, zone name and interval
        // id to SysOperator, where StartTask reads the current zone. Any other code, including "1"
        // from the dispatch check, shows the not-dispatched notice.
        if (resultCode.equals("0")) {
            isWork.set(true);
            if (SysOperator.isAutoDownload) {
                SysOperator.setSiteId(model.getSiteId());
                SysOperator.setAreaId(model.getAreaId());
                SysOperator.setSectName(CharUtils.isEmpty(model.getPilingZoneName()) ? "" : model.getPilingZoneName());
                SysOperator.setSiteIntervalId(model.getSiteIntervalId());
                SysOperator.saveConfig();
            }
            startAsynTask(true, model);

        } else {
            showNotice("当前车辆不在派遣区域请联系管理员进行平台派遣后施工！！！", "", "");
        }
    }

    /**
     * 开始
     */
    private void startAsynTask(boolean isClear, PilePointModel model) {
        // The only caller passes isClear true, so startWork receives strategy 1 on every start.
        KProgressHUD hud = new KProgressHUD(this);
        hud.setLabel("初始化中...");
        StartTask task = new StartTask(hud, isClear);
        task.execute(model);
    }

    /**
     * 完成
     */
    public void checkFinsih(PilePointModel model) {
        // The model is only null-checked; FinshWorkTask itself works on currentPile. Both of its
        // flags are false here, so the strategy is left as it is.
        if (model == null) {
            ToastUtil.showMsg("无工作桩点");
        } else {
            KProgressHUD dialogHud = new KProgressHUD(this);
            FinshWorkTask task = new FinshWorkTask(false, dialogHud, false);
            task.execute();
        }
    }

    /**
     * 标记
     */
    private void checkSign(PilePointModel model) {
        // Writes the SIGN state to the pile row and switches the button to SIGNED. Because model
        // is currentPile, FinshWorkTask later sees SIGN and uploads no report for this pile.
        if (model == null) {
            ToastUtil.showMsg("无工作桩点");
        } else {
            model.setIsFirst(PileOpenStateEnum.SIGN.getMode());
            PilePointDao dao = new PilePointDaoImpl();
            SqlParam sqlParam = new SqlParam.Builder(PilePointModel.class)
                    .selection("UUID = ?", new String[]{model.getUUID()})
                    .build();
            dao.update(sqlParam, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int position) {
                    return model.getContentValues();
                }
            });
            ToastUtil.showMsg("标记成功");
            workmodel = WORKMODEL.SIGNED;
            mBtnStart.setText(workmodel.title);
        }
    }

    /**
     * 取消标记
     */
    private void checkUnSign(PilePointModel model) {
        // Puts the pile back to UNFIRST, the state StartTask leaves after opening, so a later
        // finish reports it normally.
        if (model == null) {
            ToastUtil.showMsg("无工作桩点");
        } else {
            model.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
            PilePointDao dao = new PilePointDaoImpl();
            SqlParam sqlParam = new SqlParam.Builder(PilePointModel.class)
                    .selection("UUID = ?", new String[]{model.getUUID()})
                    .build();
            dao.update(sqlParam, new UpdateCallback() {
                @Override
                public ContentValues updateReal(int position) {
                    return model.getContentValues();
                }
            });
            ToastUtil.showMsg("取消标记成功");
            workmodel = WORKMODEL.UNSIGN;
            mBtnStart.setText(workmodel.title);
        }
    }

    /*
     * 统计每根桩的称量重量
     * */
    float sumWeight = 0; //累计重量
    /**
     * Deepest depth seen for the current pile, raised by the WORKING case and reset when the
     * selection is cleared. sumWeight beside it is the total of stored process weights, set by
     * StartTask and raised only by DownloadTask.
     */
    float drillDepth = 0; //累计深度

    /**
     * Adds getWeight over every row; an empty list gives 0 and a null list throws. Example: rows
     * 1.5, 0 and 2.25 give 3.75.
     */
    public static float weight(List<PilingProcessModel> processModelList) {
        float weight = 0;
        if (processModelList.size() > 0) {
            for (int i = 0; i < processModelList.size(); i++) {
                weight += processModelList.get(i).getWeight();
            }
        }
        return weight;
    }

    /**
     * Action bound to the start button, with the label it shows. START and STOP form the manual
     * cycle; UNSIGN and SIGNED form the auto one.
     */
    enum WORKMODEL {
        START("开始"),
        STOP("停止"),
        UNSIGN("标记"),
        SIGNED("已标记");
        String title;

        WORKMODEL(String title) {
            this.title = title;
        }
    }

    /**
     * Changed by initMenu, StartTask, checkSign and checkUnSign, and each of them sets mBtnStart's
     * text to the new title right after.
     */
    private WORKMODEL workmodel = WORKMODEL.START;

    /**
     * Activity销毁
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onDestroy() {
        // Unbinds the observers before the superclass teardown; System.exit then ends the whole
        // process, so closing this screen closes the app.
        unBind();
        super.onDestroy();
        System.exit(0);
    }

    /**
     * Activity监听
     */
    private StrategyObserve msgCallback = new StrategyObserve() {
        // Strategy observer. Each callback that changes the UI only posts a Message to mHandler,
        // so the strategy may call it from a background thread.
        @Override
        public void isHaveWorking(MouldTrack track) {
            Message message = new Message();
            message.what = GUIDE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(TRACKDATA, track);
            message.obj = bundle;
            mHandler.sendMessage(message);

        }

        @Override
        public void selected(PilePointModel model) {
            Message message = new Message();
            message.what = SELECT_PILE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(BUNDLE_PARAMS_PILE, model);
            message.obj = bundle;
            mHandler.sendMessage(message);
        }

        @Override
        public void rotaryCar(double angle) {
        }

        // Returns true at once; the start itself happens later on the main thread through the
        // START_PILE case. closeWork below works the same way with FINISH_PILE.
        @Override
        public boolean openWork(PilePointModel model) {
            Message message = new Message();
            message.what = START_PILE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(BUNDLE_PARAMS_PILE, model);
            message.obj = bundle;
            mHandler.sendMessage(message);
            return true;
        }

        @Override
        public boolean closeWork(PilePointModel model) {
            Message message = new Message();
            message.what = FINISH_PILE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(BUNDLE_PARAMS_PILE, model);
            message.obj = bundle;
            mHandler.sendMessage(message);
            return true;
        }

        @Override
        public void working(PilingProcessModel piling) {
            // Throttles the sensor stream to at most one screen update per second. The stamp is
            // reset only when a sample is forwarded, and pilingProcessModel only takes a forwarded
            // sample. Because recvLastWorking starts at construction time, samples in the first
            // second after the activity is created are dropped.
            if (NTP.currentTimeMillis() - recvLastWorking > 1000) {
                // The bundle mirrors the keys read in the WORKING case; getRepeatintoDepth is
                // stored under REAMINGELEVATION.
                Message message = Message.obtain();
                message.what = WORKING;
                Bundle bundle = new Bundle();
                bundle.putFloat(VERTICAL, piling.getVerticality());
                bundle.putFloat(DROPHEIGHT, piling.getOffsetZ());
                bundle.putFloat(DRILLDEPTH, piling.getDrillingDepth());
                bundle.putFloat(ELECTRIC, piling.getElectric());
                bundle.putFloat(PERFUSIONV, piling.getPerfusionV());
                bundle.putFloat(DIRLLINGSPEED, piling.getDrillingSpeed());
                bundle.putInt(ISUP, piling.getIsUp());
                bundle.putFloat(REPEATION_NUMBER, piling.getRepeatintoNumber());
                bundle.putFloat(REAMINGELEVATION, piling.getRepeatintoDepth());
                bundle.putInt(VIBRATION, piling.getVibrationalState());
                bundle.putFloat(WEIGHT, piling.getWeight());
                bundle.putInt(HEMERNUMBER, piling.getHemmernumber());
                bundle.putFloat(DROPDISTANCE, piling.getDropdistance());
                message.obj = bundle;
                mHandler.sendMessage(message);
                recvLastWorking = NTP.currentTimeMillis();
                pilingProcessModel = piling;
            }
        }
    };

    /**
     * 菜单按钮事件
     */
    private DialogMenu.DialogMenuCallBack menuCallback = new DialogMenu.DialogMenuCallBack() {
        // Each menu entry opens its screen with a plain Intent; only exit runs work of its own.
        @Override
        public void btn_ProjectManagement() {
            Intent intent = new Intent(GuideActivity_H.this, ProjectManagerActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_ImportFile() {
            Intent intent = new Intent(GuideActivity_H.this, PileZoneManagerActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_Calibration() {
            Intent intent = new Intent(GuideActivity_H.this, CalibrationActivity.class);
            startActivity(intent);
        }


        @Override
        public void btn_setting() {
            Intent intent = new Intent(GuideActivity_H.this, SettingActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_UpData() {
            Intent intent = new Intent(GuideActivity_H.this, ResultQueryActivity.class);
            startActivity(intent);
        }

        @Override
        public void btn_exit() {
            // Confirming shows a HUD and runs ExitTask, which closes the raw-data stream and waits
            // before the app exits; cancelling only closes the dialog.
            final DialogTip exitTip = new DialogTip();
            exitTip.setTitle("警告");
            exitTip.setTitleColor(Color.RED);
            exitTip.setMessage("是否确认退出?");
            exitTip.setCallBack(new DialogCallBack() {
                @Override
                public void click(Object object) {
                    exitTip.dismissDialog();

                    KProgressHUD hud = new KProgressHUD(GuideActivity_H.this);
                    hud.setLabel("保存数据中...");

                    ExitTask exitTask = new ExitTask(hud);
                    exitTask.execute();
                }

                @Override
                public void cancel() {
                    exitTip.dismissDialog();
                }
            });
            exitTip.show();
        }
    };

    /**
     * 选桩配置
     */
    private DialogPileList.PileListCFGCallBack pilelistCallback = new DialogPileList.PileListCFGCallBack() {
        // The dialog is dismissed first, so it closes even when the selection is refused because a
        // pile is in work.
        @Override
        public void pileSelected(int position, PilePointModel entity, Dialog dialog) {
            if (dialog != null) {
                dialog.dismiss();
            }

            if (isWork.get()) {
                ToastUtil.showMsg("请先停止当前作业2");
            } else {
                Message message = new Message();
                message.what = SELECT_PILE;
                Bundle bundle = new Bundle();
                bundle.putParcelable(BUNDLE_PARAMS_PILE, entity);
                message.obj = bundle;
                mHandler.sendMessage(message);
            }
        }

        // Routes the choice through SHOWWARN, so the warning must be confirmed before the pile is
        // selected.
        @Override
        public void pileChecked(int position, PilePointModel entity, Dialog dialog) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (isWork.get()) {
                ToastUtil.showMsg("请先停止当前作业1");
            } else {
                Message message = new Message();
                message.what = SHOWWARN;
                Bundle bundle = new Bundle();
                bundle.putParcelable(BUNDLE_PARAMS_PILE, entity);
                message.obj = bundle;
                mHandler.sendMessage(message);
            }
        }

        // Row -1 returns every pile in the zone. Otherwise only that row is kept, and a col other
        // than -1 returns at most the first pile with that sequence. Example: row 3 and col -1
        // list all of row 3; row 3 and col 5 give one pile or none. Without a data source the list
        // is empty.
        @Override
        public List<PilePointModel> query(int row, int col) {
            List<PilePointModel> result = new ArrayList<>();
            TrackNode trackNode = CanBus.Instance().getTrack();
            TrackComponent trackComponent = trackNode.getComponent();
            IDataSource dataSource = trackComponent.getDataSource();
            if (dataSource != null) {
                if (row != -1) {
                    List<PilePointModel> pilePointModels = dataSource.getPilesInZone();
                    for (PilePointModel pilePointModel : pilePointModels) {
                        if (pilePointModel.getRow() == row) {
                            if(col == -1) {
                                result.add(pilePointModel);
                            }else if(pilePointModel.getSequence() == col){
                                result.add(pilePointModel);
                                break;
                            }
                        }
                    }
                } else {
                    result = dataSource.getPilesInZone();
                }
            }
            return result;
        }

        // An empty name returns every pile in the zone; otherwise piles are kept whose name
        // contains the text, a case-sensitive substring match. Without a data source the list is
        // empty.
        @Override
        public List<PilePointModel> query(String name) {
            List<PilePointModel> result = new ArrayList<>();
            TrackNode trackNode = CanBus.Instance().getTrack();
            TrackComponent trackComponent = trackNode.getComponent();
            IDataSource dataSource = trackComponent.getDataSource();
            if (dataSource != null) {
                if (CharUtils.isEmpty(name)) {
                    result = dataSource.getPilesInZone();
                } else {
                    List<PilePointModel> pilePointModels = dataSource.getPilesInZone();
                    for (PilePointModel pilePointModel : pilePointModels) {
                        if (pilePointModel.getPileName().contains(name)) {
                            result.add(pilePointModel);
                        }
                    }
                }
            }
            return result;
        }
    };

    /**
     * Consumes the Home key by returning true; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On each focus change, collapses the status bar by calling collapsePanels on
     * StatusBarManager, found by reflection. Any failure, such as a missing method or permission,
     * is only printed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // 收起状态栏
            Object statusBarService = getSystemService("statusbar");
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Method collapse = statusBarManager.getMethod("collapsePanels");
            collapse.invoke(statusBarService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a one-button dialog titled as a start confirmation. Cancel is hidden, the back key can
     * close it but a touch outside cannot, and both callbacks only dismiss.
     */
    private void showNotice(String message, String cancelText, String confirmText) {
        final DialogTip alert = new DialogTip();
        alert.setTitle("开始打桩确认？");
        alert.setMessage(message);
        alert.setCancleText(cancelText);
        alert.setConfirmText("确认");
        alert.setIsShowCancel(View.GONE);
        alert.setIsShowConfirm(View.VISIBLE);
        alert.setCanceledOnTouchOutSide(false);
        alert.setCanceledBackKey(true);
        alert.setCallBack(new DialogCallBack() {
            @Override
            public void click(Object object) {
                alert.dismiss();
            }

            @Override
            public void cancel() {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * 地址校验信息提示是否一致
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {

        /**
         * Outcome code for onPostExecute: "-2" means a reply that could not be parsed, "-3" a
         * network error, "-4" an interrupted wait, and otherwise the server's code. It stays "-1"
         * when no request is made or no reply arrives within the wait. volatile makes the value
         * written by the HTTP callback visible to the task.
         */
        private volatile String resultCode = "-1";
        private PilePointModel pile;
        private RepZhongJiao zhongJiao;

        public MyAsyncTask(PilePointModel pile) {
            this.pile = pile;
        }

        @Override
        protected String doInBackground(String... strings) {
            String sn = "";
            String pilename = "";
            String x = "";
            String y = "";
            String type = "";
            // The request is skipped when currentPile is null, but its values are taken from pile,
            // the pile captured when the task was created.
            if (currentPile != null) {
                pilename = pile.getPileName();
                x = pile.getDesignX() + "";
                y = pile.getDesignY() + "";
                type = "cjcgssz";
                sn = ConfigUtil.getInstance().getSwSn();
                final CountDownLatch latch = new CountDownLatch(1);
                UploadServer uploadServer = (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
                if (uploadServer == null) {
                    ToastUtil.showMsg("上传管理未打开");
                    return resultCode;
                }
                // Sends the pile name, design X and Y as strings, the device serial and a fixed
                // type value; the callbacks count the latch down.
                uploadServer.getDispatch(pilename, x, y, sn, type, new HttpCallback() {
                    @Override
                    public String onSuccess(String data) {
                        try {
                            Gson gson = new Gson();
                            // Any exception while parsing or reading the code, including a null
                            // bean, gives "-2", and the finally block counts the latch down on
                            // either path.
                            zhongJiao = gson.fromJson(data, RepZhongJiao.class);
                            resultCode = zhongJiao.getCode();
                        } catch (Exception e) {
                            resultCode = "-2";
                        } finally {
                            latch.countDown();
                        }
                        return resultCode;
                    }

                    @Override
                    public void onError(String errorMsg) {
                        resultCode = "-3";
                        latch.countDown();
                    }
                });
                try {
                    // Blocks the worker thread for the dispatch reply, at most 30 s (the link gives
                    // up after 10 s to connect and 15 s to read). The callbacks count the latch
                    // down on both success and error.
                    latch.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    resultCode = "-4";
                }
            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(String code) {
            super.onPostExecute(code);
            // Switches on the field rather than the argument; both hold the value doInBackground
            // returned. "0" and "1" both go to checkSetting, which starts work only for "0".
            switch (resultCode) {
                case "0":
                    checkSetting(pile, resultCode);
                    break;
                case "1":
                    checkSetting(pile, resultCode);
                    break;

                case "-1":
                    ToastUtil.showMsg("上传管理未打开");
                    break;
                case "-2":
                    ToastUtil.showMsg("数据解析失败");
                    break;
                case "-3":
                    ToastUtil.showMsg("网络请求失败");
                    break;
                case "-4":
                    ToastUtil.showMsg("请求超时，请重试");
                    break;
                default:
                    ToastUtil.showMsg("未知错误: " + resultCode);
                    break;
            }
        }
    }

    /**
     * 刷新区域
     */
    @SuppressLint("StaticFieldLeak")
    private class RefreshRegion extends AsyncTask<Void, Integer, Boolean> {
        private KProgressHUD dialog;
        private Point2D location;
        private Gson gson = new Gson();

        public RefreshRegion(KProgressHUD hud, Point2D pt) {
            dialog = hud;
            location = pt;
        }

        @Override
        protected void onPreExecute() {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // A one-element array lets the callback hand its result back to this method. It stays
            // false if the upload service is missing or the wait ends without a reply.
            final boolean[] result = {false};
            final CountDownLatch latch = new CountDownLatch(1);
            // The download is keyed by the grid cell that contains the current position (east, north).
            String rid = CutToRid.combine2Rid(location.Y, location.X);
            UploadServer api = (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
            if (api != null) {
                api.DownRidPiles(rid, new HttpCallback() {
                    @Override
                    public String onSuccess(String data) {
                        if (gson == null) {
                            gson = new Gson();
                        }

                        // All zones and piles are written before the latch is released, so
                        // onPostExecute reloads data that is already stored. result becomes true
                        // after any parsed reply, whatever its result code.
                        RespPile4RidBean bean = gson.fromJson(data, RespPile4RidBean.class);
                        if ("0".equals(bean.getResultcode())) {
                            List<RespPile4RidBean.DataBean> dataBean = bean.getData();
                            if (dataBean != null && dataBean.size() != 0) {

                                PilingZoneDao pilingZoneDao = new PilingZoneDaoImpl();
                                SqlParam pilingZoneSql = new SqlParam.Builder(PilingZoneModel.class)
                                        .build();

                                for (final RespPile4RidBean.DataBean pilingZone : dataBean) {

                                    // Zone rows use the REPLACE conflict strategy, so a
                                    // conflicting stored zone is overwritten with type network and
                                    // pile type GROUTPILE. Pile rows use IGNORE, so existing pile
                                    // rows and their progress are kept.
                                    pilingZoneDao.insert(pilingZoneSql, Strategy.REPLACE, new InsertCallback() {
                                        @Override
                                        public ContentValues insertReal(int position) {
                                            PilingZoneModel model = new PilingZoneModel();
                                            model.setSiteIntervalId(pilingZone.getSiteIntervalId());
                                            model.setPileType(PilingZonePileTypeEnum.GROUTPILE.getIndex());
                                            model.setPilingZoneName(pilingZone.getPilingZoneName());
                                            model.setType(PilingZoneTypeEnum.network.type);

                                            Log.d(TAG, "保存桩区:" + pilingZone.getPilingZoneName() + " 桩区性质:" + model.getType());
                                            return model.getContentValues();
                                        }
                                    });

                                    List<PilePointModel> piles = pilingZone.getList();

                                    PilePointDao dao = new PilePointDaoImpl();
                                    SqlParam sqlParam = new SqlParam.Builder(PilePointModel.class)
                                            .build();
                                    dao.insertAll(sqlParam, Strategy.IGNORE, piles);
                                }
                            }
                        }

                        result[0] = true;
                        latch.countDown();
                        return data;
                    }

                    @Override
                    public void onError(String errorMsg) {
                        result[0] = false;
                        latch.countDown();
                    }
                });
                try {
                    // The link gives up after 10 s to connect and 15 s to read.
                    latch.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return false;
                }
            }
            return result[0];
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                // Converts the position into the north and east cell indices and passes them to
                // loadAllData, so the view reloads the area just downloaded.
                int x = CutToRid.north2High(location.X);
                int y = CutToRid.east2Low(location.Y);
                IDataSource dataSource = CanBus.Instance().getTrack().getComponent().getDataSource();
                if (dataSource != null) {
                    dataSource.loadAllData(true, x, y);
                }
                ToastUtil.showMsg("更新成功");
            } else {
                ToastUtil.showMsg("更新失败");
            }

            // The HUD is dismissed on success and failure alike.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }
    }

    /**
     * 退出保存
     */
    @SuppressLint("StaticFieldLeak")
    private class ExitTask extends AsyncTask<Void, Void, Boolean> {
        private KProgressHUD hud;

        ExitTask(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                GetRawData.getIntance().closeFos();
                Thread.sleep(2000);
            } catch (Exception ex) {
                Log.e(TAG, "ExitTask Exception:" + ex.getMessage());
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            try {
                DialogUtils.dimissDialog(hud);
                // Exits through ActivityManager with the application context after the HUD is
                // dismissed.
                ActivityManager.getInstance().AppExit(BaseApp.mContext);
            } catch (Exception ex) {
                Log.e(TAG, "ExitTask Exception:" + ex.getMessage());
            }
        }
    }

    /**
     * 上传完成
     */
    class FinshWorkTask extends AsyncTask<Void, Void, Boolean> {
        private KProgressHUD hud;
        private boolean isUpload;
        /**
         * When true, the finally block of onPostExecute flips the auto or manual strategy after
         * the finish, whatever the outcome.
         */
        private boolean strategy;

        FinshWorkTask(boolean isUpload, KProgressHUD hud, boolean strategy) {
            this.hud = hud;
            this.isUpload = isUpload;
            this.strategy = strategy;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.N)
        protected Boolean doInBackground(Void... voids) {
            boolean result = false;
            try {
                // Takes the WorkShop from the process node rather than trusting the field; with
                // none bound the task returns false and no report is made.
                workShop = CanBus.Instance().getProcess().getWorkShop();
                if (workShop != null) {
                    // The report and the state changes use a clone of currentPile; the SIGN check
                    // below reads currentPile itself.
                    PilePointModel pilePoint = currentPile.clone();
                    ReportModel reportModel = workShop.getReport(pilePoint);
                    // A deepest drill depth below 1 counts as not drilled: the pile goes back to
                    // first-open and unfinished with its actual position, top height and material
                    // cleared, and no report is uploaded. Example: depth 0.6 resets the pile;
                    // depth 1.0 reports it.
                    if (reportModel.getPileDrillDepth() < 1) {
                        Log.d(TAG, "经过桩点未打");
                        PilePointDao pileDao = new PilePointDaoImpl();
                        pilePoint.setIsFirst(PileOpenStateEnum.ISFIRST.getMode());
                        pilePoint.setIsFinish(PileFinishStateEnum.UNFINISH.getMode());
                        pilePoint.setInfactX(0.0);
                        pilePoint.setInfactY(0.0);
                        pilePoint.setInfactH(0);
                        pilePoint.setTopHeight(0);
                        pilePoint.setMaterial(null);
                        SqlParam pileSql = new SqlParam.Builder(PilePointModel.class)
                                .selection("UUID = ?", new String[]{pilePoint.getUUID()})
                                .build();
                        pileDao.update(pileSql, new UpdateCallback() {
                            @Override
                            public ContentValues updateReal(int position) {
                                return pilePoint.getContentValues();
                            }
                        });
                        result = true;
                    } else {
                        // A pile marked SIGN in auto strategy uploads no report, but the task
                        // still counts as done.
                        if (currentPile.getIsFirst() == PileOpenStateEnum.SIGN.getMode()) {
                            Log.d(TAG, "异常点");
                            result = true;
                        } else {
                            // Fills the report's people and phone fields from the logged-in user
                            // name, sets status "0", copies diameter and top values from the pile,
                            // marks the clone UNFIRST and hands both to the IoT component's
                            // uploadResult.
                            reportModel.setHolePeople(SysOperator.getUserName());
                            reportModel.setPilePeople(SysOperator.getUserName());
                            reportModel.setStatus("0");
                            reportModel.setGeoCondition("");
                            reportModel.setConclusion("");
                            reportModel.setHolePhone(SysOperator.getUserName());
                            reportModel.setPilePhone("");
                            reportModel.setPileDiameter(pilePoint.getPileDiameter());
                            reportModel.setCooileTop(pilePoint.getCooileTop());
                            reportModel.setTopHeight(pilePoint.getTopHeight());
                            pilePoint.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
                            CanBus.Instance().getIot().getIotComponent().uploadResult(reportModel, pilePoint, null);
                            result = true;
                        }
                    }
                }
            } catch (Exception ex) {
                LogToFile.e(TAG, "FinishWorkTask:" + ex.getMessage());
            }
            // Any exception, such as a null currentPile or report, is written to the log file and
            // the task returns false.
            return result;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.N)
        protected void onPostExecute(Boolean aboolean) {
            try {
                // Stops work first in every case; on success it reloads the data source for the
                // current area.
                stopWork();
                if (aboolean) {
                    ToastUtil.showMsg("已加入上传队列");
                    String siteIntervalId = SysOperator.getSiteIntervalId();
                    IDataSource source = CanBus.Instance().getStrategy().getDataSource();
                    // 自动模式按格号（东, 北）重载机器周边九宫格，手动模式按桩区
                    if (source instanceof AutoDataSource) {
                        // Example: in auto strategy with no fixed sample yet, the id becomes null
                        // and no reload is started.
                        siteIntervalId = trackData == null ? null : CutToRid.combine2Rid(trackData.getMouldY(), trackData.getMouldX());
                    }
                    if (siteIntervalId != null) {
                        source.asynLoadData(siteIntervalId);
                    }
                }
                // The finished pile is kept in lastFinishedPile so the next pile list dialog can
                // position itself on it. If currentPile is already null, clone throws here and the
                // finally block still resets the work state.
                lastFinishedPile = currentPile.clone();
                currentPile = null;
                isWork.set(false);
                updateCurrentPile(null);
            } catch (Exception ex) {
                LogToFile.e(TAG, "Stop Exception:" + ex.getMessage());
            } finally {
                // The finally block runs after success and failure alike, so the button returns to
                // its idle action and the HUD closes even if clearing the pile threw.
                isWork.set(false);
                if (strategy) {
                    changeStrategy();
                }
                initMenu();
                DialogUtils.dimissDialog(hud);
            }
        }
    }

    /**
     * 开始
     */
    @SuppressLint("StaticFieldLeak")
    class StartTask extends AsyncTask<PilePointModel, Void, Boolean> {
        private KProgressHUD dialog;
        private String msg;

        private PilePointModel pile;
        /**
         * Set by the zone query to whether the zone's type is network; only then are a login and
         * the upload service required.
         */
        private boolean isNeedUpload = false;
        private boolean isClear;
        private Long time = NTP.currentTimeMillis();
        /**
         * Process state handed to the WorkShop: empty for a first opening, otherwise filled from
         * the newest stored row. It shadows the activity field of the same name.
         */
        PilingProcessModel pilingProcessModel = new PilingProcessModel();

        StartTask(KProgressHUD dialog, boolean isClear) {
            this.dialog = dialog;
            this.isClear = isClear;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogUtils.showDialog(dialog);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.N)
        protected Boolean doInBackground(PilePointModel... params) {
            try {
                pile = params[0];

                // The zone comes from SysOperator, which checkSetting fills only when
                // auto-download is on. An empty value stops the start with a message.
                String siteIntervalId = SysOperator.getSiteIntervalId();
                if (CharUtils.isEmpty(siteIntervalId)) {
                    msg = "当前无桩区信息";
                    return false;
                }

                // 校验桩区
                PilingZoneDao pilingZoneDao = new PilingZoneDaoImpl();
                SqlParam pilingZoneSql = new SqlParam.Builder(PilingZoneModel.class)
                        .selection("SiteIntervalId = ?", new String[]{siteIntervalId})
                        .build();
                // A count of 0 ends the start with a message; otherwise the query runs only to set
                // isNeedUpload from the zone type.
                if (pilingZoneDao.queryCount(pilingZoneSql) == 0) {
                    msg = "无当前桩区记录";
                    return false;
                } else {
                    pilingZoneDao.query(pilingZoneSql, new QueryCallback() {
                        @Override
                        protected void queryReal(Cursor cursor) {
                            PilingZoneModel model = new PilingZoneModel();
                            model.fromDdCursor(cursor);
                            isNeedUpload = model.getType() == PilingZoneTypeEnum.network.type;
                        }

                        @Override
                        protected void queryEmptyReal(String info) {
                        }
                    });

                    // 校验数据上传
                    if (isNeedUpload) {
                        String randomCode = SysOperator.getRandomCode();
                        if (CharUtils.isEmpty(randomCode)) {
                            msg = "用户未登录，请到项目管理中登录";
                            return false;
                        }

                        UploadServer uploadServer = (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
                        if (uploadServer == null) {
                            msg = "当前未开启数据上传，请开启";
                            return false;
                        }

                    }

                    boolean isFirst;
                    // ISFIRST means the pile has never been opened, so it gets an opening position
                    // and becomes UNFIRST; any other state resumes from the newest stored process
                    // row.
                    if (pile.getIsFirst() == PileOpenStateEnum.ISFIRST.getMode()) {
                        isFirst = true;
                    } else {
                        isFirst = false;
                    }

                    // Start work
                    if (isFirst) {
                        Point3D currentPosition = new Point3D();
                        // The opening position is the last RTK-fixed mould position when one is
                        // held, otherwise the pile's design point.
                        if (trackData != null && trackData.getGpsQualitylnd1() == GpsEnum.Gps1PositionType.RTK_FIXED.getIndex()) {
                            currentPosition.x = trackData.getMouldX();
                            currentPosition.y = trackData.getMouldY();
                            currentPosition.z = trackData.getMouldH();
                        } else {
                            currentPosition.x = pile.getDesignX();
                            currentPosition.y = pile.getDesignY();
                            currentPosition.z = pile.getDesignH();

                        }

                        // The pile row is saved before the WorkShop is built, so it already reads
                        // UNFIRST even if a later step fails.
                        pile.setIsFirst(PileOpenStateEnum.UNFIRST.getMode());
                        pile.setInfactX(currentPosition.x);
                        pile.setInfactY(currentPosition.y);
                        pile.setInfactH((float) currentPosition.z);
                        PilePointDao pileDao = new PilePointDaoImpl();
                        SqlParam pileSql = new SqlParam.Builder(PilePointModel.class)
                                .selection("UUID = ?", new String[]{pile.getUUID()})
                                .build();
                        pileDao.update(pileSql, new UpdateCallback() {
                            @Override
                            public ContentValues updateReal(int position) {
                                return pile.getContentValues();
                            }
                        });

                        PilingProcessDao processDao = new PilingProcessDaoImpl();
                        SqlParam processSql = new SqlParam.Builder(PilingProcessModel.class)
                                .selection("UUID = ?", new String[]{pile.getUUID()})
                                .orderBy("Timestamp")
                                .build();
                        List<PilingProcessModel> processes = processDao.queryAll(processSql);


                        float f = 1000 * ConfigUtil.getInstance().getDensity();
                        sumWeight = weight(processes);
                        // The total is computed on the worker thread and posted to the text view
                        // with runOnUiThread.
                        runOnUiThread(() -> mTvSumweight.setText(DecimalConvert.numberFormat(sumWeight, "0.00")));
                    } else {
                        // Ordered by OrderNumber descending with limit 1, so only the newest row
                        // fills pilingProcessModel; with no rows it stays empty.
                        PilingProcessDao dao = new PilingProcessDaoImpl();
                        SqlParam pilingSqlParam = new SqlParam.Builder(PilingProcessModel.class)
                                .selection("UUID = ?", new String[]{pile.getUUID()})
                                .orderBy("OrderNumber DESC")
                                .limit("1")
                                .build();
                        dao.query(pilingSqlParam, new QueryCallback() {
                            @Override
                            protected void queryReal(Cursor cursor) {
                                pilingProcessModel.fromDdCursor(cursor);
                            }

                            @Override
                            protected void queryEmptyReal(String info) {

                            }
                        });
                        PilingProcessDao processDao = new PilingProcessDaoImpl();
                        SqlParam processSql = new SqlParam.Builder(PilingProcessModel.class)
                                .selection("UUID = ?", new String[]{pile.getUUID()})
                                .orderBy("Timestamp")
                                .build();
                        List<PilingProcessModel> processes = processDao.queryAll(processSql);
                        sumWeight = weight(processes);
                        runOnUiThread(() -> mTvSumweight.setText(DecimalConvert.numberFormat(sumWeight, "0.00")));
                    }

                    // For a first opening these are the values just written; otherwise the stored
                    // opening position. They are narrowed to float for the WorkShop.
                    float infectX = (float) pile.getInfactX();
                    float infectY = (float) pile.getInfactY();


                    if (isClear) {
                        startWork(pile, infectX, infectY, pilingProcessModel, 1);
                    } else {
                        startWork(pile, infectX, infectY, pilingProcessModel, 0);
                    }

                    return true;
                }
            } catch (Exception ex) {
                Log.e(TAG, "StartTask Exception:" + ex.getMessage());
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            try {
                // isWork follows the task result, which undoes the early set in checkSetting when
                // the start fails.
                isWork.set(aBoolean);
                if (aBoolean) {
                    ToastUtil.showMsg("记录");

                    boolean isAutoPiling = ConfigUtil.getInstance().getAutoStrategy();
                    if (isAutoPiling) {
                        // Auto strategy restores the mark stored on the pile, so a pile marked
                        // earlier shows SIGNED; manual strategy arms the stop action.
                        if (pile.getIsFirst() == PileOpenStateEnum.SIGN.getMode()) {
                            workmodel = WORKMODEL.SIGNED;
                        } else {
                            workmodel = WORKMODEL.UNSIGN;
                        }
                    } else {
                        workmodel = WORKMODEL.STOP;
                    }
                    mBtnStart.setText(workmodel.title);
                } else {
                    ToastUtil.showMsg("" + msg);
                }
            } catch (Exception ex) {
                Log.e(TAG, "Start Exception:" + ex.getMessage());
            } finally {
                DialogUtils.dimissDialog(dialog);
            }
        }
    }

    /**
     * 加载桩列表
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadPileList extends AsyncTask<Void, Void, List<PilePointModel>> {
        private KProgressHUD hud;

        LoadPileList(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected List<PilePointModel> doInBackground(Void... voids) {
            // Stores the found data source in the activity field as a side effect. A missing track
            // node, component or data source returns null, and then no dialog opens.
            List<PilePointModel> pilePointModels = null;
            TrackNode trackNode = CanBus.Instance().getTrack();
            if (trackNode != null) {
                TrackComponent trackComponent = trackNode.getComponent();
                if (trackComponent != null) {
                    dataSource = trackComponent.getDataSource();
                    if (dataSource != null) {
                        pilePointModels = dataSource.getPilesInZone();
                    }
                }
            }
            return pilePointModels;
        }

        @Override
        protected void onPostExecute(List<PilePointModel> list) {
            if (list != null) {
                DialogPileList dialogPileList = new DialogPileList();
                dialogPileList.setData(list);
                dialogPileList.setPosition(lastFinishedPile);
                dialogPileList.setCallBack(pilelistCallback);
                dialogPileList.show();
            }
            DialogUtils.dimissDialog(hud);
        }
    }

    /**
     * 灌入物称量
     */
    class DownloadTask extends AsyncTask<PilePointModel, Void, Boolean> {
        PilePointModel pile;
        PilingProcessModel processModel;
        float weight = 0;

        /**
         * The pile given here is replaced by the execute argument in doInBackground; weight is the
         * value the weigh button just saved.
         */
        public DownloadTask(PilePointModel currentPile, PilingProcessModel processModel, float weight) {
            pile = currentPile;
            this.processModel = processModel;
            this.weight = weight;
        }


        @Override
        protected Boolean doInBackground(PilePointModel... pointModels) {
            try {
                pile = pointModels[0];
                PilingProcessDao processDao = new PilingProcessDaoImpl();
                SqlParam processSql = new SqlParam.Builder(PilingProcessModel.class)
                        .selection("UUID = ?", new String[]{String.valueOf(pile.getUUID())})
                        .orderBy("Timestamp")
                        .build();

                List<PilingProcessModel> processes = processDao.queryAll(processSql);
                // Re-sums the stored weights of the pile; only a larger total replaces sumWeight
                // and passes this weight to the WorkShop's trackAssembly. Example: sumWeight 3.0
                // and rows now summing to 4.5 store 4.5. With no WorkShop the call throws after
                // sumWeight is raised, and the task returns false.
                if (sumWeight < weight(processes)) {
                    sumWeight = weight(processes); //累计总重量
                    workShop.trackAssembly.setweight(weight);
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            // 提交之前
        }

        /**
         * Both outcomes show the current sumWeight, so a failed task still refreshes the total on
         * screen.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            // 提交完成
            if (result) {
                mTvSumweight.setText(DecimalConvert.numberFormat(sumWeight, "0.00"));
            } else {
                mTvSumweight.setText(DecimalConvert.numberFormat(sumWeight, "0.00"));
            }
        }
    }
}
