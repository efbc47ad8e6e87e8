package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces;

import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.VlanMap;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.List;

import javax.swing.JFrame;

/**
 * Controller made for 'VLAN Mapping' property page.
 *
 */
public class VlanMappingPropertyControl extends IpInterfacesBaseControl implements ModelChangeListener
{
    /** View for 'VLAN Mapping' property page. */
    protected VlanMappingPropertyView myVlanMappingPropertyView;

    /** Original VlanMap. */
    protected VlanMap myOrigVlanMap;
    /** Copy of VlanMap used while editing the property page. */
    protected VlanMap myCopyVlanMap;

    /** Model group */
    protected DcnModelGroup myDcnModelGroup;

    /**
     * Constructor called by IpInterfacesConfigurationControl.
     *
     * @param interfacesConfigurationControl IpInterfacesConfigurationControl parent.
     * @param vlanMappingModelInterfaces     DcnModelGroup.
     */
    public VlanMappingPropertyControl(IpInterfacesConfigurationControl interfacesConfigurationControl, DcnModelGroup vlanMappingModelInterfaces) {
        super(interfacesConfigurationControl);

        // Create view
        myVlanMappingPropertyView = new VlanMappingPropertyView(this);
        setView(myVlanMappingPropertyView);

        // Initialize model references.
        myDcnModelGroup = vlanMappingModelInterfaces;

        // Subscribe to model change notifications.
        myDcnModelGroup.addChangeListener(this);
    }

    /**
     * Stores changes made with GUI to the data model.
     */
    @Override
    public void storeChangesToDataModel() {
        // Store the changes if there are any.
        if (doModificationsExist()) {
            // Only the edited copy is handed to the model group; the original map stays as it was
            // read, so a later refresh can still compare against it.
            myDcnModelGroup.addChanges(myCopyVlanMap);
        }
    }

    /**
     * @return True if array allows selection of CES over PSN interface.
     */
    protected boolean isCesOverPsnSupported() {
        return myInterfacesConfigurationControl.isCesOverPsnSupported();
    }

    /**
     * @return True if changes have been made in this property page, but not applied to model.
     */
    @Override
    public boolean doModificationsExist() {
        // A null copy means refresh found no VlanMap, and a destroyed copy cannot be compared, so
        // both count as having no edits rather than throwing.
        if (myCopyVlanMap == null || myCopyVlanMap.isDestroyed()) {
            return false;
        }
        else {
            // Modification is judged by comparing the copy against the original captured at the
            // last refresh, not against the current model.
            return myCopyVlanMap.isModified(myOrigVlanMap);
        }
    }

    /**
     * Check if given model is used by this controller.
     *
     * @param model Model to check.
     * @return True if model is used in this controller.
     */
    @Override
    public boolean isModelForThisController(Object model) {
        // Any VlanMap instance is accepted, not only the one held here, so a change to any VlanMap
        // object triggers a refresh.
        return model instanceof VlanMap;
    }

    /**
     * Refresh table contents from data model.
     */
    @Override
    public void refresh() {
        // Do simple cleanup.
        clear();

        // Refresh mappings
        myOrigVlanMap = myDcnModelGroup.getVlanMap();

        // Check that model was given by client
        if (myOrigVlanMap != null) {
            // Create copy of VlanMap that is used by table model(s).
            myCopyVlanMap = (VlanMap) myOrigVlanMap.getCopy();
            // Set model to table models and refresh view
            myVlanMappingPropertyView.setUsedModel(myCopyVlanMap, myOrigVlanMap);
        }

        // The base refresh runs after the view has the new copy, so it works on the freshly loaded
        // data.
        super.refresh();

        // No edits.
        setHasUnsavedChanges(false);
        // Clearing the unsaved flag before updating the GUI keeps apply buttons disabled right
        // after a reload.
        updateGuiState();
    }

    /**
     * Notifies that this instance is no more active and needs be flagged as destroyed.
     *
     */
    @Override
    public void doDestroy() {
        if (myDcnModelGroup != null) {
            // The listener is removed before the group reference is dropped; otherwise the group
            // would keep notifying a destroyed control.
            myDcnModelGroup.removeChangeListener(this);
        }
        myDcnModelGroup = null;
        myVlanMappingPropertyView = null;
        super.doDestroy();
    }

    /**
     * Cleanup control.
     */
    @Override
    public void clear() {
        // Both maps are dropped together so doModificationsExist reports false until refresh sets
        // a new pair.
        myOrigVlanMap = null;
        myCopyVlanMap = null;
        super.clear();
    }

    /**
     * Check if changes can be applied.
     *
     * @return True if changes can be applied without errors.
     */
    @Override
    public boolean isApplyAllowed() {
        return myVlanMappingPropertyView.isApplyAllowed();
    }

    /**
     * Check if changes are valid and show an error balloon if they are not.
     *
     * @return True if there are no changes or the changes are valid.
     */
    public boolean validateChangesAndShowError() {
        // Set default value, that is returned if all mapping are mapped in allowed way
        boolean validationSuccessful = true;
        // Only do validation, if changes are made to model
        if (doModificationsExist()) {
            // Passing true lets the view show an error balloon at the offending row.
            validationSuccessful = myVlanMappingPropertyView.validateChanges(true);
        }
        return validationSuccessful;
    }

    @Override
    public boolean validateChanges() {
        // Set default value, that is returned if all mapping are mapped in allowed way
        boolean validationSuccessful = true;
        // Only do validation, if changes are made to model
        if (doModificationsExist()) {
            // Same check as validateChangesAndShowError but silent, for callers that only need the
            // result.
            validationSuccessful = myVlanMappingPropertyView.validateChanges(false);
        }
        return validationSuccessful;
    }


    /**
     * Set model used in this control.
     *
     * @param model Model to use.
     */
    @Override
    public void setUsedModel(Object model) {
        super.setUsedModel(model);
        // Refresh reads from the model group, so changing the model always discards the current
        // copy and any edits in it.
        refresh();
    }

    /**
     * return true if Top is supported.
     */
    boolean isTopAvailable() {
        // L products never offer TOP, whatever units or settings are present.
        if(getMainControl().isLnProduct()){
            return false;
        }
        List<Unit> baseBandUnits;
        Unit unit;
        // Use units from the HW model group.
        HwModelGroup hwMG =
                myDcnModelGroup.getModelRoot().getModelGroup(HwModelGroup.class);
        if (hwMG != null) {
            // The raw double cast converts the returned list type to List<Unit> without a checked
            // copy.
            baseBandUnits = (List<Unit>) (List) hwMG.getUnits();
            for (Unit sampleUnit : baseBandUnits) {
                unit = sampleUnit;
                // Check that TOP is enabled in settings and the unit is of a TOP capable type
                if (getMainControl().getSettings().get("TopSupported", true)
                        && (unit.getActualType() == 16 || unit.getActualType() == 20
                        || unit.getActualType() == 18 || unit.getActualType() == 21
                        || unit.getActualType() == 19 || unit.getActualType() == 22)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Calls this method when model is changed.
     *
     * @param event ModelChangeEvent holding event information.
     */
    @Override
    public void modelChanged(ModelChangeEvent event) {
        // NOTE: Only do refresh, if
        //          - Control is activated and
        //          - not commissioning and
        //          - no operations are ongoing and
        //          - the change is in a DcnModelGroup.
        if (isActive() == true && myInterfacesConfigurationControl.myIsCommissioning == false && hasOngoingOperations() == false &&
                (event.getModelGroup() instanceof DcnModelGroup)) {

            ModelObject eventContainerModel = event.getModelObject();
            // A null model object is treated as a change to the whole group and also forces a
            // refresh.
            if (isModelForThisController(eventContainerModel) || (eventContainerModel == null)) {
                // Warn about pending edits before the refresh below throws them away.
                checkForLoosingData();
                // Discard changes.
                refresh();
            }
        }
    }

    /**
     * Get parent Frame for showing error messages.
     */
    public JFrame getParentFrame() {
        return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
    }

    /**
     * Set the licence message visibility.
     *
     * @param isMultipleSgvInterfacePresent: true if multiple Sgv interfaces are present otherwise false
     */
    @Override
    public void setLicenceMessageVisible(boolean isMultipleSgvInterfacePresent) {
        myVlanMappingPropertyView.setLicenceMessageVisible(isMultipleSgvInterfacePresent);
    }

    public DcnModelGroup getDcnModelGroup() {
        return myDcnModelGroup;
    }

    /**
     * Check if any of the Vlan interfaces has Ces over psn
     * enable
     *
     * @return true if any  vlan interface has ces enabled else false
     */
    public boolean hasCesEnabledInOneVlan() {
        boolean hasCesEnabled = false;
        if (myDcnModelGroup != null) {
            // Every Ethernet DCN interface is scanned, not only those mapped in the VlanMap; the
            // loop stops at the first with CES enabled.
            List<EthernetDcnIface> vlanInterfaces = (List<EthernetDcnIface>) (List) myDcnModelGroup.getEthernetDcnIfaces();
            for (EthernetDcnIface vlanInterface : vlanInterfaces) {
                if (vlanInterface.isCesOverPsnEnabled()) {
                    hasCesEnabled = true;
                    break;
                }
            }
        }
        // With no model group, for example after doDestroy, this is false.
        return hasCesEnabled;
    }

    public boolean isLnProduct() {
        return getMainControl().isLnProduct();
    }
}
