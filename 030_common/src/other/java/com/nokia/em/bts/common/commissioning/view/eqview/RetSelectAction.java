package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;

/**
 * RetSelectAction delegates to a RET device updater or a TMA RET updater
 * depending on the selected unit.
 */
public class RetSelectAction extends EqUpdater {
    
    /** The device updater. */
    private EqUpdater primaryAction;
    
    /** The TMA RET updater. */
    private EqUpdater secondaryAction;
    
    /**
     * Instantiates a new ret select action.
     *
     * @param retModel the ret model
     * @param tmaModel the model
     */
    public RetSelectAction(CommissioningModel3 retModel, CommissioningModel3 tmaModel) {
        super(retModel);
        
        this.primaryAction = new RetDeviceSelectAction(retModel);
        this.secondaryAction = new TmaRetSelectAction(tmaModel);
    }

    @Override
    public void update() {
        
        if (getModel().getSelectedUnit() != null) {
            // a selected unit with default detail is handled by the device updater
            if (getModel().getSelectedUnit().getDefaultDetail()) {
                primaryAction.update();
                if (loopFlag == 0) return;
            }
            secondaryAction.update();
            if (loopFlag == 0) return;
        }
        
        findEqInfo().resetView();
    }
    
    @Override
    public RETSettingsModel getModel() {
        return (RETSettingsModel) super.getModel();
    }
}
