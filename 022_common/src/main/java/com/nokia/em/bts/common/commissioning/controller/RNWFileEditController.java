/*
 * Drives a wizard page that edits a RAML model held as this page's model. Each activation drops
 * parameters the editor does not know and, when a mediator is present, copies a String site ID
 * from the current commission session into the bean. Next validates the model and stays on the
 * page while the tree panel reports errors. Leaving the page by Next, Previous or Cancel hides the
 * EQ through the BTSCommissioningEQInfoProvider service.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.CommissioningMediator;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.view.RNWFileEditView;
import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.sitemgr.services.commission.CommissionSession;

public class RNWFileEditController extends PageController {

	private static String FILE_MODE_HELP_ID = "RNW_CreateCommissioningFile_RNWConfiguration";
	private static String ONLINE_HELP_ID = "BTS_Commissioning_RadioNetworkConfiguration";

    /**
     * Same object as the page model, cast once in the constructor; the cast throws
     * ClassCastException if the page model is not a RAMLEditModel.
     */
    protected RAMLEditModel myEditModel;
    private BTSHwModelService myHwService;
    
    /**
     * Null when built through the three-argument constructor, in which case doActivate skips the
     * session lookup.
     */
    protected final CommissioningMediator myMediator;

    public RNWFileEditController(String name, PageModel pageModel, PageEQView eqView, CommissioningMediator mediator) {
        super(name, pageModel, eqView);
        myEditModel=(RAMLEditModel)pageModel;
        setView(new RNWFileEditView(this,pageModel));
        myMediator = mediator;
    }

    public RNWFileEditController(String name, PageModel pageModel, PageEQView eqView) {
        this(name,pageModel,eqView,null);
    }

    @Override
    protected String getPageHelpId() {
        return ONLINE_HELP_ID;
    }

    /**
     * getPageHelpId returns the online ID whatever the mode, so the file-mode ID is only reachable
     * through this method.
     */
    protected String getFileModeHelpId() {
        return FILE_MODE_HELP_ID;
    }

    @Override
    public boolean doActivate() {

		// drop parameters not understood by the editor
        myEditModel.getBean().removeUnknownParameters();

        // The bean's ID is overwritten only when the session value is a String; any other value,
        // or none, leaves it unchanged.
        if(myMediator != null) {
            CommissionSession session = myMediator.getCurrentCommissionSession();
            // Get BTS ID (site ID)
            Object siteId = session.findValue(1013);
            if(siteId != null && siteId instanceof String ) {
                myEditModel.getBean().setId( (String) siteId);
            }
        }

        return true;
    }

    @Override
    public boolean doPrevious() {
        // The provider is looked up on each call rather than cached; doCancel and doNext hide the
        // EQ the same way.
        BTSCommissioningEQInfoProvider myEqInfoProvider = PoseidonRuntime.getRuntime().getService(
                BTSCommissioningEQInfoProvider.class);
        myEqInfoProvider.hideEQ(false);
        return super.doPrevious();
    }

    @Override
    public boolean doCancel() {
        BTSCommissioningEQInfoProvider myEqInfoProvider = PoseidonRuntime.getRuntime().getService(
                BTSCommissioningEQInfoProvider.class);
        myEqInfoProvider.hideEQ(false);
        return true;
    }

    //Check validation errors
    @Override
    public boolean doNext() {
        RAMLValidationContext context = myEditModel.validate();
        RNWFileEditView view = (RNWFileEditView)getView();
        // The tree panel decides whether any result counts as an error; if one does, the
        // validation view is shown, the EQ stays as it is and the wizard stays here.
        if(view.getTreePanel().isValidationErrorExist(context.getResults())){
            view.showValidation();
            return false;
        }
        BTSCommissioningEQInfoProvider myEqInfoProvider = PoseidonRuntime.getRuntime().getService(
                BTSCommissioningEQInfoProvider.class);
        myEqInfoProvider.hideEQ(false);

        // Returns true without calling super.doNext, so the base balloon closing and observer
        // notification do not run for this page.
        return true;
    }

    /**
     * @return the cabinet of the editable commissioning site model, or null if there is none
     */
    public CabinetModel getCabinetModel() {
        // The hardware service is looked up on the first call and cached for later ones.
        if(myHwService == null) {
            myHwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        }

        SiteModel editableSiteModel = myHwService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING" );
        if(editableSiteModel != null) {
            return editableSiteModel.getCabinet();
        } else {
            return null;
        }
    }

    public void destroy() {
        // The view's browser is hidden through hidePddbBrowser before the base teardown runs.
        RNWFileEditView view = (RNWFileEditView) getView();
        view.hidePddbBrowser();
        super.destroy();
    }

}
