/*
 * Builds the controller for the status screen, which is created once and shown through execute.
 * The constructor takes the EacModel from an opening snapshot when the StatusSnapshot handler
 * reports a successful restore, and otherwise creates and initializes a new one. It then applies
 * the model's own settings and wraps the model in a StatusModel in STATUSVIEW mode. showStatusView
 * builds the view around that StatusModel each time it runs.
 */
package com.nokia.em.bts.common.eac.controller;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.eac.model.EacModel;
import com.nokia.em.bts.common.eac.model.StatusModel;
import com.nokia.em.bts.common.eac.snapshot.StatusSnapshot;
import com.nokia.em.bts.common.eac.view.StatusView;
import com.nokia.em.bts.common.test.Exporter;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;

public class StatusController extends MvcController implements Action2 {

    private StatusView statusView;
    private EacModel model;
    private StatusModel statusModel;

    /**
     * Field initializers run before the constructor body, so the handler already exists, bound to
     * this controller, when the constructor calls restore.
     */
    private Exporter snapshotHandler = new StatusSnapshot(this);

    public StatusController() {
       boolean restored =  false;

        if ((CoreContext.getSnapshotManager()).isSnapshotOpening()) {
            snapshotHandler.restore();

            restored =  ((StatusSnapshot)snapshotHandler).isRestored();
            if (restored) {
                model =  ((StatusSnapshot)snapshotHandler).getRestoredModel();
            }
        }


        if (!restored){
            model = new EacModel();
            model.initialize();
        }

        model.applySettings(model.getSettings());
        statusModel = new StatusModel(model, StatusModel.ViewMode.STATUSVIEW);
    }

    public EacModel getEacModel() {
        return model;
    }

    public void showStatusView() {
        statusView = new StatusView(this, statusModel);
        setView(statusView);

        // With no entries, the view only gets its no-results message. The method then returns
        // before display unless the static TestController.debugSwitch is set.
        if (model.getAllEntries().isEmpty()){
            statusView.showNoResults();
            if (!TestController.debugSwitch)
                return;
        }
        super.display(true);
    }

    @Override
    public void execute() {
        showStatusView();
    }

    @Override
    public Object getModel() {
        return getEacModel();
    }
}
