package com.nokia.em.poseidon.trs.gui.properties;

import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.model.ModelOperation;

import org.apache.log4j.Logger;

/**
 * Base of the properties controller tree; each node reaches the main controller only through its
 * parent chain, so a node without a parent (or after doDestroy) sees no main controller, no
 * blocking and no logging.
 */
public abstract class ControlBase extends ControllerBase {

    private ParentControlBase myParentController;
    private ViewBase myPropertiesView;
    private boolean myHasUnsavedChanges;
    private boolean myIsActive;

    protected final Logger myLogger;

    /**
     * Constructor for top-level Controller without parent
     */
    protected ControlBase() {
        super();
        myLogger = Logger.getLogger(this.getClass());
    }

    /**
     *  Constructor
     *
     * @param parentController  parent Controller
     */
    protected ControlBase(ParentControlBase parentController) {
        super(parentController);
        // Kept separately from the framework parent so the tree can be walked as ParentControlBase
        // without casts; doDestroy nulls only this copy.
        myParentController = parentController;
        myLogger = Logger.getLogger(this.getClass());
    }

    /**
     * Clears all information related to displaying model data in views.
     */
    public void clear() {
        myHasUnsavedChanges = false;
        // The view is cleared only if one has been set.
        if( myPropertiesView != null ) {
            myPropertiesView.clear();
        }
    }

    /**
     * Enables view layer handling and updates associated view.
     * The base implementation only changes the activity state and refreshes the view.
     * Should be implemented by extending classes for control-specific part.
     */
    public void activateNotify() {
        // The flag is set before refresh so that refresh already sees this control as active.
        myIsActive = true;
        refresh();
    }

    /**
     * Disables view layer handling.
     */
    public void deactivateNotify() {
        myIsActive = false;
    }

    /**
     * Returns true if the control is active (set to the view), false otherwise.
     *
     * @return  true if active
     */
    public boolean isActive() {
        return myIsActive;
    }

    /**
     * Sets the control's associated View. In this case a ViewBase.
     * Please see {@link Controller#setView(com.nokia.em.poseidon.frameworks.hmvc.View)}
     *
     * @param view      ViewBase to be associated
     * @throws IllegalArgumentException   if associated View is not a subclass of ViewBase
     */
    public void setView(View view) {
        // A null view fails the instanceof test and is rejected here as well.
        if( view instanceof ViewBase ) {
            setView((ViewBase) view);
        } else {
            throw new IllegalArgumentException("PropertiesControlBase subclasses can only handle views " +
                            "that are subclasses of PropertiesViewBase");
        }
    }

    /**
     * @see ControlBase#setView(View)
     * @param view      ViewBase to be associated
     */
    public void setView(ViewBase view) {
        super.setView(view);
        // The framework view is set first; the typed copy is stored only after super.setView
        // returns.
        myPropertiesView = view;
    }

    public ViewBase getPropertiesView() {
        return myPropertiesView;
    }

    /**
     * Returns the main controller instance or null if this controller is not associated with main controller instance.
     *
     * @return  EM main controller instance or null
     */
    public EmMainControl getMainControl() {
    	// Resolved through the parent on every call, so a detached control gets null rather than a
    	// cached main controller.
    	if( myParentController != null ) {
    		return myParentController.getMainControl();
    	} else {
    		return null;
    	}
    }

    /**
     * Returns the subview group controller instance or null if this controller has no parent.
     *
     * @return  subview group controller instance or null
     */
    public SubviewControlBase getSubviewGroupControl() {
        if( myParentController != null ) {
            return myParentController.getSubviewGroupControl();
        } else {
            return null;
        }
    }

    /**
     * Returns the parent controller instance or null if this controller has no parent.
     *
     * @return  parent controller instance or null
     */
    public ParentControlBase getParentControl() {
        return myParentController;
    }

    /**
     * Returns true if there are unsaved changes this controller, false otherwise
     *
     * @return boolean  true if there are unsaved changes, false otherwise.
     */
    public boolean hasUnsavedChanges() {
        return myHasUnsavedChanges;
    }

    /**
     * Returns true if there are unsaved changes this controller or any of its subcontrollers,
     * false otherwise
     *
     * @return boolean  true if there are unsaved changes, false otherwise.
     */
    public boolean hasSubtreeUnsavedChanges() {
        // Leaf controls have no children; ParentControlBase overrides this to scan its subtree.
        return hasUnsavedChanges();
    }

    /**
     * Sets whether there are unsaved changes in this controller or not.
     *
     * @param hasUnsavedChanges
     */
    public void setHasUnsavedChanges(boolean hasUnsavedChanges) {
        // The flag is stored before the block or unblock request so that the blocking logic and
        // updateGuiState see the new value.
        myHasUnsavedChanges = hasUnsavedChanges;
        if( hasUnsavedChanges ) {
            // A block request that no ancestor can grant returns false and is ignored; the flag
            // stays set regardless.
            blockGuiForMe();
        } else {
            unblockGuiForMe();
        }
        // The view is refreshed whether or not blocking succeeded.
        updateGuiState();
    }

    /**
     * Returns true if modifying is currently allowed by this controller, false otherwise.
     *
     * @return boolean  true if modifying is allowed, false otherwise
     */
    public boolean isModifyingAllowed() {
        // Throws NullPointerException when there is no main controller, unlike isBlockingGui,
        // which tolerates it.
        final int state = getMainControl().getStateOld();
        // main control states saving changes, disconnecting and exiting offline do not allow modifying
        return  state != EmMainControl.STATE_SAVING_CHANGES &&
                state != EmMainControl.STATE_DISCONNECTING &&
                state != EmMainControl.STATE_EXITING_OFFLINE &&
                (getMainControl().isBlocked() ? isBlockingGui() : true) &&
                !getMainControl().isReadOnly();
    }

    /**
     * Direct the underlying view to update it's interface
     * {@link ViewBase#updateGuiState}
     */
    public void updateGuiState() {
    	// Views are optional; with none set, this does nothing.
    	if( myPropertiesView != null ) {
    		myPropertiesView.updateGuiState();
    	}
    }

    public void updateParentView() {
        if( null != myParentController ) {
            myParentController.updateParentView();
        }
    }

    /**
     * Passes the logging request through to a superior logger and into user log.
     * This logger is thread safe. To access application major function and user
     * doing debugging.
     *
     * @param shortDescription  description used as short representation in table view
     * @param message           error message
     */
    public void logUser(String shortDescription, String message) {
        // The log call is dropped without a parent; top-level subclasses must override to actually
        // log.
        if( null != myParentController ) {
            myParentController.logUser(shortDescription, message);
        }
    }

    /**
     * Passes the logging request through to a superior logger and into debug log.
     * This logger is thread safe. To access rare application details e.g.
     * for analyzing and debugging.
     *
     * @param shortDescription  description used as short representation in table view
     * @param message           error message
     */
    public void logDebug(String shortDescription, String message) {
        if( null != myParentController ) {
            myParentController.logDebug(shortDescription, message);
        }
    }

    /**
     * Passes the logging request through to a superior logger and into error log.
     * This logger is thread safe. To access application error details
     * e.g. for debugging and further error details.
     *
     * @param shortDescription  description used as short representation in table view
     * @param message           error message
     */
    public void logError(String shortDescription, String message) {
        if( null != myParentController ) {
            myParentController.logError(shortDescription, message);
        }
    }

    /**
     * Checks if the maintained object of this controller has unsaved changes and updates
     * unsaved changes related information accordingly.
     */
    public abstract void updateHasChangesState();

    /**
     * Send apply request to the maintained object of this controller.
     */
    public abstract void applyChangesRequest();

    /**
     * Send cancel request to the maintained object of this controller.
     */
    public abstract void cancelChangesRequest();

    /**
     *  Returns true if this controller is responsible for blocking the GUI, false otherwise
     *
     * @return true if blocking, false otherwise.
     */
    public boolean isBlockingGui() {
    	EmMainControl mainControl = getMainControl();
        // Identity comparison: only this exact instance counts, not an equal object or a child.
        return  mainControl != null &&
                mainControl.isBlocked() &&
                mainControl.getBlocker() == this;
    }

    /**
     * Returns true if this view or any of it's subcontrollers is responsible for blocking the GUI
     * Note that only one view can block the GUI at a time. If the GUI is blocked and this
     * view is not blocking it (isBlockingGui() is false), the blocking view
     * is an ancestor of this view
     *
     * @return true if blocking, false otherwise.
     */
    public boolean isSubtreeBlockingGui() {
        // Same as isBlockingGui for a leaf; parents widen this to their subtree.
        return isBlockingGui();
    }

    /**
     * Sets this or an ancestor controller to block this GUI for this controller
     *
     * @return boolean  true if this or an ancestor controller could set to block GUI, false otherwise
     */
    public boolean blockGuiForMe() {
        if( myParentController != null ) {
            // The request travels up the chain with this control as the blocker; the top of the
            // chain decides.
            return myParentController.blockGuiFor(this);
        } else {
            return false;
        }
    }

    /**
     * Unsets blocking for this or an ancestor controller
     *
     * @return boolean  true if this or an ancestor controller could set to unset GUI blocking, false otherwise
     */
    public boolean unblockGuiForMe() {
        if( myParentController != null ) {
            return myParentController.unblockGuiFor(this);
        } else {
            return false;
        }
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
    	EmMainControl mainControl = getMainControl();
        // The leaf version can only ever return this or null.
        return  (   mainControl != null &&
                    mainControl.isBlocked() &&
                    mainControl.getBlocker() == this) ? this : null;
    }

    /**
     * Writes changes made from the GUI to the data model.
     * Should be implemented by sub classes for view-specific part.
     */
    public abstract void storeChangesToDataModel();

    /**
     * Returns true if the controller is associated to an object of same type of model, false otherwise
     *
     * @param modelData model object
     * @return true if the controller is associated to the given object, false otherwise
     */
    public abstract boolean isModelForThisController(Object modelData);

    /**
     * Validates changes for this controller. Shows error him if save fails.
     */
    public boolean validateChangesAndShowError() {
        // Default accepts everything; subclasses override to reject input and show an error.
        return true;
    }

    /**
     * Validates changes for this controller.
     */
    public boolean validateChanges() {
        return true;
    }

    /**
     * Validates changes for subtree of this controller. Shows error him if save fails.
     */
    public boolean validateSubtreeChangesAndShowError() {
        return validateChangesAndShowError();
    }

    /**
     * Validates changes for subtree of this controller.
     */
    public boolean validateSubtreeChanges() {
        return validateChanges();
    }

    /**
     * Saves model changes through controller.
     */
    protected ModelOperation saveModelChanges() {
        if( myParentController != null ) {
            // The flag is cleared directly without calling setHasUnsavedChanges, so no unblock or
            // GUI update happens here, and it is cleared even if the save later fails.
            myHasUnsavedChanges = false;
            return myParentController.saveModelChanges();
        }
        // With no parent nothing is saved and callers get null.
        return null;
    }

    /**
     * Clear the controller's resources and destroy all it's sub-controllers.
     */
    public void doDestroy() {
        super.doDestroy();
        // After this, getMainControl, blocking and logging all fall back to their no-parent
        // behaviour.
        myParentController = null;
        myPropertiesView = null;
        myHasUnsavedChanges = false;
        myIsActive = false;
    }

    /**
     * Refresh the controller display.
     */
    public abstract void refresh();

}
