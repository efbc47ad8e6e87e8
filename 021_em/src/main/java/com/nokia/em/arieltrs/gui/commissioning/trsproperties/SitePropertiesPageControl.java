package com.nokia.em.arieltrs.gui.commissioning.trsproperties;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.arieltrs.gui.main.GlobalActionFactory;
import com.nokia.em.arieltrs.gui.systemtime.SystemTimeControl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmInterfaceImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IndirectIpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoute;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.appcomm.PMessage;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.sitemgr.services.commission.CommissionMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * Site properties page controller.
 * 
 */
public class SitePropertiesPageControl extends CommissioningWizardPageControl {
    /** dialog */
    private SitePropertiesPageView 			myView;

    private static final String TE_INFO_LABEL = "SitePropertiesPageView.trepInfo_Text";
    private NetworkElement 					myNeModel;
    private HwModelGroup 					myHwModelGroup;
    private DcnModelGroup 					myDcnModelGroup;
    private IpRoutingModelGroup             myIpRoutingModelGroup;
    private SystemTimeModelGroup            mySysTimeModelGroup;
    private AtmModelGroup					myAtmModelGroup;
    private DhcpModelGroup					myDhcpModelGroup;
    private PseudowireModelGroup            myPwModelGroup;
    private ImaModelGroup					myImaModelGroup;
    private BtsIpRoutingModelGroup			myBtsRoutingModelGroup;

    private NetworkElement 					myCopyNe;
    private SystemTime						myCopySystemTime;
    private SystemTimeControl 				mySystemTimeControl;

    private String myIhspaInUseWithFtlbWithoutSwText;
    private String myIhspaInUseConfirmHeadingText;
    private String myIhspaInUseConfirmMessageText;
    private String myIhspaOutOfUseConfirmHeadingText;
    private String myIhspaOutOfUseConfirmMessageText;
    private String myIhspaAtmOutOfUseConfirmHeadingText;
    private String myIhspaAtmOutOfUseConfirmMessageText;
    private String myIhspaConfirmTitleText;
    private String myEthernetIfacesInUseText;
    private String myImaGroupsText;
    private String myAtmOverEthernetText;
    private String myIubTerminationsText;
    private String myAtmDcnInterfacesText;
    private String myIuPsIurTerminationsText;
    private String myAaTerminationsText;
    private String myCesOverPsnText;
    private CesModelGroup myCesModelGroup;

    private String myTrsEthIfAddrText;
    private String myBtsIpRoutesText;
    private String myTopMasterAddrText;
    private String myTrsIpInterfacesText;
    private String myVlanInterfacesText;
    private String myIhspaCwParamsText;

    protected boolean myDoDeleteConfigs;
    private Action[] myDeleteConfigurationsActions;

    /**
     * Class constructor 
     * 
     *  @param owner Commissioning main controller
     *  @param helpKey help id key        
     */
    public SitePropertiesPageControl(CommissioningMainControl owner, String helpKey) {
        super(owner, helpKey);

        //save required models
        ModelRoot aModelRoot = myParentController.getModelRoot();
        myHwModelGroup = aModelRoot.getModelGroup(HwModelGroup.class);
        myDcnModelGroup = aModelRoot.getModelGroup(DcnModelGroup.class);
        myDhcpModelGroup = aModelRoot.getModelGroup(DhcpModelGroup.class);
        myIpRoutingModelGroup = aModelRoot.getModelGroup(IpRoutingModelGroup.class);
        mySysTimeModelGroup = aModelRoot.getModelGroup(SystemTimeModelGroup.class);
        myAtmModelGroup = aModelRoot.getModelGroup(AtmModelGroup.class);
        myPwModelGroup  = aModelRoot.getModelGroup(PseudowireModelGroup.class);
        myImaModelGroup = aModelRoot.getModelGroup(ImaModelGroup.class);
        myBtsRoutingModelGroup =
                aModelRoot.getModelGroup(BtsIpRoutingModelGroup.class);
        myCesModelGroup =
                aModelRoot.getModelGroup(CesModelGroup.class);

        //create main dialog
        myView = new SitePropertiesPageView(this, myDcnModelGroup);
        setView(myView);
        init();

        //disable finish
        setFinishEnabled(false);
    }
    
    /**
     * Handles the activation of the panel
     * 
     */
    @Override
    public void activatePanel() {
        refresh();
        myView.setPmEnabledForIubTerms();
        // Next is enabled only while the view's data validates.
        setNextEnabled(isApplyAllowed());
    }

    /**
     *  Returns true if BTS if configured in iHSPA mode
     *  
     * @return true if BTS is in iHSPA mode, false otherwise.
     */
    public boolean isBtsInIhspaMode() {
        return ModelHelper.isIHspaRel3SupportedAndOn((DcnModelGroup)getMainControl().
                getModelRoot().getModelGroup(DcnModelGroup.class));
    }

    /**
     * Cleans all data 
     */  
    public void clear() {
        destroyModelObjects();
        myView.clear();

        myHasUnsavedChanges = false;
    }

    /**
     * Activates the control UI.
     * 
     * @return true if activation was started succesfully, false otherwise.
     */
    @Override
    public boolean doActivate() {
        if (myParentController.getCommissionSession().getSiteType() == CommissionMode.SCF_CREATION) {
            myParentController.syncHwModelInFileMode();
        }
        // Runs once per commission, because setNewCommission(false) below closes this block.
        if (myParentController.isNewCommission()) {
            //save state of I-HSPA and inform BTS about it.
            boolean aIHspa = myDcnModelGroup.isIHspaUsed();
            notifyIHspaStateToBts(aIHspa);

            //save the state of ATM
            boolean aAtm = hasIuPsIurTerminations() || hasAaTerminations();
            // With Rel3 support the mode comes from the IP NE itself; otherwise the DCN group's
            // I-HSPA flag is used.
            if(ModelHelper.isIHspaRel3Supported(myDcnModelGroup)){
                myParentController.setTrsCommType(myDcnModelGroup.getIpNe().isIHSPAmode(), aAtm);
            }
            else{
                myParentController.setTrsCommType(aIHspa, aAtm);
            }
            //enable CW pages
            myParentController.updateTrsCwPageStates();

            ((GlobalActionFactory)getMainControl().getActionFactory())
            .get("CommissioningModelBrowserAction").setEnabled(true);
            myParentController.setNewCommission( false );
        }

        myParentController.highlightTrsUnit();
        // Refreshes the page from the models each time it is shown.
        activatePanel();

        return true;
    }

    /**
     * Destroys the control.
     */
    @Override
    public void doDestroy() {
        myHwModelGroup = null;
        myDcnModelGroup = null;
        myIpRoutingModelGroup = null;
        mySysTimeModelGroup = null;
        myDhcpModelGroup = null;
        myAtmModelGroup = null;
        myPwModelGroup  = null;
        myImaModelGroup = null;

        myCopyNe = null;
        myNeModel = null;

        if (myCopySystemTime != null) {
            myCopySystemTime.destroy();
            myCopySystemTime = null;
        }

        myView = null;

        super.doDestroy();
    }

    /** 
     * Returns whether the view includes modifications that are potentially saveable.
     * 
     * @return true if modifications exist, false otherwise. 
     */
    public boolean doModificationsExist() {
        // Always true, so storeChangesToDataModel always registers the copy, and
        // updateHasChangesState always marks changes as unsaved.
        return true;
    }

    /**
     * Do if next button from SitePropertiesPage is pressed 
     * @return Returns true if if save success
     */
    public boolean doNext() {
        // The ATM choice is read from the view before saving and used for the commissioning type
        // afterwards.
        boolean isSetInUse = myView.isAtmSetInUse();
        boolean saveSuccess = saveChangesRequest(true);
        // The page changes only when saving succeeded; otherwise the user stays on this page.
        if(saveSuccess){
            //set the TRS commissioning type
            if(ModelHelper.isIHspaRel3Supported(myDcnModelGroup)){
                myParentController.setTrsCommType(myDcnModelGroup.getIpNe().isIHSPAmode(), isSetInUse);
            }
            else{
                myParentController.setTrsCommType(myDcnModelGroup.isIHspaUsed(), isSetInUse);
            }
            //change page
            myParentController.activateNextPanel(this);
        }
        return saveSuccess;
    }

    /**
     * Do if previous button from SitePropertiesPage is pressed
     *  
     * @return Returns true if previous is success
     */
    @Override
    public boolean doPrevious() {
        // Invalid data is not saved, but the wizard still moves back.
        if (isApplyAllowed()) {
            boolean isSetInUse = myView.isAtmSetInUse();
            boolean saveSuccess = saveChangesRequest(true);
            if(saveSuccess){   
                //set the TRS commissioning type
                if(ModelHelper.isIHspaRel3Supported(myDcnModelGroup)){
                    myParentController.setTrsCommType(myDcnModelGroup.getIpNe().isIHSPAmode(), isSetInUse);
                }
                else{
                 myParentController.setTrsCommType(myDcnModelGroup.isIHspaUsed(), isSetInUse);
                }
            }
        }
        //change page
        return super.doPrevious();
    }

    /**
     * Returns the text to be shown in the description frame.
     *  
     * @return Description text.
     */
    public String getDescription() {
        return myResourceBundle.getString(TE_INFO_LABEL);
    }

    /**
     * Returns control helpID for context sensitive help
     * 
     * @return String from resource file containing help id 
     */
    @Override
    public String getHelpID() {
        return "TRS_Commissioning_SiteProperties";
    }

    /**
     * Checks if it is allowed to apply changes.
     * 
     * @return true if changes are allowed.
     */
    public boolean isApplyAllowed() {
        return myView.isDataValid();
    }

    /**
     * Refreshes the page from the models.
     */
    @Override
    public void refresh() {
        myLogger.debug("Site Properies control refresh: " + this.getClass().getName());
        // clear() destroys the previous copies before new ones are taken, so each refresh starts
        // from the current model.
        clear();
        myNeModel = myHwModelGroup.getNetworkElement();
        // The view edits this copy; the original model is passed along for comparison and only
        // changes through addChanges.
        myCopyNe = (NetworkElement)myNeModel.getCopy();
        SystemTime aSystemTime = mySysTimeModelGroup.getSystemTime();
        if(aSystemTime != null){
            myCopySystemTime = (SystemTime)aSystemTime.getDeepCopy();
        }
        IpNe aNewIpNe = null;
        if (myDcnModelGroup.getIpNe() != null) {
            aNewIpNe = (IpNe) myDcnModelGroup.getIpNe().getCopy();
            // When the BTS already runs in I-HSPA Rel3 mode, the edited copy is forced to I-HSPA
            // mode whatever the stored flag says.
            if(isBtsInIhspaMode()){
                aNewIpNe.setIHSPAmode(true);
            }
        }
        myView.setUsedModel(myCopyNe, myNeModel, myCopySystemTime, aNewIpNe);
        
        // A fresh load counts as unmodified.
        setHasUnsavedChanges(false);
        myView.updateGuiState();
    }

    /**
     * Shows dialog for handling btsdhcp settings. 
     */
    public void showDhcpConfigurationsRequest() {
        //save changes in configuration before showing new window.
        boolean saveSuccess = saveChangesRequestForTrsIpAndNetmask();
        if (saveSuccess){
            openDhcpConfigurationsRequest();
        }
    }

    /**
     * Shows the System Time dialog
     */
    public void showSystemTimeDialog() {

        //save changes in configuration before showing new window.
        boolean saveTrsIpSuccessd = saveChangesRequestForTrsIpAndNetmask();
        boolean saveSuccess = false;
        // The NTP server is saved only after the TRS IP and netmask were valid and saved, and the
        // dialog opens only if both succeed.
        if(saveTrsIpSuccessd){
            saveSuccess = saveChangesRequestForNtpServer();
        }

        if (saveSuccess){

            // Created lazily and reused on later openings.
            if (mySystemTimeControl == null) {
                mySystemTimeControl = new SystemTimeControl(getMainControl(),
                        PoseidonRuntime.getRuntime().
                                getService(UserInterface.class).getFrame(), this);
            }

            mySystemTimeControl.showWindow();
            // The system time is copied again after the dialog, so the page shows values edited
            // there.
            SystemTime aSystemTime = mySysTimeModelGroup.getSystemTime();
            if(aSystemTime != null){
                myCopySystemTime = (SystemTime)aSystemTime.getDeepCopy();
                myView.initNtpServer(myCopySystemTime);
            }
        }
    }

    /**
     * @return the exist of IuPsIur terminations 
     */
    public boolean hasIuPsIurTerminations() {
        return !(myAtmModelGroup.getIuPsIurTerminations().isEmpty());
    }
    
    /**
     * @return whether A terminations exist
     */
    public boolean hasAaTerminations() {
        return !myAtmModelGroup.getAaTerminations().isEmpty();
    }

    /**
     * Saves the NTP server information from the dialog, if it is valid.
     * 
     * @return True, if did save (or nothing had to be saved), otherwise false.
     */
    private boolean saveChangesRequestForNtpServer(){
        // An unmodified NTP server counts as a successful save.
        if (!myView.isNtpServerIpModified()) {

            return true;
        }

        if (myView.validateNtpServer()) {
            NtpServer modifiedNtpServerModel = myView.getModifiedNtpServer();
            // A valid server that yields no model object is treated as a failed save.
            if (modifiedNtpServerModel != null){
                mySysTimeModelGroup.addChanges(modifiedNtpServerModel);
                saveModelChanges();
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the iHSPA change made to Smart scf
     * @param modifiedIpNeModel IHSPA change 
     * @return true if successful, false otherwise
     */
    public boolean saveChangesRequestForIhspa(IpNe modifiedIpNeModel) {
        myDcnModelGroup.addChanges(modifiedIpNeModel);
        saveModelChanges();
        return true;
    }
    /**
     * Stores data to backend. Actual implementation. 
     */
    @Override
    public void storeChangesToDataModel() {
        if (doModificationsExist()) {
           
            myHwModelGroup.addChanges(myCopyNe);
            List modifiedAddresses = myView.getModifiedSiteAddresses();
            for (Iterator ipInfoIt = modifiedAddresses.iterator(); ipInfoIt.hasNext();) {
                IpInfo updatedIpInfoModel = (IpInfo) ipInfoIt.next();
                myDcnModelGroup.addChanges(updatedIpInfoModel);
            }
            storeChangesToAtmModel(modifiedAddresses);

            NtpServer modifiedNtpServerModel = myView.getModifiedNtpServer();
            if (modifiedNtpServerModel != null){
                mySysTimeModelGroup.addChanges(modifiedNtpServerModel);
            }

            IpNe modifiedIpNeModel = myView.getModifiedIpNe();
            if (modifiedIpNeModel != null){
                myDcnModelGroup.addChanges(modifiedIpNeModel);
            }
        }
    }

    /**
     * Updates gui state to changed 
     */
    @Override
    public void updateGuiState() {
        myView.updateGuiState();
    }
    
    /**
     * Updates the window to reflect changes in the viewed model.
     */
    @Override
    public void updateHasChangesState() {
        setHasUnsavedChanges(doModificationsExist());
    }

    /**
     * Called when view has been edited with some input.
     * Updates the hasUnsavedChanges variable and sets Apply button
     * enabled if applying is currently allowed in the CW.
     * 
     * @see #updateHasChangesState()
     * @param modified true if something have been modified.
     */
    public void viewEditedNotify(boolean modified) {
        // The change state is recalculated only when the flag would flip; the Next button is
        // re-evaluated on every edit.
        if (hasUnsavedChanges() != modified) {
            updateHasChangesState();
        }
        setNextEnabled(isApplyAllowed());
    }

    /**
     * Creates an Indirect IP Route request that has Default Gateway
     * address and netmask set to their default value.
     * This route should not have gateway nor subnet ID set.
     *  
     * @return Created IP Route.
     */
    protected IndirectIpRoute createDefaultGatewayRouteRequest() {
        IndirectIpRoute route = myIpRoutingModelGroup.createIndirectIpRoute();
        // The destination and netmask are set to the default gateway values; no gateway or subnet
        // id is set here.
        route.setDestIpAddr(IpRoutingModelGroup.DEFAULT_GATEWAY_ADDRESS);
        route.setNetMask(IpRoutingModelGroup.DEFAULT_GATEWAY_NETMASK);
        return route;
    }

    /**
     * Determines whether OSPF areas are defined.
     * 
     * @return true if OSPF areas, false otherwise
     */
    protected boolean isOspfAreasInUse() {
        DcnModelGroup dcnModelGroup = myParentController.
                getModelRoot().getModelGroup(DcnModelGroup.class);
        if (dcnModelGroup != null) {
            return dcnModelGroup.getOspfAreas().size() > 0;
        }
        return false;
    }

    /**
     * Checks if route has any modifications compared to its original version.
     * 
     * @param route to be compared
     * @return true when modifications exist, false otherwise.
     */
    protected boolean isRouteModified(IpRoute route) {
        IpRoute match = null;
        // Matching relies on the route's equals, so a route is found only if it equals one held in
        // the routing model group.
        int index = myIpRoutingModelGroup.getIpRoutes().indexOf(route);
        if (index != -1) {
            match = myIpRoutingModelGroup.getIpRoutes().get(index);
            return match.isModified(route);
        }
        return false;
    }

    /**
     *  Notifies BTS about the I-HSPA state.
     * 
     * @param iHspaMode True if I-HSPA is in use
     */
    protected void notifyIHspaStateToBts(boolean iHspaMode) {
        PMessage refreshMsg = new PMessage("TRS", 8, iHspaMode);
        // Throwable is caught so that activation continues when the BTS cannot be reached; the
        // failure is only logged.
        try {
            myMainControl.sendCommPathMessage(refreshMsg, "BTS");
            Logger.getLogger(this.getClass()).
            debug("notifyIHspaStateToBts: Nofified FHA state to BTS");
        } catch (Throwable t) {                
            Logger.getLogger(this.getClass()).
            error("notifyIHspaStateToBts: BTS not available", t);
        }
    }

    /**
     * Performs freeing of possible temporary model objects. 
     */
    private void destroyModelObjects() {
        if (null != myCopyNe) {
            myCopyNe.destroy();
            myCopyNe = null;
        }
        if (null != myNeModel) {
            // The live network element model is only dereferenced, never destroyed, since it
            // belongs to the model group.
            myNeModel = null;
        }

        if (myCopySystemTime != null) {
            myCopySystemTime.destroy();
            myCopySystemTime = null;
        }
    }
    /**
     * Performs validation of change and asks user permission for changing
     * the I-HSPA mode, if necessary. User answer might cause the deletion of
     * configurations related to the TRS IP path.
     * 
     * @return True if saving was approved and possible configurations
     * deleted. Returns false is save could not be done after all. 
     */
    private boolean doSaveWithConfigurationChanges() {

        // The view's I-HSPA checkbox decides the branch, not the current model state.
        if (myView.isIHspaSetInUse()) {
            //I-HSPA in use.

            // Would this fail later when trying to apply the
            // IP NE in I-HSPA mode or not?
            if (isFtlbUnit() 
                    && myParentController.getArielMainControl().isConnected() 
                    && !ihspaSwInstalled()) {

                String heading = myIhspaInUseConfirmHeadingText;
                String msg = myIhspaInUseWithFtlbWithoutSwText;
                GuiHelper.showMessage(myMainControl, new PAppMessage(myIhspaConfirmTitleText,
                        heading, msg, PAppMessage.MessageLevel.WARNING));
                // The user is only warned, and the save is refused without any deletion.
                return false;
            }

            if (doSaveWithIhspaInUse()) {

                IpNe modifiedIpNeModel = myView.getModifiedIpNe();

                if (modifiedIpNeModel == null){
                    // With no IP NE edits in the view, a copy of the current IP NE is used so that
                    // the transport mode change still gets registered.
                    modifiedIpNeModel = (IpNe) myDcnModelGroup.getIpNe().
                    getCopy();
                }

                // Set the transport mode to Iub IP
                modifiedIpNeModel.setTransportMode(IpNe.TransportMode.IUB_IP);

                myDcnModelGroup.addChanges(modifiedIpNeModel);

                return true;

            }

        } else {
            //I-HSPA NOT in use.
            
            return doSaveWithIhspaNotInUse();
        }
        // Reached only when the user declined the deletions in doSaveWithIhspaInUse.
        return false;
    }
    
    /**
     * For simplicity of usage this method is created
     * @return true if FTLB used
     */
    private boolean isFtlbUnit(){
        // Looks only at the first unit of the hardware model, which must have at least one unit.
        // Compare hasFtlbUnit, which scans all units.
        return ((myHwModelGroup.getUnits().get(0).
                getActualType()) == 18
                || (myHwModelGroup.getUnits().get(0).
                getActualType()) == 21);
    }

    /**
     * @return Whether the SW is installed
     */
    private boolean ihspaSwInstalled() {
        
        // In SCF creation mode there is no BTS to ask, so SW is assumed present.
        if (myParentController.getCommissionSession().getSiteType() == CommissionMode.SCF_CREATION) {
            return true;
        }
        return getMainControl().
                getModelRoot().getModelGroup(DcnModelGroup.class).getIpNe().isIhspaSwSupport();
    }
    
    /**
     * Procedure when iHSPA use is requested
     * @return true if process succeeded
     */
    private boolean doSaveWithIhspaInUse() {
        // I-HSPA in use.

        boolean deleteVlans = false;
        // These flags stay false in this method, so those configuration kinds are never deleted
        // from here.
        boolean deleteAtmNe = false;
        boolean deleteIma = false;
        boolean deletePw = false;
        boolean deleteIubParts = false;
        boolean deleteEth = false;
        boolean deleteAtmDcnIfs = false;
        boolean deleteIuPsIurParts = false;
        boolean deleteAaParts = false;
        boolean deleteBtsIpLspTunnels = false;
        boolean deleteUnitProtect = false;

        deleteVlans = myDcnModelGroup.getVlanInterfaces().size() > 0;
        boolean isSetInUse = myView.isAtmSetInUse();
        // A terminations are only deleted when ATM is not kept in use and an FTLB-type unit
        // exists.
        deleteAaParts = !isSetInUse && hasAaTerminations() && hasFtlbUnit();
        boolean cesPwUsed = (myCesModelGroup.getCesInterface() != null)
                && !myCesModelGroup.getCesInterface().getCesPseudowireTunnels().isEmpty();
        // When ATM is kept in use, IMA groups are left alone.
        if (!isSetInUse) {//the delete is selected to no IU-PS / IUR / Iub and AA delete only ima
            // IMA groups are deleted whenever present, regardless of IMA units
            deleteIma = !myImaModelGroup.getImaGroups()
            .isEmpty();
        }

        deletePw = myPwModelGroup.getPseudowireNe() != null
        && !myPwModelGroup.getPseudowireNe().
        getPseudowireTunnels().isEmpty();

        // Tunnels can also show up only as ATM interfaces whose primary object id contains
        // "PWTIP", so those count as pseudowire configuration as well.
        if (!deletePw) {
            for (Iterator itAtmInterface = myAtmModelGroup.getAtmInterfaces().iterator();
            itAtmInterface.hasNext();) {
                AtmInterfaceImpl aAtmIf = (AtmInterfaceImpl) itAtmInterface.next();
                if (aAtmIf.getPrimaryObjectId().toString().contains("PWTIP")) {
                    deletePw = true;
                    break;
                }
            }
        }

        deleteIubParts = !myAtmModelGroup.getIubTerminations().isEmpty();
        deleteAtmDcnIfs = !myDcnModelGroup.getAtmDcnIfaces().isEmpty();

        // If nothing would be deleted, I-HSPA can be switched on without asking.
        if (!deleteVlans && !deleteIma && !deletePw && !deleteIubParts && !deleteAtmDcnIfs 
                && !deleteAaParts && !cesPwUsed) {//nothing to delete, no confirmation needed

            return true;
        }

        StringBuilder builder = new StringBuilder(100);

        //append the rows of the configurations to be deleted
        if (deleteIma) {

            builder.append(myImaGroupsText);
        }
        if (deletePw) {

            builder.append(myAtmOverEthernetText);
        }
        if (deleteAaParts) {

            builder.append(myAaTerminationsText);
        }
        if (deleteIubParts) {

            builder.append(myIubTerminationsText);
        }
        if (deleteAtmDcnIfs) {

            builder.append(myAtmDcnInterfacesText);
        }
        if (deleteVlans) {

            builder.append(myVlanInterfacesText);
        }
        // CES over PSN is listed in the confirmation but has no flag of its own in
        // deleteConfigurations below.
        if (cesPwUsed) {

            builder.append(myCesOverPsnText);
        }

        boolean trsAtmMode = (myParentController.getTrsCommType()
                == CommissioningMainControl.TrsCommissioningType.I_HSPA_ATM);
        // The ATM-specific dialog texts are used only when the wizard was in I-HSPA ATM mode and
        // ATM is now being turned off.
        boolean showCrossInUse = trsAtmMode && !isSetInUse;
        boolean deleteConfigs = showConfirmationDialog(builder.toString(), showCrossInUse);

        if (deleteConfigs) {

            //need to delete configurations if they exist and if the mode of commissioning modified.
            getParentControl().deleteConfigurations(
                    deleteAtmNe,
                    deleteIma,
                    deletePw, 
                    deleteIubParts, 
                    deleteIuPsIurParts,
                    deleteAaParts,
                    deleteAtmDcnIfs,
                    deleteBtsIpLspTunnels,
                    deleteUnitProtect,
                    deleteEth,
                    deleteVlans);
            return true;

        }
        return false;
    }

    /**
     * @return true if any Ethernet interface is in use
     */
    private boolean hasEthernetConfig() {
        for (Iterator ii = myHwModelGroup.getInterfaces().iterator(); ii.hasNext();) {
            Interface iface = (Interface) ii.next();
            if (iface instanceof EthernetInterface && iface.isInUse()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Procedure when iHSPA is requested not to be in use
     * @return true if process succeeded
     */
    private boolean doSaveWithIhspaNotInUse() {
        // When leaving I-HSPA, any A terminations and stored I-HSPA CW parameters are removed,
        // after confirmation.
        boolean deleteAaParts = hasAaTerminations();
        boolean deleteCwParams = false;
        if (myDcnModelGroup.getIpNe() != null) {
            deleteCwParams = !myDcnModelGroup.getIpNe().getIhspaCwPara().isEmpty();
        }

        StringBuilder builder = new StringBuilder(100);
        if (deleteAaParts) {

            builder.append(myAaTerminationsText);
        }
        if (deleteCwParams) {

            builder.append(myIhspaCwParamsText);
        }

        // An empty list means there is nothing to delete, so no dialog is shown.
        if (builder.length() == 0) {//nothing to delete, no confirmation needed

            return true;
        }

        if (showConfirmationDialog(builder.toString(), false)) {

            if (deleteAaParts) {
                // Only the sixth flag, A terminations, is set; the order matches the call in
                // doSaveWithIhspaInUse.
                getParentControl().deleteConfigurations(
                        false, false, false, false, false,
                        deleteAaParts,
                        false, false, false, false, false);
            }
            if (deleteCwParams) {
                IpNe modifiedIpNeModel = myView.getModifiedIpNe();

                if (modifiedIpNeModel == null){
                    modifiedIpNeModel = (IpNe) myDcnModelGroup.getIpNe().
                    getCopy();
                }

                // clear the I-HSPA CW parameters
                modifiedIpNeModel.setIhspaCwPara(new ArrayList<>());
                myDcnModelGroup.addChanges(modifiedIpNeModel);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Checks if eth coonfigurations exist
     * @param excludeHubUnits whether to skip interfaces of hub units
     * @return true if configuration found, false otherwise
     */
    private boolean hasEthernetConfigurations(boolean excludeHubUnits) {
        boolean hasEthernetConfigurations = false;
        for (Iterator ii= myHwModelGroup.getInterfaces().iterator(); ii.hasNext();){
            Interface iface = (Interface) ii.next();
            // With excludeHubUnits set, interfaces on units of the listed types are skipped; these
            // are the same types hasFtibFtlbFtfbUnit treats as hub units.
            if ((iface instanceof EthernetInterface)
                    && iface.isInUse() 
                    && (!excludeHubUnits || (iface.getUnit().getActualType() != 16 
                            && iface.getUnit().getActualType() != 20
                            && iface.getUnit().getActualType() != 18 
                            && iface.getUnit().getActualType() != 21
                            && iface.getUnit().getActualType() != 19 
                            && iface.getUnit().getActualType() != 22
                            ))) {
                // This has ethernet configurations.
                hasEthernetConfigurations = true;
                break;
            }
        }
        return hasEthernetConfigurations;
    }
    
    /**
     * @return check whether there are any FTFB/FTLB units in model
     */
    private boolean hasFtibFtlbFtfbUnit() {
        boolean hasHubUnit = false;
        for (Iterator ii = myHwModelGroup.getUnits().iterator(); ii.hasNext();){
            Unit unit = (Unit) ii.next();
             if (unit.getActualType() == 16 
                     || unit.getActualType() == 20
                     || unit.getActualType() == 18 
                     || unit.getActualType() == 21
                     || unit.getActualType() == 19 
                     || unit.getActualType() == 22
                     ) {
                // This has hub units
                hasHubUnit = true;
                break;
            }
        }
        return hasHubUnit;
    }
    
    /**
     * @return check whether there are any FTLB units in model
     */
    private boolean hasFtlbUnit() {
        boolean hasFtlb = false;
        for (Iterator ii = myHwModelGroup.getUnits().iterator(); ii.hasNext();){
            Unit unit = (Unit) ii.next();
             if (unit.getActualType() == 18 
                     || unit.getActualType() == 21
                     ) {
                // This has FTLB units.
                hasFtlb = true;
                break;
            }
        }
        return hasFtlb;
    }
    /**
     * Initializes page.
     */
    private void init() {
        myIhspaConfirmTitleText = myResourceBundle.getString(
                "SitePropertiesPageControl.IHspaConfirmTitle_Text");
        myIhspaInUseConfirmHeadingText = myResourceBundle.getString(
                "SitePropertiesPageControl.IHspaInUseConfirmHeading_Text");
        myIhspaInUseWithFtlbWithoutSwText = myResourceBundle.getString(
                "SitePropertiesPageControl.IHspaInUseInFtlbWithoutSw_Text");
        myIhspaInUseConfirmMessageText = myResourceBundle.getString(
                "SitePropertiesPageControl.IHspaInUseConfirmMessage_Text");
        myIhspaOutOfUseConfirmHeadingText = myResourceBundle.getString(
                "SitePropertiesPageControl.IHspaOutOfUseConfirmHeading_Text");
        myIhspaOutOfUseConfirmMessageText = myResourceBundle.getString(
                "SitePropertiesPageControl.IHspaOutOfUseConfirmMessage_Text");
        myIhspaAtmOutOfUseConfirmHeadingText = myResourceBundle.getString(
                "SitePropertiesPageControl.IHspaAtmOutOfUseConfirmHeading_Text");
        myIhspaAtmOutOfUseConfirmMessageText = myResourceBundle.getString(
                "SitePropertiesPageControl.IHspaAtmOutOfUseConfirmMessage_Text");
        myEthernetIfacesInUseText = myResourceBundle.getString(
                "SitePropertiesPageControl.iHspaEthInterfacesInUse_Text");
        
       
        myImaGroupsText = myResourceBundle.getString(
                "SitePropertiesPageControl.iHspaImaGroups_Text");
        myAtmOverEthernetText = myResourceBundle.getString(
                "SitePropertiesPageControl.iHspaAtmOverEthernet_Text");
        myIubTerminationsText = myResourceBundle.getString(
                "SitePropertiesPageControl.iHspaIubTerminations_Text");
        myAtmDcnInterfacesText = myResourceBundle.getString(
                "SitePropertiesPageControl.iHspaAtmDcnInterfaces_Text");
        myIuPsIurTerminationsText = myResourceBundle.getString(
                "SitePropertiesPageControl.iHspaIuPsIurTerminations_Text");
        myAaTerminationsText = myResourceBundle.getString(
                "SitePropertiesPageControl.iHspaAaTerminations_Text");

        myTrsEthIfAddrText = myResourceBundle.getString(
                "SitePropertiesPageControl.trsEthIfAddress_Text");
        myBtsIpRoutesText = myResourceBundle.getString(
                "SitePropertiesPageControl.btsRouting_Text");
        myTopMasterAddrText = myResourceBundle.getString(
                "SitePropertiesPageControl.TimingOverPacket_Text");
        myTrsIpInterfacesText = myResourceBundle.getString(
                "SitePropertiesPageControl.trsIpInterfaces_Text");
        myVlanInterfacesText = myResourceBundle.getString(
                "SitePropertiesPageControl.trsVlanInterfaces_Text");
        
        myIhspaCwParamsText = myResourceBundle.getString(
                "SitePropertiesPageControl.IhspaCwParams_Text");
        myCesOverPsnText = myResourceBundle.getString(
                "SitePropertiesPageControl.CesOverPsn_Text");
        
        Action cancelAction = PStaticDialogs.getEmptyAction(
                myResourceBundle.getString("CancelAction_Text"), '0');
        CustomAction deleteConfigsAction = new CustomAction("SitePropertiesPageControl.DeleteConfigs",
                myResourceBundle, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent arg0) {
                        myDoDeleteConfigs = true;
                    }
                });
        // The delete action comes first, so it is the first button of the confirmation dialog.
        myDeleteConfigurationsActions = new Action[] { deleteConfigsAction, cancelAction};
        
        
    }

    /**
     * Opens DHCP configurations menu 
     */
    private void openDhcpConfigurationsRequest() {
        new DhcpAddressesControl(this, getMainControl(), myDhcpModelGroup, myDcnModelGroup,
                PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
    }

    /**
     * Saves the changes. Validates first if validation flag is in parameter is true
     * @param needValidation a boolean 
     * @return success or failure
     */
    private boolean saveChangesRequest(boolean needValidation) {
        myLogger.info("Applying site properties page changes");

        myView.setErrorText("");

        boolean saveSuccesd = false;
        // With needValidation false, saveSuccesd stays false, so nothing is saved and false is
        // returned.
        if (needValidation) {
            saveSuccesd = validate();
        }

        if (saveSuccesd) {//User wants to continue saving

            // Configuration deletions and the user's confirmation come before the page's own
            // changes are stored. A refusal here leaves the models untouched.
            saveSuccesd = doSaveWithConfigurationChanges();

            //Store changes to data model (only after user permission and if needed
            //configuration deletions have been approved).
            if (saveSuccesd) {
                storeChangesToDataModel();
                // Stored changes only reach the backend through saveModelChanges, so store and
                // save must stay paired and in this order.
                saveModelChanges();
            }
        }
        return saveSuccesd;
    }

    /**
     * This method used when entering the sub CW pages.
     * @return boolean represents success of the action
     */
    private boolean saveChangesRequestForTrsIpAndNetmask() {
        
        // Returns whether the input was valid, even when there were no addresses to save.
        boolean isIpAndNetmaskValid = myView.validateTrsIpAndNetmask();

        if (isIpAndNetmaskValid) {
            List ipInfosToBeChanged = myView.getModifiedSiteAddresses();
            for (Iterator ipInfoIt = ipInfosToBeChanged.iterator(); ipInfoIt.hasNext();) {
                IpInfo ipInfo = (IpInfo) ipInfoIt.next();
                myDcnModelGroup.addChanges(ipInfo);
                // Each address is saved to the backend one by one, right after being added.
                saveModelChanges();
            }
        }
        return isIpAndNetmaskValid ;
    }

    /**
     * Shows confirmation dialog to user.
     *
     * @param strToShowinList  a String representing what need to be shown depend on situation
     * @param atmFtfbCaseTriggered A boolean representing if the atm is the cause of the 
     * situation happened
     * @return Returns true if user wants to delete configurations, false otherwise.
     */
    private boolean showConfirmationDialog(String strToShowinList, boolean atmFtfbCaseTriggered){

        // Reset first so that an earlier answer cannot leak into this one. Only the delete
        // action's listener set up in init() sets the flag back to true; cancel leaves it false.
        myDoDeleteConfigs = false;

        String headingText;
        String messageText;

        if (atmFtfbCaseTriggered) {
            headingText = myIhspaAtmOutOfUseConfirmHeadingText;
            messageText = myIhspaAtmOutOfUseConfirmMessageText;
        } else if (myView.isIHspaSetInUse()) {
            // If I-HSPA in use
            headingText = myIhspaInUseConfirmHeadingText;
            messageText = myIhspaInUseConfirmMessageText;
        } else {
            // If I-HSPA NOT in use
            headingText = myIhspaOutOfUseConfirmHeadingText;
            messageText = myIhspaOutOfUseConfirmMessageText;
        }
        // The message resource's {0} placeholder receives the concatenated list of configuration
        // names.
        messageText = MessageFormat.format(messageText, strToShowinList);

        GuiHelper.showMessage(myMainControl, new PAppMessage(myIhspaConfirmTitleText,
                headingText, messageText, PAppMessage.MessageLevel.QUESTION, myDeleteConfigurationsActions));

        // The answer is read right after showMessage returns, so the dialog has to have been
        // answered by then. Otherwise this returns false, which the callers treat as a refused
        // save.
        return myDoDeleteConfigs;

    }

    /**
     * Stores the ATM changes caused by a changed BTS id or A2EA to backend.
     * @param siteAddresses List of site addresses 
     */
    private void storeChangesToAtmModel(List<IpInfo> siteAddresses) {

        IpInfo btsIpInfo = null; 
        for (Iterator it = siteAddresses.iterator(); it.hasNext();) {
            IpInfo ipInfo = (IpInfo) it.next();
            // Only the entry with id "BtsIpInfo" can change the device id that path ids are
            // derived from.
            if (ipInfo.getId().equals("BtsIpInfo")) {
                btsIpInfo = ipInfo;
                break;
            }
        }
        if (btsIpInfo != null){
            String existingBtsId = null;
            // The old device id comes from the model, not the view, because the view holds the
            // edited value.
            IpInfo existingBtsIpInfo = myDcnModelGroup.findIpInfo("BtsIpInfo");
            if(existingBtsIpInfo != null){
                existingBtsId = existingBtsIpInfo.getDeviceId();
            }

            //if there is a deviceId change
            if(existingBtsId!= null && !existingBtsId.equals(btsIpInfo.getDeviceId())){

                //if pathIds linked to the BTS exist
                List iubTerms = myAtmModelGroup.getIubTerminations(Aal2UserPath.class);
                for (Iterator it = iubTerms.iterator(); it.hasNext();) {
                    Aal2UserPath aal2Path = (Aal2UserPath) it.next();
                    int newPId = generateUpdatedPId(btsIpInfo.getDeviceId(),
                            String.valueOf(aal2Path.getPathId()), existingBtsId);
                    // Copies are added as changes only for paths whose id actually changes; the
                    // originals stay untouched until saved.
                    if(newPId != aal2Path.getPathId()){
                        Aal2UserPath copy = (Aal2UserPath) aal2Path.getCopy();
                        copy.setPathId(newPId);
                        myAtmModelGroup.addChanges(copy);
                    }
                }
            }

        }

        if(myView.isA2eaModified()){
            List iubTerms = myAtmModelGroup.getIubTerminations(Aal2Sig.class);
            if(iubTerms != null && iubTerms.size() != 0){
                // Only the first AAL2 signalling termination receives the new end point address.
                Aal2Sig aal2sig = (Aal2Sig) iubTerms.get(0);
                Aal2Sig aal2Copy = (Aal2Sig) aal2sig.getCopy();
                aal2Copy.setEndPointAddress(myView.validateAal2EndAddress(myView.getA2ea()));
                myAtmModelGroup.addChanges(aal2Copy);


            }
            // also store the address to the parent controller
            getParentControl().setEndPointAddress(
                    myView.validateAal2EndAddress(myView.getA2ea()));

        }
    }

    /**
     * Used to generate a new uniq pathId for the IubTerminations, if needed(changes for btsId exist)
     * @param deviceId string
     * @param pathIdString string
     * @param btsSiteId string
     * @return integer value
     */
    private int generateUpdatedPId(String deviceId, String pathIdString,
            String btsSiteId){

        // Returns the path id unchanged when there is no previous site id or the path id is not
        // prefixed by it. A non-numeric or null path id is not caught here; Integer.parseInt
        // throws.
        if(pathIdString == null || btsSiteId == null || !pathIdString.startsWith(btsSiteId)){
            return Integer.parseInt(pathIdString);
        }
        else{
            // A prefixed path id is read as siteId*1000 + relative id. For example, site "12" and
            // path "12005" give 12005 - 12000 = 5. A non-numeric site id falls back to 0.
            int relativeSiteTermPathId = 0;
            try {
                relativeSiteTermPathId = Integer.parseInt(pathIdString) - Integer.parseInt(btsSiteId)*1000;
            } catch (NumberFormatException e) {
                relativeSiteTermPathId = 0;
            }

            // A relative id below 1 means the path id was not built from this site id, so it is
            // kept as it is. For example, path "12" with site "12" gives 12 - 12000, which is
            // negative.
            if(relativeSiteTermPathId < 1){
                return Integer.parseInt(pathIdString);
            }
            else{
                // The new site id is parsed in base 10, and an unparseable or null device id
                // counts as 0. With device "34" and relative id 5 the result is 34*1000 + 5 =
                // 34005; with a null device id it is 5.
                int deviceIdInt = 0;
                if(deviceId != null){
                    try{
                        deviceIdInt = Integer.parseInt(deviceId , 10);
                    }catch (NumberFormatException e) 
                    {	deviceIdInt = 0;	}
                }

                // No range check is done, so a large device id can overflow int.
                return (deviceIdInt*1000 + relativeSiteTermPathId); 
            }
        }
    }

    /**
     * Performs validation
     * @return boolean value for validation success
     */
    private boolean validate() {
        boolean showErrorMsg = true;    
        return myView.validateChanges(showErrorMsg);
    }
}
