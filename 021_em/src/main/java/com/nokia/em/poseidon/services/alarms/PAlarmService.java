package com.nokia.em.poseidon.services.alarms;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.List;

/**
 * The Alarm Service, that is used to insert alarms to the NMS opertors.
 * 
 */
public interface PAlarmService {

  /**
   * Raises a single alarm, and inserts it to the active alarm list.
   * 
   * @param aAlarmEntry
   *            the alarm entry
   */
  public void raiseAlarm(PAlarmEntry aAlarmEntry);

  /**
   * Raises multiple alarms, all of which are inserted to the active list.
   * 
   * @param aAlarms
   *            List of alarms (PAlarmEntry instances)
   */
  public void raiseAlarms(List<PAlarmEntry> aAlarms);

  /**
   * Clears the specified active alarm from the active alarm list.
   * 
   * @param aEntry
   *            the active alarm to be cleared.
   */
  public void clearAlarm(PAlarmEntry aEntry);

  /**
   * Clears multiple alarms from the active alarm list.
   * 
   * @param aAlarms
   *            List of alarms (PAlarmEntry objects) to be cleared.
   */
  public void clearAlarms(List<PAlarmEntry> aAlarms);

  /**
   * Clears all the alarms from the specific alarm source from the active alarm
   * list.
   * 
   * @param aSource
   *            source (class) of the alarms, where all alarms are cleared.
   */
  public void clearAlarms(Object aSource);

  /**
   * Clears all the alarms from the specific alarm source and specific alarm id
   * from the active alarm list.
   * 
   * @param aSource
   *            source (class) of the alarms, where all alarms are cleared.
   * @param aAlarmID
   *            ID of the alarm to be cleared.
   */
  public void clearAlarms(Object aSource, String aAlarmID);

  /**
   * Removes the specified alarm from the alarm model (both active and
   * inactive). The alarm remove message is sent to all listeners.
   * 
   * @param aAlarmEntry
   *            the alarm to be removed.
   */
  public void removeAlarm(PAlarmEntry aAlarmEntry);

  /**
   * Removes the specified alarms from all alarm lists. The alarm remove
   * messages are broadcasted to all listeners, if there exists alarms from the
   * specified source, which have to be removed.
   * 
   * @param aSource
   *            source of the alarms, that have to be removed.
   */
  public void removeAlarms(Object aSource);

  /**
   * Removes the specified alarm from all alarm lists. The alarm remove messages
   * are broadcasted to all listeners, if there exists alarms from the specified
   * source and specified alarm ID, which have to be removed.
   * 
   * @param aSource
   *            source of the alarms, that have to be removed.
   * @param aAlarmID
   *            ID of the alarm, to be removed.
   */
  public void removeAlarms(Object aSource, String aAlarmID);

  /**
   * Adds the specified listener to the Alarm service, that broadcasts all of
   * the raised and cleared alarms.
   * 
   * NOTE: There can exist multiple alarm listeners to the service. The alarms
   * are broadcasted to all of them, and the order of broadcasted messages is
   * not specified.
   * 
   * @param aListener
   *            the listener that is registered to the service. null listeners
   *            are ignored.
   */
  public void addAlarmBroadcastListener(PAlarmBroadcastListener aListener);

  /**
   * Removes the specified broadcast listener from the list.
   * 
   * @param aListener
   *            listener to be removed.
   */
  public void removeAlarmBroadcastListener(PAlarmBroadcastListener aListener);

  /**
   * Broadcast the specified alarm to all listeners (normally not used,
   * available only to the AlarmViewer/AlarmService implementations.). The alarm
   * message is NOT inserted to any of alarm lists.
   * 
   * @param aAlarm
   *            the raised/cleared alarm message (eventManager event)
   */
  public void broadcastAlarm(Object aAlarm);

  /**
   * Broadcasts multiple alarms to all listeners (normally not used, available
   * only to the AlarmViewer/AlarmService implementations). The alarm message is
   * NOT inserted to any of alarm lists.
   * 
   * @param aAlarms
   *            the raised/cleared alarms message (eventManager events)
   */
  public void broadcastAlarms(List<PAlarmEntry> aAlarms);

  /**
   * Returns all the active alarms in the list. The alarms, that have been
   * acknowledged or do not match with the current filtering preferenceses are
   * NOT included in the list
   * 
   * @return the alarm entries in a List.
   */
  public List<PAlarmEntry> getAllActiveAlarms();

 
  /**
   * Adds an alarm change listener to the AlarmService. This listeners is
   * notified of all alarm changes (alarms_received, cleared, removed,
   * acknowledged etc...).
   * 
   * @param aAlarmListener
   *            the listener to be added to the service.
   */
  public void addAlarmChangeListener(PAlarmChangeListener aAlarmListener);

  /**
   * Removes the specified PAlarmChangeListener.
   * 
   * @param aAlarmListener
   *            listener to be removed from the service.
   */
  public void removeAlarmChangeListener(PAlarmChangeListener aAlarmListener);
  
  /**
   * Returns all of the alarms in raw model (includes also non active
   * i.e. cleared and acknowledged alarms).
   * @return List of alarm entries
   */
  public List<PAlarmEntry> getAllAlarms();

  /**
   * Gets the (internal) alarm instance matching the given alarm.
   * @param alarm the alarm to look for
   * @return matching alarm, null if not found
   */
  public PAlarmEntry getAlarmInstance(PAlarmEntry alarm);

}
