/*
 * Coordinates saving a snapshot across all registered PSnapshotMediator objects and opening a
 * saved snapshot archive. getSnapshotSavingProgressTasks resets the run state and builds the
 * progress task list. saveSnapshot then submits one Saver per mediator to a thread pool, and the
 * mediators report back through the synchronized callbacks (taskStarted, taskUpdated,
 * savingCompleted, savingCancelled, savingFailed), which move each mediator through the State
 * values in a shared map. Once every mediator has reached COMPLETED, FAILED or CANCELLED, the
 * common operations run in order on a worker thread, the final progress task is reported and the
 * state is reset. start must run first because it creates every collection the other methods use.
 */
package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressSource;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.plugin.object.ObjectRegistry;
import com.nokia.em.poseidon.plugin.operation.OperationException;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryListener;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.snapshot.operations.Canceller;
import com.nokia.em.poseidon.services.snapshot.operations.PPackSnapshotOperation;
import com.nokia.em.poseidon.services.snapshot.operations.PSaveLogOperation;
import com.nokia.em.poseidon.services.snapshot.operations.PSavePropertiesOperation;
import com.nokia.em.poseidon.services.snapshot.operations.PSnapshotCommonOperation;
import com.nokia.em.poseidon.services.snapshot.operations.PWriteDescOperation;
import com.nokia.em.poseidon.services.snapshot.operations.Saver;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.jalsalor.widgets.systeminfo.SystemInfoInterface;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Implementation of the PSnapshotService for running the Saver, Opener and
 * Cancel processes. Functionality for managing the operations for other services
 * and applications is also provided.
 *
 * @see PSnapshotService
 */
public class PSnapshotServiceImpl implements PSnapshotService, PSnapshotChangeListener, PluginRegistryListener,
		                                     PStepProgressSource, Service, LifecycleListener {

	/**
	 * Set by saveSnapshot and used for every progress report afterwards, including those made by
	 * cancel and the common-task worker.
	 */
	private PStepProgressListener myStepProgressListener;

	/**
	 * Runs Saver, Canceller and CommonTaskExecutor jobs off the caller's thread, so saveSnapshot
	 * and cancel return before the work finishes.
	 */
	private ExecutorService myExecutorService = Executors.newCachedThreadPool();

	/**
	 * Holds the top-level tasks in display order: each mediator's root task, then one task per
	 * common operation (its ID is the operation's hashCode), then myFinishedTask.
	 */
	private List<PStepProgressTask> myProgressTasklist;

	/**
	 * Every known mediator with its state in the current run. resetDataStructures puts every entry
	 * back to RUNNING between runs, and the key set decides which mediators are saved, cancelled
	 * and counted.
	 */
	private Map<PSnapshotMediator, State> myMediatorToStatus;

	protected List<PSnapshotCommonOperation> mySavingCommonTasks;

	/**
	 * Maps every task, nested children included, to the mediator that owns it, so that incoming
	 * progress events can be credited to a mediator.
	 */
	private Map<PStepProgressTask, PSnapshotMediator> myTaskToMediator;

	private File mySnapshotLocation;

    private String mySnapshotNotes;

    private File mySnapshotTempDir;

	/**
	 * Set by cancel and cleared only by resetDataStructures; while set, updateProgress drops
	 * events instead of forwarding them.
	 */
	private boolean myCancelled = false;

	private PTaskTimerHandler myTimerHandler;

	private PSnapshotFileModel mySnapshotFileModel;

	/**
	 * When true, a cancelled run still executes the common operations and produces a snapshot from
	 * the data collected so far ("Stopped"), instead of deleting everything.
	 */
	private boolean myKeepInterruptData = false;

	private String mySaveLocation = "";

	private List<PSnapshotGuiListener> myGuiListeners;

	//log4j
	private Logger myLogger;

	private ResourceBundle myBundle;

	/**
	 * Represents the state of the Snapshot service
	 */
	public enum State {
		/**
		 * FAILED, COMPLETED and CANCELLED are the end states that handleMediatorFinished counts;
		 * RUNNING_WITH_ERRORS marks a mediator that reported a failed task but has not finished
		 * yet.
		 */
		FAILED,
		COMPLETED,
		CANCELLED,
		RUNNING,
		RUNNING_WITH_ERRORS
	}

	/**
	 * Reused across runs as the last progress entry; its name is switched between finished,
	 * stopped, stopping, cancelling and cancelled.
	 */
	protected PStepProgressTask myFinishedTask;

    /**
     * Keeps handleMediatorFinished from submitting the common tasks a second time if more finish
     * callbacks arrive after they have started.
     */
    private boolean myCommonTaskExceutionStarted;

	/**
	 * True from saveSnapshot until cancel or resetDataStructures.
	 */
	private boolean mySnapshotOngoing;


	/**
	 * Creates all collections, then subscribes to the mediators registered now, to the
	 * ObjectRegistry for mediators added later, and to lifecycle changes.
	 */
	public void start(){
		myLogger = Logger.getLogger(getClass());
		mySavingCommonTasks = new ArrayList<PSnapshotCommonOperation>();
		myProgressTasklist = new ArrayList<PStepProgressTask>();
		myMediatorToStatus = new HashMap<PSnapshotMediator, State>();
		myTaskToMediator = new HashMap<PStepProgressTask, PSnapshotMediator>();
		myGuiListeners = new ArrayList<PSnapshotGuiListener>();
		myBundle = I18n.getI18n().getBundle(this.getClass());
		setSaveLocation(PoseidonRuntime.getRuntime().getUserHome());
		myTimerHandler = new PTaskTimerHandler();

		List<PSnapshotMediator> mediators = PoseidonRuntime.getRuntime().getObjects(PSnapshotMediator.class);
		for (PSnapshotMediator mediator : mediators) {
			mediator.addSnapshotChangeListener(this);
			myMediatorToStatus.put(mediator, State.RUNNING);
		}

		ObjectRegistry registry = PoseidonRuntime.getRuntime().getRegistry(ObjectRegistry.class);
		registry.addRegistryListener(this);

		LifecycleManager.getInstance().addLifecycleListener(this);

		// Needs myBundle from above, because the operation names are looked up in it.
		createSavingCommonTasks();
		myLogger.debug("Snapshot service initialized");
	}

	public void stop(){
		ObjectRegistry registry = PoseidonRuntime.getRuntime().getRegistry(ObjectRegistry.class);
		registry.removeRegistryListener(this);

		// Iterates over the key set before the map is cleared below, so that every known mediator
		// is unsubscribed.
		for (PSnapshotMediator mediator : myMediatorToStatus.keySet()) {
			mediator.removeSnapshotChangeListener(this);
		}

		//clearing datastructures
		myTimerHandler.reset();
		mySavingCommonTasks.clear();
		myProgressTasklist.clear();
		myMediatorToStatus.clear();
		myTaskToMediator.clear();
		myGuiListeners.clear();
	}

	public void setKeepInterruptData(boolean interruptData){
		myKeepInterruptData = interruptData;
	}

	public void setSaveLocation(String aSaveLocation){
		mySaveLocation = aSaveLocation;
	}

	public String getSaveLocation(){
		return mySaveLocation;
	}

	public File getSnapshotTempDir() {
		return mySnapshotTempDir;
	}


	public String getNotes() {
		return mySnapshotNotes;
	}

	/**
	 * Returns a new list, so callers may change it freely. Because aState.equals is used, a null
	 * aState throws, and a mediator with no entry is never matched.
	 */
	public List<PSnapshotMediator> getMediators(State aState){
		List<PSnapshotMediator> mediators = new ArrayList<PSnapshotMediator>();
		for (PSnapshotMediator mediator : myMediatorToStatus.keySet()) {
			if(aState.equals(myMediatorToStatus.get(mediator))){
				mediators.add(mediator);
			}
		}
		return mediators;
	}

	public void setMediatorState(PSnapshotMediator aMediator, State aState){
		myMediatorToStatus.put(aMediator, aState);
	}

	public File getSnapshotLocation() {
		return mySnapshotLocation;
	}


	/**
	 * Forwards progress to the listener only while the run is not cancelled. After a cancel, only
	 * the updates that cancel itself sends directly reach the listener.
	 */
	public void updateProgress(PStepProgressEvent aEvent) {
		if(!myCancelled){
			myStepProgressListener.taskUpdated(aEvent);
		}
	}

	/**
	 * The order of adds is both the execution order in CommonTaskExecutor and the order of the
	 * common tasks in the progress list.
	 */
	protected void createSavingCommonTasks(){
		mySavingCommonTasks.add(new PSaveLogOperation(myBundle.getString("PSaveLogOperation.Name"), this));
		mySavingCommonTasks.add(new PSavePropertiesOperation(myBundle.getString("PSavePropertiesOperation.Name"), this));
		mySavingCommonTasks.add(new PWriteDescOperation(myBundle.getString("PWriteDescOperation.Name"), this));
		mySavingCommonTasks.add(new PPackSnapshotOperation(myBundle.getString("PPackSnapshotOperation.Name"), this));
		myFinishedTask = new PStepProgressTask(myBundle.getString("FinishedTask.Name"), "service");
	}

	/**
	 * Walks the task tree depth first and maps every node to the same mediator; for example, a
	 * root with two children that each have one child adds five entries.
	 */
	private void addChildTasksToMap(Map<PStepProgressTask, PSnapshotMediator> aMap, PStepProgressTask aTask,
			PSnapshotMediator aMediator){
		aMap.put(aTask, aMediator);

		List<PStepProgressTask> children = aTask.getChildTasks();
		if(children.size() > 0){
			for (PStepProgressTask task : children) {
				addChildTasksToMap(aMap, task, aMediator);
			}
		}
	}

	/**
	 * Removes the temporary data and the target snapshot file, reports the final task as completed
	 * under the cancelled name, resets the run state, and tells GUI listeners the operation ended
	 * with SUCCESS.
	 */
	private void finalizeCancelling(){

		//delete temp dir

		myLogger.debug("Finalizing cancel");
		deleteSnapshotTemporaryData();
		//delete snapshot file

		try {
			// Catching RuntimeException here lets a failed delete be logged without stopping the
			// completion report and the reset that follow.
			PFileUtils.delete(mySnapshotLocation);
		} catch (RuntimeException ex) {
			myLogger.error("Unable to delete snapshot file", ex);
		}
		myFinishedTask.setOperationName(myBundle.getString("CancelledTask.Name"));
		myFinishedTask.setState(PStepProgressTask.State.COMPLETED);
		myStepProgressListener.operationCompleted(new PStepProgressEvent(myFinishedTask));

		//reset data structures
		resetDataStructures();

		//update gui listeners
		reportOperationFinished(new PSnapshotGuiListenerEvent(this, PSnapshotGuiListenerEvent.Type.SUCCESS));
	}

	/**
	 * Returns the service to its between-runs state. The opened-file model, the keep-interrupt
	 * flag, the save location and the listeners are left as they are.
	 */
	protected void resetDataStructures(){
		myLogger.debug("Resetting snapshot service");
		for (PSnapshotMediator mediator : myMediatorToStatus.keySet()) {
			setMediatorState(mediator, State.RUNNING);
		}
		myTaskToMediator.clear();
		myProgressTasklist.clear();
		mySnapshotLocation = null;
		mySnapshotNotes = null;
		mySnapshotTempDir = null;
		myCancelled = false;
		myTimerHandler.reset();
		myCommonTaskExceutionStarted = false;
		mySnapshotOngoing = false;
	}

	/**
	 * Clears both the model of an opened archive and the temp directory, and nulls them, so a
	 * second call does nothing.
	 */
	private void deleteSnapshotTemporaryData(){

		if (mySnapshotFileModel != null) {
			mySnapshotFileModel.clear();
			mySnapshotFileModel = null;
		}

		if(mySnapshotTempDir != null){
			try {
				PFileUtils.delete(mySnapshotTempDir);
			} catch (RuntimeException ex) {
				myLogger.error("Could not delete snapshot temporary directory", ex);
			}
			mySnapshotTempDir = null;
		}
	}

	/**
	 * Notifies a copy of the listener list, so a listener that adds or removes listeners inside
	 * its callback does not disturb the iteration.
	 */
	private void reportOperationFinished(PSnapshotGuiListenerEvent aEvent) {
		List<PSnapshotGuiListener> listeners = new ArrayList<PSnapshotGuiListener>();
		listeners.addAll(myGuiListeners);
		for (PSnapshotGuiListener listener : listeners) {
			listener.operationFinished(aEvent);
		}
	}

	/**
	 * The failed-mediator list is computed once. Every listener gets MEDIATORS_FAILED_SAVING
	 * carrying that list if it is not empty, and SUCCESS otherwise.
	 */
	private void reportSavingFinished(){
		List<PSnapshotGuiListener> listeners = new ArrayList<PSnapshotGuiListener>();
		listeners.addAll(myGuiListeners);
		List<PSnapshotMediator> mediators = getMediators(State.FAILED);
		for (PSnapshotGuiListener listener : listeners) {
			if(mediators.size() > 0){
				listener.operationFinished(new PSnapshotGuiListenerEvent(this, PSnapshotGuiListenerEvent.Type.MEDIATORS_FAILED_SAVING, mediators));
			}else{
				listener.operationFinished(new PSnapshotGuiListenerEvent(this, PSnapshotGuiListenerEvent.Type.SUCCESS));
			}
		}
	}

	/**
	 * Marks each task and, recursively, its children as CANCELLED. It reports straight to the
	 * listener because updateProgress already drops events once myCancelled is true.
	 */
	private void cancelTasks(List<PStepProgressTask> aTasks){
		List<PStepProgressTask> tasks = new ArrayList<PStepProgressTask>();
		tasks.addAll(aTasks);
		for (PStepProgressTask task : tasks) {
			task.setState(com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask.State.CANCELLED);
			myStepProgressListener.taskUpdated(new PStepProgressEvent(task));
			if(task.getChildTasks() != null && task.getChildTasks().size() > 0){
				cancelTasks(task.getChildTasks());
			}
		}
	}

	/**
	 * Runs after each mediator finishes. For example, with three mediators, two COMPLETED and one
	 * CANCELLED give 3, which equals the map size, so the run moves on: a cancel that discards
	 * data cleans up at once, and anything else starts the common tasks.
	 */
	private void handleMediatorFinished() {
		int numberOfFinished =
			getMediators(State.COMPLETED).size() + getMediators(State.FAILED).size() + getMediators(State.CANCELLED).size();
		if (!myCommonTaskExceutionStarted && myMediatorToStatus.size() == numberOfFinished) {
			myTimerHandler.reset();
			if (myCancelled && !myKeepInterruptData) {
				finalizeCancelling();
			} else {
				myExecutorService.submit(new CommonTaskExecutor());
				myCommonTaskExceutionStarted = true;
			}
		}
	}

	/**
	 * Runs the common operations one after another on a pool thread and then reports how the whole
	 * save ended.
	 */
	private class CommonTaskExecutor implements Runnable {

		/**
		 * Looks up the top-level task by the operation hashCode that
		 * getSnapshotSavingProgressTasks used as its ID. It does nothing if the task is not found
		 * or the run has been cancelled.
		 */
		private void updateTask(int aID, PStepProgressTask.State aState) {
			PStepProgressTask task = findTask(aID);
			if (task != null && !myCancelled) {
				task.setState(aState);
				updateProgress(new PStepProgressEvent(task));
			}
		}

		private PStepProgressTask findTask(int aID) {
			for (PStepProgressTask task : myProgressTasklist) {
				if (task.getID() == aID) {
					return task;
				}
			}
			return null;
		}

		public void run() {
			myLogger.debug("Starting the common tasks execution");
			for (PSnapshotCommonOperation operation : mySavingCommonTasks) {
				myLogger.debug("Starting common task: " + operation.getName());
				updateTask(operation.hashCode(), PStepProgressTask.State.STARTED);
				try {
					// Checked before each operation, so a cancel that discards data stops the
					// sequence before the next operation and cleans up.
					if (!myCancelled || myKeepInterruptData) {
						operation.invoke();
						updateTask(operation.hashCode(), PStepProgressTask.State.COMPLETED);
						myLogger.debug("Common task: " + operation.getName() + " finished succesfully");
					} else {
						finalizeCancelling();
						return;
					}
				} catch (OperationException e) {
					myLogger.error("Common task: " + operation.getName() + " failed , ending snapshot saving.", e);
					updateTask(operation.hashCode(), PStepProgressTask.State.FAILED);
					myStepProgressListener.operationCompleted(new PStepProgressEvent(findTask(operation.hashCode())));
					//also needs to reset the data structure so that service will be able to 
					//reuse it later
					reportOperationFinished(new PSnapshotGuiListenerEvent(this, PSnapshotGuiListenerEvent.Type.SNAPSHOT_SAVING_FAILED));
					resetDataStructures();
					return;
				}
			}

			// Catches a cancel that arrived while the last operation was running.
			if (myCancelled && !myKeepInterruptData) {
				finalizeCancelling();
				return;
			}

			// A cancel that keeps data ends under the "stopped" name rather than "finished".
			if(myCancelled){
				myFinishedTask.setOperationName(myBundle.getString("StoppedTask.Name"));
			}else{
				myFinishedTask.setOperationName(myBundle.getString("FinishedTask.Name"));
			}
			myFinishedTask.setState(PStepProgressTask.State.COMPLETED);
			myStepProgressListener.operationCompleted(new PStepProgressEvent(myFinishedTask));
			reportSavingFinished();
			resetDataStructures();
		}
	}

	/**
	 * Resets the run state first, then collects each mediator's root task for the level. A
	 * mediator that returns null gets no progress entry but stays in the state map. The method
	 * returns the internal list itself.
	 */
	public List<PStepProgressTask> getSnapshotSavingProgressTasks(PSnapshotConst.SNAPSHOT_LEVEL aLevel) {
		myLogger.debug("Get Snapshot saving progress tasks");
		resetDataStructures();
		for (PSnapshotMediator mediator : myMediatorToStatus.keySet()) {
			PStepProgressTask task = mediator.getSnapshotSavingTasks(aLevel);
			if (task != null) {
				myProgressTasklist.add(task);
				addChildTasksToMap(myTaskToMediator, task, mediator);
			}
		}

		for (PSnapshotCommonOperation task : mySavingCommonTasks) {
			// Using the operation's hashCode as the task ID lets CommonTaskExecutor find this
			// entry again later.
			myProgressTasklist.add(new PStepProgressTask(task.getName(), "service", task.hashCode()));
		}

		// Restores the state and name of the reused final task, since a previous run may have left
		// it completed or renamed.
		myFinishedTask.setState(PStepProgressTask.State.NOT_RUNNING);
		myFinishedTask.setOperationName(myBundle.getString("FinishedTask.Name"));
		myProgressTasklist.add(myFinishedTask);
		return myProgressTasklist;
	}

	/**
	 * Stores the listener, target file and notes, then creates a temp directory with one
	 * subdirectory per mediator, named by its internalName property, and submits a Saver for each.
	 * It returns immediately, and the outcome arrives through the savingX callbacks.
	 */
	public void saveSnapshot(PSnapshotConst.SNAPSHOT_LEVEL aSnapshotLevel, File aLocation, String aNotes,
		                       PStepProgressListener aListener) throws MalformedURLException {
		myLogger.debug("Save Snapshot requested level: " + aSnapshotLevel + " location: " + aLocation);

		myStepProgressListener = aListener;
		mySnapshotLocation = aLocation;
		mySnapshotNotes = aNotes;

		File tempDirectory = PFileUtils.createTempDir("SnapshotTemp");
		mySnapshotTempDir = tempDirectory;
		
		mySnapshotOngoing = true;
		
		URL url = null;
		for (PSnapshotMediator mediator : myMediatorToStatus.keySet()) {
			//create own directory for every mediator
			url =
				PFileUtils.createDirectory(tempDirectory, mediator.getDescription().getStringProperty("internalName"))
					.toURI().toURL();
			myExecutorService.submit(new Saver(mediator, url, aSnapshotLevel));
		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.snapshot.PSnapshotService#getSnapshotOpeningTimeout()
	 */
	public long getSnapshotOpeningTimeout() {
		return 30;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.nokia.em.poseidon.services.snapshot.PSnapshotService#openSnapshot(java.net
	 * .URL)
	 */
	public Map<String, URL> openSnapshot(URL aSnapFile) throws MalformedURLException, IOException {
		// Deletes any previously opened archive, unzips the new one into a fresh temp directory,
		// and builds the file model from which the per-mediator URLs are read.
		myLogger.debug("Open Snapshot called, URL: " + aSnapFile);

		//delete previous temp directory of unziped snapfile
		deleteSnapshotTemporaryData();

		mySnapshotTempDir = PFileUtils.createTempDir("SnapshotTemp");
		File unZippedDirectory = null;
		if (!myCancelled) {
			try {
				// Tries the URI form first; if converting or unzipping throws, it retries with the
				// URL's raw file path.
				unZippedDirectory = PFileUtils.unZip(new File(aSnapFile.toURI()), mySnapshotTempDir);
			} catch (Exception e) {
				unZippedDirectory = PFileUtils.unZip(new File(aSnapFile.getFile()), mySnapshotTempDir);
			}
		}

		if (!myCancelled) {
			// The model is named after the last path element of the URL's file part.
			mySnapshotFileModel = new PSnapshotFileModel(unZippedDirectory, new File(aSnapFile.getFile()).getName());
		}

		// The model is null here only when the cancelled flag was set, and then an empty map is
		// returned.
		if (mySnapshotFileModel == null) {
			return new HashMap<String, URL>();
		}
		return mySnapshotFileModel.getMediatorURLs();
	}

	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.snapshot.PSnapshotService#getSnapshotInfo()
	 */
	public SnapshotInfo getSnapshotInfo() {
		// Returns data only after a successful openSnapshot; it returns null before one, or after
		// lifecycle closing has cleared the model.
		if (mySnapshotFileModel != null) {
			return mySnapshotFileModel.getSnapshotInfo();
		} else {
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.nokia.em.poseidon.services.snapshot.PSnapshotService#getSnapshotSettings()
	 */
	public PSettings getSnapshotSettings() {
		if (mySnapshotFileModel != null) {
			return mySnapshotFileModel.getSettings();
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.nokia.em.poseidon.services.snapshot.PSnapshotService#getSnapshotSystemInfo
	 * ()
	 */
	public SystemInfoInterface getSnapshotSystemInfo() {
		if (mySnapshotFileModel != null) {
			return mySnapshotFileModel.getSystemInformation();
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.snapshot.PSnapshotService#addGuiListener(com.nokia.em.poseidon.services.snapshot.PSnapshotGuiListener)
	 */
	public void addGuiListener(PSnapshotGuiListener aListener) {
		myLogger.debug("Added Gui Listener, listener: " + aListener);
		myGuiListeners.add(aListener);
	}

	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.snapshot.PSnapshotService#removeGuiListener
	 * (com.nokia.em.poseidon.services.snapshot.PSnapshotGuiListener)
	 */
	public void removeGuiListener(PSnapshotGuiListener aListener) {
		myLogger.debug("Removed Gui Listener, listener: " + aListener);
		myGuiListeners.remove(aListener);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.nokia.em.poseidon.services.snapshot.PSnapshotService#isDataKeptInInterrupt
	 * ()
	 */
	public boolean isDataKeptInInterrupt() {
		return myKeepInterruptData;
	}

	/**
	 * Synchronized because mediators call back from their Saver threads. A mediator already marked
	 * FAILED goes back to RUNNING_WITH_ERRORS, so that its next savingCompleted turns it FAILED
	 * again. A timer starts only for tasks that belong to a known mediator, and only if the run
	 * has not been cancelled.
	 */
	public synchronized void taskStarted(PStepProgressEvent aEvent, int aInterval) {
		PSnapshotMediator mediator = myTaskToMediator.get(aEvent.getUpdatedTask());
		if(State.FAILED.equals(myMediatorToStatus.get(mediator))){
			setMediatorState(mediator, State.RUNNING_WITH_ERRORS);
		}
		updateProgress(aEvent);
		if (!myCancelled && mediator != null) {
			myTimerHandler.createNewTimer(mediator, aEvent, aInterval, this);
		}
	}

	/**
	 * Updates progress according to received event and updates the progress
	 * timers.
	 * 
	 * @see Saver
	 */
	public synchronized void taskUpdated(PStepProgressEvent aEvent) {
		// A failed task, or a mediator already marked FAILED, leaves the mediator in
		// RUNNING_WITH_ERRORS. The error is remembered this way until savingCompleted turns it
		// into FAILED.
		PSnapshotMediator mediator = myTaskToMediator.get(aEvent.getUpdatedTask());
		if (PStepProgressTask.State.FAILED.equals(aEvent.getUpdatedTask().getState()) || State.FAILED.equals(myMediatorToStatus.get(mediator))) {
			setMediatorState(mediator, State.RUNNING_WITH_ERRORS);
		}

		myTimerHandler.updateProgressTimerTasks(aEvent);
		updateProgress(aEvent);
	}

	/**
	 * A mediator that saw errors ends FAILED and any other ends COMPLETED. Its timers stop, then
	 * the service checks whether every mediator has finished.
	 */
	public synchronized void savingCompleted(PSnapshotMediator aMediator) {

		myLogger.debug("Saving completed, source: " + aMediator);
		if (State.RUNNING_WITH_ERRORS.equals(myMediatorToStatus.get(aMediator))) {
			setMediatorState(aMediator, State.FAILED);
		} else {
			setMediatorState(aMediator, State.COMPLETED);
		}

		myTimerHandler.stopTimersFor(aMediator);

		handleMediatorFinished();
	}

	public synchronized void savingCancelled(PSnapshotMediator aMediator) {

		myLogger.debug("Saving cancelled, source: " + aMediator);

		setMediatorState(aMediator, State.CANCELLED);

		myTimerHandler.stopTimersFor(aMediator);

		handleMediatorFinished();
	}

	/**
	 * Marks only the mediator's top-level tasks as FAILED, not their children. While the run is
	 * cancelled these updates are not forwarded.
	 */
	public synchronized void savingFailed(PSnapshotMediator aMediator) {
		myLogger.debug("Saving failed, source: " + aMediator);
		for (PStepProgressTask task : myProgressTasklist) {
			if (aMediator.equals(myTaskToMediator.get(task))) {
				task.setState(PStepProgressTask.State.FAILED);
				updateProgress(new PStepProgressEvent(task));
			}
		}

		myTimerHandler.stopTimersFor(aMediator);

		setMediatorState(aMediator, State.FAILED);

		handleMediatorFinished();
	}

	/**
	 * Adds a new snapshot mediator to mediator list.
	 * 
	 * @see PSnapshotMediator
	 */
	public void itemAdded(PluginRegistryEvent aEvent) {
		// Ignores anything that is not a mediator and any mediator already known. A new one is
		// subscribed to and starts in RUNNING.
		Object addedItem = aEvent.getPlugin();
		if ( addedItem instanceof PSnapshotMediator && !myMediatorToStatus.containsKey(aEvent.getPlugin())) {
			myLogger.debug("Adding snapshot mediator: " + aEvent.getPlugin());
			((PSnapshotMediator)addedItem).addSnapshotChangeListener(this);
			myMediatorToStatus.put((PSnapshotMediator)addedItem, State.RUNNING);
		}
	}

	/**
	 * Removes a snapshot mediator from the mediator list.
	 * 
	 * @see PSnapshotMediator
	 */
	public void itemRemoved(PluginRegistryEvent aEvent) {
		myMediatorToStatus.remove(aEvent.getPlugin());
	}

	/**
	 * On application closing, removes the temporary data of any opened snapshot archive.
	 */
	public void lifecycleUpdated(LifecycleStatus aState) {
		if(LifecycleStatus.CLOSING.equals(aState)){
			deleteSnapshotTemporaryData();
		}
	}

	public boolean isCloseable() {
		return true;
	}

	public boolean isCancellable() {
		return true;
	}

	/**
	 * Sets the cancelled flag first, so mediator progress stops being forwarded. It submits a
	 * Canceller for each mediator not yet COMPLETED or FAILED and marks all listed tasks
	 * cancelled. The final task is then reset to STARTED with a stopping or cancelling name. It
	 * always returns true.
	 */
	public boolean cancel() {
		myLogger.debug("Save snapshot cancelled");
		myCancelled = true;
		for (PSnapshotMediator mediator : myMediatorToStatus.keySet()) {
			if (!State.COMPLETED.equals(myMediatorToStatus.get(mediator)) && !State.FAILED.equals(myMediatorToStatus.get(mediator))) {
				myLogger.debug("Calling cancel for mediator in state: " + myMediatorToStatus.get(mediator));
				myExecutorService.submit(new Canceller(mediator));
			}
		}

		cancelTasks(myProgressTasklist);
		
		if (myKeepInterruptData) {
			myFinishedTask.setOperationName(myBundle.getString("StoppingTask.Name"));
		} else {
			myFinishedTask.setOperationName(myBundle.getString("CancellingTask.Name"));
		}

		myFinishedTask.setState(PStepProgressTask.State.STARTED);
		myStepProgressListener.taskUpdated(new PStepProgressEvent(myFinishedTask));
		
		// Cleared right away, even though the cancellers and the cleanup still run in the
		// background.
		mySnapshotOngoing = false;
		
		return true;
	}

	public boolean isSnapshotOngoing() {
		return mySnapshotOngoing;
	}

}
