/*
 * Turns the stored device configuration into named sensor servers, and the data bridges between
 * them, for the node marked "SSM". Each init method reads one device's transport mode and serial
 * connection from the ConfigUtil singleton. It encodes the device and baud rate into an address
 * key with Generator and fills a connection parameter object. It then either unregisters the
 * server name when the mode is CLOSE, or builds a new server and registers it under that name.
 * openSensors runs these methods in a fixed order and then wires bridges between servers by name,
 * and closeSenrsors unregisters by name. Server names are the only link between servers, bridges
 * and teardown, so a name changed in one place must change everywhere it appears.
 */
package com.tj.cn.baseframework.bus.sensor;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SSM.SensorNode;
import com.tj.cn.baseframework.bus.sensor.base.caninit.CanInitServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttConnection;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttConnection2;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttConnection3;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardConnection;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.cros.CrosServer;
import com.tj.cn.baseframework.bus.sensor.expand.cros.NtripParam;
import com.tj.cn.baseframework.bus.sensor.expand.dragpump.DragPumpServer;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricServer;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.flowmeter.FlowMeterServer;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallServer;
import com.tj.cn.baseframework.bus.sensor.expand.hall2.Hall2EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.hangsan.HangSanIotServer;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.baseframework.bus.sensor.expand.iot.IotServer;
import com.tj.cn.baseframework.bus.sensor.expand.ntrip.DiffTransBridge;
import com.tj.cn.baseframework.bus.sensor.expand.ntrip.NetDiffInputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.ntrip.NetDiffOutputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.pull.PullServer;
import com.tj.cn.baseframework.bus.sensor.expand.radio.RadioServer;
import com.tj.cn.baseframework.bus.sensor.expand.rfid.RfidServer;
import com.tj.cn.baseframework.bus.sensor.expand.sdk.DiffANTOutputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.sdk.DiffSDKInputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.sdk.DiffSDKOutputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.sdk.NetAntNtripOutputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.sdkcors.SdkCorsParam;
import com.tj.cn.baseframework.bus.sensor.expand.sdkcors.SdkCorsServer;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.bus.sensor.expand.swiot.SwIotServer;
import com.tj.cn.baseframework.bus.sensor.expand.sys.SysServer;
import com.tj.cn.baseframework.bus.sensor.expand.trans.TransServer;
import com.tj.cn.baseframework.bus.sensor.expand.waterpressure.WaterPressureServer;
import com.tj.cn.baseframework.bus.sensor.expand.weight.WeightServer;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceActiveEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * Sensor node that keeps its live servers and bridges through the register, unRegister,
 * registerBridge and unRegisterBridge methods it inherits, keyed by the SSM_ names used
 * throughout. Every init method reads the configuration afresh on each call. Being public, each
 * can be called on its own to re-evaluate one device without touching the others.
 */
@Node(use = true, value = "SSM")
public class SsmNode extends SensorNode {
    /**
     * Log tag used only by the error log in initServiceBridge. The other methods print their
     * failures to standard output instead.
     */
    private final static String TAG = "SsmNode";

    /**
     * Does no setup. Nothing is read or registered until openSensors runs.
     */
    public SsmNode() {
    }

    /**
     * Gives the upload link a parameter object carrying only its address key, so every other
     * setting stays at ConnectionParam's default. The connection is read and the key is built
     * before the CLOSE check, and nothing here is caught. A failure in those lookups therefore
     * propagates out of openSensors and skips every init call after this one there.
     */
    public void initUploadServer() {

        DeviceTransEnum trans = ConfigUtil.getInstance().getUploadTrans();
        DeviceConnection connection = ConfigUtil.getInstance().getUploadSerial();
        String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
        ConnectionParam param = new ConnectionParam(key);
        if (trans == DeviceTransEnum.CLOSE) {
            unRegister("SSM_UPLOAD");
        } else {
            UploadServer uploadServer = new UploadServer("SSM_UPLOAD", param);
            register(uploadServer);
        }
    }

    /**
     * Sets up the network correction client under SSM_CROS with a sentinel-enabled connection and
     * the configured NtripParam. Exceptions are caught and printed. A failure before the branch
     * leaves SSM_CROS and its bridges as they were and lets openSensors go on with the next call.
     */
    public void initCrosServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getDiffTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getDiffSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam crosConnection = new ConnectionParam(key);
            crosConnection.setSentinel(true);
            // In openSensors, initServiceBridge runs after this method and registers the
            // SSM_BOARD-to-SSM_CROS bridge whatever the mode. The removal below therefore only
            // lasts when this method is called on its own after openSensors.
            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_CROS");
                {
                    // A bridge key is built from two name/tag pairs, header first. SSM_BOARD then
                    // SSM_CROS gives the same key that the first block of initServiceBridge
                    // registers.
                    String inputBridgeKey = Generator.encodeBridges(Generator.encodeBridgeAddress("SSM_BOARD", "BOARD"), Generator.encodeBridgeAddress("SSM_CROS", "NTRIP"));
                    unRegisterBridge(inputBridgeKey);
                }
                {
                    // The same two pairs in reverse order give a different key, so each direction
                    // has to be removed separately.
                    String outputBridgeKey = Generator.encodeBridges(Generator.encodeBridgeAddress("SSM_CROS", "NTRIP"), Generator.encodeBridgeAddress("SSM_BOARD", "BOARD"));
                    unRegisterBridge(outputBridgeKey);
                }
            } else {
                // The NtripParam is read only when opening. The connection parameter was built
                // above for both branches.
                CrosServer cros = new CrosServer("SSM_CROS");
                NtripParam ntripParam = ConfigUtil.getInstance().getDiffParam();
                cros.setNtripDevice(crosConnection, ntripParam);
                register(cros);
            }
        } catch (Exception ex) {
            System.out.println("initCrosServer:" + ex.getMessage());
        }
    }

    /**
     * Registers the radio under SSM_RADIO, which is the footer of two bridges in initServiceBridge
     * (from SSM_CROS and from SSM_SDKCORS). The transport mode picks open or close and is also
     * handed to RadioServer.
     */
    public void initRadioServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getRadioTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getRadioSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam radioConnection = new ConnectionParam(key);
            // The board and CAN connections also set the shared flag, and the board connection is
            // sentinel-enabled too. This one only turns sharing on and leaves sentinel at its
            // default.
            radioConnection.setShared(true);
            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_RADIO");
            } else {
                RadioServer radio = new RadioServer("SSM_RADIO", radioConnection, trans);
                register(radio);
            }
        } catch (Exception ex) {
            System.out.println("initBoardServer:" + ex.getMessage());
        }
    }

    /**
     * Reads the serial connection only when the mode is not CLOSE, so closing CAN works even
     * without a valid serial setting. There is no try. Since this is the first call in
     * openSensors, an exception here stops every other sensor and bridge from being set up in that
     * pass.
     */
    public void initCanInitServer() {
        DeviceTransEnum trans = ConfigUtil.getInstance().getCanTrans();
        // The pad type is read even when CAN is closed, but it is used only on the connection
        // built below.
        int padtype = ConfigUtil.getInstance().getPadType();
        if (trans == DeviceTransEnum.CLOSE) {
            unRegister("SSM_CAN");
        } else {
            DeviceConnection connection = ConfigUtil.getInstance().getCanSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam canConnection = new ConnectionParam(key);
            canConnection.setShared(true);
            // Sentinel is off here, yet a sentinel time of 60000 is still stored. Other links here
            // use 5000 or 10000.
            canConnection.setSentinel(false);
            canConnection.setSentinelTime(60000);
            canConnection.setPadType(padtype);
            CanInitServer canInitServer = new CanInitServer("SSM_CAN", canConnection);
            register(canInitServer);
        }
    }

    /**
     * Builds the board connection with the configured AltSystemEnum and AntennaEnum values and the
     * connection's serial type, then registers it under SSM_BOARD. That name is the header of the
     * input bridges for both correction sources. It is also what initCrosServer and
     * initSdkCorsServer rebuild to remove those bridges when closed.
     */
    public void initBoardServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getGnssTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getGnssSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            int type = connection.getType();
            AltSystemEnum altSystem = ConfigUtil.getInstance().getGnssAltSystem();
            AntennaEnum antSystem = ConfigUtil.getInstance().getGnssAntenna();
            BoardConnection boardConnection = new BoardConnection(key, altSystem, antSystem);
            // Record and hex are off, while sentinel and shared are on. Only the radio and CAN
            // links share this shared flag.
            boardConnection.setRecord(false);
            boardConnection.setHex(false);
            boardConnection.setSentinel(true);
            boardConnection.setShared(true);
            boardConnection.setSerialType(type);
            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_BOARD");
            } else {
                BoardServer board = new BoardServer("SSM_BOARD", boardConnection, trans);
                register(board);
            }
        } catch (Exception ex) {
            System.out.println("initBoardServer:" + ex.getMessage());
        }
    }

    /**
     * This is the only method where the sentinel flag depends on the transport. It starts off and
     * is switched on for every open mode except CAN.
     */
    public void initInclinationServer() {
        //角度
        DeviceTransEnum trans = ConfigUtil.getInstance().getAngleTrans();
        if (trans == DeviceTransEnum.CLOSE) {
            unRegister("SSM_INCLINATION");
        } else {
            // The connection is read only when opening, so a closed inclination device needs no
            // valid serial setting.
            DeviceConnection connection = ConfigUtil.getInstance().getAngleSerial();
            String address = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam param = new ConnectionParam(address);
            // Sentinel starts off with a time of 5000. The transport check below may turn it back
            // on, and the time stays 5000 either way.
            param.setSentinel(false);
            param.setSentinelTime(5000);
            DeviceActiveEnum active = ConfigUtil.getInstance().getAngleActive();
            param.setActive(active == DeviceActiveEnum.ACTIVE);
            // Only a device that is not ACTIVE gets a fixed period of 100. An active device keeps
            // ConnectionParam's default period.
            if (active != DeviceActiveEnum.ACTIVE){
                param.setPeriod(100);
            }
            // For example, CAN with a device that is not ACTIVE ends with active false, period 100
            // and sentinel false. Any other open mode with an ACTIVE device ends with active true,
            // the default period and sentinel true.
            if(trans != DeviceTransEnum.CAN) {
                param.setSentinel(true);
            }
            // The configured angle type is passed to InclinationServer as its strategy argument.
            int strategy=ConfigUtil.getInstance().getAngleType();
            ConfigUtil.getInstance().getAngleAddress();
            InclinationServer inclinationServer = new InclinationServer("SSM_INCLINATION", param, trans, strategy);
            register(inclinationServer);
        }
    }

    /**
     * Electric, weight, water pressure, RFID, pull and flow meter all use this recipe: record off,
     * sentinel on with time 5000, period 200, and the serial type from the connection. Here it is
     * registered as SSM_ELECTRIC.
     */
    public void initElectricServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getElectricTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getElectricSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            int type = connection.getType();
            // The parameter is fully built before the CLOSE check, so configuration lookups run
            // and may throw in both branches. The catch below absorbs that.
            ConnectionParam electricConnection = new ConnectionParam(key);
            electricConnection.setRecord(false);
            electricConnection.setSentinel(true);
            electricConnection.setPeriod(200);
            electricConnection.setSerialType(type);
            electricConnection.setSentinelTime(5000);
            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_ELECTRIC");
            } else {
                ElectricServer electricServer = new ElectricServer("SSM_ELECTRIC", electricConnection, trans);
                register(electricServer);
            }
        } catch (Exception ex) {
            System.out.println("initElectricServer:" + ex.getMessage());
        }
    }

    /**
     * Same recipe as initElectricServer, filled from the weight getters. Its name, SSM_WEIGHT, is
     * the one closeSenrsors removes.
     */
    public void initWeightServer() {
        //重量
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getWeightTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getWeightSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            int type = connection.getType();
            ConnectionParam weightConnection = new ConnectionParam(key);
            weightConnection.setRecord(false);
            weightConnection.setSentinel(true);
            weightConnection.setPeriod(200);
            weightConnection.setSerialType(type);
            weightConnection.setSentinelTime(5000);
            // When closed, only SSM_WEIGHT is removed. No bridge names this server, so there is
            // nothing else to unregister.
            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_WEIGHT");
            } else {
                WeightServer weightServer = new WeightServer("SSM_WEIGHT", weightConnection, trans);
                register(weightServer);
            }
        } catch (Exception ex) {
            System.out.println("initWeightServer:" + ex.getMessage());
        }
    }

    /**
     * Same recipe again, with the water pressure getters, under SSM_WATERPRESSURE. openSensors
     * calls it after the bridges are in place, and no bridge refers to it.
     */
    public void initWaterPressureServer() {
        //水压
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getWaterPreTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getWaterPreSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            int type = connection.getType();
            ConnectionParam waterPressureConnection = new ConnectionParam(key);
            waterPressureConnection.setRecord(false);
            waterPressureConnection.setSentinel(true);
            waterPressureConnection.setPeriod(200);
            waterPressureConnection.setSerialType(type);
            waterPressureConnection.setSentinelTime(5000);
            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_WATERPRESSURE");
            } else {
                // Each open call builds a new WaterPressureServer and registers it under the same
                // name.
                WaterPressureServer waterPressureServer = new WaterPressureServer("SSM_WATERPRESSURE", waterPressureConnection, trans);
                register(waterPressureServer);
            }
        } catch (Exception ex) {
            System.out.println("initWeightServer:" + ex.getMessage());
        }
    }

    /**
     * The RFID reader follows the same recipe as electric, weight and water pressure, under
     * SSM_RFID.
     */
    public void initRfidServer() {
        //RFID
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getRfidTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getRfidSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            int type = connection.getType();
            ConnectionParam rfidConnection = new ConnectionParam(key);
            rfidConnection.setRecord(false);
            rfidConnection.setSentinel(true);
            rfidConnection.setPeriod(200);
            rfidConnection.setSerialType(type);
            rfidConnection.setSentinelTime(5000);
            // Closing needs only the name. The parameter built above is simply dropped in that
            // branch.
            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_RFID");
            } else {
                RfidServer rfidServer = new RfidServer("SSM_RFID", rfidConnection, trans);
                register(rfidServer);
            }
        } catch (Exception ex) {
            System.out.println("initWeightServer:" + ex.getMessage());
        }
    }

    /**
     * 拉力：与重量相同的连接参数，注册为 "SSM_PULL"。
     */
    public void initPullServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getPullTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getPullSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam pullConnection = new ConnectionParam(key);
            pullConnection.setRecord(false);
            pullConnection.setSentinel(true);
            pullConnection.setPeriod(200);
            // The serial type is passed straight from the connection without a local variable. The
            // value is the same as in the other recipe methods.
            pullConnection.setSerialType(connection.getType());
            pullConnection.setSentinelTime(5000);
            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_PULL");
            } else {
                // Each open call builds a new PullServer, which gets the transport mode just as
                // the other servers do.
                register(new PullServer("SSM_PULL", pullConnection, trans));
            }
        } catch (Exception ex) {
            System.out.println("initPullServer:" + ex.getMessage());
        }
    }

    /**
     * 1号流量计：类型选解析器，地址为 Modbus 地址，注册为 "SSM_FLOWMETER"。
     */
    public void initFlowMeterServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getFlowMeterTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getFlowMeterSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam flowConnection = new ConnectionParam(key);
            flowConnection.setRecord(false);
            flowConnection.setSentinel(true);
            flowConnection.setPeriod(200);
            flowConnection.setSerialType(connection.getType());
            flowConnection.setSentinelTime(5000);
            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_FLOWMETER");
            } else {
                // Type and address are read only when opening, so a closed flow meter needs no
                // valid values for them.
                int type = ConfigUtil.getInstance().getFlowMeterType();
                int address = ConfigUtil.getInstance().getFlowMeterAddress();
                register(new FlowMeterServer("SSM_FLOWMETER", flowConnection, trans, type, address));
            }
        } catch (Exception ex) {
            System.out.println("initFlowMeterServer:" + ex.getMessage());
        }
    }

    /**
     * Sets up the encoder connection: the active flag comes from configuration, sentinel is on
     * with time 10000, and record and hex are off. Period and serial type are not set, so they
     * keep ConnectionParam's defaults. SSM_ENCODER is the footer of bridges 6 and 7 in
     * initServiceBridge, which feed it from both correction sources.
     */
    public void initEncoderServer() {
        //编码器
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getEncoderTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getEncoderSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam encoderConnection = new ConnectionParam(key);
            DeviceActiveEnum active = ConfigUtil.getInstance().getEncoderActive();
            encoderConnection.setActive(active == DeviceActiveEnum.ACTIVE);
            encoderConnection.setSentinel(true);
            encoderConnection.setSentinelTime(10000);
            encoderConnection.setRecord(false);
            encoderConnection.setHex(false);
            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_ENCODER");
            } else {
                // Type and address are read only when opening, as in the flow meter and second
                // hall methods.
                int type=ConfigUtil.getInstance().getEncoderType();
                int address=ConfigUtil.getInstance().getEncoderAddress();
                EncoderServer encoderServer = new EncoderServer("SSM_ENCODER", encoderConnection, trans,type,address);
                register(encoderServer);
            }
        } catch (Exception ex) {
            System.out.println("initElectricServer:" + ex.getMessage());
        }
    }

    /**
     * Sets record off and sentinel on with time 5000, but no period or serial type. There is no
     * try, so an exception here escapes openSensors and skips every later call there, including
     * initServiceBridge.
     */
    public void initDragPumpServer() {
        DeviceTransEnum trans = ConfigUtil.getInstance().getDragPumpTrans();
        DeviceConnection connection = ConfigUtil.getInstance().getDragPumpSerial();
        String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
        ConnectionParam param = new ConnectionParam(key);
        param.setRecord(false);
        param.setSentinel(true);
        param.setSentinelTime(5000);
        if (trans == DeviceTransEnum.CLOSE) {
            unRegister("SSM_DRAGPUMP");
        } else {
            DragPumpServer dragPumpServer = new DragPumpServer("SSM_DRAGPUMP", param, trans);
            register(dragPumpServer);
        }
    }

    /**
     * Fills an SdkCorsParam with the configured mountpoint and type, the sn, ak and as strings,
     * and sentinel with time 10000. All of these are read before the CLOSE check, so they are
     * looked up even when the server is being closed.
     */
    public void initSdkCorsServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getSixentsTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getSixentsSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            String mountpoint = ConfigUtil.getInstance().getSixentsMount();
            int type = ConfigUtil.getInstance().getSixentsType();
            String sn = ConfigUtil.getInstance().getSixentsSn();
            String ak = ConfigUtil.getInstance().getSixentsAk();
            String as = ConfigUtil.getInstance().getSixentsAs();
            SdkCorsParam sixentsConnection = new SdkCorsParam(key);
            sixentsConnection.setMountpoint(mountpoint);
            sixentsConnection.setType(type);
            sixentsConnection.setSn(sn);
            sixentsConnection.setAk(ak);
            sixentsConnection.setAs(as);
            sixentsConnection.setSentinel(true);
            sixentsConnection.setSentinelTime(10000);
            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_SDKCORS");
                {
                    // This matches the key of bridge 4 in initServiceBridge: SSM_BOARD/BOARD
                    // header, SSM_SDKCORS/SDKCORS footer.
                    String inputBridgeKey = Generator.encodeBridges(Generator.encodeBridgeAddress("SSM_BOARD", "BOARD"), Generator.encodeBridgeAddress("SSM_SDKCORS", "SDKCORS"));
                    unRegisterBridge(inputBridgeKey);
                }
                {
                    // The reversed pair is a separate key. As with the correction client, a later
                    // initServiceBridge in openSensors registers the input bridge again whatever
                    // the mode.
                    String outputBridgeKey = Generator.encodeBridges(Generator.encodeBridgeAddress("SSM_SDKCORS", "SDKCORS"), Generator.encodeBridgeAddress("SSM_BOARD", "BOARD"));
                    unRegisterBridge(outputBridgeKey);
                }
            } else {
                // SSM_SDKCORS is also the header of bridges 5 and 6, toward the radio and the
                // encoder.
                SdkCorsServer sixents = new SdkCorsServer("SSM_SDKCORS", sixentsConnection, trans);
                register(sixents);
            }
        } catch (Exception ex) {
            System.out.println("initSdkCorsServer:" + ex.getMessage());
        }
    }

    /**
     * Pass-through link with sentinel time 10000. Its name, SSM_TRANS, is the footer of the third
     * bridge, which starts at SSM_CROS.
     */
    public void initTransServer() {
        //透传
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getTransTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getTransSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam transConnection = new ConnectionParam(key);
            transConnection.setSentinel(true);
            transConnection.setSentinelTime(10000);
            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_TRANS");
            } else {
                TransServer transServer = new TransServer("SSM_TRANS", transConnection, trans);
                register(transServer);
            }
        } catch (Exception ex) {
            System.out.println("initTransServer:" + ex.getMessage());
        }
    }

    /**
     * Builds an MqttConnection keyed by the serial address and carrying the configured product id,
     * device name and device PSK, with sentinel time 10000. Every value is read before the CLOSE
     * check. There is no try, so a failed lookup escapes openSensors.
     */
    public void initIotServer() {
        //物联网
        DeviceTransEnum trans = ConfigUtil.getInstance().getIotTrans();
        DeviceConnection connection = ConfigUtil.getInstance().getIotSerial();
        String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
        MqttConnection param = new MqttConnection(key);
        String productId = ConfigUtil.getInstance().getIotProductId();
        String deviceName = ConfigUtil.getInstance().getIotDeviceName();
        String devicePsk = ConfigUtil.getInstance().getIotDevicePsk();
        param.setProductId(productId);
        param.setDeviceName(deviceName);
        param.setDevicePsk(devicePsk);
        param.setSentinel(true);
        param.setSentinelTime(10000);

        if (trans == DeviceTransEnum.CLOSE) {
            unRegister("SSM_IOT");
        } else {
            IotServer iotServer = new IotServer("SSM_IOT", param, trans);
            register(iotServer);
        }
    }

    /**
     * Same shape as initIotServer, but with MqttConnection3 and a client id, user name and
     * password instead of the product fields. It is registered as SSM_HSIOT.
     */
    public void initHsIotServer() {
        //物联网
        DeviceTransEnum trans = ConfigUtil.getInstance().getHsIotTrans();
        DeviceConnection connection = ConfigUtil.getInstance().getHsIotSerial();
        String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
        // The parameter class differs per IoT server: MqttConnection for SSM_IOT, MqttConnection2
        // for SSM_SWIOT and MqttConnection3 for SSM_HSIOT.
        MqttConnection3 param = new MqttConnection3(key);
        String clientId= ConfigUtil.getInstance().getHsIotClientId();
        String userName = ConfigUtil.getInstance().getHsIotUserName();
        String password= ConfigUtil.getInstance().getHsIotPassword();
        param.setUsername(userName);
        param.setPassword(password);
        param.setClientid(clientId);
        param.setSentinel(true);
        param.setSentinelTime(10000);

        if (trans == DeviceTransEnum.CLOSE) {
            unRegister("SSM_HSIOT");
        } else {
            HangSanIotServer hangSanIotServer = new HangSanIotServer("SSM_HSIOT", param, trans);
            register(hangSanIotServer);
        }
    }

    /**
     * Mirrors initHsIotServer with MqttConnection2 and the SwIot getters, under SSM_SWIOT. It also
     * has no try.
     */
    public void initSwIotServer() {
        //物联网
        DeviceTransEnum trans = ConfigUtil.getInstance().getSwIotTrans();
        DeviceConnection connection = ConfigUtil.getInstance().getSwIotSerial();
        String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
        MqttConnection2 param = new MqttConnection2(key);
        String clientId= ConfigUtil.getInstance().getSwIotClientId();
        String userName = ConfigUtil.getInstance().getSwIotUserName();
        String password= ConfigUtil.getInstance().getSwIotPassword();
        param.setUsername(userName);
        param.setPassword(password);
        param.setClientid(clientId);
        param.setSentinel(true);
        param.setSentinelTime(10000);

        if (trans == DeviceTransEnum.CLOSE) {
            unRegister("SSM_SWIOT");
        } else {
            SwIotServer iotServer = new SwIotServer("SSM_SWIOT", param, trans);
            register(iotServer);
        }
    }

    /**
     * Uses a plain ConnectionParam with no flags set, so every setting is ConnectionParam's
     * default. Unlike initHallServer2, no type or address is passed to the server.
     */
    public void initHallServer() {
        //霍尔传感器
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getHallTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getHallSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam hallConnection = new ConnectionParam(key);
            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_HALL");
            } else {
                HallServer hallServer = new HallServer("SSM_HALL", hallConnection, trans);
                register(hallServer);
            }
        } catch (Exception ex) {
            System.out.println("initHallServer:" + ex.getMessage());
        }
    }

    /**
     * Configured like the encoder (active flag from configuration, sentinel time 10000, record and
     * hex off). It is served by Hall2EncoderServer under SSM_HALL2, separate from SSM_HALL.
     */
    public void initHallServer2() {
        //霍尔传感器
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getHallTrans2();
            DeviceConnection connection = ConfigUtil.getInstance().getHallSerial2();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam hallConnection = new ConnectionParam(key);

            DeviceActiveEnum active = ConfigUtil.getInstance().getHall2EncoderActive();
            hallConnection.setActive(active == DeviceActiveEnum.ACTIVE);
            hallConnection.setSentinel(true);
            hallConnection.setSentinelTime(10000);
            hallConnection.setRecord(false);
            hallConnection.setHex(false);

            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_HALL2");
            } else {
                // Type and address use their own hall-specific getters and are read only when
                // opening.
                int type=ConfigUtil.getInstance().getEncoderHall2Type();
                int address=ConfigUtil.getInstance().getEncoderHall2Address();
                Hall2EncoderServer hallServer2 = new Hall2EncoderServer("SSM_HALL2", hallConnection, trans,type,address);
                register(hallServer2);
            }
        } catch (Exception ex) {
            System.out.println("initHallServer2:" + ex.getMessage());
        }
    }

    /**
     * Sentinel on and everything else left at defaults. There is no try, so an exception escapes
     * openSensors and skips the later calls there.
     */
    public void initSysServer() {
        DeviceTransEnum trans = ConfigUtil.getInstance().getSysTrans();
        DeviceConnection connection = ConfigUtil.getInstance().getSysSerial();
        String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
        ConnectionParam param = new ConnectionParam(key);
        param.setSentinel(true);
        if (trans == DeviceTransEnum.CLOSE) {
            unRegister("SSM_SYS");
        } else {
            SysServer sys = new SysServer("SSM_SYS", param, trans);
            register(sys);
        }
    }

    /**
     * Registers seven bridges whatever the transport modes are. Each key is the header pair
     * followed by the footer pair, and the close paths of initCrosServer and initSdkCorsServer
     * rebuild keys in that same order. One try covers every block, so an exception in one skips
     * all the blocks after it and is logged with Log.e.
     */
    private void initServiceBridge() {
        try {
            //1.差分数据接收桥接
            {
                String header = Generator.encodeBridgeAddress("SSM_BOARD", "BOARD");
                String footer = Generator.encodeBridgeAddress("SSM_CROS", "NTRIP");
                String key = Generator.encodeBridges(header, footer);
                // The bridge receives only its key. Its endpoints are identified by the names
                // SSM_BOARD and SSM_CROS, which must match the registered server names.
                NetDiffInputBridge netDiffInputBridge = new NetDiffInputBridge(key);
                registerBridge(netDiffInputBridge);
            }
            {
                //2.差分数据电台发送桥接
                String header = Generator.encodeBridgeAddress("SSM_CROS", "NTRIP");
                String footer = Generator.encodeBridgeAddress("SSM_RADIO", "RADIO");
                String key = Generator.encodeBridges(header, footer);
                // Bridges 2, 3 and 7 share the SSM_CROS/NTRIP header and differ only in footer and
                // bridge class.
                NetDiffOutputBridge netDiffOutputBridge = new NetDiffOutputBridge(key);
                registerBridge(netDiffOutputBridge);
            }
            {
                //3.透传服务请求
                String header = Generator.encodeBridgeAddress("SSM_CROS", "NTRIP");
                String footer = Generator.encodeBridgeAddress("SSM_TRANS", "TRANS");
                String key = Generator.encodeBridges(header, footer);
                // The footer names SSM_TRANS, which initTransServer registers earlier in
                // openSensors.
                DiffTransBridge diffTransBridge = new DiffTransBridge(key);
                registerBridge(diffTransBridge);
            }
            {
                // 4.添加sdk差分到板卡输入
                String header = Generator.encodeBridgeAddress("SSM_BOARD", "BOARD");
                String footer = Generator.encodeBridgeAddress("SSM_SDKCORS", "SDKCORS");
                String key = Generator.encodeBridges(header, footer);
                // This key is the one initSdkCorsServer rebuilds and removes when the SDK
                // correction server is closed.
                DiffSDKInputBridge diffSDKInputBridge = new DiffSDKInputBridge(key);
                registerBridge(diffSDKInputBridge);
            }
            {
                // 5.sdk输出到电台
                String header = Generator.encodeBridgeAddress("SSM_SDKCORS", "SDKCORS");
                String footer = Generator.encodeBridgeAddress("SSM_RADIO", "RADIO");
                String key = Generator.encodeBridges(header, footer);
                // It mirrors bridge 2, with SSM_SDKCORS replacing SSM_CROS as the source toward
                // SSM_RADIO.
                DiffSDKOutputBridge diffSDKOutputBridge = new DiffSDKOutputBridge(key);
                registerBridge(diffSDKOutputBridge);
            }
            {
                // 6.天线差分数据
                String header = Generator.encodeBridgeAddress("SSM_SDKCORS", "SDKCORS");
                String footer = Generator.encodeBridgeAddress("SSM_ENCODER", "ENCODER");
                String key = Generator.encodeBridges(header, footer);
                // Bridges 6 and 7 both end at SSM_ENCODER/ENCODER. One starts at the SDK
                // correction server and the other at the network correction client.
                DiffANTOutputBridge diffANTOutputBridge = new DiffANTOutputBridge(key);
                registerBridge(diffANTOutputBridge);
            }
            {
                // 7.天线Ntrip差分数据
                String header = Generator.encodeBridgeAddress("SSM_CROS", "NTRIP");
                String footer = Generator.encodeBridgeAddress("SSM_ENCODER", "ENCODER");
                String key = Generator.encodeBridges(header, footer);
                NetAntNtripOutputBridge netAntNtripOutputBridge = new NetAntNtripOutputBridge(key);
                // This is the last bridge. An exception from any earlier block means it is never
                // registered.
                registerBridge(netAntNtripOutputBridge);
            }
        } catch (Exception ex) {
            Log.e(TAG, "initServiceBridge:" + ex.getMessage());
        }

    }


    /**
     * Runs every init method in a fixed order. Methods without their own try (CAN, inclination,
     * the three IoT methods, drag pump, sys and upload) let an exception escape, and that stops
     * all remaining calls. Because the bridges are registered after the correction servers
     * regardless of mode, the bridge removal those servers perform when closed is reversed within
     * this same pass.
     */
    @Override
    public void openSensors() {
        initCanInitServer();
        initBoardServer();
        initIotServer();
        initSwIotServer();
        initHsIotServer();
        initRadioServer();
        initSdkCorsServer();
        initTransServer();
        initInclinationServer();
        initEncoderServer();
        initElectricServer();
        initDragPumpServer();
        initCrosServer();
        initSysServer();
        initUploadServer();
        initHallServer();
        initHallServer2();
        // By this point, every server named by a bridge (board, radio, SDK correction, trans,
        // encoder and the correction client) has been registered or unregistered.
        initServiceBridge();

        // These servers come after the bridges. None of them is a bridge endpoint, so their order
        // relative to the bridges makes no difference.
        initWeightServer();
        initHsIotServer();
        initRfidServer();
        initWaterPressureServer();
        initPullServer();
        initFlowMeterServer();
    }

    /**
     * Unregisters a fixed list of names without reading the configuration. It does not call
     * unRegisterBridge, so bridges registered by openSensors stay in place.
     */
    @Override
    public void closeSenrsors() {
        unRegister("SSM_CAN");
        unRegister("SSM_BOARD");
        unRegister("SSM_RADIO");
        unRegister("SSM_SDKCORS");
        unRegister("SSM_TRANS");
        unRegister("SSM_CROS");
        unRegister("SSM_ENCODER");
        unRegister("SSM_INCLINATION");
        unRegister("SSM_ULTRASONIC");
        unRegister("SSM_IOT");
        unRegister("SSM_SWIOT");
        unRegister("SSM_SYS");
        unRegister("SSM_UPLOAD");
        unRegister("SSM_ELECTRIC");
        unRegister("SSM_DRAGPUMP");
        unRegister("SSM_PULL");
        //EncoderServer
        unRegister("SSM_ENCODER");
        unRegister("SSM_HALL");
        unRegister("SSM_HALL2");
        unRegister("SSM_DRAGPUMP");
        unRegister("SSM_PRESSURE");
        unRegister("SSM_WEIGHT");
        unRegister("SSM_HSIOT");
        unRegister("SSM_RFID");
        unRegister("SSM_WATERPRESSURE");
        unRegister("SSM_FLOWMETER");
    }


}
