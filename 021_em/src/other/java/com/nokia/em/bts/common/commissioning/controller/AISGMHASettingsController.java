/*
 * Controls the AISG MHA settings page, and enables Next only while the ALSModel reports no AISG
 * errors. doActivate registers the controller as a model listener and sets Next before delegating
 * to the superclass. modelChanged(Object) updates Next for MHASettings changes only, and doNext
 * either focuses the faulty field or prunes the MHA list and moves on.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.view.AISGMHASettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.util.ValidationResult;

/**
 * Page controller for AISG MHA Settings Page 
 * 
 */
public class AISGMHASettingsController extends PageController implements PageModelListener
{    
    private static String ONLINE_HELP_ID =  "BTS_Commissioning_AISGMHASettings";
    
    /**
     * Constructor
     * 
     * @param aTitle title of the page
     * @param aPageModel page model
     * @param aPageEQView page view
     */
    public AISGMHASettingsController(String aTitle, PageModel aPageModel, PageEQView aPageEQView)
    {
        super(aTitle, aPageModel, aPageEQView);
        setNextEnabled(false);
    }  
    
    public boolean doActivate()
    {
        ALSModel model = (ALSModel)getPageModel();
        model.addPageModelListener(this);
        setNextEnabled(model.getAISGErrorCount() == 0);
        return super.doActivate();
    }    
    
    public boolean isEnabled()
    {
        ALSModel model = (ALSModel)getPageModel();

        // The page is offered when the model and its active MHA list exist, unless commissioning
        // is online and the list is empty; offline, an empty list still shows the page.
        return model != null && model.getActiveMHASettingsList() != null
        && !(model.getParentModel().isOnlineCommissioning() && (model.getActiveMHASettingsList().size() == 0));
    }
    
	public boolean doNext()
	{
        ALSModel model = (ALSModel)getPageModel();
        int errCount = model.getAISGErrorCount();
        
        // Exactly one error focuses the invalid field, while two or more return false without
        // moving focus.
        if (errCount == 1 ){
            AISGMHASettingsView aisgMHASettingsView = (AISGMHASettingsView)getView();
            aisgMHASettingsView.requestFocusToInvalidField();
            return false;
        } else if (errCount == 0) {
        	// Redundant passive MHAs are removed and the listener is detached before observers are
        	// notified and the page advances.
        	model.removeRedundantPassiveMHA();
        	getPageModel().removePageModelListener(this);
        	getPageModel().notifyObservers();
            return super.doNext();
        }

        return false;
	}

	public void modelDataValidated(ValidationResult aValidationResult) { }

	public void modelChanged() {	}

	public void modelChanged(Object aChanged)
	{
		if (aChanged instanceof MHASettings){
			ALSModel model = (ALSModel)getPageModel();
			if (model.getAISGErrorCount() == 0)
				setNextEnabled(true);
			else
				setNextEnabled(false);
		}
	}   
    
    @Override
    protected String getPageHelpId()
    {
        return ONLINE_HELP_ID;
    }
}
