package com.nokia.em.launcher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import bts.BaseStationStandIn;

import com.nokia.em.launcher.CLApplication;
import com.nokia.em.launcher.LauncherInstallation;
import com.nokia.em.launcher.necommunication.NEConnectionInformation;
import com.nokia.em.launcher.necommunication.btscommunication.BTSCommunicationImpl;
import com.nokia.em.launcher.necommunication.btscommunication.BTSFileGetter;
import com.nokia.em.launcher.necommunication.btscommunication.BTSFileGetterResult;
import com.nokia.em.poseidon.LaunchParameters;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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

    /**
     * Shared by every test in the class; both hosts are stopped in stop.
     */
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
        // The parameters and the communication object are in place before the application is
        // initialized.
        LaunchParameters.set("-conffile", "com/nokia/em/launcher/conf.xml", "-start", "BTS");
        PoseidonRuntime.getRuntime().addObject(new BTSCommunicationImpl());
        new CLApplication().initialize();
    }

    @AfterClass
    public static void stop() throws Exception {
        // The hosts are stopped first, and the installation made in start is removed after them.
        theBts.stop();
        theOtherHost.stop(0);
        LauncherInstallation.remove();
    }

    @Test
    public void readsTheSiteAndChoosesTheInstalledManager() throws Exception {
        Outcome outcome = connect("127.0.0.1");
        // connect returns at once. The queue then gets "read" from infoRead or an error header,
        // and poll gives null if neither comes within 30 seconds.
        assertEquals("read", outcome.result.poll(30, TimeUnit.SECONDS));
        // The match relies on the manager installed in start.
        assertEquals("Test Manager", outcome.model.getBestMatchingManager().getShortName());
    }

    @Test
    public void aHostWithoutSiteDescriptionGivesTheFileNotFoundError() throws Exception {
        Outcome outcome = connect("127.0.0.2");
        // The expected header is read from the same bundle the launcher uses, so the check does
        // not depend on the text's language.
        assertEquals(I18n.getI18n().getBundle(CLApplication.class).getString("CLMessageFactory.FileNotFound_header"),
                outcome.result.poll(30, TimeUnit.SECONDS));
    }

    @Test
    public void aBaseStationAskingForDigestGetsTheUserAndPassword() throws Exception {
        // The smallest site description the test needs: one available network element named BTS on
        // 127.0.0.1.
        final byte[] siteEM = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<SiteEM notationVersion=\"0.1\"><networkElement name=\"BTS\"><available>true</available>"
                + "<publicIP>127.0.0.1</publicIP><localIP>127.0.0.1</localIP>"
                + "<version releaseVersion=\"WN 3.2\"><major>2</major><minor>0</minor><build>0</build></version>"
                + "</networkElement></SiteEM>").getBytes(StandardCharsets.UTF_8);
        // the base station sends a digest challenge and checks the answer (RFC 2617, MD5, qop=auth)
        HttpServer digestHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        digestHost.createContext("/SiteEM.xml", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // The expected answer is MD5(HA1:nonce:nc:cnonce:auth:HA2), with HA1 =
            // MD5("admin:BTS:secret") and HA2 = MD5("GET:" + uri). nc, cnonce and uri are taken
            // from the client's own header, so only the user, realm, password and nonce are fixed
            // here.
            if (auth != null && auth.startsWith("Digest ") && auth.contains("response=\"" + md5(md5("admin:BTS:secret")
                    + ":0a4f113b:" + field(auth, "nc") + ":" + field(auth, "cnonce") + ":auth:"
                    + md5("GET:" + field(auth, "uri"))) + "\"")) {
                exchange.sendResponseHeaders(200, siteEM.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(siteEM);
                }
            } else {
                // The first request carries no Authorization and so lands here, as does any wrong
                // answer: a 401 with no body (length -1) and the challenge.
                exchange.getResponseHeaders().add("WWW-Authenticate", "Digest realm=\"BTS\", nonce=\"0a4f113b\", qop=\"auth\"");
                exchange.sendResponseHeaders(401, -1);
                exchange.close();
            }
        });
        digestHost.start();
        try {
            // The getter is pointed at the port the system gave the digest server, with "Digest"
            // as the scheme.
            BTSFileGetter getter = new BTSFileGetter(new NEConnectionInformation(
                    new UserData("admin", "secret".toCharArray(), "127.0.0.1", false),
                    digestHost.getAddress().getPort(), "Digest", null, false, true));
            getter.setOnlyPollerInstance(true);

            // call runs the fetch on this thread. A null error code together with a parsed
            // document means the challenge was answered correctly.
            BTSFileGetterResult result = getter.call();

            assertNull(result.getNECommunicationErrorCode());
            assertNotNull(result.getDocument());
        } finally {
            digestHost.stop(0);
        }
    }

    /**
     * Returns the text after name=, with or without an opening quote, up to the next quote or
     * comma, or "" if the name is absent. For example, with nc=00000001 in the header,
     * field(header, "nc") gives "00000001".
     */
    private static String field(String header, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(name + "=\"?([^\",]*)").matcher(header);
        return m.find() ? m.group(1) : "";
    }

    /**
     * Gives the lowercase hex of the MD5 of the UTF-8 bytes. %032x pads to 32 digits because
     * BigInteger drops leading zeros, so a digest that starts with byte 0x0a keeps its "0a".
     */
    private static String md5(String text) {
        try {
            return String.format("%032x", new java.math.BigInteger(1,
                    java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Outcome connect(String address) {
        final Outcome outcome = new Outcome();
        // Each call makes a new model, so the tests share no model state.
        outcome.model = new CLModel(true, null);
        outcome.model.addErrorListener(error -> {
            // A null error is ignored, so only real errors put a header in the queue.
            if (error != null) {
                outcome.result.offer(error.getErrorHeader());
            }
        });
        // An empty user and password are passed. infoReadingFailed adds nothing to the queue, so
        // that kind of failure shows up only as an error header or a poll timeout.
        outcome.model.getInfoFromBTS(new UserData("", new char[0], address, false), new CLInfoListener() {
            public void infoRead(int site) {
                outcome.result.offer("read");
            }

            public void infoReadingFailed(boolean siteAvailableWithoutAuth) {
            }
        }, 1001, null);
        return outcome;
    }

    /**
     * Pairs the model with the queue its callbacks fill. The queue holds 10 entries, and offer
     * drops a value when the queue is full instead of blocking the callback.
     */
    private static final class Outcome {
        private CLModel model;
        private final BlockingQueue<String> result = new ArrayBlockingQueue<String>(10);
    }
}
