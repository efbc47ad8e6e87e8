package com.nokia.em.bts.coreasset.scenario.batterybackup;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;

import org.junit.Test;

/**
 * The time the battery backup lasts, as the managers ask for it from the base-station stand-in.
 */
public class BatteryBackupTimeScenarioTest {

    @Test
    public void theBatteryBackupTimeIsReceived() throws Exception {
        Heard heard = new Heard();
        try (StandInConnection bts = new StandInConnection()) {
            // The time set on the base station reaches the listener unchanged: 95 in both places.
            bts.bts.setBatteryBackupTime(95);

            CoreAsset.startScenarioManager(bts.connection()).getBatteryBackupTimeScenario(heard.listener(BatteryBackupListener.class))
                    .execute();
            assertEquals("batteryBackUpTimeLeftReceived[95]", heard.next());
        }
    }
}
