package com.nokia.em.arieltrs.gui.atmproperties.ima;

import com.nokia.em.arieltrs.gui.atmproperties.AtmSubviewControl;
import com.nokia.em.arieltrs.gui.main.InformationPropertyControl;
import com.nokia.em.bts.trs.gui.main.TreeParentControlBase;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

/**
 * ImaGroupsControl is responsible to manage side panel control
 */
public class ImaGroupsControl extends TreeParentControlBase implements ModelChangeListener, PProgressListener, PropertyChangeListener {
    
    public static final int NO_ALARMS = -100;
    private static final int NND_VIRTUAL_PATH_ID = 0;
    private static final int NND_VIRTUAL_CHANNEL_ID = 21;
    private static final int IMA_GROUP_ID_NOT_AVAILABLE = -1;
    /**
     * Far-end alarm IDs are filled once in the static block and only read by isFarEndAlarm. The
     * long argument there is boxed to Long so that contains matches.
     */
    private static final List<Long> theFarEndImaAlarms = new ArrayList<Long>(6);
    private ImaModelGroup myImaModelGroup;
    protected HwModelGroup myHwModelGroup;
    private AtmModelGroup myAtmModelGroup;
    private AlarmModelGroup myAlarmModelGroup;
    protected EmMainControl myMainControl;
    private AtmSubviewControl myAtmSubViewControl;
    protected ImaGroupsView myView;
    protected ImaGroupPropertyControl myImaGroupControl;
    private InformationPropertyControl myInformationControl;
    protected Collection<ImaGroup> myImaGroups = new ArrayList<ImaGroup>();
    private boolean myIsCreatingNew;
    private ModelOperation myModelOperation;
    private boolean myUserResponse;
    
    static {
        theFarEndImaAlarms.add(61175L);
        theFarEndImaAlarms.add(61176L);
        theFarEndImaAlarms.add(61177L);
        theFarEndImaAlarms.add(61179L);
        theFarEndImaAlarms.add(61181L);
        theFarEndImaAlarms.add(61182L);
    }
    

    /**
     * Creates the control under the given ATM subview control and
     * registers it as a listener of the model groups.
     * @param theParentControl
     * @param theMainControl
     * @param theModel
     */
    public ImaGroupsControl(AtmSubviewControl theParentControl,
        EmMainControl theMainControl, ImaModelGroup theModel) {
        super(theParentControl);

        myAtmSubViewControl = theParentControl;
        myMainControl = theMainControl;
        myImaModelGroup = theModel;
        myHwModelGroup = 
            myMainControl.getModelRoot().getModelGroup(HwModelGroup.class);
        // Each listener added here is removed in doDestroy, which nulls each group so that
        // repeated destroy calls are harmless.
        myHwModelGroup.addChangeListener(this);

        myAtmModelGroup = 
            myMainControl.getModelRoot().getModelGroup(AtmModelGroup.class);
        myAtmModelGroup.addChangeListener(this);

        myAlarmModelGroup = 
            myMainControl.getModelRoot().getModelGroup(AlarmModelGroup.class);
        myAlarmModelGroup.addChangeListener(this);

        // this sets the view to this control
        myView = new ImaGroupsView(this);
        setView(myView);
        
        // Add Ima Group properties control and view
        myImaGroupControl = new ImaGroupPropertyControl(this, myImaModelGroup);
        myView.addPropertyView(myImaGroupControl.getPropertiesView());

        // Add information property control
        myInformationControl = new InformationPropertyControl(this);
        myView.addPropertyView(myInformationControl.getPropertiesView());

        // Listen to status changes of the main control
        myMainControl.addStatusListener(this);

        // Listen to IMA model changes
        myImaModelGroup.addChangeListener(this);
    }

    /**
     * Creates the control for the given model root.
     * @param mainControl
     * @param modelRoot
     */
    public ImaGroupsControl(EmMainControl mainControl, ModelRoot modelRoot) {
        // This constructor registers no listeners and never sets the parent ATM subview, so help
        // requests do nothing.
        super();
        
        myMainControl = mainControl;

        myImaModelGroup = modelRoot.getModelGroup(ImaModelGroup.class);
        myHwModelGroup = modelRoot.getModelGroup(HwModelGroup.class);
        myAtmModelGroup = modelRoot.getModelGroup(AtmModelGroup.class);
        myAlarmModelGroup = modelRoot.getModelGroup(AlarmModelGroup.class);

        // this sets the view to this control
        myView = new ImaGroupsView(this);
        setView(myView);

        // Add Ima Group properties control and view
        myImaGroupControl = new ImaGroupPropertyControl(this, myImaModelGroup);
        myView.addPropertyView(myImaGroupControl.getPropertiesView());

        // Add information property control
        myInformationControl = new InformationPropertyControl(this);
        myView.addPropertyView(myInformationControl.getPropertiesView());

        // No listeners are added here
    }

    @Override
    public void doDestroy() {
        if (myMainControl != null) {
            myMainControl.removeStatusListener(this);
            myMainControl = null;
        }
        if (myImaModelGroup != null) {
            myImaModelGroup.removeChangeListener(this);
            myImaModelGroup = null;
        }
        if (myHwModelGroup != null) {
            myHwModelGroup.removeChangeListener(this);
            myHwModelGroup = null;
        }
        if (myAtmModelGroup != null) {
            myAtmModelGroup.removeChangeListener(this);
            myAtmModelGroup = null;
        }
        if (myAlarmModelGroup != null) {
            myAlarmModelGroup.removeChangeListener(this);
            myAlarmModelGroup = null;
        }
        
        myView = null;
        myImaGroupControl = null;
        myInformationControl = null;
        myModelOperation = null;
        myAtmSubViewControl = null;
        if (myImaGroups != null) {
            myImaGroups.clear();
            myImaGroups = null;
        }
        // The superclass cleanup runs last, after this control has stopped listening, so no events
        // arrive during teardown.
        super.doDestroy();
    }

    /**
     * Selects item corresponding to given model
     * @param theSelectedItem
     */
    public void setSelectedItem(Object theSelectedItem) {
        ControlBase toBeActivated = null;
        if (theSelectedItem instanceof ImaGroup) {
            toBeActivated = myImaGroupControl;
            myImaGroupControl.setUsedModel(theSelectedItem);

        } else {
            toBeActivated = myInformationControl;
            // With no usable interface, the information panel explains why a group cannot be
            // created instead of staying blank.
            if (hasAvailableIntefaces()) {
                myInformationControl.setUsedModel(null, null);
            } else {
                myInformationControl.setUsedModel("InfoSmall_Icon", "ImaGroupsControl.NoAvailableInterfacesForImaGroups_Text");
            }
            myInformationControl.getPropertiesView().setPreferredSize(new Dimension(200,200));
        }
        // Activates the child only when it is not already active, so reselecting a group does not
        // switch the panel again.
        if (!toBeActivated.isActive()) {
            setActiveChildControl(toBeActivated);
        }
    }


    /**
     * Sets changed state for the given model into GUI view
     * @param theModel
     * @param theChanged 
     */
    public void notifyImaGroupChangeRequest(ImaGroup theModel, boolean theChanged) {
        myView.setImaGroupChanged(theModel, theChanged);
    }
    
    /**
     * Creates a new IMA group and shows it in the side panel.
     */
    public void createNewImaGroup(){
        myLogger.info("Creating new IMA Group");
        // This flag stays set until clear() resets it, which happens on refresh.
        myIsCreatingNew = true;
        ImaGroup lastAdded = myImaModelGroup.createImaGroup();
        myImaGroupControl.setUsedModel(lastAdded);
        setActiveChildControl(myImaGroupControl);

        // Add new IMA group name into side panel tree.
        myView.addNewItem(
            I18n.getI18n().getBundle(this.getClass()).getString(
                "ImaGroupsView.NewImaGroup_Text"));
    }

    /**
     * The Unit Info is not shown in the devices that have single slot.
     *  
     * @return Unit information may be shown in GUI.
     */
    public boolean showUnitInfo() {
        return ! ModelHelper.isSingleSlotSystem(myHwModelGroup);
    }

    /**
     * Enables or disables the apply button.
     */
    public void setApplyButtonEnabled(final boolean theState) {
        myView.getApprovalBar().getPrimaryButton().setEnabled(theState);
    }

    public boolean isCreatingNew() {
        return myIsCreatingNew;
    }

    public void showHelpRequest() {
        if (myAtmSubViewControl != null) {
            myAtmSubViewControl.showHelpRequest();
        }
    }
    /**
     * It has ongoing operations, if there are in-progress save
     * operations on the model.
     */
    public boolean hasOngoingOperations() {
        return getMainControl().isSavingChanges() || myModelOperation != null;
    }

    /**
     * Checks if unsaved user changes will be lost and
     * shows warning to the user.
     */
    public void checkForLoosingData() {
        ControlBase theActiveControl = null;

        // While a save is running, changes come from our own operation, so no warning is given.
        // The warning is shown only when connected, but the unsaved flag is cleared either way.
        if (!hasOngoingOperations()) {
            if (hasUnsavedChanges()) {
                if (getMainControl().isConnected()) {
                    GuiHelper.showLostChangesWarning(myMainControl, "ImaGroupsView.LostChangesWarning",
                        I18n.getI18n().getBundle(this.getClass()));
                }
                myLogger.debug("Model change caused loosing user modifications; " + this.getClass().getName());
                setHasUnsavedChanges(false);
            } else {
                theActiveControl = getActiveChildControl();
                if (theActiveControl instanceof ImaGroupPropertyControl) {
                    ((ImaGroupPropertyControl) theActiveControl).checkForLoosingData();
                }
            }
        }
    }

    @Override
    public void modelChanged(ModelChangeEvent theEvent) {
        
        // Events are ignored while the control is inactive or while a save is in progress.
        // operationCompleted refreshes once the save finishes, so these changes are picked up
        // then.
        if (isActive() && !hasOngoingOperations() && (theEvent.getModelGroup() instanceof ImaModelGroup
            || theEvent.getModelGroup() instanceof HwModelGroup 
            || theEvent.getModelGroup() instanceof AtmModelGroup
            || theEvent.getModelGroup() instanceof AlarmModelGroup)) {
            
            ModelObject modelObject = theEvent.getModelObject();
            ModelGroup modelGroup = theEvent.getModelGroup();
            if (! isChangedObjectForThisControl(modelObject, modelGroup)) {
                return;
            }

            // Alarm changes are dropped while the tree has unsaved edits, so an alarm update does
            // not wipe the user's work. Other model changes still go through and may discard the
            // edits after a warning.
            if (theEvent.getModelGroup() instanceof AlarmModelGroup && hasSubtreeUnsavedChanges() == true) {
                // Some alarm changed, but something still in the tree
                // We don't give alarm update if unsaved changes exist
            } else {
                checkForLoosingData();
                refresh();
            }
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent theEvent) {
        if (null != theEvent && !hasOngoingOperations() && this.isActive()) {
            
            // Uses reference comparison, so this only matches if the event passes the interned
            // literal "state".
            if (theEvent.getPropertyName() == "state") {
                updateGuiState();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // IMPLEMENTATION OF THE PPROGRESSLISTENER INTERFACE
    //
    /////////////////////////////////////////////////////////////////////////////
    public void operationCompleted(PProgressEvent theEvent) {
        // Clearing the operation before refresh matters: refresh and the model listeners check
        // hasOngoingOperations, which is true while it is set.
        if (myModelOperation != null) {
            myModelOperation.removeProgressListener(this);
        }
        myModelOperation = null;
        refresh();
    }

    public void operationUpdated(PProgressEvent theEvent) {
        // Nothing to do
    }

    @Override
    public void activateNotify() {
        super.activateNotify();

        myView.activateTree();
    }

    @Override
    public void updateGuiState() {
        if (getActiveChildControl() != null) {
            getActiveChildControl().updateGuiState();
        }
        if (getPropertiesView() != null) {
            getPropertiesView().updateGuiState();
        }
    }

    @Override
    public void setActiveChildControl(ControlBase theActiveChild) {
        super.setActiveChildControl(theActiveChild);
        
        myView.setPropertyView(theActiveChild.getPropertiesView());
    }

    @Override
    public void clear() {
        myIsCreatingNew = false;
        myImaGroups.clear();
        super.clear();
    }

    public void applyChangesRequest() {
        myLogger.info("Applying IMA Changes");

        storeChangesToDataModel();
        // A null operation means no progress callback will come, so hasOngoingOperations stays
        // false and no refresh happens here.
        myModelOperation = saveModelChanges();

        if (myModelOperation != null) {
            myModelOperation.addProgressListener(this);
        }
    }

    public void cancelChangesRequest() {
        myLogger.info("User cancelled changes");
        
        refresh();
    }

    public void updateHasChangesState() {
        setHasUnsavedChanges(doModificationsExist());
        updateChildrenHasChangesState();
    }

    public boolean doModificationsExist() {
        return myView.doModificationsExist();
    }

    public boolean isModelForThisController(final Object theModelObject) {
        return theModelObject instanceof ImaGroup || theModelObject instanceof ImaLink;
    }

    public void refresh() {
        myLogger.info("IMA Groups refresh starting");

        // The group ID is captured before clear() and the reload drop the current selection. The
        // ID is used instead of the object because the reloaded groups are new instances whose
        // names may have changed.
        int lastSelectedGroupID = storeLastSelection();

        clear();
        // The collection is replaced by the model's list. restoreLastSelection casts it to
        // ArrayList, so getImaGroups must return an ArrayList.
        myImaGroups = myImaModelGroup.getImaGroups();
        myView.setUsedModel(myImaGroups);

        restoreLastSelection(lastSelectedGroupID);

        // A refresh discards view edits, so the unsaved-changes flag is cleared before child
        // states and the GUI are updated.
        setHasUnsavedChanges(false);
        updateChildrenHasChangesState();
        updateGuiState();
    }
    
    public void storeChangesToDataModel() {
        if (doModificationsExist()) {
            storeChangesFromMainViewToDataModel();
        } else if (getActiveChildControl() != null) {
            getActiveChildControl().storeChangesToDataModel();
        }
    }

    protected boolean hasAvailableIntefaces() {
        if (myHwModelGroup != null) {
            // If fractional links exists then there is no available interfaces
            FractionalModelGroup fractionMg = 
                myHwModelGroup.getModelRoot().getModelGroup(FractionalModelGroup.class);
            // Any fractional link at all makes every interface unavailable for IMA groups. If the
            // HW model group is null the result is false.
            if (! fractionMg.getFractionalLinks().isEmpty()) {
                return false;
            }

            // The raw List cast only lets the interfaces be iterated as Interface; it does not
            // check the element types.
            for (Interface iface : (List<Interface>) (List) myHwModelGroup.getInterfaces()) {
                // Only PDH interfaces that are in use and whose unit is present can host IMA.
                // Inside the commissioning wizard the ATM check is skipped, so any such interface
                // counts as available.
                if (iface.isInUse() && ! iface.getUnit().isMissing()) {
                    if (! (iface instanceof PdhInterface)) {
                        continue;
                    }
                    if (isInCommissioningWizard()) {
                        return true;
                    }
                    AtmInterface atmIf = myAtmModelGroup.findAtmInterface(iface);
                    if (atmIf != null && isAvailableForImaConfiguration(atmIf)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isNewAllowed() {
        return hasAvailableIntefaces() && !hasMaxAmountGroups();
    }

    /**
     * finds max severity for the given object
     * @param theModelObject
     * @return max severity, or NO_ALARMS if the object has no active alarms
     */
    protected int getAlarmSeverityForTheObject(ModelObject theModelObject){
        // NO_ALARMS (-100) is returned when the object has no active alarms. If every severity is
        // -100 or lower, the result also stays NO_ALARMS.
        int retVal = NO_ALARMS;
        Collection<AlarmEntry> alarmEntries = myAlarmModelGroup.getActiveAlarmsBySource(theModelObject);
        for(AlarmEntry entry : alarmEntries){
            if(entry.getSeverity() > retVal){
                retVal = entry.getSeverity();
            }
        }
        return retVal;
    }

    /**
     * Finds the alarm with highest severity.
     * @param theModelObject
     * @return alarm with highest positive severity, or null if none
     */
    protected AlarmEntry getMostCriticalAlarmForTheObject(ModelObject theModelObject){
        AlarmEntry retVal = null;
        
        // Starts at 0 rather than NO_ALARMS, so alarms with severity 0 or below are never
        // returned, and the result is null when no positive severity exists.
        int maxSeverity = 0;
        Collection<AlarmEntry> alarmEntries = myAlarmModelGroup.getActiveAlarmsBySource(theModelObject);
        for(AlarmEntry entry : alarmEntries){
            if(entry.getSeverity() >  maxSeverity){
                retVal = entry;
                maxSeverity = entry.getSeverity();
            }
        }
        return retVal;
    }

    /**
     * @return List of alarms which are related to IMA-objects.
     */
    protected List<?> getImaObjectAlarms(ModelObject theImaObject) {
        List<?> retVal = null;
        retVal = myAlarmModelGroup.getActiveAlarmsBySource(theImaObject);
        return retVal;
    }
    
    /**
     * Checks if the given alarm id is an IMA far-end alarm.
     * 
     * @param theAlarmID
     * @return true if the alarm is a far-end alarm
     */
    public static boolean isFarEndAlarm(long theAlarmID){
        return theFarEndImaAlarms.contains(theAlarmID);
    }
    
    protected AtmModelGroup getAtmModelGroup() {
        return myAtmModelGroup;
    }

    protected HwModelGroup getHwModelGroup() {
        return myHwModelGroup;
    }

    /**
     * @return true if both this and parent controls are active.
     */
    protected boolean isControllerActive() {
        return isActive() && getParentControl().isActive();
    }


    protected boolean isAvailableForImaConfiguration(AtmInterface theAtmIf) {
        // If ATM interface is used only for NND then it can be used for IMA group
        return theAtmIf.getVirtualPaths().isEmpty() || isAtmInterfaceUsedOnlyForNnd(theAtmIf);
    }


    /**
     * Checks if the amount of IMA groups has reached half of the PDH interfaces.
     */
    protected boolean hasMaxAmountGroups() {
        // Counts every PDH interface, unlike hasAvailableIntefaces, which skips interfaces that
        // are not in use or whose unit is missing.
        int pdhCount = 0;
        for (Interface iface : (List<Interface>) (List) myHwModelGroup.getInterfaces()) {
            if (iface instanceof PdhInterface) {
                pdhCount++;
            }
        }
        // Integer division rounds down, so with 5 PDH interfaces the limit is 2 groups, and with 0
        // or 1 interfaces any group count, even zero, counts as the maximum.
        return myImaGroups.size() >= (pdhCount / 2);
    }

    public static boolean isAtmInterfaceUsedOnlyForNnd(AtmInterface theAtmIf){
        boolean result = false;
        // Returns true only for exactly one virtual path with VPI 0 that holds exactly one channel
        // with VCI 21. An interface with no paths at all gives false.
        if(theAtmIf.getVirtualPaths().size() == 1){
            VirtualPath virtualPath = theAtmIf.getVirtualPaths().get(0);
            if(virtualPath.getVpi() == NND_VIRTUAL_PATH_ID && virtualPath.getVirtualChannels().size() == 1){
                VirtualChannel virtualChannel = virtualPath.getVirtualChannels().get(0);
                if(virtualChannel.getVci() == NND_VIRTUAL_CHANNEL_ID ){
                    result = true;
                }
                
            }
        }
        return result;
    }
    
    /**
     * get selected item from the tree.
     * Note that this does not show the selection from the property control
     */
    protected Object getSelectedItemFromTree() {
        return myView.getSelectedItem();
    }

    /**
     * If IMA group name changed, it must be found by same ID.
     */
    private int storeLastSelection() {
        ImaGroup selectedGroup = null;
        ControlBase controller = getActiveChildControl();
        int lastSelectedGroupId = IMA_GROUP_ID_NOT_AVAILABLE;
        // Only an ImaPropertiesControl child can give a selected group. Otherwise -1 (not
        // available) makes the restore step select the first group.
        if(controller != null && controller instanceof ImaPropertiesControl){
            selectedGroup = ((ImaPropertiesControl) controller).getSelectedItem();
            if(selectedGroup != null){
                lastSelectedGroupId = selectedGroup.getGroupId();
            }
        }
        return lastSelectedGroupId;
    }

    /**
     * If IMA group with same ID not found then select first group
     * @param lastSelectedGroupId
     */
    private void restoreLastSelection(int lastSelectedGroupId) {
        Object objectToSelect = null;
        ImaGroup group = null;
        if (lastSelectedGroupId != IMA_GROUP_ID_NOT_AVAILABLE) {
            Iterator<ImaGroup> iterator = myImaGroups.iterator();
            while (iterator.hasNext()) {
                group = iterator.next();
                if (group.getGroupId() == lastSelectedGroupId) {
                    objectToSelect = group;
                    break;
                }
            }
        }
        
        if(objectToSelect == null && myImaGroups.size() > 0){
            // Falls back to the first group when there was no previous selection or its ID no
            // longer exists. With no groups, null is passed, which shows the information panel.
            objectToSelect = ((ArrayList<ImaGroup>)myImaGroups).get(0);
        }
        setSelectedItem(objectToSelect);
        myView.setSelectedItem(objectToSelect);
    }


    private boolean isChangedObjectForThisControl(ModelObject theObject, ModelGroup theGroup) {
        AlarmEntry alarm = null;
        // IMA model group change without a changed object
        if (theObject == null && theGroup instanceof ImaModelGroup) {
            return true;
        }

        // Handle changes to IMA groups & links
        if (theObject instanceof ImaGroup
            || theObject instanceof ImaLink) {
            return true;
        }
        
        // Also HW model changes might effect to ATM interfaces.
        if (theObject instanceof Interface) {
            return true;
        }

        // Changes to ATM interfaces and virtual paths
        if ((theObject instanceof AtmInterface || theObject instanceof VirtualPath)) {
            return true;
        }

        // Alarms related to IMA groups and links
        if (theObject instanceof AlarmEntry) {
            alarm = (AlarmEntry) theObject;
            if (alarm.getSourceObject() instanceof ImaGroup
                || alarm.getSourceObject() instanceof ImaLink) {
                return true;
            }
        }

        return false;
    }

    private void storeChangesFromMainViewToDataModel() {
        ModelObject copy = null;
        AtmInterface section = null;

        for (ModelObject each : myView.getTreeModelChanges()) {
            section = myAtmModelGroup.findAtmInterface(each);

            // An ATM interface that holds only the single NND path (VPI 0, VCI 21) is left alone.
            // Any other virtual path configuration must be removed before the IMA group on that
            // interface can be deleted, so the user is asked first.
            if (section != null && section.getVirtualPaths().size() > 0 && !isAtmInterfaceUsedOnlyForNnd(section)) {
                // If the user declines, the whole store stops here, so objects later in the list
                // are not marked for deletion either.
                if (! doDeleteImaGroup()) {
                    return;
                }
                // In snapshot mode the ATM configuration is not removed and nothing is marked for
                // deletion; the user is only notified.
                if (myMainControl.isSnapshotMode()) {
                    myMainControl.notifyUser(EmMainControl.NotifyReason.SNAPSHOT_SENDING);
                    return;
                } else {
                    // delete virtual path & channels for the selected interface
                    removeAtmInterfaceConfiguration(section);
                }
            }
            
            // Make a copy of the object and mark the copy for deletion
            copy = each.getCopy();
            
            // The tree object itself is not changed: a copy is marked deleted and queued as a
            // change in the IMA model group, and the save operation later applies it.
            copy.delete();
            myImaModelGroup.addChanges(copy);
        }
    }

    protected void removeAtmInterfaceConfiguration(AtmInterface theSection) {
        ModelHelper.removeAtmInterfaceConfiguration(theSection, myMainControl.getModelRoot());
    }

    public void deleteRequest() {
        // Do nothing: deletion is not supported here
    }

    private boolean doDeleteImaGroup() {
        ResourceBundle bundle = I18n.getI18n().getBundle(this.getClass());
        Action[] actions = new Action[] {
            new CustomAction("DeleteAction", bundle, new ActionListener() {
                public void actionPerformed(final ActionEvent theEvent) {
                   myUserResponse = true; 
                }
            }), new CustomAction("CancelAction", bundle)
        };

        PAppMessage msg = new PAppMessage(
                bundle.getString("ImaGroupsView.DeleteGroupWithAtmConfiguration_Title"),
                bundle.getString("ImaGroupsView.DeleteGroupWithAtmConfigurationHeader_Text"),
                bundle.getString("ImaGroupsView.DeleteGroupWithAtmConfigurationDescription_Text"),
                PAppMessage.MessageLevel.QUESTION, 
                actions);
        // The flag must be reset before each dialog, or a Delete answer from an earlier prompt
        // would carry over and count as confirmation.
        myUserResponse = false;
        GuiHelper.showMessage(
            myMainControl, 
            msg);
        return myUserResponse;
    }

}
