package com.nokia.em.bts.trs.gui.ipproperties;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.TreeParentControlBase;
import com.nokia.em.bts.trs.gui.properties.SubviewControlBase;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Base class implementing the "Apply" and "Cancel" handling of the 
 * IP properties views.
 */
public abstract class IpPropertiesControlBase extends TreeParentControlBase
    implements PropertyChangeListener, PProgressListener, ModelChangeListener 
{
    /** The model operation. */
    protected ModelOperation myModelOperation;
    
    /** EM main control object */
    protected EmMainControl myMainControl;

    /**
     * Constructor 
     * @param aView Subview control base which is to be controlled
     * @param mainControl EM main control
     */
    public IpPropertiesControlBase(SubviewControlBase aView, EmMainControl mainControl) {
        super(aView);
        this.myMainControl = mainControl;
        // Registration happens only in this constructor; the other constructor never registers,
        // and doDestroy tolerates both cases.
        myMainControl.addStatusListener(this);
    }

    /**
     * Constructor
     * @param aMainControl EM main control
     */
    public IpPropertiesControlBase(EmMainControl aMainControl) {
        // No status listener is registered here, so doDestroy's removeStatusListener only undoes a
        // registration that never took place.
        this.myMainControl = aMainControl;
    }

    /** {@inheritDoc} */
    public void doDestroy() {
        // Guarded because doDestroy may run twice or after the reference was cleared; the fields
        // are nulled before super.doDestroy so that the parent's teardown sees no live operation.
        if (myMainControl != null) {
            myMainControl.removeStatusListener(this);
        }
        myMainControl = null;
        myModelOperation = null;
        super.doDestroy();
    }

    /** {@inheritDoc} */
    public boolean hasOngoingOperations() {
        /* 
         * Tells whether the user actions can be accepted.
         */
        return isSavingChanges() || myModelOperation != null;
    }

    /**
     * Called when the model has changed. Unsaved user modifications are
     * discarded and, unless the GUI state is 4, the user is warned about it.
     */
    public void checkForLoosingData() {
        // While a save or model operation is running, model changes are expected results of that
        // operation and must not discard the user's edits.
        if (!hasOngoingOperations() && hasSubtreeUnsavedChanges()) {
            if (4 != getMainControl().getGuiState()) {
                GuiHelper.showLostChangesWarning(getMainControl(), "GuiHelper.LostChangesWarning",
                        I18n.getI18n().getBundle(this.getClass()));
            }
            myLogger.debug("Model change caused loosing user modifications: " + getClass().getName());
            // Edits are dropped without a warning when the GUI state is 4, but the unsaved flag is
            // cleared in every case.
            setHasUnsavedChanges(false);
        }
    }

    /** {@inheritDoc} */
    public void viewEditedNotify(boolean flag) {
        // Recomputing is needed only when the view's flag disagrees with the stored state; the
        // apply button is re-evaluated either way, because validity can change without the flag
        // changing.
        if (hasUnsavedChanges() != flag) {
            updateHasChangesState();
        }
        setApplyButtonEnabled(isApplyAllowed());
    }

    /**
     * Help request handler; does nothing here.
     */
    public void showHelpRequest() {
    }
    
    /** {@inheritDoc} */
    public boolean isControllerActive() {
        // In the commissioning wizard the parent's activity is not consulted, so this control
        // counts as active on its own.
        if(isInCommissioningWizard()) {
            return isActive();
        }
        return isActive() && getParentControl().isActive();
    }

    /**
     * Operation progress listener handler. Called when an ongoing model
     * operation completes. Resets the current operation reference field
     * and refreshes the view.
     * @param e progress event by the asynchronous operation that finished.
     * Not used currently.
     */
    public void operationCompleted(PProgressEvent e) {
        // The listener is removed before the reference is dropped so that late events from the
        // finished operation cannot reach this control again.
        if (null != myModelOperation) {
            // ignore further progress events from that operation
            myModelOperation.removeProgressListener(this);
        }
        myModelOperation = null;
        refresh();
    }

    /** {@inheritDoc} */
    public void operationUpdated(PProgressEvent e) {
        // not used now
    }

    // --- Methods implementing the PropertyChangeListener interface ---

    /**
     * Updates the GUI state when the "state" property changes.
     * 
     * @param aEvent property change event
     */
    public void propertyChange(PropertyChangeEvent aEvent) {
        // Property changes are ignored during an ongoing operation or while inactive, and only
        // "state" triggers a GUI update.
        if (null != aEvent
                && !hasOngoingOperations() 
                && isActive()) {
        	if ("state".equals(aEvent.getPropertyName())) {
        		updateGuiState();
        	}
            return;
        }
    }


    /** {@inheritDoc} */
    public void clear() {
        myModelOperation = null;
        super.clear();
    }

    /** {@inheritDoc} */
    public void updateHasChangesState() {
        setHasUnsavedChanges(doModificationsExist());
    }

    /** {@inheritDoc} */
    public void applyChangesRequest() {
        myLogger.info("Applying changes");
        storeChangesToDataModel();
        // A null result means no asynchronous operation was started; hasOngoingOperations then
        // depends only on isSavingChanges.
        myModelOperation = saveModelChanges();
        if (null != myModelOperation) {
            myModelOperation.addProgressListener(this);
        }
    }

    /** {@inheritDoc} */
    public void cancelChangesRequest() {
        myLogger.info("User cancelled changes");
        // Cancelling reloads fresh copies from the model, which discards all edits.
        refresh();
    }
    
    /**
     * Returns EM main control object
     */
    public EmMainControl getMainControl(){
        return myMainControl;
    }

    /**
     * interested of EM main control status change events - currently no
     */
    public void notifyObjectChangeRequest(Object changedObject, boolean condition) {
    }
    
    /**
     * Sets apply button state
     * @param enabled new state of apply button
     */
    public void setApplyButtonEnabled(boolean enabled){
        if (getPropertiesView() != null){
            // Assumes the properties view always has an approval bar with an apply button.
            getPropertiesView().getApprovalBar().getPrimaryButton().setEnabled(enabled);
        }
    }    
}
