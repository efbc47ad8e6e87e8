/*
 * Saves the events service's current event list into a snapshot directory and supports cancelling.
 * save starts a thread that runs doSave under a repeating Swing timeout timer. cancel, while
 * nothing is saved yet, starts a thread that stops both timers and reports cancellation. The
 * saving, cancelling and saved flags are shared by these threads, the timer callbacks and
 * stopProcess, which handles timeout types 13 and 14.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.sitemgr.services.event.EventsService;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.snapshot.context.SnapshotLevel;

public class EventsSnapshotSaver implements SnapshotSavable {

	private Logger logger = Logger.getLogger(EventsSnapshotSaver.class);

	private File eventsFile = null;

	/**
	 * Delay in milliseconds for both timers: 20000 ms = 20 s. A Swing Timer repeats by default, so
	 * its timeout callback fires every 20 s until stopped.
	 */
	private static final int TIMEOUT = 20000;

	private EventsService eventsService;

	private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };
	
	public EventsSnapshotSaver(EventsService eventsService) {
		this(() -> { return eventsService; }, 
				() -> { return TranslatorFactory.getInstance().getTranslator(EventsSnapshotSaver.class); } );
	}
	
	public EventsSnapshotSaver(Supplier<EventsService> pEventService, Supplier<Translator> pTranslator) {
		logger.debug(TEXTS[4]);
		// The translator is set first because getLabel, called two lines below, reads it.
		translator = pTranslator.get();

		// Field initializers, including savingTasks = null, run before this body, so these
		// assignments are the ones that hold.
		savingTasks = new ArrayList<>();
		savingTasks.add(getLabel());

		eventsService = pEventService.get();
	}
	
	private Translator translator;

	private List savingTasks = null;

	// Raises a timeout while saving
	private Timer saveTimer = null;

	// Raises a timeout while cancelling
	private Timer cancelTimer = null;
	private Thread saveThread = null;
	private Thread cancelThread = null;

	private boolean saved = false;
	private boolean saving = false;
	private boolean cancelling = false;

	@Override
	public Collection getSavingTasks(SnapshotLevel context) {
		return savingTasks;
	}

	@Override
	public void save(final String location, SnapshotLevel context, final SnapshotListener listener) {

		// Inform snapshot mgr this instance saving progress
		listener.notifyProgress(getLabel(), 7, 15000, false);

		// Saving runs in its own thread
		saveThread = new Thread(
				() -> runSave(location, listener));
		saveThread.start();
	}

	protected void runSave(String location, final SnapshotListener listener) {
		saving = true;
		saved = false;

		// Timer reports a timeout to the listener when saving takes too long
		saveTimer = new Timer(TIMEOUT,
				new SaveTimeoutListener(this, listener));

		saveTimer.start();

		// doSave clears the saving flag before returning, so this loop normally runs doSave once.
		while (isSaving()) {
			doSave(location, listener);
		}

	}

	/** Stops saving and cancelling and informs the listener. */
	public void finishSave(SnapshotListener listener) {
		setSaving(false);
		setCancelling(false);
		// Both timers must exist here: runCancel creates cancelTimer before calling this, and
		// saveTimer comes from an earlier save.
		saveTimer.stop();
		cancelTimer.stop();
		listener.saverCancelled(this);
	}

	@Override
	public int getSavingPriority() {
		return 2;
	}

	@Override
	public void stopProcess(int observedEventType) {

		// 13 and 14 are the save- and cancel-timeout types; any other value is only logged.
		if (observedEventType == 13) {
			// Save timed out: stop the saving process
			saveTimer.stop();
			setSaving(false);
		}

		else if (observedEventType == 14) {
			// Cancel timed out
			cancelTimer.stop();
			setCancelling(false);
			// Clearing the flag for a live save thread makes doSave skip writing if it has not yet
			// reached its saving check.
			if (saveThread != null && saveThread.isAlive())
				setSaving(false);
			if (saveTimer != null && saveTimer.isRunning()) {
				saveTimer.stop();
			}
		} else
			logger.debug(TEXTS[6] + observedEventType);
	}

	@Override
	public boolean isLocalisationRequired() {
		return false;
	}
	
	@Override
	public void cancel(SnapshotListener listener) {
		if (!isSaved()) {
			cancelThread = new Thread(
					() -> runCancel(listener));
			cancelThread.start();
		}

	}

	protected void setSaving(boolean saving) {
		this.saving = saving;
	}

	protected void setCancelling(boolean cancelling) {
		this.cancelling = cancelling;
	}

	protected boolean isSaving() {
		return saving;
	}

	protected boolean isCancelling() {
		return cancelling;
	}

	public void doSave(String location, SnapshotListener listener) {
		logger.debug(location + listener);
		try {
			String openPath = location.endsWith("") || location.endsWith("") ? "" : File.separator;
			String eventsFilesLocation = location + openPath
					+ translator.translate(TEXTS[0]);
			File eventsDirectory = new File(eventsFilesLocation);
			// mkdir returns false when the directory already exists or cannot be made; either case
			// is only warned and saving continues.
			if (!eventsDirectory.mkdir()) {
				logger.warn(TEXTS[1] + eventsFilesLocation);
			}

			// Rechecked because a save timeout may have cleared the flag after the thread started.
			if (isSaving()) {
				writeEvents(location, eventsService.getEvents());
				saved = true;
				listener.notifyEvent(getLabel(), 8,
						isLocalisationRequired());
				logger.debug(TEXTS[3]);
			}
		} catch (Exception e) {
			// A failed write leaves saved false, so a later cancel still starts its thread.
			logger.error(TEXTS[2]);
			listener.notifyEvent(getLabel(), 4,
					isLocalisationRequired());
		} finally {
			// Informs the listener this saver has finished
			saveTimer.stop();
			listener.saverFinished(this);
		}
		setSaving(false);
	}

	/**
	 * The label names this saver in every listener call and is the single entry in savingTasks.
	 */
	final String getLabel() {
		return translator.translate(TEXTS[5]);
	}

	public void writeEvents(String location, List pEventsList)
			throws FileNotFoundException {

		final String eventsFileLocation = location + File.separator
				+ translator.translate(TEXTS[8])
				+ File.separator + translator.translate(TEXTS[7]);
		eventsFile = new File(eventsFileLocation);

		StreamWriter.write(eventsFile, pEventsList);
			eventsFile.exists();
	}

	protected File getEventsFile() {
		return eventsFile;
	}

	public boolean isSaved() {
		return saved;
	}

	protected void runCancel(final SnapshotListener listener) {

	
		cancelling = true;

		cancelTimer = new Timer(TIMEOUT,
				new CancelTimeoutListener(
						this, listener));

		cancelTimer.start();

	
		// finishSave clears cancelling, so this loop normally runs once, stopping both timers and
		// reporting saverCancelled.
		while (isCancelling()) {
			finishSave(listener);
		}
	}

	// Strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 81;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 112;
				break;
			default:
				key = 22;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
