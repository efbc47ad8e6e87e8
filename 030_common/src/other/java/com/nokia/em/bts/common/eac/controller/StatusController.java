/*
 * Builds the status screen for a hardware test model. The constructor takes the model from a
 * snapshot when the application is opening one and the snapshot reports it was restored; otherwise
 * it creates a fresh model and reloads it. It then parses the cabinet range and wraps the model in
 * a status-type table model. showView, which execute also calls, creates the view on that table
 * model, installs it and refreshes it unless the model has no items.
 */
package com.nokia.em.bts.common.eac.controller;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.eac.model.EacModel;
import com.nokia.em.bts.common.eac.model.HwTestModel;
import com.nokia.em.bts.common.eac.snapshot.StatusSnapshot;
import com.nokia.em.bts.common.eac.view.StatusView;
import com.nokia.em.bts.common.test.SnapshotListener;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

public class StatusController extends MvcView implements ActionTask
{
    /**
     * Created with this controller so the snapshot can hand a restored model back through
     * getRestoredModel in the constructor.
     */
    private SnapshotListener snapshotter = new StatusSnapshot(this);

    // Model
    private HwTestModel statusModel;

    // table view model
    private EacModel tableModel;

    // View
    private StatusView view;

    public StatusController()
    {
        boolean snapshotProcessed = false;

        if (AppContext.getInstance().isSnapshotOpening())
        {
            snapshotter.onReset();
            snapshotProcessed = ((StatusSnapshot) snapshotter).isRestored();
            if (snapshotProcessed)
            {
                this.statusModel = ((StatusSnapshot) snapshotter).getRestoredModel();
            }
        }
        if (!snapshotProcessed)
        {
            this.statusModel = new HwTestModel();
            this.statusModel.reload();
        }

        // Runs on both the restored and the fresh path, so either model has its range parsed from
        // its own cabinet name.
        this.statusModel.parseRange(statusModel.getCabinetName());

        tableModel = new EacModel(statusModel, EacModel.ViewType.STATUSVIEW);
    }

    public HwTestModel getStatusModel()
    {
        return statusModel;
    }

    @Override
    public void showView()
    {
        this.view = new StatusView(this, tableModel);

        // Paint the MVC.View
        this.setView(view);

        // With no items the message is shown and the refresh is skipped, unless
        // TestController.skipFlag is non-zero, in which case the refresh still runs.
        if (statusModel.getItems().isEmpty())
    	{
            view.showNoItemsMessage();
            if (TestController.skipFlag == 0) {
                return;
            }
    	}

        // repaint the view
        super.refresh(true);
    }

    @Override
    public void execute()
    {
        showView();
    }

    @Override
    public Object getModel()
    {
        return getStatusModel();
    }
}
