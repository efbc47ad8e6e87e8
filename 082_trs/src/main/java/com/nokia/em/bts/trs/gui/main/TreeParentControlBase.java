package com.nokia.em.bts.trs.gui.main;

import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.properties.SubviewControlBase;

/**
 * Class is meant to be a base for all Controls having Tree view as their parent view.
 */
public abstract class TreeParentControlBase extends ControlBase {
    /**
     * Calls "base" constructor.
     * 
     * @param parentControl
     *            The parent control.
     */
    public TreeParentControlBase(final SubviewControlBase parentControl) {
        // Passes the parent control straight to ControlBase. The no-argument constructor below
        // leaves that initialisation to ControlBase's own default constructor.
        super(parentControl);
    }

    /**
     * Default constructor.
     */
    public TreeParentControlBase() {

    }

    /**
     * Signal to control that the object will be changed soon. Will be called
     * from child controls and may be overridden in tree parent control.
     * 
     * @param selectedObject
     *            Object that will be selected
     * @param permission
     *            The state of change.
     */
    public void notifyObjectChangeRequest(final Object selectedObject, final boolean permission) {
        // No operation.
    }

    /**
     * Enables or disables the Apply button.
     * 
     * @param isEnabled
     *            True if the button should be enabled, false if not.
     */
    public void setApplyButtonEnabled(final boolean isEnabled) {
        // No operation.
    }

    /** 
     * Return true if there are unfinished operations, for example a download of configuration in progress.
     */
    public boolean hasOngoingOperations() {
        // Default for controls that run no background work. Subclasses that can have a download or
        // similar operation in progress override this so callers can tell the work is unfinished.
        return false;
    }
    
    /**
     * Return true if a wizard is being run for this view. In this case a configuration view cannot return false 
     * from switchView even if a wizard is running because no subview is present.
     */
    public boolean isInCommissioningWizard() {
        // Default means no wizard is running. A view that hosts a commissioning wizard overrides
        // this to return true.
        return false;
    }
    
    /** Getter to return true in the case if tree action should be allowed similar to the behaviour of
     * State based blocking, however it is meant to be used with tree action cancel.
     */
    @SuppressWarnings("static-method")
    public boolean isTreeActionAllowed() {
        // Defaults to permitting tree actions. Overriding it to return false lets a control refuse
        // a tree action in the way state-based blocking would.
        return true;
    }
}
