package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;

import org.junit.Test;

/**
 * The remote self test, as the managers start it and ask for the tests running in the base-station
 * stand-in.
 */
public class RemoteSelfTestScenarioTest {

    @Test
    public void aStartedSelfTestIsListedAsActive() throws Exception {
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            scenarios.getActiveTestListScenario(heard.listener(RemoteSelfTestActiveTestListScenarioListener.class)).execute();
            assertEquals("activeTestListRequestStarted", heard.next());
            assertEquals("activeTestListRequestSucceeded[true]", heard.next());

            scenarios.getStartTestScenario(heard.listener(RemoteSelfTestStartTestScenarioListener.class), null).execute();
            assertEquals("startTestRequestStarted", heard.next());
            assertEquals("startTestRequestSucceeded", heard.next());

            // a test runs now: the list is not empty
            scenarios.getActiveTestListScenario(heard.listener(RemoteSelfTestActiveTestListScenarioListener.class)).execute();
            assertEquals("activeTestListRequestStarted", heard.next());
            assertEquals("activeTestListRequestSucceeded[false]", heard.next());
        }
    }
}
