/*
 * Builds the hardware configuration wizard group for SCF creation and keeps the page model and
 * page controller between calls. createGroup returns null unless the mode is SCF_CREATION and the
 * session's only target is not RNW; for an RNW-only session it also destroys the editable site
 * model kept under the commissioning key. If there is no model, or the model is not for BTS
 * commissioning, it destroys that site model and creates a model with no processor, commissioning
 * model or initializer. It then creates the site model from the model's core site if none exists,
 * destroys any previous page controller and adds a new one as the group's only page. start() must
 * run first, because it creates the logger that createGroup uses and registers this object with
 * the runtime.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.HWConfigurationController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionWizardGroup;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.groups.GroupInitializer;

import org.apache.log4j.Logger;

public class HWSelectionGroupInitializer implements Service,
        GroupInitializer {
    /**
     * Set by createHWConfigurationModel, whether called from outside or by createGroup;
     * createGroup casts it to HWConfigurationModel.
     */
    protected PageModel myModel;

    private Logger myLogger;

    /**
     * Latest page controller; createGroup destroys it before getPageController replaces it.
     */
    protected HWConfigurationController myHWConfController;
    
    public PageModel createHWConfigurationModel(
    		CommissioningModel model,
            PageModelSCFProcessor scfProcessor,
            RAMLMetadataInitializer initializer) {
    	
        // Also kept in myModel, so the next createGroup reuses this model instead of making a new
        // one.
        myModel = new HWConfigurationModel(scfProcessor, model , initializer);

        return myModel;
    }

    @Override
    public CommissionWizardGroup createGroup(
            CommissionSession session, CommissionMode modeType,
            CommissionType type) {
        // Because of the short-circuit, hwSelectionPageNeeded runs only in SCF_CREATION, so its
        // removal of the site model happens only in that mode.
        if (modeType.equals(CommissionMode.SCF_CREATION)
                && hwSelectionPageNeeded(session)) {
			myLogger.debug(" Creating hw configuration controller.");
			// check model
            if( myModel == null || ((HWConfigurationModel)myModel).isBTSInCommissioning() == false ){
            	// The old editable site model is destroyed before a model with no SCF processor,
            	// commissioning model or metadata initializer is created.
            	myLogger.debug("Creating hw configuration model for TRS only commissioning.");
            	// destroy old model first.
            	BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime
            				.getRuntime().getService(BTSHwModelService.class);
            	hwModelService.destroyEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
            	
            	// TRS only commissioning does not need any model processor and commissioning model.
            	createHWConfigurationModel( null , null , null );
            }
            
            CommissionWizardGroup group = new CommissionWizardGroup();
            group.setLevel(CommissionWizardGroup.Level.CONFIGURATION);

            ResourceBundle rb = I18n.getI18n().getBundle(
                    HWSelectionGroupInitializer.class);

            // this is only for initialization
			BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
					BTSHwModelService.class);
            HWConfigurationModel model = (HWConfigurationModel)myModel;
			// Creates the commissioning site model from the model's core site only when none
			// exists under the key; an existing one is kept.
			if( hwService.getEditableSiteModel(SiteModel.class,
					"HW_MODEL_KEY_COMMISSIONING") == null ){
				hwService.createEditableSiteModel("HW_MODEL_KEY_COMMISSIONING",
						model.getCoreSite() );				
			}
			
			// Must come before getPageController, which overwrites myHWConfController with the new
			// controller.
			if (myHWConfController != null) {
				myHWConfController.destroy();
			}
			
            group.addPage(getPageController(session, rb));            
            return group;
        }
        return null;
    }

    /**
     * Creates the hw configuration page controller.
     * @param session commission session
     * @param rb resource bundle for the page title
     * @return created page controller
     */
    public HWConfigurationController getPageController(CommissionSession session,
            ResourceBundle rb) {
    	// The title comes from the bundle key HWSelection.MainTitle_Text, and the controller is
    	// bound to the current myModel and session.
    	myHWConfController = new HWConfigurationController(
                rb.getString("HWSelection.MainTitle_Text"), myModel, session);
    	HWConfigurationController page = myHWConfController;
		return page;
	}

	/**
	 * Returns false only when a target is RNW and the session has exactly one target, and in that
	 * case it also destroys the commissioning site model. An empty target list gives true.
	 */
	private boolean hwSelectionPageNeeded(CommissionSession session) {
        // if commissioning mode is SCF and BTS commissioning is not involved, do
        // not show hw configuration. Additionally remove HW model.
        for (CommissionableElement element : session.getCommissionTargets()) {
            // Only RNW is commissioned.
            if (element.getName().equals(
                    CommissionableElement.ELEMENT_NAME_RNW)
                    && session.getCommissionTargets().size() == 1) {
                    
                    BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime
                            .getRuntime().getService(BTSHwModelService.class);
                    hwModelService.destroyEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
                return false;
            }
        }
        return true;
    }

    @Override
    public void start() {
        // createGroup logs through this logger, so it needs start to have run first.
        myLogger = Logger.getLogger(this.getClass());
        
        // Registers this instance as a runtime object; stop removes it again.
        PoseidonRuntime.getRuntime().addObject(this);  
    }

    @Override
    public void stop() {
        PoseidonRuntime.getRuntime().removeObject(this);  
    }    
}
