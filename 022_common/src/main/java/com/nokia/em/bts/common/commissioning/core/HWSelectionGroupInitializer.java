package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.HWConfigurationController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.CommissionStep;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.groups.GroupFactory;

import org.apache.log4j.Logger;

/**
 * GroupInitializer for HW selection pages group.
 * 
 */
public class HWSelectionGroupInitializer implements Service, GroupFactory {

    protected PageModel myModel;
    private Logger myLogger;
    protected HWConfigurationController myHWConfController;

    /**
     * Method for creating the specific model.
     * 
     * @param model Instance of CommissioningModel. Parameter is nullable, but model must be created before getPageController method is called.
     * @return PageModel
     */
    public PageModel createHWConfigurationModel(CommissioningModel model, PageModelSCFProcessor scfProcessor) {
        // Replaces any earlier model; a null CommissioningModel is allowed here but the model must
        // exist before getPageController is called.
        myModel = new HWConfigurationModel(scfProcessor, model, null);
        return myModel;
    }

    /**
     * @see GroupInitializer#createGroup(CommissionSession, CommissionMode, ApplyMode)
     */
    public CommissionStep createGroup(CommissionSession session, CommissionMode modeType, ApplyMode type) {
        // The page group exists only in SCF creation mode and when the targets are not RNW alone;
        // otherwise null is returned and no group is added.
        if ((modeType.equals(CommissionMode.SCF_CREATION)) && hwSelectionPageNeeded(session)) {
            myLogger.debug(" Creating hw configuration controller.");
            // A missing model, or one whose BTS is not in commissioning, is treated as TRS-only
            // commissioning and gets a fresh model built without a commissioning model or SCF
            // processor.
            if (myModel == null || !((HWConfigurationModel) myModel).isBTSInCommissioning()) {
                // Update model for TRS only commissioning.
                myLogger.debug("Creating hw configuration model for TRS only commissioning.");
                // destroy any previous site model stored with the commissioning key.
                BTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(
                        BTSHwModelService.class);
                // The stale editable site model must go first so the check further down recreates
                // it from the new model's core site.
                hwModelService.destroyEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
                // Create new model for TRS only commissioning
                createHWConfigurationModel(null, null);
            }
            CommissionStep group = new CommissionStep();
            group.setType(CommissionStep.StepType.CONFIGURATION);
            ResourceBundle rb = I18n.getI18n().getBundle(HWSelectionGroupInitializer.class);
            //Make sure HWConfigController has the up-to-date siteModel
            BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                    BTSHwModelService.class);
            HWConfigurationModel model = (HWConfigurationModel) myModel;
            // Creates the editable site model only when none is stored under the commissioning
            // key, so an existing one is kept and shared with the controller.
            if (hwService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING") == null) {
                hwService.createEditableSiteModel("HW_MODEL_KEY_COMMISSIONING",
                        model.getCoreSite());
            }
            // The previous controller is destroyed before getPageController overwrites the field
            // with a new one.
            if (myHWConfController != null) {
                myHWConfController.destroy();
            }
            group.addPage(getPageController(session, rb));
            return group;
        }

        return null;
    }

    /**
     * getPageController Getter method for page controller.
     * 
     * @param session CommissionSession instance
     * @param rb resource bundle for the page texts.
     * @return HWconfigurationController instance
     */
    public HWConfigurationController getPageController(CommissionSession session, ResourceBundle rb) {
        // New page is created and its model is set
        myHWConfController = new HWConfigurationController(rb.getString("HWSelection.MainTitle_Text"), myModel, session);
        // The new controller is kept in the field so the next createGroup call can destroy it.
        return myHWConfController;
    }

    /**
     * Check if HW selection page is needed for session. HW selection is skipped if only RNW scfs are selected.
     * 
     * @param session CommissionSession
     * @return true if page is needed, false otherwise.
     */
    private boolean hwSelectionPageNeeded(CommissionSession session) {
        // The page is skipped only when the sole target is RNW; RNW together with any other target
        // still needs the page.
        for (CommissionableElement element : session.getElements()) {
            if (element.getName().equals(CommissionableElement.ELEMENT_NAME_RNW)
                    && session.getElements().size() == 1) {
                // destroy any previous site model stored with the commissioning key.
                BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                        BTSHwModelService.class);
                // Skipping the page also clears any site model left under the commissioning key.
                hwService.destroyEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
                return false;
            }
        }
        return true;
    }

    /**
     * Start method of the Service interface
     */
    @Override
    public void start() {
        // The logger is assigned only here, so createGroup must not run before start.
        myLogger = Logger.getLogger(getClass());
        PoseidonRuntime.getRuntime().addObject(this);
    }

    /**
     * Stop method of the Service interface
     */
    @Override
    public void stop() {
        PoseidonRuntime.getRuntime().removeObject(this);
    }
}
