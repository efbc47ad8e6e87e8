/*
 * Highlights the hardware tied to the local cell resource in the selected table row: the cell
 * itself, the antenna port of each of its units, and any radio module behind them. Other cells
 * that have an id but are not assigned are flagged as unassigned, and the selected cell is flagged
 * as initialized when it is set. The id lists are gathered first and pushed to the view
 * afterwards, so those view calls still happen, with empty arrays, when the row holds no cell.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * Highlights the hardware of the selected local cell resource.
 */
public class LcrCellRefresh extends EqInfoUpdater {
    /**
     * The constructor's model cast to LCRModel, so row values and the cell list can be read
     * without casting each time.
     */
    private LCRModel          lcrModel;

    public LcrCellRefresh(SettingsModel model) {
        super(model);
        lcrModel = (LCRModel)model;
    }

    @Override
    public void doRefresh() {
    	//clean the hardware first
        getEqInfoView().clear();
        List<Integer> markedCells = new ArrayList<Integer>();
        List<Integer> notSetCells = new ArrayList<Integer>();
        List<Integer> initsedCells = new ArrayList<Integer>();
	
        if (lcrModel.getValueAt(lcrModel.getSelectedIndex(), 0) instanceof Cell) {
            Cell cell = (Cell)lcrModel.getValueAt(lcrModel.getSelectedIndex(), 0);

            // A cell without an id adds no selection, ports or initialized mark, yet the loop over
            // the other cells still runs.
            if (cell.hasCellId()) {
            	  markedCells.add(cell.getCellKey());
            	  if (!cell.isUnset()) initsedCells.add(cell.getCellKey());
            		
                for (Object iAntennaObject : cell.getUnits()) {  
                	AntennaEntry antennaEntry = (AntennaEntry) iAntennaObject;
                    int[] selectedAntennaPorts = new int[] { antennaEntry.getPort() };
                    applyCellSettings(antennaEntry.getHardwareUnit(), selectedAntennaPorts);
                }
            }

            for (Object iCell :lcrModel.getCells()) {
                Cell c = (Cell)iCell;
                // The selected cell is matched by identifier, not by key, and is skipped so it is
                // never reported as unassigned.
                if (c.getIdentifier().equals(cell.getIdentifier())) {
                    continue;
                }
                if (c.hasCellId() && !c.isAssigned()) {
                	notSetCells.add(c.getCellKey());
                }
            }
           
        }
        // refresh the marked cell content
        int[] ids = new int[markedCells.size()];
        for (int i=0; i< markedCells.size(); i++) {
        	ids[i] = markedCells.get(i);
        }
        getEqInfoView().markSelected(ids);
        // The cabinet is redrawn only when a cell was selected; the unassigned and initialized
        // marks are applied either way.
        if (ids.length > 0) {
        	((CabinetEqInfo)getEqInfoView()).getCabinet().refresh();
        }
        // mark the other cells that are not assigned
        int[] notSets = new int[notSetCells.size()];
        for (int j=0; j< notSetCells.size(); j++) {
        	notSets[j] = notSetCells.get(j);
        }
        getEqInfoView().markUnassigned(notSets);
        int[] isIsIds = new int[initsedCells.size()];
        for (int k=0; k< initsedCells.size(); k++) {
        	isIsIds[k] = initsedCells.get(k);
        }
        getEqInfoView().markInitialized(isIsIds);
    }

    private void applyCellSettings(HardwareUnit hu, int[] selectedAntennaPorts) {
        getEqInfoView().markPorts(hu.getUnitId(), selectedAntennaPorts);
        // The radio's index is selected only when HWModelChecks reports a radio on the unit's
        // module.
        if (HWModelChecks.hasRadio(hu.getModule())) {
            int[] selectedIRUIndices = new int[] { hu.getModule().getRadio().getIndex() };
            getEqInfoView().markSelected(selectedIRUIndices);
        }
    }
    
}
