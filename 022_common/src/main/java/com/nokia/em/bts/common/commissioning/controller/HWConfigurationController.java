/*
 * Drives the hardware-configuration page of the commissioning wizard: it wraps the page model in
 * an HWSelectionController and view, checks the hardware selection when the user moves forward,
 * and answers TRS-related requests that arrive through AppCommProxy. doActivate registers the
 * controller as a message listener, creates a FileModeHWChangeMonitor and prepares TRS types and
 * cabinet-panel properties; doPrevious, doFinish and destroy unregister it. doNext runs a fixed
 * chain of checks, each of which either attaches a balloon to the cabinet view or asks for
 * confirmation, and stops at the first failure. After a failed check a ValidationListener is
 * attached, which reruns only the check named by currentBalloon on each model validation and
 * closes the balloon once that problem is gone. currentBalloon and myBalloonMsgMap are the state
 * shared between the validation code and that listener.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionable;
import com.nokia.em.bts.common.commissioning.hwselection.FileModeHWChangeMonitor;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionCabinetController;
import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.view.HWConfigurationView;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.AppCommProxyListener;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.CommonTools;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.commission.CommissionMessage;
import com.nokia.em.sitemgr.services.commission.NoticeMessage;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.em.sitemgr.services.state.FileModeState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * HW Selection controller.
 *
 */
public class HWConfigurationController extends PageController
implements AppCommProxyListener
{
    /**
     * Session whose commission-data-save flag is set by doActivate and doNext, and whose mode
     * (TEMPLATE or not) decides how TRS types are requested and which selectors the cabinet panel
     * checks.
     */
    protected CommissionSession mySession;
    protected HWSelectionController myHWSelectionController;
    /**
     * Created in doActivate and again after a failed doNext, and destroyed at the start of doNext;
     * doNext dereferences it without a null check, so doActivate must have run before doNext.
     */
    private FileModeHWChangeMonitor myHWChangeMonitor;

    /**
     * A single instance is kept so that the same object can be added after a failed validation and
     * later removed by closeBalloon or at the start of doNext; a second instance would not be
     * removed by those calls.
     */
    private final PageModelListener myValidationListener = new ValidationListener();
    /**
     * Names the balloon currently attached to the cabinet view, so the listener knows which check
     * to rerun; NULL means no balloon is shown and the listener does nothing.
     */
    private enum Balloons
    {
        IncorrectAASConfiguration,
        UnsupportedConfiguration,
        IncorrectRP3InterfaceUsageFromPluggableFSPs,
        IncorrectRP3InterfaceUsage,
        IncorrectFSM,
        IncorrectRFCountInFSM,
        IncorrectRFChainCount,
        NULL
    }
    /**
     * Maps a balloon kind to the number and name of the FSM it was raised for; filled only by the
     * per-FSM checks, never for UnsupportedConfiguration or IncorrectAASConfiguration, and emptied
     * by closeBalloon.
     */
    private Map<Balloons,FSMInfo> myBalloonMsgMap = new HashMap<>();
    /**
     * Interfaces without BB found for the FSM most recently checked in validateHWConfiguration; it
     * is replaced for each FSM in the loop, and the listener compares a fresh list against it to
     * decide when to close the pluggable-FSP balloon.
     */
    private List<Integer> myInterfacesWithoutBBList = new ArrayList<>();
    /**
     * Keeps initPageModels from writing the RNW file and notifying observers more than once per
     * controller, even if the user goes forward several times.
     */
    private boolean myNeedToNotifyObervers = true;
    private Balloons currentBalloon = Balloons.NULL;

    /**
     * The page model must be an HWConfigurationModel, since it is cast without a check; the
     * selection controller is built before the view because the view receives it.
     */
    public HWConfigurationController(String name, PageModel pageModel,
            CommissionSession session)
    {
        super(name, pageModel);
        mySession = session;
        HWConfigurationModel model = (HWConfigurationModel)pageModel;
        createHwSelectionController(model);
        HWConfigurationView view = new HWConfigurationView(this, pageModel,myHWSelectionController);
        setView(view);
    }

    /**
     * Called from the constructor, so an override in a subclass runs before that subclass's own
     * fields are initialised.
     */
    public void createHwSelectionController(HWConfigurationModel model)
    {
        myHWSelectionController = new HWSelectionController(
                model.getCoreSite(), model);
    }

    /**
     * Do before turning the next page
     *
     * @return page shall be included to previous and finish button state check
     */
    @Override
    public boolean doNext()
    {
        // Returns false to keep the user on the page; every failing check has already shown a
        // balloon or a dialog.
        HWConfigurationModel model = (HWConfigurationModel)getPageModel();

        // The monitor is destroyed before validation runs; the failure path below creates it
        // again.
        myHWChangeMonitor.destroy();

        // The listener is removed first so that a failed run adds it back exactly once; the
        // monitor is recreated for the same reason, letting the page keep watching changes while
        // the user stays.
        model.removePageModelListener(myValidationListener);
        if (!validateHWConfiguration(model)) {
            model.addPageModelListener(myValidationListener); //as we just removed we need to add validation.
            myHWChangeMonitor = new FileModeHWChangeMonitor(model, model.getCoreSite().getCabinet());
            return false;
        }

        // Units are created from the hardware skeleton only after every check has passed, so a
        // rejected selection never produces units.
        model.createUnitsFromHWSkeleton();


        // disable the HW editing area from HW selection view
        HWSelectionCabinetController controller =
            (HWSelectionCabinetController)myHWSelectionController.getView().getCabinetPanel();

        // Once the page is left forward, the cabinet panel is locked and detached from core-model
        // change events, so later model changes no longer reach it.
        controller.putClientProperty("hwselection.editable", false);
        controller.clearAntennaHwselectionFlag();
        AbstractCabinetModel cabinet = model.getCabinet();
        if (cabinet != null) {
            // Unregister controller from cabinet.
            cabinet.getCoreModel().removeObjectChangeListener(controller);
        }

        // Page models are initialised and the SCF bean freed only while the BTS itself is being
        // commissioned; TRS-only commissioning skips both.
        if (model.isBTSInCommissioning()) {
            initPageModels(model);
            model.getParentModel().destorySCFBean(); // Free resources
        }
        // The page is marked non-editable and the session told to save data only on the success
        // path; a failed check returns before these lines.
        model.setNonEditable( true );
        setPagesEnabled();
        mySession.setCommissionDataShouldBeSaved(true);
        return true;
    }

    /**
     * initModels runs when either the parent model's commissioning type or BTSCommissionable's
     * global type is MANUAL; a required reinitialisation runs independently of that, but both only
     * when the model reports itself initialisable.
     */
    private void initPageModels(HWConfigurationModel model)
    {
        if (model.isInitialisable()) {
            ApplyMode type =
                    getPageModel().getParentModel().getCommissioningType();
            if (type.equals(ApplyMode.MANUAL)
                    || BTSCommissionable.getCommissionType().equals(ApplyMode.MANUAL))
            {
                model.initModels();
            }

            if (model.isReinitializeNeeded()) {
                model.reinitializeModels();
            }
        }
        // The change notice, RNW write and observer notification happen at most once; the flag is
        // cleared even when this block is skipped.
        if ( myNeedToNotifyObervers ) {
          model.setModelChanged();
          model.writeToRNWFile();
          model.notifyObservers();
        }
        myNeedToNotifyObervers = false; // Make sure notification of observer only once
    }
    
    /**
     * Validation made in doNext.
     *
     * @param model
     * @return true if HW selection is correct, false if not.
     */
    @SuppressWarnings("deprecation")
    private boolean validateHWConfiguration(HWConfigurationModel model)
    {
        // Checks run in a fixed order, and the first failure returns false: unsupported BB
        // configuration, AAS radios, then per-FSM checks, then the FSMX and RF-chaining
        // confirmation, the RF-sharing dialogs, unsupported modules and missing BB extensions.
        String result;

        // Clear any balloon on the HW Selection page.
        myHWSelectionController.getView().attachMessage(-1, null);

        Cabinet cabinet = model.getCoreSite().getCabinet();

        // Check radio selections.
        HWSelectionValidator validator = model.createHWSelectionValidator();
        ResourceBundle bundle = I18n.getI18n().getBaseBundle();

        //check non supported  BB configuration
        if ( !checkUnsupportedBBConfiguration(validator) ) {
            return false;
        }
        //check non supported AAS configuration
        if (validator.getInvalidRadiosForAAS().size() > 0) {
            String headline = bundle.getString( "IncorrectConfiguration_Headline" );
            String message = bundle.getString("UnsupportedConfigurationForAAS_Text");
            NoticeMessage balloon = new NoticeMessage(CommissionMessage.Timing.RIGHT_AWAY, 0,headline,message);
            myHWSelectionController.getView().attachMessage(validator.getMasterFSM().getId(), balloon);
            currentBalloon = Balloons.IncorrectAASConfiguration;
            return false;
        }
        // Check chaining interface selections.
        for (Unit fsm : validator.getFSMs()) {
            // bbModel is used only for the RP3 interface list and for the master-or-extension word
            // in the RF-chain-count message.
            BBModel bbModel = new BBModel(fsm, -2L);
            myInterfacesWithoutBBList = validator.getInterfacesWithoutBB(fsm);
            if (!myInterfacesWithoutBBList.isEmpty()) {
                // The Integer list is copied into an int array because Tools.toString is given an
                // int array here.
                int [] errorPluginInterfaces =
                    new int[myInterfacesWithoutBBList.size()];
                for(int i = 0;i < myInterfacesWithoutBBList.size(); i ++){             	
                	errorPluginInterfaces[i] = myInterfacesWithoutBBList.get(i);    
                }

                String headline = bundle.getString( "IncorrectConfiguration_Headline" );
                String message = TextUtils.format(
                        "IncorrectRP3InterfaceUsageFromPluggableFSPs_Text",
                        fsm.getUnitName(),Tools.toString(errorPluginInterfaces));
                NoticeMessage balloon = new NoticeMessage(CommissionMessage.Timing.RIGHT_AWAY, 0,
                        headline, message );
                myHWSelectionController.getView().attachMessage(fsm.getId(), balloon);
                currentBalloon = Balloons.IncorrectRP3InterfaceUsageFromPluggableFSPs;
                // The FSM is stored by number and name, not as a Unit, so the listener can find
                // the same FSM in a validator built later from the current cabinet.
                myBalloonMsgMap.put(currentBalloon, new FSMInfo(fsm.getNumber(), fsm.getUnitName()));
                return false;
            } else if (!validator.checkAllowedRP3Interfaces(fsm)) {
                String headline = bundle.getString( "IncorrectConfiguration_Headline" );
                int[] rp3Interfaces = bbModel.getRP3Interfaces();
                String message = TextUtils.format(
                        "IncorrectRP3InterfaceUsage_Text",
                        fsm.getUnitName(),Tools.toString(rp3Interfaces));
                NoticeMessage balloon = new NoticeMessage(CommissionMessage.Timing.RIGHT_AWAY, 0,
                        headline, message );
                myHWSelectionController.getView().attachMessage(fsm.getId(), balloon);
                currentBalloon = Balloons.IncorrectRP3InterfaceUsage;
                myBalloonMsgMap.put(currentBalloon, new FSMInfo(fsm.getNumber(), fsm.getUnitName()));
                return false;
            }
            // Check correct system module chain is located in correct RP3 interface
            else if(!validator.checkSystemModuleChainingSupport(fsm)) {

                String headline = bundle.getString( "IncorrectConfiguration_Headline" );
                String message =  TextUtils.format("IncorrectFSM_Text",fsm.getUnitName(),
                        model.getChainableSystemModules());
                NoticeMessage balloon = new NoticeMessage(CommissionMessage.Timing.RIGHT_AWAY, 0,
                        headline, message );
                myHWSelectionController.getView().attachMessage(fsm.getId(), balloon);
                currentBalloon = Balloons.IncorrectFSM;
                myBalloonMsgMap.put(currentBalloon, new FSMInfo(fsm.getNumber(), fsm.getUnitName()));
                return false;
            } else if ( !validator.checkRadioCountsInChains(fsm) ) {
                showBalloonMessageForWrongRadioCounts(validator, bundle, fsm);
                return false;
            } else if (StaticInfo.isWN() && !validator.checkRFChainCounts(fsm)) {
                String headline = bundle.getString( "IncorrectConfiguration_Headline" );
                String message = TextUtils.format("IncorrectRFChainCount_Text", ((bbModel.isMaster())?"master":"extension"), fsm.getUnitName(), validator.getMaxNumOfChainForGivenFSM(fsm));
                NoticeMessage balloon = new NoticeMessage(CommissionMessage.Timing.RIGHT_AWAY, 0,headline,message);
                myHWSelectionController.getView().attachMessage(fsm.getId(), balloon);
                currentBalloon = Balloons.IncorrectRFChainCount;
                myBalloonMsgMap.put(currentBalloon, new FSMInfo(fsm.getNumber(), fsm.getUnitName()));
                return false;
            }
        }

        // When FSMX and RF chaining occur together on a WN BTS the user must confirm; any answer
        // other than the Continue text, including Cancel, stops the step. Continuing deletes the
        // other technology's system module and turns RF sharing off.
        if (validator.containsFSMXAndRFChaining() && ProductInfo.isWNBTS()) {
            
            String[] buttons = new String[2];
            buttons[0] = bundle.getString( "Continue_Text" );
            buttons[1] = bundle.getString( "Cancel_Text" );

            result = StaticDialogs.getConfirmationDialog(
                bundle.getString("GSMAndExtensionInSameConfigWarning_Title"),
                    bundle.getString("Continue_Confirm_Txt"),
                    TextUtils.format(
                            bundle.getString("RFSharingAndRFChainingInSameConfigWarning_Text"),
                            bundle.getString("ConcurrentModeSettings.SharedTechnology.3GLTE_Text")),
                    buttons, 0, null);
            
            if (!buttons[0].equals(result)) {
                return false;
            }
            cabinet.deleteUnit(validator.getAnotherTechnologySM());
            ((ConcurrentModeSettingsModel) getPageModel().
                    getParentModel().get("CONCURRENT_MODE_SETTINGS")).
                    setRFSharingEnabled(false);
        }
        
        // The RF-sharing dialogs are skipped when there is no commissioning model or it holds no
        // concurrent-mode settings.
        CommissioningModel commissionModel = getPageModel().getParentModel();
        if (commissionModel != null) {
            ConcurrentModeSettingsModel concurrentMode = ((ConcurrentModeSettingsModel) 
            commissionModel.get("CONCURRENT_MODE_SETTINGS"));
            if (concurrentMode != null) {
                if (!showDialogRFSharingChainingInSameConfig(cabinet, concurrentMode, validator, bundle)) {
                    return false;
                }                
            }
        }
        
        // Module compatibility and the missing-BB-extension confirmation run last, so they only
        // ever show for a selection that passed every balloon check.
        if (!checkNotSupportedModules(validator)) {
            return false;
        }
        
        if (!checkNotAllBBExtsConfiguredInMasterForWCDMA(validator)) {
            return false;
        }

        return true;
    }
    
    /**
     * Returns false only when the user declines a dialog. Nothing is asked when no interface is
     * chained. If chainedIFs is [2] and nonChainedIFs is empty, accepting deletes the other
     * technology's system module and disables RF sharing; if nonChainedIFs is [4], accepting
     * instead removes the chained RFs from sharing.
     */
    protected boolean showDialogRFSharingChainingInSameConfig(Cabinet cabinet,
            ConcurrentModeSettingsModel concurrentMode,
            HWSelectionValidator validator,
            ResourceBundle bundle) {
        List<RFModel> chainedRFs = concurrentMode.getChainedRFs();
        List<Integer> chainedIFs = concurrentMode.getChainedIFs(chainedRFs);
        List<Integer> nonChainedIFs = concurrentMode.getNonChainedIFs(concurrentMode.getRFSharingTechnology());
        
        if (chainedIFs.size() > 0) {
            if (nonChainedIFs.size() == 0) {
                if (!showDialogNotEnoughNonChainedRadioForRFSharing(concurrentMode, bundle)) {
                    return false;
                }

                cabinet.deleteUnit(validator.getAnotherTechnologySM());

                ((ConcurrentModeSettingsModel) getPageModel().
                        getParentModel().
                        get("CONCURRENT_MODE_SETTINGS")).
                        setRFSharingEnabled(false);     
            } else {
                if (!showDialogChainedRadioUsedInRFSharing(concurrentMode, bundle)) {
                    return false;
                }

                concurrentMode.removeSharedIFs(chainedRFs);
            }
        }
        
        return true;
    }

    /**
     * True only when the dialog returns the Continue label; the message inserts the display name
     * of the RF-sharing technology.
     */
    protected boolean showDialogNotEnoughNonChainedRadioForRFSharing(ConcurrentModeSettingsModel concurrentMode,
            ResourceBundle bundle) {
        String[] buttons = new String[2];
        buttons[0] = bundle.getString( "Continue_Text" );
        buttons[1] = bundle.getString( "Cancel_Text" );

        String result = StaticDialogs.getConfirmationDialog(
                bundle.getString("GSMAndExtensionInSameConfigWarning_Title"),
                    bundle.getString("Continue_Confirm_Txt"),
                    TextUtils.format(
                            bundle.getString("RFSharingAndRFChainingInSameConfigWarning_Text"),
                            concurrentMode.getDisplayOfRFSharingTechnology()),
                    buttons, 0, null);
        return buttons[0].equals(result);
    }

    /**
     * Builds two wrapped paragraphs from the chained-RF warning text; the second template receives
     * that text twice. True only when the Continue label is returned.
     */
    protected boolean showDialogChainedRadioUsedInRFSharing(ConcurrentModeSettingsModel concurrentMode,
            ResourceBundle bundle) {
        String[] buttons = new String[2];
        buttons[0] = bundle.getString( "Continue_Text" );
        buttons[1] = bundle.getString( "Cancel_Text" );
        
        String value = concurrentMode.getChainedRFsWarningMsg();
        String textDetailOne = TextUtils.format(
                bundle.getString("AllRFSharingAndRFChainingInSameConfigWarning_one_Text"),
                concurrentMode.getDisplayOfRFSharingTechnology(),
                value);
        String textDetailTwo = TextUtils.format(
                bundle.getString("AllRFSharingAndRFChainingInSameConfigWarning_two_Text"),
                value,
                value);
        String textDetail = com.nokia.em.poseidon.util.TextUtils.textWrap(textDetailOne) 
            + com.nokia.em.poseidon.util.TextUtils.textWrap(textDetailTwo);
        
        String result = StaticDialogs.getConfirmationDialog(
                bundle.getString("GSMAndExtensionInSameConfigWarning_Title"),
                    bundle.getString("Continue_Confirm_Txt"), 
                    textDetail, buttons, 0, null);
        
        return buttons[0].equals(result);
    }

    /**
     * Attaches the radio-count balloon to the FSM and records it under IncorrectRFCountInFSM, so
     * the listener later reruns checkRadioCountsInChains for the same FSM.
     */
    public void showBalloonMessageForWrongRadioCounts(
            HWSelectionValidator validator, ResourceBundle bundle, Unit fsm) {
        String headline = bundle.getString("IncorrectConfiguration_Headline");
        StringBuilder messageText = validator.getMessageForWrongRadioCounts(getHWConfigurationModel(), bundle, fsm);
        NoticeMessage balloon = new NoticeMessage(CommissionMessage.Timing.RIGHT_AWAY, 0,headline,messageText.toString());
        myHWSelectionController.getView().attachMessage(fsm.getId(), balloon);
        currentBalloon = Balloons.IncorrectRFCountInFSM;
        myBalloonMsgMap.put(currentBalloon, new FSMInfo(fsm.getNumber(), fsm.getUnitName()));
    }

    
    
    /**
     * The model is taken from the selection controller rather than from getPageModel.
     */
    protected HWConfigurationModel getHWConfigurationModel() {
        return (HWConfigurationModel)myHWSelectionController.getHWSelectionModel();
    }

    /**
     * Builds a new validator for the given cabinet without touching any controller state.
     */
    public HWSelectionValidator createHWSelectionValidator(Cabinet cabinet) {
        HWSelectionValidator validator =  new HWSelectionValidator(cabinet);
        return validator;
    }
    
    /**
     * For WCDMA (not lite BTS), asks for confirmation when master and extension are
     * Rel3 or later and some master interfaces can not be configured with a BB extension.
     */
    public static boolean checkNotAllBBExtsConfiguredInMasterForWCDMA(HWSelectionValidator validator) {
        // Lite BTS and non-WN products are never asked and always pass.
        if (StaticInfo.isWN() && !StaticInfo.isLiteBTS()) {
            if (!checkNotAllBBExtsConfiguredInMaster(validator)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks only when both master and extension FSMs exist, both are hardware release 3 or later,
     * and the master has interfaces that cannot take a BB extension; in every other case it
     * returns true. The interface list fills both interface slots of the message.
     */
    public static boolean checkNotAllBBExtsConfiguredInMaster(HWSelectionValidator validator) {
        Unit master = validator.getMasterFSM();
        Unit extension = validator.getExtensionFSM();
        if ((master != null) && (extension != null)) {
            if (validator.isHWRelease3OrBigger(master) && validator.isHWRelease3OrBigger(extension)) {
                List<Integer> pluginInterfaces =
                    validator.getInterfacesCanNotBeConfiguredWithBBExtension(master);
              
                if (pluginInterfaces.size() > 0)  {
                    int [] canNotBeConfiguredPluginInterfaces =
                        new int[pluginInterfaces.size()];
                    for(int i = 0;i < pluginInterfaces.size(); i ++){             	
                        canNotBeConfiguredPluginInterfaces[i] = pluginInterfaces.get(i);
                    }

                    ResourceBundle bundle = I18n.getI18n().getBaseBundle();
                    String[] buttons = new String[2];
                    buttons[0] = bundle.getString( "Continue_Text" );
                    buttons[1] = bundle.getString( "Cancel_Text" );
                    String result =  StaticDialogs.getConfirmationDialog(
                            bundle.getString("GSMAndExtensionInSameConfigWarning_Title"),
                    bundle.getString("HWSelection.DoYouWantToContinue_Headline"),
                    TextUtils.format(
                            bundle.getString("HWSelection.BBExtensionMissingForConfigedMatserAndExtAreRel3OrBigger_Text"),
                            validator.getExtensionFSMName(),
                            validator.getMasterFSMName(),
                            Tools.toString( canNotBeConfiguredPluginInterfaces ),
                            Tools.toString( canNotBeConfiguredPluginInterfaces )),
                    buttons,0,null);
                    return buttons[0].equals(result);
                }
            }
        }
        return true;
    }
    
    /**
     * Radio models and used units are loaded from core site(concurrent modules selection from file is considered).
     * If any RF is not supported then a balloon is shown.
     *
     * @param validator HWSelectionValidator
     * @return false in case of invalid HW configuration
     */
    private boolean checkUnsupportedBBConfiguration(HWSelectionValidator validator) {
        // Only the first entry with a non-empty radio list is reported, and which entry comes
        // first follows the iteration order of the map returned by the validator. The balloon is
        // attached to that list's first radio, and its texts come from this class's own bundle,
        // not the base bundle.
        Map<String, List<RFModel>> invalidRadios = validator.getUnsupportedBBConfiguration();
        // A map with lists; just pick the first unsupported one.
        for (Map.Entry<String, List<RFModel>> unsupported: invalidRadios.entrySet()) {
            if (unsupported.getValue().size() > 0) {
                String text = TextUtils.format("UnsupportedBBConfig_Text", TextUtils.toNameString(unsupported.getValue()), unsupported.getKey());
                ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
                NoticeMessage balloon = new NoticeMessage(CommissionMessage.Timing.RIGHT_AWAY, 0,
                        bundle.getString("UnsupportedBBConfig_Headline"), text);
                myHWSelectionController.getView().attachMessage(unsupported.getValue().get(0).getId(), balloon);
                // No FSM is stored for this balloon, so the listener's getFSM returns null and the
                // close check goes over all FSMs instead.
                currentBalloon = Balloons.UnsupportedConfiguration;
                return false;
            }
        }
        return true;
    }


    /**
     * FT/FSP incompatibilities are reported first; if any exist, only that dialog is shown and its
     * answer returned, so general module incompatibilities are checked only when there are none.
     */
    private boolean checkNotSupportedModules(HWSelectionValidator validator) {
        ResourceBundle bundle = I18n.getI18n().getBaseBundle();
        String title = bundle.getString("PartiallyValidBBConfigFileMode_Title");
        Map<String,Set<String>> modules = validator.getNotCompatibleFTorFSPModules();

        if (!modules.isEmpty()) { // Just show dialog only if there is some issue
            return StaticDialogs.showUnsupportedModulesMsgBox(modules, title, true);
        }
        modules = validator.getNotCompatibleModules();
        if (!modules.isEmpty()) { // Just show dialog only if there is some issue
            return StaticDialogs.showUnsupportedModulesMsgBox(modules, title, false);
        }
        return true;
    }

    /**
     * Do before turning the previous page
     *
     * @return    page shall be included to previous and finish button state check
     *
     */
    @Override
    public boolean doPrevious()
    {
        // Unregistering here pairs with the registration in doActivate; closing the balloon also
        // detaches the validation listener.
        PoseidonRuntime.getRuntime().getService(AppCommProxy.class).removeAppCommListener(this);
        ( (HWConfigurationModel)getPageModel() ).clearRfModuleSelectionAddItemsMap();
        ((ValidationListener)myValidationListener).closeBalloon();
        return super.doPrevious();
    }

    /**
     * Do before cancel dialog
     *
     * @return is cancel allowed
     *
     */
    @Override
    public boolean doCancel()
    {
        ((ValidationListener)myValidationListener).closeBalloon();
        HWConfigurationModel model = (HWConfigurationModel)getPageModel();
        if (model.isTRSInCommissioningOnly()) {
            model.createUnitsFromHWSkeleton();
        }
        try {
            getPageModel().notifyObservers();
        } catch ( Exception e ) {
            Logger.getLogger( getClass() ).
            debug( "Failed to notify observers in commissioning cancel. Don't panic, " +
                    "page data just probably not completely filled, so nothing really to notify.", e );
        }
        return true;
    }

    /**
     * Commission data is not saved when only TRS is commissioned without TRS units,
     * or when no master FSM is selected.
     *  
     */
    private void determineIfCommissionDataShouldBeSaved(HWConfigurationModel model) {
        // For example, TRS-only commissioning with no TRS units of the known types, or no master
        // FSM selected, turns saving off; any other state turns it on.
        if ((model.isTRSInCommissioningOnly() && model.getTRSUnits(model.getTrsUnitTypes()).isEmpty()) ||
            (model.getMasterFSM() == null)){                    
            mySession.setCommissionDataShouldBeSaved(false);
        } else {
            mySession.setCommissionDataShouldBeSaved(true);
        }
    }
    
    
    
    
    /**
     * Do before finish
     *
     * @return is finish allowed
     *
     */
    @Override
    public boolean doFinish()
    {
        // Stops answering TRS requests before the wizard finishes.
        PoseidonRuntime.getRuntime().getService(AppCommProxy.class).removeAppCommListener(this);
        return super.doFinish();
    }

    /**
     * Do after the page becomes active
     *
     * @return page shall be included to previous and finish button state check
     */

    @Override
    public boolean doActivate()
    {
        // Each activation registers the listener and creates a new monitor; the matching removal
        // happens in doPrevious, doFinish or destroy, and the monitor is destroyed in doNext.
        PoseidonRuntime.getRuntime().getService(AppCommProxy.class).addAppCommListener(this);
        HWConfigurationModel model = (HWConfigurationModel)getPageModel();

        myHWChangeMonitor = new FileModeHWChangeMonitor(model,
                model.getCoreSite().getCabinet());
        // TRS types are set up only when a TRS unit is mandatory for this model.
        if(model.isTrsUnitMandatory()){
            initTRSTypes(model);
        }

        HWSelectionCabinetController controller =
            (HWSelectionCabinetController)myHWSelectionController.getView().getCabinetPanel();
        controller.refresh();
        controller.putClientProperty("hwselection.bts.commission", model.isBTSInCommissioning());
        controller.putClientProperty("hwselection.trs.commission", model.isTRSInCommissioning());
        // The TRS selector is checked outside template mode, when the BTS is not being
        // commissioned and is not yet written to stone.
        if (mySession.getMode() != ApplyMode.TEMPLATE && !model.isBTSInCommissioning() &&
                !model.isBtsWrittenToStone()) {
            controller.checkTRSSelector();
        }
        if (model.isBTSInCommissioning()) {
            controller.updateAntennaTooltips();
            controller.checkEsmButtonVisiblity();
        }
        // The FSM selector is checked only in template mode, with both BTS and TRS being
        // commissioned and the BTS not written to stone.
        if (model.isBTSInCommissioning() && model.isTRSInCommissioning() &&
                mySession.getMode() == ApplyMode.TEMPLATE && !model.isBtsWrittenToStone()) {
            controller.checkFSMSelector();
        }
        // The save flag is recomputed on every activation; a successful doNext later sets it to
        // true regardless.
        determineIfCommissionDataShouldBeSaved(model);
        
        return super.doActivate();
    }

    /**
     * In template mode the allowed TRS types are requested; a non-empty answer is stored in the
     * template SCF and locks TRS editing, while a null or empty answer leaves it editable.
     * Possible types are requested whenever the BTS itself is not being commissioned.
     */
    private void initTRSTypes(HWConfigurationModel model){
        HWSelectionCabinetController controller =
            (HWSelectionCabinetController)myHWSelectionController.getView().getCabinetPanel();
        if(mySession.getMode() == ApplyMode.TEMPLATE){
            // 52: request for the allowed TRS unit types
            List allowedTrs =
                (List)CommonTools.chatWithTRS(
                        52, null);
            if(allowedTrs != null && allowedTrs.size() > 0){
                model.setTRSUnitTypesInTemplateSCF(allowedTrs);
            }
            
            controller.putClientProperty("hwselection.trs.editable",
                    (allowedTrs == null || allowedTrs.size() == 0) );
            // read the units and set property values to the model
            // before updating the HW tree.
            model.readUnitProperties();
        }
        if (!model.isBTSInCommissioning()) {
            // 51: request for the possible TRS unit types
            Collection<String> possibleTrsUnitTypes =
                (Collection<String>)CommonTools.chatWithTRS(
                        51, null);
            model.setTrsUnitTypes(possibleTrsUnitTypes);
        }
        // Transport is initialised at most once, guarded by the TRS-initialised flag, and only
        // when there is no master BB model or the session is in template mode.
        if (!model.isTRSInitialised() &&
                (model.getCabinet().getMasterBBModel() == null ||
                        mySession.getMode() == ApplyMode.TEMPLATE)) {
            model.initTransport();
            model.setTRSInitialised(true);
        }
    }

    @Override
    public void destroy()
    {
        // Unregisters from AppCommProxy and then destroys the selection controller, after the base
        // class has released its own resources.
        super.destroy();
        PoseidonRuntime.getRuntime().getService( AppCommProxy.class ).
                removeAppCommListener( this );
        myHWSelectionController.destroy();
    }

    @Override
    protected String getPageHelpId() {
        return "BTS_CreateCommissioningFile_HWConfiguration";
    }

    /**
     * Any message type other than 50 or 1014 gets a null answer.
     */
    @Override
    public Object processMessage( PMessage message )
    {
        Object answer = null;
        // 50: TRS units request, 1014: master system module type request
        if ( message.getMessageTypeId() == 50 )
        {
            HWConfigurationModel hwConfModel = (HWConfigurationModel)getPageModel();
            PStateManager stateMananager = PoseidonRuntime.
                    getRuntime().getService( PStateManager.class );
            // When the state manager has moved from file mode to exit, the model gives its own TRS
            // unit list; otherwise types come from the TRS when not in file mode, or from the
            // types stored on the model (set in initTRSTypes) when in file mode.
            if ( stateMananager.getCurrentState() instanceof ExitState &&
                    stateMananager.getPreviousState() instanceof FileModeState )
            {
                answer = hwConfModel.getTRSUnitsInFileModeStateToExitState();
            }
            else
            {
                Collection<String> trsUnitTypes;
                if ( !( stateMananager.getCurrentState() instanceof FileModeState ) )
                {
                    trsUnitTypes = (Collection<String>)CommonTools.chatWithTRS(
                            51, null );
                }
                else
                {
                    trsUnitTypes = hwConfModel.getTrsUnitTypes();
                }
                answer = hwConfModel.getTRSUnits( trsUnitTypes );
            }
        }
        else if ( message.getMessageTypeId() == 1014 )
        {
            HWConfigurationModel model = (HWConfigurationModel)getPageModel();
            answer = model.getMasterSystemModuleType();
        }
        return answer;
    }

    /**
     * Listens for model validation and closes the shown balloon once its problem is gone.
     *
     */
    private class ValidationListener implements PageModelListener
    {
        /**
         * Each validation builds a fresh validator from the current cabinet and looks up the FSM
         * recorded for the current balloon, then reruns only the check that raised that balloon.
         */
        public void modelDataValidated(ValidationResult validationResult)
        {
            HWSelectionValidator validator =  new HWSelectionValidator
              (((HWConfigurationModel)getPageModel()).getCoreSite().getCabinet());
            Unit oldFsm = getFSM(validator);
           /* Master FSP and extension FSP from chaining is changed.
             * In this case, the warnings should be removed from the view.
             */
            switch (currentBalloon) {
                case UnsupportedConfiguration:
                    closeUnSupportedConfigurationBalloon(validator);
                    break;
                case IncorrectRP3InterfaceUsageFromPluggableFSPs:
                    closeIncorrectRP3InterfaceUsageFromPluggableFSPsBalloon(validator, oldFsm);
                    break;
                case IncorrectRP3InterfaceUsage:
                    closeIncorrectRP3InterfaceUsageBalloon(validator, oldFsm);
                    break;
                case IncorrectFSM:
                    closeIncorrectFSMBalloon(validator, oldFsm);
                    break;
                case IncorrectRFCountInFSM:
                    closeIncorrectRFCountInFSM(validator, oldFsm);
                    break;
                case IncorrectRFChainCount:
                    closeIncorrectRFChainCountBalloon(validator, oldFsm);
                    break;
                case IncorrectAASConfiguration:
                    closeIncorrectAASConfigurationBalloon(validator);
                    break;
                default:
                    break;
            }
        }
        
        
        private void closeIncorrectAASConfigurationBalloon(
                HWSelectionValidator validator) {
            if (validator.getInvalidRadiosForAAS().size() <= 0) {
                closeBalloon();
            }
            
        }


        /**
         * It checks if the warnings should be removed or not.
         * If the warnings should not be removed, it does nothing.
         * If the warnings should be removed, the warnings will be removed and the validation listener will be removed.
         * @param validator The validator instance.
         * @param oldFsm The old FSM.
         */
        private void closeIncorrectRFChainCountBalloon(
                HWSelectionValidator validator, Unit oldFsm) {
            // A null FSM means no current FSM has both the recorded number and name, so the
            // balloon is closed; otherwise it closes once the RF chain counts pass.
            if (oldFsm == null ? true : validator.checkRFChainCounts(oldFsm)) {
                closeBalloon();
            }
        }


        /**
         * It checks if the warnings should be removed or not.
         * If the warnings should not be removed, it does nothing.
         * If the warnings should be removed, the warnings will be removed and the validation listener will be removed.
         * @param validator The validator instance.
         * @param oldFsm The old FSM.
         */
        private void closeIncorrectRFCountInFSM(
                HWSelectionValidator validator, Unit oldFsm) {
            // Closes when the recorded FSM no longer exists or its radio counts in chains now
            // pass.
            if (oldFsm == null ? true : validator.checkRadioCountsInChains(oldFsm)) {
                closeBalloon();
            }
        }


        /**
         * It checks if the warnings should be removed or not.
         * If the warnings should not be removed, it does nothing.
         * If the warnings should be removed, the warnings will be removed and the validation listener will be removed.
         * @param validator The validator instance.
         * @param oldFsm The old FSM.
         */
        private void closeIncorrectFSMBalloon(HWSelectionValidator validator,
                Unit oldFsm) {
            // Closes when the recorded FSM no longer exists or its system-module chaining is now
            // supported.
            if (oldFsm == null ? true : validator.checkSystemModuleChainingSupport(oldFsm)) {
                closeBalloon();
            }
        }


        /**
         * It checks if the warnings should be removed or not.
         * If the warnings should not be removed, it does nothing.
         * If the warnings should be removed, the warnings will be removed and the validation listener will be removed.
         * @param validator The validator instance.
         * @param oldFsm The old FSM.
         */
        private void closeIncorrectRP3InterfaceUsageBalloon(
                HWSelectionValidator validator, Unit oldFsm) {
            // Closes when the recorded FSM no longer exists or its RP3 interfaces are now allowed.
            if (oldFsm == null ? true : validator.checkAllowedRP3Interfaces(oldFsm)){
                closeBalloon();
            }
        }


        /**
         * It checks if the warnings should be removed or not.
         * If the warnings should not be removed, it does nothing.
         * If the warnings should be removed, the warnings will be removed and the validation listener will be removed.
         * @param validator The validator instance.
         * @param oldFsm The old FSM.
         */
        private void closeIncorrectRP3InterfaceUsageFromPluggableFSPsBalloon(
                HWSelectionValidator validator, Unit oldFsm) {
            // Closes whenever the list differs from the one recorded at failure, not only when it
            // is empty; a change from [1, 3] to [3] closes the balloon even though interface 3
            // still lacks BB.
            List<Integer> interfacesWithoutBBList = validator.getInterfacesWithoutBB(oldFsm);
            if ((oldFsm == null) || (!myInterfacesWithoutBBList.equals(interfacesWithoutBBList))){
                closeBalloon();
            }
        }


        /**
         * It checks if the warnings should be removed or not.
         * If the warnings should not be removed, it does nothing.
         * If the warnings should be removed, the warnings will be removed and the validation listener will be removed.
         * @param validator The validator instance.
         */
        private void closeUnSupportedConfigurationBalloon(
                HWSelectionValidator validator) {
            // Closes as soon as any FSM has no invalid radios or has a number of invalid radios
            // different from its number of linked radios; closeBalloon may run more than once in
            // one pass.
            for (Unit fsm: validator.getFSMs()) {
                List<Unit> incompatibleRadios = validator.getInvalidRadios(fsm);
                if ((incompatibleRadios.size() == 0) || (incompatibleRadios.size() != validator.getLinkedRadios(fsm.getNumber()).size())){
                    closeBalloon();
                }
            }
        }

        /**
         * There were warnings in the view, we need to remove them in this case.
         */
        public void closeBalloon() {

            // Clears the balloon, stops listening and resets the shared state, so the next
            // validation event is ignored until doNext fails again.
            myHWSelectionController.getView().attachMessage(-1, null);
            getPageModel().removePageModelListener(myValidationListener);
            currentBalloon = Balloons.NULL;
            myBalloonMsgMap.clear();
        }

        /**
         * Returns the used FSM depends on the current balloon.
         * @param validator An instance of HWSelectionValidator.
         * @return FSM
         */
        private Unit getFSM(HWSelectionValidator validator) {
            // An FSM counts as the same only when both number and name match; with a stored record
            // of number 1 and name FSMF, an FSM numbered 1 with another name gives null.
            FSMInfo oldFsm = myBalloonMsgMap.get(currentBalloon);
            if (oldFsm == null) {
                return null;
            }
            for (Unit fsm: validator.getFSMs()) {
                if (oldFsm.getUnitNumber() == fsm.getNumber()) {
                    if (oldFsm.getUnitName().equals(fsm.getUnitName())) {
                        return fsm;
                    }
                }
            }
            return null;
        }

        public void modelChanged()
        {
        }

        public void modelChanged(Object source) {
        }
    }

    /**
     * Holds only the FSM number and name, captured when the balloon was raised.
     */
    private static class FSMInfo {
        private int myUnitNumber;
        private String myUnitName;

        public FSMInfo(int unitNumber, String unitName) {
            myUnitNumber = unitNumber;
            myUnitName = unitName;
        }

        public int getUnitNumber() {
            return myUnitNumber;
        }

        public String getUnitName() {
            return myUnitName;
        }
    }
}
