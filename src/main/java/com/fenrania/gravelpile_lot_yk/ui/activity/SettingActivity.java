/*
 * Shows a settings screen with a list of categories on one side and the matching settings fragment
 * in a container. initView builds fragmentList, whose order defines both the row labels (from
 * getSummary) and which fragment each row opens. It also shows a device-settings fragment at start
 * and highlights row 0 to match it. onItemClick uses the tapped row's position to select that row
 * and swap its fragment into the container.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.app.ActivityManager;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.AboutFragment;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.DeviceSettingFragment;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.FragmentItemAdapter;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.NewCoordSettingFragment;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.NewSensorSettingFragment;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.TerminalFragment;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.WorkModeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置
 */
public class SettingActivity extends TitledActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "SettingActivity";
    private ListView listView;

    /**
     * Index i here must correspond to row i of the list, because onItemClick looks fragments up by
     * row position.
     */
    private List<BaseSettingFragment> fragmentList = new ArrayList<>();
    private FragmentItemAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActivityManager.getInstance().pushStack(this);
        initView();
        setTitle(true, getResources().getString(R.string.menu_setting), false, false);
    }

    private void initView() {
        listView = findViewById(R.id.lv_setting_listView);

        listView.setOnItemClickListener(this);

        // Cleared before filling so the list holds exactly the six entries if initView runs more
        // than once.
        fragmentList.clear();
        fragmentList.add(new DeviceSettingFragment());
        fragmentList.add(new WorkModeFragment());
        fragmentList.add(new NewCoordSettingFragment());
        fragmentList.add(new NewSensorSettingFragment());
        fragmentList.add(new TerminalFragment());
        fragmentList.add(new AboutFragment());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The first screen uses a fresh DeviceSettingFragment, not the instance stored at index 0.
        // Tapping row 0 later therefore replaces it with the list's own instance.
        fragmentTransaction.replace(R.id.frame_container, new DeviceSettingFragment());
        fragmentTransaction.commit();


        int size = fragmentList.size();
        String[] labels = new String[size];
        for (int i = 0; i < size; i++) {
            labels[i] = fragmentList.get(i).getSummary();
        }

        adapter = new FragmentItemAdapter(this, labels);
        listView.setAdapter(adapter);
        // Highlights the first row so the selection matches the device-settings fragment shown at
        // start.
        adapter.setDefselect(0);//默认点中第一项

        LinearLayout back = findViewById(R.id.ll_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.getInstance().endActivity(SettingActivity.this);
            }
        });

    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Highlights the tapped row before swapping fragments. notifyDataSetChanged afterwards
            // redraws the list so the new highlight appears.
            adapter.setDefselect(position);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragmentList.get(position));
            fragmentTransaction.commit();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any failure, such as a position outside fragmentList, is only logged to file, and
            // the current fragment stays on screen.
            LogToFile.d(TAG, "列表点击出错:" + e.getMessage());
        }
    }

}
