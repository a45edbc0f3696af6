/*
 * Runs a hall encoder over a serial port and turns each raw count into a length for HallSubject
 * observers. Every HallEncoderParser callback stores the count in encoder, forwards it, and then
 * derives a length from step, base and cw. encodeThreshold loads those three values from
 * ConfigUtil, and clearZero makes the current count the new zero point and saves it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

public class HallServer extends SensorServer<HallObserver, HallSubject> {

    /**
     * 编码器数据解析
     */
    public HallEncoderParser parser;
    /**
     * Sensor设备
     */
    private HallDevice hallDevice;

    /**
     * 单位增量长度
     */
    public float step;

    /**
     * 当前记算长度的起始值
     */
    private float base;

    /**
     * 旋转方向
     */
    private int cw;
    /**
     * 编码器的当前值
     */
    private int encoder;

    //从配置读取单位长度、起始值和旋转方向
    public  void encodeThreshold() {
        // Called once at the end of the constructor, so later config changes apply only when it is
        // called again. Until it runs, step is 0 and every computed length is 0.
        step = ConfigUtil.getInstance().getHallUnit();

        base = ConfigUtil.getInstance().getHallBase();

        cw = ConfigUtil.getInstance().getHallCW();
    }

    public void clearZero() {
      // Uses the last count seen, which is 0 before any callback. For example, encoder 1200 makes
      // base 1200, so a later count of 1210 with step 0.5 and cw 0 gives length 5.
      base  = encoder;
      ConfigUtil.getInstance().setHallBase(base);



    }

    public HallServer(String sensorKey, ConnectionParam connectParam, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<HallSubject>() {
            @Override
            public HallSubject create() {
                return new HallSubject();
            }
        });

        // Only SerialPort builds the parser and registers a device; for any other trans nothing is
        // registered, although encodeThreshold still runs.
        if (trans == DeviceTransEnum.SerialPort) {
            AbsCommunication client = new ImpSerialPort("HALL", connectParam);

            parser = new HallEncoderParser("HALL", new HallParserCallback() {

                @Override
                public void hallCallback(int type, int encoderdata) {
                    if (subject != null) {
                        // Stored before the length is computed so that clearZero has the latest
                        // count.
                        encoder = encoderdata;


                        if (subject != null) {
                            subject.notifyHall(type, encoder);
                        }

                        float length = 0;

                        // Measured from the zero point base, which may be count 0. For example,
                        // step 0.5, base 1000 and encoder 1200 give 100 when cw is 0, and -100
                        // otherwise.
                        if(cw == 0) {
                            float offset = encoder - base;

                            length += step  * offset ;
                        }  else {
                            float offset =  base - encoder;

                            length += step  * offset;
                        }

                        if (subject != null) {
                            subject.notifylength(type, length);
                        }

                    }
                }
            });
            hallDevice = new HallDevice("HALL", client, parser);
            registerDevice(hallDevice);
        }
        encodeThreshold();

    }

}
