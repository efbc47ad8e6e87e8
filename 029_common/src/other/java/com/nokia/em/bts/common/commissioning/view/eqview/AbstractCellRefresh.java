/*
 * Base refresh that clears the equipment view and then highlights three things in order: the
 * configured hardware with its links, the antenna port of each unit from getUnits, and every cell
 * attached to those units. Subclasses supply the units and the configuration model. onApplyExtra
 * is a hook that runs after the primary marks and before the cabinet is redrawn.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.Cell;

import java.util.List;

/**
 * Abstract base for refreshes.
 */
public abstract class AbstractCellRefresh extends EqInfoUpdater {
    public AbstractCellRefresh(SettingsModel model) {
        super(model);
    }

    /**
     * @see com.nokia.em.bts.common.commissioning.view.eqview.EqInfoUpdater#doRefresh()
     */
    @Override
    public void doRefresh() {
        // Clearing first means each refresh starts from an empty highlight set, so marks from the
        // previous selection do not linger.
        getEqInfoView().clear();
        applyPrimary();
        applyUnitIds();
        applyUnitCells();
    }

    protected abstract List<AntennaEntry> getUnits();
    protected abstract CommissioningModel getConfigModel();

    protected void applyPrimary() {
        // With no model or no hardware, nothing is marked here and the cabinet is not redrawn, but
        // the port and cell steps still run.
        if ((getConfigModel() == null) || (getConfigModel().getHardware() == null)) {
            return;
        }

        int[] ids = new int[1];
        ids[0] = getConfigModel().getHardware().getEquipmentId();
        getEqInfoView().markSelected(ids);

        getEqInfoView().markLinks(getConfigModel().getHardware().getLinks());
        onApplyExtra();
        ((CabinetEqInfo)getEqInfoView()).getCabinet().refresh();
    }

    /**
     * Applies some custom extra highlight piece 
     */
    protected void onApplyExtra() {

    }

    private void applyUnitIds() {
        for (AntennaEntry unitEntry : getUnits()) {
            int[] unitIds = new int[1];
            unitIds[0] = unitEntry.getPort();
            getEqInfoView().markPorts(unitEntry.getHardwareUnit().getUnitId(), unitIds);
        }
    }

    private void applyUnitCells() {
        for (AntennaEntry unitEntry : getUnits()) {
            applyCells(unitEntry);
        }
    }

    private void applyCells(AntennaEntry unitEntry) {
        if (unitEntry == null) {
            return;
        }

        for (Cell cell : unitEntry.getCells()) {
            int[] cellIds = new int[1];
            cellIds[0] = cell.getCellKey();
            getEqInfoView().markSelected(cellIds);
        }
    }
}
