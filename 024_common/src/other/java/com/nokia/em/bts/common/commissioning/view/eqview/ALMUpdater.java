/*
 * Highlights the carrier selected on the ALM page in the cabinet equipment view, then repaints the
 * cabinet selection.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.hwmodel.Carrier;

import java.util.List;

public class ALMUpdater extends EQViewUpdater {

    public ALMUpdater(CommissioningModel model) {
        super(model);
    }

    @Override
    public ALMModel getModel() {
        return (ALMModel) super.getModel();
    }

    @Override
    public void update() {
        getEQView().refreshView();
        List<Carrier> units = getModel().getUnits();
        int selected = getModel().getSelectedIndex();
        // -1 means no selection, and an index past the list is ignored; with 3 units, only indexes
        // 0 to 2 reach the select call.
        if (selected > -1 && units.size() > selected) {
            Carrier carrier = units.get(selected);
            // select the right port
            getEQView().selectItems(carrier.getModule().getIndex(), new int[] { carrier.getPort() });
            ((CabinetEQView) getEQView()).getCabinet().repaintSelection();
        }
    }
}
