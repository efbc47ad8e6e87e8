package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.Scenario;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A WCDMA test model, as the managers run it with a TestAdapter as listener: the base-station
 * stand-in keeps the started test as running and stops it when the scenario is aborted.
 */
public class TestModelScenarioTest {

    @Test
    public void aStartedTestModelIsStoppedOnAbort() throws Exception {
        // Unbounded, so the listener never blocks. poll returns null after 10 s, which fails the
        // assertion.
        final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
        TestListener listener = new TestAdapter() {
            @Override
            public void testModelStarted(String testModel, int lcrId, int result) {
                heard.add("started " + lcrId + ": " + result);
            }

            @Override
            public void testAborted(int lcrId, int result) {
                heard.add("aborted " + lcrId + ": " + result);
            }
        };
        try (StandInConnection bts = new StandInConnection()) {
            // Id 11 here and 12 below keep the two tests apart in the shared ActiveTest instance.
            Scenario model = CoreAsset.startScenarioManager(bts.connection()).getTestModel1Scenario(listener, 11, 10562, 0, 0L, 16L);
            model.execute();
            // started (1)
            assertEquals("started 11: 1", heard.poll(10, TimeUnit.SECONDS));
            // the scenario registers the running test just after telling its listener
            for (int waited = 0; ActiveTest.getInstance().getActiveTest(11, "testModel1") == null && waited < 5000; waited += 20) {
                // Polled in 20 ms steps for at most 5000 ms.
                Thread.sleep(20);
            }
            // Aborting after registration gives the stop a running test to act on, hence the wait
            // above.
            model.abort();
            // the running test was stopped (1)
            assertEquals("aborted 11: 1", heard.poll(10, TimeUnit.SECONDS));
        }
    }

    /**
     * The 20 s timeout turns a block in btsDisconnected into a failure.
     */
    @Test(timeout = 20000)
    public void aDisconnectBeforeAnyStartDoesNotBlock() throws Exception {
        try (StandInConnection bts = new StandInConnection()) {
            TestModelScenario model = (TestModelScenario) CoreAsset.startScenarioManager(bts.connection()).getTestModel1Scenario(new TestAdapter(), 12, 10562, 0, 0L, 16L);
            // a connection that is down tells each listener it adds at once; no test thread waits
            model.btsDisconnected();
        }
    }
}
