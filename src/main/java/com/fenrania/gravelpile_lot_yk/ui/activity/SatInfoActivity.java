/*
 * Shows live GNSS receiver status: position, fix type, satellite counts, PDOP, height, speed,
 * differential delay and a receive rate, plus one of three interchangeable satellite views.
 * onCreate looks up the board server and subscribes an observer under TAG. Each observer callback
 * wraps its NMEA object or numbers in a Message and posts it to mHandler, which updates the
 * widgets on the main thread. The three show methods keep one satellite view visible at a time,
 * and the GSV branch feeds satellites only to that view. onDestroy unbinds the observer under the
 * same TAG before clearing the shown view.
 */
package com.fenrania.gravelpile_lot_yk.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.SatelliteEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.vo.GpsEnum;
import com.fenrania.gravelpile_lot_yk.R;
import com.fenrania.gravelpile_lot_yk.app.ActivityManager;
import com.fenrania.gravelpile_lot_yk.ui.view.listview.SatellitesDetialListView;
import com.fenrania.gravelpile_lot_yk.ui.view.listview.SatellitesLocationView;
import com.fenrania.gravelpile_lot_yk.ui.view.listview.SatellitesSNRView;

import java.util.HashMap;

/**
 * 卫星状态
 */

public class SatInfoActivity extends TitledActivity implements View.OnClickListener {

    /**
     * Also serves as the subscription key for bindSubject and unBindSubject, so both calls must
     * use the same value.
     */
    public static final String TAG = "SatInfoActivity";
    /**
     * Message.what codes that route each observer callback to its branch in mHandler.
     */
    private static final int GGA = 0;
    private static final int GSV = 1;
    private static final int VTG = 2;
    private static final int RATE = 3;
    /**
     * Null when the CanBus sensor map has no "SSM_BOARD" entry; register and unRegister then do
     * nothing.
     */
    private BoardServer boardServer;


    // 控件
    private TextView mStateLatValue, mStateLonValue;//纬度，经度
    private TextView mTxtPositionType, mTxtVisibleSatCount, mTxtHeight, mTxtSpeed, mTxtPDOP, mTxtSatCount, mTxRate;//定位类型，可见卫星数,高度,速度,PDOP,实际解算卫星数,接收率
    private TextView mTxtdiffertime;//差分延迟

    private SatellitesSNRView mSnrView;
    private SatellitesLocationView mLocationView;
    private SatellitesDetialListView mDetailView;

    private LinearLayout mBtnToSNR;
    private LinearLayout mBtnToSateLocation;
    private LinearLayout mBtnToDetailInfo;

    private RelativeLayout mRllegend;

    private LinearLayout mBack;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GGA:
                    // Each branch catches its own exceptions, so a bad message leaves the widgets
                    // as they were and later messages are still shown.
                    try {
                        GGAEntity gga = (GGAEntity) msg.obj;
                        mStateLatValue.setText(String.format("%.8f", gga.mLatitude) + " " + gga.mNthSthHemesphere);
                        mStateLonValue.setText(String.format("%.8f", gga.mLongitude) + " " + gga.mWstEstHemesphere);

                        int gpsQuality = gga.mGpsStatus;
                        String[] positionTypes = GpsEnum.Gps1PositionType.toArray();
                        // The GGA quality number indexes the position-type names directly. A value
                        // outside that array throws, and the catch skips the remaining fields of
                        // this update.
                        mTxtPositionType.setText(positionTypes[gpsQuality]);
                        mTxtVisibleSatCount.setText(String.valueOf(gga.mNbsat).isEmpty() ? "0" : String.valueOf(gga.mNbsat));
                        mTxtPDOP.setText(String.format("%.2f", gga.mPDOP));
                        mTxtSatCount.setText(String.valueOf(gga.mCaculateSatNum));
                        mTxtHeight.setText(String.format("%.2f", gga.mHeight) + " m");
                        mTxtdiffertime.setText(String.valueOf(gga.mDiffTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GSV:
                    try {

                        GSVMapEvent gsv = (GSVMapEvent) msg.obj;
                        HashMap<Integer, SatelliteEntity> satellites = gsv.mMap;
                        // An empty map changes nothing, so the last satellite picture stays on
                        // screen. The visible count from GSV replaces the one written by the GGA
                        // branch.
                        if (satellites.size() != 0) {
                            mTxtVisibleSatCount.setText(String.valueOf(gsv.mSeenSatNum));
                            // Only the satellite view that is currently shown gets the map; hidden
                            // views keep their old data until they are shown and the next GSV
                            // arrives.
                            if (mLocationView.isShown()) {
                                mLocationView.setGSVMap(satellites);
                            }
                            if (mSnrView.isShown()) {
                                mSnrView.setGSVMap(satellites);
                            }
                            if (mDetailView.isShown()) {
                                mDetailView.setGSVMap(satellites);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "错误：" + e.getMessage());
                    }
                    break;
                case VTG:
                    try {
                        VTGEvent vtg = (VTGEvent) msg.obj;
                        mTxtSpeed.setText(String.format("%.2f", vtg.mSpeed) + " km/h");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RATE:
                    try {
                        // The observer sent rate times 100 as an int, so only two decimals
                        // survive. For example, 0.9876 arrives as 98 and becomes 0.98 here. arg2
                        // carries the total count shown after the slash.
                        float rate = msg.arg1 / 100.0F;
                        int all = msg.arg2;
                        mTxRate.setText(new StringBuilder().append(DecimalConvert.numberFormat(rate, "0.00%")).append("/").append(all).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satinfo);
        ActivityManager.getInstance().pushStack(this);

        setTitle(true, "卫星状态", false, false);

        initView();
        // The service is fetched by the key "SSM_BOARD" and cast; any failure to find it is
        // handled by the null checks in register and unRegister.
        boardServer = (BoardServer) CanBus.Instance().getSsm().get("SSM_BOARD");
        register();



    }

    private void register() {
        if (boardServer != null) {
            // The null checks keep the GGA, GSV and VTG branches from casting a null obj.
            // rightRate is always posted, since its arguments are primitives.
            boardServer.bindSubject(TAG, new BoardTrackObserver() {
                @Override
                public void ggaNotify(GGAEntity gga, String ggaSentence) {
                    if (null != gga) {
                        Message message = Message.obtain();
                        message.what = GGA;
                        message.obj = gga;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void gsvNotify(GSVMapEvent gsv) {
                    if (null != gsv) {
                        Message message = Message.obtain();
                        message.what = GSV;
                        message.obj = gsv;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void vtgNotify(VTGEvent vtg) {
                    if (null != vtg) {
                        Message message = Message.obtain();
                        message.what = VTG;
                        message.obj = vtg;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void rightRate(float rate, int all) {
                    Message message = Message.obtain();
                    message.what = RATE;
                    // Message only carries int arguments, so the float rate is scaled by 100 and
                    // truncated; the RATE branch divides it back down.
                    message.arg1 = (int) (rate * 100);
                    message.arg2 = all;
                    mHandler.sendMessage(message);
                }
            });

        }
    }

    private void unRegister() {
        if (boardServer != null) {
            boardServer.unBindSubject(TAG);
        }
    }


    private void initView() {
        mStateLatValue = findViewById(R.id.state_Lat_value);
        mStateLonValue = findViewById(R.id.state_lon_value);
        mTxtPositionType = findViewById(R.id.txtPositionType);
        mTxtHeight = findViewById(R.id.txtHeight);
        mTxtSpeed = findViewById(R.id.txtSpeed);

        mTxtVisibleSatCount = findViewById(R.id.txtVisibleSatCount);
        mTxtPDOP = findViewById(R.id.txtPDOP);
        mTxtSatCount = findViewById(R.id.txtSatCount);
        mTxRate = findViewById(R.id.txtRate);
        mTxtdiffertime = findViewById(R.id.txtdiffertime);

        mSnrView = findViewById(R.id.snrView);
        mLocationView = findViewById(R.id.locationView);
        mDetailView = findViewById(R.id.detailView);
        mRllegend = findViewById(R.id.rllegend);

        mBtnToSateLocation = findViewById(R.id.btnToSateLocation);
        mBtnToSateLocation.setOnClickListener(this);
        mBtnToSNR = findViewById(R.id.btnToSNR);
        mBtnToSNR.setOnClickListener(this);
        mBtnToDetailInfo = findViewById(R.id.btnToDetailInfo);
        mBtnToDetailInfo.setOnClickListener(this);

        mBack = findViewById(R.id.ll_back);
        mBack.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        unRegister();
        // Unbinding first stops new callbacks from posting updates. After that, only the view
        // currently shown has its satellites cleared.
        if (mSnrView.isShown()) {
            mSnrView.clearSatellites();
        }
        if (mLocationView.isShown()) {
            mLocationView.clearSatellites();
        }
        if (mDetailView.isShown()) {
            mDetailView.clearSatellites();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnToSNR:
                showSNRView();
                break;
            case R.id.btnToSateLocation:
                showSateLocation();
                break;
            case R.id.btnToDetailInfo:
                showDetailView();
                break;
            case R.id.ll_back:
                ActivityManager.getInstance().endActivity(this);
                break;
        }
    }

    /*
     * 显示卫星所在位置
     */
    private void showSateLocation() {
        // The isShown guard makes a repeat tap a no-op. Otherwise exactly one satellite view is
        // left visible, and the legend only accompanies the location view.
        if (!mLocationView.isShown()) {
            mSnrView.setVisibility(View.GONE);
            mLocationView.setVisibility(View.VISIBLE);
            mRllegend.setVisibility(View.VISIBLE);
            mDetailView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示卫星信噪比视图
     */
    private void showSNRView() {
        if (!mSnrView.isShown()) {
            mSnrView.setVisibility(View.VISIBLE);
            mLocationView.setVisibility(View.GONE);
            mRllegend.setVisibility(View.GONE);
            mDetailView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示卫星详细信息视图
     */
    private void showDetailView() {
        if (!mDetailView.isShown()) {
            mSnrView.setVisibility(View.GONE);
            mLocationView.setVisibility(View.GONE);
            mRllegend.setVisibility(View.GONE);
            mDetailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
