/*
 * Turns service status events into TestView updates on the Swing event thread. Each instance maps
 * ServiceStatus values to handlers; onTestStatus runs the handler for the event's status if there
 * is one, clears the view on CONNECTION_INTERUPTED, and always revalidates and repaints the panel.
 * Most error and failure handlers end in showError or onConversionFailed, which report the
 * status's progress key and then call resetControls to return the controls to idle. Error dialog
 * titles come from TEXTS by fixed index.
 */
package com.nokia.em.bts.common.rf.view.test.listenerimpl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.event.ServiceStatusEvent;
import com.nokia.em.bts.common.rf.service.util.RfReportWriter;
import com.nokia.em.bts.common.rf.service.util.ServiceStatus;
import com.nokia.em.bts.common.rf.view.test.TestView;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

public class TestStatusListener implements com.nokia.em.bts.common.rf.service.listener.TestStatusListener {
	private TestView view;
	/**
	 * Filled once per instance by registerHandlers; a status with no entry, such as
	 * CONNECTION_INTERUPTED, gets no handler from this map.
	 */
	private Map<ServiceStatus, Consumer<ServiceStatusEvent>> handlers;
	public static int checkCounter;
	/**
	 * Indices 0 to 3 are used as error titles: 0 for rejected or failed starts, 1 for file and
	 * execution errors, 2 for a start failure on BTS timeout, 3 for save and download failures.
	 */
	private static final String[] TEXTS;

	static {
		// string table, XOR-decoded once on class load
		final String[] encoded = new String[] { "", "", "", "" };
		final String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();
			int i = 0;
			do {
				final int key;
				switch (i % 5) {
				case 0:
					key = 115;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 17;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			decoded[n] = new String(chars).intern();
		}
		TEXTS = decoded;
	}

	public TestStatusListener(final TestView view) {
		final int counter = checkCounter;
		this.view = view;
		registerHandlers();
		// shared flag, advanced while checkCounter is set
		if (counter != 0) {
			int flag = ScfUpdateState.checkFlag;
			flag++;
			ScfUpdateState.checkFlag = flag;
		}
	}

	/**
	 * Several statuses share one handler: DOWNLOADING and GENERATING_HDF_FILE only show progress,
	 * and four start-related failures all go to onRejectedError. Putting the same status twice
	 * would keep only the last handler, because HashMap replaces the value.
	 */
	private void registerHandlers() {
		this.handlers = new HashMap<>();
		this.handlers.put(ServiceStatus.TESTING, this::onTesting);
		this.handlers.put(ServiceStatus.DOWNLOADING, this::reportProgress);
		this.handlers.put(ServiceStatus.GENERATING_HDF_FILE, this::reportProgress);
		this.handlers.put(ServiceStatus.DOWNLOAD_COMPLETE, this::onDownloadComplete);
		this.handlers.put(ServiceStatus.DOWNLOAD_CANCELLED, this::onDownloadCancelled);
		this.handlers.put(ServiceStatus.RFSW_REJECTING, this::onRejectedError);
		this.handlers.put(ServiceStatus.TEST_MODEL_START_FAIL, this::onRejectedError);
		this.handlers.put(ServiceStatus.MISSING_LICENCE, this::onRejectedError);
		this.handlers.put(ServiceStatus.START_FAIL, this::onRejectedError);
		this.handlers.put(ServiceStatus.START_FAIL_BTS_TIMEOUT, this::onStartFailBtsTimeout);
		this.handlers.put(ServiceStatus.BTS_TIMEOUT, this::onBtsTimeout);
		this.handlers.put(ServiceStatus.UNABLE_TO_STORE_FILE, this::onFileError);
		this.handlers.put(ServiceStatus.UNABLE_TO_GENERATE_FILE, this::onFileError);
		this.handlers.put(ServiceStatus.UNABLE_TO_EXECUTE, this::onFileError);
		this.handlers.put(ServiceStatus.EXECUTE_FAIL, this::onFileError);
		this.handlers.put(ServiceStatus.SAVE_FAILED, this::onSaveError);
		this.handlers.put(ServiceStatus.DOWNLOAD_FAILED, this::onSaveError);
		this.handlers.put(ServiceStatus.CONVERSION_FAIL, this::onConversionFailed);
		this.handlers.put(ServiceStatus.CANCEL_FAILED, this::onCancelFailed);
		this.handlers.put(ServiceStatus.NO_TEST, this::onNoTest);
	}

	@Override
	public void onTestStatus(final ServiceStatusEvent evt) {
		SwingUtilities.invokeLater(() -> {
			// Optional covers statuses with no registered handler; such an event still reaches the
			// connection check and the repaint below.
			Optional.ofNullable(this.handlers.get(evt.getStatus())).ifPresent(c -> c.accept(evt));

			// Checked outside the map, so this reset runs whether or not a handler ran.
			if (ServiceStatus.CONNECTION_INTERUPTED.equals(evt.getStatus())) {
				resetView();
			}

			// Revalidate comes before repaint so that layout changes made by the handler are
			// applied before the panel is redrawn.
			this.view.getPanel().revalidate();

			this.view.getPanel().repaint();
		});
	}

	private void reportProgress(final ServiceStatusEvent evt) {
		this.view.showProgress(evt.getStatus().getProgressKey());
	}

	/**
	 * Shows progress and marks the view as running; resetControls later sets running back to
	 * false.
	 */
	private void onTesting(final ServiceStatusEvent evt) {
		reportProgress(evt);

		this.view.setRunning(true);

		this.view.getPanel().requestFocus();
	}

	/**
	 * Controls return to idle before the completion is shown, and the result is marked available
	 * only when RfReportWriter.isEmpty reports the message as non-empty.
	 */
	private void onDownloadComplete(final ServiceStatusEvent evt) {
		resetControls();
		final String message = evt.getMessage();
		this.view.showCompleted(evt.getStatus().getProgressKey(), message);
		this.view.setResultAvailable(!RfReportWriter.isEmpty(message));
	}

	/**
	 * A cancelled download is handled exactly like a failed conversion: a failure message, then
	 * resetControls.
	 */
	private void onDownloadCancelled(final ServiceStatusEvent evt) {
		onConversionFailed(evt);
	}

	/**
	 * Unlike the error paths, this and onBtsTimeout stop progress without calling resetControls,
	 * so the start, edit, save and settings states are left unchanged.
	 */
	private void onCancelFailed(final ServiceStatusEvent evt) {
		reportProgress(evt);
		this.view.stopProgress();
		this.view.showCancelFailed();
	}

	/**
	 * The failure is reported and the controls reset before the no-test notice is shown.
	 */
	private void onNoTest(final ServiceStatusEvent evt) {
		onConversionFailed(evt);
		this.view.showNoTest();
	}

	/**
	 * Shows the error titled by TEXTS[2], resets the controls, then also shows the BTS timeout
	 * notice.
	 */
	private void onStartFailBtsTimeout(final ServiceStatusEvent evt) {
		showError(evt, TEXTS[2]);
		this.view.showBtsTimeout();
	}

	/**
	 * Shows the status's progress, then stops it and shows the timeout notice; the running flag is
	 * not cleared here.
	 */
	private void onBtsTimeout(final ServiceStatusEvent evt) {
		reportProgress(evt);
		this.view.stopProgress();
		this.view.showBtsTimeout();
	}

	private void onRejectedError(final ServiceStatusEvent evt) {
		showError(evt, TEXTS[0]);
	}

	private void onFileError(final ServiceStatusEvent evt) {
		showError(evt, TEXTS[1]);
	}

	private void onSaveError(final ServiceStatusEvent evt) {
		showError(evt, TEXTS[3]);
	}

	/**
	 * The message passed is the status's progress key, so the text depends only on the status and
	 * never on evt.getMessage().
	 */
	private void showError(final ServiceStatusEvent evt, final String title) {
		this.view.showError(title, evt.getStatus().getProgressKey());
		resetControls();
	}

	private void onConversionFailed(final ServiceStatusEvent evt) {
		this.view.showFailure(evt.getStatus().getProgressKey());
		resetControls();
	}

	/**
	 * Called only for CONNECTION_INTERUPTED. It clears content and calls updateButtons, but does
	 * not reset progress or the running flag the way resetControls does.
	 */
	private void resetView() {
		this.view.clearResults();

		this.view.clearDetails();
		
		this.view.updateButtons();
	}

	/**
	 * Returns the view to idle: progress reset, start, editing (null second argument), save and
	 * settings enabled, running cleared, and focus back on the panel.
	 */
	private void resetControls() {
		this.view.resetProgress();
		this.view.setStartEnabled(true);
		this.view.setEditable(true, null);
		this.view.setSaveEnabled(true);
		this.view.setRunning(false);
		this.view.setSettingsEnabled(true);
		this.view.getPanel().requestFocus();
	}
}
