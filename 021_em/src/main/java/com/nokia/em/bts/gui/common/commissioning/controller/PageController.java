/*
 * Base wizard page controller that links a PageView to a PageModel and the commissioning mediator.
 * Navigation hooks close open balloon messages and save input through the subclass's saveToModel.
 * doNext also runs the subclass's validateUserInput and maps the result status to proceed,
 * confirm, error or info. A modelIntialised flag, shared by resetToDefaults, isValid and
 * connectionInterrupted, makes the view's UI build and data load happen once and blocks saving
 * before that. Every view access casts getView() to PageView.
 */
package com.nokia.em.bts.gui.common.commissioning.controller;

import com.nokia.em.bts.gui.common.commissioning.CommissioningMediator;
import com.nokia.em.bts.gui.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.view.PageView;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;

/**
 * Wizard page controller getting/saving configuration
 * data from/to the application's data model. 
 * 
 */
public abstract class PageController extends PWizardPageController
{
    /**
     * the Page model
     */
    private PageModel myPageModel;
    protected CommissioningMediator myMediator;
    /**
     * the resource bundle containing the translated data.
     */
    protected ResourceBundle myResourceBundle;
    /**
     * Becomes true in resetToDefaults or isValid. While it is false, connectionInterrupted does
     * not save, and the next resetToDefaults builds the UI.
     */
    private boolean modelIntialised;

    /**
     * Setting this to false makes the next resetToDefaults call buildUI and initData again.
     */
    public void setModelIntialised(boolean modelIntialised) {
        this.modelIntialised = modelIntialised;
    }

    public PageController(String key, PageModel pageModel, CommissioningMediator mediator)
    {
        super(key);
        myPageModel = pageModel;
        modelIntialised = false;
        myMediator = mediator;
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
    }
    
    public String getDescription()
    {
        return ((PageView) getView()).getInfoText();
    }
    
    public boolean doCancel()
    {
        ((PageView) getView()).closeOpenBalloonMessages();
        // Input is saved even on cancel, and cancelling is never refused.
        saveToModel();
        return true;
    }
    
    @Override
    public boolean doFinish()
    {
        ((PageView) getView()).closeOpenBalloonMessages();
        return super.doFinish();
    }
    
    public boolean isFinishVisible()
    {
        return false;
    }
    
    public boolean doNext()
    {
        // Input is written to the model before validation runs, so the model keeps it even when
        // the page does not advance.
        saveToModel();
        PageView view = (PageView) getView();
        ValidationResult result = validateUserInput();
        boolean canProceed = false;
        switch (result.getStatus()) 
        {
            // Status 2 proceeds only if the user confirms. Status 3 returns at once, skipping the
            // observer notification below. Status 4 and unknown statuses stay on the page but
            // still notify observers.
            case 1: // passed
                canProceed = true;
                break;
            case 2: // confirmation needed
                canProceed = view.showConfirmationMessage(result);
                break;
            case 3: // failed
                view.showErrorMessage(result);
                return false;
            case 4: // failed, information only
                view.showInfoMessage(result);
                canProceed = false;
                break;
            default:
                break;
        }
        if (canProceed)
        {
            // Balloons are closed only when the page is left. On a blocked advance they stay open
            // next to the message just shown.
            view.closeOpenBalloonMessages();
        }
        myPageModel.notifyObservers();
        return canProceed;
    }

    /**
     * Method for validating user input on page when next button is clicked.
     * 
     * @return validation result containing validation status and message
     */
    public abstract ValidationResult validateUserInput();
    
    public boolean doPrevious()
    {
        ((PageView) getView()).closeOpenBalloonMessages();
        // Going back saves without validating, so input that fails validation can still be stored.
        saveToModel();
        return true;
    }
    
    public void resetToDefaults()
    {
        PageView view = (PageView) getView();
        // Only the first call builds the UI and loads data. Later calls just reactivate the view,
        // unless isValid or setModelIntialised changed the flag.
        if (!modelIntialised)
        {
            view.buildUI();
            view.initData();
            modelIntialised = true;
        }
        view.activated();
    }
    
    public PageModel getPageModel() 
    {
        return myPageModel;
    }
    
    public CommissioningMediator getCommissioningMediator()
    {
        return myMediator;
    }

    public void connectionInterrupted()
    {
        // save user input to model here, so the model has the latest values
        if (modelIntialised)
        {
            // The check keeps saveToModel from reading a view whose data was never loaded.
            saveToModel();
        }
    }

    public void connectionResumed()
    {
        // for overriding in subclasses
    }
    
    @SuppressWarnings("FinalMethod")
    public final String getHelpID()
    {
        // Final, so subclasses provide their help id by overriding getOnlineHelpId instead.
        return getOnlineHelpId();
    }

    public boolean isValid()
    {
        ((PageView) getView()).initData();
        modelIntialised = true;
        return true;
    }

    protected String getOnlineHelpId()
    {
        return "";
    }

    protected String getString(String key)
    {
        return myResourceBundle.getString(key);
    }

    /**
     * Saves user input to the model
     */
    public abstract void saveToModel();
    
    public CommissioningModel getCommissioningModel()
    {
        // Fetched from the mediator on each call rather than cached, so it needs a non-null
        // mediator.
        return myMediator.getCommissioningModel();
    }
}
