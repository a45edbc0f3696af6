/*
 * A base activity that adds a title bar with live status icons for GNSS quality, encoder quality,
 * network link, radio strength and several CAN-bus sensors. onCreate registers a connectivity
 * receiver and a phone-signal listener and subscribes to bus services under this activity's hash
 * code. onDestroy undoes all three with the same key. Every callback packs its data into a Message
 * for mHandler, which runs on the thread that built the activity and is the only code here that
 * changes views. Subclasses must call setContentView, which runs setupView, before setTitle,
 * because setTitle uses the views that setupView looks up.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.NodeObserver;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SSM.ServerNodeObserver;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderObserver;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.pull.PullObserver;
import com.tj.cn.baseframework.bus.sensor.expand.pull.PullServer;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.app.BaseApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 包含title 和 工具栏的基础Activity
 */

public class TitledActivity extends MyBaseActivity {

    private static final String TAG = "TitledActivity";

    /**
     * Throttle window in milliseconds, compared with strict greater-than, so at most one message
     * per stream gets through in any window longer than 1000 ms.
     */
    private static final int INTERVAL = 1000;
    /**
     * Return values of getNetworkClass, which judgeSignalState maps to the 0G/2G/3G/4G signal
     * drawables.
     */
    public static final int NETWORK_CLASS_2_G = 1;
    public static final int NETWORK_CLASS_3_G = 2;
    public static final int NETWORK_CLASS_4_G = 3;
    public static final int NETWORK_CLASS_UNKNOWN = 0;
    /**
     * Raw network type codes accepted by getNetworkClass and grouped there into the generation
     * classes above; any code not listed falls into NETWORK_CLASS_UNKNOWN.
     */
    public static final int NETWORK_TYPE_1xRTT = 7;
    public static final int NETWORK_TYPE_CDMA = 4;
    public static final int NETWORK_TYPE_EDGE = 2;
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_EVDO_0 = 5;
    public static final int NETWORK_TYPE_EVDO_A = 6;
    public static final int NETWORK_TYPE_EVDO_B = 12;
    public static final int NETWORK_TYPE_GPRS = 1;
    public static final int NETWORK_TYPE_HSDPA = 8;
    public static final int NETWORK_TYPE_HSPA = 10;
    public static final int NETWORK_TYPE_HSPAP = 15;
    public static final int NETWORK_TYPE_HSUPA = 9;
    public static final int NETWORK_TYPE_IDEN = 11;
    public static final int NETWORK_TYPE_LTE = 13;
    public static final int NETWORK_TYPE_UMTS = 3;
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    /**
     * Application object, set in onCreate and told of every network availability change in the
     * NETWORK case.
     */
    private BaseApp app;
    /**
     * Built in onCreate; a MONITOR message handled before onCreate would throw here, and the
     * handler's catch would only log it.
     */
    private SimpleDateFormat dateFormat = null;

    /**
     * msg.what codes understood by mHandler; each sender below picks one and mHandler switches on
     * it.
     */
    private final int MONITOR = 1;
    private final int GPSQUALITY = 2;
    private final int CONNECT = 3;
    private final int DISCONNECT = 4;
    private final int NETWORK = 5;

    /**
     * msg.what codes for the per-sensor icons; several device keys in postDeviceState reuse one
     * code, so they share one icon.
     */
    private final int Angle = 6;
    private final int Electric = 7;
    private final int Transducer = 8;
    private final int FlowMeter = 9;
    private final int PressurePump = 11;
    private final int Pressure = 12;
    private final int Pull = 13;
    private final int ENCODEQUALITY = 14;
    private final int Hall  = 15;
    private final int Hall2 = 16;
    private final int Rfid = 17;

    /**
     * Values compared against msg.obj, not msg.what, in the sensor cases, so they may overlap the
     * what codes above (CONNECT and CONNECT_SENSOR are both 3) without clashing.
     */
    private final int CONNECT_SENSOR = 3;
    private final int RECV_SENSOR = 4;
    private final int DISCONNECT_SENSOR = 5;

    /**
     * Labels used only for the debug log in judgeSignalState, indexed directly by the telephony
     * phone-type and SIM-state codes.
     */
    private String[] phoneType = new String[]{"未知", "2G", "3G", "4G"};
    private String[] simState = new String[]{"状态未知", "无SIM卡", "被PIN加锁", "被PUK加锁", "被NetWork PIN加锁", "已准备好"};

    /**
     * Drawable for the link icon: wifi, a 2G–4G generation, or 0G when offline. The receiver and
     * judgeSignalState write it, and mHandler reads it when it redraws _imgSignal.
     */
    private int signalState = R.drawable.ic_signal_0g;
    /**
     * Separate from the device-state timestamps, so an ENCODER device event and an encoder height
     * reading do not consume each other's throttle window.
     */
    private long recvLastEncodeState = NTP.currentTimeMillis();
    private long recvLastPullState = NTP.currentTimeMillis();
    /**
     * Radio strength drawable written by MyPhoneStateListener and shown only when a NETWORK
     * message redraws _imgRadio.
     */
    private int normalSigned = R.drawable.ic_signal_g;

    /**
     * Both are set together in onCreate, so a non-null listener implies a non-null manager, which
     * onDestroy relies on.
     */
    private TelephonyManager telephonyManager;
    private MyPhoneStateListener phoneStateListener;

    /**
     * Looked up by setupView; they stay null if the layout lacks the ids, and then mHandler's
     * catch swallows the resulting exception.
     */
    private TextView tvTime,tvGPSQuality,tvEncoderQuality;

    /**
     * One timestamp per device key used by postDeviceState; kept apart from recvLastEncodeState and
     * recvLastPullState so the quality and weight streams throttle separately from device-state
     * updates.
     */
    private  long recvLastEncode = NTP.currentTimeMillis();
    private  long recvLastFlow = NTP.currentTimeMillis();
    private  long recvLastElectric = NTP.currentTimeMillis();
    private  long recvLastPressure = NTP.currentTimeMillis();
    private  long recvLastInclination   = NTP.currentTimeMillis();
    private  long recvLastPull = NTP.currentTimeMillis();
    private  long recvLastHall = NTP.currentTimeMillis();
    private  long recvLastHall2 = NTP.currentTimeMillis();
    private  long recvLastRfid = NTP.currentTimeMillis();
    /**
     * WATERPRESSURE and PRESSURE both drive the Pressure icon but keep separate timestamps, so
     * alternating events can reach that icon twice in one window.
     */
    private  long recvLastWater = NTP.currentTimeMillis();

    /**
     * Header views found in setupView; setTitle uses them without null checks.
     */
    private LinearLayout mBack, titleGpss, llNetInfo;
    private TextView tvTitle;
    /**
     * Null until setupView finds them in the inflated layout.
     */
    public ImageView _imgGps,_imgRadio,_imgSignal,_imgDipangle;
    public ImageView _imgElectric,_imgTransducer,_imgFlowMeter,_DragPump,_Pressure,_Pull,_Hall,_Hall2,_Rfid;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // One catch covers every case, so a missing view, an unexpected msg.obj type or a null
            // dateFormat logs one error and drops only that message.
            try {
                GpsEnum.Gps1PositionType gps1;
                DeviceStateEnum deviceStateEnum;
                int state;

                switch (msg.what) {
                    case MONITOR:
                        // Shows NTP's current time rather than msg.obj, so the clock ticks
                        // whenever the board reports time, using the fixed GMT+8 format from
                        // onCreate.
                        String timeString = dateFormat.format(new Date(NTP.currentTimeMillis()));
                        tvTime.setText(timeString);
                        break;
                    case GPSQUALITY:
                        // msg.obj is the boxed int from BoardEntity.GpsQuality1, and its enum name
                        // becomes the quality text.
                        state = (int) msg.obj;
                        gps1 = GpsEnum.Gps1PositionType.fromInt(state);
                        tvGPSQuality.setText(gps1.getName());
                        // Only qualities 3 and 4 flash the GPS icon green for 800 ms; other values
                        // leave the icon as it is.
                        switch (state) {
                            case 3:
                            case 4:
                                _imgGps.setImageResource(R.drawable.ic_gpsg);
                                new Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                _imgGps.setImageResource(R.drawable.ic_gpsn);
                                            }
                                        },
                                        800);
                            default:
                                break;
                        }

                        break;
                    case CONNECT:
                        // Shows a heartbeat on the link icon for one second, then restores
                        // whichever signalState is current when the delayed task runs.
                        _imgSignal.setImageResource(R.drawable.ic_signal_heart);
                        new Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        _imgSignal.setImageResource(signalState);
                                    }
                                },
                                1000);
                        break;
                    case DISCONNECT:
                        _imgSignal.setImageResource(signalState);
                        break;
                    case NETWORK:
                        // Handles NETWORK from the receiver: the no-network banner shows only when
                        // the link is not available, and both signal icons are redrawn from the
                        // latest state fields.
                        boolean available = (boolean) msg.obj;
                        if (llNetInfo != null) {
                            if (available) {
                                llNetInfo.setVisibility(View.GONE);
                            } else {
                                llNetInfo.setVisibility(View.VISIBLE);
                            }
                        }

                        // normalSigned may have changed many times since the last broadcast; this
                        // is the only place it reaches the screen.
                        _imgRadio.setImageResource(normalSigned);
                        _imgSignal.setImageResource(signalState);
                        // Passes the same flag on, so the app-wide signal state tracks each
                        // connectivity broadcast that carries network info.
                        app.setSignal(available);
                        break;
                    case Angle:
                        // Unlike the other sensors, this case receives a DeviceStateEnum made by
                        // int2map in postDeviceState, not a raw int.
                        deviceStateEnum = (DeviceStateEnum) msg.obj;
                        switch (deviceStateEnum){
                            case RECV:
                                // A receive event blinks the inclinometer green for only 50 ms, so
                                // each throttled event shows as a brief flash before the neutral
                                // icon returns.
                                _imgDipangle.setImageResource(R.drawable.ic_biaxial_g);
                                new Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                _imgDipangle.setImageResource(R.drawable.ic_biaxial_n);
                                            }
                                        },
                                        50);
                                break;
                            case CONNECT:
                                _imgDipangle.setImageResource(R.drawable.ic_biaxial_g);
                                break;
                            case FAIL:
                                _imgDipangle.setImageResource(R.drawable.ic_biaxial_r);
                                break;
                            case DISCONNECT:
                                _imgDipangle.setImageResource(R.drawable.ic_biaxial_n);
                                break;
                            default:
                                break;
                        }
                        break;
                    case Electric:
                        // The sensor cases share one pattern: connect is green, disconnect is red,
                        // and receive is green that reverts to neutral after a delay (500 ms
                        // here). Unlisted values leave the icon unchanged.
                        state = (int) msg.obj;
                        switch (state){
                            case CONNECT_SENSOR:
                                _imgElectric.setImageResource(R.drawable.ic_electric1_g);
                                break;
                            case DISCONNECT_SENSOR:
                                _imgElectric.setImageResource(R.drawable.ic_electric1_r);
                                break;
                            case RECV_SENSOR:
                                _imgElectric.setImageResource(R.drawable.ic_electric1_g);
                                new Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                _imgElectric.setImageResource(R.drawable.ic_electric1_n);
                                            }
                                        },
                                        500);
                                break;
                            default:
                                break;
                        }
                        break;
                    case Transducer:
                        state = (int) msg.obj;
                        switch (state){
                            case CONNECT_SENSOR:
                                _imgTransducer.setImageResource(R.drawable.ic_transducer_g);
                                break;
                            case DISCONNECT_SENSOR:
                                _imgTransducer.setImageResource(R.drawable.ic_transducer_r);
                                break;
                            case RECV_SENSOR:
                                _imgTransducer.setImageResource(R.drawable.ic_transducer_g);
                                new Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                _imgTransducer.setImageResource(R.drawable.ic_transducer_n);
                                            }
                                        },
                                        500);
                                break;
                            default:
                                break;
                        }
                        break;
                    case FlowMeter:
                        state = (int) msg.obj;
                        switch (state){
                            case CONNECT_SENSOR:
                                _imgFlowMeter.setImageResource(R.drawable.ic_flowmeter_g);
                                break;
                            case DISCONNECT_SENSOR:
                                _imgFlowMeter.setImageResource(R.drawable.ic_flowmeter_r);
                                break;
                            case RECV_SENSOR:
                                _imgFlowMeter.setImageResource(R.drawable.ic_flowmeter_g);
                                new Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                _imgFlowMeter.setImageResource(R.drawable.ic_flowmeter_n);
                                            }
                                        },
                                        800);
                                break;
                            default:
                                break;
                        }
                        break;
                    case PressurePump:
                        // FLOWMETER events arrive under this code and draw the pressure-pump icons
                        // on _imgFlowMeter, with an 800 ms receive blink.
                        state = (int) msg.obj;
                        switch (state){
                            case CONNECT_SENSOR:
                                _imgFlowMeter.setImageResource(R.drawable.ic_pressurepump_g);
                                break;
                            case DISCONNECT_SENSOR:
                                _imgFlowMeter.setImageResource(R.drawable.ic_pressurepump_r);
                                break;
                            case RECV_SENSOR:
                                _imgFlowMeter.setImageResource(R.drawable.ic_pressurepump_g);
                                new Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                _imgFlowMeter.setImageResource(R.drawable.ic_pressurepump_n);
                                            }
                                        },
                                        800);
                                break;
                            default:
                                break;
                        }
                        break;
                    case Pressure:
                        state = (int) msg.obj;
                        switch (state){
                            case CONNECT_SENSOR:
                                _Pressure.setImageResource(R.drawable.ic_pressure_g);
                                break;
                            case DISCONNECT_SENSOR:
                                _Pressure.setImageResource(R.drawable.ic_pressure_r);
                                break;
                            case RECV_SENSOR:
                                _Pressure.setImageResource(R.drawable.ic_pressure_g);
                                new Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                _Pressure.setImageResource(R.drawable.ic_pressure_n);
                                            }
                                        },
                                        800);
                                break;
                            default:
                                break;
                        }
                        break;
                    case Pull:
                        // Driven from two sources: RECV_SENSOR from the pull observer when a
                        // weight reading arrives, and the WEIGHT device state from
                        // postDeviceState.
                        state = (int) msg.obj;
                        switch (state){
                            case CONNECT_SENSOR:
                                _Pull.setImageResource(R.drawable.ic_pull_g);
                                break;
                            case DISCONNECT_SENSOR:
                                _Pull.setImageResource(R.drawable.ic_pull_r);
                                break;
                            case RECV_SENSOR:
                                _Pull.setImageResource(R.drawable.ic_pull_g);
                                new Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                _Pull.setImageResource(R.drawable.ic_pull_n);
                                            }
                                        },
                                        800);
                                break;
                            default:
                                break;
                        }
                        break;
                    case ENCODEQUALITY :
                        // Encoder quality uses the same enum as GNSS quality, so both text views
                        // share one naming scheme.
                        state = (int) msg.obj;
                        gps1 = GpsEnum.Gps1PositionType.fromInt(state);
                        tvEncoderQuality.setText(gps1.getName());
                        break;

                    case Hall :
                        // Hall sensors and RFID use flow-meter or transducer drawables on their
                        // own views, with 500 or 800 ms receive blinks.
                        state = (int) msg.obj;
                        switch (state){
                            case CONNECT_SENSOR:
                                _Hall.setImageResource(R.drawable.ic_flowmeter_g);
                                break;
                            case DISCONNECT_SENSOR:
                                _Hall.setImageResource(R.drawable.ic_flowmeter_r);
                                break;
                            case RECV_SENSOR:
                                _Hall.setImageResource(R.drawable.ic_flowmeter_g);
                                new Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                _Hall.setImageResource(R.drawable.ic_flowmeter_n);
                                            }
                                        },
                                        500);
                                break;
                            default:
                                break;
                        }
                        break;
                    case Hall2 :
                        state = (int) msg.obj;
                        switch (state){
                            case CONNECT_SENSOR:
                                _Hall2.setImageResource(R.drawable.ic_transducer_g);
                                break;
                            case DISCONNECT_SENSOR:
                                _Hall2.setImageResource(R.drawable.ic_transducer_r);
                                break;
                            case RECV_SENSOR:
                                _Hall2.setImageResource(R.drawable.ic_transducer_g);
                                new Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                _Hall2.setImageResource(R.drawable.ic_transducer_n);
                                            }
                                        },
                                        800);
                                break;
                            default:
                                break;
                        }
                        break;
                    case Rfid :
                        // Same flow-meter drawables as Hall, shown on the RFID view.
                        state = (int) msg.obj;
                        switch (state){
                            case CONNECT_SENSOR:
                                _Rfid.setImageResource(R.drawable.ic_flowmeter_g);
                                break;
                            case DISCONNECT_SENSOR:
                                _Rfid.setImageResource(R.drawable.ic_flowmeter_r);
                                break;
                            case RECV_SENSOR:
                                _Rfid.setImageResource(R.drawable.ic_flowmeter_g);
                                new Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                _Rfid.setImageResource(R.drawable.ic_flowmeter_n);
                                            }
                                        },
                                        500);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            } catch (Exception ex) {
                // Logs only the message, which can be null for a NullPointerException, so the log
                // line may read "null".
                Log.e(TAG, "" + ex.getMessage());
            }
        }

    };


    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Super runs first so the base class is ready before receivers and bus subscriptions start
        // calling back.
        super.onCreate(savedInstanceState);
        app = BaseApp.getInstance();
        // Fixed GMT+8 zone, so the header clock shows that zone whatever the device setting.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        // The null check keeps one registration per instance. CONNECTIVITY_ACTION usually triggers
        // an immediate sticky delivery that sets the initial icons.
        if (netWorkChangReceiver == null) {
            netWorkChangReceiver = new NetWorkChangReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(netWorkChangReceiver, filter);
        }

        // Signal-strength callbacks keep normalSigned current. Without a telephony service,
        // normalSigned stays at its default drawable.
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {

            phoneStateListener = new MyPhoneStateListener();
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                            | PhoneStateListener.LISTEN_CALL_STATE
                            | PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
        }
        // Subscriptions start last, after dateFormat and the receiver exist, so early bus
        // callbacks find state they need.
        bind(true);
    }

    /**
     * 绑定服务
     * @param isBind
     */
    private void bind(boolean isBind) {
        // The activity's hash code is the subscriber key for every bus service. bind(false) and
        // the re-registration callbacks compute the same string, so unbinding removes exactly this
        // activity's observers.
        String hashCode = String.valueOf(this.hashCode());

        // 绑定GPS监听
        bindBoard(hashCode, isBind);

        //绑定设备监控
        bindComponent(hashCode, isBind);

        //编码器
        bindEncode(hashCode, isBind);

        //拉力传感器
        bindPull(hashCode, isBind);
    }

    /**
     * 绑定GPS
     * @param hashCode
     * @param isBind
     */
    private void bindBoard(String hashCode, boolean isBind) {
        // Looks the board service up by name in the bus registry; when it is absent nothing is
        // bound, and componentRegister retries once it appears.
        BoardServer board = (BoardServer) CanBus.Instance().getSsm().get("SSM_BOARD");
        if (board != null) {
            if (isBind) {
                // The observer only builds messages, so whichever thread the board calls back on,
                // view work stays on mHandler's thread.
                board.bindSubject(hashCode, new BoardTrackObserver() {
                    @Override
                    public void entityNotify(BoardEntity data) {
                        Message message = Message.obtain();
                        message.what = GPSQUALITY;
                        // Board quality updates are not throttled; every entity notification
                        // becomes one GPSQUALITY message.
                        message.obj = data.GpsQuality1;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void gpsTimeNotify(long time) {
                        Message message = Message.obtain();
                        message.what = MONITOR;
                        // mHandler ignores this value and reads NTP time itself, so the callback
                        // serves as a tick.
                        message.obj = time;
                        mHandler.sendMessage(message);
                    }

                });
            } else {
                // Removes the observer under the same key used when binding.
                board.unBindSubject(hashCode);
            }
        }
    }

    private void bindEncode(String hashCode, boolean isBind) {
        // Same lookup-and-bind pattern as the board, for the encoder service.
        EncoderServer encode = (EncoderServer) CanBus.Instance().getSsm().get("SSM_ENCODER");
        if (encode != null) {
            if (isBind) {
                encode.bindSubject(hashCode, new EncoderObserver() {
                    @Override
                    public void NotifyHight(double high, int gpsQuality) {
                        // Example: with recvLastEncodeState at 5000, a reading at 5600 is dropped
                        // (600 ≤ 1000) and one at 6100 is sent, moving the stamp to 6100. The
                        // stamp starts at construction time, so readings in the first second are
                        // dropped.
                        if (NTP.currentTimeMillis() - recvLastEncodeState > INTERVAL) {
                            Message message = Message.obtain();
                            message.what = ENCODEQUALITY;
                            message.obj = gpsQuality;
                            mHandler.sendMessage(message);
                            recvLastEncodeState = NTP.currentTimeMillis();
                        }
                    }
                });
            } else {
                encode.unBindSubject(hashCode);
            }
        }
    }

    private void bindPull(String hashCode, boolean isBind) {
        // Pull service subscription; componentRegister does not rebind it, so it is bound only
        // when present at onCreate.
        PullServer pullServer = (PullServer) CanBus.Instance().getSsm().get("SSM_PULL");
        if (pullServer != null) {
            if (isBind) {
                pullServer.bindSubject(hashCode, new PullObserver() {
                    @Override
                    public void notifyPull(float weight) {
                        // Throttled to one blink per second however fast weights arrive.
                        if (NTP.currentTimeMillis() - recvLastPullState > INTERVAL) {
                            Message message = Message.obtain();
                            message.what = Pull;
                            // The weight value is not used; only the fact that a reading arrived
                            // reaches the icon.
                            message.obj = RECV_SENSOR;
                            mHandler.sendMessage(message);
                            recvLastPullState = NTP.currentTimeMillis();
                        }

                    }
                });
            } else {
                pullServer.unBindSubject(hashCode);
            }
        }
    }

    /**
     * 绑定组件 传感器上下线监听
     * @param hashCode
     * @param isBind
     */
    private void bindComponent(String hashCode, boolean isBind) {
        // The registry node itself carries two subscriptions: service registration events and
        // per-device state events.
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            if (isBind) {
                // Lets the activity attach to the board and encoder when their services register
                // after onCreate, and detach when they go away.
                ssmNode.bindComponentObserver(hashCode, new NodeObserver() {
                    @Override
                    public void componentRegister(String nodeName, String componentName) {
                        System.out.println(componentName + "服务注册通知" );

                        // Recomputes the same key bind used, so the later unBindSubject matches
                        // this observer.
                        String hashcode = String.valueOf(TitledActivity.this.hashCode());
                        if (componentName.equals("SSM_BOARD")) {
                            bindBoard(hashcode, true);
                        }

                        // Re-registration binds a new encoder observer under the same key; whether
                        // this replaces or adds to the old one depends on bindSubject.
                        if (componentName.equals("SSM_ENCODER")) {
                            bindEncode(hashcode, true);
                        }
                    }

                    @Override
                    public void componentUnRegister(String nodeName, String componentName) {
                        System.out.println(componentName + "服务解绑通知" );

                        // Board and encoder observers are removed when their services unregister.
                        // Other subscriptions stay until onDestroy.
                        String hashcode = String.valueOf(TitledActivity.this.hashCode());
                        if (componentName.equals("SSM_BOARD")) {
                            bindBoard(hashcode, false);
                        }
                        if (componentName.equals("SSM_ENCODER")) {
                            bindEncode(hashcode, false);
                        }
                    }

                });

                // Device online, offline and receive events for all sensors arrive here and are
                // throttled in postDeviceState.
                ssmNode.bindSubject(hashCode, new ServerNodeObserver() {
                    @Override
                    public void notifyDeviceState(SensorDeviceState sensorDeviceData) {
                        // The superclass handling runs first; this activity only adds the UI
                        // forwarding.
                        super.notifyDeviceState(sensorDeviceData);
                        postDeviceState(sensorDeviceData);
                    }
                });
            } else {
                // Both registry subscriptions are removed with the key they were added under.
                ssmNode.unBindComponentObserver(hashCode);
                ssmNode.unBindSubject(hashCode);
            }
        }
    }

    /**
     * Routes one device state by its key to a msg.what code, throttling each key on its own
     * timestamp. Keys that match no branch are ignored, and each state matches at most one key.
     */
    private void postDeviceState(SensorDeviceState sensorDeviceState){
        long interval;

        // Example: an ELECTRIC state of type 4 at 1200 ms after the last sent one becomes Electric
        // with obj 4 (RECV_SENSOR), giving a 500 ms green blink.
        if ("ELECTRIC".equals(sensorDeviceState.getDeviceKey())) {
            interval = NTP.currentTimeMillis() - recvLastElectric;
            if (interval > INTERVAL) {
                Message message = Message.obtain();
                message.what = Electric;
                message.obj = sensorDeviceState.getType();
                mHandler.sendMessage(message);
                recvLastElectric = NTP.currentTimeMillis();
            }
        }

        if ("INCLINATION".equals(sensorDeviceState.getDeviceKey())) {
            interval = NTP.currentTimeMillis() - recvLastInclination;
            if (interval > INTERVAL) {
                Message message = Message.obtain();
                message.what = Angle;
                // Converted to the enum here because the Angle case switches on DeviceStateEnum
                // values.
                message.obj = DeviceStateEnum.int2map(sensorDeviceState.getType());
                mHandler.sendMessage(message);
                recvLastInclination = NTP.currentTimeMillis();
            }
        }

        // Encoder device health is shown on the transducer icon; encoder quality text comes from
        // bindEncode instead.
        if ("ENCODER".equals(sensorDeviceState.getDeviceKey())) {
            interval = NTP.currentTimeMillis() - recvLastEncode;
            if (interval > INTERVAL) {
                Message message = Message.obtain();
                message.what = Transducer;
                message.obj = sensorDeviceState.getType();
                mHandler.sendMessage(message);
                recvLastEncode = NTP.currentTimeMillis();
            }
        }

        // Sent as PressurePump, so this key draws pressure-pump icons on the flow-meter view.
        if ("FLOWMETER".equals(sensorDeviceState.getDeviceKey())) {
            interval = NTP.currentTimeMillis() - recvLastFlow;
            if (interval > INTERVAL) {
                Message message = Message.obtain();
                message.what = PressurePump;
                message.obj = sensorDeviceState.getType();
                mHandler.sendMessage(message);
                recvLastFlow = NTP.currentTimeMillis();
            }
        }

        if ("PRESSURE".equals(sensorDeviceState.getDeviceKey())) {
            interval = NTP.currentTimeMillis() - recvLastPressure;
            if (interval > INTERVAL) {
                Message message = Message.obtain();
                message.what = Pressure;
                message.obj = sensorDeviceState.getType();
                mHandler.sendMessage(message);
                recvLastPressure = NTP.currentTimeMillis();
            }
        }

        // Uses recvLastPull, apart from recvLastPullState, so device-state and weight-reading
        // blinks throttle independently on the same Pull icon.
        if ("WEIGHT".equals(sensorDeviceState.getDeviceKey())) {
            interval = NTP.currentTimeMillis() - recvLastPull;
            if (interval > INTERVAL) {
                Message message = Message.obtain();
                message.what = Pull;
                message.obj = sensorDeviceState.getType();
                mHandler.sendMessage(message);
                recvLastPull = NTP.currentTimeMillis();
            }
        }

        if ("HALL".equals(sensorDeviceState.getDeviceKey())) {
            interval = NTP.currentTimeMillis() - recvLastHall;
            if (interval > INTERVAL) {
                Message message = Message.obtain();
                message.what = Hall;
                message.obj = sensorDeviceState.getType();
                mHandler.sendMessage(message);
                recvLastHall = NTP.currentTimeMillis();
            }
        }
        if ("HALL2".equals(sensorDeviceState.getDeviceKey())) {
            interval = NTP.currentTimeMillis() - recvLastHall2;
            if (interval > INTERVAL) {
                Message message = Message.obtain();
                message.what = Hall2;
                message.obj = sensorDeviceState.getType();
                mHandler.sendMessage(message);
                recvLastHall2 = NTP.currentTimeMillis();
            }
        }
        if ("RFID".equals(sensorDeviceState.getDeviceKey())) {
            interval = NTP.currentTimeMillis() - recvLastRfid;
            if (interval > INTERVAL) {
                Message message = Message.obtain();
                message.what = Rfid;
                message.obj = sensorDeviceState.getType();
                mHandler.sendMessage(message);
                recvLastRfid = NTP.currentTimeMillis();
            }
        }

        // Shares the Pressure what code, so water-pressure and pressure states draw on one icon.
        if ("WATERPRESSURE".equals(sensorDeviceState.getDeviceKey())) {
            interval = NTP.currentTimeMillis() - recvLastWater;
            if (interval > INTERVAL) {
                Message message = Message.obtain();
                message.what = Pressure;
                message.obj = sensorDeviceState.getType();
                mHandler.sendMessage(message);
                recvLastWater = NTP.currentTimeMillis();
            }
        }
    }


    @Override
    public void setContentView(View view) {
        // Each overload runs setupView after the layout is inflated, so lookups see the subclass's
        // views whichever overload it calls.
        super.setContentView(view);
        setupView();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setupView();
    }

    /**
     * findViewById returns null for ids missing from the layout rather than throwing, so views
     * absent from a subclass layout stay null.
     */
    private void setupView() {
        try {
            tvTitle = findViewById(R.id.title_name);
            tvTime = findViewById(R.id.title_time);
            tvGPSQuality = findViewById(R.id.tv_gpsQuality);
            tvEncoderQuality = findViewById(R.id.tv_encoderQuality);
            titleGpss = findViewById(R.id.title_gpss);
            mBack = findViewById(R.id.ll_back);
            llNetInfo = findViewById(R.id.ll_netinfo);
            _imgSignal = findViewById(R.id.imgsignal);
            _imgElectric = findViewById(R.id.imgelectric);
            _imgDipangle = findViewById(R.id.imgdipangle);
            _imgTransducer = findViewById(R.id.imgtransducer);
            _imgFlowMeter = findViewById(R.id.imgflowmeter);
            _DragPump = findViewById(R.id.imghall2);
            _Pressure = findViewById(R.id.imgpressure);
            _Pull = findViewById(R.id.imgpull);
            _Hall = findViewById(R.id.imghall);
            _Hall2 = findViewById(R.id.imghall2);
            _Rfid = findViewById(R.id.imgRfid);
        } catch (Exception e) {
            Log.e(TAG, ""+e.getMessage());
        }

        try {
            // A missing imggps throws on setOnClickListener, which skips the _imgRadio setup that
            // follows; the catch only logs.
            _imgGps = findViewById(R.id.imggps);
            _imgGps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), SatInfoActivity.class));
                }
            });
            _imgRadio = findViewById(R.id.imgradio);
            // Sets the radio icon from current state before any signal callback; later NETWORK
            // messages replace it with normalSigned.
            if (isWifiConnected(this) || isMobileConnected(this)) {
                _imgRadio.setImageResource(R.drawable.ic_signal_g);
            } else {
                _imgRadio.setImageResource(R.drawable.ic_signal_n);
            }

        } catch (Exception ex) {
            Log.e(TAG, "setupView:"+ex.getMessage());
        }

    }

    /**
     * 设置顶部显示啥的
     *
     * @param isBack   有返回箭头
     * @param title    title是啥
     * @param isSensor 顶部是否需要显示传感器状态
     * @param isGps    顶部是否需要显示gps
     */
    public void setTitle(boolean isBack, String title, boolean isSensor, boolean isGps) {
        // Must run after setContentView. The back arrow and title text share one visibility, so
        // hiding the back arrow also hides the title.
        if (isBack) {
            mBack.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            mBack.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        }
        // A null or empty title keeps whatever text the layout or an earlier call set.
        if (title != null && !title.isEmpty()) {
            tvTitle.setText(title);
        }

        if (isSensor) {
            titleGpss.setVisibility(View.VISIBLE);
        } else {
            titleGpss.setVisibility(View.GONE);
        }

        // Both quality texts show or hide together.
        if(isGps){
            tvGPSQuality.setVisibility(View.VISIBLE);
            tvEncoderQuality.setVisibility(View.VISIBLE);
        }else {
            tvGPSQuality.setVisibility(View.GONE);
            tvEncoderQuality.setVisibility(View.GONE);
        }
    }

    // 检测网络
    public boolean isNetworkConnected(Context context) {
        // Returns isAvailable() of the active network; a null context or no active network gives
        // false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public boolean isMobileConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null when the device has no mobile network type, which gives
            // false.
            NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobileNetworkInfo != null) {
                return mMobileNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Same check for the wifi network type.
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    private NetWorkChangReceiver netWorkChangReceiver;

    /**
     * Registered in onCreate and unregistered in onDestroy. Broadcasts registered this way are
     * delivered on the main thread.
     */
    public class NetWorkChangReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            String action = intent.getAction();
            // The wifi actions are registered too, but only connectivity changes reach the
            // handler; other actions are ignored.
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                boolean success ;

                // Without network info no message is sent, so the banner and icons keep their last
                // state.
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if(networkInfo != null) {
                    // Both conditions must hold. A connected type other than wifi or mobile counts
                    // as success but keeps the previous signalState.
                    if(NetworkInfo.State.CONNECTED == networkInfo.getState()&& networkInfo.isAvailable()) {
                        success=true;
                        if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            signalState = R.drawable.ic_signal_wifi;
                        }
                        else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            // Mobile links take their drawable from the current network
                            // generation.
                            judgeSignalState();
                        }
                    } else{
                        // Any state other than connected-and-available shows 0G and reports no
                        // signal.
                        signalState = R.drawable.ic_signal_0g;
                        success=false;
                    }
                    // signalState is already updated, so the handler redraws with the new value.
                    Message message = new Message();
                    message.what = NETWORK;
                    message.obj = success;
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    //卸载掉广播
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onDestroy() {
        // Unregisters the receiver, stops the phone listener and drops bus subscriptions before
        // super so no callback arrives after teardown.
        if (netWorkChangReceiver != null) {
            unregisterReceiver(netWorkChangReceiver);
        }
        // LISTEN_NONE stops all callbacks for this listener; telephonyManager is non-null whenever
        // the listener exists.
        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Unbinds with the same hash-code key used in onCreate.
        bind(false);
        super.onDestroy();
    }

    /**
     * Picks the mobile link drawable from the current network type's generation; the operator,
     * phone-type and SIM lookups feed only the debug log.
     */
    private void judgeSignalState() {
        if (telephonyManager != null) {
            String telephonyName = telephonyManager.getNetworkOperatorName();
            // Phone-type codes index phoneType directly; only the SIM state below gets a bounds
            // check.
            String telephonyType = phoneType[telephonyManager.getPhoneType()];
            // SIM状态超出已知列表时按未知处理
            int simStateIndex = telephonyManager.getSimState();
            String telephonyState = simStateIndex < simState.length ? simState[simStateIndex] : simState[0];

            Log.d(TAG, "运营商:" + telephonyName);
            Log.d(TAG, "网络情况:" + telephonyType);
            Log.d(TAG, "SIM卡状态:" + telephonyState);

            // Example: type 13 (LTE) gives class 3 and the 4G icon; type 8 (HSDPA) gives class 2
            // and the 3G icon.
            int type = getNetworkClass(telephonyManager.getNetworkType());

            // getNetworkClass only returns these four values, so one case always applies.
            switch (type) {
                case NETWORK_CLASS_UNKNOWN:
                    signalState = R.drawable.ic_signal_0g;
                    break;
                case NETWORK_CLASS_2_G:
                    signalState = R.drawable.ic_signal_2g;
                    break;
                case NETWORK_CLASS_3_G:
                    signalState = R.drawable.ic_signal_3g;
                    break;
                case NETWORK_CLASS_4_G:
                    signalState = R.drawable.ic_signal_4g;
                    break;

            }
        } else {
            // Without a telephony manager the link shows 0G.
            signalState = R.drawable.ic_signal_0g;
        }
    }

    /**
     * asu and dbm hold the latest reading; only normalSigned is read outside this class.
     */
    class MyPhoneStateListener extends PhoneStateListener {

        /**
         * Latest raw reading and its dBm conversion.
         */
        private int asu = 0;
        private int dbm = 0;

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // Reads only the GSM strength, even on other radio technologies.
            asu = signalStrength.getGsmSignalStrength();
            // Linear asu-to-dBm conversion. Example: asu 10 gives -93 dBm, below -90 but not -110,
            // so ic_signal_g1; asu 31 gives -51 dBm, which is not below -50, so the full
            // ic_signal_g icon.
            dbm = asu * 2 - 113;
            // Bands of 20 dB: below -110, below -90, below -70, below -50, else full strength.
            if (dbm < -110) {
                normalSigned = R.drawable.ic_signal_n;
            } else if (dbm < -90) {
                normalSigned = R.drawable.ic_signal_g1;
            } else if (dbm < -70) {
                normalSigned = R.drawable.ic_signal_g2;
            } else if (dbm < -50) {
                normalSigned = R.drawable.ic_signal_g3;
            } else {
                normalSigned = R.drawable.ic_signal_g;
            }

            // The new normalSigned appears only at the next NETWORK message, not right away.
            super.onSignalStrengthsChanged(signalStrength);
        }

    }


    /**
     * Groups raw network type codes into generation classes; any unlisted code, including future
     * types, returns NETWORK_CLASS_UNKNOWN.
     */
    public int getNetworkClass(int networkType) {
        // The default branch always overwrites this, so the initial 0 never survives.
        int networkClass = 0;
        switch (networkType) {
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_IDEN:
                networkClass = NETWORK_CLASS_2_G;
                break;
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
                networkClass = NETWORK_CLASS_3_G;
                break;
            case NETWORK_TYPE_LTE:
                networkClass = NETWORK_CLASS_4_G;
                break;
            default:
                networkClass = NETWORK_CLASS_UNKNOWN;
                break;
        }
        return networkClass;
    }

}
