package com.tj.cn.commonutils.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tj.cn.commonutils.utils.byteHelper.ByteUtils;
import com.tj.cn.commonutils.utils.byteHelper.ExChange;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;

import org.junit.Test;

import java.util.Arrays;

public class UtilsJobsTest {

    /** 传感器应答按解析器的切法解码：BCD、16/32 位大端无符号、浮点、十六进制日志 */
    @Test
    public void decodesSensorBytesAsParsersSliceThem() {
        byte[] rfid = {0x01, 0x03, 0x02, 0x00, 0x12, 0x34};
        assertEquals(1234, com.tj.cn.commonutils.utils.ByteUtils.parseBcdToInt(rfid[4], rfid[5]));
        byte[] total = {0x01, 0x03, 0x04, 0x00, 0x01, (byte) 0x86, (byte) 0xA0};
        assertEquals(100000, com.tj.cn.commonutils.utils.ByteUtils.bytesToShort4(Arrays.copyOfRange(total, 3, 7)));
        byte[] reg = {(byte) 0xFF, (byte) 0xFE};
        assertEquals(65534, com.tj.cn.commonutils.utils.ByteUtils.bytesToShort2(reg));
        assertEquals(65534, com.tj.cn.commonutils.utils.ByteUtils.byte2ToShort(reg));
        assertEquals(12.5f, HexDumpUtils.getFloat(new byte[]{0x41, 0x48, 0x00, 0x00}, 0), 0f);
        assertEquals("0A FF", ByteUtils.bytesToHex(new byte[]{0x0A, (byte) 0xFF}));
        assertEquals("", ByteUtils.bytesToHex(null));
    }

    /** 物联网帧：头 + 版本 + 数据 + 校验和（低 8 位累加）+ 尾，同 HangSanIotServer 的拼法 */
    @Test
    public void iotFrameChecksumCoversHeaderVersionAndData() {
        ExChange data = new ExChange(false);
        data.AddIntAsBytes(0x01020304);
        data.AddDoubleAsBytes(1.0);
        ExChange ex = new ExChange(false);
        assertEquals(0, ex.GetAllBytes().length);
        ex.AddBytes(new byte[]{0x5a, 0x44}, false);
        ex.AddBytes(new byte[]{0x04}, false);
        ex.AddBytes(new byte[]{0x00}, false);
        ex.AddBytes(data.GetAllBytes(), false);
        ex.AddByte(CheckSum.calculateChecksum(ex.GetAllBytes()));
        ex.AddBytes(new byte[]{0x23}, false);
        // 0x5a+0x44+0x04+1+2+3+4+0x3F+0xF0 = 475 → 0xDB
        assertArrayEquals(new byte[]{0x5a, 0x44, 0x04, 0x00, 1, 2, 3, 4, 0x3F, (byte) 0xF0, 0, 0, 0, 0, 0, 0,
                (byte) 0xDB, 0x23}, ex.GetAllBytes());
    }

    /** 读数成文：引导界面的深度向下取两位，工序的提升速度（很小时也）截两位，四舍五入含负数，上传时间戳带毫秒 */
    @Test
    public void readingsFormatAsScreensAndUploadsUseThem() throws Exception {
        assertEquals("0.29", DecimalConvert.numberFormattwo(0.29, "0.00"));
        assertEquals("0.00", DecimalConvert.numFormat(0.0001, 2, false));
        assertEquals("-0.13", DecimalConvert.numFormat(-0.125, 2, true));
        assertTrue(TimeConvert.getTimeToString(1710506120123L).endsWith(":20.123"));
    }
}
