/*
 * Checks that a pull sensor server reports its connection state to the SsmNode's observer and its
 * reading to its own observer once it is registered on the node. A ModbusPeer answers every
 * request with one fixed frame. No open call is made, so a reading that arrives shows that
 * registering starts the polling. Unregistering by the same key in finally stops the server before
 * the peer is closed.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pull;

import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.frame;
import static com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer.next;
import static org.junit.Assert.assertEquals;

import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;
import com.tj.cn.baseframework.bus.sensor.base.SSM.ServerNodeObserver;
import com.tj.cn.baseframework.bus.sensor.expand.ModbusPeer;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class PullServerTest {

    /**
     * 经 SsmNode 登记：连接状态（设备键 PULL）到达 ServerNodeObserver，原始计数 20000 到达 PullObserver。
     */
    @Test
    public void stateReachesNodeObserverAndPullReachesObserver() throws Exception {
        final BlockingQueue<String> states = new LinkedBlockingQueue<>();
        final BlockingQueue<Float> pulls = new LinkedBlockingQueue<>();
        SsmNode node = new SsmNode();
        node.bindSubject("test", new ServerNodeObserver() {
            @Override
            public void notifyDeviceState(SensorDeviceState state) {
                states.add(state.getDeviceKey() + state.getType());
            }
        });
        // The data bytes 0x4E 0x20 form 0x4E20 = 78 × 256 + 32 = 20000, which the observer is
        // expected to receive unscaled.
        try (ModbusPeer peer = new ModbusPeer(req -> frame(1, 3, 4, 0, 0, 0x4E, 0x20), null)) {
            PullServer server = new PullServer("SSM_PULL", peer.param(), DeviceTransEnum.TCP);
            server.bindSubject("test", pulls::add);
            node.register(server);
            try {
                // The expected string joins the device key and the type, so "PULL3" means key PULL
                // with type 3.
                assertEquals("PULL3", next(states));
                assertEquals(20000f, next(pulls), 0);
            } finally {
                node.unRegister("SSM_PULL");
            }
        }
    }
}
