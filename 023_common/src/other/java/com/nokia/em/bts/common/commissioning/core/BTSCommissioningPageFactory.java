/*
 * Builds the commissioning wizard page controllers. Each controller is wired to the page model
 * registered under a fixed key in the shared commissioning model, and all but the module settings
 * page also get an equipment view built on that same model. The mediator and the commissioning
 * model are supplied once at construction and shared by every controller this factory builds. For
 * pages with a separate view, the controller is created first, then the view is built from it and
 * set back on the controller, so view hooks overridden by subclasses receive a constructed
 * controller. Subclasses must supply the AISG MHA controller and the BTS settings view.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.commissioning.controller.ALMController;
import com.nokia.em.bts.common.commissioning.controller.BTSSettingsController;
import com.nokia.em.bts.common.commissioning.controller.ConcurrentModeSettingsController;
import com.nokia.em.bts.common.commissioning.controller.EACSettingsRadioController;
import com.nokia.em.bts.common.commissioning.controller.EACSettingsSystemController;
import com.nokia.em.bts.common.commissioning.controller.LocalCellSettingsController;
import com.nokia.em.bts.common.commissioning.controller.ModuleSettingsController;
import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.controller.RETManagementController;
import com.nokia.em.bts.common.commissioning.controller.RETSettingsController;
import com.nokia.em.bts.common.commissioning.controller.RNWFileEditController;
import com.nokia.em.bts.common.commissioning.controller.SynchronizationSettingsController;
import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.view.ConcurrentModeSettingsView;
import com.nokia.em.bts.common.commissioning.view.PageView;
import com.nokia.em.bts.common.commissioning.view.SynchronizationSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.ALMEQView;
import com.nokia.em.bts.common.commissioning.view.eqview.CabinetHighlightedEqView;
import com.nokia.em.bts.common.commissioning.view.eqview.ConcurrentModeSettingsEQView;
import com.nokia.em.bts.common.commissioning.view.eqview.EACSettingsRadioEqView;
import com.nokia.em.bts.common.commissioning.view.eqview.EACSettingsSystemEQView;
import com.nokia.em.bts.common.commissioning.view.eqview.LocalCellSettingsEQView;
import com.nokia.em.bts.common.commissioning.view.eqview.RETSettingsEQView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;

@SuppressWarnings("deprecation")
public abstract class BTSCommissioningPageFactory {
	
	/**
	 * Looked up for the runtime class, so each subclass resolves the title keys below against its
	 * own bundle.
	 */
	protected final ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
    protected CommissioningModel myCommissioningModel;
	protected CommissioningMediator myCommissionMediator;

    /**
     * Stores the references without checks, and getPageModel later dereferences the model, so the
     * model must not be null.
     */
    public BTSCommissioningPageFactory(CommissioningMediator commissioningMediator, CommissioningModel commissioningModel) {
        this.myCommissionMediator = commissioningMediator;
        this.myCommissioningModel = commissioningModel;
    }
    
    /**
     * Returns whatever the model holds for the key, possibly null, without a cast; callers that
     * need a specific type cast the result themselves.
     */
    protected PageModel getPageModel(String key) {
        return myCommissioningModel.get(key);
    }

    public PageController buildEACSettingsSystemController() {
        PageModel model = getPageModel("EAC_SETTINGS");
        // The same model instance goes to both the controller and the equipment view, so both work
        // on one shared model.
        return new EACSettingsSystemController(myRB.getString("BBEACSettings.MainTitle_Text"), model, new EACSettingsSystemEQView(model));
    }

    public PageController buildEACSettingsRadioController() {
        PageModel model = getPageModel("EAC_RADIO_SETTINGS");
        return new EACSettingsRadioController(myRB.getString("FREACSettings.MainTitle_Text"), model, new EACSettingsRadioEqView(model));
    }
    
    public PageController buildALMController() {
        // Read directly and cast, so the entry under this key must be an ALMModel.
        ALMModel model = (ALMModel) myCommissioningModel.get("ANTENNA_LINE_MANAGEMENT"); 
        return new ALMController(myRB.getString("ALM.PageTitle_Text"), model, new ALMEQView(model));
    }
    
    public abstract PageController buildAISGMHASettingsController();
        
    public PageController buildBTSSettingsController() {
        PageModel model = getPageModel("BTS_SETTINGS");
        // The passive units entry is cast to PassiveUnitsModel. This controller is also the only
        // one that receives the mediator.
        PageModel passiveUnitsModel = getPageModel("PASSIVE_UNITS");
        CabinetHighlightedEqView myEqView = new CabinetHighlightedEqView(model);
        BTSSettingsController controller = new BTSSettingsController(myRB.getString("BTSSettingsTitle_Text"), model, (PassiveUnitsModel)passiveUnitsModel, myEqView, this.myCommissionMediator); 
                
        // The view needs the controller, so it is built after the controller is constructed and
        // then set back on it.
        controller.setView(buildBTSSettingsView(controller));
        return controller;
    }
    
    public PageController buildSynchronizationSettingsController() {
        PageModel model = getPageModel("BTS_SYNCHRONIZATION_SETTINGS");
        CabinetHighlightedEqView myEqView = new CabinetHighlightedEqView(model);
        SynchronizationSettingsController controller = new SynchronizationSettingsController(myRB.getString("SynchronizationSettingsTitle_Text"), model, myEqView);
        
        controller.setView(buildSynchronizationSettingsView(controller));
        return controller;
    }

    public PageController buildModuleSettingsController() {
        PageModel model = getPageModel("MODULE_SETTINGS");
        // Built from the model alone, with no title or equipment view.
        return new ModuleSettingsController(model);
    }

    public PageController buildLocalCellSettingsController() {
        PageModel model = getPageModel("LOCAL_CELL_SETTINGS");
        LocalCellSettingsEQView eqView = new LocalCellSettingsEQView(model);
        LocalCellSettingsController controller =  new LocalCellSettingsController(myRB.getString("LocalCellSettingsTitle_Text"), model, eqView);
        // With the default hook the view set here is null, unless a subclass overrides
        // buildLocalCellSettingsView.
        controller.setView(buildLocalCellSettingsView(controller));
        return controller;
    }
    
    public PageController buildRNWEditController() {
        PageModel model = getPageModel("RNW_FILE_SELECTION");
        // No separate view is set; only the equipment view is passed in.
        RNWFileEditController rnwEditController = new RNWFileEditController(myRB.getString("RNWFileSelection.Title_Text"), model, new CabinetHighlightedEqView(model));
		return rnwEditController;
    }
    
    protected abstract PageView buildBTSSettingsView(PageController controller);

    protected PageView buildSynchronizationSettingsView(PageController controller) {
    	// Fetches the model again by the same key instead of taking it as a parameter, so it
    	// matches the controller's model as long as the commissioning model is unchanged.
    	PageModel pageModel = getPageModel("BTS_SYNCHRONIZATION_SETTINGS");
        return new SynchronizationSettingsView(controller, pageModel);
    }

    protected PageView buildLocalCellSettingsView(PageController controller) {
        // Default hook for subclasses that provide a local cell view.
        return null;
    }
    
    public PageController buildRETManagementController() {
        // Reads the map directly rather than through getPageModel, with the same result. The
        // management and settings controllers share the RET_SETTINGS model, but each gets its own
        // new equipment view.
        PageModel model = myCommissioningModel.get("RET_SETTINGS");
        RETSettingsEQView eqView = new RETSettingsEQView(model);
        return new RETManagementController(myRB.getString("RETManagementTitle_Text"), model, eqView);
    }
    
    public PageController buildRETSettingsController() {
        PageModel model = getPageModel("RET_SETTINGS");
        RETSettingsEQView retSettingsEQView = new RETSettingsEQView(model);
        return new RETSettingsController(myRB.getString("RETSettings.RETTitle_Text"), model, retSettingsEQView);
    }
    
    /**
     * Returned as a wizard page; the view is built from the controller and the same model, then
     * set back on the controller.
     */
    public PWizardPage buildConcurrentModeSettingsController() {
        PageModel model = getPageModel("CONCURRENT_MODE_SETTINGS");
        ConcurrentModeSettingsEQView eqView = new ConcurrentModeSettingsEQView(model);
        ConcurrentModeSettingsController concurrentModeController = new ConcurrentModeSettingsController(myRB.getString("ConcurrentModeSettings.Title_Text"), model, eqView);
        concurrentModeController.setView(buildConcurrentModeSettingsView(concurrentModeController, model));
        return concurrentModeController;    
    }

    /**
     * Public hook taking the model directly, so subclasses can return a different view.
     */
    public View buildConcurrentModeSettingsView(Controller controller, PageModel model) {
        return new ConcurrentModeSettingsView(controller, model);
    }
}
