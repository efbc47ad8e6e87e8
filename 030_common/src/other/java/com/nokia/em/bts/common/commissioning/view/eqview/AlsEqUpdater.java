/*
 * Redraws the EQ cabinet view for the antenna line settings of an ALSModel. After clearing the
 * view it walks every settings entry. The entry equal to the model's selected settings has its
 * hardware position highlighted and the object ids of its items marked as positions. Other entries
 * that fail validation have their position marked instead. The cabinet highlight is repainted when
 * anything was drawn.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;

import java.util.ArrayList;
import java.util.List;

public class AlsEqUpdater extends EqUpdater {

    public AlsEqUpdater(CommissioningModel3 model) {
        super(model);
    }

    @Override
    public ALSModel getModel() {
        return (ALSModel) super.getModel();
    }

    @Override
    public void update() {
        // Clear the previous state of the eq view
        this.findEqInfo().clearView();

        List<Integer> selectedPositions = new ArrayList<Integer>();
        // Set when any entry was highlighted or marked, so the repaint below also happens when
        // only error marks were drawn and sel is empty.
        boolean aslFound = false;
        AntennaSettings selectedSettings = this.getModel().getSelectedSettings();

        for (AntennaSettings s : this.getModel().getSettingsList()) {
            // Set selected positions
            if (s.equals(selectedSettings)) {
                int[] siteId = new int[] { s.getHwModel().getPosition() };
                this.findEqInfo().highlightObjectsOf(s.getHwModel().getCabinetUnit().getId(),
                        siteId);
                aslFound = true;
                // Every item of the selected settings adds its object id, so one entry can yield
                // several marked positions.
                for (CommissioningItem i : s.getItems()) {
                    selectedPositions.add(i.getObjectId());
                }
            } else if (s.validate().getErrorCount() > 0) {
                // Mark ALSs with errors
                int[] siteId = new int[] { s.getHwModel().getPosition() };
                this.findEqInfo().markObjectsOf(s.getHwModel().getCabinetUnit().getId(),
                        siteId);

                aslFound = true;
            }

        }

        // Transfer list to int[]
        int[] sel = new int[selectedPositions.size()];
        for (int i = 0; i < selectedPositions.size(); i++) {
            sel[i] = selectedPositions.get(i);
        }

        // Mark only selected positions in EQ
        this.findEqInfo().markPositions(sel);

        if (sel.length > 0 || aslFound) {
            ((EqCabinetView) this.findEqInfo()).getCabinet().updateHighlight();
        }

    }

}
