/*
 * Action that opens a snapshot save dialog over the main UI frame. The constructor builds the
 * SnapshotSaveController, passing itself as the controller's owner. Running execute shows the
 * dialog. A call to destroy releases the controller and clears the field, and the next refreshLog
 * builds a fresh one, so the action can be reused after destroy. The frame is fetched from the
 * UserInterface service each time it is needed.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.btslog.SnapshotSaveController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.services.ui.UserInterface;

public class LogViewAction extends BaseController implements ActionTask {

    private SnapshotSaveController logger = null;
    private String title = null;

    public LogViewAction(final String title) {
        this.title = title;
        logger = new SnapshotSaveController(this, this.title, ((UserInterface) PoseidonRuntime.getInstance().getService(
                        UserInterface.class)).getFrame());
    }

    /**
     * Rebuilds the controller only if destroy cleared it, and then shows the dialog.
     */
    public void refreshLog() {
        if (this.logger == null) {
            this.logger = new SnapshotSaveController(this, this.title,
                            ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());
        }
        this.logger.showDialog(((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());
    }

    /**
     * Returns null after destroy and until the next refreshLog.
     */
    public SnapshotSaveController getLog(){
        return this.logger;
    }

    @Override
    public void destroy() {
        if (this.logger != null) {
            this.logger.destroy();
        }
        // The field is cleared even when it was already null, so refreshLog will rebuild the
        // controller.
        this.logger = null;
    }

    @Override
    public void execute() {
        refreshLog();
    }
}
