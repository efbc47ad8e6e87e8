package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.view.PageView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModel;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.sitemgr.gui.commission.CommissionController;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Abstract controller class for the pages. Note the class is abstract so object
 * instantiation is impossible.
 */
public abstract class PageController extends PWizardPageController {

    /** The page model */
    private PageModel myPageModel;
    /** The EQ view */
    private PageEQView myEqView;

    /**
     * The commissioning controller.
     */
    private CommissionController myCommissionController;

    /**
     * Set by resetToDefaults or isValid, so the view UI is built only once.
     */
    private boolean modelIntialised;
     
    /**
     * Creates a new Page controller object.
     * 
     * @param name Page name
     * @param pageModel The model for the page
     */
    public PageController(String name, PageModel pageModel) {
        // Pages created this way have no EQ view, so callers must handle a null getPageEQView.
        this(name, pageModel, null);
    }
    
    /**
     * Creates a new Page controller object.
     * @param name
     * @param pageModel The model for the page
     * @param eqView the EQView associated to this page
     */
    public PageController(String name, PageModel pageModel, PageEQView eqView) {
        super(name);
        this.myPageModel = pageModel;
        this.myEqView = eqView;
        modelIntialised = false;
    }

    /**
     * A method for accessing the page description.
     * 
     * @return the page description, as a localized string.
     */
    public String getDescription() {
        PageView view = (PageView) getView();
        return view.getInfoText();
    }

    /**
     * Method called when cancel button is clicked on the RNW Dialog.
     * 
     * @return true if the Wizard can be closed, false otherwise.
     */
    public boolean doCancel() {
        PageView view = (PageView) getView();
        view.closeOpenBalloonMessages();

        // A failed RNW write is logged and does not prevent closing; the canceling flag is still
        // set.
        try {
            myPageModel.writeToRNWFile();
        } catch (Exception e) {
            Logger.getLogger(this.getClass())
                    .error("Failed to write data to RNW Page.", e);
        }
        CommissioningModel parentModel = myPageModel.getParentModel();
        if ( parentModel!=null ) {
            parentModel.setCanceling(true);
        }
        return true;
    }

    /**
     * Method called when the Finish button is clicked on the RNW Dialog.
     * 
     * @return true if the Wizard can continue to the next page, false
     *         otherwise.
     */
    public boolean doFinish() {
        PageView view = (PageView) getView();
        view.closeOpenBalloonMessages();
        return super.doFinish();
    }

    public boolean isFinishVisible() {
        return false;
    }

    /**
     * Returns the EQView associated to the controller
     * 
     * @return The EQView or <code>null</code> if not available.
     */
    public PageEQView getPageEQView() {
        return this.myEqView;
    }

    /**
     * Method called when the Next button is clicked on the RNW Dialog.
     * <p>
     * The method performs a general user input data validation and if this is
     * ok, performs a specific confirm handling (depending on the page) to
     * continue. Finally if this is ok, updates the model data with the data
     * shown on view and writes the configuration to RNW file.
     * 
     * @return true if the Wizard can continue to the next page, false otherwise.
     */
    public boolean doNext() {
        PageView view = (PageView) getView();
        ValidationResult result = view.validateUserInput();
        // Faulty results and info messages always block Next; other results go to isOkToNextPage.
        if (result.isFaulty()) {
            view.showErrorMessage(result);
            return false;
        } else if (result.isInfoMessage()) {
            view.showInformationMessage(result);
            return false;
        }
        boolean isOk = isOkToNextPage(view, result);
        if (isOk) {
            // The order is reset EQ view, close balloons, commit view changes, write the RNW file,
            // then notify observers, so observers see the written data.
            if (getPageEQView() != null) {
                getPageEQView().resetActivated();
            }
            view.closeOpenBalloonMessages();
            view.notifyChange();
            myPageModel.writeToRNWFile();
            myPageModel.notifyObservers();
        }
        return isOk;
    }

    /**
     * Return if it is allowed to go to next page.
     * 
     * Method allows confirmation of invalid data/conditions included in the
     * ValidateResult object.
     * 
     * @param view
     *            the PageView object used for confirmation of invalid
     *            data/conditions
     * @param result
     *            ValidateResult with following cases: - If the ValidateResult
     *            type is Notify, then user is asked confirmation and the
     *            result is returned - Otherwise whether the ValidateResult is
     *            Ok is returned.
     */
    protected boolean isOkToNextPage(PageView view, ValidationResult result) {
        boolean isOk;
        // A notify result returns the user's answer; any other result must be OK.
        isOk = (result.isNotify()) ? view.showConfirmationMessage(result)
                : result.isOk();
        return isOk;
    }

    /**
     * Method called when the Previous button is clicked on the RNW Dialog.
     * 
     * @return true if the Wizard can continue to the previous page, false
     *         otherwise.
     */
    public boolean doPrevious() {
        PageView view = (PageView) getView();
        view.closeOpenBalloonMessages();
        PageEQView eqView = getPageEQView();
        if (eqView != null) {
            eqView.resetActivated();
        }
        // Going back always succeeds, even when the RNW write fails; the failure is only logged.
        try {
            myPageModel.writeToRNWFile();
        } catch (Exception e) {
            Logger.getLogger(this.getClass()).error(
                    "Failed to write data to RNW Page when go back.", e);
        }
       
        return true;
    }

    /**
     * Resets the page to default values and notifies the appropriate views.
     */
    public void resetToDefaults() {
        PageView view = (PageView) getView();
        // The commission controller is looked up lazily when none was injected with
        // setCommissioningController.
        if (myCommissionController == null) {
            BTSSMCommissioningHandler comHandler = PoseidonRuntime
                    .getRuntime().getService(BTSSMCommissioningHandler.class);
            myCommissionController = comHandler
                    .getSiteMgrCommissionController();
        }

        // Fires an "eqinfo" change with distinct placeholder objects, so old and new never compare
        // equal and the event is not suppressed.
        myCommissionController.propertyChange(new PropertyChangeEvent(this,
                "eqinfo", new Object(),
                new Object()));

        // Build and initialise the UI only on first use; activation runs every time.
        if (!modelIntialised) {
            view.buildUI();
            view.initData();
            view.initRAMLInfo();
            modelIntialised = true;
        }
        view.activated();
        if (myEqView != null) {
            myEqView.setActive();
        }
    }

    /**
     * Used to set the commissioning controller to the page.
     * 
     * @param controller
     *            commissioning controller to be given to this page.
     */
    public void setCommissioningController(final CommissionController controller) {
        myCommissionController = controller;
    }

    /**
     * Method for accessing the page model.
     * 
     * @return the page model.
     */
    public PageModel getPageModel() {
        return myPageModel;
    }

    /**
     * Fires an "enabled" property change for every page of the wizard.
     */
    protected void setPagesEnabled() {
        // Re-fires "enabled" for every page, because moving through this page can change what
        // other pages report from isEnabled.
        PWizardModel wizard = (PWizardModel) getModel();
        if (wizard != null) {
            for (Object page : wizard.getPages()) {
                if (page instanceof PageController) {
                    PageController controller = (PageController) page;
                    wizard.firePropertyChange(controller, "enabled", controller.isEnabled());
                }
            }
        }
    }

    public void connectionInterrupted() {

    }

    public void connectionResumed() {

    }

    /**
     * Returns the ID of the help page. Calls protected method , getPageHelpId.
     * See getPageHelpId() for more info of JavaDoc.
     * 
     */
    public final String getHelpID() {
        return this.getPageHelpId();
    }

    /**
     * Initialises the view data and marks the model initialised.
     */
    public boolean isValid() {
        PageView view = (PageView) getView();
        // Side effect: the view data is reloaded and the model is marked initialised, so
        // resetToDefaults will not build the UI afterwards.
        view.initData();
        modelIntialised = true;
        return true;
    }

    /**
     * Method return the id used find online help. Sub classes should override
     * the method.
     * 
     * @return The Help ID of the page.
     */
    protected String getPageHelpId() {
        // Default empty help ID.
        return "";
    }

    /**
     * @return the modelIntialised
     */
    protected boolean isModelInitialised() {
        return modelIntialised;
    }

    /**
     * @return true if user has not selected product yet
     */
    protected boolean isUnitUndefined() {
        BTSHwModelService myHwService = PoseidonRuntime
                .getRuntime().getService(BTSHwModelService.class);
        SiteModel editableSiteModel = myHwService
                .getEditableSiteModel(SiteModel.class,
                        "HW_MODEL_KEY_COMMISSIONING");
        // Any missing site, cabinet or unit list counts as undefined; only a non-empty unit list
        // means a unit is defined.
        if (editableSiteModel != null) {
            CabinetModel cmode = editableSiteModel.getCabinet();
            if (cmode != null) {
                List<? extends ObjectModel> umodes = cmode
                        .getUnitModels();
                if (umodes != null) {
                    return umodes.isEmpty();
                }
            }
        }
        return true;
    }

    @Override
    public void destroy() {
        // The EQ view reference is cleared after base teardown.
        super.destroy();
        this.myEqView = null;
    }

}
