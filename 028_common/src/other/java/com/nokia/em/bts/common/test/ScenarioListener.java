/*
 * Keeps a hardware configuration view in step with hardware connect and loss events. execute()
 * builds the model, the controller that serves as the view, and a locator, and registers with the
 * BTS hardware model service only as its last setup step, after hwModel and hwController exist for
 * the callbacks to use. Each handled event updates the model first and the view second, while
 * unitRemoved and hwStateChanged leave their events unhandled.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.action.Action;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwChangeListener;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;

public class ScenarioListener extends MvcController implements Action, HwChangeListener {

    /** Hw Model for the configuration. */
    private ExtendedConfigItem hwModel;
    /**
     * Serves both as the view passed to setView and as the component that mirrors added or lost
     * units; it is built with this controller and hwModel.
     */
    private ServiceContext hwController;

    private ModelLocator hwMonitor;

    @Override
    public void execute() {

        this.hwModel = new ExtendedConfigItem();

        this.hwController = new ServiceContext(this, this.hwModel);

        setView(this.hwController);

        setModel(this.hwModel);

        // The locator is built with this controller and attached to the model before the snapshot
        // check below, which calls it.
        this.hwMonitor = new ModelLocator(this);
        this.hwModel.setLocator(this.hwMonitor);

        // only while a snapshot is being opened
        if (CoreContext.getSnapshotManager().isSnapshotOpening()) {
            this.hwMonitor.onSnapshotOpening();
        }

        final BTSHwModelService pService = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);

        pService.addHWChangeListener(this);

        super.setActive(true);
    }

    // indicates that HW has been connected to the system
    @Override
    public void unitAdded(final HwModel hwModel) {

        // Other HwModel kinds are ignored; channels are recalculated and the model state updated
        // before the view receives the unit and refreshes.
        if(hwModel instanceof HwUnit){

            HwUnit unit = (HwUnit) hwModel;

            this.hwModel.addUnit(unit);
            this.hwModel.getChannels().recalculate();

            this.hwModel.updateState();

            this.hwController.addUnit(unit);

            this.hwController.refresh();
        }
    }

    @Override
    public void unitRemoved(final HwModel hwModel) {

    }

    @Override
    public void unitLost(final HwModel hwModel) {

        if(hwModel instanceof HwUnit){
            HwUnit unit = (HwUnit) hwModel;

            this.hwModel.removeUnit(unit);

            this.hwController.removeUnit(unit);
            this.hwController.refresh();

            // Only once the last unit is gone are the selection cleared and the action states
            // updated.
            if (this.hwModel.getUnits().isEmpty()) {
                this.hwController.clearSelection();
                this.hwController.updateActions();
            }
        }
    }

    @Override
    public void hwStateChanged(ValidationRegistry arg0) {

    }

}
