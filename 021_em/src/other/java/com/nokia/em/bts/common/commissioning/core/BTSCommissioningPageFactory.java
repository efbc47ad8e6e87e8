/*
 * Builds the commissioning wizard's page controllers. Each controller gets a page model looked up
 * by a fixed key in the shared CommissioningModel, an equipment view built on that same model, and
 * a title from the resource bundle. Subclasses must supply the BTS settings view through
 * buildBTSSettingsView and may override buildLocalCellSettingsView, which returns null here. Those
 * two views are attached with setView after the controller is constructed, because the view
 * builders take the finished controller. The RET settings and RET management pages share the
 * RET_SETTINGS model and get numbered titles from getRETSettingsPageTitle.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.AISGMHASettingsController;
import com.nokia.em.bts.common.commissioning.controller.ALMController;
import com.nokia.em.bts.common.commissioning.controller.BTSSettingsController;
import com.nokia.em.bts.common.commissioning.controller.EACSettingsRadioController;
import com.nokia.em.bts.common.commissioning.controller.EACSettingsSystemController;
import com.nokia.em.bts.common.commissioning.controller.LocalCellSettingsController;
import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.controller.RETManagementController;
import com.nokia.em.bts.common.commissioning.controller.RETSettingsController;
import com.nokia.em.bts.common.commissioning.controller.RNWFileEditController;
import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.view.AISGMHASettingsView;
import com.nokia.em.bts.common.commissioning.view.PageView;
import com.nokia.em.bts.common.commissioning.view.eqview.AISGMHAEQView;
import com.nokia.em.bts.common.commissioning.view.eqview.ALMEQView;
import com.nokia.em.bts.common.commissioning.view.eqview.BBHighlightedEQView;
import com.nokia.em.bts.common.commissioning.view.eqview.CabinetHighlightedEqView;
import com.nokia.em.bts.common.commissioning.view.eqview.EACSettingsRadioEqView;
import com.nokia.em.bts.common.commissioning.view.eqview.LocalCellSettingsEQView;
import com.nokia.em.bts.common.commissioning.view.eqview.RETSettingsEQView;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.commission.CommissionSession;

/**
 * Abstract factory class for the Commissioning-UI
 * 
 * Builds all the necessary controllers and models which are common for all products
 */
public abstract class BTSCommissioningPageFactory 
{
    /**
     * The bundle is looked up with getClass(), which is the concrete subclass and not this
     * abstract class, so every title key below is read from the subclass's bundle.
     */
    protected final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    protected CommissioningModel myCommissioningModel;
    protected CommissioningMediator myCommissionMediator;

    /**
     * Page numbers put into the RET titles: the settings page is 1 and the management page 2, out
     * of the count from getAmountOfRETSettingsPages.
     */
    protected static int RET_SETTINGS_PAGE_INDEX = 1;
    protected static int RET_MANAGEMENT_PAGE_INDEX = 2;
    
    /**
     * Default total of RET pages for the titles; a product changes it by overriding
     * getAmountOfRETSettingsPages, since this field is private.
     */
    private static int AMOUNT_RET_SETTINGS_PAGES = 2; 
    
    public BTSCommissioningPageFactory(CommissioningMediator myCommissionMediator,
            CommissioningModel myCommissioningModel)
    {
        this.myCommissionMediator = myCommissionMediator;
        this.myCommissioningModel = myCommissioningModel;
    }
    
    /**
     * Gets the page model with specific name
     */
    protected PageModel getPageModel(String name)
    {
        // The key must name a page held by the commissioning model; the builders pass the result
        // straight into controllers and views without a null check.
        return myCommissioningModel.get(name);
    }
    
    protected CommissionSession getCommissioningSession()
    {
        return myCommissionMediator.getCurrentCommissionSession();
    }
    
    public PageController buildEACSettingsSystemController()
    {
        // The system and radio EAC pages share the EAC_SETTINGS model and differ only in title,
        // controller type and equipment view.
        final PageModel model = getPageModel("EAC_SETTINGS"); 
        return new EACSettingsSystemController(myRB.getString("BBEACSettings.MainTitle_Text"),
                model, new BBHighlightedEQView(model));
    }
    
    public PageController buildEACSettingsRadioController()
    {
        final PageModel model = getPageModel("EAC_SETTINGS");
        return new EACSettingsRadioController(myRB.getString("FREACSettings.MainTitle_Text"),
                model, new EACSettingsRadioEqView(model));
    }
    
    /**
     * Returns ALM controller after initialising it with proper view, model and title.
     * @return {@link ALMController}
     */
    public PageController buildALMController()
    {
        // Cast to ALMModel because the ALM controller and view take that subtype; any other model
        // under this key throws ClassCastException here.
        final ALMModel model = (ALMModel) myCommissioningModel.get("ANTENNA_LINE_MANAGEMENT");
        return new ALMController(myRB.getString("ALM.PageTitle_Text"), model, new ALMEQView(model));
    }
    
    /**
     * Returns AISG/MHA Settings controller after initialising it with proper view, model and title.
     * @return {@link AISGMHASettingsController}
     */
    public PageController buildAISGMHASettingsController()
    {
        final PageModel model = getPageModel("ANTENNA_LINE_SETTINGS");
        final AISGMHAEQView eqView = new AISGMHAEQView(model);
        // The controller is created before its settings view because AISGMHASettingsView takes the
        // controller in its constructor, so the view is attached afterwards with setView.
        AISGMHASettingsController controller = new AISGMHASettingsController(myRB.getString("AMS.Title_Text"),
                model, eqView);
        controller.setView(new AISGMHASettingsView(controller, model));
        return controller;
    }
    
    public PageController buildBTSSettingsController()
    {
        final PageModel btsSettingsModel = getPageModel("BTS_SETTINGS");
        // The passive units page model is cast to PassiveUnitsModel when handed to the controller,
        // together with the mediator.
        final PageModel passiveUnitsModel = getPageModel("PASSIVE_UNITS");
        final CabinetHighlightedEqView btsSettingsEqView = new CabinetHighlightedEqView(btsSettingsModel);
        BTSSettingsController controller = new BTSSettingsController(myRB
                .getString("BTSSettingsTitle_Text"), btsSettingsModel, (PassiveUnitsModel)passiveUnitsModel,
                                                                btsSettingsEqView, myCommissionMediator);
        // The subclass builds the view from the already constructed controller, and only then is
        // it attached.
        controller.setView(buildBTSSettingsView(controller));
        
        return controller;
    }
    
    public PageController buildLocalCellSettingsController()
    {
        final PageModel localSettingsModel = getPageModel("LOCAL_CELL_SETTINGS");
        final LocalCellSettingsEQView localSettingsEqView = new LocalCellSettingsEQView(localSettingsModel);
        LocalCellSettingsController controller = new LocalCellSettingsController(myRB
                .getString("LocalCellSettingsTitle_Text"), localSettingsModel, localSettingsEqView);
        // With the base implementation this passes null to setView, for products without a local
        // cell settings view.
        controller.setView(buildLocalCellSettingsView(controller));
        
        return controller;
    }
    
    public PageController buildRNWEditController()
    {
        final PageModel rnwModel = getPageModel("RNW_FILE_SELECTION");
        // Uses the same cabinet-highlighted equipment view type as the BTS settings page, built on
        // the RNW model.
        return new RNWFileEditController(myRB
                .getString("RNWFileSelection.Title_Text"), rnwModel,
                                                    new CabinetHighlightedEqView(rnwModel));
    }
    
    protected abstract PageView buildBTSSettingsView(final PageController controller);
    
    /**
     * 
     * @param controller the controller to be coupled with the view
     * @return The view, can return <code>null</code> if there is no view for this 
     * controller in certain product
     */
    protected PageView buildLocalCellSettingsView(final PageController controller)
    {
        // Default for products with no local cell settings view; override to return a real view.
        return null;
    }
    
    public PageController buildRETManagementController()
    {
        // Reads the same RET_SETTINGS entry that buildRETSettingsController uses, so both RET
        // pages work on one shared model.
        final PageModel retModel = (PageModel) myCommissioningModel.get("RET_SETTINGS");
        final RETSettingsEQView retEQView = new RETSettingsEQView(retModel);
        RETManagementController controller = new RETManagementController(
                getRETSettingsPageTitle(RET_MANAGEMENT_PAGE_INDEX), retModel, retEQView);
        return controller;
    }
    
    protected String getRETSettingsPageTitle(int pageNumber)
    {
    	// Passes the page number and the page count as format arguments; with the defaults the
    	// settings page gets 1 and 2 and the management page gets 2 and 2.
    	return TextUtils.format(myRB.getString("RETSettings.MainTitle_Text"), pageNumber, getAmountOfRETSettingsPages());
    }
    
    protected int getAmountOfRETSettingsPages()
    {
    	return AMOUNT_RET_SETTINGS_PAGES;
    }
    
    public PageController buildRETSettingsController()
    {
        final PageModel retModel = getPageModel("RET_SETTINGS");
        final RETSettingsEQView retSettingsEQView = new RETSettingsEQView(retModel);

        // Only the RET settings controller also receives the current commission session, which is
        // taken from the mediator when the controller is built.
        RETSettingsController controller = new RETSettingsController(
                getRETSettingsPageTitle(RET_SETTINGS_PAGE_INDEX), retModel, retSettingsEQView, getCommissioningSession());
        return controller;
    }    

}
