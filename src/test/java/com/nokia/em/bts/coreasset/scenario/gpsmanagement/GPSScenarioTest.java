package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;

import org.junit.Test;

/**
 * The GPS module of a core unit, as the managers reset it and change its take-over mode, against
 * the base-station stand-in: a unit it does not have is refused (unknownObject, 31).
 */
public class GPSScenarioTest {

    @Test
    public void theModuleOfAnInstalledUnitIsResetAndItsModeChanged() throws Exception {
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            // The unit is added as "12" before the manager starts; the scenarios address it by
            // number.
            bts.bts.addUnit("12");
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            // Each call gets its own listener, but all of them record into the same Heard.
            scenarios.getResetModuleScenario(heard.listener(ResetModuleListener.class), 12).execute();
            assertEquals("moduleReseted", heard.next());
            scenarios.getChangeGPSTakeOverModeScenario(heard.listener(GPSTakeOverModeListener.class), 12, true).execute();
            assertEquals("modeChanged", heard.next());

            // Unit 13 was never added, so reset and mode change are both refused with 31.
            scenarios.getResetModuleScenario(heard.listener(ResetModuleListener.class), 13).execute();
            assertEquals("resetFailed[31]", heard.next());
            scenarios.getChangeGPSTakeOverModeScenario(heard.listener(GPSTakeOverModeListener.class), 13, false).execute();
            assertEquals("modeChangeFailed[31]", heard.next());
        }
    }
}
