/*
 * Polls a flow meter with two fixed requests and decodes the replies into FlowMeterParserCallback
 * calls. searchHeader finds the bytes 0x01, 0x03, and searchEnd reads the third byte to choose the
 * frame length, so each reply type is framed by its own size. parserFrame reads that same byte
 * again to route the value to either notifyInMeter or notifySmMeter.
 */
package com.tj.cn.baseframework.bus.sensor.expand.flowmeter;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.ByteUtils;

public class FlowMeterParser extends MultiSensorStrategy {


    private static final String TAG = "FlowMeterParser";//这边是用来区分传感器的

    private static final String REQUEST = "Request";
    private static final String REQUEST1 = "Request1";
    //整数
    private   byte[] commandInteger = new byte[]{0x01, 0x03, 0x00, 0x08, 0x00, 0x02, 0x45, (byte) 0xC9};
    //小数
    private   byte[] commandSmall = new byte[]{0x01, 0x03, 0x00, 0x0A, 0x00, 0x01, (byte) 0xA4, 0x08};

    //归零
    public  byte[] commandClear = new byte[]
            {};
    public FlowMeterParser(int deviceAddress, FlowMeterParserCallback parserCallback) {
        // Each request is registered under its own key: REQUEST holds commandSmall and REQUEST1
        // holds commandInteger. Parsing does not depend on the order in which their replies
        // arrive.
        super(TAG, deviceAddress, parserCallback);

        ByteWrapper byteWrapper = new ByteWrapper();
        byteWrapper.setBytes(commandSmall);
        registerRequest(REQUEST, byteWrapper);

        ByteWrapper byteWrapper1 = new ByteWrapper();
        byteWrapper1.setBytes(commandInteger);
        registerRequest(REQUEST1, byteWrapper1);
    }

    @Override
    public int searchHeader(byte[] buf, int index) {
        int headerIndex = -1;
        // Only two bytes are matched here; the reply type is settled afterwards by searchEnd from
        // the byte that follows them.
        for (int i = index; i < buf.length - 2; i++) {
            byte word0 = buf[i];
            byte word1 = buf[i + 1];
            if (word0 == 0x01 && word1 == 0x03) {
                headerIndex = i;
                break;
            }
        }

        return headerIndex;


    }

    @Override
    public int searchEnd(byte[] buf, int index) {
        // A third byte of 0x02 means a 7-byte frame (3 header, 2 data, 2 more) and 0x04 means a
        // 9-byte frame (3 header, 4 data, 2 more); for example a header at 10 with 0x02 gives end
        // 17. Any other type returns -1, the same result as having too few bytes.
        byte type = buf[index + 2];
        switch (type) {
            case 0x02:
                int nextIndex = index + 7;
                return nextIndex > buf.length ? -1 : nextIndex;
            case 0x04:
                nextIndex = index + 9;
                return nextIndex > buf.length ? -1 : nextIndex;
        }
        return -1;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        try {
            if (wrapper instanceof ByteWrapper) {//转型成功
                FlowMeterParserCallback callback = (FlowMeterParserCallback) getCallback();
                byte[] originDataBytes = ((ByteWrapper) wrapper).getBytes();
                //解析整数段
                int integerValue = 0;
                // A 0x04 frame carries 4 bytes at offsets 3 to 6, which ByteUtils.bytesToShort4
                // turns into an int for notifyInMeter.
                if (originDataBytes[0] == 0x01 && originDataBytes[1] == 0x03 && originDataBytes[2] == 0x04) {
                    byte[] integerBytes = new byte[4];
                    System.arraycopy(originDataBytes, 3, integerBytes, 0, 4);

                    integerValue = ByteUtils.bytesToShort4(integerBytes);
                    if (callback != null) {

                        callback.notifyInMeter(integerValue);
                    }
                }

                //小数
                int smallvalue = 0;
                // A 0x02 frame carries 2 bytes at offsets 3 and 4 for notifySmMeter. The two
                // checks exclude each other, so at most one callback fires per frame.
                if (originDataBytes[0] == 0x01 && originDataBytes[1] == 0x03 && originDataBytes[2] == 0x02) {
                    byte[] smallBytes = new byte[2];
                    System.arraycopy(originDataBytes, 3, smallBytes, 0, 2);
                    smallvalue = ByteUtils.bytesToShort2(smallBytes);
                    if (callback != null) {
                        callback.notifySmMeter(smallvalue);
                    }
                }
                // Returns true for any ByteWrapper, even when neither type matched; a frame that
                // is too short throws and ends as false.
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
