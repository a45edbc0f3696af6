/*
 * Decides which pile point is current and when piling work opens or closes, driven by hammer
 * ("mould") track positions from the CAN bus, and reports each decision to StrategySubject
 * observers. bindBoard loads the switch radius and registers a mould observer. That observer
 * passes every track to subject.isHaveWorking and, for an AutoDataSource, to judgeNextStep, which
 * selects piles and fires openWork/closeWork with debounce counters. bindProcess forwards process
 * models to the subject and marks the state as working. unBindProcess unregisters and resets all
 * state through initVar, so initVar must run before tracks are handled.
 */
package com.tj.cn.baseframework.bus.strategy;

import android.util.Log;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.mould.MouldComponent;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.mould.MouldObserver;
import com.tj.cn.baseframework.bus.mould.MouldTrack;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.process.ProcessTrackObserver;
import com.tj.cn.baseframework.bus.process.WorkShop;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.commonutils.utils.mathHelper.jfzMatLib;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class StrategySource {
    private static final String TAG = "StrategySource";
    /**
     * Supplies searchNearest for pile selection; tracks are only processed while it is set, and
     * judgeNextStep runs only when it is an AutoDataSource.
     */
    private IDataSource dataSource;
    private StrategySubject subject;
    private MouldTrack lastMould;

    private PilePointModel currentPile;

    /**
     * Switch radius in the units of the track coordinates and pile design X/Y, loaded by
     * initDistance.
     */
    private float distance = 0;

    private AtomicInteger recordCount;
    /**
     * Created by initVar; closeCount, openCount and unSelectedCount count far or near tracks in
     * judgeNextStep and restart at 0 after they fire.
     */
    private AtomicInteger closeCount;
    private AtomicInteger openCount;
    private AtomicInteger unSelectedCount;
    /**
     * Set true by bindProcess and back to false by initVar; the openWork and closeWork
     * notifications do not change it.
     */
    private AtomicBoolean isWork;

    public StrategySource() {
        subject = new StrategySubject();
    }

    public void setDataSource(IDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void bindObserver(String key, StrategyObserve observer) {
        if (subject != null) {
            subject.addObserver(key, observer);
        }
    }

    public void unBindObserver(String key) {
        if (subject != null) {
            subject.removeObserver(key);
        }
    }

    /**
     * Replaces the counters and flag with fresh objects; they exist only after this call, so it
     * must precede a second track reaching judgeNextStep. Clearing currentPile makes the next
     * track reselect the nearest pile.
     */
    public void initVar() {
        currentPile = null;
        recordCount = new AtomicInteger(0);
        closeCount = new AtomicInteger(0);
        openCount = new AtomicInteger(0);
        unSelectedCount = new AtomicInteger(0);
        isWork = new AtomicBoolean(false);
    }

    private void initDistance() {
        try {
            distance = Float.valueOf(ConfigUtil.getInstance().getDistance());
            // A configured 0 falls back to 0.5; if parsing throws, the previous value stays, which
            // is 0 before any successful load.
            if (distance == 0) {
                distance = 0.5f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the strategy along with each AutoDataSource track: with no pile it picks the nearest
     * one; while working it watches for leaving the pile; while idle it either waits to open work
     * near the pile or reselects after drifting away.
     */
    private void judgeNextStep(MouldTrack mouldModel) {
        //first track received
        if (lastMould == null) {
            lastMould = mouldModel;
        }
        //compute current distance to pilePoint
        double currentX = mouldModel.getMouldX();
        double currentY = mouldModel.getMouldY();
        // The first track after initVar only selects and announces a pile; distance checks start
        // with the next track.
        if (currentPile == null) {//select first source when running
            if (dataSource != null) {
                currentPile = dataSource.searchNearest(currentX, currentY);
                if (subject != null) {
                    subject.selected(currentPile);
                }
            }
        } else {
            double x = Math.abs(currentX - currentPile.getDesignX());
            double y = Math.abs(currentY - currentPile.getDesignY());

            // Planar distance, e.g. offsets 0.3 and 0.4 give 0.5, which with the default radius
            // counts as near because the tests use <= distance.
            double dis = Math.sqrt(x * x + y * y);

            if (isWork.get()) {//work
                if (dis > distance) {
                    // The sixth far track since the last reset fires closeWork; near tracks do not
                    // reset closeCount, so the far tracks need not be consecutive.
                    if (closeCount.incrementAndGet() > 5) {
                        if (subject != null) {
                            subject.closeWork(currentPile);
                        }
                        closeCount.set(0);
                        Log.d(TAG, "closeWork");
                    }
                }
            } else {
                if (dis <= distance) {
                    // Opening needs more evidence than closing: the 21st near track fires
                    // openWork, then the count restarts.
                    if (openCount.incrementAndGet() > 20) {
                        if (subject != null)
                            subject.openWork(currentPile);
                        openCount.set(0);
                        Log.d(TAG, "openWork");
                    }
                } else {
                    // While idle and away from the chosen pile, every sixth far track re-searches
                    // the nearest pile, so moving the hammer to another point switches the
                    // selection; the counter resets only when a dataSource exists.
                    if (unSelectedCount.incrementAndGet() > 5) {
                        //select nearest pileSource
                        if (dataSource != null) {
                            currentPile = dataSource.searchNearest(currentX, currentY);
                            if (subject != null) {
                                subject.selected(currentPile);
                            }
                            unSelectedCount.set(0);
                        }
                    }
                }
            }
        }
        lastMould = mouldModel;
    }

    public void bindBoard() {
        // Loads the radius before the observer is bound, so the first track already uses the
        // configured value.
        initDistance();
        MouldNode mouldNode = CanBus.Instance().getMould();
        if (mouldNode != null) {
            MouldComponent mouldComponent = mouldNode.getMould();
            if (mouldComponent != null) {
                // Registered under TAG, the same key unBindBoard removes.
                mouldComponent.bindSubject(TAG, new MouldObserver() {
                    @Override
                    public void mouldTrackNotify(MouldTrack mouldModel) {
                        if (dataSource != null) {
                            if (subject != null) {
                                // Every track reaches the subject whatever the data source type;
                                // automatic pile switching happens only for AutoDataSource.
                                subject.isHaveWorking(mouldModel);
                            }
                            if (dataSource instanceof AutoDataSource) {
                                judgeNextStep(mouldModel);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Compares the previous and current track segments (X1,Y1)-(X2,Y2) with the axes swapped; b is
     * each segment's slope and k the y-intercept of its perpendicular bisector.
     */
    private boolean judgeRotary(MouldTrack lastMould, MouldTrack mouldModel) {
        boolean flag = true;
        double x1 = lastMould.getY1();
        double y1 = lastMould.getX1();
        double x2 = lastMould.getY2();
        double y2 = lastMould.getX2();

        double x3 = mouldModel.getY1();
        double y3 = mouldModel.getX1();
        double x4 = mouldModel.getY2();
        double y4 = mouldModel.getX2();

        double b1 = (y1 - y2) / (x1 - x2);
        double b2 = (y3 - y4) / (x3 - x4);

        double k1 = (y1 + y2) / 2 + (x1 - x2) / (y1 - y2) * (x1 + x2) / 2;
        double k2 = (y3 + y4) / 2 + (x3 - x4) / (y3 - y4) * (x3 + x4) / 2;

        // Row-major 2x2 matrix [[b1, 1], [b2, 1]] with right-hand side [k1, k2]; its determinant
        // is b1 − b2, so it is singular exactly when the two slopes match.
        double m1[] = new double[4];
        m1[0] = b1;
        m1[1] = 1;
        m1[2] = b2;
        m1[3] = 1;

        double m2[] = new double[2];
        m2[0] = k1;
        m2[1] = k2;

        double[] m1i = jfzMatLib.MatInv(m1, 2, 2);

        // True only when MatInv returns a non-null inverse.
        flag = m1i != null;

        if (flag) {
            jfzMatLib.MatMul(m1i, 2, 2, m2, 2, 1);
        }

        return flag;
    }


    public void unBindBoard() {
        MouldNode mouldNode = CanBus.Instance().getMould();
        if (mouldNode != null) {
            MouldComponent mouldComponent = mouldNode.getMould();
            mouldComponent.unBindSubject(TAG);
        }
    }

    /**
     * Each process model from the workshop goes to subject.working; setting isWork switches
     * judgeNextStep from open/reselect checks to close checks, and it stays false if no workshop
     * is found.
     */
    public void bindProcess() {
        ProcessNode processNode = CanBus.Instance().getProcess();
        if (processNode != null) {
            WorkShop workShop = processNode.getWorkShop();
            if (workShop != null) {
                workShop.bindProcessTrackObserver(TAG, new ProcessTrackObserver() {
                    @Override
                    public void ownerTrackDisplay(PilingProcessModel pilingProcessModel) {
                        if (subject != null) {
                            subject.working(pilingProcessModel);
                        }
                    }
                });
                isWork.set(true);
            }
        }
    }

    public void unBindProcess() {
        try {
            ProcessNode processNode = CanBus.Instance().getProcess();
            if (processNode != null) {
                WorkShop workShop = processNode.getWorkShop();
                if (workShop != null) {
                    workShop.unBindProcessTrackObserver(TAG);
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "unBindProcess" + e.getMessage());
        } finally {
            // In finally so pile, counters and isWork are reset even when unbinding throws.
            initVar();
        }
    }

}
