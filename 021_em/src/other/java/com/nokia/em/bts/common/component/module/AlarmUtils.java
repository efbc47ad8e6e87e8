/*
 * Static helpers that take the alarm entry out of a GUI message and the alarm out of an entry,
 * read detail numbers and severities, and match entries against the alarm models of a hardware
 * container. Any exception inside a helper is caught and turned into a default result: null, 0, -1
 * or false. Receive power level checks go through the detail number and the RXPLM_ALARM list.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.AlarmContainer;
import com.nokia.em.bts.common.hwmodel.AlarmModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.alarm.AlarmEntry;
import com.nokia.em.bts.coreasset.alarm.Alarm;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

public final class AlarmUtils {
    /**
     * These are the detail numbers isRxPowerLevelAlarm accepts; contains sorts this array in place
     * each time it is searched.
     */
    public static final int[] RXPLM_ALARM = {
        133,
        134,
    };

    private AlarmUtils() {}

    public static boolean contains(int[] array, int element) {
        try {
            // The sort changes the caller's array, and binarySearch needs sorted input. A null
            // array throws here and comes back as false.
            Arrays.sort(array);
            return Arrays.binarySearch(array, element) >= 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static AlarmEntry get(GUIMessage message) {
        AlarmEntry entry = null;

        try {
            Vector vector;
            vector = (Vector)message.getExtraInfo();
            // The entry is the last element of the extra-info Vector. Info that is not a Vector,
            // an empty vector (index -1) or an element of another type all end in null.
            entry = (AlarmEntry)vector.get(vector.size() - 1);
        } catch (Exception e) {
        }

        return entry;
    }

    public static Alarm get(AlarmEntry alarmEntry) {
        Alarm alarm = null;

        try {
            alarm = (Alarm)alarmEntry.get("CA_ALARM");
        } catch (Exception e) {
        }

        return alarm;
    }

    protected static int getAlarmSeverity(GUIMessage message) {
        int severity = 0;

        try {
            // A message without an entry makes get return null, so the call throws and the
            // severity stays 0.
            severity = AlarmUtils.get(message).getSeverity();
        } catch (Exception e) {
        }

        return severity;
    }

    public static final int getDetailedAlarmNumber(AlarmEntry entry) {
        try {
            // Returns -1 when the entry or its alarm is missing; -1 is not in RXPLM_ALARM, so such
            // entries are never receive power level alarms.
            return AlarmUtils.get(entry).getAlarmDetailNbr();
        } catch (Exception e) {
            return -1;
        }
    }

    public static final int getDetailedAlarmNumber(AlarmModel model) {
        try {
            // The model keeps the detail number as text, so "133" gives 133, while null or
            // non-numeric text gives -1.
            return Integer.parseInt(model.getDetailedNumber());
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isRelated(AlarmEntry entry, EqObject eqObject) {
        boolean related = false;

        try {
            // A null equipment object or hardware model ends in the caught exception, which leaves
            // the result false.
            related = AlarmUtils.isRelated(entry, eqObject.getHwModel());
        } catch (Exception e) {
        }

        return related;
    }

    public static boolean isRelated(AlarmEntry entry, AlarmContainer container) {
        boolean related = false;

        try {
            Iterator iterator = container.getAlarms().iterator();

            while (iterator.hasNext()) {
                AlarmModel model = (AlarmModel)iterator.next();

                // Linear scan that stops at the first alarm model wrapping this entry; an empty
                // container gives false.
                if (AlarmUtils.equals(model, entry)) {
                    related = true;
                    break;
                }
            }
        } catch (Exception e) {
        }

        return related;
    }

    public static boolean isRxPowerLevelAlarm(AlarmEntry entry) {
        boolean isRxPlmAlarm = false;

        try {
            isRxPlmAlarm = AlarmUtils.isRxPowerLevelAlarm(AlarmUtils.getDetailedAlarmNumber(entry));
        } catch (Exception e) {
        }

        return isRxPlmAlarm;
    }

    public static boolean isRxPowerLevelAlarm(AlarmModel model) {
        boolean isRxPlmAlarm = false;

        try {
            isRxPlmAlarm = AlarmUtils.isRxPowerLevelAlarm(AlarmUtils.getDetailedAlarmNumber(model));
        } catch (Exception e) {
        }

        return isRxPlmAlarm;
    }

    public static boolean isRxPowerLevelAlarm(int alarmNumber) {
        return AlarmUtils.contains(RXPLM_ALARM, alarmNumber);
    }

    public static boolean equals(AlarmModel model, AlarmEntry entry) {
        boolean equals = false;

        try {
            // Identity comparison: only the very same entry object matches, not an equal copy.
            equals = model.getEntry() == entry;
        } catch (Exception e) {
        }

        return equals;
    }
}
