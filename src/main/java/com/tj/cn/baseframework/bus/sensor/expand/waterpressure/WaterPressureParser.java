/*
 * Frames and decodes byte streams from a water pressure sensor. The constructor registers a fixed
 * request under the key Request. searchHeader finds the three-byte start 01 03 02, searchEnd fixes
 * the frame at seven bytes, and searchFrame copies that slice out. parserFrame then turns bytes 3
 * and 4 into a reading passed to the callback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.waterpressure;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.ByteUtils;

public class WaterPressureParser extends MultiSensorStrategy {

    private static final String TAG = "WaterPressureParser";
    private static final String REQUEST = "Request";

    private final static byte[] CONNECT = new byte[]{0x01, 0x03, 0x00, 0x00, 0x00, 0x01, (byte) 0x84, 0x0A};

    public WaterPressureParser(String tag, WaterPressureParserCallback callback) {
        super(tag, callback);
        ByteWrapper request = new ByteWrapper();
        request.setBytes(CONNECT);
        registerRequest(REQUEST, request);
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        try {
            if (wrapper instanceof ByteWrapper) {
                WaterPressureParserCallback callback = (WaterPressureParserCallback) getCallback();

                byte[] bytes = ((ByteWrapper) wrapper).getBytes();
                Log.i(TAG, "----" + bytes.length);
                // A frame failing this header check is still reported as handled by the return
                // true below, just without a callback; an array too short to index throws, and the
                // catch logs it and returns false.
                boolean ret = bytes[0] == 0x01 && bytes[1] == 0x03 && bytes[2] == 0x02;
                if (ret) {
                    byte[] data = new byte[2];
                    System.arraycopy(bytes, 3, data, 0, data.length);
                    data[0] &= 0xff;
                    data[1] &= 0xff;
                    int level = ByteUtils.byte2ToShort(data);
                    if (callback != null) {
                        // Scales the raw register value: a level of 1000 gives 1000 * 1.6 / 2000 =
                        // 0.8.
                        float water = (float) (level * 1.6 / 2000);
                        callback.waterNotify(water);
                        Log.i(TAG, "----" + level);
                    }
                }
                return true;
            }
        } catch (Exception ex) {
            Log.e(TAG, "传感器数据解析失败" + ":" + ex.getMessage());
        }
        return false;
    }

    @Override
    public byte[] searchFrame(byte[] data, int cursor) {
        byte[] frame = null;
        int start = searchHeader(data, cursor);
        if (start < 0) {
            return null;
        }
        // With a header at index 2, a 9-byte buffer gives end 9 and a 7-byte frame; an 8-byte
        // buffer gives -1, so null is returned until more data arrives.
        int end = searchEnd(data, start);
        if (end > 0) {
            int len = end - start;
            frame = new byte[len];
            System.arraycopy(data, start, frame, 0, len);
        }
        return frame;
    }

    @Override
    public int searchEnd(byte[] data, int startIndex) {
        // Frames are a fixed 7 bytes from the header (01 03 02 hi lo crc crc). The end index is -1
        // until data reaches start + 7.
        int ret = startIndex + 7;
        if (ret > data.length) {
            ret = -1;
        }
        return ret;
    }

    @Override
    public int searchHeader(byte[] data, int cursor) {
        // Scans from cursor for 01 03 02 and returns the index of its first match, or -1 if there
        // is none.
        for (int i = cursor; i < data.length - 3; i++) {
            byte b1 = data[i];
            byte b2 = data[i + 1];
            byte b3 = data[i + 2];
            boolean ret = b1 == 0x01 && b2 == 0x03 && b3 == 0x02;
            if (ret) {
                return i;
            }
        }
        return -1;
    }
}
