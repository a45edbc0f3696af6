/*
 * Calibrates the second Hall encoder used for crane rope length. It shows live encoder counts and
 * length readings, lets the user capture base, start and end counts, and works out a
 * length-per-count unit from a measured real length. The unit, base and rotation direction are
 * then stored through ConfigUtil. Encoder callbacks reach the fragment through a
 * Hall2EncoderObserver and are passed as Messages to mHandler, which updates the fields; each
 * length reading also drives a lift/strike state machine. Binding happens in onCreateView and
 * unbinding in onDestroyView under the same TAG, and the state machine starts in STOP until the
 * zero button moves it to INITIALIZING.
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
import com.tj.cn.baseframework.bus.sensor.expand.hall2.Hall2EncoderObserver;
import com.tj.cn.baseframework.bus.sensor.expand.hall2.Hall2EncoderServer;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.BaseSettingFragment;

import java.util.Locale;

import org.angmarch.views.NiceSpinner;

public class HallFragment2 extends BaseSettingFragment implements View.OnClickListener {
    private static final String TAG = "HallFragment2";
    public HallFragment2() {
        _strSummary = "吊车绳长校准";
    }

    private NiceSpinner nsCw;
    private EditText etNumber;
    private EditText etUnit;
    private EditText et_quary;
    private Button btnBaseEncoder;
    private Button btnSave;
    /**
     * Filled from etNumber by the start button; together with etEndEncoder and etRealLen it feeds
     * the unit calculation.
     */
    private EditText etStartEncoder;
    private Button btnStartEncoder;
    private EditText etEndEncoder;
    private Button btnEndEncoder;
    private Button btntextjz;
    private EditText etRealLen;
    private Button btnRealLen;
    /**
     * Base count that the save button stores as the Hall base, copied from the live count by
     * btnBaseEncoder.
     */
    private EditText etBase;
    /**
     * Shows the latest length reading from notifyLength, formatted to two decimals.
     */
    private EditText etLength;

    private Activity mActivity;
    /**
     * Time of the last successful save in milliseconds; starting at 0 means the first save is
     * never throttled.
     */
    private long lastTime=0;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the first context it is given; the cast requires that context to be an Activity,
        // otherwise a ClassCastException is thrown.
        if (mActivity == null) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hall2, container, false);
        // initView must run before initData and the binding, because both write into the view
        // fields that initView looks up.
        initView(view);
        initData();
        bindEncoderComponent(true);
        return view;
    }

    private void bindEncoderComponent(boolean isBind) {
        // The server is looked up by key on each call; when it is not registered, neither binding
        // nor unbinding happens and the live fields stay empty.
        Hall2EncoderServer hallEncoderServer = (Hall2EncoderServer) CanBus.Instance().getSsm().get("SSM_HALL2");
        if (hallEncoderServer != null) {
            if (isBind) {
                // The observer only builds Messages, so the views are touched inside mHandler and
                // not in the callback itself.
                hallEncoderServer.bindSubject(TAG, new Hall2EncoderObserver() {
                    @Override
                    public void notifyEncoder(int encoderValue) {
                        Message message = Message.obtain();
                        message.what = ENCODE;
                        message.arg1 = encoderValue;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void notifyLength(float lengthValue) {
                        Message message = Message.obtain();
                        message.what = OFFSET;
                        // The float is boxed into obj and unboxed again by the (float) cast in
                        // mHandler's OFFSET case.
                        message.obj = lengthValue;
                        mHandler.sendMessage(message);
                    }
                });
            } else {
                hallEncoderServer.unBindSubject(TAG);
            }
        }
    }

    private void initData() {
        float unit = ConfigUtil.getInstance().getHallUnit2();
        // Ten decimals keep small units readable, and this locale uses '.' as decimal separator,
        // so Float.parseFloat can read the text back at save time.
        etUnit.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%.10f", unit));
        float base = ConfigUtil.getInstance().getHallBase2();
        etBase.setText(DecimalConvert.numberFormat(base, "0.00"));
        int cw = ConfigUtil.getInstance().getHallCW2();
        // The stored CW value is used directly as the spinner position and is saved back from
        // getSelectedIndex.
        nsCw.setSelectedIndex(cw);
    }

    @Override
    public void onDestroyView() {
        // Unbinds with the same TAG used in bindEncoderComponent(true), so later callbacks no
        // longer post to this fragment's handler.
        bindEncoderComponent(false);
        super.onDestroyView();
    }

    private void initView(View view) {
        etNumber = (EditText) view.findViewById(R.id.et_number_hallFragment2);
        etUnit = (EditText) view.findViewById(R.id.et_unit_hallFragment2);
        et_quary= (EditText) view.findViewById(R.id.et_base_quary);
        btnSave = (Button) view.findViewById(R.id.btn_save_hallFragment2);
        btnSave.setOnClickListener(this);
        etStartEncoder = (EditText) view.findViewById(R.id.et_startEncode_hallFragment2);
        etBase = (EditText) view.findViewById(R.id.et_base_hallFragment2);
        etLength = (EditText) view.findViewById(R.id.et_offset_hallFragment2);//变化值
        btnStartEncoder = (Button) view.findViewById(R.id.btn_startEncode_hallFragment2);
        btnStartEncoder.setOnClickListener(this);
        etEndEncoder = (EditText) view.findViewById(R.id.et_endEncode_hallFragment2);
        btnEndEncoder = (Button) view.findViewById(R.id.btn_endEncode_hallFragment2);
        btnEndEncoder.setOnClickListener(this);
        btntextjz= view.findViewById(R.id.textjz);
        btntextjz.setOnClickListener(this);

        etRealLen = (EditText) view.findViewById(R.id.et_length_hallFragment2);
        btnRealLen = (Button) view.findViewById(R.id.btn_caculate_hallFragment2);
        btnRealLen.setOnClickListener(this);
        nsCw = (NiceSpinner) view.findViewById(R.id.ns_clock_hallFragment2);
        btnBaseEncoder = (Button) view.findViewById(R.id.btn_base_hallFragment2);
        btnBaseEncoder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_base_hallFragment2:
                // Copies the live count shown in etNumber; when no reading has arrived yet, the
                // base falls back to "0".
                if (!CharUtils.isEmpty(etNumber.getText().toString())) {
                    etBase.setText(etNumber.getText());
                    ToastUtil.showMsg(getResources().getString(R.string.tip_get_transducer_fragment));
                }
                else{
                    etBase.setText("0");
                }
                break;
            case R.id.btn_startEncode_hallFragment2:
                if (!CharUtils.isEmpty(etNumber.getText().toString())) {
                    etStartEncoder.setText(etNumber.getText());
                    ToastUtil.showMsg(getResources().getString(R.string.tip_get_transducer_fragment));
                }
                else{
                    etStartEncoder.setText("0");
                }
                break;
            case R.id.textjz:
                // Asks the server to zero itself when it is present; the state machine is reset to
                // INITIALIZING even when the server is missing.
                Hall2EncoderServer hallEncoderServer = (Hall2EncoderServer) CanBus.Instance().getSsm().get("SSM_HALL2");
                if(hallEncoderServer != null) {
                    hallEncoderServer.clearZero();//设初始值
                    ToastUtil.showMsg("获取成功");
                }
                currentState=State.INITIALIZING;
                break;
            case R.id.btn_endEncode_hallFragment2:
                if (!CharUtils.isEmpty(etNumber.getText().toString())) {
                    etEndEncoder.setText(etNumber.getText());
                    ToastUtil.showMsg(getResources().getString(R.string.tip_get_transducer_fragment));
                }
                else{
                    etEndEncoder.setText("0");
                }
                break;
            case R.id.btn_caculate_hallFragment2:
                String startEncode = etStartEncoder.getText().toString();
                // Each field must be non-empty before parsing; text that does not parse is refused.
                if (CharUtils.isEmpty(etStartEncoder.getText())) {
                    ToastUtil.showMsg(getResources().getString(R.string.tip_start_transducer_fragment));
                    break;
                }
                String endEncode = etEndEncoder.getText().toString();
                if (CharUtils.isEmpty(etEndEncoder.getText())) {
                    ToastUtil.showMsg(getResources().getString(R.string.tip_end_transducer_fragment));
                    break;
                }
                String realLength = etRealLen.getText().toString();
                if (CharUtils.isEmpty(etRealLen.getText())) {
                    ToastUtil.showMsg(getResources().getString(R.string.tip_length_transducer_fragment));
                    break;
                }
                int iStartEncode, iEndEncode;
                float length;
                try {
                    iStartEncode = Integer.parseInt(startEncode);
                    iEndEncode = Integer.parseInt(endEncode);
                    length =Float.parseFloat(realLength);
                } catch (NumberFormatException e) {
                    ToastUtil.showMsg("数值格式不正确");
                    break;
                }
                // Negative counts, a zero length and equal start and end counts are rejected.
                if (iStartEncode < 0 || iEndEncode < 0) {
                    ToastUtil.showMsg(getResources().getString(R.string.toast_big_0));
                    break;
                }
                if (length == 0) {
                    ToastUtil.showMsg(getResources().getString(R.string.tip_len_big_zero_transducer_fragment));
                    break;
                }
                // Sign follows the direction of the count, for example start 5000 and end 1000
                // give delta -4000.
                int delta = iEndEncode - iStartEncode;
                if (delta == 0) {
                    ToastUtil.showMsg(getResources().getString(R.string.tip_end_transducer_fragment));
                    break;
                }
                // abs makes the result independent of which way the count ran. Example: start
                // 1000, end 5000, length 2.5 gives delta 4000 and unit 0.000625.
                float unit = Math.abs(length/delta);

                etUnit.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%.10f", unit));
                ToastUtil.showMsg(getResources().getString(R.string.tip_ok_transducer_fragment));
                break;
            case R.id.btn_save_hallFragment2:
                // Blocks saves within 5 s of the last successful one. Example: 1200 ms after a
                // save the message shows (5000 - 1200) / 1000 = 3 seconds left, because integer
                // division drops the fraction.
                if (Math.abs(System.currentTimeMillis() - lastTime) < 5 * 1000) {
                    ToastUtil.showMsg("请" + (5 * 1000 - (System.currentTimeMillis() - lastTime)) / 1000 + "s" + "后再进行校准");
                    break;
                }
                try {
                    String speed = etUnit.getText().toString();
                    String base = etBase.getText().toString();
                    if (!CharUtils.isEmpty(speed) && !CharUtils.isEmpty(base)) {
                        if (!CharUtils.isEmpty(speed)&&!CharUtils.isEmpty(base)) {
                            // The spinner index is stored as the CW setting; a
                            // NumberFormatException from the float parses below is caught by the
                            // outer handler and reported as a failed save.
                            int isCw = nsCw.getSelectedIndex();
                            ConfigUtil.getInstance().setHallCW2(isCw);
                            ConfigUtil.getInstance().setHallUnit2(Float.parseFloat(speed));
                            ConfigUtil.getInstance().setHallBase2(Float.valueOf(base));


                            Hall2EncoderServer hall2EncoderServer = (Hall2EncoderServer) CanBus.Instance().getSsm().get("SSM_HALL2");
                            if (hall2EncoderServer != null){
                                // Called only after the new CW, unit and base have been written to
                                // ConfigUtil.
                                hall2EncoderServer.encodeThreshold();
                            }

                            // Updated only on success, so failed or empty saves can be retried at
                            // once.
                            lastTime = System.currentTimeMillis();
                            ToastUtil.showMsg(R.string.toast_save_successful);
                        } else {
                            ToastUtil.showMsg(getResources().getString(R.string.toast_empty));
                        }
                    } else {
                        ToastUtil.showMsg(getResources().getString(R.string.toast_empty));
                    }
                } catch (Exception e) {
                    ToastUtil.showMsg(R.string.toast_save_fail);
                    Log.e(TAG, "Save Exception:" + e.getMessage());
                }
                break;


        }
    }
    /**
     * Called from mHandler for every length reading. INITIALIZING uses up the first reading
     * without examining it and moves to IDLE. In STOP no case matches, so readings are ignored
     * until the zero button is pressed again.
     */
    public void processSensorValue(double sensorValue) {
        switch (currentState) {
            case INITIALIZING:
                // 初始化状态，等待第一个有效数据
                System.out.println("等待初始化校准");
                currentState = State.IDLE;
                break;

            case IDLE:
                // 等待提锤动作
                handleIdle(sensorValue);
                break;

            case LIFTING:
                // 提锤过程中
                handleLifting(sensorValue);
                break;

            case STRIKING:
                // 落锤过程中
                handleStriking(sensorValue);
                break;
        }
    }

    /**
     * A positive reading starts a lift and sets the peak to that reading.
     */
    private void handleIdle(double value) {
        // 当数值大于0时，认为开始提锤
        if (value > 0) {
            currentState = State.LIFTING;
            maxLiftHeight = value;
            System.out.println("进入提锤状态");
        }
    }

    /**
     * The peak is raised before the drop check, so a reading that sets a new peak cannot start a
     * strike. Example: peak 4.0 gives a limit of 3.8, and a reading of 3.7 moves the state to
     * STRIKING.
     */
    private void handleLifting(double value) {
        // 更新最大高度
        if (value > maxLiftHeight) {
            maxLiftHeight = value;
        }

        // 检测是否开始落锤（当前值开始明显下降）
        if (value < maxLiftHeight * 0.95) { // 允许5%的容差
            currentState = State.STRIKING;
            System.out.println("开始落锤监测，当前高度："+maxLiftHeight);
        }
    }

    /**
     * A reading below STRIKE_DOWN_THRESHOLD, which is 0 as initialised, counts one strike, stores
     * the peak in height and stops the machine. Example: peak 3.2 followed by -0.1 gives
     * strikeCount 1 and height 3.2.
     */
    private void handleStriking(double value) {
        // 检测是否落锤完成（当值低于落锤阈值时）
        if (value < STRIKE_DOWN_THRESHOLD) {
            strikeCount++;
            height=(float) maxLiftHeight;
            currentState = State.STOP; // 回到初始状态
            System.out.printf("完成第%d锤，提锤高度：%.2f米%n",
                    strikeCount, maxLiftHeight);
        }
    }


    /**
     * Message codes handled by mHandler: ENCODE carries the count in arg1, OFFSET carries a Float
     * length in obj.
     */
    private static final int ENCODE = 1;
    private static final int OFFSET = 2;
    private static final int HIGHT=3;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OFFSET:
                    float offset = (float) msg.obj;
                    etLength.setText(DecimalConvert.numberFormat(offset,"0.00"));
                    processSensorValue(offset);
                    break;
                case ENCODE:
                    int encodeNum = msg.arg1;
                    etNumber.setText(String.valueOf(encodeNum));
                    break;
                // Expects a Double in obj and a position type code in arg1; any exception is
                // printed and swallowed, after which control falls through to default, which only
                // breaks.
                case HIGHT:
                    try {
                        double height= (double) msg.obj;
                        String name = GpsEnum.Gps1PositionType.fromInt(msg.arg1).getName();
                        String quary = "" + name;
                        et_quary.setText(quary);
                        etNumber.setText(DecimalConvert.numberFormat(height,"0.00"));


                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                default:
                    break;
            }
        }
    };
    int  Cont = 0;
    /**
     * Starts in STOP, so readings are not processed until the zero button sets INITIALIZING.
     */
    private State currentState = State.STOP;
    /**
     * Highest reading of the current lift, set again on each IDLE to LIFTING change.
     */
    private double maxLiftHeight = 0;

    // 计数
     private int strikeCount = 0;
     /**
      * Peak height of the last completed strike, copied from maxLiftHeight.
      */
     private float height=0;
    private static final double STRIKE_THRESHOLD = -0.5; // 落锤判定阈值
    private float LIFT_UP_THRESHOLD = 0.0F;
    /**
     * Upper limit a reading must fall below to end a strike; at 0 the reading has to go negative.
     */
    private float STRIKE_DOWN_THRESHOLD = 0.0F;
    /**
     * Flow is INITIALIZING, IDLE, LIFTING, STRIKING, then STOP, which is left only through the
     * zero button.
     */
    private enum State {
        INITIALIZING,//校准
        IDLE,
        LIFTING,
        STRIKING,
        STOP//停止
    }
}
