/*
 * Shared base for the external alarm input and output pages; each subclass creates and installs
 * its own view. Nothing is saved to the model here. Going forward is decided by the
 * EACSettingsModel's checkValues over its own settings list rather than by the superclass step.
 */
package com.nokia.em.bts.gui.nora.commissioning.controller;

import com.nokia.em.bts.gui.common.commissioning.CommissioningMediator;
import com.nokia.em.bts.gui.common.commissioning.controller.PageController;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.gui.nora.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.view.EACSettingsView;

import java.util.ArrayList;

public abstract class EACSettingsController extends PageController {

    public EACSettingsController(String pageName, EACSettingsModel pageModel, CommissioningMediator mediator) {
        super(pageName, pageModel, mediator);
    }    

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#saveToModel()
     */
    @Override
    public void saveToModel() {
        // nothing to do here
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#validateUserInput()
     */
    @Override
    public ValidationResult validateUserInput() {
        return ValidationResult.createOkResult();
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#doNext()
     */
    @Override
    public boolean doNext() {        
        // The raw list from the model is passed straight back into the same model's checkValues,
        // and its result is returned unchanged.
        ArrayList settings = ((EACSettingsModel) getPageModel()).getSettings();
        return ((EACSettingsModel) getPageModel()).checkValues(settings);
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#isValid()
     */
    @Override
    public boolean isValid() {
        // The superclass result is discarded and validity is whatever the view's validateAll
        // reports, so a subclass must have installed an EACSettingsView before this is called.
        super.isValid();
        
        EACSettingsView view = (EACSettingsView) getView();
        
        return view.validateAll();
    }



}
