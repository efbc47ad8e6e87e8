package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilesTask;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.ControllerResult;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.model.SnapshotOptions;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;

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

/**
 * Controller for snapshot save progress.
 */
public class SnapshotSaveController extends MvcView implements
		SnapshotSavable, ConnectionListener {

	/** Value to be transmitted when code is not attained. */
	private static final int UNKNOWN_CODE = -1;

	/** View. */
	private SnapshotProgressView view = null;

	/** Progress tracker. */
	private SnapshotProgressTracker progressTracker = null;

	/** Snapshot task. */
	private TechLogFilesTask snapshotTask = null;

	/** URL. */
	private String url = null;

	/** Localizer. */
	private final MessageBundle localizer = MessageBundleFactory.getInstance().getBundle(this.getClass());

	/** List of tasks. */
	private List savingTasks = null;

	/** Thread saveScheduler. */
	private ScheduledExecutorService saveScheduler;

	/** Tasks future progressFuture. */
	private ScheduledFuture<?> progressFuture;

	/** Thread cancelScheduler. */
	private ScheduledExecutorService cancelScheduler;

	/** Tasks future cancelFuture. */
	private ScheduledFuture<?> cancelFuture;

	/** Save thread. */
	private Thread saveThread;

	/** Snapshot listener. */
	private SnapshotListener snapshotListener = null;

	/** Flag indicate if snapshot is aborted. */
	private boolean aborted = false;

	/** Snapshot file path. */
	private String snapshotPath = null;

	/** Timeout expressed in millis seconds. */
	private static final int TIMEOUT_MS = 60000;
	
	/** Logger. */
	private Logger log = Logger.getLogger(this.getClass());

    /** States definition. */ 
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_FULL = 2;

	/** Flag added to check state of snapshot saving engine. */
	private boolean saving = false;

	/** Flag is set when cancellation is requested. */
	private boolean cancelling = false;

	/** Current progress value. */
	private int progress = 0;

	/** Snapshot mode. */
	private int state = STATE_FULL;

	/** Snapshot operation. */
	private Scenario snapshotOperation = null;

	/** Flag set when a warning was reported. */
	private boolean failed = false;

	/** Encoded texts used by this controller. */
	private static final String[] STRINGS;

	static {
		String[] encoded = {
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index], 80, 43, 47, 7, 124);
		}
	}

	/**
	 * Decodes a text by XOR-ing its characters with a repeating five value
	 * mask.
	 * 
	 * @param encoded
	 *            encoded text
	 * @return decoded, interned text
	 */
	private static String decode(final String encoded, final int key0,
			final int key1, final int key2, final int key3, final int key4) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = key0;
				break;
			case 1:
				mask = key1;
				break;
			case 2:
				mask = key2;
				break;
			case 3:
				mask = key3;
				break;
			default:
				mask = key4;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Method creates file which will be used for storing snapshots.
	 * 
	 * @param path
	 *            - absolute path to directory where snapshot file shall be
	 *            stored
	 * @return file object
	 * @throws Exception
	 *             exception
	 */
	private File createFile(final String path) throws Exception {
		java.io.File file = new java.io.File(path + File.separator + localizer.getString(STRINGS[4]));
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			throw e;
		}
		return file;
	}

	/**
	 * Method sets percentage value of progress.
	 * 
	 * @param newProgress
	 *            new progress percentage value
	 */
	private void setProgress(final int newProgress) {
		this.progress = newProgress;
	}

	/**
	 * Method returns percentage value of progress.
	 * 
	 * @return value of progress percentage.
	 */
	private int getProgress() {
		return this.progress;
	}

	/**
	 * Constructor method creates of snapshot progress controller.
	 * 
	 * @param url
	 *            URL
	 * @param parent
	 *            parent super frame
	 */
	public SnapshotSaveController(final String url, final JFrame parent) {
		super();
		this.url = url;
		this.view = new SnapshotProgressView(this, parent);
		setView((ControllerResult) this.view);
		this.progressTracker = new SnapshotProgressTracker(this.view, this);
		this.savingTasks = new ArrayList();
		this.savingTasks.add(this.getStatusText());
		ConnectionListeners.addListener(this);
		this.view.initialize();
	}
	
	/**
	 * Shows the progress view, placed relative to the target while it has
	 * not been positioned yet.
	 * 
	 * @param target
	 *            component to place the view relative to
	 */
	public final void showWindow(final Component target) {
		final Point timoutCoordinates = this.view.getLocation();
		if (timoutCoordinates.x == 0 && timoutCoordinates.y == 0) {
			view.setLocationRelativeTo(target);
		}
		view.showView();
	}

	/**
	 * Set saving flag.
	 * 
	 * @param state
	 *            running state.
	 */
	protected void setSaving(final boolean state) {
		this.saving = state;
	}

	/**
	 * Set cancelling flag.
	 * 
	 * @param state
	 *            state of cancelling
	 */
	protected void setCancelling(final boolean state) {
		this.cancelling = state;
	}

	/**
	 * Check if snapshot is saving.
	 * 
	 * @return save state
	 */
	protected boolean isSaving() {
		return this.saving;
	}

	/**
	 * Check if cancelling flag is set.
	 * 
	 * @return state of cancel flag
	 */
	protected boolean isCancelling() {
		return this.cancelling;
	}

	/**
	 * Method check if snapshot is aborted.
	 * 
	 * @return aborted status
	 */
	protected boolean isAborted() {
		return this.aborted;
	}

	/**
	 * Starts snapshot operation.
	 * 
	 * @param status
	 *            - status text
	 * @param path
	 *            - absolute path of folder with snapshot
	 * @param active
	 *            - snapshot mode
	 */
	protected final void startSnapshot(final String status,
			final String path, final int active) {
		this.log.debug(STRINGS[0] + path);
		failed = false;
		progressTracker.reset(); // Reset listener state.
		progressTracker.setMode(active);
		this.state = active;
		if (active == STATE_FULL) {
			this.snapshotTask = new ActionSlots(this.view);
		} else {
			this.snapshotTask = new ControllerSnapshotTask(this);
		}

		setTracking(true);
		this.snapshotPath = path;
		List snapshotModules = ((PSnapshotServiceImpl) PoseidonRuntime.getInstance().getService(
				com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl.class)).getSnapshotModules();
		boolean excludeADCPUData = FactoryMode.isActive();
		this.snapshotOperation = AppContext.getInstance().createSnapshotScenario(
				CoreUtils.createProxy(this.snapshotTask), CoreUtils.createProxy(this.progressTracker), status, path, snapshotModules,
				!excludeADCPUData);
		this.snapshotOperation.start();
	}

	/**
	 * Method resets state after snapshot has finished.
	 * 
	 * @param snapshotResultCode
	 *            return code
	 */
	protected final void completeSnapshot(final int snapshotResultCode) {
		this.log.debug(STRINGS[26] + this.getProgress()
				+ STRINGS[28]);
		this.snapshotOperation = null;
		this.setSaving(false);
		this.setProgress(0);
		if (this.state == STATE_ACTIVE) {
			this.progressFuture.cancel(true);
			this.cancelTask(this.cancelFuture);
			int code = 4;
			if (snapshotResultCode == UNKNOWN_CODE) {
				this.log
						.debug(STRINGS[27]);
				code = 16;
			}
			this.snapshotListener.notifyStatus(
					getStatusText(), code, this.isLocalisationRequired());
			this.snapshotListener.savingCompleted(this);
		}
	}

	/**
	 * Method reports progress of saving to the listener.
	 */
	protected final void reportProgress() {
		this.log.debug(STRINGS[32] + this.getProgress() + STRINGS[33]);
		this.setProgress(++this.progress);
		String status = this.getStatusText();
		String tracedStatus = status + " "
				+ StringUtils.formatI18nSingle(STRINGS[31],
						String.valueOf(this.getProgress()));
		this.log.debug(STRINGS[34] + tracedStatus
				+ STRINGS[35]);
		if (this.state == STATE_ACTIVE) {
			this.snapshotListener.notifyProgress(status, tracedStatus);
		}
	}

	/**
	 * Method reports progress with warning.
	 */
	protected final void reportWarning() {
		this.log.debug(STRINGS[22] + this.getProgress()
				+ STRINGS[21]);
		this.failed = true;
		this.setProgress(++this.progress);
		String status = this.getStatusText();
		String warnStatus = status
				+ " "
				+ StringUtils.formatI18nSingle(STRINGS[20],
                        String.valueOf(this.getProgress()));
		this.log.debug(STRINGS[19]
				+ warnStatus + STRINGS[23]);
		if (this.state == STATE_ACTIVE) {
			this.snapshotListener.notifyProgress(status, warnStatus);
		}
	}

	/**
	 * Method aborts snapshot operation.
	 */
	protected final void abortSnapshot() {
		this.log.debug(STRINGS[16]);
		this.snapshotOperation = null;
		this.aborted = true;
		this.setProgress(0);
		if (this.state == STATE_ACTIVE) {
			this.progressFuture.cancel(true);
			if (this.failed) {
                this.snapshotListener.notifyStatus(getStatusText(), 4, this.isLocalisationRequired());
			} else {
                this.snapshotListener.notifyStatus(getStatusText(), 8, this.isLocalisationRequired());
			}
			this.snapshotListener.savingCompleted(this);
		}
	}

	/**
	 * Method returns the localized status message.
	 * 
	 * @return status message
	 */
	private String getStatusText() {
		return this.localizer.getString(STRINGS[25]);
	}

	/**
	 * Method stops operation of fetching snapshot.
	 */
	protected final void stopSnapshot() {
		if (this.snapshotOperation == null) {
			this.log
					.error(STRINGS[18]);
			return;
		}
		this.snapshotOperation.stop();
		this.snapshotOperation = null;
		this.log.debug(STRINGS[17]);
	}

	/**
	 * Return URL address.
	 * 
	 * @return URL address
	 */
	protected final String getUrl() {
		return this.url;
	}

	/**
	 * Get task active information.
	 * 
	 * @return current task active state
	 */
	protected final boolean isTaskActive() {
		return this.progressTracker.isActive();
	}

	/**
	 * Set task active state.
	 * 
	 * @param value
	 *            tracking state
	 */
	protected final void setTracking(final boolean value) {
		this.progressTracker.setActive(value);
	}

	/**
	 * Performs the save for the given snapshot level.
	 * 
	 * @param source
	 *            Path to source
	 * @param listener
	 *            listener
	 * @param level
	 *            operation level
	 */
    void runSave(final String source, final SnapshotListener listener, final SnapshotOptions level) {
        log.debug(STRINGS[15]);
        String pathSeparator = System.getProperty(STRINGS[11]);
        String sourceSeparator = "";
        if (!source.endsWith("") && !source.endsWith("")) {
            sourceSeparator = pathSeparator;
        }
        final String reportPath = source + sourceSeparator + this.localizer
                .getString(STRINGS[8]);
        this.state = SnapshotSaveController.STATE_ACTIVE;
        if (level == SnapshotOptions.AVAILABLE_DATA) {
            if (this.progressTracker.isDataAvailable()) {
                if (!this.snapshotPath.contains(pathSeparator)) {
                    this.snapshotPath = System.getProperty(STRINGS[10])
                            + pathSeparator + this.snapshotPath;
                }
                File traceDir = new File(this.snapshotPath);
                if (traceDir.exists()) {
                    try {
                        File storageFile = this.createFile(reportPath);
                        FileUtils.store(storageFile, traceDir);
                        this.notifyListener(listener, 8);
                    } catch (Exception ex) {
                        log.error(STRINGS[9], ex);
                        int code = 4;
                        if (ex instanceof DiskSpaceException) {
                            code = 16;
                        }
                        this.notifyListener(listener, code);
                    }

                }
            } else {
                log.debug(STRINGS[14]);
                this.aborted = true;
                this.notifyListener(listener, 8);
            }
        } else if (level == SnapshotOptions.ALL_DATA) {
            this.startSnapshot(STRINGS[7],
                    reportPath + File.separator + this.localizer
                            .getString(STRINGS[6]),
                    SnapshotSaveController.STATE_ACTIVE);
        } else if (level == SnapshotOptions.MOST_IMPORTANT_DATA) {
            this.startSnapshot(STRINGS[13],
                    reportPath + File.separator + this.localizer
                            .getString(STRINGS[12]),
                    SnapshotSaveController.STATE_ACTIVE);
        }
        setSaving(false);
    }

	/**
	 * Method notifies listener on save progress.
	 * 
	 * @param listener
	 *            register action
	 * @param code
	 *            status code
	 */
	protected void notifyListener(
			final SnapshotListener listener, final int code) {
		if (state == STATE_ACTIVE) {
			progressFuture.cancel(true);
			listener.notifyStatus(getStatusText(), code, this.isLocalisationRequired());
			listener.savingCompleted(this);
		}
	}

	/**
	 * Finishes cancellation: stops the snapshot, resets the status flags and
	 * notifies the listener.
	 * 
	 * @param listener
	 *            listener interface
	 */
	final void finish(final SnapshotListener listener) {
		this.log.debug(STRINGS[5]);
		this.stopSnapshot();
		this.setSaving(false);
		this.setCancelling(false);
		this.setProgress(0);
		if (this.state == STATE_ACTIVE) {
			this.progressFuture.cancel(true);
			this.cancelTask(this.cancelFuture);
			listener.cancellingCompleted(this);
		}
	}

	@Override
	public Collection getSavingTasks(SnapshotOptions level) {
		return savingTasks;
	}

	/**
	 * save() method.
	 * 
	 * @param path
	 *            Target save path
	 * @param level
	 *            operation level
	 * @param listener
	 *            snapshot listener interface reporting progress
	 */
    @Override
	public void save(final String path, final SnapshotOptions level, final SnapshotListener listener) {
		this.log.debug(STRINGS[24]);
		// Notify the listener.
		listener.notifyStatusWithTimeout(getStatusText(), 7, 90000, false);
		// Run save in thread.
		this.saveThread = new Thread() {
			@Override
			public void run() {
				saving = true;
				aborted = false;
				cancelTask(progressFuture);
				saveScheduler = Executors.newSingleThreadScheduledExecutor();
				progressFuture = saveScheduler.scheduleAtFixedRate(
						new Runnable() {
						    private static final String LOG_MESSAGE = decode("", 23, 105, 87, 78, 88);

							@Override
							public void run() {
								if (!aborted) {
									log.debug(LOG_MESSAGE);
									// Send progress notification to the caller.
									listener.notifyStatus(
											getStatusText(),
											5,
											isLocalisationRequired());
								}
							}
						}, SnapshotSaveController.TIMEOUT_MS,
						SnapshotSaveController.TIMEOUT_MS,
						TimeUnit.MILLISECONDS);
				snapshotListener = listener;
				while (isSaving() && !aborted) {
					runSave(path, listener, level);
				}
			}
		};
		this.saveThread.start();
	}

	@Override
	public void cancel(final SnapshotListener listener) {
		this.log.debug(STRINGS[30]);
		if (!this.isAborted()) {
			this.cancelling = true;
			// Restart the cancel timer.
			this.cancelTask(this.cancelFuture);
			this.cancelScheduler = Executors
					.newSingleThreadScheduledExecutor();
			this.cancelFuture = this.cancelScheduler.scheduleAtFixedRate(
					new Runnable() {
						private static final String LOG_MESSAGE = decode("", 92, 98, 66, 98, 3);

						@Override
						public void run() {
							if (isCancelling()) {
								log.debug(LOG_MESSAGE);
								listener.notifyStatus(getStatusText(),
										5,
										isLocalisationRequired());
							}
						}
					}, SnapshotSaveController.TIMEOUT_MS,
					SnapshotSaveController.TIMEOUT_MS, TimeUnit.MILLISECONDS);
			while (isCancelling()) {
				this.finish(listener);
			}
		}
	}

	/**
	 * Method cancels task.
	 * 
	 * @param task
	 *            Future task
	 */
	private void cancelTask(final ScheduledFuture<?> task) {
		if (null != task) {
			task.cancel(true); // Kill the task.
			this.log.debug(STRINGS[29]);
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
	public void stopProcess(final int code) {
		if (code == 13) {
			this.log.debug(STRINGS[1]);
			if (this.cancelFuture != null) {
				this.progressFuture.cancel(true);
			}
			this.setSaving(false);
		} else if (code == 14) {
			this.log.debug(STRINGS[2]);
			this.cancelTask(this.cancelFuture);
			this.setCancelling(false);
			if (this.saveThread != null && this.saveThread.isAlive()) {
				this.setSaving(false);
			}
            this.cancelTask(this.progressFuture);
		} else {
			this.log.debug(STRINGS[3] + code);
		}
	}

	@Override
	public final void connectionAborted() {
	}

    @Override
    public final boolean connectionInterrupted(ConnectionEvent event) {
        if (this.isTaskActive()) {
            this.stopSnapshot();
        }
        this.view.onConnectionInterrupted();
        return true;
    }

    @Override
    public final void connectionResumed() {
    }
}
