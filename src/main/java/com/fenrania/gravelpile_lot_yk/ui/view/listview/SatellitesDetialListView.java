/*
 * setGSVMap rebuilds the adapter's strings from the map sorted by key, one formatted line per
 * satellite, and clearSatellites empties it. Notifications are held off during the rebuild, so the
 * list refreshes once at the end.
 */
package com.fenrania.gravelpile_lot_yk.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.SatelliteEntity;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * 卫星列表：每行一颗卫星的星座、卫星号、仰角、方位角、信噪比和是否参与解算。
 */
public class SatellitesDetialListView extends ListView {
    private static final String TAG = "SatellitesDetialListView";
    private final ArrayAdapter<String> adapter;

    public SatellitesDetialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        setAdapter(adapter);
    }

    public void setGSVMap(Map<Integer, SatelliteEntity> map) {
        // Turning notifications off stops clear and each add from refreshing the list.
        // notifyDataSetChanged at the end sends one refresh and turns notify-on-change back on.
        adapter.setNotifyOnChange(false);
        adapter.clear();
        for (SatelliteEntity s : new TreeMap<>(map).values()) {
            // %02d pads the satellite number, e.g. prn 7 shows as 07.
            adapter.add(String.format("%s %02d   仰角 %d°   方位角 %d°   信噪比 %d   %s",
                    s.system, s.prn, s.elevation, s.azimuth, s.snr, s.used ? "参与解算" : "未解算"));
        }
        adapter.notifyDataSetChanged();
    }

    public void clearSatellites() {
        // clear refreshes the list by itself, because notify-on-change is on by default and is
        // restored after each setGSVMap.
        adapter.clear();
    }
}
