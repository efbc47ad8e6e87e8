package com.nokia.em.bts.coreasset.application.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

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
        Logger console = Logger.getLogger(Console.class);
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
        assertEquals(1, myMessages.size());
        assertEquals(String.valueOf(ABORT_PORT), myMessages.get(0));
    }
}
