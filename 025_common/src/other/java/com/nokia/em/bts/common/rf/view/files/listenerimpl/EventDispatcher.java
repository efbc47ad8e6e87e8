package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.DownloadEvent;
import com.nokia.em.bts.common.rf.service.listener.TestProgressListener;
import com.nokia.em.bts.common.rf.service.util.FileErrorCodes;
import com.nokia.em.bts.common.rf.view.RfView;
import com.nokia.em.bts.common.rf.view.files.FilesView;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Handles dispatching of events to targets (usually they are used for GUI
 * updates )
 */
public class EventDispatcher implements TestProgressListener {

	private FilesView view;

	private RfView panel;

	private Map<FileErrorCodes, Consumer<DownloadEvent>> consumers;

	/**
	 * Constructs event dispatcher for updating panel and its elements based on
	 * DownloadEvent coming from the service.
	 * 
	 * @param view
	 *            view for notifications
	 * @param panel
	 *            panel for updates
	 */
	public EventDispatcher(FilesView view, RfView panel) {
		this.panel = panel;
		this.view = view;
		initHandlers();
	}

	/**
	 * Initializes consumers for updating panel
	 */
	private void initHandlers() {
		consumers = new HashMap<>();
		consumers.put(FileErrorCodes.FAILED_READING_FILE, this::handleFailed);
		consumers.put(FileErrorCodes.FAILED_INCORRECT_FILE, this::handleFailed);
		consumers.put(FileErrorCodes.STARTED, this::handleStarted);
		consumers.put(FileErrorCodes.COMPLETED, this::handleCompleted);
		consumers.put(FileErrorCodes.CANCELLED, this::handleCancelled);
		consumers.put(FileErrorCodes.REQUESTED, this::handleRequested);
	}

	/**
	 * Dispatches progress to consumers correspondingly
	 * 
	 * @param event
	 *            event for dispatching
	 */
	@Override
	public void onTestProgress(DownloadEvent event) {
		if (FileErrorCodes.REQUESTED.equals(event.getOwner())) {
			reportRequests(view.countRequests());
		}
		consumers.get(event.getOwner()).accept(event);
	}

	/**
	 * Report request count to panel and update the GUI with new information
	 * 
	 * @param count
	 *            number of requests
	 */
	private void reportRequests(int count) {
		SwingUtilities.invokeLater(() -> {
			Optional.ofNullable(panel).ifPresent(rfView -> rfView.setRequestCount(count));
		});
	}

	/**
	 * Handles consumer to display failed state on GUI
	 * 
	 * @param event
	 *            Action request failed
	 */
	private void handleFailed(DownloadEvent event) {
		SwingUtilities.invokeLater(() -> {
			view.showFailure(event);
		});
	}

	/**
	 * Handles consumer to display started state on GUI
	 * 
	 * @param event
	 *            Action request is started
	 */
	private void handleStarted(DownloadEvent event) {
		SwingUtilities.invokeLater(() -> {
			view.showStarted(event);
		});
	}

	/**
	 * Handles consumer to display completed state on GUI
	 * 
	 * @param event
	 *            Action request completed
	 */
	private void handleCompleted(DownloadEvent event) {
		SwingUtilities.invokeLater(() -> {
			view.showCompleted(event);
		});
	}

	/**
	 * Handles consumer to display cancelled state on GUI
	 * 
	 * @param event
	 *            Action request cancelled
	 */
	private void handleCancelled(DownloadEvent event) {
		SwingUtilities.invokeLater(() -> {
			view.showCancelled(event);
		});
	}

	/**
	 * Handles consumer to display requested state on GUI
	 * 
	 * @param event
	 *            Action request requested
	 */
	private void handleRequested(DownloadEvent event) {
		SwingUtilities.invokeLater(() -> {
			view.showRequested(event);
		});
	}

}
