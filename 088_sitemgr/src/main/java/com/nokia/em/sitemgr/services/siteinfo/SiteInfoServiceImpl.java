package com.nokia.em.sitemgr.services.siteinfo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.ServiceRegistry;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.em.sitemgr.services.state.ChangeState;
import com.nokia.em.sitemgr.services.state.DefaultState;
import com.nokia.em.sitemgr.services.state.ResourceState;
import com.nokia.em.sitemgr.services.state.SiteState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * Site Information service implementation class.
 * Site Information service provides API to get nodes from the hierarchy structure
 * and update their data.
 *
 */
public class SiteInfoServiceImpl implements SiteInfoService, Service {

    /**
     * Top level tree nodes of the last built hierarchy.
     */
    private PAbstractNode[] siteInfoNodes;
    private SiteInfoHierarchy hierarchyHandler;

    private boolean stopping = false;

    /**
     * Runs the information collection of one SiteInfoDataCollector in its own thread.
     */
    private class CollectionThread extends NamedThread {
        private SiteInfoDataCollector collector;
        private String[] states;

        public CollectionThread(final SiteInfoDataCollector collector,
                final String[] states) {
            super(THREAD_TEXTS[2]);
            this.collector = collector;
            this.states = states;
        }

        public void run() {
            logger.debug(THREAD_TEXTS[0]);
            collector.collectInfo(states);
            logger.debug(THREAD_TEXTS[1]);
        }
    }

    private Logger logger;

    /**
     * List for storing pending nodes that will be shown if all nodes inserted
     */
    private List<PAbstractNode> pendingNodes;

    /**
     * Number of InfoCollectors currently collecting
     */
    private int pendingCount;

    private ResourceBundle messages;

    /**
     * Masked texts used as node names, labels and log messages.
     */
    private static final String[] TEXTS;

    /**
     * Masked texts used by the collection threads.
     */
    private static final String[] THREAD_TEXTS;

    static {
        String[] masked = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        TEXTS = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            TEXTS[i] = unmaskText(masked[i]);
        }
        String[] threadMasked = { "", "", "" };
        THREAD_TEXTS = new String[threadMasked.length];
        for (int i = 0; i < threadMasked.length; i++) {
            THREAD_TEXTS[i] = unmaskThreadText(threadMasked[i]);
        }
    }

    /**
     * Restores a masked text by XOR-ing each character with a repeating mask.
     */
    private static String unmaskText(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 70;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Restores a masked thread text by XOR-ing each character with a repeating mask.
     */
    private static String unmaskThreadText(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 88;
                    break;
                default:
                    mask = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public void start() {
        logger = Logger.getLogger(getClass());
        hierarchyHandler = getSiteInfoHierarchyHandler();
        messages = I18n.getI18n().getBundle(getClass());
    }

    protected SiteInfoHierarchy getSiteInfoHierarchyHandler() {
        return SiteInfoHierarchyFactory.getSiteInfoHierarchyHandler();
    }

    public void stop() {
        // nothing
    }

    // see SiteInfoService
    @Override
    public PAbstractNode[] getSiteInfoHierarchy() {
        siteInfoNodes =
            hierarchyHandler.buildHierarchy(collectSpecificNodes());
        return siteInfoNodes;
    }

    // see SiteInfoService
    @Override
    public PAbstractNode[] getSpecificInfoHierarchy(String[] hiddenNodes) {
        siteInfoNodes =
            hierarchyHandler.buildSelectionHierarchy(
                hiddenNodes, collectSpecificNodes());
        return siteInfoNodes;
    }

    // see SiteInfoService
    @Override
    public void collectSiteInformation() {
        pendingCount = 0;
        pendingNodes = new ArrayList<PAbstractNode>();
        PState state = PoseidonRuntime.getRuntime().
                                getService(PStateManagerImpl.class)
                                    .getCurrentState();
        String[] states = collectStateNodeNames(state);
        if (state instanceof SiteState ||
                state instanceof ResourceState ||
                state instanceof ChangeState) {
            Iterator itr = PoseidonRuntime.getRuntime()
                    .getRegistry(ServiceRegistry.class).getAll(SiteInfoDataCollector.class).iterator();
            while (itr.hasNext()) {
                SiteInfoDataCollector collector = (SiteInfoDataCollector) itr.next();
    
                pendingCount++;
                // Start collecting site information in another thread.
                new CollectionThread(collector, states).start();
            }
        }
    }

    // see SiteInfoService
    @Override
    public void collectSpecificInformation(String[] nodes) {
        collectSiteInformation();
    }

    // see SiteInfoService
    @Override
    public void stopInformationCollection() {
        stopping = true;
        pendingCount = 0;
        pendingNodes = new ArrayList<PAbstractNode>();
        for (SiteInfoDataCollector collector : PoseidonRuntime.getRuntime()
            .getRegistry(ServiceRegistry.class).getAll(SiteInfoDataCollector.class)) {

            collector.stopCollection();
        }
        stopping = false;
    }

    //see SiteInfoService
    @Override
    public PAbstractNode getNode(String name) {
        return hierarchyHandler.getNode(name);
    }

    // see SiteInfoService
    @Override
    public synchronized void addChild(final String nodeName, final PAbstractNode child) {
        if (stopping) {
            return;
        }
        final PAbstractNode node = hierarchyHandler.getNode(nodeName);
        if (node == null) {
            return;
        }

        try {
            PAbstractNode insertedNode = child;
            if (nodeName.equals(TEXTS[17])) {
                pendingNodes.add(child);
                pendingCount--;
                if (pendingCount > 0) {
                    return;
                }
                insertedNode = buildFolder();
                pendingNodes = new ArrayList<PAbstractNode>();
            }
            // state 2: data not available
            if (((PTitleNode) node).getDataState() == 2) {
                node.removeChildren();
            }
            node.addChild(insertedNode, countMarkedChildren(node, insertedNode));
            // state 0: normal
            ((PTitleNode) node).setDataState(
                    0, null, null);
        } catch (Exception e) {
            logger.error(TEXTS[16], e);
        }
    }

    // see SiteInfoService
    @Override
    public synchronized void addChildren(final String nodeName, final PAbstractNode[] children) {
        if (stopping) {
            return;
        }
        final PAbstractNode node = hierarchyHandler.getNode(nodeName);
        if (node == null) {
            return;
        }

        try {
            if (nodeName.equals(TEXTS[13])) {
                for (PAbstractNode child : children) {
                    pendingNodes.add(child);
                }
                pendingCount--;
                if (pendingCount > 0) {
                    return;
                }
                PTableLeafNode folder = buildFolder();
                if (((PTitleNode) node).getDataState() ==
                        2) {
                    node.removeChildren();
                }
                node.addChild(folder, countMarkedChildren(node, folder));
                ((PTitleNode) node).setDataState(
                        0, null, null);
                pendingNodes = new ArrayList<PAbstractNode>();
                return;
            }

            if (((PTitleNode) node).getDataState() ==
                    2) {
                node.removeChildren();
            }
            node.addChildren(children);
            ((PTitleNode) node).setDataState(0, null, null);
        } catch (Exception e) {
            logger.error(TEXTS[14], e);
        }
    }

    // see SiteInfoService
    @Override
    public synchronized void removeChild(final String nodeName, final PAbstractNode child) {
        if (stopping) {
            return;
        }
        final PAbstractNode node = hierarchyHandler.getNode(nodeName);
        if (node == null) {
            return;
        }

        try {
            if (nodeName.equals(TEXTS[19])) {
                node.removeChildren();
                return;
            }

            node.removeChild(child);
        } catch (Exception e) {
            logger.error(TEXTS[20], e);
        }
    }

    // see SiteInfoService
    @Override
    public synchronized void removeChildren(
            final String nodeName,
            final PAbstractNode[] children) {
        if (stopping) {
            return;
        }
        final PAbstractNode node = hierarchyHandler.getNode(nodeName);
        if (node == null) {
            return;
        }

        try {
            if (nodeName.equals(TEXTS[11])) {
                // remove all children of the node
                node.removeChildren();
                return;
            }

            node.removeChildren(children);
        } catch (Exception e) {
            logger.error(TEXTS[12], e);
        }
    }

    // see SiteInfoService
    @Override
    public synchronized void removeChildren(final String nodeName) {
        if (stopping) {
            return;
        }
        final PAbstractNode node = hierarchyHandler.getNode(nodeName);
        if (node == null) {
            return;
        }

        try {
            node.removeChildren();
        } catch (Exception e) {
            logger.error(TEXTS[0], e);
        }
    }

    // see SiteInfoService
    @Override
    public synchronized void setDataUnavailableState(final String nodeName,
            final PAbstractNode[] children) {
        if (stopping) {
            return;
        }
        final PAbstractNode node = hierarchyHandler.getNode(nodeName);
        if (node == null) {
            return;
        }

        if (nodeName.equals(TEXTS[3])) {
            pendingCount--;
            if (pendingCount > 0) {
                return;
            }
            PTableLeafNode folder = buildFolder();
            node.addChild(folder, countMarkedChildren(node, folder));
            ((PTitleNode) node).setDataState(
                    0, null, null);
            pendingNodes = new ArrayList<PAbstractNode>();
            return;
        }

        int currentState = ((PTitleNode) node).getDataState();
        if (currentState == 2) {
            // dont allow multiple data not available states
            try {
                // if children are provided, update the children
                if (children != null) {
                    for (PAbstractNode child : children) {
                        node.addChild(
                                child,
                                countMarkedChildren(node, child));
                    }
                }
            } catch (Exception ex) {
                logger.error(TEXTS[6], ex);
            }
            return;
        }
        try {
            PAbstractNode[] nodeChildren = node.getChildren();
            if (nodeChildren == null || nodeChildren.length == 0) {
                String label = messages.getString(TEXTS[5]);
                ((PTitleNode) node).setDataState(
                    2, label, null);
                // if children are provided, update the children
                if (children != null) {
                    for (PAbstractNode child : children) {
                        node.addChild(
                                child,
                                countMarkedChildren(node, child));
                    }
                }
                return;
            }
            // if old leafs exist the node is left unchanged
            boolean leafExists = false;
            for (PAbstractNode nodeChild : nodeChildren) {
                if (nodeChild instanceof PLeafNode) {
                    leafExists = true;
                    break;
                }
            }
            if (leafExists) {
                return;
            }
            // if children are provided, update the children
            if (children != null) {
                for (PAbstractNode child : children) {
                    node.addChild(
                            child,
                            countMarkedChildren(node, child));
                }
            }
            String label = messages.getString(TEXTS[7]);
            ((PTitleNode) node).setDataState(
                2, label, null);
        } catch (Exception ex) {
            logger.error(TEXTS[4], ex);
        }
    }

    // see SiteInfoService
    @Override
    public synchronized void setDataInvalid(final String nodeName) {
        if (stopping) {
            return;
        }
        final PAbstractNode node = hierarchyHandler.getNode(nodeName);
        if (node == null) {
            return;
        }

        try {
            // Check whether old leaf nodes exist
            boolean leafExists = false;
            PAbstractNode[] childNodes = node.getChildren();
            if (childNodes == null || childNodes.length == 0) {
                // state 3: data invalid
                ((PTitleNode) node).setDataState(
                        3, null, null);
                return;
            }

            for (PAbstractNode childNode : childNodes) {
                if (childNode instanceof PLeafNode) {
                    leafExists = true;
                    break;
                }
            }
            if (!leafExists) {
                ((PTitleNode) node).setDataState(
                        3, null, null);
            }
        } catch (Exception e) {
            logger.error(TEXTS[15], e);
        }
    }

    // see SiteInfoService
    @Override
    public synchronized void setDataAvailableState(final String nodeName,
            final PAbstractNode[] children) {
        if (stopping) {
            return;
        }
        final PAbstractNode node = hierarchyHandler.getNode(nodeName);
        if (node == null) {
            return;
        }

        try {
            // if children are provided, update the children
            if (children != null) {
                for (PAbstractNode child : children) {
                    node.addChild(child, countMarkedChildren(node, child));
                }
            }
            // set state back to normal
            ((PTitleNode) node).setDataState(
                    0, null, null);
        } catch (Exception e) {
            logger.error(TEXTS[8], e);
        }
    }

    // see SiteInfoService
    @Override
    public void setDataState(final String nodeName,
            final int dataState,
            final String label,
            final Icon icon) {
        PAbstractNode node = hierarchyHandler.getNode(nodeName);
        if (node instanceof PTitleNode) {
            switch (dataState) {
                case 3:
                    setDataInvalid(nodeName);
                    ((PTitleNode) node).setDataState(dataState, label, icon);
                    break;
                case 2:
                    setDataUnavailableState(nodeName, null);
                    ((PTitleNode) node).setDataState(dataState, label, icon);
                    break;
                case 0:
                    setDataAvailableState(nodeName, null);
                    ((PTitleNode) node).setDataState(dataState, label, icon);
                    break;
                default:
                    // can be some other state than mentioned above
                    ((PTitleNode) node).setDataState(dataState, label, icon);
                    break;
            }
        }
    }

    /**
     * Builds a folder that will contain all new nodes given by InfoCollectors
     * before the update is done.
     *
     * @return Folder that contains the items of all pending group nodes.
     */
    private PTableLeafNode buildFolder() {
        PTableLeafNode folder = new PTableLeafNode(true);
        for (int i = 0; i < pendingNodes.size(); i++) {
            PAbstractNode node = pendingNodes.get(i);
            if (node instanceof PTableLeafNode) {
                List items = ((PTableLeafNode) node).getRows();
                for (int j = 0; j < items.size(); j++) {
                    folder.addRow((Vector) items.get(j));
                }
            }
        }
        return folder;
    }

    /**
     * Collects names of the hierarchy nodes that are affected by
     * the selected state. For an incompatible site state only the
     * matching start nodes are collected, otherwise the names of all nodes.
     *
     * @param state The current state for which info is collected.
     * @return Names of the state nodes that should be collected.
     */
    private String[] collectStateNodeNames(PState state) {
        List<String> names = new ArrayList<String>();
        if (state instanceof SiteState
                && state.getMode() == Mode.INCOMPATIBLE) {
            for (PAbstractNode siteInfoNode : siteInfoNodes) {
                collectNodeNames(siteInfoNode, names);
            }
            return names.toArray(new String[names.size()]);
        }
        for (PAbstractNode siteInfoNode : siteInfoNodes) {
            collectAllNodeNames(siteInfoNode, names);
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Collects names of starting nodes. A node whose name matches the
     * start node name is collected; for any other node its children are checked.
     *
     * @param node The node that might contain other nodes to be collected.
     * @param names The list where collected names are added.
     */
    private void collectNodeNames(PAbstractNode node, List<String> names) {
        String nodeName = hierarchyHandler.getNodeName(node);
        if (nodeName == null) {
            // check only nodes with names
            return;
        }
        if (nodeName.equals(TEXTS[2])) {
            names.add(nodeName);
        } else if (node instanceof PTitleNode) {
            try {
                PAbstractNode[] nodeChildren = ((PTitleNode) node).getChildren();
                if (nodeChildren == null) {
                    return;
                }
                for (PAbstractNode nodeChild : nodeChildren) {
                    collectNodeNames(nodeChild, names);
                }
            } catch (Exception e) {
                logger.error(TEXTS[1], e);
            }
        }
    }

    /**
     * Collects names of all nodes starting from given node.
     *
     * @param node The node that might contain other nodes to be collected.
     * @param names The list where collected names are added.
     */
    private void collectAllNodeNames(PAbstractNode node,
            List<String> names) {
        String nodeName = hierarchyHandler.getNodeName(node);
        names.add(nodeName);
        if (node instanceof PTitleNode) {
            try {
                PAbstractNode[] nodeChildren = node.getChildren();
                if (nodeChildren == null) {
                    return;
                }
                for (PAbstractNode nodeChild : nodeChildren) {
                    collectAllNodeNames(nodeChild, names);
                }
            } catch (Exception e) {
                logger.error(TEXTS[18], e);
            }
        }
    }

    /**
     * Returns the insert position for a child. For a PLeafNode child it is the
     * number of PLeafNode children of the root node, otherwise the number of
     * all its children.
     *
     * @param rootNode Node which children are checked
     * @param childNode Node that is going to be inserted
     * @return Insert position for the child.
     */
    private int countMarkedChildren(PAbstractNode rootNode, PAbstractNode childNode) {
        int insertPos = 0;
        if (!(childNode instanceof PLeafNode)) {
            try {
                PAbstractNode[] children = rootNode.getChildren();
                insertPos = (children != null ? children.length : 0);
            } catch (Exception exception) {
                logger.error(TEXTS[9], exception);
            }
        } else {
            try {
                PAbstractNode children[] = rootNode.getChildren();
                if (children == null) {
                    return 0;
                }
                for (int i = 0; i < children.length; i++) {
                    if (children[i] instanceof PLeafNode) {
                        insertPos++;
                    }
                }
            } catch (Exception ex) {
                logger.error(TEXTS[10], ex);
            }
        }
        return insertPos;
    }

    /**
     * Collects nodes for which call to SiteInfoDataCollector.getSpecificNodes()
     * returns non-null value, when the current state allows it.
     * The listeners of their tree models are cleared.
     *
     * @return Collected nodes.
     */
    private AppSpecificNode[] collectSpecificNodes() {
        List<AppSpecificNode> specificNodes = new ArrayList<AppSpecificNode>();
        PStateManagerImpl stateManager =
                PoseidonRuntime.getRuntime().getService(PStateManagerImpl.class);
        PState state = stateManager.getCurrentState();
        if (state instanceof SiteState ||
                state instanceof ResourceState ||
                state instanceof ChangeState ||
                state instanceof DefaultState) {
            Iterator itr = PoseidonRuntime.getRuntime()
                    .getRegistry(ServiceRegistry.class).getAll(SiteInfoDataCollector.class).iterator();

            while (itr.hasNext()) {
                SiteInfoDataCollector collector = (SiteInfoDataCollector) itr.next();
                AppSpecificNode[] collectorSpecificNodes =
                    collector.getSpecificNodes();
                if (collectorSpecificNodes != null) {
                    for (int i = 0; i < collectorSpecificNodes.length; i++) {
                        specificNodes.add(collectorSpecificNodes[i]);
                    }
                }
            }
        }
        return specificNodes
                .toArray(new AppSpecificNode[specificNodes.size()]);
    }
    
    public SiteInfoHierarchy getHierarchyHandler() {
        return this.hierarchyHandler;
    }
}
