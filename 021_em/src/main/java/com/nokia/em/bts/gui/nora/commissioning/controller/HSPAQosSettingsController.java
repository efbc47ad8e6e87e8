/*
 * Drives the HSPA QoS settings page. The constructor builds an HSPAQosSettingsView over the page
 * model and installs it. Nothing is saved and validation always passes, so whether the page can go
 * forward is decided only by the view's canMoveForward.
 */
package com.nokia.em.bts.gui.nora.commissioning.controller;

import com.nokia.em.bts.gui.common.commissioning.CommissioningMediator;
import com.nokia.em.bts.gui.common.commissioning.controller.PageController;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.gui.nora.commissioning.model.HSPAQosSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.view.HSPAQosSettingsView;

public class HSPAQosSettingsController extends PageController {
        
    protected static final String SPECIFIC_HELP_ID = "BTS_CommissioningWizard_HSPAQoSSettings";
    
    /**
     * Constructor
     * 
     * @param pageName
     * @param pageModel
     * @param mediator
     */
    public HSPAQosSettingsController(String pageName, HSPAQosSettingsModel pageModel, CommissioningMediator mediator) {
        super(pageName, pageModel, mediator);
        
        // The cast reads back the model given to the superclass, typed for the view constructor.
        HSPAQosSettingsModel hspaModel = (HSPAQosSettingsModel) getPageModel();

        myView = new HSPAQosSettingsView(this, hspaModel);     
        setView(myView);
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#doNext()
     */
    @Override
    public boolean doNext() {
       // The superclass doNext is never invoked; the view's answer is returned as it is.
       return ((HSPAQosSettingsView) myView).canMoveForward();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#saveToModel()
     */
    @Override
    public void saveToModel() {
        // Nothing to save here.
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#validateUserInput()
     */
    @Override
    public ValidationResult validateUserInput() {        
        // Always OK, since the forward check lives in the view rather than here.
        return ValidationResult.createOkResult(); 
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#getOnlineHelpId()
     */
    @Override
    protected String getOnlineHelpId() {
        return SPECIFIC_HELP_ID;        
    }
}
