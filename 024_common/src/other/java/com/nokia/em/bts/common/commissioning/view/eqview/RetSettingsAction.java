package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;

/**
 * Special action for RET settings. Is using a compound scheme with the RetUnitAction and the TmaUnitAction
 * 
 * 
 */
public class RetSettingsAction extends EQViewUpdater {

    private EQViewUpdater retHandler;
    private EQViewUpdater tmaHandler;

    public RetSettingsAction(CommissioningModel retHandler, CommissioningModel tmaHandler) {
        super(retHandler);
        this.retHandler = new RetUnitAction(retHandler);
        this.tmaHandler = new TmaUnitAction(tmaHandler);
    }

    @Override
    public void update() {
        boolean abortRequested = EQViewUpdater.abortRequested;
        if (getModel().getSelectedUnit() != null) {
            if (getModel().getSelectedUnit().isRet()) {
                retHandler.update();
                if (!abortRequested) {
                    return; // handled by the RET unit
                }
            }
            tmaHandler.update();
            if (!abortRequested) {
                return; // handled by the TMA unit
            }
        }
        getEQView().clear();
    }

    @Override
    public RETSettingsModel getModel() {
        return (RETSettingsModel) super.getModel();
    }

}
