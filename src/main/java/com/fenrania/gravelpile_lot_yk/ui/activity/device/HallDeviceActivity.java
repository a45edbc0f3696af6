/*
 * Lets the user choose how the hall device communicates, closed or over a serial port, and saves
 * that choice into the shared ConfigUtil configuration. onCreate builds the views, then initData
 * selects the stored transport in sp_trans. The sp_trans listener switches the ViewFlipper page;
 * for the serial case it inflates the serial page once and fills its spinners from the stored
 * connection. The isValid flag set by that listener gates the save button. Saving writes the
 * transport and the serial settings, then asks the CanBus manager to rebuild the hall server so
 * the new settings take effect.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity.device;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.SD.SerialDeviceUtil;
import com.tj.cn.baseframework.bus.sensor.base.SD.SerialTypeDeviceUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.app.ActivityManager;
import com.fenrania.gravelpile_lot_yk.ui.activity.TitledActivity;

import org.angmarch.views.NiceSpinner;

public class HallDeviceActivity extends TitledActivity implements View.OnClickListener{

    private static final String TAG = "HallDeviceActivity";
    private Button btnSaveConfig;

    private NiceSpinner sp_trans;//通讯方式


    private NiceSpinner sptrans_serialtype;//控制卡类型

    private NiceSpinner spSerialName;//串口
    private NiceSpinner spBaudrate;//波特率
    private ViewFlipper vs_trans;
    /**
     * Made visible in the listener's default branch, where the flipper shows child 2 for a
     * transport this screen does not handle.
     */
    private ViewStub vs_Invalid;//无效地址

    private ViewStub vs_Serial;//串口

    /**
     * Guards vs_Serial.inflate(): a ViewStub can be inflated only once, so later serial selections
     * reuse the spinners found on the first inflate.
     */
    private boolean isInflatedSerial;//串口是否被填充

    /**
     * Set by the sp_trans listener: true for the closed and serial pages, false for any other
     * transport; onClick refuses to save while it is false.
     */
    private boolean isValid;//数据是否有效

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall_device);
        ActivityManager.getInstance().pushStack(this);
        this.setTitle(true, getResources().getString(R.string.hall_device_setting), false, false);

        // initView must run first, because initData selects an index on sp_trans, which initView
        // looks up and gives its adapter and listener.
        initView();
        initData();
    }
    private void initView(){
        isInflatedSerial = false;

        vs_trans = findViewById(R.id.viewflipper_hall_device);
        vs_Serial = findViewById(R.id.viewstub_trans_serial_hall_device);

        vs_Invalid = findViewById(R.id.viewstub_trans_invalid_hall_device);



        sp_trans = findViewById(R.id.sp_trans);
        // Spinner positions stand for enum values: the listener and onClick convert a position
        // with DeviceTransEnum.fromInt, and initData selects by getType(), so toArray order,
        // fromInt and getType must agree.
        String[] trans = DeviceTransEnum.toArray();
        ArrayAdapter<String> transAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, trans);
        sp_trans.setAdapter(transAdapter);
        sp_trans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeviceTransEnum trans = DeviceTransEnum.fromInt(position);
                switch (trans){
                    case CLOSE:
                        // Child 0 is the page for the closed transport; it has no fields to load.
                        vs_trans.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(0);
                        isValid =true;
                        break;
                    case SerialPort:
                        vs_trans.setVisibility(View.VISIBLE);
                        if(!isInflatedSerial)
                            initSerial();
                        // Reloads the stored serial settings on every selection, so switching away
                        // and back discards unsaved spinner changes.
                        initSerialData();
                        vs_trans.setDisplayedChild(1);
                        isValid =true;
                        break;
                    default:
                        // Any other transport is unsupported here: the invalid page is shown and
                        // saving is blocked through isValid.
                        vs_Invalid.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(2);
                        isValid =false;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnSaveConfig=findViewById(R.id.btn_save_hall_device);
        btnSaveConfig.setOnClickListener(this);
         /*返回按键*/
        LinearLayout back = findViewById(R.id.ll_back);
        back.setOnClickListener(this);

    }

    private void initSerial() {
        // The inflated layout takes the stub's place inside vs_trans, so the spinners below are
        // looked up in the returned view rather than the activity root.
        View view = vs_Serial.inflate();
        isInflatedSerial = true;

        spSerialName = view.findViewById(R.id.sp_trans_serial);
        spBaudrate = view.findViewById(R.id.sp_trans_baudreate);
        sptrans_serialtype = view.findViewById(R.id.sp_trans_serialtype);

        // The serial type spinner is used by position: initSerialData selects connection.getType()
        // directly and onClick saves getSelectedIndex(), so this list's order defines the stored
        // type numbers.
        String[] devicesserialtype = SerialTypeDeviceUtil.getSerialTypes();
        ArrayAdapter<String> serialtypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, devicesserialtype);
        sptrans_serialtype.setAdapter(serialtypeAdapter);


        String[] devices = SerialDeviceUtil.getDevice();
        ArrayAdapter<String> serialAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, devices);
        spSerialName.setAdapter(serialAdapter);
        String[] baudrates = SerialDeviceUtil.getBaudrate();
        ArrayAdapter<String> baudrateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, baudrates);
        spBaudrate.setAdapter(baudrateAdapter);

    }

    private void initData() {

        DeviceTransEnum trans = ConfigUtil.getInstance().getHallTrans();
        sp_trans.setSelectedIndex(trans.getType());

    }
    /**
     * Needs initSerial to have run, since it writes into the spinners that method finds. Device
     * and baud rate are stored as values, not positions, so each is looked up in the current list;
     * if no entry matches, the index stays 0 and the first entry is shown.
     */
    private void initSerialData() {
        /*配置信息赋值*/
        DeviceConnection connection = ConfigUtil.getInstance().getHallSerial();
        int type = connection.getType();
        sptrans_serialtype.setSelectedIndex(type);
        String device = connection.getDevice();
        String[] devicenames = SerialDeviceUtil.getDevice();
        int deviceIndex = 0;
        // Example: if getDevice() returns {"A", "B"} and the stored device is "B", the loop stops
        // at i = 1 and that entry is selected.
        for (int i = 0; i < devicenames.length; i++) {
            if (device.equals(devicenames[i])) {
                deviceIndex = i;
                break;
            }
        }
        spSerialName.setSelectedIndex(deviceIndex);
        // The stored rate is an int while the list holds strings, so it is compared as text: with
        // the list {"4800", "9600"} and a stored 9600, "9600" matches at index 1.
        String baudrate = String.valueOf(connection.getBaudrate());
        String[] baudrates = SerialDeviceUtil.getBaudrate();
        int baudrateIndex = 0;
        for (int i = 0; i < baudrates.length; i++) {
            if (baudrate.equals(baudrates[i])) {
                baudrateIndex = i;
                break;
            }
        }
        spBaudrate.setSelectedIndex(baudrateIndex);


    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save_hall_device:{
                try{
                    // isValid comes from the last listener call; an unsupported transport stops
                    // here before anything is written.
                    if(!isValid){
                        ToastUtil.showMsg("通讯地址无效无法保存");
                        return;
                    }
                    //通讯方式
                    int select = sp_trans.getSelectedIndex();
                    DeviceTransEnum trans = DeviceTransEnum.fromInt(select);
                    switch (trans){
                        // The closed transport needs no connection data; only the transport itself
                        // is stored after the switch.
                        case CLOSE:
                            vs_trans.setVisibility(View.VISIBLE);
                            vs_trans.setDisplayedChild(0);
                            isValid =true;
                            ToastUtil.showMsg("已关闭");
                            break;
                        case SerialPort:
                            // Name and rate are read from the spinner text, not their positions,
                            // matching how initSerialData finds them by value.
                            String serialName=spSerialName.getText().toString();
                            String serialBaudrate=spBaudrate.getText().toString();
                            int type=sptrans_serialtype.getSelectedIndex();
                            // Each empty check returns before any write, so a rejected save leaves
                            // the stored configuration and the running hall server unchanged.
                            if(TextUtils.isEmpty(serialName)){
                                ToastUtil.showMsg("串口内容不能为空");
                                return;
                            }
                            // When saved, the rate must also parse as an int; if it does not,
                            // Integer.parseInt throws before setHallSerial, and the catch below
                            // ends the save with nothing written.
                            if(TextUtils.isEmpty(serialBaudrate)){
                                ToastUtil.showMsg("端口内容不能为空");
                                return;
                            }
                            if(TextUtils.isEmpty(type+"")){
                                ToastUtil.showMsg("类型不能为空");
                                return;
                            }
                            /*设置配置文件*/
                            ConfigUtil.getInstance().setHallSerial(serialName,Integer.parseInt(serialBaudrate),type);
                            ToastUtil.showMsg("保存成功！");
                            break;
                        default:
                            break;
                    }
                    /*设置配置文件*/
                    ConfigUtil.getInstance().setHallTrans(trans);
                    /*重新初始化数据传输方式*/
                    CanBus.Instance().getSsm().initHallServer();

                }catch (Exception ex){
                    // Any exception during the save, including a failed parse or a failure while
                    // re-initialising the hall server, is only printed; no message is shown to the
                    // user.
                    ex.printStackTrace();
                }
                break;
            }
            case R.id.ll_back:{
                // Closes through the app's ActivityManager, the same stack onCreate pushed this
                // activity onto.
                ActivityManager.getInstance().endActivity(this);
                break;
            }
            default:
                break;
        }
    }

}
