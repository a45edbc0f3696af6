/*
 * Shows live X, Y and Z inclination angles and the stored X/Y calibration angles, and lets the
 * user zero the inclination sensor. Angle callbacks from the InclinationServer are packed into a
 * Bundle and posted to handler, which writes them into the current-angle fields. Binding and
 * unbinding use the fragment's hashCode as tag, so both calls resolve to the same subscription for
 * one instance. The save button calls clearZero and then rereads the calibration values from
 * ConfigUtil, at most once every 5 seconds.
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
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationObserver;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.app.BaseApp;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.BaseSettingFragment;

public class InclinationFragment extends BaseSettingFragment implements View.OnClickListener {
    private static final String TAG = "InclinationFragment";


    private Activity mActivity;


    private EditText etCurrentX;
    private EditText etCurrentY;
    private EditText etCurrentZ;
    private EditText etCalibrationX;
    private EditText etCalibrationY;
    private Button btnSave;

    /**
     * Filled by initThreshold from ConfigUtil and mirrored into etCalibrationX and etCalibrationY.
     */
    private float calibrationX = 0.0F;
    private float calibrationY = 0.0F;
    private float calibrationZ = 0.0f;
    /**
     * Time of the last zeroing attempt that did not throw, used for the 5-second throttle.
     */
    private long lastTime = 0;

    public InclinationFragment() {
        // Reads the static BaseApp.activity at construction, so that activity must already be set
        // when the fragment is created.
        _strSummary = BaseApp.activity.getApplication().getResources().getString(R.string.iclination_calibration);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity == null) {
            mActivity = (Activity) context;
        }
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_inclination, container, false);

        // initView must come first, because the binding's handler and initThreshold both write
        // into the fields it looks up.
        initView(view);
        bind(true);
        initThreshold();
        return view;
    }

    private void bind(boolean isBind) {
        // The same instance yields the same tag for bind and unbind, so onDestroyView removes
        // exactly the observer added in onCreateView.
        String tag = String.valueOf(hashCode());
        bindAngle(tag, isBind);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 绑定倾角数据
     */
    private void bindAngle(String tag, boolean isBind) {
        // When no inclination server is registered nothing is bound and the current-angle fields
        // stay empty.
        InclinationServer angleServer = (InclinationServer) CanBus.Instance().getSsm().get("SSM_INCLINATION");
        if (angleServer != null) {
            if (isBind) {
                angleServer.bindSubject(tag, new InclinationObserver() {
                    @Override
                    public void notifyAngle(float angleX, float angleY, float angleZ, float verticality) {
                        Message message = Message.obtain();
                        message.what = Angle;
                        // Only the three angles go into the Bundle; verticality is dropped.
                        Bundle bundle = new Bundle();
                        bundle.putFloat(DEGREEX, angleX);
                        bundle.putFloat(DEGREEY, angleY);
                        bundle.putFloat(DEGREEZ, angleZ);
                        message.obj = bundle;
                        handler.sendMessage(message);
                    }
                });
            } else {
                angleServer.unBindSubject(tag);
            }
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Angle:
                    // A missing key reads as 0 because each getFloat call passes 0 as default.
                    Bundle bundle = (Bundle) msg.obj;
                    //X倾角度数
                    currentX = bundle.getFloat(DEGREEX, 0);
                    //Y倾角度数
                    currentY = bundle.getFloat(DEGREEY, 0);
                    //Z倾角度数
                    currentZ = bundle.getFloat(DEGREEZ, 0);
                    etCurrentX.setText(String.valueOf(currentX));
                    etCurrentY.setText(String.valueOf(currentY));
                    etCurrentZ.setText(String.valueOf(currentZ));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 初始化校准值
     */
    private void initThreshold() {
        // Only the X and Y calibration angles are loaded and shown; Z is left out.
        calibrationX = ConfigUtil.getInstance().getAngleX();
        etCalibrationX.setText(String.valueOf(calibrationX));
        calibrationY = ConfigUtil.getInstance().getAngleY();
        etCalibrationY.setText(String.valueOf(calibrationY));
    }

    private void initView(View view) {
        etCurrentX = view.findViewById(R.id.et_currentX_inclinationFragment);
        etCurrentY = view.findViewById(R.id.et_currentY_inclinationFragment);
        etCurrentZ = view.findViewById(R.id.et_currentZ_inclinationFragment);
        etCalibrationX = view.findViewById(R.id.et_calibrationX_inclinationFragment);
        etCalibrationY = view.findViewById(R.id.et_calibrationY_inclinationFragment);
        btnSave = view.findViewById(R.id.btn_save_inclinationFragment);
        btnSave.setOnClickListener(this);

    }

    private static final int Angle = 1;
    private static final String DEGREEX = "DEGREEX";

    private static final String DEGREEY = "DEGREEY";
    private static final String DEGREEZ = "DEGREEZ";
    private float currentX = 0.0f;
    private float currentY = 0.0f;
    private float currentZ = 0.0f;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_inclinationFragment:
                // Example: 2500 ms after the last attempt the message shows (5000 - 2500) / 1000 =
                // 2 seconds left, because integer division drops the fraction.
                if (Math.abs(System.currentTimeMillis() - lastTime) < 5 * 1000) {
                    ToastUtil.showMsg("请" + (5 * 1000 - (System.currentTimeMillis() - lastTime)) / 1000 + "s" + "后再进行校准");
                    break;
                }
                try {
                    InclinationServer angleServer = (InclinationServer) CanBus.Instance().getSsm().get("SSM_INCLINATION");
                    if (angleServer != null) {
                        angleServer.clearZero();
                        // Runs after clearZero, so the calibration fields are reread from
                        // ConfigUtil once zeroing has been requested.
                        initThreshold();
                        ToastUtil.showMsg("归零完成");
                    } else {
                        ToastUtil.showMsg("倾角驱动未打开");
                    }
                    // Set whether or not the server was found, but skipped when an exception is
                    // thrown.
                    lastTime = System.currentTimeMillis();
                } catch (Exception e) {
                    Log.e(TAG, "Inclination Threshold Exception:" + e.getMessage());
                    ToastUtil.showMsg("归零失败");
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // 视图销毁时解绑，onCreateView 再绑定
        bind(false);
        super.onDestroyView();
    }
}
