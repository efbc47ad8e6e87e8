package com.nokia.em.elm.comm.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bts.BaseStationStandIn;

import com.nokia.em.elm.gui.views.ftpsettings.XcFtpSettingsControl;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.LazyRefreshAllOperation;
import com.nokia.em.elm.model.ModelFactory;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.xc.r21.MWRCMRefreshMOOperationImpl;
import com.nokia.em.elm.model.crossconnections.xc.r21.CrossConnectionModelGroupImpl_XC_21;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.elm.model.sw.SwBankInfo;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;
import com.nokia.em.elm.model.sw.SwVersionItem;
import com.nokia.em.elm.model.sw.xc.r21.GetStatusOperation;
import com.nokia.em.elm.model.sw.xc.r21.SoapUpdateTask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfoImpl;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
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
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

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
 * com/nokia/em/elm/res/versions.xml, then reads the node with MWR gets (all its objects, its
 * software), which the stand-in answers from the node it is given (NODE, build 2.1.7); a
 * configuration change is written with an MWR set. The ConnectionInfo service of the element
 * manager's conf.xml is the runtime's, as the program starts it: the read ends by adding the
 * CONNECTED event to it.
 */
public class SoapStackConnectTest {

    /**
     * The XC node: the element, its operation mode (XCOM), user accounts (XCUM) and equipment list
     * (XEQS: an interface unit present, one missing).
     */
    private static final String NODE = "<raml version=\"2.0\"><cmData type=\"actual\">"
            + "<managedObject class=\"FHXC\" distName=\"FHXC-1\" version=\"2.1\"/>"
            + "<managedObject class=\"XCOM\" distName=\"FHXC-1/XCOM-1\" version=\"2.1\">"
            + "<p name=\"operationMode\">protectedTerminal</p><p name=\"protectionMethod\">HSB</p></managedObject>"
            + "<managedObject class=\"XCUM\" distName=\"FHXC-1/XCUM-1\" version=\"2.1\"><list name=\"account\">"
            + "<item><p name=\"index\">1</p><p name=\"userName\">admin</p><p name=\"group\">Admin</p></item></list></managedObject>"
            + "<managedObject class=\"XEQS\" distName=\"FHXC-1/XEQS-1\" version=\"2.1\"><list name=\"hardwareUnit\">"
            + "<item><p name=\"physicalUnit\">FHXC-1/XCIU-1</p><p name=\"unitPresence\">present</p><p name=\"unitInstall\">installed</p></item>"
            + "<item><p name=\"physicalUnit\">FHXC-1/XCIU-3</p><p name=\"unitPresence\">absent</p><p name=\"unitInstall\">installed</p></item>"
            + "</list></managedObject></cmData></raml>";

    private BaseStationStandIn bts;
    private String address;
    private final ConnectionInfoImpl connectionInfo = new ConnectionInfoImpl();

    @Before
    public void setUp() throws Exception {
        bts = new BaseStationStandIn(0, "admin", "secret", Files.createTempDirectory("elm").toFile());
        // The node's objects and build are given before start, so the agent's first answer already
        // has them.
        bts.addElementObjects(NODE);
        bts.setActiveBuild("FHXC_2.1", "2.1.7");
        bts.start();
        address = "127.0.0.1:" + (bts.getPort() + 1);
        // Registering the service lets the read's CONNECTED event land in this instance. tearDown
        // removes it so later tests start without it.
        PoseidonRuntime.getRuntime().addService(connectionInfo, "ConnectionInfo", true);
    }

    @After
    public void tearDown() throws Exception {
        PoseidonRuntime.getRuntime().removeService(connectionInfo);
        bts.stop();
    }

    /** Connection information of a remote connection, as XCSoapConnectOperationImpl makes it. */
    private static SoapConnectionInfo remote(String host, String user, String password) {
        return new SoapConnectionInfo(host, user, password, false);
    }

    @Test
    public void connectStartsTheElementsSessionAndDisconnectEndsIt() throws Exception {
        SoapStack stack = new SoapStack();
        // connect returns the connected info, or null with getError set. The error text serves as
        // the assertion message.
        SoapConnectionInfo connected = (SoapConnectionInfo) stack.connect(remote(address, "admin", "secret"));
        assertNotNull(String.valueOf(stack.getError()), connected);
        assertEquals("2.1", connected.getVersion());
        assertTrue(stack.isConnected());

        // the element keeps the session: a second manager is refused while it lasts
        SoapStack other = new SoapStack();
        // The first stack's session is still open, so this connect is refused.
        assertNull(other.connect(remote(address, "admin", "secret")));
        assertEquals("SOAPComm.SessionAlreadyActive", other.getError().getMessage());

        stack.disconnect();
        assertNull(stack.getError());
        assertFalse(stack.isConnected());
        // After disconnect the session is free and the other stack connects. It then disconnects,
        // so the element is left with no session.
        assertNotNull(String.valueOf(other.getError()), other.connect(remote(address, "admin", "secret")));
        other.disconnect();
    }

    @Test
    public void aWrongAddressOrAccountOrNoAddressGivesTheCodesOwnMessage() throws Exception {
        SoapStack stack = new SoapStack();
        // Nothing answers on loopback port 1. The refusal text arrives as a message parameter of
        // GeneralFailure.
        assertNull(stack.connect(remote("127.0.0.1:1", "admin", "secret")));
        assertEquals("SOAPComm.GeneralFailure", stack.getError().getMessage());
        assertEquals(Arrays.asList("Connection refused"), ((PException) stack.getError()).getMessageParameters());

        assertNull(stack.connect(remote(address, "admin", "wrong")));
        assertEquals("SOAPComm.AuthorizationFailed", stack.getError().getMessage());
        // An empty user and password is reported as an authorization failure.
        assertNull(stack.connect(remote(address, "", "")));
        assertEquals("SOAPComm.AuthorizationFailed", stack.getError().getMessage());

        // Only the null host gives a plain text rather than a SOAPComm code.
        assertNull(stack.connect(remote(null, "admin", "secret")));
        assertEquals("Connection information should be available for connection.", stack.getError().getMessage());
        assertFalse(stack.isConnected());
    }

    /** A listener whose future completes with the operation's error (null when it succeeded). */
    public static PProgressListener completion(final CompletableFuture<Throwable> error) {
        // Progress updates are ignored. The future completes only once, with a null error on
        // success.
        return new PProgressListener() {
            public void operationUpdated(PProgressEvent event) { }
            public void operationCompleted(PProgressEvent event) {
                error.complete(((ModelProgressEvent) event).getError());
            }
        };
    }

    /** Connect-and-read through the model root, as the log-in starts it for an XC over IP; the read's error. */
    private Throwable connectAndRead(ElmModelRootImpl root) throws Exception {
        return connectAndRead(root, address);
    }

    /** The same against the element's SOAP address (host:port), as user admin with password secret. */
    public static Throwable connectAndRead(ElmModelRootImpl root, String address) throws Exception {
        final CompletableFuture<Throwable> error = new CompletableFuture<Throwable>();
        root.connect(new ElmModelConnectionInfo(address, "admin", "secret", ElmModelConnectionInfo.ConnectionType.IP, true),
                completion(error));
        // The wait is bounded by 10 seconds and throws TimeoutException if the read never
        // completes.
        return error.get(10, TimeUnit.SECONDS);
    }

    /**
     * The operation mode object of the CM group (its description, the template
     * com/nokia/em/elm/model/cm/xc/r21/templates/XCOM_2.1.xml that ships with the element manager,
     * is the one the group looks up for an XCOM 2.1 unit), once the read after the connect has
     * filled it from the node.
     */
    private static CMModelObject operationMode(ElmModelRootImpl root) throws Exception {
        AbstractCMModelGroup cm = (AbstractCMModelGroup) root.getModelGroup("cm");
        // This polls for up to 5 seconds at 50 ms steps; the loop's update clause does the
        // sleeping.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            CMModelObject mo = cm.getManagedObject("CM/FHXC-1/XCOM-1");
            // each item is set on its own (event thread): both are read once neither has its description's default
            if (mo != null && !"single".equals(mo.getCfgItem("operationMode").getValueAsString())
                    && !"unknown".equals(mo.getCfgItem("protectionMethod").getValueAsString())
                    && !((SwModelGroupImpl) root.getModelGroup("sw")).getSwPackages().isEmpty()) {
                return mo;
            }
        }
        throw new AssertionError("the node's operation mode and software were not read");
    }

    @Test
    public void connectAndReadFillsTheGroupsWithTheNodesUnitsSoftwareAndConfiguration() throws Exception {
        ElmModelRootImpl root = (ElmModelRootImpl) ModelFactory.createRoot(PSettings.getInstance("ElmTest"));
        try {
            assertNull(connectAndRead(root));
            assertTrue(root.isConnectedState());
            for (String subsystem : new String[] {"hw", "sw", "lm", "cm", "fm", "cc"}) {
                assertNotNull(subsystem, root.getModelGroup(subsystem));
            }
            assertTrue(root.getModelGroup("cc") instanceof CrossConnectionModelGroupImpl_XC_21);

            // hardware: each object a unit (its version the unit's software version), the equipment list's units
            ElmHwModelGroupImpl hw = (ElmHwModelGroupImpl) root.getModelGroup("hw");
            assertEquals("2.1", ((ElmUnitImpl) hw.getUnitBySDN("FHXC-1")).getSwVersion());
            assertEquals("XCOM", hw.getUnitBySDN("FHXC-1/XCOM-1").getTypeName());
            assertFalse(((ElmUnitImpl) hw.getUnitBySDN("FHXC-1/XCIU-1")).isMissing());
            assertTrue(((ElmUnitImpl) hw.getUnitBySDN("FHXC-1/XCIU-3")).isMissing());
            assertEquals(ElmModelRoot.UserLevel.Admin, root.getUserLevel());
            assertEquals(ConnectionStatus.CONNECTED, connectionInfo.getLatestConnectionEvent().getConnectionStatus());

            // configuration and software, read after the connect
            assertEquals("protectedTerminal", operationMode(root).getCfgItem("operationMode").getValueAsString());
            assertEquals("HSB", operationMode(root).getCfgItem("protectionMethod").getValueAsString());
            // the user accounts (XCUM_2.1.xml), read after the connect too: a row per account of the node, in column order
            CfgTable accountTable = (CfgTable) ((AbstractCMModelGroup) root.getModelGroup("cm"))
                    .getManagedObject("CM/FHXC-1/XCUM-1").getCfgItem("account");
            // First wait for the rows to appear. The empty invokeAndWait then lets every earlier
            // event on the Swing thread run before the data is read.
            for (long end = System.currentTimeMillis() + 5000; accountTable.getData().isEmpty()
                    && System.currentTimeMillis() < end; Thread.sleep(50)) { }
            SwingUtilities.invokeAndWait(() -> { });
            List<List<Object>> accounts = accountTable.getData();
            assertEquals(1, accounts.size());
            // The first column holds the index as a Long; the other columns hold CfgItems.
            assertEquals(Long.valueOf(1), accounts.get(0).get(0));
            assertEquals("admin", ((CfgItem) accounts.get(0).get(1)).getValueAsString());
            assertEquals("Admin", ((CfgItem) accounts.get(0).get(2)).getValueAsString());
            SwBankInfo bank = ((SwModelGroupImpl) root.getModelGroup("sw")).getSwPackages().get(0).getBanks().get(0);
            assertEquals("2.1.7", bank.getVersion());
            assertEquals(SwBankInfo.Activity.ACTIVE, bank.getActivity());
        } finally {
            root.destroy();
        }
    }

    /** A refresh whose reads all turn out to be running already has nothing to start, and completes at once. */
    @Test
    public void aRefreshWithNothingToStartCompletes() throws Exception {
        ElmModelRootImpl root = (ElmModelRootImpl) ModelFactory.createRoot(PSettings.getInstance("ElmTest"));
        LazyRefreshAllOperation refresh = new LazyRefreshAllOperation(root);
        // A creator that returns null stands for a read already running, so the refresh has
        // nothing to start.
        refresh.addOperationCreator(() -> null);
        CompletableFuture<Throwable> error = new CompletableFuture<Throwable>();
        refresh.addProgressListener(completion(error));
        refresh.run();
        // With nothing started, completion must arrive within one second of run.
        assertNull(error.get(1, TimeUnit.SECONDS));
        root.destroy();
    }

    /** A configuration item changed in a copy of its object and saved (MWR set), then read by a new connection. */
    @Test
    public void aConfigurationItemSavedIsWrittenToTheNodeAndReadBack() throws Exception {
        ElmModelRootImpl root = (ElmModelRootImpl) ModelFactory.createRoot(PSettings.getInstance("ElmTest"));
        try {
            connectAndRead(root);
            // The change is made on a copy and handed over with addChanges; saveChanges then
            // writes it.
            CMModelObject copy = (CMModelObject) operationMode(root).getCopy();
            // setValue returns its validation result, and none must be a valid protectionMethod.
            assertTrue(((CfgItemImpl) copy.getCfgItem("protectionMethod")).setValue("none").isValid());
            root.getModelGroup("cm").addChanges(copy);
            CompletableFuture<Throwable> saved = new CompletableFuture<Throwable>();
            root.saveChanges(completion(saved));
            Throwable error = saved.get(10, TimeUnit.SECONDS);
            // When the save fails, the PException's parameters become the assertion message.
            assertNull(error instanceof PException ? String.valueOf(((PException) error).getMessageParameters()) : null, error);
            assertEquals("none", operationMode(root).getCfgItem("protectionMethod").getValueAsString());
        } finally {
            root.destroy();
        }
        // A new root and connection make the value come from the node, not from the first root's
        // model.
        ElmModelRootImpl again = (ElmModelRootImpl) ModelFactory.createRoot(PSettings.getInstance("ElmTest"));
        try {
            assertNull(connectAndRead(again));
            assertEquals("none", operationMode(again).getCfgItem("protectionMethod").getValueAsString());
            assertEquals("protectedTerminal", operationMode(again).getCfgItem("operationMode").getValueAsString());
        } finally {
            again.destroy();
        }
    }

    /** A read of an object the node does not have: its IllegalArgumentException fault, as the command reads it. */
    @Test
    public void aReadOfAnObjectTheNodeLacksEndsWithTheNodesFault() throws Exception {
        ElmModelRootImpl root = (ElmModelRootImpl) ModelFactory.createRoot(PSettings.getInstance("ElmTest"));
        try {
            connectAndRead(root);
            // This waits until the read after the connect is done before starting another read.
            operationMode(root);
            // XCIU-1 is in the node's equipment list but is not one of its objects, so this read
            // ends with the node's fault.
            ModelOperationImpl read = new MWRCMRefreshMOOperationImpl((AbstractCMModelGroup) root.getModelGroup("cm"),
                    "CM/FHXC-1/XCIU-1", "Refreshing...");
            CompletableFuture<Throwable> error = new CompletableFuture<Throwable>();
            read.addProgressListener(completion(error));
            read.run();
            assertEquals("SOAPComm.IllegalCommand", error.get(10, TimeUnit.SECONDS).getMessage());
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
        // The package is a zip with a single empty entry.
        File zip = File.createTempFile("FHXC", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("FHXC/module.bin"));
        }
        // The probe socket is closed before use, leaving the port for the manager's FTP server.
        try (ServerSocket free = new ServerSocket(0)) {
            root.getSettings().set(XcFtpSettingsControl.SERVER_PORT_KEY, free.getLocalPort());
        }
        // The value is read back as the FTP server sees it; 21 is returned only if the setting is
        // missing.
        int port = root.getSettings().get(XcFtpSettingsControl.SERVER_PORT_KEY, 21);
        try {
            connectAndRead(root);
            SwModelGroupImpl sw = (SwModelGroupImpl) root.getModelGroup("sw");
            SwVersionItem item = new SwVersionItem("FHXC", "2.1", "FHXC 2.1");
            item.setSourceFile(zip);
            SoapUpdateTask task = new SoapUpdateTask(sw, "FHXC-1", "2.1", item, false);
            // Creating the task already starts the FTP server, and its greeting is the first line
            // on the connection.
            try (Socket ftp = new Socket("127.0.0.1", port)) {
                assertEquals("220 Service ready for new user",
                        new BufferedReader(new InputStreamReader(ftp.getInputStream(), "US-ASCII")).readLine());
            }
            // Four failed status polls end the task, which stops the FTP server.
            for (int i = 0; i < 4; i++) {
                GetStatusOperation poll = new GetStatusOperation(sw, "Downloading");
                // Each poll carries the error the command reads when the node does not implement
                // the status method.
                poll.updateError(new PException("SOAPComm.MethodNotImplemented", 2));
                task.processOperation(poll);
            }
        } finally {
            root.destroy();
            // The served copy is kept under tmp/XCNODE. The parent delete succeeds only once that
            // directory is empty.
            File served = new File(new File(System.getProperty("java.io.tmpdir"), "XCNODE"), zip.getName());
            FileUtils.deleteDirectory(served);
            served.getParentFile().delete();
            zip.delete();
        }
    }
}
