/*
 * Polls an encoder by registering one fixed request with the MultiSensorStrategy base and decoding
 * its replies into a count for an EncoderParserCallback. searchHeader looks for the three bytes
 * 0x01, 0x03, 0x04 and searchEnd takes a fixed 9 bytes from that point. searchFrame combines the
 * two to cut out one frame, which parserFrame then decodes.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

public class HallEncoder extends MultiSensorStrategy {


    private static final String TAG = "HallEncoder";
    private static final String REQUEST = "Request";
    /**
     * The constructor hands this array to a ByteWrapper and registers it under the key REQUEST.
     */
    private static final byte CONNECT[] = {
            (byte) 0x01, (byte) 0x03, (byte)0x1b, (byte) 0x58, (byte)0x00, (byte)0x02, (byte)0x43, (byte)0x3c
    };

    /**
     * 注册定时发送的请求
     *
     * @param deviceAddress 设备地址
     * @param parserCallback 数据回调到Server层的接口
     */
    public HallEncoder(int deviceAddress, EncoderParserCallback parserCallback) {
        super(TAG,deviceAddress,parserCallback);
        ByteWrapper request = new ByteWrapper();
        request.setBytes(CONNECT);
        this.registerRequest(REQUEST, request);
    }

    /**
     * 帧长度固定为9字节
     * @param buf 数据
     * @param index 帧头下标
     * @return 帧结束位置,数据不足时返回-1
     */
    @Override
    public int searchEnd(byte[] buf, int index) {


        // The 9 bytes are 3 header bytes, 4 data bytes and 2 bytes that parserFrame does not read;
        // for example a header at index 4 gives end 13, so a 12-byte buffer returns -1 until more
        // data arrives.
        int etIndex = index + 9;
        return etIndex > buf.length?-1:etIndex;


    }

    @Override
    public int searchHeader(byte[] buf, int index) {
        int returnIndex = -1;
        // Returns the first match at or after index, or -1 when there is none.
        for(int i = index; i < buf.length - 3; i++) {
            byte address = buf[i];
            byte function = buf[i+1];
            byte byteCount = buf[i+2];
            if(address == 0x01 && function == 0x03 && byteCount == 0x04) {
                returnIndex = i;break;
            }
        }

        return returnIndex;
    }

    @Override
    public byte[] searchFrame(byte[] buf, int index) {
        byte[] frame = null;
        int header = searchHeader(buf, index);
        if (header >= 0) {
            int end = searchEnd(buf, header);
            // When fewer than 9 bytes follow the header, frame stays null, so the caller never
            // gets a partial frame.
            if (end > 0) {
                int len = end - header;
                frame = new byte[len];
                System.arraycopy(buf, header, frame, 0, len);
            }
        }
        return frame;
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        try {
            if(wrapper instanceof ByteWrapper) {//转型成功
                EncoderParserCallback callback = (EncoderParserCallback)getCallback();
                byte[] data = ((ByteWrapper)wrapper).getBytes();
                byte[] decodeBytes = new byte[4];
                // Bytes 3 to 6 hold two big-endian 16-bit values; for example 00 01 02 03 gives
                // direction 1 and speed 515. Data shorter than 7 bytes throws inside the try and
                // ends as false.
                System.arraycopy(data, 3 , decodeBytes, 0 , 4);
                int direction =   (decodeBytes[0] & 0xFF)<< 8 | (decodeBytes[1] & 0xFF);
                int speed =   (decodeBytes[2] & 0xFF)<< 8 | (decodeBytes[3] & 0xFF);
                Log.d(TAG,"方向:"+direction+" 数量:"+speed);
                if (callback!= null){

                    // Only speed reaches the callback; direction is only logged.
                    callback.encoderNotify(speed);
                }

                return true;
            } else {
                return false;
            }
        } catch (Exception exception) {
            Log.e(TAG,"传感器数据解析失败:"+exception.getMessage());
        }

        return false;
    }




}
