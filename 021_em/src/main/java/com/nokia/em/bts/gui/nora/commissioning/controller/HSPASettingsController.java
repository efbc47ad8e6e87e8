/*
 * Drives the HSPA settings page. Going forward first ends any cell edit in the view and then
 * defers to the superclass step. validateUserInput reads the minimum, middle and maximum Iub delay
 * thresholds from the commissioning model. It starts from a result that warns when MIMO and the
 * shared scheduler are both in use. If the thresholds are not in ascending order, it replaces that
 * result with a notify result naming the field to highlight.
 */
package com.nokia.em.bts.gui.nora.commissioning.controller;

import com.nokia.em.bts.gui.common.commissioning.CommissioningMediator;
import com.nokia.em.bts.gui.common.commissioning.controller.PageController;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.gui.nora.commissioning.model.HSPASettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.view.HSPASettingsView;

public class HSPASettingsController extends PageController {
    
    protected static final String SPECIFIC_HELP_ID = "BTS_CommissioningWizard_HSPASettings";
    
    /**
     * Constructor
     * 
     * @param pageName
     * @param pageModel
     * @param mediator
     */
    public HSPASettingsController(String pageName, HSPASettingsModel pageModel, CommissioningMediator mediator) {
        
        super(pageName, pageModel, mediator);       

        myView = new HSPASettingsView(this, getPageModel());     
        setView(myView);
    }    
       
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#doNext()
     */
    @Override
    public boolean doNext() {
        ((HSPASettingsView) myView).stopCellEditing();
        // Runs only after the view's stopCellEditing, so a value still being edited in a table
        // cell is ended before the superclass handles the step.
        return super.doNext();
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
        HSPASettingsView view = (HSPASettingsView) getView();
        
        // Thresholds are read through getCommissioningModel rather than getPageModel, and each
        // value is turned into text before parsing.
        int mimimumIubDelay = Tools.parseInt(String.valueOf(getCommissioningModel().getHSPASettingsModel().getMinIubDelayModel().getValue()));
        int middleIubDelay = Tools.parseInt(String.valueOf(getCommissioningModel().getHSPASettingsModel().getMiddleIubDelayModel().getValue()));
        int maximumIubDelay = Tools.parseInt(String.valueOf(getCommissioningModel().getHSPASettingsModel().getMaxIubDelayModel().getValue()));
    
        ValidationResult result = createValidationResult();        
        // Equal values pass, and only a strict decrease fails. A failure discards any MIMO warning
        // produced by createValidationResult.
        if (((mimimumIubDelay > middleIubDelay) || (middleIubDelay > maximumIubDelay))) {
            result = ValidationResult.createNotifyResult();
            result.setHeader(getString("HSPA.IubDelayThresholdWrongValueHeadline_Text"));             
        }
        
        // Example: min 30, middle 20, max 10 takes this branch and points at the maximum field.
        // 30, 20, 25 points at the minimum field, and 10, 30, 20 points at the middle field.
        if (mimimumIubDelay > middleIubDelay && middleIubDelay > maximumIubDelay) {
            result.setText(getString("HSPA.IubDelayThresholdWrongbothValue_Text"));
            result.setCustomInformation(view.getMaximumIubDelay());
        
        } else if (mimimumIubDelay > middleIubDelay) {
            result.setText(getString("HSPA.IubDelayThresholdWrongMinValue_Text"));
            result.setCustomInformation(view.getMimimumIubDelay());
        
        } else if (middleIubDelay > maximumIubDelay) {
            result.setText(getString("HSPA.IubDelayThresholdWrongMiddleValue_Text"));
            result.setCustomInformation(view.getMiddleIubDelay());
        }

        return result;              
    }
    
    private ValidationResult createValidationResult() { 
        ValidationResult result = ValidationResult.createOkResult();     
        HSPASettingsModel model = (HSPASettingsModel)getPageModel();
        // Warns only when MIMO and the shared scheduler are both in use, passing the
        // "continueButton" key with the warning.
        if (model.isMimoUsed() && model.isSharedSchedulerInUse()) {
            result = ValidationResult.createNotifyResult(getString("HSPA.MessageBoxTitle"),
                                                                   getString("HSPA.MIMOVAMMayNotUsable_Headline"),
                                                                   getString("HSPA.MIMOVAMMayNotUsable_Text"),
                                                                   "continueButton");
        }
        return result;
    }
    
    /**
     * Returns the same id as getOnlineHelpId.
     */
    protected final String getHelpId() {
        return SPECIFIC_HELP_ID;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#getOnlineHelpId()
     */
    @Override
    protected String getOnlineHelpId() {
        return SPECIFIC_HELP_ID;
    }   
   
}
