/*
 * Counts pump strokes from ElectricParser readings. Each reading is compared with the work
 * setting, and a rising crossing adds one stroke. The observer then gets the reading together with
 * strokes times the single setting. Both settings are read only once, in the constructor, and the
 * device is registered only when createLink returns a link.
 */
package com.tj.cn.baseframework.bus.sensor.expand.dragpump;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricParser;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * 拖泵服务（设备键 "DRAGPUMP"）：Modbus RTU 读泵的电流，帧同 ElectricParser：
 * 请求 01 03 00 00 00 01 84 0A；应答 01 03 02 vHi vLo crcLo crcHi，v 为电流（A）。
 * 电流由不高于工作电流（dragpumpflow_workvalue）升到高于它记一次泵送，
 * 累计灌注量 = 泵送次数 × 单次灌注量（dragpumpflow_singlevalue）；每个读数交给 DragPumpObserver。
 */
public class DragPumpServer extends SensorServer<DragPumpObserver, DragPumpSubject> {

    private static final String TAG = "DragPumpServer";
    private final float work;
    private final float single;
    /**
     * Remembers whether the previous reading was above work, so that only a rising crossing
     * counts.
     */
    private boolean pumping;
    /**
     * Only grows; nothing here resets it.
     */
    private int strokes;

    public DragPumpServer(String sensorKey, ConnectionParam param, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<DragPumpSubject>() {
            @Override
            public DragPumpSubject create() {
                return new DragPumpSubject();
            }
        });
        work = number(ConfigUtil.getInstance().getDragPumpFlowElectric());
        single = number(ConfigUtil.getInstance().getDragPumpFlowPerfusion());
        AbsCommunication client = createLink("DRAGPUMP", param, trans);
        if (client != null) {
            registerDevice(new SensorDevice("DRAGPUMP", client, new ElectricParser("DRAGPUMP", this::current)));
        }
    }

    private void current(int current) {
        // A reading equal to work counts as not above; with work 5, readings 3, 6, 7, 2, 8 give
        // stroke counts 0, 1, 1, 1, 2.
        boolean above = current > work;
        if (above && !pumping) {
            strokes++;
        }
        pumping = above;
        // Skipped when there is no subject, but the stroke count above still advances.
        if (subject != null) {
            subject.notifyDragPump(current, strokes * single);
        }
    }

    //设置为空或不是数字时按 0
    private static float number(String text) {
        try {
            return Float.parseFloat(text);
        } catch (RuntimeException ex) {
            return 0;
        }
    }
}
