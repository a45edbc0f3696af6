/*
 * Publishes three kinds of record as JSON over MQTT. Each upload method wraps its model the same
 * way, in a TJKJPayloadBean. The bean carries device name, device secret and product key from
 * SysOperator, an id and timestamp from one NTP clock reading, a method string, fixed sys and
 * version values, and the model serialized to JSON as params. The outer bean is serialized with
 * the instance's Gson and passed to the inherited publish, on a topic whose last segments repeat
 * the method string.
 */
package com.tj.cn.baseframework.bus.sensor.expand.iot;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.ReqLocationDataBean;
import com.tj.cn.baseframework.bean.ReqPilingDataBean;
import com.tj.cn.baseframework.bean.ReqResultDataBean;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttConnection;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttServer;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.bean.TJKJPayloadBean;
import com.tj.cn.commonutils.utils.jsonHelper.GsonUtil;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * IOT 服务端
 */

public class IotServer extends MqttServer {


    private final static String TAG = "IotServer";
    private String productId;
    private String deviceName;
    private String devicePsk;
    private Gson gson;

    /**
     * Copies product id, device name and key from the connection parameters, and builds the one
     * Gson instance that every upload method serializes with.
     */
    public IotServer(@NonNull String sensorKey, MqttConnection param, DeviceTransEnum trans) {
        super(sensorKey, param, trans);
        this.productId = param.getProductId();
        this.deviceName = param.getDeviceName();
        this.devicePsk = param.getDevicePsk();
        this.gson = GsonUtil.build();
    }

    /**
     * 上传打桩作业数据至服务端
     */
    public void uploadPiling(ReqPilingDataBean model) {
        // The topic layout is projectId/sys/productKey/deviceName/thing/event/property/post; for
        // example project A, product K and device D give A/sys/K/D/thing/event/property/post.
        String topic = SysOperator.getProjectId()+"/sys/"+SysOperator.getProductKey()
                +"/"+SysOperator.getDeviceName()+"/thing/event/property/post";

        Log.i(TAG,"topic---"+topic);
        TJKJPayloadBean tjkjPayloadBean = new TJKJPayloadBean();
        tjkjPayloadBean.setDevicename(SysOperator.getDeviceName());
        tjkjPayloadBean.setDevicesecret(SysOperator.getDeviceSecret());
        tjkjPayloadBean.setProductkey(SysOperator.getProductKey());

        // One clock reading feeds both id and timestamp so they always match; a reading of 1234
        // gives id "1234" and timestamp 1234.
        long time = NTP.currentTimeMillis();
        tjkjPayloadBean.setId(String.valueOf(time));
        tjkjPayloadBean.setTimestamp(time);
        tjkjPayloadBean.setMethod("thing/event/property/post");
        tjkjPayloadBean.setSys("{'d':'ok'}");
        tjkjPayloadBean.setVersion("1.0");
        // params is the model's JSON text, produced before the outer bean is serialized; the
        // published payload is the wrapper, not the model itself.
        String params =gson.toJson(model);
        tjkjPayloadBean.setParams(params);
        String payload = gson.toJson(tjkjPayloadBean);
        publish(topic,payload);
    }



    /**
     * 上传打桩作业结果数据至服务端
     */
    public void UploadPileResult(ReqResultDataBean reqResultDataBean) {
        // Same layout as the property topic with result in place of property; the method string
        // set below must keep the same tail.
        String topic = SysOperator.getProjectId()+"/sys/"+SysOperator.getProductKey()+"/"
                +SysOperator.getDeviceName()+"/thing/event/result/post";
        TJKJPayloadBean tjkjPayloadBean = new TJKJPayloadBean();
        tjkjPayloadBean.setDevicename(SysOperator.getDeviceName());
        tjkjPayloadBean.setDevicesecret(SysOperator.getDeviceSecret());
        tjkjPayloadBean.setProductkey(SysOperator.getProductKey());
        long nowTimestamp = NTP.currentTimeMillis();
        tjkjPayloadBean.setId(String.valueOf(nowTimestamp));
        tjkjPayloadBean.setTimestamp(nowTimestamp);
        tjkjPayloadBean.setMethod("thing/event/result/post");
        tjkjPayloadBean.setSys("{'d':'ok'}");
        tjkjPayloadBean.setVersion("1.0");
        String params =gson.toJson(reqResultDataBean);
        tjkjPayloadBean.setParams(params);
        Log.i(TAG,"成果"+params);
        String payload = gson.toJson(tjkjPayloadBean);
        publish(topic,payload);
    }

    /**
     * 组装定位数据
     */
    public void UploadLocation(ReqLocationDataBean reqLocationDataBean) {
        // The payload is assembled before the topic here; the order has no effect since neither
        // step depends on the other.
        TJKJPayloadBean tjkjPayloadBean = new TJKJPayloadBean();
        tjkjPayloadBean.setDevicename(SysOperator.getDeviceName());
        tjkjPayloadBean.setDevicesecret(SysOperator.getDeviceSecret());
        tjkjPayloadBean.setProductkey(SysOperator.getProductKey());
        long nowTimestamp = NTP.currentTimeMillis();
        tjkjPayloadBean.setId(String.valueOf(nowTimestamp));
        tjkjPayloadBean.setTimestamp(nowTimestamp);
        tjkjPayloadBean.setMethod("thing/event/location/post");
        tjkjPayloadBean.setSys("{'d':'ok'}");
        tjkjPayloadBean.setVersion("1.0");
        String params =gson.toJson(reqLocationDataBean);
        tjkjPayloadBean.setParams(params);
        Log.i(TAG,"位置"+params);
        String payload = gson.toJson(tjkjPayloadBean);
        // 主题与其他上传同样布局，末段与 method 一致（location/post）
        String topic = SysOperator.getProjectId()+"/sys/"+SysOperator.getProductKey()+"/"
                +SysOperator.getDeviceName()+"/thing/event/location/post";
        publish(topic,payload);
    }


}
