/*
 * Builds binary frames from two kinds of record and publishes them over MQTT on topics assembled
 * from three configuration values. Both public methods follow the same steps. They read the
 * project name, machine type and terminal number from ConfigUtil and build the topic. Then they
 * lay out header, version bytes, the record's toBinary output, a checksum and a tail byte in an
 * ExChange buffer, and hand the bytes to the inherited publishhs. They differ only in the second
 * header byte and the topic's third segment.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hangsan;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tj.cn.baseframework.bean.ReqZjMixingDataBean;
import com.tj.cn.baseframework.bean.ReqZjResultDataBean;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttConnection3;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttServer;
import com.tj.cn.commonutils.utils.CheckSum;
import com.tj.cn.commonutils.utils.byteHelper.ExChange;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * IOT 服务端
 */

public class HangSanIotServer extends MqttServer {

    private final static String TAG = "HangSanIotServer";

    public HangSanIotServer(@NonNull String sensorKey, MqttConnection3 param, DeviceTransEnum trans) {
        super(sensorKey, param, trans);
    }

    /*
     *组装实时数据帧
     */
    public void uploadRoad(ReqZjMixingDataBean model) {
        //主题名称
        String productKey = ConfigUtil.getInstance().getHsProjectName();
        String deviceName = ConfigUtil.getInstance().getHsMachineType();
        String sn = ConfigUtil.getInstance().getHsSn();
        // All three values must be non-empty; otherwise only an error is logged and toBinary is
        // never called. Example: values P, M and S give the topic P/M/realTimeData/S.
        if (!TextUtils.isEmpty(productKey) && !TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(sn)) {
            String topic = productKey + "/" + deviceName + "/" + "realTimeData" + "/" + sn;

            ExChange ex = new ExChange(false);
            //头部
            byte[] header = {0x5a, 0x44};
            ex.AddBytes(header, false);
            //版本
            byte[] majorVersion = {0x04};
            ex.AddBytes(majorVersion, false);
            byte[] minorVersion = {0x00};
            ex.AddBytes(minorVersion, false);
            //data
            byte[] data = model.toBinary();
            // A null record leaves the method silently: nothing is logged or published, unlike the
            // empty-configuration case.
            if (data == null) {//记录组不成则不发
                return;
            }
            ex.AddBytes(data, false);
            //校验和
            byte sum = CheckSum.calculateChecksum(ex.GetAllBytes());
            ex.AddByte(sum);
            //尾部
            byte[] end = {0x23};
            ex.AddBytes(end, false);
            // With N data bytes the frame is N+6 long: two header bytes, two version bytes, data,
            // one checksum byte and one tail byte.
            byte[] sendBytes = ex.GetAllBytes();
            publishhs(topic, sendBytes);
        } else {
            Log.e(TAG, "hSIotServer Publish:项目名称、机械类型、终端编号不可为空");
        }
    }


    /*
     *组装作业数据帧
     */
    public void postResult(ReqZjResultDataBean model) {
        //主题名称
        String productKey = ConfigUtil.getInstance().getHsProjectName();
        String deviceName = ConfigUtil.getInstance().getHsMachineType();
        String sn = ConfigUtil.getInstance().getHsSn();
        if (!TextUtils.isEmpty(productKey) && !TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(sn)) {
            String topic = productKey + "/" + deviceName + "/" + "workData" + "/" + sn;
            ExChange ex = new ExChange(false);
            //头部
            byte[] header = {0x5a, 0x43};
            ex.AddBytes(header, false);
            //版本
            byte[] majorVersion = {0x04};
            ex.AddBytes(majorVersion, false);
            byte[] minorVersion = {0x00};
            ex.AddBytes(minorVersion, false);
            //data
            byte[] data = model.toBinary();
            if (data == null) {//记录组不成则不发
                return;
            }
            ex.AddBytes(data, false);
            //校验和
            byte sum = CheckSum.calculateChecksum(ex.GetAllBytes());
            ex.AddByte(sum);
            //尾部
            byte[] end = {0x23};
            ex.AddBytes(end, false);
            byte[] sendBytes = ex.GetAllBytes();
            publishhs(topic, sendBytes);
        } else {
            Log.e(TAG, "hSIotServer Publish:项目名称、机械类型、终端编号不可为空");
        }
    }

}
