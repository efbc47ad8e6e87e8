package com.nokia.em.bts.trs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.main.StateControlImpl;
import com.nokia.em.arieltrs.model.ConnectOperationImpl;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.RAMLResponse;
import com.nokia.em.bts.trs.comm.Communication;
import com.nokia.em.bts.trs.model.ModelConnectionInfo;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.pw.CheckTunnelConnectivityOperation;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnelIpImpl;
import com.nokia.em.bts.trs.model.pw.xoh.PseudowireModelXohDataMapper;
import com.nokia.em.bts.trs.model.pw.xoh.PseudowireModelXohOpFactoryImpl;
import com.nokia.em.bts.trs.model.pw.xoh.RefreshPseudowireRamlOperation;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The pseudowire tunnel's connectivity check (PseudowireTunnelImpl.checkTunnelConnectivity) against the
 * transport module of the stand-in, which keeps the tunnel FTM-1/PWNE-1/PWTIP-1. The root is
 * IpAddressValidatorTest's on the WN product settings as the manager reads them (EmMainControlImpl.getSettings,
 * WnTrsManager.properties), with the pseudowire group that ArielModelRootImpl.createPwModel makes; the manager's
 * own root stops at hidden strings (see TrsManagerLifecycleTest), and so does the reading of the tunnel from the
 * node (RamlResponseParser, see XohRamlTest): the tunnel is made as the group's data mapper makes one, and the
 * connected state is set as ArielModelRootDataMapper.processConnectResponse sets it.
 */
public class PseudowireTunnelCheckTest {

    @Test
    public void theCheckQueriesTheTunnelOnTheNode() throws Exception {
        // The run may create clt.log in the working directory; it is deleted afterwards only if it
        // was not there before, so a log that already existed survives the test.
        File cltLog = new File("clt.log");
        boolean cltLogExisted = cltLog.exists();
        try (TransportModuleStandIn trs = new TransportModuleStandIn()) {
            trs.bts.addManagedObject("PWNE", "FTM-1/PWNE-1");
            trs.bts.addManagedObject("PWTIP", "FTM-1/PWNE-1/PWTIP-1", "remoteIpAddr=10.0.0.9", "administrativeState=unlocked");
            // ConnectOperationImpl finds the layer's connection as the runtime's BTSConnection
            // service; the finally block removes it, since the runtime outlives this test.
            PoseidonRuntime.getRuntime().addService(trs.connection, "BTSConnection", false);
            // A static flag: the stand-alone manager connects and logs in itself. It is reset in
            // finally so later tests start without it.
            StateControlImpl.standAloneTrsApplication = true;
            try {
                IpAddressValidatorTest.Root root = new IpAddressValidatorTest.Root(new EmMainControlImpl().getSettings());
                // The tunnel classes are read for the WN product, so the test stops here if
                // getSettings gave other settings.
                assertTrue(root.isWnProduct());
                root.setCommunication(new Communication());
                PseudowireModelGroupImpl group = new PseudowireModelGroupImpl(root,
                        new PseudowireModelXohOpFactoryImpl(), new PseudowireModelXohDataMapper());
                root.addModelGroup(PseudowireModelGroup.class, group);

                // The connect and the check report to this one listener. The poll and contains
                // calls below tell them apart by identity.
                LinkedBlockingQueue<Object> completed = new LinkedBlockingQueue<Object>();
                PProgressListener listener = new PProgressListener() {
                    public void operationCompleted(PProgressEvent event) {
                        completed.add(((ModelProgressEvent) event).getModelOperation());
                    }

                    public void operationUpdated(PProgressEvent event) {
                    }
                };
                ConnectOperationImpl connect = new ConnectOperationImpl(root,
                        new ModelConnectionInfo("127.0.0.1", "admin", "secret", trs.bts.getPort()));
                connect.addProgressListener(listener);
                connect.run();
                // The connect completes on another thread; the wait is bounded at 20 seconds so a
                // hung connect fails the test instead of blocking it.
                assertSame(connect, completed.poll(20, TimeUnit.SECONDS));
                // This follows the completed connect, as the class comment describes, so the check
                // below runs on a connected root.
                root.setModelState(2);

                PseudowireTunnelIpImpl tunnel = new PseudowireTunnelIpImpl("DN:PWNE-1/PWTIP-1", group);
                // The number of messages handed out before the check, so the first one after it is
                // the answer to the check's query.
                int answers = trs.connection.received.size();
                CheckTunnelConnectivityOperation check = tunnel.checkTunnelConnectivity(listener);
                // The check runs on past its return, so it can still be running while the same
                // tunnel is checked again.
                assertTrue(((ModelOperationImpl) check).isRunning());
                // a second check of the same tunnel while the first runs is the same operation
                assertSame(check, tunnel.checkTunnelConnectivity(null));
                // the group's own refresh (no tunnel) is still the full read of the pseudowire configuration
                assertTrue(group.getOperationFactory().getRefreshOperation(null) instanceof RefreshPseudowireRamlOperation);

                // the query of the tunnel's object, and the node's answer: the tunnel with its parameters
                BTSMessage answer = null;
                // Polls at most 100 times, 100 ms apart (about 10 s), for the first message handed
                // out after the check started.
                for (int i = 0; i < 100 && answer == null; i++) {
                    Thread.sleep(100);
                    if (trs.connection.received.size() > answers) {
                        answer = trs.connection.received.get(answers);
                    }
                }
                // The tunnel was made as DN:PWNE-1/PWTIP-1, but the query it sends names the
                // object in full as FTM-1/PWNE-1/PWTIP-1.
                assertTrue(trs.connection.sent.get(trs.connection.sent.size() - 1).contains(
                        "<managedObject class=\"PWTIP\" distName=\"FTM-1/PWNE-1/PWTIP-1\" operation=\"query\""));
                NodeList mos = ((Element) ((RAMLResponse) answer).getRAMLResponse()).getElementsByTagName("managedObject");
                assertEquals(1, mos.getLength());
                assertEquals("FTM-1/PWNE-1/PWTIP-1", ((Element) mos.item(0)).getAttribute("distName"));
                assertTrue(((Element) mos.item(0)).getTextContent().contains("10.0.0.9"));
                // RamlResponseParser reads no object of the answer (hidden strings): the check still waits
                assertFalse(completed.contains(check));
            } finally {
                PoseidonRuntime.getRuntime().removeService(trs.connection);
                StateControlImpl.standAloneTrsApplication = false;
                if (!cltLogExisted) {
                    cltLog.delete();
                }
            }
        }
    }
}
