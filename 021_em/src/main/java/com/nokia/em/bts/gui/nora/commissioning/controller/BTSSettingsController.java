/*
 * Drives the site settings page. The constructor creates a BTSSettingsView over the page model and
 * installs it, and saveToModel copies each field the view exposes into the BTSSettingsModel.
 * Validation always returns an OK result, so whatever the view holds is stored without checking.
 */
package com.nokia.em.bts.gui.nora.commissioning.controller;

import com.nokia.em.bts.gui.common.commissioning.CommissioningMediator;
import com.nokia.em.bts.gui.common.commissioning.controller.PageController;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.gui.nora.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.view.BTSSettingsView;

public class BTSSettingsController extends PageController {
        
    private static final String SPECIFIC_HELP_ID = "BTS_CommissioningWizard_SiteSettings";
        
    /**
     * Constructor
     * 
     * @param pageName
     * @param pageModel
     * @param mediator 
     */
    public BTSSettingsController(String pageName, BTSSettingsModel pageModel, CommissioningMediator mediator) {
        
        super(pageName, pageModel, mediator);
       
        myView = new BTSSettingsView(this, getPageModel());
        setView(myView);
        setFinishEnabled(false);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#saveToModel()
     */
    @Override
    public void saveToModel() {
        // Both casts rely on the constructor having installed a BTSSettingsView and on the page
        // model being the BTSSettingsModel passed in.
        BTSSettingsModel model = (BTSSettingsModel) getPageModel();
        BTSSettingsView view = (BTSSettingsView) getView();
        
        // Values are copied one by one with no checking, and the view's site name is stored as the
        // model's BTS name.
        model.setBTSName(view.getSiteName());        
        model.setTimeZone(view.getSelectedTimeZone());
        
        model.setConfigurationName(view.getConfigurationName());
        model.setConceptName(view.getConceptName());
        
        // Both retransmission limits are taken as the view returns them, with no range check made
        // here.
        model.setAssocMaxRetrans(view.getAssocMaxRetrans());        
        model.setPathMaxRetrans(view.getPathMaxRetrans());
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#validateUserInput()
     */
    @Override
    public ValidationResult validateUserInput() {
        //No validations needs on this page.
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
