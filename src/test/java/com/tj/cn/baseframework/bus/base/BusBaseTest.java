/*
 * Covers two bus building blocks. A Subject calls an ObserverNotify once for each observer
 * registered under a key, and stops calling it once those keys are removed. Scanner collects the
 * classes in a package that carry the Node annotation: it must find DbNode but not
 * BaseDbComponent.
 */
package com.tj.cn.baseframework.bus.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.bus.db.DbNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BusBaseTest {

    @Test
    public void subjectNotifiesBoundObserversUntilUnbound() {
        final List<String> seen = new ArrayList<>();
        Subject<Observer> subject = new Subject<Observer>() {
        };
        subject.addObserver("a", new Observer() {
        });
        subject.addObserver("b", new Observer() {
        });
        ObserverNotify<Observer> notify = new ObserverNotify<Observer>() {
            @Override
            public void notify(Observer observer) {
                seen.add("x");
            }
        };
        // Two observers under keys "a" and "b" give exactly two callbacks, so seen grows from 0 to
        // 2.
        subject.notifySubject(notify);
        assertEquals(2, seen.size());

        subject.removeObserver("a");
        subject.removeObserver("b");
        // With both keys removed the callback runs zero times, and the count stays at 2.
        subject.notifySubject(notify);
        assertEquals(2, seen.size());
    }

    @Test
    public void scannerFindsNodeClasses() {
        // The scan covers the whole bus package tree, so classes in sub-packages such as bus.db
        // are included.
        Set<Class<?>> found = new Scanner().getAnnotationClasses("com.tj.cn.baseframework.bus", Node.class);
        assertTrue(found.contains(DbNode.class));
        // BaseDbComponent lies inside the scanned package, yet the result must leave it out.
        assertFalse(found.contains(BaseDbComponent.class));
        // 注解在扫描结果上可读（同一类加载器）
        assertEquals("DB", DbNode.class.getAnnotation(Node.class).value());
    }
}
