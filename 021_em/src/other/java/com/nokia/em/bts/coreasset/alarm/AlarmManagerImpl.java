/*
 * Keeps the session's alarm list for one BTS connection. Each AlarmObservation the connection
 * pushes becomes an Alarm, is stored once and is passed to every registered AlarmNotifListener.
 * Active-alarm requests run on a CoreAssetThread: it clears the list, sends an AlarmStatusRequest
 * and waits for an Ack on its own scenario. While a snapshot is being opened, the saved snapshot
 * file is replayed instead of asking the BTS. As a SnapshotSaver it writes the current list to
 * Alarms/Alarms.xml under the bank folder, and openSnapshotAlarms reads that same path back; a BTS
 * disconnect also empties the list.
 */
package com.nokia.em.bts.coreasset.alarm;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.BTSNotificationListener;
import com.nokia.em.bts.coreasset.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.coreasset.connection.ConnectionInfoListener;
import com.nokia.em.bts.coreasset.message.Ack;
import com.nokia.em.bts.coreasset.message.AlarmObservation;
import com.nokia.em.bts.coreasset.message.AlarmStatusRequest;
import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AlarmManagerImpl implements AlarmManager, BTSNotificationListener, SnapshotSaver {

	/**
	 * Alarms received this session, in arrival order; emptied on disconnect and before each
	 * active-alarm request to the BTS.
	 */
	private Vector vecAlarms;
	/**
	 * Registered listeners; addAlarmListener keeps each one at most once.
	 */
	private Vector vecAlarmListeners;
	private BTSConnection myBtsConnection;
	private ConnectionInfoListener myConnectionInfoListener;
	private Logger myLogger;
	/**
	 * Folder and file base name shared by save and openSnapshotAlarms, joined with
	 * CoreAsset.FILE_SEPARATOR into bankPrefix/Alarms/Alarms.xml.
	 */
	private final static String SNAPSHOT_TASK = "Alarms";
	private final static String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_Alarms";
	//Weight balancing for snapshot save process is 10 sec.
	private final static int SNAPSHOT_TIMEOUT = 10 * 1000;

    public AlarmManagerImpl(BTSConnection btsConnection)
    {
        myLogger = Logger.getLogger(getClass());
        vecAlarmListeners = new Vector(20);
        vecAlarms = new Vector(20);
        myBtsConnection = btsConnection;

        // Empties the alarm list whenever the connection reports a disconnect, so alarms from an
        // earlier link are not kept.
        myConnectionInfoListener = new ConnectionInfoAdapter() {
            public void btsDisconnected() {
                clearSessionAlarmHistory();
            }
        };

        myBtsConnection.addConnectionInfoListener(myConnectionInfoListener);
        // Registers for pushed BTS messages; btsNotificationReceived keeps only the
        // AlarmObservation ones.
        myBtsConnection.subscribeNotification(this);

        CoreAsset.addSnapshotSaver(this);
    }

    /**
     * With no connection, both requestActiveAlarms methods throw UnsupportedOperationException, so
     * the list fills only through direct btsNotificationReceived calls.
     */
    public AlarmManagerImpl()
    {
		myLogger = Logger.getLogger(getClass());
		vecAlarmListeners = new Vector(20);
		vecAlarms = new Vector(20);
		CoreAsset.addSnapshotSaver(this);
    }

    /**
     * Synchronous request used by the listener-less requestActiveAlarms: true only for a positive
     * Ack, false for a negative Ack, a null reply or any other message, and the scenario is
     * deleted on every path.
     */
    private Boolean doRequestActiveAlarms()
    {
       int scenario = myBtsConnection.createScenario();

       AlarmStatusRequest req = new AlarmStatusRequest(scenario);

       // Clearing before sending means alarms that arrive after this point replace the earlier
       // history.
       clearSessionAlarmHistory();

       myBtsConnection.sendToBTS(req);
       BTSMessage msg = myBtsConnection.receiveFromBTS(scenario);

       if (msg instanceof Ack)
       {
           if ((((Ack)msg).getAck()))
           {
               myBtsConnection.deleteScenario(scenario);
               return true;
           }
           if (!(((Ack)msg).getAck()))
           {
               myBtsConnection.deleteScenario(scenario);
               return false;
           }
       }

       myBtsConnection.deleteScenario(scenario);

       String s = "Wrong reply received from BTS. Ack expected, " + (msg == null ? null : msg.getClass()) + " received.";
       myLogger.debug(s);
       return false;
    }

    /**
     * Returns false when no listener is registered; otherwise calls each listener in registration
     * order and returns true.
     */
    private boolean sendAlarmNotif(Alarm alarm1)
    {
        Vector vector = null;
        synchronized(this)
        {
            // Iterating a copy lets a listener add or remove listeners inside its callback without
            // shifting this loop's indices.
            vector = (Vector)vecAlarmListeners.clone();
        }

		int count = vector.size();
		if ( count == 0)
			return false;

		for(int i = 0; i < count; i++)
            ((AlarmNotifListener)vector.elementAt(i)).alarmNotifReceived(alarm1);

        return true;
    }

    private void addAlarm(Alarm alarm1)
    {
        // Uses Vector.contains, i.e. Alarm.equals, so a repeated equal alarm is not stored twice;
        // the caller still notifies listeners.
        if(vecAlarms.contains(alarm1))
            return;
        vecAlarms.addElement(alarm1);
    }

    public Vector getDiagnosticReport(int i)
    {
        return null;
    }

    /**
     * Reports the outcome through alarmControlListener, called on the worker thread rather than
     * the caller's.
     */
    public void requestActiveAlarms(final AlarmControlListener alarmControlListener)
    {
        if(myBtsConnection == null)
            throw new UnsupportedOperationException();
        else
        {
            CoreAssetThread t = new CoreAssetThread()
            {
                protected Object construct()
                {
                   //Check if snapshot is opening. In this case do not request alarm from BTS
                   //Only provide snapshot data
                   if(CoreAsset.isSnapshotOpening())
                   {
              	   	  // In the snapshot case the listener hears success before the stored alarms
              	   	  // are replayed to the notification listeners.
              	   	  alarmControlListener.activeAlarmsRequested();
                      openSnapshotAlarms();
                      return false;
                   }

                   //send active alarm request
                   int scenario = myBtsConnection.createScenario();

                   AlarmStatusRequest req = new AlarmStatusRequest(scenario);

                   clearSessionAlarmHistory();

                   myBtsConnection.sendToBTS(req);
                   BTSMessage msg = myBtsConnection.receiveFromBTS(scenario);

                   // The scenario is released before the reply is examined, so no outcome below
                   // leaves it open.
                   myBtsConnection.deleteScenario(scenario);
                   if (msg instanceof Ack)
                   {
                       if (((Ack)msg).getAck())
                       {
                    	   alarmControlListener.activeAlarmsRequested();
                           return true;
                       }
                       else
                       {
                    	   alarmControlListener.activeAlarmsRequestFailed(((Ack)msg).getNackReason());
                    	   return false;
                       }
                   }
                   else
                   {
                	   // A null reply or a message other than Ack is reported as a failure with
                	   // reason code 28.
                	   alarmControlListener.activeAlarmsRequestFailed(28);
                       String s = "Wrong reply received from BTS. Ack expected, " + (msg == null ? null : msg.getClass()) + " received.";
                       myLogger.debug(s);
                       return false;
                   }
                }
            };
            t.start();
       }
    }

    /**
     * Same flow as the listener variant, but the outcome exists only as the thread's result: true
     * for a snapshot replay or a positive Ack.
     */
    public void requestActiveAlarms()
        throws UnsupportedOperationException
    {
        if(myBtsConnection == null)
            throw new UnsupportedOperationException();
        CoreAssetThread t = new CoreAssetThread()
        {
          protected Object construct()
          {
              //Check if snapshot is opening. In this case do not request alarm from BTS
              //Only provide snapshot data
              if(CoreAsset.isSnapshotOpening())
              {
            	  openSnapshotAlarms();
            	  return true;
              }

              //send active alarm request
              return doRequestActiveAlarms();
          }
        };
        t.start();
    }

    /**
     * Of all pushed messages, only an AlarmObservation is used; it is stored through addAlarm and
     * then sent to listeners even when addAlarm skipped it as a duplicate.
     */
    public void btsNotificationReceived(BTSMessage btsmessage)
    {
        if(btsmessage instanceof AlarmObservation)
        {
            Alarm alarm1 = new Alarm((AlarmObservation)btsmessage);
            addAlarm(alarm1);
            sendAlarmNotif(alarm1);
        }
    }

    /**
     * Adding an already registered listener does nothing, so no listener is notified twice for one
     * alarm.
     */
    public void addAlarmListener(AlarmNotifListener alarmnotiflistener)
    {
        if(vecAlarmListeners.contains(alarmnotiflistener))
            return;
        vecAlarmListeners.addElement(alarmnotiflistener);
    }

    public void removeAlarmListener(AlarmNotifListener alarmnotiflistener)
    {
        vecAlarmListeners.removeElement(alarmnotiflistener);
    }

	/**
	 * Synchronized on this, the same lock sendAlarmNotif takes while copying the listener list.
	 */
	public synchronized void clearSessionAlarmHistory() {
		vecAlarms.clear();
	}

	/**
	 * Returns the live Vector, not a copy, so later clears and additions are visible to the
	 * caller.
	 */
	public Vector getAlarms() {
		return vecAlarms;
	}

	/**
	 * Returns collection of tasks which manager plan to execute for SNAPSHOT
	 * saving.
	 * 
	 * @param snapshotLevel
	 *            Poseidon defined snapshot detail level.
	 * @return Collection of tasks which manager plan to execute.
	 * @see SnapshotSaver
	 */
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel) {
		// Reports exactly one task, named as in the taskStarted and taskUpdated calls of save.
		List result = new ArrayList();
		// Snapshot saving for this SnapshotSaver is in on level, so
		// snapshotLevel is not used.
		result.add(SNAPSHOT_TASK_NAME);
		return result;
	}

	/**
	 * Method says to Poseidon, that SnapshotSaver require localisation
	 * functionality for saving process.
	 * 
	 * @return true.
	 * @see SnapshotSaver
	 */
	public boolean isLocalisationRequired() {
		return true;
	}

	/**
	 * Saves current information about Snapshot.
	 * 
	 * @param bankPrefix
	 *            Folder where data should be saved.
	 * @param snapshotLevel
	 *            Poseidon defined snapshot detail level.
	 * @param listener
	 *            Listener for updating progress.
	 * @see SnapshotSaver
	 */
	public void save(final String bankPrefix, PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel, final SaverProgressListener listener) {

		// The write runs on its own thread; listener.saveCompleted follows every path through the
		// try blocks, so a failed save still ends the task.
		CoreAssetThread snapshotThread = new CoreAssetThread() {
			protected Object construct() {
				try {
					listener.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
					// mkdir returns false when the Alarms folder already exists or cannot be made;
					// in both cases taskUpdated gets 4 and nothing is written.
					if (new File(bankPrefix + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK).mkdir()) {
						File xmlFile = new File(bankPrefix + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR
								+ SNAPSHOT_TASK + ".xml");
						OutputStreamWriter fw = null;
						try {
							// false opens the file to overwrite, so an existing Alarms.xml is
							// replaced, not appended to.
							fw = new OutputStreamWriter(new FileOutputStream(xmlFile, false));
							fw.write(getData());
							try {
								fw.close();
								// Success is reported only after close returns, because close
								// flushes the written text to the file.
								listener.taskUpdated(SNAPSHOT_TASK_NAME, 3, isLocalisationRequired());
								myLogger.debug("Alarms snapshot file successfully created");
							} catch (Exception e) {
								listener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
								myLogger.error("Failed to close alarms snapshot file", e);
							}
						} catch (Exception e) {
							listener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
							myLogger.error("Failed to save alarms snapshot information", e);
						}
					} else
						listener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
				} catch (Exception e) {
					listener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
					myLogger.error("Failed to save alarms snapshot information", e);
				}
				listener.saveCompleted(AlarmManagerImpl.this);
				return null;
			}
		};
		snapshotThread.start();

	}

	/**
	 * Places each alarm's coded message, in list order, inside one Alarms root; with no alarms the
	 * result is "<Alarms></Alarms>".
	 */
	private String getData() {
		StringBuilder data = new StringBuilder("<Alarms>");
		Vector alarms = getAlarms();
		for (int i = 0; i < alarms.size(); i++) {
			data.append(((Alarm) alarms.get(i)).getCodedMessage());
		}
		data.append("</Alarms>");
		return data.toString();
	}

	/**
	 * Reads the file that save wrote, at the snapshot open location, and replays each
	 * AlarmObservation element through btsNotificationReceived, so restored alarms are stored and
	 * announced like live ones.
	 */
	private void openSnapshotAlarms() {
		Element e = Tools
				.parseElement(CoreAsset.getSnapshotOpenLocation().getFile() + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK
						+ CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml");
		// A null root is logged and nothing is replayed.
		if (e == null) {
			myLogger.error("Cannot parse alarm snapshot.");
			return;
		}

		NodeList alarms = e.getElementsByTagName("AlarmObservation");
		for (int i = 0; i < alarms.getLength(); i++) {
			try {
				// Each element is replayed with scenario 0 inside its own try, so one malformed
				// element is logged and the rest still load.
				btsNotificationReceived(new AlarmObservation(0, alarms.item(i)));
			} catch (Exception e1) {
				myLogger.error("Cannot send alarm snapshot.", e1);
			}
		}
	}

	/**
	 * Method says to Poseidon what is priority of current SnapshotSaver.
	 * 
	 * @return priority as int number.
	 * @see SnapshotSaver
	 */
	public int getSavingPriority() {
		return 2;
	}

	/**
	 * Cancels the saving process and notifies the listener.
	 * 
	 * @param listener
	 *            Listener which will be notify about result of operation.
	 * @see SnapshotSaver
	 */
	public void cancel(SaverProgressListener listener) {
		// Only reports the cancellation; a save thread that has already started keeps running.
		listener.saveCancelled(this);
	}

	public void stopProcess(int processId) {

	}

}
