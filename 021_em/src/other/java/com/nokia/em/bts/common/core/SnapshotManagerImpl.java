/*
 * Coordinates a snapshot save across registered savers and reports each saver task to one change
 * listener as a child of a single main progress task. A run starts with getSnapshotSavingTasks,
 * which registers the log savers, orders savers by priority and builds the task list, status table
 * and progress tasks; saveSnapshot then starts every saver and a repeating keep-alive timer.
 * Savers report back through taskStarted, taskUpdated, saveCompleted and saveCancelled, and task
 * results other than a start are forwarded in task-list order. myCurrentProcess picks how
 * sendFinalStatus ends the run: 13 while saving, 14 after a cancel, 15 after a connection
 * interrupt; resetSnapshot clears the per-run state and sets it back to 6.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.BTSFaultDiagnosisLogAction;
import com.nokia.em.bts.common.action.impl.BTSLogAction;
import com.nokia.em.bts.common.factory.BTSLogHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.faultlog.BTSFaultDiagnosisLogController;
import com.nokia.em.bts.coreasset.snapshot.SnapshotManager;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.services.snapshot.PSnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst.SNAPSHOT_LEVEL;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Acts as the snapshot manager, as the mediator the snapshot service calls, and as a connection
 * status listener that saveSnapshot registers for the length of a run.
 */
public class SnapshotManagerImpl implements SnapshotManager, PSnapshotMediator, ConnectionStatusListener {
   
	/**
	 * Every registered saver; kept across runs, unlike the per-run tables that resetSnapshot
	 * clears.
	 */
	private LinkedList mySnapShotSavers = null;
	/**
	 * Savers of the current run in priority order, built by sortListenersOnPriority; this order
	 * sets the order of myTasks.
	 */
	private LinkedList mySortedListofSavers = null;
	/**
	 * Task names in reporting order; each name appears once, at the position of the first saver
	 * that lists it.
	 */
	private LinkedList myTasks = null;
	private javax.swing.Timer mySaverTimer = null;
	/**
	 * Keep-alive timer period in milliseconds, 90 s.
	 */
	private static final int TIMEOUT=90000;
	/**
	 * Task name to its latest status from taskUpdated; every name starts at 6.
	 */
	private Hashtable myTasksStatus = null;
	/**
	 * Saver to its status: 6 after sorting, 8 after saveCompleted, 9 after saveCancelled.
	 */
	private Hashtable myListenerStatus = null;
	/**
	 * Saver to the task names it owns, in the form shown to the listener.
	 */
	private Hashtable myListenerAndTasksMap = null;
	/**
	 * Run state read by sendFinalStatus: 6 before a run and after resetSnapshot, 13 set by
	 * saveSnapshot, 14 by cancelSnapshotSaving, 15 by invokeInterrupt.
	 */
	private int myCurrentProcess = 6;
	/**
	 * Names whose result has already been forwarded, so each task is forwarded in order at most
	 * once.
	 */
	private ArrayList myUpdatedList = null;
	private PSnapshotChangeListener mySnapshotChangeListener = null;
    /**
     * Task name to its child progress task, used for every state change sent to the listener.
     */
    private Hashtable myTaskIDMap = null;    
    private PStepProgressTask myMainProgressTask = null;
    private ResourceBundle myRB;
    /**
     * Index in myTasks of the last task forwarded in order; -1 while none has been.
     */
    private int myIndexOfUpdatedTask = -1;
    /**
     * Lets the cancel branch of sendFinalStatus send savingCancelled once per cancel.
     */
    private boolean myCancelStatusSentToPoseidon = false;
    private Logger myLogger;
    private boolean isSnapshotOpen;
    private URL snapshotOpenLocation;
    /**
     * Level of the current run; selects each saver's task list and the completion event name.
     */
    private SNAPSHOT_LEVEL snapshotLevel = SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA;
    /**
     * Copies of the saver and task status tables taken by invokeInterrupt and read by
     * saveInterrupted.
     */
    private Hashtable<SnapshotSaver,Integer> myInterruptedSavers;
    private Hashtable<String,Integer> myInterruptedTasks;
    
    /**
     * Priority 2 savers go to the front, priority 0 to the end, and all others just after the
     * priority 2 block, whose size is counter. Each insert puts a later saver ahead of earlier
     * ones of the same priority. Example with A(1), B(2), C(0), D(1): [A], then [B, A] with
     * counter 1, then [B, A, C], then D at index 1 gives [B, D, A, C]. Every saver's status is set
     * to 6 here.
     */
    private void sortListenersOnPriority(){
        Integer savingPriority = null;
    	mySortedListofSavers = new LinkedList();
    	int counter = 0; // for insertion
    	for(int i=0;i<mySnapShotSavers.size();i++){
    		SnapshotSaver saver = (SnapshotSaver)mySnapShotSavers.get(i);
    		savingPriority = saver.getSavingPriority();
    		if(savingPriority == 2){
    			mySortedListofSavers.addFirst(saver);
    			counter++;
    		} else if(savingPriority == 0){
    			mySortedListofSavers.addLast(saver);
    		} else {
    			mySortedListofSavers.add(counter,saver);
    		}
    	    if(myListenerStatus == null){
    	        myListenerStatus = new Hashtable();
    	    }
    	    myListenerStatus.put(saver,6);
    	}
    }
    
    /**
     * Maps a status to a progress state, 5 to STARTED, 4 to FAILED and any other value such as 3
     * or 8 to COMPLETED, then notifies the listener; the name must be a key of myTaskIDMap.
     */
    private void sendStatusToPoseidon(String aTask,int aUpdate)
    { 	
    	PStepProgressTask t = (PStepProgressTask) myTaskIDMap.get(aTask);
                
        if (aUpdate == 5){
        	t.setState(PStepProgressTask.State.STARTED);
        	
        	mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(t));

        }else if (aUpdate == 4){   
        	t.setState(PStepProgressTask.State.FAILED);
        	
        	mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(t));
        }else{ 
        	t.setState(PStepProgressTask.State.COMPLETED);
        	mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(t));
        }
       
        

    }

    /**
     * Returns true once the run has ended in the current state. While saving, the run ends only
     * when every sorted saver has status 8 and every task has been forwarded; the main task is
     * then completed, savingCompleted and the completion event are sent, the connection listener
     * is dropped and the state is reset.
     */
    private synchronized boolean sendFinalStatus() { //1st check that all listeners sent this final status through this function and then main save completion
    	boolean myFinalState = false;
    	
        if (myCurrentProcess == 13){

        	int value = 0;
            int snapshotCompletedStatus = 8;
            
            for(int i=0;i<mySortedListofSavers.size();i++){
            	if(myListenerStatus.get(mySortedListofSavers.get(i)).equals(snapshotCompletedStatus)){         		
            		value++;
            	}
            }
            // Example: with three savers all at 8 but 4 of 5 tasks forwarded, the run stays open
            // until taskUpdated or the keep-alive check forwards the last task.
            if(value == mySortedListofSavers.size() && myUpdatedList.size() == myTasks.size() ){

                myFinalState = true;
                
                if (!(isConnectionInterrupted() ))
                {
                   
                	myMainProgressTask.setState(PStepProgressTask.State.COMPLETED);
                    mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(myMainProgressTask));
                    mySnapshotChangeListener.savingCompleted(this);
                    StatusListenerHandler.removeConnectionListener(this);           
                	sendSnapshotCompletedEvent();
                    resetSnapshot();
                    
            	}
            }
            
        } else if(myCurrentProcess == 14){
        	
            	// In the cancel state the first call ends the run without waiting for the other
            	// savers; resetSnapshot sets the state back to 6, so later calls take no branch.
            	if(!(myCancelStatusSentToPoseidon)){
                	
            		int temp = 9;
                	mySnapshotChangeListener.savingCancelled(this);
                	StatusListenerHandler.removeConnectionListener(this);
                	myLogger.debug("savingCancelled sent to Poseidon");
                	resetSnapshot();
            	}
            	myFinalState = true;
            	// Set after resetSnapshot cleared it; cancelSnapshotSaving clears it again before
            	// the next cancel.
            	myCancelStatusSentToPoseidon = true;
            
        }else if(myCurrentProcess == 15) {
        	// An interrupted run reports from the copied status tables and still returns false.
        	saveInterrupted();
        }
        
        return myFinalState;
    }

    
    /**
     * Records one of three event names by level, with any level other than ALL_DATA and
     * MOST_IMPORTANT_DATA under Current; each carries the application short name from the bundle.
     */
    private void sendSnapshotCompletedEvent() { 
    	if(snapshotLevel.equals(SNAPSHOT_LEVEL.ALL_DATA)){
    		   	
    		
    		 StaticInfo.addEvent("Snapshot.All.Completed", getResourceBundle().getString("AppShortName"));
    	}
    	else if(snapshotLevel.equals (SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA)){
    		StaticInfo.addEvent("Snapshot.MostImportant.Completed", getResourceBundle().getString("AppShortName"));		
    	}
        else{
        	StaticInfo.addEvent("Snapshot.Current.Completed", getResourceBundle().getString("AppShortName"));		

        }
           
    }
    
    
    /**
     * Stops the keep-alive timer and drops every per-run table, so the next run must rebuild them
     * through getSnapshotSavingTasks; mySnapShotSavers keeps its entries. The timer must exist,
     * which holds once saveSnapshot has started savers.
     */
    private void resetSnapshot(){
      
        myLogger.debug("Snapshot Save Completed. All Snapshot Variables set to null");
   	    mySaverTimer.stop();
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
    }
    
    private void setIndexOfUpdatedTask(int i){
    	this.myIndexOfUpdatedTask = i;
    }
    
    private int getIndexOfUpdatedTask(){
    	return myIndexOfUpdatedTask;
    }
    
    /**
     * Returns true when every task strictly between the last forwarded one and index i has status
     * 3 or 4. Example: last forwarded index 1 and i 4 need 2 tasks, checked at indexes 3 and 2; if
     * both are finished the count reaches 0 and the result is true. When i directly follows the
     * last forwarded task, nothing is checked and the result is true.
     */
    private synchronized boolean checkStatusOfPreviousTasks(int i){
    	
    	boolean isNextTaskUpdationNeeded = false;
    	
    	int indexOfUpdatedTask = getIndexOfUpdatedTask();
    	int numberOfUpdatedTasksNeeded = i - indexOfUpdatedTask-1;
    	for(int x=(i-1);x>indexOfUpdatedTask;x--){
    		String temp = (String) myTasks.get(x);
    		if(myTasksStatus.get(temp).equals(3) 
				|| myTasksStatus.get(temp).equals(4)){
    			numberOfUpdatedTasksNeeded--;
    		}
    	}
    	
    	if(numberOfUpdatedTasksNeeded == 0 ) {
    		isNextTaskUpdationNeeded = true;
    	}
    	return isNextTaskUpdationNeeded;
    }
    
    /**
     * Walks forward from index i and forwards finished tasks in order. A task before the last with
     * status 3 or 4 is forwarded and the walk recurses from it, while status 5 or 6 stops the walk
     * because later results must wait; the last task is forwarded for any status but 5 or 6. The
     * myUpdatedList check keeps the recursive and outer walks from forwarding a task twice.
     */
    private synchronized void checkStatusOfNextTaskAndUpdate(int i){
    	
    	boolean flag = false;
    	// The last task is reported once its status is past 5 and 6, because no later task can be
    	// held back behind it.
    	if(i == myTasks.size()-1){
    		String temp = (String)myTasks.get(i);
    		if(!(myUpdatedList.contains(temp)) && !(myTasksStatus.get(temp).equals(6)) && !(myTasksStatus.get(temp).equals(5))){
    			myUpdatedList.add(temp);
    			setIndexOfUpdatedTask(getIndexOfUpdatedTask()+1);
    			sendStatusToPoseidon(temp,(Integer)myTasksStatus.get(temp));
    		}
    	}else{
    		// flag ends the loop at a task still at 5 or 6, or after handling the last task.
    		for(int x=i+1;x<myTasks.size()&& !(flag) ;x++){      		
        		Object temp = myTasks.get(x);
        		if(x == myTasks.size()-1){
        			String temp1 = (String)myTasks.get(x);
        			flag = true;
        			if(!(myUpdatedList.contains(temp1)) && !(myTasksStatus.get(temp1).equals(6)) && !(myTasksStatus.get(temp1).equals(5))){
        				myUpdatedList.add(temp1);
            			setIndexOfUpdatedTask(getIndexOfUpdatedTask()+1);
            			sendStatusToPoseidon(temp1,(Integer)myTasksStatus.get(temp1));
        			}
        		}else{
            		if(myTasksStatus.get(temp).equals(3) 
            				|| myTasksStatus.get(temp).equals(4)){
            			
            			if(!(myUpdatedList.contains(temp))){
            				myUpdatedList.add(temp);
                			setIndexOfUpdatedTask(getIndexOfUpdatedTask()+1);
                			sendStatusToPoseidon((String)temp,(Integer)myTasksStatus.get(temp));
                			checkStatusOfNextTaskAndUpdate(x);       			
                		}            			
                	}else if(myTasksStatus.get(temp).equals(5) ||
                			myTasksStatus.get(temp).equals(6)){
                		flag = true;
                	}
            	}
    		}
    	}	
    }

    // Stops the savers whose tasks did not progress since the last check and marks their remaining tasks as failed.
    private void checkKeepAliveStatus(){
    	// Runs on the Swing event thread at each tick; once sendFinalStatus ends the run it has
    	// reset the tables used below, so nothing else is checked.
    	if(!(sendFinalStatus())){
    		int timePassed = 0;
        	
        	for(int j=0;j<myTasks.size();j++){
        		
        		Integer status = (Integer) myTasksStatus.get(myTasks.get(j));
        		// Status 6 means the task never reported or had no update since the previous tick
        		// moved it from 5 to 6; taskStarted does not change this table. Example: a task at
        		// 5 when a tick fires becomes 6, and if no taskUpdated arrives in the next 90 s
        		// the following tick treats it as stuck.
        		if (status == 6){
        			
        			boolean stuckTaskFound = false;
        			
        			// Finds the saver whose task list holds the stuck name by scanning the savers
        			// in sorted order.
        			for(int k=0;k< myListenerAndTasksMap.size() && !(stuckTaskFound) ;k++ ){
        				ArrayList tempList = (ArrayList)myListenerAndTasksMap.get(mySortedListofSavers.get(k));
        				for(int l=0;l<tempList.size();l++){
        					if(tempList.get(l).equals(myTasks.get(j))){
        						myLogger.debug("The Stuck Task is : "+tempList.get(l));
        						stuckTaskFound = true;
        						

        						SnapshotSaver tempListener = (SnapshotSaver)mySortedListofSavers.get(k);
        						// The saver is stopped with the run's state code and given 8 or 9
        						// as if it had reported, so sendFinalStatus can count it.
        						if(myCurrentProcess == 13){
        							tempListener.stopProcess(13);
        							myListenerStatus.put(tempListener,new Integer(8));
        						}else if(myCurrentProcess == 14){
        							((SnapshotSaver)mySortedListofSavers.get(k)).stopProcess(14);
        							myListenerStatus.put(tempListener, new Integer(9));
        						}
        						
        						// The stuck task and every task after it in this saver's list are
        						// marked failed (4). When the stuck task is the saver's last one,
        						// it alone is marked failed.
        						for(int y=l;y<tempList.size();y++){
        							myTasksStatus.remove(tempList.get(y));
        							myTasksStatus.put((String)tempList.get(y), new Integer(4));
        						}
        						
        						// Once the failed tasks close the gap after the last forwarded
        						// task, walking from j-1 starts at index j, the stuck task itself;
        						// for j 0 the walk is started from 0.
        						if(checkStatusOfPreviousTasks(j)){							
        							if(j==0){
        								checkStatusOfNextTaskAndUpdate(j);
        							}else{
        								checkStatusOfNextTaskAndUpdate(j-1);
        							}							
        						}
        					}
        				}
        			}  

        		} else if (status == 5){
        			// A task still at 5 is moved to 6, so the next tick treats it as stuck if it
        			// is unchanged.
        			myTasksStatus.remove(myTasks.get(j));
					myTasksStatus.put((String)myTasks.get(j), new Integer(6));
        		}
        	}
    	}
    }
  
    
    /**
     * Reports, for each copied saver not at 8, every task name at the run level, localised when
     * the saver needs it. A copied task status of 8 is sent as is and shows COMPLETED, while any
     * other status, 3 included, is sent as 4 and shows FAILED. The main task is then marked
     * COMPLETED.
     */
    private void saveInterrupted() {
        
        for (SnapshotSaver saver : myInterruptedSavers.keySet()) {
            if (myInterruptedSavers.get(saver)!=8) {
                for (String task : (Collection<String>) (Collection) saver.getSavingTasks(snapshotLevel)) {
                    String name = saver.isLocalisationRequired() ? getResourceBundle().getString(task) : task;
                    // The name must be in the copied table, since its value is unboxed to int.
                    int st = myInterruptedTasks.get(name);
                    if (st!=8) {
                        st = 4;
                    }
                    sendStatusToPoseidon(name, st);
                }
            }
        }
        
        myMainProgressTask.setState(PStepProgressTask.State.COMPLETED);
    	mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(myMainProgressTask));
    	
        
    }
    
    /**
     * Creates the saver and task lists; the other per-run tables are created lazily by
     * getSnapshotSavingTasks and the report methods.
     */
    public SnapshotManagerImpl() {
        myLogger = Logger.getLogger(getClass());
        mySnapShotSavers = new LinkedList();
        myTasks = new LinkedList();
        isSnapshotOpen = false;
        snapshotOpenLocation = null;
    }

    /**
     * Copies the status tables before stopping the savers, so reports arriving afterward do not
     * change what saveInterrupted sends. Each saver is stopped with code 13 and then cancelled,
     * and sendFinalStatus then takes the interrupted branch. Both tables must exist, as the
     * Hashtable copy constructor rejects null.
     */
    public void invokeInterrupt() {

        myCurrentProcess = 15;
        
        myInterruptedSavers = new Hashtable(myListenerStatus);
        myInterruptedTasks = new Hashtable(myTasksStatus);
        
        if (mySnapShotSavers.size() != 0) {
            for (int i=0; i<mySnapShotSavers.size(); i++) {
                SnapshotSaver tempListener = (SnapshotSaver)mySnapShotSavers.get(i);
                tempListener.stopProcess(13);
                tempListener.cancel(new SaverProgressListenerImpl());
            }
        }

        sendFinalStatus();
        
        
    }    
    
   
    /**
     * Returns the live list held by this manager.
     */
    public LinkedList getSnapShotSavers() {
        return mySnapShotSavers;
    }

    /**
     * Adds a snapshot saver, replacing earlier instances that have the same tasks.
     */
    public void addSnapshotSaver(SnapshotSaver saver) {
        if (mySnapShotSavers == null) {
            mySnapShotSavers = new LinkedList();
        }
        
        // The key is the saver's ALL_DATA task names joined with ", "; an empty key, from no tasks
        // or a failing getSavingTasks, means the saver is ignored.
        String key = generateKey(saver);
        
        if(key.equals("")){
        	return;
        }
        
        synchronized (this) {
            try {
                // Drops savers whose key overlaps the new one, so registering a saver again on
                // each run keeps one entry for its tasks.
                removeEarlierSaverInstances(key);
                myLogger.debug("Adding saver: "+key);
     
                mySnapShotSavers.add(saver);
            }
            catch (Exception e) {
                myLogger.debug("SnapshotManagerImpl:Can't add new saver",e);
            }
        }
    }

	@Override
	public boolean isSnapshotOpening() {
		return isSnapshotOpen;
	}

	@Override
	public URL getSnapshotOpenLocation() { 
		return snapshotOpenLocation;
	}
	
	public synchronized void setSnapshotOpenLocation(URL aURL) { 
		snapshotOpenLocation=aURL;
	}
	
	public synchronized void setSnapshotOpeningStatus(boolean status) {
		isSnapshotOpen = status;
	}
    
    /**
     * Removes every saver whose key is a prefix of key or has key as a prefix; example: "A, B" and
     * "A, B, C" match each other, while "A, C" matches neither. Callers hold this object's lock.
     */
    private void removeEarlierSaverInstances(String key){
        for (ListIterator it = mySnapShotSavers.listIterator(); it.hasNext(); ) {
            SnapshotSaver addedItem=(SnapshotSaver)it.next();
            String addedKey = generateKey(addedItem);
            if (addedKey.startsWith(key) || key.startsWith(addedKey)) {
            	//list has key or list contains alias of key
                it.remove();
                myLogger.debug("SnapShotManagerImpl, Saver: "+key+" removed");
            }
        }     
    }
    
    /**
     * Loads the bundle for this class on first use and reuses it.
     */
    private ResourceBundle getResourceBundle(){

        if(myRB == null){
            myRB = I18n.getI18n().getBundle(this.getClass());
        }      
        
    	return myRB;
    }
    
    /**
     * Any exception from the saver yields an empty key, which callers treat as nothing to add or
     * remove.
     */
    private String generateKey(SnapshotSaver saver){
    	try{
    	StringBuffer taskNames = new StringBuffer(50);
        Iterator namesIterator = 
            (saver.getSavingTasks(SNAPSHOT_LEVEL.ALL_DATA)).iterator();
        
        for (; namesIterator.hasNext(); ) {
        	taskNames.append(namesIterator.next().toString());
        	if (namesIterator.hasNext()) {
        		taskNames.append(", "); 
        	}
        }
        
        return taskNames.toString();
    	}catch(Exception e){
    		return "";
    	}
    }
    
    /**
     * Removes the snapshot saver and all earlier instances that have the same tasks.
     */
    public void removeSnapshotSaver(SnapshotSaver saver) {
        // Removes by task-name key, not by identity, so any saver whose tasks overlap goes as
        // well.
        synchronized (this) {
            String key = generateKey(saver);
            if(key.equals("")){
            	return;
            }
            myLogger.debug("Removing saver: "+key);
            removeEarlierSaverInstances(key);
        }
    }

    /**
     * Marks the saver as completed and checks whether the whole snapshot is finished.
     */
    public synchronized void saveCompleted(SnapshotSaver snapShotListener) {
        myLogger.debug("Save Completed -- SAVER: "+snapShotListener);
        if(myListenerStatus == null){
            myListenerStatus = new Hashtable();
        }
        // 8 is the saver status that sendFinalStatus counts while saving; a saver missing from the
        // table is added.
        myListenerStatus.put(snapShotListener,new Integer(8));            
        sendFinalStatus();

    }    
    
    /**
     * Marks the saver as cancelled and checks whether the whole snapshot is finished.
     */	
    public synchronized void saveCancelled(SnapshotSaver snapShotListener) {
        
        myLogger.debug("Save Cancel for Saver: "+snapShotListener);
        if(myListenerStatus == null){
            myListenerStatus = new Hashtable();
        }
        // 9 is not counted by the saving branch; in the cancel state this call alone ends the run.
        myListenerStatus.put(snapShotListener,new Integer(9));            
        sendFinalStatus();
        
    }    
    
    /**
     * Records the new status of a task and reports it, keeping the tasks in order.
     */	
    public synchronized void taskUpdated(String aTask,int aUpdate,boolean isTaskLocalized) {   
        // The name is localised first, so it matches the keys built in getSnapshotSavingTasks.
        myLogger.debug("SnapshotTask Update: "+aTask+ " Status: "+aUpdate);
        
    	if(myUpdatedList == null){
    		myUpdatedList = new ArrayList();
    	}      	
    	
    	if(isTaskLocalized){
    		aTask = getResourceBundle().getString(aTask);
    	}
    	
        // Updates are ignored before getSnapshotSavingTasks builds the tables and after
        // resetSnapshot clears them.
        if (myTasks != null && myTasksStatus != null){ 
        
        // A start (5) is sent at once, outside the ordering.
        if(aUpdate == 5){
        	myTasksStatus.remove(aTask);
        	myTasksStatus.put(aTask, new Integer(aUpdate));
        	sendStatusToPoseidon(aTask, aUpdate);
       
        }else{
        	myTasksStatus.remove(aTask);
        	myTasksStatus.put(aTask, new Integer(aUpdate));
        	
        	for(int a=0;a<myTasks.size();a++ ){
        		if(myTasks.get(a).equals(aTask)){
        			
                	// The first task never waits; after forwarding it, the walk forwards any later
                	// tasks already finished.
                	if(a == 0){  		
                		
                		if(!(myUpdatedList.contains(aTask))){
                			myUpdatedList.add(aTask);
                			setIndexOfUpdatedTask(getIndexOfUpdatedTask()+1);
                			sendStatusToPoseidon(aTask, aUpdate);
                		}
                		
                		checkStatusOfNextTaskAndUpdate(a);	
                		
                	}else{
                		// An earlier task is unfinished, so the result stays in the table for a
                		// later forward walk. Example: tasks T0, T1, T2 with T0 at 5; T1 reporting
                		// 3 waits, and when T0 reports 3 the walk from index 0 forwards T1 and
                		// stops at T2 if it is still at 6.
                		if(!(checkStatusOfPreviousTasks(a))){
                			myTasksStatus.remove(aTask);
                			myTasksStatus.put(aTask, new Integer(aUpdate));
                		} else {
                			if(!(myUpdatedList.contains(aTask))){
                        		myUpdatedList.add(aTask);
                        		setIndexOfUpdatedTask(getIndexOfUpdatedTask()+1);
                        		sendStatusToPoseidon(aTask, aUpdate);
                        	}

                			checkStatusOfNextTaskAndUpdate(a);
                		}
                	}                
        		}
        	}      
        }
       }
    }	
    
    /**
     * The task carries newName and STARTED only for the listener call, then origName is restored,
     * so myTaskIDMap and later reports keep using origName; nothing happens before the task map
     * exists.
     */
    public void taskNameUpdateforUI(String origName, String newName) {
    	
    	if(myTaskIDMap != null)
    	{
    	    myLogger.debug("Task Name update (Orignal Name):"+origName);
    	    myLogger.debug("Task Name update (New Name):"+newName);
            
    		PStepProgressTask t = (PStepProgressTask) myTaskIDMap.get(origName);
    	      
            t.setOperationName(newName);        
            t.setState(PStepProgressTask.State.STARTED);

            mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(t));

            t.setOperationName(origName);
    	}    	
    }
    
    
    /**
     * With savers registered, the run ends later, when sendFinalStatus runs in state 14 from
     * saveCancelled or a keep-alive tick. With none, the main task is cancelled and reported here,
     * without resetSnapshot.
     */
    public void cancelSnapshotSaving() {
    	
    	myCurrentProcess = 14;
    	myCancelStatusSentToPoseidon = false;
    	
        if (mySnapShotSavers.size() != 0) {
			for (int i = 0; i < mySnapShotSavers.size(); i++) {
				SnapshotSaver tempListener = (SnapshotSaver) mySnapShotSavers
						.get(i);
				tempListener.cancel(new SaverProgressListenerImpl());
			}
		} else {
			myLogger.debug("SnapShotManagerImpl:saveSnapshot No Registered listeners");
			myMainProgressTask.setState(PStepProgressTask.State.CANCELLED);
			mySnapshotChangeListener
					.taskUpdated(new PStepProgressEvent(myMainProgressTask));
			myLogger.debug("savingCancelled sent to Poseidon");
			mySnapshotChangeListener.savingCancelled(this);
			StatusListenerHandler.removeConnectionListener(this);
		}	
    }

	public boolean stillAlive() {
		return true;
	}
    /**
     * This method is used to initiate SnapshotSaving
     */    
    public void saveSnapshot(URL location,SNAPSHOT_LEVEL aLevel) {
    	// Registered before the try, so the exception path below leaves it registered.
    	StatusListenerHandler.addConnectionListener(this);
    	try {
           	// getSnapshotSavingTasks and addSnapshotChangeListener must have run first; otherwise
           	// the exception is caught below and nothing starts.
           	myMainProgressTask.setState(PStepProgressTask.State.STARTED);        	
    	// The main task is given 180000 ms, twice the keep-alive period.
    	mySnapshotChangeListener.taskStarted(new PStepProgressEvent(myMainProgressTask), 180000);
    	snapshotLevel = aLevel;
        myCurrentProcess = 13;
        // toURI can throw for a URL that is not a valid URI; the catch below then only logs.
        String theDirectory = location.toURI().getPath();
        if (mySnapShotSavers.size() != 0) {
            SnapshotSaver tempSnapShotSaver = null;
            File snapshotFolder = new File(theDirectory);
            // mkdir creates only the last folder and its result is not checked.
            snapshotFolder.mkdir();
            
            for (int i = 0; i < mySnapShotSavers.size(); i++) { 
                tempSnapShotSaver = (SnapshotSaver)mySnapShotSavers.get(i);
                tempSnapShotSaver.save(theDirectory,aLevel,new SaverProgressListenerImpl());
            } 
            
            // A javax.swing.Timer repeats by default, so checkKeepAliveStatus runs every 90 s
            // until resetSnapshot stops it.
            mySaverTimer = new javax.swing.Timer(TIMEOUT, new ActionListener()
            		{
                          public void actionPerformed (ActionEvent event)
                          {
                              checkKeepAliveStatus();
                          }
                      });
            mySaverTimer.start();
        } else {
            myLogger.debug("SnapShotManagerImpl:saveSnapshot No Registered listeners");
            
            // With no savers the run completes at once, without a timer or resetSnapshot.
            myMainProgressTask.setState(PStepProgressTask.State.COMPLETED);
        	mySnapshotChangeListener.taskUpdated(new PStepProgressEvent(myMainProgressTask));
        	mySnapshotChangeListener.savingCompleted(this);
        	StatusListenerHandler.removeConnectionListener(this);
        }	
        }catch (Exception e) {
            myLogger.debug("SnapShotManagerImpl:Can't initialize the saveSnapshot Method");
        }
    }
    
    /**
     * This method is used to get the tasks that are performed during snapshot saving.
     */  
    public PStepProgressTask getSnapshotSavingTasks(SNAPSHOT_LEVEL aLevel) {
        myLogger.debug("Getting tasks for saving snapshot for BTS.");
        
        // Created once per run; resetSnapshot clears it.
        if(myMainProgressTask == null){
        	myMainProgressTask = new PStepProgressTask("Main Task",getResourceBundle().getString("Snapshot_BTSManagerMainTaskName"));
        }
        
        // The BTS log controller is a saver at every level except AVAILABLE_DATA.
        if(aLevel != SNAPSHOT_LEVEL.AVAILABLE_DATA){
	        addSnapshotSaver((SnapshotSaver)((BTSLogHandler)
	        		ActionRegistryAccess.getBTSExecutable(BTSLogAction.class)).getController());
        } else {
        	removeSnapshotSaver((SnapshotSaver)((BTSLogHandler)ActionRegistryAccess.getBTSExecutable(BTSLogAction.class)).getController());
        }
        
        
        // The fault diagnosis log is a snapshot saver unless this is an Available Data
        // snapshot and its window has not been opened.

        BTSFaultDiagnosisLogAction faultDiagnosisLogAction = (BTSFaultDiagnosisLogAction) ActionRegistryAccess.getBTSAction(BTSFaultDiagnosisLogAction.class);
        BTSFaultDiagnosisLogController faultDiagnosisLogController = faultDiagnosisLogAction.getBTSFaultDiagnosisLogController();
        boolean aBFaultDiagnosisLogWindowOpened = faultDiagnosisLogController.isWindowOpened();
        
        if (aLevel == SNAPSHOT_LEVEL.AVAILABLE_DATA && !aBFaultDiagnosisLogWindowOpened) {
            removeSnapshotSaver(faultDiagnosisLogController);
        }
        else {
	        addSnapshotSaver(faultDiagnosisLogController);
        }
        
        // Sorting first fixes the order of myTasks, which is the order results are forwarded in.
        sortListenersOnPriority();
        
        SnapshotSaver taskOwner = null;
        for(int splSaverCount=0;splSaverCount<mySortedListofSavers.size();splSaverCount++){
        	taskOwner = (SnapshotSaver)mySortedListofSavers.get(splSaverCount);
        	// getSavingTasks must return an ArrayList for this cast.
        	ArrayList tempList = (ArrayList)taskOwner.getSavingTasks(aLevel);
        	ArrayList temp1List = new ArrayList();
        	// Localised savers have their names translated, so progress tasks, status keys and
        	// reports all use the shown text.
        	if(taskOwner.isLocalisationRequired()){
        		int templistsize = tempList.size();
        		for(int y=0;y<templistsize;y++){  
        			temp1List.add(getResourceBundle().getString((String)tempList.get(y)));
        		}
        	}else{
        		temp1List = (ArrayList)taskOwner.getSavingTasks(aLevel);
        	}
        	int templist1size = temp1List.size();
        	for(int z=0;z<templist1size;z++){
        	    PStepProgressTask shapShotSubTask = null;
        		if(myTasks == null){
        			myTasks = new LinkedList();
        		}
        		
        		if(myTaskIDMap == null){
        			myTaskIDMap = new Hashtable();
        		}
        		
        		// A name listed by two savers keeps its first position and progress task.
        		if(!(myTasks.contains(temp1List.get(z)))){
        			
        			myTasks.add(temp1List.get(z));
        			
                    shapShotSubTask = new PStepProgressTask((String)temp1List.get(z),getResourceBundle().getString("Snapshot_BTSManagerMainTaskName"));
                             		
                	myMainProgressTask.addChildTask(shapShotSubTask);
        			
        		}
        		
        		if(!(myTaskIDMap.containsKey(temp1List.get(z)))){
        			
        			myTaskIDMap.put(temp1List.get(z), shapShotSubTask);        			
        		}
        		
        		if(myTasksStatus == null){
        			myTasksStatus = new Hashtable();
        		}
        		if(!(myTasksStatus.containsKey(temp1List.get(z)))){
        			// Every task starts at 6, which the keep-alive check treats as not
        			// progressing.
        			myTasksStatus.put(temp1List.get(z), new Integer(6));
        		}
        	}   		
        	if(myListenerAndTasksMap == null){
        		myListenerAndTasksMap = new Hashtable();
        	}
        	
        	// A saver keeps the list from its first registration in the run.
        	if(!(myListenerAndTasksMap.containsKey(taskOwner))){
        		myListenerAndTasksMap.put(taskOwner,temp1List);
        	}
        	
        }
        
        myLogger.debug("There are "+myMainProgressTask.getChildTasks().size()+" tasks, and they are "+myMainProgressTask.getChildTasks());
        return (PStepProgressTask) myMainProgressTask;
    }
    
    /**
     * Returns the description of the BTSApplication instance from the runtime.
     */
    public AppDescription getDescription(){
        Application theApp = (Application) PoseidonRuntime.
        getRuntime().getApplication(BTSApplication.class);
        return theApp.getDescription();
    }


    public void addSnapshotChangeListener(PSnapshotChangeListener snapshotChangeListener) {
        
    	// Only one listener is held; a new one replaces the old.
    	mySnapshotChangeListener = snapshotChangeListener;
    }
    
    public void removeSnapshotChangeListener(PSnapshotChangeListener snapshotChangeListener){
    	 
    	 // Clears the listener whatever argument is passed.
    	 mySnapshotChangeListener = null;
     }


	@Override
	public void taskStarted(String aTask, int aDebug, int aTimeout,boolean isTaskLocalized) {
        // Marks the progress task STARTED and passes the saver's timeout on, without changing
        // myTasksStatus; only a taskUpdated with 5 marks the task started for the keep-alive
        // check.
        myLogger.debug("Task Started: "+aTask);
        PStepProgressTask t = null;
        if(isTaskLocalized) {
        	aTask = getResourceBundle().getString(aTask);
        }
        if(myTaskIDMap != null && myTaskIDMap.get(aTask)!= null){
        	t = (PStepProgressTask)myTaskIDMap.get(aTask);
        	t.setState(PStepProgressTask.State.STARTED);
        	mySnapshotChangeListener.taskStarted(new PStepProgressEvent(t), aTimeout);
        } else {
        	myLogger.error("task :"+aTask+" dose not exist.");
        }
       
        
        
	}
	
	
	// connection suspend and resume handling
	
	   public boolean connectionInterrupted(ConnectionProgressNotifier conn) throws Exception
	    {
	        boolean clean = true;
	        // Always returns true after the interrupt handling has run.
	        invokeInterrupt();
	        
	        return clean;
	    }


	    public void connectionResumed() throws Exception
	    {
	    	
	        // Ends the run as completed after a resume: savingCompleted and the completion event
	        // are sent, then the listener is dropped and the state reset.
	        mySnapshotChangeListener.savingCompleted(this);
	        sendSnapshotCompletedEvent();
	    	StatusListenerHandler.removeConnectionListener(this);
	    	resetSnapshot();
	    	
	    	
	    }


	    public void connectionAborted() throws Exception
	    {
	    }
	    
	    public boolean isConnectionInterrupted() {
	    	// True only in the interrupted state set by invokeInterrupt; resetSnapshot clears it.
	    	return myCurrentProcess == 15; 
	    }


}
