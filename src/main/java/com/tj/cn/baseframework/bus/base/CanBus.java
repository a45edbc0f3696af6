/*
 * Keeps one shared registry of bus nodes, found by scanning for the Node annotation, and passes
 * component events between them. The private constructor creates each enabled annotated class,
 * stores it in nodes, gives every stored node the same NodeObserver, and then records which nodes
 * watch which through registerNode. When a node reports that one of its components registered or
 * unregistered, the observer looks up that node's watchers in map and forwards the event to each
 * watcher that is loaded. open starts the database node and configuration before opening every
 * node, and close closes them all.
 */
package com.tj.cn.baseframework.bus.base;

import android.util.Log;

import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.bus.iot.IotNode;
import com.tj.cn.baseframework.bus.location.LocationNode;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.strategy.StrategyNode;
import com.tj.cn.baseframework.bus.swiot.SwIotNode;
import com.tj.cn.baseframework.bus.sys.SysNode;
import com.tj.cn.baseframework.bus.track.TrackNode;
import com.tj.cn.baseframework.bus.upload.BusinessNode;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CanBus {
    /**
     * Enabled nodes keyed by their Node annotation value, which the getters below look up with
     * NodeType constants.
     */
    private ConcurrentHashMap<String, BusNode> nodes =
            new ConcurrentHashMap<String, BusNode>();

    /**
     * Subject node key to its watchers; the inner key is the watching node's name and the inner
     * value is the subject node itself, not the watcher. Example: registerNode(SSM, SYS) sets
     * map["SSM"]["SYS"] to the SSM node.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, BusNode>> map = new ConcurrentHashMap<>();

    /**
     * Each typed getter returns null when that node type is disabled or failed to load, and throws
     * ClassCastException if a different class was registered under the key.
     */
    public BusinessNode getBusiness() {
        return (BusinessNode)nodes.get(NodeType.BUSINESS);
    }

    public IotNode getIot() {
        return (IotNode)nodes.get(NodeType.IOT);
    }

    public SysNode getSys() {
        return (SysNode)nodes.get(NodeType.SYS);
    }

    public TrackNode getTrack() {
        return (TrackNode)nodes.get(NodeType.TRACK);
    }

    public SsmNode getSsm() {
        return (SsmNode)nodes.get(NodeType.SSM);
    }

    public ProcessNode getProcess() {
        return (ProcessNode) nodes.get(NodeType.PROCESS);
    }

    public DbNode getDb() {
        return (DbNode) nodes.get(NodeType.DB);
    }

    public StrategyNode getStrategy() {
        return (StrategyNode) nodes.get(NodeType.STRATEGY);
    }

    public MouldNode getMould() {
        return (MouldNode) nodes.get(NodeType.MOULD);
    }

    public LocationNode getLocation() {
        return (LocationNode) nodes.get(NodeType.LOCATION);
    }

    public SwIotNode getSwIot() {
        return (SwIotNode) nodes.get(NodeType.SWIOT);
    }

    public BusNode get(String node) {
        return nodes.get(node);
    }

    /**
     * The holder idiom creates the bus, and so runs the class scan, on the first call only; JVM
     * class initialisation makes that creation thread-safe.
     */
    public static CanBus Instance() {
        return CanBus.LazyHolder.INSTANCE;
    }

    /**
     * Needs a loaded DB node: if none is registered, dbNode is null and the call throws
     * NullPointerException before any other node opens.
     */
    public void open() {
        //数据库首选打开
        DbNode dbNode = (DbNode)nodes.get(NodeType.DB);
        dbNode.open();

        ConfigUtil.init();

        //打开全部节点
        Iterator<BusNode> it = nodes.values().iterator();
        while (it.hasNext()) {
            BusNode node = it.next();
            node.open();
        }
    }

    public void close() {
        //关闭节点
        Iterator<BusNode> it = nodes.values().iterator();
        while (it.hasNext()) {
            BusNode node = it.next();
            node.close();
        }
    }

    private static class LazyHolder {
        private static final CanBus INSTANCE = new CanBus();
    }

    private CanBus() {
        // The node argument is the sender; it is looked up as a subject in map, so an event from
        // SSM reaches SYS, PROCESS, TRACK, IOT and every other watcher registered for SSM.
        NodeObserver observer = new NodeObserver() {
            @Override
            public void componentRegister(String node, String component) {
                ConcurrentHashMap<String, BusNode> obsers = map.get(node);
                if (obsers != null) {
                    Iterator<Map.Entry<String, BusNode>> iter = obsers.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, BusNode> entry = iter.next();
                        String key = entry.getKey();
                        // Observer names with no enabled node are skipped.
                        BusNode bn = nodes.get(key);
                        if (bn != null) {
                            bn.notifyOtherNodeRegister(node, component);
                        }
                    }
                }
            }

            @Override
            public void componentUnRegister(String node, String component) {
                ConcurrentHashMap<String, BusNode> obsers = map.get(node);
                if (obsers != null) {
                    Iterator<Map.Entry<String, BusNode>> iter = obsers.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, BusNode> entry = iter.next();
                        String key = entry.getKey();
                        BusNode bn = nodes.get(key);
                        if (bn != null) {
                            bn.notifyOtherNodeUnRegister(node, component);
                        }
                    }
                }
            }
        };

        //初始化节点
        Scanner scanner = new Scanner();
        Set<Class<?>> nodeClasses = scanner.getAnnotationClasses("com.tj.cn.baseframework.bus", Node.class);
        // Each class found must be a BusNode with a public no-argument constructor; otherwise
        // newInstance or the cast throws, and the class is logged and skipped.
        for (Class clazz : nodeClasses) {
            try {
                BusNode busNode = (BusNode) clazz.newInstance();

                Node node = (Node)clazz.getAnnotation(Node.class);
                String key = node.value();
                boolean use = node.use();
                // A class whose Node has use set to false is still instantiated but then
                // discarded, so it gets no observer and no getter returns it.
                if (use) {
                    nodes.put(key, busNode);

                    busNode.bindComponentObserver(this.getClass().getSimpleName(), observer);
                }
            } catch (Exception ex) {
                // Concatenating with an empty string turns a null exception message into the text
                // "null" for the log.
                Log.e("CanBus", ""+ex.getMessage());
            }
        }

        // The first argument is the node that sends events and the second is the node told about
        // them; edges are added only after every node is stored, because registerNode looks up the
        // subject in nodes.
        registerNode(NodeType.SSM, NodeType.SYS);
        registerNode(NodeType.SSM, NodeType.PROCESS);
        registerNode(NodeType.SSM, NodeType.TRACK);

        registerNode(NodeType.SYS, NodeType.DB);

        registerNode(NodeType.PROCESS, NodeType.IOT);
        registerNode(NodeType.SSM, NodeType.IOT);

        registerNode(NodeType.PROCESS, NodeType.SWIOT);
        registerNode(NodeType.SSM, NodeType.SWIOT);

        registerNode(NodeType.PROCESS, NodeType.BUSINESS);
        registerNode(NodeType.SSM, NodeType.BUSINESS);
        registerNode(NodeType.SSM, NodeType.LOCATION);

        registerNode(NodeType.STRATEGY, NodeType.TRACK);

        registerNode(NodeType.MOULD, NodeType.STRATEGY);

        registerNode(NodeType.PROCESS, NodeType.STRATEGY);

        registerNode(NodeType.SSM, NodeType.MOULD);
    }

    private void registerNode(String subject, String observer) {
        ConcurrentHashMap<String, BusNode> value = map.get(subject);
        // Only the constructor calls this, so the separate get and put cannot race; an empty inner
        // map is still created for a subject that is not loaded.
        if (value == null) {
            value = new ConcurrentHashMap<String, BusNode>();
            map.put(subject, value);
        }

        BusNode subj = nodes.get(subject);
        // ConcurrentHashMap rejects a null value. A subject that is disabled or failed to load
        // sends nothing, so it gets no observer.
        if (subj != null) {
            value.put(observer, subj);
        }
    }

    /**
     * Removes one watcher from a subject and does nothing if the subject has no entry.
     */
    private void unRegisterNode(String suject, String observer) {
        ConcurrentHashMap<String, BusNode> sujectMap = map.get(suject);
        if (sujectMap != null) {
            sujectMap.remove(observer);
        }
    }
}
