package com.tj.cn.commonutils.utils.byteHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.tj.cn.baseframework.bus.process.ProcessTrackObserver;
import com.tj.cn.baseframework.bus.process.ProcessTrackSubject;
import com.tj.cn.baseframework.po.PilingProcessModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ByteHelperTest {

    /** GGA 的 '*' 后校验和文本：'$' 与 '*' 之间逐字符异或，两位大写十六进制（同 BDX500Encoder） */
    @Test
    public void ggaChecksumTextMatchesSentence() {
        String line = "$GNGGA,081228.00,3423.45120,N,10812.33450,E,4,18,0.7,412.3,M,-28.1,M,1.0,0001*7B";
        String body = line.substring(1, line.indexOf('*'));
        byte xor = 0;
        for (char c : body.toCharArray()) {
            xor ^= (byte) c;
        }
        assertEquals(line.substring(line.indexOf('*') + 1), ByteUtils.byteToHex(xor));
        assertEquals("05", ByteUtils.byteToHex((byte) 5));
    }

    /** 每个观察者拿到记录的独立深拷贝 */
    @Test
    public void eachObserverGetsItsOwnCopy() {
        final List<PilingProcessModel> got = new ArrayList<>();
        ProcessTrackSubject subject = new ProcessTrackSubject();
        for (String name : new String[]{"a", "b"}) {
            subject.addObserver(name, new ProcessTrackObserver() {
                @Override
                public void ownerTrackNotify(PilingProcessModel m) {
                    got.add(m);
                }
            });
        }
        PilingProcessModel record = new PilingProcessModel();
        record.setPileCode("P-7");
        record.setCurrentX(3763000.25);
        record.setDrillingDepth(4.5f);
        subject.processTrack(record);
        assertEquals(2, got.size());
        assertNotSame(record, got.get(0));
        assertNotSame(got.get(0), got.get(1));
        for (PilingProcessModel m : got) {
            assertEquals("P-7", m.getPileCode());
            assertEquals(3763000.25, m.getCurrentX(), 0);
            assertEquals(4.5f, m.getDrillingDepth(), 0);
        }
    }
}
