/*
 * Feeds AbstractUnitAction from the RET settings model. The selected module acts as the shared
 * settings, and that module's item list supplies the carriers. The inherited update therefore
 * clears the view, then shows the module's unit and channel selection, and then each carrier's
 * transmitter channel and cells.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.BtsModuleModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.hwmodel.Carrier;

import java.util.ArrayList;
import java.util.List;

/**
 * Action for a RET unit in the EQ view. Is based on the selected module of the RET settings.
 * 
 */
public class RetUnitAction extends AbstractUnitAction {

    public RetUnitAction(CommissioningModel model) {
        super(model);
    }

    @Override
    protected BtsModuleModel getSharedSettings() {
        return getModel().getSelectedModule();
    }

    @Override
    public RETSettingsModel getModel() {
        return (RETSettingsModel) super.getModel();
    }

    @Override
    protected List<Carrier> getUnits() {
        if (getSharedSettings() != null) {
            return getSharedSettings().getItemList();
        }
        // When no module is selected, this empty list makes the carrier loops in the base class
        // run zero times.
        return new ArrayList<Carrier>();
    }

}
