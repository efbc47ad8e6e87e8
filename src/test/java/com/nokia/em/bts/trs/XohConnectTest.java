package com.nokia.em.bts.trs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.em.arieltrs.gui.main.StateControlImpl;
import com.nokia.em.arieltrs.model.ConnectOperationImpl;
import com.nokia.em.arieltrs.model.DisconnectOperationImpl;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.trs.comm.Communication;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelConnectionInfo;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.xoh.XohComm;
import com.nokia.em.bts.trs.xoh.GetSwInfoSoapCmd;
import com.nokia.em.bts.trs.xoh.XohConnectionInfo;
import com.nokia.em.bts.trs.xoh.XohConnectionLostException;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The TRS manager connects to the transport module and logs in over XOH (XohComm.connect runs
 * ConnectCmd and LoginCmd on the layer's connection) to the stand-in on 127.0.0.1.
 */
public class XohConnectTest {

    @Test
    public void connectsAndLogsIn() throws Exception {
        try (TransportModuleStandIn trs = new TransportModuleStandIn()) {
            XohComm comm = new XohComm();
            Object connected = comm.connect(trs.connectionInfo("admin", "secret"));

            assertTrue(connected instanceof XohConnectionInfo);
            assertEquals(trs.bts.getPort(), ((XohConnectionInfo) connected).getPort());
            assertNull(comm.getError());
            assertTrue(comm.isConnected());
            assertTrue(trs.connection.sent.get(0).contains("<LoginRequest>"));
            assertSame(trs.connection, comm.getConfiguration(XohComm.PARAM_BTSCOMM));

            comm.disconnect();
            assertFalse(comm.isConnected());
            assertTrue(trs.connection.sent.get(trs.connection.sent.size() - 1).contains("<Disconnect/>"));
        }
    }

    /**
     * The manager's own connect and disconnect operations (021 ConnectOperationImpl and
     * DisconnectOperationImpl, which ArielModelRootOperFactory makes on the model root), run on
     * the root's Communication (082 comm) with the layer's connection found as the runtime's
     * BTSConnection service, stand-alone; the root is IpAddressValidatorTest's (ArielModelRootImpl stops at
     * hidden strings, see TrsManagerLifecycleTest).
     */
    @Test
    public void theManagersOperationsConnectAndDisconnect() throws Exception {
        try (TransportModuleStandIn trs = new TransportModuleStandIn()) {
            PoseidonRuntime.getRuntime().addService(trs.connection, "BTSConnection", false);
            // the stand-alone manager connects and logs in itself (connection control in use)
            StateControlImpl.standAloneTrsApplication = true;
            IpAddressValidatorTest.Root root = new IpAddressValidatorTest.Root();
            root.setCommunication(new Communication());
            // what each completion leaves: its error, else the connection reached, else the operation
            LinkedBlockingQueue<Object> completed = new LinkedBlockingQueue<Object>();
            PProgressListener listener = new PProgressListener() {
                public void operationCompleted(PProgressEvent event) {
                    ModelProgressEvent done = (ModelProgressEvent) event;
                    Object operation = done.getModelOperation();
                    completed.add(done.getError() != null ? done.getError() : operation instanceof ConnectOperationImpl
                            ? ((ConnectOperationImpl) operation).getActualXohConnectionInfo() : operation);
                }

                public void operationUpdated(PProgressEvent event) {
                }
            };
            try {
                ConnectOperationImpl connect = new ConnectOperationImpl(root,
                        new ModelConnectionInfo("127.0.0.1", "admin", "secret", trs.bts.getPort()));
                connect.addProgressListener(listener);
                connect.run();
                assertEquals(trs.bts.getPort(), ((XohConnectionInfo) completed.poll(20, TimeUnit.SECONDS)).getPort());
                assertTrue(trs.connection.isConnected());

                DisconnectOperationImpl disconnect = new DisconnectOperationImpl(root);
                disconnect.addProgressListener(listener);
                disconnect.run();
                assertSame(disconnect, completed.poll(20, TimeUnit.SECONDS));
                assertTrue(trs.connection.sent.get(trs.connection.sent.size() - 1).contains("<Disconnect/>"));
            } finally {
                PoseidonRuntime.getRuntime().removeService(trs.connection);
                StateControlImpl.standAloneTrsApplication = false;
            }
        }
    }

    /** The stand-alone manager's connection refuses a plain link when the program was not started to accept one. */
    @Test
    public void theManagersConnectionRefusesAnUnsecuredLink() throws Exception {
        try (TransportModuleStandIn trs = new TransportModuleStandIn()) {
            PoseidonRuntime.getRuntime().addService(trs.connection, "BTSConnection", false);
            StateControlImpl.standAloneTrsApplication = true;
            try {
                ConnectOperationImpl connect = new ConnectOperationImpl(new IpAddressValidatorTest.Root(),
                        new ModelConnectionInfo("127.0.0.1", "admin", "secret", trs.bts.getPort()));
                XohComm comm = new XohComm();
                assertTrue(comm.connect(connect.getXohConnectionInfo()) instanceof XohConnectionInfo);
                assertFalse(comm.btsRequestUnsecureConnection());
                comm.disconnect();
            } finally {
                PoseidonRuntime.getRuntime().removeService(trs.connection);
                StateControlImpl.standAloneTrsApplication = false;
            }
        }
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        try (TransportModuleStandIn trs = new TransportModuleStandIn()) {
            XohComm comm = new XohComm();

            assertNull(comm.connect(trs.connectionInfo("admin", "wrong")));
            assertFalse(comm.isConnected());
            // LoginCmd: the login response's success code is not 34 (invalidLogin gives 75)
            PException error = (PException) comm.getError();
            assertEquals("XohComm.LoginRequestFailed_Text", error.getMessage());
            assertEquals("XOHCOMM", error.getSourceComponent());
            // the failed connect disconnects again
            assertTrue(trs.connection.sent.get(trs.connection.sent.size() - 1).contains("<Disconnect/>"));
        }
    }

    /** A log-in that names no user is NACKed (invalidMessage): no LoginResponse, so no log-in (LoginCmd). */
    @Test
    public void aNackedLoginIsNoLogin() throws Exception {
        try (TransportModuleStandIn trs = new TransportModuleStandIn()) {
            XohComm comm = new XohComm();
            assertNull(comm.connect(trs.connectionInfo("", "secret")));
            assertFalse(comm.isConnected());
            assertEquals(28, ((Ack) trs.connection.received.get(trs.connection.received.size() - 1)).getNackReason());
            assertEquals("XohComm.LoginRequestFailed_Text", ((PException) comm.getError()).getMessage());
        }
    }

    /**
     * The line to the transport module is cut: the layer tells XohComm (btsDisconnected), which
     * hands the model its XohConnectionLostException once and refuses further commands. The
     * manager's model root that takes it (021 ArielModelRootDataMapper.processConnectionLostNotification,
     * which disconnects the model) is not made: ArielModelRootImpl's constructor stops at
     * ConfFileModelXohOperationFactoryImpl's hidden strings (see TrsManagerLifecycleTest).
     */
    @Test
    public void aLostConnectionIsReportedOnce() throws Exception {
        try (TransportModuleStandIn trs = new TransportModuleStandIn()) {
            XohComm comm = trs.connect();
            LinkedBlockingQueue<Object> notified = new LinkedBlockingQueue<Object>();
            comm.setNotificationListener(notified::add);
            trs.connection.cut();

            XohConnectionLostException lost = (XohConnectionLostException) notified.poll(10, TimeUnit.SECONDS);
            assertEquals("XohComm.ConnectionLost_Text", lost.getMessage());
            assertEquals("XohComm.ConnectionLostRecActions_Text", lost.getRecoveryActions());
            assertTrue(comm.isConnectionLost());
            assertNull(comm.send(new GetSwInfoSoapCmd()));
            assertTrue(comm.getError() instanceof XohConnectionLostException);
            assertNull(notified.poll(500, TimeUnit.MILLISECONDS));
        }
    }
}
