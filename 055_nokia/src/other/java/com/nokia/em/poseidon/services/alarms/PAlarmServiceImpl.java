package com.nokia.em.poseidon.services.alarms;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmModel;
import com.nokia.em.poseidon.plugin.service.Service;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Implementation of the Alarm Service
 * 
 */
public class PAlarmServiceImpl implements PAlarmService, Service
{
  /** Interval in milliseconds after which a transient alarm gets cleared */
  private static int TRANSIENT_INTERVAL = 15000; // 15 seconds
 
  /**
   * All fields are created in start(); calling any other method before start() hits null fields.
   */
  private Logger myLogger;
  /** The Alarm Model */
  private PAlarmModel myModel;
  
  /** PAlarmBroadcastListeners  */
  private Set<PAlarmBroadcastListener> myAlarmBroadcastListeners;
  
  /** Registered alarm change listeners */
  private Set<PAlarmChangeListener> myAlarmChangeListeners;
  
  /**
   * Adds and raises the alarm
   */
  @Override
  public synchronized void raiseAlarm(PAlarmEntry anAlarm)
  {
    // The model is updated before listeners are told, so listeners reading the model already see
    // the alarm.
    myModel.raiseAlarm(anAlarm);
    for (PAlarmChangeListener alarmChangeListener : myAlarmChangeListeners)
    {
      alarmChangeListener.alarmReceived(anAlarm);
    }
    if (anAlarm.isAlarmTransient())
    {
      // Runs after the listeners, so alarmReceived sees the clear time still unset.
      handleTransient(anAlarm);
    }
  }
  
  @Override
  public synchronized void raiseAlarms(List<PAlarmEntry> someAlarms)
  {
    // Unlike raiseAlarm, transient handling here comes before listeners are notified, so they see
    // clear times already set.
    myModel.raiseAlarms(someAlarms);
    for (PAlarmEntry alarm : someAlarms)
    {
      if (alarm.isAlarmTransient())
      {
        handleTransient(alarm);
      }
    }
    for (PAlarmChangeListener alarmChangeListener : myAlarmChangeListeners)
    {
      alarmChangeListener.alarmsReceived(someAlarms);
    }
  }
  
  @Override
  public synchronized void clearAlarm(PAlarmEntry anAlarm)
  {
    myModel.clearAlarm(anAlarm);
    for (PAlarmChangeListener alarmChangeListener : myAlarmChangeListeners)
    {
      alarmChangeListener.alarmCleared(anAlarm);
    }
  }
  
  @Override
  public synchronized void clearAlarms(List<PAlarmEntry> someAlarms)
  {
    myModel.clearAlarms(someAlarms);
    for (PAlarmChangeListener alarmChangeListener : myAlarmChangeListeners)
    {
      alarmChangeListener.alarmsCleared(someAlarms);
    }
  }
  
  /**
   * @see com.nokia.em.poseidon.services.alarms.PAlarmService#clearAlarms(Object)
   */
  @Override
  public void clearAlarms(Object anApplication)
  {
    // A null source is passed to clear by application alone; a null result means nothing was
    // cleared and no event is sent.
    List<PAlarmEntry> myClearedAlarms = myModel.clearAlarms(anApplication, null);
    if (myClearedAlarms != null)
    {
      for (PAlarmChangeListener alarmChangeListener : myAlarmChangeListeners)
      {
        alarmChangeListener.alarmsCleared(myClearedAlarms);
      }
    }
  }
  
  /**
   * @see com.nokia.em.poseidon.services.alarms.PAlarmService#clearAlarms(Object, String)
   */
  @Override
  public void clearAlarms(Object anApplication, String aSourceOfProblem)
  {
    List<PAlarmEntry> myClearedAlarms = myModel.clearAlarms(anApplication, aSourceOfProblem);
    if (myClearedAlarms != null)
    {
      for (PAlarmChangeListener alarmChangeListener : myAlarmChangeListeners)
      {
        alarmChangeListener.alarmsCleared(myClearedAlarms);
      }
    }
  }
  
  /** Removes an alarm from the list */
  @Override
  public void removeAlarm(PAlarmEntry alarm)
  {
    // The model is called even with null; only the listener notification is skipped.
    myModel.removeAlarm(alarm);
    if (alarm != null)
    {
      for (PAlarmChangeListener alarmChangeListener : myAlarmChangeListeners)
      {
        alarmChangeListener.alarmRemoved(alarm);
      }
    }
  }

  /**
   * Removes all Alarms from the list from the given Application
   * @see com.nokia.em.poseidon.services.alarms.PAlarmService#removeAlarms(Object)
   */
  @Override
  public void removeAlarms(Object anApplication)
  {
    List<PAlarmEntry> myRemovedAlarms = myModel.removeAlarms(anApplication, null);
    if (myRemovedAlarms != null)
    {
      for (PAlarmChangeListener alarmChangeListener : myAlarmChangeListeners)
      {
        alarmChangeListener.alarmsRemoved(myRemovedAlarms);
      }
    }
  }
  
  /**
   * Removes all Alarms from the list matching the given Application and Source 
   * @see com.nokia.em.poseidon.services.alarms.PAlarmService#removeAlarms(Object, String)
   */
  @Override
  public void removeAlarms(Object anApplication, String aSourceOfProblem)
  {
    List<PAlarmEntry> myRemovedAlarms = myModel.removeAlarms(anApplication, aSourceOfProblem);
    if (myRemovedAlarms != null)
    {
      for (PAlarmChangeListener alarmChangeListener : myAlarmChangeListeners)
      {
        alarmChangeListener.alarmsRemoved(myRemovedAlarms);
      }
    }
  }
  
  /**
   * Adds an external alarm broadcast listener to the alarm service
   */
  @Override
  public void addAlarmBroadcastListener(PAlarmBroadcastListener anAlarmBroadcastListener)
  {
    if (anAlarmBroadcastListener != null)
    {
      myAlarmBroadcastListeners.add(anAlarmBroadcastListener);
    }
  }
  
  /**
   * Removes an alarm broadcast listener 
   */
  @Override
  public void removeAlarmBroadcastListener(PAlarmBroadcastListener anAlarmBroadcastListener)
  {
    if (anAlarmBroadcastListener != null)
    {
      myAlarmBroadcastListeners.remove(anAlarmBroadcastListener);
    }
  }
  
  /**
   * Broadcasts an alarm to all the registered alarm broadcast listeners
   */
  @Override
  public void broadcastAlarm(Object anAlarm)
  {
    // Iterating a synchronizedSet without holding its lock can throw
    // ConcurrentModificationException if a listener is added meanwhile.
    for (PAlarmBroadcastListener alarmBroadcastListener : myAlarmBroadcastListeners)
    {
      alarmBroadcastListener.alarmReceived(anAlarm);
    }
  }
  
  /**
   * Broadcasts alarms to all the registered alarm broadcast listeners
   */
  @Override
  public void broadcastAlarms(List<PAlarmEntry> someAlarms)
  {
    for (PAlarmBroadcastListener alarmBroadcastListener : myAlarmBroadcastListeners)
    {
      alarmBroadcastListener.alarmsReceived(someAlarms);
    }
  }
  
  
  /** Returns all active alarms */
  @Override
  public List<PAlarmEntry> getAllActiveAlarms()
  {
    return myModel.getAllActiveAlarms();
  }
  
  @Override
  public void addAlarmChangeListener(PAlarmChangeListener listener) 
  {
    if (listener != null)
    {
      myAlarmChangeListeners.add(listener);
    }
  }
  
  @Override
  public void removeAlarmChangeListener(PAlarmChangeListener listener) 
  {
    if (listener != null)
    {
      myAlarmChangeListeners.remove(listener);
    }
  }
  
  /** Returns all alarms */
  @Override
  public List<PAlarmEntry> getAllAlarms()
  {
    return myModel.getUnfilteredAlarms();
  }
  
  /** Gets the (internal) alarm instance matching the defined properties.
   * @see PAlarmModel#getAlarmInstance(PAlarmEntry)
   * @param alarm, criteria
   * @return matching alarm, null if not found
   */
  @Override
  public PAlarmEntry getAlarmInstance(PAlarmEntry alarm)
  {
      return myModel.getAlarmInstance(alarm);
  }
  
  @Override
  public void start()
  {
    // Synchronized sets let listeners be added from threads other than the ones raising alarms.
    myAlarmBroadcastListeners = Collections.synchronizedSet(new HashSet<PAlarmBroadcastListener>());
    myAlarmChangeListeners = Collections.synchronizedSet(new HashSet<PAlarmChangeListener>());
    myModel = new PAlarmModel();
    myLogger = Logger.getLogger(this.getClass());
    myLogger.debug("Alarm Service up and running");
  }
  
  @Override
  public void stop()
  {
    // The model is kept, so alarms survive a stop/start only if start() is not called again, as
    // start() replaces it.
    myAlarmBroadcastListeners.clear();
    myAlarmChangeListeners.clear();
  }
  
  /***************************************************************************/
  /******************************** Private Methods **************************/
  /***************************************************************************/
  /**
   * Makes sure that the transient alarm gets cleared after the transient interval,
   * and sets its clear time to the alarm time if none is set yet.
   */
  private void handleTransient(PAlarmEntry anAlarm)
  {
    // A one-shot Swing timer fires on the event dispatch thread after 15000 ms, e.g. an alarm
    // raised at 10:00:00 is cleared at 10:00:15.
    Timer myTimer = new Timer(TRANSIENT_INTERVAL, new TransientClearer(anAlarm));
    myTimer.setRepeats(false);
    myTimer.start();
    // now set necessary fields
    if (anAlarm.getClearTime() == null)
    {
      // The clear time is filled in at once, using the raise time, not when the timer actually
      // clears the alarm.
      anAlarm.setClearTime(anAlarm.getTime());
      anAlarm.setClearTimingSource(anAlarm.getTimingSource());
    }
  }
  
  private class TransientClearer implements ActionListener
  {
    PAlarmEntry myAlarm;
    public TransientClearer(PAlarmEntry anAlarm)
    {
      myAlarm = anAlarm;
    }
    @Override
    public void actionPerformed(ActionEvent aAE)
    {
      // Calls the outer synchronized clearAlarm, so clearing waits for any raise in progress on
      // another thread.
      clearAlarm(myAlarm);
    }
    
  }
}
