/*
 * Polls a flow meter with one fixed request and decodes each reply as a float for
 * FlowMeterParserCallback.notifySmMeter, so FlowMeterServer's jump filter applies to it. Frames
 * start with 0x19, 0x03, 0x04, are always 9 bytes long and carry the value in bytes 3 to 6.
 */
package com.tj.cn.baseframework.bus.sensor.expand.flowmeter;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.HexDumpUtils;

public class HSFlowMeterParser extends MultiSensorStrategy {


    private static final String TAG = "FlowMeterParser";//这边是用来区分传感器的

    private static final String REQUEST = "Request";
    //浮点数
    private byte[] commandFloat = new byte[]{0x19,(byte)0x3,(byte)0x10,(byte)0x17,(byte)0x00,(byte)0x02, (byte)0x73, (byte)0x17};


    public HSFlowMeterParser(int deviceAddress, FlowMeterParserCallback parserCallback) {
        super(TAG, deviceAddress, parserCallback);

        ByteWrapper byteWrapper = new ByteWrapper();
        byteWrapper.setBytes(commandFloat);
        registerRequest(REQUEST, byteWrapper);

    }

    @Override
    public int searchHeader(byte[] buf, int index) {
        int headerIndex = -1;
        // Returns the first match at or after index, or -1 when there is none.
        for (int i = index; i < buf.length - 3; i++) {
            byte word0 = buf[i];
            byte word1 = buf[i + 1];
            byte word2 = buf[i + 2];

            if (word0 == 0x19 && word1 == 0x03 && word2 == 0x04  ) {
                headerIndex = i;
                break;
            }
        }

        return headerIndex;


    }

    @Override
    public int searchEnd(byte[] buf, int index) {
        // For example, a header at 0 needs a buffer of at least 9 bytes; otherwise the result is
        // -1.
        int etIndex = index + 9;
        return etIndex > buf.length ? -1 : etIndex;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        try {
            if (wrapper instanceof ByteWrapper) {//转型成功
                FlowMeterParserCallback callback = (FlowMeterParserCallback) getCallback();
                byte[] originDataBytes = ((ByteWrapper) wrapper).getBytes();
                if (originDataBytes[0] == 0x19 && originDataBytes[1] == 0x03 && originDataBytes[2] == 0x04) {
                    byte[] floatBytes = new byte[4];
                    System.arraycopy(originDataBytes, 3, floatBytes, 0, 4);

                    // The byte order is whatever HexDumpUtils.getFloat reads from offset 0 of the
                    // 4 copied bytes.
                    float  flow = HexDumpUtils.getFloat(floatBytes,0);

                    if (callback != null) {
                        callback.notifySmMeter(flow);
                    }
                }
                // Returns true for any ByteWrapper, even when the header bytes did not match and
                // no callback ran; a frame shorter than 7 bytes throws and returns false.
                return true;

            } else {
                return false;
            }
        } catch (Exception exception) {
            Log.e(TAG, "传感器数据解析失败:" + exception.getMessage());
        }
        return false;
    }

}
