package com.nokia.em.arieltrs.gui.ipproperties;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.TreeParentControlBase;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *  Abstract base class for controllers using IP address properties dialog
 *  Provides standard services and methods for generic operations which
 *  are common for all controllers.
 */
public abstract class IpPropertiesControlBase extends TreeParentControlBase
implements PropertyChangeListener, PProgressListener, ModelChangeListener {

    /**
     * Operation for model values update.
     */
    protected ModelOperation myModelOperation;

    /**
     * Main controller for the TRS application.
     */
    protected EmMainControl myMainControl;

    /**
     * IP sub view controller.
     */
    protected IpSubviewControl myIpSubviewControl;


    /**
      *  Constructor.
      *  @param ipSubviewControl IpSubviewConrol
      *  @param mainControl main controller
      */
    public IpPropertiesControlBase(
            final IpSubviewControl ipSubviewControl,
            final EmMainControl mainControl) {
        // Only this constructor registers the status listener. The other constructor leaves
        // propertyChange unsubscribed.
        super(ipSubviewControl);
        myIpSubviewControl = ipSubviewControl;
        myMainControl = mainControl;
        myMainControl.addStatusListener(this);
    }

    /**
      *  Constructor.
      *  @param mainControl main controller
      */
    public IpPropertiesControlBase(final EmMainControl mainControl) {
        // Here there is no sub view control, so myIpSubviewControl stays null and showHelpRequest
        // would fail.
        super();
        myMainControl = mainControl;
    }

    /* (none-Javadoc)
     * @see com.nokia.em.bts.trs.gui.main.TreeParentControlBase#doDestroy()
     */
    @Override
    public void doDestroy() {

        // The null check lets doDestroy run more than once, or run after an earlier destroy has
        // already cleared myMainControl.
        if (myMainControl != null) {
            myMainControl.removeStatusListener(this);
        }
        myMainControl = null;
        myIpSubviewControl = null;
        myModelOperation = null;

        super.doDestroy();
    }


    /**
     * Check whether user has made changes to the model values which we would
     * like to store.  This method must be implemented by the deriving class.
     * @return true if changs(s) exist in the model, false if not
     */
    @Override
    public abstract boolean doModificationsExist();


    /* (none-Javadoc)
     * @see com.nokia.em.bts.trs.gui.main.ControllerBase#hasOngoingOperations()
     */
    @Override
    public boolean hasOngoingOperations() {

        // A non-null myModelOperation means a save has started and has not yet completed.
        // operationCompleted and clear reset it to null.
        return isSavingChanges() || myModelOperation != null;
    }


    /**
     * Checks whether any user modifications will be lost if the model
     * is updated now. If there are unsaved modifications and no ongoing
     * operations, the user is warned (when connected) and the
     * modifications flag is reset.
     */
    public void checkForLoosingData() {

        // Changes are only discarded while idle. During a save, the model update is the result of
        // that save.
        if (!hasOngoingOperations() && hasSubtreeUnsavedChanges()) {

            // warn user only when Master agent is connected,
            // otherwise there is no point to do this
            if (getMainControl().isConnected()) {
                // The warning only makes sense when connected; when not connected, the changes are
                // dropped silently.
                GuiHelper.showLostChangesWarning(
                    getMainControl(),
                    "GuiHelper.LostChangesWarning",
                    I18n.getI18n().getBundle(this.getClass()));
            }
            myLogger.debug("Model change caused loosing user modifications: "
                    + this.getClass().getName());

            // reset the modifications flag as the change will cause user
            // modifications to be lost after the operation
            setHasUnsavedChanges(false);
        }
    }


    /**
     * In case the GUI state has changed (user has edited something), this
     * method is invoked.
     * @param enableButton true if GUI contents are valid, false if not
     */
    public void viewEditedNotify(final boolean enableButton) {
        // check notify
        if (hasUnsavedChanges() != enableButton) {
            // The flag is recomputed only when it disagrees with the view's validity report.
            updateHasChangesState();
        }
        // The apply button at this level is a shortcut
        setApplyButtonEnabled(isApplyAllowed());
    }


    /**
     * Opens help.
     */
    public void showHelpRequest() {

        // Action requests are passed to IP sub view control
        myIpSubviewControl.showHelpRequest();
    }


    /**
     * Check whether this controller is active, i.e., if its
     * state is "active" and its parent controller is active.
     *
     * @return true if the controller is determined active,
     *      false if not
     */
    public boolean isControllerActive() {

        // This requires a parent controller. getParentControl is used without a null check.
        return isActive() && getParentControl().isActive();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#getMainControl()
     */
    @Override
    public EmMainControl getMainControl() {
        return myMainControl;
    }


    /**
     * Removes ControllerBase as progress listener to a particular
     * ModelOperation.
     *
     * @param event Progress event containing a message about operation
     *      completion
     */
    public void operationCompleted(final PProgressEvent event) {
        if (myModelOperation != null) {
            // The listener is detached before the reference is dropped, so the finished operation
            // does not keep this controller reachable.
            myModelOperation.removeProgressListener(this);
        }
        myModelOperation = null;
        // The refresh reloads the view from the saved model and clears the unsaved state.
        refresh();
    }


    /**
     * Default implementation of operationUpdated method.  If the subclass
     * wants handle this event, it has to do that by overriding this default
     * implementation.
     *
     * @param event Message about the progress made
     */
    public void operationUpdated(final PProgressEvent event) {
    }


    /**
     * Acts on property changes  forwarding them  to the view
     *
     * @param event states that the master agent state has changed
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {

        // A null event is ignored rather than throwing an exception.
        if (null == event) {
            return;
        }

        // accept property change events only when there is
        // no ongoing operations and this view is active
        if (!hasOngoingOperations() && isActive()) {

            if ("state".equals(event.getPropertyName())) {
                // Only "state" events update the GUI. All other properties are ignored.
                updateGuiState();
            }
        } else {
            return;
        }
    }

    /* (none-Javadoc)
     * @see com.nokia.em.bts.trs.gui.main.ControllerBase#clear()
     */
    @Override
    public void clear() {
        // This drops the operation reference without removing the progress listener, so
        // hasOngoingOperations becomes false right away.
        myModelOperation = null;
        super.clear();
    }

    /* (none-Javadoc)
     * @see com.nokia.em.bts.trs.gui.main.ControllerBase
     * #updateHasChangesState()
     */
    @Override
    public void updateHasChangesState() {
        setHasUnsavedChanges(doModificationsExist());
    }


    /**
     * Invoked when user presses "Apply" button.
     * Stores all changes to the model and starts saving them.
     */
    public void applyChangesRequest() {
        myLogger.info("Applying changes");
        storeChangesToDataModel();
        // A null result means nothing was started. The controller then does not count as busy.
        myModelOperation = saveModelChanges();
        if (null != myModelOperation) {
            myModelOperation.addProgressListener(this);
        }
    }


    /* (none-Javadoc)
     * @see com.nokia.em.bts.trs.gui.main.ControllerBase
     * #cancelChangesRequest()
     */
    @Override
    public void cancelChangesRequest() {

        myLogger.info("User cancelled changes");
        refresh();
    }


    /**
     * This method is called, when tree selection has changed. Classes
     * extending  IpPropertiesControlBase
     * which aim at reacting to  tree selection
     * changes should definitely override this method.
     *
     * @param tnc object which provides   TrsNode info
     */
    public void notifyTreeSelectionChangeRequest(final Object tnc) {}


    /**
     * Must be overriden by deriving class because
     * GUI PTreeNodeEditor allows  only interaction with nodes
     * which are controllers, wherease here views have to be handled.
     *
     * @param object new object
     * @param changed true if the object has been changed,
     *      false otherwise
     */
    @Override
    public void notifyObjectChangeRequest(final Object object,
            final boolean changed) {}


    /**
     * @param enabled true if the button is enabled, false if not
     */
    @Override
    public void setApplyButtonEnabled(final boolean enabled) {
        // If there is no properties view yet, the call does nothing.
        if (getPropertiesView() != null) {
            getPropertiesView().
                    getApprovalBar().getPrimaryButton().setEnabled(enabled);
        }
    }

}
