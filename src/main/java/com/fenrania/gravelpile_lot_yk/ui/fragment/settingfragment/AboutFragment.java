/*
 * Builds the About page. It shows a label with the app name and the installed version, then one
 * group of three text fields. Saving the group writes producer, company name and address back to
 * the settings in the fields' order. The group has no restart action.
 */
package com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment;

import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.TEXT;

import android.content.Context;

import com.fenrania.gravelpile_lot_yk.R;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * 关于：软件版本，以及可修改的生产商、公司名称与地址。
 */
public class AboutFragment extends FormSettingFragment {
    private static final String TAG = "AboutFragment";

    public AboutFragment() {
        super("关于");
    }

    @Override
    protected void build(SettingForm form, ConfigUtil c) {
        form
                .label(getString(R.string.app_name) + "  版本 " + version(getContext()))
                .group("厂商", v -> {
                    c.setProduceName(v[0]);
                    c.setCompanyName(v[1]);
                    c.setCompanyAddress(v[2]);
                }, null)
                .field("生产商", c.getProduceName(), TEXT).field("公司名称", c.getCompanyName(), TEXT)
                .field("公司地址", c.getCompanyAddress(), TEXT);
    }

    private static String version(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
