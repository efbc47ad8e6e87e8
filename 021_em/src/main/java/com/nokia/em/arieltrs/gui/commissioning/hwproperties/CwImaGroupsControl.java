/*
 * Commissioning-wizard version of the IMA group list controller, which keeps every IMA group edit
 * written straight into the shared model through the hardware property page controller. Create,
 * delete and selection changes first ask cancelIfInterfaceLosesAtmConfiguration whether the user
 * agrees to lose ATM settings on the affected interfaces. If the user agrees, the edits are stored
 * with saveChanges and the list is refreshed. myPreviousSelection holds the last accepted list
 * item so that a cancelled selection change can put the view back on it, and updateGuiState also
 * keeps the hosting dialog's save button in step.
 */
package com.nokia.em.arieltrs.gui.commissioning.hwproperties;

import com.nokia.em.arieltrs.gui.atmproperties.ima.ImaGroupPropertyControl;
import com.nokia.em.arieltrs.gui.atmproperties.ima.ImaGroupsControl;
import com.nokia.em.arieltrs.gui.atmproperties.ima.ImaGroupsView;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.MutableBoolean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Action;

public class CwImaGroupsControl extends ImaGroupsControl {

    /**
     * for checking when pressing 'delete' button
     */
    private boolean myIsDeletingGroup; 

    /**
     * Reference to parent controller
     */
    private HwPropertyPageControl myParentControl;

    /**
     * Last selected item, restored when a selection change is cancelled
     */
    private Object myPreviousSelection; 

    /**
     * Controller of the dialog hosting this control
     */
    private ImaGroupsDialogControl myDialogControl;

    public CwImaGroupsControl(HwPropertyPageControl parentControl,
                              EmMainControl mainControl,
                              ImaGroupsDialogControl dialogControl,
                              ImaModelGroup imaModelGroup) {
        super(mainControl, 
              parentControl.getParentControl().getModelRoot());
        myParentControl = parentControl;
        myDialogControl = dialogControl;
    }

    @Override
    public EmMainControl getMainControl() {
        return myMainControl;
    }

    @Override
    public void createNewImaGroup() {
        // Nothing is created when the user declines to lose ATM configuration; otherwise pending
        // edits are saved first, so the new group starts from a stored model.
        if (!cancelIfInterfaceLosesAtmConfiguration()) {
            applyChangesRequest();
            // Records the localized new-group entry as the previous selection, so that a later
            // cancelled selection change returns the view to the group being created.
            myPreviousSelection = I18n.getI18n().getBundle(this.getClass()).
                                                getString("ImaGroupsView.NewImaGroup_Text");
            super.createNewImaGroup();
            updateGuiState();
        }   
    }

    @Override
    public void applyChangesRequest() {       
        saveChanges();
        refresh();
    }

    @Override
    public void deleteRequest() {
        // The base class removes the group first; the model is saved only when an existing group
        // was deleted, not when an unsaved new one was discarded, and the list is refreshed in
        // both cases.
        super.deleteRequest();
        if (!isCreatingNew()) {
            myIsDeletingGroup = true;
            saveChanges();
            myIsDeletingGroup = false;
        }
        refresh();        
    }

    @Override
    public boolean isInCommissioningWizard() {
        return true;
    }

    @Override
    public boolean isModifyingAllowed() {
        return true;
    }

    @Override
    public void updateGuiState() {
        super.updateGuiState();
        myDialogControl.updateSaveBtnState();
    }

    @Override
    public boolean isTreeActionAllowed() {
        // Tree actions are blocked only while an IMA group property page is active and reports
        // that its current values cannot be applied.
        boolean treeActionAllowed = true;
        if (getActiveChildControl() instanceof ImaGroupPropertyControl) {
            treeActionAllowed = 
                ((ImaGroupPropertyControl)getActiveChildControl()).isApplyAllowed();
        }
        return treeActionAllowed;
    }

    public boolean isNewImaAllowed() {
        return true;
    }

    public void updateFocusPolicy() {
        if (getView() instanceof ImaGroupsView) {
            ((ImaGroupsView)getView()).setFocus();
        }
    }

    @Override
    public void setSelectedItem(Object o) {
        // check need of action cancellation in case of previous modifications
        // done on ATM intefaces
        if (myPreviousSelection != null) {
            if (cancelIfInterfaceLosesAtmConfiguration()) {
                // Action processing is switched off while the view is reset to the previous item,
                // so the reset does not count as a new selection request.
                myView.setProcessActions(false);
                myView.setSelectedItem(myPreviousSelection);
                myView.setProcessActions(true);
                return;
            }    
        }
        myPreviousSelection = o;
        
        // Pending edits are saved before switching to another IMA group, and the list is then
        // refreshed so that it shows the stored state; other selections just switch.
        if (o instanceof ImaGroup && (isCreatingNew() || hasSubtreeUnsavedChanges())) { 
            saveChanges();
            super.setSelectedItem(o);
            refresh();
        } else {
            super.setSelectedItem(o);
        }
    }

    @Override
    protected boolean hasAvailableIntefaces() {
        ControlBase childControl = getActiveChildControl();
        if (childControl instanceof ImaGroupPropertyControl) {
            return ((ImaGroupPropertyControl)childControl).hasAvailableLinks();
        } else {
            return super.hasAvailableIntefaces();
        }
    }
    
    @Override
    protected boolean hasMaxAmountGroups() {
        // For example, 8 PDH interfaces allow 4 groups, so with 3 groups and a new one being
        // created the count reaches 4 and the limit is hit; integer division means 7 interfaces
        // also allow only 3.
        int pdhInterfaces = 0;
        
        for (Interface iface : (List<Interface>) (List) myHwModelGroup.getInterfaces()) {
            if (iface instanceof PdhInterface) pdhInterfaces++;
        }
        
        int imagroups = myImaGroups.size();
        
        if (isCreatingNew()) {
            imagroups += 1;
        }
        
        return (imagroups >= pdhInterfaces / 2);
    }

    @Override
    protected void removeAtmInterfaceConfiguration(AtmInterface atmIface) {
        ModelHelper.removeAtmInterfaceConfiguration(atmIface, 
                                                    myParentControl.getParentControl().getModelRoot());
    }
    
    /**
     * Returns true when the change must be cancelled; the warning is shown only if the active
     * group's interfaces would lose ATM configuration. The flag is set only by the Create or
     * Modify action, so Cancel or any other way of closing the message returns true.
     */
    boolean cancelIfInterfaceLosesAtmConfiguration() {
        if (myImaGroupControl.interfaceWillLoseAtmConfiguration()) {
            ResourceBundle bundle = I18n.getI18n().getBundle(CwImaGroupsControl.this.getClass());
            
            final MutableBoolean userChoice = new MutableBoolean();
            Action[] actions = new Action[] {           
                    new CustomAction(isCreatingNew() ? "CreateAction" : "ModifyAction", bundle, new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            userChoice.set(true);
                        }
                    }),
                    new CustomAction("CancelAction", bundle)   
                };
            
            // The Create or Modify suffix selects both the header key and the text key of the
            // warning.
            String key = "CommImaGroupPropertyView.ImaInterfacesHaveAtmConfiguration_";
            key += isCreatingNew() ? "Create" : "Modify"; 
                
            PAppMessage message = new PAppMessage(
                    bundle.getString("CommImaGroupsView.Title_Text"),
                    bundle.getString(key + "_Header"),
                    bundle.getString(key + "_Text"), 
                    PAppMessage.MessageLevel.WARNING, 
                    actions);
                
            GuiHelper.showMessage(myMainControl, message);
            
            if (!userChoice.get()) {
                return true;
            }
        }
        
        return false;
    }
    
    private void saveChanges() {
        if (!myIsDeletingGroup) {
            // The model is saved first when the active group's edit removed ATM configuration, and
            // then saved again after the group changes are stored.
            if (myImaGroupControl.removeAtmConfiguration()) {
                myParentControl.saveModelChanges();
            }
        }
        storeChangesToDataModel();
        myParentControl.saveModelChanges();  
    }
}
