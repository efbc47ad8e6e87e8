package com.nokia.em.poseidon.core;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The version command prints the title and version that the build gives the framework's package.
 */
public class VersionTest {

    @Test
    public void printsTheImplementationTitleAndVersionOfThePackage() {
        // Keep the real stream so the finally block can restore it even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Version.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        Package core = Version.class.getPackage();
        // trim drops the trailing line end. A manifest without these entries gives null for both,
        // so the expected text is then "null null".
        assertEquals(core.getImplementationTitle() + " " + core.getImplementationVersion(), printed.toString().trim());
    }
}
