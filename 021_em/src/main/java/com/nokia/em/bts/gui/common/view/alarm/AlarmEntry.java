/*
 * Alarm entry that adds a sub-application string and a list of cellular information to the
 * platform alarm entry. Both constructors pass zero for the last two arguments of the superclass.
 * getUniqueId extends the inherited id with each type:index pair and the active flag, so entries
 * that differ only in cell details or in state get different ids.
 */
package com.nokia.em.bts.gui.common.view.alarm;

import com.nokia.em.bts.rp.master.alarm.AlarmCellularInformation;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.plugin.application.Application;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class AlarmEntry extends PAlarmEntry
{
    /**
     * Defaults to an empty string and an empty list, but both constructors overwrite the
     * sub-application with the caller's value.
     */
    private String mySubApplication = "";
    private List<AlarmCellularInformation> myCellularInformation = new ArrayList<AlarmCellularInformation>();

    public AlarmEntry(String aSubApplication,
            int severity, long alarmCode,
            Calendar occuredTime, Calendar clearedTime,
            String neTypeInfo, String unitTypeInfo, String additionalText,
            Application originApplication, boolean confirmAlarm)
    {
        super(severity, alarmCode, occuredTime, clearedTime,
                neTypeInfo, unitTypeInfo, additionalText,
                originApplication, confirmAlarm, 0, 0);
        mySubApplication = aSubApplication;
    }

    public AlarmEntry(String aSubApplication,
            int severity, long alarmCode,
            Calendar occuredTime, Calendar clearedTime,
            String neTypeInfo, String unitTypeInfo, String additionalText,
            Application originApplication, boolean confirmAlarm, List<AlarmCellularInformation> aCellularInformation )
    {
        super(severity, alarmCode, occuredTime, clearedTime,
                neTypeInfo, unitTypeInfo, additionalText,
                originApplication, confirmAlarm, 0, 0);
        mySubApplication = aSubApplication;
        // The caller's list is stored as given, so it must not be null: getUniqueId iterates over
        // it.
        myCellularInformation = aCellularInformation;
    }

    public final String getSubApplication()
    {
        return mySubApplication;
    }

    public String getUniqueId() {
        // For example, base id "A" with pairs (1,2) and (3,0) on an active alarm gives
        // "A_1:2,3:0,_true", and an empty list gives "A__true".
        StringBuilder id = new StringBuilder(super.getUniqueId());

        id.append("_");

        for (AlarmCellularInformation info : myCellularInformation) {
            id.append(info.getType());
            id.append(':');
            id.append(info.getIndex());
            id.append(',');
        }
        id.append("_");
        id.append(isActive());

        return id.toString();
    }
}
