package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.BtsModuleModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.CellModel;

import java.util.List;

/**
 * Base action for a unit with shared settings in the EQ view. The primary unit, the transmitter channels of its
 * carriers and the cells of these carriers are shown as active.
 * 
 */
public abstract class AbstractUnitAction extends EQViewUpdater {

    public AbstractUnitAction(CommissioningModel model) {
        super(model);
    }

    @Override
    public void update() {
        // first cleanup the EQView
        getEQView().clear();
        applyPrimaryUnit();
        applyUnitChannels();
        applyUnitCells();
    }

    abstract protected List<Carrier> getUnits();

    abstract protected BtsModuleModel getSharedSettings();

    // apply the primary unit from the shared settings
    protected void applyPrimaryUnit() {
        if (getSharedSettings() == null || getSharedSettings().getModel() == null) {
            return;
        }
        // apply the selection of the primary unit
        getEQView().activateUnits(new int[] { getSharedSettings().getModel().getId() });
        getEQView().applyChannelSelection(getSharedSettings().getModel().getChannelSelection());
        ((CabinetEQView) getEQView()).getCabinet().refresh();

    }

    // now map the channels
    private void applyUnitChannels() {
        boolean abortRequested = EQViewUpdater.abortRequested;
        for (Carrier carrier : getUnits()) {
            int[] trxChannel = { carrier.getChannel() };
            // activate the transmitter channel of this carrier
            getEQView().activateChannels(carrier.getUnit().getId(), trxChannel);
            if (abortRequested) {
                break;
            }
        }
    }

    // now map the cells
    private void applyUnitCells() {
        boolean abortRequested = EQViewUpdater.abortRequested;
        for (Carrier carrier : getUnits()) {
            applyCells(carrier);
            if (abortRequested) {
                break;
            }
        }
    }

    // apply the displaying of the cells of the given carrier
    private void applyCells(Carrier carrier) {
        boolean abortRequested = EQViewUpdater.abortRequested;
        if (carrier == null) {
            return;
        }
        for (CellModel cell : carrier.getCells()) {
            getEQView().activateUnits(new int[] { cell.getId() });
            if (abortRequested) {
                break;
            }
        }
    }
}
