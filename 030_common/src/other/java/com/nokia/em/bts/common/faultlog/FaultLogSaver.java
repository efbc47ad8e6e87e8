/*
 * Snapshot error handler that also informs a fault log reporter when saving a snapshot fails. The
 * failure callback and the exception callback both report SAVE_SNAPSHOT_FAILED first and then pass
 * control to the inherited handling.
 */
package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.saving.SavingLogger;
import com.nokia.em.bts.rp.master.snapshot.saving.SnapshotErrorHandler;

import java.security.InvalidParameterException;

public class FaultLogSaver extends SnapshotErrorHandler {
	private FaultLogErrorHandler reporter;

	public FaultLogSaver(String universe, boolean fileLogging,
			int gathererCount, FaultLogErrorHandler reporter)
			throws InvalidParameterException {
		super(universe, fileLogging, gathererCount);

		// The reporter is used without a null check, so callers must pass a non-null one.
		this.reporter = reporter;
	}

	@Override
	public void onFailure(SnapshotListener source, SavingLogger server,
			String snapshot_name) {
		// Reporting before the super call means the reporter is notified even if the inherited
		// handling throws.
		this.reporter.report(FaultLogActions.ActionSlots.SAVE_SNAPSHOT_FAILED);

		super.onFailure(source, server, snapshot_name);
	}

	@Override
	public void onException(SnapshotListener source, SavingLogger server,
			Exception exception) {
		this.reporter.report(FaultLogActions.ActionSlots.SAVE_SNAPSHOT_FAILED);

		super.onException(source, server, exception);
	}
}
