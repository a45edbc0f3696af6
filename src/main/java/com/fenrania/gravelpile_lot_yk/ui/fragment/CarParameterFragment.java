/*
 * Shows and saves the pile rig's body settings and an auto on/off switch, and streams live weight
 * and water-pressure readings into two of its fields. onCreateView first finds the views and
 * applies the stored switch state, then initThreshold fills the inputs from the ConfigUtil
 * singleton. onResume registers observers with the CAN bus sensor servers. Their callbacks post
 * Messages to a Handler, which writes formatted readings into et_hammerweight and et_pre. Save
 * checks all seven inputs and writes them back as text, and the switch state is read from which of
 * its two images is visible.
 */
package com.fenrania.gravelpile_lot_yk.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.waterpressure.WaterPressureObserver;
import com.tj.cn.baseframework.bus.sensor.expand.waterpressure.WaterPressureServer;
import com.tj.cn.baseframework.bus.sensor.expand.weight.WeightObserver;
import com.tj.cn.baseframework.bus.sensor.expand.weight.WeightServer;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.app.BaseApp;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.BaseSettingFragment;

/**
 * <p>
 * Fragment:车身倾斜角度配置
 * </p>
 */
public class CarParameterFragment extends BaseSettingFragment implements View.OnClickListener {

    private final static String TAG = "CarParameterFragment";
    /**
     * Message.what codes that tell handler which sensor a reading came from, so each one reaches
     * its own field.
     */
    private final static int WEIGHT = 0x1;
    private final static int WATER = 0x2;

    /**
     * Copies of the stored values, set only by initThreshold. The save path reads the EditTexts
     * directly, not these fields.
     */
    private float et_carhorizontal_data = 0;
    private float et_offsetfragment_data = 0;
    private Float et_location_data = 0.0f;
    private Float et_distance_data = 0.0f;
    private Float et_density_data = 0.0f;
    private Float et_piletop_data = 0.0f;
    private Float et_hammerweight_data = 0.0f;

    private Activity mActivity;

    private View view;
    private WeightServer weightServer;
    private WaterPressureServer waterPressureServer;

    private EditText et_carhorizontal;
    private EditText et_offsetfragment;
    private EditText et_location;
    private EditText et_distance;
    private EditText et_pre;

    private Button btnSave;

    private LinearLayout llParams;
    private RelativeLayout rl_title_carautoDownload;
    private ImageView iv_open_carautoDownload,iv_close_carautoDownload;
    private EditText et_density,et_piletop,et_hammerweight;

    public CarParameterFragment(){
        // Reads the summary title through BaseApp.activity, so that static must already be set
        // when this fragment is constructed.
        this._strSummary=BaseApp.activity.getApplication().getResources().getString(R.string.carparameter_calibration);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity == null) {
            // Keeps the first Activity attached. A later onAttach with another context does not
            // replace it.
            mActivity = (Activity) context;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_carameter, container, false);
        initView(view);
        // Must come after initView, because it writes into the EditTexts that initView looks up.
        initThreshold();
        return view;
    }



    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onResume() {
        super.onResume();
        // Registers both sensor observers on every resume. The tag is this fragment's hashCode, so
        // the unbind in onDestroy matches.
        bind(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * <p>
     * 初始化阈值
     * <p/>
     */
    private void initThreshold() {
        //车身水平角度数据
        et_carhorizontal_data = Float.parseFloat(ConfigUtil.getInstance().getCarhorizontal());
        // The four text settings go through Float.parseFloat before display, so a stored "12"
        // shows as "12.0". A non-numeric stored value throws NumberFormatException out of
        // onCreateView.
        et_carhorizontal.setText(String.valueOf(et_carhorizontal_data));
        //车身桩机角度数据
        et_offsetfragment_data = Float.parseFloat(ConfigUtil.getInstance().getoffsetdata());
        et_offsetfragment.setText(String.valueOf(et_offsetfragment_data));
        //起吊点距桩机长度
        et_location_data =  Float.parseFloat(ConfigUtil.getInstance().getLocation());
        et_location.setText(String.valueOf(et_location_data));
        //起吊点距吊钩长度
        et_distance_data =  Float.parseFloat(ConfigUtil.getInstance().getDistance());
        et_distance.setText(String.valueOf(et_distance_data));
        //密度
        et_density_data =  ConfigUtil.getInstance().getDensity();
        // Density, pile top and hammer weight come back from their getters as numbers, so they are
        // shown without parsing.
        et_density.setText(String.valueOf(et_density_data));
        //桩帽及吊重高
        et_piletop_data =  ConfigUtil.getInstance().getPileTop();
        et_piletop.setText(String.valueOf(et_piletop_data));
        //落锤及冲击吊个重
        et_hammerweight_data =  ConfigUtil.getInstance().getHammerweight();
        et_hammerweight.setText(String.valueOf(et_hammerweight_data));
    }

    /**
     * 开始注册业务层传感器数据
     */
    private void bind(boolean isBind) {
        // One tag is shared by both servers, and the same instance gives the same tag when
        // unbinding.
        String hashCode = String.valueOf(hashCode());
        bindWeight(hashCode, isBind);
        bindWaterPre(hashCode,isBind);
    }

    /**
     * 注册/注销称重传感器数据
     */
    private void bindWeight(String tag, final boolean isBind) {
        // The server is looked up by key on every call. If none is registered under "SSM_WEIGHT",
        // nothing is bound or unbound and no error is raised.
        weightServer = (WeightServer) CanBus.Instance().getSsm().get("SSM_WEIGHT");
        if (weightServer != null) {
            if (isBind) {
                weightServer.bindSubject(tag, new WeightObserver() {
                    @Override
                    public void notifyWeight(float weight) {
                        // The observer does not touch views. It boxes the reading into a pooled
                        // Message and hands it to handler, which runs on the Looper of the thread
                        // that created this fragment.
                        Message message=Message.obtain();
                        message.what = WEIGHT;
                        message.obj = weight;
                        handler.sendMessage(message);
                    }
                });
            }else{
                weightServer.unBindSubject(tag);
            }
        }
    }

    /**
     * 注册/注销水压传感器数据
     */
    private void bindWaterPre(String tag, final boolean isBind) {
        // Same pattern as bindWeight, keyed on "SSM_WATERPRESSURE". A missing server is skipped
        // silently.
        waterPressureServer = (WaterPressureServer) CanBus.Instance().getSsm().get("SSM_WATERPRESSURE");
        if (waterPressureServer != null) {
            if (isBind) {
                waterPressureServer.bindSubject(tag, new WaterPressureObserver() {
                    @Override
                    public void notifyWater(float water) {
                        Message message=Message.obtain();
                        message.what = WATER;
                        message.obj = water;
                        handler.sendMessage(message);
                    }
                });
            }else{
                waterPressureServer.unBindSubject(tag);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            float value = 0;
            switch (msg.what) {
                case WEIGHT:
                    // msg.obj holds the autoboxed Float from the observer and is unboxed here.
                    value = (Float)msg.obj;
                    // 实时称重值写入落锤及冲击吊个重，不写车身水平角度
                    et_hammerweight.setText(DecimalConvert.numberFormat(value,"0.00"));
                    break;
                case WATER:
                    value = (Float)msg.obj;
                    // et_pre only displays the water pressure. It is not among the values that
                    // Save checks or writes.
                    et_pre.setText(DecimalConvert.numberFormat(value,"0.00"));
                    break;
            }
        }
    };

    /**
     * 初始化控件状态
     *
     * @param view
     */
    private void initView(View view) {

        // 一键配置
        llParams=(LinearLayout)view.findViewById(R.id.ll_params_car_auto);
        et_carhorizontal = (EditText) view.findViewById(R.id.et_carhorizontal);
        et_offsetfragment = (EditText) view.findViewById(R.id.et_offsetfragment);
        et_location = (EditText) view.findViewById(R.id.et_location);
        et_distance = (EditText) view.findViewById(R.id.et_distance);
        btnSave = (Button) view.findViewById(R.id.btn_save_carmeterFragment);
        btnSave.setOnClickListener(this);
        rl_title_carautoDownload = (RelativeLayout) view.findViewById(R.id.rl_switch_car_auto);
        rl_title_carautoDownload.setOnClickListener(this);
        iv_open_carautoDownload=(ImageView)view.findViewById(R.id.iv_switch_open_car_auto);
        iv_close_carautoDownload=(ImageView)view.findViewById(R.id.iv_switch_close_car_auto);

        et_density=(EditText)view.findViewById(R.id.et_density);
        et_piletop=(EditText)view.findViewById(R.id.et_piletop);
        et_hammerweight=(EditText)view.findViewById(R.id.et_hammerweight);

        et_pre = (EditText) view.findViewById(R.id.et_pre);

        // Must run after the switch images and llParams are found above, because showAutoPiling
        // changes their visibility.
        initAutoCar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_save_carmeterFragment:
                //保存参数
                try {
                    // All seven inputs must be non-empty and parse as numbers before anything is
                    // written. Values are stored as typed text, and initThreshold parses them.
                    if(!TextUtils.isEmpty(et_carhorizontal.getText().toString())&&
                            !TextUtils.isEmpty(et_offsetfragment.getText().toString())&&
                            !TextUtils.isEmpty(et_location.getText().toString())&&
                            !TextUtils.isEmpty(et_density.getText().toString())&&
                            !TextUtils.isEmpty(et_piletop.getText().toString())&&
                            !TextUtils.isEmpty(et_hammerweight.getText().toString())&&
                            !TextUtils.isEmpty(et_distance.getText().toString())){
                        String carhorizontal=et_carhorizontal.getText().toString();
                        String offset=et_offsetfragment.getText().toString();
                        String location=et_location.getText().toString();
                        String distance=et_distance.getText().toString();

                        //获取密度
                        String density=et_density.getText().toString();
                        //获取桩帽及吊重高
                        String piletop=et_piletop.getText().toString();
                        //获取落锤及冲击吊个重
                        String hammerweight=et_hammerweight.getText().toString();
                        // 无法解析的数值（如只有 "-" 或 "."）一项也不保存
                        for (String number : new String[]{carhorizontal, offset, location, distance, density, piletop, hammerweight}) {
                            // The parsed result is discarded. A NumberFormatException jumps to the
                            // catch below, which shows "保存失败" before any setter has run.
                            Float.parseFloat(number);
                        }

                        // Each value is stored exactly as typed: "12.50" stays "12.50", and
                        // initThreshold later shows it as 12.5.
                        ConfigUtil.getInstance().setCarhorizontal(carhorizontal);
                        ConfigUtil.getInstance().setoffsetdata(offset);
                        ConfigUtil.getInstance().setLocation(location);
                        ConfigUtil.getInstance().setDistance(distance);
                        //密度保存
                        ConfigUtil.getInstance().setDensity(density);
                        //桩帽及吊重高保存
                        ConfigUtil.getInstance().setPileTop(piletop);
                        //落锤及冲击吊个重保存
                        ConfigUtil.getInstance().setHammerweight(hammerweight);



                        boolean isAutoPiling = false;
                        // The switch has no separate state field. It counts as on exactly when the
                        // open image is visible, e.g. open visible → "true" is stored.
                        if (iv_open_carautoDownload.getVisibility() == View.VISIBLE) {
                            isAutoPiling = true;
                        }
                        if (isAutoPiling) {
                            ConfigUtil.getInstance().setAutoCar(Boolean.TRUE.toString());
                        } else {
                            ConfigUtil.getInstance().setAutoCar(Boolean.FALSE.toString());
                        }

                        ToastUtil.showMsg("保存完成");
                    }else{
                        ToastUtil.showMsg("请填写完整");
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "Inclination Threshold Exception:" + ex.getMessage());
                    ToastUtil.showMsg("保存失败");
                }
                break;
            // Tapping the switch row flips it, hiding or showing llParams with it. Nothing is
            // persisted until Save.
            case R.id.rl_switch_car_auto:
                boolean isAuto = false;
                if (iv_open_carautoDownload.getVisibility() == View.VISIBLE) {
                    isAuto = true;
                }
                if (isAuto) {
                    showAutoPiling(false);
                } else {
                    showAutoPiling(true);
                }
                break;
        }
    }

    private void initAutoCar() {
        String isAutoPiling = ConfigUtil.getInstance().getAutoCar();
        // An empty stored value leaves the switch as the layout defines it. Otherwise "true" in
        // any case gives on, and any other text such as "yes" gives off.
        if (!"".equals(isAutoPiling)) {
            try {
                boolean result = Boolean.parseBoolean(isAutoPiling);
                showAutoPiling(result);
            } catch (Exception ex) {
                Log.e(TAG, "initAutoCar Exception:" + ex.getMessage());
            }
        }
    }

    /**
     * Keeps the open image, close image and llParams in step: open visible with llParams visible
     * means on, close visible with llParams gone means off.
     */
    private void showAutoPiling(boolean isAutoPiling) {
        if (!isAutoPiling) {
            iv_open_carautoDownload.setVisibility(View.GONE);
            iv_close_carautoDownload.setVisibility(View.VISIBLE);
            llParams.setVisibility(View.GONE);
        } else {
            iv_open_carautoDownload.setVisibility(View.VISIBLE);
            iv_close_carautoDownload.setVisibility(View.GONE);
            llParams.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both observers under the same hashCode tag used in onResume.
        bind(false);
    }
}
