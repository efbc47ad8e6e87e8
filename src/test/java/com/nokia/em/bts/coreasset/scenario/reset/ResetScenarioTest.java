package com.nokia.em.bts.coreasset.scenario.reset;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;

import org.junit.Test;

/**
 * The base station's reset, as the managers ask for it: the scenario comes from CoreAsset's
 * scenario manager and talks to the base-station stand-in.
 */
public class ResetScenarioTest {

    @Test
    public void aFullAndAPartialResetAreStarted() throws Exception {
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            scenarios.getResetScenario(heard.listener(ResetListener.class), Boolean.TRUE).execute();
            assertEquals("resetStarted", heard.next());
            scenarios.getResetScenario(heard.listener(ResetListener.class), Boolean.FALSE).execute();
            assertEquals("resetStarted", heard.next());
        }
    }
}
