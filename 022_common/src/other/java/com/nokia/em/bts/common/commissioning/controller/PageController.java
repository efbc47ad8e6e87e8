package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.view.PageView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModel;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.sitemgr.gui.commission.CommissionController;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *  PageControler is a abstract class for PWizardPageController.
 *
 *  PWizardPageController is a controller for a page in wizard. This contains logic of the page including
 *  interaction with model, sending data and associating views with models.
 */
public abstract class PageController extends PWizardPageController {

    private PageModel myPageModel;
    private PageEQView myEqView;
    private CommissionController myCommissionController;
    private boolean modelIntialised;

    public PageController(String name, PageModel pageModel) {
        this(name, pageModel, null);
    }

    public PageController(String name, PageModel pageModel, PageEQView eqView) {
        super(name);

        myPageModel = pageModel;
        myEqView = eqView;
        modelIntialised = false;
    }

    /**
     * Get the description of the page.
     *
     * @return The info text of the page view
     */
    public String getDescription() {
        PageView view = (PageView)getView();
        return view.getInfoText();
    }

    /**
     * Cancel wizard.
     * Closes any open balloon messages before the cancel is performed.
     * Forces page's observers to be notified, so that changes can be propagated.
     *
     * @return true if the wizard was cancelled.
     * @see com.nokia.em.poseidon.gui.wizard.PWizardPageController#doCancel()
     */
    public boolean doCancel() {
        PageView view = (PageView) getView();
        view.closeOpenBalloonMessages();
        try {
            myPageModel.notifyObservers();
        } catch (Exception e) {
            // A failed notification is only logged at debug level, so cancel always proceeds.
            Logger.getLogger(getClass()).debug("Failed to notify observers in commissioning cancel. Don't panic, page data just probably not completely filled, so nothing really to notify.", e);
        }
        // The parent model is marked as cancelling even when notification failed.
        myPageModel.getParentModel().setCanceling(true);
        return true;
    }

    /**
     * Finish wizard.
     * Closes any open balloon messages before the finish is performed.
     *
     * @return true if the wizard is finished.
     * @see com.nokia.em.poseidon.gui.wizard.PWizardPageController#doFinish()
     */
    public boolean doFinish() {
    	PageView view = (PageView) getView();
    	view.closeOpenBalloonMessages();

    	return super.doFinish();
    }

    /**
     * By default finish is not visible. Override as necessary by sub class.
     *
     * @see com.nokia.em.poseidon.gui.wizard.PWizardPageController#isFinishVisible()
     */
    public boolean isFinishVisible() {
        return false;
    }

    /**
     * Gets the EQ view for the page.
     * @return PageEQViev
     */
    public PageEQView getPageEQView() {
        return myEqView;
    }

    /**
     * Go to next page.
     * Validates UI entries to check if page is in OK state.
     * This method also closes balloon (if it is open) and notifies the view of data changes.
     *
     * @see PWizardPageController#doNext()
     * @see com.nokia.em.poseidon.gui.wizard.PWizardPageController#doNext()
     */
    public boolean doNext() {
        PageView view = (PageView) getView();
        ValidationResult result = view.validateUserInput();

        // Errors and info messages both block Next before any confirmation is asked.
        if (result.isFaulty()) {
            view.showErrorMessage(result);
            return false;
        }
        if (result.isInfoMessage()) {
            view.showInformationMessage(result);
            return false;
        }

        boolean isOk = isOkToNextPage(view, result);

        // Only on success is the EQ view reset, balloons closed, and the view and model observers
        // notified, in that order.
        if (isOk) {
        	if(getPageEQView() != null) {
        		getPageEQView().resetActivated();
        	}
            view.closeOpenBalloonMessages();
            view.notifyChange();
            myPageModel.notifyObservers();
        }
        return isOk;
    }

    /**
	 * Checks if operation is ok to advance to next page. By default, this checks
	 * if there are messages to user.
	 *
	 * @param view  <code>PageView</code> owning page.
	 * @param result  <code>ValidationResult</code> to be used for any messages to user.
	 * @return  <code>true</code> if it is ok to proceed to next page.
	 */
    protected boolean isOkToNextPage(PageView view, ValidationResult result) {
        boolean isOk = result.isNotify() ? view.showConfirmationMessage(result) : result.isOk();
        return isOk;
    }

    /**
     * Go to previous page.
     *
     * <p>Closes opened balloon panels before previous page is activated.
     *
     * @see PWizardPageController#doPrevious()
     */
    public boolean doPrevious() {
        PageView view = (PageView) getView();
        view.closeOpenBalloonMessages();

        PageEQView eqView = getPageEQView();
        if (eqView !=null) {
        	eqView.resetActivated();
        }

        // Previous never blocks and does no validation.
        return true;
    }

    /**
     * Notifies the commission controller of an EQ info change, builds and initialises the view
     * if not done yet, and activates the view and its EQ view.
     */
    public void resetToDefaults() {

        PageView view = (PageView) getView();

        // The controller is looked up lazily from the handler service, unless one was set through
        // setCommissioningController.
        if(myCommissionController == null) {
            BTSSMCommissioningHandler handler = (BTSSMCommissioningHandler) PoseidonRuntime.getRuntime().getService(BTSSMCommissioningHandler.class);
            myCommissionController = handler.getSiteMgrCommissionController();
        }

        // Distinct new old and new values ensure the event is never suppressed as unchanged, so
        // the controller always reacts to "eqinfo".
        myCommissionController.propertyChange(new PropertyChangeEvent(this,"eqinfo", new Object(), new Object()));
        // The UI is built and data initialised only once per controller. Later calls just
        // reactivate.
        if(!modelIntialised) {
            view.buildUI();
            view.initData();
            modelIntialised = true;
        }
        view.activated();

	    if(myEqView != null) {
	        myEqView.setActive();
	    }
    }

    public void setCommissioningController(CommissionController ctrl) {
        myCommissionController = ctrl;
    }

    public PageModel getPageModel() {
        return myPageModel;
    }

    protected void setPagesEnabled() {

        PWizardModel wizard = (PWizardModel) getModel();
        if (wizard != null) {
            for (Object p : wizard.getPages()) {
                if (p instanceof PageController) {
                    PageController ctrl = (PageController) p;
                    // Each page's current enabled state is re-fired so the wizard re-reads states
                    // that depend on other pages' data.
                    wizard.firePropertyChange(ctrl, "enabled", ctrl.isEnabled() );
                }
            }
        }
    }

    public void connectionInterrupted() {
        // default implementation is empty
    }

    public void connectionResumed() {
        // default implementation is empty
    }

    public final String getHelpID() {
        return getPageHelpId();
    }

    public boolean isValid() {
        PageView view = (PageView) getView();
        view.initData();
        // Also marks the model initialised, so a later resetToDefaults skips buildUI and initData.
        modelIntialised = true;
        return true;
    }

    protected String getPageHelpId() {
        return ""; //$NON-NLS-1$
    }

    protected boolean isModelInitialised() {
        return modelIntialised;
    }

    protected boolean isUnitUndefined() {
        BTSHwModelService myHwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

        SiteModel editableSiteModel = myHwService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING" );
        if(editableSiteModel != null) {
            CabinetModel cmode = editableSiteModel.getCabinet();
            if(cmode != null) {
               List<UnitModel> umodes = cmode.getUnitModels();
                if (umodes != null) {
                    // Reports undefined when the site, cabinet or unit list is missing, or when
                    // the unit list is empty.
                    return umodes.isEmpty();
                }
            }
        }
        return true;
    }
}
