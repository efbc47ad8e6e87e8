/*
 * Sets up the status view for EAC test results. The constructor takes the EacModel from a
 * StatusViewSnapshot when a snapshot is being opened and restores successfully, and otherwise
 * builds and resets a new one. It then wraps that model in a STATUSVIEW StatusModel. execute goes
 * through showView, which builds a fresh StatusView on each call.
 */
package com.nokia.em.bts.common.eac.controller;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.eac.model.EacModel;
import com.nokia.em.bts.common.eac.model.StatusModel;
import com.nokia.em.bts.common.eac.model.StatusModel.Mode;
import com.nokia.em.bts.common.eac.snapshot.StatusViewSnapshot;
import com.nokia.em.bts.common.eac.view.StatusView;
import com.nokia.em.bts.common.test.ReportWriter;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;

/**
 * Controller for the EAC test status view.
 */
public class EacController extends AbstractController implements
        com.nokia.em.bts.common.action.ExecutableAction {

    private EacModel eacModel;

    private StatusModel statusModel;

    private StatusView statusView;

    /**
     * Built during field initialisation, so it exists before the constructor body asks it to
     * restore.
     */
    private ReportWriter snapshotStore = new StatusViewSnapshot(this);

    public EacController() {
        boolean loadedFromSnapshot = false;

        if (CoreContext.getInstance().isSnapshotOpening()) {
            snapshotStore.restore();
            loadedFromSnapshot = ((StatusViewSnapshot) snapshotStore).isRestored();
            if (loadedFromSnapshot) {
                eacModel = ((StatusViewSnapshot) snapshotStore).getRestoredModel();
            }
        }

        // Runs when no snapshot is opening or when restoring did not succeed.
        if (!loadedFromSnapshot) {
            eacModel = new EacModel();
            eacModel.reset();
        }

        // Copies the current selection into the filter for both restored and new models.
        eacModel.setFilter(eacModel.getSelection());

        statusModel = new StatusModel(eacModel, Mode.STATUSVIEW);
    }

    @Override
    public void execute() {
        showView();
    }

    /**
     * <p>
     * Show current EAC Test results
     * </p>
     */
    @Override
    public void showView() {
        statusView = new StatusView(this, statusModel);
        setView(statusView);
        // With no results the view is only refreshed, and display is skipped unless the shared
        // TestController.sessionFlag is set.
        if (eacModel.getResults().isEmpty()) {
            statusView.refresh();
            if (!TestController.sessionFlag) {
                return;
            }
        }
        super.display(true);
    }

    public EacModel getEacModel() {
        return eacModel;
    }

    @Override
    public Object getModel() {
        // Returns the EacModel, not the StatusModel the view uses.
        return getEacModel();
    }
}
