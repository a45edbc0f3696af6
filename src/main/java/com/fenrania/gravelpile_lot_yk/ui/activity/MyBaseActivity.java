/*
 * Base class that makes every screen record itself in BaseApp.activity on creation and again on
 * every resume.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenrania.gravelpile_lot_yk.app.BaseApp;

/**
 * 所有界面的基类：记录当前前台界面，供无上下文的对话框和碎片使用。
 */
public class MyBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is assigned before super.onCreate, so fragments that are recreated during
        // super.onCreate already see it.
        BaseApp.activity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApp.activity = this;
    }
}
