/*
 * Coordinates saving a snapshot across a registry of pluggable savers. It builds a tree of
 * progress steps for a chosen level, starts every saver with a callback, and tracks numeric status
 * codes per saver and per task until all savers report done, the user cancels, or the connection
 * is interrupted. getSnapshotSavingTasks must run before saveSnapshot, because it creates the root
 * step, orders the savers and fills the task, step and status maps that the save, the callbacks
 * and the timeout handler read. Savers report back through saveCompleted, saveCancelled,
 * taskStarted and taskUpdated; checkSavingState then decides whether to finish, cancel or resume,
 * and resetSaving clears the per-save state.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.BTSFaultDiagnosisLogAction;
import com.nokia.em.bts.common.action.impl.BTSLogAction;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.factory.SnapshotSaverProvider;
import com.nokia.em.bts.common.faultlog.FaultLogSaver;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaverRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.progress.step.StepCompletedEvent;
import com.nokia.em.poseidon.gui.snapshot.SnapshotGuiExtension;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationDescription;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.GuiEventListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotGuiEvent;
import com.nokia.em.poseidon.services.snapshot.SnapshotGuiNotifier;
import com.nokia.em.poseidon.services.snapshot.SnapshotModule;
import com.nokia.em.poseidon.services.snapshot.SnapshotSavingService;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.snapshot.SnapshotService.SnapshotLevel;
import com.nokia.em.sitemgr.operations.executor.ExecutionChecker;
import com.nokia.em.sitemgr.operations.executor.OperationExecutor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Subclasses only have to supply getModules; the registry, save flow, connection handling and
 * execution check are all implemented here, with state values 6 (idle), 13, 14 and 15 shared by
 * every method.
 */
public abstract class AbstractSnapshotManager implements SnapshotSaverRegistry,
		SnapshotSavingService, Service,
		ConnectionListener, ExecutionChecker {

	/** Contains all the savers to be invoked **/
	private List<SnapshotSaver> snapshotSavers = null;

	/** List of ordered savers when invoking the saving **/
	private List<SnapshotSaver> orderedSavers = null;

	/** All the required tasks when saving **/
	private List<String> savingTaskNames = null;
	
	/** Timer used to verify if some tasks are not postponed **/
	private Timer saveTimer = null;
	
	/** Timeout for save process **/
	private final static int SAVE_TIMEOUT_MS = 90000;
	


	/** Saving tasks and their status **/
	private Map<String, Integer> taskStatuses = null;
	/** Savers and their status when calling saveCompleted **/
	private Map<SnapshotSaver, Integer> saverStatuses = null;
	/** List of task steps by saver **/
	private Map<SnapshotSaver, List<String>> savingTasksBySaver = null;
	/** Current saver status: 13 while saving, 14 when cancelled, 15 when interrupted **/
	private int state = 6;

	/**
	 * Tasks whose status has already been pushed to the GUI in list order by saveNextTasks, so no
	 * task is reported twice; created lazily by taskUpdated.
	 */
	private List<String> completedTasks = null;

	/**
	 * Only one listener is held: adding replaces the previous one and removing clears it whatever
	 * argument is given. It must be set before a save, since the save, cancel and completion paths
	 * call it directly.
	 */
	private SnapshotChangeListener changeListener = null;

	/**
	 * Progress step for each task, keyed by the task name as stored in savingTaskNames (localized
	 * when the saver asks for it).
	 */
	private Map<String, ProgressStep> stepsByTask = null;
	
	/**
	 * Parent of every task step; created lazily by getSnapshotSavingTasks and dropped by
	 * resetSaving, so each save starts with a new tree.
	 */
	private ProgressStep rootStep = null;

	/**
	 * Loaded once on first use by getLocalizer.
	 */
	private MessageBundle localizer;
	/**
	 * Index in savingTaskNames of the last task reported in order by saveNextTasks; -1 means none
	 * yet.
	 */
	private int currentIndex = -1;
	/**
	 * Set by checkSavingState after a cancel has been reported, so the cancel notification happens
	 * once and a later success event shows no saved message.
	 */
	private boolean cancelling = false;
	/** Logger of this manager */
	protected Logger logger = null;
	/* used to control whether is opening snapshot */
	private boolean snapshotOpening;
	/** snapshot open location **/
	private URL snapshotOpenLocation;

	/** Encoded strings used by this class **/
	private static final String[] STRINGS;

	static {
		// Each entry is passed through decode when the class loads; the rest of the class refers
		// to these messages only by index into STRINGS.
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// Interning lets equal decoded messages share one instance.
			STRINGS[i] = decode(encoded[i]).intern();
		}
	}

	/**
	 * Each character is XORed with one of five keys picked by its position modulo 5, so the length
	 * is kept; for example index 7 gives 7 % 5 = 2 and uses key 112. XOR is its own inverse, so
	 * decoding a result again returns the input.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 44;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 8;
				break;
			default:
				key = 39;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

	/**
	 * Registering as a checker makes the operation executor consult checkExecutable before running
	 * commands.
	 */
	public void start() {
		OperationExecutor executor = OperationExecutor.getInstance();
		executor.addChecker(this);
	}

	public void stop() {

	}

	/**
	 * Constructor
	 * 
	 */
	public AbstractSnapshotManager() {
		// The logger and, later, the message bundle are looked up by the concrete subclass, not by
		// this abstract class.
		logger = Logger.getLogger(getClass());
		snapshotSavers = new LinkedList<SnapshotSaver>();
		savingTaskNames = new LinkedList<String>();
		snapshotOpening = false;
		snapshotOpenLocation = null;
		
		// Each construction registers a new GUI snapshot extension with the runtime under the key
		// in STRINGS[18].
		PoseidonRuntime.getInstance().registerExtension(STRINGS[18], 
				new SnapshotGuiExtension());
	}
	
	@Override
	public List<SnapshotSaver> getSnapShotSavers() {
		// Returns the internal list itself, so callers see later changes and any change they make
		// alters the registry.
		return snapshotSavers;
	}


	/**
	 * Adds a saver, replacing the savers with overlapping saving tasks
	 * 
	 */
	@Override
	public void addSnapshotSaver(SnapshotSaver saver) {
		// A null registry is rebuilt before use; rethrowing keeps any failure visible to the
		// caller.
		try{
			/**
			 * Guard against a null saver list
			 */
			if(snapshotSavers==null){
				snapshotSavers = new LinkedList<SnapshotSaver>();
			}
		}catch(Exception e){
			throw e;
		}
	
		// The joined task names act as the saver's key; an empty key (no tasks, or reading them
		// failed) means the saver is not added at all.
		String savingTaskName = joinSavingTasks(saver);
		if (!savingTaskName.isEmpty()) {
			try {				
				// Removing the overlapping savers and appending the new one under the same lock
				// keeps the two steps atomic with removeSnapshotSaver. Adding the same saver again
				// therefore replaces it rather than duplicating it.
				synchronized (this) {
					removeSaversForKey(savingTaskName);
					logger.debug(STRINGS[2] + savingTaskName);
					snapshotSavers.add(saver);
				}
			} catch (Exception e) {
				logger.debug(STRINGS[1], e);
			}
		}
	}
	/**
	 * returns the isSnapshotOpening flag which is true during snapshot opening
	 */
	@Override
	public boolean isSnapshotOpening() {
		return snapshotOpening;
	}

	/**
	 * @return the snapshotOpenLocation
	 */
	@Override
	public synchronized URL getSnapshotOpenLocation() {
		return snapshotOpenLocation;
	}

	/**
	 * @param snapshotOpenLocation
	 *            the snapshotOpenLocation to set
	 */
	public synchronized void setSnapshotOpenLocation(URL snapshotOpenLocation) {
		this.snapshotOpenLocation = snapshotOpenLocation;
	}

	/**
	 * @param isOpening
	 *            the isSnapshotOpening to set
	 */
	public synchronized void setSnapshotOpeningStatus(boolean isOpening) {
		this.snapshotOpening = isOpening;
	}

	/**
	 * Remove all the snapshotsaver which contains the same start saving tasks
	 * 
	 * 
	 * @param prefix
	 */
	private void removeSaversForKey(String prefix) {
		// Two keys overlap when either starts with the other; for example, tasks [A] and [A, B]
		// overlap because the key for [A] is a prefix of the key for [A, B], so the older saver is
		// dropped. Matching is textual, so a task name that merely begins with another one also
		// counts. ListIterator.remove deletes entries during the walk without a
		// ConcurrentModificationException.
		ListIterator<SnapshotSaver> li = snapshotSavers.listIterator();
		String taskPreffix;
		while (li.hasNext()) {
			taskPreffix = joinSavingTasks(li.next());
			if (taskPreffix.startsWith(prefix) || prefix.startsWith(taskPreffix)) {
				li.remove();
				logger.debug(STRINGS[23] + prefix + STRINGS[22]);
			}
		}
	}

	protected MessageBundle getLocalizer() {
		// Cached after the first lookup; later calls reuse the same bundle.
		if (localizer == null) {
			localizer = TranslatorFactory.getInstance().getBundle(getClass());
		}
		return localizer;
	}

	/**
	 * Joins the saving tasks of the saver into a single string
	 * 
	 * @param saver
	 * @return
	 */
	private String joinSavingTasks(SnapshotSaver saver) {
	
		// Uses the ALL_DATA level whatever level is being saved, so the key covers every task the
		// saver can offer, with STRINGS[30] placed between names. Any exception while reading the
		// tasks is logged and an empty key returned.
		StringBuffer buf;
		try {
			buf = new StringBuffer(50);
			Iterator<String> it = saver.getSavingTasks(
					SnapshotService.SnapshotLevel.ALL_DATA).iterator();
			while (it.hasNext()) {
				buf.append(it.next().toString());
				if (it.hasNext()) {
					buf.append(STRINGS[30]);
				}
			}
			return buf.toString();
		} catch (Exception e) {
			logger.error(STRINGS[31]);
		}
		
		return "";
	}

	@Override
	public void removeSnapshotSaver(SnapshotSaver saver) {
		synchronized (this) {
			// Every registered saver whose key overlaps the given saver's key is removed, not only
			// that instance.
			String savingTaskName = joinSavingTasks(saver);
	
			logger.debug(STRINGS[39] + savingTaskName);
			removeSaversForKey(savingTaskName);
		}
	}

	
	
	/**
	 * Always reports this manager as alive.
	 */
	public boolean stillAlive() {
		return true;
	}

	public void invokeInterrupt() {
		// The statuses are copied at the moment of interruption so resumeInterruptedTasks sees
		// them as they were, even if savers report later. The Hashtable copy constructor rejects a
		// null map, so this must only run after a save has filled both maps.
		state = 15;
		interruptedSaverStatuses = new Hashtable<SnapshotSaver, Integer>(
				saverStatuses);
		interruptedTaskStatuses = new Hashtable<String, Integer>(taskStatuses);

		if (snapshotSavers.size() != 0) {
			for (SnapshotSaver saver : snapshotSavers) {
				// Each saver is stopped with code 13 and then cancelled; checkSavingState, with
				// state 15, then goes on to resumeInterruptedTasks.
				saver.stopProcess(13);
				saver.cancel(new SaverCallback());
			}
		}
		
		checkSavingState();
		
	}

	private Map<SnapshotSaver, Integer> interruptedSaverStatuses;

	private Map<String, Integer> interruptedTaskStatuses;

	@Override
	public void saveCompleted(SnapshotSaver saver) {
		// A null saver is logged and ignored. Otherwise status 8 is recorded and checkSavingState
		// finishes the save once every ordered saver holds 8.
		if (saver == null) {
			logger.error(STRINGS[28]);
			return;
		}
		logger.debug(STRINGS[29] + saver);
		synchronized (this) {
			if (saverStatuses == null) {
				saverStatuses = new Hashtable<SnapshotSaver, Integer>();
			}
			saverStatuses.put(saver, 8);
			checkSavingState();
		}		
	}

	@Override
	public void saveCancelled(SnapshotSaver saver) {
		if (saver == null) {
			logger.error(STRINGS[41]);
			return;
		}
		logger.debug(STRINGS[40] + saver);
		synchronized (this) {
			if (saverStatuses == null) {
				saverStatuses = new Hashtable<SnapshotSaver, Integer>();
			}
			// Status 9 is not counted by allTasksSaved, so a cancelled saver keeps a normal save
			// from completing; during a cancel, checkSavingState reports the cancellation instead.
			saverStatuses.put(saver, 9);
			checkSavingState();
		}
	}

	@Override
	public void taskNameUpdateforUI(String key, String value) {
		// The step is renamed to the given text only long enough to send one update, then its name
		// goes back to the key. The key must name a task registered by getSnapshotSavingTasks.
		if (stepsByTask != null) {
			logger.debug(STRINGS[20] + key);
			logger.debug(STRINGS[19] + value);
			ProgressStep step = stepsByTask.get(key);						
			step.setName(value);
			step.setState(ProgressStep.State.STARTED);
			changeListener.taskUpdated(new StepCompletedEvent(step));
			step.setName(key);
		}
	}
	
	@Override
	public synchronized void taskUpdated(String doneTask, int statusCode,
			boolean useDefined) {

		logger.debug(STRINGS[3]
				+ doneTask + STRINGS[4] + statusCode);

		if (completedTasks == null) {
			completedTasks = new ArrayList<String>();
		}
		//Localize the task name when required
		if (useDefined) {
			doneTask = getLocalizer().getString(doneTask);
		}
		
		// Updates arriving before getSnapshotSavingTasks, or after resetSaving, are dropped;
		// otherwise the status is stored and pushed straight to its step.
		if (taskStatuses != null && doneTask != null) {
						
			taskStatuses.remove(doneTask);
			taskStatuses.put(doneTask, statusCode);			
			updateTaskStatus(doneTask, statusCode);
		}
	}

	/**
	 * Cancels the save snapshot process.
	 */
	public void cancelSnapshotSaving() {
		// State 14 with cancelling cleared lets checkSavingState report the cancel once. With
		// savers, each is asked to cancel and the outcome comes back through saveCancelled; with
		// none, the cancel finishes here at once.
		state = 14;
		cancelling = false;
		if (snapshotSavers.size() != 0) {
			for (SnapshotSaver saver : snapshotSavers) {
				saver.cancel(new SaverCallback());
			}
		} else {
			logger.debug(STRINGS[42]);
			rootStep.setState(ProgressStep.State.CANCELLED);
			changeListener.taskUpdated(new StepCompletedEvent(rootStep));
			logger.debug(STRINGS[43]);
			changeListener.savingCancelled(this);
			ConnectionNotifier.removeListener(this);
		}

	}

	/**
	 * The GUI listener and connection listener live for one save; every finishing path removes the
	 * connection listener. rootStep must already exist, so getSnapshotSavingTasks has to be called
	 * first.
	 */
	public void saveSnapshot(URL url, SnapshotLevel level) {
		((SnapshotGuiNotifier) PoseidonRuntime.getInstance().getService(SnapshotGuiNotifier.class))
				.addGuiListener(new SnapshotGuiListener());			
		ConnectionNotifier.addListener(this);
		
		try {

			rootStep.setState(ProgressStep.State.STARTED);
			
			//Default time is 3 minutes
			changeListener.taskStarted(new StepCompletedEvent(rootStep),3*60*1000);

			saveLevel = level;
			state = 13;
			// The URL path is used as the snapshot directory; mkdir creates only its last level,
			// and failure to create it is logged while saving still goes on.
			String baseName = url.toURI().getPath();

			if (snapshotSavers.size() != 0) {
				File snapChecker = new File(baseName);
				
				try {
					if (!snapChecker.exists()) {
						if (!snapChecker.mkdir()) {
							logger.error(STRINGS[26]
									+ baseName);
						}
					}
				} catch (Exception e) {
					throw e;
				}
				// Savers are started in registration order from snapshotSavers; the priority order
				// from orderSavers is used only for status tracking.
				for (int i = 0; i < snapshotSavers.size(); ++i) {
					snapshotSavers.get(i).save(baseName, level, new SaverCallback());
				}
				
				try {
					// A Swing Timer repeats by default, so onSaveTimeout runs on the event thread
					// every 90000 ms until resetSaving stops it.
					saveTimer = new Timer(SAVE_TIMEOUT_MS, new ActionListener() {
						
						@Override
						public void actionPerformed(ActionEvent arg0) {
							onSaveTimeout();						
						}
					});
					saveTimer.start();
				} catch (Exception e) {
					throw e;
				}
			} else {
				// With no savers there is nothing to wait for, so the root step completes and the
				// listener is told at once.
				try {
					logger.debug(STRINGS[27]);
					rootStep.setState(ProgressStep.State.COMPLETED);
					changeListener.taskUpdated(new StepCompletedEvent(rootStep));
					
					changeListener.savingCompleted(this);
					ConnectionNotifier.removeListener(this);
				} catch (Exception e) {
					throw e;
				}
			}
		} catch (Exception e) {
			// Any failure, including an invalid URI, is only logged; the save state is left as it
			// was.
			logger.error(STRINGS[25], e);
		}

	}

	/**
	 * All the steps needed when requesting to get all the required tasks for
	 * saving
	 */
	public ProgressStep getSnapshotSavingTasks(SnapshotLevel level) {
		logger.debug(STRINGS[7]);
		/**
		 * Inform all the level listeners of the selected save level.
		 */		
		for( SnapshotLevelListener l : levelListeners) {
			l.levelSelected(level);
		}
		
		if (rootStep == null) {
			rootStep = new ProgressStep(STRINGS[10],getLocalizer()
					.getString(STRINGS[9]));
		}

		/**
		 * Add the log data snapshot saver unless only available data is saved.
		 */
		if (level != SnapshotLevel.AVAILABLE_DATA) {
			addSnapshotSaver(((SnapshotSaverProvider) ActionRegistry.getAction(BTSLogAction.class))
					.getSnapshotSaver());
		} else {
			removeSnapshotSaver(((SnapshotSaverProvider) ActionRegistry
					.getAction(BTSLogAction.class)).getSnapshotSaver());
		}

		BTSFaultDiagnosisLogAction btsAction = ActionRegistry
				.getActionInstance(BTSFaultDiagnosisLogAction.class);
		FaultLogSaver saver = btsAction.getFaultLogSaver();

		boolean hasBtsFault = saver.hasFaultData();
		
		
		if ((level != SnapshotLevel.AVAILABLE_DATA) || hasBtsFault ) {
			addSnapshotSaver(saver);
		} else {
			removeSnapshotSaver(saver);
		}
		
		//Order savers
		orderSavers();
	
		// For each ordered saver, every task name not seen before becomes a child step with status
		// 6. A name shared by several savers keeps the one step and status created first. The
		// casts require getSavingTasks to return an ArrayList.
		for (int position = 0; position < orderedSavers.size(); ++position) {
			SnapshotSaver saver2 = orderedSavers.get(position);
			if (saver2 == null) {
				continue;
			}
			ArrayList<String> tasks = (ArrayList<String>) saver2.getSavingTasks(level);			
			List<String> localizedTask = new ArrayList<String>();
			
			if (saver2.isLocalisationRequired()) {

				for (int i = 0; i < tasks.size(); i++) {
					localizedTask.add(getLocalizer().getString(tasks.get(i)));
				}
				
			} else {
				localizedTask = (ArrayList<String>) saver2.getSavingTasks(level);
			}
			
			
			for (int ij = 0; ij < localizedTask.size(); ij++) {
				if (savingTaskNames == null) {
					savingTaskNames = new LinkedList<String>();
				}
				
				if (stepsByTask == null) {
					stepsByTask = new Hashtable<String, ProgressStep>();
				}
				
				ProgressStep step = null;
				if (!savingTaskNames.contains(localizedTask.get(ij))) {
					savingTaskNames.add(localizedTask.get(ij));
					step = new ProgressStep(localizedTask.get(ij),
							getLocalizer().getString(STRINGS[8]));
					
					rootStep.addChild(step);
				}
				
				if (!stepsByTask.containsKey(localizedTask.get(ij))) {
					stepsByTask.put(localizedTask.get(ij), step);
				}
				
				if (taskStatuses == null) {
					taskStatuses = new Hashtable<String, Integer>();
				}
				if (!taskStatuses.containsKey(localizedTask.get(ij))) {
					taskStatuses.put(localizedTask.get(ij),
							6);
				}
				
			}
			
			if (savingTasksBySaver == null) {
				savingTasksBySaver = new Hashtable<SnapshotSaver, List<String>>();
			}
			
			// Only the first task list recorded for a saver is kept for the timeout handler.
			if (!savingTasksBySaver.containsKey(saver2)) {
				savingTasksBySaver.put(saver2, localizedTask);			
			}
		}

		logger.debug(STRINGS[5] + rootStep.getChildren().size() + STRINGS[6] + rootStep.getChildren());

		return rootStep;
	
	}

	public void addSnapshotChangeListener(SnapshotChangeListener arg0) {
		this.changeListener = arg0;
	}

	public void removeSnapshotChangeListener(SnapshotChangeListener arg0) {
		this.changeListener = null;
	}

	@Override
	public void taskStarted(String startedTask, int statusCode, int duration,
			boolean useDefined) {
		logger.debug(STRINGS[15] + startedTask);
		// The name is localized so it matches the keys in stepsByTask; a task with no step is
		// logged as an error and nothing is sent.
		if (useDefined) {
			startedTask = getLocalizer().getString(startedTask);
		}
		if (stepsByTask != null && stepsByTask.get(startedTask) != null) {
			ProgressStep step = stepsByTask.get(startedTask);
			step.setState(ProgressStep.State.STARTED);
			// The saver's own duration estimate is passed on to the listener.
			changeListener.taskStarted(new StepCompletedEvent(step), duration);
			return;
		}
		logger.error(STRINGS[14] + startedTask + STRINGS[16]);
	}

	
	/**
	 * One instance is added per save and removes itself after the first event other than progress.
	 * A failure event shows the error; a success shows the saved message unless a cancel was
	 * reported.
	 */
	private class SnapshotGuiListener implements GuiEventListener {

		@Override
		public void handleProgress(SnapshotGuiEvent evt) {

		}

		@Override
		public void handleEvent(SnapshotGuiEvent evt) {

			if (evt.getType().equals(
					SnapshotGuiEvent.Type.MEDIATORS_FAILED_SAVING) ) {
				showFailureMessage();
				((SnapshotGuiNotifier) PoseidonRuntime.getInstance().getService(SnapshotGuiNotifier.class))
						.removeGuiListener(this);
				return;
			} else if (evt.getType().equals(SnapshotGuiEvent.Type.SUCCESS)) {
				if (!cancelling) {
					showSavedMessage();						
				}
			}

			((SnapshotGuiNotifier) PoseidonRuntime.getInstance().getService(SnapshotGuiNotifier.class))
					.removeGuiListener(this);
		}

	}
	
	/**
	 * Orders the savers by saving priority: highest priority first, lowest
	 * priority last, the others after the highest priority ones.
	 */

	private void orderSavers() {
		// Priority 2 savers go to the front, priority 0 to the end, and all others at insertPlace,
		// just after the priority 2 block. Example A(1), B(2), C(0), D(1): [A], then [B, A] with
		// insertPlace 1, then [B, A, C], then D at index 1 gives [B, D, A, C]. Each saver's status
		// is also reset to 6.
		SnapshotSaver saver;
		orderedSavers = new LinkedList<SnapshotSaver>();
		int insertPlace = 0;
		for (int i = 0; i < snapshotSavers.size(); ++i) {
			saver = snapshotSavers.get(i);
			int priority = saver.getSavingPriority();
			
			if (priority == 2) {
				((LinkedList<SnapshotSaver>) orderedSavers).addFirst(saver);
				++insertPlace;
			} else if (priority == 0) {
				((LinkedList<SnapshotSaver>) orderedSavers).addLast(saver);
			} else {
				orderedSavers.add(insertPlace, saver);
			}
			
			if (saverStatuses == null) {
				saverStatuses = new Hashtable<SnapshotSaver, Integer>();
			}
			saverStatuses.put(saver, 6);
		}
	}
	/**
	 * Shows GUI information about successfully completed saving
	 * 
	 */
	private void showSavedMessage() {
	
		// The message depends on saveLevel; any level other than ALL_DATA or MOST_IMPORTANT_DATA
		// gets the third message.
		if(saveLevel.equals(SnapshotLevel.ALL_DATA)){
			ComponentFactory.showInformation(STRINGS[36], getLocalizer().getString(
							STRINGS[34]));
			return;
		}
		
		if(saveLevel.equals(SnapshotLevel.MOST_IMPORTANT_DATA)){
			ComponentFactory.showInformation(STRINGS[33], getLocalizer().getString(
							STRINGS[37]));
			return;
		}
		
		ComponentFactory.showInformation(STRINGS[32], getLocalizer().getString(
						STRINGS[35]));
		
	}

	/**
	 * Shows GUI information about failure during saving
	 * 
	 */
	private void showFailureMessage() {
		ComponentFactory.showError(localizer
				.getString(STRINGS[0]));
	}
	
	/**
	 * Stops the timer, returns the state to 6 and drops every per-save map and the root step, so
	 * the next getSnapshotSavingTasks rebuilds them. The saver registry and the level listeners
	 * are kept.
	 */
	private void resetSaving() {
		logger.debug(STRINGS[24]);
		
		if (saveTimer != null) {
			saveTimer.stop();
		}
			
		state = 6;
		savingTasksBySaver = null;
		saverStatuses = null;
		orderedSavers = null;
		savingTaskNames = null;
		taskStatuses = null;
		completedTasks = null;
		stepsByTask = null;
		rootStep = null;
		setCurrentIndex(-1);
		cancelling = false;
	}

	private void setCurrentIndex(int value) {
		this.currentIndex = value;
	}

	private int getCurrentIndex() {
		return this.currentIndex;
	}

	/**
	 * Checks the tasks strictly between currentIndex and loopActiveIndex, and returns true only
	 * when each has status 3 or 4. Example: currentIndex 1 and loopActiveIndex 4 check indices 3
	 * and 2, so feasibleCount goes from 2 to 0. When loopActiveIndex is currentIndex + 1, nothing
	 * is checked and the result is true.
	 */
	private synchronized boolean allPrecedingDone(int loopActiveIndex) {
		int feasibleCount = loopActiveIndex - getCurrentIndex() - 1;
		for (int i = loopActiveIndex - 1; i > getCurrentIndex(); --i) {
			String preTaskName = savingTaskNames.get(i);
			if (taskStatuses.get(preTaskName).equals(
					3)
					|| taskStatuses.get(preTaskName).equals(
							4)) {
				--feasibleCount;
			}
		}		
		return feasibleCount == 0 ? true : false;
	}

	/**
	 * Reports task statuses to the GUI in list order: starting after loopActiveIndex, each task at
	 * 3 or 4 is marked done, advances currentIndex and continues the scan recursively. The scan
	 * stops at the first task still at 5 or 6.
	 */
	private synchronized void saveNextTasks(int loopActiveIndex) {

		boolean stop = false;
		// The last task is reported once its status has left 6, and completedTasks keeps it from
		// being reported twice.
		if (loopActiveIndex == savingTaskNames.size() - 1) {
			String lastTask = savingTaskNames.get(loopActiveIndex);
			
			if (!completedTasks.contains(lastTask)) {
				if (!taskStatuses.get(lastTask).equals(
						6)) {
					completedTasks.add(lastTask);
					setCurrentIndex(getCurrentIndex() + 1);
					updateTaskStatus(lastTask, taskStatuses.get(lastTask));
				}
			}
			
			return;
		}

		for (int l = loopActiveIndex + 1; l < savingTaskNames.size()
				&& !stop; ++l) {

			String nextTaskName = savingTaskNames.get(l);

			if (l == savingTaskNames.size() - 1) {

				String lastTask = savingTaskNames.get(l);
				stop = true;
				
				if (!completedTasks.contains(lastTask)) {
					if (!taskStatuses.get(lastTask).equals(
							6)) {
						completedTasks.add(lastTask);
						setCurrentIndex(getCurrentIndex() + 1);
						updateTaskStatus(lastTask, taskStatuses.get(lastTask));
					}
				}
				
				return;
			}

			if (taskStatuses.get(nextTaskName).equals(
					3)
					|| taskStatuses.get(nextTaskName).equals(
							4)) {
				if (completedTasks.contains(nextTaskName)) {
					continue;
				}
				
				completedTasks.add(nextTaskName);
				setCurrentIndex(getCurrentIndex() + 1);
				updateTaskStatus(nextTaskName, taskStatuses.get(nextTaskName));
				// The recursive call continues the scan from this task; when it returns, this loop
				// also goes on with the next index unless stop was set.
				saveNextTasks(l);
			}

			if (taskStatuses.get(nextTaskName).equals(
					5)
					|| taskStatuses.get(nextTaskName).equals(
							6)) {
				stop = true;
			}
		}

	}

	/**
	 * ******************************** Updating FRONT END *********************************************
	 * This function is used to update GUI state and accept current status.
	 * 
	 * @param key
	 * @param statusCode
	 */
	private void updateTaskStatus(String key, int statusCode) {
	
		// Codes map to step states: 5 to STARTED, 4 or 16 to FAILED, 9 to CANCELLED, and 3 is only
		// logged. Every other code, 6 and 8 included, marks the step COMPLETED. Keys with no step
		// are logged and skipped.
		ProgressStep step = stepsByTask.get(key);
		
		if (step == null) {
			logger.error(STRINGS[11] + key);
			return;
		}

		if (statusCode == 5) {
			step.setState(ProgressStep.State.STARTED);
			changeListener.taskUpdated(new StepCompletedEvent(step));
			return;
		} 
		
		if (statusCode == 4
				|| statusCode == 16) {
			step.setState(ProgressStep.State.FAILED);
			changeListener.taskUpdated(new StepCompletedEvent(step));
			return;
		} 
		
		if (statusCode == 9) {
			step.setState(ProgressStep.State.CANCELLED);
			changeListener.taskUpdated(new StepCompletedEvent(step));
			return;
		} 
		
		if (statusCode == 3) {
			logger.debug(STRINGS[12] + key + STRINGS[13]);
			return;
		}

		/** Default is the done task **/
		step.setState(ProgressStep.State.COMPLETED);
		changeListener.taskUpdated(new StepCompletedEvent(step));
		
	}

	/**
	 * Method called when timeout on save operation occurred.
	 */
	private void onSaveTimeout() {		
		// Runs on each timer tick when checkSavingState does not end the save; after a reset, the
		// null task list stops it.
		if (!checkSavingState()) {
			if (savingTaskNames == null) {
				return;
			}
			
			for (int i = 0; i < savingTaskNames.size(); ++i) {
				Integer status = taskStatuses.get(savingTaskNames.get(i));
				
				// A task still at 6 is traced to the first ordered saver listing it. That saver is
				// stopped with the current state's code and recorded as 8 while saving or 9 while
				// cancelling.
				if (status.intValue() == 6) {
					boolean foundProcessForTask = false;
					for (int j = 0; j < savingTasksBySaver.size()
							&& foundProcessForTask == false; ++j) {
						List<String> saverTaskNames = savingTasksBySaver
								.get(orderedSavers.get(j));
						
						for (int k = 0; k < saverTaskNames.size(); ++k) {
							if (saverTaskNames.get(k).equals(
									savingTaskNames.get(i))) {
								logger.debug(STRINGS[17] + saverTaskNames.get(k));
								foundProcessForTask = true;

								SnapshotSaver saver = orderedSavers.get(j);
								
								if (state == 13) {									
									saver.stopProcess(13);									
									saverStatuses.put(saver, 8);
								}
								
								if (state == 14) {									
									orderedSavers.get(j).stopProcess(14);									
									saverStatuses.put(saver, 9);
								}
								
								// Unless the stalled task is the saver's last, it and the saver's
								// later tasks become 4. For saver tasks [X, Y, Z] with X stalled,
								// all three become 4; if Z is stalled, nothing changes.
								if (k != saverTaskNames.size() - 1) {									
									for (int n = k; n < saverTaskNames.size(); ++n) {
										taskStatuses.remove(saverTaskNames.get(n));
										taskStatuses.put(saverTaskNames.get(n), 4);
									}									
								}
								
								// When every earlier task is settled, in-order reporting resumes
								// from just before this task, or from the task itself at index 0.
								if (allPrecedingDone(i)) {
									if (i == 0) {
										saveNextTasks(i);
									} else {
										saveNextTasks(i - 1);
									}
								}
							}
						}
					}
				}
				
				// A task at 5 is reset to 6, so if it has not moved by the next tick it is handled
				// as stalled.
				if (status.intValue() == 5) {
					taskStatuses.remove(savingTaskNames.get(i));
					taskStatuses.put(savingTaskNames.get(i), 6);
				}
			}
		}
	}
	
	
	/**
	 * Returns true when the save has finished or a cancel was handled. State 13 finishes only when
	 * allTasksSaved succeeds. State 15 resumes the interrupted tasks but still returns false, and
	 * state 6 returns false.
	 */
	private synchronized boolean checkSavingState() {
		
		if (state == 13) {
			if (allTasksSaved()) {
				return true;
				}
		}

		if (state == 14) {
			// Only the first call reports the cancel; resetSaving sets the state back to 6, so
			// later calls with state 6 return false.
			if (!cancelling) {
					changeListener.savingCancelled(this);
					/** Remove the {@link ConnectionListener} ! **/
					ConnectionNotifier.removeListener(this);
					
					logger.debug(STRINGS[21]);

					resetSaving();					
				}

				cancelling = true;
				return true;
			}
		
		if (state == 15) {
			resumeInterruptedTasks();						
		}
		
		return false;
	}
	
	/*************************
	 * Utility Functions
	 ***************************/
	
	/**
	 * Checks whether all savers have completed and finishes the saving if so
	 * 
	 * 
	 * @return
	 */
	private boolean allTasksSaved() {

		// Every ordered saver must hold status 8, and none may be interrupted; orderSavers puts
		// each ordered saver into saverStatuses, so the lookup finds a value.
		if (saverStatuses == null || orderedSavers == null) {
			return false;
		}

		int saveStatusCounter = 0;

		for (int j = 0; j < orderedSavers.size(); ++j) {
			Integer status = saverStatuses.get(orderedSavers.get(j));
			
			if (status.equals(8)) {
				++saveStatusCounter;
			}
		}

		// Completion marks the root step, informs the listener, unregisters from connection events
		// and resets all per-save state.
		if (saveStatusCounter == orderedSavers.size() && !isConnectionInterrupted()) {
			
			rootStep.setState(ProgressStep.State.COMPLETED);
			
			changeListener.taskUpdated(new StepCompletedEvent(rootStep));
			
			changeListener.savingCompleted(this);
			
			/** Remove this ConnectionListener */
			ConnectionNotifier.removeListener(this);

			logger.debug(STRINGS[38]);

			resetSaving();
			
			return true;
		}
		
		return false;
	}
	
	

	/**
	 * Uses the copies taken in invokeInterrupt. For each saver not at 8, every task name is passed
	 * through the localizer; a task copied at 8 is shown completed and any other found task is
	 * shown failed. The root step is then marked COMPLETED whatever the task results.
	 */
	private void resumeInterruptedTasks() {
			
		for (SnapshotSaver saver : interruptedSaverStatuses.keySet()) {
			int saverStatus = interruptedSaverStatuses.get(saver);
			
			if (saverStatus != 8) {
				
				Collection<String> tasks = saver.getSavingTasks(saveLevel);
				
				for ( String task : tasks ) {
					task = getLocalizer().getString(task);
					
					Integer status = interruptedTaskStatuses.get(task);
					
					if (status == null) {
						continue;
					}
					
					if (status != 8) {
						status = 4;
					}
					
					updateTaskStatus(task, status);
				}			
			}
		}
		rootStep.setState(ProgressStep.State.COMPLETED);		
		changeListener.taskUpdated(new StepCompletedEvent(rootStep));		
	}


	/**
	 * Every connection interruption interrupts the running savers and reports the event as
	 * handled.
	 */
	@Override
	public boolean connectionInterrupted(ConnectionEvent ce) throws Exception {
	
		/** Invoke interrupt on the read processes since connection broked **/
		invokeInterrupt();
		
		return true;
	}

	@Override
	public void connectionAborted() throws Exception {
		//Nothing to do in case of abort
		}

	/**
	 * On resume, the save is reported complete and the saved message shown whatever the task
	 * outcomes, then all per-save state is reset.
	 */
	@Override
	public void connectionResumed() throws Exception {
		
		changeListener.savingCompleted(this);
		
		showSavedMessage();
		
		ConnectionNotifier.removeListener(this);

		resetSaving();
	
	}
	
	/**
	 * Returns the description of the running BTS application.
	 */
	public ApplicationDescription getDescription() {
		// Returns null when the BTS application is not running.
		Application application = (Application) PoseidonRuntime
				.getInstance().getApplication(BTSApplication.class);
		if (application == null) {
			return null;
		}
		
		return application.getDescription();
	}
	
	@Override
	public boolean isConnectionInterrupted() {
		// True only between invokeInterrupt and the next resetSaving.
		return state == 15;
	}
	
	/** Snapshot level of the current save **/
	private SnapshotLevel saveLevel = SnapshotLevel.MOST_IMPORTANT_DATA;
	
	private List<SnapshotLevelListener> levelListeners = new ArrayList<SnapshotLevelListener>(1);
	
	/**
	 * Returns the hardware modules to describe in the snapshot.
	 */
	public abstract List<SnapshotModule> getModules(); 
	
	/**
	 * Null modules and modules with an empty snapshot ID are skipped; getSnapshotId must not
	 * return null.
	 */
	protected void addModule(List<SnapshotModule> modules, HwModel module, boolean dualModuleSingleChain, boolean mrrh )
	{
		if(module != null) {
			String snapId = module.getSnapshotId();
			if( ! snapId.isEmpty()) {
				modules.add(new SnapshotModule(module.getName(), snapId, dualModuleSingleChain, mrrh));
			}
		}
	}
	
	/**
	 * Register the listeners which need to react when the level of saving is set
	 */
	public void addSnapshotLevelListeners(SnapshotLevelListener l) {
		levelListeners.add(l);
	}
	
	public void removeSnapshotLevelListeners(SnapshotLevelListener l) {
		levelListeners.remove(l);
	}
	
	/**
	 * While a snapshot is being opened, every command is blocked whatever its text; otherwise none
	 * is.
	 */
	public OperationExecutor.BlockReason checkExecutable(String command) {
		
		if (isSnapshotOpening()) {
			return OperationExecutor.BlockReason.Sansphot;
		}
		
		return OperationExecutor.BlockReason.None;
	}
	
	/** Shows the abort message */
	public void showAbortMessage(String message) {
		// Both overloads delegate to the shared dialog helper, one with a parent component for
		// placement.
		Dialogs.showMessage(message);		
	}
	
	
	public void showAbortMessage(Component parent, String message) {
		Dialogs.showMessage(parent, message);
	}
	
}
