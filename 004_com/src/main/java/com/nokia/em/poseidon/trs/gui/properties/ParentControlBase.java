package com.nokia.em.poseidon.trs.gui.properties;

import java.util.Iterator;

/**
 * Controller with child controls; most operations fan out to children that are ControlBase and
 * skip other subcontrollers.
 */
public abstract class ParentControlBase extends ControlBase {

    private ControlBase myActiveChildControl;

    /**
     * Empty Constructor for top-level parent controllers,
     * which have no parents themselves.
     */
    protected ParentControlBase() {
        super();
    }

    /**
     * @param parentController  parent Controller
     */
    protected ParentControlBase(ParentControlBase parentController) {
        super(parentController);
    }

    /**
     * Checks if a child control with the given class instance exists and returns that control.
     * NOTE: Currently only works with single level child controllers.
     *
     * @param childControlClass Class instance of the desired child controller
     * @return desired child controller or null if such child does not exists.
     */
    @SuppressWarnings("unchecked")
    public ControlBase findChildControl(Class childControlClass) {
        ControlBase childControl = null;
        for(Object child : getSubControllers()) {
            if( child instanceof ControlBase ) {
	            // Matches the exact class only; a subclass of childControlClass is not found.
	            if( child.getClass().equals(childControlClass) ) {
	                childControl = (ControlBase) child;
	                break;
	            }
            }
        }
        return childControl;
    }

    /**
     * Returns the first controller in the immediate subtree that maps
     * to the given model object.
     *
     * @param modelData model object
     * @return the first controller in the immediate subtree that maps
     * 		   to the given model object, null if none
     */
    public ControlBase findControllerForModel(Object modelData) {
	    	if( modelData == null ) {
	    		return null;
	    	}
	    	// Only direct children are checked, and the first match in subcontroller order wins.
	    	for(Object child : getSubControllers()) {
	            if( child instanceof ControlBase ) {
	            	ControlBase subController = (ControlBase) child;
	            	if( subController.isModelForThisController(modelData) ) {
	            		return subController;
	            	}
	            }
		}
	    	return null;
    }

    /**
     * Returns the currently active (visible) child control if there is one.
     *
     * @return active child control instance or null
     */
    public ControlBase getActiveChildControl() {
        return myActiveChildControl;
    }

    /**
     * Tries to set blocking for the GUI through the ancestor controllers
     * @param blocker Reference to the subcontroller from which the request came
     *
     * @return boolean  True if one of the ancestor controllers could
     * 					block the GUI, false if none of them could
     */
    public boolean blockGuiFor(ControlBase blocker) {
        // Plain parents only forward; the top of the tree must override this to actually block.
        if( getParentControl() != null ) {
            return getParentControl().blockGuiFor(blocker);
        } else {
            return false;
        }
    }

    /**
     * Tries to unset blocking for the GUI through the ancestor controllers
     * @param source Reference to blocker from which the request came
     *
     * @return boolean  True if an ancestor controller could
     * 					unset GUI blocking, false if none of them could
     */
    public boolean unblockGuiFor(ControlBase source) {
        // Forwarded only while the source really holds the block, so a stale unblock cannot clear
        // a block held by another control.
        if( source.isBlockingGui() && getParentControl() != null ) {
            return getParentControl().unblockGuiFor(source);
        } else {
            return false;
        }
    }

    /**
     * Clears all information related to displaying model data in views.
     * Calls clear for any subcontrollers and finally for itself
     */
    @Override
    public void clear() {
        // Children are cleared before this control's own view.
        for(Object child : getSubControllers()) {
            if( child instanceof ControlBase ) {
                ((ControlBase) child).clear();
            }
        }
        super.clear();
    }

    /**
     * Enables view layer handling and updates associated view
     */
    @Override
    public void activateNotify() {
        // This control is activated before its active child; deactivation below uses the same
        // order.
        super.activateNotify();
        ControlBase activeControl = getActiveChildControl();
        if( null != activeControl ) {
            activeControl.activateNotify();
        }
    }

    /**
     * Disables view layer handling.
     */
    @Override
    public void deactivateNotify() {
        super.deactivateNotify();
        ControlBase activeControl = getActiveChildControl();
        if( null != activeControl ) {
            activeControl.deactivateNotify();
        }
    }

    /**
     * Returns true if there are unsaved changes in this controller or in any of it's subcontrollers,
     * false otherwise.
     *
     * @return boolean  true if there are unsaved changes, false otherwise.
     */
    @Override
    public boolean hasSubtreeUnsavedChanges() {
        boolean hasChanges = hasUnsavedChanges();
        // Stops at the first control found with changes; for example, if the first child has
        // changes, later children are not asked.
        for(Iterator i = getSubControllers().iterator(); !hasChanges && i.hasNext();) {
            Object controller = i.next();
            if( controller instanceof ControlBase ) {
                hasChanges |= ((ControlBase) controller).hasSubtreeUnsavedChanges();
            }
        }
        return hasChanges;
    }

    /**
     * Updates the GUI state of the maintained objects.
     * Calls the update for parent and each subcontroller
     */
    public void updateGuiState() {
        super.updateGuiState();
        for(Object child : getSubControllers()) {
            if( child instanceof ControlBase ) {
                ((ControlBase) child).updateGuiState();
            }
        }
    }

    /**
     * Refreshes the GUI state of the maintained objects.
     * Calls the refresh for each subcontroller
     */
    public void refresh() {
        // Only children are refreshed; a parent's own view gets no refresh here.
        for(Object child : getSubControllers()) {
            if( child instanceof ControlBase ) {
                ((ControlBase) child).refresh();
            }
        }
    }

    /**
     * Updates the unsaved changes state for each subcontroller
     */
    public void updateChildrenHasChangesState() {
        for(Object child : getSubControllers()) {
            if( child instanceof ControlBase ) {
                ((ControlBase) child).updateHasChangesState();
            }
        }
    }

    /**
     * Updates the unsaved changes state for each subcontroller
     */
    public void updateHasChangesState() {
        // A parent's own flag is left unchanged; only children re-evaluate.
        updateChildrenHasChangesState();
    }

    /**
     * Send apply request to the each subcontoller of this controller
     */
    public void applyChangesRequest() {
        for(Object child : getSubControllers()) {
            if( child instanceof ControlBase ) {
                ((ControlBase) child).applyChangesRequest();
            }
        }
    }

    /**
     * Send cancel request to each subcontroller of this controller
     */
    public void cancelChangesRequest() {
        for(Object child : getSubControllers()) {
            if( child instanceof ControlBase ) {
                ((ControlBase) child).cancelChangesRequest();
            }
        }
    }

    /**
     * Returns true if this controller OR it's subcontroller is responsible for blocking the GUI, false otherwise
     *
     * @return true if blocking, false otherwise.
     */
    public boolean isSubtreeBlockingGui() {
        // Searches depth-first and returns true on the first blocking control found.
        if( super.isBlockingGui() ) {
            return true;
        } else {
            for(Object child : getSubControllers()) {
                if( child instanceof ControlBase ) {
                    if( ((ControlBase) child).isSubtreeBlockingGui() ) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the controller if current controller or it's subcontroller blocks the GUI, null otherwise
     * Note that only one view can block the GUI at a time. If the GUI is blocked and this
     * view is not blocking it (isBlockingGui() is false), the blocking view
     * is an ancestor of this view
     *
     * @return controller blocking the GUI, null if none
     */
    public ControlBase findBlockingController() {
        ControlBase controller = super.findBlockingController();
        if( controller == null ) {
            // The loop ends as soon as some descendant reports itself as the blocker.
            for(Iterator i = getSubControllers().iterator(); controller == null && i.hasNext();) {
                Object subController = i.next();
                if( subController instanceof ControlBase ) {
                    controller = ((ControlBase) subController).findBlockingController();
                }
            }
        }
        return controller;
    }

    /**
     * Writes changes made from the GUI to the data model.
     * Calls storeChangesToDataModel for each subcontroller
     */
    public void storeChangesToDataModel() {
        for(Object child : getSubControllers()) {
            if( child instanceof ControlBase ) {
                ((ControlBase) child).storeChangesToDataModel();
            }
        }
    }

    /**
     * Validates changes for this or the subtree of this controller. Shows error him if save fails.
     */
    @Override
    public boolean validateSubtreeChangesAndShowError() {
        // Validates only this control and its direct children, not grandchildren, and stops at the
        // first failure so at most one error is shown.
        if( !validateChangesAndShowError() ) {
            return false;
        }
        for(Object child : getSubControllers()) {
            if( child instanceof ControlBase &&
                !((ControlBase) child).validateChangesAndShowError() ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Validates changes for this or the subtree of this controller
     */
    @Override
    public boolean validateSubtreeChanges() {
        if( !validateChanges() ) {
            return false;
        }
        // Like the showing variant, this checks one level deep and stops at the first failure.
        for(Object child : getSubControllers()) {
            if( child instanceof ControlBase &&
                !((ControlBase) child).validateChanges() ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clear the controller's resources and destroy all it's sub-controllers.
     */
    public void doDestroy() {
        super.doDestroy();
        myActiveChildControl = null;
    }

    //------------------------------protected---------------------------------

    /**
     * Sets the currently active (visible) child control.
     *
     * @param activeChildControl the control which is currently active
     */
    protected void setActiveChildControl(ControlBase activeChildControl) {
        // The same child again does nothing, so it is not deactivated and reactivated.
        if( myActiveChildControl == activeChildControl ) {
            return;
        }
        if( myActiveChildControl != null ) {
            // The old child is deactivated before the new one is activated, so two children are
            // never active together.
            myActiveChildControl.deactivateNotify();
        }
        myActiveChildControl = activeChildControl;
        if( myActiveChildControl != null ) {
            myActiveChildControl.activateNotify();
        }
        // The parent view is updated even when the new child is null.
        updateParentView();
    }

}
