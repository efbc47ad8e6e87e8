package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener.EAC_STATE;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener.EAC_TYPE;

import org.junit.Test;

/**
 * Hardware management as the managers run it against the base-station stand-in: direct access,
 * external alarm lines and power lines of its units. A unit it does not have is refused
 * (unknownObject, 31); an alarm line set to the state it has is no change (50).
 */
public class HWManagementScenarioTest {

    @Test
    public void directAccessIsChanged() throws Exception {
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            CoreAsset.startScenarioManager(bts.connection())
                    .getChangeDirectAccessStatusScenario(heard.listener(DirectAccessStatusListener.class), false).execute();
            assertEquals("statusChanged", heard.next());
        }
    }

    @Test
    public void alarmLinesOfAnInstalledUnitAreChanged() throws Exception {
        Heard heard = new Heard();
        EACStateChangeListener listener = heard.listener(EACStateChangeListener.class);
        try (StandInConnection bts = new StandInConnection()) {
            bts.bts.addUnit("1");
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            scenarios.getEACStateChangeScenario(listener, EAC_TYPE.INPUT, 3, 1, EAC_STATE.ON_ENABLE).execute();
            assertEquals("stateRequested", heard.next());
            scenarios.getEACStateChangeScenario(listener, EAC_TYPE.OUTPUT, 3, 1, EAC_STATE.ON_ENABLE).execute();
            assertEquals("stateRequested", heard.next());
            // The input line is already ON_ENABLE, so repeating it is no change (50).
            scenarios.getEACStateChangeScenario(listener, EAC_TYPE.INPUT, 3, 1, EAC_STATE.ON_ENABLE).execute();
            assertEquals("stateRequestFailed[50]", heard.next());
            // Unit 2 is not installed, so the request is refused with 31 even though the state
            // would change.
            scenarios.getEACStateChangeScenario(listener, EAC_TYPE.OUTPUT, 3, 2, EAC_STATE.OFF_DISABLE).execute();
            assertEquals("stateRequestFailed[31]", heard.next());
        }
    }

    @Test
    public void aPowerLineOfAnInstalledSystemModuleIsSwitched() throws Exception {
        Heard heard = new Heard();
        PowerControlListener listener = heard.listener(PowerControlListener.class);
        try (StandInConnection bts = new StandInConnection()) {
            bts.bts.addUnit("1");
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            scenarios.getPowerControlScenario(listener, 1, "LINE_2", PowerLineState.PowerOff).execute();
            // A switch gives two events, accepted and then success, both naming the unit and the
            // line.
            assertEquals("powerChangeRequestAccepted[1, LINE_2]", heard.next());
            assertEquals("powerChangedSuccess[1, LINE_2]", heard.next());
            scenarios.getPowerControlScenario(listener, 2, "LINE_2", PowerLineState.PowerOn).execute();
            // For a unit that is not installed only the failure comes, with 31 after the unit and
            // line.
            assertEquals("powerChangedFailed[2, LINE_2, 31]", heard.next());
        }
    }
}
