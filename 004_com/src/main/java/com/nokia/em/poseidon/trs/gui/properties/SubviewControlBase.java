package com.nokia.em.poseidon.trs.gui.properties;

import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.model.ModelOperation;

import javax.swing.JPanel;

/**
 * Top-level controller of a subview group, connected directly to the main controller.
 */
public abstract class SubviewControlBase extends ParentControlBase {

    /**
     * The main controller is held directly; getMainControl does not go through a parent.
     */
    private EmMainControl myMainControl;
    /**
     * Shadows the ControlBase flag; both overrides below use only this field.
     */
    private boolean myHasUnsavedChanges;

    /**
     * Constructor
     * @param mainControl   MainControl instance for callbacks to the main controller
     */
    protected SubviewControlBase(EmMainControl mainControl) {
        super();
        // Registers the main controller as the framework parent while the properties parent stays
        // null.
        setParentController(mainControl);
        myMainControl = mainControl;
    }

    /**
     * Returns the main controller instance or null if this controller is not associated with main controller instance.
     *
     * @return  EM main controller instance or null
     */
    public EmMainControl getMainControl() {
        return myMainControl;
    }

    /**
     * Request for the main control to update the subviews.
     */
    public void updateParentView() {
        if( null != myMainControl) {
            myMainControl.updateSubviews();
        }
    }

    /**
     * Sets blocking to the given blocker for this subview and thus also for the whole EM-frontend
     *
     * @param blocker The blocking controller
     * @return boolean True if blocking was successfully enabled for this subview group
     */
    public boolean blockGuiFor(ControlBase blocker) {
        if( myMainControl != null ) {
            // This is where the block is actually granted; returns whatever setBlocked reports.
            return myMainControl.setBlocked(blocker);
        }
        // Cannot block the GUI because the subview group is not properly initialized
        return false;
    }

    /**
     * Unsets blocking given blocker for this subview and thus also for the whole EM-frontend
     *
     * @param blocker The blocking controller that unblocks
     * @return boolean True if unblocking was successful for this subview group,
     * 				   false in all other cases
     */
    public boolean unblockGuiFor(ControlBase blocker) {
    	// Clearing happens only when the requester is the current blocker, and setBlocked(null)
    	// releases the whole frontend.
    	if( blocker.isBlockingGui() ) {
    		if( myMainControl != null ) {
    			return myMainControl.setBlocked(null);
    		}
    	}
        return false;
    }

    /**
     * @return The swing panel used as a center of the subviewGroup, managed by the maintained controller
     */
    public abstract JPanel getCenterPanel();

    /**
    * Triggers request to save model changes through the main controller.
    *
    * @return operation object watcher of the model request
    */
    public ModelOperation saveModelChanges() {
        // Throws NullPointerException after doDestroy, because myMainControl is then null.
        return myMainControl.saveModelChangesRequest(true);
    }

    public void setHasUnsavedChanges(boolean hasUnsavedChanges) {
        myHasUnsavedChanges = hasUnsavedChanges;
        if( hasUnsavedChanges ) {
            // Blocks for this group directly, bypassing blockGuiFor, with no null check on the
            // main controller.
            myMainControl.setBlocked(this);
        } else {
            // Clears any blocker, including one set by another control.
            myMainControl.setBlocked(null);
        }
        updateGuiState();
    }

    /**
     * Returns true if there are unsaved changes in this controller,
     * false otherwise
     *
     * @return true if there were unsaved changes, false otherwise
     */
    public boolean hasUnsavedChanges() {
        return myHasUnsavedChanges;
    }

    /**
     * Clear the controller's resources and destroy all it's sub-controllers.
     */
    @Override
    public void doDestroy() {
        super.doDestroy();
        myMainControl = null;
    }
}
