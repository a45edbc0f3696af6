/*
 * Bridges the board and the differential source in both directions through one transfer method.
 * Bytes from the tail reach the board untouched. Board output is split into lines and reduced to
 * the newest valid GGA, which is sent at most once every GGA_INTERVAL. The line buffer and the
 * last-send time persist across calls, so a partial line carries over to the next chunk.
 */
package com.tj.cn.baseframework.bus.sensor.expand.ntrip;

import com.tj.cn.baseframework.bus.sensor.base.SSM.Bridge;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardParserUtil;

import java.nio.charset.StandardCharsets;

/**
 * 差分数据接收桥接（头 = 板卡 BOARD，尾 = 差分源 NTRIP）：差分源的字节原样写给板卡；
 * 板卡输出中校验通过的最新 GGA 每 5 s 上传一条给差分源（VRS 挂载点要流动站的位置）。
 */
public class NetDiffInputBridge extends Bridge {
    private static final String TAG = "NetDiffInputBridge";
    private static final long GGA_INTERVAL = 5000;
    private static final int MAX_LINE = 4096;

    private final StringBuilder lines = new StringBuilder();
    private long lastGga;

    public NetDiffInputBridge(String key) {
        super(key);
    }

    @Override
    public byte[] transfer(boolean fromHeader, byte[] bytes) {
        return fromHeader ? gga(bytes) : bytes;
    }

    /**
     * Returns null, so nothing goes upstream, when this chunk completed no checksummed GGA or the
     * last upload was under 5 s ago. For example, GGAs completed at 0 s, 3 s and 6 s send the
     * first and the third.
     */
    private synchronized byte[] gga(byte[] bytes) {
        lines.append(new String(bytes, StandardCharsets.US_ASCII));
        String gga = null;
        for (int end = lines.indexOf("\n"); end >= 0; end = lines.indexOf("\n")) {
            String line = lines.substring(0, end).trim();
            lines.delete(0, end + 1);
            int star = line.lastIndexOf('*');
            // The character after "$G" may be any talker letter. The checksum covers the text
            // between '$' and '*'.
            if (line.startsWith("$G") && line.startsWith("GGA,", 3) && star > 0
                    && BoardParserUtil.checkNmea(line.substring(1, star), line.substring(star + 1))) {
                gga = line;
            }
        }
        // Drops an unfinished line longer than MAX_LINE so a stream without newlines cannot grow
        // the buffer without limit.
        if (lines.length() > MAX_LINE) {
            lines.setLength(0);
        }
        long now = System.currentTimeMillis();
        if (gga == null || now - lastGga < GGA_INTERVAL) {
            return null;
        }
        lastGga = now;
        return (gga + "\r\n").getBytes(StandardCharsets.US_ASCII);
    }
}
