/*
 * Plain holder of three login strings on top of ConnectionParam's key. All three start as empty
 * strings, and the setters store values unchanged, null included.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

/**
 * 物联网平台的 MQTT 连接参数。MqttChannel 用 客户端ID = productId + deviceName，用户名 = deviceName，
 * 密码 = devicePsk 登录代理。
 */
public class MqttConnection extends ConnectionParam {
    /**
     * MqttChannel joins this with the trimmed deviceName to form the client id. Example: "P1" and
     * "dev" give "P1dev".
     */
    private String productId = "";
    private String deviceName = "";
    private String devicePsk = "";

    public MqttConnection(String key) {
        super(key);
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevicePsk() {
        return devicePsk;
    }

    public void setDevicePsk(String devicePsk) {
        this.devicePsk = devicePsk;
    }
}
