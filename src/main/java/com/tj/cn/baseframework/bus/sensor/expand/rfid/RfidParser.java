/*
 * Splits a byte stream into fixed eight-byte frames that start with 0x07 0x00, and decodes a
 * two-byte BCD value from each. searchFrame uses searchHeader to find the marker and searchEnd to
 * confirm that eight bytes are present, then copies them out. parserFrame reads bytes 4 and 5 of
 * such a frame and reports the number through the WeightParserCallback supplied at construction.
 */
package com.tj.cn.baseframework.bus.sensor.expand.rfid;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.baseframework.bus.sensor.expand.weight.WeightParserCallback;
import com.tj.cn.commonutils.utils.ByteUtils;

/**
 * 读卡器解析
 */

public class RfidParser extends MultiSensorStrategy {
    private final static String TAG = "RfidParser";

    private final static String REQUEST = "Request";

    public RfidParser(String tag, WeightParserCallback callback) {
        super(tag, callback);
    }

    @Override
    public byte[] searchFrame(byte[] source, int start) {
        //查找头部索引值
        int hIndex = searchHeader(source, start);
        byte[] f = null;
        //有头部存在
        if (hIndex >= 0) {
            //查找尾部索引
            int eIndex = searchEnd(source, hIndex);
            //分包
            if (eIndex > 0) {
                // Example: in a ten-byte source with the marker at index 1, the end is 9 and bytes
                // 1 to 8 are copied; a marker at index 3 gives -1 and a null result.
                f = new byte[eIndex - hIndex];
                System.arraycopy(source, hIndex, f, 0, f.length);
            }
        }
        return f;
    }

    @Override
    public boolean parserFrame(Wrapper frame) {
        try {

            if (frame instanceof ByteWrapper) {
                WeightParserCallback callback = (WeightParserCallback) getCallback();
                byte[] frameBytes = ((ByteWrapper) frame).getBytes();

                // Frames without the marker still return true; only non-ByteWrapper input, or an
                // exception such as a short array or a callback of another type, yields false.
                if (frameBytes[0] == 0x07 && frameBytes[1] == 0x00) {

                    byte[] dataBytes = new byte[2];
                    System.arraycopy(frameBytes, 4, dataBytes, 0, dataBytes.length);
                    int weightValue = ByteUtils.parseBcdToInt(dataBytes[0],dataBytes[1]);
                    if (callback != null) {
                        callback.weightNotify(weightValue);
                        Log.i(TAG,"----" +weightValue);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "传感器数据解析失败:" + e.getMessage());
        }
        return false;

    }

    @Override
    public int searchEnd(byte[] source, int fromIndex) {
        // The end is fixed at 8 past the header (exclusive). It yields -1 until the source holds
        // all 8 bytes, so a header at 0 needs length of at least 8.
        int i = fromIndex + 8;
        if (i > source.length) {
            i = -1;
        }
        return i;
    }

    @Override
    public int searchHeader(byte[] source, int fromIndex) {
        int i = fromIndex;
        // Scans indices from fromIndex through length minus 3.
        while (i < source.length - 2) {
            byte cur = source[i];
            byte cur2 = source[i + 1];
            if ((cur == 0x07)&& (cur2 == 0x00)) {
                return i;
            }
            i++;
        }
        return -1;
    }
}
