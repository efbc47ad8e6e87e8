package com.nokia.em.sitemgr.services.cladapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bts.BaseStationStandIn;

import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.launcher.LauncherInstallation;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.application.ApplicationStatus;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.cl.ClAdapterConfig;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.em.poseidon.services.cl.conf.application.ManagerInfoParser;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.notification.NotificationServiceImpl;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationServiceImpl;
import com.nokia.em.sitemgr.services.state.DefaultState;
import com.nokia.em.sitemgr.services.state.FlagState;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.NodeList;

/**
 * The site manager's launcher adapters (services.cladapter), with the framework's services joined as the
 * framework joins them. The adapters are given the manager's CLAdapter service (CLAdapterImpl, as the
 * managers' configurations name it), and the launcher's channel is a listener that writes down what is sent.
 */
public class LauncherAdapterTest {

    /** A site application of the manager, as the framework's registry holds it. */
    static final class Site implements Application, Configurable {
        /**
         * Records every call in order. The tests compare the whole list.
         */
        final List<String> told = new ArrayList<String>();

        public AppDescription getDescription() {
            return new AppDescription("BTS");
        }

        public void initialize() {
            told.add("initialize");
        }

        public void startUp() {
            told.add("startUp");
        }

        public void ready() {
            told.add("ready");
        }

        public void exit() {
            told.add("exit");
        }

        public void shutDown() {
            told.add("shutDown");
        }

        public void setMode(Mode mode) {
            told.add("mode " + mode);
        }

        public void setAdditionalInformation(String information) {
            told.add("information " + information);
        }

        public void setLocalIP(String ip) {
            told.add("local " + ip);
        }

        public void setPublicIP(String ip) {
            told.add("public " + ip);
        }

        public void setReleaseVersion(String version) {
            told.add("release " + version);
        }

        public void setNEVersion(String version) {
            told.add("element version " + version);
        }
    }

    /**
     * Kept so the prevalidation test can read the current state.
     */
    private static PStateManagerImpl theStates;

    @BeforeClass
    public static void services() throws Exception {
        // The framework and these services are set up once for the class and stay in the runtime.
        // Each test therefore cleans up its own application and launcher installation.
        PoseidonStarter.init();
        PoseidonRuntime.getRuntime().addService(new NotificationServiceImpl(), "NotificationService", true);
        theStates = new PStateManagerImpl();
        PoseidonRuntime.getRuntime().addService(theStates, "PStateManager", true);
        PoseidonRuntime.getRuntime().addService(new PrevalidationServiceImpl(), "PrevalidationService", true);
    }

    @After
    public void remove() throws Exception {
        // Runs after every test, so no test sees another's launcher installation or BTS
        // application.
        LauncherInstallation.remove();
        PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).remove("BTS");
    }

    private static Site register() {
        Site site = new Site();
        // Registered as MASTER under "BTS", the key the After method removes.
        PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).add("BTS", site, ApplicationGrade.MASTER);
        return site;
    }

    /**
     * The compatibility check of the launcher's start (CompatibilityChecker.updateApplications) on the site
     * description that the base-station stand-in serves (SiteEM.xml: BTS available, WN 3.2, 2.0.0) and the
     * installed manager's CL XML (connect interface 2.0.0): the site application is given the element's
     * addresses and versions; then the interface check makes the element's version a
     * plugin.conf.Version, whose hidden strings fail its class initialisation (Version.java:56 from
     * its static block), which the check does not catch: the start's check stops there, before any mode
     * is set.
     */
    @Test
    public void theCompatibilityCheckConfiguresTheSiteAndStopsAtTheVersionsHiddenStrings() throws Exception {
        // The server's port is read back with getPort after start. Everything else uses that port
        // plus one.
        BaseStationStandIn bts = new BaseStationStandIn(0, "admin", "secret", Files.createTempDirectory("bts").toFile());
        bts.start();
        try {
            // The manager is written with the port the site description is fetched from below.
            LauncherInstallation.writeManager("TestManager", "TestManager", "Test Manager", 2, bts.getPort() + 1);
            // A path relative to the working directory, where writeManager has just placed the CL
            // XML.
            ManagerInfoParser manager = new ManagerInfoParser(Paths.get("NodeManagers", "TestManager", "BTS_cl.xml").toUri().toURL());
            // The networkElement nodes of the served site description are what the check walks.
            NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new URL("http://127.0.0.1:" + (bts.getPort() + 1) + BaseStationStandIn.SITE_EM_PATH).openStream())
                    .getElementsByTagName("networkElement");
            Site site = register();
            try {
                CompatibilityChecker.updateApplications(elements, manager, "connect");
                fail("the compatibility was decided");
            } catch (ExceptionInInitializerError stop) {
                // The top frame of the cause names the Version class, so the error came from that
                // class and not from the checker.
                assertEquals("com.nokia.em.poseidon.plugin.conf.Version", stop.getCause().getStackTrace()[0].getClassName());
            }
            // The site gets these calls, in this order, before the error. No mode call appears, so
            // the check stopped before setting one.
            assertEquals("[local 127.0.0.1, information null, release WN 3.2, element version 2.0.0, public 127.0.0.1]",
                    site.told.toString());
        } finally {
            bts.stop();
        }
    }

    /** A site description without network elements: the manager's site application is incompatible, and started. */
    @Test
    public void withoutNetworkElementsTheSiteIsIncompatibleAndStarted() throws Exception {
        Site site = register();
        // The child list of an empty document, so there are no network elements at all.
        NodeList none = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().getChildNodes();
        // Called with no manager information.
        CompatibilityChecker.updateApplications(none, null);
        // The mode is set first, then initialize, startUp and ready, in that order. exit and
        // shutDown are never called.
        assertEquals("[mode INCOMPATIBLE, initialize, startUp, ready]", site.told.toString());
        assertEquals(ApplicationStatus.READY,
                PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).getApplicationStatus(site));
    }

    /**
     * The manager's CLAdapter on the launcher channel (a listener standing for the channel writes down what is sent):
     * each confirmation request goes out under its own number, and each answer of the launcher (its userResponse)
     * reaches the listener of the request it names, whatever the order; an answer naming no pending request is
     * dropped, as is a second answer to one already answered.
     */
    @Test
    public void eachAnswerOfTheLauncherReachesTheListenerOfItsRequest() throws Exception {
        List<String> sent = new ArrayList<String>();
        // A proxy implementing both CLCommunication and Service, so it can be registered as a
        // service and still receive the channel's calls.
        Service channel = (Service) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CLCommunication.class, Service.class}, (proxy, method, args) -> {
                    // equals, hashCode and toString also reach the handler. They get identity
                    // answers and a fixed name, because returning null for hashCode would fail on
                    // unboxing to int.
                    if (method.getDeclaringClass() == Object.class) {
                        return "equals".equals(method.getName()) ? proxy == args[0]
                                : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : "channel";
                    }
                    // Only outgoing confirmation requests are recorded, as "number text".
                    if ("sendConfirmationRequestMessage".equals(method.getName())) {
                        sent.add(args[0] + " " + ((ConfirmationRequestInfo) args[1]).getText());
                    }
                    // Every other call returns null. That only works for void methods and object
                    // results.
                    return null;
                });
        // The channel is in the runtime before the adapter starts, and it is removed in finally.
        PoseidonRuntime.getRuntime().addService(channel, "CLCommunication", true);
        CLAdapterImpl adapter = new CLAdapterImpl();
        adapter.start();
        try {
            List<String> answers = new ArrayList<String>();
            // The first request goes out as number 0 and the second as 1, as the sent list shows.
            adapter.sendConfirmationRequest(choice -> answers.add("first " + choice),
                    new ConfirmationRequestInfo(ConfirmationRequestInfo.ICON.INFO, "", "Overwrite?"));
            adapter.sendConfirmationRequest(choice -> answers.add("second " + choice),
                    new ConfirmationRequestInfo(ConfirmationRequestInfo.ICON.INFO, "", "Reconnect?"));
            // Answered out of order: request 1 comes first.
            adapter.receiveConfirmationResponseMessage("1", Collections.singletonMap("userResponse", "no"));
            // 7 names no pending request and is dropped.
            adapter.receiveConfirmationResponseMessage("7", Collections.singletonMap("userResponse", "yes"));
            adapter.receiveConfirmationResponseMessage("0", Collections.singletonMap("userResponse", "keep"));
            // Request 0 has already been answered, so this second answer is dropped.
            adapter.receiveConfirmationResponseMessage("0", Collections.singletonMap("userResponse", "again"));
            assertEquals("[0 Overwrite?, 1 Reconnect?]", sent.toString());
            // Only two answers arrive, each at the listener of its own request.
            assertEquals("[second no, first keep]", answers.toString());
        } finally {
            // Stopped and unregistered even on failure, so the shared runtime does not carry the
            // channel into later tests.
            adapter.stop();
            PoseidonRuntime.getRuntime().removeService(channel);
        }
    }

    /**
     * The prevalidation adapter: when the site enters the prevalidation (DefaultState, PENDING_STARTED) it
     * runs the prevalidation service on the launcher's start parameters, tells the launcher the operation
     * finished, and restores the state (RestoreStateTask, after 2 s) to FlagState CURRENT. The parameter
     * names it reads are hidden strings (""), so a CIQ file the launcher names is never found: the
     * service's own "no CIQ file" is what the launcher hears.
     */
    @Test
    public void thePrevalidationAdapterReportsToTheLauncherAndRestoresTheState() throws Exception {
        // Calls on the CLCommunication listener are read back through heard.next, by method name.
        Heard heard = new Heard();
        PrevalidationClAdapter adapter = new PrevalidationClAdapter(new CLAdapterImpl(), new ClAdapterConfig(heard.listener(CLCommunication.class)));
        adapter.setOperationParams(Collections.singletonMap("ciqFileName", "SCF_site.xml"));

        // The event goes straight to the adapter, not through the state manager.
        adapter.stateChanged(new PStateEvent(this, new DefaultState(PState.Status.PENDING_STARTED)));
        // The service's message comes first, followed by two empty fields.
        assertEquals("sendOperationFinishedMessage[no CIQ file, , ]", heard.next("sendOperationFinishedMessage"));
        // The restore runs as a delayed task, so this loop waits up to 100 × 100 ms = 10 s for it.
        for (int i = 0; i < 100 && !(theStates.getCurrentState() instanceof FlagState); i++) {
            Thread.sleep(100);
        }
        // The current state is the assertion message, so a failure shows which state was reached.
        assertTrue(String.valueOf(theStates.getCurrentState()), theStates.getCurrentState() instanceof FlagState);
        assertEquals(PState.Status.CURRENT, theStates.getCurrentState().getStatus());
    }
}
