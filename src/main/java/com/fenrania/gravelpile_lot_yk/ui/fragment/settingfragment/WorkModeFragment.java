/*
 * Declares a single group, so any changed row writes all eight settings at once, and there is no
 * restart. The switch spinners store their positions in different forms. 选桩方式 is stored as a
 * boolean, 服务器上传 and 自动下载桩位 as the strings "0" or "1", and 钻速报警 as the text "true" or "false".
 */
package com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment;

import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.DEC;
import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.INT;
import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.NO_YES;
import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.i;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * 工作模式：自动/手动选桩、服务器上传、自动下载桩位、钻速报警（开关、报警值、滤波次数）、
 * 作业及设备类型（swdeviceType）、上传频率（swpl，毫秒）。开关按 "0"/"1" 保存。
 */
public class WorkModeFragment extends FormSettingFragment {
    private static final String TAG = "WorkModeFragment";

    public WorkModeFragment() {
        super("工作模式");
    }

    @Override
    protected void build(SettingForm form, ConfigUtil c) {
        form
                .group("工作模式", v -> {
                    // i(v[0]) == 1 maps position 1 (自动) to true.
                    c.setAutoStrategy(i(v[0]) == 1);
                    c.setServerUpload(v[1]);
                    c.setAutoDownload(v[2]);
                    // String.valueOf of a boolean stores the text "true" or "false".
                    // getDrillSpeed() reads it back as a boolean to preselect the row.
                    c.setDrillSpeed(String.valueOf(i(v[3]) == 1));
                    c.setWarnDrillSpeed(v[4]);
                    c.setFilterSpeed(v[5]);
                    c.setSwDeviceType(v[6]);
                    c.setSwPL(v[7]);
                }, null)
                .choice("选桩方式", new String[]{"手动", "自动"}, c.getAutoStrategy() ? 1 : 0)
                .choice("服务器上传", NO_YES, "1".equals(c.getServerUpload()) ? 1 : 0)
                .choice("自动下载桩位", NO_YES, "1".equals(c.getAutoDownload()) ? 1 : 0)
                .choice("钻速报警", NO_YES, c.getDrillSpeed() ? 1 : 0)
                .field("报警钻速", c.getWarnDrillSpeed(), DEC)
                .field("报警滤波次数", c.getFilterSpeed(), INT)
                .field("作业/设备类型", c.getSwDeviceType(), INT)
                .field("上传频率(ms)", c.getSwPL(), INT);
    }
}
