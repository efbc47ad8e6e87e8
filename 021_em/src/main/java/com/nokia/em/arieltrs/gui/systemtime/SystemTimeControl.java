package com.nokia.em.arieltrs.gui.systemtime;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.SaveChangesOperation;
import com.nokia.em.bts.trs.model.systemtime.NtpServer;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ProgressAdapter;
import com.nokia.em.bts.trs.util.ProgressAdapter.OperDirection;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.widgets.progress.ProgressController;
import com.nokia.em.poseidon.widgets.progress.ProgressFactory;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.progress.views.ProgressGuiEvent;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Controller for system time view.
 * 
 */
public class SystemTimeControl extends ControllerBase implements PropertyChangeListener, ModelChangeListener,
        PProgressListener, ActionListener {
    protected static final int DEFAULT_PROGRESS_WIDTH = 210;
    protected static final int DEFAULT_PROGRESS_HEIGHT = 40;

    private static final int REFRESH_DELAY_TIME = 30000; // millisecs
    private EmMainControlImpl myMainControl;
    private CommissioningMainControl myCommissioningMainControl;
    private SystemTimeView myView;
    private SystemTimeModelGroup myModelGroup;
    private boolean myHideDialog;
    private ProgressController myProgressController;
    protected ProgressAdapter myProgAdapter;
    private SystemTime myCopySystemTime;
    /**
     * One shared timer fires every 30 seconds and calls actionPerformed on this controller; it is
     * not repeated-safe after doDestroy because the field becomes null.
     */
    private Timer myRefreshTimer = new Timer(REFRESH_DELAY_TIME, this);
    private boolean myIsAutoRefresh = false;
    private boolean myCloseRequested;

    protected ModelOperation myModelOperation;
    private CommissioningWizardPageControl myCommissioningParentControl;

    /**
     * Prepare system time.
     * 
     * @param mainControl
     *            trs main control
     * @param frame
     *            frame containing this control
     */
    public SystemTimeControl(final EmMainControlImpl mainControl, final JFrame frame) {
        myMainControl = mainControl;
		myModelGroup = myMainControl.getModelRoot().getModelGroup(SystemTimeModelGroup.class);
        myModelGroup.addChangeListener(this);

        // Progress indicator
        myProgressController = ProgressFactory.createProgressBarControl();
        updateProgressDirection(OperDirection.Read);

        ProgressBarModel progressModel = (ProgressBarModel) myProgressController.getModel();
        progressModel.setActionButtonVisible(false);
        progressModel.setEstimatedDurationVisible(false);
        progressModel.setProgressTextVisibile(true);

        // The adapter starts with no source; each operation is added when started and removed in
        // operationCompleted.
        myProgAdapter = new ProgressAdapter(null, progressModel, OperDirection.AnimationPrevented);
        myProgressController.addSource(myProgAdapter);

        ProgressBarUI progressBarUI = (ProgressBarUI) myProgressController.getView();
        progressBarUI.setPreferredSize(new Dimension(DEFAULT_PROGRESS_WIDTH, DEFAULT_PROGRESS_HEIGHT));

        myView = new SystemTimeView(this, frame, myMainControl.getSettings(), false, (ProgressBarUI) myProgressController.getView());
        setView(myView);

        myMainControl.addStatusListener(this);
        Logger.getLogger(getClass()).debug("SystemTimeControl initialised");
    }

    /**
     * @param mainControl trs main control
     * @param frame       arbitrary frame containing this control
     * @param parentControl the parent control that manages the wizard
     */
    public SystemTimeControl(final EmMainControlImpl mainControl, final JFrame frame, final CommissioningWizardPageControl parentControl) {
        // This constructor registers neither a model change listener nor a status listener, so
        // commissioning views update only through explicit refresh calls.
        myCommissioningParentControl = parentControl;
        // Get the commissioning main control using the parent control
        myCommissioningMainControl = parentControl.getParentControl();
        myMainControl = mainControl;
        // The model group comes from the commissioning root, not the main control, so edits go
        // into the commissioning model.
        myModelGroup = myCommissioningMainControl.getModelRoot().getModelGroup(SystemTimeModelGroup.class);

		// Progress indicator
        myProgressController = ProgressFactory.createProgressBarControl();
        updateProgressDirection(OperDirection.Read);

        ProgressBarModel progressModel = (ProgressBarModel) myProgressController.getModel();
        progressModel.setActionButtonVisible(false);
        progressModel.setEstimatedDurationVisible(false);
        progressModel.setProgressTextVisibile(true);

        myProgAdapter = new ProgressAdapter(null, progressModel, OperDirection.AnimationPrevented);
        myProgressController.addSource(myProgAdapter);

        ProgressBarUI progressBarUI = (ProgressBarUI) myProgressController.getView();
        progressBarUI.setPreferredSize(new Dimension(DEFAULT_PROGRESS_WIDTH, DEFAULT_PROGRESS_HEIGHT));

        myView = new SystemTimeView(this, frame, myMainControl.getSettings(), true, (ProgressBarUI) myProgressController.getView());
        setView(myView);

        Logger.getLogger(getClass()).debug("SystemTimeControl for commissioning initialised");
    }

    /**
     * Resource cleaning.
     */
    @Override
    public void doDestroy() {
        // The timer is stopped before its field is nulled so no further ticks reach a destroyed
        // controller.
        stopRefreshTimer();
        if (myMainControl != null) {
            myMainControl.removeStatusListener(this);
        }
        myMainControl = null;
        myCommissioningMainControl = null;
        if (myModelGroup != null) {
            myModelGroup.removeChangeListener(this);
        }
        myModelGroup = null;
        myView = null;
        if (null != myProgressController) {
            myProgressController.destroy();
            myProgressController = null;
        }
        if (null != myProgAdapter) {
            myProgAdapter.destroy();
            myProgAdapter = null;
        }
        myModelOperation = null;
        if (myCopySystemTime != null) {
            myCopySystemTime.destroy();
            myCopySystemTime = null;
        }
        myRefreshTimer = null;
        super.doDestroy();
    }

    /**
     * Release system time resources. This does NOT destroy the used model,
     * it must be cleaned where it was created.
     */
    public void clear() {
        if (myView != null) {
            myView.clear();
        }
        if (myCopySystemTime != null) {
            myCopySystemTime.destroy();
            myCopySystemTime = null;
        }
        myModelOperation = null;
        myIsAutoRefresh = false;
    }

    /**
     * Request to close window.
     */
    public void hideWindowRequest() {
        // While an operation is running the close is deferred; operationCompleted sees the flag
        // and calls back here.
        if (myModelOperation != null) {
            // Close once the ongoing operation completes
            myCloseRequested = true;
        } else {
            stopRefreshTimer();
            myView.hideDialog();
        }
    }

    /**
     * Show window.
     */
    public void showWindow() {
        myHideDialog = false;
        refresh();
        // Commissioning never reads from the network element here; the view shows the current
        // model only.
        if (isConnectedMode() && myCommissioningMainControl == null) { // Do not make read operation for Commissioning
            try {
                myModelOperation = myModelGroup.refresh(this);
                updateProgressDirection(OperDirection.Read);
                myProgAdapter.addSource(myModelOperation);
                myProgAdapter.updateProgress(myModelOperation.getProgress());
            } catch (Throwable caught) {
                Logger.getLogger(getClass()).error("System time refresh cannot be initiated", caught);
            }
            // The progress bar is started even if the refresh could not be initiated, in which
            // case only the local model is shown.
            myProgressController.start();
        }
        // Start auto refresh only if not commissioning
        if (myCommissioningMainControl == null && !myView.isTableEditing() && !isSnapshotMode()) {
            startRefreshTimer();
        }
        myView.updateGuiState();
        myView.showRequest();
    }

    /**
     * Cancel the ongoing operation if possible.
     */
    public void cancelRequest() {
        myProgressController.guiUpdated(new ProgressGuiEvent("cancelaction"));
        myView.updateGuiState();
    }

    /**
     * Help button pressed.
     */
    public void helpRequest() {
        myMainControl.helpRequested(myView, myCommissioningMainControl == null ? "TRS_SystemTime" : "TRS_NTPServers");
    }

    /**
     * Access to commissioning page control.
     *
     * @return the page control handling this view
     */
    public CommissioningWizardPageControl getCommissioningPageControl() {
        return myCommissioningParentControl;
    }

    /**
     * Are there unsaved changes.
     *
     * @return true, if there are unsaved data model changes
     */
    public boolean hasUnsavedDataChanges() {
        return myView.hasChanges();
    }

    /**
	 * Model change notify method.
	 * 
	 * @param modelChangeEvent
	 *            event from model
     * @see com.nokia.em.bts.trs.model.ModelChangeListener#modelChanged
	 */
    @Override
    public void modelChanged(final ModelChangeEvent modelChangeEvent) {
        // Ignore all but system time model events
		if (!(modelChangeEvent.getModelGroup() instanceof SystemTimeModelGroup)) {
            return;
        }
        // Events are ignored while hidden, disconnected or while an operation or save is running;
        // the completion handler refreshes the view once the operation ends.
        if (!myView.isVisible() || !myMainControl.isConnected() || hasOngoingOperation()) {
			return;
        }
        // Update might be for sub-objects of system time, like ntp-servers.
        // Check the event model object and update only if system time was modified
        // or if no specific modifed model is given
        ModelObject modelObject = modelChangeEvent.getModelObject();
        // A null model object means the whole group changed; changes to other sub-objects are
        // ignored.
        if (modelObject == null || modelObject instanceof SystemTime || modelObject instanceof NtpServer) {
            Logger.getLogger(getClass()).debug("Model change to system time; SystemTimeControl.modelChanged()");
            if (myView.hasChanges()) {
                // The user is only warned; the refresh below discards the edited copy anyway.
                GuiHelper.showLostChangesWarning(myMainControl, "SystemTimeGui.LostChangesWarningDialog", I18n.getI18n().getBundle(getClass()));
            }
            // The group is taken from the event so the view follows whichever system time group
            // instance fired.
            myModelGroup = (SystemTimeModelGroup) modelChangeEvent.getModelGroup();
            refresh();
        }
    }

    /**
     * Handles property changes.
     * 
     * @param propertyChangeEvent
     *            event
     * @see PropertyChangeListener#propertyChange
     */
    @Override
    public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        Logger.getLogger(getClass()).debug("Property change to system time; SystemTimeControl.propertyChange()");

        if (!myView.isVisible()) {
            return;
        }
        // The property name is compared by reference, so this only matches when the sender passes
        // the same interned "state" literal.
        if (propertyChangeEvent.getPropertyName() == "state") {
            switch ((Integer) propertyChangeEvent.getNewValue()) {
                // States 1 and 4 close the window and drop the working copy; state 3 starts auto
                // refresh; 8 and 10 only repaint button states. The visibility check is repeated
                // because stopping the timer precedes it.
                case 1:
                case 4:
                    stopRefreshTimer();
                    if (myView.isVisible()) {
                        myView.handleWindowClosing();
                        clear();
                    }
                    break;
                case 3:
                    // Start timer only if not commissioning
                    if (myCommissioningMainControl == null) {
                        startRefreshTimer();
                    }
                    break;
                case 8:
                case 10:
                    myView.updateGuiState();
                    break;
                default:
                // Nothing to do
            }
        }
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.progress.PProgressListener#operationCompleted
     */
    public void operationCompleted(final PProgressEvent ev) {
		GuiHelper.hideCannotCancelOngoingOperationWarning();
        if (myView == null) {
            return; // Controller already destroyed
        }

		// An auto-refresh runs silently: it is never added as a progress source, so its events
		// must not drive the progress bar either.
		if (!myIsAutoRefresh) {
            myProgAdapter.updateProgress(ev);
        }

		ModelProgressEvent modelEvent = (ModelProgressEvent) ev;
        Throwable exception = modelEvent.getError();
        ModelOperation mo = modelEvent.getModelOperation();
        myProgressController.stop();
        myProgAdapter.removeSource(mo);
        // Cancellation is not an error, and save failures are left to the save path, so only other
        // failed operations raise this dialog.
        if (exception != null && !(exception instanceof PCancelledException) && !(mo instanceof SaveChangesOperation)) {
            myMainControl.handleError(new PErrorDescription(
                    "SystemTimeGui.Title_Text",
                    null,
                    "SystemTimeGui.SystemTimeOperationFailedShort_Text",
                    null,
                    "SystemTimeGui.SystemTimeOperationFailedDescription_Text", 
                    null, 
                    null, 
                    null, 
                    "SystemTimeGui.SystemTimeOperationFailedRecovery_Text",
                    null, 
                    null, 
                    null, 
                    0, 
                    null, 
                    null, 
                    modelEvent.getError()));
        }
        
        // Operation bookkeeping is cleared before the view checks below, so a close request
        // replayed through hideWindowRequest sees no running operation and hides the dialog
        // instead of deferring again.
        if (myModelOperation != null) {
            myModelOperation.removeProgressListener(this);
            myModelOperation = null;
        }
		myIsAutoRefresh = false;

        // Completion can arrive after doDestroy has nulled the view; returning here keeps the
        // later branches from dereferencing it.
        if (myView == null) {
			return; // Controller already destroyed
        } else if (myCloseRequested) {
            myCloseRequested = false;
            hideWindowRequest();
        } else if (myHideDialog) {
            myView.handleWindowClosing();
        } else {
            // Precedence is save, or refresh without pending edits; a refresh that finishes while
            // the user has unsaved edits leaves the working copy untouched so the edits are not
            // overwritten.
            if (mo instanceof SaveChangesOperation || mo instanceof RefreshOperation && !myView.hasChanges()) {
                // Reinitialize model (and table) after saving modifications, or after refresh only if
                // there are no changes being edited
                refresh();
            }
            myView.updateGuiState();
        }
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.progress.PProgressListener#operationUpdated
     */
    public void operationUpdated(final PProgressEvent ev) {
        // Automatic refresh operations do not update progress, apply operations do.
        if (!myIsAutoRefresh && myView != null) {
            myProgAdapter.updateProgress(ev);
        }
    }

    /**
     * An action performed timer event for refresh timer.
     */
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        if (myView != null) {
            // Refresh timer expired
            if (actionEvent.getSource() == myRefreshTimer) {
                try {
					// Operation status may be null while waiting for refresh response
					// Do not refresh if table contents are being edited
					// Refresh may not be initiated if changes are waiting to be saved
                    if (myModelOperation == null && !myView.isTableEditing() && !myView.hasChanges() && isConnectedMode()) {
                        myModelOperation = myModelGroup.refresh(this);
                        // The flag is set after refresh returns, so a refresh that throws leaves
                        // it false and later progress events still update the bar.
                        myIsAutoRefresh = true;
                    }
                } catch (Throwable e) {
                    Logger.getLogger(getClass()).debug("Refresh operation failed on system time view.", e);
                }
            }
        }
    }

    /**
     * Returns the main control.
     *
     * @return the main control.
     */
    protected EmMainControl getMainControl() {
		return myMainControl;
	}

    /**
     * Returns the operation cancellability.
     *
     * @return operation is cancellable.
     */
    protected boolean isOperationCancellable() {
        return (myModelOperation != null && myModelOperation.isCancellable());
    }

    /**
	 * Checks whether there is an ongoing model operation or a model save in
	 * progress. Always false in commissioning.
     *
     * @return true, if an operation is ongoing
     */
    protected boolean hasOngoingOperation() {
        // Commissioning saves through its root control, so operations are never considered ongoing
        // there.
        return myCommissioningMainControl == null && 
            (myModelOperation != null 
             || myMainControl.isSavingChanges());
    }

    /**
     * Apply changes made.
     *
     * @param hideDialog
     *            whether to hide the dialog after applying
     */
    protected void applyChangesRequest(boolean hideDialog) {
        Logger.getLogger(getClass()).debug("Ntp server modified; SystemTimeControl.applyChangesRequest()");
        if (myView.hasChanges()) {
            // In snapshot mode outside commissioning nothing is sent; the user is only told the
            // snapshot is being sent and the dialog stays open.
            if (isSnapshotMode() && myCommissioningMainControl == null) {
                myHideDialog = false;
                myMainControl.notifyUser(EmMainControl.NotifyReason.SNAPSHOT_SENDING);
            } else {
                myHideDialog = hideDialog;
                // Edits live in the deep copy; they are handed to the model group before any save
                // request is made.
                myModelGroup.addChanges(myCopySystemTime);

                // If saving from Commissioning allow the root control to handle saving on all page controls now
                if (myCommissioningMainControl != null) {
                    myCommissioningMainControl.saveModelChangesRequest();
                    // Refresh the view to model data
                    refresh();
                } else {
                    myModelOperation = myMainControl.saveModelChangesRequest(false, "SystemTimeGui.Title_Text");
                    // Permanent state 3 is the same value that starts auto refresh in
                    // propertyChange; in any other state the returned operation is ignored.
                    if (myMainControl.getPermanentState() != 3) {
                        // Not in connected mode: drop the operation and show the model data
                        myModelOperation = null;
                        refresh();
                    }
                }

                // Without an operation to wait on, the dialog can be hidden at once; otherwise
                // hiding is deferred to operationCompleted via myHideDialog.
                if (myModelOperation == null) {
                    if (hideDialog) {
                        myView.hideDialog();
                    }
                } else {
                    myModelOperation.addProgressListener(this);
                    updateProgressDirection(OperDirection.Send);
                    myProgAdapter.addSource(myModelOperation);
                    myProgressController.start();
                }
            }
            myView.updateGuiState();
        } else {
            // Nothing to apply, so the request simply closes the window.
            stopRefreshTimer();
            myView.handleWindowClosing();
        }
    }


    /**
	 * Is snapshot mode.
     *
     * @return true, if snapshot mode
     */
    protected boolean isSnapshotMode() {
        return myMainControl.isSnapshotMode();
    }
    
    /**
	 * Is offline mode.
     *
     * @return true, if offline mode
     */
    protected boolean isOfflineMode() {
        return myMainControl.isOfflineMode();
    }
    
    protected boolean isConnectedMode() {
        return myMainControl.isConnected();
    }

    /**
     * Refresh view from model.
     */
    private void refresh() {
        Logger.getLogger(getClass()).debug("System time refresh; SystemTimeControl.refresh()");

		// Return immediately if table is being edited
        if (myView.isTableEditing()) {
			return;
        }
        // clear() also drops the current operation and auto-refresh flag, so callers must not
        // depend on them afterwards.
        clear();

        SystemTime st = myModelGroup.getSystemTime();
        if (st != null) {
            // Use deep copy if auto-refresh is off or if table is not being edited
            if (!myRefreshTimer.isRunning() || !myView.isTableEditing()) {
                // The view edits this copy while the model object stays unchanged, which is how
                // unsaved changes are detected and later applied.
                myCopySystemTime = (SystemTime) st.getDeepCopy();
                myView.setUsedModel(st, myCopySystemTime);
            }
        }
        myView.updateGuiState();
    }

    private void startRefreshTimer() {
        // The timer only runs while connected, and a running timer is not restarted, so its delay
        // does not reset.
        if (isConnectedMode() && !myRefreshTimer.isRunning()) {
            myRefreshTimer.start();
        }
    }

    private void stopRefreshTimer() {
        if (myRefreshTimer.isRunning()) {
            myRefreshTimer.stop();
        }
    }

    /**
     * Update progress direction.
	 * 
	 * @param dir
	 *            direction of the operation
	 */
    private void updateProgressDirection(final OperDirection dir) {
        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        ProgressBarModel pmodel = (ProgressBarModel) myProgressController.getModel();
        
        // Progress indicator icons
        pmodel.setProperty("lefticon", bundle.getImageIcon(dir == OperDirection.Send ? 
            "Progress_Pc_Normal_Icon" : "Progress_Bts_Normal_Icon").getImage());
        pmodel.setProperty("righticon", bundle.getImageIcon(dir == OperDirection.Send ? 
            "Progress_Bts_Normal_Icon" : "Progress_Pc_Normal_Icon").getImage());
    }

    /**
     * Get ip address validator for the GUI page.
     *
     * @return ip address validator.
     */
    public IpAddressValidator getValidator() {
        return IpAddressValidatorFactory.getValidator(myModelGroup);
    }

}
