/*
 * Updates the equipment view for the selected row of the LCR table, using the cell in column 0 of
 * that row. One pass fills three id lists: the chosen cell, the other editable cells, and the
 * chosen cell again if it is configured. The chosen cell's hardware items are highlighted under
 * their owners during that pass. The lists are then applied in order: highlight and refresh,
 * select, unmark. If column 0 is not a CellHwModel, all three lists stay empty and each view call
 * gets an empty array.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import java.util.ArrayList;
import java.util.List;

public class LcrSelectAction extends EqUpdater {
    /**
     * This is the same model given to the superclass, cast once; a model of another type makes the
     * constructor throw ClassCastException.
     */
    private LCRModel lcrModel;
    
    public LcrSelectAction(CommissioningModel3 model) {
        super(model);
        this.lcrModel = (LCRModel)model;
    }

    @Override
    public void update() {
        findEqInfo().resetView();
        
        List<Integer> ixs = new ArrayList<Integer>();
        List<Integer> ixs2 = new ArrayList<Integer>();
        List<Integer> configuredCellIxs = new ArrayList<Integer>();
        // instanceof is also false for a null cell, so an empty row falls through to the
        // empty-list path.
        if (lcrModel.getCell(lcrModel.getSelectedIndex(), 0) instanceof CellHwModel) {
            CellHwModel cell = (CellHwModel)lcrModel.getCell(lcrModel.getSelectedIndex(), 0);
            // A cell without a valid id adds nothing to ixs or configuredCellIxs, and its items
            // are not highlighted, but the scan of other cells below still runs.
            if (cell.hasValidId()) {
                ixs.add(cell.getId());
                if (!cell.isNotConfigured()) {
                    configuredCellIxs.add(cell.getId());
                }
                for (HwItem hwItem : cell.getItemsCopy()) {
                    int[] dtls = { hwItem.getId() };
                    findEqInfo().highlightObjectsOf(hwItem.getOwner().getId(), dtls);
                    if (loopFlag != 0) {
                        ScfUpdateState.loopFlag++;
                        break;
                    }
                }
            }
            
            // collect the other cells which have a valid id and are not read-only
            for (CellHwModel cell2 : lcrModel.getCells()) {
                // Cells are compared by their id text, not by identity, so any cell sharing the
                // chosen cell's id text is left out of the selection.
                if (!cell2.getCellIdText().equals(cell.getCellIdText()) && cell2.hasValidId() && !cell2.isReadOnly()) {
                    ixs2.add(cell2.getId());
                }
                if (loopFlag != 0) break;
            }
        }
        
        // highlight LCR cell
        int[] ixsArray = new int[ixs.size()];
        for (int i = 0; i < ixs.size(); i++) {
            ixsArray[i] = ixs.get(i);
            if (loopFlag != 0) break;
        }
        findEqInfo().highlightObjects(ixsArray);
        
        // refresh visualisation
        if (ixsArray.length > 0) {
            ((EqCabinetView)findEqInfo()).getCabinet().refresh();
        }
        
        // select the other collected cells
        ixsArray = new int[ixs2.size()];
        for (int i = 0; i < ixs2.size(); i++) {
            ixsArray[i] = ixs2.get(i);
            if (loopFlag != 0) break;
        }
        findEqInfo().selectObjects(ixsArray);
        
        // unmark the selected cell if it is configured
        ixsArray = new int[configuredCellIxs.size()];
        for (int i = 0; i < configuredCellIxs.size(); i++) {
            ixsArray[i] = configuredCellIxs.get(i);
            if (loopFlag != 0) break;
        }
        findEqInfo().unmarkObjects(ixsArray);
    }
}
