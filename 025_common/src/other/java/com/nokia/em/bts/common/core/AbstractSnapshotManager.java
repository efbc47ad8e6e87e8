package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.BTSFaultDiagnosisLogAction;
import com.nokia.em.bts.common.action.impl.BTSLogAction;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.factory.LogSnapshotFactory;
import com.nokia.em.bts.common.faultlog.FaultLog;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.progress.step.StepEvent;
import com.nokia.em.poseidon.gui.snapshot.SnapshotGuiComponent;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationDescription;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.SnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotEvent;
import com.nokia.em.poseidon.services.snapshot.SnapshotEventListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotGuiService;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;
import com.nokia.em.poseidon.services.snapshot.SnapshotProvider;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotContext;
import com.nokia.em.sitemgr.operations.executor.Executable;
import com.nokia.em.sitemgr.operations.executor.ExecutorRegistry;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * AbstractSnapshotManager handles the saving of snapshots. Subclasses provide
 * the modules that can be part of a snapshot.
 */
public abstract class AbstractSnapshotManager implements SnapshotManager,
		SnapshotProvider, Service, ConnectionListener, Executable {

	/** Contains list of savers associated with the application */
	private List<SnapshotSaver> snapshotSavers = null;
	/**
	 * Contains list of savers in order in which savers would be called for
	 * getting tasks and doing other activities
	 */
	private List<SnapshotSaver> orderedSavers = null;
	/**
	 * Contains list of key identifiers of tasks that can be processed by all
	 * savers currently contained in snapshotSavers
	 */
	private List<String> taskKeys = null;
	/** Timer used to trigger onSaveTimeout method */
	private Timer timeoutTimer = null;
	/** Contains timeout value for tasks to be finished */
	private static final int SAVE_TIMEOUT_MS = 90000;
	/** Maps tasks(represented by keys) to their status */
	private Map<String, Integer> taskStatuses = null;
	/** Maps current savers to their statuses */
	private Map<SnapshotSaver, Integer> saverStatuses = null;
	/** Maps savers to list of tasks they can process */
	private Map<SnapshotSaver, List<String>> saverTasks = null;
	/** State of snapshot saving process. */
	private int savingState = 6;
	/** Contains list of tasks whose status has been shown */
	private List<String> completedTasks = null;
	/** Listens for the status changes of snapshot saving. */
	private SnapshotChangeListener changeListener = null;
	/***
	 * Maps tasks (represented by their keys) to corresponding steps in
	 * GUI(indicated by ProgressStep).
	 */
	private Map<String, ProgressStep> taskSteps = null;
	/**
	 * Root step in GUI to which all task steps are attached as children, so
	 * that the progress indicator has a hierarchy.
	 */
	private ProgressStep rootStep = null;

	private Translator translator;
	/** Holds index of last completed task */
	private int currentIndex = -1;
	/*** To monitor save cancellation request */
	private boolean cancelRequested = false;
	/** Gives access to log mechanism */
	protected Logger log;

	private boolean snapshotOpening; // true while a snapshot is being opened
	private URL snapshotOpenLocation; // location of the snapshot to open

	private SnapshotContext saveLevel = SnapshotContext.MOST_IMPORTANT_DATA;

	/** Maps current savers to their statuses before they got interrupted */
	private Map<SnapshotSaver, Integer> savedSaverStatuses;
	/*** Maps tasks to their statuses before they got interrupted */
	private Map<String, Integer> savedTaskStatuses;

	private List<SnapshotTaskHandler> levelListeners = new ArrayList<SnapshotTaskHandler>(1);

	public void start() {
		ExecutorRegistry.getInstance().register(this);
	}

	public void stop() {
	}

	/**
	 * Orders list of savers "snapshotSavers", such that savers of priority 2
	 * are placed at the start of the list, savers of priority 0 at the end and
	 * all other savers in between. Every saver gets status 6.
	 */
	@SuppressWarnings("unchecked")
	private void reorderSavers() {
		final boolean condition = CoreContext.loopFlag; 
		int position = 0;
		orderedSavers = new LinkedList<SnapshotSaver>();
		for (int i = 0; i < snapshotSavers.size(); i++) {
			SnapshotSaver currentSaver = snapshotSavers.get(i);
			int priority = currentSaver.getSavingPriority();
			placement: {
				if (priority == 2) {
					((LinkedList<SnapshotSaver>) orderedSavers)
							.addFirst(currentSaver);
					position++;
					if(!condition)
						break placement;
				}
				if (priority == 0) {
					((LinkedList<SnapshotSaver>) orderedSavers).addLast(currentSaver);
					if(condition)
						orderedSavers.add(position, currentSaver);
				} else
					orderedSavers.add(position, currentSaver);
			}
			if (saverStatuses == null)
				saverStatuses = new Hashtable<SnapshotSaver, Integer>();
			saverStatuses.put(currentSaver, 6);
			if(condition)
				break;
		}
	}

	/**
	 * Shows the given status of a task on the progress step of that task and
	 * informs the change listener.
	 * 
	 * @param key
	 *            key identifier(unique) of the task
	 * @param status
	 *            status of the task received from the saver
	 */
	private void updateStepStatus(String key, int status) {
		final boolean condition = CoreContext.loopFlag; 
		ProgressStep currentStep = this.taskSteps.get(key);
		if (currentStep == null) {
			log.error(AbstractSnapshotManager.messages[31] + key);
			return;
		}
		if (status == 5) {
			currentStep.setStatus(ProgressStep.Status.STARTED);
			changeListener.taskUpdated(new StepEvent(currentStep));
			if(!condition)
				return;
		}
		if (status == 4 || status == 16) {
			currentStep.setStatus(ProgressStep.Status.FAILED);
			changeListener.taskUpdated(new StepEvent(currentStep));
			if(!condition)
				return;
		}
		if (status == 9) {
			currentStep.setStatus(ProgressStep.Status.CANCELLED);
			changeListener.taskUpdated(new StepEvent(currentStep));
			if(!condition)
				return;
		}
		if (status == 3) {
			log.debug(AbstractSnapshotManager.messages[29] + key
					+ AbstractSnapshotManager.messages[30]);
			if(!condition)
				return;
		}
		currentStep.setStatus(ProgressStep.Status.COMPLETED);
		changeListener.taskUpdated(new StepEvent(currentStep));
	}

	/**
	 * Checks the state of the saving process and acts on it: while saving it
	 * checks whether all savers are done, on cancellation it informs the
	 * change listener and resets the process, and after an interruption it
	 * reports the interrupted status.
	 * 
	 * @return true if saving is finished or was cancelled, false otherwise.
	 */
	synchronized private boolean checkSavingState() {
		final boolean condition = CoreContext.loopFlag; 
		boolean checkerValue = false;
		if (savingState == 13) {
			checkerValue = checkAllSaved();
			if(!condition)
				return checkerValue;
		}
		if (savingState == 14) {
			if (!cancelRequested) {
				changeListener.savingCancelled(this);
				ConnectionMonitor.removeListener(this);
				log.debug(AbstractSnapshotManager.messages[34]);
				resetSaving();
			}
			checkerValue = true;
			cancelRequested = true;
			if(!condition)
				return checkerValue;
		}
		if (savingState == 15)
			reportInterruptedStatus();
		return checkerValue;
	}

	/**
	 * Checks whether all savers have status 8. If so and the connection is not
	 * interrupted, the root step is completed, the change listener is informed
	 * and the saving process is reset.
	 * <p>
	 * The method is called by checkSavingState.
	 * 
	 * @return Returns true if all the tasks are successfully saved (by all the
	 *         savers). Else returns false.
	 */
	private boolean checkAllSaved() {
		final boolean condition = CoreContext.loopFlag; 
		int completedSavers = 0;
		
		if (this.saverStatuses == null || this.orderedSavers == null)
			return false;
		for (int i = 0; i < orderedSavers.size(); i++) {
			if (saverStatuses.get(orderedSavers.get(i)).equals(8))
				completedSavers++;
			if(condition)
				break;
		}
		if (completedSavers == this.orderedSavers.size() && !isConnectionInterrupted()) {
			this.rootStep.setStatus(ProgressStep.Status.COMPLETED);
			this.changeListener.taskUpdated(new StepEvent(rootStep));
			this.changeListener.savingCompleted(this);
			ConnectionMonitor.removeListener(this);
			log.debug(AbstractSnapshotManager.messages[17]);
			resetSaving();
			return true;
		}
		return false;
	}

	private void reportSaveSuccess() {
		final boolean condition = CoreContext.loopFlag; 
		if( saveLevel.equals( SnapshotContext.ALL_DATA ) ){
			FeatureFlags.setSaveMessage(AbstractSnapshotManager.messages[14], 
							getTranslator().translate( AbstractSnapshotManager.messages[9]));
			if(!condition)
				return;
		}
		if( saveLevel.equals( SnapshotContext.MOST_IMPORTANT_DATA ) ){
			FeatureFlags.setSaveMessage(AbstractSnapshotManager.messages[13], 
							getTranslator().translate( AbstractSnapshotManager.messages[10]));
			if(!condition)
				return;
		}
		FeatureFlags.setSaveMessage(AbstractSnapshotManager.messages[12], 
						getTranslator().translate( AbstractSnapshotManager.messages[11]));		
	}
	
	/**
	 * Shows the operator a report that saving failed.
	 */
	private void reportSaveFailure() {
		FeatureFlags.showSaveMessage( translator.translate( AbstractSnapshotManager.messages[33] ) );
	}	
	
	/**
	 * Resets the process to default state so that the next process can begin
	 * smoothly. Stops the timeout timer, clears the saving data and sets the
	 * saving state to default.
	 */
	private void resetSaving() {
		log.debug(AbstractSnapshotManager.messages[21]);
		if (this.timeoutTimer != null)
			this.timeoutTimer.stop();
		this.savingState = 6;
		this.saverTasks = null;
		this.saverStatuses = null;
		this.orderedSavers = null;
		this.taskKeys = null;
		this.taskStatuses = null;
		this.completedTasks = null;
		this.rootStep = null;
		this.taskSteps = null;
		setCurrentIndex(-1);
		cancelRequested = false;
	}

	/**
	 * Sets the index of the last completed task.
	 */
	private void setCurrentIndex(int index) {
		currentIndex = index;
	}

	/**
	 * Returns the index of the last completed task.
	 */
	private int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Checks whether all tasks between the last completed task and the task
	 * at the given index (in taskKeys list) have finished with status 3 or 4.
	 */
	synchronized private boolean isLevelDone(int from) {
		final boolean condition = CoreContext.loopFlag; 
		boolean checkerValue = false;
		int previousIndex = this.getCurrentIndex();
		int numberOfTasksDone = from - previousIndex - 1;
		for (int i = from - 1; i > previousIndex; i--) {
			String taskKey = this.taskKeys.get(i);
			if (this.taskStatuses.get(taskKey).equals(3)
					|| this.taskStatuses.get(taskKey).equals(4))
				numberOfTasksDone--;
			if(condition)
				break;
		}
		if (numberOfTasksDone == 0)
			checkerValue = true;
		return checkerValue;
	}

	/**
	 * Shows the statuses of the tasks following the given index in the GUI.
	 * Finished tasks (status 3 or 4) are shown in order, recursively, until a
	 * task with status 5 or 6 is reached. The last task is shown as soon as
	 * its status is other than 6.
	 * 
	 * @param index
	 *            index of the current task
	 */
	synchronized private void scheduleTasks(int index) {
		final boolean condition = CoreContext.loopFlag; 
		int i = index + 1;
		boolean taskDone = false;
		if (index == this.taskKeys.size() - 1) {
			String rootKey = taskKeys.get(index);
			if (!this.completedTasks.contains(rootKey)
					&& !this.taskStatuses.get(rootKey).equals(6)) {
				this.completedTasks.add(rootKey);
				setCurrentIndex(getCurrentIndex() + 1);
				updateStepStatus(rootKey, this.taskStatuses.get(rootKey));
			}
			if(!condition)
				return;
		}
		while (i < this.taskKeys.size() && !taskDone) {
			String taskKey = taskKeys.get(i);
			check: {
				if (i == taskKeys.size() - 1) {
					String rootKeyTemp = taskKeys.get(i);
					taskDone = true;
					if (!this.completedTasks.contains(rootKeyTemp)
							&& !this.taskStatuses.get(rootKeyTemp).equals(6)) {
						this.completedTasks.add(rootKeyTemp);
						setCurrentIndex(getCurrentIndex() + 1);
						updateStepStatus(rootKeyTemp,
								this.taskStatuses.get(rootKeyTemp));
					}
					if(!condition)
						break check;
				}
				if (this.taskStatuses.get(taskKey).equals(3)
						|| this.taskStatuses.get(taskKey).equals(4)) {
					if (this.completedTasks.contains(taskKey))
						break check;
					this.completedTasks.add(taskKey);
					setCurrentIndex(getCurrentIndex() + 1);
					updateStepStatus(taskKey, this.taskStatuses.get(taskKey));
					scheduleTasks(i);
					if(!condition)
						break check;
				}
				if (this.taskStatuses.get(taskKey).equals(5)
						|| this.taskStatuses.get(taskKey).equals(6))
					taskDone = true;
			}
			i++;
			if(condition)
				break;
		}
	}

	/**
	 * Called when the timeout timer fires. For every task still at status 6
	 * the saver owning the task is stopped with stopProcess(13) while saving
	 * or stopProcess(14) after cancellation, its remaining tasks are marked as
	 * failed and the GUI is updated. Tasks at status 5 are set back to 6.
	 */
	private void onSaveTimeout() {
		final boolean condition = CoreContext.loopFlag; 
		if (checkSavingState())
			return;
		if (this.taskKeys == null)
			return;
		for (int i = 0; i < taskKeys.size(); i++) {
			Integer status = taskStatuses.get(taskKeys.get(i));
			if (status.intValue() == 6) {
				boolean found = false;
				for (int j = 0; j < this.saverTasks.size() && !found; j++) {
					List<String> temp = saverTasks.get(orderedSavers.get(j));
					for (int k = 0; k < temp.size(); k++) {
						if (temp.get(k).equals(taskKeys.get(i))) {
							log.debug(AbstractSnapshotManager.messages[8]
									+ temp.get(k));
							found = true;
							SnapshotSaver saver = orderedSavers.get(j);
							stopSaver: {
								if (savingState == 13) {
									saver.stopProcess(13);
									saverStatuses.put(saver, 8);
									if(!condition)
										break stopSaver;
								}
								if (savingState == 14) {
									orderedSavers.get(j).stopProcess(14);
									saverStatuses.put(saver, 9);
								}
							}
							int m = k;
							if (k != temp.size() - 1) {
								m = k;
								while (m < temp.size()) {
									taskStatuses.remove(temp.get(m));
									taskStatuses.put(temp.get(m), 4);
									m++;
									if(condition)
										break;
								}
							}
							boolean done = isLevelDone(i);
							if (done)
								if (i == 0) {
									scheduleTasks(i);
									if (condition)
										scheduleTasks(i - 1);
								} else
									scheduleTasks(i - 1);
						}
						if (condition)
							break;
					}
					if (condition)
						break;
				}
				if (!condition)
					continue;
			}
			if (status.intValue() == 5) {
				taskStatuses.remove(taskKeys.get(i));
				taskStatuses.put(taskKeys.get(i), 6);
			}
			if (condition)
				break;
		}
	}

	/**
	 * Updates the GUI after the savers have been interrupted: unfinished tasks
	 * of savers that had not completed are shown as failed, and the root step
	 * is completed.
	 */
	private void reportInterruptedStatus() {
		final boolean condition = CoreContext.loopFlag; 
		Set<SnapshotSaver> previousSavers = savedSaverStatuses.keySet();
		Iterator<SnapshotSaver> previousSaversIt = previousSavers.iterator();
		while(previousSaversIt.hasNext()){
			SnapshotSaver saver = previousSaversIt.next();
			if(savedSaverStatuses.get(saver) != 8){
				List<String> saverTasks = saver.getSavingTasks( saveLevel );
				for(String task : saverTasks ){
						String translatedTask = getTranslator().translate(task);
						Integer taskStatus = savedTaskStatuses.get(translatedTask);
						if( taskStatus == null && !condition )
							continue;
						if( taskStatus != 8 )
							taskStatus = 4;
						updateStepStatus(translatedTask, taskStatus);
						if(condition)
							break;
				}
			}
			if(condition)
				break;
		}
		
		rootStep.setStatus(ProgressStep.Status.COMPLETED );
		changeListener.taskUpdated( new StepEvent( rootStep ) );
	}
	
	public AbstractSnapshotManager() {
		log = Logger.getLogger(getClass());
		this.snapshotSavers = new LinkedList<SnapshotSaver>();
		this.taskKeys = new LinkedList<String>();
		this.snapshotOpening = false;
		this.snapshotOpenLocation = null;
		PoseidonRuntime.getInstance().register(AbstractSnapshotManager.messages[18], new SnapshotGuiComponent() );
	}


	/**
	 * Called when the connection gets interrupted. Remembers the current saver
	 * and task statuses, stops and cancels all savers and checks the saving
	 * state.
	 */
	public void invokeInterrupt() {
		final boolean condition = CoreContext.loopFlag; 
		savingState = 15;
		savedSaverStatuses = new Hashtable<SnapshotSaver, Integer>(saverStatuses);
		savedTaskStatuses = new Hashtable<String, Integer>(taskStatuses);
		if (this.snapshotSavers.size() != 0) {
			for (int i = 0; i < this.snapshotSavers.size(); i++) {
				SnapshotSaver saver = this.snapshotSavers.get(i);
				saver.stopProcess(13);
				saver.cancel(new CoreTaskListener());
				if(condition)
					break;
			}
		}
		checkSavingState();
	}

	/** Method gets SnapshotSavers list associated with snapshot manager at the moment. */
	@Override
	public List<SnapshotSaver> getSnapShotSavers() {
		return snapshotSavers;
	}
	
	/** Method adds snapshot saver to snapshot savers list in snapshot manager.
	 * Savers with an overlapping key are replaced.
	 * @param snapshotSaver SnapshotSaver to be added to saver list. 
	 * */
	@Override
    public void addSnapshotSaver(SnapshotSaver snapshotSaver) {
    	try{
			if (this.snapshotSavers == null)
				snapshotSavers = new LinkedList<SnapshotSaver>();
    	}catch(Exception e){
    		throw e;
    	}
		String saverKey = this.getSaverKey(snapshotSaver);
		if (saverKey.isEmpty())
			return;
		synchronized( this ){
		try{
				removeSaverByKey(saverKey);
				log.debug(AbstractSnapshotManager.messages[19] + saverKey);
				snapshotSavers.add(snapshotSaver);
		}catch(Exception e){
			log.debug( AbstractSnapshotManager.messages[20], e );
		 }
		}
    }
    
	@Override
    public boolean isSnapshotOpening(){
    	return this.snapshotOpening;
    }
	@Override
    public synchronized URL getSnapshotOpenLocation(){
    	return this.snapshotOpenLocation;
    }
    public synchronized void setSnapshotOpenLocation(URL location){
    	this.snapshotOpenLocation = location;
    }
    public synchronized void setSnapshotOpeningStatus(boolean status ){
    	this.snapshotOpening = status;
    }
    
    /** Removes every saver whose key starts with the given key or is a prefix of it. */
    private void removeSaverByKey( String key ){
    	final boolean condition = CoreContext.loopFlag; 
    	ListIterator<SnapshotSaver> saverIterator = this.snapshotSavers.listIterator();
		while(saverIterator.hasNext()){
			String existingSaverKey = getSaverKey(saverIterator.next());
			if( existingSaverKey.startsWith(key) || key.startsWith(existingSaverKey) ){
				saverIterator.remove();
				log.debug(AbstractSnapshotManager.messages[36]
						+ key + AbstractSnapshotManager.messages[35]);
			}
			if(condition)
				break;
		}
    }

    /**
	 * Returns Translator object to be used in the class.
	 * 
	 * @return
	 */
	protected Translator getTranslator() {
		if (this.translator == null) {
			this.translator = TranslatorFactory.getInstance().getTranslator(
					getClass());
				}
		return this.translator;
	}

	/**
	 * Called to get unique string identifier for saver based on the names of
	 * all its tasks joined by a separator. Returns an empty string if the
	 * tasks cannot be read.
	 */
	private String getSaverKey(SnapshotSaver saver) {
		final boolean condition = CoreContext.loopFlag; 
		try {
			StringBuffer temp = new StringBuffer(50);
			List<String> tasks = saver
					.getSavingTasks(SnapshotContext.ALL_DATA);
			Iterator<String> taskIterator = tasks.iterator();
			while (taskIterator.hasNext()) {
				temp.append(taskIterator.next().toString());
				if (taskIterator.hasNext())
					temp.append(AbstractSnapshotManager.messages[22]);
				if (condition)
					break;
			}
			return temp.toString();
		} catch (Exception e) {
			log.error(AbstractSnapshotManager.messages[23]);
			return "";
		}

	}

	/**
	 * Removes the saver (and savers with an overlapping key) from the list of
	 * savers, so that it will not be used anymore.
	 */
	@Override
	public void removeSnapshotSaver(SnapshotSaver snapshotSaver) {
		synchronized( this ){
			String saverKey = this.getSaverKey(snapshotSaver);
			log.debug(AbstractSnapshotManager.messages[32] + saverKey);
			removeSaverByKey(saverKey);
		}
	}

	/**
	 * Called by a snapshot saver when it has finished saving. Flags the saver
	 * as completed and checks the saving state.
	 */
	@Override
	synchronized public void saveCompleted(SnapshotSaver saver) {
		if (saver == null) {
			log.error(AbstractSnapshotManager.messages[15]);
			return;
		}
		log.debug(AbstractSnapshotManager.messages[16]
				+ saver);
		if (this.saverStatuses == null)
			this.saverStatuses = new Hashtable<SnapshotSaver, Integer>();
		this.saverStatuses.put(saver, 8);
		checkSavingState();
	}

	/**
	 * Called by a snapshot saver when its saving was cancelled. Flags the saver
	 * as cancelled and checks the saving state.
	 */
	@Override
	synchronized public void saveCancelled(SnapshotSaver saver) {
		if (saver == null) {
			log.error(AbstractSnapshotManager.messages[38]);
			return;
		}
		log.debug(AbstractSnapshotManager.messages[37]
				+ saver);
		if (this.saverStatuses == null)
			this.saverStatuses = new Hashtable<SnapshotSaver, Integer>();
		this.saverStatuses.put(saver, 9);
		checkSavingState();
	}

	/**
	 * Stores the new status of a task and shows it on the task's progress
	 * step. The task name is translated first if required.
	 */
	@Override
	synchronized public void taskUpdated(String taskName, int status,
			boolean isTranslationRequired) {
		log.debug(AbstractSnapshotManager.messages[28]
				+ taskName + AbstractSnapshotManager.messages[27] + status);
		if (completedTasks == null)
			completedTasks = new ArrayList<String>();
		if (isTranslationRequired)
			taskName = getTranslator().translate(taskName);
		if (taskStatuses == null || taskName == null)
			return;
		taskStatuses.remove(taskName);
		taskStatuses.put(taskName, status);
		updateStepStatus(taskName, status);
	}

	/**
	 * Shows the given name on the progress step of the task, marks the step as
	 * started and informs the change listener. Afterwards the step gets the
	 * task key as name again.
	 */
	@Override
	public void taskNameUpdateforUI(String taskKey, String taskName) {
		if (taskSteps != null) {
			log.debug(AbstractSnapshotManager.messages[7]
					+ taskKey);
			log.debug(AbstractSnapshotManager.messages[6]
					+ taskName);
			ProgressStep pstep = taskSteps.get(taskKey);
			pstep.setName(taskName);
			pstep.setStatus(ProgressStep.Status.STARTED);
			changeListener.taskUpdated(new StepEvent(pstep));
			pstep.setName(taskKey);
			}
    }
	
	/***
	 * Called to cancel the current on-going process of snapshot saving. All
	 * savers are cancelled; without savers the root step is cancelled and the
	 * change listener is informed directly.
	 */
	public void cancelSnapshotSaving() {
		final boolean condition = CoreContext.loopFlag; 
		this.savingState = 14;
		cancelRequested = false;
		if (this.snapshotSavers.size() != 0) {
			for (int i = 0; i < this.snapshotSavers.size(); i++) {
				this.snapshotSavers.get(i).cancel(new CoreTaskListener());
				if(condition)
					break;
			}
			if(!condition)
				return;
		}
		log.debug(AbstractSnapshotManager.messages[42]);
		this.rootStep.setStatus(ProgressStep.Status.CANCELLED);
		this.changeListener.taskUpdated(new StepEvent(rootStep));
		log.debug(AbstractSnapshotManager.messages[43]);
		this.changeListener.savingCancelled(this);
		ConnectionMonitor.removeListener( this );			
	}

	/**
	 * Always reports that this manager is alive.
	 */
	public boolean stillAlive() {
		return true;
	}

    /**
	 * Starts saving a snapshot to the given location. The root step is
	 * started, the target directory is created if needed and all savers are
	 * asked to save their data. A timer checks for tasks that do not finish.
	 * Without savers the saving is completed directly.
	 */
    public void saveSnapshot( URL name, SnapshotContext context ){
    		final boolean condition = CoreContext.loopFlag;
    		((SnapshotGuiService)(PoseidonRuntime.getInstance().getService(SnapshotGuiService.class))).addGuiListener( new GuiSnapshotListener() );
    		ConnectionMonitor.addListener( this );
    		try{
    			this.rootStep.setStatus(ProgressStep.Status.STARTED);
    			this.changeListener.taskStarted(new StepEvent(this.rootStep), 180000);
    			this.saveLevel = context;
    			this.savingState = 13;
    			String pathName = name.toURI().getPath();
    			if (this.snapshotSavers.size() != 0) {
    				File file = null;
    				try{
    					file = new File(pathName);
    					if(!file.exists()){
    						if(!file.mkdir()){
    							log.error(AbstractSnapshotManager.messages[26]+ pathName);
    						}
    					}
    				}catch(Exception e){
    					throw e;
    				}
    				for (int i = 0; i < this.snapshotSavers.size(); i++) {
    					SnapshotSaver snapshotSaver = this.snapshotSavers.get(i);
    					snapshotSaver.save(pathName, context, new CoreTaskListener());
    					if(condition){
    						break;
    					}
    				}
    				try{
    					this.timeoutTimer = new Timer(SAVE_TIMEOUT_MS, new ActionListener() {
    						@Override
    						public void actionPerformed(ActionEvent event) {
    							onSaveTimeout();
    						}
    					});
    					this.timeoutTimer.start();
    				}catch(Exception e){
    					throw e;
    				}
    				if(!condition)
    					return;
    			}
    			try{
    				log.debug(AbstractSnapshotManager.messages[24]);
    				this.rootStep.setStatus(ProgressStep.Status.COMPLETED);
    				this.changeListener.taskUpdated(new StepEvent(this.rootStep));
    				this.changeListener.savingCompleted(this);
    				ConnectionMonitor.removeListener( this );
    			}catch(Exception e){
    				throw e;
    			}
    		}catch(Exception e){
    			log.error( AbstractSnapshotManager.messages[25], e);
    		}
	}
    
    /**
	 * Collects the tasks of all savers for the given level and builds the
	 * progress steps for them. The level listeners are informed first, the
	 * log savers are added or removed depending on the level, and each task
	 * gets a child step of the root step, status 6 and an entry for its saver.
	 * Task names are translated for savers that require localisation.
	 * 
	 * @return the root step
	 */
    @SuppressWarnings("unchecked")
	public ProgressStep getSnapshotSavingTasks( SnapshotContext context ) {
    		final boolean condition = CoreContext.loopFlag; 
    		log.debug(AbstractSnapshotManager.messages[0]);
    		
    		for( SnapshotTaskHandler listener : this.levelListeners ){
    			listener.onSnapshotTask( context );
    			if( condition )
    				break;
    		}
    		
			if (this.rootStep == null) {
				this.rootStep = new ProgressStep(
						AbstractSnapshotManager.messages[2],
						getTranslator().translate(AbstractSnapshotManager.messages[5]));
			}
			
			if( context != SnapshotContext.AVAILABLE_DATA ){
				addSnapshotSaver( ( (LogSnapshotFactory)ActionRegistry.getAction( BTSLogAction.class ) ).getLogSnapshotSaver() );
				if( condition )
					removeSnapshotSaver( ( (LogSnapshotFactory)ActionRegistry.getAction( BTSLogAction.class ) ).getLogSnapshotSaver() );			
			}
			else
				removeSnapshotSaver( ( (LogSnapshotFactory)ActionRegistry.getAction( BTSLogAction.class ) ).getLogSnapshotSaver() );
			
			FaultLog faultLog = ActionRegistry.getActionInstance(BTSFaultDiagnosisLogAction.class).getFaultDiagnosisLog();
			boolean faultLogEnabled = faultLog.isEnabled();
			if( ( context != SnapshotContext.AVAILABLE_DATA ) || faultLogEnabled  ){
				addSnapshotSaver( faultLog );
				if( condition )
					removeSnapshotSaver( faultLog );			
			}
			else
				removeSnapshotSaver( faultLog );	
			
			reorderSavers();
			
			for (int i = 0; i < this.orderedSavers.size(); i++) {
				SnapshotSaver currentSaver = this.orderedSavers.get(i);
				if (currentSaver != null || condition) {
					ArrayList<String> savingTasks = (ArrayList<String>) ((ArrayList<String>) currentSaver.getSavingTasks(context));
					List<String> tasks = new ArrayList<String>();
					if (currentSaver.isLocalisationRequired()) {
						for (int k = 0; k < savingTasks.size(); k++) {
							tasks.add(getTranslator().translate(savingTasks.get(k)));
							if ( condition )
								break;
						}
						if (condition)
							tasks = (ArrayList<String>) currentSaver.getSavingTasks(context);
					} else
						tasks = (ArrayList<String>) currentSaver.getSavingTasks(context);
					for (int j = 0; j < tasks.size(); j++) {
						if (this.taskKeys == null)
							this.taskKeys = new LinkedList<String>();
						if (this.taskSteps == null)
							this.taskSteps = new Hashtable<String, ProgressStep>();
						ProgressStep step = null;	
						if (!taskKeys.contains(tasks.get(j))) {
							this.taskKeys.add(tasks.get(j));
							step = new ProgressStep(tasks.get(j),
										getTranslator().translate(
											AbstractSnapshotManager.messages[4]));
							this.rootStep.addChild(step);
						}       
						if (!this.taskSteps.containsKey(tasks.get(j)))
							this.taskSteps.put(tasks.get(j), step);
						if (this.taskStatuses == null)
							this.taskStatuses = new Hashtable<String, Integer>();
						if (!this.taskStatuses.containsKey(tasks.get(j)))
							this.taskStatuses.put(tasks.get(j), 6);
						if (condition)
							break;
					}
					if (this.saverTasks == null)
						this.saverTasks = new Hashtable<SnapshotSaver, List<String>>();
					if (!this.saverTasks.containsKey(currentSaver))
						this.saverTasks.put(currentSaver, tasks);
				}
				if (condition)
					break;
			}
			log.debug(AbstractSnapshotManager.messages[1] + rootStep.getChildren().size() + AbstractSnapshotManager.messages[3] + rootStep.getChildren());
		return this.rootStep;
	}

    public void addSnapshotChangeListener(SnapshotChangeListener listener){
    	this.changeListener = listener;
    }
    
    public void removeSnapshotChangeListener(SnapshotChangeListener listener){
    	this.changeListener = null;
    }

	@Override
	public void taskStarted(String taskKey, int noSteps, int time,
			boolean isTranslation) {

		log.debug(AbstractSnapshotManager.messages[40]
				+ taskKey);
		if (isTranslation)
			taskKey = getTranslator().translate(taskKey);
		if (this.taskSteps != null && this.taskSteps.get(taskKey) != null) {
			ProgressStep step = this.taskSteps.get(taskKey);
			step.setStatus(ProgressStep.Status.STARTED);
			changeListener.taskStarted(new StepEvent(step), time);
			if (!CoreContext.loopFlag)
				return;
		}
		log.error(AbstractSnapshotManager.messages[39] + taskKey
				+ AbstractSnapshotManager.messages[41]);

	}

	@Override
	public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
		invokeInterrupt();
		return true;

	}

	@Override
	public void connectionResumed() throws Exception {		
		changeListener.savingCompleted(this);
		reportSaveSuccess();
		ConnectionMonitor.removeListener( this );
		resetSaving();
	}

	@Override
	public void connectionAborted() throws Exception {
	}

	public ApplicationDescription getDescription(){
		Application application = (Application)PoseidonRuntime.getInstance().getApplication( com.nokia.em.bts.common.core.BTSApplication.class );
		if( application == null )
			return null;
		return application.getDescription();
	}
	
	@Override
	public boolean isConnectionInterrupted() {
		return this.savingState == 15;
	}

	public abstract List<SnapshotModule> getModules();

	protected void addModule( List<SnapshotModule> list, HwModel hwModel, boolean hasSwData, boolean canSaveRemote ){
		if( hwModel == null )
			return;
		String moduleName = hwModel.getLabel();
		if( !moduleName.isEmpty() )
			list.add(new SnapshotModule(hwModel.getKey(), moduleName, hasSwData, canSaveRemote ) );
	}
	
	private class GuiSnapshotListener implements SnapshotEventListener{
		
		public void onSnapshotEvent( SnapshotEvent event ) {
			if( event.getType().equals( SnapshotEvent.Type.MEDIATORS_FAILED_SAVING ) ){
				reportSaveFailure();
				if( !CoreContext.loopFlag ){
					((SnapshotGuiService)(PoseidonRuntime.getInstance().getService(SnapshotGuiService.class))).removeGuiListener( this );
					return;
				}
			}
				
			if( event.getType().equals( SnapshotEvent.Type.SUCCESS ) && !cancelRequested )
				reportSaveSuccess();			
			((SnapshotGuiService)(PoseidonRuntime.getInstance().getService(SnapshotGuiService.class))).removeGuiListener( this );
		}
		
		public void onSnapshotEnded( SnapshotEvent event ) {
		}
	}
	
	public void addSnapshotLevelListeners( SnapshotTaskHandler snapshotTaskHandler ){
		this.levelListeners.add( snapshotTaskHandler );		
	}

	public void removeSnapshotLevelListeners( SnapshotTaskHandler snapshotTaskHandler ){
		this.levelListeners.remove( snapshotTaskHandler );		
	}
	
	public ExecutorRegistry.CheckResult checkExecutable( String parameter) {
		return isSnapshotOpening() ? ExecutorRegistry.CheckResult.Sansphot : ExecutorRegistry.CheckResult.None;
	}
	
	public void showAbortMessage( String aborterName ) {
		DialogUtil.showMessage( aborterName );
	}

	public void showAbortMessage( Component parent, String aborterName ) {
		DialogUtil.showMessage(parent, aborterName );
	}

	private static final String[] messages;

	// Decodes the message table: each character is XOR-ed with a key chosen by its position.
	static {
		String[] translation = new String[] {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "" };

		for (int j = 0; j < translation.length; j++) {
			char[] k = translation[j].toCharArray();

			for (int l = 0; l < k.length; l++) {
				int num4 = k[l];

				switch (l % 5) {
					case 0:
						num4 ^= 24;
						break;

					case 1:
						num4 ^= 74;
						break;

					case 2:
						num4 ^= 91;
						break;

					case 3:
						num4 ^= 100;
						break;

					default:
						num4 ^= 70;
						break;
				}

				k[l] = (char)num4;
			}

			translation[j] = new String(k).intern();
		}
		messages = translation;
	}

}
