package com.tj.cn.baseframework.bus.sensor.expand.dragpump;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.PlainServer;
import com.tj.cn.baseframework.bus.sensor.expand.modbus.ModbusRtuParser;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 泥浆泵服务（设备键 "DRAGPUMP"）：打开链路并按 Modbus RTU 轮询
 * 01 03 00 00 00 02 C4 0B，应答（01 03 04 ...）只用于维持链路状态，没有调用方读取其数值。
 */
public class DragPumpServer extends PlainServer {

    private static final String TAG = "DragPumpServer";

    public DragPumpServer(String sensorKey, ConnectionParam param, DeviceTransEnum trans) {
        super(sensorKey);
        registerLink("DRAGPUMP", param, trans, ModbusRtuParser.request(1, 0x03, 0x0000, 2));
    }
}
