package com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment;

import static com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.SettingForm.TEXT;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrania.gravelpile_lot_yk.R;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * 关于：软件版本，以及可修改的生产商、公司名称与地址。
 */
public class AboutFragment extends BaseSettingFragment {
    private static final String TAG = "AboutFragment";

    public AboutFragment() {
        _strSummary = "关于";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_setting_form, container, false);
        final ConfigUtil c = ConfigUtil.getInstance();
        new SettingForm(inflater, root)
                .label(getString(R.string.app_name) + "  版本 " + version(inflater.getContext()))
                .group("厂商", v -> {
                    c.setProduceName(v[0]);
                    c.setCompanyName(v[1]);
                    c.setCompanyAddress(v[2]);
                }, null)
                .field("生产商", c.getProduceName(), TEXT).field("公司名称", c.getCompanyName(), TEXT)
                .field("公司地址", c.getCompanyAddress(), TEXT);
        return root;
    }

    private static String version(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
