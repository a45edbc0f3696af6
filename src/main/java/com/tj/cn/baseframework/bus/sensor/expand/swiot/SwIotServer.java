/*
 * Packs a bean's binary payload into a framed message and publishes it over MQTT through the
 * inherited publishsw. Both public methods read project, machine type and serial from ConfigUtil
 * and build a topic from them. They lay out the same frame: two header bytes, version bytes 04 00,
 * the payload, one checksum byte over everything before it, and tail 0x23. They differ only in the
 * second header byte and in the topic's third segment, RealTimeData or WorkData.
 */
package com.tj.cn.baseframework.bus.sensor.expand.swiot;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tj.cn.baseframework.bean.ReqSwCsHammeringDataBean;
import com.tj.cn.baseframework.bean.ReqSwCsHammeringResultDataBean;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttConnection2;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttServer;
import com.tj.cn.commonutils.utils.CheckSum;
import com.tj.cn.commonutils.utils.byteHelper.ExChange;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

public class SwIotServer extends MqttServer {

    private static final String TAG = "SwIotServer";

    public SwIotServer(@NonNull String sensorKey, MqttConnection2 param, DeviceTransEnum trans) {
        super(sensorKey, param, trans);
    }

    /**
     * 上报道路信息
     */
    public void uploadRoad(ReqSwCsHammeringDataBean model) {
        //项目编码
        String productKey = ConfigUtil.getInstance().getSwProjectName();
        //机械类型
        String deviceName = ConfigUtil.getInstance().getSwMachineType();
        //终端编号
        String clientId = ConfigUtil.getInstance().getSwSn();
        // All three topic parts are required; if any is null or empty the message is logged and
        // dropped, and nothing is published.
        if (TextUtils.isEmpty(productKey) || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(clientId)) {
            Log.e(TAG, "SwIotServer Publish:" + "项目名称、机械类型、终端编号不可为空");
            return;
        }

        final String topic = productKey + "/" + deviceName + "/" + "RealTimeData" + "/" + clientId;
        ExChange exChange = new ExChange(false);
        byte[] header = {0x5A, 0x44};
        exChange.AddBytes(header, false);
        //协议版本
        byte[] majorVersion = {0x04};
        exChange.AddBytes(majorVersion, false);
        byte[] minorVersion = {0x00};
        exChange.AddBytes(minorVersion, false);
        //报文item
        byte[] payload = model.toBinary();
        if (payload == null) {//记录组不成则不发
            return;
        }
        exChange.AddBytes(payload, false);
        // The checksum is taken after the payload and before the tail, so it covers header,
        // version and payload but not itself or 0x23; a 10-byte payload gives a 16-byte frame.
        byte crcSum = CheckSum.calculateChecksum(exChange.GetAllBytes());
        exChange.AddByte(crcSum);
        byte[] tail = {0x23};
        exChange.AddBytes(tail, false);
        byte[] all = exChange.GetAllBytes();
        publishsw(topic, all);
    }

    /**
     * 上报结果
     */
    public void postResult(ReqSwCsHammeringResultDataBean model) {
        //项目编码
        String productKey = ConfigUtil.getInstance().getSwProjectName();
        //机械类型
        String deviceName = ConfigUtil.getInstance().getSwMachineType();
        //终端编号
        String clientId = ConfigUtil.getInstance().getSwSn();
        if (TextUtils.isEmpty(productKey) || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(clientId)) {
            Log.e(TAG, "SwIotServer Publish:" + "项目名称、机械类型、终端编号不可为空");
            return;
        }

        // Same topic scheme as uploadRoad but with WorkData, so results and real-time data go to
        // separate topics.
        final String topic = productKey + "/" + deviceName + "/" + "WorkData" + "/" + clientId;
        ExChange exChange = new ExChange(false);
        byte[] header = {0x5A, 0x43};
        exChange.AddBytes(header, false);
        //协议版本
        byte[] majorVersion = {0x04};
        exChange.AddBytes(majorVersion, false);
        byte[] minorVersion = {0x00};
        exChange.AddBytes(minorVersion, false);
        //报文item
        byte[] payload = model.toBinary();
        // A null payload means the bean produced no binary form; the frame is abandoned and
        // nothing is sent.
        if (payload == null) {//记录组不成则不发
            return;
        }
        exChange.AddBytes(payload, false);
        byte crcSum = CheckSum.calculateChecksum(exChange.GetAllBytes());
        exChange.AddByte(crcSum);
        byte[] tail = {0x23};
        exChange.AddBytes(tail, false);
        byte[] all = exChange.GetAllBytes();
        publishsw(topic, all);
    }

}
