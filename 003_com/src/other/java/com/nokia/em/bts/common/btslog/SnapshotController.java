package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFiles;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.SnapshotRequest;
import com.nokia.em.bts.coreasset.scenario.ScenarioService;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.util.file.FileCopier;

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

public class SnapshotController extends AbstractMvcController implements SnapshotSaver, ConnectionListener {

	private MainFrame view = null;

	private SnapshotState taskState = null;

	/**
	 * <p>
	 * A {@code TechLogFiles} instance who work in a concrete technical
	 * logs saving task flow.
	 * </p>
	 */
	private TechLogFiles techLogSource = null;
	
	private String logName = null;

	private MessageBundle messages = TranslatorFactory.getInstance().getBundle(this.getClass());
	
	private List savingTasks = null;
	
	private ScheduledExecutorService saveExecutor;
	private ScheduledFuture<?> saveFuture;
	private ScheduledExecutorService cancelExecutor;
	private ScheduledFuture<?> cancelFuture;

	private Thread saveThread;

	private SnapshotListener saveListener = null;
	
	private boolean finished = false;
	
	private String logPath = null;
	
	private static final int SAVE_PERIOD_MS = 60000;

	private Logger logger = Logger.getLogger(this.getClass());
	
	
	/**
	 * Save mode that reports its progress to a snapshot listener.
	 */
	public static final int MODE_FULL = 1;
	
	/**
	 * Save mode that runs without reporting to a snapshot listener.
	 */
	public static final int MODE_PARTIAL = 2;
	
	private boolean running = false;
	
	private boolean cancelled = false;
	
	/**
	 * Identifies the number of attempts carried out in order to perform a save.
	 */
	private int attempts = 0;
	
	/**
	 * The mode of the current save, {@link #MODE_FULL} or {@link #MODE_PARTIAL}.
	 */
	private int maxAttempts = MODE_PARTIAL;
	
	/**
	 * A reference to the current snapshot task being performed.
	 * */
	private ScenarioService currentTask = null;
	
	private boolean failed = false;
	
	private static final String[] strings;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", ""
		};
		for (int index = 0; index < encoded.length; index++) {
			encoded[index] = decode(encoded[index], 100, 22, 22, 3, 43);
		}
		strings = encoded;
	}

	private static final String SAVE_PROGRESS_MESSAGE = decode("", 18, 83, 97, 84, 6);

	private static final String CANCEL_PROGRESS_MESSAGE = decode("", 3, 98, 33, 122, 29);

	/**
	 * Reverses the character mask applied to the embedded strings.
	 */
	private static String decode(String text, int... mask) {
		char[] chars = text.toCharArray();
		for (int position = 0; position < chars.length; position++) {
			chars[position] = (char) (chars[position] ^ mask[position % mask.length]);
		}
		return new String(chars).intern();
	}
	
	public SnapshotController(String logName, JFrame parent) {
		super();
		this.logName = logName;
		view = new MainFrame(this, parent);
		super.setView((MvcView) view);
		taskState = new SnapshotState(view, this);
		savingTasks = new ArrayList();
		savingTasks.add(getSnapshotName());
		
		ConnectionNotifier.addListener(this);
		
		view.initialize();
	}

	/**
	 * <p>
	 * Shows the view associated to this controller. The view is placed
	 * relative to the given component only while it is still at the origin;
	 * otherwise its current position is kept.
	 * </p>
	 * 
	 * @param component component used to show the view in the case that the
	 *                  view has no last known position.
	 */
	public final void showRelativeTo(Component component) {
		Point lastPosition = view.getLocation();
		if(lastPosition.x==0 && lastPosition.y==0)
			view.setLocationRelativeTo(component);

		view.showView();
	}
	
	/**
	 * Set if technical logs are being saving.
	 * 
	 * @param running set if technical logs are being saving.
	 */
	protected void setRunning(boolean running){
		this.running = running;
	}
	
	/**
	 * Set if the current save process has been cancelled.
	 * 
	 * @param cancelled set if the current save process has been cancelled.
	 */
	protected void setCancelled(boolean cancelled){
		this.cancelled = cancelled;
	}
	
	/**
	 * Identify if technical logs are being saving.
	 * 
	 * @return <code>true</code> if technical logs are being saving,
	 *         <code>false</code> otherwise.
	 */
	protected boolean isRunning(){
		return running;
	}
	
	/**
	 * Identify if the current save process has been cancelled.
	 * 
	 * @return <code>true</code> if the current save process has been cancelled,
	 *         <code>false</code> otherwise.
	 */
	protected boolean isCancelled(){
		return cancelled;
	}
	
	/**
	 * Identify if techlogs are saved.
	 * 
	 * @return <code>true</code> if technical logs are saved, <code>false</code>
	 *         otherwise.
	 */
	protected boolean isFinished(){
		return finished;
	}

	/**
	 * Starts the generation and compression of the snapshot, according to the
	 * input parameters.
	 * 
	 * @param snapshotModules
	 *            modules to execute at snapshot
	 * @param pathDestination
	 *            path where save the compressed file
	 * @param mode
	 *            {@link #MODE_FULL} or {@link #MODE_PARTIAL}
	 */
	protected final void startSnapshot(String snapshotModules, String pathDestination, int mode) {
		logger.debug(strings[9] + pathDestination);
		failed = false;
		taskState.reset();
		taskState.setMode(mode);
		maxAttempts = mode;
		if (mode == SnapshotController.MODE_PARTIAL) {		
			techLogSource = new ScenarioSource(view);   
		} else {
			techLogSource = new FallbackHandler(this);
		}
		setBusy(true);

		logPath = pathDestination;
		
		List logs = ((PSnapshotServiceImpl) PoseidonRuntime.getInstance().getService(PSnapshotServiceImpl.class)).getSnapshotModules();
		
		boolean generateSCFDump = !ConnectionInfo.isScfDumpSkipped();
		
		if(ConnectionInfo.isFilteredSnapshotSupported()){
			SnapshotRequest snapRequest = new SnapshotRequest(ComponentLookup.wrap(techLogSource), ComponentLookup.wrap(taskState), 
					snapshotModules, pathDestination, logs, generateSCFDump);
			
			currentTask = AppSession.getInstance().createFilteredTask(snapRequest, this::acceptsEntry);
		}else{
			currentTask = AppSession.getInstance().createTask(
					ComponentLookup.wrap(techLogSource), ComponentLookup.wrap(taskState),  
					snapshotModules, pathDestination, logs, generateSCFDump);
		}

		currentTask.start();
	}

	private Boolean acceptsEntry(String techLogFilename, Integer timestamp) {
		boolean outsideFirstGroup = !techLogFilename.matches(strings[33] + timestamp + strings[30])
				&& !techLogFilename.matches(strings[29]);
		
		boolean outsideSecondGroup = !techLogFilename.matches(strings[34] + timestamp + strings[35])
				&& !techLogFilename.equals(strings[32] + timestamp + strings[31]);
		
		return timestamp != null && outsideFirstGroup && outsideSecondGroup;
	}
	
	/**
	 * Reset variables on error to prevent a deadlock.
	 */
	protected final void reset() {
		logger.debug(strings[7] + getAttempts() + strings[8]);
		currentTask = null;
		setRunning(false);
		setAttempts(0);
		if (maxAttempts == MODE_FULL) {
			saveFuture.cancel(true);
			cancelFuture(cancelFuture);
			saveListener.statusChanged(getSnapshotName(), 4, isLocalisationRequired());
			saveListener.saverFinished(this);
		}
	}
	
	/**
	 * On error, a new save attempt is started.
	 */
	protected final void onRetry() {
		logger.debug(strings[40] + getAttempts() + strings[41]);
		setAttempts(++attempts);
		String snapshotName = getSnapshotName();
		String localizedMessage = snapshotName + " " + ComponentText.formatSingle(strings[39], String.valueOf(getAttempts()));
		logger.debug(strings[37] + localizedMessage + strings[38]);
		if (maxAttempts == MODE_FULL) {
			saveListener.messageChanged(snapshotName, localizedMessage);
		}
	}
	
	/**
	 * On error, the save is marked as failed and a new attempt is counted.
	 */
	protected final void onFailure() {
		logger.debug(strings[2] + getAttempts() + strings[1]);
		failed = true;
		setAttempts(++attempts);
		String snapshotName = getSnapshotName();
		String localizedMessage = snapshotName + " " + ComponentText.formatSingle(strings[4], String.valueOf(getAttempts()));
		logger.debug(strings[0] + localizedMessage + strings[3]);
		if (maxAttempts == MODE_FULL) {
			saveListener.messageChanged(snapshotName, localizedMessage);
		}
	}
	
	/**
	 * On successful finalization, techlogs are saving to disk.
	 */
	protected final void onFinished() {
		logger.debug(strings[36]);
		currentTask = null;
		finished = true;
		setAttempts(0);
		if (maxAttempts == MODE_FULL) {
			saveFuture.cancel(true);
			if (failed) {
				saveListener.statusChanged(getSnapshotName(), 4, isLocalisationRequired());
			} else {
				saveListener.statusChanged(getSnapshotName(), 8, isLocalisationRequired());
			}
			saveListener.saverFinished(this);
		}
	}

	/**
	 * Returns the name used to identify techlogs as a saving normally has. This
	 * is, "localized" according to the application language.
	 * 
	 * @return the name used to identify techlogs as a saving task normally has.
	 */
	private String getSnapshotName() {
		return messages.getString(strings[27]);
	}
	
	/**
	 * Cancels current saving  of techlogs.
	 */
	protected final void cancelTask(){
		if(currentTask==null){
			logger.error(strings[10]);
			return;
		}
		
		currentTask.cancel();
		currentTask = null;
		logger.debug(strings[11]);
	}

	/**
	 * Returns the name used for general identification of this controller.
	 * 
	 * @return the name used for general identification of this controller.
	 */
	protected final String getName() {
		return logName;
	}

	/**
	 * <p>
	 * Answers whether this controller is ready to deal with a new snapshot
	 * generating and saving task or not.
	 * </p>
	 * 
	 * @return <code>true</code> if this controller if ready to deal with a new
	 *         snapshot generating and saving task; <code>false</code>
	 *         otherwise.
	 */
	protected final boolean isReady() {
		return taskState.isReady();
	}

	/**
	 * Establishes whether this controller is handling or not any saving task.
	 * 
	 * @param b
	 *            for informing about an incoming saving task.
	 */
	protected final void setBusy(boolean b) {
		taskState.setBusy(b);
	}

	final void saveSnapshot(final String path, final SnapshotListener listener, SnapshotService.SnapshotLevel snapshotLevel) {
		logger.debug(strings[18]);
		final String temp = System.getProperty(strings[23]);
		String separator = (!path.endsWith("") && !path.endsWith("")) ? temp : "";
		final String savePath = path + separator + messages.getString(strings[22]);
		maxAttempts = MODE_FULL;
		
		if(snapshotLevel == SnapshotService.SnapshotLevel.AVAILABLE_DATA) {
			if(taskState.isSaved()) {
				/* if technical logs has already been saved, they are copied 
				 * to the output directory and status is obtained */
				if (!logPath.contains(temp)) {
					logPath = System.getProperty(strings[21]) + temp + logPath;
				}
				final File srcFile = new File(logPath);
				if (srcFile.exists()) {
					try {
						FileCopier.copy(logFile(savePath), srcFile);
						notifyStatus(listener, 8);
					} catch (Exception e) {
						logger.error(strings[17], e);
						notifyStatus(listener, 4);
					}
				}
			} else {
				logger.debug(strings[24]);
				finished = true;
				notifyStatus(listener, 8);
			}
		} else {
			if(snapshotLevel == SnapshotService.SnapshotLevel.ALL_DATA) {
				startSnapshot(strings[25], savePath + File.separator + messages.getString(strings[26]), MODE_FULL);
			} else if(snapshotLevel == SnapshotService.SnapshotLevel.MOST_IMPORTANT_DATA) {
				startSnapshot(strings[20], savePath + File.separator + messages.getString(strings[19]), MODE_FULL);
			}
		}
		setRunning(false);
	}
	
	private File logFile(String outputPath) throws Exception {
		File zipFile = new File(outputPath + File.separator + messages.getString(strings[12]));
		try {
			if(!zipFile.exists()){
				zipFile.createNewFile();
			}
		} catch(Exception e) {
			throw e;
		}
		return zipFile;
	}
	
	protected void notifyStatus(final SnapshotListener listener, int status) {
		if (maxAttempts == MODE_FULL) {
			saveFuture.cancel(true);
			listener.statusChanged(getSnapshotName(), status, isLocalisationRequired());
			listener.saverFinished(this);
		}
	}

	final void finishSave(final SnapshotListener listener) {
		logger.debug(strings[6]);
		cancelTask();
		setRunning(false);
		setCancelled(false);
		setAttempts(0);
		if (maxAttempts == MODE_FULL) {
			saveFuture.cancel(true);
			cancelFuture(cancelFuture);
			listener.saverCancelled(this);
		}
	}

	/**
	 * Set the current number of attempts performed.
	 * 
	 * @param argAttempts the current number of attempts performed.
	 */
	private void setAttempts(int argAttempts) {
		this.attempts = argAttempts;
	}
	
	/**
	 * Returns the number of attempts performed.
	 * 
	 * @return the number of attempts performed.
	 */
	private int getAttempts() {
	   return this.attempts;
	}

	@Override
	public Collection getSavingTasks(SnapshotService.SnapshotLevel level) {
		return savingTasks;
	}

	@Override
	public int getSavingPriority() {
		return 0;
	}

	@Override
	public void save(final String path, SnapshotService.SnapshotLevel snapshotLevel, final SnapshotListener listener) {
		logger.debug(strings[5]);
		listener.statusChangedWithTimeout(getSnapshotName(), 7, 90000, false);
		saveThread = new Thread() {
			public void run() {
				setRunning(true);
				finished = false;
				cancelFuture(saveFuture);
				saveExecutor = Executors.newSingleThreadScheduledExecutor();
			    saveFuture = saveExecutor.scheduleAtFixedRate(new Runnable() {
			        public void run() {
			        	if(!finished) {
							logger.debug(SAVE_PROGRESS_MESSAGE);
			        		listener.statusChanged(getSnapshotName(), 5, isLocalisationRequired());
			        	}
			        }
			    }, SAVE_PERIOD_MS, SAVE_PERIOD_MS, TimeUnit.MILLISECONDS); 
				saveListener = listener;
			    while (isRunning() && !finished) {
			    	saveSnapshot(path, listener, snapshotLevel);
			    }
			}
		};
		saveThread.start();
	}

	@Override
	public boolean isLocalisationRequired() {
		return false;
	}

	@Override
	public void cancel(final SnapshotListener listener) {
		logger.debug(strings[13]);
		if (isFinished()) {
			return;
		}
		
		cancelled = true;
		cancelFuture(cancelFuture);
		cancelExecutor = Executors.newSingleThreadScheduledExecutor();
		cancelFuture = cancelExecutor.scheduleAtFixedRate(new Runnable() {
			public void run() {
				if (isCancelled()) {
					logger.debug(CANCEL_PROGRESS_MESSAGE);
					listener.statusChanged(getSnapshotName(), 5, isLocalisationRequired());
				}
			}
		}, SAVE_PERIOD_MS, SAVE_PERIOD_MS, TimeUnit.MILLISECONDS); 
		
		while (isCancelled()) {
			finishSave(listener);
		}
	}

	/**
	 * Cancels a scheduled future operation.
	 * 
	 * @param future to be cancelled.
	 */
	private void cancelFuture(ScheduledFuture<?> future){
		if(null != future){
			future.cancel(true);
			logger.debug(strings[28]);
		}
	}

	@Override
	public void stopProcess(int code) {
		if (code == 13) {
			logger.debug(strings[14]);
			if (cancelFuture != null) {
				saveFuture.cancel(true);
			}
			setRunning(false);
			
		} else if (code == 14) {
			logger.debug(strings[15]);
			cancelFuture(cancelFuture);
			setCancelled(false);
			if (saveThread != null && saveThread.isAlive()) {
				setRunning(false);
			}
			cancelFuture(saveFuture);
			
		} else {
			logger.debug(strings[16] + code);
		}
	}

	@Override
	public final void connectionAborted() {
	}

	@Override
	public final boolean connectionInterrupted(ConnectionEvent event) {
		// Cancel current task if set
		if (isReady()) {
			cancelTask();
		}

		view.handleConnectionInterrupted();
		return true;
	}

	@Override
	public final void connectionResumed() {
	}
	
}
