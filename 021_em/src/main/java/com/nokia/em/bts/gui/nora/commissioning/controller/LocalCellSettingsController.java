/*
 * Drives the local cell settings page. The constructor builds a LocalCellSettingsView over the
 * model and installs it. Saving asks the view to store its current values, and validation always
 * returns an OK result.
 */
package com.nokia.em.bts.gui.nora.commissioning.controller;

import com.nokia.em.bts.gui.common.commissioning.CommissioningMediator;
import com.nokia.em.bts.gui.common.commissioning.controller.PageController;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.gui.nora.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.view.LocalCellSettingsView;

public class LocalCellSettingsController extends PageController {
      
        protected static final String SPECIFIC_HELP_ID = "BTS_CommissioningWizard_LocalCellSettings";
    /**
     * Constructor
     * 
     * @param pageName
     * @param pageModel
     * @param mediator
     */
    public LocalCellSettingsController(String pageName, LocalCellSettingsModel pageModel, CommissioningMediator mediator) {
        
        super(pageName, pageModel, mediator);   
        
        // The view is given the same model passed to the superclass constructor and is stored in
        // myView, which saveToModel casts back to LocalCellSettingsView.
        myView = new LocalCellSettingsView(this, pageModel);        
        setView(myView);
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#saveToModel()
     */
    @Override
    public void saveToModel() {
        ((LocalCellSettingsView) myView).saveCurrentValues();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#validateUserInput()
     */
    @Override
    public ValidationResult validateUserInput() {
        // Always OK, so this page adds no validation message of its own.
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
