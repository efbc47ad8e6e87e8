package com.nokia.em.elm.comm.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bts.BaseStationStandIn;

import com.nokia.em.elm.gui.views.ftpsettings.XcFtpSettingsControl;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.ModelFactory;
import com.nokia.em.elm.model.crossconnections.xc.r21.CrossConnectionModelGroupImpl_XC_21;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;
import com.nokia.em.elm.model.sw.SwVersionItem;
import com.nokia.em.elm.model.sw.xc.r21.GetStatusOperation;
import com.nokia.em.elm.model.sw.xc.r21.SoapUpdateTask;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelProgressEvent;
import com.nokia.em.poseidon.util.PSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The element manager's connection to an XC element over SOAP, as its connect operation
 * (XCSoapConnectOperationImpl) hands it to the communication: a SoapStack connected with the
 * remote address 127.0.0.1:PORT+1 of the base-station stand-in's SOAP agent, user admin, password
 * secret. The connect first tries the NE3S 1.0 registration, which the element does not implement,
 * then starts an MWR session (version 2.1); disconnect stops it. The model root's connect-and-read
 * goes on from this answer (interface XC 2.1) to build its groups from the version catalog
 * com/nokia/em/elm/res/versions.xml, then reads the hardware with an MWR get, which the stand-in
 * does not answer (SOAPComm.MethodNotImplemented): the read stops there.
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

    /** Connect-and-read through the model root, as the log-in starts it for an XC over IP; the read's error. */
    private Throwable connectAndRead(ElmModelRootImpl root) throws Exception {
        final CompletableFuture<Throwable> error = new CompletableFuture<Throwable>();
        root.connect(new ElmModelConnectionInfo(address, "admin", "secret", ElmModelConnectionInfo.ConnectionType.IP, true),
                new PProgressListener() {
                    public void operationUpdated(PProgressEvent event) { }
                    public void operationCompleted(PProgressEvent event) {
                        error.complete(((ModelProgressEvent) event).getError());
                    }
                });
        return error.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void connectAndReadBuildsTheGroupsOfTheVersionCatalogAndStopsAtTheHardwareRead() throws Exception {
        ElmModelRootImpl root = (ElmModelRootImpl) ModelFactory.createRoot(PSettings.getInstance("ElmTest"));
        try {
            assertEquals("SOAPComm.MethodNotImplemented", connectAndRead(root).getMessage());
            assertTrue(root.isConnectedState());
            for (String subsystem : new String[] {"hw", "sw", "lm", "cm", "fm", "cc"}) {
                assertNotNull(subsystem, root.getModelGroup(subsystem));
            }
            assertTrue(root.getModelGroup("cc") instanceof CrossConnectionModelGroupImpl_XC_21);
        } finally {
            root.destroy();
        }
    }

    /**
     * The software transfer of a local package (no remote server) serves it from the manager's own
     * FTP server, on the port set in the XC FTP settings dialog; four status polls the node does not
     * answer end the task and stop that server.
     */
    @Test
    public void aLocalSoftwareTransferServesThePackageOnThePortOfTheXcFtpSettings() throws Exception {
        ElmModelRootImpl root = (ElmModelRootImpl) ModelFactory.createRoot(PSettings.getInstance("ElmFtpTest"));
        File zip = File.createTempFile("FHXC", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("FHXC/module.bin"));
        }
        try (ServerSocket free = new ServerSocket(0)) {
            root.getSettings().set(XcFtpSettingsControl.SERVER_PORT_KEY, free.getLocalPort());
        }
        int port = root.getSettings().get(XcFtpSettingsControl.SERVER_PORT_KEY, 21);
        try {
            connectAndRead(root);
            SwModelGroupImpl sw = (SwModelGroupImpl) root.getModelGroup("sw");
            SwVersionItem item = new SwVersionItem("FHXC", "2.1", "FHXC 2.1");
            item.setSourceFile(zip);
            SoapUpdateTask task = new SoapUpdateTask(sw, "FHXC-1", "2.1", item, false);
            try (Socket ftp = new Socket("127.0.0.1", port)) {
                assertEquals("220 Service ready for new user",
                        new BufferedReader(new InputStreamReader(ftp.getInputStream(), "US-ASCII")).readLine());
            }
            for (int i = 0; i < 4; i++) {
                GetStatusOperation poll = new GetStatusOperation(sw, "Downloading");
                poll.updateError(new PException("SOAPComm.MethodNotImplemented", 2));
                task.processOperation(poll);
            }
        } finally {
            root.destroy();
            File served = new File(new File(System.getProperty("java.io.tmpdir"), "XCNODE"), zip.getName());
            FileUtils.deleteDirectory(served);
            served.getParentFile().delete();
            zip.delete();
        }
    }
}
