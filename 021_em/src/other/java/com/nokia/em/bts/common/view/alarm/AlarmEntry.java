/*
 * Defines an alarm entry that adds a sub-application name, a unit id and a list of cellular
 * information to the base alarm entry. Both constructors pass fixed zeros as the last two base
 * arguments. getUniqueId builds an identifier from the unit id, the base id, each cellular record
 * and the active flag, so entries that differ in any of these get different ids.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.coreasset.alarm.AlarmCellularInformation;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.plugin.application.Application;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * This class holds extra data for unit related to the alarm received from BTS.
 * 
 */
public final class AlarmEntry extends PAlarmEntry {

    /**
     * Property key name for marking transient alarms.
     */
    public static final String PROPERTY_KEY_TRANSIENT = "Transient"; //$NON-NLS-1$

    private String mySubApplication = ""; //$NON-NLS-1$
    /**
     * Starts empty so that entries built with the shorter constructor add no cellular part to the
     * unique id.
     */
    private List<AlarmCellularInformation> myCellularInformation = new ArrayList<AlarmCellularInformation>();

    /** Unit id of the alarm. */
    private int myUnitId = -1;

    /**
     * Leaves the cellular information list empty.
     */
    public AlarmEntry(String subApplication, int severity, long uid, Calendar startTime, Calendar clearTime,
                    String alarmName, String additionalInfo, String source, Application owner, boolean alarmIsActive, int unitId) {
        super(severity, uid, startTime, clearTime, alarmName, additionalInfo, source, owner, alarmIsActive, 0, 0);
        mySubApplication = subApplication;
        myUnitId = unitId;
    }

    /**
     * Keeps the given list itself rather than a copy; it must not be null, because getUniqueId
     * iterates it.
     */
    public AlarmEntry(String subApplication, int severity, long uid, Calendar startTime, Calendar clearTime,
                    String alarmName, String additionalInfo, String source, Application owner, boolean alarmIsActive, List<AlarmCellularInformation> cellularInformation, int unitId) {

        super(severity, uid, startTime, clearTime, alarmName, additionalInfo, source, owner, alarmIsActive, 0, 0);
        mySubApplication = subApplication;
        myCellularInformation = cellularInformation;
        myUnitId = unitId;
    }

    public final String getSubApplication() {
        return mySubApplication;
    }

    /**
     * Generates the id string from the unit id, the superclass id, the alarm cellular information and the
     * active state.
     * 
     * @return unitId_superId_cellularInformation_active
     */
    @Override
    public String getUniqueId() {
        // Example: unit 3 with one record of type T with lcr 5 and one with lcr -1 and index 2,
        // active, gives "3_<base id>_T:lcr5,T:index2,_true"; with no records the middle part is
        // empty, giving "3_<base id>__true".
        StringBuilder uid = new StringBuilder();
        uid.append(myUnitId);
        uid.append("_").append(super.getUniqueId()).append("_"); //$NON-NLS-1$ //$NON-NLS-2$
        for (AlarmCellularInformation alarmCellularInformation: myCellularInformation) {
            // An lcr id of -1 counts as absent, and the record is then identified by its index
            // instead.
            String cellInfo = alarmCellularInformation.getLcrId() != -1 ? "lcr" + alarmCellularInformation.getLcrId() : "index" + alarmCellularInformation.getIndex(); //$NON-NLS-1$ //$NON-NLS-2$
            uid.append(alarmCellularInformation.getType()).append(':').append(cellInfo).append(',');
        }
        // Appending the active state gives the active and the cleared form of the same alarm
        // different ids.
        uid.append("_").append(isActive()); //$NON-NLS-1$
        return uid.toString();
    }
}
