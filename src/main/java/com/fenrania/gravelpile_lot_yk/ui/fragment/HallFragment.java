/*
 * Provides a settings screen for calibrating a hall sensor reached through the CAN bus sensor map
 * under the key "SSM_HALL", and counts hammer strikes from its length readings. onCreateView finds
 * the views, fills them from ConfigUtil, and then binds an observer whose callbacks only post
 * messages to mHandler. onDestroyView unbinds that observer with the same TAG key. mHandler writes
 * each reading into the fields and feeds each length into a small state machine that records one
 * lift and drop at a time. Buttons copy the live reading into the start, end and base fields,
 * derive a unit from a measured travel, reset the state machine, and save the edited values to
 * ConfigUtil at most once every five seconds.
 */
package com.fenrania.gravelpile_lot_yk.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallServer;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.BaseSettingFragment;

import java.util.Locale;

import org.angmarch.views.NiceSpinner;

public class HallFragment extends BaseSettingFragment implements View.OnClickListener {

    private static final String TAG = "HallFragment";

    //等链轮相关信息
    private EditText etNumber, etUnit, etBase, etStartEncoder, etEndEncoder, etLength, etRealLen, et_ethall_elevation,et_hall_number;
    private Button btnSave, btnStartEncoder, btnEndEncoder, btnBaseEncoder, btnRealLen,btntextjz;
    private EditText et_quary, et_hall_clearance;
    private NiceSpinner nsCw;

    /**
     * Time of the last successful save in epoch milliseconds. It starts at 0, so the first save
     * goes through. A failed save does not update it, so the user can retry at once.
     */
    private long lastTime = 0;
    //保存转速传感器转速 消息
    private static final int ENCODE = 1;
    //补偿数值 消息
    private static final int OFFSET = 2;
    /**
     * Message code for a height reading that mHandler handles: obj must be a Double and arg1 an
     * index for GpsEnum.Gps1PositionType.
     */
    private static final int HIGHT = 3;
    private Activity mActivity;
    private EditText et_hall_height;
    private int Hammercount = 0;
    private float zhengCont = 0;
    private float fanCont = 0;

    /**
     * Loaded in initData from the HallMin setting, which et_ethall_elevation shows and saves.
     */
    private float LIFT_UP_THRESHOLD = 0;       // 上升阈值（米）
    /**
     * Loaded in initData from the HallMax setting, which et_hall_clearance shows and saves;
     * handleStriking compares each reading against it.
     */
    private float STRIKE_DOWN_THRESHOLD = 0;        // 下降阈值（米）
    int Cont = 0;
    private static final double STRIKE_THRESHOLD = -0.5;

    /**
     * _strSummary comes from BaseSettingFragment and holds this screen's title text.
     */
    public HallFragment() {
        _strSummary = "锤击校准";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the first context the fragment is attached to; the cast assumes the host is an
        // Activity.
        if (mActivity == null) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_hall, container, false);
        //初始化按钮
        initView(view);
        //初始化数据
        initData();
        //绑定监听传感器的监听事件
        bindEncoderComponent(true);

        return view;
    }


    /**
     * The hall server is looked up on every call; if none is registered under "SSM_HALL", binding
     * and unbinding both do nothing. The observer only builds Messages for mHandler, so the
     * callbacks never touch views. TAG is the key for both bindSubject and unBindSubject, so both
     * calls must keep using the same string.
     */
    private void bindEncoderComponent(boolean isBind) {
        HallServer hallServer = (HallServer) CanBus.Instance().getSsm().get("SSM_HALL");
        if (hallServer != null) {
            if (isBind)//绑定
            {
                hallServer.bindSubject(TAG, new HallObserver() {
                    @Override
                    public void notifyLength(int speed, float length) {
                        //刷新界面
                        Message message = Message.obtain();
                        message.what = OFFSET;
                        // length is autoboxed to a Float here, and the OFFSET branch of
                        // handleMessage unboxes it, so the two types must stay in step. arg1
                        // carries speed, which handleMessage does not read.
                        message.obj = length;
                        message.arg1 =  speed;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void hallValue(int speed, int direction) {
                        //刷新界面
                        Message message = Message.obtain();
                        message.what = ENCODE;
                        //编码器的脉冲 传给界面
                        message.arg1 = direction;
                        mHandler.sendMessage(message);
                    }
                });
            } else {
                hallServer.unBindSubject(TAG);
            }

        }
    }

    /**
     * Must run after initView, because it writes into the views that method finds. The unit is
     * shown as stored and the base is rounded to two decimals. Both thresholds are also kept in
     * fields for the strike logic, and the stored CW value is used directly as the spinner index.
     */
    private void initData() {
        //编码器的单位
        float unit = ConfigUtil.getInstance().getHallUnit();
        etUnit.setText(String.valueOf(unit));

        //编码器的基数
        float base = ConfigUtil.getInstance().getHallBase();
        etBase.setText(DecimalConvert.numberFormat(base, "0.00"));
        LIFT_UP_THRESHOLD = ConfigUtil.getInstance().getHallMin();
        et_ethall_elevation.setText(String.valueOf(LIFT_UP_THRESHOLD));
        STRIKE_DOWN_THRESHOLD = ConfigUtil.getInstance().getHallMax();
        et_hall_clearance.setText(String.valueOf(STRIKE_DOWN_THRESHOLD));


        int cw  = ConfigUtil.getInstance().getHallCW();
        nsCw.setSelectedIndex(cw);


    }

    @Override
    public void onDestroyView() {
        // Unbinding before the views are torn down stops the server from queueing new sensor
        // messages for this screen; messages already in mHandler's queue can still be delivered.
        bindEncoderComponent(false);
        super.onDestroyView();
    }

    private void initView(View view) {
        //当前传感器数值
        etNumber = (EditText) view.findViewById(R.id.et_number_hallFragment);

        etUnit = (EditText) view.findViewById(R.id.et_unit_hallFragment);
        et_quary = view.findViewById(R.id.et_base_quary);
        et_hall_clearance = view.findViewById(R.id.et_hall_clearance);
        //保存按钮
        btnSave = (Button) view.findViewById(R.id.btn_save_hallFragment);
        btnSave.setOnClickListener(this);

        //起始编码器值
        etStartEncoder = (EditText) view.findViewById(R.id.et_startEncode_hallFragment);

        //初始化基数
        etBase = (EditText) view.findViewById(R.id.et_base_hallFragment);
        //消息编码器补偿长度
        etLength = (EditText) view.findViewById(R.id.et_offset_hallFragment);

        btnStartEncoder = (Button) view.findViewById(R.id.btn_startEncode_hallFragment);
        btnStartEncoder.setOnClickListener(this);

        //结束编码器值
        etEndEncoder = (EditText) view.findViewById(R.id.et_endEncode_hallFragment);

        btnEndEncoder = (Button) view.findViewById(R.id.btn_endEncode_hallFragment);
        btnEndEncoder.setOnClickListener(this);

        btntextjz = view.findViewById(R.id.textjz);
        btntextjz.setOnClickListener(this);
        et_ethall_elevation = view.findViewById(R.id.et_ethall_min);
        et_hall_number = view.findViewById(R.id.et_hall_number);
        //实际行程，用于计算单位
        etRealLen = (EditText) view.findViewById(R.id.et_length_hallFragment);
        //计算单位的按钮
        btnRealLen = (Button) view.findViewById(R.id.btn_caculate_hallFragment);
        btnRealLen.setOnClickListener(this);
        nsCw = (NiceSpinner) view.findViewById(R.id.ns_clock_hallFragment);

        btnBaseEncoder = (Button) view.findViewById(R.id.btn_base_hallFragment);
        btnBaseEncoder.setOnClickListener(this);
        et_hall_height = view.findViewById(R.id.et_hall_height);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_hallFragment://保存内容
                // Rejects a save that comes within 5000 ms of the last successful one. The wait
                // shown uses integer division: with 3400 ms elapsed it reads (5000 - 3400) / 1000
                // = 1 s.
                if (Math.abs(System.currentTimeMillis() - lastTime) < 5000) {
                    ToastUtil.showMsg("请" + (5000 - System.currentTimeMillis() + lastTime) / 1000 + "s后再进行校准");
                    return;
                }
                try {
                    String unit = etUnit.getText().toString();

                    String baseEncode = etBase.getText().toString();

                    if (CharUtils.isEmpty(unit) || CharUtils.isEmpty(baseEncode)) {
                        ToastUtil.showMsg(getResources().getString(R.string.toast_empty));
                        return;
                    }
                    String clearance = et_hall_clearance.getText().toString();
                    if (CharUtils.isEmpty(clearance)){
                        ToastUtil.showMsg(getResources().getString(R.string.toast_empty));
                        return;
                    }

                    String elevation = et_ethall_elevation.getText().toString();
                    if (CharUtils.isEmpty(elevation)){
                        ToastUtil.showMsg(getResources().getString(R.string.toast_empty));
                        return;
                    }

                    if (CharUtils.isEmpty(unit)||CharUtils.isEmpty(baseEncode)||CharUtils.isEmpty(elevation)||CharUtils.isEmpty(clearance)) {
                        ToastUtil.showMsg(getResources().getString(R.string.toast_empty));
                        return;
                    }
                    // Every field is checked for text before any setter runs, but parsing happens
                    // during the writes. If a number is malformed, the call throws part-way
                    // through, the settings written before it (such as the CW index) stay saved,
                    // and the catch shows the failure toast.
                    int isCw = nsCw.getSelectedIndex();
                    ConfigUtil.getInstance().setHallCW(isCw);
                    //编码器比例尺
                    ConfigUtil.getInstance().setHallUnit(Float.parseFloat(unit));
                    //编码器基数
                    ConfigUtil.getInstance().setHallBase(Float.valueOf(baseEncode));

                    // The clearance field maps to HallMax and the elevation field to HallMin,
                    // matching how initData reads them back into STRIKE_DOWN_THRESHOLD and
                    // LIFT_UP_THRESHOLD.
                    ConfigUtil.getInstance().setHallMax(Float.parseFloat(clearance));
                    ConfigUtil.getInstance().setHallMin(Float.parseFloat(elevation));


                    //更新传感器属性
                    HallServer hallServer = (HallServer) CanBus.Instance().getSsm().get("SSM_HALL");
                    if (hallServer != null) {
                        // Runs only after every setter has succeeded and is skipped when no server
                        // is registered; the save still counts as successful in that case.
                        hallServer.encodeThreshold();
                    }
                    lastTime = System.currentTimeMillis();
                    ToastUtil.showMsg(R.string.toast_save_successful);
                } catch (Exception ex) {
                    ToastUtil.showMsg(R.string.toast_save_fail);
                    Log.e(TAG, "Save Exception:" + ex.getMessage());
                }

                break;
            case R.id.btn_startEncode_hallFragment://获取编码器起始值
                // etNumber holds the latest ENCODE or HIGHT value. An empty field sets the start
                // value to 0 instead of keeping the previous one; the end capture below works the
                // same way.
                if (!CharUtils.isEmpty(etNumber.getText().toString())) {
                    etStartEncoder.setText(etNumber.getText());
                    ToastUtil.showMsg(getResources().getString(R.string.tip_get_transducer_fragment));
                } else {
                    etStartEncoder.setText("0");
                }

                break;
            case R.id.btn_endEncode_hallFragment://获取编码器完成值
                if (!CharUtils.isEmpty(etNumber.getText().toString())) {
                    etEndEncoder.setText(etNumber.getText());
                    ToastUtil.showMsg(getResources().getString(R.string.tip_get_transducer_fragment));
                } else {
                    etEndEncoder.setText("0");
                }

                break;
            case R.id.btn_caculate_hallFragment://计算单位
                // Each empty field is checked before any parsing, so every missing input gets its
                // own tip.
                String start = etStartEncoder.getText().toString();
                if (CharUtils.isEmpty(etStartEncoder.getText())) {
                    ToastUtil.showMsg(getResources().getString(R.string.tip_start_transducer_fragment));
                    return;
                }
                String end = etEndEncoder.getText().toString();
                if (CharUtils.isEmpty(etEndEncoder.getText())) {
                    ToastUtil.showMsg(getResources().getString(R.string.tip_end_transducer_fragment));
                    return;
                }

                String len = etRealLen.getText().toString();
                if (CharUtils.isEmpty(etRealLen.getText())) {
                    ToastUtil.showMsg(getResources().getString(R.string.tip_length_transducer_fragment));
                    return;
                }

                int intStart, intEnd;
                float length;
                try {
                    intStart = Integer.parseInt(start);
                    intEnd = Integer.parseInt(end);
                    length = Float.parseFloat(len);
                } catch (NumberFormatException ex) {
                    ToastUtil.showMsg("数值格式不正确");
                    return;
                }
                // Negative counts are rejected, and a zero length is rejected because it would
                // give a unit of 0.
                if (intStart < 0 || intEnd < 0) {
                    ToastUtil.showMsg(getResources().getString(R.string.toast_big_0));
                    return;
                }
                if (length == 0) {
                    ToastUtil.showMsg(getResources().getString(R.string.tip_len_big_zero_transducer_fragment));
                    return;
                }
                int delta = intEnd - intStart;
                // 起止相同则无法计算单位
                if (delta == 0) {
                    // The end-value tip is reused for the case where start equals end, which would
                    // divide by zero.
                    ToastUtil.showMsg(getResources().getString(R.string.tip_end_transducer_fragment));
                    return;
                }

                // The unit is travel per count with the sign dropped, so the encoder may run
                // either way. For example, start 600, end 100 and length 2.5 give delta -500 and a
                // unit of |2.5 / -500| = 0.005.
                float unit = Math.abs(length / delta);
                // The Chinese locale formats with a '.' decimal point, so 0.005 is shown as
                // 0.0050000000 and save can parse the text back with Float.parseFloat.
                etUnit.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%.10f", unit));
                ToastUtil.showMsg(getResources().getString(R.string.tip_ok_transducer_fragment));
                break;
            case R.id.btn_base_hallFragment:

                // Uses the live reading as the base. An empty reading gives 0, which save then
                // stores as base 0.
                if (!CharUtils.isEmpty(etNumber.getText().toString())) {
                    etBase.setText(etNumber.getText());
                    ToastUtil.showMsg(getResources().getString(R.string.tip_get_transducer_fragment));
                } else {
                    etBase.setText("0");
                }

                break;
            case R.id.textjz:
                HallServer hallServer = (HallServer) CanBus.Instance().getSsm().get("SSM_HALL");
                if (hallServer !=null){
                    hallServer.clearZero();
                    ToastUtil.showMsg("获取成功");
                }
                // The state machine is reset even when no server exists to clear. INITIALIZING
                // makes the next OFFSET reading switch to IDLE without examining it, so counting
                // starts with the reading after that one.
                currentState = State.INITIALIZING;
                break;
            default:
                break;
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs this fragment, so
     * handleMessage runs there and can update views. Readings from the hall server reach the
     * screen only through this queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ENCODE://保存编码器消息
                    int data = msg.arg1;
                    etNumber.setText(String.valueOf(data));

                    break;
                case OFFSET:
                    // obj is the Float boxed in notifyLength, and the cast unboxes it. Each length
                    // reading refreshes the display and advances the strike state machine, and
                    // then the running count and the last lift height are shown.
                    float offset = (float) msg.obj;
                    //设置浮点数格式
                    etLength.setText(DecimalConvert.numberFormat(offset, "0.00"));
                    processSensorValue(offset);
                    et_hall_number.setText(""+strikeCount);
                    et_hall_height.setText(""+height);
                    break;
                case HIGHT:
                    try {
                        // Expects obj to be a Double and arg1 to be a valid GpsEnum index. Any
                        // cast or lookup failure is caught and printed before either field is
                        // written.
                        double hight = (double) msg.obj;
                        //设置浮点数格式
                        String info = "";
                        info += GpsEnum.Gps1PositionType.fromInt(msg.arg1).getName();

                        et_quary.setText(info);


                        etNumber.setText(DecimalConvert.numberFormat(hight, "0.00"));

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }

        }
    };
    /**
     * The states follow one blow in order: reset, wait for a lift, track the peak, wait for the
     * drop, then stop.
     */
    private enum State {
        INITIALIZING,  // 初始化校准中
        IDLE,          // 空闲状态（等待提锤）
        LIFTING,       // 提锤过程中
        STRIKING,      // 落锤过程中
        STOP
    }

    /**
     * STOP has no branch in processSensorValue. From the initial STOP, and again after each
     * counted blow, readings are ignored until textjz is pressed, so each reset counts at most one
     * blow.
     */
    private State currentState = State.STOP;
    /**
     * Peak reading of the current lift. It is set from the first positive reading in IDLE and is
     * not cleared on STOP.
     */
    private double maxLiftHeight = 0;
    private int strikeCount = 0;
    /**
     * Peak of the last counted lift, copied from maxLiftHeight and shown by the OFFSET handler.
     */
    private float height = 0;
    /**
     * Called on the handler's thread for each OFFSET reading. It dispatches on currentState, and
     * one reading causes at most one state change.
     */
    public void processSensorValue(double sensorValue) {
        switch (currentState) {
            case INITIALIZING:
                System.out.println("等待初始化校准");
                // 校准完成后切换到空闲状态
                currentState = State.IDLE;
                break;

            case IDLE:
                // 检测提锤触发条件
                handleIdle(sensorValue);
                break;

            case LIFTING:
                // 监测最高点高度
                handleLifting(sensorValue);
                break;

            case STRIKING:
                // 监测落锤完成
                handleStriking(sensorValue);
                break;
        }
    }

    /**
     * Any positive reading starts a lift and becomes the first peak; a reading of zero or below
     * leaves the state at IDLE.
     */
    private void handleIdle(double value) {
        // 当传感器值大于0时进入提锤状态
        if (value > 0) {
            currentState = State.LIFTING;
            maxLiftHeight = value;
            System.out.println("进入提锤状态");
        }
    }

    /**
     * The peak is updated before the drop test, so a rising reading never triggers it. For
     * example, with a peak of 2.0, a reading of 1.89 is below 2.0 × 0.95 = 1.9 and switches to
     * STRIKING, while 1.95 does not.
     */
    private void handleLifting(double value) {
        // 记录最大高度
        if (value > maxLiftHeight) {
            maxLiftHeight = value;
        }

        // 检测是否开始下降
        if (value < maxLiftHeight * 0.95) { // 下降5%认为开始落锤
            currentState = State.STRIKING;
            System.out.println("开始落锤监测，当前高度：" + maxLiftHeight);
        }
    }

    /**
     * With a threshold of 0.3, for example, readings of 0.5 or 0.3 keep waiting. A reading of 0.2
     * counts a blow, stores the peak as height and stops counting until the next reset.
     */
    private void handleStriking(double value) {
        // 当传感器值低于落锤阈值时，判定为完成一锤
        if (value < STRIKE_DOWN_THRESHOLD) {
            strikeCount++;
            height = (float) maxLiftHeight;
            currentState = State.STOP;
            System.out.printf("完成第%d锤，提锤高度：%.2f米%n", strikeCount, maxLiftHeight);
        }
    }

}
