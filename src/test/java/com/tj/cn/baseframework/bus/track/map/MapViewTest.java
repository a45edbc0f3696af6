/*
 * Draws MapView into a 200 × 200 bitmap with two stored piles and checks the pixel colours where
 * the piles and the machine should appear. It then sends taps and checks which pile the callback
 * reports. NATIVE graphics mode makes Robolectric render real pixels, so getPixel sees what was
 * drawn. The map reads piles from a ManualDataSource for zone m1, set before the position.
 */
package com.tj.cn.baseframework.bus.track.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.strategy.ManualDataSource;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapViewTest {

    @Test
    public void drawsPilesAndMachineAndReportsTappedPile() {
        // Opens the database so the piles can be inserted and the manual source can read them.
        CanBus.Instance().getDb().open();
        List<PilePointModel> piles = new Gson().fromJson("["
                + "{'UUID':'ma','DesignX':1002,'DesignY':2002,'IsFinish':1,'SiteIntervalId':'m1'},"
                + "{'UUID':'mb','DesignX':1004,'DesignY':2003,'SiteIntervalId':'m1'}]",
                new TypeToken<List<PilePointModel>>() { }.getType());
        new PilePointDaoImpl().insertAll(new SqlParam.Builder(PilePointModel.class).build(), Strategy.REPLACE, piles);

        MapView view = new MapView(RuntimeEnvironment.getApplication(), null);
        // measure and layout give the view its 200 × 200 size before it is drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        view.getMap().setDataSource(new ManualDataSource("m1"));
        // 机器在 (1000, 2000)、朝北，居中；20 像素/米：ma 在 (140, 60)，mb 在 (160, 20)
        view.getMap().setPosition(1000, 2000, 0);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Finished ma is drawn green and unfinished mb gray. The red pixel just above centre
        // belongs to the machine.
        assertEquals(Color.GREEN, bitmap.getPixel(140, 60));
        assertEquals(Color.GRAY, bitmap.getPixel(160, 20));
        assertEquals(Color.RED, bitmap.getPixel(100, 97));

        List<PilePointModel> tapped = new ArrayList<>();
        view.setCallBack(tapped::add);
        // (161, 22) is a pixel or two from mb and selects it. (40, 150) is away from both piles,
        // so null is reported.
        tap(view, 161, 22);
        tap(view, 40, 150);
        assertEquals("mb", tapped.get(0).getUUID());
        assertNull(tapped.get(1));
    }

    private void tap(View view, float x, float y) {
        // Sends a down and an up at the same point, 50 ms apart, which makes a tap.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
