/*
 * Gives each Modbus RTU sensor a fixed polling request and fixed-length response framing. The
 * constructor builds the 8-byte read request, registers it under "Request", and stores the three
 * header bytes every response must start with. searchHeader and searchEnd locate a candidate frame
 * in the receive buffer, and searchFrame copies it out. parserFrame then checks the header and CRC
 * before handing the frame to the subclass's onData.
 */
package com.tj.cn.baseframework.bus.sensor.expand.modbus;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ByteWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * Modbus RTU 读寄存器轮询解析（WeightParser 的帧风格）。
 * <p>
 * 请求：addr fn regHi regLo cntHi cntLo crcLo crcHi（CRC-16/MODBUS，低字节在前），以 "Request" 注册，按 period 定时发送；
 * 应答：addr fn 2*cnt data... crcLo crcHi，前三字节为帧头，帧长 5+2*cnt；CRC 不对的帧不采用。
 * 子类在 {@link #onData(byte[])} 里从下标 3 取数据。
 */
public abstract class ModbusRtuParser extends MultiSensorStrategy {

    private static final String TAG = "ModbusRtuParser";
    private static final String REQUEST = "Request";

    /**
     * Holds the slave address, function code and expected byte count; every accepted response
     * begins with these three bytes.
     */
    private final byte[] header;

    protected ModbusRtuParser(String tag, int address, ParserCallback callback, int function, int register, int count) {
        super(tag, address, callback);
        // The third byte is the data byte count, 2 per register, so 3 registers give 6 bytes and
        // an 11-byte frame.
        header = new byte[]{(byte) address, (byte) function, (byte) (count * 2)};
        ByteWrapper request = new ByteWrapper();
        request.setBytes(request(address, function, register, count));
        registerRequest(REQUEST, request);
    }

    /**
     * 组读寄存器请求帧，例如 (1, 3, 0, 2) 得 01 03 00 00 00 02 C4 0B。
     */
    public static byte[] request(int address, int function, int register, int count) {
        byte[] frame = {(byte) address, (byte) function, (byte) (register >> 8), (byte) register,
                (byte) (count >> 8), (byte) count, 0, 0};
        int crc = crc16(frame, 6);
        // The CRC is written low byte first, so a CRC of 0x0BC4 becomes C4 0B.
        frame[6] = (byte) crc;
        frame[7] = (byte) (crc >> 8);
        return frame;
    }

    /**
     * CRC-16/MODBUS（初值 0xFFFF，多项式 0xA001）。
     */
    public static int crc16(byte[] bytes, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= bytes[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    /**
     * 收到一帧校验通过的应答，数据区从下标 3 开始。
     */
    protected abstract void onData(byte[] frame);

    //大端无符号16位
    protected static int u16(byte[] b, int i) {
        return (b[i] & 0xFF) << 8 | (b[i + 1] & 0xFF);
    }

    //大端有符号32位
    protected static int s32(byte[] b, int i) {
        // Shifting the high word into bits 16 to 31 makes the result signed: 00 00 01 00 gives
        // 256, and FF FF FF FE gives -2.
        return u16(b, i) << 16 | u16(b, i + 2);
    }

    private int frameLength() {
        // Data bytes plus the address, function, byte count and two CRC bytes, so 4 data bytes
        // give 9.
        return 5 + (header[2] & 0xFF);
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        try {
            if (wrapper instanceof ByteWrapper) {
                byte[] frame = ((ByteWrapper) wrapper).getBytes();
                int len = frameLength();
                // The frame must start with the header at index 0 and be at least full length; any
                // bytes after len are ignored.
                if (frame.length < len || searchHeader(frame, 0) != 0) {
                    return false;
                }
                int crc = crc16(frame, len - 2);
                // Compares the CRC of every byte before the last two with those two bytes, which
                // are stored low byte first.
                if ((byte) crc != frame[len - 2] || (byte) (crc >> 8) != frame[len - 1]) {
                    Log.w(TAG, Vender() + " CRC错误");
                    return false;
                }
                onData(frame);
                return true;
            }
        } catch (Exception ex) {
            Log.e(TAG, "传感器数据解析失败:" + ex.getMessage());
        }
        return false;
    }

    @Override
    public byte[] searchFrame(byte[] received, int cursor) {
        int start = searchHeader(received, cursor);
        if (start < 0) {
            return null;
        }
        // Returns null while the buffer holds a header but not yet the whole frame, so the caller
        // can wait for more bytes.
        int end = searchEnd(received, start);
        if (end < 0) {
            return null;
        }
        byte[] frame = new byte[end - start];
        System.arraycopy(received, start, frame, 0, frame.length);
        return frame;
    }

    /**
     * 定长帧；缓冲区还不够一帧时返回 -1。
     */
    @Override
    public int searchEnd(byte[] received, int fromIndex) {
        int end = fromIndex + frameLength();
        return end > received.length ? -1 : end;
    }

    @Override
    public int searchHeader(byte[] received, int cursor) {
        // A negative cursor is treated as 0, and the search stops where fewer than three bytes
        // remain.
        for (int i = Math.max(cursor, 0); i + 3 <= received.length; i++) {
            if (received[i] == header[0] && received[i + 1] == header[1] && received[i + 2] == header[2]) {
                return i;
            }
        }
        return -1;
    }
}
