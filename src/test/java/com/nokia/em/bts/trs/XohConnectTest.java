package com.nokia.em.bts.trs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.xoh.XohComm;
import com.nokia.em.bts.trs.xoh.XohConnectionInfo;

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
}
