package com.nokia.em.bts.common.eac.controller;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.eac.model.EACModel;
import com.nokia.em.bts.common.eac.model.EACUIModel;
import com.nokia.em.bts.common.eac.snapshot.EACStateSnapShotHandler;
import com.nokia.em.bts.common.eac.view.EACStatusView;
import com.nokia.em.bts.common.test.TestSnapshotHandler;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * This controller handles the status of EAC alarms/controls.
 * Each line of EAC alarms/controls is included in the rows of
 * alarm/control tables in the status view.
 */
public class EACStatusController extends ControllerBase implements BTSExecutable {
    // EAC model
    private EACModel myModel;
    // EAC alarms/controls model for UI
    private EACUIModel myUIModel;
    // EAC status view
    private EACStatusView myView;
    // Snapshot handler
    private TestSnapshotHandler mySnapshotHandler =
        new EACStateSnapShotHandler(this);

    /**
     * Creates the controller for EAC status.
     */
    public EACStatusController() {
        boolean readSuccess = false;

        // In snapshot mode the model comes from the snapshot file; if that read fails, a fresh
        // model is built below instead.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            mySnapshotHandler.readSnapshotFile();
            readSuccess = ((EACStateSnapShotHandler) mySnapshotHandler).isReadFileOk();
            if (readSuccess) {
                myModel = ((EACStateSnapShotHandler) mySnapshotHandler).getModel();
            }
        }

        // Covers both live mode and a failed snapshot read, so myModel is never null after this.
        if (!readSuccess) {
            myModel = new EACModel();
            myModel.createEACLines();
        }

        myUIModel = new EACUIModel(myModel, EACUIModel.ViewType.STATUSVIEW);
        myView = new EACStatusView(this, myUIModel);
        setView(myView);
    }

    /**
     * Returns the model for this controller.
     * @return model.
     */
    public EACModel getModel() {
        return myModel;
    }

    /**
     * @see ControllerBase#showRequest()
     */
    public void showRequest() {
        // With no EAC lines the view is never opened; the user only gets an information message.
        if (myModel.getEACLines().isEmpty()){
            // No EACs, let's inform user
            myView.showEmptyEacsInfo();
        }
        else {
            super.showRequest();
        }
    }

    /**
     * @see BTSExecutable#execute()
     */
    public void execute() {
        showRequest();
    }
}
