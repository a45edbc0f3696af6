/*
 * Gives form-based settings pages a common onCreateView. It inflates the form layout, wraps it in
 * a new SettingForm and lets the subclass fill it from the shared settings instance. The form is
 * rebuilt each time the view is created, so fields always start from the values currently stored.
 */
package com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrania.gravelpile_lot_yk.R;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;

/**
 * 表单式设置页的共用部分：页面为 fragment_setting_form 布局上的 SettingForm，子类在 build 中加入各组。
 */
public abstract class FormSettingFragment extends BaseSettingFragment {
    private static final String TAG = "FormSettingFragment";

    protected FormSettingFragment(String summary) {
        _strSummary = summary;
    }

    /** 往表单加入本页各组，c 为设置 */
    protected abstract void build(SettingForm form, ConfigUtil c);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_setting_form, container, false);
        build(new SettingForm(inflater, root), ConfigUtil.getInstance());
        return root;
    }

    /** 保存后重启服务用的传感器节点 */
    static SsmNode ssm() {
        // This is static so save and restart lambdas can call it without a page reference. It
        // reads the node from the CanBus instance at call time.
        return CanBus.Instance().getSsm();
    }
}
