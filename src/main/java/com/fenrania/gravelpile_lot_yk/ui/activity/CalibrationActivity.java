/*
 * Shows the calibration pages in the settings layout: a list on the left with one row per page,
 * and the selected page's fragment in the container on the right. onCreate builds the fragments
 * once, labels each row with its fragment's summary in the same order, and shows the first page. A
 * row click highlights that row and swaps in the fragment at the same index. The back button
 * removes the screen from the ActivityManager stack and finishes it.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.app.ActivityManager;
import com.fenrania.gravelpile_lot_yk.ui.fragment.CarParameterFragment;
import com.fenrania.gravelpile_lot_yk.ui.fragment.ConfigFragment;
import com.fenrania.gravelpile_lot_yk.ui.fragment.HallFragment;
import com.fenrania.gravelpile_lot_yk.ui.fragment.HallFragment2;
import com.fenrania.gravelpile_lot_yk.ui.fragment.InclinationFragment;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.FragmentItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 校准：与设置界面相同，左侧一行一个校准页（车身参数、倾角、锤击、吊车绳长、参数配置），右侧显示所选页。
 */
public class CalibrationActivity extends TitledActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "CalibrationActivity";

    /**
     * The fragments are created once and reused, so picking a row again re-attaches the same
     * instance with whatever state it holds.
     */
    private final List<BaseSettingFragment> fragmentList = new ArrayList<>();
    private FragmentItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getString(R.string.menu_calibration), false, false);

        // 车身参数与倾角页的构造读 BaseApp.activity，须在 super.onCreate 之后创建
        fragmentList.add(new CarParameterFragment());
        fragmentList.add(new InclinationFragment());
        fragmentList.add(new HallFragment());
        fragmentList.add(new HallFragment2());
        fragmentList.add(new ConfigFragment());
        // labels[i] must stay aligned with fragmentList.get(i), because onItemClick passes the row
        // position straight to show.
        String[] labels = new String[fragmentList.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = fragmentList.get(i).getSummary();
        }
        adapter = new FragmentItemAdapter(this, labels);
        ListView listView = findViewById(R.id.lv_setting_listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The first page, car parameters, is shown by default so the container is never empty when
        // the screen opens.
        show(0);

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.getInstance().endActivity(CalibrationActivity.this);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        show(position);
    }

    private void show(int position) {
        // The highlight changes immediately, while commit only schedules the replacement, so the
        // new page appears once the current UI message has finished.
        adapter.setDefselect(position);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragmentList.get(position)).commit();
    }
}
