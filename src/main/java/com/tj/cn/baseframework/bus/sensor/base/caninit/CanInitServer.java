/*
 * Plain server with one serial device keyed CAN that parses nothing. Each time that device reports
 * CONNECT and the pad type read at construction is 0, it first passes the state on to the node and
 * then writes the three SLCAN commands in order.
 */
package com.tj.cn.baseframework.bus.sensor.base.caninit;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.DeviceStateEnum;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SS.PlainServer;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;

import java.nio.charset.StandardCharsets;

/**
 * CAN 适配器初始化：串口（共享）每次连上后按平板型号写初始化序列，不解析数据。
 * 型号 0：串口 CAN 适配器，SLCAN 文本命令 "C\r"（关闭通道）、"S5\r"（250 kbit/s）、"O\r"（打开通道）；
 * 其它型号的 CAN 由系统提供，不写任何内容。
 */
public class CanInitServer extends PlainServer {
    private static final String TAG = "CanInitServer";
    private static final String[] SLCAN_INIT = {"C\r", "S5\r", "O\r"};
    private final int padType;

    public CanInitServer(String key, ConnectionParam param) {
        super(key);
        // Read once, so a different pad type needs a new server.
        padType = param.getPadType();
        // The null strategy means no polling. The device is registered before any open, so it
        // starts when the node opens this server.
        registerDevice(new SensorDevice("CAN", new ImpSerialPort("CAN", param), null));
    }

    @Override
    protected void onDeviceState(SensorDevice device, SensorDeviceState state) {
        // super runs first, so the node sees CONNECT before the init commands go out.
        super.onDeviceState(device, state);
        if (state.getType() == DeviceStateEnum.CONNECT.getValue() && padType == 0) {
            // The channel is closed before the bit rate is set and opened only afterwards; the
            // whole sequence repeats on every reconnect.
            for (String cmd : SLCAN_INIT) {
                ByteWrapper w = new ByteWrapper();
                w.setBytes(cmd.getBytes(StandardCharsets.US_ASCII));
                device.blockWrite(w);
            }
            Log.i(TAG, "CAN 初始化序列已发送");
        }
    }
}
