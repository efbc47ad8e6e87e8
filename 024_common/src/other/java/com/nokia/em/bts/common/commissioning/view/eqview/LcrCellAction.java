package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * Special action for the LCR cell settings. For LCR the main cell can be chosen through the dialog.<br>
 * The following EQView representation:<br>
 * The source cell is displayed as active<br>
 * The transmitters are displayed as active<br>
 * Source cell of other modules representing other cells are shown as disabled.
 * 
 * 
 */
public class LcrCellAction extends EQViewUpdater {

    private LCRModel model;

    public LcrCellAction(CommissioningModel model) {
        super(model);
        this.model = (LCRModel) model;
    }

    @Override
    public void update() {
        boolean abortRequested = EQViewUpdater.abortRequested;
        // first cleanup the EQView
        getEQView().clear();
        // now map the units...
        List<Integer> activeUnits = new ArrayList<Integer>();
        List<Integer> disabledUnits = new ArrayList<Integer>();
        List<Integer> errorUnits = new ArrayList<Integer>();
        boolean isRet = (model.getEntry(model.getSelected(), 0) instanceof CellModel);
        if (isRet) {
            // find the LCR cell
            CellModel lcrCell = (CellModel) model.getEntry(model.getSelected(), 0);
            // the LCR cell must be activated.
            if (lcrCell.isActivated()) {
                activeUnits.add(lcrCell.getId());
                if (!lcrCell.isValid()) {
                    errorUnits.add(lcrCell.getId());
                }
                // additionally the Transmitter channels must be enabled..
                for (Carrier carrier : lcrCell.getCarriers()) {
                    int[] trxChannel = { carrier.getChannel() };
                    // activate the unit/carrier of this cell
                    getEQView().activateChannels(carrier.getUnit().getId(), trxChannel);
                    if (abortRequested) {
                        ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
                        break;
                    }
                }
            }

            // additionally any other cells must be disabled...ò
            for (CellModel cellModel : model.getCells()) {
                if (!cellModel.getIdentifier().equals(lcrCell.getIdentifier()) && cellModel.isActivated() && !cellModel.isExcluded()) {
                    disabledUnits.add(cellModel.getId());
                }
                if (abortRequested) {
                    break;
                }
            }
        }

        int[] units = new int[activeUnits.size()];
        for (int i = 0; i < activeUnits.size(); i++) {
            units[i] = activeUnits.get(i);
            if (abortRequested) {
                break;
            }
        }
        getEQView().activateUnits(units);
        if (units.length > 0) {
            ((CabinetEQView) getEQView()).getCabinet().refresh();
        }
        int[] disabledUnitsData = new int[disabledUnits.size()];
        for (int i = 0; i < disabledUnits.size(); i++) {
            disabledUnitsData[i] = disabledUnits.get(i);
            if (abortRequested) {
                break;
            }
        }

        getEQView().disableUnits(disabledUnitsData);
        
        int[] errorUnitsData = new int[errorUnits.size()];
        for (int i = 0; i < errorUnits.size(); i++) {
            errorUnitsData[i] = errorUnits.get(i);
            if (abortRequested) {
                break;
            }
        }

        getEQView().markErrorUnits(errorUnitsData);
    }
}
