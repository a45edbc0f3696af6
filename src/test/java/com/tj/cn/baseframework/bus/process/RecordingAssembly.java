/*
 * Test double for IAssembly: each process-track observer bound to a node is recorded by name in
 * names and registered on records, so a test can publish construction records through records and
 * then check which observers were attached; every other binding call does nothing.
 */
package com.tj.cn.baseframework.bus.process;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 测试用装配：记下各节点绑定的施工过程观察者名，并经 records 把施工记录交给它们；其余绑定不做事。
 */
public class RecordingAssembly implements IAssembly {
    public final ProcessTrackSubject records = new ProcessTrackSubject();
    /**
     * Concurrent key set; binding the same name twice still leaves one entry, and unbinding a name
     * that was never bound leaves the set unchanged.
     */
    public final Set<String> names = ConcurrentHashMap.newKeySet();

    public void bindProcessTrackObserver(String name, ProcessTrackObserver o) {
        names.add(name);
        records.addObserver(name, o);
    }

    public void unBindProcessTrackObserver(String name) {
        names.remove(name);
        records.removeObserver(name);
    }

    public void bindEncoder(boolean b) { }
    public void bindElectric(boolean b) { }
    public void bindPull(boolean b) { }
    public void bindMouldComponent(boolean b) { }
    public void binghall2(boolean b) { }
    public void binghall(boolean b) { }
    public void bingweight(boolean b) { }
    public void setState() { }
    public void setweight(float w) { }
}
