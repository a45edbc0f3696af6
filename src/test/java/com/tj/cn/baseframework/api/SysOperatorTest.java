/*
 * Checks that SysOperator keeps a logged-in terminal across a reload. The test saves terminal "T9"
 * with state 1, then calls init(null), which must bring back mode 1 and the same terminal id.
 * checkOut then drops the mode to 0, and a second checkOut leaves it at 0.
 */
package com.tj.cn.baseframework.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tj.cn.baseframework.bus.db.DbNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SysOperatorTest {

    @Test
    public void loggedInTerminalIsSavedAndFoundAgain() {
        // CanBus.open 打开数据库节点两次
        DbNode db = new DbNode();
        db.open();
        db.open();

        // The database node must already be open here, because saveConfig writes the login row and
        // the later init(null) reads it back.
        SysOperator.init("R1");
        SysOperator.setRandomCode("R1");
        SysOperator.setTerminalId("T9");
        SysOperator.setState(1);
        assertTrue(SysOperator.saveConfig());

        SysOperator.init(null);
        assertEquals(1, SysOperator.getMode());
        assertEquals("T9", SysOperator.getTerminalId());

        SysOperator.checkOut();
        assertEquals(0, SysOperator.getMode());
        // 无人登录时退出不做任何事
        SysOperator.checkOut();
        assertEquals(0, SysOperator.getMode());
    }
}
