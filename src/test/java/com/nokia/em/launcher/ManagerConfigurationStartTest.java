package com.nokia.em.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bts.BaseStationStandIn;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.emcommunication.ErrorStreamReader;
import com.nokia.em.launcher.model.CLInfoListener;
import com.nokia.em.launcher.model.CLModel;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.model.UserData;
import com.nokia.em.launcher.utils.ManagerParser;
import com.nokia.em.launcher.necommunication.btscommunication.BTSCommunicationImpl;
import com.nokia.em.poseidon.LaunchParameters;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The managers' configurations started the way the launcher starts an installed manager: its CL XML names
 * the start class com.nokia.em.poseidon.PoseidonStarter with -conffile and the configuration (the launcher
 * puts its own -start, -user, ... after it), CLModel.startManager runs it as a child process and
 * EMCommunication reads its streams; its error stream is logged line by line by ErrorStreamReader, which
 * is where the test reads it. The managers' applications are not built yet; each start stops before they
 * are loaded, where every configuration stops: ConfigurationManager.loadPlugin starts the probe named by
 * a hidden (empty) string, which ProbeManager does not keep (NullPointerException at
 * ProbeManager.startProbe, ProbeManager.java:73, from ConfigurationManager.loadPlugin, line 387, while
 * reapply deploys the configuration's first plug-in).
 */
public class ManagerConfigurationStartTest {

    private static BaseStationStandIn theBts;
    private static final BlockingQueue<String> ERRORS = new LinkedBlockingQueue<String>();

    @BeforeClass
    public static void launcher() throws Exception {
        // Runs the launcher without a display, so starting a manager does not go through the
        // splash screen.
        System.setProperty("java.awt.headless", "true");
        // The credentials must match the UserData that start() sends when it reads the site.
        theBts = new BaseStationStandIn(0, "admin", "secret", Files.createTempDirectory("bts").toFile());
        theBts.start();
        LaunchParameters.set("-conffile", "com/nokia/em/launcher/conf.xml", "-start", "BTS");
        PoseidonRuntime.getRuntime().addObject(new BTSCommunicationImpl());
        // the launcher checks its -start against the installed managers
        LauncherInstallation.install(theBts.getPort() + 1);
        new CLApplication().initialize();
        // The installation was needed only for the launcher's start check in initialize. Each
        // configuration installs its own startable manager.
        LauncherInstallation.remove();
        // ErrorStreamReader logs the child's error stream one line per message, so every line the
        // started manager writes there ends up in ERRORS.
        Logger.getLogger(ErrorStreamReader.class).addAppender(new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                ERRORS.add(String.valueOf(event.getMessage()));
            }

            public boolean requiresLayout() {
                return false;
            }

            public void close() {
            }
        });
    }

    @After
    public void remove() throws Exception {
        LauncherInstallation.remove();
        // Cleared so that one start's lines are not read as the next start's output.
        ERRORS.clear();
    }

    /** Installs the manager with the configuration, starts it as the launcher does; returns its error output up to where it stopped. */
    private static String start(String conf) throws Exception {
        // The start class carries the arguments. The launcher appends its own -start, -user, ...
        // after "-conffile conf". The class path is the jars (or class folders) of PoseidonStarter
        // and log4j.
        LauncherInstallation.installStartable(theBts.getPort() + 1, PoseidonStarter.class.getName() + " -conffile " + conf,
                codeSource(PoseidonStarter.class), codeSource(Logger.class));
        // read the installed managers again, as the launcher's start check reads them
        ManagerRegistry.getInstance().configure(ManagerParser.getInstance().parseManagersFromFileSystem());
        BlockingQueue<String> read = new LinkedBlockingQueue<String>();
        CLModel model = new CLModel(true, null);
        // The site must be read before the best matching manager can be chosen. The test fails
        // unless "site read" arrives within 30 s.
        model.getInfoFromBTS(new UserData("admin", "secret".toCharArray(), "127.0.0.1", false), new CLInfoListener() {
            public void infoRead(int site) {
                read.add("site read");
            }

            public void infoReadingFailed(boolean siteAvailableWithoutAuth) {
                read.add("site not read");
            }
        }, 1001, null);
        assertEquals("site read", read.poll(30, TimeUnit.SECONDS));
        // A listener that ignores every message. Boolean methods answer FALSE because a proxy
        // returning null for a primitive return type throws NullPointerException.
        EMCommunicationListener nobody = (EMCommunicationListener) Proxy.newProxyInstance(
                ManagerConfigurationStartTest.class.getClassLoader(), new Class<?>[] {EMCommunicationListener.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        model.startManagerforScenario(model.getBestMatchingManager(), PoseidonRuntime.getRuntime().getParameters(),
                nobody, "connect", null);
        StringBuilder output = new StringBuilder();
        // The first line may take up to 60 s while the child JVM starts. After that, a 20 s
        // silence (a null poll) ends the read.
        for (String line = ERRORS.poll(60, TimeUnit.SECONDS); line != null; line = ERRORS.poll(20, TimeUnit.SECONDS)) {
            output.append(line).append('\n');
            // Stops at the bottom of the main thread's stack trace: an exception has been seen and
            // this frame is PoseidonStarter.main.
            if (output.indexOf("Exception in thread") >= 0 && line.contains("PoseidonStarter.main")) {
                break;
            }
        }
        return output.toString();
    }

    @Test
    public void eachManagersConfigurationIsLoadedAndStopsAtTheHiddenProbeName() throws Exception {
        for (String conf : new String[] {"com/nokia/em/bts/common/core/conf.xml", "com/nokia/em/bts/gui/nora/core/conf.xml",
                "com/nokia/em/arieltrs/gui/main/conf.xml"}) {
            String all = start(conf);
            // the configuration was found and read (an unknown one stops at parseConfigurationPath)
            assertFalse(all, all.contains("ConfigurationException"));
            // Keeps only the main thread's exception. If it is absent, indexOf gives -1 and max
            // keeps the whole output.
            String output = all.substring(Math.max(0, all.indexOf("Exception in thread \"main\"")));
            assertTrue(output, output.contains("NullPointerException") && output.contains("\"probe\" is null"));
            assertTrue(output, output.matches("(?s).*ProbeManager\\.startProbe\\(ProbeManager\\.java:73\\)"
                    + ".*ConfigurationManager\\.loadPlugin\\(ConfigurationManager\\.java:387\\)"
                    + ".*ConfigurationManager\\.reapply.*PoseidonStarter\\.main.*"));
            // Removes the installation between configurations, since installStartable's lib links
            // would otherwise already exist.
            remove();
        }
    }

    private static Path codeSource(Class<?> type) throws Exception {
        // The jar or classes folder the class was loaded from.
        return Paths.get(type.getProtectionDomain().getCodeSource().getLocation().toURI());
    }
}
