/*
 * Shows the local cell settings page on the equipment view. The cell under modification is
 * highlighted. Every local cell whose getIntelligentSDParameter value fails the model's validity
 * check is marked as an error.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.CellModel;

import java.util.ArrayList;
import java.util.List;

public class LocalCellSettingsEQView extends PageEQView {

    
    public LocalCellSettingsEQView(PageModel model) {
        super(model);
    }
    
    public void updateEQView() {
        LocalCellSettingsModel model = (LocalCellSettingsModel) getPageModel();
        getEQView().clearAll();
        CellModel currentCell = model.getCellUnderModification();
        
        if (currentCell != null) {
            getEQView().showHighlighted(new int[] {currentCell.getId()});
        }
        List<Integer> errorCellIds = new ArrayList<Integer>();
        // Parameters are looked up by the same index as the cell list, so the two lists must stay
        // aligned.
        for (int i = 0; i < model.getLocalCells().size(); i++) {
            if (!model.isValid(model.getIntelligentSDParameter(i))) {
                // The cast requires each local cell entry to be a CellModel.
                CellModel cell = (CellModel) model.getLocalCells().get(i);
                errorCellIds.add(cell.getId());
            }
        }
        int[] ids = new int[errorCellIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = errorCellIds.get(i);
        }
        getEQView().showError(ids);
        
    }
}
