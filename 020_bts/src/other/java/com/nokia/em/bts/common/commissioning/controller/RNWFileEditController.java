/*
 * Controls the radio network configuration edit page, backed by a RAMLEditModel and an optional
 * CommissioningMediator. Activation removes unknown parameters from the edited bean, copies a site
 * id from the current commission session when a mediator is present, and hides the equipment view.
 * Previous, Cancel and a Next that passes its checks show the equipment view again. Next needs the
 * edited data to pass validation. It also needs confirmation when a spare is reported in use in
 * the BTS site manager. destroy releases the view's search options and drops the mediator.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.CommissioningMediator;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.view.RNWFileEditView;
import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.sitemgr.frameworks.raml.RAMLSpareUtils;
import com.nokia.em.sitemgr.services.commission.CommissionSession;

public class RNWFileEditController extends PageController {

	/**
	 * Returned by getFileModeHelpId, which this class does not call itself.
	 */
	private static String FILE_MODE_HELP_ID="RNW_CreateCommissioningFile_RNWConfiguration";
	private static String ONLINE_HELP_ID="BTS_Commissioning_RadioNetworkConfiguration";
	protected RAMLEditModel myEditModel;
	protected CommissioningMediator myMediator;

	public RNWFileEditController(String name, PageModel pageModel, PageEQView eqView
			, CommissioningMediator mediator) {
		super(name, pageModel, eqView);
		// The page model must be a RAMLEditModel; any other type fails this cast during
		// construction.
		myEditModel = (RAMLEditModel)pageModel;
		this.setView(new RNWFileEditView(this,pageModel));
		myMediator = mediator;
	}

	public RNWFileEditController(String name, PageModel pageModel, PageEQView eqView) {
		// Without a mediator, activation does not copy a site id from the session.
		this(name, pageModel, eqView, null);
	}

	@Override
	protected String getPageHelpId(){
		return ONLINE_HELP_ID;
	}

	/**
	 * @return Returns the fileModeHelpId.
	 */
	protected String getFileModeHelpId() {
		return FILE_MODE_HELP_ID;
	}

	@Override
	public boolean doActivate(){
	    // The base doActivate is not called, and activation always reports success.
	    myEditModel.getBean().removeUnknownParameters();

	    if(myMediator != null)
	    {
	        CommissionSession session = myMediator.getCurrentCommissionSession();
	        // Only a String stored under property key 1013 replaces the bean id; null or any other
	        // type leaves the id unchanged.
	        Object siteId = session.getProperty(1013, myMediator);
	        if(siteId != null && siteId instanceof String)
	            myEditModel.getBean().setId((String)siteId);
	    }
	    
	    BTSCommissioningEQInfoProvider myEqInfoProvider = (BTSCommissioningEQInfoProvider)PoseidonRuntime.getRuntime().getService(BTSCommissioningEQInfoProvider.class);
	    // The equipment view stays hidden until Previous, Cancel or a successful Next shows it
	    // again.
	    myEqInfoProvider.hideEQ(true);
	    
	    return true;
	}
	
	@Override
    public boolean doPrevious()
	{
	    BTSCommissioningEQInfoProvider myEqInfoProvider = (BTSCommissioningEQInfoProvider)PoseidonRuntime.getRuntime().getService(BTSCommissioningEQInfoProvider.class);
        myEqInfoProvider.hideEQ(false);
        return super.doPrevious();
	}
	
	@Override
	public boolean doCancel(){
	    // An empty bean id is replaced by "1" when the user cancels.
	    if(myEditModel.getBean().getId().isEmpty())
	    {
	        myEditModel.getBean().setId("1");
	    }
	    
	        BTSCommissioningEQInfoProvider myEqInfoProvider = (BTSCommissioningEQInfoProvider)PoseidonRuntime.getRuntime().getService(BTSCommissioningEQInfoProvider.class);
	    myEqInfoProvider.hideEQ(false);
	    return true;
	}
	@Override
	public boolean doNext() {
	    RAMLValidationContext context = myEditModel.validate();
	    RNWFileEditView view  = (RNWFileEditView)getView();
	    // The tree panel decides whether the validation results contain errors; if so, the
	    // validation display is shown and the page is kept, with the equipment view still hidden.
	    if (view.getTreePanel().isValidationErrorExist(context.getResults())) {
	        view.showValidation();
	        
	        return false;
	    }
	    
	    // Confirmation is asked only when a spare is in use; declining keeps the user on this
	    // page.
	    if(RAMLSpareUtils.isSpareInUseInBTSSM())
	    {
	        if(!showConfirmDialog())
	        {
	            return false;
	        }
	    }
	    
	    // The equipment view is restored only after both checks pass.
	    BTSCommissioningEQInfoProvider myEqInfoProvider = (BTSCommissioningEQInfoProvider)PoseidonRuntime.getRuntime().getService(BTSCommissioningEQInfoProvider.class);
        myEqInfoProvider.hideEQ(false);
	    
		return true;
	}
	
	private boolean showConfirmDialog()
	{      
        // Returns the user's answer from the view's warning confirmation.
        return ((RNWFileEditView)getView()).showWarningConfirmationMessage(confirmCannotComeBackWhenSpareIsInUse());
    }
	
	/**
	 * Title, header and message come from the base bundle, with the continue button label.
	 */
	private ValidationResult confirmCannotComeBackWhenSpareIsInUse(){
        ResourceBundle bundle = I18n.getI18n().getBaseBundle();
        ValidationResult result =
            ValidationResult.createNotifyResult(bundle.getString("RNWPage.CannotComeBackWhenSpareIsInUse_MessageTitle"),
				bundle.getString("Continue_Confirm_Txt"),
				bundle.getString("RNWPage.CannotComeBackWhenSpareIsInUse_Text"), 
                "flexi_ContinueButton");        
        return result;
    }

	@Override
	public void destroy() {
	    RNWFileEditView view = (RNWFileEditView)getView();
	    // The view's search options are disposed before the mediator is dropped and the base
	    // destroy runs.
	    view.disposeSearchOptions();
		
		myMediator = null;
		super.destroy();
	}	
		
}
