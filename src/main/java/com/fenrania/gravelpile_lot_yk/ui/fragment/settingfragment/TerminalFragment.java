/*
 * Declares three groups whose savers write into the ConfigUtil passed to build. Each saver's
 * indexes follow its field order, e.g. in 物联网平台 v[1] is the port and v[3] the password. No group
 * has a restart action, so saving only writes the config. The labels 编号, 项目名 and 机型 appear in both
 * the SW and HS groups, so SettingForm.setValue with one of them changes both rows.
 */
package com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment;

import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.INT;
import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.OPTIONAL;
import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.TEXT;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * 终端：本机在 SW、HS 平台上的编号、项目名与机型（它们的上传帧和主题使用），以及物联网平台的地址与账号。
 */
public class TerminalFragment extends FormSettingFragment {
    private static final String TAG = "TerminalFragment";

    public TerminalFragment() {
        super("终端");
    }

    @Override
    protected void build(SettingForm form, ConfigUtil c) {
        form
                .group("SW平台", v -> {
                    c.setSwSn(v[0]);
                    c.setSwProjectName(v[1]);
                    c.setSwMachineType(v[2]);
                }, null)
                .field("编号", c.getSwSn(), TEXT).field("项目名", c.getSwProjectName(), TEXT)
                .field("机型", c.getSwMachineType(), TEXT)
                .group("HS平台", v -> {
                    c.setHsSn(v[0]);
                    c.setHsProjectName(v[1]);
                    c.setHsMachineType(v[2]);
                }, null)
                .field("编号", c.getHsSn(), TEXT).field("项目名", c.getHsProjectName(), TEXT)
                .field("机型", c.getHsMachineType(), TEXT)
                .group("物联网平台", v -> {
                    c.setIotAddress(v[0]);
                    // The port is checked as an int but stored as the trimmed text.
                    c.setIotPort(v[1]);
                    c.setIotUserName(v[2]);
                    c.setIotPassWord(v[3]);
                }, null)
                .field("地址", c.getIotAddress(), TEXT).field("端口", c.getIotPort(), INT)
                .field("用户名", c.getIotUserName(), OPTIONAL).field("密码", c.getIotPassWord(), OPTIONAL);
    }
}
