/*
 * Caches the latest positioning fix from the board server and uploads it to the IoT server on a
 * fixed schedule. bindBoardServer registers an observer whose entityNotify overwrites the fields
 * with each board entity. polling schedules HeartDamon every 10 s; each tick runs a Caller that
 * builds a ReqLocationDataBean from those fields and hands it to the IoT server's UploadLocation.
 * The fields are written by the board callback and read by each upload, so an upload sends
 * whatever values were last stored. start and stop only control the schedule; binding is done
 * separately through bindBoardServer.
 */
package com.tj.cn.baseframework.bus.location;

import android.util.Log;

import com.tj.cn.baseframework.bean.ReqLocationDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.iot.IotServer;
import com.tj.cn.commonutils.utils.TimeConvert;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LocationComponent {
    private static final String TAG = "LocationComponent";
    /**
     * Formatted board timestamp; stays null until the first board notification, so uploads before
     * then carry a null date and zero numeric values.
     */
    private String Time;
    private int SatsNum;
    private int Diff;
    private int StateLocation;
    private int StateOrienteering;
    private int StateHigth;
    private double Lat;
    private double Lon;
    private double Elevation;
    private double Angle;
    private String Property;

    private ScheduledExecutorService pollingExecutor = Executors.newScheduledThreadPool(1);
    private ScheduledFuture<?> future;

    /**
     * True registers the observer and false removes it; nothing happens when the SSM node or the
     * SSM_BOARD server is null.
     */
    protected void bindBoardServer(boolean isBind) {
        SsmNode ssmNode = CanBus.Instance().getSsm();
        if (ssmNode != null) {
            BoardServer boardServer = (BoardServer) ssmNode.get("SSM_BOARD");
            if (boardServer != null) {
                if (isBind) {
                    //绑定板卡设备数据接口
                    boardServer.bindSubject("LocationComponent", new BoardTrackObserver() {
                        @Override
                        public void entityNotify(BoardEntity data) {
                            if (data != null) {
                                try {
                                    SatsNum = data.numSatellites;
                                    // Set to 1 on every notification, whatever the entity holds.
                                    Diff = 1;
                                    StateLocation = data.GpsQuality1;
                                    StateOrienteering = data.GpsQuality2;
                                    Lat = data.latGps1;
                                    Lon = data.lngGps1;
                                    Elevation = data.altGps1;
                                    Time = TimeConvert.getDateToString(data.timestamp);
                                    Angle = data.angle;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    boardServer.unBindSubject(TAG);
                }
            }

        }
    }

    /**
     * Builds one upload request from the cached fields and sends it; run by HeartDamon on its own
     * executor so a slow upload can be cut off by the timeout.
     */
    class Caller implements Callable<Boolean> {

        @Override
        public Boolean call() throws Exception {
            try {
                ReqLocationDataBean reqLocationDataBean = new ReqLocationDataBean();
                reqLocationDataBean.setDateTime(Time);
                reqLocationDataBean.setLat(Lat);
                reqLocationDataBean.setLon(Lon);
                reqLocationDataBean.setElevation(Elevation);
                reqLocationDataBean.setDiffertime(Diff);
                reqLocationDataBean.setSatCount(SatsNum);
                reqLocationDataBean.setGnssLocation(StateLocation);
                reqLocationDataBean.setGnssOrienteering(StateOrienteering);
                reqLocationDataBean.setGnssHigth(StateHigth);
                reqLocationDataBean.setCourseAngle(Angle);
                reqLocationDataBean.setSensorAttribute("");
                SsmNode ssmNode = CanBus.Instance().getSsm();
                if (ssmNode != null) {
                    IotServer iotServer = (IotServer) ssmNode.get("SSM_IOT");
                    if (iotServer != null) {
                        // When the IoT server is not registered the request is built and then
                        // dropped.
                        iotServer.UploadLocation(reqLocationDataBean);
                    }
                }
                Log.d(TAG, "位置上报中...");

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns true even after a caught exception, so HeartDamon only sees a timeout, not a
            // failed upload.
            return true;
        }
    }

    /**
     * Each tick hands a Caller to a new single-thread executor and waits up to 5 s (less than
     * the period) for its upload, then ends that executor.
     */
    class HeartDamon implements Runnable {

        @Override
        public void run() {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Future<Boolean> future = executor.submit(new Caller());
            try {
                future.get(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                // On timeout or failure this interrupts the Caller if it is still running.
                executor.shutdownNow();
            }
            executor.shutdown();
        }
    }

    //每10秒定时上报位置
    public void polling() {
        // The first upload runs 5 s after this call and then every 10 s, at 5, 15, 25 s and so on.
        // 再次调用时先取消前一个定时，始终只有一个心跳
        cancelPoll();
        future = pollingExecutor.scheduleAtFixedRate(new HeartDamon(), 5 * 1000, 10 * 1000, TimeUnit.MILLISECONDS);
    }

    public void cancelPoll() {
        if (future != null) {
            // Passing true interrupts a tick that is running. The reference is kept, so calling
            // this again later does no harm.
            future.cancel(true);
        }
    }

    /**
     * Only starts the upload schedule; the board observer must be bound through bindBoardServer
     * for the fields to change.
     */
    public void start() {
        polling();
    }

    /**
     * Stops uploads but leaves the board observer bound, so the fields keep updating.
     */
    public void stop() {
        cancelPoll();
    }
}
