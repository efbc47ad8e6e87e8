/*
 * Output-side counterpart of the input controller. It inherits saving, validation and the
 * checkValues-based forward step, installs an EACSettingsOutputView, and returns the control
 * settings help id.
 */
package com.nokia.em.bts.gui.nora.commissioning.controller;

import com.nokia.em.bts.gui.common.commissioning.CommissioningMediator;
import com.nokia.em.bts.gui.nora.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.view.EACSettingsOutputView;

public class EACSettingsOutputController extends EACSettingsController {

    protected static final String CONTROL_SPECIFIC_HELP_ID = "BTS_CommissioningWizard_ExternalControlSettings";
    
    public EACSettingsOutputController(String pageName, EACSettingsModel pageModel, CommissioningMediator mediator) {
        super(pageName, pageModel, mediator);
        // The view receives the same model that was passed to the superclass constructor.
        EACSettingsOutputView mView = new EACSettingsOutputView(this, pageModel); 
        setView(mView);
    }
        
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#getOnlineHelpId()
     */
    @Override
    protected String getOnlineHelpId() {
        return CONTROL_SPECIFIC_HELP_ID;        
    }
}
