/*
 * Action that opens the snapshot-saving window with the runtime user interface's main frame as its
 * parent. The controller is created in the constructor and dropped by destroy. It is rebuilt on
 * the next execute or refreshLog, so the action stays usable after destroy.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.btslog.SnapshotSaveController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.services.ui.UserInterface;

public class BtsLogAction extends MvcView implements ActionTask {
	private SnapshotSaveController btsLog = null;
	private String title = null;

	public BtsLogAction(String title) {
		this.title = title;
		this.btsLog = new SnapshotSaveController(this.title,
				((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class))
						.getFrame());
	}

	public void refreshLog() {
		// Recreates the controller if destroy has cleared it.
		if (this.btsLog == null)
			this.btsLog = new SnapshotSaveController(this.title,
					((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class))
							.getFrame());
		this.btsLog.showWindow(((UserInterface) PoseidonRuntime.getInstance().getService(
				UserInterface.class)).getFrame());
	}

	/**
	 * Returns null after destroy until refreshLog runs again.
	 */
	public SnapshotSaveController getBtsLog() {
		return this.btsLog;
	}

	@Override
	public void destroy() {
		if (this.btsLog != null) {
			this.btsLog.destroy();
		}
		this.btsLog = null;
	}

	@Override
	public void execute() {
		refreshLog();
	}
}
