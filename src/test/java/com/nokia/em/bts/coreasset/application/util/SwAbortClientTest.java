package com.nokia.em.bts.coreasset.application.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.nokia.em.bts.coreasset.application.CoreAssetToolApplication;
import com.nokia.em.bts.coreasset.application.tools.BatchOperationResult;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * util.SwAbortClient (052), the main that asks a running tool to abort over local port 13092. No
 * class of the program listens on that port (the tool's only local listener is the Remote command's
 * RPC port, which the user names), so the client is run with no server: it says it cannot connect,
 * naming the port, and ends. Its texts and host are hidden strings (decode("") gives ""), so the
 * message is what the code computes: the hidden text followed by the port.
 * <p>
 * Against a running tool: the Remote command (getToolImpl("Remote")) listening on that port. The
 * abort request is a hidden string too, so the client sends an empty line; the Remote tool takes
 * an empty line as the end of the client's data and ends that client's session (its code), and
 * goes on serving until a JSON-RPC quit.
 */
public class SwAbortClientTest {

    private static final int ABORT_PORT = 13092;

    private final List<String> myMessages = new ArrayList<String>();
    private final AppenderSkeleton myAppender = new AppenderSkeleton() {
        @Override
        protected void append(LoggingEvent event) {
            myMessages.add(event.getRenderedMessage());
        }

        @Override
        public void close() {
        }

        @Override
        public boolean requiresLayout() {
            return false;
        }
    };
    private Level myLevel;

    @Before
    public void listenToTheConsole() {
        // Only the Console logger is watched. DEBUG lets every message through, and @After puts
        // the saved level back.
        Logger console = Logger.getLogger(Console.class);
        // This is null when the level is inherited, and setting null later restores the
        // inheritance.
        myLevel = console.getLevel();
        console.setLevel(Level.DEBUG);
        console.addAppender(myAppender);
    }

    @After
    public void stopListening() {
        Logger.getLogger(Console.class).removeAppender(myAppender);
        Logger.getLogger(Console.class).setLevel(myLevel);
    }

    private static boolean abortPortIsFree() {
        // Binding on loopback and closing it at once shows whether anything holds the port. A
        // taken port skips the test instead of failing it.
        try (ServerSocket probe = new ServerSocket(ABORT_PORT, 1, InetAddress.getLoopbackAddress())) {
            return true;
        } catch (IOException inUse) {
            return false;
        }
    }

    @Test
    public void withNoToolListeningItSaysItCannotConnectToThePort() {
        assumeTrue("port " + ABORT_PORT + " is taken on this machine", abortPortIsFree());
        SwAbortClient.main(new String[0]);
        // There is exactly one message, the port number alone, because the text before it computes
        // to nothing.
        assertEquals(1, myMessages.size());
        assertEquals(String.valueOf(ABORT_PORT), myMessages.get(0));
    }

    @Test
    public void theAbortEndsTheRemoteToolsClientSessionAndQuitStopsTheTool() throws Exception {
        assumeTrue("port " + ABORT_PORT + " is taken on this machine", abortPortIsFree());
        File outDir = Files.createTempDirectory("remote").toFile();
        // The Remote tool blocks while serving until quit, so it runs off the test thread. It is
        // given no connection.
        CompletableFuture<Object> remote = CompletableFuture.supplyAsync(() -> CoreAssetToolApplication.getToolImpl("Remote")
                .execute(null, new PCmdLineParams(new String[] {"-ne", "127.0.0.1", "-rpcport", String.valueOf(ABORT_PORT),
                        "-outdir", outDir.getPath()})));
        // Waits at most 100 × 50 ms = 5 s for the start message. If it never appears, the
        // assertions below fail.
        for (int i = 0; i < 100 && !myMessages.contains("RPC server started to port " + ABORT_PORT); i++) {
            Thread.sleep(50);
        }

        SwAbortClient.main(new String[0]);
        assertTrue(myMessages.toString(), myMessages.contains("Client connected from 127.0.0.1"));
        assertTrue(myMessages.toString(), myMessages.contains("Client disconnected from 127.0.0.1"));
        // The pause gives a tool that wrongly ended after the abort time to complete the future
        // before isDone is checked.
        Thread.sleep(200);
        assertFalse(remote.isDone());

        try (Socket client = new Socket(InetAddress.getLoopbackAddress(), ABORT_PORT)) {
            PrintWriter out = new PrintWriter(client.getOutputStream(), true);
            // A second client sends the JSON-RPC quit. readLine waits for its one-line answer.
            out.println("{\"jsonrpc\":\"2.0\",\"method\":\"quit\",\"id\":1}");
            String answer = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
            assertTrue(answer, answer.contains("\"result\":\"OK\""));
        }
        // Allows 20 s for the tool to end after quit.
        BatchOperationResult result = (BatchOperationResult) remote.get(20, TimeUnit.SECONDS);
        assertEquals(0, result.getExitCode());
        // the summary lists the client's address with its connection time
        String summary = new String(Files.readAllBytes(outDir.listFiles()[0].toPath()));
        assertTrue(summary, summary.matches("(?s).*Connection Time.*\\n127\\.0\\.0\\.1 +00:00:0\\d.*"));
    }
}
