/*
 * Builds the coordinate page from two groups. The GNSS group's save writes nine settings from v[0]
 * to v[8] in row order, then restarts the board service. The wheel group is saved as four numbers
 * with no restart. The download button fetches correction values through the upload server and
 * writes them into the three correction rows by label. They reach the settings only when the GNSS
 * group is saved.
 */
package com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment;

import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.DEC;
import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.NO_YES;
import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.f;
import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.i;

import android.os.Handler;
import android.os.Looper;

import com.fenrania.gravelpile_lot_yk.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.ToastUtil;

/**
 * 坐标设置：GNSS 模型开关、方位角来源、天线类型、高程系统、天线高、坐标改正（保存后重启板卡服务），
 * 轮宽长；"下载改正参数" 向平台取本标段的坐标改正（/basic/correct/terminallist 的第一行，
 * 字段 dx、dy、dh，单位 m），填入改正各行，保存后生效。
 */
public class NewCoordSettingFragment extends FormSettingFragment {
    private static final String TAG = "NewCoordSettingFragment";
    /**
     * These strings serve both as row labels and as the keys for setValue. Downloaded values land
     * in the right rows only while both places take their text from this array.
     */
    private static final String[] CORRECTION = {"X改正(m)", "Y改正(m)", "高程改正(m)"};

    public NewCoordSettingFragment() {
        super("坐标设置");
    }

    @Override
    protected void build(SettingForm form, ConfigUtil c) {
        form.group("GNSS", v -> {
            // The yes/no choice is stored as the text "true" or "false". Index 1 gives "true" and
            // any other index gives "false".
            c.setGnssMoudle(String.valueOf(i(v[0]) == 1));
            // Each choice shows the stored type or mode number as its index. Option position N
            // therefore stands for stored value N, and the option arrays must stay in that order.
            c.setCourseType(i(v[1]));
            c.setGnssAntenna(i(v[2]));
            c.setGnssAltSystem(i(v[3]));
            c.setAntemmaHeight(v[4]);
            c.setAntemmaHeight2(v[5]);
            c.setGnssCorrectionX(v[6]);
            c.setGnssCorrectionY(v[7]);
            c.setGnssCorrectionZ(v[8]);
        }, () -> ssm().initBoardServer())
                .choice("GNSS模型", NO_YES, c.getGnssMoudle() ? 1 : 0)
                .choice("方位角来源", new String[]{"双天线定向", "航迹方向"}, c.getCourseType().getType())
                .choice("天线类型", new String[]{"单天线", "双天线"}, c.getGnssAntenna().getMode())
                .choice("高程系统", new String[]{"大地高", "正常高"}, c.getGnssAltSystem().getMode())
                .field("天线高(m)", c.getAntemmaHeight(), DEC)
                .field("天线高2(m)", c.getAntemmaHeight2(), DEC)
                .field(CORRECTION[0], c.getGnssCorrectionX(), DEC)
                .field(CORRECTION[1], c.getGnssCorrectionY(), DEC)
                .field(CORRECTION[2], c.getGnssCorrectionZ(), DEC)
                .button("下载改正参数", v -> downloadCorrection(form))
                // Wheel 只有写入方法，显示时直接读其键（默认 "1"，与 getWheel 相同）
                .group("轮宽长", v -> c.setWheel(f(v[0]), f(v[1]), f(v[2]), f(v[3])), null)
                .field("轮长(m)", c.config.getProperty("diswheellen", "1"), DEC)
                .field("离地高(m)", c.config.getProperty("disgroundhight", "1"), DEC)
                .field("左轮距(m)", c.config.getProperty("diswheelleftlen", "1"), DEC)
                .field("右轮距(m)", c.config.getProperty("diswheelrightlen", "1"), DEC);
    }

    private static void downloadCorrection(final SettingForm form) {
        // A download needs a running upload server and a login code. Without either, the user sees
        // a message and no request is made.
        UploadServer server = (UploadServer) ssm().get("SSM_UPLOAD");
        if (server == null) {
            ToastUtil.showMsg(R.string.toast_upload);
            return;
        }
        if (CharUtils.isEmpty(SysOperator.getRandomCode())) {
            ToastUtil.showMsg("请先登录");
            return;
        }
        server.GetCorrect(SysOperator.getBidId(), new HttpCallback() {
            @Override
            public String onSuccess(String data) {
                try {
                    // Only the first row is used. An empty rows array or a missing dx, dy or dh
                    // throws, and the user is told there are no correction parameters.
                    JsonObject row = JsonParser.parseString(data).getAsJsonObject()
                            .getAsJsonArray("rows").get(0).getAsJsonObject();
                    final String[] values = {row.get("dx").getAsString(), row.get("dy").getAsString(),
                            row.get("dh").getAsString()};
                    // Row updates are posted to the main looper, so they run on the main thread
                    // whichever thread delivers the response.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        for (int k = 0; k < CORRECTION.length; k++) {
                            form.setValue(CORRECTION[k], values[k]);
                        }
                    });
                    ToastUtil.showMsg("已下载，保存后生效");
                } catch (Exception e) {
                    ToastUtil.showMsg("无改正参数");
                }
                return data;
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showMsg("下载失败");
            }
        });
    }
}
