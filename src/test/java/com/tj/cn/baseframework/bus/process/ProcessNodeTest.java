package com.tj.cn.baseframework.bus.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.baseframework.po.PilingProcessModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProcessNodeTest {

    @Test
    public void workshopReachesSubscribedNodesUntilUnbound() {
        CanBus bus = CanBus.Instance();
        bus.getDb().open();
        PilePointModel pile = new Gson().fromJson(
                "{'UUID':'pn1','PileName':'P1','DesignX':3400000,'DesignY':500100,'SiteIntervalId':'z'}",
                PilePointModel.class);
        WorkShop shop = new WorkShop(pile, 0, 0, new PilingProcessModel(), 0);
        // 记录各节点在施工过程上绑定的观察者名
        Set<String> keys = ConcurrentHashMap.newKeySet();
        shop.trackAssembly = new IAssembly() {
            public void bindProcessTrackObserver(String name, ProcessTrackObserver o) { keys.add(name); }
            public void unBindProcessTrackObserver(String name) { keys.remove(name); }
            public void bindEncoder(boolean b) { }
            public void bindElectric(boolean b) { }
            public void bindPull(boolean b) { }
            public void bindMouldComponent(boolean b) { }
            public void binghall2(boolean b) { }
            public void binghall(boolean b) { }
            public void bingweight(boolean b) { }
            public void setState() { }
            public void setweight(float w) { }
        };
        ProcessNode process = bus.getProcess();

        process.bindDataSource(shop, null);
        assertSame(shop, process.getWorkShop());
        assertEquals(new HashSet<>(Arrays.asList("UPLOAD_COMPONENT", "BusinessComponent",
                "StrategySource", "SWIOT_COMPONENT")), keys);

        process.unBindDataSource(null);
        assertTrue(keys.isEmpty());
        assertNull(process.getWorkShop());
    }
}
