package com.nokia.em.bts.gui.common.core;

import com.nokia.em.bts.coreasset.snapshot.SnapshotManager;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.bts.gui.common.action.ActionRegistryAccess;
import com.nokia.em.bts.gui.common.action.impl.BTSFaultDiagnosisAction;
import com.nokia.em.bts.gui.common.action.impl.BTSLogAction;
import com.nokia.em.bts.gui.common.factory.BTSLogHandler;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.faultlog.BTSFaultDiagnosisLogController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.services.snapshot.PSnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Implementation of the SnapshotManager.
 * 
 * It is called by the poseidon framework. SnapshotSavers register themselves with this class.
 * 
 */

public class SnapshotManagerImpl implements SnapshotManager, PSnapshotMediator, ConnectionStatusListener {

    /*
     * This is the list of savers that will be implemented for the GUI.
     */
    private LinkedList mySnapShotSavers = null;
    private LinkedList mySortedListofSavers = null;
    
    /*
     * This is the list of String that contains all tasks that will be 
     * performed.
     */
    private LinkedList myTasks = null;
    
    private Timer mySaverTimer = null;
    
    private static final int TIMEOUT = 180000;
    
    private Hashtable myTasksStatus = null;
    
    private Hashtable myListenerStatus = null;
    
    private Hashtable myListenerAndTasksMap = null;
    
    private int myCurrentProcess = 6;
    
    private ArrayList myUpdatedList = null;
    
    private PSnapshotChangeListener mySnapshotChangeListener = null;
    
    private Hashtable myTaskIDMap = null;
    
    private PStepProgressTask myMainProgressTask = null;
    
    private ResourceBundle myRB;
    
    private int myIndexOfUpdatedTask =-1;
    
    private boolean myCancelStatusSentToPoseidon = false;
    
    private Logger myLogger;
    
    private boolean isSnapshotOpen;
    private URL snapshotOpenLocation;
    
    private PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel = PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA;
    /**
     * This value is set when the connection is interrupted during saving.
     * 
     */
    private boolean mySavingFailed = false;
    
    /*
     * This method takes a snapshot saver and creates a LinkedList with this values sorted
     * on the basis of their priorities. The order in which these values are logged can
     * now be seen by the user or now these value are now displayed on the UI according
     * to the order and priority defined.
     */
    
    private void sortListenersOnPriority(){
    	
    	Object element = null;
    	mySortedListofSavers = new LinkedList();
    	int firstPriorityCount = 0;
    	SnapshotSaver saver = null;
    	
    	// Savers are kept in three bands: priority 2 at the front, priority 0 at the back, and any
    	// other value inserted right after the priority-2 band. For example, priorities 1, 2, 0, 2
    	// in that order give 2, 2, 1, 0. Savers inside the priority-2 band end up in reverse
    	// registration order, because each one is added at the head.
    	for (int i = 0; i < mySnapShotSavers.size(); i++){
    		saver = (SnapshotSaver) mySnapShotSavers.get(i);
    		int savingPriority = saver.getSavingPriority();
    		if(savingPriority == 2){
    			mySortedListofSavers.addFirst(saver);
    			firstPriorityCount++;
    		}
    		else if (savingPriority == 0){
    			mySortedListofSavers.addLast(saver);
    		}
    		else{
    			// firstPriorityCount counts only priority-2 savers, so a middle-band saver always
    			// lands right behind them and in front of earlier middle-band savers. A
    			// middle-band saver that is added before any priority-2 saver is pushed back as
    			// priority-2 savers are later added at the head.
    			mySortedListofSavers.add(firstPriorityCount, saver);
    		}
    		if(myListenerStatus == null){
    			myListenerStatus = new Hashtable();
    		}
    		// Every listed saver starts with status 6, meaning no status has been received yet.
    		// sendFinalStatus only counts a saver as done once this entry becomes 8.
    		myListenerStatus.put(saver, 6);
    	}
    }

    /*
     * This is a utility method that will update the poseidon tasks with the
     * status that is associated with task that was saved.
     */
    
    private void sendStatusToPoseidon(String taskName, int status) {
    	
    	/*
    	 * Retrieved Transaction ID from hash table to send correct
    	 * information about tasks.
    	 */
    	PStepProgressTask task = (PStepProgressTask)myTaskIDMap.get(taskName);
	    // Status 5 maps to STARTED and 4 maps to FAILED. Every other value, including 3, maps to
	    // COMPLETED. The task must already be in myTaskIDMap, and a change listener must be set.
	    if (status == 5) {
	        task.setState(PStepProgressTask.State.STARTED);
	        mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(task));
	    } 
	    else if (status == 4) {
	        task.setState(PStepProgressTask.State.FAILED);
	        mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(task));
	    }
        else{
	        task.setState(PStepProgressTask.State.COMPLETED);
	        mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(task));
	    }
    }
    
    /*
     * This Method will send whether the Snapshot Saving has completed or not.
     * If completed, the final status is sent to the Poseidon.
     */
    private synchronized boolean  sendFinalStatus(){
    	
    	int completedCount = 0;
    	boolean result = false;
    	
    	// 13 means a save is in progress. Any other process value, such as the cancel mode 14,
    	// takes the cancel branch below.
    	if(myCurrentProcess == 13){
    		int completedStatus = 8;
    		for(int i = 0; i < mySortedListofSavers.size(); i++){
    			if(myListenerStatus.get(mySortedListofSavers.get(i)).equals(completedStatus)){
    				completedCount++;
    			}
    		}
    		// Completion needs two conditions: every saver has reported 8, and every task has been
    		// pushed to the UI. Either condition alone is not enough, because savers can report
    		// completion before the ordered task updates have caught up.
    		if((completedCount == mySortedListofSavers.size())&&(myUpdatedList.size() == myTasks.size())){
    			myMainProgressTask.setState(PStepProgressTask.State.COMPLETED);
				mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(myMainProgressTask));
        	    mySnapshotChangeListener.savingCompleted(this);
        	    // The connection listener is removed before the reset, so that an interrupt
        	    // arriving afterwards does not call invokeInterrupt on an already cleared state.
        	    StatusListenerHandler.removeConnectionListener(this);
				result  = true;
				sendSnapshotCompletedEvent();
				// The reset runs after the completion event is sent. It clears the lists that the
				// checks above rely on.
				resetSnapshot();
    		}
    	}
    	else{
    		// The cancelled notification is sent to Poseidon at most once per run, while true is
    		// returned on every call. This lets the keep-alive check skip its stuck-task scan
    		// after a cancel.
    		if(!myCancelStatusSentToPoseidon){
    			int cancelledStatus = 9;
    			mySnapshotChangeListener.savingCancelled(this);
    			StatusListenerHandler.removeConnectionListener(this);
        	    myLogger.debug("savingCancelled sent to Poseidon");
        	    resetSnapshot();
    		}
    		result = true;
    		myCancelStatusSentToPoseidon = true;
    	}
    	return result;
    }
    
    /**
     * Send the snapshot completed event.
     */
	private void sendSnapshotCompletedEvent() {
        // Only ALL_DATA and MOST_IMPORTANT_DATA have their own event names. Every other level is
        // reported as the current-data event.
        if (snapshotLevel.equals(PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA)) {
            StaticInfo.addEvent("Snapshot.All.Completed", getResourceBundle()
                    .getString("AppShortName"));
        } else if (snapshotLevel.equals(PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA)) {
            StaticInfo.addEvent("Snapshot.MostImportant.Completed",
                    getResourceBundle().getString("AppShortName"));
        } else {
            StaticInfo.addEvent("Snapshot.Current.Completed", getResourceBundle()
                    .getString("AppShortName"));
        }
	}
   
    /*
     * This method is used to reset all the values that were set during snapshot saving. The 
     * reset happens once the snapshot has been saved or has been cancelled.
     */
    private void resetSnapshot(){
    	//All variables set to null once Saving has completed or has been cancelled.
    	myLogger.debug("Snapshot Save Completed. All Snapshot Variables set to null");
    	// The timer is created only when savers exist. If a run ends while mySaverTimer is still
    	// null, this line throws.
    	mySaverTimer.stop();
    	// The process value goes back to 6, which is neither save (13) nor cancel (14). The
    	// per-run collections are cleared, and getSnapshotSavingTasks rebuilds them for the next
    	// run.
    	myCurrentProcess = 6;
    	myListenerAndTasksMap = null;
    	myListenerStatus = null;
    	mySortedListofSavers = null;
    	myTasks = null;
    	myTasksStatus = null;
    	myUpdatedList = null;
    	myMainProgressTask = null;
    	myTaskIDMap = null;
    	setIndexOfUpdatedTask(-1);
    	myCancelStatusSentToPoseidon = false;
    	mySavingFailed = false;
    }
   
    /*
     * This will set the index value of the last task that was updated
     * on the UI.
     */
    private void setIndexOfUpdatedTask(int taskIndex){
    	myIndexOfUpdatedTask = taskIndex;
    }
    /*
     * This returns the index value of the last task that was updated
     * on the UI.
     */
    private int getIndexOfUpdatedTask(){
    	return myIndexOfUpdatedTask;
    }
    /*
     * This will check the status of the tasks that come before the 
     * task on which SNAPSHOT_SAVING_SUCCEEDED or FAILED is received.
     * All the tasks that comre before the current tasks are checked 
     * to see if either SNAPSHOT_SAVING_SUCCEEDED or FAILED has been
     * received before or not. If they are all received then the task
     * for which this method has been called is updated on the UI Using
     * the method sendStatusToPoseidon();
     */
    private synchronized boolean checkStatusOfPreviousTasks(int taskIndex){
    	
    	int i = getIndexOfUpdatedTask(); //Index bof the last updated on the UI.
    	// counter starts at the number of tasks lying strictly between the last task sent to the
    	// UI and taskIndex. Each of those tasks that has reached 3 or 4 reduces it by one, so a
    	// result of 0 means every earlier task is finished. For example, with the last sent task
    	// at 1 and taskIndex 4, tasks 2 and 3 must both be 3 or 4.
    	int counter = (taskIndex - i) - 1;
    	for(int j = taskIndex - 1 ; j > i ; j--){
    		String previousTaskName = (String)myTasks.get(j);
    		if(myTasksStatus.get(previousTaskName).equals(3) || myTasksStatus.get(previousTaskName).equals(4)){
    			counter--;
    		}
    	}
    	if(counter == 0){
    		return true;
    	}
    	else{
    		return false;
    	}
    }
    /*
     * This method will check if the value of the next task is a valid one
     * if the status of the next task is valid then it will be updated 
     * using sendStatusToPoseidon() method and also will recursively call
     * on itself.
     * 
     * Cases Handled:
     * 1. The given task is the last task in the list: it is sent to poseidon
     * if it is neither started (5) nor without status (6) and has not been
     * sent yet.
     * 2. The next task is the last task in the list: it is sent the same way
     * and the loop ends.
     * 3. The next task has succeeded or failed: it is sent and the tasks after
     * it are checked recursively.
     * 4. The next task is started or has no status yet: the loop ends.
     * 
     */
    private synchronized void checkStatusOfNextTaskAndUpdate(int taskIndex){
    	
    	boolean flag = false;
    	// This branch is reached when the task just handled is the last one. That task is still
    	// sent only if it has not been sent before and its status is no longer 5 or 6.
    	if(taskIndex == myTasks.size()-1){
    		String nextTaskName = (String)myTasks.get(myTasks.size()-1);
    		if((!myUpdatedList.contains(nextTaskName)) && (!myTasksStatus.get(nextTaskName).equals(6)) && (!myTasksStatus.get(nextTaskName).equals(5))){
    			myUpdatedList.add(nextTaskName);
    			setIndexOfUpdatedTask(getIndexOfUpdatedTask() + 1);
    			sendStatusToPoseidon(nextTaskName, ((Integer)myTasksStatus.get(nextTaskName)).intValue());
    		}
    	}
    	else{
	    	// The loop walks forward from the given task, sending finished tasks in list order. It
	    	// stops at the first task that is still running or has no status, so the UI order
	    	// always follows myTasks.
	    	for(int i = taskIndex + 1; i < myTasks.size() && flag == false; i++){
	    		//Update status of the next task.
	    		if(i == myTasks.size() - 1){
	    			String nextTaskName = (String)myTasks.get(i);
	    			flag = true;
	    			if((!myUpdatedList.contains(nextTaskName)) && (!myTasksStatus.get(nextTaskName).equals(6)) && (!myTasksStatus.get(nextTaskName).equals(5))){
		    			myUpdatedList.add(nextTaskName);
		    			setIndexOfUpdatedTask(getIndexOfUpdatedTask() + 1);
		    			sendStatusToPoseidon(nextTaskName, ((Integer)myTasksStatus.get(nextTaskName)).intValue());
		    		}
	    		}
	    		else if(myTasksStatus.get(myTasks.get(i)).equals(3) || myTasksStatus.get(myTasks.get(i)).equals(4)){
	    			String nextTaskName = (String)myTasks.get(i);
	    			if(!myUpdatedList.contains(nextTaskName)){
	        			myUpdatedList.add(nextTaskName);
	        			setIndexOfUpdatedTask(getIndexOfUpdatedTask() + 1);
	        			sendStatusToPoseidon(nextTaskName, ((Integer)myTasksStatus.get(nextTaskName)).intValue());
	        			// The recursion continues from the task just sent. The outer loop then
	        			// sees that later tasks are already in myUpdatedList and sends them no
	        			// second time.
	        			checkStatusOfNextTaskAndUpdate(i);
	        		}
	    		}
	    		else if(myTasksStatus.get(myTasks.get(i)).equals(5) || myTasksStatus.get(myTasks.get(i)).equals(6)){
	    			flag = true;
	    		}
	    	}
    	}
    }
   
    /*
     * This is a utility method that enables the application to get feedback of 
     * any of the Listener has stopped responding and is stuck or is still working
     * on its task. This method is called after every 3 Minutes. A started task
     * is marked as having no status; if a task still has no status on the next
     * check, no further status has been received and the task is treated as stuck.
     *  
     * To check if the client has same value of tasks as the one sent or not
     * is used in the condition.
     */
    private void checkKeepAliveStatus(){
    	
    	// When sendFinalStatus reports the run as finished or cancelled, the scan is skipped. This
    	// matters because resetSnapshot may already have cleared the collections.
    	if(!sendFinalStatus()){
	    	int iComplete = 0;
	    	for (int i=0; i<myTasks.size(); i++){
	    		Integer taskStatus = (Integer)myTasksStatus.get(myTasks.get(i));
	    		// A task still at 6 has had no update since the last tick, either ever or since it
	    		// was set back from 5. It is treated as stuck, and the saver that owns it is
	    		// located.
	    		if(taskStatus.intValue() == 6){
		    		/*
		    		 * Get the Listener and the associated tasks to get the correct listener.
		    		 */
	    			boolean taskFound = false;
		    		// The index j is used both to bound the count of myListenerAndTasksMap and to
		    		// index mySortedListofSavers. This depends on both holding the same savers.
		    		for(int j = 0; j < myListenerAndTasksMap.size() && taskFound == false; j++){
		    			ArrayList tasks = (ArrayList)myListenerAndTasksMap.get(mySortedListofSavers.get(j));
		    			for(int k = 0; k < tasks.size(); k++){
		    				if(tasks.get(k).equals(myTasks.get(i))){
		    					myLogger.debug("The Stuck Task is : " + tasks.get(k));
		    					taskFound = true;
		    					SnapshotSaver saver = (SnapshotSaver)mySortedListofSavers.get(j);
                                if(myCurrentProcess == 13){
                                    //Change saving status to STOP or CANCEL depending upon the process.
                                    saver.stopProcess(13); 
                                    myListenerStatus.put(saver, new Integer(8));
		                        }
                                else if(myCurrentProcess == 14){
		    		    			//Change saving status to STOP or CANCEL depending upon the process.
		    			    	    ((SnapshotSaver)mySortedListofSavers.get(j)).stopProcess(14);
		    			    	    myListenerStatus.put(saver, new Integer(9));
		    			        }
                                // The stuck task and every task after it that belongs to the same
                                // saver are marked failed (4).
                                	for(int p = k; p < tasks.size(); p++){
                                	    myTasksStatus.remove(tasks.get(p));
                                    	myTasksStatus.put(tasks.get(p), new Integer(4));
                                    }
		    			        // The stuck task is passed to the UI in order only when all
		    			        // earlier tasks are finished. The next-task walk starts one
		    			        // position before it, so that the stuck task itself is included.
		    			        if(checkStatusOfPreviousTasks(i)){
		    			        	if(i == 0 ){
		    			        		checkStatusOfNextTaskAndUpdate(i);
		    			        	}
		    			        	else{
		    			        		checkStatusOfNextTaskAndUpdate(i - 1);
		    			        	}    	
		    			        }
		    				}
		    			}
		    		}
	    		}
	    		else if(taskStatus.intValue() == 5){
	                 //Mark the started task as having no status, so that it
	                 //counts as stuck if nothing is received until the next check.
	                 myTasksStatus.remove(myTasks.get(i));
	                 // The task is set from started back to 6. If no new update arrives before the
	                 // next tick, 180 seconds later, the task is handled as stuck.
	                 myTasksStatus.put(myTasks.get(i), new Integer(6));
	    	    }
		    }
    	}
    }
   
    /*
     * Default Constructor
     */
    public SnapshotManagerImpl() {
    	
    myLogger = Logger.getLogger(this.getClass());
    this.mySnapShotSavers = new LinkedList();
    myTasks = new LinkedList();
    isSnapshotOpen = false;
    snapshotOpenLocation = null;
    
    }
   
    /*
     * This method sends calls the stopProcess method of the saver that has
     * been registered. This happens when the connection is interrupted.
     * If this happens then the Snapshot saving process is stopped on the
     * client side.
     */
    public void invokeInterrupt(){
    	
    	// This flag stops saveCancelled from calling sendFinalStatus during a cancel that was
    	// caused by the lost connection. resetSnapshot clears the flag again at the end of this
    	// method.
    	mySavingFailed = true;
    	if(mySnapShotSavers.size() != 0){
	    	for(int i = 0; i < mySnapShotSavers.size(); i++){
	    		SnapshotSaver saver = (SnapshotSaver)mySnapShotSavers.get(i);
	    		// Status 4, the failed value, is passed as the stop reason for an interrupted
	    		// connection.
	    		saver.stopProcess(4);
	    		saver.cancel(new SaverProgressListenerImpl());
	    	}
	    }
    	StatusListenerHandler.removeConnectionListener(this);
    	resetSnapshot();
    }
   
    /**
     * @see com.nokia.em.bts.coreasset.snapshot.SnapshotManager#getSnapShotSavers()
     */
    public LinkedList getSnapShotSavers() {
        return this.mySnapShotSavers;
    }

    /**
     * @see com.nokia.em.bts.coreasset.snapshot.SnapshotManager#addSnapshotSaver(com.nokia.em.bts.coreasset.snapshot.SnapshotSaver)
     */
    public void addSnapshotSaver(SnapshotSaver saver) {
    	
       if (mySnapShotSavers == null) {
            mySnapShotSavers = new LinkedList();
        }
        // A saver whose tasks cannot be read gets an empty key and is silently not registered.
        String key = generateKey( saver);
        if (!key.equals("")) {
            synchronized (this) {
            	try {
	                
	                // An existing saver is replaced when either key is a prefix of the other. This
	                // keeps one instance per task set, even when a saver is re-created.
	                removeEarlierSaverInstances(key);                
	                myLogger.debug("Adding saver: " + key);
	                mySnapShotSavers.add(saver);
	                
                } catch (Exception e) {
                	myLogger.debug("SnapshotManagerImpl:Can't add new saver", e);
                }
            }
        }
    }

    public boolean isSnapshotOpening() {
		return isSnapshotOpen;
	}

    public URL getSnapshotOpenLocation() {
		return snapshotOpenLocation;
	}

  
    public synchronized void setSnapshotOpenLocation(URL snapshotLocation) {
		this.snapshotOpenLocation = snapshotLocation;
	}

    public synchronized void setSnapshotOpeningStatus(boolean isOpening) {
		this.isSnapshotOpen = isOpening;
	}
    /**
	 * Removes the snapshot savers that are similar or the one that is
	 * there inside the savers list.
	 * 
	 * @param key -
	 *            tasks attached to the snapshot saver joined with ','
	 */
    private void removeEarlierSaverInstances(String key) {
        ListIterator itr = mySnapShotSavers.listIterator();
        while(itr.hasNext()) {
            String existingKey = generateKey((SnapshotSaver)itr.next()); 
            // The prefix match in both directions means a shorter task list matches any longer
            // list that starts with it. Both are treated as the same saver.
            if(existingKey.startsWith(key) || key.startsWith(existingKey)) {
                itr.remove();
                myLogger.debug("SnapShotManagerImpl, Saver: "+key+" removed");
            }
        }
    }
    
    private ResourceBundle getResourceBundle() {
        if (myRB == null) {
            I18n i18n = I18n.getI18n();
            myRB = i18n.getBundle(this.getClass());
        }
        return myRB;
    }
    
     /**
	 * Generates key from tasks of snapshot saver
	 * 
	 * @param saver -
	 *            the snapshot saver whose tasks are joined with ','
	 * @return if the tasks can't be read, returns empty string
	 */
    private String generateKey(SnapshotSaver saver) {
        try {
            StringBuffer key = new StringBuffer(50);
            // The key is always built from the ALL_DATA task list, whatever level is being saved,
            // so that the same saver gets the same key at every level.
            Iterator itr = saver.getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA).iterator();
            while(itr.hasNext()) {
                key.append(itr.next().toString());
                if(itr.hasNext())
                    key.append(", ");
            }
            return key.toString();
        } catch (Exception e) {  
        }
        return "";
    }
    
    /**
	 * @see com.nokia.em.bts.coreasset.snapshot.SnapshotManager#removeSnapShotSaver(SnapshotSaver)
	 */
    public void removeSnapshotSaver(SnapshotSaver saver) {
        synchronized (this) {
        	String key = generateKey(saver);
        	if (key.equals("")) {
        		return;
        	}
            myLogger.debug("Removing saver: " + key);
            removeEarlierSaverInstances(key);            
        }
    }
   
    /**
     * This method is called when the Save Operation that has been associated
     * with each saver has been completed successfully.
     * 
     * @see com.nokia.em.bts.coreasset.snapshot.SnapshotManager#saveCompleted(SnapshotSaver)
     */
    public synchronized void saveCompleted(SnapshotSaver saver) {
        myLogger.debug("Save Completed -- SAVER: " + saver);
        
        if(myListenerStatus == null){
        	myListenerStatus = new Hashtable();
        }
        // The saver's status becomes 8, completed. The overall run finishes only when every saver
        // has reached 8 and all tasks have been sent.
        myListenerStatus.put(saver, new Integer(8));
        sendFinalStatus();
    }
   
    /*
     * This is the method that is called if the Save Operation is cancelled
     * for which listener has requested the operation to stop.
     * 
     *  @see com.nokia.em.bts.coreasset.snapshot.SnapshotManager#saveCancelled(SnapshotSaver)
     */
    public synchronized void saveCancelled(SnapshotSaver saver) {
        myLogger.debug("Save Cancel for Saver: " +saver); 
        /*
         * As this method would be called only when the cancel has been 
         * received and the connection with Poseidon Still exists then
         * the value of the Listener that has gotten cancelled is set 
         * and the final status is sent to Poseidon. The savingCancelled()
         * method is only called when the process has been fully cancelled.
         */
        if(myListenerStatus == null){
        	myListenerStatus = new Hashtable();
        }
        myListenerStatus.put(saver, new Integer(9));
        /*
         * The Snapshot cancelled task is sent to Poseidon only
         * when there is no disconnection from Poseidon.
         */
        if(mySavingFailed == false){
            sendFinalStatus();
        }
    }
   
    /*
     * This method handles the Task updates to the listeners using the 
     * callbacks to the taskUpdated method. This will check what has 
     * been the update on the task and also take account for listeners who
     * might have not given any feedback as to any update in the task.
     * 
     * (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.snapshot.SnapshotManager#taskUpdated(java.lang.String, int)
     */
    public synchronized void taskUpdated(String taskName, int flag, boolean localizable) {
    	
    	String name = taskName;
        myLogger.debug("SnapshotTask Update: " + name + " Status: " + flag);
        
        if(myUpdatedList == null){
        	myUpdatedList = new ArrayList();
        }
        if(localizable){
        	// This lookup uses myRB directly, so it depends on getResourceBundle having been
        	// called earlier, as getSnapshotSavingTasks does.
        	name = myRB.getString(taskName);
        }
        if(myTasks != null && myTasksStatus != null){
             
            // A start update is shown at once, without waiting for earlier tasks. Only finished
            // states are held back to keep the UI order.
            if(flag == 5){   //if the task was started.
                
                myTasksStatus.remove(name);
                myTasksStatus.put(name, new Integer(flag));
                sendStatusToPoseidon(name, (Integer)myTasksStatus.get(name));
            }
            else{    
                myTasksStatus.remove(name);
                myTasksStatus.put(name, new Integer(flag));
                for(int i=0 ; i < myTasks.size() ; i++){ 
                    if(myTasks.get(i).equals(name)){//check for the index value of the task in the task list
                    
                     // The first task has no predecessors, so it is always sent, and then any
                     // finished tasks that follow it are flushed.
                     if(i == 0){   
                         
                        if(!myUpdatedList.contains(name)){                          
                            myUpdatedList.add(name);
                            /*
                             * Update the information about the updated task's index 
                             * value on the UI.
                             */
                            setIndexOfUpdatedTask(getIndexOfUpdatedTask() + 1);
                            sendStatusToPoseidon(name, flag);
                        }                                    
                            checkStatusOfNextTaskAndUpdate(i);
                        
                        }
                     else{ 
                             // When an earlier task is still pending, this status is only
                             // recorded. It is sent later by checkStatusOfNextTaskAndUpdate once
                             // the earlier task finishes.
                             if(checkStatusOfPreviousTasks(i)){ 
                                 if(!myUpdatedList.contains(name)){
                                 	myUpdatedList.add(name);
                                    
                                    /*
                                     * Update the information about the updated task's index 
                                     * value on the UI.
                                     */
                                    setIndexOfUpdatedTask(getIndexOfUpdatedTask() + 1);
                                     sendStatusToPoseidon(name, flag);                
                                 }
                             	checkStatusOfNextTaskAndUpdate(i);
                             }
                             else{ 
                                 myTasksStatus.remove(name);
                                 myTasksStatus.put(name, new Integer(flag)); 
                             } 
                         } 
                 } 
                
                } 
            } 
        }
    }
    

    /**
     * @see com.nokia.em.poseidon.services.snapshot.PSnapshotMediator#taskNameUpdateforUI(java.lang.String, java.lang.String)
     */
    public void taskNameUpdateforUI(String originalTaskName, String newTaskName) { 
        if (myTaskIDMap != null) {
            myLogger.debug("Task Name update (Orignal Name):" + originalTaskName);
            myLogger.debug("Task Name update (New Name):" + newTaskName);
           
            // The original name must be a key in myTaskIDMap. Only the display name of the step
            // changes, and the key stays the same.
            PStepProgressTask task = (PStepProgressTask) myTaskIDMap.get(originalTaskName);
            task.setOperationName(newTaskName);
            task.setState(PStepProgressTask.State.STARTED);
            mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(task));
        }
    }

    
    /*
     * This cancels the Savesnapshot because the user wishes to cansel the 
     * snapshot or because the connection to the Client gets broken.
     * 
     * @see com.nokia.em.poseidon.services.snapshot.PSnapshotMediator#cancelSnapshotSaving()
     */
    public void cancelSnapshotSaving() {
        // 14 puts the process in cancel mode. Later keep-alive ticks and sendFinalStatus treat the
        // run as a cancel.
        myCurrentProcess = 14; //Process is in CANCEL mode
        myCancelStatusSentToPoseidon = false;
        mySavingFailed = false;
        if (mySnapShotSavers.size() != 0) {
            //cancel the saving of all registered savers.
            for (int i = 0; i < mySnapShotSavers.size(); i++) {
                ((SnapshotSaver)mySnapShotSavers.get(i)).cancel(new SaverProgressListenerImpl());
            }
        } else { 
            //if there is no registered listener.
            myLogger.debug("SnapShotManagerImpl:saveSnapshot No Registered listeners");
            
            // set main task to cancelled, notify main listener and return
            myMainProgressTask.setState(PStepProgressTask.State.CANCELLED);
            mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(myMainProgressTask));
            myLogger.debug("savingCancelled sent to Poseidon");
    	    mySnapshotChangeListener.savingCancelled(this);
    	    StatusListenerHandler.removeConnectionListener(this);
        }
    }

    /**This method checks if the client implementation is still alive or not.
     * 
     * @see com.nokia.em.poseidon.services.snapshot.PSnapshotMediator#stillAlive()
     */
    public boolean stillAlive() {
        //TODO - alive method to be properly implemented.
        return true;
    }

    /**
     * This method saves the snapshot according to the snapshot level that is
     * input to it as a value.
     * 
     * Other thing that is seen by the poseidon is the updation of the tasks
     * on the UI. This happens if the Listener has given its status in terms
     * of updates. A timer checks periodically for tasks that got stuck.
     * 
     *  @see com.nokia.em.poseidon.services.snapshot.PSnapshotMediator#saveSnapshot(URL, SNAPSHOT_LEVEL)
     */
    public void saveSnapshot(java.net.URL accessPoint, PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel) {
    	
        //Register for connection status changes.
        StatusListenerHandler.addConnectionListener(this);
        
        
        try {
        	myMainProgressTask.setState(PStepProgressTask.State.STARTED);
			// TIMEOUT is 180000 ms, which is 3 minutes. The same value is used for the UI task
			// timeout and for the keep-alive timer period.
			mySnapshotChangeListener.taskStarted(new PStepProgressEvent(myMainProgressTask), TIMEOUT);
	        this.snapshotLevel = snapshotLevel;
	        // The process is set before the savers are started, so that callbacks arriving during
	        // save() already see save mode.
	        myCurrentProcess = 13; //Process is in Save mode
	        URI path_ = accessPoint.toURI();
	        String path = path_.getPath();
	        if (mySnapShotSavers.size() != 0) {
	            //save the snapshot by calling back the listeners he registered.
	            File file = new File(path);

                Timer timer = null;
	            // mkdir creates only the last path element and ignores whether it succeeded. The
	            // savers receive the path string, not the File.
	            file.mkdir();
                
	            for (int i = 0; i < mySnapShotSavers.size(); i++) {
	                ((SnapshotSaver)mySnapShotSavers.get(i)).save(path, snapshotLevel, new SaverProgressListenerImpl());
	            }
	    			// The timer is started only after every saver's save call returns. A Swing
	    			// Timer fires checkKeepAliveStatus on the event dispatch thread.
	    			mySaverTimer  = new Timer(TIMEOUT, new ActionListener(){
						public void actionPerformed(ActionEvent e) {
								checkKeepAliveStatus();
						}
					});	
	            mySaverTimer.start();
	    							
	        } else { 
	            //if there is no registered listener.
	            myLogger.debug("SnapShotManagerImpl:saveSnapshot No Registered listeners");
	            
	            // set main task to completed, notify main listener and return
	            myMainProgressTask.setState(PStepProgressTask.State.COMPLETED);
	            mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(myMainProgressTask));
	    	    mySnapshotChangeListener.savingCompleted(this);
	    	    StatusListenerHandler.removeConnectionListener(this);
	        }  
        } catch (Exception ex) {
            myLogger.debug("SnapShotManagerImpl:Can't initialize the saveSnapshot Method");
        } 
    }

    /*
    * This gets the snapshot saving tasks that are to be displayed on the UI
    * It looks for the registered listeners and their siavng priorities. This 
    * helps to sort the listeners that save according to their priority and
    * add the tasks to the UI accordingly using the UI interface of Poseidon.
    * 
    * @see com.nokia.em.poseidon.services.snapshot.PSnapshotMediator#getSnapshotSavingTasks(SNAPSHOT_LEVEL)
    */
   
    public PStepProgressTask getSnapshotSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        myLogger.debug("Getting tasks for saving snapshot for BTS.");
        // The main task is created once and reused. resetSnapshot sets it back to null, so every
        // run gets a fresh main task.
        if (myMainProgressTask == null) {
            myMainProgressTask = new PStepProgressTask("Main Task", getResourceBundle().getString("Snapshot_BTSManagerMainTaskName"));
        }
        // The BTS log saver takes part at every level except AVAILABLE_DATA. The fault-diagnosis
        // saver is also kept for AVAILABLE_DATA while its window is open.
        if (level != PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA) {
            addSnapshotSaver(((BTSLogHandler) ActionRegistryAccess
                    .getBTSExecutable(BTSLogAction.class)).getController());
        } else {
            removeSnapshotSaver(((BTSLogHandler) ActionRegistryAccess
                    .getBTSExecutable(BTSLogAction.class)).getController());
        }
        BTSFaultDiagnosisLogController btsFaultDiagnosisLogController = ((BTSFaultDiagnosisAction) ActionRegistryAccess
                .getBTSAction(BTSFaultDiagnosisAction.class))
                .getBTSFaultDiagnosisLogController();
        boolean windowOpened = btsFaultDiagnosisLogController.isWindowOpened();
        if ((level == PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA) && !windowOpened) {
            removeSnapshotSaver(btsFaultDiagnosisLogController);
        } else {
            addSnapshotSaver(btsFaultDiagnosisLogController);
        }
         /*
         * Get the tasks from all the SnapShotListeners.
         */
        sortListenersOnPriority();
        for (int i = 0; i < mySortedListofSavers.size(); i++) {
        	
            SnapshotSaver saver = (SnapshotSaver)mySortedListofSavers.get(i);
            // The cast requires each saver to return an ArrayList. Any other List type causes a
            // ClassCastException.
            ArrayList snapshotSavingTasks = (ArrayList)saver.getSavingTasks(level);
            ArrayList taskTitles = new ArrayList(); 
           
            if(saver.isLocalisationRequired()){
            	for(int j = 0 ; j < snapshotSavingTasks.size(); j++){
            		taskTitles.add(myRB.getString((String) snapshotSavingTasks.get(j)));
            	}
            }
            else{                
				taskTitles= (ArrayList)saver.getSavingTasks(level);						
			}
            for (int j = 0; j < taskTitles.size(); ++j) {
                if (myTasks == null) {
                    myTasks = new LinkedList();
                }
                if(myTaskIDMap == null){
                	myTaskIDMap = new Hashtable();
                }
                PStepProgressTask step = null; 
                // A task title shared by two savers appears only once in the UI. The later saver
                // then maps to the existing entry, not to a new step.
                if(!myTasks.contains(taskTitles.get(j))){ 
                    myTasks.add(taskTitles.get(j));
                    step = new PStepProgressTask((String)taskTitles.get(j),
                                    getResourceBundle().getString("Snapshot_BTSManagerMainTaskName"));
                    myMainProgressTask.addChildTask(step);
                } 
                // The first step created for a title wins. Because step stays null for duplicates,
                // that title keeps its first step mapping.
                if(!myTaskIDMap.containsKey(taskTitles.get(j))){
                    myTaskIDMap.put(taskTitles.get(j), step);
                }
                if(myTasksStatus == null){
                	myTasksStatus = new Hashtable();
                }
                if(!myTasksStatus.containsKey(taskTitles.get(j))){
                	myTasksStatus.put(taskTitles.get(j), new Integer(6));
                }
            }
            if(myListenerAndTasksMap == null){
            	myListenerAndTasksMap = new Hashtable();
            }
            // The task list kept for each saver uses the localised titles, so it matches the names
            // in myTasks and myTasksStatus.
            if(!myListenerAndTasksMap.containsKey(saver)){
            	myListenerAndTasksMap.put(saver, taskTitles);
            }
        }
        myLogger.debug("There are " + myMainProgressTask.getChildTasks().size() + " tasks, and they are " + myMainProgressTask.getChildTasks());

        return myMainProgressTask;
    }
    /**
     * This adds a change lsitener that will be called by back by the methods
     * to update the status of the UI.
     * 
     * @see com.nokia.em.poseidon.services.snapshot.PSnapshotMediator#addSnapshotChangeListener(PSnapshotChangeListener)
     */

    public void addSnapshotChangeListener(PSnapshotChangeListener tlistener) {
        this.mySnapshotChangeListener = tlistener;
    }
    /**
     * This is the method that is called by the Poseidon Snapshot service to
     * remove the SnapshotChangelistener that has been added previously using the
     * add method.
     * 
     * @see com.nokia.em.poseidon.services.snapshot.PSnapshotMediator#removeSnapshotChangeListener(com.nokia.em.poseidon.services.snapshot.PSnapshotChangeListener)
     */

    public void removeSnapshotChangeListener(PSnapshotChangeListener thelistener) {
        // The listener is cleared whatever argument is given. Later status updates then fail until
        // a listener is added again.
        mySnapshotChangeListener = null;
    }
    
    /**
     * This methods sets the Status fo the task as PStepProgressTask.State.STARTED and is sent
     * to Poseidon UI for display.
     */
    public void taskStarted(String taskName, int taskIndex, int timeOut, boolean localizable) {
         
    	 String name = taskName;
         myLogger.debug("Task Started: " + name);
         if(localizable){
         	 name = getResourceBundle().getString(taskName);
         }
         // The resolved name must already have been registered by getSnapshotSavingTasks.
         // Otherwise task is null.
         PStepProgressTask task = (PStepProgressTask)myTaskIDMap.get(name);
         
         task.setState(PStepProgressTask.State.STARTED);
         mySnapshotChangeListener.taskStarted(new PStepProgressEvent(task), timeOut);
    }//taskStarted
    
    /**
     * Stops the snapshot saving when the connection is interrupted.
     */
	public boolean connectionInterrupted(ConnectionProgressNotifier notifier) throws Exception {
        
		invokeInterrupt();
		
		return true;
	}
	
	public void connectionResumed() throws Exception {

	}

	public void connectionAborted() throws Exception {

	}

	public AppDescription getDescription() {
		return ((Application)PoseidonRuntime.getRuntime().getApplication(BTSApplication.class)).getDescription();
	}

	/**
	 * @see com.nokia.em.poseidon.services.snapshot.PSnapshotMediator#isConnectionInterrupted()
	 */
	public boolean isConnectionInterrupted() {
		// No line shown here sets myCurrentProcess to 15. Interruption is instead handled in
		// invokeInterrupt, which resets the value to 6.
		return myCurrentProcess == 15; 
	}

} // snapshotmanagerimpl
