/*
 * Controls the BTS settings wizard page, moving data from BTSSettingsView into BTSSettingsModel.
 * On Next and Cancel it writes that model to the RNW file, together with the PASSIVE_UNITS page
 * model held by the same parent CommissioningModel. On activation it first writes the hardware
 * configuration page when commissioning online, then fills the common location, site name and BTS
 * id from the mediator's current CommissionSession, and schedules an EQ view refresh on the Swing
 * event thread. Navigation methods push view data into the model before the base class writes it,
 * and destroy releases the shared PDDB browser view and the mediator.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.CommissioningMediator;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.view.BTSSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.raml.edit.RamlInfoTip;
import com.nokia.em.poseidon.gui.raml.edit.pddbbrowser.PDDBBrowserController;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;

import javax.swing.SwingUtilities;

/**
 * The Class BTSSettingsController.
 */
public class BTSSettingsController extends PageController {
    
    /** The my sub page model. */
    protected PassiveUnitsModel mySubPageModel;
    
    /** Online help ID */
    private static final String ONLINE_HELP_ID = "BTS_Commissioning_BTSSettings";
    
    /** The my mediator. */
    private CommissioningMediator myMediator;
    
    /** The my passive controller... */
    protected PassiveUnitsController myPassiveUnitsController;

    /**
     * Constructor, assignes values to attributes.
     * 
     * @param aPageName
     *            the <code>String</code> Name of this WizardPage
     * @param aPageModel
     *            the <code>BTSSettingsModel</code> data model for this
     *            WizardPage
     * @param aPassivePage
     * @param myEqView
     * @param aMediator
     */
    public BTSSettingsController(String aPageName, PageModel aPageModel, 
                                 PassiveUnitsModel aPassivePage, PageEQView myEqView, CommissioningMediator aMediator) {
        super(aPageName, aPageModel, myEqView);
        mySubPageModel = aPassivePage;
        myMediator = aMediator;
        // Finish stays disabled for this page, and PageController also reports it as not visible.
        setFinishEnabled(false);
    }
    
    protected String getPageHelpId() {
        return ONLINE_HELP_ID;
    }
    
    public boolean doNext() {
        BTSSettingsView theView = (BTSSettingsView) getView();
        ValidationResult result = theView.validateUserInput();
        // Unlike PageController.doNext, a notify result is not offered for confirmation here; it
        // blocks Next the same way a fault does and is shown as a balloon.
        if (result.isFaulty() || result.isNotify()) {
            theView.showBalloonMessage(null, result);
            return false;
        }
        
        // The base doNext is bypassed: nextPressed on the view decides whether the page may be
        // left, and only then is the model updated, written and observers notified.
        boolean myActionResult = theView.nextPressed();
        if (myActionResult) {
            theView.updateModel();
            theView.checkAndSetMyBTSNameChanged();
            getPageModel().writeToRNWFile();
            getPageModel().notifyObservers();

            // The parent must hold a PassiveUnitsModel under PASSIVE_UNITS; a missing entry throws
            // NullPointerException and another type throws ClassCastException. It is marked
            // changed and written so it reaches the RNW file together with this page.
            PassiveUnitsModel passiveModel = (PassiveUnitsModel) getPageModel()
                    .getParentModel().get("PASSIVE_UNITS");
            passiveModel.setModelChanged();
            passiveModel.writeToRNWFile();
        }
        return myActionResult;
    }
    
    /**
     * Do cancel.
     * 
     * @return true, if successful
     */
    public boolean doCancel() {
        
        BTSSettingsView theView = (BTSSettingsView) getView();
        // View data goes into the model first because super.doCancel writes this page model to the
        // RNW file and marks the parent model as canceling.
        theView.updateModel();
        
        // Update also the PASSIVE_UNITS model
        CommissioningModel parentModel = getPageModel().getParentModel();
        PassiveUnitsModel passiveModel = (PassiveUnitsModel) parentModel
                .get("PASSIVE_UNITS");
        passiveModel.setModelChanged();
        passiveModel.writeToRNWFile();
        
        return super.doCancel();
    }
    
    @Override
    public void connectionInterrupted() {
        
        BTSSettingsView theView = (BTSSettingsView) getView();
        // The model is updated only from a view that is currently activated; the base
        // connectionInterrupted does nothing.
        if (theView.isActivated()) {
            theView.updateModel();
        }
        super.connectionInterrupted();
    }
    
    public boolean doPrevious() {
        // Update model.
        BTSSettingsView theView = (BTSSettingsView) getView();
        theView.checkAndSetMyBTSNameChanged();
        // PageController.doPrevious writes the page model to the RNW file, so the model is
        // refreshed from the view beforehand to include the current edits.
        theView.updateModel();
        
        return super.doPrevious();
    }
    
    public boolean isValid() {
        BTSSettingsView theView = (BTSSettingsView) getView();
        // The base call initialises view data and marks the model initialised; its always-true
        // result is ignored, and the view's full validation decides.
        super.isValid();
        return theView.validateAll();
    }
    
    public boolean doActivate() {
        
        BTSSettingsModel model = (BTSSettingsModel) getPageModel();
        writeOnlineHWToRNWPage(model);
        
        CommissionSession session = myMediator.getCurrentCommissionSession();
        
        // System model location 1004
        Object systemModuleLocation = session.findValue(1004);
        // Session values are applied only when they are Strings; instanceof is false for null, so
        // a missing or differently typed value leaves the model's current value untouched.
        if (systemModuleLocation != null
                && systemModuleLocation instanceof String) {
            model.setCommonSystemModuleLocation((String) systemModuleLocation);
        }
        
        Object siteName = session.findValue(1005);
        if (siteName != null && siteName instanceof String) {
            model.setCommonSiteName((String) siteName);
        }
        
        // The BTS id comes from the session value if it is a String, otherwise from a non-empty
        // LNBTS id. If neither exists and the session is in COMMISSIONING mode, the model's SCF
        // delivery listener is registered with the SCFReceiver service instead.
        Object siteId = session.findValue(
                1013);
        if (siteId != null && siteId instanceof String) {
            model.setBTSId((String) siteId);
        } else if (model.getLNBTSId() != null
                && !model.getLNBTSId().isEmpty()) {
            model.setBTSId(model.getLNBTSId());
        } else {
            if (CommissionMode.COMMISSIONING.equals(
                    session.getSiteType())) {
                
                SCFReceiver scfReceiver = PoseidonRuntime
                        .getRuntime().getService(SCFReceiver.class);
                // The same listener is removed before it is added, so activating the page again
                // re-registers it rather than only adding it once more.
                scfReceiver.removeSCFDeliveryListener(model
                        .getSCFDeliveryListerner());
                scfReceiver.addSCFDeliveryListener(model
                        .getSCFDeliveryListerner());
            }
        }

        // invokeLater queues the EQ view refresh on the Swing event thread after the current
        // event, so the refresh runs after super.doActivate has returned.
        SwingUtilities.invokeLater(new Runnable() {
            
            public void run() {
                getPageEQView().updateEQView();
            }
        });
        
        return super.doActivate();
    }
    
    /**
     * Method updates the model to .rnw file.
     * 
     * Method updates only model data not user. This is to capture version
     * detection changes to model.
     * 
     * @param model
     *            RNW Page model.
     */
    private void writeOnlineHWToRNWPage(BTSSettingsModel model) {
        CommissioningModel parentModel = model.getParentModel();
        PageModel pageModel = parentModel
                .get("HW_CONFIGURATION");
        // The HW_CONFIGURATION page is written only during online commissioning and only when the
        // parent holds such a page; otherwise nothing is written.
        if (parentModel.isOnlineCommissioning()) {
            if (pageModel != null) {
                pageModel.writeToRNWFile();
            }
        }
    }
    
    /**
     * Request passive units.
     */
    public void requestPassiveUnits() {
        // The dialog controller is created on the first request and reused afterwards, giving one
        // PassiveUnitsController per page controller.
        if (myPassiveUnitsController == null) {
            myPassiveUnitsController = new PassiveUnitsController(this, mySubPageModel);
        }
        myPassiveUnitsController.showDialog();
    }
    
    public void destroy() {
        // RamlInfoTip holds the PDDB browser controller statically, so its view is disposed and
        // the static reference cleared. Only then are the mediator released and the EQ view
        // dropped by the base destroy.
        PDDBBrowserController pddbBrowserController = (PDDBBrowserController) RamlInfoTip
                .getPddbBrowserController();
        if (pddbBrowserController != null) {
            pddbBrowserController.disposeView();
        }
        RamlInfoTip.setPddbBrowserController(null);
        myMediator = null;
        super.destroy();
    }
    
}
