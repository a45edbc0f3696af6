/*
 * Builds the encoder device from the configured transport and decoder, then receives decoded
 * values back through the EncoderParserCallback methods and forwards them to the EncoderSubject.
 * Raw counts are also turned into a length using a step, zero point and direction cached from
 * ConfigUtil when the server is built. clearZero moves the zero point to the latest count and
 * saves it back to the config.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpClient;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpTcpServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.locationProvider;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

public class EncoderServer extends SensorServer<EncoderObserver, EncoderSubject>  implements EncoderParserCallback  {
    /**
     * Length per count, read from getEncoderUnit.
     */
    private float step;
    /**
     * Direction flag: 0 makes counts above base give a positive length, and any other value
     * reverses the sign.
     */
    private int cw;
    /**
     * The count that is treated as zero length.
     */
    private float base;
    /**
     * The latest count from encoderNotify. clearZero copies it, so calling clearZero before any
     * count arrives sets the zero point to 0.
     */
    private int encoder;
    /**
     * Reloads all three conversion settings. Call it again after they change in ConfigUtil,
     * because encoderNotify only uses the cached copies.
     */
    public void encodeThreshold(){
        step  = ConfigUtil.getInstance().getEncoderUnit();
        base  = ConfigUtil.getInstance().getEncoderBase();
        cw  = ConfigUtil.getInstance().getEncoderCW();
    }
    public void clearZero(){
        base = encoder;
        ConfigUtil.getInstance().setEncoderBase(base);
    }

    private EncoderDevice encoderDevice;
    /**
     * transEnum chooses serial port, TCP server or TCP client, and any other value registers no
     * device. decodeStrategy 0 to 4 chooses the decoder, and any other value leaves the device
     * with a null strategy.
     */
    public EncoderServer(String taskKey, ConnectionParam params, DeviceTransEnum transEnum,int decodeStrategy,int addr) {
        super(taskKey, new SubjectFactory<EncoderSubject>() {
            @Override
            public EncoderSubject create() {
                return new EncoderSubject();
            }
        });
        if(transEnum==DeviceTransEnum.SerialPort){
            MultiSensorStrategy strategy=null;
            switch (decodeStrategy){
                case 0:strategy=new BTMEncoder(addr,this);break;
                case 1:strategy=new JFSEncoder(addr,this);break;
                case 2:strategy=new ATEncoder(addr,this);break;
                case 3:strategy=new BDX500Encoder(addr,this);break;
                case 4:strategy=new HallEncoder(addr,this);break;
            }
            // BDX500Encoder calls its location provider without a null check when it handles GGA,
            // so it gets one here before the device is registered.
            if(strategy instanceof BDX500Encoder) ((BDX500Encoder) strategy).setGpsMockProvider(new locationProvider());
            AbsCommunication absCom=new ImpSerialPort("ENCODER",params);
            encoderDevice=new EncoderDevice("ENCODER",absCom,strategy);
            registerDevice(encoderDevice);
        }else if(transEnum==DeviceTransEnum.TCPSERVER){
            MultiSensorStrategy strategy=null;
            switch (decodeStrategy){
                case 0:strategy=new BTMEncoder(addr,this);break;
                case 1:strategy=new JFSEncoder(addr,this);break;
                case 2:strategy=new ATEncoder(addr,this);break;
                case 3:strategy=new BDX500Encoder(addr,this);break;
                case 4:strategy=new HallEncoder(addr,this);break;
            }
            if(strategy instanceof BDX500Encoder) ((BDX500Encoder) strategy).setGpsMockProvider(new locationProvider());
            AbsCommunication absCom=new ImpTcpServer("ENCODER",params);
            encoderDevice=new EncoderDevice("ENCODER",absCom,strategy);
            registerDevice(encoderDevice);
        }else if(transEnum==DeviceTransEnum.TCP){
            MultiSensorStrategy strategy=null;
            switch (decodeStrategy){
                case 0:strategy=new BTMEncoder(addr,this);break;
                case 1:strategy=new JFSEncoder(addr,this);break;
                case 2:strategy=new ATEncoder(addr,this);break;
                case 3:strategy=new BDX500Encoder(addr,this);break;
                case 4:strategy=new HallEncoder(addr,this);break;
            }
            if(strategy instanceof BDX500Encoder) ((BDX500Encoder) strategy).setGpsMockProvider(new locationProvider());
            AbsCommunication absCom=new ImpTcpClient("ENCODER",params);
            encoderDevice=new EncoderDevice("ENCODER",absCom,strategy);
            registerDevice(encoderDevice);
        }

        // Loads the conversion settings last; until this runs, encoderNotify would compute with
        // step, base and cw at zero.
        encodeThreshold();
    }

    @Override
    public void encoderNotify(int encoder) {
        // Publishes the raw count first and the derived length after it, each only when a subject
        // exists.
        this.encoder = encoder;
        if(subject != null){
            subject.notifyEncoder(encoder);
        }
        float length = 0;
        // Measured from the zero point base, which may be count 0. Example: step 0.01, base 1000
        // and count 1500 give 5.0 when cw is 0, and -5.0 otherwise.
        if(cw == 0){
            length += step * (encoder - base);
        }else {
            length += step * (base - encoder);
        }
        if(subject != null){
            subject.notifyLength(length);
        }

    }

    @Override
    public void encoderNotifyHight(double height,int quality) {
        // Forwards the GGA altitude and fix quality from BDX500Encoder. Exceptions thrown by
        // observers are logged to file and not passed back to the parser.
        if(subject != null){
            try{
                subject.NotifyHight(height,quality);
            }catch (Exception e){
                LogToFile.e("CrashHandler","错误信息："+e.getMessage());
            }

        }
    }
}
