package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.CellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the EQView modifications needed for the local cell wizard<br>
 * .We support two modes of representation:<br>
 * In mode single cell the one cell is used for displaying the model on the EQView<br>
 * In mode multi cell disable the actually invalid source cells
 * 
 * 
 */
public class LocalCellAction extends EQViewUpdater {

    public LocalCellAction(CommissioningModel model) {
        super(model);
    }

    @Override
    public void update() {
        boolean abortRequested = EQViewUpdater.abortRequested;
        LocalCellSettingsModel model = (LocalCellSettingsModel) getModel();
        // first cleanup the EQView
        getEQView().clear();
        // first get the selected cell map the unit if we are in single source cell selection mode,
        CellModel cell = model.getSelectedCellModel();
        if (cell != null) {
            if (model.isSelectionOne() || !FactoryMode.isActive() && model.isEnabled()) {
                int[] activeUnits = { cell.getId() };
                getEQView().activateUnits(activeUnits);
                if (activeUnits.length > 0) {
                    ((CabinetEQView) getEQView()).getCabinet().refresh();
                }
            }
        }
        // now map the units...
        List<Integer> disabledUnits = new ArrayList<Integer>();
        for (CellModel cellModel : model.getCells()) {
            if (cellModel.getId() != cell.getId()) {
                if (!model.isCellValid(cellModel.getCommissioningModel())) {
                    disabledUnits.add(cellModel.getId());
                }
            }
            if (abortRequested) {
                break;
            }
        }
        int[] disabledUnitsData = new int[disabledUnits.size()];
        for (int i = 0; i < disabledUnits.size(); i++) {
            disabledUnitsData[i] = disabledUnits.get(i);
            if (abortRequested) {
                break;
            }
        }
        getEQView().disableUnits(disabledUnitsData);
    }
}
