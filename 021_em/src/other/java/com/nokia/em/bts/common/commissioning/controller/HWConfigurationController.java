/*
 * Wizard page controller for the hardware configuration page. It keeps the hardware selection
 * controller and view in line with an HWConfigurationModel and uses HWSelectionValidator to block
 * or confirm moving on when radios need a baseband configuration the master system module lacks.
 * While active, it registers as an AppComm listener, so it can answer requests from the TRS side
 * and send its own requests to TRS through chatWithTRS. doActivate must run before doNext, because
 * it adds the listener and creates the change monitor that doNext destroys. Each exit path
 * (previous, cancel, finish, destroy) removes the listener again.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.hwselection.FileModeHWChangeMonitor;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionCabinetController;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionController;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RNWBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.commissioning.view.HWConfigurationView;
import com.nokia.em.bts.common.commissioning.view.PageView;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.AppCommProxyListener;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.commission.BalloonMessage;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.state.FileModeState;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class HWConfigurationController extends PageController implements AppCommProxyListener {

    /**
     * Source of the commission type, the commission mode and the commission targets used to decide
     * how the model gets set up.
     */
    private final CommissionSession mySession;
    private final HWSelectionController myHWSelectionController;
    /**
     * Replaced on every activation, and again when the user cancels the partial-configuration
     * dialog in doNext.
     */
    private FileModeHWChangeMonitor myHWChangeMonitor;
    private final Logger myLogger;
    /**
     * The same object as the base class page model, kept here so doCancel can notify it directly.
     */
    private PageModel myPageModel;

    public HWConfigurationController(final String pageName,
                                     final PageModel aPageModel,
                                     final CommissionSession aSession) {
        super(pageName, aPageModel);
        myPageModel = aPageModel;

        mySession = aSession;
        myLogger = Logger.getLogger(getClass());

        // The page model must be an HWConfigurationModel, or this cast throws ClassCastException;
        // the hardware selection controller is built on its core site.
        final HWConfigurationModel pageModel = (HWConfigurationModel) aPageModel;
        myHWSelectionController = new HWSelectionController(pageModel.getCoreSite(), pageModel);

        setView(new HWConfigurationView(this, aPageModel, myHWSelectionController));
    }


    /**
     * doNext()
     *
     * @see com.nokia.em.poseidon.frameworks.wizard.PWizardPageController#doNext()
     */
    public boolean doNext() {

        final HWConfigurationModel pageModel = (HWConfigurationModel) getPageModel();

        // Called with id -1 and a null message before validating; a new balloon is attached below
        // only when every radio fails the check.
        myHWSelectionController.getView().attachMessage(-1, null);

        HWSelectionValidator hwValidator = new HWSelectionValidator(pageModel.getCoreSite());
        List<Unit> invalidRadios = hwValidator.getInvalidRadios();
        // Example: with two radios that are both invalid, a balloon blocks the page; with one of
        // two invalid, the code goes on to the confirmation dialog instead.
        if (invalidRadios.size() > 0 && invalidRadios.size() == hwValidator.getRadios().size()) { // All radios are invalid
            Unit invalidUnit = invalidRadios.get(0);
            String invalidUnitNames = toNameString(invalidRadios);

            String title = I18n.getI18n().getBaseBundle().getString("UnsupportedConfiguration_Headline");
            String info = TextUtils.format("UnsupportedConfiguration_Text", invalidUnitNames, hwValidator.getMasterFSMName());
            BalloonMessage message = new BalloonMessage(0, info, title);
            myHWSelectionController.getView().attachMessage(invalidUnit.getId(), message); // Display on 1'st invalid
            return false;
        }

        ((FileModeHWChangeMonitor) myHWChangeMonitor).destroy();
        // If the user cancels, the monitor destroyed just above is recreated so the page keeps
        // tracking changes, and the wizard stays on this page.
        if ( !showInvalidBBConfigWarningMessage() ) {
            myHWChangeMonitor = new FileModeHWChangeMonitor(pageModel, pageModel.getCoreSite().getCabinet());
            return false;
        }

        // Runs only after the user has accepted any deletion of invalid radios, so the units are
        // built from the reduced hardware.
        pageModel.createUnitsFromHWSkeleton();

        // update model always if btssite is in commissioning
        if (isBTSInCommissioning() && pageModel.isInitialisable()) {
            final CommissionType type = getPageModel().getParentModel().getCommissioningType();
            boolean initModel = false;
            // In manual commissioning the models are always initialised. Otherwise they are
            // initialised only when the parent's BTS bean is a BTSSCFBean or RNWBean that reports
            // itself empty; any other bean type leaves initModel false.
            if (type.equals(CommissionType.MANUAL)) {
                initModel = true;
            } else {
                // else, we're in a file mode template, so check if bts is empty...
                final SCF bean = getPageModel().getParentModel().getBTSBean();
                if (bean instanceof BTSSCFBean || bean instanceof RNWBean) {
                    initModel = ((SCFBean) bean).isEmpty();
                }

            }
            if (initModel) {
                pageModel.initModels();
            }

           if( pageModel.isReinitializeNeeded() ){
                pageModel.reinitializeModels();
            }

            // Observers are notified here only in SCF creation mode; the outer else branch
            // notifies whenever the BTS is a target but the model cannot be initialised.
            if( mySession.getCommissionMode().equals(CommissionMode.SCF_CREATION) ) {
                pageModel.notifyObservers();
            }

        } else if (isBTSInCommissioning()) {
            pageModel.notifyObservers();
        }

        // Leaving the page forward locks the hardware model, and every page's enabled state is
        // then re-fired so the wizard picks up the change.
        pageModel.setNonEditable(true);
        setPagesEnabled();


        return true;
    }

    /**
     * Asks the user whether to go on when only some radios are invalid, and returns true at once
     * when none are. Only the Continue label counts as acceptance; Cancel or any other result,
     * including a closed dialog, returns false with nothing deleted. On Continue, each invalid
     * radio is deleted from the cabinet by id before true is returned.
     */
    public boolean showInvalidBBConfigWarningMessage() {
        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        final HWConfigurationModel pageModel = (HWConfigurationModel) getPageModel();
        HWSelectionValidator hwValidator = new HWSelectionValidator(pageModel.getCoreSite());
        List<Unit> invalidRadios = hwValidator.getInvalidRadios();
        if (invalidRadios.size() == 0) return true;

        String title = bundle.getString("PartiallyValidBBConfigFileMode_Title");
        String msgHeadline = bundle.getString("PartiallyValidBBConfig_Headline");

        String invalidRadios2 = toNameString(invalidRadios);
        String msgText = TextUtils.format("PartiallyValidBBConfig_Text", invalidRadios2, hwValidator.getMasterFSMName());


        String[] labels = new String[]{"ContinueButton", "CancelButton"};
        String userSelection = StaticDialogs.getWarningDialog(title, msgHeadline, msgText, labels, 0, null);
        if (! "ContinueButton".equals(userSelection)) {// Cancel
            return false;
        } else {
            for (Unit unit : invalidRadios) {
                pageModel.getCoreSite().getCabinet().deleteUnit(unit.getId()); // Remove invalid radios
            }
        }

        return true;
    }

    /**
     * Builds a comma-separated list of unit names, using the unitName attribute or, if that is
     * missing, type plus variant. A HashSet removes duplicates, so the order is not fixed.
     * Example: units named X, X and one unnamed unit of type A and variant B give "X, AB" or "AB,
     * X". An empty list gives an empty string.
     */
    public static String toNameString(List<Unit> units) {
        Set<String> names = new HashSet<String>();
        for (Unit unit : units) {
            String name = unit.getCustomAttributeValue("unitName");
            if (name != null) {
                names.add(name);
            } else {
                names.add(unit.getUnitType() + unit.getVariant());
            }
        }
        boolean isFirst = true;
        StringBuilder buf = new StringBuilder();
        for (String name : names) {
            if (! isFirst) {
                buf.append(", ");
            }
            isFirst = false;
            buf.append(name);
        }

        return buf.toString();
    }

    /**
     * doPrevious()
     *
     * @see com.nokia.em.poseidon.frameworks.wizard.PWizardPageController#doPrevious()
     */
    public boolean doPrevious() {
        ((AppCommProxy) PoseidonRuntime.getRuntime().getService(AppCommProxy.class)).removeAppCommListener(this);
        return super.doPrevious();
    }

    /**
     * @see com.nokia.em.bts.common.commissioning.controller.PageController#doCancel()
     */
    public boolean doCancel() {
        ((AppCommProxy) PoseidonRuntime.getRuntime().getService(AppCommProxy.class)).removeAppCommListener(this);
        ((PageView) getView()).closeOpenBalloonMessages();
        // Recreate units that were deleted
        ((HWConfigurationModel) getPageModel()).createUnitsFromHWSkeleton();
        try {
            myPageModel.notifyObservers();
         }
         catch (Exception e) {
             Logger.getLogger(getClass()).debug("Failed to notify observers in commissioning cancel. " +
                 "Don't panic, page data just probably not completely filled, so nothing really to notify.", e);
         }
        return true;
    }

    public boolean doFinish() {
        ((AppCommProxy) PoseidonRuntime.getRuntime().getService(AppCommProxy.class)).removeAppCommListener(this);
        return super.doFinish();
    }

    public boolean doActivate() {
        ((AppCommProxy) PoseidonRuntime.getRuntime().getService(AppCommProxy.class)).addAppCommListener(this);

        final HWConfigurationModel pageModel = (HWConfigurationModel) getPageModel();

        Collection<String> trsUnits;
        Object answer;
        // For templates, the reply to message 52 is used as the allowed TRS unit types when it is
        // a non-empty list. Otherwise, and only when the BTS is not a commissioning target,
        // message 51 supplies the TRS unit types. Unit properties are read in either case.
        if( mySession.getCommissionType() == CommissionType.TEMPLATE ){
            answer = chatWithTRS(52, null);
            if ( (answer!=null) && (((List<String>)answer).size()>0) ) {
                pageModel.setAllowedTrsUnitTypes((java.util.List<String>) answer);
            } else if ( ! isBTSInCommissioning() ){
                trsUnits = (Collection<String>) chatWithTRS(51, null);
                pageModel.setTrsUnitTypes(trsUnits);
            }
            pageModel.readUnitProperties();
        } else if( ! isBTSInCommissioning() ) {
            answer = chatWithTRS(51, null);
            // A failed exchange returns null from chatWithTRS, so any reply that is not a
            // Collection clears the TRS unit types.
            if (answer instanceof Collection) {
                trsUnits = (Collection<String>) answer;
                pageModel.setTrsUnitTypes(trsUnits);
            } else {
                pageModel.setTrsUnitTypes(null);
            }
        }

        // Created on every activation; doNext relies on this instance existing.
        myHWChangeMonitor = new FileModeHWChangeMonitor(pageModel, pageModel.getCoreSite().getCabinet());

        // The TRS-initialised flag on the model makes transport initialisation run only once, and
        // only when the BTS is not being commissioned.
        if (!pageModel.isTRSInitialised() && !isBTSInCommissioning()) {
            pageModel.initTransport();
            pageModel.setTRSInitialised();
        }

        // The cabinet panel of the selection view is expected to be an
        // HWSelectionCabinetController; it is refreshed on each activation, and in template mode
        // its selector state is set as well.
        HWSelectionCabinetController cabCon =  (HWSelectionCabinetController )((myHWSelectionController.getView()).getCabinetPanel());
        cabCon.refresh();
        if( mySession.getCommissionType() == CommissionType.TEMPLATE ) {
           cabCon.setHWSelectorState() ;
        }
        return super.doActivate();
    }

    public void destroy() {
        super.destroy();
        ((AppCommProxy) PoseidonRuntime.getRuntime().getService(AppCommProxy.class)).removeAppCommListener(this);
    }

    /**
     * Sends a BTS-to-TRS PMessage through the AppComm proxy and returns the reply. Any exception
     * is logged at debug level and turns into a null result, so every caller has to cope with
     * null.
     */
    private Object chatWithTRS(int messageNumber, Object data) {
        final AppCommProxy appCommProxy = (AppCommProxy) PoseidonRuntime.getRuntime().getService(AppCommProxy.class);
        Object answer = null;
        final PMessage request = new PMessage("BTS", messageNumber, data);
        try {
            answer = appCommProxy.sendTo(request, "TRS");
            myLogger.debug("Sent message: " + messageNumber);
            myLogger.debug("Got answer: " + answer);
        } catch (Exception e) {
            myLogger.debug("Failed to communicate with message: " + messageNumber, e);
        }

        return answer;
    }

    /**
     * True when any commission target has the BTS element name; an empty target list gives false.
     */
    public boolean isBTSInCommissioning() {
        for (CommissionableElement element : (List<CommissionableElement>) (List) mySession.getCommissionTargets()) {
            if ( element.getName().equals(CommissionableElement.ELEMENT_NAME_BTS) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * processMessage()
     *
     * @see com.nokia.em.bts.common.core.AppCommProxyListener#processMessage(PMessage)
     */
    public Object processMessage(PMessage message) {

        Object answer = null;

        // Message type 50 is answered with the model's TRS units. Outside file mode, the unit
        // types come live from TRS through message 51; in file mode, the model's stored types are
        // used. Type 1014 returns the master system module type, and any other type returns null.
        if (message.getMessageTypeId() == 50) {
            final HWConfigurationModel pageModel = (HWConfigurationModel) getPageModel();
            final Object obj = ((PStateManager)PoseidonRuntime.getRuntime().getService(PStateManager.class)).getCurrentState() ;
            Collection<String> trsUnitTypes;
            if ( ! (obj instanceof FileModeState) ) {
                trsUnitTypes = (Collection<String>) chatWithTRS(51, null);
            } else {
                trsUnitTypes = pageModel.getTrsUnitTypes();
            }
            answer = pageModel.getTRSUnits(trsUnitTypes);
        } else if (message.getMessageTypeId() == 1014) {
            final HWConfigurationModel pageModel = (HWConfigurationModel) getPageModel();
            answer = pageModel.getMasterSystemModuleType();
        }

        return answer;
    }

    protected String getPageHelpId() {
        return "BTS_CreateCommissioningFile_HWConfiguration";
    }

}
