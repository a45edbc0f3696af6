/*
 * Runs MQTT traffic through a Paho MqttClient. beforeConnect builds the client and connect options
 * from an MqttConnection3, process connects and signals onConnect, and afterDisConnect
 * disconnects, closes and drops the client. send maps method codes to publish, subscribe and
 * unsubscribe. It takes raw bytes from an MqttWrapper3 or UTF-8-encodes the string payload of an
 * MqttWrapper. The Paho callback turns a lost connection, an arriving message and a completed
 * delivery into onDisconnect, onReceive and sendOk. process needs the client that beforeConnect
 * builds. After afterDisConnect, another beforeConnect is needed before connecting again.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.MqttWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.MqttWrapper3;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseMqttWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.byteHelper.ByteUtils;

import java.nio.charset.Charset;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttChannel3 extends TransChannel {
    private MqttClient mqttClient;
    private MqttConnectOptions mqttConnectOptions;
    private MqttConnection3 connection;
    /**
     * The QoS level is read once in beforeConnect and used for every publish and subscribe.
     */
    private int qos;
    private String host;
    private static final String TAG = "MqttChannel3";
    /**
     * Every exception here is only logged. Examples are a ClassCastException when params is not an
     * MqttConnection3, and a NullPointerException when the username, password or client id is
     * null. Either leaves the fields partly set, and onConnect is never reached.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void beforeConnect(ConnectionParam params) {
        try {
            connection = (MqttConnection3)params;
            mqttConnectOptions = new MqttConnectOptions();
            // The connection must be assigned first, because getAddress reads it.
            host = getAddress();
            qos = connection.getQos();
            String userName = connection.getUsername().trim();
            String password = connection.getPassword().trim();
            String clientId = connection.getClientid().trim();
            // host为主机名，clientId即连接MQTT的客户端ID，一般以客户端唯一标识符表示，MemoryPersistence设置clientid的保存形式，默认为以内存保存
            mqttClient = new MqttClient(host, clientId, new MemoryPersistence());
            //设置回调
            mqttClient.setCallback(callback);
            //MQTT的连接设置
            //设置是否自动重连
            mqttConnectOptions.setAutomaticReconnect(false);
            //设置是否清空session,这里如果设置为false表示服务器会保留客户端的连接记录，这里设置为true表示每次连接到服务器都以新的身份连接
            mqttConnectOptions.setCleanSession(false);
            //设置连接用户名
            mqttConnectOptions.setUserName(userName);
            //设置连接密码
            mqttConnectOptions.setPassword(password.toCharArray());
            // 设置超时时间 单位为秒
            //设置会话心跳时间 单位为秒
            mqttConnectOptions.setConnectionTimeout(10);
            // The keep-alive interval is 50 seconds, so a silent broker is detected after roughly
            // that period plus the ping timeout.
            mqttConnectOptions.setKeepAliveInterval(50);
            // At most three QoS 1/2 publishes may await acknowledgement. Paho refuses a fourth
            // with an exception, which send only logs.
            mqttConnectOptions.setMaxInflight(3);
        } catch (Exception ex) {
            Log.e(TAG,"beforeConnect Exception:"+ex.getMessage());
        }
    }


    @Override
    public void afterDisConnect() {
        try {
            // Paho refuses to close a connected client, so disconnect must come before close. A
            // lost connection needs no disconnect (it would throw and skip the close).
            if (mqttClient != null) {
                if (mqttClient.isConnected()) {
                    mqttClient.disconnect();
                }
                mqttClient.close();
                mqttClient = null;
            }
        } catch (Exception ex) {
            Log.e(TAG,"afterDisConnect:"+ex.getMessage());
        } finally {
            // The finally block clears the reference even when disconnect or close throws. From
            // then on, isConnected stops polling and returns the last stored flag.
            mqttClient = null;
        }
    }

    @Override
    public void process() {
        try {
            // MqttClient.connect blocks until the broker answers or the 10-second timeout ends.
            // onConnect runs only if it returns normally.
            mqttClient.connect(mqttConnectOptions);
            onConnect();
        } catch (Exception ex) {
            Log.e(TAG,"process Exception:"+ex.getMessage());
        }
    }

    /**
     * The stored flag is refreshed from the live client while one exists. Once afterDisConnect has
     * cleared the client, the inherited value is returned unchanged.
     */
    @Override
    public boolean isConnected() {
        if(mqttClient != null){
            setConnected(mqttClient.isConnected());
        }
        return super.isConnected();
    }

    @Override
    public void send(Wrapper wrapper) {
        try {
            // An MqttWrapper3 carries bytes sent unchanged. Any other wrapper is cast to
            // MqttWrapper, and a failed cast lands in the catch below.
            if (wrapper instanceof MqttWrapper3) {
                MqttWrapper3 mqttWrapper = (MqttWrapper3) wrapper;
                String topic = mqttWrapper.getTopic();
                byte[] payload = mqttWrapper.getPayload();
                // Codes 10, 11 and 12 mean publish, subscribe and unsubscribe. Other codes do
                // nothing, and so does any code while the client is null.
                switch (wrapper.getMethod()) {
                    case 10: {
                        if (mqttClient != null) {
                            // 参数分别为：主题、消息的字节数组、消息的发送质量、是否在服务器保留断开连接后的最后一条消息
                            mqttClient.publish(topic, payload, qos, false);
                            // The hex dump is written only after publish returns, so a refused
                            // publish is not logged here.
                            Log.d(TAG, "MQTT3:"+ByteUtils.bytesToHex(payload));
                        }
                        break;
                    }
                    case 11: {
                        if (mqttClient != null) {
                            mqttClient.subscribe(topic, qos);
                        }
                        break;
                    }
                    case 12: {
                        if (mqttClient != null) {
                            mqttClient.unsubscribe(topic);
                        }
                        break;
                    }
                }
            } else {
                MqttWrapper mqttWrapper = (MqttWrapper) wrapper;
                String topic = mqttWrapper.getTopic();
                String payload = mqttWrapper.getPayload();
                switch (wrapper.getMethod()) {
                    case 10: {
                        if (mqttClient != null) {
                            // The string is encoded as UTF-8 before publishing, so "A" is sent as
                            // the single byte 0x41.
                            byte[] bytes = payload.getBytes(Charset.forName("UTF-8"));
                            mqttClient.publish(topic, bytes, qos, false);
                        }
                        break;
                    }
                    case 11: {
                        if (mqttClient != null) {
                            mqttClient.subscribe(topic, qos);
                        }
                        break;
                    }
                    case 12: {
                        if (mqttClient != null) {
                            mqttClient.unsubscribe(topic);
                        }
                        break;
                    }
                }
            }

        } catch (Exception ex) {
            // Failures are only logged, and the caller receives no signal that the publish or
            // subscription did not happen.
            Log.e(TAG, "" + ex.getMessage());
        }
    }





    /**
     * The callback is registered on the client in beforeConnect. It runs on Paho's own threads,
     * not the caller's.
     */
    private org.eclipse.paho.client.mqttv3.MqttCallback callback = new org.eclipse.paho.client.mqttv3.MqttCallback() {
        @Override
        public void connectionLost(Throwable throwable) {
            System.out.println("MQTT3断开连接-connectionLost");
            // Since automatic reconnect is off, this is the only notice of a dropped link.
            onDisconnect();
        }
        @Override
        public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
            System.out.println("MQTT3收到消息");
            Log.i(TAG,"MQTT3收到消息");
            ResponseMqttWrapper wrapper = new ResponseMqttWrapper();
            // The topic the message arrived on becomes the tag, and the payload is forwarded as
            // raw bytes without decoding.
            wrapper.setTag(topic);
            wrapper.setData(mqttMessage.getPayload());
            wrapper.setSuccess(true);
            onReceive(wrapper);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
            System.out.println("MQTT3发送成功");
            Log.i(TAG,"MQTT3发送成功" );
            // Each completed delivery signals sendOk once.
            sendOk();
        }
    };

    private String getAddress() {
        String ip = connection.getAddress();
        return "tcp://" + ip;
    }
}
