/*
 * Opens a log window tied to the main user-interface frame. The constructor builds the log task at
 * once. destroy releases it and clears the field, and execute rebuilds it on its next call before
 * placing it relative to the frame.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.btslog.SnapshotLogTask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.services.ui.UserInterface;

/**
 * This action opens a log view
 *
 */
public class LogViewAction extends MvcController implements Action2 {

  private SnapshotLogTask log = null;
  private String title = null;

  public LogViewAction(String title) {
    this.title = title;
    log = new SnapshotLogTask(this.title, ((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());
  }

	/**
	 * A null log means destroy ran earlier, so a new task is built with the stored title.
	 */
	public void updateLogFrame() {
		if (log == null) {
			log = new SnapshotLogTask(this.title, ((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());
		}
		// The frame is fetched again here, so the log is placed against the frame that is current
		// when the action runs.
		log.positionRelativeTo(((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());
	}
  
  public SnapshotLogTask getLog() {
    return log;
  }
  
  /**
   * Destroy log
   */
  @Override
  public void destroy() {
    if (log != null) {
    	log.destroy();
    }
    // Clearing the field lets the next execute build a fresh task instead of reusing the destroyed
    // one.
    log = null;
  }
  
  /**
   * Opens the log view
   */
  @Override
  public void execute() {
  	updateLogFrame();
  }
}
