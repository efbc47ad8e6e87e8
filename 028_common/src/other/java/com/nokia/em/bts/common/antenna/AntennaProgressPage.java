/*
 * Runs the progress step of the antenna wizard by turning calls from subclasses into updates on an
 * AntennaProgressView and posting result events through FactoryFlags. startAndEstimate reads the
 * total work from the panel, starts a background config save and zeroes doneWork, after which
 * addProgress turns the accumulated work into a percentage. The success flag is cleared by abort
 * and showError and set by finish and canGoNext; reportResult and fail choose which event to post
 * from it. A listener registered with the panel at construction switches the view's state on start
 * and finish.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.coreasset.ascu.AscuListener;
import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;
import com.nokia.em.sitemgr.services.event.SiteEvent;

public class AntennaProgressPage extends AntennaBasePage {

	AntennaCalibrationPanel settings;

	private AntennaProgressView progressView;

	private AntennaSession session;

	private final ProgressListener listener = new ProgressListener();

	/**
	 * Treated as milliseconds, since startAndEstimate divides it by 60000 to give minutes.
	 */
	private long totalWork;

	private int doneWork;

	private boolean successful = true;

	protected static final int MSG_NONE = 0;

	protected static final int MSG_START = 1;

	protected static final int MSG_DONE = 2;

	protected static final int MSG_RETRY = 3;

	protected static final int MSG_PROGRESS = 4;

	protected static final int MSG_WARNING = 5;

	protected static final int MSG_ERROR = 6;

	protected static final int MSG_INFO = 7;

	protected static final int MSG_TITLE = 1;

	protected static final int MSG_DETAIL = 2;

	private static final String[] STRINGS;

	// XOR-decodes the string constants
	static {
		String[] strings = new String[5];
		String[] encoded = { "", "", "", "", "" };

		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
					case 0:
						key = 112;
						break;
					case 1:
						key = 106;
						break;
					case 2:
						key = 46;
						break;
					case 3:
						key = 104;
						break;
					default:
						key = 122;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			} while (++i < chars.length);
			strings[n] = new String(chars).intern();
		}

		STRINGS = strings;
	}

	public AntennaProgressPage(AntennaCalibrationPanel settings,
							   AntennaSession session) {

		super(settings);

		this.settings = settings;
		this.session = session;

		progressView = new AntennaProgressView(this, session);
		addPage(progressView);

		this.settings.registerTiltListener(listener);
	}

	protected final void finish() {

		setSuccessful(true);
	}

	protected final boolean isSuccessful() {

		return successful;
	}

	protected final void setSuccessful(boolean successful) {

		this.successful = successful;
	}

	protected final void addProgress(int delta) {

		doneWork += delta;

		// Float division: totalWork 120000 and doneWork 30000 give 25. When totalWork is 0, the
		// result is Infinity, cast to Integer.MAX_VALUE, or NaN, cast to 0.
		float ratio = (float) doneWork / totalWork * 100f;

		progressView.setProgress((int) ratio);
	}

	protected final void reportResult() {

		if (isSuccessful()) {

			FactoryFlags.post(STRINGS[2],
					createEvent(), true);
		} else {

			FactoryFlags.post(STRINGS[1],
					createEvent(), true);
		}

		progressView.showEvent(MSG_PROGRESS);
	}

	protected final void fail(String message) {

		progressView.showMessage(MSG_PROGRESS, message);

		// An event is posted either way; which one depends on whether an earlier call cleared the
		// flag.
		if (isSuccessful()) {

			FactoryFlags.post(STRINGS[4],
					createEvent(), true);

			return;
		}

		FactoryFlags.post(STRINGS[3],
				createEvent(), true);
	}

	protected final void abort(String message) {

		successful = false;

		progressView.showMessage(MSG_DETAIL, message);
	}

	protected final void updateStatus(String status) {

		progressView.setStatus(status);
	}

	protected final void setStepDone(boolean isLast) {

		if (isLast) {

			progressView.showEvent(MSG_INFO);

		} else {
			progressView.showEvent(MSG_DETAIL);
		}

		// Each finished step starts the panel's second pass, while setStepFailed starts a retry
		// instead.
		settings.startSecondPass();
	}

	protected final void showWarning(String message) {

		progressView.showMessage(MSG_WARNING, message);
	}

	protected final void showInfo(String message) {

		progressView.showMessage(MSG_ERROR, message);
	}

	protected final void showError(String message) {

		successful = false;
		progressView.showMessage(MSG_RETRY, message);
	}

	protected final void updateDetail(String message) {

		progressView.setStatus(message);
	}

	protected final void setStepFailed(boolean isLast) {

		if (isLast) {

			progressView.showEvent(MSG_ERROR);

		} else {
			progressView.showEvent(MSG_RETRY);
		}

		settings.startRetry();
	}

	protected final void startProgress() {

		progressView.showEvent(MSG_START);
	}

	protected final void resetProgress() {

		progressView.showMessage(MSG_TITLE, null);
	}

	protected final int startAndEstimate() {

		totalWork = settings.computeTimeout();

		// The save runs on a BackgroundWorker, so the estimate is returned without waiting for it.
		BackgroundWorker saver = new SaveConfigTask(this);
		saver.execute();

		doneWork = 0;

		// estimate in minutes
		return (int) (totalWork / 60000L);
	}

	protected final void beginStep() {

		settings.startReadyPoll();
	}

	protected final void endStep() {

		settings.startFirstPass();
	}

	@Override
	protected final boolean canGoNext() {

		// Moving on clears any earlier failure, so the next run starts as successful.
		successful = true;
		return true;
	}

	@Override
	protected final boolean canGoBack() {

		// Going back resets this page and makes the session interactive again.
		onReset();
		session.setInteractive(true);
		return true;
	}

	private SiteEvent createEvent() {

		// The event carries the translated first constant and the panel's site id.
		return new SiteEvent(
			resources.translate(STRINGS[0]), settings.getSiteId());
	}

	private final class ProgressListener extends AscuListener {

		public void onFinished() {

			progressView.showState(2);
		}

		public void onStarted() {

			progressView.showState(1);
		}
	}
}
