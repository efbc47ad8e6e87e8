package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.view.PageView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModel;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.sitemgr.gui.commission.CommissionController;

import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Common base controller for Commissioning page controllers
 * 
 */
public abstract class PageController extends PWizardPageController {

    private PageModel myPageModel;
    private PageEQView myEqView;
    
    private CommissionController myCommissionController;
    private boolean modelIntialised;

    /**
     * Constructor.
     *
     * @param pName     unique name to identify the controller
     * @param pModel    model object
     */
    public PageController(final String pName, final PageModel pModel) {

        this(pName, pModel, null);
    }    
    /**
     * Constructor
     *
     * @param pName     unique name to identify the controller
     * @param pModel    model object
     * @param eqview    settings view for EQs
     */
    public PageController(final String pName, 
                          final PageModel pModel, 
                          final PageEQView eqview) {
        super(pName);

        myPageModel = pModel;
        myEqView = eqview;
        modelIntialised = false;
    }




    /**
     * Returns the description about the page.
     *
     * @see com.nokia.em.poseidon.frameworks.wizard.PWizardPageController#getDescription()
     */
    public String getDescription() {
        return ((PageView) getView()).getInfoText();
    }


    /**
    * doCancel()
    *
    * @see com.nokia.em.poseidon.frameworks.wizard.PWizardPageController#doCancel()
    */
    public boolean doCancel() {
        ((PageView) getView()).closeOpenBalloonMessages();
       try {
           myPageModel.notifyObservers();
       }
       catch (Exception e) {
           Logger.getLogger(getClass()).debug("Failed to notify observers in commissioning cancel. " +
               "Don't panic, page data just probably not completely filled, so nothing really to notify.", e);
       }
        myPageModel.getParentModel().setCanceling(true);     
        return true;
    }


    public boolean doFinish() {
        ((PageView) getView()).closeOpenBalloonMessages();
        return super.doFinish();
    }


    /**
     * Whether the Finish button is visible for this page; false by default.
     */
    public boolean isFinishVisible() {
        return false;
    }


    /**
     * Returns possible EQ view for this page.
     */
    public PageEQView getPageEQView() {

        return myEqView;
    }
    
    /**
     * doNext()
     *
     * @see com.nokia.em.poseidon.frameworks.wizard.PWizardPageController#doNext()
     */

    public boolean doNext() {

        final PageView view = (PageView) getView();
        final ValidationResult result = view.validateUserInput();

        if (result.isFaulty()) {
            view.showErrorMessage(result);

            return false;
        }

        final boolean returnVal;
        // A notify result needs user confirmation; otherwise the page advances only on an OK
        // result.
        if (result.isNotify()) {
            returnVal = view.showConfirmationMessage(result);
        } else {
            returnVal = result.isOk();
        }

        if (returnVal) {
            if (getPageEQView() != null) {
                // Allow refresh of EQ's
                getPageEQView().resetActivated();
            }
            view.closeOpenBalloonMessages(); // close any open tooltips

            // Observers are notified only after input passes validation and is confirmed.
            myPageModel.notifyObservers();
        }
        return returnVal;
    }



    /**
    * doPrevious()
    *
    * @see com.nokia.em.poseidon.frameworks.wizard.PWizardPageController#doPrevious()
    */
    public boolean doPrevious() {
        ((PageView) getView()).closeOpenBalloonMessages(); // close any open tooltips
        if (getPageEQView() != null) {
            // Allow refresh of EQ's
            getPageEQView().resetActivated();
        }
        return true;
    }

    // Override in derivatives
    public void resetToDefaults() {
        final PageView view = (PageView) getView();
        // Allow attaching BalloonMessages only after UI is built
        if (!modelIntialised) {
            view.buildUI();    // This may change UI model values
            view.initData();   // Reflect model values to UI
            modelIntialised = true;
        }
        if (myCommissionController == null) {
            // Looked up lazily when no controller was set through setCommissioningController.
            myCommissionController = ((BTSSMCommissioningHandler)PoseidonRuntime.getRuntime().getService(BTSSMCommissioningHandler.class)).getSiteMgrCommissionController();
        }
        // Trigger EQ init to be done
        myCommissionController.propertyChange(new PropertyChangeEvent(this,"eqinfo",new Object(),new Object()));
        view.activated(); // Calls EQ inits, if any, too
        // Refresh current EQ view only
        if (myEqView != null) {
            myEqView.setActive();
        }
    }

    /**
     * Set possible Commission controller for this page; needed for trigger
     */
    public void setCommissioningController(CommissionController aCommissionController) {
        myCommissionController = aCommissionController;
    }

    /**
     * @return myModel
     */
    public PageModel getPageModel() {
        return myPageModel;
    }


    protected void setPagesEnabled() {
        final PWizardModel model = (PWizardModel) (Object) getModel();
        final Collection<?> pages = model.getPages();
        for (final Iterator<?> iter = pages.iterator(); iter.hasNext();) {
            final Object elem = iter.next();
            if (elem instanceof PageController) {
                final PageController controller = (PageController) elem;
                // Refires the enabled state of every page so the wizard updates navigation after
                // this page's changes.
                model.firePropertyChange(controller, "enabled", controller.isEnabled());
            }
        }
    }

    public void connectionInterrupted(){}
    public void connectionResumed(){}


    /**
    * Gets the help ID of the page.
    *
    * @see com.nokia.em.poseidon.frameworks.wizard.PWizardPageController#getHelpID()
    */
    public final String getHelpID() {
        return getPageHelpId();
    }

    /**
     * Initialises the view data from the model objects.
     *
     * @see com.nokia.em.poseidon.frameworks.wizard.PWizardPageController#isValid()
     */
    public boolean isValid() {
        //Default implementation:
        ((PageView) getView()).initData();
        modelIntialised = true;

        return true;
    }

    /**
     * @return the id of the help page
     */
    protected String getPageHelpId() {
        // Empty means no help page; subclasses override it.
        return "";
    }

}
