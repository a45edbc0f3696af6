/*
 * Lists the finished pile results stored locally for one piling zone, either twenty rows per page
 * or by exact pile name, and sends a chosen result again to the configured IoT servers. onCreate
 * binds the views first, then initData loads every zone from the database and selects the first
 * one, which starts a paged query. Each query runs in an AsyncTask that reads the database in the
 * background and changes dataResult, currentPage and allCount only in onPostExecute, on the main
 * thread. Tapping a result opens DialogResult, whose callback starts UploadTask: it can send the
 * pile's process records through addUploadBean and then posts the summary through uploadResult.
 * The three server fields are looked up once in initData, and each upload step checks its server
 * for null and skips it when absent.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.ReqPilingDataBean;
import com.tj.cn.baseframework.bean.ReqResultDataBean;
import com.tj.cn.baseframework.bean.ReqSwCsHammeringDataBean;
import com.tj.cn.baseframework.bean.ReqSwCsHammeringResultDataBean;
import com.tj.cn.baseframework.bean.ReqZjMixingDataBean;
import com.tj.cn.baseframework.bean.ReqZjResultDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.iot.IotComponent;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.expand.hangsan.HangSanIotServer;
import com.tj.cn.baseframework.bus.sensor.expand.iot.IotServer;
import com.tj.cn.baseframework.bus.sensor.expand.service.UploadServer;
import com.tj.cn.baseframework.bus.sensor.expand.swiot.SwIotServer;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.dao.PilingZoneDao;
import com.tj.cn.baseframework.dao.ResultDao;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingZoneDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.baseframework.po.ProcessBF;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.callback.Result_DialogCallBack;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.callback.UploadCallback;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.app.ActivityManager;
import com.fenrania.gravelpile_lot_yk.app.BaseApp;
import com.fenrania.gravelpile_lot_yk.ui.adapter.PilingZoneManagerAdapter;
import com.fenrania.gravelpile_lot_yk.ui.adapter.ResultAdapter;
import com.fenrania.gravelpile_lot_yk.ui.dialog.DialogResult;
import com.fenrania.gravelpile_lot_yk.ui.view.DialogUtils;
import com.fenrania.gravelpile_lot_yk.ui.view.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * The activity is its own click and item-click listener; onClick and onItemClick tell their
 * sources apart by view id.
 */
public class ResultQueryActivity extends TitledActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Used both as the SQL row limit and as the divisor in the page-count formula, so changing it
     * changes the page size and the page bound together.
     */
    private static final int PAGE_SIZE = 20;//每页数据条数

    private static final String TAG = "ResultQueryActivity";

    /**
     * Both lists send item clicks to this activity, and onItemClick tells them apart by the
     * parent's id.
     */
    private ListView lvPilingZone,lvResult;

    //数据

    private List<ResultModel> dataResult = new ArrayList<>();//数据集合

    /**
     * Filled once in initData, so positions in the zone list line up with indexes here, which
     * setWorkPilingZone depends on.
     */
    private List<PilingZoneModel> dataPilingZone = new ArrayList<>();//数据集合

    /**
     * The adapter is given the same list object that the query tasks clear and refill, so
     * notifyDataSetChanged after a refill is enough to redraw.
     */
    private ResultAdapter resultAdapter;

    /**
     * Built around dataPilingZone; its getCount is the bound that setWorkPilingZone checks before
     * indexing.
     */
    private PilingZoneManagerAdapter pilingZoneAdapter;

    //数据

    //分页

    private int allCount = -1;//全部数量

    /**
     * The spinner position. 0 makes the query button read the text as a page number; any other
     * position makes it a pile name.
     */
    private int queryType = 0;//查询方式

    /**
     * Set to the requested page after a successful paged query and to 0 after a name query, so
     * after a name search "next" asks for page 1 and "previous" asks for page -1, which is
     * refused.
     */
    private int currentPage = 1;//最新页号

    /**
     * Stays null until setWorkPilingZone succeeds, and both query methods show a toast instead of
     * running while it is null.
     */
    private PilingZoneModel pilingZone;//当前桩区

    private EditText et_queryContent;

    /**
     * Its text always comes from generatePage, so it changes only when currentPage or allCount has
     * just been set.
     */
    private TextView tv_pageIndex;//当前页号

    //分页

    //数据采集

    public List<PilingProcessModel> pilingProcessModels = new ArrayList<>();

    //数据采集

    private Gson gson;

    private IotComponent iotComponent;
    /**
     * Receives both the per-record uploads and the result summary. It is looked up by key in
     * initData and can be null, in which case those uploads are skipped.
     */
    private IotServer iotServer;
    /**
     * Receives the ReqZjResultDataBean summary in uploadResult; null skips that post.
     */
    private HangSanIotServer hangSanIotServer;
    /**
     * Receives the ReqSwCsHammeringResultDataBean summary in uploadResult; null skips that post.
     */
    private SwIotServer swIotServer;


    /**
     * The order matters: the layout has to be set before initViews looks up views, and initViews
     * has to build the adapters before initData, whose setWorkPilingZone reads
     * pilingZoneAdapter.getCount.
     */
    @Override
    @RequiresApi(api = 24)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_query);
        // Registering with ActivityManager is what lets the back row close this screen through
        // endActivity in onClick.
        ActivityManager.getInstance().pushStack(this);
        initViews();
        initData();
    }

    private void initViews() {
        // All setup shares one try, so an exception logs and leaves every view after the failing
        // line unbound.
        try {
            setTitle(true, getResources().getString(R.string.resultQuery_title), false, false);
            LinearLayout back = findViewById(R.id.ll_back);
            back.setOnClickListener(this);
            lvPilingZone = findViewById(R.id.lv_pilingZone_resultQuery);
            lvResult = findViewById(R.id.lv_result_resultQuery);
            lvPilingZone.setOnItemClickListener(this);
            lvResult.setOnItemClickListener(this);
            pilingZoneAdapter = new PilingZoneManagerAdapter(this, dataPilingZone);
            lvPilingZone.setAdapter(pilingZoneAdapter);
            resultAdapter = new ResultAdapter(this, dataResult);
            lvResult.setAdapter(resultAdapter);
            Button btn_lastPage = findViewById(R.id.btn_lastpage_resultQuery);
            Button btn_nextPage = findViewById(R.id.btn_nextpage_resultQuery);
            Button btnadd = findViewById(R.id.addupload);
            tv_pageIndex = findViewById(R.id.tv_page_resultQuery);
            // At this point currentPage is 1 and allCount is -1; in Java's integer division -1 /
            // 20 is 0, so the label reads page 1 of 1.
            tv_pageIndex.setText(generatePage());
            btn_lastPage.setOnClickListener(this);
            btn_nextPage.setOnClickListener(this);
            btnadd.setOnClickListener(this);
            NiceSpinner ns_queryType = findViewById(R.id.ns_condition_resultQuery);
            // Index 0 agrees with queryType's starting value, so page-number mode is in effect
            // even if no selection event ever fires.
            ns_queryType.setSelectedIndex(0);
            ns_queryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only stored here; it is read when the query button is pressed, so changing
                    // the spinner alone never starts a query.
                    queryType = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            et_queryContent = findViewById(R.id.et_condition_resultQuery);
            Button btn_query = findViewById(R.id.btn_query_resultQuery);
            btn_query.setOnClickListener(this);
        } catch (Exception e) {
            Log.e(TAG, "initViews Exception:" + e.getMessage());
        }
    }

    /**
     * Total pages is allCount / PAGE_SIZE + 1 in integer division, the same formula queryWithPage
     * uses as its upper bound. Examples: 45 rows gives 2 + 1 = 3 pages, and 0 rows gives 1.
     */
    private String generatePage() {
        return "第" + currentPage + "页" + "/共" + (allCount / PAGE_SIZE + 1) + "页";
    }

    /**
     * With an empty zone list, position 0 is not below a count of 0, so nothing happens and
     * pilingZone stays null. Otherwise the total is reset before page 1 is requested, so the
     * previous zone's count can't reject the page; the background task reads allCount when it
     * runs.
     */
    private void setWorkPilingZone(int position) {
        if (position < pilingZoneAdapter.getCount()) {
            pilingZone = dataPilingZone.get(position);
            // The adapter only records which row to highlight; the notifyDataSetChanged below
            // redraws it.
            pilingZoneAdapter.setDefselect(position);
            allCount = -1;
            queryData4Page(1);
            pilingZoneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the server handles by key, then fills dataPilingZone through a QueryCallback and
     * selects position 0. That selection reads the list right after the query call, so the first
     * zone is chosen only if its rows have been added by then.
     */
    private void initData() {
        try {
            iotComponent = CanBus.Instance().getIot().getIotComponent();
            // A failed cast throws into the catch below, which logs and skips the rest of this
            // method, so the zone list is not loaded either.
            iotServer = (IotServer) CanBus.Instance().getSsm().get("SSM_IOT");
            swIotServer=(SwIotServer) CanBus.Instance().getSsm().get("SSM_SWIOT");
            hangSanIotServer=(HangSanIotServer) CanBus.Instance().getSsm().get("SSM_HSIOT");
                // Clearing first means that running this method again does not duplicate zones in
                // the list.
                dataPilingZone.clear();
                PilingZoneDao pilingZoneDao = new PilingZoneDaoImpl();
                SqlParam pilingZoneSql = new SqlParam.Builder(PilingZoneModel.class)
                        .build();
                pilingZoneDao.query(pilingZoneSql, new QueryCallback() {
                    @Override
                    protected void queryReal(Cursor cursor) {
                        // Each call builds a new model from the cursor's current row, so each row
                        // becomes its own list entry.
                        PilingZoneModel model = new PilingZoneModel();
                        model.fromDdCursor(cursor);
                        dataPilingZone.add(model);
                    }

                    @Override
                    protected void queryEmptyReal(String info) {

                    }
                });
                // The operator's current site interval id goes to the adapter, but the working
                // zone chosen on the next lines is still position 0, which need not be that zone.
                String siteInterval = SysOperator.getSiteIntervalId();
                pilingZoneAdapter.setCurrentPilingZone(siteInterval);
                setWorkPilingZone(0);
        } catch (Exception e) {
            Log.e(TAG, "initData Exception:" + e.getMessage());
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_lastpage_resultQuery:
                // On page 1 this asks for page 0, which queryData4Page refuses with a toast before
                // any task starts.
                queryData4Page(currentPage - 1);
                break;
            case R.id.btn_nextpage_resultQuery:
                // Going past the last page is only caught in the background task, which then
                // returns false and shows the invalid-page toast.
                queryData4Page(currentPage + 1);
                break;
            case R.id.btn_query_resultQuery:
                // An empty field shows a toast and runs no query in either mode.
                String value = et_queryContent.getText().toString();
                if (CharUtils.isEmpty(value)) {
                    ToastUtil.showMsg("请输入查询条件");
                } else {
                    // In page mode "3" loads page 3, while "abc" makes parseInt throw and shows
                    // the format toast; a number below 1 is refused later by queryData4Page.
                    if (queryType == 0) {
                        try {
                            int page = Integer.parseInt(value);
                            queryData4Page(page);
                        } catch (Exception e) {
                            ToastUtil.showMsg("请输入正确页码格式");
                        }
                    } else queryData4Name(value);
                }
                break;
            case R.id.ll_back:
                // Closes the screen through ActivityManager, the same stack it was pushed onto in
                // onCreate.
                ActivityManager.getInstance().endActivity(this);
                break;
        }
    }


    /**
     * Checks the zone and the lower bound here, on the main thread. Each call builds a new HUD and
     * a new task, and the task checks the upper bound against allCount again in the background.
     */
    private void queryData4Page(int page) { //分页查询
        try {
            if (pilingZone == null) {
                ToastUtil.showMsg("当前无选中桩区");
            } else {
                if (page < 1) {
                    ToastUtil.showMsg("请输入正确页码");
                } else {
                    String siteIntervalId = pilingZone.getSiteIntervalId();
                    KProgressHUD hud = new KProgressHUD(this);
                    hud.setLabel("加载中...");
                    // The site interval id is the task's only execute argument; the page travels
                    // in its constructor.
                    new queryWithPage(hud, page).execute(siteIntervalId);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "query with page Exception:" + ex.getMessage());
        }
    }

    /**
     * No paging checks apply here. The zone id and the name go to the task as params[0] and
     * params[1], and it looks for an exact PileNo match.
     */
    private void queryData4Name(String name) { //按名称查询
        try {
            if (pilingZone == null) {
                ToastUtil.showMsg("当前无选中桩区");
            } else {
                String siteIntervalId = pilingZone.getSiteIntervalId();
                KProgressHUD hud = new KProgressHUD(this);
                hud.setLabel("加载中...");
                new queryWithName(hud).execute(siteIntervalId, name);
            }
        } catch (Exception ex) {
            Log.e(TAG, "query with page Exception:" + ex.getMessage());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_pilingZone_resultQuery:
                // Selecting a zone resets the total and loads its first page.
                setWorkPilingZone(position);
                break;
            case R.id.lv_result_resultQuery:
                try{
                    // An out-of-range position throws IndexOutOfBoundsException, which the catch
                    // below only logs, so no dialog opens.
                    ResultModel resultModel = dataResult.get(position);
                    DialogResult dialogResult = new DialogResult(resultModel);
                    dialogResult.setCallBack(new Result_DialogCallBack() {
                        @Override
                        public void click(Object object, int type) {
                            // The dialog hands back its result as Object, and the action type
                            // arrives as the second argument.
                            ResultModel entity = (ResultModel) object;
                            // Uploading needs a login: an empty random code shows a toast and
                            // starts no task.
                            String randomCode = SysOperator.getRandomCode();
                            if (CharUtils.isEmpty(randomCode)) {
                                ToastUtil.showMsg("请先登录");
                            } else {
                                KProgressHUD hud = new KProgressHUD(ResultQueryActivity.this);
                                hud.setLabel("开始上传");
                                // type becomes UploadTask's tag and decides whether the process
                                // records are sent before the summary.
                                UploadTask task=new UploadTask(hud,type);
                                task.execute(entity);
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    dialogResult.show();
                }
                catch (Exception e){
                    Log.e(TAG, "" + e.getMessage());
                }
                break;
        }

    }


    /**
     * Turns the JSON reply into ProcessBF. A null bean or a code other than 200 shows a toast and
     * throws into the catch, which writes the message to the log file. Whatever happens, the raw
     * data is returned unchanged. downloadFile is where this callback is handed to the upload
     * server.
     */
    private HttpCallback callBack = new HttpCallback() {
        @Override
        public String onSuccess(String data) {

            try {
                if (gson == null) {
                    gson = new Gson();
                }
                ProcessBF bean = gson.fromJson(data, ProcessBF.class);
                if (bean == null) {
                    ToastUtil.showMsg("无内容返回");
                    // Throwing here sends both failure cases to the same file-logging catch
                    // instead of going on to read rows.
                    throw new Exception("response is null");
                }
                if (bean.getCode() != 200) {
                    ToastUtil.showMsg("请求失败");
                    throw new Exception("resulCode is null");
                }
                // A total of zero leaves pilingProcessModels exactly as it was, previous contents
                // included.
                if (bean.getTotal() > 0) {
                    pilingProcessModels.clear();
                    // Rows are collected in this local list and added only after the loop, so an
                    // exception in any row leaves pilingProcessModels empty after the clear, never
                    // half filled.
                    List<PilingProcessModel> downloadPilesprocess = new ArrayList<>();

                    for (int i = 0; i < bean.getRows().size(); i++) {
                        PilingProcessModel processModel = new PilingProcessModel();
                        processModel.setId(bean.getRows().get(i).getId());
                        processModel.setCurrentX(bean.getRows().get(i).getCurrentX());
                        processModel.setCurrentY(bean.getRows().get(i).getOffsetY());
                        processModel.setCurrentH(bean.getRows().get(i).getCurrentH());
                        processModel.setDrillingDepth((float) bean.getRows().get(i).getDepth());
                        processModel.setIsUp(bean.getRows().get(i).getIsUp());
                        processModel.setDrillingSpeed((float) bean.getRows().get(i).getSpeed());
                        processModel.setUUID(bean.getRows().get(i).getUuid());
                        processModel.setPileCode(bean.getRows().get(i).getPileName());
                        processModel.setElectric((float) bean.getRows().get(i).getElectric());
                        // The server's process time is turned into the numeric timestamp the local
                        // model stores.
                        processModel.setTimestamp(TimeConvert.dataatotime(bean.getRows().get(i).getProcessTime()));
                        processModel.setLoadcount(bean.getRows().get(i).getLoadcount());
                        processModel.setPerfusionV((float) bean.getRows().get(i).getPerfusionV());
                        processModel.setVerticality((float) bean.getRows().get(i).getVertical());
                        processModel.setDegreeX((float) bean.getRows().get(i).getCurrentX());
                        processModel.setDegreeY((float) bean.getRows().get(i).getCurrentY());
                        processModel.setOffsetX(bean.getRows().get(i).getOffsetX());
                        processModel.setOffsetY(bean.getRows().get(i).getOffsetY());
                        processModel.setOffsetZ((float) bean.getRows().get(i).getDepth());
                        processModel.setOrderNumber(bean.getRows().get(i).getOrderNum());
                        processModel.setVibrationalState(bean.getRows().get(i).getVibrationalState());
                        // Every downloaded row gets data type 0 and the current user name as its
                        // code.
                        processModel.setDataType(0);
                        processModel.setCode(SysOperator.getUserName());
                        processModel.setRepeatintoNumber(bean.getRows().get(i).getResinkCount());


                        // Longitude is taken from index 0 and latitude from index 1 of one
                        // combined string, the same order addUploadBean uses when it joins them
                        // with λ.
                        processModel.setLon(CharUtils.substring(0, bean.getRows().get(i).getLonAndLat()));
                        processModel.setLat(CharUtils.substring(1, bean.getRows().get(i).getLonAndLat()));
                        processModel.setRepeatintoCurrent((float) bean.getRows().get(i).getRepeatintoCurrent());
                        processModel.setRepeatintoDepth((float) bean.getRows().get(i).getRepeatintoDepth());
                        processModel.setRepeatintoTimes(bean.getRows().get(i).getRepeatintoTimes());
                        processModel.setDown_begin_time(bean.getRows().get(i).getDownBeginTime());
                        processModel.setDown_end_time(bean.getRows().get(i).getDownEndTime());
                        processModel.setUp_begin_time(bean.getRows().get(i).getUpBeginTime());
                        processModel.setUp_end_time(bean.getRows().get(i).getUpEndTime());
                        processModel.setDown_current((float) bean.getRows().get(i).getDownCurrent());
                        processModel.setUp_current((float) bean.getRows().get(i).getUpCurrent());
                        processModel.setUptomax_current((float) bean.getRows().get(i).getUptomaxCurrent());
                        // The boxed Float cast throws if freedom2 holds another type, and unboxing
                        // throws on null; either one aborts the whole loop into the catch.
                        processModel.setWeight((Float) bean.getRows().get(i).getFreedom2());



                        downloadPilesprocess.add(processModel);
                    }
                    pilingProcessModels.addAll(downloadPilesprocess);
                    Log.i(TAG, pilingProcessModels.size() + "--");

                }


            } catch (Exception ex) {
                LogToFile.e(TAG, ex.getMessage() + "");

            }
            // The caller gets back the same response string whether parsing succeeded or not.
            return data;
        }

        @Override
        public void onError(String errorMsg) {
            // Both branches are empty, so every error, timeout or not, ends in only the file log
            // line below.
            if (!CharUtils.isEmpty(errorMsg) && errorMsg.contains("SocketTimeoutException")) {
            } else {
            }
            LogToFile.e(TAG, "onError:" + errorMsg);

        }
    };

    /**
     * The HUD is shown in onPreExecute, updated with the remaining-record count while uploading,
     * and dismissed in onPostExecute after the summary upload.
     */
    @SuppressLint("StaticFieldLeak")
    class UploadTask extends AsyncTask<ResultModel, Integer, Boolean> {

        private KProgressHUD hud;

        private UploadCallback callback;

        /**
         * Only DialogResult.UPLOAD_ALL makes doInBackground send the process records; any other
         * type goes straight to the summary upload in onPostExecute.
         */
        private int tag=0;

        /**
         * Set in the background so onPostExecute can post the summary. It stays null when the
         * argument is null, and then no summary is sent.
         */
        private ResultModel resultModel;

        /**
         * type is the dialog's action type, kept as tag to choose what gets uploaded.
         */
        public UploadTask(KProgressHUD hud,int type) {
            this.hud = hud;
            this.tag=type;
            // Success closes the HUD and reloads page 1; failure only closes the HUD.
            callback = new UploadCallback() {
                @Override
                public void success(Object object) {
                    if (hud != null) {
                        DialogUtils.dimissDialog(hud);
                    }
                    queryData4Page(1);


                }

                @Override
                public void failed(Object object) {
                    if (hud != null) {
                        DialogUtils.dimissDialog(hud);
                    }
                }
            };
        }

        @Override
        protected void onPreExecute() {
            // The null check lets the task run with no progress display.
            if (hud != null) {
                hud.show();
            }
        }

        /**
         * Loads the pile's process records by UUID, ordered by Timestamp, so with UPLOAD_ALL they
         * are sent in time order with a 100 ms pause between them. One hundred records take at
         * least ten seconds.
         */
        @Override
        protected Boolean doInBackground(ResultModel... args) {
            try {
                resultModel= args[0];
                if (resultModel == null) {
                    return false;
                }
                PilingProcessDao processDao= new PilingProcessDaoImpl();
                SqlParam processSql = new SqlParam.Builder(PilingProcessModel.class)
                        .selection("UUID = ?", new String[]{String.valueOf(resultModel.getUUID())})
                        .orderBy("Timestamp")
                        .build();
                List<PilingProcessModel> pilings = processDao.queryAll(processSql);
                // tag is the type passed to the constructor; any value other than UPLOAD_ALL skips
                // the loop and returns true.
                if(tag==DialogResult.UPLOAD_ALL) {
                    for (int i = 0; i < pilings.size(); i++) {
                        PilingProcessModel data = pilings.get(i);
                        // A failure on one record is logged and the loop goes on to the next one.
                        try {
                            addUploadBean(data);
                            Thread.sleep(100);
                        } catch (Exception ex) {
                            Log.e(TAG, "doInBackground Exception:" + ex.getMessage());
                        }
                        // Sends the number still left: with 5 records, the first pass publishes 4
                        // and the last publishes 0.
                        publishProgress(pilings.size() - i - 1);
                    }
                }
                // onPostExecute does not read this flag; whether the summary is posted depends
                // only on resultModel.
                return true;
            } catch (Exception ex) {
                Log.e(TAG, "Exception:" + ex.getMessage());
                return false;
            }
        }



        @Override
        protected void onProgressUpdate(Integer... values) {
            if(hud!=null){
                hud.updateLabel("剩余条数" + values[0]);
            }
        }

        /**
         * Runs on the main thread, so uploadResult and its three posts run there as well.
         * uploadResult catches its own exceptions, and the HUD is dismissed on both paths.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            try {
                if (resultModel != null) {
                    uploadResult(resultModel);
                }
                DialogUtils.dimissDialog(hud);
            }catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showMsg("上传失败");
                DialogUtils.dimissDialog(hud);
            }

        }
    }


    /**
     * Looks up results whose SiteIntervalId and PileNo both match exactly, with no limit, and
     * shows them all on one screen with page 0.
     */
    @SuppressLint("StaticFieldLeak")
    class queryWithName extends AsyncTask<String, Integer, Boolean> {

        private KProgressHUD hud;

        private List<ResultModel> rows;

        queryWithName(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                String siteIntervalId = params[0];
                String name = params[1];
                // An empty name returns false, which shows the invalid-pile-name toast, as any
                // exception does.
                if (CharUtils.isEmpty(name)) {
                    return false;
                } else {
                    ResultDao dao = new ResultDaoImpl();
                    SqlParam sqlParam = new SqlParam.Builder(ResultModel.class)
                            .selection("SiteIntervalId = ? AND PileNo = ?",
                                    new String[]{siteIntervalId,name})
                            .build();
                    // A name with no match still returns true, and the list is cleared to empty.
                    rows = dao.queryAll(sqlParam);
                    // Holds the result back for half a second, so the HUD stays up at least that
                    // long.
                    Thread.sleep(500);
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG, "displayPile Exception:" + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // 列表数据只在主线程上换
                dataResult.clear();
                dataResult.addAll(rows);
                resultAdapter.notifyDataSetChanged();
                // Page 0 marks a name result. allCount is left alone, so the label's total still
                // comes from the last paged query.
                currentPage = 0;
                tv_pageIndex.setText(generatePage());
            } else {
                ToastUtil.showMsg("请输入正确桩点名");
            }
            // The HUD is dismissed whether the query succeeded or not.
            DialogUtils.dimissDialog(hud);
        }
    }

    /**
     * Reads one page of the zone's results, newest SinkeTime first, plus the zone's total row
     * count. The page and the total reach the outer fields only on success.
     */
    @SuppressLint("StaticFieldLeak")
    class queryWithPage extends AsyncTask<String, Integer, Boolean> {

        private KProgressHUD hud;

        private int page;

        private int count;

        private List<ResultModel> rows;

        queryWithPage(KProgressHUD hud, int page) {
            this.hud = hud;
            this.page = page;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // The delay comes before any check, so even a refused page keeps the HUD up for
                // half a second.
                Thread.sleep(500);
                String siteIntervalId = params[0];
                if (page < 1) return false;
                // The bound uses the total from the previous query. With 45 rows, maxPage is 3 and
                // page 4 is refused; while the total is -1 the check is skipped, so the first
                // query after a zone change always runs.
                if (allCount != -1) {
                    int maxPage = (allCount / PAGE_SIZE) + 1;
                    if (page > maxPage) return false;
                }
                String limit = String.valueOf(PAGE_SIZE);
                // Offset and count go into LIMIT as "offset,count": page 3 gives offset 40 and
                // "40,20", which is rows 41 to 60.
                String offset = String.valueOf((page - 1) * PAGE_SIZE);
                ResultDao dao = new ResultDaoImpl();
                SqlParam sqlParam = new SqlParam.Builder(ResultModel.class)
                        .selection("SiteIntervalId = ?",
                                new String[]{siteIntervalId})
                        .orderBy("SinkeTime DESC")
                        .limit(offset + "," + limit)
                        .build();
                // Same selection without a limit, so the count covers every result in the zone,
                // not just this page.
                SqlParam countSql = new SqlParam.Builder(ResultModel.class)
                        .selection("SiteIntervalId = ?",
                                new String[]{siteIntervalId})
                        .build();
                // The count is read before the page rows; if either call throws, the task returns
                // false and neither outer field changes.
                this.count = dao.queryCount(countSql);
                rows = dao.queryAll(sqlParam);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "displayPile Exception:" + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // 列表数据只在主线程上换
                dataResult.clear();
                dataResult.addAll(rows);
                resultAdapter.notifyDataSetChanged();
                // Only a successful run moves currentPage and allCount, so a refused page leaves
                // the previous page and label on screen.
                currentPage = page;
                allCount = count;
                tv_pageIndex.setText(generatePage());
            } else {
                // The same invalid-page toast covers an out-of-range page and a database
                // exception.
                ToastUtil.showMsg("请输入正确页码");
            }
            DialogUtils.dimissDialog(hud);
        }
    }



    /**
     * Asks the upload server for a pile's process records by bid id and UUID; the reply goes to
     * callBack, which fills pilingProcessModels. With no server registered, a toast from the
     * string resources is shown instead.
     */
    private void downloadFile(String bidId, String uuid) {
        UploadServer uploadServer = (UploadServer) CanBus.Instance().getSsm().get("SSM_UPLOAD");
        if (uploadServer != null) {
            uploadServer.PileProcessSite(bidId, uuid, callBack);
        } else {
            ToastUtil.showMsg(BaseApp.activity.getApplication().getResources().getString(R.string.toast_upload));
        }

    }

    /**
     * Inserts each downloaded record with the REPLACE strategy and a fresh DAO per record, pausing
     * 10 ms between inserts. An InterruptedException stops the loop, and the records already
     * inserted stay.
     */
    private void save() {
        try {
            for (int i = 0; i < pilingProcessModels.size(); i++) {
                // final lets the anonymous InsertCallback capture this record, and insertReal
                // returns its ContentValues whatever position it is given.
                final PilingProcessModel processModel = pilingProcessModels.get(i);
                PilingProcessDao dao = new PilingProcessDaoImpl();
                SqlParam sqlParam = new SqlParam.Builder(PilingProcessModel.class).build();
                dao.insert(sqlParam, Strategy.REPLACE, new InsertCallback() {
                    @Override
                    public ContentValues insertReal(int position) {
                        return processModel.getContentValues();
                    }
                });
                Thread.sleep(10);
                Log.i(TAG, "----" + i);
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "SaveDataTask:" + e.getMessage());
        }
    }

    /**
     * Builds three requests from one ResultModel: a ReqResultDataBean for iotServer, a
     * ReqSwCsHammeringResultDataBean for swIotServer and a ReqZjResultDataBean for
     * hangSanIotServer. Each is posted only if its server is non-null. Any exception while
     * building, such as a bad number, skips all three posts and only prints the stack trace.
     */
    private void uploadResult(ResultModel resultModel){
        try {
            ReqResultDataBean reqResultDataBean = new ReqResultDataBean();
            reqResultDataBean.setPileDiameter(resultModel.getPileDiameter());
            reqResultDataBean.setUUID(resultModel.getUUID());
            reqResultDataBean.setPileAreaId(resultModel.getSiteIntervalId());
            reqResultDataBean.setPileName(resultModel.getPileNo());
            reqResultDataBean.setDesignLength(resultModel.getDesignL());
            reqResultDataBean.setPileDiameter(resultModel.getDrillDiameter());
            // Start and end times go out as formatted strings here, while the two other requests
            // below get the raw long values.
            String sinkstarttime = TimeConvert.getDateToString( resultModel.getSinksTime());
            String sinkendtime = TimeConvert.getDateToString( resultModel.getSinkeTime());
            String liftstarttime = TimeConvert.getDateToString( resultModel.getLiftsTime());
            String liftendtime = TimeConvert.getDateToString( resultModel.getLifteTime());
            // Milliseconds become rounded seconds: 95400 ms is 95.4, which rounds to 95, and 95500
            // ms rounds to 96.
            long sinktotaltime = Math.round(resultModel.getSinkaTime() / 1000f);
            long lifttotaltime = Math.round(resultModel.getLiftaTime() / 1000f);
            reqResultDataBean.setSinksTime(sinkstarttime);
            reqResultDataBean.setSinkeTime(sinkendtime);
            reqResultDataBean.setSinkaTime(sinktotaltime);
            reqResultDataBean.setLiftsTime(liftstarttime);
            reqResultDataBean.setLifteTime(liftendtime);
            reqResultDataBean.setLiftaTime(lifttotaltime);
            // Pile time adds the two rounded values: 95400 ms and 30600 ms give 95 + 31 = 126
            // seconds.
            reqResultDataBean.setPileTime(Math.round(resultModel.getSinkaTime() / 1000f) + Math.round(resultModel.getLiftaTime() / 1000f));
            reqResultDataBean.setAvliftSpeed(resultModel.getAvliftspd());
            reqResultDataBean.setPileDepth(resultModel.getPileDepth());
            reqResultDataBean.setProcessCount(resultModel.getPileDepthCount());
            // A machine id that is null or not an integer throws here, and nothing is posted.
            reqResultDataBean.setMachineId(Integer.parseInt(resultModel.getMachineId()));
            reqResultDataBean.setRow(resultModel.getRow());
            reqResultDataBean.setSequence(resultModel.getSequence());
            reqResultDataBean.setOffsetX(resultModel.getHoleDeviationX());
            reqResultDataBean.setOffsetY(resultModel.getHoleDeviationY());
            // Both locations are expected as three numbers joined by λ, such as
            // "100.5λ200.25λ3.1", which gives x 100.5, y 200.25 and h 3.1. Fewer than three parts,
            // or a part that isn't a number, throws into the catch and nothing is posted.
            String[] currentLocation = resultModel.getActualloc().split("λ");
            String[] designLocation = resultModel.getDesignloc().split("λ");
            double currentX = Double.parseDouble(currentLocation[0]);
            double currentY = Double.parseDouble(currentLocation[1]);
            double currentH = Double.parseDouble(currentLocation[2]);
            reqResultDataBean.setCurrentX(currentX);
            reqResultDataBean.setCurrentY(currentY);
            reqResultDataBean.setCurrentH(currentH);
            double designX = Double.parseDouble(designLocation[0]);
            double designY = Double.parseDouble(designLocation[1]);
            double designH = Double.parseDouble(designLocation[2]);
            reqResultDataBean.setDesignX(designX);
            reqResultDataBean.setDesignY(designY);
            reqResultDataBean.setDesignH(designH);
            reqResultDataBean.setElectric(resultModel.getHoldingI());
            reqResultDataBean.setLonAndlat(resultModel.getLonAndlat());
            reqResultDataBean.setResinkAvgtime(resultModel.getResinkAvgtime());
            reqResultDataBean.setLoadcount(resultModel.getLoadcount());
            reqResultDataBean.setResinkCount(resultModel.getResinkCount());
            reqResultDataBean.setResinkAvgdepth(resultModel.getResinkAvgdepth());
            reqResultDataBean.setVertical(resultModel.getVerticality());

            reqResultDataBean.setHammerNumber(resultModel.getHemmernumber());
            reqResultDataBean.setDropDistance(resultModel.getDropDistance());
            // The device type is kept in config as a string and parsed here; a value that isn't a
            // number throws and stops the whole upload.
            reqResultDataBean.setJobType(Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType()));
            reqResultDataBean.setHemmerweight(resultModel.getHemmerweight());
            reqResultDataBean.setDensity(resultModel.getDensity());
            // Concatenating with "" turns these values into strings, and a null value becomes
            // "null".
            reqResultDataBean.setFreedom1(resultModel.getSinkAvgCurrent()+"");
            reqResultDataBean.setFreedom2(resultModel.getWeight()+"");
            reqResultDataBean.setFreedom3(resultModel.getDkname()+"");
            reqResultDataBean.setFreedom4("");
            reqResultDataBean.setFreedom5("");


            // 下沉/提升平均速度(米/分钟)
            long downDuration = resultModel.getSinkeTime() - resultModel.getSinksTime();
            // Like downDuration, this is end minus start in milliseconds.
            long upDuration = resultModel.getLifteTime() - resultModel.getLiftsTime();
            double downSpeed;
            double upSpeed;
            // Device type 1 takes the up speed from the stored average lift speed instead of
            // computing it from depth and time.
            int devicetype= Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType());
            // downDuration and upDuration hold milliseconds. Depth /
            // (ms / 60000) gives metres per minute: 12 m over 240000 ms is 12 / 4 = 3. A zero
            // duration gives 0 instead of the Infinity that float division by zero would produce.
            if(devicetype==1){
                if (downDuration == 0)
                    downSpeed = 0;
                else downSpeed = resultModel.getPileDepth()/ (downDuration / 60000f);
                // Even for type 1, a zero up duration forces 0, whatever avliftspd holds.
                if (upDuration == 0)
                    upSpeed = 0;
                else upSpeed = resultModel.getAvliftspd();
            }
            else {
                if (downDuration == 0)
                    downSpeed = 0;
                else downSpeed = resultModel.getPileDepth()/ (downDuration / 60000f);
                // For other device types the up speed is computed the same way as the down speed:
                // 12 m over 180000 ms gives 12 / 3 = 4.
                if (upDuration == 0)
                    upSpeed = 0;
                else upSpeed = resultModel.getPileDepth()/ (upDuration / 60000f);
            }

            // The Sw serial number from config identifies the device in this request.
            String sn=ConfigUtil.getInstance().getSwSn();
            ReqSwCsHammeringResultDataBean reqSwResultDataBean = new ReqSwCsHammeringResultDataBean();
            reqSwResultDataBean.setSn(sn);
            // Unlike ReqResultDataBean, these fields take the raw long timestamps, not formatted
            // strings.
            reqSwResultDataBean.setStartlifttime(resultModel.getSinksTime());
            reqSwResultDataBean.setStartendtime(resultModel.getSinkeTime());
            reqSwResultDataBean.setEndtime(resultModel.getLifteTime());
            // Latitude comes from index 1 and longitude from index 0 of the combined string, the
            // same order callBack uses.
            reqSwResultDataBean.setLat1(CharUtils.substring(1,resultModel.getLonAndlat()));
            reqSwResultDataBean.setLng1(CharUtils.substring(0,resultModel.getLonAndlat()));
            reqSwResultDataBean.setGroundelevation(5.333f);
            reqSwResultDataBean.setCourseangle(36.5f);
            reqSwResultDataBean.setDepth(resultModel.getPileDepth());
            reqSwResultDataBean.setCourseangle(resultModel.getPileDepth());
            reqSwResultDataBean.setIllustratenumber(resultModel.getResinkCount());
            reqSwResultDataBean.setPerpendicularity(resultModel.getVerticality());
            reqSwResultDataBean.setTrackstate(4);
            reqSwResultDataBean.setEnteriwa(0);
            reqSwResultDataBean.setBearingstrelectric(resultModel.getHoldingI());
            // Both speeds were computed as double and are narrowed to float for this request.
            reqSwResultDataBean.setDownavgspeed((float) downSpeed);
            reqSwResultDataBean.setUpavgspeed((float) upSpeed);
            reqSwResultDataBean.setWatercementratio(resultModel.getWeight());
            reqSwResultDataBean.setOnewatercementratio(resultModel.getWeight());
            reqSwResultDataBean.setWaterpressure(resultModel.getSinkAvgCurrent());
            reqSwResultDataBean.setBarometricpressure(resultModel.getResinkAvgtime());
            reqSwResultDataBean.setIllustratedepth(resultModel.getResinkAvgdepth());
            reqSwResultDataBean.setDevicetype(Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType()));



            reqSwResultDataBean.setHemmernumber(resultModel.getHemmernumber());
            reqSwResultDataBean.setDropdistance(resultModel.getDropDistance());
            reqSwResultDataBean.setHemmerweight(resultModel.getHemmerweight());
            reqSwResultDataBean.setDensity(resultModel.getDensity());


            reqSwResultDataBean.setHemmerweight(resultModel.getHemmerweight());
            reqSwResultDataBean.setDensity(resultModel.getDensity());

            // This request uses the Hs serial number from config, not the Sw one.
            String   zjsn=ConfigUtil.getInstance().getHsSn();
            ReqZjResultDataBean zjResultDataBean =new ReqZjResultDataBean();
            zjResultDataBean.setSn(zjsn);
            zjResultDataBean.setStartlifttime(resultModel.getSinksTime());
            zjResultDataBean.setStartendtime(resultModel.getSinkeTime());
            zjResultDataBean.setEndtime(resultModel.getLifteTime());
            zjResultDataBean.setLat1(CharUtils.substring(1,resultModel.getLonAndlat()));
            zjResultDataBean.setLng1(CharUtils.substring(0,resultModel.getLonAndlat()));
            zjResultDataBean.setGroundelevation(5.333f);
            zjResultDataBean.setCourseangle(36.5f);
            zjResultDataBean.setDepth(resultModel.getPileDepth());
            zjResultDataBean.setCourseangle(resultModel.getPileDepth());
            zjResultDataBean.setIllustratenumber(resultModel.getResinkCount());
            zjResultDataBean.setPerpendicularity(resultModel.getVerticality());
            zjResultDataBean.setTrackstate(4);
            zjResultDataBean.setEnteriwa(0);
            zjResultDataBean.setBearingstrelectric(resultModel.getHoldingI());
            // The same down and up speeds computed above go into this request too.
            zjResultDataBean.setDownavgspeed((float) downSpeed);
            zjResultDataBean.setUpavgspeed((float) upSpeed);
            zjResultDataBean.setWatercementratio(resultModel.getWeight());
            zjResultDataBean.setWaterpressure(resultModel.getSinkAvgCurrent());
            zjResultDataBean.setBarometricpressure(resultModel.getResinkAvgtime());
            zjResultDataBean.setIllustratedepth(resultModel.getResinkAvgdepth());
            // The design x and y are taken from the design location string through
            // CharUtils.substring at indexes 0 and 2.
            double x = CharUtils.substring(0,resultModel.getDesignloc());
            double y= CharUtils.substring(2,resultModel.getDesignloc());
            zjResultDataBean.setDesignx(x);
            zjResultDataBean.setDesigny(y);
            zjResultDataBean.setDevicetype(Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType()));

            zjResultDataBean.setWeightspecific(resultModel.getWeightspecific());
            zjResultDataBean.setHemmernumber(resultModel.getHemmernumber());
            zjResultDataBean.setDropdistance(resultModel.getDropDistance());
            zjResultDataBean.setHemmerweight(resultModel.getHemmerweight());
            zjResultDataBean.setDensity(resultModel.getDensity());
            // Posts run in this order: Sw, then the base IoT server, then Hs. An exception from an
            // earlier post jumps to the catch, so the later ones are not sent.
            if(swIotServer!=null){
                swIotServer.postResult(reqSwResultDataBean);
            }

            if (iotServer != null) {
                iotServer.UploadPileResult(reqResultDataBean);
            }
            if(hangSanIotServer!=null){
                hangSanIotServer.postResult(zjResultDataBean);
            }
            // Logged only after all the posts have been attempted without an exception.
            Log.i(TAG, "成果补传" + reqResultDataBean.toString());
            }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Maps one process record into a ReqPilingDataBean and sends it to iotServer only; a null
     * server sends nothing. Catching Throwable keeps a bad record from ending UploadTask's loop.
     */
    private void addUploadBean(PilingProcessModel data) {
        try {
                if (iotServer != null) {
                    // The numeric timestamp is formatted to a string for this request.
                    String timestamp = TimeConvert.getTimeToString(data.getTimestamp());
                    ReqPilingDataBean reqPilingDataBean = new ReqPilingDataBean();
                    reqPilingDataBean.setCurrentX(data.getCurrentX());
                    reqPilingDataBean.setCurrentY(data.getCurrentY());
                    reqPilingDataBean.setCurrentH(data.getCurrentH());
                    // depth comes from offsetZ and down_depth from drillingDepth, which callBack
                    // fills from the same server value.
                    reqPilingDataBean.setDepth(data.getOffsetZ());
                    reqPilingDataBean.setDown_depth(data.getDrillingDepth());
                    reqPilingDataBean.setIsUp(data.getIsUp());
                    reqPilingDataBean.setSpeed(data.getDrillingSpeed());
                    reqPilingDataBean.setPileName(data.getPileCode());
                    reqPilingDataBean.setUUID(data.getUUID());
                    reqPilingDataBean.setElectric(data.getElectric());
                    reqPilingDataBean.setTimeStamp(timestamp);
                    reqPilingDataBean.setLoadcount(data.getLoadcount());
                    reqPilingDataBean.setPerfusionV(data.getPerfusionV());
                    reqPilingDataBean.setVertical(data.getVerticality());
                    reqPilingDataBean.setOffsetX(data.getOffsetX());
                    reqPilingDataBean.setOffsetY(data.getOffsetY());
                    reqPilingDataBean.setOrderNumber(data.getOrderNumber());
                    reqPilingDataBean.setVibrationalState(data.getVibrationalState());
                    reqPilingDataBean.setResinkCount(data.getRepeatintoNumber());
                    // Longitude and latitude are joined with λ, longitude first, the order
                    // callBack splits back with indexes 0 and 1.
                    reqPilingDataBean.setLonAndLat(data.getLon() + "λ" + data.getLat());
                    reqPilingDataBean.setRepeatintoCurrent(data.getRepeatintoCurrent());
                    reqPilingDataBean.setDown_begin_time(data.getDown_begin_time());
                    reqPilingDataBean.setDown_end_time(data.getDown_end_time());
                    reqPilingDataBean.setUp_begin_time(data.getUp_begin_time());
                    reqPilingDataBean.setUp_end_time(data.getUp_end_time());
                    reqPilingDataBean.setDown_current(data.getDown_current());
                    reqPilingDataBean.setUp_current(data.getUp_current());
                    reqPilingDataBean.setUptomax_current(data.getUptomax_current());
                    reqPilingDataBean.setRepeatinto_depth(data.getRepeatintoDepth());
                    reqPilingDataBean.setRepeatinto_times(data.getRepeatintoTimes());
                    reqPilingDataBean.setPerfusionV(data.getWeightspecific());
                    reqPilingDataBean.setWeightspecific(data.getWeightspecific());
                    reqPilingDataBean.setHammerNumber(data.getHemmernumber());
                    reqPilingDataBean.setDropDistance(data.getDropdistance());
                    // The config string is parsed on every record, so a non-numeric device type
                    // makes every record fail into the catch.
                    reqPilingDataBean.setJobType(Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType()));
                    reqPilingDataBean.setHemmerweight(data.getHemmerweight());
                    // The pile area comes from the operator's current site interval, not from the
                    // zone selected in this screen.
                    reqPilingDataBean.setPileareaId(SysOperator.getSiteIntervalId());
                    reqPilingDataBean.setDensity(data.getDensity());
                    reqPilingDataBean.setFreedom1("0");
                    reqPilingDataBean.setFreedom2(data.getWeightspecific()+"");
                    reqPilingDataBean.setFreedom3(data.getLiftingheight()+"");
                    reqPilingDataBean.setFreedom4(data.getRealtimeweight()+"");
                    iotServer.uploadPiling(reqPilingDataBean);
                    Log.i(TAG, reqPilingDataBean.toString());
                }
        }catch (Throwable ex) {
            Log.e(TAG, "addUploadBean Exception:" + ex.getMessage());
        }
    }


    /**
     * Maps a process record into a ReqSwCsHammeringDataBean for swIotServer, with the raw
     * timestamp and separate lat and lng. A null server sends nothing, and any Throwable is only
     * logged.
     */
    private void addUploadBeanSw(PilingProcessModel data) {
        try {
            if (swIotServer != null) {
                String sn=ConfigUtil.getInstance().getSwSn();
                ReqSwCsHammeringDataBean reqPilingDataBean = new ReqSwCsHammeringDataBean();
                reqPilingDataBean.setSn(sn);
                reqPilingDataBean.setTime(data.getTimestamp());
                reqPilingDataBean.setLat(data.getLat());
                reqPilingDataBean.setLng(data.getLon());
                reqPilingDataBean.setDepth(data.getOffsetZ());
                reqPilingDataBean.setState(data.getIsUp());
                reqPilingDataBean.setSpeed(data.getDrillingSpeed());
                reqPilingDataBean.setDevicetype(Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType()));
                reqPilingDataBean.setElectric(data.getElectric());
                reqPilingDataBean.setDropdistance(data.getDropdistance());
                reqPilingDataBean.setHemmernumber(data.getHemmernumber());
                reqPilingDataBean.setHemmerweight(data.getHemmerweight());
                reqPilingDataBean.setDensity(data.getDensity());
                swIotServer.uploadRoad(reqPilingDataBean);
                Log.i(TAG, reqPilingDataBean.toString());
            }
        }catch (Throwable ex) {
            Log.e(TAG, "addUploadBean Exception:" + ex.getMessage());
        }
    }

    /**
     * Maps a process record into a ReqZjMixingDataBean for hangSanIotServer, with the raw
     * timestamp and separate lat and lng. A null server sends nothing, and any Throwable is only
     * logged.
     */
    private void addUploadBeanHs(PilingProcessModel data) {
        try {
            if (hangSanIotServer != null) {
                String sn=ConfigUtil.getInstance().getHsSn();
                ReqZjMixingDataBean reqPilingDataBean = new ReqZjMixingDataBean();
                reqPilingDataBean.setSn(sn);
                reqPilingDataBean.setTime(data.getTimestamp());
                reqPilingDataBean.setLat(data.getLat());
                reqPilingDataBean.setLng(data.getLon());
                reqPilingDataBean.setElectric(data.getElectric());
                reqPilingDataBean.setDepth(data.getOffsetZ());
                reqPilingDataBean.setState(data.getIsUp());
                reqPilingDataBean.setSpeed(data.getDrillingSpeed());
                reqPilingDataBean.setGravelcontent(data.getWeight());
                // designx and designy are filled from the record's current x and y.
                reqPilingDataBean.setDesignx(data.getCurrentX());
                reqPilingDataBean.setDesigny(data.getCurrentY());
                reqPilingDataBean.setDevicetype(Integer.valueOf(ConfigUtil.getInstance().getSwDeviceType()));
                reqPilingDataBean.setWeightspecific(data.getWeightspecific());
                reqPilingDataBean.setDropdistance(data.getDropdistance());
                reqPilingDataBean.setHemmernumber(data.getHemmernumber());
                reqPilingDataBean.setHemmerweight(data.getHemmerweight());
                reqPilingDataBean.setDensity(data.getDensity());
                reqPilingDataBean.setVertical(data.getVerticality());
                hangSanIotServer.uploadRoad(reqPilingDataBean);
                Log.i(TAG, reqPilingDataBean.toString());
            }
        }catch (Throwable ex) {
            Log.e(TAG, "addUploadBean Exception:" + ex.getMessage());
        }
    }


}
