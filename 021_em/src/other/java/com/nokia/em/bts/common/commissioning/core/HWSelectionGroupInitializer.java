package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.HWConfigurationController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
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

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Initializer class that adds the HW selection group into Commissioning Wizard if needed.
 */
public class HWSelectionGroupInitializer implements Service, GroupInitializer {

    private PageModel myModel;

    private Logger myLogger;

    private HWConfigurationController myHWConfController;


    /**
     * Creates the HWConfigurationModel.
     *
     * @param pageModel commissioning model
     * @param SCFFromSnapshot SCF from snapshot
     * @param SCFFromProduct SCF from product
     * @return PageModel the created model.
     */
    public PageModel createHWConfigurationModel(CommissioningModel pageModel, PageModelSCFProcessor SCFFromSnapshot,
                                                PageModelSCFProcessor SCFFromProduct) {
        myModel = new HWConfigurationModel(SCFFromSnapshot, pageModel, SCFFromProduct);
        return myModel;
    }

    /**
     * Creates and returns a wizard group that is to be added into CommissionWizard
     *
     * @param session CommissionSession
     * @param mode CommissionMode of the wizard
     * @param type CommissionType of the wizard
     * @return CommissionWizardGroup the group to be added into CommissionWizard. If null returned, no group is added.
     */
    @Override
    public CommissionWizardGroup createGroup(CommissionSession session, CommissionMode mode, CommissionType type) {

        CommissionWizardGroup result = null;
        // Only SCF creation mode gets the page, and only when the targets are not just the RNW
        // element; otherwise null is returned and no group is added.
        if (mode.equals(CommissionMode.SCF_CREATION) && hwSelectionPageNeeded(session)) {

            myLogger.debug(" Creating hw configuration controller.");
            // TRS only commissioning -> create the model for HW selection page.
            if (myModel == null || !((HWConfigurationModel) myModel).isBTSInCommissioning()) {
                myLogger.debug("Creating hw configuration model for TRS only commissioning.");

                // Drop any editable site model left from an earlier commissioning.
                BTSHwModelService hwMgr =
                        (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
                // The editable site model is destroyed before the new model is made, so the check
                // below creates a fresh one from the new model's core site.
                hwMgr.destroyEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");

                // All three arguments are null here, so the model has no snapshot or product SCF
                // and no commissioning model.
                this.createHWConfigurationModel(null, null, null);
            }

            CommissionWizardGroup group = new CommissionWizardGroup();
            group.setLevel(CommissionWizardGroup.Level.CONFIGURATION);

            ResourceBundle rb = I18n.getI18n().getBundle(HWSelectionGroupInitializer.class);

            // Create an editable model during commissioning so that it can be edited
            // before commissioning.
            BTSHwModelService hwMgr =
                    (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            HWConfigurationModel model = (HWConfigurationModel) myModel;
            // An existing editable model under this key is kept, so edits made earlier in the same
            // commissioning survive a second call.
            if (hwMgr.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING") == null) {
                hwMgr.createEditableSiteModel("HW_MODEL_KEY_COMMISSIONING", model.getCoreSite());
            }

            // Create a new HWConfController each time the group is created.
            if (myHWConfController != null) {
                // The previous controller is destroyed before being replaced so only one
                // controller holds the model and session at a time.
                myHWConfController.destroy();
            }
            myHWConfController = new HWConfigurationController(rb.getString("HWSelection.MainTitle_Text"),
                    myModel, session);
            group.addPage(myHWConfController);
            result = group;
        }

        return result;
    }


    /**
     * Checks if HW selection page is needed for the given commissioning session
     *
     * @param session the commissioning session
     * @return true if page is required
     */
    private boolean hwSelectionPageNeeded(CommissionSession session) {
        // iterate through the commissioning targets to see if only TRS is selected.
        ResourceBundle rb = I18n.getI18n().getBundle(this.getClass());
        List<CommissionableElement> elements = session.getCommissionTargets();
        for (CommissionableElement element : elements) {
            // The page is skipped only when RNW is the sole target; RNW with any other target, or
            // no RNW at all, needs the page.
            if (element.getName().equals(CommissionableElement.ELEMENT_NAME_RNW)) {
                if (session.getCommissionTargets().size() == 1) {
                    // if TRS only commissioning then we don't show hw selection page 
                    BTSHwModelService hwMgr =
                            (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
                    // Skipping the page also drops the editable site model so no stale model is
                    // left for a later commissioning.
                    hwMgr.destroyEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");
                    return false;
                } else {
                    return true;
                }
            }
        }
        // An empty target list also reaches this point and counts as needing the page.
        return true;
    }

    /**
     * Init PageModel.
     *
     * @param SCFFromSnapshot SCF from snapshot
     */
    public void initModel(SCFBean SCFFromSnapshot) {
        // Throws if called before a model has been created by createHWConfigurationModel or
        // createGroup.
        myModel.init(SCFFromSnapshot);
    }

    public void start() {
        // The logger is set only here, so createGroup must not run before start.
        myLogger = Logger.getLogger(this.getClass());
        PoseidonRuntime.getRuntime().addObject(this);
    }

    public void stop() {
        PoseidonRuntime.getRuntime().removeObject(this);
    }
}
