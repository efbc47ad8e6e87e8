package com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;

import java.util.Arrays;

import org.junit.Test;

/**
 * PIM monitoring of antenna lines, as the managers start and stop it in the base-station
 * stand-in: an antenna line it does not have is refused (unknownObject, 31).
 */
public class PIMMonitoringScenarioTest {

    @Test
    public void monitoringOfInstalledAntennaLinesStartsAndStops() throws Exception {
        Heard heard = new Heard();
        PIMMonitoringListener listener = heard.listener(PIMMonitoringListener.class);
        try (StandInConnection bts = new StandInConnection()) {
            bts.bts.addAntennaLine("1");
            bts.bts.addAntennaLine("2");
            ScenarioManager scenarios = CoreAsset.startScenarioManager(bts.connection());

            Scenario monitoring = scenarios.getPIMMonitoringScenario(Arrays.asList(1, 2), 5, listener);
            monitoring.execute();
            assertEquals("startMonitoringSuccess", heard.next());
            // The stop comes from aborting the same scenario that started the monitoring.
            monitoring.abort();
            assertEquals("stopMonitoringSuccess", heard.next());

            scenarios.getPIMMonitoringScenario(Arrays.asList(1, 3), 5, listener).execute();
            assertEquals("startMonitoringFailed[31]", heard.next());
        }
    }
}
