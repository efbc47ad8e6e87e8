package com.nokia.em.arieltrs.gui.commissioning;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Base class for commissioning wizard pages (panels). Contains
 * shared functionality for commissioning wizard (Poseidon) pages.
 * 
 */
public abstract class CommissioningWizardPageControl
        extends PWizardPageController
        implements PropertyChangeListener {

    // The currently active child controller
    private ControlBase myActiveChildControl;
    // The parent controller
    protected CommissioningMainControl myParentController;
    // Logger
    protected final Logger myLogger = Logger.getLogger(getClass());
    // High-level controller for all subviews
    protected EmMainControlImpl myMainControl;
    // I18n
    protected ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
    // There are no unsaved changes in the panel by default
    protected boolean myHasUnsavedChanges;
    // This panel is not performing any operations by default
    protected ModelOperation myModelOperation;

    /**
     * Creates a generic commissioning panel using the parent controller
     * and desired label
     * 
     * @param parentController Parent controller for the panel
     * @param label Label for the panel 
     */
    public CommissioningWizardPageControl(CommissioningMainControl parentController, String label) {
        // Registers with the parent during construction, so a null parent controller throws
        // NullPointerException here; doDestroy removes this registration.
        super(label);

        myParentController = parentController;
        myParentController.addStatusListener(this);
        myMainControl = myParentController.getArielMainControl();
		
        // Finish is hidden on every page by default; the last page has to make it visible itself.
        setFinishVisible(false);
    }


    /**
     * Handle canceled current operations (if any)
     */
    public void cancelChangesRequest() {
        if (null != myModelOperation) {
            myLogger.info("User cancelled  " + myModelOperation.getClass().getName()); //$NON-NLS-1$
        }

        // Cancelling does not roll back the model; it rebuilds the panel through activatePanel and
        // then lets the subclass recompute its unsaved-changes flag.
        refresh();
        updateHasChangesState();
    }

    /** 
     * Hides potential balloon help shown within the panel
     *
     * @return Always true
     */
    public boolean doCancel() {
        // Make sure no messages left around 
        GuiHelper.hideBalloonHelp();
        return true;
    }

    /** 
     * Unregisters from the parent controller and releases references.
     */
    @Override
    public void doDestroy() {
        // The null check lets doDestroy run twice without failing, because the parent reference is
        // cleared below.
        if (null != myParentController) {
            myParentController.removeStatusListener(this);
        }

        myMainControl = null;
        myParentController = null;

        myModelOperation = null;
        super.doDestroy();
    }

    /**
     * Activates the previous panel and hides potential balloon help.
     * 
     * @return Always true
     */
    @Override
    public boolean doPrevious() {
        // After doDestroy the parent is null, so calling this afterwards throws
        // NullPointerException.
        myParentController.activatePreviousPanel(this);

        // Make sure no messages left around
        GuiHelper.hideBalloonHelp();

        return true;
    }

    /**
     * Returns the currently active child control (if any).
     * 
     * @return Current active child control (if any)
     */
    public ControlBase getActiveChildControl() {
        return myActiveChildControl;
    }

    /**
     * Returns the commissioning help ID for this page.
     * 
     * @return Commissioning help ID for this page
     */
    public abstract String getHelpID();

    /**
     * Returns the high-level ARIEL TRS controller
     * 
     * @return ARIEL TRS high-level controller
     */
    public EmMainControlImpl getMainControl() {
        return myMainControl;
    }

    /**
     * Returns parent control for the panel (if any).
     * 
     * @return Parent control (if any)
     */
    public CommissioningMainControl getParentControl() {
        return myParentController;
    }

    public boolean hasOngoingOperation() {
        // An operation counts as ongoing if this page holds a model operation or the parent is in
        // the middle of saving commissioning changes.
        return (null != myModelOperation)
                || (myParentController.getState() == CommissioningMainControl.CommissioningState.STATE_SAVING_COMMISSIONING_CHANGES);
    }

    public boolean hasSubtreeUnsavedChanges() {
        return hasUnsavedChanges();
    }

    public boolean hasUnsavedChanges() {
        return myHasUnsavedChanges;
    }

    /**
     * Calls main control help requested.
     */
    public void helpClicked() {
        getMainControl().helpRequested(getHelpID());
    }

    public boolean isModifyingAllowed() {
        return true;
    }

    /**
     * Property change method from Instance listener
     * 
     * @param evt
     */
    public void propertyChange(final PropertyChangeEvent evt) {
        if (null == evt) {
            return;
        }

        // Get the new and previous state
        final CommissioningMainControl.CommissioningState newState =
                (CommissioningMainControl.CommissioningState) evt.getNewValue();
        // The values are cast before the property name is checked, so any event on this listener
        // must carry CommissioningState values, or the cast throws ClassCastException.
        final CommissioningMainControl.CommissioningState prevState =
                (CommissioningMainControl.CommissioningState) evt.getOldValue();

        // Only handle states change events
        if (evt.getPropertyName().equals("commissioningState")) { //$NON-NLS-1$
            // Handle possible state change
            switch (newState) {
            // Leaving commissioning stores the GUI edits into the model first, so they are not
            // lost when the panel goes away.
            case STATE_EXITING_COMMISSIONING:
                // Store changes made to GUI
                storeChangesToDataModel();
                break;
            case STATE_DOING_COMMISSIONING:
            {
                // The unsaved-changes flag is cleared only when coming back from exiting or
                // saving; entering from any other state keeps the current flag.
                if (prevState == CommissioningMainControl.CommissioningState.STATE_EXITING_COMMISSIONING
                        || prevState == CommissioningMainControl.CommissioningState.STATE_SAVING_COMMISSIONING_CHANGES) {
                    // Clear possible unsaved changes
                    setHasUnsavedChanges(false);
                }
                break;
            }
            default:
                // Other states ignored
            }
        }
    }

    /**
     * Refreshes the content of the panel - often needed if the model
     * is updated directly (for example as a result of ongoing actions).
     */
    public void refresh() {
        activatePanel();
    }

    /**
     * Performs model save request
     */
    public void saveModelChanges() {
        if (null != myParentController) {
            myParentController.saveModelChangesRequest();
        }
    }

    /**
     * Sets the unsaved changes flag and updates the GUI state
     * 
     * @param hasUnsavedChanges Does the panel have unsaved changes
     */
    public void setHasUnsavedChanges(boolean hasUnsavedChanges) {
        myHasUnsavedChanges = hasUnsavedChanges;

        // Every change to the flag, including setting it to the same value, triggers a GUI state
        // update.
        updateGuiState();
    }

    /**
     * May be implemented in the subclasses
     */
    public void updateHasChangesState() {
    }

    /**
     * Activates the wizard panel for use.
     */
    protected abstract void activatePanel();

    /**
     * Sets the active child control, deactivating the previous one.
     *
     * @param spc The control to set as active.
     */
    protected void setActiveChildControl(ControlBase spc) {
        // Setting the same control again does nothing, so it is not deactivated and reactivated.
        if (myActiveChildControl == spc) {
            return;
        }

        // Deactivate the previous child control
        if (null != myActiveChildControl) {
            myActiveChildControl.deactivateNotify();
        }

        myActiveChildControl = spc;

        // It might be that we've got nothing.
        if (null != myActiveChildControl) {
            // The old control is always deactivated before the new one is activated; a null
            // argument just deactivates the current control.
            myActiveChildControl.activateNotify();
        }
    }

    /**
     * May be implemented in the subclasses
     */
    protected void storeChangesToDataModel() {
    }

    /**
     * Updates GUI component state according to current controller states
     * (called when something has occurred that indicates the need for
     * GUI refresh without re-building panel content).
     */
    protected void updateGuiState() {
    }
}
