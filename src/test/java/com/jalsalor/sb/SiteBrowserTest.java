package com.jalsalor.sb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeNoException;

import bts.BaseStationStandIn;

import com.jalsalor.sb.application.SBApplication;
import com.jalsalor.sb.application.SBProperties;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.SiteNodeAdapter;
import com.jalsalor.sb.frameworks.SiteNodeImpl;
import com.jalsalor.sb.frameworks.SiteType;
import com.jalsalor.sb.frameworks.connection.Connection;
import com.jalsalor.sb.frameworks.hw.SiteModel;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.frameworks.operation.AlarmOperation;
import com.jalsalor.sb.frameworks.operation.BlockUnblockOperation;
import com.jalsalor.sb.frameworks.operation.ExecutableOperation;
import com.jalsalor.sb.frameworks.operation.GetPMFilesOperation;
import com.jalsalor.sb.frameworks.operation.Operation;
import com.jalsalor.sb.frameworks.operation.OperationFactory;
import com.jalsalor.sb.frameworks.operation.OperationParameters;
import com.jalsalor.sb.frameworks.operation.SendFaultLogTriggersOperation;
import com.jalsalor.sb.ui.block.BlockUnblockCellItem;
import com.jalsalor.sb.ui.block.BlockUnblockCellModel;
import com.jalsalor.sb.ui.btslogsettings.BTSLogSettingsModel;
import com.jalsalor.sb.ui.testreport.TestReportController;
import com.jalsalor.sb.ui.testreport.TestReportModel;
import com.jalsalor.sb.util.AddressListParser;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.poseidon.LaunchParameters;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.plugin.conf.Configuration;
import com.nokia.em.poseidon.plugin.properties.PropertyManager;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.poseidon.util.xml.ObjectLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The site browser (011): its application with the services its conf.xml names, the site address
 * list it reads when ready, a site for each address in its network, scanned: its description
 * (SiteEM.xml) read from the base-station stand-in, and its operations run on a site through the managers' scenarios against the stand-in.
 * The operations get the stand-in's connection (StandInConnection) from their Connection, whose own
 * BTS connection stops at IpRules' hidden strings (see CoreAssetTest). SiteType.Manager's labels come
 * from the i18n bundle "SiteNode", which the i18n property of the site browser's conf.xml registers.
 */
public class SiteBrowserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A site as the browser's site nodes keep it: what the reader and operations set is read back. */
    static final class Site extends SiteNodeAdapter {
        /**
         * The fields are volatile because operations set them on their own threads while the test
         * thread reads them.
         */
        volatile String swVersion;
        volatile String release;
        volatile String btsAddress;
        volatile int[] interfaceVersion;
        volatile SiteType.Manager type;
        volatile ProcessIconState iconState;
        volatile String state;
        volatile boolean selected;
        /**
         * Each site has its own report model, so the report view can be shown following additions
         * to it.
         */
        final TestReportModel report = new TestReportModel();

        @Override public String getIPAddress() { return "127.0.0.1"; }
        @Override public String getName() { return "site1"; }
        @Override public void setSWVersion(String v) { swVersion = v; }
        @Override public String getSWVersion() { return swVersion; }
        @Override public void setReleaseVersion(String v) { release = v; }
        @Override public String getReleaseVersion() { return release; }
        @Override public void setInterfaceVersion(int[] v) { interfaceVersion = v; }
        @Override public int[] getInterfaceVersion() { return interfaceVersion; }
        @Override public void setBTSType(SiteType.Manager t) { type = t; }
        /**
         * Gives null while no manager type has been set.
         */
        @Override public String getBTSType() { return type == null ? null : type.getType(); }
        @Override public void setBTSIpAddress(String a) { btsAddress = a; }
        @Override public void setState(ProcessIconState s, String text) { iconState = s; state = text; }
        @Override public void setSelected(boolean s) { selected = s; }
        @Override public boolean isSelected() { return selected; }
        @Override public TestReportModel getTestFailureReportModel() { return report; }
    }

    /** The site's connection, handing the operations the stand-in's BTS connection. */
    private static Connection connectionTo(StandInConnection bts) {
        BTSConnection standIn = bts.connection();
        // The operations read their BTS connection through this override rather than through the
        // Connection's own.
        return new Connection("127.0.0.1", bts.bts.getPort()) {
            @Override
            public BTSConnection getBTSConnection() {
                return standIn;
            }
        };
    }

    private static Operation run(ExecutableOperation what, Site site, Connection connection, OperationParameters parameters)
            throws InterruptedException {
        Operation operation = OperationFactory.createOperation(site, what, parameters);
        operation.execute(site, connection);
        // Polls 200 times at 50 ms, about 10 s, because execute returns before the operation has
        // finished.
        for (int i = 0; i < 200 && !operation.isExecuted(); i++) {
            Thread.sleep(50);
        }
        // The message names the operation, so a timeout shows which one did not end.
        assertTrue(what + " did not finish", operation.isExecuted());
        return operation;
    }

    /**
     * The framework with the properties (its bundles) and the services that the site browser's
     * conf.xml names, applied and started as the framework deploys a configuration.
     */
    @BeforeClass
    public static void startTheServicesOfItsConfiguration() throws Exception {
        PoseidonStarter.init();
        Configuration conf = (Configuration) new ObjectLoader(Configuration.class.getPackage().getName())
                .loadObject(SiteBrowserTest.class.getResource("/com/jalsalor/sb/application/conf.xml"));
        // Registers the properties conf.xml lists, including the i18n bundle the site type labels
        // come from.
        PropertyManager.getInstance().checkParams(conf.parseFromProperties());
        // conf.xml is parsed again as plain XML to find its plugin elements; only those of type
        // service are built.
        NodeList plugins = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(SiteBrowserTest.class.getResourceAsStream("/com/jalsalor/sb/application/conf.xml")).getElementsByTagName("plugin");
        for (int i = 0; i < plugins.getLength(); i++) {
            Element plugin = (Element) plugins.item(i);
            if ("service".equals(plugin.getAttribute("type"))) {
                // Each service is made with its public no-argument constructor and added under its
                // conf name. A class that cannot be loaded fails the whole class setup.
                PoseidonRuntime.getRuntime().addService((Service) Class.forName(plugin.getAttribute("classname"))
                        .getConstructor().newInstance(), plugin.getAttribute("name"), true);
            }
        }
    }

    @Test
    public void startsWithItsServicesReadsTheAddressListAndTheSitesDescription() throws Exception {
        File list = tmp.newFile("sites.txt");
        Files.write(list.toPath(), "# the sites\n127.0.0.1\n\n".getBytes(StandardCharsets.UTF_8));
        // The location is set before ready(), which is when the list is read.
        PoseidonRuntime.getRuntime().getService(SBProperties.class).setIpAddressListLocation(list.getPath());

        // the site's description on port 6000 (the stand-in's file port is its port + 1)
        BaseStationStandIn bts;
        try {
            bts = new BaseStationStandIn(5999, "admin", "secret", tmp.newFolder("bts"));
        } catch (java.net.BindException taken) {
            // If either port is in use the test is skipped, not failed. assumeNoException throws,
            // so the return only keeps bts definitely assigned.
            assumeNoException("ports 5999/6000 are taken", taken);
            return;
        }
        bts.start();
        SBApplication application = new SBApplication();
        NetworkModel network = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        try {
            // The order is initialize, startUp, then ready, which reads the address list and adds
            // a site for each address.
            application.initialize();
            application.startUp();
            application.ready();
            assertEquals(Arrays.asList("127.0.0.1"),
                    PoseidonRuntime.getRuntime().getService(AddressListParser.class).getAddresses());

            // a site for the address in the network, scanned: its description read from the stand-in
            SiteNode site = network.getSiteNodes().get(0);
            // The scan runs in the background. The BTS type becomes non-null once the description
            // is read, waited for up to about 10 s.
            for (int i = 0; i < 200 && site.getBTSType() == null; i++) {
                Thread.sleep(50);
            }
            // Interface version 2.0 comes back as three numbers, the last one 0.
            assertArrayEquals(new int[] {2, 0, 0}, site.getInterfaceVersion());
            assertEquals("WN 3.2", site.getReleaseVersion());
            // shown with its manager kind's label
            assertEquals("WCDMA BTS", site.getBTSType());
            assertEquals("127.0.0.1", site.getBTSIPAddress());
        } finally {
            // Sites are disconnected and removed, so the shared network service holds none for the
            // next test.
            for (SiteNode site : network.getSiteNodes()) {
                site.disconnect();
                network.removeSiteNode(site);
            }
            bts.stop();
            application.shutDown();
        }
    }

    @Test
    public void operationsOnASiteGetItsSoftwareVersionResetItAndFetchItsPmFiles() throws Exception {
        try (StandInConnection bts = new StandInConnection()) {
            // The software version operation's answer is this file's softwareReleaseVersion.
            Files.write(new File(bts.folder, "CurrentBD.xml").toPath(),
                    "<BD softwareReleaseVersion=\"WN9.1_1.0\"/>".getBytes(StandardCharsets.UTF_8));
            bts.bts.addPmCounter("WCEL-1", "M1000C0", "17");
            Site site = new Site();
            Connection connection = connectionTo(bts);

            run(ExecutableOperation.SW_VERSION, site, connection, new OperationParameters());
            assertEquals("WN9.1_1.0", site.swVersion);

            run(ExecutableOperation.RESET, site, connection, new OperationParameters());
            assertEquals(SiteNode.ProcessIconState.OK, site.iconState);

            File destination = tmp.newFolder("pm");
            OperationParameters where = new OperationParameters();
            where.setParameter(GetPMFilesOperation.DESTINATION_FOLDER_PARAM_KEY, destination);
            // The PM operation needs only its destination folder; the other operations take empty
            // parameters.
            run(ExecutableOperation.GET_PM_FILES, site, connection, where);
            assertEquals(SiteNode.ProcessIconState.OK, site.iconState);
            // The archive is named after the site, site1. The folder listing serves as the failure
            // message.
            assertTrue(Arrays.toString(destination.list()), new File(destination, "PM_Counters_site1.zip").isFile());
        }
    }

    @Test
    public void faultLogTriggersGoAsRadParametersAndAnOutOfRangeOneFailsTheSite() throws Exception {
        try (StandInConnection bts = new StandInConnection()) {
            Site site = new Site();
            Connection connection = connectionTo(bts);
            OperationParameters triggers = new OperationParameters();
            triggers.setParameter(SendFaultLogTriggersOperation.VALIDITY_PARAM_KEY, BTSLogSettingsModel.Validity.PERMANENT);
            // Trigger 5 set to 1, sent as permanent.
            triggers.setParameter(SendFaultLogTriggersOperation.TRIGGERS_PARAM_KEY, Collections.singletonMap(5, 1));
            run(ExecutableOperation.SEND_FAULT_LOG_TRIGGERS, site, connection, triggers);
            assertEquals(SiteNode.ProcessIconState.OK, site.iconState);

            // The same trigger set to -1, which is out of range, so the operation ends with the
            // site FAILED.
            triggers.setParameter(SendFaultLogTriggersOperation.TRIGGERS_PARAM_KEY, Collections.singletonMap(5, -1));
            run(ExecutableOperation.SEND_FAULT_LOG_TRIGGERS, site, connection, triggers);
            assertEquals(SiteNode.ProcessIconState.FAILED, site.iconState);
        }
    }

    /** A logged line (within 10 s) that contains the text, with its trace, taken from the log; null if none. */
    private static String logged(List<String> log, String text) throws InterruptedException {
        // The sleep sits in the update, so each pass, the first one included, scans the log before
        // waiting; 200 passes of 50 ms make about 10 s.
        for (int i = 0; i < 200; i++, Thread.sleep(50)) {
            for (String line : log) {
                if (line.contains(text)) {
                    // The matched line is removed, so a later search for the same text needs a new
                    // line. CopyOnWriteArrayList lets this happen while its snapshot is iterated.
                    log.remove(line);
                    return line;
                }
            }
        }
        return null;
    }

    /**
     * The operations a site of the browser's network runs, as the program starts them on its site node
     * (SiteNodeImpl): each goes through OperationFactory on the node's Connection, the managers' BTS
     * connection started through CoreAsset and connected to the site's address (port 12000, which no
     * setting changes). The connect stops before its socket: HttpImpl.createSocket loads IpRules, whose
     * hidden strings fail (IpRules.java:14), so each operation's request is refused as not connected.
     * Commissioning stops before any request on a node that was not scanned: it reads the node's
     * hardware model, which the scan's HWOperation sets. Cell blocking builds the model anew first
     * (BlockUnblockHwOperation), whose CreateDatabaseFile is refused. (Legacy commissioning is joined too, but
     * not run here: its transfer waits 10 s for the file-transfer protocol, then starts a file server.)
     */
    @Test
    public void aSitesOperationsGoToItsConnectionWhichStopsAtIpRules() throws Exception {
        // The appender adds lines from the operations' threads while the test thread reads and
        // removes them.
        List<String> log = new CopyOnWriteArrayList<>();
        AppenderSkeleton appender = new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                String[] trace = event.getThrowableStrRep();
                // The trace is joined onto the message, so a search can find stack frames such as
                // HttpImpl.createSocket.
                log.add(event.getRenderedMessage() + (trace == null ? "" : String.join("\n", trace)));
            }

            @Override public void close() { }
            // No layout is needed because the rendered message is stored as it is.
            @Override public boolean requiresLayout() { return false; }
        };
        Logger.getRootLogger().addAppender(appender);
        // the connection reads the runtime's start parameters
        LaunchParameters.set();
        SiteNodeImpl site = new SiteNodeImpl("127.0.0.1");
        File pm = tmp.newFolder("pm");
        File scf = tmp.newFile("scf.xml");
        BTSLogSettingsModel.Validity permanent = BTSLogSettingsModel.Validity.PERMANENT;
        // Each operation's index matches its entry in requests. The connect through IpRules is
        // checked only after the first operation, reset.
        Runnable[] operations = {site::reset, () -> site.getPMFiles(pm),
            () -> site.sendFaultLogTriggers(permanent, Collections.singletonMap(5, 1)),
            () -> site.sendBTSLogLevel(permanent, Collections.singletonList(new RadParam(5, 1, "hwApi"))),
            () -> site.commission(scf, "1"),
            () -> site.blockUnblock(Collections.singletonList(new BlockUnblockCellItem(site, null, BlockUnblockCellModel.BlockOperation.BLOCK, 0)))};
        // An entry containing ".java:" is the file:line of the frame where that operation throws,
        // not a request class. Both log operations send RadParamsSetRequest.
        String[] requests = {"ResetRequest", "PerformanceDataRequest", "RadParamsSetRequest", "RadParamsSetRequest",
            "SendSCFOperation.java:91", "CreateDatabaseFile"};
        try {
            for (int i = 0; i < operations.length; i++) {
                if (requests[i].contains(".java:")) {
                    // commissioning reads the node's hardware model, which the node, not scanned, does not have
                    NullPointerException stop = assertThrows(NullPointerException.class, operations[i]::run);
                    // The top frame of the exception, compared as file:line.
                    StackTraceElement at = stop.getStackTrace()[0];
                    assertEquals(requests[i], at.getFileName() + ":" + at.getLineNumber());
                    continue;
                }
                operations[i].run();
                if (i == 0) {
                    String connect = logged(log, "HttpImpl.createSocket");
                    assertNotNull("the connect did not reach the socket", connect);
                    assertTrue(connect, connect.contains("IpRules.<clinit>(IpRules.java:14)"));
                }
                // Each refused send is logged with the site's address and the request's full class
                // name.
                String refused = "127.0.0.1 Cannot send class com.nokia.em.bts.coreasset.message." + requests[i] + ". Not connected.";
                assertNotNull(refused, logged(log, refused));
            }
            // the refused requests' scenarios wait for replies: the site stays running its last operation
            assertEquals(SiteNode.ProcessIconState.RUNNING, site.getProcessIconState());
        } finally {
            // The appender is removed in finally, so the root logger stops collecting for later
            // tests.
            site.disconnect();
            Logger.getRootLogger().removeAppender(appender);
            // the commissioning's work folder, made in the working directory before it stops
            for (File left : new File(".").listFiles(f -> f.isDirectory() && f.getName().matches("\\d+"))) {
                left.delete();
            }
        }
    }

    /** A hardware description (siteconf.xml): BTS 12 with a cabinet, a system module and one cell, 3. */
    private static final String SITE_CONF = "<?xml version=\"1.0\"?><DBObjects><SiteConfMgmDB>"
            + "<BSs><BS><_id>1</_id><_bsId>12</_bsId></BS></BSs>"
            + "<Cabinets><Cabinet><_id>2</_id><_bsId>1</_bsId><_productCode>472181A</_productCode></Cabinet></Cabinets>"
            + "<Units><Unit><_id>10</_id><_cabinetId>2</_cabinetId><_productCode>FSMF</_productCode><_unitType>CORE_FSM</_unitType>"
            + "<_unitNumber>1</_unitNumber><_state>working</_state><_blockingState>unblocked</_blockingState><_exist>1</_exist></Unit></Units>"
            + "<Cells><Cell><_id>3</_id><_cellAvailability>active</_cellAvailability><_state>working</_state>"
            + "<_blockingState>unblocked</_blockingState><_operationalState>enabled</_operationalState><_concept>WCDMA</_concept>"
            + "<_globalCellId>301</_globalCellId><_intelligentShutdownTimeout>0</_intelligentShutdownTimeout></Cell></Cells>"
            + "</SiteConfMgmDB></DBObjects>";

    /** Waits (10 s at most) until the condition holds. */
    private static void await(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * A site node scanned as the network scans it: its description (SiteEM.xml) from the stand-in on
     * port 5999/6000, then the scanner operations the node starts on a base station - hardware model,
     * software version and active alarms - on the node's connection, here the stand-in's
     * (StandInConnection). With the model, commissioning and cell blocking run to the base station.
     */
    /** The operations that told the scanned site they have ended (each one's observer is its site). */
    private static final List<Operation> ENDED = new CopyOnWriteArrayList<Operation>();

    private static SiteNodeImpl scannedSite(StandInConnection bts, File siteEMFolder) throws Exception {
        // Interface version 2.0 unless a caller gives another.
        return scannedSite(bts, siteEMFolder, 2, 0);
    }

    /** A site scanned whose description gives the interface version major.minor. */
    private static SiteNodeImpl scannedSite(StandInConnection bts, File siteEMFolder, int major, int minor) throws Exception {
        BaseStationStandIn description;
        try {
            description = new BaseStationStandIn(5999, "admin", "secret", siteEMFolder);
        } catch (java.net.BindException taken) {
            // assumeNoException throws, so this null never reaches a caller.
            assumeNoException("ports 5999/6000 are taken", taken);
            return null;
        }
        // Set before start, so the description the scan reads carries this version.
        description.setInterfaceVersion(major, minor);
        description.start();
        Connection connection = connectionTo(bts);
        SiteNodeImpl site = new SiteNodeImpl("127.0.0.1") {
            @Override
            protected Connection getConnection() {
                return connection;
            }

            @Override
            public void modelUpdated(com.nokia.em.poseidon.frameworks.model.Model model) {
                // Only operations that have ended are recorded, before the node handles the update
                // itself.
                if (model instanceof Operation && ((Operation) model).isExecuted())
                    ENDED.add((Operation) model);
                super.modelUpdated(model);
            }
        };
        NetworkModel network = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        network.addSiteNode(site);
        try {
            network.scanAll();
            // Only the description is awaited here, so the scanner operations may still be running
            // when this returns.
            await("the description was not read", () -> site.getBTSType() != null);
        } finally {
            description.stop();
            network.removeSiteNode(site);
        }
        return site;
    }

    /**
     * The scan of a base station: hardware model (BTS 12, cell 3), software version and the active
     * alarm reach the node, the alarm also the alarm service; the AlarmStatusReply that ends the
     * alarms ends the alarm operation. The extended log level is sent
     * as the level list gives it (RadParamsSetRequest, accepted). With the model, the SCF goes to the
     * base station and is activated (its work folder removed), and the cell is blocked on a model
     * built anew (ChangeCellBlockingStateRequest acknowledged, BlockOperationsCompleted): the site is OK,
     * the base station's description says the cell is blocked, and its DataChangeNotif blocks the
     * model's cell.
     */
    @Test
    public void aScannedSiteGetsItsHardwareModelSoftwareVersionAndAlarmsThenIsCommissionedAndItsCellBlocked()
            throws Exception {
        try (StandInConnection bts = new StandInConnection("1868:a1:Clock missing")) {
            // The hardware model the scan reads: BTS 12 and cell 3.
            Files.write(new File(bts.folder, "siteconf.xml").toPath(), SITE_CONF.getBytes(StandardCharsets.UTF_8));
            Files.write(new File(bts.folder, "CurrentBD.xml").toPath(),
                    "<BD softwareReleaseVersion=\"WN9.1_1.0\"/>".getBytes(StandardCharsets.UTF_8));
            SiteNodeImpl site = scannedSite(bts, tmp.newFolder("siteEM"));
            // The three scanner results arrive on separate threads, so all of them are awaited
            // together.
            await("the scan did not end", () -> site.getSiteModel() != null && site.getSWVersion() != null
                    && !site.getAlarms().isEmpty());
            // The alarm operation ends only with the AlarmStatusReply after the alarms, later than
            // the alarm reaches the node.
            await("the alarm operation did not end", () -> ENDED.stream().anyMatch(o -> o instanceof AlarmOperation));
            assertEquals("12", site.getBTSId());
            assertEquals("3", site.getSiteModel().getCells().get(0).getId());
            assertEquals("WN9.1_1.0", site.getSWVersion());
            assertEquals("Clock missing", site.getAlarms().get(0).getDescription());
            assertTrue(((PAlarmService) PoseidonRuntime.getRuntime().getService(PAlarmService.class)).getAllActiveAlarms()
                    .contains(site.getAlarms().get(0)));
            // the log level the settings give for the selected site, from the level list LogDataLevel.xml
            NetworkModel network = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
            BTSLogSettingsModel settings = new BTSLogSettingsModel();
            settings.setLevel(BTSLogSettingsModel.Loglevel.EXTENDED);
            // At the extended level, the first RAD parameter for this interface version 2 site has
            // the value 2.
            assertEquals(2, settings.getRadParams(site).get(0).getParamValue());
            // send goes to the network's selected sites, so the node is added and selected here
            // and removed in finally.
            network.addSiteNode(site);
            network.setSelected(site, true);
            try {
                settings.send(BTSLogSettingsModel.LOG_DATA_LEVEL);
                await("the log level was not set", () -> site.getProcessIconState() == SiteNode.ProcessIconState.OK);
            } finally {
                network.removeSiteNode(site);
            }

            File scf = tmp.newFile("scf.xml");
            Files.write(scf.toPath(), "<raml version=\"2.0\"><cmData type=\"plan\"/></raml>".getBytes(StandardCharsets.UTF_8));
            java.io.FilenameFilter workFolders = (dir, name) -> name.matches("\\d+");
            // Work folders present before commissioning, compared afterwards to show its own
            // folder is gone.
            List<String> before = Arrays.asList(new File(".").list(workFolders));
            site.commission(scf, "12");
            await("not commissioned", () -> site.getProcessIconState() == SiteNode.ProcessIconState.OK);
            // named by the cabinet (not 19: BTSC) and the BTS id
            assertTrue(Arrays.toString(bts.folder.list()), new File(bts.folder, "CDNL_BTSC_12_3221225472.xml").isFile());
            // the node shows OK just before the operation deletes its work folder
            await("the work folder was kept", () -> before.equals(Arrays.asList(new File(".").list(workFolders))));
            // Checked again after the wait, so a folder that was kept fails with both lists shown.
            assertEquals(before, Arrays.asList(new File(".").list(workFolders)));

            // the block dialog's model: cell 3 selected, blocked on a model built anew
            SiteModel scanned = site.getSiteModel();
            BlockUnblockCellModel cells = new BlockUnblockCellModel(site);
            // Ticks row 0's select column, the only cell, 3.
            cells.setValueAt(Boolean.TRUE, 0, 0);
            cells.block();
            // On completion the node's state text is this bundle string, so the wait compares
            // against it.
            String completed = I18n.getI18n().getBundle(BlockUnblockOperation.class).getString("BlockUnblock.BlockCompleted");
            await("the block did not end", () -> completed.equals(site.getState()));
            assertEquals(SiteNode.ProcessIconState.OK, site.getProcessIconState());
            assertNotNull(site.getSiteModel());
            // Blocking builds a new model object rather than reusing the scanned one.
            assertTrue(scanned != site.getSiteModel());
            // blocked on the base station: its description says so, and the model's cell follows its notification
            String siteConf = new String(Files.readAllBytes(new File(bts.folder, "siteconf.xml").toPath()), StandardCharsets.UTF_8);
            assertTrue(siteConf, siteConf.matches("(?s).*<Cell>.*<_blockingState>blocked</_blockingState>.*</Cell>.*"));
            await("the cell is not blocked in the model", () -> site.getSiteModel().getCells().get(0).getBlockingState() == 55);
        }
    }

    /**
     * The log level of a newer site (interface version 3.0): the settings give the RAD parameters of the newer
     * sites' level list, LogDataLevel2.xml, and the site accepts them (RadParamsSetRequest).
     */
    @Test
    public void aNewerSiteGetsTheLogLevelsOfTheNewerList() throws Exception {
        try (StandInConnection bts = new StandInConnection()) {
            // Interface version 3.0, which selects the newer level list.
            SiteNodeImpl site = scannedSite(bts, tmp.newFolder("siteEM"), 3, 0);
            assertArrayEquals(new int[] {3, 0, 0}, site.getInterfaceVersion());
            NetworkModel network = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
            BTSLogSettingsModel settings = new BTSLogSettingsModel();
            settings.setLevel(BTSLogSettingsModel.Loglevel.NORMAL);
            List<RadParam> params = settings.getRadParams(site);
            // At the normal level the newer list gives one RAD parameter, with the value 1.
            assertEquals(1, params.size());
            assertEquals(1, params.get(0).getParamValue());
            network.addSiteNode(site);
            network.setSelected(site, true);
            try {
                settings.send(BTSLogSettingsModel.LOG_DATA_LEVEL);
                await("the log level was not set", () -> site.getProcessIconState() == SiteNode.ProcessIconState.OK);
            } finally {
                network.removeSiteNode(site);
            }
        }
    }

    /**
     * A site whose description cannot be read (nothing answers on 127.0.0.1's SiteEM ports) is shown
     * down, and no scanner operation is started on it: its connection is not even opened.
     */
    @Test
    public void aSiteWhoseDescriptionCannotBeReadIsDownAndNotScanned() throws Exception {
        // Binding 6000 briefly shows it is free. The try closes it again, so nothing answers there
        // during the scan.
        try (java.net.ServerSocket free = new java.net.ServerSocket(6000, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            // port 6000 is free (closed again before the scan)
        } catch (java.net.BindException taken) {
            assumeNoException("port 6000 is taken", taken);
        }
        List<String> opened = new CopyOnWriteArrayList<>();
        SiteNodeImpl site = new SiteNodeImpl("127.0.0.1") {
            @Override
            protected Connection getConnection() {
                opened.add("connection");
                // Returning null is enough because the connection must never be asked for; the
                // list records any call.
                return null;
            }
        };
        site.scan();
        await("the site was not found down", () -> site.getProcessIconState() == SiteNode.ProcessIconState.FAILED);
        // Waits briefly past FAILED, so a scanner operation that starts late would still be caught
        // asking for the connection.
        Thread.sleep(200);
        assertEquals(Collections.emptyList(), opened);
        assertEquals(null, site.getSiteModel());
    }

    /** A component of a window by its name. */
    private static Component named(Container in, String name) {
        for (Component c : in.getComponents()) {
            // Depth-first: a component matches before its children, and the first match wins.
            Component found = name.equals(c.getName()) ? c : c instanceof Container ? named((Container) c, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The failed-test report view of the selected site, under Xvfb: it shows the site's report and
     * follows it while open. (The properties view stops while it is built: its folder box's
     * FolderBrowser makes a FolderBrowserTree, whose HighlightTreeCellRenderer's hidden strings
     * fail its class initialisation, HighlightTreeCellRenderer.java:76.)
     */
    @Test
    public void theTestReportViewShowsTheSelectedSitesReportAndFollowsIt() throws Exception {
        NetworkModel network = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
        Site site = new Site();
        site.report.addReport("Module FSMF: test failed");
        network.addSiteNode(site);
        network.setSelected(site, true);
        try {
            // the controller shows its modal view as it is made
            SwingUtilities.invokeLater(TestReportController::new);
            JDialog view = null;
            // Up to 100 × 50 ms, about 5 s, for a showing window named TestFailureReport.
            for (int i = 0; i < 100 && view == null; i++) {
                Thread.sleep(50);
                for (Window window : Window.getWindows()) {
                    if ("TestFailureReport".equals(window.getName()) && window.isShowing()) {
                        view = (JDialog) window;
                    }
                }
            }
            assertNotNull("no report view shown", view);
            JTextArea text = (JTextArea) named(view, "TestFailureReportArea");
            assertEquals("Module FSMF: test failed", text.getText());

            site.report.addReport("Module FRGT: test failed");
            // An empty task that is waited on lets every event queued before it run, including the
            // area's update.
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue(text.getText(), text.getText().endsWith("Module FRGT: test failed"));
            JDialog shown = view;
            // Clicked on the event thread; the dialog is hidden once invokeAndWait returns.
            SwingUtilities.invokeAndWait(() -> ((AbstractButton) named(shown, "TestFailureReport.CloseButton")).doClick());
            assertFalse(view.isVisible());
        } finally {
            // Removed so the next test's network starts without this site.
            network.removeSiteNode(site);
        }
    }
}
