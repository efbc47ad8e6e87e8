/*
 * Controls the wizard page that edits the SCF bean held by a RAML edit model. Activating the page
 * removes unknown parameters from the bean, copies a site id from the current commission session
 * when a mediator is present, and hides the EQ view. Leaving by previous, by cancel or by a
 * successful next shows the EQ view again. Next validates the bean on products other than FZC BTS.
 * It then marks spares in use when commissioning is manual, and asks for confirmation when spares
 * are enabled. destroy releases the view's search options and the mediator.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionable;
import com.nokia.em.bts.common.commissioning.core.CommissioningMediator;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.commissioning.view.RNWFileEditView;
import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.frameworks.raml.RAMLSpareUtils;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.util.List;
import java.util.stream.Collectors;

public class RNWFileEditController extends PageController
{
	/**
	 * getFileModeHelpId returns this help id; getPageHelpId returns the online one below.
	 */
	private static String FILE_MODE_HELP_ID = "RNW_CreateCommissioningFile_RNWConfiguration";
	private static String ONLINE_HELP_ID = "BTS_Commissioning_RadioNetworkConfiguration";

    /**
     * Edit model of this page
     */
    protected RAMLEditModel myEditModel;
    
    protected CommissioningMediator myMediator;

    /**
     * Initializes all members
     * @param aStatePageName name for the page
     * @param aPageModel model for the page
     * @param anEQView EQ for the page
     */
    public RNWFileEditController(String aStatePageName, PageModel aPageModel, PageEQView anEQView, CommissioningMediator aMediator)
    {
        super(aStatePageName, aPageModel, anEQView);
        // The page model is cast to RAMLEditModel here, so callers must pass that type; any other
        // PageModel fails with a ClassCastException.
        myEditModel = (RAMLEditModel) aPageModel;
        setView(new RNWFileEditView(this, aPageModel));
        // The mediator may be null, as it is when the three-argument constructor is used;
        // doActivate then skips the site-id step.
        myMediator = aMediator;
    }    
    public RNWFileEditController(String aStatePageName, PageModel aPageModel, PageEQView anEQView)
    {
        // Builds the page without a mediator, so the bean id is not taken from a commission
        // session.
        this(aStatePageName, aPageModel, anEQView, null);
    }
    
    @Override
    protected String getPageHelpId()
    {
        return ONLINE_HELP_ID;
    }
    
    protected String getFileModeHelpId()
    {
        return FILE_MODE_HELP_ID;
    }    
    
    @Override
    public boolean doActivate()
    {
        // remove unknown parameters
        myEditModel.getBean().removeUnknownParameters();
        if (myMediator != null)
        {
            CommissionSession session = myMediator.getCurrentCommissionSession();
            // Only a String value of session property 1013 becomes the bean id; null or any other
            // type leaves the existing id unchanged.
            Object siteId = session.getProperty(1013, myMediator);
    
            if (siteId != null && siteId instanceof String)
            {
                myEditModel.getBean().setId((String) siteId);
            }
        }
        
        BTSCommissioningEQInfoProvider myEqInfoProvider = (BTSCommissioningEQInfoProvider) PoseidonRuntime.getRuntime().getService(BTSCommissioningEQInfoProvider.class);
        // The EQ view stays hidden while this page is active; doPrevious, doCancel and a
        // successful doNext each show it again.
        myEqInfoProvider.hideEQ(true);
       
        return true;
    }
    
    @Override
    public boolean doPrevious()
    {  
        BTSCommissioningEQInfoProvider myEqInfoProvider = (BTSCommissioningEQInfoProvider) PoseidonRuntime.getRuntime().getService(BTSCommissioningEQInfoProvider.class);
        myEqInfoProvider.hideEQ(false);
        
        return super.doPrevious();
    }
    
    @Override
    public boolean doCancel()
    {
        // Just in case site id has not initialized
        if (myEditModel.getBean().getId().isEmpty())
        {
            // On cancel an empty bean id is replaced with "1", so the bean does not keep an empty
            // id.
            myEditModel.getBean().setId("1");
        }
        BTSCommissioningEQInfoProvider myEqInfoProvider = (BTSCommissioningEQInfoProvider) PoseidonRuntime.getRuntime().getService(BTSCommissioningEQInfoProvider.class);
        myEqInfoProvider.hideEQ(false);
        
        return true;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean doNext()
    {        
        // FZC BTS products skip validation entirely. For other products, any validation error in
        // the tree panel shows the validation view and keeps the user on the page, with the EQ
        // view still hidden.
        if (!ProductInfo.isFZCBTS())
        {
            RAMLValidationContext context = myEditModel.validate();
            RNWFileEditView view = (RNWFileEditView) getView();
            if (view.getTreePanel().isValidationErrorExist(context.getResults()))
            {
                view.showValidation();  
                return false;
            }
        }
        
        // This runs whenever validation passes, before the confirmation below and regardless of
        // its answer.
        updateSpareInUseForManualAndNotCommissionedBTS(myEditModel.getBean());
        // With spares disabled no dialog appears. With spares enabled, declining the confirmation
        // returns false and the EQ view stays hidden.
        if (RAMLSpareUtils.isSpareEnabled() && !showConfirmDialog())
        {
            return false;
        }
        
        BTSCommissioningEQInfoProvider myEqInfoProvider = (BTSCommissioningEQInfoProvider) PoseidonRuntime.getRuntime().getService(BTSCommissioningEQInfoProvider.class);
        myEqInfoProvider.hideEQ(false);
        
        return true;
    }

    private boolean showConfirmDialog()
    {
    	// Returns the user's answer to the warning built by confirmCannotComeBackWhenSpareIsInUse.
    	return ((RNWFileEditView) getView()).showWarningConfirmationMessage(confirmCannotComeBackWhenSpareIsInUse());
    }
    
    public void updateSpareInUseForManualAndNotCommissionedBTS(SCFBean aBean)
    {
    	PStateManager pStateService = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
    	// This acts only when the state service exists, the current state is ConnectState or
    	// SnapshotState, and the commission type is MANUAL; in every other case it does nothing.
    	if (pStateService != null && (pStateService.getCurrentState() instanceof ConnectState || pStateService.getCurrentState() instanceof SnapshotState) && BTSCommissionable.getCommissionType().equals(CommissionType.MANUAL))
    	{
    		// The bean's managed objects are collected into a list so RAMLSpareUtils can mark
    		// spares in use on them.
    		List<RAMLManagedObject> moList = (List) aBean.getCMData().getMOs().stream().collect(Collectors.toList());
    		RAMLSpareUtils.setSpareInUseForNotCommissionedBTS(moList);
    	}
    }
    
    private ValidationResult confirmCannotComeBackWhenSpareIsInUse()
    {
        ResourceBundle bundle = I18n.getI18n().getBaseBundle();
        
        // The notify result is built from base-bundle strings: a title, the continue-confirm text
        // and the body text, plus the button id "flexi_ContinueButton".
        ValidationResult result = ValidationResult.createNotifyResult(bundle.getString("RNWPage.CannotComeBackWhenSpareIsInUse_MessageTitle"), bundle.getString("Continue_Confirm_Txt"), 
                bundle.getString("RNWPage.CannotComeBackWhenSpareIsInUse_Text"), "flexi_ContinueButton");

        return result;
    }

    @Override
    public void destroy()
    {
        RNWFileEditView view = (RNWFileEditView) getView();
        // Search options are disposed and the mediator is cleared before the base class tears down
        // the rest of the page.
        view.disposeSearchOptions();
        myMediator = null;
        super.destroy();
    }
}
