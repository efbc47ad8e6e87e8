package com.nokia.em.poseidon.util.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Probes as the start uses them: started and stopped through ProbeManager, and the rules of the probe types.
 */
public class ProbeManagerTest {

    /** Records every listener call as "event:probe name". */
    static class Recorder implements ProbeManagementListener {
        final List<String> events = new ArrayList<String>();

        public void probeAdded(Probe probe) {
            events.add("added:" + probe.getName());
        }

        public void probeExecutionFinished(Probe probe) {
            events.add("finished:" + probe.getName());
        }

        public void probeRemoved(Probe probe) {
            events.add("removed:" + (probe == null ? null : probe.getName()));
        }
    }

    @Test
    public void startedAndStoppedProbeRecordsItsExecutionAndNotifiesListeners() {
        Recorder recorder = new Recorder();
        // ProbeManager is static, so the listener is removed in finally to keep it away from other
        // tests.
        ProbeManager.addListener(recorder);
        try {
            // No probe of this name exists yet, so startProbe creates one. That is why "added" is
            // the first recorded event.
            ProbeManager.startProbe("test startup", "Startup time");
            Probe probe = ProbeManager.getProbe("test startup");
            assertTrue(probe.isStarted());
            ProbeManager.stopProbe("test startup", "done");

            assertFalse(probe.isStarted());
            assertEquals(1, probe.getExecutionCount());
            ProbeExecutionInfo info = probe.getFirstValue();
            assertEquals("done", info.getComment());
            // The execution time is end minus start.
            assertEquals(info.getEndTime() - info.getStartTime(), info.getExecutionTime());
            assertEquals(info.getExecutionTime(), probe.getTotalExecutionTime());
            assertTrue(ProbeManager.printProbeInfo().contains("test startup"));

            // stopping a probe that is not running records nothing and tells nobody
            ProbeManager.stopProbe("test startup");
            ProbeManager.removeProbe("test startup");
            assertNull(ProbeManager.getProbe("test startup"));
            // Exactly one add, one finish and one removal, in that order. The second stop added
            // nothing.
            assertEquals("[added:test startup, finished:test startup, removed:test startup]", recorder.events.toString());
        } finally {
            ProbeManager.removeListener(recorder);
        }
    }

    @Test
    public void restartWithoutExecutionIdRecordsTheRunningExecutionFirst() {
        // Added explicitly as MULTIPLE_EXECUTION, so startProbe finds it instead of creating it.
        ProbeManager.addProbe(Probe.Type.MULTIPLE_EXECUTION, "test restart", "restarted");
        ProbeManager.startProbe("test restart");
        // The second start closes the running execution, which is the one counted, and begins
        // another.
        ProbeManager.startProbe("test restart");
        Probe probe = ProbeManager.getProbe("test restart");
        assertEquals(1, probe.getExecutionCount());
        assertTrue(probe.isStarted());
        ProbeManager.removeProbe("test restart");
    }

    @Test
    public void typesKeepLastValueOrAllValuesAndSumTheTotal() {
        // Each probe gets the same two runs: 100 to 140 (40) and 200 to 260 (60), 100 in all.
        Probe incremental = new Probe(Probe.Type.INCREMENTAL, "inc");
        Probe one = new Probe(Probe.Type.ONE_EXECUTION, "one");
        Probe multiple = new Probe(Probe.Type.MULTIPLE_EXECUTION, "multi");
        for (Probe p : new Probe[] { incremental, one, multiple }) {
            p.start(100, "a");
            p.stop(140, "a", "");
            p.start(200, "b");
            p.stop(260, "b", "");
        }
        // INCREMENTAL keeps one execution holding the last run's 60, while the total adds both
        // runs to 100.
        assertEquals(1, incremental.getExecutionCount());
        assertEquals(60, incremental.getFirstValue().getExecutionTime());
        assertEquals(100, incremental.getTotalExecutionTime());
        // ONE_EXECUTION keeps only the last run, so its total is that run's 60.
        assertEquals(1, one.getExecutionCount());
        assertEquals(60, one.getTotalExecutionTime());
        // MULTIPLE_EXECUTION keeps both runs, 40 + 60 = 100.
        assertEquals(2, multiple.getExecutionCount());
        assertEquals(100, multiple.getTotalExecutionTime());

        // a ONE_EXECUTION probe ignores execution IDs, so a stop under another ID ends the run
        one.start(300, "x");
        one.stop(310, "y", "other id");
        assertFalse(one.isStarted());
        assertEquals("other id", one.getFirstValue().getComment());
    }
}
