/*
 * Base for configuration panel controllers: it registers with the main control as a status
 * listener, tracks the save operation started by Apply, and defines unsaved changes as the
 * subclass's copy differing from its original. Apply stores the changes, starts a save and listens
 * for its progress; when the operation completes, the reference is dropped, the panel refreshed
 * and the unsaved state recomputed. Cancel only refreshes.
 */
package com.nokia.em.elm.gui.cm;

import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.gui.properties.ParentControlBase;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.ModelOperation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class CMPanelControlBase extends ParentControlBase implements PropertyChangeListener, PProgressListener, ModelChangeListener
{

    /**
     * Non-null from the start of a save until its completion or a clear; counts as an ongoing
     * operation.
     */
    protected ModelOperation myModelOperation;
    protected EmMainControl myMainControl;

    public CMPanelControlBase(final SubviewControlBase parent_, final EmMainControl main_) {
        super(parent_);
        myMainControl = main_;
        myMainControl.addStatusListener(this);
    }

    public void destroy() {
        if (myMainControl != null) {
            myMainControl.removeStatusListener(this);
        }
        myMainControl = null;
        myModelOperation = null;
        super.destroy();
    }

    public abstract boolean isApplyAllowed();

    public boolean hasOngoingOperations() {
        return myMainControl.isSavingChanges() || myModelOperation != null;
    }

    /**
     * When nothing is running and changes exist, the unsaved flag is simply cleared and a debug
     * line logged.
     */
    public void checkForLoosingData() {
        if (!hasOngoingOperations() && hasSubtreeUnsavedChanges()) {
            if (4 != getMainControl().getStateOld()) {
            }
            Logger.getLogger(getClass()).debug("Model change caused loosing user modifications" + getClass().getName());
            setHasUnsavedChanges(false);
        }
    }

    public void showHelpRequest() {
    }
    
    public boolean isControllerActive() {
        return isActive() && this.getParentControl().isActive();
    }

    /**
     * The listener is removed before the reference is cleared, so the finished operation stops
     * calling this controller.
     */
    public void operationCompleted(final PProgressEvent event_) {
        if (myModelOperation != null) {
            myModelOperation.removeProgressListener(this);
        }
        myModelOperation = null;
        refresh();
        updateHasChangesState();
    }

    public void operationUpdated(final PProgressEvent event_) {
    }

    public void propertyChange(final PropertyChangeEvent evt_) {
    }

    public void clear() {
        myModelOperation = null;
        super.clear();
    }

    public void updateHasChangesState() {
        setHasUnsavedChanges(doModificationsExist());
    }

    /**
     * Changes must be stored before saveModelChanges so the group holds the edits being saved; a
     * null result registers no listener.
     */
    public void applyChangesRequest() {
        Logger.getLogger(getClass()).info("Applying changes");
        storeChangesToDataModel();
        myModelOperation = saveModelChanges();

        if (null != myModelOperation) {
            myModelOperation.addProgressListener(this);
        }
    }

    public void cancelChangesRequest() {
        Logger.getLogger(getClass()).info("User cancelled changes");
        refresh();
    }

    /**
     * Does nothing when no properties view is attached.
     */
    protected void setApplyButtonEnabled(final boolean enabled) {
        if (getPropertiesView() != null) {
            getPropertiesView().getApprovalBar().getApplyButton().setEnabled(enabled);
        }
    }

    /**
     * True when the copy reports itself modified against the original.
     */
    public boolean doModificationsExist() {
        return getCopyModelObject().isModified(getModelObject());
    }

    protected abstract CMModelObject getModelObject();

    protected abstract CMModelObject getCopyModelObject();
}
