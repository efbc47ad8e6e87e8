/*
 * Drives the EQ view for the selected entry of a TMARETSettingsModel. The inherited update clears
 * the view and shows the shared settings' unit, channels and cells. For a DualUnitModel entry, the
 * units of its first and second antenna entries are then activated as well. Carriers come from the
 * entry's shared settings when it has them, and otherwise from its fast and slow branches. An
 * absent or unavailable entry yields no shared settings and an empty carrier list.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.AntennaEntry;
import com.nokia.em.bts.common.commissioning.model.BtsModuleModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem2;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.DualUnitModel;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.hwmodel.Carrier;

import java.util.ArrayList;
import java.util.List;

/**
 * Action for a TMA unit in the EQ view. Is based on a a set of channels belonging to the TMA sharing the settings and always present set.
 * 
 */
public class TmaUnitAction extends AbstractUnitAction {

    public TmaUnitAction(CommissioningModel model) {
        super(model);
    }

    @Override
    public void update() {
        // This call must come first because it clears the view. The branch activations below are
        // then added on top of its result.
        super.update();
        if (getModel().getSelectedEntry() instanceof DualUnitModel) {
            applyTmaBranches(getModel().getSelectedEntry());
        }
    }

    // show only the correct branches of the TMA
    private void applyTmaBranches(CommissioningItem2 item) {
        // The cast relies on update having checked instanceof DualUnitModel before calling this
        // method.
        DualUnitModel model = (DualUnitModel) item;
        AntennaEntry fst = model.getFirst();
        if (fst != null && fst.getUnit() != null) {
            // Each present unit is activated and followed by its own cabinet refresh, so when both
            // entries are set the cabinet refreshes twice.
            getEQView().activateUnits(new int[] { fst.getUnit().getId() });
            ((CabinetEQView) getEQView()).getCabinet().refresh();
        }
        AntennaEntry snd = model.getSecond();
        if (snd != null && snd.getUnit() != null) {
            getEQView().activateUnits(new int[] { snd.getUnit().getId() });
            ((CabinetEQView) getEQView()).getCabinet().refresh();
        }

    }

    @Override
    protected List<Carrier> getUnits() {
        List<Carrier> units = new ArrayList<Carrier>();
        if (getModel().getSelectedEntry() != null && getModel().getSelectedEntry().isAvailable()) {
            CommissioningItem2 tmaItem = getModel().getSelectedEntry();
            BtsModuleModel tmaSharedSettings = tmaItem.getSharedSettings();
            if (tmaSharedSettings != null) {
                // Shared settings take precedence. Their item list is returned in place of the
                // branches, and the new list created above is not used.
                return tmaSharedSettings.getItemList();
            }
            // in this case we only compute fast branch and slow branch
            Carrier fastBranch = tmaItem.getFastBranch();
            Carrier slowBranch = tmaItem.getSlowBranch();

            // Null branches are skipped, so the list holds zero, one or two carriers, with the
            // fast branch before the slow one.
            if (fastBranch != null) {
                units.add(fastBranch);
            }
            if (slowBranch != null) {
                units.add(slowBranch);
            }
            return units;
        }
        return units;
    }

    @Override
    protected BtsModuleModel getSharedSettings() {
        // This is the same availability test as in getUnits. A null result here makes
        // applyPrimaryUnit in the base class skip the primary unit.
        if (getModel().getSelectedEntry() != null && getModel().getSelectedEntry().isAvailable()) {
            return getModel().getSelectedEntry().getSharedSettings();
        }
        return null;
    }

    @Override
    public TMARETSettingsModel getModel() {
        return (TMARETSettingsModel) super.getModel();
    }

}
