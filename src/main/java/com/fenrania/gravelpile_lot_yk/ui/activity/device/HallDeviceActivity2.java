/*
 * Edits the second hall encoder's settings: its transport (closed, serial port, TCP server or
 * TCP), plus its encoder type, polarity and address, all kept in ConfigUtil. onCreate builds the
 * views, and initData loads the stored transport and encoder fields. The sp_trans listener
 * inflates each transport page on first use, refills it from the stored connection, shows it in
 * the ViewFlipper and sets isValid. Saving reads the page for the current transport, writes the
 * connection and encoder settings, stores the transport, then asks the CanBus manager to rebuild
 * the second hall server. Serial and TCP modes share one stored connection record: the device name
 * or IP, and the baud rate or port, occupy the same fields.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.SD.SerialDeviceUtil;
import com.tj.cn.baseframework.bus.sensor.base.SD.SerialTypeDeviceUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.vo.DeviceActiveEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.app.ActivityManager;
import com.fenrania.gravelpile_lot_yk.ui.activity.TitledActivity;

import org.angmarch.views.NiceSpinner;

public class HallDeviceActivity2 extends TitledActivity implements View.OnClickListener{

    private static final String TAG = "HallDeviceActivity2";
    private Button btnSaveConfig;

    private NiceSpinner sp_trans;//通讯方式
    private NiceSpinner sp_type;//编码器离散量类型选择
    private NiceSpinner sp_active;//离散量极性

    private EditText editTextip;//IP地址
    private EditText editTextport;//端口

    private EditText et_address;//编码器地址

    private NiceSpinner sptrans_serialtype;//控制卡类型
    private NiceSpinner spSerialName;//串口
    private NiceSpinner spSerialNameUrat;//通信模块串口
    private NiceSpinner spBaudrate;//波特率
    private NiceSpinner spBaudrateUrat;
    private ViewFlipper vs_trans;
    private ViewStub vs_Invalid;//无效地址

    private ViewStub vs_Serial;//串口
    private ViewStub vs_tcpserver;//TCP服务端
    private ViewStub vs_tcp;//TCP

    /**
     * Guards vs_Serial.inflate(), which a ViewStub allows only once; later serial selections reuse
     * the spinners found the first time.
     */
    private boolean isInflatedSerial;//串口是否被填充
    /**
     * Chooses between inflating the stub and fetching the already inflated page from vs_trans by
     * child index.
     */
    private boolean isInflatedTCPServer;//TCP服务端是否被填充
    private boolean isInflatedTCP;//TCP是否被填充
    /**
     * Set by the sp_trans listener: false only for a transport without a page here; onClick
     * refuses to save while it is false.
     */
    private boolean isValid;//数据是否有效

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall2_device);
        ActivityManager.getInstance().pushStack(this);
        this.setTitle(true, getResources().getString(R.string.diaogou_device_setting), false, false);

        initView();
        initData();
    }

    private void initTcpServer() {
        // After the first inflate the stub is gone and its layout sits at the stub's index in
        // vs_trans, so child 2 is fetched instead; calling inflate() again would throw.
        View view = isInflatedTCPServer ? vs_trans.getChildAt(2) : vs_tcpserver.inflate();
        isInflatedTCPServer = true;
        // The TCP server and TCP pages share editTextip and editTextport; each call inflates its
        // page once and points these fields at it, so they follow the page shown.
        editTextip = view.findViewById(R.id.et_trans_ip);
        editTextport = view.findViewById(R.id.et_trans_port);
    }

    private void initTcp() {
        // Same pattern with the TCP page at child 3; because both methods set the shared fields,
        // initTcpData must follow the one for the page about to be shown.
        View view = isInflatedTCP ? vs_trans.getChildAt(3) : vs_tcp.inflate();
        isInflatedTCP = true;
        editTextip = view.findViewById(R.id.et_trans_ip);
        editTextport = view.findViewById(R.id.et_trans_port);
    }
    private void initTcpData() {
        /*配置信息赋值*/
        DeviceConnection connection = ConfigUtil.getInstance().getHallSerial2();
        // The connection record serves TCP as well: its device string is shown as the IP and its
        // baud rate as the port, mirroring how onClick saves them.
        editTextip.setText(connection.getDevice());
        editTextport.setText(String.valueOf(connection.getBaudrate()));
    }
    private void initView(){
        isInflatedSerial = false;
        isInflatedTCPServer = false;
        isInflatedTCP = false;
        //编码器地址
        et_address = findViewById(R.id.et_address_hall2encoder);
        vs_trans = findViewById(R.id.viewflipper_hall2encoder_device);
        vs_Serial = findViewById(R.id.viewstub_trans_serial_hall2encoder_device);
        vs_tcpserver = findViewById(R.id.viewstub_trans_hall2tcpserver_encoder_device);
        vs_tcp = findViewById(R.id.viewstub_trans_tcp_hall2encoder_device);
        vs_Invalid = findViewById(R.id.viewstub_trans_invalid_hall2encoder_device);

        sp_trans = findViewById(R.id.sp_trans);
        // Spinner positions stand for enum values: the listener and onClick use
        // DeviceTransEnum.fromInt and initData selects by getType(), so these orders must agree.
        String[] trans = DeviceTransEnum.toArray();
        ArrayAdapter<String> transAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, trans);
        sp_trans.setAdapter(transAdapter);
        sp_trans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeviceTransEnum trans = DeviceTransEnum.fromInt(position);
                switch (trans){
                    case CLOSE:
                        vs_trans.setVisibility(View.VISIBLE);
                        // Child 0 is the closed page and has no fields to load.
                        vs_trans.setDisplayedChild(0);
                        isValid =true;
                        break;
                    case SerialPort:
                        vs_trans.setVisibility(View.VISIBLE);
                        if(!isInflatedSerial)
                            initSerial();
                        // Reloads the stored connection on every selection, so switching away and
                        // back discards unsaved serial changes.
                        initSerialData();
                        vs_trans.setDisplayedChild(1);
                        isValid =true;
                        break;
                    case TCPSERVER:
                        vs_trans.setVisibility(View.VISIBLE);
                        // Unlike the serial page, these methods run on every selection,
                        // re-pointing editTextip and editTextport before initTcpData fills them.
                        initTcpServer();
                        initTcpData();
                        vs_trans.setDisplayedChild(2);
                        isValid =true;
                        break;
                    case TCP:
                        vs_trans.setVisibility(View.VISIBLE);
                        initTcp();
                        initTcpData();
                        vs_trans.setDisplayedChild(3);
                        isValid =true;
                        break;
                    default:
                        // Any other transport shows the invalid page at child 4 and blocks saving.
                        vs_Invalid.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(4);
                        isValid =false;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnSaveConfig=findViewById(R.id.btn_save_hall2encoder_device);
        btnSaveConfig.setOnClickListener(this);
        // These spinners and et_address live in the activity layout, not in a stub, so they exist
        // whichever transport page is shown.
        sp_type = findViewById(R.id.sp_type_hall2encoder);
        sp_active = findViewById(R.id.sp_mode_hall2encoder);
         /*返回按键*/
        LinearLayout back = findViewById(R.id.ll_back);
        back.setOnClickListener(this);

    }

    private void initSerial() {
        // The listener calls this only while isInflatedSerial is false; unlike the TCP pages there
        // is no path that re-fetches an inflated serial page.
        View view = vs_Serial.inflate();
        isInflatedSerial = true;
        spSerialName = view.findViewById(R.id.sp_trans_serial);
        spBaudrate = view.findViewById(R.id.sp_trans_baudreate);
        sptrans_serialtype = view.findViewById(R.id.sp_trans_serialtype);

        // The serial type spinner is used by position: initSerialData selects connection.getType()
        // and onClick saves getSelectedIndex(), so this list's order defines the stored type
        // numbers.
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

        DeviceTransEnum trans = ConfigUtil.getInstance().getHallTrans2();
        sp_trans.setSelectedIndex(trans.getType());
        //编码器类型
        int type = ConfigUtil.getInstance().getEncoderHall2Type();
        sp_type.setSelectedIndex(type);
        //编码器极性
        DeviceActiveEnum active = ConfigUtil.getInstance().getHall2EncoderActive();
        // Polarity is stored as a DeviceActiveEnum and shown by getIndex(); onClick saves the
        // spinner position back, so the spinner order must follow those indexes.
        sp_active.setSelectedIndex(active.getIndex());

        /*编码器地址*/
        int address = ConfigUtil.getInstance().getEncoderHall2Address();
        // The address is read as an int but edited as text; onClick passes the raw string to
        // setEncoderHall2Address.
        et_address.setText(String.valueOf(address));

    }
    /**
     * Needs initSerial to have run. Values are matched against the current lists and fall back to
     * index 0; a record last saved from a TCP page holds an IP as its device and type 0, so the
     * serial type shows position 0.
     */
    private void initSerialData() {
        /*配置信息赋值*/
        DeviceConnection connection = ConfigUtil.getInstance().getHallSerial2();
        int type = connection.getType();
        sptrans_serialtype.setSelectedIndex(type);
        String device = connection.getDevice();
        String[] devicenames = SerialDeviceUtil.getDevice();
        int deviceIndex = 0;
        for (int i = 0; i < devicenames.length; i++) {
            // Example: if getDevice() returns {"A", "B"} and the stored device is "B", the loop
            // stops at i = 1 and that entry is selected.
            if (device.equals(devicenames[i])) {
                deviceIndex = i;
                break;
            }
        }
        spSerialName.setSelectedIndex(deviceIndex);
        // The int rate is compared as text: a stored 9600 becomes "9600" and matches the list
        // entry spelled the same way.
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
            case R.id.btn_save_hall2encoder_device:{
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
                        // Closed writes no connection or encoder fields; only the transport is
                        // stored after the switch.
                        case CLOSE:
                            vs_trans.setVisibility(View.VISIBLE);
                            vs_trans.setDisplayedChild(0);
                            isValid =true;
                            ToastUtil.showMsg("已关闭");
                            break;
                        case SerialPort:{
                            // Device and rate are read as spinner text, matching how
                            // initSerialData finds them by value.
                            String serialName=spSerialName.getText().toString();
                            String serialBaudrate=spBaudrate.getText().toString();
                            int type=sptrans_serialtype.getSelectedIndex();

                            //地址
                            String address=et_address.getText().toString();

                            //极性
                            int active = sp_active.getSelectedIndex();
                            // Address and polarity are read first but saved only after every check
                            // passes; each failed check returns with nothing written.
                            if(TextUtils.isEmpty(serialName)){
                                ToastUtil.showMsg("串口内容不能为空");
                                return;
                            }
                            if(TextUtils.isEmpty(serialBaudrate)){
                                ToastUtil.showMsg("端口内容不能为空");
                                return;
                            }
                            if(TextUtils.isEmpty(type+"")){
                                ToastUtil.showMsg("类型不能为空");
                                return;
                            }
                            /*设置配置文件*/
                            ConfigUtil.getInstance().setHallSerial2(serialName,Integer.parseInt(serialBaudrate),type);
                            //编码器类型
                             ConfigUtil.getInstance().setEncoderHall2Type(sp_type.getSelectedIndex());
                            //地址
                            ConfigUtil.getInstance().setEncoderHall2Address(address);
                            //极性
                            ConfigUtil.getInstance().setHall2EncoderActive(active);

                            ToastUtil.showMsg("保存成功！");
                            break;
                        }
                        case TCPSERVER:{
                            // The TCP server and TCP branches save in the same way; they differ
                            // only in which page editTextip and editTextport point at.
                            String ip=editTextip.getText().toString();
                            String port=editTextport.getText().toString();
                            // Encoder type comes from sp_type here, while the 0 passed to
                            // setHallSerial2 below fills the connection's type slot.
                            int type = sp_type.getSelectedIndex();
                            int active = sp_active.getSelectedIndex();
                            String address=et_address.getText().toString();
                            // A port that is not a whole number makes Integer.parseInt throw
                            // before setHallSerial2, so the catch below ends the save with nothing
                            // written.
                            if(TextUtils.isEmpty(ip)){
                                ToastUtil.showMsg("IP内容不能为空");
                                return;
                            }
                            if(TextUtils.isEmpty(port)){
                                ToastUtil.showMsg("端口内容不能为空");
                                return;
                            }
                            /*设置配置文件*/
                            ConfigUtil.getInstance().setHallSerial2(ip,Integer.parseInt(port),0);
                            //编码器类型
                            ConfigUtil.getInstance().setEncoderHall2Type(type);
                            //地址
                            ConfigUtil.getInstance().setEncoderHall2Address(address);
                            //极性
                            ConfigUtil.getInstance().setHall2EncoderActive(active);
                            ToastUtil.showMsg("保存成功！");
                            break;
                        }
                        case TCP:{
                            String ip=editTextip.getText().toString();
                            String port=editTextport.getText().toString();
                            int type = sp_type.getSelectedIndex();
                            int active = sp_active.getSelectedIndex();
                            String address=et_address.getText().toString();
                            // Same checks as the TCP server branch; an empty IP or port returns
                            // before any write.
                            if(TextUtils.isEmpty(ip)){
                                ToastUtil.showMsg("IP内容不能为空");
                                return;
                            }
                            if(TextUtils.isEmpty(port)){
                                ToastUtil.showMsg("端口内容不能为空");
                                return;
                            }
                            /*设置配置文件*/
                            ConfigUtil.getInstance().setHallSerial2(ip,Integer.parseInt(port),0);
                            //编码器类型
                            ConfigUtil.getInstance().setEncoderHall2Type(type);
                            //地址
                            ConfigUtil.getInstance().setEncoderHall2Address(address);
                            //极性
                            ConfigUtil.getInstance().setHall2EncoderActive(active);
                            ToastUtil.showMsg("保存成功！");
                            break;
                        }
                        default:
                            break;
                    }
                    /*设置配置文件*/
                    ConfigUtil.getInstance().setHallTrans2(trans);
                    /*重新初始化数据传输方式*/
                    CanBus.Instance().getSsm().initHallServer2();

                }catch (Exception ex){
                    // Any exception during the save, including a failed parse or a failure while
                    // re-initialising the second hall server, is only printed; no message is shown
                    // to the user.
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
