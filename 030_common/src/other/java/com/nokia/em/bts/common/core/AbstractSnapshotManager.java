package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.BTSFaultDiagnosisLogAction;
import com.nokia.em.bts.common.action.impl.BTSLogAction;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.BtsLogAction;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.faultlog.FaultLogView;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.progress.step.StepEvent;
import com.nokia.em.poseidon.gui.snapshot.SnapshotView;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationDescription;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.SnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotEvent;
import com.nokia.em.poseidon.services.snapshot.SnapshotEventListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotGuiService;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.snapshot.SnapshotSettings.SnapshotOptions;
import com.nokia.em.sitemgr.operations.executor.ExecutableChecker;
import com.nokia.em.sitemgr.operations.executor.ExecutorRegistry;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Base class for the snapshot service. Provides saving of all the registered snapshot savers and tracking of the sub
 * tasks of each saver.
 */
public abstract class AbstractSnapshotManager implements Snapshot, SnapshotService, Service, ConnectionListener,
		ExecutableChecker {
	public static final int FAILED_STATE = 4;

	public static final float LOAD_FACTOR = 0.75f;

	public static final int INITIAL_CAPACITY = 24;

	// registered snapshot savers
	private List<SnapshotSavable> snapshotSavers = null;

	// snapshot holders in the defined order
	private List<SnapshotSavable> sortedSavers = null;

	// names of all the task of saving and analyzing snapshot data
	// used to schedule task names in parallel saving service
	private List<String> taskNames = null;

	private Timer timeoutTimer = null;

	private static final int TIMEOUT_MS = 90000;

	// maping between names of particular tasks and the state of saving process
	private ConcurrentMap<String, Integer> taskStates = null;

	// maping between snapshot saver objects and the state of saving process
	private ConcurrentMap<SnapshotSavable, Integer> saverStates = null;

	// Maps between savers and corresponding tasks used for saving
	private ConcurrentMap<SnapshotSavable, List<String>> saverTasks = null;

	private int savingState = StateConstants.NULL;

	private List<String> pendingTasks = null;

	// change listener used to inform about changes in state of saving process
	private SnapshotChangeListener changeListener = null;

	// used to find the appropriate step through the task name
	private ConcurrentMap<String, ProgressStep> stepsByName = null;

	// Used to store all steps required by saving process
	private ProgressStep progressStep = null;

	private MessageBundle i18nBundle;

	// index of the last scheduled task
	private int currentIndex = -1;

	// Flag used to avoid repeating cancelling actions
	private boolean cancelling = false;

	protected Logger log;

	private boolean snapshotOpening;

	private URL snapshotOpenLocation;

	private SnapshotOptions saveMode = SnapshotOptions.MOST_IMPORTANT_DATA;

	// Taken saved states of all snapshot savers before invoking interruption
	private ConcurrentMap<SnapshotSavable, Integer> savedStatesSnapshot;

	// Taken saved states of all tasks before invoking interruption
	private ConcurrentMap<String, Integer> taskStatesSnapshot;

	private List<SnapshotLevelListener> levelListeners = new ArrayList<>(1);

	public AbstractSnapshotManager() {
		log = Logger.getLogger(getClass());
		snapshotSavers = new LinkedList<SnapshotSavable>();
		taskNames = new LinkedList<String>();
		snapshotOpening = false;
		snapshotOpenLocation = null;
		PoseidonRuntime.getInstance().register(Messages[34], new SnapshotView());
	}

	@Override
	public void start() {
		ExecutorRegistry.getInstance().register(this);
	}

	public void stop() {
	}

	/**
	 * Sort the snapshot savers order in order to save priority based orders.
	 */
	private void sortSavers() {
		int firstOrder = 0;
		sortedSavers = new LinkedList<SnapshotSavable>();
		for (int n = 0; n < snapshotSavers.size(); n++) {
			SnapshotSavable tempSaver = snapshotSavers.get(n);
			int priority = tempSaver.getSavingPriority();
			if (priority == 2) {
				((LinkedList<SnapshotSavable>) sortedSavers).addFirst(tempSaver);
				firstOrder++;
			} else if (priority == 0) {
				((LinkedList<SnapshotSavable>) sortedSavers).addLast(tempSaver);
			} else {
				sortedSavers.add(firstOrder, tempSaver);
			}
			if (saverStates == null)
				saverStates = new ConcurrentHashMap<SnapshotSavable, Integer>(INITIAL_CAPACITY, LOAD_FACTOR, 4);
			saverStates.put(tempSaver, StateConstants.NULL);
		}

	}

	/**
	 * 
	 * Updates the task state. Log error if there is no task in loop steps with a specified name.
	 * 
	 * @param taskName
	 * @param state
	 *            - a state of the task
	 */
	private void updateTaskState(String taskName, int state) {
		ProgressStep tempStep = stepsByName.get(taskName);
		if (tempStep == null) {
			log.error(Messages[31] + taskName);
			return;
		}

		if (state == StateConstants.RUNNING) {
			tempStep.setStatus(ProgressStep.Status.STARTED);
			changeListener.taskUpdated(new StepEvent(tempStep));
			return;
		}

		if (state == StateConstants.DISK_FULL) {
			tempStep.setStatus(ProgressStep.Status.FAILED_DISK_FULL);
			changeListener.taskUpdated(new StepEvent(tempStep));
			return;
		}

		if (state == StateConstants.FAILED) {
			tempStep.setStatus(ProgressStep.Status.FAILED);
			changeListener.taskUpdated(new StepEvent(tempStep));
			return;
		}

		if (state == StateConstants.CANCELLED) {
			tempStep.setStatus(ProgressStep.Status.CANCELLED);
			changeListener.taskUpdated(new StepEvent(tempStep));
			return;
		}

		if (state == StateConstants.NOT_SUPPORTED) {
			log.debug(Messages[32] + taskName + Messages[33]);
			return;
		}

		tempStep.setStatus(ProgressStep.Status.COMPLETED);
		changeListener.taskUpdated(new StepEvent(tempStep));
	}

	/**
	 * Processes information about the current state.
	 * 
	 * @return True if saving is completed or saving is cancelled, false if saving continues or if the interruption
	 *         is being completed.
	 */
	private boolean handleSavingState() {
		boolean complete = false;
		if (this.savingState == StateConstants.SAVING) {

			complete = checkAllSaved();
		}

		if (this.savingState == StateConstants.CANCELLING) {
			if (!cancelling) { // previously wasn't cancelled
				changeListener.savingCancelled(this);
				ConnectionListeners.removePermanentListener(this);
				log.debug(Messages[18]);
				// Reset internal state
				resetState();
			}
			complete = true;
			cancelling = true;
		}

		if (this.savingState == StateConstants.INTERRUPTION) {
			completeInterruptedSaving();
		}
		return complete;
	}

	/**
	 * Checks that all data saved. Perform necessary actions to complete saving if all is saved.
	 * 
	 * @return True if saving completed or false otherwise.
	 */
	private boolean checkAllSaved() {
		boolean complete = false;
		if ((saverStates != null) && (sortedSavers != null)) {
			int count = 0;
			for (int m = 0; m < sortedSavers.size(); m++) {
				if ((saverStates.get(sortedSavers.get(m))).equals(StateConstants.SAVED)) {
					count++;
				}
			}

			if (count == sortedSavers.size() && !isConnectionInterrupted()) {
				complete = true;
				progressStep.setStatus(ProgressStep.Status.COMPLETED);
				changeListener.taskUpdated(new StepEvent(progressStep));
				changeListener.savingCompleted(this);
				ConnectionListeners.removePermanentListener(this);
				log.debug(Messages[16]);
				// Reset internal state to enable processing of next request
				resetState();
			}
		}
		return complete;
	}

	/**
	 * Show result of saving process
	 */
	private void showSaveResult() {
		if (saveMode.equals(SnapshotOptions.ALL_DATA))
			FactoryMode.showResult(Messages[14], getI18n().getString(Messages[15]));
		else if (saveMode.equals(SnapshotOptions.MOST_IMPORTANT_DATA))
			FactoryMode.showResult(Messages[12], getI18n().getString(Messages[13]));
		else
			FactoryMode.showResult(Messages[11], getI18n().getString(Messages[10]));
	}

	/**
	 * Show info about unknown error happened during snapshot saving. Just using some text without any distinction of
	 * error type.
	 */
	private void showSaveFailure() {
		FactoryMode.showError(i18nBundle.getString(Messages[17]));

	}

	/**
	 * Reset internal state in order to enable processing of next snapshot save request.
	 */
	private void resetState() {
		log.debug(Messages[37]);
		if (timeoutTimer != null)
			timeoutTimer.stop();
		savingState = StateConstants.NULL;
		saverTasks = null;
		saverStates = null;
		sortedSavers = null;
		taskNames = null;
		taskStates = null;
		pendingTasks = null;
		progressStep = null;
		stepsByName = null;
		setCurrentIndex(-1);
		cancelling = false;
	}

	/**
	 * Store the index of a specified task. Necessary to schedule pending tasks.
	 * 
	 * @param curIndex
	 */
	private void setCurrentIndex(int curIndex) {
		currentIndex = curIndex;
	}

	/**
	 * Retrieve current index of last scheduled tasks.
	 * 
	 * @return the index of the last scheduled task
	 */
	private int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Checks whether all tasks between the last scheduled task and the given task are finished.
	 * 
	 * @param taskIndex
	 * @return True if all those tasks are finished or failed, false if not.
	 */
	private synchronized boolean isReadyToSave(int taskIndex) {
		int currentIndex = getCurrentIndex();
		int counter = (taskIndex - currentIndex) - 1;
		for (int m = taskIndex - 1; m > currentIndex; m--) {
			if (taskStates.get(taskNames.get(m)).equals(StateConstants.NOT_SUPPORTED)
					|| taskStates.get(taskNames.get(m)).equals(StateConstants.FAILED)) {
				counter--;
			}
		}

		if (counter == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Schedules the tasks following the given index.
	 * 
	 * @param baseIndex
	 */
	private synchronized void scheduleTasks(int baseIndex) {
		boolean all = false;

		if (baseIndex == taskNames.size() - 1) {
			// last task
			String taskName = taskNames.get(baseIndex);
			if (!pendingTasks.contains(taskName) && !(taskStates.get(taskName).equals(StateConstants.NULL))) {
				pendingTasks.add(taskName);
				setCurrentIndex(getCurrentIndex() + 1);
				updateTaskState(taskName, taskStates.get(taskName));
			}
			return;
		}

		for (int m = baseIndex + 1; (m < taskNames.size() && (!all)); m++) {
			String taskName = taskNames.get(m);

			if (m == taskNames.size() - 1) {
				// last task
				taskName = taskNames.get(m);
				all = true;
				if (!pendingTasks.contains(taskName) && !(taskStates.get(taskName).equals(StateConstants.NULL))) {
					pendingTasks.add(taskName);
					setCurrentIndex(getCurrentIndex() + 1);
					updateTaskState(taskName, taskStates.get(taskName));
				}
				continue;
			}

			// Avoid rising index
			if ((taskStates.get(taskName).equals(StateConstants.NOT_SUPPORTED))
					|| (taskStates.get(taskName).equals(StateConstants.FAILED))) {
				if (pendingTasks.contains(taskName)) {
					continue;
				}

				// allow rising index only those tasks which are not scheduled yet
				pendingTasks.add(taskName);
				setCurrentIndex(getCurrentIndex() + 1);
				updateTaskState(taskName, taskStates.get(taskName));

				scheduleTasks(m);
			} else if ((taskStates.get(taskName).equals(StateConstants.RUNNING))
					|| (taskStates.get(taskName).equals(StateConstants.NULL))) {
				all = true;
				return;
			}
		}
	}

	/**
	 * Called periodically during saving. Stops the savers whose tasks reported no progress since the last period and
	 * reschedules the following tasks.
	 */
	private void onTimeout() {
		if (handleSavingState())
			return;

		if (taskNames == null) {
			return;
		}

		for (int m = 0; m < taskNames.size(); m++) {
			Integer state = taskStates.get(taskNames.get(m));
			if (state == StateConstants.NULL) {
				boolean done = false;
				for (int n = 0; n < saverTasks.size() && !done; n++) {
					List<String> tasks = saverTasks.get(sortedSavers.get(n));
					for (int k = 0; k < tasks.size(); k++) {
						if ((tasks.get(k)).equals(taskNames.get(m))) {
							log.debug(Messages[38] + tasks.get(k));
							done = true;
							SnapshotSavable curSaver = sortedSavers.get(n);
							if (savingState == StateConstants.SAVING) {
								curSaver.stopProcess(StateConstants.SAVING);
								saverStates.put(curSaver, StateConstants.SAVED);
							}
							if (savingState == StateConstants.CANCELLING) {
								sortedSavers.get(n).stopProcess(StateConstants.CANCELLING);
								saverStates.put(curSaver, StateConstants.CANCELLED);
							}
							// Found the started task, the next starts will be controlled by rescheduling

							if (k != tasks.size() - 1) {
								for (int o = k; o < tasks.size(); o++) {
									// set failed for all other tasks for this savers in order to
									// not wait them execution and start all next ones
									taskStates.remove(tasks.get(o));
									taskStates.put(tasks.get(o), StateConstants.FAILED);
								}
							}
							// Rescheduling next tasks if there is a pending one
							if (isReadyToSave(m)) {
								if ((m) == 0) {
									scheduleTasks(m);
								} else {
									scheduleTasks(m - 1);
								}
							}

						}
					}
				}

			}

			// Running tasks are reset, so that they are detected in the next period if they report nothing more
			if (state == StateConstants.RUNNING) {
				taskStates.remove(taskNames.get(m));
				taskStates.put(taskNames.get(m), StateConstants.NULL);
			}
		}

	}

	/**
	 * Completes an interrupted saving: the unfinished tasks of savers that did not finish are marked as failed and the
	 * main step is completed.
	 */
	private void completeInterruptedSaving() {
		for (SnapshotSavable saver : savedStatesSnapshot.keySet()) {
			if (savedStatesSnapshot.get(saver) != StateConstants.SAVED) {
				Collection<String> taskNamesSaverSide = (Collection<String>) (Collection) saver.getSavingTasks(saveMode);
				for (String task : taskNamesSaverSide) {
					String localTask = getI18n().getString(task);
					Integer taskState = taskStatesSnapshot.get(localTask);
					// Do not change state of those tasks that are not known
					if (taskState != null) {
						if (taskState != StateConstants.SAVED) {
							taskState = StateConstants.FAILED;
						}
						updateTaskState(localTask, taskState);
					}
				}
			}
		}
		progressStep.setStatus(ProgressStep.Status.COMPLETED);
		changeListener.taskUpdated(new StepEvent(progressStep));
	}

	/**
	 * Inner class to handle snapshot saving callback request.
	 */
	private class SnapshotGuiListener implements SnapshotEventListener {

		public void onSnapshotEvent(final SnapshotEvent event) {
			if (event.getType().equals(SnapshotEvent.EventType.MEDIATORS_FAILED_SAVING)) {
				showSaveFailure();
				((SnapshotGuiService) PoseidonRuntime.getInstance().getService(SnapshotGuiService.class))
						.removeGuiListener(this);
				return;
			}
			if (event.getType().equals(SnapshotEvent.EventType.SUCCESS)) {
				if (!cancelling)
					showSaveResult();
			}
			((SnapshotGuiService) PoseidonRuntime.getInstance().getService(SnapshotGuiService.class))
					.removeGuiListener(this);
		}

		public void onSnapshotInfo(final SnapshotEvent event) {

		}
	}

	/**
	 * Interrupt saving process by stopping and cancelling all snapshot savers.
	 */
	public void invokeInterrupt() {
		savingState = StateConstants.INTERRUPTION;
		savedStatesSnapshot = new ConcurrentHashMap<SnapshotSavable, Integer>(saverStates);
		taskStatesSnapshot = new ConcurrentHashMap<String, Integer>(taskStates);
		if (snapshotSavers.size() != 0) {
			for (int m = 0; m < snapshotSavers.size(); m++) {
				SnapshotSavable tempSaver = snapshotSavers.get(m);
				tempSaver.stopProcess(StateConstants.SAVING);
				tempSaver.cancel(new SnapshotListener());
			}
		}
		handleSavingState();
	}

	@Override
	public List<SnapshotSavable> getSnapShotSavers() {
		return snapshotSavers;
	}

	@Override
	public void addSnapshotSaver(SnapshotSavable saver) {
		if (snapshotSavers == null) {
			snapshotSavers = new LinkedList<SnapshotSavable>();
		}
		final String s = describeSaver(saver);
		if (!s.isEmpty()) {
			synchronized (this) {
				try {
					removeSaversNamed(s);
					log.debug(Messages[19] + s);
					snapshotSavers.add(saver);
				} catch (Exception ex) {
					log.debug(Messages[20], ex);
				}
			}
		}
	}

	@Override
	public boolean isSnapshotOpening() {
		return snapshotOpening;
	}

	@Override
	public synchronized URL getSnapshotOpenLocation() {
		return snapshotOpenLocation;
	}

	public synchronized void setSnapshotOpenLocation(URL url) {
		snapshotOpenLocation = url;
	}

	public synchronized void setSnapshotOpeningStatus(boolean status) {
		snapshotOpening = status;
	}

	/**
	 * Removes savers whose description starts with s or is the beginning of s.
	 * 
	 * @param s
	 */
	private void removeSaversNamed(String s) {
		ListIterator<SnapshotSavable> iterator = snapshotSavers.listIterator();
		while (iterator.hasNext()) {
			SnapshotSavable next = iterator.next();
			String n = describeSaver(next);
			if (n.startsWith(s) || s.startsWith(n)) {
				iterator.remove();
				log.debug(Messages[9] + s + Messages[8]);
			}
		}
	}

	/**
	 * Return an I18N bundle for this class.
	 */
	protected MessageBundle getI18n() {
		if (i18nBundle == null) {
			i18nBundle = MessageBundleFactory.getInstance().getBundle(this.getClass());
		}
		return i18nBundle;
	}

	/**
	 * Builds a description of a saver from the names of all its tasks.
	 */
	private String describeSaver(final SnapshotSavable saver) {
		try {
			final StringBuffer sb = new StringBuffer(50);
			for (Iterator it = saver.getSavingTasks(SnapshotOptions.ALL_DATA).iterator(); it.hasNext();) {
				sb.append(it.next().toString());
				if (it.hasNext()) {
					sb.append(Messages[4]);
				}
			}
			return sb.toString();
		} catch (Exception e) {
			log.error(Messages[5]);
			return "";
		}
	}

	@Override
	public void removeSnapshotSaver(SnapshotSavable obj) {
		synchronized (this) {
			String s = describeSaver(obj);
			log.debug(Messages[3] + s);
			removeSaversNamed(s);
		}
	}

	@Override
	public void saveCompleted(SnapshotSavable saver) {
		if (saver == null) {
			log.error(Messages[6]);
			return;
		}
		log.debug(Messages[7] + saver);
		if (saverStates == null)
			saverStates = new ConcurrentHashMap<SnapshotSavable, Integer>(INITIAL_CAPACITY, LOAD_FACTOR, 4);
		saverStates.put(saver, StateConstants.SAVED);
		handleSavingState();
	}

	@Override
	public void saveCancelled(SnapshotSavable saver) {
		if (saver == null) {
			log.error(Messages[35]);
			return;
		}
		log.debug(Messages[36] + saver);
		if (saverStates == null)
			saverStates = new ConcurrentHashMap<SnapshotSavable, Integer>(INITIAL_CAPACITY, LOAD_FACTOR, 4);
		saverStates.put(saver, StateConstants.CANCELLED);
		handleSavingState();
	}

	@Override
	public void taskUpdated(String taskName, int newState, boolean local) {
		log.debug(Messages[43] + taskName + Messages[42] + newState);

		if (pendingTasks == null) {
			pendingTasks = new ArrayList<String>();
		}

		if (local == true) {
			taskName = getI18n().getString(taskName);
		}

		if (taskStates != null && taskName != null) {
			taskStates.remove(taskName);
			taskStates.put(taskName, newState);

			updateTaskState(taskName, newState);
		}
	}

	@Override
	public void taskNameUpdateforUI(String oldTaskName, String newTaskName) {
		if (stepsByName != null) {
			log.debug(Messages[30] + oldTaskName);
			log.debug(Messages[29] + newTaskName);
			ProgressStep tempStep = stepsByName.get(oldTaskName);
			tempStep.setLabel(newTaskName);
			tempStep.setStatus(ProgressStep.Status.STARTED);
			changeListener.taskUpdated(new StepEvent(tempStep));
			tempStep.setLabel(oldTaskName);
		}
	}

	/**
	 * The method cancels snapshot saving process. If no saver is registered (i.e. nothing to cancel), the process
	 * regarded as well as cancelled.
	 */
	public void cancelSnapshotSaving() {
		savingState = StateConstants.CANCELLING;
		cancelling = false;
		if (snapshotSavers.size() != 0) {
			for (int m = 0; m < snapshotSavers.size(); m++) {
				SnapshotSavable tempSaver = snapshotSavers.get(m);
				tempSaver.cancel(new SnapshotListener());
			}
		} else {
			log.debug(Messages[28]);
			progressStep.setStatus(ProgressStep.Status.CANCELLED);
			changeListener.taskUpdated(new StepEvent(progressStep));
			log.debug(Messages[27]);
			changeListener.savingCancelled(this);
			ConnectionListeners.removePermanentListener(this);
		}
	}

	public boolean stillAlive() {
		return true;
	}

	public void saveSnapshot(URL url, SnapshotOptions mode) {

		((SnapshotGuiService) PoseidonRuntime.getInstance().getService(SnapshotGuiService.class))
				.addGuiListener(new SnapshotGuiListener());
		ConnectionListeners.addPermanentListener(this);
		try {
			boolean created = true;
			progressStep.setStatus(ProgressStep.Status.STARTED);
			changeListener.taskStarted(new StepEvent(progressStep), 180000);
			saveMode = mode;
			savingState = StateConstants.SAVING;
			String tempLocation = url.toURI().getPath();

			if (snapshotSavers.size() != 0) {
				File snapshotDirectory = null;

				snapshotDirectory = new File(tempLocation);
				if (!snapshotDirectory.exists()) {
					created = snapshotDirectory.mkdir();
				}

				if (!created) {
					log.error(Messages[41] + tempLocation);
				}

				for (int m = 0; m < snapshotSavers.size(); m++) {
					SnapshotSavable tempSaver = snapshotSavers.get(m);
					tempSaver.save(tempLocation, mode, new SnapshotListener());
				}
				timeoutTimer = new Timer(TIMEOUT_MS, new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						onTimeout();
					}
				});
				timeoutTimer.start();
			} else {
				log.debug(Messages[39]);
				progressStep.setStatus(ProgressStep.Status.COMPLETED);
				changeListener.taskUpdated(new StepEvent(progressStep));
				changeListener.savingCompleted(this);
				ConnectionListeners.removePermanentListener(this);
			}
		} catch (Exception e) {
			log.error(Messages[40], e);
		}
	}

	/**
	 * Built ProgressStep structure for the particular mediators. Each mediator should implement getSavingTasks() api
	 * which returns names of all executed tasks at save or analyze time.
	 */
	public ProgressStep getSnapshotSavingTasks(SnapshotOptions flag) {
		log.debug(Messages[23]);
		
		for (SnapshotLevelListener listener : levelListeners)
			listener.accept(flag);

		if (progressStep == null)
			progressStep = new ProgressStep(Messages[26], getI18n().getString(Messages[21]));

		if (flag != SnapshotOptions.AVAILABLE_DATA) {
			addSnapshotSaver(((BtsLogAction) ActionRegistry.getAction(BTSLogAction.class)).getBtsLog());
		} else {
			removeSnapshotSaver(((BtsLogAction) ActionRegistry.getAction(BTSLogAction.class)).getBtsLog());
		}
		
		FaultLogView faultLogView = ActionRegistry.getTypedAction(BTSFaultDiagnosisLogAction.class).getFaultLog();
		boolean hasFaults = faultLogView.hasFaults();
		if (flag != SnapshotOptions.AVAILABLE_DATA || hasFaults) {
			addSnapshotSaver(faultLogView);
		} else {
			removeSnapshotSaver(faultLogView);
		}

		sortSavers();
		for (int n = 0; n < sortedSavers.size(); n++) {
			SnapshotSavable tempSaver = sortedSavers.get(n);
			if ((tempSaver != null)) {
				List<String> tempTasksGetter = (ArrayList) tempSaver.getSavingTasks(flag);
				List<String> tempSaverTasks = new ArrayList<String>();

				if (tempSaver.isLocalisationRequired()) {
					for (int k = 0; k < tempTasksGetter.size(); k++) {
						tempSaverTasks.add(getI18n().getString(tempTasksGetter.get(k)));
					}
				} else {
					tempSaverTasks = (ArrayList) tempSaver.getSavingTasks(flag);
				}

				for (int m = 0; m < tempSaverTasks.size(); m++) {
					// Lazy creation of the task containers
					if (taskNames == null) {
						taskNames = new LinkedList<String>();
					}

					if (stepsByName == null)
						stepsByName = new ConcurrentHashMap<String, ProgressStep>(INITIAL_CAPACITY, LOAD_FACTOR, 4);

					if (taskStates == null) {
						taskStates = new ConcurrentHashMap<String, Integer>(INITIAL_CAPACITY, LOAD_FACTOR, 4);
					}

					ProgressStep tStep = null;
					String taskName = tempSaverTasks.get(m);
					if (!taskNames.contains(taskName)) {
						taskNames.add(taskName);
						tStep = new ProgressStep(taskName, getI18n().getString(Messages[24]));
						progressStep.addStep(tStep);
					}

					if ((taskName != null) && (tStep != null)) {
						stepsByName.putIfAbsent(taskName, tStep);
						taskStates.putIfAbsent(taskName, StateConstants.NULL);
					}
				}

				if (saverTasks == null)
					saverTasks = new ConcurrentHashMap<SnapshotSavable, List<String>>(INITIAL_CAPACITY, LOAD_FACTOR, 4);
				saverTasks.putIfAbsent(tempSaver, tempSaverTasks);
			}
		}

		log.debug(Messages[25] + progressStep.getSteps().size() + Messages[22] + progressStep.getSteps());
		return progressStep;
	}

	public void addSnapshotChangeListener(SnapshotChangeListener listen) {
		changeListener = listen;

	}

	public void removeSnapshotChangeListener(SnapshotChangeListener listen) {
		changeListener = null;
	}

	@Override
	public void taskStarted(String taskName, int taskId, int timeout, boolean localized) {
		log.debug(Messages[1] + taskName);

		if (localized == true) {
			taskName = getI18n().getString(taskName);
		}

		if (!(stepsByName == null) && !(stepsByName.get(taskName) == null)) {
			ProgressStep tempStep = stepsByName.get(taskName);
			tempStep.setStatus(ProgressStep.Status.STARTED);
			changeListener.taskStarted(new StepEvent(tempStep), timeout);
		} else {
			log.error(Messages[0] + taskName + Messages[2]);
		}
	}

	@Override
	public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
		invokeInterrupt();
		return true;
	}

	@Override
	public void connectionResumed() throws Exception {
		changeListener.savingCompleted(this);
		showSaveResult();
		ConnectionListeners.removePermanentListener(this);
		resetState();
	}

	@Override
	public void connectionAborted() throws Exception {
	}

	public ApplicationDescription getDescription() {
		Application app = (Application) PoseidonRuntime.getInstance().getApplication(BTSApplication.class);
		return app == null ? null : app.getDescription();
	}

	@Override
	public boolean isConnectionInterrupted() {
		return savingState == StateConstants.INTERRUPTION;
	}
	
	/**
	 * Returns the modules that participate in save/restore operation.
	 *  
	 * @return the list of participating modules
	 */
	public abstract List<SnapshotModule> getModules();
	
	protected void addModule(List<SnapshotModule> list, HwItem2 compound, boolean canActivate, boolean canRestore) {
		if (compound != null) {
			String name = compound.getName();
			if (!name.isEmpty()) {
				list.add(new SnapshotModule(compound.getId(), name, canActivate, canRestore));
			}
		}
	}
	
	public void addSnapshotLevelListeners(SnapshotLevelListener listener) {
		levelListeners.add(listener);
	}

	public void removeSnapshotLevelListeners(SnapshotLevelListener listener) {
		levelListeners.remove(listener);
	}

	/**
	 * Reports that operations cannot be executed while a snapshot is being opened.
	 */
	public ExecutorRegistry.ExecutableStatus checkExecutable(String operationCode) {
		if (isSnapshotOpening())
			return ExecutorRegistry.ExecutableStatus.Sansphot;

		return ExecutorRegistry.ExecutableStatus.None;
	}

	public void showAbortMessage(String text) {
		Dialogs.showMessage(text);
	}

	public void showAbortMessage(Component parent, String text) {
		Dialogs.showMessage(parent, text);
	}

	/** Internal constants. */
	private static class StateConstants {
		public static final int NULL = 6;
		public static final int SAVING = 13;
		public static final int SAVED = 8;
		public static final int CANCELLING = 14;
		public static final int CANCELLED = 9;
		public static final int INTERRUPTION = 15;
		public static final int FAILED = 4;
		public static final int DISK_FULL = 16;
		public static final int RUNNING = 5;
		public static final int NOT_SUPPORTED = 3;
	}

	/** Internal messages. */
	private static final String[] Messages;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		Messages = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			Messages[n] = decode(encoded[n]);
		}
	}

	/**
	 * Decodes an obfuscated message string.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int keyComp;
			switch (k % 5) {
			case 0:
				keyComp = 103;
				break;
			case 1:
				keyComp = 103;
				break;
			case 2:
				keyComp = 105;
				break;
			case 3:
				keyComp = 76;
				break;
			default:
				keyComp = 84;
				break;
			}
			chars[k] = (char) (chars[k] ^ keyComp);
		}
		return new String(chars).intern();
	}

}
