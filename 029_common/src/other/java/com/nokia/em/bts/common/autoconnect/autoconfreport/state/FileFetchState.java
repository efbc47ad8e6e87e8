/*
 * Active while a scenario fetches a file, entered from CommissionedState.onStart and from here on
 * a new start. Success and failure both return to CommissionedState and commit the file. The
 * retryOnFailure flag decides whether success finishes the report and whether failure fires the
 * fetch-failed event. A start or request aborts the running scenario and launches a new one, going
 * to a new FileFetchState or to RetryState(1). Files, abort and error are rejected with
 * IllegalStateException.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport.state;

import com.nokia.em.bts.common.autoconnect.autoconfreport.ReportLifecycle;
import com.nokia.em.bts.common.autoconnect.autoconfreport.ReportWriter;

import java.io.File;

/**
 * State set once a file fetch has been started
 */
public class FileFetchState implements ReportState
{
	/**
	 * Set at construction and carried unchanged through onResumed. When true, success skips
	 * finishReport and failure skips the failed event.
	 */
	private boolean retryOnFailure;

	// Exception messages, stored XOR-encoded
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	/**
	 * XOR with five keys cycled by index modulo 5, then interned, as in the other states.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 126; break;
				case 1: key = 67; break;
				case 2: key = 63; break;
				case 3: key = 36; break;
				default: key = 109; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    public FileFetchState(boolean retryOnFailure)
    {
    	this.retryOnFailure = retryOnFailure;
    }
    
	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onStart(ReportLifecycle, boolean) */
	@Override public void onStart(ReportLifecycle reportLifecycle, boolean retryOnFailure)
	{
		// A start while fetching aborts the running scenario before launching a new one. The new
		// state takes the flag passed in now, not the stored one.
		reportLifecycle.abortScenario();
		reportLifecycle.executeScenario();
		reportLifecycle.fireFileFetchStartedEvent();
		reportLifecycle.setState(new FileFetchState(retryOnFailure));
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onRequest(com.nokia.em.bts.common.autoconnect.autoconfreport.ReportLifecycle) */
	@Override public void onRequest(ReportLifecycle reportLifecycle)
	{
		reportLifecycle.abortScenario();
		
		// Abort in-progress transfer and restart
		reportLifecycle.executeScenario();
		reportLifecycle.fireFileFetchStartedEvent();
		
		// A request moves to RetryState(1), so from here on failures are retried instead of ending
		// the fetch.
		reportLifecycle.setState(new RetryState(1));
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onFile(ReportLifecycle, ReportWriter, File) */
	@Override public void onFile(ReportLifecycle reportLifecycle, ReportWriter reportWriter, File report)
	{
		// A file, abort or error while fetching throws IllegalStateException with the matching
		// STRINGS entry.
		throw new IllegalStateException(STRINGS[0]);
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onSuccess(ReportLifecycle) */
	@Override public void onSuccess(ReportLifecycle reportLifecycle)
	{
		try { 
			// The idle state is set before commitFile, so CommissionedState is installed even when
			// commitFile or finishReport throws.
			reportLifecycle.setState(new CommissionedState());
			reportLifecycle.commitFile();
			if (!this.retryOnFailure) reportLifecycle.finishReport();
		} catch (IllegalStateException e) { throw e; }
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onFailure(int, ReportLifecycle) */
	@Override public void onFailure(int errorCode, ReportLifecycle reportLifecycle)
	{
		try { 
			reportLifecycle.setState(new CommissionedState());
			reportLifecycle.commitFile();
			// Failure commits like success. With retryOnFailure true, no failed event fires and
			// the state is simply idle again, with no retry started here.
			if (!this.retryOnFailure) reportLifecycle.fireFileFetchFailedEvent(errorCode);
		} catch (IllegalStateException e) { throw e; }
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onAbort(ReportLifecycle) */
	@Override public void onAbort(ReportLifecycle reportLifecycle)
	{
		throw new IllegalStateException(STRINGS[1]);
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onError(ReportLifecycle, Throwable) */
	@Override public void onError(ReportLifecycle reportLifecycle, Throwable throwable)
	{
		throw new IllegalStateException(STRINGS[2]);
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onInterrupted(ReportLifecycle) */
	@Override public void onInterrupted(ReportLifecycle reportLifecycle)
	{
		// The abort comes before the event and the return to idle, so no scenario is left running
		// once interrupted.
		reportLifecycle.abortScenario();
		reportLifecycle.fireConnectionInterruptedEvent();
		reportLifecycle.setState(new CommissionedState());
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onResumed(ReportLifecycle) */
	@Override public void onResumed(ReportLifecycle reportLifecycle)
	{
		reportLifecycle.fireConnectionResumedEvent();
		// Resuming keeps fetching with the same flag.
		reportLifecycle.setState(new FileFetchState(this.retryOnFailure));
	}

}
