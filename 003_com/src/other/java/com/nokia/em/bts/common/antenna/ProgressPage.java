/*
 * Runs a progress page for an antenna tilt process. startTimer reads the model's duration, starts
 * a ProgressTimerTask for this page and resets the elapsed count, and advance turns the seconds
 * added so far into a percentage on the ProgressView. The continuable flag is set by apply and
 * resumeNext and cleared by showFailure and pauseWithMessage, and it picks which site events
 * finish and showError send through ComponentFactory. The status methods map outcomes onto the
 * STATUS_ codes the view shows, and setDone and setAborted also record the result on the model. A
 * listener added to the model in the constructor switches the view's level between info and
 * warning.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.coreasset.ascu.AscuListener;
import com.nokia.em.sitemgr.services.event.SiteEvent;

public class ProgressPage
    extends AntennaPage
{
    public ProgressPage(final AntennaTiltProcess model, final AntennaView view)
    {
    	super(model);
    	this.model = model;
    	this.view = view;
    	progressView = new ProgressView(this, view);
    	attachView(progressView);
    	// Field initializers run before this body, so the listener passed here is already built.
    	this.model.addListener(listener);
    }

	protected final void resumeNext()
	{
		setContinuable(true);
	}

	protected final boolean isContinuable()
	{
		return continuable;
	}

	protected final void setContinuable(boolean continuing)
	{
		continuable = continuing;
	}

	/**
	 * Returns the duration divided by 60000 with the remainder dropped, so a duration of 150000
	 * gives 2. elapsed is cleared after the task is started.
	 */
	protected final int startTimer()
	{
		totalTime = model.getDuration();
		new ProgressTimerTask(this).start();
		elapsed = 0;
		return (int) (totalTime / 60000);
	}

	/**
	 * The percentage is truncated: 30 elapsed of a total of 120 gives 25.0, shown as 25. With a
	 * zero total the float division yields Infinity or NaN, which the int cast turns into
	 * Integer.MAX_VALUE or 0.
	 */
	protected final void advance(final int seconds)
	{
		elapsed += seconds;
		final float percent = elapsed / (float) totalTime * 100f;
		progressView.setProgress((int) percent);
	}

	/**
	 * When continuable, fires the third event name, and the second one as well when mode is
	 * non-zero. Otherwise it fires only the second. The view is always left at STATUS_DONE.
	 */
	protected final void finish()
	{
		if (isContinuable()) {
			ComponentFactory.fireEvent(strings[2], createEvent(),
				true);
			if (AntennaConnectController.mode != 0) {
				ComponentFactory.fireEvent(strings[1], createEvent(),
					true);
			}
		} else {
			ComponentFactory.fireEvent(strings[1], createEvent(),
				true);
		}

		progressView.setStatus(ProgressPage.STATUS_DONE);
	}

	/**
	 * Builds a new event for each firing from a localized text and the model's label.
	 */
	private SiteEvent createEvent()
	{
		final SiteEvent event =
			new SiteEvent(AntennaEntry.getString(strings[0]),
				model.getLabel());
		return event;
	}

	/**
	 * A passed run shows STATUS_WARN, which a non-zero mode replaces with STATUS_PAUSE. A failed
	 * run shows STATUS_PAUSE. In both cases the model is marked done.
	 */
	protected final void setDone(final boolean passed)
	{
		if (passed) {
			progressView.setStatus(ProgressPage.STATUS_WARN);
			if (AntennaConnectController.mode != 0) {
				progressView.setStatus(ProgressPage.STATUS_PAUSE);
			}
		} else {
			progressView.setStatus(ProgressPage.STATUS_PAUSE);
		}

		model.markDone();
	}

	protected final void showIdle()
	{
		progressView.setStatus(ProgressPage.STATUS_START);
	}

	protected final void showStart()
	{
		progressView.showStatus(ProgressPage.STATUS_START, null);
	}

	/**
	 * Clearing continuable makes any later finish or showError take their non-continuable branch.
	 */
	protected final void showFailure(final String message)
	{
    	continuable = false;
    	progressView.showStatus(ProgressPage.STATUS_FAIL, message);
	}

	protected final void showHint(final String message)
	{
		progressView.showStatus(ProgressPage.STATUS_RETRY, message);
	}

	protected final void pauseWithMessage(final String message)
	{
		continuable = false;
		progressView.showStatus(ProgressPage.STATUS_PAUSE, message);
	}

	/**
	 * Works like setDone, with STATUS_RETRY and STATUS_FAIL, and marks the model aborted.
	 */
	protected final void setAborted(final boolean passed)
	{
		if (passed) {
			progressView.setStatus(ProgressPage.STATUS_RETRY);
			if (AntennaConnectController.mode != 0) {
				progressView.setStatus(ProgressPage.STATUS_FAIL);
			}
		} else {
			progressView.setStatus(ProgressPage.STATUS_FAIL);
		}

		model.markAborted();
	}

	protected final void showDetail(final String detail)
	{
		progressView.showStatus(ProgressPage.STATUS_ABORT, detail);
	}

	/**
	 * When continuable, fires the fourth event name and stops there in mode 0. In any other case
	 * the fifth event name is fired.
	 */
	protected final void showError(final String message)
	{
		progressView.showStatus(ProgressPage.STATUS_DONE, message);

		if (isContinuable()) {
			ComponentFactory.fireEvent(strings[3], createEvent(),
				true);
			if (AntennaConnectController.mode == 0) {
				return;
			}
		}

		ComponentFactory.fireEvent(strings[4], createEvent(),
			true);
	}

	protected final void setMessage(final String message)
	{
		progressView.setMessage(message);
	}

	protected final void setSubtitle(final String subTitle)
	{
		progressView.setMessage(subTitle);
	}

	protected final void notifyStart()
	{
		model.startProcess();
	}

	protected final void notifyEnd()
	{
		model.endProcess();
	}

	/**
	 * Always accepts, and sets continuable again so a failure from an earlier run does not change
	 * the next finish.
	 */
	@Override
	protected final boolean apply()
	{
		continuable = true;
		return true;
	}

	/**
	 * Resets the page and turns the back button on again before allowing the move.
	 */
	@Override
	protected final boolean proceed()
	{
		resetPage();
		view.setBackEnabled(true);
		return true;
	}

	AntennaTiltProcess model;
	private AntennaView view;
	private ProgressView progressView;

	private final ProgressListener listener = new ProgressListener();

	/**
	 * totalTime is the model duration read by startTimer. elapsed is the running sum of the
	 * seconds passed to advance.
	 */
	private long totalTime;
	private int elapsed;
	private boolean continuable = true;

	/**
	 * Status codes passed to ProgressView.setStatus and showStatus.
	 */
	protected static final int STATUS_NONE = 0;
	protected static final int STATUS_START = 1;
	protected static final int STATUS_PAUSE = 2;
	protected static final int STATUS_FAIL = 3;
	protected static final int STATUS_DONE = 4;
	protected static final int STATUS_ABORT = 5;
	protected static final int STATUS_RETRY = 6;
	protected static final int STATUS_WARN = 7;

	/**
	 * Levels that ProgressListener sets on the view.
	 */
	protected static final int LEVEL_INFO = 1;
	protected static final int LEVEL_WARN = 2;

	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// Strings are stored masked with a repeating five-value XOR key.
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			final int key;
			switch (index % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 72;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Maps the model's stop to the warning level and its start to the info level.
	 */
	private final class ProgressListener
		extends AscuListener
	{
		public void onStop()
		{
			progressView.setLevel(ProgressPage.LEVEL_WARN);
		}

		public void onStart()
		{
			progressView.setLevel(ProgressPage.LEVEL_INFO);
		}
	}
}
