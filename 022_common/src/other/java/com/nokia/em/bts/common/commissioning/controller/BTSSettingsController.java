/*
 * Drives the BTS settings wizard page with Finish disabled. Activation copies String values from
 * the current commission session into the BTSSettingsModel, registers the model's SCF delivery
 * listener when no site ID is available in COMMISSIONING mode, and queues an EQ view refresh.
 * Leaving the page copies the view into the model, and passive units are edited through a dialog
 * controller built on demand over a separate sub-page model.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.CommissioningMediator;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.view.BTSSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;

import javax.swing.SwingUtilities;

/**
 * BTS Settings controller contains BTS Settings Page logic related
 * to BTS Site settings handling.
 *
 * @see PageController
 */
public class BTSSettingsController extends PageController  {

	/**
	 * Passed to the PassiveUnitsController that requestPassiveUnits creates on first use.
	 */
	private PassiveUnitsModel mySubPageModel;
	/**
	 * Used without a null check in doActivate, so activation needs a non-null mediator.
	 */
	private CommissioningMediator myMediator;
	private PassiveUnitsController myPassiveUnitsController;
	private static final String ONLINE_HELP_ID = "BTS_Commissioning_BTSSettings";

	public BTSSettingsController(String pageName, PageModel pageModel, PassiveUnitsModel subPageModel, PageEQView myEqView, CommissioningMediator mediator) {
		super(pageName, pageModel, myEqView);
        this.mySubPageModel = subPageModel;
		myMediator = mediator;
		setFinishEnabled(false);
	}

    @Override
    protected String getPageHelpId() {
        return ONLINE_HELP_ID;
    }

	@Override
	/**
	 * Go to next page
	 * Validates user input and updates model
     *
	 * @see com.nokia.em.poseidon.gui.wizard.PWizardPageController#doNext()
	 */
	public boolean doNext() {
		BTSSettingsView view = (BTSSettingsView) getView();

		ValidationResult result = view.validateUserInput();

		// A notify result blocks just like a fault, and the base doNext is never called; the
		// view's nextPressed has the final say.
		if (result.isFaulty() || result.isNotify()) {
			view.showBalloonMessage(null, result);
			return false;
 		}
        // The model is written and observers are notified only when nextPressed accepts; the BTS
        // name change is recorded before the view is copied.
        boolean valid = view.nextPressed();
        if(valid) {
            view.checkAndSetMyBTSNameChanged();
            view.updateModel();
            getPageModel().notifyObservers();
        }
        return valid;
	}

	public boolean doCancel() {
		BTSSettingsView view = (BTSSettingsView) getView();
		view.updateModel();
		// update model and send changes if any.
		return super.doCancel();
	}

    public void connectionInterrupted() {
		BTSSettingsView view = (BTSSettingsView) getView();
		// The view is copied into the model only while this page is activated, so an interruption
		// on another page leaves this model untouched.
		if (view.isActivated()) {
			view.updateModel();
		}
        super.connectionInterrupted();
    }

	public boolean doPrevious() {
		BTSSettingsView view = (BTSSettingsView) getView();
        view.checkAndSetMyBTSNameChanged();
        view.updateModel();
		return super.doPrevious();
	}

	/**
	 * Called to determine if control should proceed to the next page.
	 *
     * @see PageController#isValid()
     *
	 * @return <code>true</code> if the page accepts the users input.
	 */
	public boolean isValid() {
		BTSSettingsView view = (BTSSettingsView) getView();
		// Called only to initialise the view data; its result is ignored and validateAll decides.
		super.isValid();

		return view.validateAll();
	}

	public boolean doActivate() {
        BTSSettingsModel model = (BTSSettingsModel) getPageModel();

        // Get Common Settings information

        CommissionSession session = myMediator.getCurrentCommissionSession();

        Object systemModuleLocation = session.getProperty(1004);
        // Each session property is copied only when it is a String; any other value leaves the
        // model field unchanged.
        if( systemModuleLocation != null && systemModuleLocation instanceof String ) {
            model.setCommonSystemModuleLocation((String) systemModuleLocation);
        }

        Object siteName = session.getProperty(1005);
        if( siteName != null && siteName instanceof String ) {
            model.setCommonSiteName((String) siteName);
        }

        // Get BTS ID (site ID)
        Object siteId = session.getProperty(1013,myMediator);

        // Without a String site ID, the SCF listener is registered only in COMMISSIONING mode; in
        // other modes nothing happens.
        if(siteId != null && siteId instanceof String ) {
            model.setBTSId( (String) siteId );
        } else if ( CommissionMode.COMMISSIONING.equals( session.getCommissionMode() ) ){
        	SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
					// first remove scf delivery listener to avoid the multiple addition of the same listener.
        	scfReceiver.removeSCFDeliveryListener( model.getSCFDeliveryListerner() );
        	scfReceiver.addSCFDeliveryListener(model.getSCFDeliveryListerner());
        }


        // The EQ view update is queued on the Swing event thread and runs after this method has
        // returned.
        SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getPageEQView().updateEQView();
			}
        });

		return super.doActivate();
	}

	/**
	 * Fires tasks to enter passive units
	 *
	 */
	public void requestPassiveUnits() {
		// Created once and reused, so each call shows the same controller over the same sub-page
		// model.
		if(myPassiveUnitsController == null) {
            myPassiveUnitsController = new PassiveUnitsController(this, mySubPageModel);
		}

        myPassiveUnitsController.showDialog();

	}
}
