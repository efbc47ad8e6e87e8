package com.nokia.em.poseidon.services.alarms;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmModel;
import com.nokia.em.poseidon.plugin.service.Service;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * The implementation of the alarm service, that stores the alarms and
 * sends them to the registered alarm listeners.
 * 
 * 
 */
public class PAlarmServiceImpl implements PAlarmService, Service {

  /**
   * Delay before a transient alarm is cleared: 15000 ms = 15 s.
   */
  private static int TRANSIENT_INTERVAL = 15000;
  private Logger myLogger;
  private PAlarmModel myModel;
  private Set <PAlarmBroadcastListener> myAlarmBroadcastListeners;
  private Set <PAlarmChangeListener> myAlarmChangeListeners;


  /**
   * Raise the specified alarm.
   * 
   * @param aAlarmEntry
   *            the alarm to be raised.
   */
  public synchronized void raiseAlarm(PAlarmEntry aAlarmEntry) {
    // All listener sets and the model are created in start(); calling any method before start()
    // throws NullPointerException.
    myModel.raiseAlarm(aAlarmEntry);
    Iterator iter = myAlarmChangeListeners.iterator();
    while (iter.hasNext()) {
      ((PAlarmChangeListener)iter.next()).alarmReceived(aAlarmEntry);
    }
    
    //order the removal of the transients alarms
    if (aAlarmEntry.isAlarmTransient()) {
      // Transient alarms are scheduled to be cleared automatically; see handleTransient.
      handleTransient(aAlarmEntry);
    }
  }

  /**
   * Raises multiple alarms to the active alarm list and information model.
   * 
   * @param aAlarms
   *            the list of the alarms to be raised.
   */
  public synchronized void raiseAlarms(List<PAlarmEntry> aAlarms) {
    // Unlike raiseAlarm, transient clears are scheduled before the listeners are notified, and
    // listeners receive the whole list in one call.
    myModel.raiseAlarms(aAlarms);

    Iterator<PAlarmEntry> aIter = aAlarms.iterator();
    while(aIter.hasNext()){
      PAlarmEntry entry = aIter.next();
      
      //order the removal of the transients alarms
      if (entry.isAlarmTransient()) {
        handleTransient(entry);
      }
    }
    Iterator iter = myAlarmChangeListeners.iterator();
    while (iter.hasNext()) {
      ((PAlarmChangeListener)iter.next()).alarmsReceived(aAlarms);
    }
  }

  /**
   * Clears the specified alarm both from the active alarm and get alarm.
   * 
   * @param aEntry
   *            the clear alarm to be cleared.
   */
  public synchronized void clearAlarm(PAlarmEntry aEntry) {
    myModel.clearAlarm(aEntry);
    Iterator iter = myAlarmChangeListeners.iterator();
    while (iter.hasNext()) {
      ((PAlarmChangeListener)iter.next()).alarmCleared(aEntry);
    }
  }

  /**
   * Clears the specified alarms from the active alarms list and from get
   * alarms.
   * 
   * @param aAlarms
   *            the alarms to be cleared.
   */
  public synchronized void clearAlarms(List<PAlarmEntry> aAlarms) {
    myModel.clearAlarms(aAlarms);
    Iterator iter = myAlarmChangeListeners.iterator();
    while (iter.hasNext()) {
      ((PAlarmChangeListener)iter.next()).alarmsCleared(aAlarms);
    }
  }

  public void clearAlarms(Object aSource) {
    // A null alarm ID makes this clear every alarm from the source. A null result means listeners
    // are not notified.
    List alarmsToBeCleared = myModel.clearAlarms(aSource, null);
    if (alarmsToBeCleared != null) {
      Iterator iter = myAlarmChangeListeners.iterator();
      while (iter.hasNext()) {
        ((PAlarmChangeListener)iter.next()).alarmsCleared(alarmsToBeCleared);
      }
    }
  }

  public void clearAlarms(Object aSource, String aAlarmID) {
    List list = myModel.clearAlarms(aSource, aAlarmID);
    if (list != null) {
      Iterator iter = myAlarmChangeListeners.iterator();
      while (iter.hasNext()) {
        ((PAlarmChangeListener)iter.next()).alarmsCleared(list);
      }
    }
  }

  /**
   * Removes the specified alarm from both active and in-active alarm lists and
   * from get alarms.
   * 
   * @param aEntry
   *            the alarm to be removed.
   */
  public void removeAlarm(PAlarmEntry aEntry) {
    // The model is called even for a null entry; only listener notification is skipped.
    myModel.removeAlarm(aEntry);
    if (aEntry != null) {
      Iterator iter = myAlarmChangeListeners.iterator();
      while (iter.hasNext()) {
        ((PAlarmChangeListener)iter.next()).alarmRemoved(aEntry);
      }
    }
  }

  /**
   * Removes the specified alarms from all alarm lists, that are stored in the
   * alarm service.
   * 
   * @param aSource
   *            source of the alarms to be removed.
   */
  public void removeAlarms(Object aSource) {
    List list = myModel.removeAlarms(aSource, null);
    if (list != null) {
      Iterator iter = myAlarmChangeListeners.iterator();
      while (iter.hasNext()) {
        ((PAlarmChangeListener)iter.next()).alarmsRemoved(list);
      }
    }
  }

  /**
   * Removes the specified alarms from all alarm lists, that are stored in the
   * alarm service.
   * 
   * @param aSource
   *            the source of the alarms to be removed.
   * @param aAlarmID
   *            the id of the alarms to be removed.
   */
  public void removeAlarms(Object aSource, String aAlarmID) {
    List list = myModel.removeAlarms(aSource, aAlarmID);
    if (list != null) {
      Iterator iter = myAlarmChangeListeners.iterator();
      while (iter.hasNext()) {
        ((PAlarmChangeListener)iter.next()).alarmsRemoved(list);
      }
    }
  }

  /**
   * Adds the specified listener to the Alarm service, that broadcasts all of
   * the raised and cleared alarms. NOTE: There can exist multiple alarm
   * listeners to the service. The alarms are broadcasted to all of them, and
   * the order of broadcasted messages is not specified.
   * 
   * @param aListener
   *            the listener that is registered to the service. null listeners
   *            are ignored.
   */
  public void addAlarmBroadcastListener(PAlarmBroadcastListener aListener) {
    if (null != aListener) {
      myAlarmBroadcastListeners.add(aListener);
    }
  }

  /**
   * Removes the specified listener from the alarm service. No listener is
   * removed, if the listener does not exist.
   * 
   * @param aListener
   *            the listener to be removed from the service.
   */
  public void removeAlarmBroadcastListener(PAlarmBroadcastListener aListener) {
    if (null != aListener) {
      myAlarmBroadcastListeners.remove(aListener);
    }
  }

  /**
   * Broadcast the specified alarm to all listeners.
   * 
   * @param aAlarm
   *            the raised/cleared alarm message (eventManager event)
   */
  public void broadcastAlarm(Object aAlarm) {
    // Iterating a synchronizedSet is not itself synchronized, so adding or removing a listener
    // concurrently can throw ConcurrentModificationException.
    Set alarmListeners = myAlarmBroadcastListeners;
    Iterator iter = alarmListeners.iterator();
    while (iter.hasNext()) {
      ((PAlarmBroadcastListener)iter.next()).alarmReceived(aAlarm);
    }
  }

  /**
   * Broadcast the specified alarms to all listeners. The alarm message is NOT
   * inserted to any of alarm lists.
   * 
   * @param aAlarms
   *            the raised/cleared alarms message (eventManager event)
   */
  public void broadcastAlarms(List<PAlarmEntry> aAlarms) {
    Set listeners = myAlarmBroadcastListeners;
    Iterator iter = listeners.iterator();
    while (iter.hasNext()) {
      ((PAlarmBroadcastListener)iter.next()).alarmsReceived(aAlarms);
    }
  }

  /**
   * Returns all the active alarms in the list.
   * 
   * @return the alarm entries in a List.
   */
  @SuppressWarnings("unchecked")
  public List<PAlarmEntry> getAllActiveAlarms() {
    return myModel.getAllActiveAlarms();
  }

  public void addAlarmChangeListener(PAlarmChangeListener aAlarmListener) {
    if (null != aAlarmListener) {
      myAlarmChangeListeners.add(aAlarmListener);
    }
  }

  public void removeAlarmChangeListener(PAlarmChangeListener aAlarmListener) {
    if (null != aAlarmListener) {
      myAlarmChangeListeners.remove(aAlarmListener);
    }
  }

  public List<PAlarmEntry> getAllAlarms() {
    return myModel.getUnfilteredAlarms();
  }

  /** Gets the (internal) alarm instance matching the defined properties.
   * @see PAlarmModel#getAlarmInstance(PAlarmEntry)
   * @param alarm, criteria
   * @return matching alarm, null if not found
   */
  public PAlarmEntry getAlarmInstance(PAlarmEntry alarm) {
    return myModel.getAlarmInstance(alarm);
  }

  /* (non-Javadoc)
   * @see com.nokia.em.poseidon.plugin.service.Service#start()
   */
  public void start() {
    //create alarm listeners
    myAlarmBroadcastListeners = Collections.synchronizedSet(new HashSet());
    // Listener sets are created on every start, so listeners registered before a restart are gone.
    myAlarmChangeListeners = Collections.synchronizedSet(new HashSet()); 
    
    //create alarm model
    myModel = new PAlarmModel();
    myLogger = Logger.getLogger(getClass());
    myLogger.debug("Alarm Service up and running");
    
  }

  /* (non-Javadoc)
   * @see com.nokia.em.poseidon.plugin.service.Service#stop()
   */
  public void stop() {
    // stop() only drops listeners; the model and its alarms stay in place.
    myAlarmBroadcastListeners.clear();
    myAlarmChangeListeners.clear();
  }
  
  
  /**
   * Orders the specified alarm to be cleared in X milliseconds.
   * 
   * @param aAlarm
   *            the alarm to be cleared.
   */
  private void handleTransient(PAlarmEntry aAlarm) {
    // clear the alarm in X milliseconds
    Timer timer = new Timer(TRANSIENT_INTERVAL, new TransientClearer(aAlarm));
    // A one-shot Swing Timer fires on the event dispatch thread; TransientClearer then takes this
    // service's lock through clearAlarm.
    timer.setRepeats(false);
    timer.start();

    // set clear time, if it is not yet set
    if (aAlarm.getClearTime() == null) {
      // A transient alarm gets its raise time as clear time, unless a clear time was already set.
      aAlarm.setClearTime(aAlarm.getTime());
      aAlarm.setClearTimingSource(aAlarm.getTimingSource());
    }
  }


  /**
   * Inner class that is used to initiate the transient alarm clear.
   * 
   *  
   */
  private class TransientClearer implements ActionListener {

    PAlarmEntry myAlarm;

    public TransientClearer(PAlarmEntry aAlarm) {
      myAlarm = aAlarm;
    }

    /**
     * Clears the alarm even if it was already cleared or removed earlier.
     */
    public void actionPerformed(ActionEvent aEvent) {
      clearAlarm(myAlarm);
    }
  }

}
