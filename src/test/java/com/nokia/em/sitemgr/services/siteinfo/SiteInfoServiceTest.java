package com.nokia.em.sitemgr.services.siteinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.sitemgr.services.state.SiteState;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The site information service (SiteInfoServiceImpl) joined as the framework joins services, with the state
 * manager and a data collector of a manager (no built class implements SiteInfoDataCollector; the
 * managers' collectors are in the unbuilt common code). The service builds the site information tree
 * from its hierarchy (SiteInfoTree) and the collector's own node, and, while the site is connected, runs
 * each collector in its own thread; what a collector hands back under its node's id lands in the tree.
 * SiteInfoTree registers its own nodes (properties, general, options, info, extra, footer) under hidden
 * names (its strings table is decode("") throughout), so they all share the name "": only the collectors'
 * own ids reach their nodes.
 */
public class SiteInfoServiceTest {

    /** A manager's collector: one main-level node "hw"; collecting adds one row under it. */
    static final class Collector implements SiteInfoDataCollector, Service {
        /**
         * The service hands back this very node under id "hw" (assertSame below).
         */
        final PTitleNode node = new PTitleNode("Hardware", false, 0, null);
        /**
         * Collectors run in their own threads; the queue lets the test wait for them.
         */
        final BlockingQueue<String> asked = new LinkedBlockingQueue<String>();

        /**
         * The handler is the service itself. The id passed to addChild must match the id in
         * getSpecificNodes, or the row does not reach this node.
         */
        public void collectInfo(String[] nodeIds) {
            SiteInfoDataHandler handler = (SiteInfoDataHandler) PoseidonRuntime.getRuntime().getService(SiteInfoService.class);
            handler.addChild("hw", new PLeafNode(false));
            asked.add("collected");
        }

        public void stopCollection() {
            asked.add("stopped");
        }

        public AppSpecificNode[] getSpecificNodes() {
            return new AppSpecificNode[] {new AppSpecificNode("hw", node, AppSpecificNode.Type.MAIN_LEVEL_NODE)};
        }

        public void start() {
        }

        public void stop() {
        }
    }

    @Test
    public void theTreeHoldsTheCollectorsNodeAndWhatItCollectsWhileTheSiteIsConnected() throws Exception {
        PoseidonStarter.init();
        PStateManagerImpl states = new PStateManagerImpl();
        PoseidonRuntime.getRuntime().addService(states, "PStateManager", true);
        SiteInfoServiceImpl service = new SiteInfoServiceImpl();
        PoseidonRuntime.getRuntime().addService(service, "SiteInfoService", true);
        Collector collector = new Collector();
        PoseidonRuntime.getRuntime().addService(collector, "HWInfoCollector", true);
        // before the site is connected (the framework's start state) no collector is asked: the properties node only
        PAbstractNode[] tree = service.getSiteInfoHierarchy();
        // Only the properties node is listed, and "hw" is unknown before connection.
        assertEquals(1, tree.length);
        assertEquals(null, service.getNode("hw"));

        // connected: every top node is marked as being collected (data state 1), so none is listed yet
        states.requestStateChange(new PStateEvent(this, new SiteState(PState.Status.CURRENT)));
        // The state change completes asynchronously. This polls for at most 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && !(states.getCurrentState() instanceof SiteState); i++) {
            Thread.sleep(50);
        }
        // Every top node is being collected, so none is listed.
        assertEquals(0, service.getSiteInfoHierarchy().length);
        assertSame(collector.node, service.getNode("hw"));
        assertEquals(1, collector.node.getDataState());

        service.collectSiteInformation();
        // poll returns null after 10 s, which fails the assertion instead of hanging.
        assertEquals("collected", collector.asked.poll(10, TimeUnit.SECONDS));
        PAbstractNode[] rows = collector.node.getChildren();
        assertEquals(1, rows.length);
        // Data state 0 once the collector has delivered.
        assertEquals(0, collector.node.getDataState());

        service.stopInformationCollection();
        assertEquals("stopped", collector.asked.poll(10, TimeUnit.SECONDS));
    }
}
