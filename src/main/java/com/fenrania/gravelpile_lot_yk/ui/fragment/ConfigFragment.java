/*
 * Lists configuration entries in a ListView and offers two actions: loading all rows from the
 * ConfigModel table, and syncing entries from a properties file into that table. Each button shows
 * a KProgressHUD and starts an AsyncTask. The task's doInBackground waits 500 ms, does the file or
 * database work and keeps its results in its own rows field. onPostExecute then refills the shared
 * configResult list, refreshes the adapter and dismisses the HUD. A sync also calls ConfigUtil's
 * config.load() after writing the rows.
 */
package com.fenrania.gravelpile_lot_yk.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.dao.ConfigDao;
import com.tj.cn.baseframework.dao.impl.ConfigDaoImpl;
import com.tj.cn.baseframework.po.ConfigModel;
import com.tj.cn.commonutils.AppEnvironment;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.ui.adapter.ConfigAdapter;
import com.fenrania.gravelpile_lot_yk.ui.fragment.settingfragment.BaseSettingFragment;
import com.fenrania.gravelpile_lot_yk.ui.view.DialogUtils;
import com.fenrania.gravelpile_lot_yk.ui.view.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * <p>
 * Fragment:参数配置
 * </p>
 */
public class ConfigFragment extends BaseSettingFragment implements View.OnClickListener{

    private static final String TAG = "ConfigFragment";

    private Activity mActivity;
    private View view;
    private List<ConfigModel> configResult=new ArrayList<ConfigModel>();
    private ListView lvConfig;
    private ConfigAdapter configAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity == null) {
            mActivity = (Activity) context;
        }
    }
    @Override
    public String getSummary() {
        // A fixed title, returned instead of a resource string.
        return "参数配置";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_config, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view)
    {
        // A failure here is only logged, which can leave the list or buttons unwired.
        try {
            lvConfig = (ListView) view.findViewById(R.id.lv_config_fragment);

            // The adapter wraps configResult itself. Both tasks refill that same list in place on
            // the UI thread, in onPostExecute, then call notifyDataSetChanged, so the list must
            // never be reassigned.
            configAdapter = new ConfigAdapter(mActivity, configResult);
            lvConfig.setAdapter(configAdapter);

            Button btn_sys = (Button) view.findViewById(R.id.btn_sys_config_fragment);
            btn_sys.setOnClickListener(this);

            Button btn_query=(Button)view.findViewById(R.id.btn_query_config_fragment);
            btn_query.setOnClickListener(this);
        } catch (Exception e) {
            Log.e(TAG, "initViews Exception:" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_query_config_fragment:
                dailyConfig();
                break;
            case R.id.btn_sys_config_fragment:
                sysConfig();
                break;
        }
    }
    private void dailyConfig() {
        try {
            // 显示ToolTip
            KProgressHUD hud = new KProgressHUD(mActivity);
            hud.setLabel("查询中...");
            // A fresh task is created on every click, since an AsyncTask instance can be executed
            // only once.
            new dailyConfig(hud).execute();
        } catch (Exception ex) {
            Log.e(TAG, "dailyConfig Exception:" + ex.getMessage());
        }
    }

    /**
     * 加载属性配置文件
     */
    private void sysConfig() {
        try {
            // 显示ToolTip
            KProgressHUD hud = new KProgressHUD(mActivity);
            hud.setLabel("同步中...");
            new sysConfig(hud).execute();
        } catch (Exception ex) {
            Log.e(TAG, "sysConfig Exception:" + ex.getMessage());
        }
    }

    /**
     * 从属性配置文件同步配置项到数据库
     */
    @SuppressLint("StaticFieldLeak")
    class sysConfig extends AsyncTask<String, Integer, Boolean> {
        private KProgressHUD hud;
        private String msg;
        private List<ConfigModel> rows;

        sysConfig(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // The pause keeps the HUD visible for at least half a second, even when the work
                // is quick.
                Thread.sleep(500);
                // 1、从AppEnvironment.class获取文件路径
                String path = AppEnvironment.getConfigFilePath();
                Properties properties = new Properties();
                File file = new File(path);
                // A missing file still returns true with rows and msg unset, so onPostExecute
                // leaves the list unchanged and only refreshes the adapter.
                if(!file.exists()){
                    ToastUtil.showMsg("文件不存在");
                    return true;
                }else{
                    FileInputStream in = new FileInputStream(path);
                    // Properties.load(InputStream) reads key=value lines as ISO-8859-1.
                    properties.load(in);
                }

                // 2、获取配置模型集合
                List<ConfigModel> result = new ArrayList<ConfigModel>();
                // Entries come out in the Properties hash order, not file order, so rows and the
                // list follow that order.
                for(Map.Entry<Object, Object> entry : properties.entrySet()){//遍历加载Map
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    System.out.println(key + ":" + value);

                    ConfigModel cm=new ConfigModel();
                    cm.setName(key);
                    cm.setValue(value);
                    // Every row from one sync gets its own NTP.currentTimeMillis() reading as its
                    // update time.
                    cm.setUpdateTime(NTP.currentTimeMillis());
                    result.add(cm);
                }
                if (result.size() > 0) {
                    for (final ConfigModel model : result) {
                        ConfigDao dao = new ConfigDaoImpl();
                        // Each entry is inserted with Strategy.REPLACE and a Name selection on its
                        // key. model is final so that insertReal can return its ContentValues.
                        SqlParam sqlParam = new SqlParam.Builder("ConfigModel").selection("Name = ?", new String[]{model.getName()}).build();
                        dao.insert(sqlParam, Strategy.REPLACE, new InsertCallback() {
                            @Override
                            public ContentValues insertReal(int index) {
                                return model.getContentValues();
                            }
                        });

                    }
                    // rows is set only when the file yields entries, so an empty file leaves the
                    // displayed list untouched.
                    rows = result;
                    ConfigUtil.getInstance().config.load();
                    msg ="加载完成";
                } else {
                    msg ="加载失败，内容为空";
                }
                return true;
            } catch (Exception e) {
                Log.e(TAG, "sysConfig Exception:" + e.getMessage());
                // On any exception the toast shows the exception's message, and the false result
                // skips the list refresh.
                msg= e.getMessage();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            ToastUtil.showMsg(msg);
            if (result) {
                if (rows != null) {
                    configResult.clear();
                    configResult.addAll(rows);
                }
                // Runs on the UI thread, so the shared list changes and the adapter is told about
                // it in one place.
                configAdapter.notifyDataSetChanged();
            }
            // Reached on both outcomes, so the HUD is dismissed whether or not the sync succeeded.
            DialogUtils.dimissDialog(hud);
        }
    }


    /**
     * 查询所有配置项信息
     */
    @SuppressLint("StaticFieldLeak")
    class dailyConfig extends AsyncTask<String, Integer, Boolean> {
        private KProgressHUD hud;
        private List<ConfigModel> rows;



        dailyConfig(KProgressHUD hud) {
            this.hud=hud;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                Thread.sleep(500);
                ConfigDao dao = new ConfigDaoImpl();
                // A builder with no selection makes queryAll return every row of the ConfigModel
                // table.
                SqlParam sqlParam = new SqlParam.Builder("ConfigModel").build();
                List<ConfigModel> result = dao.queryAll(sqlParam);
               // An empty table leaves rows null, so the list keeps its previous contents rather
               // than being cleared.
               if (result.size() != 0) {
                   rows = result;
                }
                return true;
            } catch (Exception e) {
                Log.e(TAG, "dailyConfig Exception:" + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                if (rows != null) {
                    configResult.clear();
                    configResult.addAll(rows);
                }
                configAdapter.notifyDataSetChanged();
            } else {
                // Only failures are toasted; a successful query refreshes the list without a
                // message.
                ToastUtil.showMsg("查询失败");
            }
            DialogUtils.dimissDialog(hud);
        }
    }



}
