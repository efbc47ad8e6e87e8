/*
 * Routes GUI blocking, view updates and unsaved-change state straight to the main control instead
 * of up the parent chain. The main control is kept in its own field, and whether a save is in
 * progress is read from this controller's own subtree.
 */
package com.nokia.em.bts.trs.gui.properties;

import com.nokia.em.bts.trs.gui.main.EmMainControl;

import javax.swing.JPanel;

/**
 * Abstract base class for controllers in the subview category.
 */
public abstract class SubviewControlBase extends ControlBase {
    private boolean myHasUnsavedChanges;
    private EmMainControl myMainControl;


    /**
     * 
     * @param aParentControl must be the EmMainControl
     */
    protected SubviewControlBase(ControlBase aParentControl) {
        super(aParentControl);
        // The cast throws ClassCastException unless the parent is an EmMainControl.
        myMainControl = (EmMainControl)aParentControl;
    }


    public EmMainControl getMainControl() {
        return myMainControl;
    }
    
    public void updateParentView() {
    	// Place change request at the main controller
		if (null != myMainControl) {
			myMainControl.updateSubviews();
		}
    }


    public boolean blockGuiFor(ControlBase aController) {
        if (myMainControl != null) {
            return myMainControl.setBlocked(aController);
        }
        return false;
    }
    

    public boolean unblockGuiFor(ControlBase aController) {
        // Clears the block only when aController is the current blocker, so another controller's
        // block stays in place.
        if (aController.isBlockingGui() && (myMainControl != null)) {
            return myMainControl.setBlocked(null);
        }
        return false;
    }
    

    public abstract JPanel getCenterPanel();

    public void setHasUnsavedChanges(boolean anHasChanges) {
        myHasUnsavedChanges = anHasChanges;
        if (anHasChanges) {
            // Calls the main control directly, skipping the parent chain used by the base version.
            myMainControl.setBlocked(this);
        } else {
            myMainControl.setBlocked(null);
        }
        updateGuiState();
    }


    public boolean hasUnsavedChanges() {
        return myHasUnsavedChanges;
    }


    public void doDestroy() {
        super.doDestroy();
        myMainControl = null;
    }
    
    /**
     * @see com.nokia.em.bts.trs.gui.properties.ControlBase#isSavingChanges()
     */
    protected boolean isSavingChanges() {
        // True if this controller or any descendant has a save in progress; parents are not
        // consulted.
        return isSubtreeSavingChanges();
    }


    public boolean doModificationsExist() {
        throw new Error("not implemented");
    }
}
