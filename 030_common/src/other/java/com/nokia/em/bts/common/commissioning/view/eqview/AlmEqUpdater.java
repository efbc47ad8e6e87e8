/*
 * Clears the EQ cabinet view and highlights the hardware item at the ALM model's selected index,
 * then repaints the cabinet highlight.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.hwmodel.HwItem;

import java.util.List;

public class AlmEqUpdater extends EqUpdater {

    public AlmEqUpdater(CommissioningModel3 model) {
        super(model);
    }

    @Override
    public ALMModel getModel() {
        return (ALMModel) super.getModel();
    }

    @Override
    public void update() {
        this.findEqInfo().clearView();
        List<HwItem> almCabs = this.getModel().getHardwareItems();
        int selectedIndex = this.getModel().getSelectedIndex();

        // Both bounds are checked: -1 means nothing is selected, and an index at or past the list
        // size is ignored (index 2 with two items), leaving the view cleared.
        if (selectedIndex > -1 && almCabs.size() > selectedIndex) {
            HwItem selectedItem = almCabs.get(selectedIndex);
            this.findEqInfo()
                    .highlightObjectsOf(selectedItem.getCabinetUnit().getId(),
                            new int[] { selectedItem.getPosition() });

            ((EqCabinetView) this.findEqInfo()).getCabinet().updateHighlight();

        }

    }

}
