package com.nokia.em.elm.comm.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bts.BaseStationStandIn;

import com.nokia.em.poseidon.frameworks.error.PException;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The element manager's connection to an XC element over SOAP, as its connect operation
 * (XCSoapConnectOperationImpl) hands it to the communication: a SoapStack connected with the
 * remote address 127.0.0.1:PORT+1 of the base-station stand-in's SOAP agent, user admin, password
 * secret. The connect first tries the NE3S 1.0 registration, which the element does not implement,
 * then starts an MWR session (version 2.1); disconnect stops it. (The model root's connect-and-read
 * goes on from this answer to build its groups and stops there: the version catalog
 * com/nokia/em/elm/res/versions.xml that ElmVersionBuilderImpl.loadVersionXML reads is not in the
 * project, so ElmModelGroupImpl.selfBuild meets no catalog, ElmVersionBuilderImpl.findFirstElement:469.)
 */
public class SoapStackConnectTest {

    private BaseStationStandIn bts;
    private String address;

    @Before
    public void setUp() throws Exception {
        bts = new BaseStationStandIn(0, "admin", "secret", Files.createTempDirectory("elm").toFile());
        bts.start();
        address = "127.0.0.1:" + (bts.getPort() + 1);
    }

    @After
    public void tearDown() throws Exception {
        bts.stop();
    }

    /** Connection information of a remote connection, as XCSoapConnectOperationImpl makes it. */
    private static SoapConnectionInfo remote(String host, String user, String password) {
        return new SoapConnectionInfo(host, user, password, false);
    }

    @Test
    public void connectStartsTheElementsSessionAndDisconnectEndsIt() throws Exception {
        SoapStack stack = new SoapStack();
        SoapConnectionInfo connected = (SoapConnectionInfo) stack.connect(remote(address, "admin", "secret"));
        assertNotNull(String.valueOf(stack.getError()), connected);
        assertEquals("2.1", connected.getVersion());
        assertTrue(stack.isConnected());

        // the element keeps the session: a second manager is refused while it lasts
        SoapStack other = new SoapStack();
        assertNull(other.connect(remote(address, "admin", "secret")));
        assertEquals("SOAPComm.SessionAlreadyActive", other.getError().getMessage());

        stack.disconnect();
        assertNull(stack.getError());
        assertFalse(stack.isConnected());
        assertNotNull(String.valueOf(other.getError()), other.connect(remote(address, "admin", "secret")));
        other.disconnect();
    }

    @Test
    public void aWrongAddressOrAccountOrNoAddressGivesTheCodesOwnMessage() throws Exception {
        SoapStack stack = new SoapStack();
        assertNull(stack.connect(remote("127.0.0.1:1", "admin", "secret")));
        assertEquals("SOAPComm.GeneralFailure", stack.getError().getMessage());
        assertEquals(Arrays.asList("Connection refused"), ((PException) stack.getError()).getMessageParameters());

        assertNull(stack.connect(remote(address, "admin", "wrong")));
        assertEquals("SOAPComm.AuthorizationFailed", stack.getError().getMessage());
        assertNull(stack.connect(remote(address, "", "")));
        assertEquals("SOAPComm.AuthorizationFailed", stack.getError().getMessage());

        assertNull(stack.connect(remote(null, "admin", "secret")));
        assertEquals("Connection information should be available for connection.", stack.getError().getMessage());
        assertFalse(stack.isConnected());
    }
}
