package com.nokia.em.poseidon.frameworks.alarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * This class represents the entire INT alarm model View. It is the
 * implementation of the model in the EM MVC pattern for the alarm framework.
 */
public class PAlarmModel {

    // current alarm list in the view
    private List<PAlarmEntry> myCurrentAlarms = Collections.synchronizedList(new ArrayList<PAlarmEntry>());

    /**
     * Remove all existing alarms belonging the application/source.
     * 
     * @param theApplication
     *            cannot be null to do something
     * @param theSource
     * 
     * @return list of removed alarms, or null if no application is given
     */
    public List<PAlarmEntry> removeAlarms(Object theApplication, String theSource) {
        // Stays null when no application is given, so callers must tell null apart from an empty
        // list.
        List<PAlarmEntry> result = null;
        if (null != theApplication) {
            result = new ArrayList<PAlarmEntry>();

            List<PAlarmEntry> list = null;
            synchronized (myCurrentAlarms) {
                // The loop iterates over a snapshot so it can remove from the live list without a
                // ConcurrentModificationException.
                list = new ArrayList<PAlarmEntry>(myCurrentAlarms);
            }
            
            for (PAlarmEntry alarm : list) {
                // Application matching uses equals; the source is compared ignoring case, and a
                // null source removes every alarm of the application.
                if (theApplication.equals(alarm.getApplication())) {
                    if (null != theSource) {
                        if (theSource.equalsIgnoreCase(alarm.getSource())) {
                            synchronized (myCurrentAlarms) {
                                result.add(alarm);
                                // remove() finds the first entry that equals this one using
                                // PAlarmEntry.equals, which can be a different instance with the
                                // same id and description.
                                myCurrentAlarms.remove(alarm);
                            }
                        }
                    } else {
                        synchronized (myCurrentAlarms) {
                            result.add(alarm);
                            myCurrentAlarms.remove(alarm);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Adds a new alarm to the cached alarm list, which can be displayed to the
     * user. The alarm-entry is NOT checked for uniqueness meaning that the
     * model may contain several alarms with the same source and alarmCode!.
     * 
     * @param theAlarmEntry
     *            the new alarm entry to be displayed
     */
    public void raiseAlarm(PAlarmEntry theAlarmEntry) {
        // A null entry is ignored.
        if (null != theAlarmEntry) {
            synchronized (myCurrentAlarms) {
                myCurrentAlarms.add(theAlarmEntry);
            }
        }
    }
    
    /**
     * Adds a list of new alarms to the cached alarm list, which can be displayed to the
     * user. The alarm-entry is NOT checked for uniqueness meaning that the
     * model may contain several alarms with the same source and alarmCode!.
     * 
     * @param theAlarmEntryList
     *            the new alarm entry list to be displayed
     */
    public void raiseAlarms(List<PAlarmEntry> theAlarmEntryList) {
        if (null != theAlarmEntryList) {
            synchronized (myCurrentAlarms) {
                // The list is added as one step while the lock is held; a null element in it is
                // stored as is.
                myCurrentAlarms.addAll(theAlarmEntryList);
            }
        }
    }

    /**
     * Updates the corresponding alarm in the model. It does NOT remove the
     * alarm from the internal alarm list but rather changes some details of the
     * cached alarm.
     * 
     * @param theAlarmEntry
     *            the alarm entry to be updated
     */
    public void clearAlarm(PAlarmEntry theAlarmEntry) {
        if (null != theAlarmEntry) {
            PAlarmEntry alarm = null;
            int index = 0;
            synchronized (myCurrentAlarms) {
                // Found with PAlarmEntry.equals, so only the first matching entry is cleared, and
                // its clear time is taken from the argument.
                index = myCurrentAlarms.indexOf(theAlarmEntry);
                if (-1 != index) {
                    alarm = myCurrentAlarms.get(index);
                    
                    alarm.setStateActive(false);
                    // A null clear time on the argument overwrites any clear time stored on the
                    // cached alarm.
                    alarm.setClearTime(theAlarmEntry.getClearTime());
                }
            }
        }
    }

    /**
     * Remove an alarm from the model.
     * 
     * @param theAlarmEntry
     *            the alarm entry to be removed
     */
    public void removeAlarm(PAlarmEntry theAlarmEntry) {
        if (theAlarmEntry != null) {
            synchronized (myCurrentAlarms) {
                myCurrentAlarms.remove(theAlarmEntry);
            }
        }
    }

	/**
     * Clears a list of alarms in the cached alarm list.
     * 
     * @param theAlarmEntryList the alarms to be cleared
     */
    public void clearAlarms(List<PAlarmEntry> theAlarmEntryList) {
        if (null != theAlarmEntryList) {
            for (PAlarmEntry alarm : theAlarmEntryList) {
                clearAlarm(alarm);
            }
        }
    }

	/**
     * Clears the alarms of this application in the model.
     * 
     * @param theApplication
     *            cannot be null to do something
     * @param theSource
     * 
     * @return list of cleared alarms, or null if no application is given
     */
    public List<PAlarmEntry> clearAlarms(Object theApplication, String theSource) {
        List<PAlarmEntry> result = null;

        if (null != theApplication) {
            result = new ArrayList<PAlarmEntry>();

            // The lock is held for the whole loop, so listeners triggered by clearAlarmInModel run
            // while the list is locked.
            synchronized (myCurrentAlarms) {
                for (PAlarmEntry alarm : myCurrentAlarms) {
                    if (theApplication.equals(alarm.getApplication())) {
                        if (null != theSource) {
                            if (theSource.equalsIgnoreCase(alarm.getSource())) {
                                // Every alarm is cleared with the current PC time and is marked
                                // TIME_SOURCE_PC.
                                clearAlarmInModel(null, alarm);
                                result.add(alarm);
                            }
                        } else {
                            clearAlarmInModel(null, alarm);
                            result.add(alarm);
                        }
                    }
                }
            }
        }

        return result;
    }

	/**
	 * Removes all alarms from the model.
	 */
	public void clearModel() {
		synchronized (myCurrentAlarms) {
		    myCurrentAlarms.clear();
        }
	}
    
	/**
     * Returns the internal list of all alarms that are currently stored in the
     * model.
     * 
     * @return a collection of all alarms, the model contains.
     */
    public List<PAlarmEntry> getUnfilteredAlarms() {
	    // Returns the live synchronized list; callers must hold its lock while iterating it.
	    return myCurrentAlarms;
	}
	
	/**
	 * Return the alarm from the current model, which is equal to the alarm
	 * passed into the method.
	 *
	 * @param value The alarm that could be available in the model.
	 * @return the matching alarm otherwise <code>null</code> if the
	 *         corresponding alarm is not currently available in the model.
	 */
	public PAlarmEntry getAlarmInstance(final PAlarmEntry value) {
		synchronized (myCurrentAlarms) {
			for (PAlarmEntry alarm : myCurrentAlarms) {
				if (value.equals(alarm)) {
					return alarm;
				}
			}
		}
		return null;
	}

	/**
	 * Return all active alarms.
	 * @return all active alarms.
	 */
	public List<PAlarmEntry> getAllActiveAlarms() {
	    // A snapshot; later changes to the model do not appear in it.
	    ArrayList<PAlarmEntry> result = new ArrayList<PAlarmEntry>();
        synchronized (myCurrentAlarms) {
            for (PAlarmEntry alarm : myCurrentAlarms) {
                if (alarm.isActive())
                    result.add(alarm);
            }
        }
	    return result;
	}
	
    /**
	 * Sets the given alarm to cleared. Without a clear time the current PC
	 * time is used.
     * 
     * @param theClearTime
     * @param theClearedAlarm
     */
    private void clearAlarmInModel(Calendar theClearTime, PAlarmEntry theClearedAlarm) {
        
        Calendar clearTime = theClearTime;
        if(null == clearTime){
            // Uses the alarm's raise-time zone so both time stamps show the same offset; this
            // throws NullPointerException if the raise time is null.
            clearTime = Calendar.getInstance(theClearedAlarm.getTime().getTimeZone());
            clearTime.setTime(new Date());
            // Set only when this method chose the time itself, so a caller-supplied time keeps its
            // timing source.
            theClearedAlarm.setClearTimingSource(PAlarmEntry.TIME_SOURCE_PC);
        }
        theClearedAlarm.setStateActive(false);        
        theClearedAlarm.setClearTime(clearTime);
    }
}
