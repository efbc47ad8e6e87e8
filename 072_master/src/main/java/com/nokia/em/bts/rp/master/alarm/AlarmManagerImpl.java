package com.nokia.em.bts.rp.master.alarm;

import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.message.Ack;
import com.nokia.em.bts.rp.master.message.AlarmObservation;
import com.nokia.em.bts.rp.master.message.AlarmStatusReply;
import com.nokia.em.bts.rp.master.message.AlarmStatusRequest;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.bts.rp.master.tool.Tools;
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

/**
 * Implements the AlarmManager interface. Implements also the
 * BTSNotificationListener since it needs to handle AlarmObservation messages.
 */
public class AlarmManagerImpl implements AlarmManager, BTSNotificationListener, SnapshotSaver
{
  private static final String ALARM_MANAGER = "Alarm Manager";
	/** Vector for storing received alarm objects */
	private Vector<Alarm> vecAlarms;

	/** Vector for all registered alarm notification event listeners. */
	private Vector<AlarmNotifListener> vecAlarmListeners;
	
	/** BTSConnection instance that enables command sending to BTS. */
	private BTSConnection myBtsConnection;

	/** Told when the AlarmStatusReply that ends the last request for active alarms arrives. */
	private AlarmControlListener myControlListener;
	
	private Logger myLogger;
   
	private static final String SNAPSHOT_TASK = "Alarms";
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_" + SNAPSHOT_TASK;
    private static final int SNAPSHOT_TIMEOUT = 10000;

	/** 
	 * Constructor for AlarmManagerImpl.
	 * 
	 * @param btsConnection     Send BTS commands function from here .
	 */


	public AlarmManagerImpl(BTSConnection btsConnection)
	{
		myLogger = Logger.getLogger(getClass());
		vecAlarmListeners = new Vector<AlarmNotifListener>(20);
		vecAlarms = new Vector<Alarm>(20);

		myBtsConnection = btsConnection;
		myBtsConnection.subscribeNotification(this);
	    RPMaster.addSnapshotSaver(this);
	} // AlarmManagerImpl()
   
	public AlarmManagerImpl(BTSConnection btsConnection, BTSMessage.Type type)
	{
		myLogger = Logger.getLogger(getClass());
		vecAlarmListeners = new Vector<AlarmNotifListener>(20);
		vecAlarms = new Vector<Alarm>(20);

		myBtsConnection = btsConnection;
		myType = type;
		myBtsConnection.subscribeNotification(this);
	    RPMaster.addSnapshotSaver(this);
	} // AlarmManagerImpl()
   
	   public AlarmManagerImpl()
	   {
	         myLogger = Logger.getLogger(getClass());
	         vecAlarmListeners = new Vector<AlarmNotifListener>(20);
	      vecAlarms = new Vector<Alarm>(20);
	    RPMaster.addSnapshotSaver(this); 
	   }
	/**
	 * Private method that sends message to BTS for active alarm status request
	 * and waits for ACK message info.
	 */
	private static final int STATUS_REQUEST_TIMEOUT = 30000;
	
	private BTSMessage.Type myType = BTSMessage.Type.BTS;

	private Boolean doRequestActiveAlarms()
	{
		Ack ackResponse;

		int seqNbr = myBtsConnection.createScenario();
		AlarmStatusRequest alarmStatusRequest = new AlarmStatusRequest(seqNbr, myType);
		// The stored alarms are cleared before sending, so only alarms that arrive after this
		// request remain. The single-argument receiveFromBTS is used here, with no explicit
		// timeout.
		clearSessionAlarmHistory();
		myBtsConnection.sendToBTS(alarmStatusRequest);
		BTSMessage response = myBtsConnection.receiveFromBTS(seqNbr);
		myBtsConnection.deleteScenario(seqNbr);

		if (response instanceof Ack)
		{
			ackResponse = (Ack)response;
			return ackResponse.getAck();
		}
		else
		{
			myLogger.debug("Wrong reply received from BTS. Ack expected, " + (response == null? null : response.getClass()) + " received.");
			return false;
		} // if
	} // doRequestActiveAlarms()

	/**
	 * Sends an alarm message to all registered listeners.
	 * 
	 * @param alarm  Alarm that was received.
	 * @return <code>true</code>  event successfully sent. <code>false</code> otherwise.
	 */
	private boolean sendAlarmNotif(Alarm alarm)
	{
		AlarmNotifListener alarmListener;
		Vector<AlarmNotifListener> vecAlarmLis;
	    // The listener vector is copied under the lock, so listeners run without holding it and
	    // may add or remove listeners during a callback.
	    synchronized (this)
	    {
	   		// Clone vector to not hold synch lock during listeners execution
		      vecAlarmLis = (Vector<AlarmNotifListener>) vecAlarmListeners.clone();
	    }
		int size = vecAlarmLis.size();
		// False only means nobody was listening. The alarm has already been stored by then.
		if (size == 0)
		{
			return false;
		} // if
                for (int i = 0; i < size; i++)
                {
                    alarmListener = vecAlarmLis.elementAt(i);
                    alarmListener.alarmNotifReceived(alarm);
	    } // for
		return true;
	} // sendAlarmNotif()

	/**
	 * Stores received alarm to vector. Used for manually checking alarms if
	 * needed by other application parts. One can also make a copy of stored
	 * alarms.
	 */
	private void addAlarm(Alarm alarm)
	{
		vecAlarms.addElement(alarm);
	} // addAlarm()

	private String getData()
	{
		// The snapshot is the concatenated coded message of each stored alarm inside one Alarms
		// element. openSnapshotAlarms reads it back by looking up AlarmObservation elements.
		StringBuilder sb = new StringBuilder("<Alarms>");
		Vector<Alarm> alarms = getAlarms();
		for (int i = 0; i<alarms.size(); i++)
		{
			Alarm alarm = alarms.get(i);
			sb.append(alarm.getCodedMessage());
		}
		sb.append("</Alarms>");
		return sb.toString();
	}
	
	   private void openSnapshotAlarms() {
	      // The path must match the one runSave writes: <location>/Alarms/Alarms.xml.
	      String alarmFile = RPMaster.getSnapshotOpenLocation().getFile() + RPMaster.FILE_SEPARATOR +
	                         SNAPSHOT_TASK + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml";
	      Element root = Tools.parseElement(alarmFile);
	      if (root == null) {
	   	   myLogger.error("Cannot parse alarm snapshot.");
	   	   return;
	      }
	      NodeList dataNodeList = root.getElementsByTagName("AlarmObservation");
	      for (int i = 0; i < dataNodeList.getLength(); i++) {
	          try {
	             // notify listeners about alarmlist
	             AlarmObservation alarmObservation = new AlarmObservation(0, dataNodeList.item(i));
	             btsNotificationReceived(alarmObservation);
	          } catch (Exception e) {
	             myLogger.error("Cannot send alarm snapshot.", e);
	          }
	       }
        }
	   
    /**
	 * Requests BTS to send pending alarms to client.
	 * 
	 * @param alarmControlListener  This object will get information about ACK message.
	 */
  public void requestActiveAlarms(final AlarmControlListener alarmControlListener)
  {
    // Only the no-argument constructor leaves the connection null, so a manager built that way
    // cannot request alarms.
    if (myBtsConnection == null)
    {
      throw new UnsupportedOperationException();
    }
    final CoreAssetThread worker = new CoreAssetThread()
    {
        protected Object construct()
        {
            // While a snapshot is being opened, alarms come from the saved file rather than the
            // BTS. The listener is still told the request was made, but no Ack callback follows
            // and the worker returns false.
            if (RPMaster.isSnapshotOpening())
            {
                alarmControlListener.activeAlarmsRequested();
                openSnapshotAlarms();
                return false;
            }

            Ack ackResponse;
            
            int seqNbr = myBtsConnection.createScenario();
            AlarmStatusRequest alarmStatusRequest = new AlarmStatusRequest(seqNbr, myType);
            // The stored alarms are cleared before the request is sent, so the list afterwards
            // holds only the alarms reported for this request.
            clearSessionAlarmHistory();
            myControlListener = alarmControlListener;
            myBtsConnection.sendToBTS(alarmStatusRequest);
            // Waits at most STATUS_REQUEST_TIMEOUT (30000, in the unit receiveFromBTS takes). A
            // null or non-Ack response is logged and treated as a failure.
            BTSMessage response = myBtsConnection.receiveFromBTS(seqNbr, STATUS_REQUEST_TIMEOUT);
            // The scenario is deleted whatever the outcome, so its sequence number stops capturing
            // replies.
            myBtsConnection.deleteScenario(seqNbr);
            
            if (response instanceof Ack)
            {
                ackResponse = (Ack)response;
                if (ackResponse.getAck())
                {
                    alarmControlListener.activeAlarmsRequested();
                }
                else
                {
                    alarmControlListener.activeAlarmsRequestFailed(ackResponse.getNackReason());
                }
                return ackResponse.getAck();
            }
            else
            {
                myLogger.debug("Wrong reply received from BTS. Ack expected, " + (response == null? null : response.getClass()) + " received.");
                return false;
            } // if
        } // end of construct()
    }; // end of anonymous class definition of CoreAssetThread worker...
    worker.start();
  } // end of requestActiveAlarms()

    /**
     * Requests BTS to send pending alarms to client.
     */
	
   
  public void requestActiveAlarms() {
	   if (myBtsConnection == null) {
		      throw new UnsupportedOperationException();
		   }
		   final CoreAssetThread worker = new CoreAssetThread() {
		      protected Object construct() {
                if (RPMaster.isSnapshotOpening()) {
                   openSnapshotAlarms();
                   // The snapshot path returns true here, unlike the listener variant, which
                   // returns false.
                   return true;
                }
		         return doRequestActiveAlarms();	         
		      }
		   };
		   worker.start();
  }
	/** Methods inherited from BTSNotificationListener interface. */

	/**
	 * Inherited from BTSNotificationListener whenever new BTS message comes.
	 * AlarmObservation messages are sent and stored based on this notification.
	 */
	public void btsNotificationReceived(BTSMessage btsMessage)
	{
		if (btsMessage instanceof AlarmObservation)
		{
			Alarm alarm;

			// Every observation is both stored and forwarded; the AlarmStatusReply that ends a request goes to
			// the listener of that request. Other message types are ignored.
			alarm = new Alarm((AlarmObservation)btsMessage);
			addAlarm(alarm);
			sendAlarmNotif(alarm);
      }
		else if (btsMessage instanceof AlarmStatusReply && myControlListener != null)
		{
			// The reply ends the request, so its listener is dropped and gets no later reply.
			AlarmControlListener listener = myControlListener;
			myControlListener = null;
			listener.alarmStatusReplyReceived(((AlarmStatusReply)btsMessage).getFailReason());
		}   // if
	} // btsNotificationReceived()


	/**
	 * Adds an alarm listener to internal alarm listener vector, unless it is
	 * already registered.
	 */
	public void addAlarmListener(AlarmNotifListener alarmListener)
	{
		// Registering the same listener twice has no effect, so each alarm reaches a listener at
		// most once.
		if (vecAlarmListeners.contains(alarmListener))
		{
			return;
		} // if
		vecAlarmListeners.addElement(alarmListener);
	} // addAlarmListener()

	/**
	 * Removes alarm listener from internal alarm listener vector.
	 */
	public void removeAlarmListener(AlarmNotifListener alarmListener)
	{
		vecAlarmListeners.removeElement(alarmListener);
	} // removeAlarmListener()

	/**
	 * Returns the vector of stored alarms.
	 */
	public Vector<Alarm> getAlarms()
	{
		return vecAlarms;
	} // getAlarms()

    /**
     * Always return null
     */
    public Vector getDiagnosticReport(int intUnitIndex)
    {
        return null;
    } // end of getDiagnosticReport()


	public synchronized void clearSessionAlarmHistory()
	{
		vecAlarms.clear();
	} // end of clearSessionAlarmHistory()

	/*
	   Snapshot operations
	*/
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
	   List<String> tasks = new ArrayList<String>();
	   // This must equal SNAPSHOT_TASK_NAME, which is the name runSave reports progress under.
	   tasks.add("CoreAsset_Snapshot_Alarms");
	   return tasks;
	}

	public boolean isLocalisationRequired() {
	   return true;
	}

	public void save(final String url,final PSnapshotConst.SNAPSHOT_LEVEL level,final SaverProgressListener sp) {
	      CoreAssetThread worker = new CoreAssetThread() {
	         protected Object construct() {
	            runSave(url, sp);
	            return null;
	         }
	      };
	      worker.start();
	}

   private void runSave(String url, SaverProgressListener sp) {
      // just save xml file to the snapshot folder at url
      OutputStreamWriter out = null;
      try {

         sp.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
         File dir = new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK);
         // mkdir returns false if the folder already exists, so this warning also appears when
         // saving again into the same location, and the save continues.
         if (!dir.mkdir()) {
            myLogger.warn("Folder for " + ALARM_MANAGER + " snapshot was not successfully created.");
         }
         File file = new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK + 
                              RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml");
         // Passing false overwrites any earlier Alarms.xml instead of appending to it.
         out = new OutputStreamWriter(new FileOutputStream(file, false));
         out.write(getData());        
      }
      catch (Exception e) {
          sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
          myLogger.error("Failed to save " + ALARM_MANAGER + " snapshot information", e);
      }
      finally {
         // Completion is reported only after a successful close. If the write failed, the task
         // gets both an update of 4 and then an update of 8.
         if (out!=null) {
            try {
               out.close();
               sp.taskUpdated(SNAPSHOT_TASK_NAME, 8, isLocalisationRequired());
               myLogger.debug(ALARM_MANAGER + " snapshot file successfully created");
            }
            catch (Exception e) {
                  sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                myLogger.error("Failed to close " + ALARM_MANAGER + " snapshot file", e);
            }
             }
         }
      // saveCompleted is called on every path, including failures, so the listener never waits on
      // this saver.
      sp.saveCompleted(this);
   } 

	public void cancel(SaverProgressListener sp) {
	   sp.saveCancelled(this);
	}

	public int getSavingPriority() {
	   return 2;
	}

   public void stopProcess(int process) {
   }

   public BTSMessage.Type getType()
   {
      return myType;
   }

   public void setType(BTSMessage.Type type)
   {
      myType = type;
   }	
} // AlarmManagerImpl
