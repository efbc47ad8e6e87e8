/*
 * Tests the program's HTTPS file server and client against each other on 127.0.0.1. Before each
 * test, the JDK's keytool makes a self-signed key store, and hello.txt is written into a www
 * folder that a server serves on a free port with authentication off. The same key store then acts
 * as the client's trust store. Each test builds its client through client() and fetches a file
 * synchronously; a null File means the fetch failed. The digest test instead uses a plain JDK HTTP
 * server without TLS that checks the client's answer to a digest challenge.
 */
package com.nokia.em.poseidon.comm.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.poseidon.comm.ftp.FtpServerTest;
import com.nokia.em.poseidon.comm.http.client.HttpClient;
import com.nokia.em.poseidon.comm.http.server.HttpServer;
import com.nokia.em.poseidon.comm.http.server.HttpServerFactory;

/**
 * The program's HTTPS file server and client on 127.0.0.1, with key stores made by the test.
 */
public class HttpsTransferTest {

    /**
     * Store and key password for every key store made here; it is also the trust store password
     * the client is given.
     */
    private static final String PASSWORD = "changeit";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private int port;
    /**
     * Reused as the client's trust store, so the only certificate the client trusts is the
     * server's own self-signed one.
     */
    private File serverKeyStore;

    @Before
    public void startServer() throws Exception {
        File root = tmp.newFolder("www");
        Files.write(new File(root, "hello.txt").toPath(), "hello https\n".getBytes(StandardCharsets.US_ASCII));
        serverKeyStore = keyStore("server");
        port = FtpServerTest.freePort();
        // The port is passed both as the server port and as the start of a range ending ten above
        // it.
        server = HttpServerFactory.createHttpServer(true, HttpConstants.Authentication.AUTHENTICATION_OFF,
                root.getAbsolutePath(), null, null, port, serverKeyStore.getAbsolutePath(), PASSWORD,
                new int[] { port, port + 10 });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void clientFetchesFileOverTls() throws Exception {
        File fetched = client(serverKeyStore).getFileSynchronously("/hello.txt", "fetched.txt");
        assertNotNull(fetched);
        assertEquals("hello https\n", new String(Files.readAllBytes(fetched.toPath()), StandardCharsets.US_ASCII));
    }

    @Test
    public void clientRefusesServerItDoesNotTrust() throws Exception {
        // A newly made key store holds a different certificate, so the handshake fails and the
        // fetch gives null.
        assertNull(client(keyStore("other")).getFileSynchronously("/hello.txt", "refused.txt"));
    }

    @Test
    public void fileOutsideServerRootIsRefused() throws Exception {
        Files.write(new File(tmp.getRoot(), "secret.txt").toPath(), "secret".getBytes(StandardCharsets.US_ASCII));
        // secret.txt lies one level above www, so the ".." request must give null instead of the
        // file.
        assertNull(client(serverKeyStore).getFileSynchronously("/../secret.txt", "secret.txt"));
    }

    @Test
    public void basicAuthenticationChecksPassword() throws Exception {
        // Replaces the server with one that uses basic authentication over the same www folder on
        // a new free port. port is reassigned so that client() connects to the new server, and
        // stopServer stops this one.
        server.stop();
        port = FtpServerTest.freePort();
        server = HttpServerFactory.createHttpServer(true, HttpConstants.Authentication.AUTHENTICATION_BASIC,
                tmp.getRoot().getAbsolutePath() + File.separator + "www", "user", "secret", port,
                serverKeyStore.getAbsolutePath(), PASSWORD, new int[] { port, port + 10 });
        server.start();

        HttpClient client = client(serverKeyStore);
        client.setAuthentication(HttpConstants.Authentication.AUTHENTICATION_BASIC);
        client.setUserName("user");
        client.setPassword("wrong");
        // The wrong password gives null; the same client then gets the file once its password is
        // changed.
        assertNull(client.getFileSynchronously("/hello.txt", "denied.txt"));
        client.setPassword("secret");
        assertNotNull(client.getFileSynchronously("/hello.txt", "allowed.txt"));
    }

    @Test
    public void digestAuthenticationAnswersServerChallenge() throws Exception {
        // Port 0 lets the system choose, and there is no TLS, so this client is not set secure.
        com.sun.net.httpserver.HttpServer digestServer =
                com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        digestServer.createContext("/", exchange -> {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] body = "hello digest\n".getBytes(StandardCharsets.US_ASCII);
            if (authorization != null && authorization.startsWith("Digest ")) {
                Map<String, String> p = new HashMap<String, String>();
                // Collects each key=value pair of the header, with the value either in quotes or
                // running up to a comma or space. For example, nc=00000001 gives "00000001" and
                // uri="/hello.txt" gives "/hello.txt".
                Matcher m = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))").matcher(authorization);
                while (m.find()) {
                    p.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
                }
                // HA1 covers the user, the realm "bts" and the password, and HA2 covers the method
                // and uri; the answer combines them with the nonce, nc, cnonce and qop the client
                // sent.
                String ha1 = md5("user:bts:secret");
                String ha2 = md5("GET:" + p.get("uri"));
                String expected = md5(ha1 + ":" + p.get("nonce") + ":" + p.get("nc") + ":" + p.get("cnonce") + ":"
                        + p.get("qop") + ":" + ha2);
                // The user and nonce must match the challenge as well as the response, or the
                // request falls through to a new challenge.
                if ("user".equals(p.get("username")) && "0a4f113b".equals(p.get("nonce"))
                        && expected.equals(p.get("response"))) {
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                    return;
                }
            }
            // Both the first request without Authorization and any wrong answer end here, with a
            // 401, no body and the challenge.
            exchange.getResponseHeaders().add("WWW-Authenticate",
                    "Digest realm=\"bts\", qop=\"auth\", nonce=\"0a4f113b\", algorithm=MD5");
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        digestServer.start();
        try {
            HttpClient client = new HttpClient("127.0.0.1", digestServer.getAddress().getPort());
            client.setClientDirectory(tmp.newFolder().getAbsolutePath() + File.separator);
            client.setAuthentication(HttpConstants.Authentication.AUTHENTICATION_DIGEST);
            client.setUserName("user");
            client.setPassword("secret");
            File fetched = client.getFileSynchronously("/hello.txt", "digest.txt");
            assertNotNull(fetched);
            assertEquals("hello digest\n", new String(Files.readAllBytes(fetched.toPath()), StandardCharsets.US_ASCII));
        } finally {
            digestServer.stop(0);
        }
    }

    /**
     * Gives lowercase hex with two digits per byte, so leading zeros stay. The hash is taken over
     * ISO-8859-1 bytes, and NoSuchAlgorithmException is wrapped in IOException, which the exchange
     * handler is allowed to throw.
     */
    private static String md5(String text) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.ISO_8859_1))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private HttpClient client(File trustStore) throws IOException {
        HttpClient client = new HttpClient("127.0.0.1", port);
        client.setSecure(true);
        client.setTrustStoreFile(trustStore.getAbsolutePath());
        client.setTrustStorePassword(PASSWORD.toCharArray());
        // Each client gets a new download folder of its own, so fetched files from different tests
        // never share a folder.
        client.setClientDirectory(tmp.newFolder().getAbsolutePath() + File.separator);
        return client;
    }

    private File keyStore(String name) throws Exception {
        File file = new File(tmp.getRoot(), name + ".jks");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", name, "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=127.0.0.1", "-validity", "2", "-storetype", "JKS", "-keystore", file.getAbsolutePath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, p.waitFor());
        return file;
    }
}
