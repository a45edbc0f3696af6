/*
 * Builds an MQTT sensor server around one MqttDevice whose client class is picked by the trans
 * enum. Every client shares one MqttParser, which reports into a dispatching callback. The publish
 * and subscription methods wrap their requests with method codes 10, 11 and 12 and pass them to
 * device.blockWrite. subcribe records a per-topic callback in callbackMap, and the dispatcher
 * looks it up by tag while also notifying the subject. checkDevice compares this server's address
 * with an older server's.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.MqttWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.MqttWrapper2;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.MqttWrapper3;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import java.util.concurrent.ConcurrentHashMap;

public class MqttServer extends SensorServer<MqttObserver,MqttSubject> {
    private final String TAG = "MqttServer";

    /**
     * The device stays null when trans matches none of the three cases. In that case every publish
     * or subscription call throws a NullPointerException.
     */
    private MqttDevice device;
    private ConnectionParam connection;
    /**
     * Callbacks are keyed by the exact topic string. subcribe and unSubcribe write to the map, and
     * the dispatcher reads it, possibly on another thread, which the concurrent map allows.
     */
    private ConcurrentHashMap<String,MqttCallback> callbackMap = new ConcurrentHashMap<>();

    public MqttServer(@NonNull String sensorKey, ConnectionParam connection, DeviceTransEnum trans) {
        super(sensorKey, new SubjectFactory<MqttSubject>() {
            @Override
            public MqttSubject create() {
                return new MqttSubject();
            }
        });
        this.connection = connection;
        // The lookup matches the tag exactly. If the tag is the message topic, a callback stored
        // under "a/#" is not found for tag "a/b", but the subject is still told.
        MqttCallback realCallback = new MqttCallback() {
            @Override
            public void onSuccess(String tag, byte[] data) {
                MqttCallback callback = callbackMap.get(tag);
                if(callback != null){
                    callback.onSuccess(tag,data);
                }
                // The subject is notified with the tag alone, whether or not a per-topic callback
                // exists.
                if (subject != null) {
                    subject.onSuccess(tag);
                }
            }
            @Override
            public void onError(String tag, byte[] errorMsg) {
                MqttCallback callback = callbackMap.get(tag);
                if(callback != null){
                    callback.onError(tag,errorMsg);
                }
                if (subject != null) {
                    subject.onError(tag);
                }
            }
        };

        MqttParser parser = new MqttParser(sensorKey,realCallback );
        // The three cases differ only in the client class, and each client class is tied to its
        // own channel class.
        switch (trans){
            case MQTT:{
                ImpMqttClient client = new ImpMqttClient(sensorKey, connection);
                device = new MqttDevice(sensorKey, client, parser);
                registerDevice(device);
                break;
            }
            case MQTT2:{
                ImpMqttClient2 client = new ImpMqttClient2(sensorKey, connection);
                device = new MqttDevice(sensorKey, client, parser);
                registerDevice(device);
                break;
            }
            case MQTT3:{
                ImpMqttClient3 client = new ImpMqttClient3(sensorKey, connection);
                device = new MqttDevice(sensorKey, client, parser);
                registerDevice(device);
                break;
            }
        }

    }

    //发布一条消息到MQTT
    public void publish(String topic, String payload) {
        // This wrapper carries a string payload. MqttChannel3 encodes it as UTF-8 before
        // publishing.
        MqttWrapper wrapper = new MqttWrapper(10);
        wrapper.setTopic(topic);
        wrapper.setPayload(payload);
        device.blockWrite(wrapper);
    }
    //发布一条消息到MQTT
    public void publishsw(String topic, byte[] payload) {
        MqttWrapper2 wrapper = new MqttWrapper2(10);
        wrapper.setTopic(topic);
        wrapper.setPayload(payload);
        device.blockWrite(wrapper);
    }
    //发布一条消息到MQTT
    public void publishhs(String topic, byte[] payload) {
        // MqttChannel3 publishes this wrapper's bytes unchanged and logs them in hex.
        MqttWrapper3 wrapper = new MqttWrapper3(10);
        wrapper.setTopic(topic);
        wrapper.setPayload(payload);
        device.blockWrite(wrapper);
    }


    //订阅一个MQTT主题
    public void subcribe(String topic,MqttCallback callback) {
        // The callback is stored before the subscribe is written, so messages arriving right after
        // subscribing can find it. Subscribing again to the same topic replaces the earlier
        // callback.
        callbackMap.put(topic,callback);
        MqttWrapper wrapper = new MqttWrapper(11);
        wrapper.setTopic(topic);
        device.blockWrite(wrapper);
    }


    //取消订阅MQTT主题
    public void unSubcribe(String topic){
        // The callback is removed before the unsubscribe is written. Messages still arriving for
        // that topic reach only the subject.
        callbackMap.remove(topic);
        MqttWrapper wrapper = new MqttWrapper(12);
        wrapper.setTopic(topic);
        device.blockWrite(wrapper);
    }




    @Override
    public boolean checkDevice(SensorServer oldServer) {
        MqttServer mqttServer = (MqttServer)oldServer;
         ConnectionParam old = mqttServer.connection;
        if (old.getAddress().equals(connection.getAddress())) {
            return false;
        }
        return true;
    }
}
