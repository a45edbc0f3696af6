/*
 * Decodes replies from an encoder that packs a 12-bit multi-turn count and a 12-bit single-turn
 * position into one value. The constructor registers a fixed request under the key "Request".
 * searchHeader finds a reply by three fixed bytes and searchEnd marks where it ends. parserFrame
 * turns the four bytes from offset 3 into one count and passes it to the callback's encoderNotify.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall2;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * 编码器传感器
 */
public class Hall2ATEncoder extends MultiSensorStrategy {
    private static final String TAG = "Hall2ATEncoder";
    private static final byte[] CONNECT = new byte[]{0x01, 0x04, 0x00, 0x00, 0x00, 0x02, 0x71, (byte) 0xCB};
    private static final String REQUEST = "Request";

    /**
     * The callback goes to the base class; parserFrame reads it back through getCallback and casts
     * it to Hall2EncoderParserCallback.
     */
    public Hall2ATEncoder(int address, Hall2EncoderParserCallback callback) {
        super(TAG, address, callback);
        ByteWrapper byteWrapper = new ByteWrapper();
        byteWrapper.setBytes(CONNECT);
        registerRequest(REQUEST, byteWrapper);
    }

    @Override
    public int searchEnd(byte[] bytes, int cursor) {
        // A frame ends 9 bytes after its header. Returns -1 until 9 bytes from the cursor are in,
        // so the caller waits for more data.
        int end = cursor + 9;
        if (end > bytes.length) {
            return -1;
        }
        return end;
    }

    @Override
    public int searchHeader(byte[] bytes, int cursor) {
        // Returns the first index at or after cursor where the three fixed bytes match, or -1; a
        // match is only taken when at least one more byte follows it.
        for (int i = cursor; i < bytes.length - 3; i++) {
            byte addr = bytes[i];
            byte c1 = bytes[i + 1];
            byte c2 = bytes[i + 2];

            if (addr == 0x01 && c1 == 0x04 && c2 == 0x04) {
                return i;
            }
        }
        return -1;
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

                //多圈计数占12位，单圈计数占12位
                int multi = (((numBytes[1] & 0xff) << 4) | (numBytes[2] & 0xff) >> 4);
                // Example: payload bytes ?, 0x12, 0x34, 0x56 give multi 0x123 (291) and single
                // 0x456 (1110).
                int single = (((numBytes[2] & 0x0f) << 8) | numBytes[3] & 0xff);
                Log.d(TAG, "M:" + multi + " S:" + single);

                if (callback != null) {
                    // 4096 * 291 + 1110 = 1193046, the same as the three bytes read as one
                    // big-endian 24-bit value; the largest result, 2^24 - 1, fits an int.
                    int count = 4096 * multi + single;
                    callback.encoderNotify(count);
                    Log.d(TAG, "当前编码数:" + count);
                }
                ret = true;
            }
        } catch (Exception ex) {
            // A frame shorter than seven bytes, or a callback of another type, throws and ends
            // here, so the method returns false.
            Log.e(TAG, "传感器数据解析失败:" + ex.getMessage());
        }

        return ret;
    }
}
