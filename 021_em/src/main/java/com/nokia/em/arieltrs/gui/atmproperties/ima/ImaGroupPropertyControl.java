package com.nokia.em.arieltrs.gui.atmproperties.ima;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JFrame;

/**
 * Implements the behavior logic related to the view where is possible to configure IMA group properties.
 * This class implements the ImaPropertiesControl interface to define the actions
 * required to coordinate ATM tree view and properties view switching.
 * 
 */
public class ImaGroupPropertyControl extends ControlBase implements ImaPropertiesControl {

    private ImaGroupsControl myControl;
    private ImaGroupPropertyView myView;
    private ImaGroupStatusControl myGroupStatusController;
    /** Model IMA group being edited. */
    private ImaGroup myOrigImaGroup;
    /** Copied IMA group being edited. */
    private ImaGroup myCopyImaGroup;
    /** IMA model group needed for the ImaGroupStatusView. */
    private ImaModelGroup myImaModelGroup;

    /**
     * Constructor.
     * @param aControl Reference to ImaGroupsControl.
     * @param aImaModelGroup Used Ima model group.
     */
    public ImaGroupPropertyControl(ImaGroupsControl aControl, ImaModelGroup aImaModelGroup) {
        super(aControl);
        myControl = aControl;
        myImaModelGroup = aImaModelGroup;
        myView = new ImaGroupPropertyView(this);
        setView(myView);
    }

    /** {@inheritDoc} */
    public void applyChangesRequest() {
        //NOP
    }

    /** {@inheritDoc} */
    @Override
    public void cancelChangesRequest() {
        //NOP
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void checkForLoosingData() {
        // ignore this if any ongoing operations, i.e. (real) selection change
        // has not realized in this stage
        if (!hasOngoingOperations()) {
            if (hasUnsavedChanges()) {
                // show notification only if target state is not RESYNCING_TRGP
                // since as a result of such operation all modifications are discarded 
                if(4 != getMainControl().getGuiState()) {
                    GuiHelper.showLostChangesWarning(myControl.getMainControl(), "ImaGroupsView.LostChangesWarning",
                            I18n.getI18n().getBundle(getClass()));
                }
                myLogger.debug("Model change caused loosing user modifications; " + this.getClass().getName());
                // The flag is cleared whether or not the warning was shown, since the edits are
                // lost in both cases.
                setHasUnsavedChanges(false);
            } 
        }
    }

    /** {@inheritDoc} */
    @Override
    public void clear() {
        myOrigImaGroup = null;
        myCopyImaGroup = null;
        super.clear();
    }

    /** {@inheritDoc} */
    @Override
    public void doDestroy() {
        myControl = null;
        myView = null;
        myGroupStatusController = null;
        myOrigImaGroup = null;
        myCopyImaGroup = null;
        myImaModelGroup = null;
        super.doDestroy();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean doModificationsExist() {
        // A group being created always counts as modified, even before any field is edited, so
        // storeChangesToDataModel always hands it to the model group.
        if (myControl.isCreatingNew()) {
            return true;
        }
        if (myOrigImaGroup != null && myCopyImaGroup != null) {
            // Link list edits are tracked by the view apart from the copy, because they only reach
            // the copy when storeChangesToDataModel calls updateImaLinksList.
            return myOrigImaGroup.isModified(myCopyImaGroup) || myView.hasImaLinksListChanged();
        }
        return false;
    }
    
    /** 
     * {@inheritDoc} 
     */
    @Override
    public ImaGroup getSelectedItem() {
        return myCopyImaGroup;
    }

    /**
     * Tells whether there are available links for this IMA group.
     * @return true if there are available links for this IMA group, false otherwise.
     */
    public boolean hasAvailableLinks() {
        return myView.hasAvailableLinks();
    }
    
    /**
     * Knows if any of the selected interfaces will lose its ATM configuration.
     * @return true if a selected interfaces will lose current ATM configuration.
     */
    public boolean interfaceWillLoseAtmConfiguration() {
        return myView.interfaceWillLoseAtmConfiguration();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isApplyAllowed() {
        return myView.isApplyAllowed();
    }

    /**
     * Tells whether in this IMA Groups dialog some group is truly being created or not.
     * @return True if a new group is being created.
     */
    public boolean isCreatingNew() {
        return myControl.isCreatingNew();
    }

    /**
     * Tells whether the IMA Groups dialog is used in the commissioning wizard.
     * @return True if used in the commissioning wizard.
     */
    public boolean isInCommissioningWizard() {
        return myControl.isInCommissioningWizard();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isModelForThisController(Object anUsedModel) {
        return (anUsedModel instanceof ImaGroup);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isModifyingAllowed() {
        // modifying is always allowed in the commissioning wizard
        if (myControl.isInCommissioningWizard()) {
            return true;
        }
        return super.isModifyingAllowed();
    }

    /** {@inheritDoc} */
    @Override
    public void refresh() {
        // With no original set, the view is given no new model and only its GUI state is updated.
        if (myOrigImaGroup != null) {
            // The view edits a deep copy while the original stays untouched, so
            // doModificationsExist can compare the two; every refresh discards pending edits by
            // copying again.
            myCopyImaGroup = (ImaGroup) myOrigImaGroup.getDeepCopy();
            myView.setUsedModel(myCopyImaGroup, getHwModelGroup());
        }
        myView.updateGuiState();
    }

    /**
     * Removes existing ATM configurations of the currently selected available links.
     * @return true if it is possible to remove ATM configurations.
     */
    public boolean removeAtmConfiguration() {
        return myView.removeAtmConfigurations();
    }

    /** {@inheritDoc} */
    @Override
    public void setUsedModel(Object anUsedModel) {
        // Clearing first drops the previous original and copy, so a model that is not an ImaGroup
        // leaves both null and refresh() then only updates the GUI state.
        if (myOrigImaGroup != null || myCopyImaGroup != null) {
            clear();
        }
        if (anUsedModel instanceof ImaGroup) {
            myOrigImaGroup = (ImaGroup) anUsedModel;
        }
        refresh();
    }

    /**
     * Stores changes to ATM model.
     */
    @Override
    public void storeChangesToDataModel() {
        if (doModificationsExist()){
            // The view's link list and minimum link count are written into the copy before it is
            // handed to the model group; in the other order the stored copy would lack them.
            myView.updateImaLinksList();
            myView.updateMinNumLinkCount();
            myImaModelGroup.addChanges(myCopyImaGroup);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void updateHasChangesState() {
        boolean hasUnsavedChanges = doModificationsExist();
        setHasUnsavedChanges(hasUnsavedChanges);
        // The parent gets the edited copy and the recomputed flag on every call, even if the flag
        // did not change.
        myControl.notifyImaGroupChangeRequest(myCopyImaGroup, hasUnsavedChanges);
    }

    /** {@inheritDoc} */
    @Override
    public boolean validateChanges() {
        return myView.validateChanges();
    }

    /**
     * Returns the most critical alarm for the selected item.
     * @return Most critical alarm for the currently selected item.
     */
    protected AlarmEntry getAlarmForSelectedObject() {
        // The alarm is taken from the item selected in the tree, not from the edited copy.
        return myControl.getMostCriticalAlarmForTheObject((ModelObject) myControl.getSelectedItemFromTree());
    }

    /**
     * Returns the used capacity of a slot-port.
     * @param aSlot Slot.
     * @param aPort Port.
     * @return Capacity currently used.
     */
    protected int getCurrentImaCapacity(int aSlot, int aPort) {
        return myImaModelGroup.getCapacity(aSlot, aPort);
    }

    /**
     * Answers Hw Model Group related to the currently edited Ima group.
     * @return Related Hw Model Group.
     */
    protected HwModelGroup getHwModelGroup() {
        return myControl.getHwModelGroup();
    }

    protected EmMainControl getMainController() {
        return getMainControl();
    }
    
    /**
     * Returns the required capacity of the current configured ATM interface.
     * @return Sum of all configured virtual path Tds, 0 if ATM interface is not found.
     */
    protected int getRequiredCapacity() {
        int requiredCapacity = 0;
        AtmModelGroup modelGroup;
        // The ATM interface is looked up for the edited copy. When none exists, or it has no
        // virtual paths, the result stays 0.
        AtmInterface atm = myControl.getAtmModelGroup().findAtmInterface(myCopyImaGroup);
        if (atm != null) {
            modelGroup = myImaModelGroup.getModelRoot().getModelGroup(AtmModelGroup.class);
            // UBR+ counts only when an ATM network element exists and has it enabled; the flag is
            // passed into each path's capacity calculation.
            boolean ubrPlus = modelGroup.getAtmNe() != null && modelGroup.getAtmNe().isUbrPlusEnabled();
            for (VirtualPath vp : atm.getVirtualPaths()) {
                int trdeCapacity = ModelHelper.getRequiredCapacityForTrde(vp.getTrafficDescriptor(), ubrPlus);
                requiredCapacity += trdeCapacity;
            }
        }
        return requiredCapacity;
    }

    /**
     * Tells whether selected interface already contains ATM configuration, excluding 
     * NND configurations. 
     * @param anInterface Interface to be checked.
     * @return true if selected interface contains ATM configuration.
     */
    protected boolean hasAtmConfiguration(Interface anInterface) {
        AtmModelGroup amg = myControl.getAtmModelGroup();
        AtmInterface foundAtmInterface = amg.findAtmInterface(anInterface);
        // An interface without virtual paths counts as unconfigured, and one whose paths serve
        // only NND is excluded as well.
        if (foundAtmInterface != null && foundAtmInterface.getVirtualPaths().size() > 0) {
            return !ImaGroupsControl.isAtmInterfaceUsedOnlyForNnd(foundAtmInterface); 
        }
        return false;
    }

    /**
     * Tells whether In Use state of the group has changed.
     * @return True if the state has changed.
     */
    protected boolean hasInUseStateChanged() {
        // Always false while creating. Otherwise both the original and the copy must be set, or
        // the comparison throws a NullPointerException; the same holds for the two checks below.
        if (myControl.isCreatingNew()) {
            return false;
        }
        return myOrigImaGroup.isInUse() != myCopyImaGroup.isInUse();
    }

    /**
     * Tells whether value of MinNumLinkCount has changed.
     * @return True if the value has changed.
     */
    protected boolean hasMinNumLinkCountChanged() {
        if (myControl.isCreatingNew()) {
            return false;
        }
        return myOrigImaGroup.getMinNumLinks() != myCopyImaGroup.getMinNumLinks();
    }
    
    /**
     * Tells whether value of the configured version has changed.
     * @return True if the value has changed.
     */
    protected boolean hasVersionChanged() {
        if (myControl.isCreatingNew()) {
            return false;
        }
        return myOrigImaGroup.getConfiguredVersion() != myCopyImaGroup.getConfiguredVersion();
    }

    /**
     * Tells whether the given Interface object is assigned to any IMA group. The link in the group
     * being modified is not counted thus returning false in case the link being searched is in the
     * currently selected IMA group.
     * @param anInterface Interface to search for.
     * @return True if the given IMA link is part of any IMA group.
     */
    protected boolean isLinkInAnyGroup(Interface anInterface) {
        for (ImaGroup imaGroup : myImaModelGroup.getImaGroups()) {
            // The group being edited is skipped.
            if (!imaGroup.equals(myOrigImaGroup)) {
                if (imaGroup.findImaLink(anInterface) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tells whether TRS is in offline mode.
     * @return True if offline mode is used.
     */
    protected boolean isOfflineMode() {
        return myControl.getMainControl().getPermanentState() == 6;
    }

    /**
     * Opens up the separate window where user can refresh the status of the IMA group links.
     */
    protected void showImaGroupStatusRequest() {
        // The status controller is created once and reused. Its constructor registers a status
        // listener on the main control, so later calls only show it again with the current copy.
        if (myGroupStatusController == null) {
            PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
            UserInterface userIface = runtime.getService(UserInterface.class);
            JFrame parentIface = userIface.getFrame();
            myGroupStatusController = new ImaGroupStatusControl(this, myImaModelGroup, parentIface);
        }
        myGroupStatusController.showWindow(myCopyImaGroup);
    }
    
    /**
     * Reacts to ImaGroupPropertyView states.
     * @param aViewModified ImaGroupPropertyView has made modifications.
     */
    protected void viewEditedNotify(boolean aViewModified) {
        // The flag is recomputed and the parent notified only when the view's state differs from
        // the stored flag; the buttons are updated on every call.
        if (hasUnsavedChanges() != aViewModified) {
            updateHasChangesState();
        }
        if (isInCommissioningWizard()) {
            myControl.updateGuiState();
        } else {
            myControl.setApplyButtonEnabled(isApplyAllowed());
        } 
    }

    /**
     * Returns true if ImaGroupsControl has any operations currently going on.
     * 
     * @return true when there are any operations going on.
     */
    private boolean hasOngoingOperations() {
        // Guarded because doDestroy nulls myControl; after destroy, no ongoing operations are
        // reported.
        if (myControl != null) {
            return myControl.hasOngoingOperations();
        }
        return false;
    }
}
