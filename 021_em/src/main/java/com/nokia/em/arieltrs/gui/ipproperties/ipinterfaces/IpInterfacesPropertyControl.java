package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces;

import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Base properties controller for all IP related slave properties tabs.
 */
public abstract class IpInterfacesPropertyControl extends IpInterfacesBaseControl implements ModelChangeListener
{

    /**
     * The model group to act upon.
     */
    protected DcnModelGroup myDcnModelGroup;

    /**
     * The view.
     */
    protected IpInterfacesPropertyView myView;

    /**
     * The unmodified copy of the model object, used for detecting changes.
     */
    private EthernetDcnIface mySourceEthInterface;

    /**
     * The model object which is directly used and modified in the GUI.
     */
    private EthernetDcnIface myCopyEthInterface;



    /**
     * constructor
     * @param interfacesConfigurationControl    the control for this BTS (TRS)
     * @param changes                          the model group to act upon
     */
    public IpInterfacesPropertyControl(IpInterfacesConfigurationControl interfacesConfigurationControl,
            DcnModelGroup changes)
    {
        // The listener is registered here and removed only in doDestroy, so every instance must be
        // destroyed or it stays reachable from the model group.
        super(interfacesConfigurationControl);
        myDcnModelGroup = changes;
        myDcnModelGroup.addChangeListener(this);
    }



    /**
     * Clears the state of this controller.
     */
    public void clear()
    {
        // Both references are dropped together so that the change checks see a consistent "nothing
        // loaded" state.
        mySourceEthInterface = null;
        myCopyEthInterface = null;
        super.clear();
    }



    /**
     * The entry method to tear down this controller.
     */
    public void doDestroy()
    {
        // doDestroy may run after the group was already released, so the listener is removed only
        // when a group is still held.
        if (myDcnModelGroup != null)
        {
            myDcnModelGroup.removeChangeListener(this);
        }
        mySourceEthInterface = null;
        myCopyEthInterface = null;
        myDcnModelGroup = null;
        myView = null;
        super.doDestroy();
    }



    /**
     * Returns true if modifications are active in the view.
     * @return  true if modifications are active in the view
     */
    public boolean doModificationsExist()
    {
        // return false if nothing loaded
        if (myCopyEthInterface == null || myCopyEthInterface.isDestroyed())
        {
            // A destroyed or absent copy counts as unmodified, so validate and store calls become
            // no-ops rather than comparing against stale data.
            return false;
        }
        // Else return the modified info of the model object
        return myCopyEthInterface.isModified(mySourceEthInterface);
    }



    /**
     * Returns the parent IpInterfacesConfigurationControl.
     * @return   The parent IpInterfacesConfigurationControl.
     */
    public IpInterfacesConfigurationControl getIpInterfacesConfigurationControl()
    {
        return myInterfacesConfigurationControl;
    }



    /**
     * Returns the GUI app frame.
     * @return   The GUI app frame.
     */
    public JFrame getParentFrame()
    {
        return PoseidonRuntime.getRuntime()
                        .getService(UserInterface.class).getFrame();
    }



    /**
     * Returns the Plain Ethernet Interface from the model group.
     * @return   The Plain Ethernet Interface or null.
     */
    public EthernetDcnIface getPlainEthernetInterface()
    {
        // A null or empty collection yields null.
        if (myDcnModelGroup.getPlainEthernetInterfaces() == null
            || myDcnModelGroup.getPlainEthernetInterfaces().isEmpty())
        {
            return null;
        }

        // When several plain Ethernet interfaces exist, whichever the iterator yields first is
        // returned.
        return myDcnModelGroup.getPlainEthernetInterfaces().iterator().
            next();
    }



    /**
     * Returns true if the active physical ethernet interface has changed.
     * @return   True if the active physical ethernet interface has changed.
     */
    public boolean hasActiveInterfaceChanged()
    {
        // Reference comparison: this reports a change whenever the copy holds a different object,
        // even one with equal content.
        return mySourceEthInterface.getActiveEthernetInterface() != myCopyEthInterface.
            getActiveEthernetInterface();
    }



    /**
     * Returns true if the shaped bandwidth has changed.
     * @return   True if the shaped bandwidth has changed.
     */
    public boolean hasBandwidthChanged()
    {
        // Unlike the BFD checks below, this and several other comparisons have no null guard and
        // require a model to be loaded through setUsedModel.
        return mySourceEthInterface.getShapedBandwidth() != myCopyEthInterface.
            getShapedBandwidth();
    }



    // *************** Helper methods to simplify the checks of controls for unsaved changes


    /**
     * Returns true if the bfd Detection Multiplier has changed.
     * @return   True if the bfd Detection Multiplier has changed.
     */
    public boolean hasDetectMultiplierChanged()
    {
        // Without a loaded pair, nothing can have changed, so false is returned.
        if (mySourceEthInterface == null || myCopyEthInterface == null)
        {
            return false;
        }
        return mySourceEthInterface.getBfdDetectionMultiplier() != myCopyEthInterface.
            getBfdDetectionMultiplier();
    }



    /**
     * Returns true if the bfd Required Minimum Rx Interval has changed.
     * @return   True if the bfd Required Minimum Rx Interval has changed.
     */
    public boolean hasMinRxIntervalChanged()
    {
        if (mySourceEthInterface == null || myCopyEthInterface == null)
        {
            return false;
        }
        return mySourceEthInterface.getRequiredMinRxInterval() != myCopyEthInterface.
            getRequiredMinRxInterval();
    }



    /**
     * Returns true if the bfd Minimum TX Interval has changed.
     * @return   True if the bfd Minimum TX Interval has changed.
     */
    public boolean hasMinTxIntervalChanged()
    {
        if (mySourceEthInterface == null || myCopyEthInterface == null)
        {
            return false;
        }
        return mySourceEthInterface.getDesiredMinTxInterval() != myCopyEthInterface.
            getDesiredMinTxInterval();
    }



    /**
     * Returns true if the TotalShaperInformationRate has changed.
     * @return   True if the TotalShaperInformationRate has changed.
     */
    public boolean hasTotalShaperInformationRateChanged()
    {
        return mySourceEthInterface.getTotalShaperInformationRate() != myCopyEthInterface.
            getTotalShaperInformationRate();
    }



    /**
     * Returns true if the traffic path shaping has changed.
     * @return   True if the traffic path shaping has changed.
     */
    public boolean hasTrafficPathShapingChanged()
    {
        return mySourceEthInterface.getTrafficPathShaping() != myCopyEthInterface.
            getTrafficPathShaping();
    }



    /**
     * Returns true if it allowed to apply the changes.
     *
     * @return  true if it allowed to apply the changes.
     */
    public boolean isApplyAllowed()
    {
        return myView.isApplyAllowed();
    }



    /**
     * Checks that the sum of the Committed Information rates stays within
     * the available bandwidth of the ethernet interface.
     *
     * @param apiConnection    the interface being changed
     *
     * @return true if committed information rate is within the limits
     */
    protected boolean isCommittedInformationRatesValid(EthernetDcnIface apiConnection)
    {
        // check if we have no uplink VLAN ID
        if (myDcnModelGroup.getPlainEthernetInterfaces().isEmpty())
        {
            // With no plain Ethernet interface there is nothing to measure against, so the rates
            // are reported as invalid.
            return false;
        }

        long commitedInfoRates = 0;
        VlanInterface changingVlanIntf = null;
        // For a plain interface this stays the interface itself; for a non-CES VLAN it becomes the
        // VLAN's parent below.
        EthernetDcnIface changingEthIf = apiConnection;

        //if the input parameter is VlanInterface get its associated interface
        if (apiConnection instanceof VlanInterface)
        {
            // A CES over PSN VLAN contributes nothing of its own, and the check then runs against
            // the VLAN object itself as the Ethernet interface.
            if (!apiConnection.isCesOverPsnEnabled())
            {
                changingVlanIntf = (VlanInterface)apiConnection;
                commitedInfoRates += changingVlanIntf.getCommittedInformationRate();

                // The edited VLAN's rate is counted from the GUI copy here, which is why the loop
                // skips the same VLAN later.
                changingEthIf = changingVlanIntf.getParentEthDcnIf();
            }
        }

        //add the committed information rate of the ethernet interface if it is public
        if (!changingEthIf.getPublicIpAddr().isEmpty())
        {
            // Only an interface with a public address adds its own committed rate to the sum.
            commitedInfoRates += changingEthIf.getCommittedInformationRate();
        }

        //let check what is the shaped/total rate that we should not exceed
        int availableTotalBandWidth = 0;
        int cesOverPsnBandWidth = 0;

        //consider the CES over psn information rate
        if (myInterfacesConfigurationControl.isCesOverPsnSupported())
        {
            // The CES bandwidth is reserved out of the limit, e.g. shaped bandwidth 100000 with
            // CES 20000 leaves 80000 for the committed rates.
            final CesModelGroup cesContainer = myDcnModelGroup.getModelRoot()
                .getModelGroup(CesModelGroup.class);

            if (cesContainer.getCesInterface() != null)
            {
                cesOverPsnBandWidth = cesContainer.getCesInterface().getCesIfRequiredBandwidth();
            }
        }


        // With WFQ shaping the total shaper rate is the ceiling; with any other shaping the shaped
        // bandwidth is.
        if (changingEthIf.getTrafficPathShaping() == EthernetDcnIface.TrafficPathShaping.WFQ)
        {
            availableTotalBandWidth =
                changingEthIf.getTotalShaperInformationRate() - cesOverPsnBandWidth;
        } else
        {
            availableTotalBandWidth = changingEthIf.getShapedBandwidth() - cesOverPsnBandWidth;
        }

        VlanInterface currentlyCheckedVlanIntf = null;

        for (final Iterator<?> vlanIterator = myDcnModelGroup.getVlanInterfaces()
            .iterator(); vlanIterator.hasNext();)
        {
            currentlyCheckedVlanIntf = (VlanInterface)vlanIterator.next();

            //if it is the vlan being changed
            if (changingVlanIntf != null && currentlyCheckedVlanIntf.equals(
                    changingVlanIntf))
            {
                //skip since we already got the infos for this
                continue;
            } else
            {
                //we count the commited information rate for all vlans
                //which belong to the same interface that we changed the information for
                //which are not deleted
                //which have public network access
                if (!currentlyCheckedVlanIntf.getParentEthDcnIf().equals(changingEthIf))
                {
                    continue;
                }

                if (currentlyCheckedVlanIntf.isDeleted())
                {
                    //skip if this vlan is deleted
                    continue;
                }

                //Let check that it has public address
                if (currentlyCheckedVlanIntf.getPublicIpAddr().isEmpty())
                {
                    //skip if we have no public addr
                    continue;
                }

                //let check if it is normal vlan
                if (currentlyCheckedVlanIntf.isCesOverPsnEnabled())
                {
                    //skip if this is CESoverPSN vlan
                    continue;
                }

                //ok lets count the bandwidth info
                commitedInfoRates += currentlyCheckedVlanIntf.getCommittedInformationRate();
            }
        }

        // The sum is long so adding many VLAN rates cannot overflow before the comparison;
        // equality with the limit is still valid.
        if (commitedInfoRates > availableTotalBandWidth)
        {
            return false;
        }

        return true;
    }



    /**
     * This method has to be implemented by each class.
     * Each controller will check if an object corresponds to the model object it is handling.
     *
     * @param object the object to check
     *
     * @return true if the controller handles this model object
     */
    public abstract boolean isModelForThisController(Object object);



    /**
     * Updates the view and checks for loosing data.
     * @param event   The change event.
     */
    public void modelChanged(ModelChangeEvent event)
    {
        // Only handle events for the model group we use in the controller
        // Ignore events while commissioning or while operations are ongoing
        if (isActive() && !myInterfacesConfigurationControl.myIsCommissioning
            && !hasOngoingOperations() && event.getModelGroup()instanceof DcnModelGroup)
        {
            final ModelObject modelObject = event.getModelObject();

            // A null model object means a change of unknown scope and is treated as affecting this
            // controller.
            if (isModelForThisController(modelObject) || modelObject == null)
            {
                // Unsaved edits are checked before refresh, because refresh overwrites the view
                // and clears the unsaved flag.
                checkForLoosingData();

                // Everything else we refresh the view
                refresh();
            }
        }
    }



    /**
     * Refreshes the view based on the model object.
     */
    public void refresh()
    {
        // Nothing is shown until setUsedModel has supplied an interface.
        if (myCopyEthInterface != null)
        {
            myView.setUsedModel(myCopyEthInterface);
            licencesChanged();
            setHasUnsavedChanges(false);
        }
    }



    /**
     * Sets the visibility of the licence message text area in GUI.
     * If true, text area is visible and contains warning.
     * If false, text area should not be visible.
     * @param visibility true/false
     */
    public void setLicenceMessageVisible(boolean visibility)
    {
        myView.setLicenceMessageVisible(visibility);
    }



    /**
     * Sets the used resource for the view and keeps a copy of it for change detection.
     * @param usedModel The used model.
     */
    public void setUsedModel(Object usedModel)
    {
        // The base class is updated first; the local clear then drops only this class's copy pair
        // before the new one is taken.
        super.setUsedModel(usedModel);

        // If we already have a model object loaded
        // then clear or view and use the newly supplied model object
        if (mySourceEthInterface != null)
        {
            clear();
        }

        // Assume that we get an EthernetDcnIface
        myCopyEthInterface = (EthernetDcnIface)usedModel;

        // Keep a copy of the original state
        mySourceEthInterface = (EthernetDcnIface)myCopyEthInterface.getCopy();

        refresh();
    }



    /**
     * Sets the view to use.
     * @param view the view to use
     */
    public void setView(IpInterfacesPropertyView view)
    {
        super.setView(view);
        myView = view;
    }



    /**
     * Stores the changes back to the model.
     */
    public void storeChangesToDataModel()
    {
        if (doModificationsExist())
        {
            // Vlan mappings are cleaned only after the changes have been added, so the cleanup
            // sees the new CES and QoS settings.
            myDcnModelGroup.addChanges(myCopyEthInterface);

            // If CESoverPSN or QoS was changed then clean up
            // the vlan mappings that are no longer correct
            if (hasCESoverPSNChanged() || hasQosEnabledChanged())
            {
                ModelHelper.deleteIncorrectVlanMapping(myCopyEthInterface,
                    myDcnModelGroup.getModelRoot());
            }
        }
    }



    /**
     * Validates if the CESoverPSN has proper vlan set.
     *
     * @param apiConnection    the ethernet interface to validate
     * @param displayErrors    true if we want to show errors
     * @param fieldToRequest   the field that to get the focus
     *
     * @return true if the validation pased
     */
    protected boolean validateCESoverPSN(EthernetDcnIface apiConnection, boolean displayErrors,
        JComponent fieldToRequest)
    {
        return myInterfacesConfigurationControl.validateCESoverPSN(apiConnection, displayErrors,
            fieldToRequest);
    }



    /**
     * Validates the input fields.
     * @return       True if the validation was ok, false otherwise.
     */
    public boolean validateChanges()
    {
        if (!doModificationsExist())
        {
            return true;
        }
        // The apply check runs first, so field validation with errors hidden is skipped when apply
        // is disallowed.
        return myView.isApplyAllowed() && myView.validateChanges(false);
    }



    /**
     * Validates the input fields directly calling the view code that shows
     * error messages.
     * @return       True if the validation was ok, false otherwise.
     */
    public boolean validateChangesAndShowError()
    {
        if (!doModificationsExist())
        {
            return true;
        }
        return myView.validateChanges(true);
    }



    /**
     * Notifies the configuration control that the VLAN id of an interface was updated.
     * @param apiConnection - currently changing interface object
     */
    public void vlanIdUpdated(final EthernetDcnIface apiConnection)
    {
        myInterfacesConfigurationControl.vlanIdUpdated(apiConnection);
    }



    /**
     * Checks for changes in the BFD 2 Destination IP.
     * @return   True if there were changes.
     */
    boolean hasBfd2DestAddressChanged()
    {
        if (mySourceEthInterface == null
            || myCopyEthInterface == null)
        {
            // Without a loaded pair the address is treated as changed, while the flag checks treat
            // the same state as unchanged.
            return true;
        }
        // equals is called on the source value, so a null BFD 2 address in the source throws.
        return !mySourceEthInterface.getBfd2Address().equals(
            myCopyEthInterface.getBfd2Address());
    }



    /**
     * Checks for changes in the BFD 2 in use flag.
     * @return   True if there were changes.
     */
    boolean hasBfd2InUseChanged()
    {
        if (mySourceEthInterface == null
            || myCopyEthInterface == null)
        {
            return false;
        }
        return mySourceEthInterface.isBfd2InUse() != myCopyEthInterface.isBfd2InUse();
    }



    /**
     * Checks for changes in the BFD Destination IP.
     * @return   True if there were changes.
     */
    boolean hasBfdDestAddressChanged()
    {
        if (mySourceEthInterface == null
            || myCopyEthInterface == null)
        {
            return true;
        }
        return !mySourceEthInterface.getBfdAddress().equals(
            myCopyEthInterface.getBfdAddress());
    }



    /**
     * Checks for changes in the BFD in use flag.
     * @return   True if there were changes.
     */
    boolean hasBfdInUseChanged()
    {
        // No null guard: this needs both objects to be loaded.
        return mySourceEthInterface.isBfdInUse() != myCopyEthInterface.isBfdInUse();
    }



    /**
     * Checks for changes in the BFD type.
     * @return   True if there were changes.
     */
    boolean hasBfdTypeChanged()
    {
        if (mySourceEthInterface == null
            || myCopyEthInterface == null)
        {
            return false;
        }
        return mySourceEthInterface.getBfdType() != myCopyEthInterface.getBfdType();
    }



    /**
     * Checks for changes in the BFD source UDP Port.
     * @return   True if there were changes.
     */
    boolean hasBfdUdpPortChanged()
    {
        if (mySourceEthInterface == null
            || myCopyEthInterface == null)
        {
            return false;
        }
        return mySourceEthInterface.getBfdSourcePort() != myCopyEthInterface.
            getBfdSourcePort();
    }



    /**
     * Returns true if the committedInformationRate has changed.
     * @return   True if the committedInformationRate has changed.
     */
    boolean hasCommittedInformationRateChanged()
    {
        return mySourceEthInterface.getCommittedInformationRate() != myCopyEthInterface.
            getCommittedInformationRate();
    }



    /**
     * Checks for changes in the BFD 2 enable faults flag.
     * @return   True if there were changes.
     */
    boolean hasEnableBfd2FaultsChanged()
    {
        if (mySourceEthInterface == null
            || myCopyEthInterface == null)
        {
            return false;
        }
        return mySourceEthInterface.isBfd2FaultsEnabled() !=
            myCopyEthInterface.isBfd2FaultsEnabled();
    }



    /**
     * Checks for changes in the BFD enable faults flag.
     * @return   True if there were changes.
     */
    boolean hasEnableBfdFaultsChanged()
    {
        if (mySourceEthInterface == null
            || myCopyEthInterface == null)
        {
            return false;
        }
        return mySourceEthInterface.isBfdFaultsEnabled() !=
            myCopyEthInterface.isBfdFaultsEnabled();
    }



    /**
     * Returns true if the upper layer shaping (include ethernet overhead) has changed.
     * @return   True if the upper layer shaping has changed.
     */
    boolean hasIncludeEthernetOverheadChanged()
    {
        return mySourceEthInterface.isUpperLayerShaping() != myCopyEthInterface.
            isUpperLayerShaping();
    }



    /**
     * Returns true if the mtuSize has changed.
     * @return   True if the mtuSize has changed.
     */
    boolean hasMtuChanged()
    {
        return mySourceEthInterface.getMtuSize() != myCopyEthInterface.getMtuSize();
    }



    /**
     * Checks for changes in the netmask.
     * @return   True if there were changes.
     */
    boolean hasNetmaskChanged()
    {
        if (mySourceEthInterface == null
            || myCopyEthInterface == null)
        {
            // As with the addresses, a missing pair counts as a change so that the netmask is
            // revalidated.
            return true;
        }
        return !mySourceEthInterface.getNetmask().equals(
            myCopyEthInterface.getNetmask());
    }



    /**
     * Returns true if the public address has changed.
     * @return   True if the public address has changed.
     */
    public boolean hasPublicAddressChanged()
    {
        // let check if we had an source object to compare with
        if (mySourceEthInterface == null
            || myCopyEthInterface == null)
        {
            //if not consider as changed
            return true;
        }

        if (!mySourceEthInterface.getPublicIpAddr().equals(
                    myCopyEthInterface.getPublicIpAddr()))
        {
            return true;
        } else
        {
            return false;
        }
    }



    /**
     * Returns true if the isCesOverPsnEnabled has changed.
     * @return   True if the isCesOverPsnEnabled has changed.
     */
    boolean hasCESoverPSNChanged()
    {
        return mySourceEthInterface.isCesOverPsnEnabled() != myCopyEthInterface.
            isCesOverPsnEnabled();
    }



    /**
     * Returns true if the isQosEnabled has changed.
     * @return   True if the isQosEnabled has changed.
     */
    boolean hasQosEnabledChanged()
    {
        return mySourceEthInterface.isQosEnabled() != myCopyEthInterface.
            isQosEnabled();
    }



    /**
     * Checks if the shaper burst size has changed.
     * @return   True if the shaper burst size has changed.
     */
    boolean hasShaperBurstSizeChanged()
    {
        return mySourceEthInterface.getShaperBurstSize() != myCopyEthInterface.
            getShaperBurstSize();
    }



    /**
     * Shows information rate has changed.
     * @return  if information rate has changed.
     */
    boolean hasShaperInformationRateChanged()
    {
        return mySourceEthInterface.getShaperInformationRate() != myCopyEthInterface.
            getShaperInformationRate();
    }



    /**
     * Returns true if the TotalShaperBurstSize has changed.
     * @return   True if the TotalShaperBurstSize has changed.
     */
    boolean hasTotalShaperBurstSizeChanged()
    {
        return mySourceEthInterface.getTotalShaperBurstSize() != myCopyEthInterface.
            getTotalShaperBurstSize();
    }



    /**
     * Checks for changed in the VLAN id.
     * @return   True if there were changes.
     */
    boolean hasVlanIdChanged()
    {
        return mySourceEthInterface.getVlanId() != myCopyEthInterface.getVlanId();
    }



    /**
     * Shows if shaping was changed.
     * @return true if shaping was changed.
     */
    boolean hasVlanShapingInUseChanged()
    {
        return mySourceEthInterface.isSirShapingInUse() != myCopyEthInterface.
            isSirShapingInUse();
    }



    /**
     * return true if the wfq queue Weight was changed.
     * @return true if the wfq queue Weight was changed.
     */
    boolean hasWFQSchedulerQueueWeightChanged()
    {
        return mySourceEthInterface.getWfqSchedulerQueueWeight() != myCopyEthInterface.
            getWfqSchedulerQueueWeight();
    }



    /**
     * Returns true if CESoverPSN is allowed to be used.
     *
     * @return true if CESoverPSNSupported
     */
    protected boolean isCesOverPsnSupported()
    {
        return myInterfacesConfigurationControl.isCesOverPsnSupported();
    }



    /**
     * @return the ethernet model object that is edited through the gui.
     */
    public EthernetDcnIface getCopyModelObject()
    {
        return myCopyEthInterface;
    }



    /**
     * @return the unmodified copy of the model object which was set for editing.
     */
    public EthernetDcnIface getOrigModelObject()
    {
        return mySourceEthInterface;
    }



    /**
     * Shows error in the UI.
     * @param addressType   the address type for which the error is going to be displayed
     * @param validationResult   the error that happened
     */
    public void showError(AddressType addressType, ValidationResult validationResult)
    {
        myView.showError(addressType, validationResult);
    }
}
