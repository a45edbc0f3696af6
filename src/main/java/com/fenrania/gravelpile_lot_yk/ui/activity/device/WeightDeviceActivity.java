/*
 * Sets how the weight device connects: closed, serial port, TCP server or TCP. A spinner of
 * transport kinds picks the page a ViewFlipper shows, and each page's ViewStub is inflated only
 * the first time it is chosen. Every time a page is picked it is refilled from the weight
 * connection stored in ConfigUtil. Save reads the visible page's inputs, stores them with
 * setWeightSerial and the transport with setWeightTrans, then calls CanBus to initialise the
 * weight server again. initView must run before initData, since initData selects an item on the
 * spinner that initView sets up.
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
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.app.ActivityManager;
import com.fenrania.gravelpile_lot_yk.ui.activity.TitledActivity;

import org.angmarch.views.NiceSpinner;

public class WeightDeviceActivity extends TitledActivity implements View.OnClickListener {
    private ViewStub vs_Serial;
    private ViewStub vs_tcpserver;
    private ViewStub vs_Invalid;
    private ViewStub vs_tcp;
    private ViewFlipper vs_trans;
    private NiceSpinner sp_trans;
    private NiceSpinner spSerialName;
    private NiceSpinner spBaudrate;
    private NiceSpinner sptrans_serialtype;
    private Button btnSaveConfig;
    private EditText editTextip;
    private EditText editTextport;
    /**
     * Flags showing whether each ViewStub is already inflated, so a second selection reuses the
     * page instead of inflating the stub again.
     */
    private boolean isInflatedSerial;
    private boolean isInflatedTCPServer;
    private boolean isInflatedTCP;

    /**
     * Set by the transport listener: false only in the default branch, and the save handler
     * returns at once while it is false.
     */
    private boolean isValid;

    private static final String TAG = "WeightDeviceActivity";

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_device);
        // Paired with endActivity in the back handler, which takes this activity off the same
        // manager.
        ActivityManager.getInstance().pushStack(this);

        setTitle(true, getResources().getString(R.string.weight_device_setting), false, false);
        initView();
        initData();
    }

    private void initTcpServer(){
        // A ViewStub can be inflated only once; later calls point the shared fields back at the
        // page inflated then, so they follow the page shown.
        View view = isInflatedTCPServer ? vs_trans.getChildAt(2) : vs_tcpserver.inflate();
        // Both TCP pages write the same editTextip and editTextport fields, so these point at
        // whichever TCP page was chosen last. The save handler reads them for that page.
        isInflatedTCPServer = true;
        editTextip = view.findViewById(R.id.et_trans_ip);
        editTextport = view.findViewById(R.id.et_trans_port);
    }

    private void initTcp(){
        // Child 3 is the TCP page that took the stub's place in the flipper on inflation, which is
        // the same index setDisplayedChild(3) shows.
        View view = isInflatedTCP ? vs_trans.getChildAt(3) : vs_tcp.inflate();
        isInflatedTCP = true;
        editTextip = view.findViewById(R.id.et_trans_ip);
        editTextport = view.findViewById(R.id.et_trans_port);
    }

    private void initTcpData(){
        // TCP pages reuse the serial connection record: its device string holds the IP and its
        // baudrate holds the port. This matches how the save handler calls setWeightSerial(ip,
        // port, 0).
        DeviceConnection connection = ConfigUtil.getInstance().getWeightSerial();
        editTextip.setText(connection.getDevice());
        editTextport.setText(String.valueOf(connection.getBaudrate()));
    }


    private void initView() {
        // Every page starts uninflated, so the first selection of each transport inflates its
        // stub.
        isInflatedSerial = false;
        isInflatedTCPServer = false;
        isInflatedTCP = false;
        vs_trans = findViewById(R.id.viewflipper_weight_device);
        vs_Serial = findViewById(R.id.viewstub_trans_serial_weight_device);
        vs_tcpserver = findViewById(R.id.viewstub_trans_tcpserver_weight_device);
        vs_tcp = findViewById(R.id.viewstub_trans_tcp_weight_device);
        vs_Invalid = findViewById(R.id.viewstub_trans_invalid_weight_device);
        sp_trans = findViewById(R.id.sp_trans);
        // The spinner position is turned back into a transport with DeviceTransEnum.fromInt. The
        // list order from toArray must therefore match the enum's int values.
        String[] trans = DeviceTransEnum.toArray();
        ArrayAdapter<String> transAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, trans);
        sp_trans.setAdapter(transAdapter);
        sp_trans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Flipper pages run in this order: 0 closed, 1 serial, 2 TCP server, 3 TCP, 4
                // invalid.
                DeviceTransEnum trans = DeviceTransEnum.fromInt(position);
                switch (trans) {
                    case CLOSE:
                        vs_trans.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(0);
                        isValid = true;
                        break;
                    case SerialPort:
                        vs_trans.setVisibility(View.VISIBLE);
                        // Only the serial page is guarded here. The TCP init methods test their
                        // own flags.
                        if (!isInflatedSerial){
                            initSerial();
                        }
                        // Runs on every selection, even after the first, so stored values replace
                        // any unsaved edits on the serial page.
                        initSerialData();
                        vs_trans.setDisplayedChild(1);
                        isValid = true;
                        break;
                    case TCPSERVER:
                        vs_trans.setVisibility(View.VISIBLE);
                        initTcpServer();
                        initTcpData();
                        vs_trans.setDisplayedChild(2);
                        isValid = true;
                        break;
                    case TCP:
                        vs_trans.setVisibility(View.VISIBLE);
                        initTcp();
                        initTcpData();
                        vs_trans.setDisplayedChild(3);
                        isValid = true;
                        break;
                    default:
                        vs_Invalid.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(4);
                        isValid = false;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        btnSaveConfig = findViewById(R.id.btn_save_weight_device);
        btnSaveConfig.setOnClickListener(this);

        LinearLayout back = findViewById(R.id.ll_back);
        back.setOnClickListener(this);

    }

    private void initSerial(){
        // Called once per activity, because a ViewStub can be inflated only once.
        View view = vs_Serial.inflate();
        isInflatedSerial = true;
        spSerialName = view.findViewById(R.id.sp_trans_serial);
        spBaudrate = view.findViewById(R.id.sp_trans_baudreate);
        sptrans_serialtype = view.findViewById(R.id.sp_trans_serialtype);
        // Each spinner shows strings, and these same lists are searched again in initSerialData to
        // turn stored values into indices.
        String[] devicesserialtype = SerialTypeDeviceUtil.getSerialTypes();
        ArrayAdapter<String> serialtypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, devicesserialtype);
        sptrans_serialtype.setAdapter(serialtypeAdapter);
        String[] devices = SerialDeviceUtil.getDevice();
        ArrayAdapter<String> serialAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, devices);
        spSerialName.setAdapter(serialAdapter);
        String[] baudrates = SerialDeviceUtil.getBaudrate();
        ArrayAdapter<String> baudrateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, baudrates);
        spBaudrate.setAdapter(baudrateAdapter);
    }

    private void initData() {
        DeviceTransEnum trans = ConfigUtil.getInstance().getWeightTrans();
        // The stored transport's getType() is used directly as the spinner index, which relies on
        // the same enum order as the adapter.
        sp_trans.setSelectedIndex(trans.getType());

    }

    //串口获取信息
    private void initSerialData(){
        DeviceConnection connection = ConfigUtil.getInstance().getWeightSerial();
        int type = connection.getType();
        sptrans_serialtype.setSelectedIndex(type);
        String device = connection.getDevice();
        String[] devicenames = SerialDeviceUtil.getDevice();
        // If the stored device is not in the current device list, the search finds no match and
        // the first entry stays selected.
        int deviceIndex = 0;
        for (int i = 0;i < devicenames.length;i++){
            if (device.equals(devicenames[i])){
                deviceIndex = i;
                break;
            }
        }
        spSerialName.setSelectedIndex(deviceIndex);
        // The stored baudrate is turned into a string so it can be matched against the list: a
        // stored 9600 becomes "9600" and selects that entry's index, otherwise index 0.
        String baudrate = String.valueOf(connection.getBaudrate());
        String[] baudrates = SerialDeviceUtil.getBaudrate();
        int baudrateIndex = 0;
        for (int i = 0;i < baudrates.length;i++){
            if (baudrate.equals(baudrates[i])){
                baudrateIndex = i;
                break;
            }
        }
        spBaudrate.setSelectedIndex(baudrateIndex);

    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_weight_device:
                try {
                    // isValid reflects the last transport chosen in the listener, so a page in the
                    // default case cannot be saved.
                    if (!isValid) {
                        ToastUtil.showMsg("通讯地址无效无法保存");
                        return;
                    }
                    int select = sp_trans.getSelectedIndex();
                    DeviceTransEnum trans = DeviceTransEnum.fromInt(select);
                    switch (trans) {
                        case CLOSE:
                            vs_trans.setVisibility(View.VISIBLE);
                            vs_trans.setDisplayedChild(0);
                            isValid = true;
                            ToastUtil.showMsg("已关闭");
                            break;
                        case SerialPort:
                            // Values are read from the spinners' shown text, so the baudrate
                            // string must parse as an int on the line that stores it.
                            String serialName = spSerialName.getText().toString();
                            String serialBaudrate = spBaudrate.getText().toString();
                            int type = sptrans_serialtype.getSelectedIndex();
                            if (TextUtils.isEmpty(serialName)) {
                                ToastUtil.showMsg("串口内容不能为空");
                                return;
                            }
                            if (TextUtils.isEmpty(serialBaudrate)) {
                                ToastUtil.showMsg("端口内容不能为空");
                                return;
                            }
                            if (TextUtils.isEmpty("" + type)) {
                                ToastUtil.showMsg("类型不能为空");
                                return;
                            } else {
                                // A baudrate text that is not numeric makes parseInt throw. The
                                // catch below then prints the error, and neither the connection
                                // nor the transport is stored.
                                ConfigUtil.getInstance().setWeightSerial(serialName, Integer.parseInt(serialBaudrate), type);
                                ToastUtil.showMsg("保存成功！");
                                break;
                            }
                        // The TCP server fields were bound by initTcpServer, the last time that
                        // page was chosen.
                        case TCPSERVER:
                            String serverIp = editTextip.getText().toString();
                            String serverPort = editTextport.getText().toString();
                            if (TextUtils.isEmpty(serverIp)) {
                                ToastUtil.showMsg("IP内容不能为空");
                                return;
                            }
                            if (TextUtils.isEmpty(serverPort)) {
                                ToastUtil.showMsg("端口内容不能为空");
                                return;
                            } else {
                                // The type is stored as 0 for both TCP transports. Only the serial
                                // case stores a type from its spinner.
                                ConfigUtil.getInstance().setWeightSerial(serverIp, Integer.parseInt(serverPort), 0);
                                ToastUtil.showMsg("保存成功！");
                                break;
                            }
                        case TCP:
                            String tcpIp = editTextip.getText().toString();
                            String tcpPort = editTextport.getText().toString();
                            if (TextUtils.isEmpty(tcpIp)) {
                                ToastUtil.showMsg("IP内容不能为空");
                                return;
                            }
                            if (TextUtils.isEmpty(tcpPort)) {
                                ToastUtil.showMsg("端口内容不能为空");
                                return;
                            } else {
                                // Same path as the server case: a port such as "abc" throws before
                                // anything is stored.
                                ConfigUtil.getInstance().setWeightSerial(tcpIp, Integer.parseInt(tcpPort), 0);
                                ToastUtil.showMsg("保存成功！");
                                break;
                            }
                    }
                    // Reached only when a case breaks, including CLOSE. Each early return skips
                    // storing the transport and restarting the server.
                    ConfigUtil.getInstance().setWeightTrans(trans);
                   // Runs after the new transport is stored.
                   CanBus.Instance().getSsm().initWeightServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_back:
                // Closes through the manager this activity was pushed onto in onCreate.
                ActivityManager.getInstance().endActivity(this);
                break;
        }
    }
}
