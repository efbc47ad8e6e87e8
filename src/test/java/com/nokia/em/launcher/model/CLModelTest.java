package com.nokia.em.launcher.model;

import static org.junit.Assert.assertEquals;

import bts.BaseStationStandIn;

import com.nokia.em.launcher.CLApplication;
import com.nokia.em.launcher.LauncherInstallation;
import com.nokia.em.launcher.necommunication.btscommunication.BTSCommunicationImpl;
import com.nokia.em.poseidon.LaunchParameters;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Connecting as the launcher does it without its window: the application's start reads the
 * installed manager, then the model has the site description fetched from a base station
 * stand-in on 127.0.0.1 and chooses the manager for it; a host that serves no site description
 * gives the launcher's own error.
 */
public class CLModelTest {

    private static BaseStationStandIn theBts;
    private static HttpServer theOtherHost;

    @BeforeClass
    public static void start() throws Exception {
        theBts = new BaseStationStandIn(0, "admin", "secret", Files.createTempDirectory("bts").toFile());
        theBts.start();
        // the site description is served with the files, on the port after the messages' one
        LauncherInstallation.install(theBts.getPort() + 1);
        // another host on the same port that is no base station: it has no SiteEM.xml
        theOtherHost = HttpServer.create(new InetSocketAddress("127.0.0.2", theBts.getPort() + 1), 0);
        theOtherHost.start();
        LaunchParameters.set("-conffile", "com/nokia/em/launcher/conf.xml", "-start", "BTS");
        PoseidonRuntime.getRuntime().addObject(new BTSCommunicationImpl());
        new CLApplication().initialize();
    }

    @AfterClass
    public static void stop() throws Exception {
        theBts.stop();
        theOtherHost.stop(0);
        LauncherInstallation.remove();
    }

    @Test
    public void readsTheSiteAndChoosesTheInstalledManager() throws Exception {
        Outcome outcome = connect("127.0.0.1");
        assertEquals("read", outcome.result.poll(30, TimeUnit.SECONDS));
        assertEquals("Test Manager", outcome.model.getBestMatchingManager().getShortName());
    }

    @Test
    public void aHostWithoutSiteDescriptionGivesTheFileNotFoundError() throws Exception {
        Outcome outcome = connect("127.0.0.2");
        assertEquals(I18n.getI18n().getBundle(CLApplication.class).getString("CLMessageFactory.FileNotFound_header"),
                outcome.result.poll(30, TimeUnit.SECONDS));
    }

    private static Outcome connect(String address) {
        final Outcome outcome = new Outcome();
        outcome.model = new CLModel(true, null);
        outcome.model.addErrorListener(error -> {
            if (error != null) {
                outcome.result.offer(error.getErrorHeader());
            }
        });
        outcome.model.getInfoFromBTS(new UserData("", new char[0], address, false), new CLInfoListener() {
            public void infoRead(int site) {
                outcome.result.offer("read");
            }

            public void infoReadingFailed(boolean siteAvailableWithoutAuth) {
            }
        }, 1001, null);
        return outcome;
    }

    private static final class Outcome {
        private CLModel model;
        private final BlockingQueue<String> result = new ArrayBlockingQueue<String>(10);
    }
}
