/*
 * Tracks a file sync that is retried on failure, entered from a request in any state. Each failure
 * commits the file and, while attempts remain, calls retryFileSync and installs a new RetryState
 * with the next number. Otherwise it fires the sync-failed event and returns to CommissionedState.
 * The shared CommissionedState.attempts counter and ScfUpdateState.syncPending also steer the
 * failure path. Success fires the sync-success event and goes idle, while file, abort and error
 * throw IllegalStateException.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport.state;

import com.nokia.em.bts.common.autoconnect.autoconfreport.ReportLifecycle;
import com.nokia.em.bts.common.autoconnect.autoconfreport.ReportWriter;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import java.io.File;

/**
 * State set while a file sync is attempted, retried on failure up to a fixed count
 */
public class RetryState implements ReportState
{
    /**
     * Attempts are numbered from 1, so with 4 retryFileSync is called for attempts 1, 2 and 3, and
     * the fourth failure ends the sync.
     */
    private final int maxRetries = 4;
	/**
	 * Number of the attempt this state stands for; each failure that retries builds a new state
	 * with attempt + 1.
	 */
	private int attempt;

	// Exception messages, stored XOR-encoded
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	/**
	 * XOR with five keys cycled by index modulo 5, then interned.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 96; break;
				case 1: key = 54; break;
				case 2: key = 89; break;
				case 3: key = 10; break;
				default: key = 91; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
    public RetryState(int attempt)
    {
    	this.attempt = attempt;
    }
	
	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onStart(ReportLifecycle, boolean) */
	@Override public void onStart(ReportLifecycle reportLifecycle, boolean retryOnFailure)
	{
		// Restarts the scenario but keeps this state and its attempt number, and fires no started
		// event, unlike onRequest.
		reportLifecycle.abortScenario();
		reportLifecycle.executeScenario();
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onRequest(com.nokia.em.bts.common.autoconnect.autoconfreport.ReportLifecycle) */
	@Override public void onRequest(ReportLifecycle reportLifecycle)
	{
		reportLifecycle.abortScenario();
		
		// Abort in-progress transfer and restart
		reportLifecycle.executeScenario();
		reportLifecycle.fireFileFetchStartedEvent();
		// A fresh request resets the count to 1.
		reportLifecycle.setState(new RetryState(1));
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onFile(ReportLifecycle, ReportWriter, File) */
	@Override public void onFile(ReportLifecycle reportLifecycle, ReportWriter reportWriter, File report)
	{
		throw new IllegalStateException(STRINGS[2]);
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onSuccess(ReportLifecycle) */
	@Override public void onSuccess(ReportLifecycle reportLifecycle)
	{
		// Success commits, fires the sync-success event and returns to idle, whatever the attempt
		// number.
		reportLifecycle.commitFile();
		reportLifecycle.fireFileSyncSuccessEvent();
		reportLifecycle.setState(new CommissionedState());
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onFailure(int, ReportLifecycle) */
	@Override public void onFailure(int errorCode, ReportLifecycle reportLifecycle)
	{
		// Read before any call, so the branch below uses the counter's value on entry.
		int attemptsAtStart = CommissionedState.attempts;
		try {
			reportLifecycle.commitFile();
			// Example: attempt 2 with a zero counter calls retryFileSync(2), installs
			// RetryState(3) and returns, while attempt 4 skips this block.
			if (this.attempt < this.maxRetries) {
				reportLifecycle.retryFileSync(this.attempt);
				reportLifecycle.setState(new RetryState(this.attempt + 1));
				
				if (attemptsAtStart == 0) {
					return;
				}
				// With a non-zero counter the flag is flipped and control falls through. The
				// failed event then fires, and CommissionedState replaces the state set just
				// above.
				ScfUpdateState.syncPending = !ScfUpdateState.syncPending; 
			}
		} catch (IllegalStateException e) { throw e; }
		
		// Reached when attempts are used up or the counter was non-zero; commitFile has already
		// run for this failure.
		reportLifecycle.fireFileSyncFailedEvent(errorCode);
		reportLifecycle.setState(new CommissionedState());
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onAbort(ReportLifecycle) */
	@Override public void onAbort(ReportLifecycle reportLifecycle)
	{
		// Abort, error and file events throw, each with its own STRINGS entry.
		throw new IllegalStateException(STRINGS[0]);
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onError(ReportLifecycle, Throwable) */
	@Override public void onError(ReportLifecycle reportLifecycle, Throwable throwable)
	{
		throw new IllegalStateException(STRINGS[1]);
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onInterrupted(ReportLifecycle) */
	@Override public void onInterrupted(ReportLifecycle reportLifecycle)
	{
		reportLifecycle.fireConnectionInterruptedEvent();
		// Interruption returns to idle without calling abortScenario.
		reportLifecycle.setState(new CommissionedState());
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onResumed(ReportLifecycle) */
	@Override public void onResumed(ReportLifecycle reportLifecycle)
	{
		reportLifecycle.fireConnectionResumedEvent();
		// Resuming restarts the count at attempt 1 without launching a new scenario.
		reportLifecycle.setState(new RetryState(1));
	}

}
