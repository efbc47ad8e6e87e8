/*
 * Controls a RET settings page and registers itself as a listener on its RETSettingsModel. Next is
 * enabled only while the model's tilt error count is zero. That state is set on activation, and
 * again when the current RET settings change while this page is the current page. doNext refuses
 * to leave the page when more than one non-sequent multi-tilt entry exists, and shows a dialog
 * listing them. Finish is disabled from construction.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.view.RETSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.util.ValidationResult;

import java.util.Map;

public class RETSettingsController extends PageController implements PageModelListener
{
    private static final String ONLINE_HELP_ID="BTS_Commissioning_RETSettings";
    private final RETSettingsModel myPageModel;

    public RETSettingsController(String name, PageModel pageModel, PageEQView eqView) {
        super(name, pageModel, eqView);
        
        // The view is created before myPageModel is assigned; createView sets the view and also
        // copies it into myView.
        createView(pageModel);
        
        myPageModel = (RETSettingsModel)pageModel;
        // Registration makes modelChanged(Object) run on model changes; the listener is not
        // removed in this class.
        myPageModel.addPageModelListener(this);
        setFinishEnabled(false);
    }
    
    protected void createView(PageModel pageModel) {
    	setView(new RETSettingsView(this, pageModel));    	
		this.myView = this.getView();
	}
    
    @Override
    public boolean isEnabled()
    {
        // An undefined unit always shows the page; otherwise a model must exist and allow the
        // page.
        if (isUnitUndefined()) {
            return true;
        }

        RETSettingsModel model = (RETSettingsModel)getPageModel();
        return model != null && model.canPageShown();
    }

    @Override
    public boolean doActivate()
    {
        setNextEnabled(myPageModel.getTiltErrorCount() == 0);
        return super.doActivate();
    }

    @Override
    public void modelDataValidated(ValidationResult validationResult) {}

    @Override
    public void modelChanged() {}

    @Override
    public void modelChanged(Object source) {
        RETSettingsModel model = (RETSettingsModel)getPageModel();
        // Reference comparison: only changes coming from the current RET settings object are
        // handled.
        if (model.getCurrentRETSettings() == source) {
            model.updateIfTiltConfigureWrong(model.getCurrentRETSettings().getModel().getUnitType());
    
            // The Next button is touched only while this page is current, so changes made
            // elsewhere do not alter another page's buttons.
            if (getModel().getCurrentPage() == this) {//update Next enable status
                setNextEnabled(myPageModel.getTiltErrorCount() == 0);
            }
        }
    }
    @Override
    protected String getPageHelpId() {        
        return ONLINE_HELP_ID;
    }
    @Override
    public boolean doNext()
    {
        Map<String,RETSettings> multiTilts = ((RETSettingsModel)getPageModel()).getNotSequentMultiTilts();
        // A map with one entry passes; with two or more entries the dialog is shown, false keeps
        // the user on the page, and setPagesEnabled is skipped.
        if(multiTilts.size() > 1)
        {
            ((RETSettingsView)myView).showMutliTiltNumberingDialog(multiTilts);
            return false;
        }
        boolean result = super.doNext();
        // Page enablement is refreshed whatever the base navigation returned.
        setPagesEnabled();
        return result;
    }
    
    @Override
    public boolean doPrevious()
    {
        // Page enablement is refreshed before moving back.
        setPagesEnabled();
        return super.doPrevious();
    }
}
