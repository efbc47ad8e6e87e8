package com.nokia.em.launcher.model;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A manager started as a child process is reported when it exits unless its exit was expected.
 */
public class CLChildProcessMonitorTest {

    @Test
    public void reportsOnlyAnUnexpectedExit() throws Exception {
        assertEquals(1, exitsReported(false));
        assertEquals(0, exitsReported(true));
    }

    private static long exitsReported(boolean legalExit) throws Exception {
        final CountDownLatch reported = new CountDownLatch(1);
        // java -version exits on its own right away, giving the monitor a real child exit to see.
        Process child = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
                + File.separator + "java", "-version").start();
        CLChildProcessMonitor monitor = new CLChildProcessMonitor(child, new CLModelListener() {
            public void notifyChildExitedUnexpectedly() {
                reported.countDown();
            }

            public void showGUI(boolean show) {
            }
        });
        monitor.startMonitoring();
        monitor.setLegalExit(legalExit);
        reported.await(3, TimeUnit.SECONDS);
        // Waits up to 3 s. A count left at 0 means one exit was reported; a count of 1 means none.
        return 1 - reported.getCount();
    }
}
