package com.nokia.em.bts.common.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.coreasset.scenario.btstests.TestAdapter;
import com.nokia.em.bts.coreasset.scenario.btstests.TestModelScenario;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The active tests dialog's controller (ActiveTestsController, behind the active BTS tests action): it asks the
 * base-station stand-in for the tests running (a WCDMA test model started as the test models view starts it),
 * shows them in its table (ActiveTestsModel) and stops them. The status texts are the keys of a bundle that no
 * part holds. Where it stops, without the manager's application and window: the end of the request
 * (ActiveTestsController's worker, finished) asks the BTS application for its session, and the last stop answered
 * tells the dialog (ActiveTestsView, a ManagerDialogView that asks the user interface for its frame).
 */
public class ActiveTestsFromBaseStationTest {

    private final BlockingQueue<Throwable> myFailures = new LinkedBlockingQueue<Throwable>();

    @Before
    public void catchFailures() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> myFailures.add(e));
    }

    @After
    public void releaseFailures() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void aRunningTestIsListedAndStopped() throws Exception {
        try (StandInConnection bts = new StandInConnection()) {
            startTestModel(bts, new CountDownLatch(1));
            ActiveTestsController controller = new ActiveTestsController();
            ActiveTestsModel model = list(controller);
            assertEquals("testModel1", ((BtsTest) model.getActiveTests().get(0)).getTestType());
            assertEquals("ActiveTestsRunning_Text", model.getValueAt(0, ActiveTestsModel.COL_STAT));
            assertTrue(controller.isTestRunning());

            controller.stopTests();
            waitFor(() -> !model.activeTestExists());
            assertEquals("ActiveTestsStopOk_Text", model.getValueAt(0, ActiveTestsModel.COL_STAT));
            assertFalse(controller.isTestRunning());
            assertEquals("ActiveTestsController$ActiveTestListener.testAborted:321 ManagerDialogView.<init>:76",
                    stop("ActiveTestsController$ActiveTestListener", "ManagerDialogView"));
            assertEquals("ActiveTestsController$1.finished:79 ActiveTestsController$1.finished:79",
                    stop("ActiveTestsController$1", "ActiveTestsController$1"));
        }
    }

    /**
     * A stop that the base station refuses because the test no longer runs (noTest: its own scenario stopped it
     * meanwhile) counts as stopped: the controller takes the scenario's 2 (invalid request) as it takes 1.
     */
    @Test
    public void aTestThatNoLongerRunsCountsAsStopped() throws Exception {
        try (StandInConnection bts = new StandInConnection()) {
            CountDownLatch aborted = new CountDownLatch(1);
            Scenario testModel = startTestModel(bts, aborted);
            ActiveTestsController controller = new ActiveTestsController();
            ActiveTestsModel model = list(controller);
            testModel.abort();
            assertTrue(aborted.await(10, TimeUnit.SECONDS));
            // the test model's scenario has ended (its worker deletes the sequence number's scenario once more as it
            // ends, then lets the scenario run again), so the stop reuses its sequence number
            Field running = TestModelScenario.class.getDeclaredField("myRunning");
            running.setAccessible(true);
            waitFor(() -> {
                try {
                    return !running.getBoolean(testModel);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            int seqNbr = ((BtsTest) model.getActiveTests().get(0)).getSequenceNumber();
            assertNull(bts.connection().getScenario(seqNbr));

            controller.stopTests();
            waitFor(() -> !model.activeTestExists());
            assertEquals("ActiveTestsStopOk_Text", model.getValueAt(0, ActiveTestsModel.COL_STAT));
        }
    }

    /** A WCDMA test model on cell 11, as the test models view starts it; its own stop counts the latch down. */
    private static Scenario startTestModel(StandInConnection bts, CountDownLatch aborted) throws InterruptedException {
        ManagerBundle.updateConnection(bts.connection());
        CountDownLatch started = new CountDownLatch(1);
        Scenario testModel = ManagerBundle.getScenarioManager().getTestModel1Scenario(new TestAdapter() {
            @Override
            public void testModelStarted(String name, int lcrId, int result) {
                started.countDown();
            }

            @Override
            public void testAborted(int lcrId, int result) {
                aborted.countDown();
            }
        }, 11, 10562, 0, 0L, 16L);
        testModel.execute();
        assertTrue(started.await(10, TimeUnit.SECONDS));
        return testModel;
    }

    /** The controller's table once it has asked for the running tests: one test. */
    private static ActiveTestsModel list(ActiveTestsController controller) throws InterruptedException {
        ActiveTestsModel model = (ActiveTestsModel) controller.getModel();
        controller.requestTests();
        waitFor(() -> model.getRowCount() > 0);
        assertEquals(1, model.getRowCount());
        return model;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int waited = 0; !condition.getAsBoolean() && waited < 10000; waited += 20) {
            Thread.sleep(20);
        }
    }

    /**
     * The frame of the given class in the first failure (within 10 s) that passed it and began in the other given
     * class, and the frame where it began.
     */
    private String stop(String passed, String began) throws InterruptedException {
        for (int waited = 0; waited < 10000; waited += 20) {
            for (Throwable t : myFailures) {
                StackTraceElement[] at = t.getStackTrace();
                StackTraceElement through = Arrays.stream(at).filter(e -> e.getClassName().endsWith("." + passed))
                        .findFirst().orElse(null);
                if (through != null && at[0].getClassName().endsWith("." + began)) {
                    return frame(through) + " " + frame(at[0]);
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static String frame(StackTraceElement e) {
        return e.getClassName().substring(e.getClassName().lastIndexOf('.') + 1) + "." + e.getMethodName() + ":" + e.getLineNumber();
    }
}
