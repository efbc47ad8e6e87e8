package com.nokia.em.bts.coreasset.scenario.cabinettests;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;

import java.util.List;

import org.junit.Test;

/**
 * The cabinet test, as the managers run it against the base-station stand-in: the test list of
 * its units is fetched, then each test is reported and the whole test finishes (successful 36,
 * failed 37). A success limit over 1000 per mille cannot be met; a base station without units
 * cannot be tested (invalid state, 60).
 */
public class CabinetTestScenarioTest {

    @Test
    public void theUnitsAreTestedAndAnUnreachableLimitFails() throws Exception {
        Heard heard = new Heard();
        CabinetTestListener listener = heard.listener(CabinetTestListener.class);
        try (StandInConnection bts = new StandInConnection()) {
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());
            // No unit has been added yet, so the start fails with invalid state (60) before any
            // test is reported.
            scenarios.getCabinetTestScenario(listener, 0, false, 10, 900, 3, 10, 64, 100, 900).execute();
            assertEquals("testStartFailed[60]", heard.next());

            bts.bts.addUnit("1");
            bts.bts.addUnit("2");
            scenarios.getCabinetTestScenario(listener, 0, false, 10, 900, 3, 10, 64, 100, 900).execute();
            // The first 11 characters are the event name; argument 1 is the list of tests, one per
            // unit.
            assertEquals("testStarted", heard.next().substring(0, 11));
            List<?> tests = (List<?>) heard.argument(1);
            assertEquals(2, tests.size());
            // Before it runs, unit 1's test carries verdict 3 (not tested).
            assertEquals("Eth 1 3", describe(tests.get(0)));
            heard.next("testReported");
            assertEquals("Eth 1 1", describe(heard.argument(0)));
            heard.next("testReported");
            assertEquals("Eth 2 1", describe(heard.argument(0)));
            assertEquals("testFinished[36]", heard.next());

            // the ethernet success limit asks for more than all packets
            scenarios.getCabinetTestScenario(listener, 0, false, 10, 900, 3, 10, 64, 100, 1001).execute();
            heard.next("testReported");
            // With the limit at 1001 per mille the test of unit 1 fails (2), and the whole test
            // finishes failed (37).
            assertEquals("Eth 1 2", describe(heard.argument(0)));
            assertEquals("testFinished[37]", heard.next("testFinished"));
        }
    }

    /** Test type, hardware resource and verdict (0 ok, 1 pass, 2 fail, 3 not tested). */
    private static String describe(Object test) {
        CabinetTest cabinetTest = (CabinetTest) test;
        return cabinetTest.getCabTestType() + " " + cabinetTest.getHwResource() + " " + cabinetTest.getTestVerdict();
    }
}
