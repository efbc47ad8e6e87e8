package com.nokia.em.bts.rp.master.filetransfer;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.poseidon.comm.ftp.PortRange;
import com.nokia.em.poseidon.comm.http.HttpConstants;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;

/**
 * The base-station layer's HTTPS file server, as its file-transfer factory makes it for the protocol HTTPS, started
 * with the key store that ships; a file of its folder fetched over HTTPS with the account that it generated.
 */
public class HttpsFileServerTest {

    @Test
    public void serverStartedWithShippedKeyStoreServesAFile() throws Exception {
        Path dir = Files.createTempDirectory("https-files");
        Files.write(dir.resolve("site.xml"), "<site/>".getBytes(StandardCharsets.UTF_8));
        int port;
        // The system picks a free port; it is closed again so the server can bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // A range of one port pins the server to that port, which the started port is compared
        // against below.
        RPMaster.setFTPServerPortRange(new PortRange(port, port));
        FileTransferFactory factory = new FileTransferFactory();
        factory.setUsedProtocol("HTTPS");
        FileTransferServer server = factory.getFileTransferServer();
        // A proxy listener that does nothing; this test watches the transfer only through HTTP.
        server.initListenerAndPath((FileTransferListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {FileTransferListener.class}, (proxy, method, args) -> null), dir.toString());
        int started = server.startServer();
        try {
            KeyStore trusted = KeyStore.getInstance("JKS");
            // The client trusts the same shipped key store the server was started with, so the
            // server certificate verifies without the default trust store.
            try (InputStream in = ClassLoader.getSystemResourceAsStream(HttpConstants.DEFAULT_KEYSTORE_FILE)) {
                trusted.load(in, HttpConstants.DEFAULT_KEYSTORE_PASSWORD);
            }
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            HttpsURLConnection connection =
                    (HttpsURLConnection) new URL("https://127.0.0.1:" + started + "/site.xml").openConnection();
            connection.setSSLSocketFactory(context.getSocketFactory());
            // Basic authentication with the account the server generated when started.
            String account = server.getUserName() + ":" + server.getPassword();
            connection.setRequestProperty("Authorization",
                    "Basic " + Base64.getEncoder().encodeToString(account.getBytes(StandardCharsets.UTF_8)));
            assertEquals(port, started);
            assertEquals(200, connection.getResponseCode());
            try (InputStream body = connection.getInputStream()) {
                assertEquals("<site/>", new String(body.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            server.stopServer();
            // The port range is reset in finally so it does not carry over into other tests.
            RPMaster.setFTPServerPortRange(null);
        }
    }
}
