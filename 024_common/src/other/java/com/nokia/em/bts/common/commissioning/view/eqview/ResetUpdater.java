/*
 * Refreshes the current equipment view and clears its whole selection, skipping both steps when no
 * view is current, as in factory mode.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;

public class ResetUpdater extends EQViewUpdater {

    public ResetUpdater(CommissioningModel model) {
        super(model);
    }

    @Override
    public void update() {
        if (getEQView() != null) {
            getEQView().refreshView();
            getEQView().resetSelection();
        }
    }
}
