package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ObjectOperational;
import com.nokia.em.bts.common.hwmodel.AlarmContainer;
import com.nokia.em.bts.common.hwmodel.AlarmModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.alarm.AlarmEntry;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Utility class for alarms.
 */
public final class AlarmUtils {
	
	/**
	 * Kept unsorted-safe only because contains() sorts it in place before searching; any array
	 * passed to contains() is reordered.
	 */
	static final int[] RXPLM_ALARM = {133, 134};
	
	private AlarmUtils() {}
	
	/**
	 * Util for checking whether <code>i</code> exists in the array.
	 * @param alarms an array of <code>int</code>; it is sorted in place.
	 * @param i the number to test.
	 * @return <code>true</code> if <code>i</code> exists in <code>alarms</code>.
	 */
	public static boolean contains(final int[] alarms, final int i) {
		try {
			// Sorting is required for binarySearch; it mutates the caller's array, so callers must
			// not rely on its order afterwards.
			Arrays.sort(alarms);
			return (Arrays.binarySearch(alarms, i) >= 0);
		} catch (Exception e) {
			// A null array or any other failure reads as "not contained" rather than propagating.
			return false;
		}
	}

	/**
	 * Get {@link AlarmEntry} from a {@link GUIMessage}.
	 * @param msg the message whose extra info is an <code>AlarmEntry</code>.
	 * @return corresponding AlarmEntry or <code>null</code> if there is none.
	 */
	public static AlarmEntry getAlarmEntry(final GUIMessage msg) {
		Object extraInfo = msg.getExtraInfo();
		if (extraInfo instanceof AlarmEntry) {
			return (AlarmEntry) extraInfo;
		}
		return null;
	}

	/**
	 * Get {@link Alarm} from an {@link AlarmEntry}.
	 * @param alarm the <code>AlarmEntry</code> whose "CA_ALARM" property is an <code>Alarm</code>
	 * @return corresponding Alarm or <code>null</code> if there is none.
	 */
	public static Alarm get(final AlarmEntry alarm) {
	    Alarm retVal = null;
		try {
		    // A missing property or a value of another type ends here as null, since the cast
		    // failure is swallowed.
		    retVal = (Alarm) alarm.get("CA_ALARM");
		} catch (Exception e) {

	    }
		return retVal;
	}

	public static int getAlarmSeverity(final GUIMessage msg) {
	    int severity = 0;
	    try {
            // A null message, a non-PAlarmEntry extra info or a null entry all leave severity at
            // 0.
            PAlarmEntry alarmEntry = (PAlarmEntry)msg.getExtraInfo();
            severity = alarmEntry.getSeverity();
        } catch (Exception e) {
        }
		return severity;
	}
	
    /**
     * Get detailed alarm number from an {@link AlarmEntry}.
	 * @param alarm the <code>AlarmEntry</code> whose "CA_ALARM" property is an <code>Alarm</code>
	 * @return corresponding Alarm detailed number or -1 if there is error.
	 */
    public static int getDetailedAlarmNumber(final AlarmEntry alarm) {
        try {
            // When get() yields null the dereference throws and the result is -1, so -1 also means
            // "no Alarm attached".
            return (get(alarm)).getAlarmDetailNbr();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Get detailed alarm number from an {@link AlarmModel}.
     * @param alarm the <code>AlarmModel</code> 
     * @return corresponding Alarm detailed number or -1 if there is error.
     */
	public static int getDetailedAlarmNumber(final AlarmModel alarm) {
		try {
			// A null or non-numeric detailed number gives -1; -1 is never in RXPLM_ALARM, so such
			// alarms are not Rx power level alarms.
			return Integer.parseInt(alarm.getDetailedNumber()); 
		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * Check if an alarm is related to an object.
	 * @param alarm
	 * @param guio
	 * @return <code>true</code> if <code>alarm</code> is related to <code>guio</code>
	 */
	public static boolean isRelated(final AlarmEntry alarm, final ObjectOperational guio) {
	    try {
		// A null guio or a failure getting its hardware model counts as unrelated.
		return isRelated(alarm, guio.getHwModel());
	    } catch (Exception e) {
	        return false;
	    }
	}


	/**
	 * Check if an alarm is related to an object.
	 * @param alarm
	 * @param obj
	 * @return <code>true</code> if <code>alarm</code> is related to <code>obj</code>
	 */
	public static boolean isRelated(final AlarmEntry alarm, final AlarmContainer obj) {
		try {
			// A null alarm list is caught below and reads as unrelated.
			for (AlarmModel alarmModel : obj.getAlarms()) {
				if (equals(alarmModel, alarm)) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Check if an alarm is related to Rx power level.
	 * @param alarm
	 * @return <code>true</code> if <code>alarm</code> is related to Rx power level, 
	 * <code>false</code> otherwise.
	 */
	public static boolean isRxPowerLevelAlarm(final AlarmEntry alarm) {
		try {
			return isRxPowerLevelAlarm(getDetailedAlarmNumber(alarm));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Check if an alarm is related to Rx power level.
	 * @param alarm
	 * @return <code>true</code> if <code>alarm</code> is related to Rx power level, 
	 * <code>false</code> otherwise.
	 */
	public static boolean isRxPowerLevelAlarm(final AlarmModel alarm) {
		try {
			return isRxPowerLevelAlarm(getDetailedAlarmNumber(alarm));
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Check if an alarm detailed number is related to Rx power level.
	 * @param detailedAlarmNo alarm detailed number
	 * @return <code>true</code> if alarm is related to Rx power level, <code>false</code> otherwise.
	 */
	public static boolean isRxPowerLevelAlarm(final int detailedAlarmNo) {
		return contains(RXPLM_ALARM, detailedAlarmNo);
	}
	
	
	/**
	 * Check if alarm model 'points to' alarm entry.
	 * @param model
	 * @param alarm 
	 * @return <code>true</code> if <code>model</code> refers to <code>alarm</code>.
	 */
	public static boolean equals(final AlarmModel model, final AlarmEntry alarm) {
		try {
			// Identity comparison: the model must hold this very entry object, not an equal copy.
			return model.getEntry() == alarm;
		} catch (Exception e) {
			return false;
		}
	}

    // Strips the state markers from the unique id.
    public static String removeStateFromUniqueId(final String uniqueId) {
        // Both "_true" and "_false" are removed together with their underscore, so
        // "id_false" becomes "id".
        return uniqueId.replace("_true", "").replace("_false", "");
    }

    public static boolean isShareTagOfAlarmInfoBlank(final String tagName, final String tagValue) {
        // Only an exactly empty value counts as blank; null or whitespace do not.
        if ("Alarm.additionalInfo.Shared_Text".equals(tagName) && "".equals(tagValue)) {
            return true;
        }
        return false;
    }
    
    public static boolean isShareTagOfAlarmInfoNonDisplay(final String tagName, final String tagValue) {
        if ("Alarm.additionalInfo.SharedMode_Text".equals(tagName) && "NON_DISPLAY".equals(tagValue)) {
            return true;
        }
        return false;
    }

    public static boolean isTRSAlarm(GUIMessage msg) {
        // Throws ClassCastException if the extra info is not a PAlarmEntry; a null entry or null
        // source makes this return true.
        PAlarmEntry entry = (PAlarmEntry)msg.getExtraInfo();
        return !isBTSAlarm(entry);
    }

    public static boolean isBTSAlarm(PAlarmEntry entry) {
        if(entry!=null && entry.getSource()!=null){
            // An entry with a source is a BTS alarm only when it has no "NotificationId" property.
            return entry.get("NotificationId")==null;
        }else{
            return false;
        }

    }

}
