/*
 * Decodes replies from an encoder that reports a 16-bit direction word and a 16-bit count. The
 * constructor registers a fixed request under the key "Request". searchFrame finds three fixed
 * header bytes and cuts out the nine bytes that start there. parserFrame reads the four bytes from
 * offset 3 and passes the count to the callback's encoderNotify; the direction is only logged.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall2;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * 编码器传感器
 */
public class Hall2Encoder extends MultiSensorStrategy {
    private static final String TAG = "Hall2Encoder";
    private static final byte[] CONNECT = new byte[]{0x01, 0x03, 0x1b, 0x58, 0x00, 0x02, 0x43, 0x3c};
    private static final String REQUEST = "Request";

    public Hall2Encoder(int address, Hall2EncoderParserCallback callback) {
        super(TAG, address, callback);
        ByteWrapper byteWrapper = new ByteWrapper();
        byteWrapper.setBytes(CONNECT);
        registerRequest(REQUEST, byteWrapper);
    }

    @Override
    public int searchEnd(byte[] bytes, int cursor) {
        // Returns header+9, which searchFrame uses as an exclusive end. Returns -1 until 9 bytes
        // from the cursor are in.
        int end = cursor + 9;
        if (end > bytes.length) {
            return -1;
        }
        return end;
    }

    @Override
    public int searchHeader(byte[] bytes, int cursor) {
        // Returns the first index at or after cursor where the three fixed bytes appear, or -1.
        for (int i = cursor; i < bytes.length - 3; i++) {
            byte addr = bytes[i];
            byte c1 = bytes[i + 1];
            byte c2 = bytes[i + 2];

            if (addr == 0x01 && c1 == 0x03 && c2 == 0x04) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public byte[] searchFrame(byte[] tempBuf, int cursor) {
        // Returns null when no header is found or fewer than nine bytes follow it; otherwise it
        // returns a nine-byte copy that starts at the header.
        byte[] result = null;
        int headerIndex = searchHeader(tempBuf, cursor);
        if (headerIndex >= 0) {
            int footerIndex = searchEnd(tempBuf, headerIndex);
            // Here searchEnd gives either -1 or a value of at least nine, so this test only
            // rejects an incomplete frame.
            if (footerIndex > 0) {
                int len = footerIndex - headerIndex;
                result = new byte[len];
                System.arraycopy(tempBuf, headerIndex, result, 0, len);
            }
        }

        return result;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        boolean ret = false;

        try {
            if (wrapper instanceof ByteWrapper) {
                Hall2EncoderParserCallback callback = (Hall2EncoderParserCallback) getCallback();
                ByteWrapper byteWrapper = (ByteWrapper) wrapper;
                byte[] bytes = byteWrapper.getBytes();
                byte[] numBytes = new byte[4];
                //3:参数区起始地址
                System.arraycopy(bytes, 3, numBytes, 0, 4);
                int direction = ((numBytes[0] & 0xff) << 8) | numBytes[1] & 0xff;
                // Both words are unsigned big-endian: bytes 0x00, 0x01, 0x01, 0x2C give direction
                // 1 and count 300, so the count ranges from 0 to 65535.
                int count = ((numBytes[2] & 0xff) << 8) | numBytes[3] & 0xff;
                Log.d(TAG, "方向:" + direction + " 数量:" + count);
                if (callback != null) {
                    callback.encoderNotify(count);
                }
                ret = true;
            }
        } catch (Exception ex) {
            // A wrapper shorter than seven bytes, or a callback of another type, ends here and the
            // method returns false.
            Log.e(TAG, "传感器数据解析失败:" + ex.getMessage());
        }

        return ret;
    }
}
