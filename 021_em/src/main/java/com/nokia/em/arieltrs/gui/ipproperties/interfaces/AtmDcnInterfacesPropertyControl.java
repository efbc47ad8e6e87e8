/*
 * Coordinates editing of one ATM DCN interface through a working copy. setUsedModel records the
 * original interface and its OSPF area, and refresh deep-copies the interface's virtual path so
 * the view edits only the copy. storeChangesToDataModel then hands either the objects the view
 * newly created, or the modified copy, to the ATM, DCN and pseudowire model groups. The
 * has...Changed methods compare the original against the copy, and every one returns false while a
 * new interface is being created. As a model change listener, modelChanged reacts only to ATM
 * group changes, checking for lost data before it refreshes.
 */
package com.nokia.em.arieltrs.gui.ipproperties.interfaces;

import com.nokia.em.arieltrs.gui.atmproperties.AtmParametersControlBase;
import com.nokia.em.bts.trs.gui.views.MessageDialog;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.OspfArea;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.ArrayList;
import java.util.List;

public class AtmDcnInterfacesPropertyControl extends AtmParametersControlBase implements ModelChangeListener
{
    /**
     * Parent IP interfaces control, which supplies the creation state, scrolling, the lost-data
     * check, the default gateway and the ongoing-operations state.
     */
    private IpInterfacesControl myController;

    private AtmDcnInterfacesPropertyView myView;


    /**
     * Interface as originally selected; it is not edited, so the has...Changed methods and the VCI
     * comparison in storeChangesToDataModel can compare it with the copy.
     */
    private AtmDcnIface myAtmDcnIfaceModel;

    /**
     * Editable copy. In modify mode refresh takes it from a deep copy of the virtual path; in
     * create mode storeChangesToDataModel takes it from the objects the view creates.
     * getSelectedItem returns it.
     */
    private AtmDcnIface myAtmDcnIfaceCopyModel;

    /**
     * OSPF area of the selected interface, passed unchanged to the view on every refresh.
     */
    private OspfArea myOspfAreaModelParent;

    public AtmDcnInterfacesPropertyControl(IpInterfacesControl aController, DcnModelGroup aDcnModelGroup, DhcpModelGroup aDhcpModelGroup, 
            AtmModelGroup aAtmModelGroup, PseudowireModelGroup aPwModelGroup)
    {
        // The base class keeps these groups as myAtmModelGroup, myDcnModelGroup and
        // myPwModelGroup, which the store and lookup methods below use.
        super(aController, aAtmModelGroup, aDcnModelGroup, aPwModelGroup);

        myController = aController;

        myView = new AtmDcnInterfacesPropertyView(this);
        setView(myView);
    }

    @Override
    public void doDestroy()
    {
        // After this, any call that dereferences myController or myView would throw, so doDestroy
        // must be the last call on this control.
        myController = null;
        myView = null;
        myAtmDcnIfaceModel = null;
        myAtmDcnIfaceCopyModel = null;
        myOspfAreaModelParent = null;

        super.doDestroy();
    }

    /**
     * {@inheritDoc}
     */	
    @Override
    public void clear()
    {
        // Perform cleanup on base class first
        super.clear();

        // Only the models are dropped; the controller and view stay so setUsedModel can be called
        // again.
        myAtmDcnIfaceModel = null;
        myAtmDcnIfaceCopyModel = null;
        myOspfAreaModelParent = null;
    }

    /**
     * Scrolls the data panel upon request.
     */
    public void scrollViewDown()
    {
        myController.scrollDown();
    }

    /**
     * Sets the selected Atm DCN interface and its OSPF area, then refreshes the control.
     */
    public void setUsedModel(AtmDcnIface aAtmDcnIface, OspfArea aOspfAreaModelParent)
    {
        // Clears only when a previous model is held, so the first selection does not trigger the
        // base clear.
        if (myAtmDcnIfaceModel != null || myAtmDcnIfaceCopyModel != null)
        {
            clear();
        }

        myOspfAreaModelParent = aOspfAreaModelParent;
        myAtmDcnIfaceModel = aAtmDcnIface;
        // Base-class field; storeChangesToDataModel later uses it to find the pseudowire that
        // holds the original virtual channel.
        myOriginalVcTerm = aAtmDcnIface;
        myIsCreatingNew = isCreatingNew();

        // Refresh yourself
        refresh();
    }


    /**
     * {@inheritDoc}
     * <p>Delegates the check for unsaved data to the IP interfaces control.</p>
     */
    @Override
    public void checkForLoosingData()
    {
        myController.checkForLoosingData();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCreatingNew()
    {
        return myController.isCreatingNew();
    }

    @Override
    public AtmDcnIface getSelectedItem()
    {
        return myAtmDcnIfaceCopyModel;
    }

    protected boolean isOfflineMode()
    {
        // Permanent state 6 denotes offline mode
        return myController.getMainControl().getPermanentState() == 6;
    }

    public void setFocused()
    {
        myView.setFocused();
    }

    public ModelRoot getModelRoot() 
    {
        return myDcnModelGroup.getModelRoot();
    }

    /**
     * Stores the changes made through the view to the model groups.
     */
    @Override
    public void storeChangesToDataModel()
    {
        if (doModificationsExist())
        {
            if (isCreatingNew())
            {
                // Scan the created atm objects and place them on the model group
                VirtualPath newVp = null;
                VirtualChannel newVc = null;
                Pseudowire newPw = null;
                // The view returns the newly built objects; when the list holds several of one
                // type, the last one wins.
                for (ModelObject newObj : myView.createAtmObjects())
                {
                    if (newObj instanceof VirtualPath)
                    {
                        newVp = (VirtualPath)newObj;
                    }
                    else if (newObj instanceof VirtualChannel)
                    {
                        newVc = (VirtualChannel)newObj;
                    }
                    else if (newObj instanceof AtmDcnIface)
                    {
                        myAtmDcnIfaceCopyModel = (AtmDcnIface)newObj;
                    }
                    else if (newObj instanceof Pseudowire)
                    {
                        newPw = (Pseudowire)newObj;
                    }
                }
                
                // VP or VC
                if (newVp != null)
                {
                    myAtmModelGroup.addChanges(newVp);
                }
                else
                {
                    myAtmModelGroup.addChanges(newVc);
                }
                
                // ATM & DCN interface
                myDcnModelGroup.addChanges(myAtmDcnIfaceCopyModel);
                
                // Pseudowire
                if (newPw != null)
                {
                    myPwModelGroup.addChanges(newPw);
                }                
            }
            // Operation is MODIFY
            else
            {
                AtmDcnIface newAtmDcnIface = null;
                
                // VP or VC has been changed
                VirtualPath copyVp = myAtmDcnIfaceCopyModel.getVirtualChannel().getVirtualPath();
                // In modify mode the copy's virtual path is always handed to the ATM group,
                // whether or not the VCI changed.
                myAtmModelGroup.addChanges(copyVp);
                
                // VC has changed
                int origVci = myAtmDcnIfaceModel.getVirtualChannel().getVci();
                int copyVci = myAtmDcnIfaceCopyModel.getVirtualChannel().getVci();
                if (copyVci != origVci)
                {
                    VirtualChannel newVc = copyVp.createVirtualChannel(copyVci);
                    newVc.setTrafficDescriptor(myAtmDcnIfaceCopyModel.getVirtualChannel().getTrafficDescriptor());
                    
                    // Remove old interface and create new
                    myAtmDcnIfaceCopyModel.delete();
                    newAtmDcnIface = myDcnModelGroup.createAtmDcnIface(newVc, myView.getDestinationAddress(), null);
                    myView.createOspfParams(newAtmDcnIface);
                    myDcnModelGroup.addChanges(myAtmDcnIfaceCopyModel);
                    myDcnModelGroup.addChanges(newAtmDcnIface);
                }
                
                // ATM & DCN interface(s)
                myDcnModelGroup.addChanges(myAtmDcnIfaceCopyModel);
                
                // Pseudowire VCI changed            
                if (hasVirtualChannelIdentifierChanged() && myVcTermCopy.getVirtualChannel().getVirtualPath().getAtminterface().isPwTunnel())
                {
                    // If the VCI on the Pseudowire has changed, update underlying model
                    PseudowireTunnel parentFrc = 
                        (PseudowireTunnel)myVcTermCopy.getVirtualChannel().getVirtualPath().getAtminterface().getAssociatedInterface();
                    // The pseudowire is looked up by the original VC; when none is found, no
                    // pseudowire change is stored.
                    Pseudowire pw = parentFrc.findPseudowire(myOriginalVcTerm.getVirtualChannel());
                    
                    // Remove the VC and add the new one
                    if (pw != null)
                    {
                        // Works on a copy of the pseudowire: a copy of the original VC is removed
                        // and a copy of the new VC added, and the copy is then handed to the
                        // pseudowire group.
                        Pseudowire copyPseudowire = (Pseudowire)pw.getCopy();
                        copyPseudowire.removeVirtualChannel((VirtualChannel)myOriginalVcTerm.getVirtualChannel().getCopy());
                        copyPseudowire.addVirtualChannel((VirtualChannel)myVcTermCopy.getVirtualChannel().getCopy());
                        myPwModelGroup.addChanges(copyPseudowire);
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */  
    @Override
    public boolean doModificationsExist()
    {
        boolean bModified = super.doModificationsExist();
        // The base result wins when it is true; the interface comparison runs only when modifying,
        // the control is active and the base found nothing.
        if(!myController.isCreatingNew() && !bModified && this.isActive())
        {
            bModified = myAtmDcnIfaceCopyModel.isModified(myAtmDcnIfaceModel);
        }

        return bModified;
    }

    
    @Override
    public boolean validateChangesAndShowError() 
    {
        boolean success = super.validateChangesAndShowError();
        
        if(success)
        {   
            // Confirmation is asked only after base validation passes, with modifications present,
            // outside offline mode and outside the commissioning wizard; any dialog result other
            // than 3 makes validation fail.
            if(doModificationsExist() && !isOfflineMode() && !myControl.isInCommissioningWizard())
            {
                    if(askForConfirmation("AtmDcnInterfacesPropertyView.saveModifications") != 3)
                    {
                        success = false;
                    }
            }
        }
        return success;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isModelForThisController(Object aModel)
    {
        // Accepts any AtmDcnIface, regardless of which interface is currently selected.
        boolean bResult = aModel instanceof AtmDcnIface;

        return bResult;
    }


    /**
     * Refreshes the control and view, by reloading data.
     */
    @Override
    public void refresh()
    {
        List<String> usedSubnets = new ArrayList<String>();

        List<OspfArea> ospfAreas = myDcnModelGroup.getOspfAreas();

        // In create mode no copy is built; setUsedModel never sets the copy field, so the view
        // receives it as it stands, and the edited flag is raised so the new entry counts as a
        // change.
        if (isCreatingNew())
        {
            viewEditedNotify(true);
        }
        else
        {
            // Create a copy of the model
            VirtualPath copyVp = (VirtualPath)(myAtmDcnIfaceModel.getVirtualChannel().getVirtualPath().getDeepCopy());
            VirtualChannel copyVc = copyVp.findVirtualChannel(myAtmDcnIfaceModel.getVirtualChannel().getVci());        
            myAtmDcnIfaceCopyModel = (AtmDcnIface)copyVc.getVcTermination();
            myVcTermCopy = myAtmDcnIfaceCopyModel;
        }

        myView.setUsedModel(myAtmDcnIfaceCopyModel, ospfAreas, myOspfAreaModelParent);

        updateGuiState();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void modelChanged(ModelChangeEvent aChangeEvent)
    {
        // Events are ignored while the control is inactive or the parent has operations in
        // progress, and only ATM group events are handled.
        if(isActive() && !myController.hasOngoingOperations())
        {
            if(aChangeEvent.getModelGroup() instanceof AtmModelGroup)
            {
                if(!isChangedObjectForThisControl(aChangeEvent.getModelObject(),aChangeEvent.getModelGroup()))
                {		    
                    return;
                }

                // refresh rebuilds the copy and discards pending edits, so the lost-data check
                // must run first.
                checkForLoosingData();
                refresh();
            }
        }
    }

    protected boolean hasInverseAtmChanged()
    {
        if (myController.isCreatingNew())
        {
            return false;
        }
        else
        {
            return myAtmDcnIfaceModel.isInverseAtmArpEnabled() != myAtmDcnIfaceCopyModel.isInverseAtmArpEnabled();
        }
    }

    protected boolean hasAddressChanged()
    {
        if (myController.isCreatingNew())
        {
            return false;
        }
        else if (myAtmDcnIfaceModel.getDestinationAddr() == null && myAtmDcnIfaceCopyModel.getDestinationAddr() == null)
        {
            return false;
        }
        else if (myAtmDcnIfaceModel.getDestinationAddr() == null && myAtmDcnIfaceCopyModel.getDestinationAddr() != null || myAtmDcnIfaceModel.getDestinationAddr() != null && myAtmDcnIfaceCopyModel.getDestinationAddr() == null)
        {
            return true;
        }
        else
        {
            return !myAtmDcnIfaceModel.getDestinationAddr().equals(myAtmDcnIfaceCopyModel.getDestinationAddr());
        }

    }

    protected boolean hasOspfChanged()
    {
        if (myController.isCreatingNew())
        {
            return false;
        }

        OspfArea modelOspfArea = myAtmDcnIfaceModel.getOspfArea();
        OspfArea copyOspfArea = myAtmDcnIfaceCopyModel.getOspfArea();

        // Areas are compared by their area IP address rather than by object identity; a missing
        // area on only one side counts as changed.
        if (modelOspfArea == null && copyOspfArea == null)
        {
            return false;
        }
        else if (modelOspfArea != null && copyOspfArea != null)
        {
            return !modelOspfArea.getAreaIpAddr().equals(copyOspfArea.getAreaIpAddr());
        }
        else
        {
            return true;
        }
    }

    protected boolean hasCostChanged()
    {
        if (myController.isCreatingNew())
        {
            return false;
        }
        else
        {
            return myAtmDcnIfaceModel.getOspfIfaceCost() != myAtmDcnIfaceCopyModel.getOspfIfaceCost();
        }
    }

    protected boolean hasHelloChanged()
    {
        if (myController.isCreatingNew())
        {
            return false;
        }
        else
        {
            return myAtmDcnIfaceModel.getOspfHelloInterval() != myAtmDcnIfaceCopyModel.getOspfHelloInterval();
        }
    }

    protected boolean hasRetransChanged()
    {
        if (myController.isCreatingNew())
        {
            return false;
        }
        else
        {
            return myAtmDcnIfaceModel.getOspfRetransInterval() != myAtmDcnIfaceCopyModel.getOspfRetransInterval();
        }
    }

    protected boolean hasRoutedChanged()
    {
        if (myController.isCreatingNew())
        {
            return false;
        }
        else
        {
            return myAtmDcnIfaceModel.getOspfRoutedDeadInterval() != myAtmDcnIfaceCopyModel.getOspfRoutedDeadInterval();
        }
    }

    protected boolean hasTransitChanged()
    {
        if (myController.isCreatingNew())
        {
            return false;
        }
        else
        {
            return myAtmDcnIfaceModel.getOspfTransitDelay() != myAtmDcnIfaceCopyModel.getOspfTransitDelay();
        }
    }


    protected IpAddress getTrsIp()
    {
        // Returns the empty address when no IpInfo is stored under this key.
        IpInfo trsIp = myDcnModelGroup.findIpInfo("TrsIpInfo");

        IpAddress ip = IpAddress.EMPTY_ADDRESS;
        if (trsIp != null)
        {
            ip = trsIp.getPublicIpAddress();
        }

        return ip;
    }

    protected SubnetMask getTrsNetmask()
    {
        // Returns the empty netmask when no IpInfo is stored under this key.
        IpInfo trsIp = myDcnModelGroup.findIpInfo("TrsIpInfo");

        SubnetMask mask = SubnetMask.EMPTY_NETMASK;
        if (trsIp != null)
        {
            mask = trsIp.getNetmask();
        }

        return mask;
    }


    protected IpAddress getDefaultGatewayAddress()
    {
        return myController.getDefaultGatewayAddress();
    }

    /**
     * Asks a confirmation from the user
     * 
     * @param aTextKey The text key of the dialog description
     * 
     * @return The user`s choice as reported by the dialog
     */
    private int askForConfirmation(String aTextKey)
    {
        I18n i18n = I18n.getI18n();
        ResourceBundle resourceBundle = i18n.getBundle(this.getClass());

        MessageDialog deleteDialog = new MessageDialog(
                aTextKey,
                "LargeWarning_Icon",
                10,
                PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                resourceBundle);        

        // The No button is made the default so that pressing Enter does not confirm; the Yes and
        // No buttons are then relabelled as save and cancel.
        deleteDialog.getRootPane().setDefaultButton(deleteDialog.getNoButton());      
        deleteDialog.getYesButton().setText(resourceBundle.getString("IpInterfacesControl.SaveButtonTitle_Text") );
        deleteDialog.getNoButton().setText(resourceBundle.getString("IpInterfacesControl.CancelButtonTitle_Text") );
        deleteDialog.setVisible(true);

        // The raw selection code is returned; validateChangesAndShowError treats only 3 as
        // consent.
        return deleteDialog.getUserSelection();
    }

    private boolean isChangedObjectForThisControl(ModelObject aChangedModelObject, ModelGroup aModelGroup)
    {
        boolean bForThisController = false;

        // A null object from the ATM group counts as relevant, as does any virtual path, virtual
        // channel or ATM interface; every other object is ignored.
        if(aChangedModelObject == null && aModelGroup instanceof AtmModelGroup )
        {
            bForThisController = true;
        }
        else if(aChangedModelObject instanceof VirtualPath || aChangedModelObject instanceof VirtualChannel ||
                aChangedModelObject instanceof AtmInterface )
        {
            bForThisController = true;	   
        }

        return bForThisController;
    }


}
