package com.nokia.em.bts.common.component.module;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import com.nokia.em.bts.common.component.BaseComponent;
import com.nokia.em.bts.common.hwmodel.ModelEntry;
import com.nokia.em.bts.common.hwmodel.ModelGroup;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.alarm.AlarmRecord;
import com.nokia.em.bts.rp.master.alarm.MasterAlarm;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;

/** Utility methods for alarm lookups. */

public final class AlarmUtils {
    private AlarmUtils() {
    }
    
    /**
     * Helper to safely test values for containment in an array. This method
     * never throws; note that it sorts the given array.
     * 
     * @param array values to be tested
     * @param value reference value
     * @return {@code true} only if the array is not null and contains value, 
     *         otherwise {@code false}, also if the sort fails.
     */
    public static boolean contains(int[] array, int value) {
        try {
            Arrays.sort(array);
            return Arrays.binarySearch(array, value) >= 0;
        } catch(final Exception e) {
            // Not found:
            return false;
        }
    }

    /**
     * Retrieve the alarm record which is the source of a view event.
     * This method has no side effects, and never throws.
     * 
     * @param event a modeling API <code>ViewEvent</code>
     * @return either null, or the source alarm record
     */
    public static AlarmRecord getMasterAlarm(final ViewEvent event) {
        final Object src = event.getSource();
        return (src instanceof AlarmRecord) ? (AlarmRecord) src : null;
    }

    /**
     * Retrieve the master alarm of a given alarm record. This method has no
     * side effects, and never throws.
     * 
     * @param record the alarm record
     * @return either null, or the master alarm
     */
    public static MasterAlarm getMasterAlarm(final AlarmRecord record) {
        MasterAlarm master = null;
        try {
            master = (MasterAlarm) record.getAttribute(strings[0]);
        } catch (final Exception e) {
            // Expected to retrieve the null return value.
        }
        return master;
    }

    /**
     * Retrieve the alarm code of the alarm embedded in a view event.
     * 
     * @param event a modeling API <code>ViewEvent</code> wrapping an alarm
     * @return the alarm code, or 0 if the event cannot be resolved.
     */
    public static int getAlarmCode(final ViewEvent event) {
        int code = 0;
        try {
            final Alarm alarm = (Alarm) event
                    .getSource();
            code = alarm.getCode();
        } catch (final Exception e) {
            // Handled in the return statement.
        }
        return code;
    }

    /**
     * Retrieve the alarm code of the master alarm of an alarm record.
     * 
     * @param record the alarm record
     * @return the alarm code, or -1 if the record cannot be resolved.
     */
    public static int getAlarmCode(final AlarmRecord record) {
        int code = -1;
        try {
            code = getMasterAlarm(record).getCode();
        } catch (final Exception e) {
            // Expected to resolve to -1 here.
        }
        return code;
    }
    
    /**
     * Translate a model entry identifier to integer.
     * 
     * @param entry model entry
     * @return the identifier as integer, or -1 if it could not be resolved.
     */
    public static int parseId(final ModelEntry entry) {
        int result = -1;
        try {
            result = Integer.parseInt(entry.getId());
        } catch (Exception e) {
            // Expected to resolve to -1 here.
        }
        return result;
    }
    
    public static boolean matchesModel(AlarmRecord alarm, BaseComponent entry) {
        try {
            return hasAlarmForModels(alarm, entry.getHwModel());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Determine whether any entry of a model group belongs to the given alarm
     * record.
     * 
     * @param record the alarm record
     * @param comp model group to be tested
     * @return <code>true</code> if an entry belongs to the record, otherwise
     * <code>false</code>.
     */
    public static boolean hasAlarmForModels(final AlarmRecord record, final ModelGroup comp) {
        boolean isLoopBreak = ModuleFlags.loopBreak;
        try {
            @SuppressWarnings("rawtypes")
            final List units = comp.getEntries();
            @SuppressWarnings("rawtypes")
            final Iterator it = units.iterator();
            while (it.hasNext()) {
                if (isAlarmOf((ModelEntry) it.next(), record)) {
                    return true;
                }
                if (isLoopBreak) {
                    break;
                }
            }
        } catch (final Exception e) {
            return false;
        }
        return false;
    }

    public static boolean hasNoAlarm(final ViewEvent event) {
        final Alarm alarm = 
                (Alarm) event.getSource();
        return !isEmptyAlarm(alarm);
    }
    
    public static boolean isKnownAlarm(AlarmRecord record) {
        try {
            return isKnownCode(getAlarmCode(record));
        } catch (Exception e) {
            // interpretation as a known alarm was invalid
            return false;
        }
    }

    public static boolean isKnownId(ModelEntry entry) {
        try {
            return isKnownCode(parseId(entry));
        } catch (Exception e) {
            // parse was invalid therefore not a known alarm
            return false;
        }
    }

    public static boolean isKnownCode(int value) {
        return contains(ALARM_CODES, value);
    }

    /**
     * Determine whether a model entry belongs to the given alarm record.
     * 
     * @param entry model entry
     * @param record the alarm record
     * @return <code>true</code> if the entry's record is the given record,
     * otherwise <code>false</code>.
     */
    public static boolean isAlarmOf(final ModelEntry entry, final AlarmRecord record) {
        try {
            return entry.getRecord() == record;
        } catch (final Exception e) {
            return false;
        }
    }

    public static String normalize(String text) {
        return text.replace(strings[6], "").replace(strings[5], "");
    }
    
    public static boolean matchesBlankPair(String msg, String text) {
        return strings[1].equals(msg) && "".equals(text);
    }

    public static boolean matchesPair(String msg, String text) {
        return strings[4].equals(msg) && strings[3].equals(text);
    }

    public static boolean isEmptyAlarm(Alarm alarm) {
        if (alarm != null && alarm.getAttributes() != null) {
            return alarm.getAttribute(strings[2]) == null;
        } else {
            return false;
        }
    }

    /** Alarm codes which are known and expected for this panel. */
    static final int[] ALARM_CODES = new int[] {
    	133,
        134
    };

    /** String tokens, XOR-encoded. */
    private static final String[] strings;
    static {
        String[] encoded = {"", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /** Decodes a token by XOR with a five-value repeating key. */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
            case 0:
                key = 75;
                break;
            case 1:
                key = 116;
                break;
            case 2:
                key = 114;
                break;
            case 3:
                key = 72;
                break;
            default:
                key = 7;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

}
