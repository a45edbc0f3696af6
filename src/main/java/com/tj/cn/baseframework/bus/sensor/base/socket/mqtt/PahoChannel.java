/*
 * Runs an MQTT link through the Paho synchronous client on AbsCommunication's lifecycle.
 * beforeConnect builds the client and options from the subclass's credentials and QoS, process
 * connects and reports the link up, and afterDisConnect disconnects and closes the client.
 * Outgoing wrappers become a publish, subscribe or unsubscribe according to their method code. The
 * Paho callback turns arrivals, lost connections and delivery acknowledgements into onReceive,
 * onDisconnect and sendOk. The volatile client field is shared by all of these and set to null on
 * teardown, so later sends and connects do nothing.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.MqttWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.MqttWrapper2;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseMqttWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * Paho 通道（MqttChannel、MqttChannel2 共用）：连接 "tcp://"+地址；方法码 10 发布、11 订阅、12 取消订阅，
 * 收到的消息以 ResponseMqttWrapper（tag=主题）交出。
 */
abstract class PahoChannel extends TransChannel {
    private static final String TAG = "PahoChannel";
    private volatile MqttClient client;
    /**
     * Set in beforeConnect and read by process and send; the same qos value serves both publish
     * and subscribe.
     */
    private MqttConnectOptions options;
    private int qos;

    /**
     * 由连接参数给出 {客户端ID, 用户名, 密码}。
     */
    protected abstract String[] credentials(ConnectionParam params);

    protected abstract int qos(ConnectionParam params);

    @Override
    public void beforeConnect(ConnectionParam params) {
        try {
            String[] c = credentials(params);
            qos = qos(params);
            options = new MqttConnectOptions();
            // Paho's own reconnect is off, so reconnecting goes through AbsCommunication's
            // beforeConnect/process cycle. A clean session keeps no subscriptions between
            // connections, so they have to be sent again after each connect.
            options.setAutomaticReconnect(false);
            options.setCleanSession(true);
            options.setUserName(c[1]);
            options.setPassword(c[2].toCharArray());
            // Paho takes both values in seconds: a 10-second connect timeout and a 50-second
            // keep-alive.
            options.setConnectionTimeout(10);
            options.setKeepAliveInterval(50);
            MqttClient mc = new MqttClient("tcp://" + params.getAddress(), c[0], new MemoryPersistence());
            mc.setCallback(callback);
            client = mc;
        } catch (Exception ex) {
            // A failure here leaves client unchanged, and after afterDisConnect that is null, so
            // process returns without connecting.
            Log.e(TAG, "beforeConnect: " + ex.getMessage());
        }
    }

    @Override
    public void process() {
        MqttClient mc = client;
        if (mc == null) {
            return;
        }
        try {
            mc.connect(options);
            // onConnect runs only after connect returns. A failed connect only logs and leaves the
            // link down.
            onConnect();
        } catch (Exception ex) {
            Log.e(TAG, "connect: " + ex.getMessage());
        }
    }

    @Override
    public boolean isConnected() {
        MqttClient mc = client;
        if (mc != null) {
            // The flag is refreshed from Paho's own state, so the result follows the client itself
            // and not only the last reported event.
            setConnected(mc.isConnected());
        }
        return super.isConnected();
    }

    @Override
    public void send(Wrapper wrapper) {
        MqttClient mc = client;
        if (mc == null) {
            return;
        }
        String topic;
        byte[] payload;
        if (wrapper instanceof MqttWrapper) {
            topic = ((MqttWrapper) wrapper).getTopic();
            String p = ((MqttWrapper) wrapper).getPayload();
            // MqttWrapper carries a text payload, which is encoded as UTF-8; a null payload stays
            // null.
            payload = p == null ? null : p.getBytes(StandardCharsets.UTF_8);
        } else if (wrapper instanceof MqttWrapper2) {
            // MqttWrapper3 也走这里（它继承 MqttWrapper2）
            topic = ((MqttWrapper2) wrapper).getTopic();
            payload = ((MqttWrapper2) wrapper).getPayload();
        } else {
            return;
        }
        try {
            // Example: method 11 with topic "a/b" subscribes to "a/b" at the configured qos. Codes
            // other than 10, 11 and 12 are ignored, and failures, including a disconnected client,
            // are only logged.
            switch (wrapper.getMethod()) {
                case 10:
                    mc.publish(topic, payload, qos, false);
                    break;
                case 11:
                    mc.subscribe(topic, qos);
                    break;
                case 12:
                    mc.unsubscribe(topic);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            Log.e(TAG, "send " + topic + ": " + ex.getMessage());
        }
    }

    @Override
    public void afterDisConnect() {
        MqttClient mc = client;
        // Cleared before disconnecting, so concurrent send and process calls see no client.
        client = null;
        if (mc == null) {
            return;
        }
        try {
            if (mc.isConnected()) {
                mc.disconnect();
            }
            mc.close();
        } catch (Exception ex) {
            Log.e(TAG, "afterDisConnect: " + ex.getMessage());
        }
    }

    /**
     * Installed on every client built in beforeConnect. It runs on Paho's threads, and
     * TransChannel's event methods accept calls from any thread.
     */
    private final org.eclipse.paho.client.mqttv3.MqttCallback callback = new org.eclipse.paho.client.mqttv3.MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            onDisconnect();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            ResponseMqttWrapper w = new ResponseMqttWrapper();
            w.setTag(topic);
            w.setData(message.getPayload());
            // Every arrival is marked as a success, so onError is never reached through this path.
            w.setSuccess(true);
            onReceive(w);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            // Runs when Paho reports a publish as complete; sendOk then refreshes the owner's
            // receive time.
            sendOk();
        }
    };
}
