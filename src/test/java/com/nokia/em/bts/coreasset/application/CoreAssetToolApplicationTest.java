package com.nokia.em.bts.coreasset.application;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The command-line tool as a user starts it (without leaving the JVM): an unknown command and a
 * command without a base station each give the tool's own message.
 */
public class CoreAssetToolApplicationTest {

    private static String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new CoreAssetToolApplication(args, false);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void wrongCommandLinesGiveTheToolsUsageMessages() {
        String printed = run("-op", "nosuchcommand", "-ne", "127.0.0.1");
        assertTrue(printed, printed.contains("Invalid arguments, need correct -op <operation>"));
        printed = run("-op", "fetchdacwords");
        assertTrue(printed, printed.contains("No -ne or -ipfile argument defined. Cannot continue."));
    }
}
