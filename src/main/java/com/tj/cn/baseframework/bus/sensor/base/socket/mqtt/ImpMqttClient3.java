/*
 * Ties a communication object for one key and connection to MqttChannel3. Whenever the channel
 * reports itself connected, getRecv resets the receive timestamp to the current time before
 * returning the inherited value. A live connection therefore always reads as freshly received.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class ImpMqttClient3 extends AbsCommunication {
    private static final String TAG = "ImpMqttClient3";

    public ImpMqttClient3(@NonNull String key, @NonNull ConnectionParam connection) {
        super(key, connection, MqttChannel3.class);
    }

    @Override
    public long getRecv() {
        if (getChannel().isConnected()) {
            System.out.println("东港连接正正常，更新接收时间");
            setRecv(System.currentTimeMillis());
        }
        return super.getRecv();
    }
}
