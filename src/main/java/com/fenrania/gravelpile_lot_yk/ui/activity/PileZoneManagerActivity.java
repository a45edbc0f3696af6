/*
 * Lists the piling zones stored in the local database and works on the highlighted one: it can
 * make that zone the working zone or resync its piles from the platform. It also imports a pile
 * file into a new manual zone. The selected index is shared between list clicks and the buttons
 * and is reset every time the list reloads. Import and sync run in ZoneTask off the UI thread and
 * finish by reloading the list. Both paths call reloadIfWorking, which refreshes the map's data
 * source when the changed zone is the working one.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.app.ActivityManager;
import com.fenrania.gravelpile_lot_yk.ui.adapter.PilingZoneManagerAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.dbhelper.BaseDBHelper;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.geo.CutToRid;
import com.tj.cn.commonutils.vo.PilingZonePileTypeEnum;
import com.tj.cn.commonutils.vo.PilingZoneTypeEnum;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 桩区管理：列出本地桩区，设为当前工作桩区，从桩位文件建手动桩区，按桩区从平台同步桩位。
 * 桩位文件（相对名在 Data 目录下）每行一根桩：桩号,X(北),Y(东),H[,排,序]，逗号、制表符或空格分隔，
 * 读不出数的行（如表头）跳过。桩区名取文件名（去扩展名），同名再导入时已有的桩保留施工状态。
 */
public class PileZoneManagerActivity extends TitledActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "PileZoneManagerActivity";

    private final List<PilingZoneModel> zones = new ArrayList<>();
    private PilingZoneManagerAdapter adapter;
    private EditText etFile;
    /**
     * -1 means no row is chosen; the select and download buttons only show a prompt until a row is
     * clicked.
     */
    private int selected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pile_zone_manager);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getString(R.string.menu_import), false, false);
        etFile = findViewById(R.id.et_file_pile_zone);
        ListView listView = findViewById(R.id.lv_zone_pile_zone);
        adapter = new PilingZoneManagerAdapter(this, zones);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        for (int id : new int[]{R.id.ll_back, R.id.btn_import_pile_zone, R.id.btn_download_pile_zone, R.id.btn_select_pile_zone}) {
            findViewById(id).setOnClickListener(this);
        }
        loadZones();
    }

    /** 读出全部桩区并标出当前工作桩区 */
    private void loadZones() {
        // The list is cleared and refilled in place because the adapter holds this same list
        // reference.
        zones.clear();
        SqlParam all = new SqlParam.Builder(PilingZoneModel.class).build();
        zones.addAll(BaseDBHelper.getIntance().queryAll(all, PilingZoneModel.class));
        // The selection is reset because a position may point to a different zone after the
        // reload.
        selected = -1;
        adapter.setDefselect(-1);
        adapter.setCurrentPilingZone(SysOperator.getSiteIntervalId());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selected = position;
        adapter.setDefselect(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                ActivityManager.getInstance().endActivity(this);
                break;
            case R.id.btn_select_pile_zone:
                if (selected >= 0) {
                    choose(zones.get(selected));
                } else {
                    ToastUtil.showMsg("请先选择桩区");
                }
                break;
            case R.id.btn_import_pile_zone:
                // Trimming keeps a stray space from hiding the file. An empty field still reaches
                // importFile, which reports the file as missing.
                new ZoneTask(etFile.getText().toString().trim(), null).execute();
                break;
            case R.id.btn_download_pile_zone:
                if (selected >= 0) {
                    // Passing a null file makes ZoneTask take the platform sync path for this zone
                    // id.
                    new ZoneTask(null, zones.get(selected).getSiteIntervalId()).execute();
                } else {
                    ToastUtil.showMsg("请先选择桩区");
                }
                break;
        }
    }

    /** 设为工作桩区：与引导界面相同写入 SysOperator，再让数据源加载该桩区 */
    private void choose(PilingZoneModel zone) {
        SysOperator.setSiteIntervalId(zone.getSiteIntervalId());
        SysOperator.setSectName(zone.getPilingZoneName());
        // When saveConfig returns false the choice is not persisted, but the data source below is
        // still reloaded for the running session.
        if (!SysOperator.saveConfig()) {
            ToastUtil.showMsg("未登录，桩区选择不会保存");
        }
        ProjectManagerActivity.reload(zone.getSiteIntervalId());
        adapter.setCurrentPilingZone(zone.getSiteIntervalId());
        ToastUtil.showMsg("当前桩区：" + zone.getPilingZoneName());
    }

    /** 后台导入桩位文件（file 非空）或从平台同步一个桩区的桩位（zoneId 非空） */
    @SuppressLint("StaticFieldLeak")
    class ZoneTask extends AsyncTask<Void, Void, String> {
        private final String file;
        private final String zoneId;

        ZoneTask(String file, String zoneId) {
            this.file = file;
            this.zoneId = zoneId;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // The file path takes precedence; the callers set exactly one of file and zoneId.
                if (file != null) {
                    return importFile(file);
                }
                UploadServer api = ProjectManagerActivity.uploadServer();
                if (api == null) {
                    // Without the upload service there is no way to reach the platform, so the
                    // shared upload toast text is returned.
                    return getString(R.string.toast_upload);
                }
                int count = ProjectManagerActivity.downloadPiles(api, zoneId);
                reloadIfWorking(zoneId);
                // downloadPiles returns -1 for a missing or non-zero reply; otherwise it returns
                // the number of piles received, including ones already stored.
                return count < 0 ? "同步失败" : "同步桩位" + count + "根";
            } catch (Exception e) {
                Log.e(TAG, "ZoneTask:" + e.getMessage());
                // Any failure becomes the toast text, so onPostExecute still runs and reloads the
                // list.
                return "失败：" + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String msg) {
            ToastUtil.showMsg(msg);
            // This runs on the UI thread; the reload shows a newly imported zone and clears the
            // highlight.
            loadZones();
        }
    }

    /** 工作桩区的桩有变化时让数据源重新加载 */
    private static void reloadIfWorking(String zoneId) {
        // zoneId is the receiver, so a null working zone simply compares unequal, while zoneId
        // itself must be non-null.
        if (zoneId.equals(SysOperator.getSiteIntervalId())) {
            ProjectManagerActivity.reload(zoneId);
        }
    }

    /** 桩位文件建成手动桩区及其桩点 */
    static String importFile(String name) throws Exception {
        // Paths starting with a slash are used as given; anything else is resolved under the app's
        // data directory.
        File file = name.startsWith("/") ? new File(name) : new File(AppEnvironment.getDataDir(), name);
        if (name.isEmpty() || !file.isFile()) {
            return "文件不存在：" + file.getPath();
        }
        // Only the last extension is stripped: "north.v2.csv" gives "north.v2", which becomes both
        // the zone id and the zone name.
        String zoneName = file.getName().replaceFirst("\\.[^.]*$", "");
        Gson gson = new Gson();
        List<PilePointModel> piles = new ArrayList<>();
        // The whole file is read into memory and split on either LF or CRLF line ends.
        for (String line : new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\\r?\\n")) {
            // One separator is a comma (ASCII or full-width), a tab or a space, with any
            // whitespace around it. For example, "P12, 3501.2,\t480.7 ,12.5" splits into P12,
            // 3501.2, 480.7 and 12.5.
            String[] f = line.trim().split("\\s*[,，\\t ]\\s*");
            // A bad number or too few fields throws a RuntimeException, so header lines, blank
            // lines and short lines are skipped whole.
            try {
                double x = Double.parseDouble(f[1]);
                double y = Double.parseDouble(f[2]);
                JsonObject pile = new JsonObject();
                // The UUID is name-based on zone name plus pile number, so importing the same file
                // again produces the same ids for the IGNORE insert below.
                pile.addProperty("UUID", UUID.nameUUIDFromBytes((zoneName + "/" + f[0]).getBytes(StandardCharsets.UTF_8)).toString());
                pile.addProperty("PileName", f[0]);
                // X is the north coordinate and Y the east one, as in the file; they are stored in
                // that order.
                pile.addProperty("DesignX", x);
                pile.addProperty("DesignY", y);
                pile.addProperty("DesignH", Float.parseFloat(f[3]));
                pile.addProperty("Row", f.length > 4 ? Integer.parseInt(f[4]) : 0);
                pile.addProperty("Sequence", f.length > 5 ? Integer.parseInt(f[5]) : 0);
                pile.addProperty("SiteIntervalId", zoneName);
                pile.addProperty("PilingZoneName", zoneName);
                // The Rid is built from (y, x), that is east first and then north, and it must
                // parse as a long or the line is skipped.
                pile.addProperty("Rid", Long.parseLong(CutToRid.combine2Rid(y, x)));
                // The JsonObject is mapped onto PilePointModel by key name, so any field not set
                // here keeps Gson's default.
                piles.add(gson.fromJson(pile, PilePointModel.class));
            } catch (RuntimeException e) {
                Log.d(TAG, "skip line: " + line);
            }
        }
        // A file with no usable line creates nothing, not even the zone row.
        if (piles.isEmpty()) {
            return "文件中没有桩位";
        }
        PilingZoneModel zone = new PilingZoneModel();
        zone.setSiteIntervalId(zoneName);
        zone.setPilingZoneName(zoneName);
        zone.setType(PilingZoneTypeEnum.manully.type);
        zone.setPileType(PilingZonePileTypeEnum.GROUTPILE.getIndex());
        // The zone row is written with REPLACE, so importing a file with the same name overwrites
        // the earlier zone row.
        ProjectManagerActivity.save("PilingZoneModel", zone.getContentValues());
        // IGNORE keeps piles that are already stored together with their construction state, and
        // adds only new ones.
        new PilePointDaoImpl().insertAll(new SqlParam.Builder(PilePointModel.class).build(), Strategy.IGNORE, piles);
        // The reload happens after the insert, so a working zone's data source picks up the new
        // piles.
        reloadIfWorking(zoneName);
        return "已导入桩区" + zoneName + "，桩" + piles.size() + "根";
    }
}
