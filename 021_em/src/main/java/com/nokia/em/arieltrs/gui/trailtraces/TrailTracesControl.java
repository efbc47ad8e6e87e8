/*
 * Drives the trail trace dialog for SDH interfaces. It reacts to changes in the hardware model
 * group, to status events from the main control and to its own Swing timer, and starts model
 * refresh or save operations that report back through operationUpdated and operationCompleted. The
 * field myModelOperation holds the operation in flight; while it is non-null, timer refreshes are
 * skipped, hasOngoingOperation reports true and hide requests are deferred through
 * myCloseRequested. Edits move from the view through getModifiedSdhInterfaces into the model group
 * and are saved by the main control, or by the commissioning control once one is set. doDestroy
 * nulls the fields, so no other method may be called after it.
 */
package com.nokia.em.arieltrs.gui.trailtraces;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.hwproperties.DefaultSdhUnitControl;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.ProgressAdapter;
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

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Trail traces control class which manages trail traces dialog
 * 
 */
public class TrailTracesControl extends ControllerBase implements PropertyChangeListener, ModelChangeListener,
        PProgressListener, ActionListener {
    private EmMainControlImpl myMainControl;
    private CommissioningMainControl myCommissioningMainControl;
    private TrailTracesView myView;
    private HwModelGroup myHwModelGroup;

    private ProgressController myProgressController;
    private final ProgressAdapter myProgressAdapter;

    /**
     * Delay in milliseconds: 30000 gives one refresh attempt every 30 seconds while the timer
     * runs.
     */
    private static final int REFRESH_DELAY_TIME = 30000;
    /**
     * Operation currently in flight (read or save), or null when idle; its nullness gates timer
     * refreshes, deferred hiding and cancellability.
     */
    protected ModelOperation myModelOperation;
    /**
     * The controller is the timer's own action listener; actionPerformed compares the event source
     * with this field to recognise ticks.
     */
    private Timer myRefreshTimer = new Timer(REFRESH_DELAY_TIME, this);
    /**
     * Set when a hide request arrives during an operation; operationCompleted consumes it and then
     * skips reloading the view.
     */
    private boolean myCloseRequested;

    /**
     * Default constructor
     * 
     * @param mainControl
     *            Reference to the main controller
     * 
     * @param mainFrame
     *            Parent window
     */
    public TrailTracesControl(EmMainControlImpl mainControl, JFrame mainFrame) {
        myMainControl = mainControl;

        // Starts on the main model root's hardware group; setCommissioningControl may later swap
        // this group for another one.
        myHwModelGroup = myMainControl.getModelRoot().getModelGroup(HwModelGroup.class);
        myHwModelGroup.addChangeListener(this);

        // The progress bar is built before the view because the view is handed its UI object (bui)
        // to display.
        myProgressController = ProgressFactory.createIndeterminateProgressBarControl();
        ProgressBarUI bui = new ProgressBarUI(myProgressController);
        myProgressController.setView(bui);
        ProgressBarModel pm = (ProgressBarModel) myProgressController.getModel();
        pm.setActionButtonVisible(false);
        pm.setEstimatedDurationVisible(false);
        pm.setProgressTextVisibile(true);
        // The adapter starts in Send direction and feeds the bar model; showWindow and
        // applyChangesRequest switch direction for each operation.
        myProgressAdapter = new ProgressAdapter(null, pm, ProgressAdapter.OperDirection.Send);
        myProgressAdapter.resetProgressBar();

        myView = new TrailTracesView(this, myHwModelGroup, mainFrame, myMainControl.getSettings(), bui);
        setView(myView);

        // Registration that delivers the "state" events handled in propertyChange.
        myMainControl.addStatusListener(this);
    }

    @Override
    public void doDestroy() {
        // The timer is stopped before the fields are cleared; actionPerformed also checks myView
        // for null, so a tick already queued is ignored after teardown.
        stopRefreshTimer();

        myMainControl.removeStatusListener(this);
        myMainControl = null;
        myCommissioningMainControl = null;

        // Unregisters from whichever group is current at this point.
        myHwModelGroup.removeChangeListener(this);
        myHwModelGroup = null;

        myView.clear();
        myView = null;

        myProgressController = null;
        myModelOperation = null;
        myRefreshTimer = null;

        super.doDestroy();
    }

    /**
     * Tells if the view has unsaved changes.
     * 
     * @return true if there are unsaved changes
     */
    public boolean hasUnsavedDataChanges() {
        return myView.hasChanges();
    }

    /**
     * Window shown request
     * 
     * @param selectedUnit
     *            unit which has selected. null if not available
     */
    public void showWindow(final Unit selectedUnit) {

        myProgressAdapter.resetProgressBar();
        // Reloads the view from the current group before any read is started, so the dialog shows
        // model values first.
        updateModelData();

        // A read from the device starts only when connected, not commissioning and the
        // SdhTTIFullSupport setting is on; if starting it throws, the dialog still opens.
        if (isConnectedMode() && (!isDoingCommissioning()) && isSdhFullSupport()) {
            try {
                // Passing this as listener routes progress and completion of the read to
                // operationUpdated and operationCompleted.
                myModelOperation = myHwModelGroup.refresh(Interface.class, this);
                myProgressAdapter.SetDirection(ProgressAdapter.OperDirection.Read);
                updateProgressDirection(ProgressAdapter.OperDirection.Read);
                myProgressAdapter.addSource(myModelOperation);
                myProgressController.start();
            } catch (Throwable t) {

            }
        }

        // startRefreshTimer applies its own mode checks, so the timer may stay stopped here.
        startRefreshTimer();
        myView.updateGuiState();

        // A unit is preselected only on multi-slot systems; with null nothing is preselected.
        if (selectedUnit != null && !ModelHelper.isSingleSlotSystem(myHwModelGroup)) {
            myView.setDefaultUnitToCombo(selectedUnit);
        }

        myView.showRequest();

    }

    /**
     * Shows help dialog
     */
	public void helpRequest() {
		myMainControl.helpRequested(myView, "TRS_TrailTraces");
	}

    /**
     * Cancel request
     */
    public void cancelRequest() {
        // Cancelling goes through the progress controller as a "cancelaction" GUI event rather
        // than through myModelOperation directly.
        myProgressController.guiUpdated(new ProgressGuiEvent("cancelaction"));
        myView.updateGuiState();
    }

    /**
     * Sets commissioning main control, after set commissioning control changes to model group also.
     * 
     * @param commissioningMainControl
     */
    public void setCommissioningControl(CommissioningMainControl commissioningMainControl) {
        // Detaches from the current group first. With a commissioning control the group comes from
        // its model root and no change listener is attached, so modelChanged gets no events from
        // it; with null the main group is selected again and listened to.
        myHwModelGroup.removeChangeListener(this);
        myCommissioningMainControl = commissioningMainControl;
        if (isDoingCommissioning()) {
            myHwModelGroup = myCommissioningMainControl.getModelRoot().getModelGroup(HwModelGroup.class);
        } else {
            myHwModelGroup = myMainControl.getModelRoot().getModelGroup(HwModelGroup.class);
            myHwModelGroup.addChangeListener(this);
        }
    }

    /**
     * Tells if commissioning configuration tool is doing commissioning.
     * 
     * @return true if commissioning control is set.
     */
    public boolean isDoingCommissioning() {
        return (myCommissioningMainControl != null);
    }

    /**
     * Gets sdh full support value.
     * 
     * @return sdh full support
     */
    public boolean isSdhFullSupport() {
        // Read from the main settings, defaulting to false when the key is absent.
        return myMainControl.getSettings().get("SdhTTIFullSupport", false);
    }

    /**
     * Event to handle status changes
     * 
     * @param propertyChangeEvent
     *            status change event
     */
    public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        // Status events are ignored while the dialog is hidden.
        if (!myView.isVisible()) {
            return;
        }

        // Only the "state" property matters; its new value is cast to Integer. Values 1 and 4 stop
        // the timer and close and clear the dialog, 3 restarts the timer, 8 and 10 only refresh
        // the GUI state, and all others are ignored.
        if (propertyChangeEvent.getPropertyName().equals("state")) {
            switch ((Integer) propertyChangeEvent.getNewValue()) {
            case 1:
            case 4:
                stopRefreshTimer();
                myProgressAdapter.resetProgressBar();

                if (myView.isVisible()) {
                    hideDialogRequest();
                    // clear empties the view and sets myModelOperation to null after the hide
                    // request.
                    clear();
                }
                break;
            case 3:
                startRefreshTimer();
                break;
            case 8:
                myView.updateGuiState();
                break;
            case 10:
                myView.updateGuiState();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Model has changed
     * 
     * @param evt
     *            evet information
     */
    public void modelChanged(final ModelChangeEvent evt) {
        // Only hardware group events are handled, and only while the dialog is visible.
        if ((evt.getModelGroup() instanceof HwModelGroup) && myView.isVisible()) {
            // Acts only when connected and idle; unsaved edits trigger a warning first, because
            // updateModelData below reloads the view from the model and drops them.
            if (myMainControl.isConnected() && !hasOngoingOperation()) {
                if (myView.hasChanges()) {
                	GuiHelper.showLostChangesWarning(myMainControl, null, I18n.getI18n().getBundle(getClass()));
                }
                // refreshRequest checks again for an ongoing operation and unsaved edits, so it
                // may start no read.
                refreshRequest();
                updateModelData();
                return;
            } // else do nothing
        } // else do nothing
    }

    /**
     * Progress completed
     * 
     * @param arg0
     *            event information
     */
    public void operationCompleted(PProgressEvent arg0) {
    	// The warning is hidden first, since the operation it refers to has ended.
    	GuiHelper.hideCannotCancelOngoingOperationWarning();
        // The cast assumes every completion comes from a model operation started with this
        // listener.
        ModelProgressEvent mpe = (ModelProgressEvent) arg0;
        final Throwable error = mpe.getError();
        myProgressAdapter.updateProgress(mpe);
        // Stops the bar and detaches the finished operation from the adapter, so later operations
        // start from a clean source list.
        myProgressController.stop();
        myProgressAdapter.removeSource(mpe.getModelOperation());

        // Cancellations (PCancelledException) end quietly; any other error is shown with the trail
        // trace setting texts.
        if ((error != null) && !(error instanceof PCancelledException)) {
            myMainControl.handleError(new PErrorDescription("TrailTracesView.Title_Text", null,
                    "TrailTracesView.TrailTraceSettingFailedShort_Text", null,
                    "TrailTracesView.TrailTraceSettingFailedDescription_Text", null, null, null,
                    "TrailTracesView.TrailTraceSettingFailedRecovery_Text", null, null, null, 0, null, null,
                    mpe.getError()));
        }
        // Marking the controller idle lets timer ticks and hide requests act again.
        myModelOperation = null;

        // When a hide was requested during the operation, only the flag is reset; the view is
        // neither reloaded nor hidden here.
        if (myCloseRequested) {
            myCloseRequested = false;
        } else {
            updateModelData();
            myView.updateGuiState();
        }

    }

    /**
     * Progress updated
     * 
     * @param arg0
     *            event information
     */
    public void operationUpdated(PProgressEvent arg0) {
        myProgressAdapter.updateProgress(arg0);
    }

    /**
     * Action performed
     * 
     * @param e
     *            Information of the action event
     */
    public void actionPerformed(final ActionEvent e) {
        // Acts only on ticks of this timer; the null check covers ticks after doDestroy.
        if (myView != null && e.getSource() == myRefreshTimer) {
            try {
                // A tick is skipped while an operation runs, while the user has unsaved edits or
                // when disconnected. For example, after the user types into a trace field
                // hasChanges is true, so no tick reloads the fields until the edits are applied or
                // cleared.
                if ((myModelOperation == null) && (!myView.hasChanges()) && isConnectedMode()) {
                    myModelOperation = myHwModelGroup.refresh(Interface.class, this);
                    // Unlike showWindow, this path leaves the adapter's direction and the bar
                    // icons as they were.
                    myProgressController.addSource(myProgressAdapter);
                    myProgressAdapter.addSource(myModelOperation);
                    myProgressController.start();
                }
            } catch (Throwable t) {
                // A failed refresh is logged at debug level and the timer keeps running, so the
                // next tick tries again.
                Logger.getLogger(getClass()).debug("Refresh operation failed on trail traces view.", t);
            }
        }
    }

    /**
     * Applies changes
     */
    protected void applyChangesRequest() {
        // Nothing is sent unless the view reports edits.
        if (myView.hasChanges()) {
	        // In snapshot mode outside commissioning the user is only notified and the model is
	        // left untouched.
	        if (isSnapshotMode() && (!isDoingCommissioning())) {
	            myMainControl.notifyUser(EmMainControl.NotifyReason.SNAPSHOT_SENDING);
	        } else {
	            // Only interfaces whose view copy differs from the model are queued as changes.
	            for (SdhInterface sdhIF : getModifiedSdhInterfaces()) {
	                myHwModelGroup.addChanges(sdhIF);
	            }
	            if (!isDoingCommissioning()) {
	                // The save is started by the main control; its progress is tracked only when
	                // the main control's permanent state is 3, otherwise the reference is dropped
	                // and the view is reloaded at once.
	                myModelOperation = myMainControl.saveModelChangesRequest(false, "TrailTracesView.Title_Text");
	                if (myMainControl.getPermanentState() == 3) {
	                    myModelOperation.addProgressListener(this);
	                    myProgressAdapter.SetDirection(ProgressAdapter.OperDirection.Send);
	                    updateProgressDirection(ProgressAdapter.OperDirection.Send);
	                    myProgressController.addSource(myProgressAdapter);
	                    myProgressAdapter.addSource(myModelOperation);
	                    myProgressController.start();
	                } else {
	                    myModelOperation = null;
	                    updateModelData();
	                }
	            } else {
	                // commissioning
	                myCommissioningMainControl.saveModelChangesRequest();
	                // Commissioning saves through the commissioning control, without progress
	                // tracking.
	                updateModelData();
	            }
	        }
	        myView.updateGuiState();
        }
        // While commissioning the dialog closes after every apply, even when there were no edits.
        if (isDoingCommissioning()) {
            hideDialogRequest();
        }
    }

    protected boolean isSavingChanges() {
        return myMainControl.isSavingChanges();
    }

    protected boolean isSnapshotMode() {
        return myMainControl.isSnapshotMode();
    }

    /**
     * Resets progress bar.
     */
    protected void resetPrograssBar() {
        myProgressAdapter.resetProgressBar();
    }

    /**
     * Gets offline mode value.
     * 
     * @return offline mode
     */
    protected boolean isOfflineMode() {
        return myMainControl.isOfflineMode();
    }

    /**
     * Checks if current operation is cancellable or not
     * 
     * @return true if cancellable, otherwise false.
     */
    protected boolean isOperationCancellable() {
        // False when idle.
        return myModelOperation != null && myModelOperation.isCancellable();
    }

    /**
     * Checks ongoing backend operation and changes simultaneously
     * 
     * @return true, if there are ongoing operations.
     */
    protected boolean hasOngoingOperation() {
        // Also true while the main control is saving, even if this controller started no operation
        // itself.
        return myModelOperation != null || isSavingChanges();
    }

    /**
     * Checks if the main control is connected to basestation or not.
     * 
     * @return true if connected
     */
    protected boolean isConnectedMode() {
        return myMainControl.isConnected();
    }

    /**
     * Hide the active dialog. If a backend operation is ongoing,
     * the only close data is triggered. The operation cannot be cancelled
     * with that close action.
     */
    public void hideDialogRequest() {
        // While an operation runs the dialog stays open; only the flag is set and the operation is
        // not cancelled.
        if (myModelOperation != null) {
            myCloseRequested = true;
        } else {
            stopRefreshTimer();
            // The default SDH unit view is refreshed before hiding so it shows the values handled
            // here.
            refreshDefaultSdhView();
            myView.hideRequest();
        }
    }

    /**
     * Refreshes default sdh unit view
     */
    private void refreshDefaultSdhView() {
        // Refresh default sdh -view if it's active
        DefaultSdhUnitControl sdhCtrl = myMainControl.getHwManagementSubview()
                .findChildControl(DefaultSdhUnitControl.class);
        // Refreshed only if that child control exists and is active.
        if (sdhCtrl != null && sdhCtrl.isActive()) {
            sdhCtrl.refresh();
        }
    }

    /**
     * Updates model data to trail trace view.
     */
    private void updateModelData() {
        // clear empties the view and forgets myModelOperation before the view is given the group
        // again.
        clear();

        // The group is null after doDestroy.
        if (myHwModelGroup != null) {
            myView.setUsedModel(myHwModelGroup);
        }
    }

    /**
     * Starts refresh timer
     */
    private void startRefreshTimer() {
        // Runs only online, outside commissioning and snapshot mode and with full SDH support; the
        // isRunning check keeps a running timer from being started again.
        if (!isOfflineMode() && (!isDoingCommissioning()) && isSdhFullSupport() && (!myRefreshTimer.isRunning())
                && (!isSnapshotMode())) {
            myRefreshTimer.start();
        }
    }

    /**
     * Stops timer.
     */
    private void stopRefreshTimer() {
        if (myRefreshTimer.isRunning()) {
            myRefreshTimer.stop();
        }
    }

    /**
     * Refresh model request
     */
    private void refreshRequest() {
        // Unlike the timer path, a read started here is not attached to the progress adapter, so
        // only operationCompleted reports its end.
        try {
            if (!hasOngoingOperation() && !myView.hasChanges()) {
                if (isConnectedMode()) {
                    myModelOperation = myHwModelGroup.refresh(Interface.class, this);
                }
            }
        } catch (Throwable t) {
            // If starting the read throws, the periodic refresh is stopped as well.
            stopRefreshTimer();
        }
    }

    /**
     * Updates progressbar direction
     * 
     * @param direction
     */
    protected void updateProgressDirection(ProgressAdapter.OperDirection direction) {
        // In Send direction the PC icon is on the left and the BTS icon on the right; in Read
        // direction they swap, so the bar points from source to target.
        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        ProgressBarModel pm = (ProgressBarModel) myProgressController.getModel();

        pm.setProperty("lefticon",
                bundle.getImageIcon(direction == ProgressAdapter.OperDirection.Send ? "Progress_Pc_Normal_Icon"
                        : "Progress_Bts_Normal_Icon").getImage());
        pm.setProperty("righticon",
                bundle.getImageIcon(direction == ProgressAdapter.OperDirection.Send ? "Progress_Bts_Normal_Icon"
                        : "Progress_Pc_Normal_Icon").getImage());
    }

    /**
     * Clears variables
     */
    private void clear() {
        myView.clear();
        myModelOperation = null;
    }

    /**
     * Gets changed sdh interfaces.
     * 
     * @return list of sdh interface.
     */
    private List<SdhInterface> getModifiedSdhInterfaces() {
        List<SdhInterface> interfaces = new ArrayList<SdhInterface>();
        // Each view interface is matched to its model interface by rack position, unit slot and
        // interface position, and is kept when isModified reports a difference; with no
        // differences the list is empty.
        for (SdhInterface sdhIF : myView.getInterfaces()) {
            Interface oldSdhIF = myHwModelGroup.findInterface(
                    sdhIF.getUnit().getRack().getPosition(),
                    sdhIF.getUnit().getSlot(),
                    sdhIF.getPosition());
            if (((SdhInterface) oldSdhIF).isModified(sdhIF)) {
                interfaces.add(sdhIF);
            }
        }
        return interfaces;
    }

    /**
     * Package-private access to the main control for other classes of this dialog.
     */
    final EmMainControl getMainControl() {
        return myMainControl;
    }
}
