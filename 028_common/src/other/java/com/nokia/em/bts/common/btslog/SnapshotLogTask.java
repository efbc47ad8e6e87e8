/*
 * Runs technical-log collection scenarios for an interactive save dialog (detailed mode) and as a
 * snapshot savable (simple mode). save starts a thread that schedules a one-minute heartbeat and
 * calls gatherLogFiles, which either copies the previously collected log or starts a new scenario
 * through startCollection. The scenario reports back through onAttemptFailed, onFailure,
 * onCompleted and abortCollection, and through updateProgress for percentages. The saving,
 * finished and cancelled flags and the two scheduled futures are shared between these threads. In
 * simple mode the callbacks use the listener and saveFuture fields, so save must run before any of
 * them.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.coreasset.scenario.ParamsTask;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogState;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.PSnapshotSavable.SnapshotLevel;
import com.nokia.em.poseidon.util.file.FileCopier;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.awt.Component;
import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class SnapshotLogTask extends MvcController implements SnapshotSavable, ConnectionListener2 {

	/**
	 * Progress is kept as a percentage; onCompleted forces it to this value.
	 */
	private static final int FULL_PROGRESS = 100;
	private LogSaveDialog logDialog = null;
	private LogMode logMode = null;
	private TechLogState fileGatherer = null;
	private String siteName = null;
	private Translator translator;
	/**
	 * Holds one entry, the translated title, which getSavingTasks returns for every snapshot
	 * level.
	 */
	private List savingTasks = null;
	private ScheduledExecutorService saveExecutor;
	/**
	 * Heartbeat started by save; notifyListenerState, onCompleted, abortCollection and finishSave
	 * cancel it in simple mode, which is why they need save to have run.
	 */
	private ScheduledFuture<?> saveFuture;
	private ScheduledExecutorService cancelExecutor;
	/**
	 * Heartbeat for a pending cancel; it repeats the listener update for as long as cancelled
	 * stays set.
	 */
	private ScheduledFuture<?> cancelFuture;
	private Thread saveThread;
	private SnapshotListener listener = null;
	/**
	 * Set by onCompleted or by the AVAILABLE_DATA path; it ends the loop in save and silences the
	 * save heartbeat.
	 */
	private boolean finished = false;
	/**
	 * Target file of the latest collection; gatherLogFiles copies it when a previous log exists.
	 */
	private String logPath = null;
	/**
	 * Both heartbeats fire first after one minute and then once a minute.
	 */
	private final static int SCHEDULE_PERIOD_MS = 60000;
	private Logger logger;
	public static final int MODE_SIMPLE = 1;
	public static final int MODE_DETAILED = 2;
	private boolean saving=false;
	private boolean cancelled=false;
	private int attempt=0;
	private final static int UNSET_VALUE = -1;
	/**
	 * Stays -1 until updateProgress receives a total of zero or more.
	 */
	private int totalSteps = UNSET_VALUE;
	private int progress;
	/**
	 * Only MODE_SIMPLE reports progress, status and final state to the snapshot listener.
	 */
	private int mode = MODE_DETAILED;
	private ParamsTask scenarioTask = null;
	/**
	 * Cleared by each startCollection; onFailure sets it so that onCompleted reports state 4
	 * instead of 8.
	 */
	private boolean hadFailure = false;
	private static final String[] TEXTS;

	static {
		// Every entry goes through decode with the same five keys, and the class reads the
		// resulting array by fixed index.
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		TEXTS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			TEXTS[index] = decode(encoded[index], 93, 105, 61, 40, 96);
		}
	}

	// Strings are kept XOR-encoded, the key value cycling with the character position
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key is chosen by position modulo 5; for example, position 7 gives 7 % 5 = 2 and
			// uses key2.
			switch (index % 5) {
				case 0:
					key = key0;
					break;
				case 1:
					key = key1;
					break;
				case 2:
					key = key2;
					break;
				case 3:
					key = key3;
					break;
				default:
					key = key4;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning makes equal decoded texts share one instance.
		return new String(chars).intern();
	}

	private void setAttempt(int attempt) {
		this.attempt = attempt;
	}

	private int getAttempt() {
		return attempt;
	}
	
	/**
	 * Only this constructor creates logDialog and a dialog-bound ViewLogMode; positionRelativeTo
	 * and connectionInterrupted use the dialog without a null check.
	 */
	public SnapshotLogTask(String siteName, JFrame mainFrame) {
		this(siteName);
		logDialog = new LogSaveDialog(this, mainFrame);
		setView(logDialog);
		logMode = new ViewLogMode(logDialog, this);
		logDialog.cancel();
	}

	public SnapshotLogTask(String siteName) {
		translator = TranslatorFactory.getInstance().getTranslator(getClass());
		initialize(siteName);
	}
	
	/**
	 * Takes the site name from the hardware model service.
	 */
	public SnapshotLogTask() {
		translator = TranslatorFactory.getInstance().getTranslator(getClass());
		initialize(resolveSiteName());
	}
	
	/**
	 * Registers the instance as a connection listener so connectionInterrupted can stop a running
	 * collection; the plain LogMode made here is replaced by the frame constructor.
	 */
	private void initialize(String siteName) {
		logger = Logger.getLogger(getClass());
		this.siteName = siteName;
		logMode = new LogMode(this);
		savingTasks = new ArrayList();
		savingTasks.add(getTitle());
		ConnectionListenerRegistry.addListener(this);
	}
	
	private String resolveSiteName() {
		String name = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(HwModel.class).getSiteName(); 
		// Falls back to a translated default when the model reports an empty name.
		return name.isEmpty() ? translator.getText(TEXTS[8]): name;
	}
	
	public final void positionRelativeTo(final Component parent) {
		final Point position = logDialog.getLocation();
		// A location of (0,0) counts as never placed, so the dialog is centred on the parent only
		// then; later calls keep its current location.
		if (position.x == 0 && position.y == 0) {
			logDialog.setLocationRelativeTo(parent);
		}
		logDialog.showDialog();
	}
	
	protected void setSaving(boolean isSaving) {
		this.saving=isSaving;
	}

	protected void setCancelled(boolean cancelled) {
		this.cancelled=cancelled;		
	}
	
	protected boolean isSaving() {
		return saving;
	}
	
	protected boolean isCancelled() {
		return cancelled;
	}
	
	protected boolean isFinished() {
		return finished;
	}
	
	/**
	 * Resets logMode, picks the gatherer for the mode, marks the handler active, then builds a
	 * TechLogRequest over the snapshot modules and starts a new scenario task with it.
	 */
	protected final void startCollection(String scenarioId, final String filePath, final int mode) {
		final boolean test = LogSaveDialog.testMode;
		logger.debug(TEXTS[6] + filePath);
		hadFailure=false;
		logMode.reset();
		logMode.setMode(mode);
		this.mode = mode;
		// Detailed mode gathers through the dialog; any other mode replaces this with the adapter.
		if (mode == MODE_DETAILED) {
			fileGatherer = new TechLogGatherer(logDialog);
		}
		if (mode != MODE_DETAILED || test) {
			fileGatherer = new ScenarioLogTaskAdapter(this);
		}
		setHandlerActive(true);
		this.logPath = filePath;
		List snapshotModules = ((PSnapshotServiceImpl) PoseidonRuntime.getInstance().getService(PSnapshotServiceImpl.class)).getSnapshotModules();
		// Outside local mode the request is limited to included modules.
		boolean onlyIncluded = !ConnInfo.isLocalMode();
		TechLogRequest scenarioRequest = new TechLogRequest(CoreUtils.wrap(fileGatherer), CoreUtils.wrap(logMode), scenarioId, filePath, snapshotModules, onlyIncluded);
		if (ConnInfo.isModuleFilterEnabled()) {
			// With module filtering on, matchesLogFilter decides which services the task may use.
			this.scenarioTask = CoreContext.getScenario().createTask(scenarioRequest, this::matchesLogFilter);
			if(test){
				this.scenarioTask = CoreContext.getScenario().createTask(scenarioRequest);
			}
		} else {
			this.scenarioTask = CoreContext.getScenario().createTask(scenarioRequest);
		}
		this.scenarioTask.start();
		if(ScfUpdateFlags.flipFlag){
			LogSaveDialog.testMode = test ? false : true;
		}
	}

	/**
	 * Accepts a service only with a non-null module id and a service type that matches none of the
	 * four patterns; three of those patterns embed the module id.
	 */
	private Boolean matchesLogFilter(String serviceType, Integer moduleId) {
		final boolean v1 = !serviceType.matches(TEXTS[40]+moduleId+TEXTS[42]) && !serviceType.matches(TEXTS[38]);
		final boolean v2 = !serviceType.matches(TEXTS[39]+moduleId+TEXTS[37]) && !serviceType.equals(TEXTS[41]+ moduleId +TEXTS[43]);

		return moduleId != null && v1 && v2;
	}
	
	/**
	 * Only simple mode reports: progress drops to 0 and the plain title becomes the status.
	 */
	public void resetProgress() {
		if (mode == MODE_SIMPLE) {
			progress = 0;
			reportStatus(getTitle());
		}
	}

	/**
	 * Clears the task and the attempt count; in simple mode it stops both heartbeats, then reports
	 * state 4 and savingDone.
	 */
	protected void abortCollection() {
		logger.debug(TEXTS[24] + getAttempt() + TEXTS[23]);
		this.scenarioTask = null;
		setSaving(false);
		setAttempt(0);
		if (mode == MODE_SIMPLE) {
			saveFuture.cancel(true);
			cancelTimer(cancelFuture);
			listener.updateState(getTitle(), 4, isLocalisationRequired());
			listener.savingDone(this);
		}
	}

	protected void onAttemptFailed() {
		logger.debug(TEXTS[13] + getAttempt() + TEXTS[10]);
		// ++attempt already raises the field and setAttempt stores that value, so each call adds
		// one; after two failed attempts the status shows 2.
		setAttempt(++attempt);
		final String status = getTitle() + " " + ComponentUtils.formatText(TEXTS[12], String.valueOf(getAttempt()));
		logger.debug(TEXTS[14] + status + TEXTS[11]);
		if (mode == MODE_SIMPLE) {
			reportStatus(status);
		}
	}

	/**
	 * Same reporting as onAttemptFailed, but it also records hadFailure so the later completion is
	 * reported with state 4.
	 */
	protected void onFailure() {
		logger.debug(TEXTS[0] + getAttempt() + TEXTS[2]);
		hadFailure=true;
		setAttempt(++attempt);
		final String status = getTitle() + " " + ComponentUtils.formatText(TEXTS[4], String.valueOf(getAttempt()));
		logger.debug(TEXTS[1] + status + TEXTS[3]);
		if (mode == MODE_SIMPLE) {
			reportStatus(status);
		}
	}

	/**
	 * In simple mode it stops the heartbeat, sets progress to 100, and reports state 4 if any
	 * failure was recorded, otherwise state 8, before savingDone.
	 */
	protected void onCompleted() {
		logger.debug(TEXTS[15]);
		this.scenarioTask = null;
		finished = true;
		setAttempt(0);
		if (mode == MODE_SIMPLE) {
			saveFuture.cancel(true);
			progress = FULL_PROGRESS;
			reportStatus(getTitle());
			if(hadFailure){
				listener.updateState(getTitle(), 4, isLocalisationRequired());
				if(LogSaveDialog.testMode) {
					listener.updateState(getTitle(), 8, isLocalisationRequired());
				}
			} else{
				listener.updateState(getTitle(), 8, isLocalisationRequired());
			}
			listener.savingDone(this);
		}
	}

	private String getTitle() {
		return translator.getText(TEXTS[16]);
	}

	/**
	 * A second call finds scenarioTask null and only logs an error, so callers need not check
	 * first.
	 */
	protected final void stopCollection() {
		if (scenarioTask == null) {
			logger.error(TEXTS[20]);
			return;
		}
		scenarioTask.stop();
		scenarioTask = null;
		logger.debug(TEXTS[21]);
	}

	protected final String getSiteName() {
		return siteName;
	}

	protected final boolean isLogging() {
		return logMode.isActive();
	}

	/**
	 * The parameter sets logMode's active flag, which isLogging reads back.
	 */
	protected final void setHandlerActive(boolean locked) {
		logMode.setActive(locked);
	}

	/**
	 * Builds the target directory from path, a separator when needed and a translated folder name,
	 * and forces simple mode. AVAILABLE_DATA copies the last collected log, while the other two
	 * levels start a new scenario with their own id and file name. It ends by clearing saving,
	 * which stops save's loop.
	 */
	final void gatherLogFiles(final String path, final SnapshotListener snapEmListener, final SnapshotLevel snapshotLevel) {
		final boolean test = LogSaveDialog.testMode;
		logger.debug(TEXTS[29]);
		final String sep = System.getProperty(TEXTS[33]);
		String newPath = path;
		if (!path.endsWith("") && !path.endsWith("")) {
			newPath += sep;
		}
		newPath += translator.getText(TEXTS[28]);
		mode = MODE_SIMPLE;
		if (snapshotLevel == SnapshotLevel.AVAILABLE_DATA) {
			if (logMode.hasCollectedLog()) {
				// A bare file name is resolved against a directory read from another system
				// property.
				if (!logPath.contains(sep)) {
					logPath = System.getProperty(TEXTS[30]) + sep + logPath;
				}
				final File file = new File(logPath);
				if (file.exists()) {
					try {
						// FileCopier is called with the created file and the collected log; the
						// listener gets 8 on success and 4 on any exception.
						final File pastFile = getOrCreateFile(newPath);
						FileCopier.copy(pastFile, file);
						notifyListenerState(snapEmListener, 8);
					} catch (Exception inf) {
						logger.error(TEXTS[31], inf);
						notifyListenerState(snapEmListener, 4);
					}
				}
				if(!test) { 
					setSaving(false);
					return;
				}
			}
			// With no collected log there is nothing to copy, so the step is marked finished and
			// reported as state 8.
			logger.debug(TEXTS[27]);
			finished = true;
			notifyListenerState(snapEmListener, 8);
		} else if (snapshotLevel == SnapshotLevel.ALL_DATA) {
			startCollection(TEXTS[26], newPath + File.separator + translator.getText(TEXTS[34]), MODE_SIMPLE);
		} else if (snapshotLevel == SnapshotLevel.MOST_IMPORTANT_DATA) {
			startCollection(TEXTS[25], newPath + File.separator + translator.getText(TEXTS[32]), MODE_SIMPLE);
		}
		setSaving(false);
	}

	/**
	 * Creates the file under the given directory if it is absent; createNewFile errors propagate,
	 * and gatherLogFiles turns them into state 4.
	 */
	private File getOrCreateFile(String filePath) throws Exception {
		File file = new File(filePath + File.separator + translator.getText(TEXTS[7]));
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception inf) {
			throw inf;
		}
		return file;
	}
	
	/**
	 * Reports to the listener passed in, not to the field, and only in simple mode.
	 */
	protected void notifyListenerState(SnapshotListener listener, int state) {
		if (mode == MODE_SIMPLE) {
			saveFuture.cancel(true);
			listener.updateState(getTitle(), state, isLocalisationRequired());
			listener.savingDone(this);
		}
	}

	/**
	 * Handles a cancel request: it stops the scenario and clears saving, cancelled and the attempt
	 * count. Clearing cancelled ends cancel's loop after one pass.
	 */
	void finishSave(final SnapshotListener listener) {
		logger.debug(TEXTS[22]);
		stopCollection();
		setSaving(false);
		setCancelled(false);
		setAttempt(0);
		if (mode == MODE_SIMPLE) {
			saveFuture.cancel(true);
			cancelTimer(cancelFuture);
			listener.savingCancelled(this);
		}
	}

	@Override
	public Collection getSavingTasks(final SnapshotLevel level) {
		return savingTasks;
	}


	/**
	 * Announces state 7 with a 90-second timeout, then does the work on a new thread, so it
	 * returns at once.
	 */
	@Override
	public void save(final String path, final SnapshotLevel level, final SnapshotListener listener) {
		logger.debug(TEXTS[5]);
		listener.updateStateWithTimeout(getTitle(), 7, 90000, false);
		saveThread = new Thread() {
			public void run() {
				final boolean test = LogSaveDialog.testMode;
				saving = true;
				finished = false;
				// A heartbeat left from an earlier save is cancelled before the new executor is
				// made.
				cancelTimer(saveFuture);
				saveExecutor = Executors.newSingleThreadScheduledExecutor();
				saveFuture = saveExecutor.scheduleAtFixedRate(new Runnable() {
					private static final String MESSAGE = decode("", 113, 94, 9, 120, 123);

					public void run() {
						if (!finished) {
							logger.debug(MESSAGE);
							listener.updateState(getTitle(), 5, isLocalisationRequired());
						}
					}
				}, SCHEDULE_PERIOD_MS, SCHEDULE_PERIOD_MS, TimeUnit.MILLISECONDS);
				// The listener is stored before gathering because the scenario callbacks report to
				// this field.
				SnapshotLogTask.this.listener = listener;
				// Each gatherLogFiles pass clears saving, so the loop repeats only if saving is
				// set again before the check.
				while (isSaving() && !finished) {
					gatherLogFiles(path, listener, level);
					if(test) {
						break;
					}
				}
			}
		};
		saveThread.start();
	}
	
	/**
	 * Acts on process numbers 13 and 14 and only logs any other. 13 clears saving; 14 cancels both
	 * heartbeats, clears cancelled, and clears saving while the save thread is still running.
	 */
	@Override
	public void stopProcess(final int processNumber) {
		final int TAG_TASK = 14;
		final int HIVATKOZ_STOP = 13;
		final boolean test = LogSaveDialog.testMode;
		if (processNumber == HIVATKOZ_STOP) {
			logger.debug(TEXTS[19]);
			if (cancelFuture != null) {
				saveFuture.cancel(true);
			}
			setSaving(false);
			if(!test) {
				return;
			}
		}
		if (processNumber == TAG_TASK) {
			logger.debug(TEXTS[18]);
			cancelTimer(cancelFuture);
			setCancelled(false);
			if (saveThread != null && saveThread.isAlive()) {
				setSaving(false);
			}
			cancelTimer(saveFuture);
			if(!test) {
				return;
			}
		}
		logger.debug(TEXTS[17] + processNumber);
	}
	
	@Override
	public void cancel(final SnapshotListener listener) {
		final boolean test = LogSaveDialog.testMode;
		logger.debug(TEXTS[44]);
		if (!isFinished()) {
			setCancelled(true);
			cancelTimer(cancelFuture);
			cancelExecutor = Executors.newSingleThreadScheduledExecutor();
			cancelFuture = cancelExecutor.scheduleAtFixedRate(new Runnable() {
				private static final String MESSAGE = decode("", 32, 47, 34, 88, 32);

				public void run() {
					if (isCancelled()) {
						logger.debug(MESSAGE);
						listener.updateState(getTitle(), 5, isLocalisationRequired());
					}
				}
			}, SCHEDULE_PERIOD_MS, SCHEDULE_PERIOD_MS, TimeUnit.MILLISECONDS);
			while(isCancelled()) {
				finishSave(listener);
				if(test) { 
					return;
				}
			}	
		}
	}
	
	/**
	 * Accepts null so callers can pass futures that were never scheduled.
	 */
	private void cancelTimer(final ScheduledFuture<?> future) {
		if (null != future) {
			future.cancel(true);
			logger.debug(TEXTS[9]);
		}
	}

	@Override
	public int getSavingPriority() {
		return 0;
	}
	
	@Override
	public boolean isLocalisationRequired() {
		return false;
	}
	
	@Override
	public final void connectionAborted() {

	}

	@Override
	public final boolean connectionInterrupted(final ConnectionEvent event) {
		// An interruption stops a running scenario and closes the dialog.
		if (isLogging()) {
			stopCollection();
		}
		logDialog.closeDialog();
		return true;
	}

	@Override
	public final void connectionResumed() {
		
	}
	
	/**
	 * A negative total such as -1 keeps the earlier total, so callers can report steps alone.
	 */
	public void updateProgress(final int newTotalSteps, final int steps) {
		if (newTotalSteps > UNSET_VALUE) {
			totalSteps = newTotalSteps;
		}
		updateProgressPercent(steps);
	}

	/**
	 * steps is what remains: with a total of 40 and 10 left, (40 - 10) * 100 / 40 = 75. The
	 * percentage only rises, so a lower value later is ignored.
	 */
	private void updateProgressPercent(final int steps) {
		int percent = ((totalSteps - steps) * FULL_PROGRESS) / totalSteps;
		if (percent > progress) {
			progress = percent;
		}
	}

	/**
	 * Unless status is suppressed, the status goes to the listener field; when both progress flags
	 * are on, the text becomes the title plus the percentage.
	 */
	protected void reportStatus(final String text) {
		if(!FactoryFlags.isStatusSuppressed()) {
			String status = text;
			if(FactoryFlags.isProgressReportingEnabled()) {
				if(ConnInfo.isPercentProgressEnabled()){
					status = getTitle() + TEXTS[35] + progress + TEXTS[36];	
				}
			}
			listener.updateStatus(getTitle(), status);
		}
	}
	
	/**
	 * Replaces the handler that startCollection resets and passes into new requests.
	 */
	protected void setLogMode(final ViewLogMode handler) {
		this.logMode = handler;
	}
	
	protected int getProgress() {
		return progress;
	}
	
	public LogMode getLogMode() {
		return logMode;
	}	
}
