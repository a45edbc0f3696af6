package com.tj.cn.baseframework.bus.sensor.base.SD;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：多传感器策略
 * <p>
 * 多传感器策略：一主多从模式，通过地址进行区分。
 */

public class MultiSensorStrategy {
    //解析数据帧的回调
    private ParserCallback callback;
    //已注册的请求
    private ConcurrentHashMap<String, Wrapper> requests = new ConcurrentHashMap<>();
    private String manufacture;
    private int address;

    public int getAddress() {
        return address;
    }

    public ParserCallback getCallback() {
        return callback;
    }

    public void setCallback(ParserCallback callback) {
        this.callback = callback;
    }

    /**
     * Sensors from the same manufacturer are told apart by their address.
     */
    public MultiSensorStrategy(String manufacture, int address, ParserCallback callback) {
        this.address = address;
        this.manufacture = manufacture;
        this.callback = callback;
    }

    public ConcurrentHashMap<String, Wrapper> getRequests() {
        return requests;
    }

    public MultiSensorStrategy(String manufacture, ParserCallback callback) {
        this(manufacture, 1, callback);
    }

    public MultiSensorStrategy(String manufacture) {
        this(manufacture, 1, null);
    }
    /**
     * 注册异步请求-异步发送，from为TAG，
     */
    public void registerRequest(String from, Wrapper wrapper) {
        // One pending request per source tag; a second registration from the same tag replaces the
        // first.
        requests.put(from, wrapper);
    }

    /**
     * With manufacturer "X" and address 1 this gives "X-1"; Vender returns the name alone.
     */
    public String manufacturer() {
        return manufacture + "-" + address;
    }

    public String Vender() {
        return manufacture;
    }

    /**
     * Returns the same live map as getRequests, so changes made through either one show up in
     * both.
     */
    public ConcurrentHashMap<String, Wrapper> requestFrame() {
        return requests;
    }

    /**
     * 帧头搜索，实现者可以通过该函数，进行帧头匹配，找到帧头
     *
     * @return int
     */
    public int searchHeader(byte[] bytes, int cursor) {
        // The defaults put the header at the cursor, end at the buffer length (so the frame is the
        // rest of the buffer) and accept every frame; subclasses override these to match their
        // protocol.
        return cursor;
    }

    /**
     * 每帧从指定位置搜索有效的帧信息，实现者可以通过该函数，收集有效的帧payload。
     *
     * @return byte[]
     */
    public byte[] searchFrame(byte[] bytes, int cursor) {
        // 帧从 searchHeader 的帧头起，到 searchEnd 的帧尾（不含）止；找不到时返回 null，等更多数据
        int header = searchHeader(bytes, cursor);
        int end = header < 0 ? -1 : searchEnd(bytes, header);
        return end < 0 ? null : Arrays.copyOfRange(bytes, header, end);
    }

    /**
     * @param headerCursor 帧头游标
     * @return int 从帧头位置开始匹对其中帧尾的位置
     */
    public int searchEnd(byte[] bytes, int headerCursor) {
        return bytes.length;
    }

    /**
     * 是否解析
     *
     * @return boolean
     */
    public boolean parserFrame(Wrapper wrapper) {
        return true;
    }
}
