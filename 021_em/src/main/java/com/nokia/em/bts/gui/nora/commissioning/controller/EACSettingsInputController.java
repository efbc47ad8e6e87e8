/*
 * Input-side page of the external alarm settings. It reuses all behaviour of
 * EACSettingsController, only installing an EACSettingsInputView and supplying its own help id.
 */
package com.nokia.em.bts.gui.nora.commissioning.controller;

import com.nokia.em.bts.gui.common.commissioning.CommissioningMediator;
import com.nokia.em.bts.gui.nora.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.view.EACSettingsInputView;

public class EACSettingsInputController extends EACSettingsController {

    protected static final String ALARM_SPECIFIC_HELP_ID = "BTS_CommissioningWizard_ExternalAlarmSettings";
    
    public EACSettingsInputController(String pageName, EACSettingsModel pageModel, CommissioningMediator mediator) {
        super(pageName, pageModel, mediator);
        
        // The view is held only in a local variable, so later access goes through getView.
        EACSettingsInputView myView = new EACSettingsInputView(this, pageModel);    
        setView(myView);
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#getOnlineHelpId()
     */
    @Override
    protected String getOnlineHelpId() {
        return ALARM_SPECIFIC_HELP_ID;        
    }
}
