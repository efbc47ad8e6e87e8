/*
 * Static helpers that pull alarm data out of GUI update contexts and alarm records, and match that
 * data against hardware models and a fixed id table. Each lookup runs inside a try/catch, so bad
 * input gives a fallback (false, null, 0 or -1) instead of an exception. getAlarmPriority and
 * parseAlarmId pass those fallbacks on to containsAlarm, which searches alarmIds. The static block
 * fills strings through decrypt before any method can read it, and several methods use those
 * entries as attribute keys or comparison values.
 */
package com.nokia.em.bts.common.component.module;

import java.util.Arrays;
import java.util.Iterator;

import com.nokia.em.bts.common.component.AbstractBtsComponent;
import com.nokia.em.bts.common.hwmodel.AlarmItem;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.view.GuiUpdateContext;
import com.nokia.em.bts.common.view.alarm.AlarmRecord;
import com.nokia.em.poseidon.frameworks.alarm.AlarmInfo;

public final class AlarmUtils {

    /**
     * Every containsAlarm call sorts this array in place through containsId; the literal values
     * 133 and 134 are already in ascending order.
     */
    static final int alarmIds[];
    private static final String[] strings;

    private AlarmUtils() {

    }

    /**
     * Sorts the caller's array in place before the binary search, so the argument's order changes.
     * For {133, 134} and id 134 the search returns index 1, so the result is true; for -1 it
     * returns a negative insertion point, so the result is false. A null array throws inside the
     * try and gives false.
     */
    public static boolean containsId(int ids[], int id) {
        try {
            Arrays.sort(ids);
            return Arrays.binarySearch(ids, id) >= 0;
        } catch (Exception e) {
        }
        return false;
    }

    public static AlarmRecord getAlarm(GuiUpdateContext guiupdatecontext) {
        Object obj = guiupdatecontext.getData();
        return (obj instanceof AlarmRecord) ? (AlarmRecord) obj : null;
    }

    public static com.nokia.em.bts.rp.master.alarm.MasterAlarm getMasterAlarm(AlarmRecord alarmrecord) {
        com.nokia.em.bts.rp.master.alarm.MasterAlarm masterAlarm = null;
        try {
            // A null record, or an attribute that is not a MasterAlarm, throws here and the method
            // returns null.
            masterAlarm = (com.nokia.em.bts.rp.master.alarm.MasterAlarm) alarmrecord.getAttribute(strings[4]);
            return masterAlarm;
        } catch (Exception e) {
        }
        return masterAlarm;
    }

    public static int getAlarmNumber(GuiUpdateContext guiupdatecontext) {
        int number = 0;
        try {
            // Data that is null or not an AlarmInfo throws here and the method returns 0.
            AlarmInfo alarminfo = (AlarmInfo) guiupdatecontext.getData();
            return alarminfo.getAlarmNumber();
        } catch (Exception e) {
        }
        return number;
    }

    public static int getAlarmPriority(AlarmRecord alarmrecord) {
        try {
            com.nokia.em.bts.rp.master.alarm.MasterAlarm masterAlarm = getMasterAlarm(alarmrecord);
            // A null master alarm throws here, so -1 stands for "no priority".
            return masterAlarm.getPriority();
        } catch (Exception e) {
        }
        return -1;
    }

    public static int parseAlarmId(AlarmItem alarmItem) {
        try {
            // A null or non-numeric id gives -1. That value is not in alarmIds, so matchesAlarmId
            // then returns false.
            return Integer.parseInt(alarmItem.getId());
        } catch (Exception e) {
        }
        return -1;
    }

    public static boolean matchesComponent(AlarmRecord alarmrecord, AbstractBtsComponent abstractbtscomponent) {
        try {
            return matchesAnyModel(alarmrecord, abstractbtscomponent.getHwModel());
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean matchesAnyModel(AlarmRecord alarmrecord, HwModel hwModel) {
        int fastPath = ModuleView.fastPath;
        boolean result;
        try {
            // With fastPath nonzero only the first alarm item is examined, and a miss there
            // returns false at once.
            for (Iterator iterator = hwModel.getAlarmItems().iterator(); iterator.hasNext();) {
                AlarmItem alarmItem = (AlarmItem) iterator.next();
                if (matchesAlarm(alarmItem, alarmrecord))
                    return true;
                else if (fastPath != 0)
                    return false;
            }

            result = false;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static boolean isAlarmIdPresent(AlarmRecord alarmrecord) {
        try {
            // The priority value itself is looked up in alarmIds, so a priority of 133 counts as
            // present and the -1 fallback never does.
            return containsAlarm(getAlarmPriority(alarmrecord));
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean matchesAlarmId(AlarmItem alarmItem) {
        try {
            return containsAlarm(parseAlarmId(alarmItem));
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean containsAlarm(int id) {
        return containsId(alarmIds, id);
    }

    public static boolean matchesAlarm(AlarmItem alarmItem, AlarmRecord alarmrecord) {
        try {
            // Compares references, so a distinct record object with equal content does not match.
            return alarmItem.getAlarm() == alarmrecord;
        } catch (Exception e) {
        }
        return false;
    }

    public static String stripMarkers(String text) {
        return text.replace(strings[5], "").replace(strings[6], "");
    }

    public static boolean isEmptyPair(String first, String second) {
        // A null second argument gives false, because equals on the literal handles null.
        return strings[3].equals(first) && "".equals(second);
    }

    public static boolean isPair(String first, String second) {
        return strings[1].equals(first) && strings[2].equals(second);
    }

    public static boolean hasAlarmId(GuiUpdateContext guiupdatecontext) {
        // The data is cast without a check, so data that is not an AlarmInfo throws
        // ClassCastException to the caller. Null data makes isUnset false, so this method returns
        // true.
        return !isUnset((AlarmInfo) guiupdatecontext.getData());
    }

    public static boolean isUnset(AlarmInfo alarminfo) {
        // True only when the attribute map exists and the entry keyed by strings[0] is absent. A
        // null info or a null attribute map counts as set.
        if (alarminfo != null && alarminfo.getAttributes() != null)
            return alarminfo.getAttribute(strings[0]) == null;
        else
            return false;
    }

    // XOR each character with a five-value rolling key
    private static final String[] decrypt(final String[] data) {
        // Rewrites the passed array in place and returns that same array.
        final int len = data.length;

        for (int i = 0; i < len; i++) {
            String str = data[i];

            int length = str.length();
            char[] enc = str.toCharArray();

            for (int pos = 0; pos < length; pos++) {
                // The key choice repeats every five characters: index 7 gives 7 % 5 = 2, so that
                // character is XORed with 7.
                switch (pos % 5) {
                    case 0: enc[pos] ^= 108; break;
                    case 1: enc[pos] ^= 73; break;
                    case 2: enc[pos] ^= 7; break;
                    case 3: enc[pos] ^= 98; break;
                    case 4: enc[pos] ^= 32; break;
                }
            }

            data[i] = new String(enc).intern();
        }

        return data;
    }

    static {
        // Runs once at class initialization, before any method reads strings.
        strings =
            decrypt(new String[] {
                "", "", "", "", "", "", ""
            });
        alarmIds = (new int[] {
            133, 134
        });
    }
}
