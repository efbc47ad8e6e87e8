package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;

import org.junit.Test;

/**
 * The tilt of an antenna line, as the managers configure, calibrate and set it in the
 * base-station stand-in: an angle outside the configured range is a bad value (29), an antenna
 * line it does not have is refused (unknownObject, 31).
 */
public class TiltScenarioTest {

    @Test
    public void theTiltIsSetWithinTheConfiguredRange() throws Exception {
        Heard heard = new Heard();
        AntennaTiltListener listener = heard.listener(AntennaTiltListener.class);
        try (StandInConnection bts = new StandInConnection()) {
            // The line is added as "5", and the scenarios address it by the number 5.
            bts.bts.addAntennaLine("5");
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            // Sets the allowed range, -2.0 to 10.0, that a later set is checked against.
            scenarios.getAntennaTiltConfigureScenario(listener, 5, -2.0f, 10.0f).execute();
            assertEquals("configuringAccepted", heard.next());
            scenarios.getAntennaTiltCalibrateScenario(listener, 5, 0).execute();
            assertEquals("calibrateAccepted", heard.next());
            scenarios.getAntennaTiltSetScenario(listener, 5, 0, 4.5f).execute();
            assertEquals("setTiltAccepted", heard.next());

            // 12.0 is above the configured 10.0, hence 29.
            scenarios.getAntennaTiltSetScenario(listener, 5, 0, 12.0f).execute();
            assertEquals("setTiltFailed[29]", heard.next());
            scenarios.getAntennaTiltCalibrateScenario(listener, 6, 1).execute();
            assertEquals("calibrateFailed[31]", heard.next());
        }
    }
}
