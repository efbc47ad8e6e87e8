package com.nokia.em.arieltrs.gui.commissioning.ihspa;

import com.nokia.em.arieltrs.gui.atmproperties.AtmPropertiesControlBase;
import com.nokia.em.arieltrs.gui.atmproperties.ihspa.IuPsIurTerminationsControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.IuPsControlPlane;
import com.nokia.em.bts.trs.model.atm.IuPsIurTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;

import java.util.List;

/**
 * CwIuPsIurTerminationsControl controls commissioning version of Iu-PS and Iur terminations presentation.
 */
public class CwIuPsIurTerminationsControl extends IuPsIurTerminationsControl {
    
    /**
     * Owning wizard page. It is cleared in doDestroy, so calls that reach it must not run after
     * destroy.
     */
    private IuPsIurTerminationsPageControl myPageControl;
    /**
     * False while restoreLastSelection runs, so that selecting or creating a termination then does
     * not prompt a save of the page.
     */
    private boolean mySaveChanges;
    
    /**
     * Constructor.
     * @param pageControl parent control.
     * @param atmGroup ATM model group.
     * @param dcnGroup DCN model group.
     * @param pwGrp Pseudowire model group.
     */
    public CwIuPsIurTerminationsControl(IuPsIurTerminationsPageControl pageControl, AtmModelGroup atmGroup, 
            DcnModelGroup dcnGroup, PseudowireModelGroup pwGrp) {
        // The field myPageControl is still unset while the super constructor runs, so the main
        // control is taken from the argument instead of from getMainControl().
        super(pageControl.getParentControl().getArielMainControl(), atmGroup, dcnGroup, pwGrp);
        myPageControl = pageControl;
    }
    
    /**
     * @see ControlBase#doDestroy()
     */
    @Override
    public void doDestroy() {
        myPageControl = null;
        super.doDestroy();
    }
    
    /**
     * Checks whether the active child control allows applying its values.
     * @return true if there is no active child control or it allows applying.
     */
    public boolean isNextAllowed() {
        boolean allowed = true;
        // This assumes that the active child, when there is one, is an AtmPropertiesControlBase.
        AtmPropertiesControlBase control = (AtmPropertiesControlBase) getActiveChildControl();
        if (control != null) {
            allowed = control.isApplyAllowed();
        }
        return allowed;
    }

    /**
     * @see IuPsIurTerminationsControl#isInCommissioningWizard()
     */
    @Override
    public boolean isInCommissioningWizard() {
        return true;
    }
    
    /**
     * @see com.nokia.em.arieltrs.gui.atmproperties.ihspa.IuPsIurTerminationsControl#getMainControl()
     */
    @Override
    public EmMainControl getMainControl() {
        return myPageControl.getParentControl().getArielMainControl();
    }

    /** 
     * @see ControlBase#refresh()
     */
    @Override
    public void refresh() {
        super.refresh();
        // After each refresh, the wizard's Next button follows whether the active child allows
        // applying.
        setApplyButtonEnabled(isNextAllowed());
    }
    
    /**
     * @see IuPsIurTerminationsControl#setSelectedItem(Object) 
     */
    @Override
    public void setSelectedItem(Object selected) {
        boolean treeUpdated = true;
        boolean tableUpdated = false;
        IuPsIurTermination selectedTermination = null;
        // A copy is kept because the save below may destroy the passed object. The copy still
        // gives the termination's class for finding its replacement.
        if (selected instanceof IuPsIurTermination) {
            selectedTermination = (IuPsIurTermination) ((IuPsIurTermination) selected).getCopy();            
        }
            
        // If the save is refused or invalid, the tree keeps the old selection. The view is reset
        // to the item of the active child control.
        if (mySaveChanges && hasSubtreeUnsavedChanges()) {
            if (myPageControl.saveChangesRequest(true, true)) {
                // A successful save rebuilds the terminations, so the table selection must also be
                // set explicitly below.
                tableUpdated = true;
            } else {
                treeUpdated = false;
                AtmPropertiesControlBase control = (AtmPropertiesControlBase) getActiveChildControl();
                myIuPsIurView.restoreSelection(control.getSelectedItem());
            }
        }
        
        // If the save destroyed the selected object, the termination of the same class in the
        // current list is used instead. When several match, the last one wins.
        if (null != selectedTermination && (((ModelObjectImpl) selected).isDestroyed())) {
            for (IuPsIurTermination iuPsIurTermination : myIuPsIurTerminations) {
                if (iuPsIurTermination.getClass().equals(selectedTermination.getClass())) {
                    selectedTermination = iuPsIurTermination;
                }
            }
        }
        
        if (treeUpdated) {
            // The destroyed object is never passed on. The replacement chosen above is used in its
            // place.
            super.setSelectedItem((null != selectedTermination && (((ModelObjectImpl) selected).isDestroyed())) 
                    ? selectedTermination : selected);
        }
        if (tableUpdated) {
            myIuPsIurView.setSelectedItem((null != selectedTermination && (((ModelObjectImpl) selected).isDestroyed())) 
                    ? selectedTermination : selected);
        }
    }

    /**
     * @see IuPsIurTerminationsControl#storeChangesToDataModel() 
     */
    @Override
    public void storeChangesToDataModel() {
        // Each changed termination is added as a deleted copy. Otherwise only the active child's
        // edits are stored.
        if (doModificationsExist()) {
            List modifiedObjects = myIuPsIurView.getTreeModelChanges();
            for (int i = 0; i < modifiedObjects.size(); i++) {
                Object changeObj = modifiedObjects.get(i);
                if (changeObj instanceof IuPsIurTermination) {
                    ModelObject copy = ((IuPsIurTermination) changeObj).getCopy();
                    copy.delete();
                    myAtmModelGroup.addChanges(copy);
                }
            }
        }  else if (getActiveChildControl() != null) {
            getActiveChildControl().storeChangesToDataModel();
        }
    }
    
    /**
     * @see IuPsIurTerminationsControl#createNewIuPsIurTerminationRequest(java.lang.Class, 
     *      com.nokia.em.bts.trs.model.atm.VirtualChannel)
     */
    @Override
    public void createNewIuPsIurTerminationRequest(Class<?> terminationClass, VirtualChannel virtualChannel) {
        boolean doCreate = true;
        VirtualChannel channel = virtualChannel;
        if (mySaveChanges) {
            Class cls = getCreatingTerminationsClass();
            // Nothing is created unless pending changes validate and save.
            if (!myPageControl.saveChangesRequest(true, true)) {
                doCreate = false;
            } else if (channel == null || channel.isDestroyed()) {
                if (cls != null) {
                    channel = getVirtualChannelOfPreviousTermination(cls);
                }
            }
        }
        if (doCreate) {
            super.createNewIuPsIurTerminationRequest(terminationClass, channel);
            // The view state is refreshed after creation so its controls match the new item.
            myIuPsIurView.updateGuiState();
        }
    }
    
    /**
     * @see IuPsIurTerminationsControl#deleteRequest()
     */
    @Override
    protected void deleteRequest() {
        //Store changes without validation.
        myPageControl.saveChangesRequest(false, false);
    }
    
    /**
     * @see IuPsIurTerminationsControl#setApplyButtonEnabled(boolean)
     */
    @Override
    public void setApplyButtonEnabled(boolean enabled) {
        // In the wizard, the apply state drives the page's Next button instead of an apply button.
        myPageControl.setNextEnabled(enabled);
        myIuPsIurView.updateGuiState();
    }
    
    /**
     * Restore previous Term selection and select it in the tree.
     * If previous Term is not found then the first termination is selected,
     * or creation of a new one is started if there are no terminations.
     * @param termination Term to find and set focus to.
     */
    @Override
    protected void restoreLastSelection(IuPsIurTerminationSelection termination) {
        // Save prompts are suppressed until restoring finishes. Every exit path sets the flag back
        // to true.
        mySaveChanges = false;
        Object objToSelect = null;
        
        if (termination != null) {
            for (IuPsIurTermination iuPsIurTermination : myIuPsIurTerminations) {
                if (termination.compareToIuPsIurTermination(iuPsIurTermination)) {
                    objToSelect = iuPsIurTermination;
                    break;
                }
            }
        }
        
        if (objToSelect == null) {
            // With an empty list, creation of a Control Plane termination starts, and nothing is
            // selected.
            if (myIuPsIurTerminations.isEmpty()) {
                //No terminations exist, start creating a new one.
                createNewIuPsIurTerminationRequest(IuPsControlPlane.class, null);
                mySaveChanges = true;
                return;
            } else {
                // If the previous termination is not found, the first one is selected.
                objToSelect = myIuPsIurTerminations.get(0);
            }
        }
        // Both the control and the view are selected, so the tree and the table agree.
        setSelectedItem(objToSelect);
        myIuPsIurView.setSelectedItem(objToSelect);
        mySaveChanges = true;
    }
    
    /**
     * @see IuPsIurTerminationsControl#isControllerActive() 
     */
    @Override
    protected boolean isControllerActive() {
        return false;
    }
    
    /**
     * @see IuPsIurTerminationsControl#isTreeActionAllowed()
     */
    @Override
    public boolean isTreeActionAllowed() {
        boolean isEnabled = true;
        ControlBase control = getActiveChildControl();
        // Children that are not AtmPropertiesControlBase never block tree actions.
        if (control != null && control instanceof AtmPropertiesControlBase) {
            //Allow the action only if the current page allows applying.
            isEnabled = ((AtmPropertiesControlBase) control).isApplyAllowed();
        }
        return isEnabled;
    }   
    
    /**
     * Interface method implementation. 
     * @return true because tree representation is modifying allowed.
     */
    @Override
    public boolean isModifyingAllowed() {
        return true;
    }
    
    /**
     * Searches the first existing termination of the given class and returns its channel.
     * @param nodeClass class of the termination to search.
     * @return Virtual Channel of the found termination or null.
     */
    private VirtualChannel getVirtualChannelOfPreviousTermination(Class nodeClass) {
        VirtualChannel channel = null;
        // The model returns an untyped list, so it is cast through raw List.
        List<IuPsIurTermination> iuterms = (List<IuPsIurTermination>) (List) myAtmModelGroup.getIuPsIurTerminations();
        for (IuPsIurTermination iuPsIurTermination : iuterms) {
            // isInstance also matches subclasses of nodeClass.
            if (nodeClass.isInstance(iuPsIurTermination)) {
                channel = iuPsIurTermination.getVirtualChannel();
                break;
            }
        }
        return channel;
    }

}
