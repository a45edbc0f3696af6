package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

/**
 * MQTT 连接参数：客户端ID、用户名、密码；服务质量固定为 1。
 */
public class MqttConnection3 extends ConnectionParam {
    private String username = "";
    private String password = "";
    private String clientid = "";

    public MqttConnection3(String key) {
        super(key);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username == null ? "" : username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid == null ? "" : clientid;
    }

    public int getQos() {
        return 1;
    }
}
