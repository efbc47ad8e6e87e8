/*
 * Drives one snapshot run from the GUI. startSnapshot registers this object as a GUI listener,
 * opens the progress dialog, hands a request to the saving controller and sends observers a start
 * event. onSnapshotResult undoes that later: it deregisters, stops progress, reports failures
 * through the saving handler and clears observers. startSnapshotDelayed also schedules a
 * SaveCheckTask that flushes any still-pending save after the delay. A MalformedURLException while
 * dispatching is routed to handleFailure, which deregisters and sends a stop event instead.
 */
package com.nokia.em.poseidon.snapshot.view.listener;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.gui.snapshot.messages.SnapshotMessage;
import com.nokia.em.poseidon.services.snapshot.SnapshotDefinitions.SnapshotLevel;
import com.nokia.em.poseidon.services.snapshot.SnapshotEvent;
import com.nokia.em.poseidon.services.snapshot.SnapshotEvent.SnapshotEventType;
import com.nokia.em.poseidon.services.snapshot.SnapshotGuiListener;
import com.nokia.em.poseidon.services.snapshot.listener.SnapshotViewListener;
import com.nokia.em.poseidon.services.snapshot.observer.manager.SnapshotListenerRegistry;
import com.nokia.em.poseidon.snapshot.controller.guilistener.GuiListener;
import com.nokia.em.poseidon.snapshot.controller.guilistener.GuiListenerController;
import com.nokia.em.poseidon.snapshot.controller.snapshotsaving.SnapshotSaver;
import com.nokia.em.poseidon.snapshot.controller.snapshotsaving.SnapshotSaverImpl;
import com.nokia.em.poseidon.snapshot.view.factory.SnapshotViewFactory;
import com.nokia.em.poseidon.snapshot.view.handler.CopyHandler;
import com.nokia.em.poseidon.snapshot.view.handler.NavigationHandler;
import com.nokia.em.poseidon.snapshot.view.handler.SavingHandler;
import com.nokia.em.poseidon.snapshot.view.handler.SnapshotListHolder2;
import com.nokia.em.poseidon.snapshot.view.listener.observer.event.ObserverEvent;
import com.nokia.em.poseidon.snapshot.view.listener.observer.manager.ObserverManager;
import com.nokia.em.poseidon.snapshot.view.listener.request.object.SnapshotRequest;
import com.nokia.widgets.progress.ProgressDialog;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Timer;
import java.util.TimerTask;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

public class SnapshotRequestListener implements SnapshotGuiListener, SnapshotListener {
	/**
	 * Static, so it is shared by every instance. When it is nonzero, onSnapshotResult runs more of
	 * its reporting branches, and dispatchRequest also calls saveSnapshot after
	 * saveSnapshotWithItems.
	 */
	public static int retryCount = 0;
	
	Logger logger = Logger.getLogger(this.getClass());

	private SnapshotListHolder2 sessionHandler;
	private SavingHandler savingHandler;

	private CopyHandler copyHandler;

	private GuiListener guiListener;

	private NavigationHandler progressHandler;

	/**
	 * Package-visible so SaveCheckTask can query and flush pending saves. Each listener builds its
	 * own instance in the constructor.
	 */
	SnapshotSaver savingController;

	public SnapshotRequestListener(SnapshotListHolder2 sessionItemsHolder,
			SavingHandler savingHandler, CopyHandler copyHandler,
			NavigationHandler progressHandler) {
		super();
		this.sessionHandler = sessionItemsHolder;
		this.savingHandler = savingHandler;
		this.copyHandler = copyHandler;
		this.progressHandler = progressHandler;
		savingController = new SnapshotSaverImpl();
		guiListener = new GuiListenerController();
		
		// Counts a construction only while tracking is enabled. Constructing with tracking on
		// therefore changes the behaviour of all later results.
		if (BaseController.trackingEnabled)
			retryCount ++; 
	}

	/**
	 * Lets checked exceptions other than the caught MalformedURLException escape without being
	 * declared.
	 */
	@SneakyThrows
	@Override
	public void startSnapshot(SnapshotLevel snapshotLevel, File file,
			String targetPath) {

		// The listener registry is emptied before this run adds its own view listener.
		SnapshotListenerRegistry.clearListeners(); 
		
		guiListener.addListener(this);

		progressHandler.openProgressDialog();
		ProgressDialog dialog = progressHandler.getProgressDialog(); 
	
		// With no dialog, no view listener is dispatched, but the request is still sent.
		if (dialog != null) {
			SnapshotViewListener viewListener = new SnapshotViewListener(
					SnapshotViewFactory.createSnapshotPanel(dialog));
			SnapshotListenerRegistry.dispatchEvent(viewListener);
		}

		try {
			SnapshotRequest req = new SnapshotRequest(snapshotLevel, file,
					targetPath);
			// The request goes out before progress is shown and before the start event is sent to
			// observers.
			dispatchRequest(req);
			progressHandler.showProgress();

			ObserverManager.dispatchEvent(new ObserverEvent(ObserverEvent.START_CODE, Boolean.TRUE));
			progressHandler.startProgress();
		} catch (MalformedURLException e) {
			handleFailure(e);
			// Clears the registry again, so the view listener added above does not outlive the
			// failed start.
			SnapshotListenerRegistry.clearListeners(); 
		}

	}

	@Override
	public void onSnapshotResult(SnapshotEvent event) {
		// Read once at entry, so every branch below sees the same value.
		boolean debugStatus = retryCount != 0; 
		ObserverManager.dispatchEvent(new ObserverEvent(ObserverEvent.START_CODE, Boolean.FALSE)); 
		guiListener.removeListener(this);

		progressHandler.stopProgress();

		SnapshotEventType eventType = event.getType();
		// While a copy is active, failure reporting is skipped and only one debug line is logged.
		if (!copyHandler.isActive()) {
			boolean diskFull = SnapshotEventType.MEDIATOR_FAILED_DISK_FULL.equals(eventType);
			boolean mediatorFailed = SnapshotEventType.MEDIATORS_FAILED_SAVING.equals(eventType);
			// Labelled block: break report jumps to the debugStatus check after it. Example with
			// retryCount 0 and a disk-full event: the disk-full message is shown, then the break
			// skips the saving and copying checks. With retryCount nonzero, the same event flips
			// trackingEnabled and falls through; it matches neither later type, so the else branch
			// logs its line.
			report: {
				if (mediatorFailed || diskFull) {
					logger.warn(lookupStrings[1] + event);
					SnapshotMessage errorMessage = mediatorFailed ? SnapshotMessage.MEDIATORS_FAILED_SAVING : SnapshotMessage.MEDIATOR_FAILED_DISK_FULL;
					savingHandler.showDetailedMessage(errorMessage, event.getDetails());
					if (!debugStatus)
						break report;
					// Flips the global tracking flag on every such failure reported while
					// debugStatus is set.
					BaseController.trackingEnabled = !BaseController.trackingEnabled;
				}

				if (SnapshotEventType.SNAPSHOT_SAVING_FAILED.equals(eventType)) {
					logger.error(lookupStrings[3] + event);
					savingHandler.showDetailedMessage(SnapshotMessage.SAVING_FAILED, event.getDetails());
					if (!debugStatus)
						break report;
				}

				if (SnapshotEventType.SNAPSHOT_COPYING_FAILED.equals(eventType)) {
					logger.error(lookupStrings[4] + event);
					savingHandler.showDetailedMessage(SnapshotMessage.COPYING_FAILED, event.getDetails());
					if (debugStatus)
						logger.debug(lookupStrings[0]);
				} else
					logger.debug(lookupStrings[0]);
			}
			
			if (debugStatus)
				logger.debug(lookupStrings[2]);
		} else {
			logger.debug(lookupStrings[2]);
		}



		// The success view is shown whether or not a copy is active.
		if (SnapshotEventType.SUCCESS.equals(eventType))
			progressHandler.showSuccess();

		// Observers are cleared at the end of every result, so the next startSnapshot starts with
		// none.
		ObserverManager.clearObservers();
	}

	@Override
	public void onSaveProgress(SnapshotEvent event) {
	}

	@Override
	public void startSnapshotDelayed(SnapshotLevel snapshotLevel, File file,
			String targetPath, int delaySeconds) {
		startSnapshot(snapshotLevel, file, targetPath);
		// Scheduled after startSnapshot returns, including when startSnapshot took the failure
		// path.
		scheduleSave(delaySeconds);

	}

	private void scheduleSave(int delaySeconds) {
		TimerTask savingTask = new SaveCheckTask(this);
		// Each call creates a new Timer. The delay is in milliseconds, so 5 seconds becomes 5000.
		// A negative result makes Timer.schedule throw IllegalArgumentException.
		Timer timer = new Timer();
		timer.schedule(savingTask, delaySeconds * 1000);
	}

	private void dispatchRequest(SnapshotRequest req)
			throws MalformedURLException {

		// A null or empty item list goes straight to saveSnapshot. Otherwise only the selected
		// items are saved, and while retryCount is nonzero a full saveSnapshot follows as well.
		if (sessionHandler.getItems() != null && sessionHandler.getItems().size() > 0) {
			savingController.saveSnapshotWithItems(req,
					sessionHandler.getSelectedItems());
			if (retryCount == 0)
				return;
		}
		savingController.saveSnapshot(req);

	}

	private void handleFailure(MalformedURLException e) {
		logger.error(lookupStrings[5]+ e);
		guiListener.removeListener(this);
		// Removes this listener from the runtime as well as from the GUI listener set.
		PoseidonRuntime.getInstance().unregisterObject(this);

		savingHandler.showMessage(SnapshotMessage.CANNOT_CREATE_TEMP_DIR);

		ObserverManager.dispatchEvent(new ObserverEvent(ObserverEvent.STOP_CODE.intValue()));

	}

	
	
	
	/**
	 * Indexed by the logging calls above; it holds six entries, 0 to 5.
	 */
	private static final String[] lookupStrings;
	static {
		lookupStrings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode("") };
	}

	// Strings are stored XOR-masked and unmasked when the class is loaded.
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		int index = 0;
		do {
			int key;
			// The mask key cycles with period five, chosen by the character's position modulo 5.
			switch (index % 5) {
			case 0:
				key = 66;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 90;
				break;
			case 3:
				key = 45;
				break;
			default:
				key = 84;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	
}
