/*
 * Tests the program's FTP server and client against each other on 127.0.0.1. Before each test,
 * hello.txt is written into a temporary home folder and a server is started on an eleven-port
 * range that begins at a free port, with user "user", password "secret" and that folder passed as
 * both paths; after each test the server is stopped. The client tests connect to the port the
 * range records as selected, log in, and then list or fetch files. Other tests start servers of
 * their own to check how a busy or full range is handled and that stop ends the accept loop.
 */
package com.nokia.em.poseidon.comm.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collection;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The program's FTP server and client on 127.0.0.1: a user logs in, lists the home folder and
 * fetches a file from it.
 */
public class FtpServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FtpServer server;
    private File home;
    /**
     * Kept so that tests can read getSelectedPort, the port the started server took from the
     * range.
     */
    private PortRange range;

    @Before
    public void startServer() throws Exception {
        home = tmp.newFolder("home");
        Files.write(new File(home, "hello.txt").toPath(), "hello ftp\n".getBytes(StandardCharsets.US_ASCII));
        // freePort closes its socket before returning, so the port is known to be free only at
        // that moment; the range gives ten more ports to fall back on.
        int port = freePort();
        range = new PortRange(port, port + 10);
        server = FtpServerFactory.createFtpServer(range, InetAddress.getByName("127.0.0.1"), null,
                "user", "secret", home.getAbsolutePath(), home.getAbsolutePath(), true, false);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void clientListsAndFetchesFile() throws Exception {
        FtpClient client = new FtpClient();
        client.connect("127.0.0.1", range.getSelectedPort());
        client.login("user", "secret");

        // The listed names go into the failure message, so a failing run shows what the server
        // listed.
        Collection<String> names = client.getFileNames(null, null, null);
        assertTrue(names.toString(), names.contains("hello.txt"));
        // a file changed this year is listed with its time instead of its year: it is dated this year
        Calendar date = Calendar.getInstance();
        // home holds only hello.txt, so the first entry of the list is that file.
        date.setTime(((FileInfo) client.getFileList(null, null, null).iterator().next()).getDate());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), date.get(Calendar.YEAR));

        File local = new File(tmp.getRoot(), "fetched.txt");
        FtpReply reply = client.getFile("hello.txt", local.getAbsolutePath());
        // Reply 226 closes the data connection after the transfer; the local copy must then match
        // the served bytes exactly.
        assertEquals(FtpReply.CLOSE_DATA_CONN_226, reply.getCode());
        assertEquals("hello ftp\n", new String(Files.readAllBytes(local.toPath()), StandardCharsets.US_ASCII));
        client.disconnect();
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        FtpClient client = new FtpClient();
        client.connect("127.0.0.1", range.getSelectedPort());
        try {
            // A refused login must surface as an FtpException.
            client.login("user", "wrong");
            fail("login with a wrong password must fail");
        } catch (FtpException expected) {
            // refused
        }
    }

    @Test
    public void missingFileFailsWithServerReplyCode() throws Exception {
        FtpClient client = new FtpClient();
        client.connect("127.0.0.1", range.getSelectedPort());
        client.login("user", "secret");
        try {
            client.getFile("missing.txt", new File(tmp.getRoot(), "missing.txt").getAbsolutePath());
            fail("fetching a missing file must fail");
        } catch (FtpException expected) {
            // The server's 550 reply code is carried in the exception.
            assertEquals(FtpReply.FILE_NOT_AVAILABLE_550, expected.getReplyCode());
        }
    }

    @Test
    public void failedFetchKeepsExistingLocalFile() throws Exception {
        FtpClient client = new FtpClient();
        client.connect("127.0.0.1", range.getSelectedPort());
        client.login("user", "secret");
        // newFile creates an empty file in advance, so the check below is that the failed fetch
        // does not delete it.
        File local = tmp.newFile("kept.txt");
        try {
            client.getFile("missing.txt", local.getAbsolutePath());
            fail("fetching a missing file must fail");
        } catch (FtpException expected) {
            assertTrue(local.exists());
        }
    }

    @Test
    public void userCannotLeaveHome() throws Exception {
        UserProfile user = server.getUser("user");
        // A path inside home is readable, but home's parent, the temporary root, is not.
        assertTrue(user.canRead(new File(home, "hello.txt").getAbsolutePath()));
        assertFalse(user.canRead(tmp.getRoot().getAbsolutePath()));
    }

    @Test
    public void busyPortOfRangeIsSkipped() throws Exception {
        // The busy socket holds port first, so the new server has to take a later port of the same
        // range.
        try (ServerSocket busy = new ServerSocket(0)) {
            int first = busy.getLocalPort();
            PortRange other = new PortRange(first, first + 10);
            FtpServer second = FtpServerFactory.createFtpServer(other, InetAddress.getByName("127.0.0.1"));
            second.start();
            second.stop();
            // Expects a port in (first, first + 10]; for example, first = 50000 allows 50001 to
            // 50010.
            assertTrue(other.toString(), other.getSelectedPort() > first && other.getSelectedPort() <= first + 10);
        }
    }

    @Test
    public void stopRightAfterStartStopsServer() throws Exception {
        int port = freePort();
        FtpServer other = FtpServerFactory.createFtpServer(new PortRange(port, port + 10), InetAddress.getByName("127.0.0.1"));
        other.start();
        other.stop();
        // the accept loop sees the stop within one two-second accept timeout
        long end = System.currentTimeMillis() + 10000;
        while (other.isRunning() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertFalse("server still running after stop", other.isRunning());
    }

    @Test(expected = FtpException.class)
    public void rangeWithoutFreePortFails() throws Exception {
        try (ServerSocket busy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            int only = busy.getLocalPort();
            FtpServerFactory.createFtpServer(new PortRange(only, only), InetAddress.getByName("127.0.0.1")).start();
        }
    }

    /** A port free on this machine now; the HTTP and antenna tests use it too. */
    public static int freePort() throws IOException {
        // Port 0 lets the system pick a free port; closing the socket releases it for the caller,
        // who can still lose it to another process.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
