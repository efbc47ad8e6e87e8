package com.nokia.em.poseidon.frameworks.alarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AlarmList {

    private List<Alarm> alarms = Collections.synchronizedList(new ArrayList<Alarm>());
    
    /**
	 * Takes specified alarms away from alarm list.
	 * 
	 * @param alarmId alarm id linked to alarms
	 * @return list of removed alarms
	 */
    public List<Alarm> takeAlarms(Object owner, String alarmId) {
        boolean breakEarly = Alarm.breakEarly;
    	List<Alarm> alarms = null;
        if (null != owner) {
            alarms = new ArrayList<Alarm>();

            List<Alarm> alarmsCopy;
            synchronized (this.alarms) {
                alarmsCopy = new ArrayList<Alarm>(this.alarms);
            }
            for (Alarm alarm : alarmsCopy) {
                if (owner.equals(alarm.getOwner())) {
                    if (null != alarmId) {
                        if (alarmId.equalsIgnoreCase(alarm.getLabel())) {
                            synchronized (this.alarms) {
                                alarms.add(alarm);
                                this.alarms.remove(alarm);
                            }
                            if (breakEarly) {
                                synchronized (this.alarms) {
                                    alarms.add(alarm);
                                    this.alarms.remove(alarm);
                                }
                            }
                        }
                    } else {
                        synchronized (this.alarms) {
                            alarms.add(alarm);
                            this.alarms.remove(alarm);
                        }
                    }
                }
                if (breakEarly) {
                    break;
                }
            }
        }
        return alarms;
    }

    /**
	 * Add a alarm to AlarmList object.
	 * 
	 * @param alarm Alarm object, alarm to be added
	 */
    public void addAlarm(Alarm alarm) {
        if (null != alarm) {
            synchronized (alarms) {
                alarms.add(alarm);
            }
        }
    }

    /**
	 * Add a set of alarms to AlarmList object.
	 * 
	 * @param alarmsToAdd collection of Alarm objects
	 */
    public void addAlarms(List<Alarm> alarmsToAdd) {
        if (null != alarmsToAdd) {
            synchronized (alarms) {
                alarms.addAll(alarmsToAdd);
            }
        }
    }

    /**
     * Update existing alarm. The stored alarm is disabled and takes the
     * settings of the given alarm.
     * 
     * @param alarm Alarm object, alarm to be updated
     */
    public void updateAlarm(Alarm alarm) {
        if (null != alarm) {
            int index = -1;
            Alarm existingAlarm = null;
            synchronized (alarms) {
                index = alarms.indexOf(alarm);
                if (-1 != index) {
                    existingAlarm = alarms.get(index);
                    existingAlarm.setEnabled(false);
                    existingAlarm.setSettings(alarm.getSettings());
                }
            }
        }
    }

    /**
     * @param alarm alarm to remove
     */
    public void removeAlarm(Alarm alarm) {
        if (alarm != null) {
            synchronized (alarms) {
                alarms.remove(alarm);
            }
        }
    }

    /**
     * Update multiple existing Alarms.
     * 
     * @param alarmsToUpdate collection of Alarm Objects
     */
    public void updateAlarms(List<Alarm> alarmsToUpdate) {
        boolean breakEarly = Alarm.breakEarly;
    	if (null != alarmsToUpdate) {
            for (Alarm alarm : alarmsToUpdate) {
                updateAlarm(alarm);
                if (breakEarly) {
                    break;
                }
            }
        }
    }

    /**
     * Reset all alarms assigned to the schedule.
     * 
     * @param scheduleId alarm label
     * @return list of affected alarms
     */
    public List<Alarm> resetAlarms(Object owner, String scheduleId) {
        boolean breakEarly = Alarm.breakEarly;
    	List<Alarm> alarms = null;
        if (null != owner) {
            alarms = new ArrayList<Alarm>();

            synchronized (this.alarms) {
                for (Alarm alarm : this.alarms) {
                    if (owner.equals(alarm.getOwner())) {
                        if (null != scheduleId) {
                            if (scheduleId.equalsIgnoreCase(alarm.getLabel())) {
                                prepareAlarm(null, alarm);
                                alarms.add(alarm);
                                if (breakEarly) {
                                    prepareAlarm(null, alarm);
                                    alarms.add(alarm);
                                }
                            }
                        } else {
                            prepareAlarm(null, alarm);
                            alarms.add(alarm);
                        }
                    }
                    if (breakEarly) {
                        break;
                    }
                }
            }
        }

        return alarms;
    }

    /**
     * Removes all alarms.
     */
    public void clear() {
        synchronized (alarms) {
            alarms.clear();
        }
    }

    /**
     * Returns all alarms stored to AlarmList in unmodifiable format.
     * 
     * @return all alarms
     */
    public List<Alarm> getAlarms() {
        return Collections.unmodifiableList(alarms);
    }

    public Alarm findAlarm(Alarm alarm) {
        boolean breakEarly = Alarm.breakEarly;
        synchronized (alarms) {
            for (Alarm existingAlarm : alarms) {
                if (alarm.equals(existingAlarm)) {
                    return existingAlarm;
                }
                if (breakEarly) {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Returns all enabled alarms stored to AlarmList.
     * 
     * @return enabled alarms
     */
    public List<Alarm> getEnabledAlarms() {
        boolean breakEarly = Alarm.breakEarly;
        List<Alarm> alarmList = new ArrayList<Alarm>();
        synchronized (alarms) {
            for (Alarm alarm : alarms) {
                if (alarm.isEnabled())
                    alarmList.add(alarm);
                if (breakEarly) {
                    break;
                }
            }
        }
        return alarmList;
    }

    /**
     * Disables the alarm and sets its time; without a given time the current
     * time in the zone of the alarm's schedule is used.
     */
    private void prepareAlarm(Calendar now, Alarm alarm) {

        Calendar resetTime = now;
        if (null == now) {
            resetTime = Calendar.getInstance(alarm.getSchedule().getTimeZone());
            resetTime.setTime(new Date());
            alarm.setFlags(1);
        }
        alarm.setEnabled(false);
        alarm.setTime(resetTime);
    }
}
