/*
 * Stops a software update when a set alarm carrying the missing-license fault code arrives while
 * the shared SWUpdateController is loading with target type "EXD". Only single received alarms are
 * checked, and every other callback is empty.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.services.alarms.PAlarmChangeListener;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Stops an external device SW update when the missing license alarm is received.
 */

public class SwUpdateAlarmListener implements PAlarmChangeListener {
    private static final long EFaultId_MissingLicenseAl = 7661L;
    private Logger myLogger = Logger.getLogger(getClass());


    public void alarmCleared(PAlarmEntry poseidonAlarm) {
    }

    public void alarmReceived(PAlarmEntry poseidonAlarm) {
        // Logs every received alarm before the code is checked, so unrelated alarms produce this
        // message too.
        myLogger.debug("Received set alarm EFaultId_MissingLicenseAl ");
        // Short-circuit order means the controller is consulted only for the matching alarm code.
        if (poseidonAlarm.getAlarmCode() == EFaultId_MissingLicenseAl &&
                SWUpdateController.getInstance().isLoading(false) &&
                SWUpdateController.getInstance().getTargetType().equals("EXD")) {
            SWUpdateController.getInstance().stopSWUpdate();
        }

    }

    public void alarmRemoved(PAlarmEntry poseidonAlarm) {
    }

    public void alarmsCleared(List<PAlarmEntry> poseidonAlarmList) {
    }

    /**
     * Alarms delivered as a list are ignored, so a matching alarm arriving here stops nothing.
     */
    public void alarmsReceived(List<PAlarmEntry> poseidonAlarmList) {
    }

    public void alarmsRemoved(List<PAlarmEntry> poseidonAlarmList) {
    }
}
