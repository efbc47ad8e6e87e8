/*
 * Wizard page that runs an antenna tilt task step by step and reports each step on an
 * AntennaProgressView. The constructor hands a ProgressListener to the task, so connection changes
 * update the view. startTimer reads the timeout, saves settings in a SaveTask and resets the done
 * units, which addProgress turns into a percentage. The on* callbacks mark numbered view steps and
 * post session events chosen by the running flag. onFailed and onAborted clear that flag, begin
 * and canAdvance set it, and onRetry and onWait start the task's next run.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.factory.SessionInfo;
import com.nokia.em.sitemgr.services.event.EventDetails;

public class AntennaProgressPage extends ModelPage {

	public AntennaProgressPage(AntennaTiltTask a1, AntennaPanelData p1) {

		super(a1);
		running = true;
		task = a1;
		panel = p1;
		progressPage = new AntennaProgressView(this, p1);
		addView(progressPage);
		task.sendCommand(listener);
	}

	protected final void begin() {

		setRunning(true);
	}

	protected final boolean isRunning() {

		return running;
	}

	protected final void setRunning(boolean flag) {

		running = flag;
	}

	/**
	 * Needs startTimer to have set totalUnits first; for example, 30000 done of 120000 total gives
	 * 25.
	 */
	protected final void addProgress(int i) {

		doneUnits += i;
		float f = ((float) doneUnits / (float) totalUnits) * 100F;
		progressPage.setProgress((int) f);
	}

	@Override
	protected final boolean canAdvance() {

		running = true;
		return true;
	}

	@Override
	protected final boolean canGoBack() {

		reset();
		panel.setBackEnabled(true);
		return true;
	}

	/**
	 * While running, posts the strings[3] event, plus the strings[4] event when controlFlag is
	 * nonzero; when not running, posts only strings[4]. Step 4 is marked complete either way.
	 */
	protected final void onFinished() {

		if (isRunning()) {
			SessionInfo.postEvent(strings[3],
					buildEventDetails(), true);
			if (AntennaConnectController.controlFlag != 0) {
				SessionInfo.postEvent(strings[4],
						buildEventDetails(), true);
			}
		} else {
			SessionInfo.postEvent(strings[4],
					buildEventDetails(), true);
		}
		progressPage.completeStep(4);
	}

	/**
	 * While running, posts strings[1] and stops there if controlFlag is 0; otherwise, or when not
	 * running, posts strings[0].
	 */
	protected final void onError(String s) {

		progressPage.showStepMessage(4, s);
		if (isRunning()) {
			SessionInfo.postEvent(strings[1],
					buildEventDetails(), true);
			if (AntennaConnectController.controlFlag == 0) {
				return;
			}
		}
		SessionInfo
				.postEvent(strings[0],
						buildEventDetails(), true);
	}

	protected final void onFailed(String s) {

		running = false;
		progressPage.showStepMessage(2, s);
	}

	protected final void setStatus(String s) {

		progressPage.setStatusText(s);
	}

	/**
	 * true marks step 7, and step 2 as well when controlFlag is nonzero; false marks only step 2.
	 * The retry run starts in both cases.
	 */
	protected final void onRetry(boolean flag) {

		if (flag) {
			progressPage.completeStep(7);
			if (AntennaConnectController.controlFlag != 0) {
				progressPage.completeStep(2);
			}
		} else {
			progressPage.completeStep(2);
		}
		task.runRetry();
	}

	protected final void showNote(String s) {

		progressPage.showStepMessage(5, s);
	}

	protected final void showDetail(String s) {

		progressPage.showStepMessage(6, s);
	}

	protected final void onAborted(String s) {

		running = false;
		progressPage.showStepMessage(3, s);
	}

	protected final void setDetail(String s) {

		progressPage.setStatusText(s);
	}

	/**
	 * Same pattern as onRetry with steps 6 and 3, then starts waiting for the connection.
	 */
	protected final void onWait(boolean flag) {

		if (flag) {
			progressPage.completeStep(6);
			if (AntennaConnectController.controlFlag != 0) {
				progressPage.completeStep(3);
			}
		} else {
			progressPage.completeStep(3);
		}
		task.runWaitConnection();
	}

	protected final void markDone() {

		progressPage.completeStep(1);
	}

	protected final void showStart() {

		progressPage.showStepMessage(1, null);
	}

	/**
	 * Returns totalUnits divided by 60000, truncated, so 150000 gives 2; doneUnits is zeroed so
	 * later addProgress calls start from 0%.
	 */
	protected final int startTimer() {

		totalUnits = task.getTimeout();
		new SaveTask(this).start();
		doneUnits = 0;
		return (int) (totalUnits / 60000L);
	}

	protected final void connect() {

		task.runConnect();
	}

	protected final void tilt() {

		task.runTilt();
	}

	private final ProgressListener listener = new ProgressListener();
	private boolean running;
	protected static final int CODE_0 = 0;
	protected static final int CODE_1 = 1;
	protected static final int CODE_2 = 2;
	protected static final int CODE_3 = 3;
	protected static final int CODE_4 = 4;
	protected static final int CODE_5 = 5;
	protected static final int CODE_6 = 6;
	protected static final int CODE_7 = 7;
	protected static final int SPARE_1 = 1;
	protected static final int SPARE_2 = 2;
	AntennaTiltTask task;
	private AntennaPanelData panel;
	private AntennaProgressView progressPage;
	private long totalUnits;
	private int doneUnits;

	// decode the string table
	static {
		String as[] = new String[5];
		String encoded[] = { "", "", "", "", "" };
		for (int i = 0; i < encoded.length; i++) {
			char ac[] = encoded[i].toCharArray();
			int k = 0;
			int l = ac.length;
			do {
				ac[k] = (char) (ac[k] ^ (k % 5 == 0 ? 61 : k % 5 == 1 ? 52
						: k % 5 == 2 ? 53 : k % 5 == 3 ? 60 : 13));
				k++;
			} while (k < l);
			as[i] = (new String(ac)).intern();
		}
		strings = as;
	}

	/**
	 * The title comes from the page messages under key strings[2], and the antenna name is the
	 * description.
	 */
	private EventDetails buildEventDetails() {

		return new EventDetails(pageMessages.getString(strings[2]),
				(new StringBuilder()).append(task.getAntennaName()).toString());
	}

	private static final String strings[];

	private final class ProgressListener extends
			com.nokia.em.bts.common.core.ConnectionListener {

		public void onConnected() {

			progressPage.setConnectionState(1);
		}

		public void onDisconnected() {

			progressPage.setConnectionState(2);
		}

		private ProgressListener() {

			super();
		}
	}
}
