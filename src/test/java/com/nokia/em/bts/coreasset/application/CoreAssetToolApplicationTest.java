package com.nokia.em.bts.coreasset.application;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The command-line tool as a user starts it (without leaving the JVM): an unknown command and a
 * command without a base station each give the tool's own message, and so does a command whose
 * arguments do not fit it, before it connects. (A command that fits, e.g. -op fetchdacwords -ne
 * 127.0.0.1, reads no SiteEM.xml there (https 6001, http 80, 6000), then connects through
 * ToolBase.connect to port 12000 with a new BTSConnectionImpl, which stops at IpRules' hidden
 * strings; after its waits (120 s in all) it prints "Cannot connect to '127.0.0.1'.")
 */
public class CoreAssetToolApplicationTest {

    /**
     * Captures what the tool prints; the original System.out comes back in finally, even if the
     * tool throws.
     */
    private static String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, so every println reaches the buffer before it is read.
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
        // A known address with an unknown command fails on the command.
        String printed = run("-op", "nosuchcommand", "-ne", "127.0.0.1");
        assertTrue(printed, printed.contains("Invalid arguments, need correct -op <operation>"));
        // A known command without -ne or -ipfile has no base station to work on.
        printed = run("-op", "fetchdacwords");
        assertTrue(printed, printed.contains("No -ne or -ipfile argument defined. Cannot continue."));
    }

    @Test
    public void argumentsThatDoNotFitTheCommandStopItBeforeItConnects() {
        // Two ids but one angle: the counts differ.
        String printed = run("-op", "settilt", "-ne", "127.0.0.1", "-id", "1,2", "-tiltAngle", "5");
        assertTrue(printed, printed.contains("Id and angle counts don't match."));
        // Each of these is rejected while its arguments are parsed, so none of them waits for a
        // connection.
        printed = run("-op", "changelogginglevel", "-ne", "127.0.0.1", "-level", "6");
        assertTrue(printed, printed.contains("Logging level out of range."));
        printed = run("-op", "telecomloggingcontrol", "-ne", "127.0.0.1", "-value", "2");
        assertTrue(printed, printed.contains("Logging Status out of range."));
        // Two parameters but one value.
        printed = run("-op", "changeradparam", "-ne", "127.0.0.1", "-param", "10,11", "-value", "1", "-btsSwSc", "BTSOM");
        assertTrue(printed, printed.contains("Cannot change rad params, number of values and parameters don't match."));
        printed = run("-op", "changeradparam", "-ne", "127.0.0.1", "-param", "10", "-value", "1");
        assertTrue(printed, printed.contains("Cannot change rad params, btsSwSc missing."));
        printed = run("-op", "getradparam", "-ne", "127.0.0.1");
        assertTrue(printed, printed.contains("Cannot get rad param values -btsSwSc was not defined."));
        // A delay that is not a number fails the parameter parsing.
        printed = run("-op", "reset", "-ne", "127.0.0.1", "-delay", "soon");
        assertTrue(printed, printed.contains("Invalid arguments while parsing parameters. Cannot continue."));
    }
}
