package com.nokia.em.poseidon.frameworks.alarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AlarmRegistry {
  /**
   * List of alarms.
   */
  private List<Alarm> alarms;

  /**
   * Default constructor.
   */
  public AlarmRegistry() {
    this.alarms = (List<Alarm>) Collections.synchronizedList(new ArrayList<Alarm>());
  }

  /**
   * Return and remove alarms in the registry belonging to the given registered handler. Optionally
   * filter with a second key.
   * 
   * @param key Key identifying the registered handler
   * @param afterEvent Only take alarms with the given "after event"
   * @return List of alarms belonging to the handler, null if the key is null
   */
  public List<Alarm> takeAlarms(Object key, String afterEvent) {
    if (key != null) {
      List<Alarm> ret = new ArrayList<Alarm>();
      List<Alarm> alarmsClone = new ArrayList();
      // Synchronize over alarms
      synchronized (this.alarms) {
        alarmsClone.addAll(this.alarms);
      }
      for (Alarm a : alarmsClone) {
        if (key.equals(a.getHandlerKey())) {
          if (afterEvent != null) {
            if (afterEvent.equalsIgnoreCase(a.getAfterEvent())) {
              // Synchronize over alarms
              synchronized (this.alarms) {
                ret.add(a);
                this.alarms.remove(a);
              }
            }
          } else {
            // Synchronize over alarms
            synchronized (this.alarms) {
              ret.add(a);
              this.alarms.remove(a);
            }
          }
        }
      }
      return ret;
    }
    return null;
  }

  /**
   * Add an alarm to the registry.
   * 
   * @param a Alarm to add
   */
  public void add(Alarm a) {
    if (a != null) {
      // Synchronize over alarms
      synchronized (this.alarms) {
        this.alarms.add(a);
      }
    }
  }

  /**
   * Add alarms to the registry.
   * 
   * @param a List of alarms to add
   */
  public void addAll(List<Alarm> a) {
    if (a != null) {
      // Synchronize over alarms
      synchronized (this.alarms) {
        this.alarms.addAll(a);
      }
    }
  }

  /**
   * Copy the check time of the given alarm to the matching registered alarm and clear its dirty
   * flag.
   * 
   * @param updated New alarm data - must equal a registered alarm
   */
  public void update(Alarm updated) {
    if (updated != null) {
      Alarm old = null;
      int i = 0;
      // Synchronize over alarms
      synchronized (this.alarms) {
        i = this.alarms.indexOf(updated);
        if (-1 != i) {
          old = this.alarms.get(i);
          old.setDirty(false);
          old.setCheckTime(updated.getCheckTime());
        }
      }
    }
  }

  /**
   * Remove alarm.
   * 
   * @param toRemove Alarm to remove
   */
  public void remove(Alarm toRemove) {
    if (toRemove != null) {
      // Synchronize over alarms
      synchronized (this.alarms) {
        this.alarms.remove(toRemove);
      }
    }
  }

  /**
   * Update all alarms in a list.
   * 
   * @param updateList List of updates
   */
  public void updateAll(List<Alarm> updateList) {
    if (updateList != null) {
      for (Alarm a : updateList) {
        update(a);
      }
    }
  }

  /**
   * Prepare the alarms belonging to an alarm handler for checking and return them, without
   * removing them from the registry.
   * 
   * @param handlerKey Alarm handler key
   * @param afterEvent "After event" filter
   * @return List of alarms to check, null if the key is null
   */
  public List<Alarm> activateAlarms(Object handlerKey, String afterEvent) {
    if (handlerKey != null) {
      List<Alarm> ret = new ArrayList<Alarm>();
      // Synchronize over alarms
      synchronized (this.alarms) {
        for (Alarm a : this.alarms) {
          if (handlerKey.equals(a.getHandlerKey())) {
            if (afterEvent != null) {
              if (afterEvent.equalsIgnoreCase(a.getAfterEvent())) {
                prepareAlarm(null, a);
                ret.add(a);
              }
            } else {
              prepareAlarm(null, a);
              ret.add(a);
            }
          }
        }
      }
      return ret;
    }
    return null;
  }

  /**
   * Remove all alarms.
   */
  public void clear() {
    // Synchronize over alarms
    synchronized (this.alarms) {
      this.alarms.clear();
    }
  }

  /**
   * Get all alarms.
   * 
   * @return List of alarms in the registry
   */
  public List<Alarm> getAlarms() {
    return Collections.unmodifiableList(this.alarms);
  }

  /**
   * Find an alarm in the registry.
   * 
   * @param a Alarm to find
   * @return Alarm instance found in registry, null if not found
   */
  public Alarm find(Alarm a) {
    // Synchronize over alarms
    synchronized (this.alarms) {
      for (Alarm alarm : this.alarms) {
        if (a.equals(alarm)) {
          return alarm;
        }
      }
    }
    return null;
  }

  /**
   * Get currently enabled alarms.
   * 
   * @return List of enabled alarms, can be empty
   */
  public List<Alarm> getEnabledAlarms() {
    List<Alarm> ret = new ArrayList<Alarm>();
    // Synchronize over alarms
    synchronized (this.alarms) {
      for (Alarm a : this.alarms) {
        if (a.isEnabled()) {
          ret.add(a);
        }
      }
    }
    return ret;
  }

  /**
   * Prepare alarm instance for the next check run.
   * <p>
   * This method sets the given "time to check" to the alarm instance. Alternatively, the current
   * time in the alarm's time zone is set and the count is reset to 1. Then, the dirty flag is
   * cleared.
   * 
   * @param toCheck Time to set to the alarm as "time to check", if null, the current time is set
   * @param a Alarm instance to update "time to check"
   */
  private void prepareAlarm(Calendar toCheck, Alarm a) {
    if (toCheck == null) {
      toCheck = Calendar.getInstance(a.getAlarmTime().getTimeZone());
      toCheck.setTime(new Date());
      a.setCount(1);
    }
    a.setDirty(false);
    a.setCheckTime(toCheck);
  }
}
