/*
 * Edits and saves the settings for the electric device link: the transport kind, the serial or TCP
 * address, and a number typed into a separate field. onCreate builds the views, then initData
 * selects the stored transport, and the spinner's selection listener shows the matching
 * ViewFlipper page, inflating that page's ViewStub the first time and loading stored values into
 * it. Serial and both TCP kinds share one stored connection, whose device string holds a port name
 * or an IP and whose baudrate holds a baud rate or a TCP port. Saving checks the shown fields,
 * writes them through ConfigUtil, stores the transport, then calls initElectricServer on the bus.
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

public class ElectricDeviceActivity extends TitledActivity implements View.OnClickListener {
    private static final String TAG = ElectricDeviceActivity.class.getSimpleName();

    /**
     * Stubs inside vs_trans; once inflated, each view takes its stub's place in the flipper, which
     * is what lets the later getChildAt calls find it at a fixed index.
     */
    private ViewStub vs_Serial, vs_tcpserver, vs_tcp, vs_Invalid;

    private Button btnSaveConfig;
    private NiceSpinner spSerialName;
    private NiceSpinner spBaudrate;
    private EditText editTextip;
    private EditText editTextport;
    /**
     * Pages by index, as used below: 0 for CLOSE, 1 serial, 2 TCP server, 3 TCP client, 4 invalid.
     */
    private ViewFlipper vs_trans;
    private NiceSpinner sp_trans;
    private NiceSpinner sptrans_serialtype;
    private EditText et_electric_type_number;
    /**
     * Set by the selection listener: true for the four known transports, false otherwise; onClick
     * refuses to save while it is false.
     */
    private boolean isValid;
    /**
     * Each stub may be inflated only once, since a second ViewStub.inflate call throws; after that
     * its page is reached through vs_trans instead.
     */
    private boolean isInflatedSerial;
    private boolean isInflatedTCPServer;
    private boolean isInflatedTCP;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_device);
        // Registers this activity with the app's ActivityManager, the same manager the back row
        // later calls endActivity on.
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getResources().getString(R.string.electric_device_setting), false, false);

        // initView must run first: initData uses sp_trans and et_electric_type_number, which
        // initView looks up.
        initView();
        initData();
    }


    /**
     * Both TCP stubs write into editTextip and editTextport. Each call inflates its stub the first
     * time and points these fields at its page, so they follow the page shown.
     */
    private void initTcpServer() {
        // Index 2 relies on the TCP server stub sitting third in the flipper, because the inflated
        // view replaces the stub at the same position, the one setDisplayedChild(2) shows.
        View view = isInflatedTCPServer ? vs_trans.getChildAt(2) : vs_tcpserver.inflate();
        isInflatedTCPServer = true;
        editTextip = view.findViewById(R.id.et_trans_ip);
        editTextport = view.findViewById(R.id.et_trans_port);
    }
    /**
     * Same as initTcpServer for the TCP client page, which is child 3 of the flipper.
     */
    private void initTcp() {
        View view = isInflatedTCP ? vs_trans.getChildAt(3) : vs_tcp.inflate();
        isInflatedTCP = true;
        editTextip = view.findViewById(R.id.et_trans_ip);
        editTextport = view.findViewById(R.id.et_trans_port);
    }
    private void initTcpData() {
        // Both TCP pages read the one stored electric connection: its device string fills the IP
        // field and its baudrate fills the port field, so both TCP kinds show the same saved
        // address.
        DeviceConnection connection = ConfigUtil.getInstance().getElectricSerial();
        editTextip.setText(connection.getDevice());
        editTextport.setText(String.valueOf(connection.getBaudrate()));
    }
    private void initView() {
        // Nothing is inflated yet, so the first selection of each transport inflates its stub.
        isInflatedSerial = false;
        isInflatedTCPServer = false;
        isInflatedTCP = false;
        vs_trans = findViewById(R.id.viewflipper_electric_device);
        vs_Serial = findViewById(R.id.viewstub_trans_serial_electric_device);
        vs_tcpserver = findViewById(R.id.viewstub_trans_tcpserver_electric_device);
        vs_tcp = findViewById(R.id.viewstub_trans_tcp_electric_device);
        vs_Invalid = findViewById(R.id.viewstub_trans_invalid_electric_device);
        sp_trans = findViewById(R.id.sp_trans);
        et_electric_type_number = findViewById(R.id.et_electric_typenumber);
        // Spinner positions must line up with DeviceTransEnum values: the listener maps a position
        // back with fromInt, and initData selects by getType.
        String[] trans = DeviceTransEnum.toArray();
        ArrayAdapter<String> transAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, trans);
        sp_trans.setAdapter(transAdapter);
        sp_trans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeviceTransEnum trans = DeviceTransEnum.fromInt(position);
                switch (trans) {
                    // CLOSE shows page 0 and has no fields to load.
                    case CLOSE:
                        vs_trans.setVisibility(View.VISIBLE);
                        vs_trans.setDisplayedChild(0);
                        isValid = true;
                        break;
                    case TCPSERVER:
                        vs_trans.setVisibility(View.VISIBLE);
                        // Inflate the stub only once; the IP and port fields follow this page.
                        initTcpServer();
                        initTcpData();
                        // Show the matching page of the flipper.
                        vs_trans.setDisplayedChild(2);
                        isValid = true;
                        break;
                    case TCP:
                        vs_trans.setVisibility(View.VISIBLE);
                        // Inflate the stub only once; the IP and port fields follow this page.
                        initTcp();
                        initTcpData();
                        // Show the matching page of the flipper.
                        vs_trans.setDisplayedChild(3);
                        isValid = true;
                        break;
                    case SerialPort:
                        vs_trans.setVisibility(View.VISIBLE);
                        // Inflate the stub only once.
                        if (!isInflatedSerial) {
                            initSerial();
                        }
                        // Runs on every selection, not only the first, so the serial spinners are
                        // reset to the stored values each time the serial page is chosen.
                        initSerialData();
                        // Show the matching page of the flipper.
                        vs_trans.setDisplayedChild(1);
                        isValid = true;
                        break;
                    default:
                        // Making a ViewStub visible inflates it on first use; page 4 is then shown
                        // and saving is blocked.
                        vs_Invalid.setVisibility(View.VISIBLE);
                        // Show the matching page of the flipper.
                        vs_trans.setDisplayedChild(4);
                        isValid = false;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnSaveConfig = findViewById(R.id.btn_save_electric_device);
        btnSaveConfig.setOnClickListener(this);
        LinearLayout back = findViewById(R.id.ll_back);
        back.setOnClickListener(this);
    }

    /**
     * Runs only while isInflatedSerial is false; fills the serial type, port name and baud rate
     * spinners from the SerialTypeDeviceUtil and SerialDeviceUtil lists.
     */
    private void initSerial() {
        View view = vs_Serial.inflate();
        isInflatedSerial = true;
        spSerialName = view.findViewById(R.id.sp_trans_serial);
        spBaudrate = view.findViewById(R.id.sp_trans_baudreate);
        sptrans_serialtype = view.findViewById(R.id.sp_trans_serialtype);

        String[] devicesserialtype = SerialTypeDeviceUtil.getSerialTypes();
        ArrayAdapter<String> serialtypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, devicesserialtype);
        sptrans_serialtype.setAdapter(serialtypeAdapter);

        // initSerialData searches these same lists, so the positions it finds line up with the
        // adapter items.
        String[] devices = SerialDeviceUtil.getDevice();
        ArrayAdapter<String> serialAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, devices);
        spSerialName.setAdapter(serialAdapter);

        String[] baudrates = SerialDeviceUtil.getBaudrate();
        ArrayAdapter<String> baudrateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, baudrates);
        spBaudrate.setAdapter(baudrateAdapter);
    }

    private void initData() {
        DeviceTransEnum trans = ConfigUtil.getInstance().getElectricTrans();
        // The stored transport is selected by its getType value, which must equal its position in
        // the DeviceTransEnum.toArray list.
        sp_trans.setSelectedIndex(trans.getType());
        int electrictype = ConfigUtil.getInstance().getElectricTypeNumber();
        et_electric_type_number.setText(String.valueOf(electrictype));
    }

    private void initSerialData() {
        DeviceConnection connection = ConfigUtil.getInstance().getElectricSerial();
        int type = connection.getType();
        // The stored type is used directly as a position in the serial type list.
        sptrans_serialtype.setSelectedIndex(type);
        String device = connection.getDevice();
        String[] devicenames = SerialDeviceUtil.getDevice();
        // Starts at 0, so a stored port name that is not in the current device list selects the
        // first entry.
        int deviceIndex = 0;
        for (int i = 0; i < devicenames.length; i++) {
            if (device.equals(devicenames[i])) {
                deviceIndex = i;
                break;
            }
        }
        spSerialName.setSelectedIndex(deviceIndex);

        // The baud rate is stored as an int and compared as text: 9600 becomes "9600" and must
        // equal an entry of getBaudrate to be selected.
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

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_electric_device:
                try {
                    // This break leaves the outer switch on the view id, so nothing is written.
                    if (!isValid) {
                        ToastUtil.showMsg("通讯地址无效无法保存");
                        break;
                    }
                    // The transport is read again from the spinner, so the save follows whatever
                    // is selected now.
                    int select = sp_trans.getSelectedIndex();
                    DeviceTransEnum trans = DeviceTransEnum.fromInt(select);
                    switch (trans) {
                        // CLOSE writes no connection; only the transport is stored below.
                        case CLOSE:
                            vs_trans.setVisibility(View.VISIBLE);
                            vs_trans.setDisplayedChild(0);
                            isValid = true;
                            ToastUtil.showMsg("已关闭");
                            break;
                        case TCPSERVER:
                            String serverIp = editTextip.getText().toString();
                            String serverPort = editTextport.getText().toString();
                            // When the serial page was never inflated its spinner is null, so the
                            // stored type is kept rather than being reset.
                            int type = sptrans_serialtype != null ? sptrans_serialtype.getSelectedIndex() : ConfigUtil.getInstance().getElectricSerial().getType();
                            String electrictypenumber = et_electric_type_number.getText().toString().trim();
                            if (TextUtils.isEmpty(serverIp)) {
                                ToastUtil.showMsg("IP内容不能为空");
                                // Returning here also skips storing the transport and the bus call
                                // below, so a failed check leaves every saved setting as it was.
                                return;
                            }
                            if (TextUtils.isEmpty(serverPort)) {
                                ToastUtil.showMsg("端口内容不能为空");
                                return;
                            }
                            if (TextUtils.isEmpty(electrictypenumber)) {
                                ToastUtil.showMsg("电流A数不能为空");
                                return;
                            }
                            // parseInt or valueOf on non-numeric text throws
                            // NumberFormatException, which the catch below prints; every step
                            // after the throw, including the transport save and the bus call, is
                            // skipped.
                            ConfigUtil.getInstance().setElectricSerial(serverIp, Integer.parseInt(serverPort), type);
                            ConfigUtil.getInstance().setElectricTypeNumber(Integer.valueOf(electrictypenumber));
                            ToastUtil.showMsg("保存成功！");
                            break;
                        case TCP:
                            // Same as the TCP server case, except the number field is checked
                            // before the port.
                            String electrictypenumber2 = et_electric_type_number.getText().toString().trim();
                            String tcpIp = editTextip.getText().toString();
                            String tcpPort = editTextport.getText().toString();
                            int type2 = sptrans_serialtype != null ? sptrans_serialtype.getSelectedIndex() : ConfigUtil.getInstance().getElectricSerial().getType();
                            if (TextUtils.isEmpty(tcpIp)) {
                                ToastUtil.showMsg("IP内容不能为空");
                                return;
                            }
                            if (TextUtils.isEmpty(electrictypenumber2)) {
                                ToastUtil.showMsg("电流A数不能为空");
                                return;
                            }
                            if (TextUtils.isEmpty(tcpPort)) {
                                ToastUtil.showMsg("端口内容不能为空");
                                return;
                            }
                            ConfigUtil.getInstance().setElectricSerial(tcpIp, Integer.parseInt(tcpPort), type2);
                            ConfigUtil.getInstance().setElectricTypeNumber(Integer.valueOf(electrictypenumber2));
                            ToastUtil.showMsg("保存成功！");
                            break;
                        case SerialPort:
                            // The serial values are the spinner texts, so the saved port name and
                            // baud rate are list entries as shown; the baud text is parsed to an
                            // int for setElectricSerial.
                            String serialName = spSerialName.getText().toString();
                            String serialBaudrate = spBaudrate.getText().toString();
                            int type3 = sptrans_serialtype.getSelectedIndex();
                            String electrictypenumber3 = et_electric_type_number.getText().toString().trim();
                            if (TextUtils.isEmpty(serialName)) {
                                ToastUtil.showMsg("串口内容不能为空");
                                return;
                            }
                            if (TextUtils.isEmpty(serialBaudrate)) {
                                ToastUtil.showMsg("端口内容不能为空");
                                return;
                            }
                            if (TextUtils.isEmpty(type3 + "")) {
                                ToastUtil.showMsg("类型不能为空");
                                return;
                            }
                            if (TextUtils.isEmpty(electrictypenumber3)) {
                                ToastUtil.showMsg("电流A数不能为空");
                                return;
                            }
                            ConfigUtil.getInstance().setElectricSerial(serialName, Integer.parseInt(serialBaudrate), type3);
                            ConfigUtil.getInstance().setElectricTypeNumber(Integer.valueOf(electrictypenumber3));
                            ToastUtil.showMsg("保存成功！");
                            break;
                    }
                    // Reached only when the chosen case finishes without returning;
                    // initElectricServer then runs after all new values are written.
                    ConfigUtil.getInstance().setElectricTrans(trans);
                    CanBus.Instance().getSsm().initElectricServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The back row hands this activity to ActivityManager.endActivity, the manager it was
            // pushed onto in onCreate.
            case R.id.ll_back:
                ActivityManager.getInstance().endActivity(this);
                break;
        }
    }
}
