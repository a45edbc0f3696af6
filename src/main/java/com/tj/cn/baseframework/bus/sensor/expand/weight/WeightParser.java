/*
 * Finds and decodes weight frames in a byte stream. The constructor registers a fixed eight-byte
 * request under the key "Request". searchHeader locates the three-byte header 01 03 04, searchEnd
 * fixes the frame at nine bytes from that header, and searchFrame copies those bytes out.
 * parserFrame then reads the two bytes after the header as the weight and hands it to the
 * WeightParserCallback given at construction.
 */
package com.tj.cn.baseframework.bus.sensor.expand.weight;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.ByteUtils;

/**
 * @function: 重量传感器解析器
 */
public class WeightParser extends MultiSensorStrategy {

    private static final String TAG = "WeightParser";

    private static final String REQUEST = "Request";

    private final static byte[] CONNECT = {0x01, 0x03, 0x00, 0x00, 0x00, 0x02, (byte) 0xC4, 0x0B};

    /**
     * The callback passed here is cast back to WeightParserCallback in parserFrame, so another
     * ParserCallback type ends up in the catch block and makes parserFrame return false.
     */
    public WeightParser(String tag, WeightParserCallback callback) {
        super(tag, callback);
        ByteWrapper byteWrapper = new ByteWrapper();
        byteWrapper.setBytes(CONNECT);
        registerRequest(REQUEST, byteWrapper);
    }

    @Override
    public boolean parserFrame(Wrapper data) {

        try {
            if (data instanceof ByteWrapper) {
                WeightParserCallback callback = (WeightParserCallback) getCallback();
                byte[] res = ((ByteWrapper) data).getBytes();
                // A ByteWrapper whose bytes lack this header still returns true, only without a
                // callback, so true means "was a byte wrapper" rather than "held a weight".
                if (res[0] == 0x01 && res[1] == 0x03 && res[2] == 0x04) {
                    byte[] value = new byte[2];
                    // Only res[3] and res[4] are used, and any later bytes of the nine-byte frame
                    // are ignored; byte2ToShort turns the pair into the int passed to
                    // weightNotify.
                    System.arraycopy(res, 3, value, 0, 2);
                    value[0] = (byte) (value[0] & 0xFF);
                    value[1] = (byte) (value[1] & 0xFF);
                    int weight = ByteUtils.byte2ToShort(value);
                    if (callback != null) {
                        callback.weightNotify(weight);
                        Log.i(TAG, "----" + weight);
                    }
                }
                return true;
            }
        } catch (Exception ex) {
            Log.e(TAG, "传感器数据解析失败:" + ex.getMessage());
        }

        return false;
    }


    @Override
    public byte[] searchFrame(byte[] received, int cursor) {
        byte[] frame = null;
        // Null is returned when no header is found or the buffer ends before the nine bytes after
        // it; otherwise size is always 9, e.g. a header at 2 in an 11-byte buffer copies indices 2
        // to 10.
        int start = searchHeader(received, cursor);
        if (start >= 0) {

            int end = searchEnd(received, start);
            if (end > 0) {
                int size = end - start;
                frame = new byte[size];
                System.arraycopy(received, start, frame, 0, size);
            }
        }
        return frame;
    }

    /**
     * The frame is taken as nine bytes from its header. The end index is fromIndex + 9, and -1 is
     * returned while the buffer does not reach it. For example, a header at index 2 needs a
     * buffer of at least 11.
     */
    @Override
    public int searchEnd(byte[] received, int fromIndex) {


        int end = fromIndex + 9;


        return end > received.length ? -1 : end;
    }

    /**
     * The three header bytes matched consecutively by searchHeader, and the same values
     * parserFrame checks in res[0..2].
     */
    final static byte head1 = (byte) 0x01;
    final static byte head2 = (byte) 0x03;
    final static byte head3 = (byte) 0x04;

    @Override
    public int searchHeader(byte[] received, int cursor) {


        int tmpCursor = cursor;

        // The last start tested is length - 4, e.g. starts 0 to 6 for a 10-byte buffer. A header
        // nearer the end could not hold a nine-byte frame anyway, so searchEnd would return -1 for
        // it.
        while (tmpCursor < received.length - 3) {

            byte curByte1 = received[tmpCursor];
            byte curByte2 = received[tmpCursor + 1];
            byte curByte3 = received[tmpCursor + 2];
            if (curByte1 == head1 && curByte2 == head2 && curByte3 == head3) {
                return tmpCursor;
            }
            tmpCursor++;
        }
        return -1;
    }
}
