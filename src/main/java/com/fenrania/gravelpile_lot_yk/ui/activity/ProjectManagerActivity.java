/*
 * Logs the terminal in to the platform and downloads its machines, terminals, sites, piling zones
 * and piles into the local database. It also shows or clears the logged-in user. LoginTask drives
 * the flow on a worker thread. Each platform call goes through await, which turns a callback
 * request into a blocking call with a timeout, and list and text pull fields out of the reply.
 * Rows are written with save, the login is stored through SysOperator, and reload makes the
 * strategy's data source load the working zone. PileZoneManagerActivity reuses the static helpers.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.app.ActivityManager;
import com.fenrania.gravelpile_lot_yk.ui.view.DialogUtils;
import com.fenrania.gravelpile_lot_yk.ui.view.kprogresshud.KProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.RespPile4RidBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.baseframework.po.PipeMachine;
import com.tj.cn.baseframework.po.SysModel;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.dbhelper.BaseDBHelper;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.vo.PilingZonePileTypeEnum;
import com.tj.cn.commonutils.vo.PilingZoneTypeEnum;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 项目管理：终端登录平台（VerifyAppUser），显示登录用户，退出登录。
 * 登录后把平台给该终端的桩机、终端、标段工点、桩区及其桩点下载入库，并让地图的数据源重新加载。
 * 平台应答为 {"resultcode":"0","data":…}，条目的键即库表列名（登录条目另带 randomcode）。
 */
public class ProjectManagerActivity extends TitledActivity implements View.OnClickListener {
    private static final String TAG = "ProjectManagerActivity";
    /**
     * A single Gson instance serves all static helpers; replies are mapped onto models by key
     * name.
     */
    private static final Gson gson = new Gson();
    /**
     * Only these keys are copied into the terminal table; any other keys in the reply are dropped.
     */
    private static final String[] TERMINAL_COLUMNS = {"TerminalId", "Vendor", "TerminalCode"};
    /**
     * The same applies to the site table; SiteId is also read later to request each site's zones.
     */
    private static final String[] SITE_COLUMNS = {"DbName", "ZoneCode", "AreaName", "SiteCode", "SiteStartMile",
            "SiteEndMile", "SiteCenterMile", "AreaId", "SiteId"};

    private TextView tvState;
    private EditText etAccount;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_manager);
        ActivityManager.getInstance().pushStack(this);
        setTitle(true, getString(R.string.menu_project), false, false);
        tvState = findViewById(R.id.tv_state_project);
        etAccount = findViewById(R.id.et_account_project);
        etPassword = findViewById(R.id.et_password_project);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_login_project).setOnClickListener(this);
        findViewById(R.id.btn_logout_project).setOnClickListener(this);
        showState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                ActivityManager.getInstance().endActivity(this);
                break;
            case R.id.btn_login_project:
                KProgressHUD hud = new KProgressHUD(this);
                hud.setLabel("登录中...");
                // The account is trimmed, but the password is passed as typed, so leading or
                // trailing spaces in it are kept.
                new LoginTask(hud, etAccount.getText().toString().trim(), etPassword.getText().toString()).execute();
                break;
            case R.id.btn_logout_project:
                // Mode 1 means a user is logged in, so checkOut is only called then; the state
                // text is redrawn either way.
                if (SysOperator.getMode() == 1) {
                    SysOperator.checkOut();
                    ToastUtil.showMsg("已退出登录");
                }
                showState();
                break;
        }
    }

    /** 显示当前登录用户 */
    private void showState() {
        if (SysOperator.getMode() != 1) {
            tvState.setText("未登录");
            return;
        }
        // Each value is read straight from SysOperator, so a field that was never set shows as the
        // text null.
        tvState.setText("用户：" + SysOperator.getUserName() + "\n标段：" + SysOperator.getBidName()
                + "\n终端：" + SysOperator.getTerminalId() + "  桩机：" + SysOperator.getMachineId()
                + "\n桩区：" + SysOperator.getSectName()
                + "\n登录时间：" + TimeConvert.getDateToString(SysOperator.getLoginTime()));
    }

    /**
     * 登录并下载。SysOperator 的设置只在有模型时生效，所以先 init(随机码) 建模型，写完后 saveConfig，
     * 再 init(null) 读回 State=1 的行（mode 变为 1）。
     */
    @SuppressLint("StaticFieldLeak")
    class LoginTask extends AsyncTask<Void, Void, String> {
        private final KProgressHUD hud;
        private final String account;
        private final String pwd;

        LoginTask(KProgressHUD hud, String account, String pwd) {
            this.hud = hud;
            this.account = account;
            this.pwd = pwd;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the progress dialog
            // covers the whole exchange until onPostExecute dismisses it.
            DialogUtils.showDialog(hud);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                UploadServer api = uploadServer();
                if (api == null) {
                    return getString(R.string.toast_upload);
                }
                // The Android id is sent as the device identifier, and an empty string replaces
                // null so the request always carries a value.
                String mac = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                String macText = mac == null ? "" : mac;
                // 平台未给终端加密密钥，deskey 为空
                JsonObject reply = await(cb -> api.VerifyAppUser(account, pwd, macText, "", cb));
                if (reply == null) {
                    return "连接平台失败";
                }
                // Any resultcode other than "0", including a missing one, counts as a failed
                // login, and the data field is shown as the reason.
                if (!"0".equals(text(reply, "resultcode"))) {
                    return "登录失败：" + text(reply, "data");
                }
                JsonObject data = reply.getAsJsonObject("data");
                // The random code is passed to init, stored as the RandomCode and sent with every
                // download request that follows.
                String code = text(data, "randomcode");
                SysModel user = gson.fromJson(data, SysModel.class);
                // 换人登录：先让旧用户退出，库中只留一行 State=1
                if (SysOperator.getMode() == 1) {
                    SysOperator.checkOut();
                }
                SysOperator.init(code);
                SysOperator.setRandomCode(code);
                SysOperator.setState(1);
                // The typed account is used when the reply carries no user name.
                SysOperator.setUserName(user.getUserName() != null ? user.getUserName() : account);
                SysOperator.setBidId(user.getBidId());
                SysOperator.setBidName(user.getBidName());
                SysOperator.setSiteId(user.getSiteId());
                SysOperator.setSectName(user.getSectName());
                SysOperator.setAreaId(user.getAreaId());
                SysOperator.setAreaName(user.getAreaName());
                SysOperator.setSiteIntervalId(user.getSiteIntervalId());
                SysOperator.setTerminalId(user.getTerminalId());
                SysOperator.setMachineId(user.getMachineId());
                SysOperator.setCategory(user.getCategory());
                SysOperator.setProductKey(user.getProductKey());
                SysOperator.setDeviceName(user.getDeviceName());
                SysOperator.setDeviceSecret(user.getDeviceSecret());
                SysOperator.setProjectId(user.getProjectId());
                // The login time comes from NTP.currentTimeMillis, not from the device clock.
                SysOperator.setLoginTime(NTP.currentTimeMillis());
                // download may fill in the machine, the terminal and the working zone when they
                // are still null, so saveConfig must come after it to store those defaults.
                String msg = download(api, code);
                SysOperator.saveConfig();
                SysOperator.init(null);
                // The zone id is read after init(null), so it includes a working zone that
                // download may have filled in.
                reload(SysOperator.getSiteIntervalId());
                return msg;
            } catch (Exception e) {
                // Network, parsing and database exceptions all end up as the toast text, so
                // onPostExecute still dismisses the dialog.
                Log.e(TAG, "LoginTask:" + e.getMessage());
                return "登录失败：" + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String msg) {
            ToastUtil.showMsg(msg);
            showState();
            DialogUtils.dimissDialog(hud);
        }
    }

    /**
     * 下载桩机、终端、标段工点、各工点的桩区与桩点入库；登录条目未指定的终端、桩机、工作桩区取下载的第一条。
     */
    private static String download(UploadServer api, String code) throws InterruptedException {
        // list returns an empty array on any failure, so a failed step saves nothing and counts 0
        // without stopping the later steps.
        JsonArray machines = list(await(cb -> api.DownloadMachine(code, PilingZonePileTypeEnum.GROUTPILE.getIndex(), cb)));
        for (JsonElement e : machines) {
            // Machines are written through the PipeMachine model's own columns, while terminals
            // and sites use the fixed column lists.
            save("PipeMachine", gson.fromJson(e, PipeMachine.class).getContentValues());
        }
        JsonArray terminals = list(await(cb -> api.DownTerminal(code, cb)));
        save("DeviceInfoModel", terminals, TERMINAL_COLUMNS);
        JsonArray sites = list(await(cb -> api.DownSiteBySectId(code, cb)));
        save("SiteModel", sites, SITE_COLUMNS);
        // Values from the login reply win; the first downloaded machine and terminal only fill
        // gaps.
        if (SysOperator.getMachineId() == null && machines.size() > 0) {
            SysOperator.setMachineId(text(machines.get(0).getAsJsonObject(), "MachineId"));
        }
        if (SysOperator.getTerminalId() == null && terminals.size() > 0) {
            SysOperator.setTerminalId(text(terminals.get(0).getAsJsonObject(), "TerminalId"));
        }
        int zoneCount = 0;
        int pileCount = 0;
        // There is one zone request per site and one pile request per zone, all sequential on this
        // thread; for example, 2 sites with 3 zones each make 2 zone calls and 6 pile calls.
        for (JsonElement site : sites) {
            String siteId = text(site.getAsJsonObject(), "SiteId");
            JsonArray zones = list(await(cb -> api.DownSiteInterval(code, siteId, cb)));
            for (JsonElement z : zones) {
                PilingZoneModel zone = gson.fromJson(z, PilingZoneModel.class);
                // Downloaded zones are marked as network zones, which sets them apart from the
                // manual zones built by file import.
                zone.setType(PilingZoneTypeEnum.network.type);
                save("PilingZoneModel", zone.getContentValues());
                // The first zone downloaded becomes the working zone when the login did not name
                // one.
                if (SysOperator.getSiteIntervalId() == null) {
                    SysOperator.setSiteIntervalId(zone.getSiteIntervalId());
                    SysOperator.setSectName(zone.getPilingZoneName());
                }
                zoneCount++;
                pileCount += downloadPiles(api, zone.getSiteIntervalId());
            }
        }
        return "登录成功，下载桩机" + machines.size() + "台、终端" + terminals.size() + "个、工点" + sites.size()
                + "个、桩区" + zoneCount + "个、桩" + pileCount + "根";
    }

    /**
     * 同步一个桩区的桩点（/pileport/downCFGSite）；已有的桩保留其施工状态。返回收到的桩数，失败为 -1。
     */
    static int downloadPiles(UploadServer api, String zoneId) throws InterruptedException {
        JsonObject reply = await(cb -> api.DownPiles(zoneId, cb));
        // The reply is mapped straight onto RespPile4RidBean, whose data is a list of zones that
        // each carry a pile list.
        RespPile4RidBean bean = reply == null ? null : gson.fromJson(reply, RespPile4RidBean.class);
        // A missing reply, a non-zero code and absent data all give -1, which callers can tell
        // apart from a valid empty zone, which gives 0.
        if (bean == null || !"0".equals(bean.getResultcode()) || bean.getData() == null) {
            return -1;
        }
        int count = 0;
        for (RespPile4RidBean.DataBean zone : bean.getData()) {
            if (zone.getList() != null) {
                // IGNORE keeps piles already stored and their construction state. The count still
                // includes those piles, so it counts piles received, not piles added.
                new PilePointDaoImpl().insertAll(new SqlParam.Builder(PilePointModel.class).build(), Strategy.IGNORE, zone.getList());
                count += zone.getList().size();
            }
        }
        return count;
    }

    /** 让地图与选桩的数据源重新加载（手动模式按桩区，自动模式按机器所在格） */
    static void reload(String siteIntervalId) {
        try {
            IDataSource dataSource = CanBus.Instance().getStrategy().getDataSource();
            // Without a data source or a zone id this does nothing, and exceptions are only
            // logged, so reload never fails its caller.
            if (dataSource != null && siteIntervalId != null) {
                dataSource.asynLoadData(siteIntervalId);
            }
        } catch (Exception e) {
            Log.e(TAG, "reload:" + e.getMessage());
        }
    }

    static UploadServer uploadServer() {
        // The upload service is looked up by key in the bus's service map; callers treat null as
        // having no platform connection.
        return (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
    }

    /**
     * Lets each API call be passed to await as a lambda that receives the callback.
     */
    interface Request {
        void send(HttpCallback callback);
    }

    /** 发出请求并等应答（最多 15 s）；失败、超时或不是 JSON 对象时为 null。须在后台线程调用 */
    private static JsonObject await(Request request) throws InterruptedException {
        // A one-element array lets the anonymous callback hand the reply text to the waiting
        // thread.
        final String[] reply = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        request.send(new HttpCallback() {
            @Override
            public String onSuccess(String data) {
                reply[0] = data;
                latch.countDown();
                return data;
            }

            @Override
            public void onError(String msg) {
                Log.e(TAG, "request:" + msg);
                // An error only releases the latch and leaves the reply null.
                latch.countDown();
            }
        });
        // After 15 s the method goes on with whatever reply has arrived, usually none, which gives
        // null.
        latch.await(15, TimeUnit.SECONDS);
        try {
            // Text that cannot be parsed, or JSON that is not an object such as an array, throws
            // and is mapped to null.
            return reply[0] == null ? null : JsonParser.parseString(reply[0]).getAsJsonObject();
        } catch (Exception e) {
            Log.e(TAG, "reply:" + e.getMessage());
            return null;
        }
    }

    /** resultcode 为 "0" 时的 data 数组，否则为空 */
    private static JsonArray list(JsonObject reply) {
        // For example, a reply with resultcode "1", or one whose data is an object, gives an empty
        // array, so callers can iterate without checks.
        if (reply != null && "0".equals(text(reply, "resultcode")) && reply.get("data").isJsonArray()) {
            return reply.getAsJsonArray("data");
        }
        return new JsonArray();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A primitive gives its plain text (the number 12 gives "12"), an object or array gives
        // its JSON text, and a missing or JSON-null value gives null.
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** 把条目中属于该表的列按原文写入（同主键覆盖） */
    private static void save(String table, JsonArray rows, String[] columns) {
        for (JsonElement row : rows) {
            ContentValues values = new ContentValues();
            for (String column : columns) {
                // Columns that are absent or null in a row are left out of the ContentValues
                // instead of being written as null.
                String value = text(row.getAsJsonObject(), column);
                if (value != null) {
                    values.put(column, value);
                }
            }
            save(table, values);
        }
    }

    /** 写入一行（同主键覆盖） */
    static void save(String table, final ContentValues values) {
        // REPLACE overwrites a row with the same key. The callback returns the same values for the
        // index it is asked for, here a single row.
        BaseDBHelper.getIntance().insert(new SqlParam.Builder(table).build(), Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int index) {
                return values;
            }
        });
    }
}
