/*
 * Runs a data upload loop on a two-thread pool while brunThread is true, each pass polling
 * pilingPilingQueue and sleeping briefly. The bind methods hook into the bus: a process observer
 * keyed "SWIOT_COMPONENT" logs each PilingProcessModel, and a mould observer keyed
 * "SwIotComponent" keeps the latest hammer track in mouldTrack. start and stop control the loop;
 * start rebuilds the pool after stop. addUploadBean maps a process model onto a
 * ReqSwCsHammeringDataBean when the "SSM_SWIOT" server is registered.
 */
package com.tj.cn.baseframework.bus.swiot;

import android.util.Log;

import com.tj.cn.baseframework.bean.ReqSwCsHammeringDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.mould.MouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.mould.MouldObserver;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.process.ProcessTrackObserver;
import com.tj.cn.baseframework.bus.process.WorkShop;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.swiot.SwIotServer;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.ReportModel;
import com.tj.cn.baseframework.po.ResultModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 远程服务器管理者
 * 数据上传模块
 */
public class SwIotComponent {

    private static final String TAG = "SwIotComponent";
    private MouldTrack mouldTrack;
    private boolean brunThread = false;
    private SwIotServer iotServer;
    private LinkedBlockingQueue<ReqSwCsHammeringDataBean> pilingPilingQueue = new LinkedBlockingQueue<>();
    /**
     * Serves both as the poll timeout in milliseconds (10) and, times 10, as stop's termination
     * wait.
     */
    private static final int QUEUE_MAX = 10;


    private Runnable postPiling2Server = new Runnable() {
        @Override
        public void run() {
            // Each pass waits up to 10 ms for an element, then sleeps 10 ms, so the flag is
            // rechecked about every 20 ms. Exceptions are logged and the loop continues; an
            // interrupt from shutdownNow also lands there, and since stop clears brunThread first,
            // the loop then ends.
            while (brunThread) {
                try {
                    pilingPilingQueue.poll(QUEUE_MAX, TimeUnit.MILLISECONDS);
                    Thread.sleep(10L);
                } catch (Exception e) {
                    Log.e(TAG, "数据上传:" + e.getMessage());
                }
            }
        }
    };
    private ExecutorService executors;

    public SwIotComponent() {
        executors = Executors.newFixedThreadPool(2);
    }

    /**
     * >>>进程数据监听本类中添加
     */

    public void bindProcessSource() {
        // Looked up by the "PROCESS" key and cast; the observer key must match the one
        // unBindProcessSource removes.
        ProcessNode processNode = (ProcessNode) CanBus.Instance().get("PROCESS");
        if (processNode != null) {
            WorkShop workShop = processNode.getWorkShop();
            if (workShop != null) {
                workShop.bindProcessTrackObserver("SWIOT_COMPONENT", new ProcessTrackObserver() {
                    @Override
                    public void ownerTrackNotify(PilingProcessModel pilingCSProcessModel) {
                        Log.i(TAG, pilingCSProcessModel.toString());
                    }
                });
            }
        }
    }


    /**
     * >>>锤子位置监听本类中添加
     */
    public void bindMouldComponent(boolean isStart) {
        MouldNode mouldNode = CanBus.Instance().getMould();
        if (mouldNode != null) {
            MouldComponent mouldComponent = mouldNode.getMould();
            if (mouldComponent != null) {
                // true registers under "SwIotComponent" and false removes that same key; each new
                // track overwrites mouldTrack.
                if (isStart) {
                    mouldComponent.bindSubject("SwIotComponent", new MouldObserver() {
                        @Override
                        public void mouldTrackNotify(MouldTrack trackData) {
                            try {
                                mouldTrack = trackData;
                            } catch (Exception E) {
                                E.printStackTrace();
                            }
                        }
                    });
                } else {
                    mouldComponent.unBindSubject("SwIotComponent");
                }
            }

        }
    }

    public void addResult(ReportModel reportModel, PilePointModel pile, float blowF, int loop) {
        try {
            ResultModel resultModel = new ResultModel();
        } catch (Exception E) {
            E.printStackTrace();
        }
    }


    /**
     * >>>页面数据监听销毁
     */
    public void unBindProcessSource() {
        ProcessNode processNode = (ProcessNode) CanBus.Instance().get("PROCESS");
        if (processNode != null) {
            WorkShop workShop = processNode.getWorkShop();
            if (workShop != null) {
                workShop.unBindProcessTrackObserver("SWIOT_COMPONENT");
            }
        }
    }


    public void start() {
        // The flag keeps a second loop task from being submitted; the pool is rebuilt after stop
        // because a shut-down executor rejects new tasks.
        if (!brunThread) {
            if (executors.isShutdown()) {
                executors = Executors.newFixedThreadPool(2);
            }
            brunThread = true;
            executors.execute(postPiling2Server);
        }else{
            Log.d(TAG,"上传管理器已经开启");
        }
    }

    /**
     * Waits QUEUE_MAX * 10 = 100 ms for the loop to finish before forcing it. start() makes the
     * executor anew, so the node can open again.
     */
    public void stop() {
        // Cleared before shutdown so the loop exits at its next check; shutdown alone does not end
        // a task that is already running.
        brunThread = false;

        try {
            executors.shutdown();
            if (!executors.awaitTermination(QUEUE_MAX * 10, TimeUnit.MILLISECONDS)) {
                executors.shutdownNow();
            }
        } catch (Exception e) {
            Log.e(TAG, "stop Exception:" + e.getMessage());
        }
    }

    /**
     * 数据上传,先不加入缓存区
     */
    private void addUploadBean(PilingProcessModel data) {
        try {
            // Fetched from the SSM registry on every call; when "SSM_SWIOT" is not registered, no
            // bean is built.
            iotServer = (SwIotServer) CanBus.Instance().getSsm().get("SSM_SWIOT");
            if (iotServer != null) {
                String sn = ConfigUtil.getInstance().getSwSn();
                ReqSwCsHammeringDataBean reqPilingDataBean = new ReqSwCsHammeringDataBean();
                reqPilingDataBean.setSn(sn);//桩机sn号
                reqPilingDataBean.setTime(data.getTimestamp());
                reqPilingDataBean.setLat(data.getLat());//纬度
                reqPilingDataBean.setLng(data.getLon());//经度
                reqPilingDataBean.setElectric(data.getElectric());//电流 A
                reqPilingDataBean.setDepth(data.getOffsetZ());//深度
                reqPilingDataBean.setState(data.getIsUp());//是否拔桩
                reqPilingDataBean.setSpeed(data.getDrillingSpeed());//钻进速度
                reqPilingDataBean.setGravelcontent(0.0F);//砂石含量
            }
        } catch (Exception ex) {
            Log.e(TAG, "addUploadBean Exception:" + ex.getMessage());
        }
    }
}
