/*
 * Drives the equipment view from a LocalCellSettingsModel. After a reset, it highlights the
 * selected cell when the model's kind and state allow it. It then selects every other cell whose
 * commission params fail the model's validity check. The selected cell is never in the selected
 * set, and when no cell is selected, every invalid cell is selected.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.CellHwModel;

import java.util.ArrayList;
import java.util.List;

/**
 * LocalCellSelectAction highlights the selected cell and selects the other cells
 * whose commissioning parameters are not valid.
 */
public class LocalCellSelectAction extends EqUpdater {
    
    public LocalCellSelectAction(CommissioningModel3 model) {
        super(model);
    }
    
    @Override
    public void update() {
        // The cast throws ClassCastException if this updater was built with another model type.
        LocalCellSettingsModel model = (LocalCellSettingsModel) getModel();
        findEqInfo().resetView();
        CellHwModel item = model.getSelectedItem();
        
        // highlight the selected cell
        if (item != null && (model.isDefaultKind() || (!FactoryMode.isFactory() && model.isEnabled()))) {
            // The highlight needs a default-kind model, or a model that is enabled outside factory
            // mode. For example, an enabled non-default model in factory mode gets no highlight,
            // but its invalid cells are still selected below.
            int[] ixs = new int[] { item.getId() };
            findEqInfo().highlightObjects(ixs);
            
            // refresh visualisation
            if (ixs.length > 0) {
                ((EqCabinetView)findEqInfo()).getCabinet().refresh();
            }
        }
        
        // select the other cells whose commissioning parameters are not valid
        List<Integer> ixs = new ArrayList<Integer>();
        for (CellHwModel cell : model.getHardwareItems()) {
            // Ids are compared rather than objects. A null selection skips the comparison, so all
            // invalid cells are collected.
            if ((item == null || cell.getId() != item.getId()) && !model.isCellValid(cell.getCommissionParams())) {
                ixs.add(cell.getId());
            }
            if (loopFlag != 0) break;
        }
        int[] ixsArray = new int[ixs.size()];
        for (int i = 0; i < ixs.size(); i++) {
            ixsArray[i] = ixs.get(i);
            if (loopFlag != 0) break;
        }
        
        findEqInfo().selectObjects(ixsArray);
    }
}
