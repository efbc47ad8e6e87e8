/*
 * Controls the external alarm and control settings page for FHS units. The constructor binds a UI
 * model and view filtered to FHS lines on top of the shared EAC settings model. isValid decides
 * whether the page is shown, and isEnabled checks that at least one FHS input or output line
 * exists. doNext clears the equipment view before the base class advances. The page model passed
 * in must be an EACSettingsModel, because the constructor and most methods cast it to that type.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.EACSettingLine;
import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.commissioning.model.EACSettingsUIModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.view.EACSettingsFHSView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.List;

/**
 * Class implementing controller of External Alarm and Control Settings page.
 */
public class EACSettingsFHSController extends  EACSettingsController {
    /**
     * Help page ID.
     */
    private static final String ONLINE_HELP_ID = "BTS_Commissioning_FHSModulexternalFaultAndControlSettings";

    /**
     * Public constructor.
     * 
     * @param name Name of EACSettingsController.
     * @param pageModel Instance of PageModel.
     * @param eqView Instance of PageEQView view.
     */
    public EACSettingsFHSController(final String name, final PageModel pageModel, final PageEQView eqView) {
        super(name, pageModel, eqView);

        EACSettingsUIModel uiModel;
        // The "FHS" string limits the UI model to FHS lines. The cast throws ClassCastException if
        // a non-null page model of another type is passed.
        uiModel = new EACSettingsUIModel((EACSettingsModel) pageModel, "FHS");
        setView(new EACSettingsFHSView(this, pageModel, uiModel));

    }

    @Override
    protected String getPageHelpId() {
        return ONLINE_HELP_ID;
    }

    /**
     * Gets information if the page is valid (shall be shown).
     * @return Information if the page shall be shown.
     */
    @Override
    public boolean isValid() {

        // When no unit type is known yet, the page is shown without asking the model about EAC
        // support.
        if (isUnitUndefined()) {
            return true;
        }

        boolean macro = ProductInfo.isLTEMacro();
        EACSettingsModel eacModel = (EACSettingsModel) getPageModel();

        // Both conditions must hold. For example, an LTE macro product whose model reports no FHS
        // EAC support gives false.
        return macro && eacModel.isEACSupported("FHS");
    }
    
    @Override
    public boolean isEnabled() {
        boolean inputExists = false;
        boolean outputExists = false;
        
        EACSettingsModel model = (EACSettingsModel)getPageModel();
        final List<Model> subModels = model.getSubModels();
        if (subModels != null) {
            // Only EACSettingLine entries whose unit type equals "FHS", ignoring case, are
            // counted. A null or empty sub-model list leaves both flags false, so the page is
            // disabled.
            for (Model subModel : subModels) {
               if (subModel instanceof EACSettingLine && "FHS".equalsIgnoreCase(((EACLine)subModel).getUnitType())) {
                   EACLine eac = (EACLine)subModel;
                   if (eac.getType() == EACStateChangeListener.EAC_TYPE.INPUT) {
                       inputExists = true;
                   }
                   if (eac.getType() == EACStateChangeListener.EAC_TYPE.OUTPUT) {
                       outputExists = true;
                   }
               }
            }
        }
        return inputExists || outputExists;
    }

    @Override
    public boolean doNext() {
        // The equipment view is cleared even when the base doNext then returns false.
        getPageEQView().getEQView().clearAll();
        return super.doNext();
    }

}
