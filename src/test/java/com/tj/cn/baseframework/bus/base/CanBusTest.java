package com.tj.cn.baseframework.bus.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.bus.iot.IotNode;
import com.tj.cn.baseframework.bus.location.LocationNode;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.strategy.StrategyNode;
import com.tj.cn.baseframework.bus.swiot.SwIotNode;
import com.tj.cn.baseframework.bus.sys.SysNode;
import com.tj.cn.baseframework.bus.track.TrackNode;
import com.tj.cn.baseframework.bus.upload.BusinessNode;
import com.tj.cn.baseframework.dao.impl.PilePointDaoImpl;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CanBusTest {

    @Test
    public void findsEveryNodeAndOpensThemAfterTheDatabase() {
        CanBus bus = CanBus.Instance();
        Object[][] expected = {{NodeType.SSM, SsmNode.class}, {NodeType.SYS, SysNode.class},
                {NodeType.BUSINESS, BusinessNode.class}, {NodeType.PROCESS, ProcessNode.class},
                {NodeType.IOT, IotNode.class}, {NodeType.TRACK, TrackNode.class},
                {NodeType.SWIOT, SwIotNode.class}, {NodeType.STRATEGY, StrategyNode.class},
                {NodeType.MOULD, MouldNode.class}, {NodeType.LOCATION, LocationNode.class},
                {NodeType.DB, DbNode.class}};
        for (Object[] e : expected) {
            assertEquals(e[1], bus.get((String) e[0]).getClass());
        }
        List<String> announced = new ArrayList<>();
        bus.getMould().bindComponentObserver("test", new NodeObserver() {
            @Override
            public void componentRegister(String node, String component) {
                announced.add(node + "/" + component);
            }

            @Override
            public void componentUnRegister(String node, String component) {
            }
        });

        bus.open();
        try {
            assertTrue(announced.contains("MOULD/MOULD_COMPONENT"));
            // 数据库先于各节点打开，库可用
            assertTrue(new PilePointDaoImpl().queryAll(new SqlParam.Builder(PilePointModel.class).build()) != null);
        } finally {
            bus.getMould().unBindComponentObserver("test");
            bus.close();
        }
    }
}
