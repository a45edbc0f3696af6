/*
 * Tracks the time of the last GGA and whether any RMC has arrived. Both fields are volatile, so
 * another thread sees the parser thread's writes.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * 一条 NMEA 数据流的状态：最近 GGA 的时刻，是否已收到过 RMC。
 */
public class BoardState {
    private volatile long timestamp;
    private volatile boolean hasRMC;

    public long getTimestamp() {
        return timestamp;
    }

    public void recvGGA(boolean received, long ggaTimestamp) {
        if (received) {
            timestamp = ggaTimestamp;
        }
    }

    /**
     * 收到 RMC 后，定位时刻改由 RMC（带日期）给出
     */
    public void recvRMC() {
        // Never reset, so once it is set every later GGA uses the RMC date.
        hasRMC = true;
    }

    public boolean isHasRMC() {
        return hasRMC;
    }
}
