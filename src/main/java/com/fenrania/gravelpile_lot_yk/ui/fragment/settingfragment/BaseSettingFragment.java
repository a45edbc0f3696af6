/*
 * Gives every settings page a row name. getSummary returns null if a subclass never sets
 * _strSummary.
 */
package com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment;

import android.support.v4.app.Fragment;

/**
 * 设置与校准页面的基类：子类在构造时把列表上显示的行名写入 _strSummary。
 */
public class BaseSettingFragment extends Fragment {
    private static final String TAG = "BaseSettingFragment";

    /** 列表行名 */
    protected String _strSummary;

    public String getSummary() {
        return _strSummary;
    }
}
