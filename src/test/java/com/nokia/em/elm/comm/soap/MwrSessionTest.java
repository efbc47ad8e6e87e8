package com.nokia.em.elm.comm.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import bts.BaseStationStandIn;

import com.nokia.em.elm.comm.soap.mwr.MWRStartSessionRequest;
import com.nokia.em.elm.comm.soap.mwr.MWRStopSessionRequest;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The NE3S CM session of the element manager's MWR client (MWRStartSessionRequest and
 * MWRStopSessionRequest: the Axis 1.4 NE3SCMSession locator and binding stub) sent to the
 * base-station stand-in's SOAP agent on 127.0.0.1 (PORT+1, user admin, password secret); the
 * element's answers (its empty response, its GeneralException faults) read back by the commands.
 */
public class MwrSessionTest {

    private BaseStationStandIn bts;
    private SoapConnectionInfo info;

    @Before
    public void setUp() throws Exception {
        bts = new BaseStationStandIn(0, "admin", "secret", Files.createTempDirectory("elm").toFile());
        bts.start();
        info = new SoapConnectionInfo("127.0.0.1:" + (bts.getPort() + 1), "admin", "secret", false);
        info.setSessionId("17");
    }

    @After
    public void tearDown() throws Exception {
        bts.stop();
    }

    private static SoapCommand send(SoapCommand command) {
        // Each command's target is taken from its own connection info before sending.
        command.setTarget(command.getInfo().getTarget());
        command.send();
        return command;
    }

    @Test
    public void aSessionStartedIsStoppedByItsIdAndTheVersionIsMwrs() {
        // The start gets a copy of info, and the version 2.1 is read from that copy.
        SoapCommand start = send(new MWRStartSessionRequest(info.getCopy()));
        assertNull(start.getError());
        assertEquals("2.1", start.getInfo().getVersion());
        // The stop reuses the start's info, so it carries the session id the element holds.
        SoapCommand stop = send(new MWRStopSessionRequest(start.getInfo()));
        assertNull(stop.getError());
    }

    /** The element's GeneralException codes read into the manager's messages. */
    @Test
    public void aSecondSessionOrAnUnknownOneIsRefusedWithTheElementsErrorCode() {
        // Session 17 stays open. Starting 18 is refused while it lasts, and stopping 18 fails
        // because 18 is not the active session.
        assertNull(send(new MWRStartSessionRequest(info.getCopy())).getError());
        SoapConnectionInfo other = info.getCopy();
        other.setSessionId("18");
        assertEquals("SOAPComm.SessionAlreadyActive", send(new MWRStartSessionRequest(other)).getError().getMessage());
        assertEquals("SOAPComm.NoSessionActive", send(new MWRStopSessionRequest(other)).getError().getMessage());
    }
}
