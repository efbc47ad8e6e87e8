/*
 * Redraws the EQ cabinet view for AISG MHA settings each time the base updater calls update. It
 * resets the view and walks the model's items. The item equal to the model's current item has its
 * hardware slot highlighted, is selected in the EQ view, and has its object id marked as a
 * position. Other items are validated and their ids collected when they report errors. Only
 * enabled items that have a hardware object take part.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.hwmodel.HwItem;

import java.util.ArrayList;
import java.util.List;

public class AisgMhaEqUpdater extends EqUpdater {

    public AisgMhaEqUpdater(CommissioningModel3 model) {
        super(model);
    }

    @Override
    public AISGMHASettingsModel getModel() {
        // The cast holds only when the constructor was given an AISGMHASettingsModel; any other
        // CommissioningModel3 makes this throw ClassCastException.
        return (AISGMHASettingsModel) super.getModel();
    }

    @Override
    public void update() {
        // Clear the previous state of the eq view
        this.findEqInfo().clearView();
        List<Integer> selected = new ArrayList<Integer>();
        List<Integer> notSelected = new ArrayList<Integer>();
        CommissioningItem currentItem = this.getModel().getCurrentItem();

        for (CommissioningItem i : this.getModel().getItems()) {
            // Disabled items and items without a hardware object are skipped, so they are neither
            // selected nor validated.
            if (!i.isEnabled() || i.getHwObject() == null) {
                continue;
            }
            // Matching uses equals, so every item equal to the current item is selected and
            // marked.
            if (i.equals(currentItem)) {
                selected.add(i.getObjectId());
                HwItem hwItem = i.getHwItem();

                // Highlighting needs the hardware item for its cabinet unit id and position;
                // without one the item is still selected and marked by object id.
                if (hwItem != null) {
                    this.findEqInfo().highlightObjectsOf(
                            hwItem.getCabinetUnit().getId(),
                            new int[] { hwItem.getPosition() });
                }

                // Select the item also in EQ view
                this.findEqInfo().selectEqObject(i.getObjectId());
                // Collect unselected items with errors
            } else {
                // Validation runs again for every other enabled item on each update.
                if (i.validate().getErrorCount() > 0) {
                    notSelected.add(i.getObjectId());
                }
            }
        }

        // Transfer list to int[]
        int[] sel = new int[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            sel[i] = selected.get(i);
        }

        // Transfer list to int[]
        int[] nsel = new int[notSelected.size()];
        for (int i = 0; i < notSelected.size(); i++) {
            nsel[i] = notSelected.get(i);
        }

        // Mark selected positions in EQ
        this.findEqInfo().markPositions(sel);

        // The highlight is repainted only when the current item was found; with no match sel is
        // empty and the view stays cleared.
        if (sel.length > 0) {
            ((EqCabinetView) this.findEqInfo()).getCabinet().updateHighlight();
        }

    }

}
