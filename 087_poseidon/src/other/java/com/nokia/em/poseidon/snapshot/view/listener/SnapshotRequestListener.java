/*
 * Drives a snapshot save from the GUI and reacts to its outcome. `saveSnapshot` first resets the
 * observer registry and registers this object as a GUI listener. It attaches a progress-bar
 * listener when a bar exists, then passes the request to the saving controller, using an
 * item-based save when the list holds items. A URL failure becomes a temp-directory error.
 * `onSnapshotFinished` later unregisters this object, maps failure event types to error dialogs
 * when the notifier is unavailable, shows success and clears observer listeners. The delayed
 * variant adds a timer that cancels a save still running.
 */
package com.nokia.em.poseidon.snapshot.view.listener;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.snapshot.SnapshotView;
import com.nokia.em.poseidon.services.snapshot.SnapshotEvent;
import com.nokia.em.poseidon.services.snapshot.SnapshotGuiListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotTypes;
import com.nokia.em.poseidon.services.snapshot.listener.ViewListener;
import com.nokia.em.poseidon.services.snapshot.observer.manager.SnapshotObserverRegistry;
import com.nokia.em.poseidon.snapshot.controller.guilistener.GuiListenerController;
import com.nokia.em.poseidon.snapshot.controller.guilistener.GuiListenerRegistry;
import com.nokia.em.poseidon.snapshot.controller.snapshotsaving.SaveErrorReporter;
import com.nokia.em.poseidon.snapshot.controller.snapshotsaving.SnapshotSavingController;
import com.nokia.em.poseidon.snapshot.view.factory.ViewListenerFactory;
import com.nokia.em.poseidon.snapshot.view.handler.ItemsHolder;
import com.nokia.em.poseidon.snapshot.view.handler.NotificationHandler;
import com.nokia.em.poseidon.snapshot.view.handler.ProgressDialogHandler;
import com.nokia.em.poseidon.snapshot.view.handler.ProgressHandler;
import com.nokia.em.poseidon.snapshot.view.listener.observer.event.ObserverEvent;
import com.nokia.em.poseidon.snapshot.view.listener.observer.manager.ObserverManager;
import com.nokia.em.poseidon.snapshot.view.listener.request.object.SnapshotRequest;
import com.nokia.widgets.progress.ProgressBar;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Timer;

import org.apache.log4j.Logger;

public class SnapshotRequestListener implements SnapshotGuiListener,
		SnapshotListenerContract {
	// Log messages, stored obfuscated and decoded at class load
	private static final String[] LOG_MESSAGES = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };

	/**
	 * Package-private so `PendingSaveTask` can log through it.
	 */
	Logger log = Logger.getLogger(getClass());

	private ItemsHolder snapshotList;
	private ProgressDialogHandler progressHandler;
	private NotificationHandler notifier;
	private GuiListenerRegistry guiListener;
	/**
	 * Package-private so `PendingSaveTask` can query and cancel the running save; the constructor
	 * always sets it to a `SnapshotSavingController`.
	 */
	SaveErrorReporter savingController;
	private ProgressHandler progressView;

	public SnapshotRequestListener(ItemsHolder snapshotList,
			ProgressDialogHandler progressHandler,
			NotificationHandler notifier, ProgressHandler progressView) {
		this.snapshotList = snapshotList;
		this.progressHandler = progressHandler;
		this.notifier = notifier;
		this.progressView = progressView;
		savingController = new SnapshotSavingController();
		guiListener = new GuiListenerController();
	}

	// XORs each character with a key repeating every five positions
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 27;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 125;
				break;
			}
			// XOR is its own inverse, so feeding the result back through this method restores the
			// input.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void saveSnapshot(SnapshotTypes.SnapshotType snapshotType,
			File tmpTFSnapshotLocation, String nameOfZippedTFSnapshot) {
		// Drops listeners left from an earlier save, so progress goes only to this run's bar.
		SnapshotObserverRegistry.clearListeners();

		// Registered before the request so the finish callback can reach this object; it is
		// removed again in `onSnapshotFinished` or `handleTempDirFailure`.
		guiListener.addGuiListener(this);
		progressView.show();
		ProgressBar bar = progressView.getProgressBar();

		// Without a bar, no view listener is added and progress is not displayed.
		if (bar != null) {
			SnapshotObserverRegistry.addListener(new ViewListener(
					ViewListenerFactory.create(bar)));
		}

		try {
			saveRequest(new SnapshotRequest(snapshotType,
					tmpTFSnapshotLocation, nameOfZippedTFSnapshot));
			progressView.showSaving();
			// `TRUE` marks saving as active; `onSnapshotFinished` sends the matching `FALSE`.
			ObserverManager.dispatchEvent(new ObserverEvent(ObserverEvent.TOGGLE, Boolean.TRUE));
			progressView.hide();
		} catch (MalformedURLException e) {
			handleTempDirFailure(e);
			// Clears the registry listeners added above, so none outlive the failed request.
			SnapshotObserverRegistry.clearListeners();
		}
	}

	@Override
	public void saveSnapshotDelayed(SnapshotTypes.SnapshotType snapshotType,
			final File tmpTFSnapshotLocation,
			String nameOfZippedTFSnapshot, int delay) {
		saveSnapshot(snapshotType, tmpTFSnapshotLocation,
				nameOfZippedTFSnapshot);

		// Scheduled after `saveSnapshot` returns, whether or not the request failed; the task
		// cancels only if a save is still ongoing when it fires.
		scheduleDelayedTask(delay);

	}

	private void scheduleDelayedTask(int delay) {
		PendingSaveTask job = new PendingSaveTask(this);

		Timer timer = new Timer();
		// `delay` is in seconds, so 5 becomes 5000 ms; a negative result makes `schedule` throw
		// `IllegalArgumentException`. Each call starts its own `Timer` thread.
		timer.schedule(job, delay * 1000);
	}

	private void saveRequest(SnapshotRequest snapshotRequest)
			throws MalformedURLException {
		try {
			// Null or empty items fall through to the plain save. With, say, three items, the
			// selected ones (possibly none) go to `saveSnapshotWithItems`, and the `return` skips
			// the plain save.
			if (snapshotList.getItems() != null) {
				if (snapshotList.getItems().size() > 0) {
					savingController.saveSnapshotWithItems(snapshotRequest,
							snapshotList.getSelectedItems());
					return;
				}
			}
			savingController.saveSnapshot(snapshotRequest);
		} catch (MalformedURLException e) {
			throw e;
		}
	}

	private void handleTempDirFailure(MalformedURLException e) {
		// Undoes what `saveSnapshot` set up, both the GUI listener and the runtime registration.
		// It then shows the temp-directory error and notifies observers with `TEMP_DIR_FAILED`.
		log.error(LOG_MESSAGES[5] + e);
		guiListener.removeGuiListener(this);
		PoseidonRuntime.getInstance().unregisterObject(this);
		progressHandler.showError(SnapshotView.ErrorType.CANNOT_CREATE_TEMP_DIR);
		ObserverManager.dispatchEvent(new ObserverEvent(
				ObserverEvent.TEMP_DIR_FAILED.intValue()));
	}

	@Override
	public void onSnapshotProgress(SnapshotEvent snapshotEvent) {

	}

	@Override
	public void onSnapshotFinished(SnapshotEvent snapshotEvent) {
		// Ends the active state set by `TOGGLE` `TRUE` in `saveSnapshot`.
		ObserverManager.dispatchEvent(new ObserverEvent(ObserverEvent.TOGGLE, Boolean.FALSE));

		guiListener.removeGuiListener(this);
		progressView.reset();
		SnapshotEvent.EventType events = snapshotEvent.getType();

		// Error dialogs appear only when the notifier is unavailable; otherwise the outcome is
		// just logged at debug level.
		if (!notifier.isAvailable()) {
			boolean notAvailableType = SnapshotEvent.EventType.MEDIATOR_FAILED_DISK_FULL
					.equals(events);
			boolean isSaveFailed = SnapshotEvent.EventType.MEDIATORS_FAILED_SAVING
					.equals(events);

			// Disk-full and mediator save failures log a warning. For example,
			// `MEDIATOR_FAILED_DISK_FULL` gives `isSaveFailed` false and `notAvailableType` true,
			// so `errType` becomes `MEDIATOR_FAILED_DISK_FULL`.
			if (isSaveFailed || notAvailableType) {
				log.warn(LOG_MESSAGES[2] + snapshotEvent);
				SnapshotView.ErrorType errType = null;
				if (isSaveFailed) {
					errType = SnapshotView.ErrorType.MEDIATORS_FAILED_SAVING;
				} else {
					errType = SnapshotView.ErrorType.MEDIATOR_FAILED_DISK_FULL;
				}
				progressHandler.showError(errType, snapshotEvent.getMessage());
			} else if (SnapshotEvent.EventType.SNAPSHOT_SAVING_FAILED.equals(events)) {
				log.error(LOG_MESSAGES[3] + snapshotEvent);
				progressHandler.showError(SnapshotView.ErrorType.SAVING_FAILED,
						snapshotEvent.getMessage());
			} else if (SnapshotEvent.EventType.SNAPSHOT_COPYING_FAILED.equals(events)) {
				log.error(LOG_MESSAGES[4] + snapshotEvent);
				progressHandler.showError(SnapshotView.ErrorType.COPYING_FAILED,
						snapshotEvent.getMessage());
			} else {
				log.debug(LOG_MESSAGES[0]);
			}

		}else{
			log.debug(LOG_MESSAGES[1]);
		}

		// Checked outside the notifier branch, so success is shown either way.
		if (SnapshotEvent.EventType.SUCCESS.equals(events)) {
			progressView.showSuccess();
		}
		// Runs after every finish, success or failure, so observers registered for this save do
		// not carry over.
		ObserverManager.clearListeners();
	}

}
