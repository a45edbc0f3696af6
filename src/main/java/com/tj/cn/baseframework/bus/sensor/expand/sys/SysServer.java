/*
 * Passes registerLink a single-register request built by ModbusRtuParser.request (unit 1, function
 * 3, address 0, count 1), where RadioServer and TransServer pass null, so this link is polled
 * rather than only written.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sys;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.PlainServer;
import com.tj.cn.baseframework.bus.sensor.expand.modbus.ModbusRtuParser;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 系统模块服务（设备键 "SYS"）：打开链路并按 Modbus RTU 轮询
 * 01 03 00 00 00 01 84 0A，应答（01 03 02 ...）只用于维持链路状态，不解析数值。
 */
public class SysServer extends PlainServer {

    private static final String TAG = "SysServer";

    public SysServer(String sensorKey, ConnectionParam param, DeviceTransEnum trans) {
        super(sensorKey);
        registerLink("SYS", param, trans, ModbusRtuParser.request(1, 0x03, 0x0000, 1));
    }
}
