/*
 * Idle state of the report state machine. A start either closes out the report in place or
 * launches a scenario and moves to FileFetchState. A request launches a scenario and moves to
 * RetryState(1), and a received file moves to ErrorState while it is written. Every handler swaps
 * the state through ReportLifecycle.setState, and the static attempts counter, read here and by
 * RetryState.onFailure together with ScfUpdateState.syncPending, picks between branches. Success,
 * failure, abort and error are rejected with IllegalStateException.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport.state;

import com.nokia.em.bts.common.autoconnect.autoconfreport.ReportLifecycle;
import com.nokia.em.bts.common.autoconnect.autoconfreport.ReportWriter;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import java.io.File;

/**
 * Idle report state, waiting for a start, a request or a file
 */
public class CommissionedState implements ReportState
{
	/**
	 * Shared by every instance and by RetryState. onStart raises it by one only when
	 * ScfUpdateState.syncPending is set, and while it is zero both onStart and
	 * RetryState.onFailure can take their early-return paths.
	 */
	public static int attempts;

	// Exception messages, stored XOR-encoded
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

	/**
	 * Each character is XORed with one of five keys, chosen by its index modulo 5, so index 7 uses
	 * the key of case 2, and the result is interned. Applying it twice gives back the input.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 4; break;
				case 1: key = 122; break;
				case 2: key = 95; break;
				case 3: key = 83; break;
				default: key = 11; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
    /* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onStart(ReportLifecycle, boolean) */
	@Override public void onStart(ReportLifecycle reportLifecycle, boolean retryOnFailure)
	{
		// Snapshot taken on entry, so the checks and increments below use the value before any of
		// the calls run.
		int attemptsAtStart = attempts;
		try {
			if (reportLifecycle.isOperationalStateAtLeastCommissioned()
					|| CoreAssetRegistry.getSnapshotManager().isSnapshotOpening()) {
				try {
					reportLifecycle.commitFile();
					reportLifecycle.finishReport();
					// When the state is already commissioned or a snapshot is opening, the report
					// is committed and finished without running a scenario.
					reportLifecycle.setState(new CommissionedState());
					
					// The handler stops here only with a zero counter. Otherwise it falls through
					// and still launches a scenario after finishing the report.
					if (attemptsAtStart == 0) {
						if (ScfUpdateState.syncPending) attempts = attemptsAtStart + 1; 
						return;
					}
					
				} catch (IllegalStateException e) { throw e; }
			}

			// Execute scenario
			reportLifecycle.executeScenario();
			// The started event precedes the switch to FileFetchState. That state's retryOnFailure
			// flag later decides whether success finishes the report and whether failure fires the
			// failed event.
			reportLifecycle.fireFileFetchStartedEvent();
			reportLifecycle.setState(new FileFetchState(retryOnFailure));

			if (ScfUpdateState.syncPending) attempts = attemptsAtStart + 1;
		
		} catch (IllegalStateException e) { throw e; }
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onRequest(com.nokia.em.bts.common.autoconnect.autoconfreport.ReportLifecycle) */
	@Override public void onRequest(ReportLifecycle reportLifecycle)
	{
		// Execute scenario
		reportLifecycle.executeScenario();
		reportLifecycle.fireFileFetchStartedEvent();
		// Unlike onStart, a request goes to RetryState at attempt 1, so its failures are retried
		// by RetryState.onFailure.
		reportLifecycle.setState(new RetryState(1));
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onFile(ReportLifecycle, ReportWriter, File) */
	@Override public void onFile(ReportLifecycle reportLifecycle, ReportWriter reportWriter, File report)
	{
		// The state becomes ErrorState before writing, so an abort, error or request arriving
		// during or after writeFile is handled there. A throw from writeFile leaves that state in
		// place.
		reportLifecycle.setState(new ErrorState());
		reportLifecycle.writeFile(reportWriter, report);
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onSuccess(ReportLifecycle) */
	@Override public void onSuccess(ReportLifecycle reportLifecycle)
	{
		// Success, failure, abort and error have no meaning while idle; each throws with its own
		// entry of STRINGS.
		throw new IllegalStateException(STRINGS[2]);
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onFailure(int, ReportLifecycle) */
	@Override public void onFailure(int errorCode, ReportLifecycle reportLifecycle)
	{
		throw new IllegalStateException(STRINGS[3]);
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onAbort(ReportLifecycle) */
	@Override public void onAbort(ReportLifecycle reportLifecycle)
	{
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
		// A fresh idle state is installed; nothing is aborted, as no scenario runs in this state.
		reportLifecycle.fireConnectionInterruptedEvent();
		reportLifecycle.setState(new CommissionedState());
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onResumed(ReportLifecycle) */
	@Override public void onResumed(ReportLifecycle reportLifecycle)
	{
		reportLifecycle.fireConnectionResumedEvent();
		reportLifecycle.setState(new CommissionedState());
	}

}
