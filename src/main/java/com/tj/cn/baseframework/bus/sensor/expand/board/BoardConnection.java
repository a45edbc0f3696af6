/*
 * Extends the link parameters with the height system and the antenna type, both fixed at
 * construction. BoardParser reads them once in its constructor to choose ellipsoid heights and
 * dual-antenna heading.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;

/**
 * GNSS 板卡连接参数：链路地址之外，带高程系统与天线类型（BoardServer 解析时使用）。
 */
public class BoardConnection extends ConnectionParam {
    private final AltSystemEnum altSystem;
    private final AntennaEnum antenna;

    public BoardConnection(String key, AltSystemEnum altSystem, AntennaEnum antenna) {
        super(key);
        this.altSystem = altSystem;
        this.antenna = antenna;
    }

    public AltSystemEnum getAltSystem() {
        return altSystem;
    }

    public AntennaEnum getAntenna() {
        return antenna;
    }
}
