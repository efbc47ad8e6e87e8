package com.nokia.em.poseidon.frameworks.alarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * A simple alarm model with extra utilities to manipulate the model i.e. raise
 * alarms or clear them.
 */
public class PAlarmModel {

	// Alarms internally kept by this model.
	private List<PAlarmEntry> myCurrentAlarms =
	        Collections.synchronizedList(new ArrayList<PAlarmEntry>());

	/**
	 * Return the alarm from the current model, which is equal to the alarm
	 * passed into the method.
	 *
	 * @param value The alarm that could be available in the model.
	 * @return the matching alarm otherwise <code>null</code> if the
	 *         corresponding alarm is not currently available in the model.
	 */
	public PAlarmEntry getAlarmInstance(final PAlarmEntry value) {
		// Matching uses PAlarmEntry.equals, so the id and description are compared ignoring case.
		// A null value throws.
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
	 * Get a list of all currently active alarms available in this model.
	 *
	 * @return all active alarms available in this model, empty list if no
	 *         alarms are still active, will never return <code>null</code>.
	 */
	public List<PAlarmEntry> getAllActiveAlarms() {
		// Obtain the list of all active alarms.
		List<PAlarmEntry> activeAlarms = new ArrayList<PAlarmEntry>();
		synchronized (myCurrentAlarms) {
			for (PAlarmEntry alarm : myCurrentAlarms) {
				if (alarm.isActive()) {
					activeAlarms.add(alarm);
				}
			}
		}
		return activeAlarms;
	}

	/**
	 * Get an unmodifiable list of all alarms available in this model.
	 *
	 * @return all alarms available in this model, empty list if no alarms 
	 *          are still available, will never return <code>null</code>.
	 */
	public List<PAlarmEntry> getUnfilteredAlarms() {
		// This is a read-only view over the live synchronized list, not a copy. Callers iterating
		// it must synchronize on it themselves.
		return Collections.unmodifiableList(myCurrentAlarms);
	}

	/**
	 * Remove an alarm entry from this model.
	 *
	 * @param value The alarm to be removed from this model.
	 */
	public void removeAlarm(final PAlarmEntry value) {
		if (value != null) {
			synchronized (myCurrentAlarms) {
				myCurrentAlarms.remove(value);
			}
		}
	}

	/**
	 * Clear the corresponding alarms equivalent to the alarm list passed into
	 * this method.
	 *
	 * @param values representing the alarms to be cleared in this model.
	 */
	public void clearAlarms(final List<PAlarmEntry> values) {
		if (values != null) {
			for (PAlarmEntry entry : values) {
				clearAlarm(entry);
			}
		}
	}

	/**
	 * Clear an individual alarm entry.
	 *
	 * @param value the entry to be cleared at this model.
	 */
	public void clearAlarm(final PAlarmEntry value) {
		if (value != null) {
			PAlarmEntry modelEntry = null;
			int index = 0;
			synchronized (myCurrentAlarms) {
				// The lookup uses equals, so a different instance with the same id and description
				// clears the stored entry. Only the first match is cleared.
				index = myCurrentAlarms.indexOf(value);
				if (-1 != index) {
					modelEntry = myCurrentAlarms.get(index);
					modelEntry.setStateActive(false);
					// The clear time comes from the argument and may be null. The clear timing
					// source is left unchanged.
					modelEntry.setClearTime(value.getClearTime());
				}
			}
		}
	}

	/**
	 * Clear all alarms of the given application that are currently available
	 * in this model.
	 *
	 * @param application The application clearing its alarm(s).
	 * @param source      The source of the alarm(s) which the
	 *                    <code>application</code> is clearing all alarms
	 *                    from, or <code>null</code> for any source.
	 * @return a list of all entries that were cleared or an empty list if no
	 *         alarms were cleared, otherwise <code>null</code> in case
	 *         <code>application</code> is <code>null</code>.
	 */
	public List<PAlarmEntry> clearAlarms(Object application, String source) {
		if (application != null) {
			// Go through all entries and lookup matching alarms.
			List<PAlarmEntry> removedAlarms = new ArrayList<PAlarmEntry>();
			synchronized (myCurrentAlarms) {
				for (PAlarmEntry entry : myCurrentAlarms) {
					if (application.equals(entry.getApplication())) {
						if (source != null) {
							String entrySource = entry.getSource();
							if (source.equalsIgnoreCase(entrySource)) {
								// A null clear time makes the helper stamp the PC time. Entries
								// stay in the model; they are only marked cleared.
								clearAlarmInModel(null, entry);
								removedAlarms.add(entry);
							}
						} else {
							clearAlarmInModel(null, entry);
							removedAlarms.add(entry);
						}
					}
				}
			}
			return removedAlarms;
		}
		return null;
	}

	/**
	 * Removes all currently available alarms.
	 */
	public void clearModel() {
		synchronized (myCurrentAlarms) {
			myCurrentAlarms.clear();
		}
	}

	/**
	 * Raises a list of alarm entries directly into the current model. No filter
	 * check are performed in this case.
	 *
	 * @param values the new entries to be added to this model.
	 */
	public void raiseAlarms(final List<PAlarmEntry> values) {
		if (values != null) {
			synchronized (myCurrentAlarms) {
				myCurrentAlarms.addAll(values);
			}
		}
	}

	/**
	 * Raise an entry directly into this model. No filter check are performed in
	 * this case.
	 *
	 * @param value The alarm to be added to this model.
	 */
	public void raiseAlarm(final PAlarmEntry value) {
		if (value != null) {
			synchronized (myCurrentAlarms) {
				myCurrentAlarms.add(value);
			}
		}
	}

	/**
	 * Remove the alarms of the given application from this model.
	 *
	 * @param application The application which is requesting to remove alarm(s).
	 * @param source The source the <code>application</code> has requested all
	 *            the alarm to be removed from, if <code>null</code> is given,
	 *            all alarms will be removed from <code>application</code>,
	 *            regardless of whether or not the alarm source is the same.
	 * @return a list of all entries that were removed or an empty list if no
	 *         alarms were removed, <code>null</code> is returned in case
	 *         <code>application</code> is <code>null</code>.
	 */
	public List<PAlarmEntry> removeAlarms(Object application, String source) {
		if (application != null) {
			// Go through all entries and lookup matching alarms.
			List<PAlarmEntry> removedAlarms = new ArrayList<PAlarmEntry>();
			List<PAlarmEntry> alarmsCopy;
			synchronized (myCurrentAlarms) {
				// Working on a copy lets entries be removed while the loop runs without a
				// ConcurrentModificationException.
				alarmsCopy = new ArrayList<PAlarmEntry>(myCurrentAlarms);
			}
			for (PAlarmEntry entry : alarmsCopy) {
				if (application.equals(entry.getApplication())) {
					if (source != null) {
						if (source.equalsIgnoreCase(entry.getSource())) {
							synchronized (myCurrentAlarms) {
								removedAlarms.add(entry);
								// remove() uses equals, so it may drop an earlier entry that is
								// equal but not the same instance.
								myCurrentAlarms.remove(entry);
							}
						}
					} else {
						synchronized (myCurrentAlarms) {					
							removedAlarms.add(entry);
							myCurrentAlarms.remove(entry);
						}
					}
				}
			}
			return removedAlarms;
		}
		return null;
	}

	/**
	 * Clear the alarm in the model with the specified clear alarm time.
	 *
	 * @param clearTime The time the alarm was cleared, could be eventually null
	 * @param entry The alarm in the model to get cleared.
	 */
	private void clearAlarmInModel(final Calendar clearTime, 
	        PAlarmEntry entry) {
		Calendar cal = clearTime;
		if (clearTime == null) {
			// The clear time uses the zone of the active time. This throws if the entry has no
			// active time.
			TimeZone tz = entry.getTime().getTimeZone();
			cal = Calendar.getInstance(tz);
			cal.setTime(new Date());
			// without a given clear time the PC clock is used.
			entry.setClearTimingSource(PAlarmEntry.TIME_SOURCE_PC);
		}
		entry.setStateActive(false);
		entry.setClearTime(cal);
	}
}
