/*
 * Builds the commissioning wizard pages. Each builder takes its page model from the shared
 * commissioning model under a fixed string key and wraps it in an equipment view and a controller
 * with a localized title. Several builders then attach a main page view through an overridable
 * build...View method, so a subclass can supply its own view and still reuse the controller setup.
 * Subclasses must provide the AISGMHASettings controller and the BTS settings view; the local cell
 * view defaults to null. The mediator given at construction goes to the BTS settings controller
 * and supplies the current session for the RET settings controller.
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

/**
 * Implements page factory methods which are returning different types of controllers
 *
 *
 */
public abstract class BTSCommissioningPageFactory
{

   /**
    * Looked up with getClass, so the bundle is chosen by the runtime subclass. Every page title
    * below is read from it.
    */
   protected final ResourceBundle  myRB     =
                                               I18n.getI18n().getBundle(getClass());

   /**
    * Set only by the constructor and shared by every builder; it is the source of all page models.
    */
   protected CommissioningModel    myCommissioningModel;
   protected CommissioningMediator myCommissionMediator;

   /**
    * Constructor.
    *
    * @param commissioningMediator main mediator for commissioning
    * @param commissioningModel commissioning model
    */
   public BTSCommissioningPageFactory(CommissioningMediator commissioningMediator,
                                      CommissioningModel commissioningModel)
   {
      myCommissionMediator = commissioningMediator;
      myCommissioningModel = commissioningModel;
   }

   /**
    * No check is made here, so a missing key passes a null model to the controller and equipment
    * view.
    */
   protected PageModel getPageModel(String key)
   {
      return myCommissioningModel.get(key);
   }

   /**
    * Builds the EAC settings System page controller
    *
    * @return PageController containing EACSettingsSystemModel
    */
   public PageController buildEACSettingsSystemController()
   {
      // The EAC system and radio pages are both built on the model stored under EAC_SETTINGS.
      final PageModel model = getPageModel("EAC_SETTINGS");
      return new EACSettingsSystemController(myRB.getString("BBEACSettings.MainTitle_Text"),
                                             model,
                                             new EACSettingsSystemEQView(model));
   }

   /**
    * Builds EACSettingsRadio page controller
    *
    * @return PageController containing EACSettingsRadioModel
    */
   public PageController buildEACSettingsRadioController()
   {
      final PageModel model = getPageModel("EAC_SETTINGS");
      return new EACSettingsRadioController(myRB.getString("FREACSettings.MainTitle_Text"),
                                            model,
                                            new EACSettingsRadioEqView(model));
   }

   /**
    * Builds the ALM Controller
    * 
    * @return PageController containing ALMModel
    */
   public PageController buildALMController()
   {
      // Cast to ALMModel, so the ANTENNA_LINE_MANAGEMENT entry must be of that type or a
      // ClassCastException is thrown.
      final ALMModel model = (ALMModel) myCommissioningModel.get("ANTENNA_LINE_MANAGEMENT");
      return new ALMController(myRB.getString("ALM.PageTitle_Text"),
                               model,
                               new ALMEQView(model));
   }

   /**
    * Builds the AISGMHASettings page controller
    *
    * @return PageController containing AISGMHASettingsModel
    */
   public abstract PageController buildAISGMHASettingsController();

   /**
    * Builds the BTSSettings page controller
    *
    * @return PageController containing BTSSettingsModel
    */
   public PageController buildBTSSettingsController()
   {
      final PageModel model = getPageModel("BTS_SETTINGS");
      // Cast to PassiveUnitsModel for the controller, while the equipment view is built from the
      // BTS settings model.
      final PageModel passiveUnitsModel = getPageModel("PASSIVE_UNITS");
      final CabinetHighlightedEqView myEqView = new CabinetHighlightedEqView(model);
      BTSSettingsController controller =
         new BTSSettingsController(myRB.getString("BTSSettingsTitle_Text"),
                                   model,
                                   (PassiveUnitsModel) passiveUnitsModel,
                                   myEqView,
                                   myCommissionMediator);

      // The view is built after the controller because the view builder takes the controller, so
      // the controller is first constructed without a page view.
      controller.setView(buildBTSSettingsView(controller));
      return controller;
   }

   /**
    * Builds the BTSSynchronizationSettingsModel page controller
    *
    * @return PageController containing BTSSynchronizationSettingsModel
    */
   public PageController buildSynchronizationSettingsController()
   {
      final PageModel model = getPageModel("BTS_SYNCHRONIZATION_SETTINGS");
      final CabinetHighlightedEqView myEqView = new CabinetHighlightedEqView(model);
      SynchronizationSettingsController controller =
         new SynchronizationSettingsController(myRB.getString("SynchronizationSettingsTitle_Text"),
                                               model,
                                               myEqView);

      // Same order as the BTS settings page: the controller comes first, then its view.
      controller.setView(buildSynchronizationSettingsView(controller));
      return controller;
   }

   /**
    * Builds the ModuleSettings page controller
    *
    * @return PageController containing ModuleSettingsModel
    */
   public PageController buildModuleSettingsController()
   {
      final PageModel model = getPageModel("MODULE_SETTINGS");
      // Unlike the other builders, this passes no title and no equipment view; the controller gets
      // only the model.
      return new ModuleSettingsController(model);
   }

   /**
    * Builds the LocalCellSettings page controller
    *
    * @return PageController containing LocalCellSettingsModel
    */
   public PageController buildLocalCellSettingsController()
   {
      final PageModel model = getPageModel("LOCAL_CELL_SETTINGS");
      LocalCellSettingsEQView eqView = new LocalCellSettingsEQView(model);

      LocalCellSettingsController controller =
         new LocalCellSettingsController(myRB.getString("LocalCellSettingsTitle_Text"), model, eqView);

      // With the base buildLocalCellSettingsView this sets a null view, unless a subclass
      // overrides that method.
      controller.setView(buildLocalCellSettingsView(controller));
      return controller;
   }

   /**
    * Builds controller for RNW edit page
    *
    * @return controller for RNW edit page
    */
   public PageController buildRNWEditController()
   {
      // No page view is attached; the controller receives only the equipment view.
      final PageModel model = getPageModel("RNW_FILE_SELECTION");
      RNWFileEditController rnwEditController =
         new RNWFileEditController(myRB.getString("RNWFileSelection.Title_Text"),
                                   model,
                                   new CabinetHighlightedEqView(model));

      return rnwEditController;
   }

   protected abstract PageView buildBTSSettingsView(PageController controller);

   protected PageView buildSynchronizationSettingsView(PageController controller)
   {
      // Reads the model again by key rather than taking it from the controller.
      final PageModel pageModel = getPageModel("BTS_SYNCHRONIZATION_SETTINGS");
      return new SynchronizationSettingsView(controller, pageModel);
   }

   protected PageView buildLocalCellSettingsView(PageController controller)
   {
      return null;
   }

   /**
    * @return the RET Management controller
    */
   public PageController buildRETManagementController()
   {
      // Uses the same RET_SETTINGS entry as buildRETSettingsController, read here straight from
      // the commissioning model.
      final PageModel model = myCommissioningModel.get("RET_SETTINGS");
      RETSettingsEQView eqView = new RETSettingsEQView(model);

      return new RETManagementController(myRB.getString("RETManagementTitle_Text"), model, eqView);
   }

   /**
    * @return RET Settings page controller
    */
   public PageController buildRETSettingsController()
   {
      final PageModel model = getPageModel("RET_SETTINGS");
      RETSettingsEQView retSettingsEQView = new RETSettingsEQView(model);
      // Takes the mediator's current session at the moment the page is built.
      RETSettingsController retSettingsController =
         new RETSettingsController(myRB.getString("RETSettings.RETTitle_Text"), model, retSettingsEQView,
                                   myCommissionMediator.getCurrentCommissionSession());
      
      return retSettingsController;
   }

   /**
    * @return Concurrent Mode Settings page controller
    */
   public PWizardPage buildConcurrentModeSettingsController()
   {
      final PageModel model = getPageModel("CONCURRENT_MODE_SETTINGS");
      ConcurrentModeSettingsEQView eqView = new ConcurrentModeSettingsEQView(model);

      ConcurrentModeSettingsController concurrentModeController =
         new ConcurrentModeSettingsController(myRB.getString("ConcurrentModeSettings.Title_Text"), model, eqView);
      // Unlike the other view builders, this one receives the model directly instead of looking it
      // up again, and the result is returned as a PWizardPage.
      concurrentModeController.setView(buildConcurrentModeSettingsView(concurrentModeController, model));

      return concurrentModeController;
   }
   
   /**
    * Public and typed on the generic Controller, so any controller can be paired with this view;
    * subclasses may override it to change the view.
    */
   public View buildConcurrentModeSettingsView(Controller controller, PageModel model)
   {
      return new ConcurrentModeSettingsView(controller, model);
   }

}
