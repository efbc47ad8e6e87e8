/*
 * Feeds the shared cell refresh with the RET settings model's selected entry and that entry's
 * selected items as antenna units, and adds sibling highlighting for multi-unit hardware.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.ModuleUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles RET refresh
 */
public class RetCellRefresh extends AbstractCellRefresh {

    public RetCellRefresh(SettingsModel model) {
        super(model);
    }

    @Override
    protected CommissioningModel getConfigModel() {
        return getModel().getSelectedEntry();
    }

    @Override
    public RETSettingsModel getModel() {
        return(RETSettingsModel)super.getModel();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<AntennaEntry> getUnits() {
        // Without a selected entry an empty list is returned, so the base port and cell loops do
        // nothing.
        if (getConfigModel() != null) {
            return getConfigModel().getSelectedItems();
        }
        return new ArrayList<AntennaEntry>();
    }

    /**
     * Also highlights the sibling units whose position matches
     * the selected unit
     */
    @Override
    protected void onApplyExtra() {
        AntennaData ad = getConfigModel().getHardware();

        if (ad == null) {
            return;
        }

        // Only multi-unit hardware is examined. For each child of its parent, the child is
        // selected and its links are marked when the selected unit is modular and matchesPosition
        // accepts the child.
        if (HWModelTypes.MULTI_UNIT.equals(ad.getType())) {
            for (AntennaData child : ad.getParent().getChildren()) {
                if (ad.isModular() && ((ModuleUnit)ad).matchesPosition((ModuleUnit)child)) {
                    int[] ids = new int[1];
                    ids[0] = child.getEquipmentId();
                    getEqInfoView().markSelected(ids);
                    getEqInfoView().markLinks(child.getLinks());
                }
            }
        }
    }
}
