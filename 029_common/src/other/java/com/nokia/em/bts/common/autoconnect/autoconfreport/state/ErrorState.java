/*
 * Holds the report while a received file is being written, entered from CommissionedState.onFile.
 * Abort discards the report, and error reports the throwable and then discards it; both return to
 * CommissionedState. A request launches a scenario through runTask and moves to RetryState(1).
 * Start, file, success and failure are rejected with IllegalStateException, and connection changes
 * fire their event but keep ErrorState.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport.state;

import com.nokia.em.bts.common.autoconnect.autoconfreport.ReportLifecycle;
import com.nokia.em.bts.common.autoconnect.autoconfreport.ReportWriter;

import java.io.File;

/**
 * State set while a received file is being written
 */
public class ErrorState implements ReportState
{

	// Exception messages, stored XOR-encoded
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

	/**
	 * Same scheme as the other states, with this class's own five keys: XOR cycled by index modulo
	 * 5, then interned.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 21; break;
				case 1: key = 119; break;
				case 2: key = 26; break;
				case 3: key = 53; break;
				default: key = 78; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onStart(ReportLifecycle, boolean) */
	@Override public void onStart(ReportLifecycle reportLifecycle, boolean retryOnFailure)
	{
		throw new IllegalStateException(STRINGS[1]);
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onRequest(com.nokia.em.bts.common.autoconnect.autoconfreport.ReportLifecycle) */
	@Override public void onRequest(ReportLifecycle reportLifecycle)
	{
		// The scenario is handed to runTask rather than run directly, and the state changes to
		// RetryState(1) right after the hand-off.
		reportLifecycle.runTask(() -> reportLifecycle.executeScenario());
		reportLifecycle.setState(new RetryState(1));
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onFile(ReportLifecycle, ReportWriter, File) */
	@Override public void onFile(ReportLifecycle reportLifecycle, ReportWriter reportWriter, File report)
	{
		throw new IllegalStateException(STRINGS[3]);
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onSuccess(ReportLifecycle) */
	@Override public void onSuccess(ReportLifecycle reportLifecycle)
	{
		throw new IllegalStateException(STRINGS[0]);
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onFailure(int, ReportLifecycle) */
	@Override public void onFailure(int errorCode, ReportLifecycle reportLifecycle)
	{
		throw new IllegalStateException(STRINGS[2]);
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onAbort(ReportLifecycle) */
	@Override public void onAbort(ReportLifecycle reportLifecycle)
	{
		// No commitFile happens on this path; the report is discarded before returning to idle.
		reportLifecycle.discardReport();
		reportLifecycle.setState(new CommissionedState());
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onError(ReportLifecycle, Throwable) */
	@Override public void onError(ReportLifecycle reportLifecycle, Throwable throwable)
	{
		// The throwable is reported before discarding, so it is recorded even if discardReport
		// throws.
		reportLifecycle.reportError(throwable);
		reportLifecycle.discardReport();
		reportLifecycle.setState(new CommissionedState());
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onInterrupted(ReportLifecycle) */
	@Override public void onInterrupted(ReportLifecycle reportLifecycle)
	{
		reportLifecycle.fireConnectionInterruptedEvent();
		// Connection changes only fire their event, and a fresh ErrorState is set, so the write in
		// progress stays in this state.
		reportLifecycle.setState(new ErrorState());
	}

	/* @see com.nokia.em.bts.common.autoconnect.autoconfreport.state.ReportState#onResumed(ReportLifecycle) */
	@Override public void onResumed(ReportLifecycle reportLifecycle)
	{
		reportLifecycle.fireConnectionResumedEvent();
		reportLifecycle.setState(new ErrorState());
	}

}
