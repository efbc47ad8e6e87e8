/*
 * Controls the interface loops dialog. It builds an indeterminate progress bar and the view, then
 * listens to the hardware model group and to the main control's status. User requests from the
 * view become model refresh or save operations. The operation held in myModelOperation blocks new
 * refreshes and delays closing. A Swing timer fires every 30 seconds to start background interface
 * refreshes, which are tracked separately in myRefreshOperation. When a tracked operation
 * completes, the progress bar stops, any failure is reported, and the dialog either closes (if a
 * close was requested meanwhile) or reloads its data from the model group. doDestroy detaches the
 * listeners and nulls the references that the other methods use.
 */
package com.nokia.em.arieltrs.gui.ifloops;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.hw.xoh.RefreshInterfacesModelOperation;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.ProgressAdapter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.timer.TimerService;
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

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * MVC control of interface loops view
 */
public class InterfaceLoopsControl extends ControllerBase implements
        ModelChangeListener, PProgressListener, PropertyChangeListener,
        ActionListener {
    /**
     * Preferred pixel size given to the progress bar view before it is handed to the view.
     */
    protected static final int DEFAULT_PROGRESS_WIDTH = 210;
    protected static final int DEFAULT_PROGRESS_HEIGHT = 45;

    /**
     * Period of the repeating Swing refresh timer; 30000 ms means a refresh attempt every 30
     * seconds while the timer runs.
     */
    private static final int REFRESH_DELAY_TIME = 30000; // in milliseconds

    /** Reference to Main Control */
    private EmMainControlImpl myMainControl;
    /**
     * View created in the constructor; most request handlers dereference it without a null check,
     * so they assume doDestroy has not run.
     */
    protected InterfaceLoopsView myView;
    private HwModelGroup myHwModelGroup;

    /**
     * Indeterminate progress bar controller; it must exist before updateProgressDirection is
     * called, because that method writes icons into its model.
     */
    private ProgressController myProgressController;
    /**
     * Operation whose progress is shown in the dialog; while non-null, hasOngoingOperation is true
     * and hideDialogRequest defers closing.
     */
    protected ModelOperation myModelOperation;
    /**
     * Adapter that forwards model operation progress into the shared progress bar model; sources
     * are added per operation and removed on completion.
     */
    protected ProgressAdapter myProgAdapter;

    /** timer for periodically refreshing interface data */
    private Timer myRefreshTimer = new Timer(REFRESH_DELAY_TIME, this);

    /** request to close view is cached during operations */
    private boolean myCloseRequested;
    /**
     * Texts and actions for the loop activation warning, loaded once by
     * initActivateLoopConfirmation.
     */
    private String myActivateLoopTitleText;
    private String myActivateLoopHeadingText;
    private String myActivateLoopMessageText;
    private Action[] myActivateLoopActions;
    /**
     * Background refresh started by refreshRequest; while non-null, timer ticks do not start
     * another refresh.
     */
    protected RefreshOperation myRefreshOperation;
    /**
     * Set only by the activate action's listener; doActivateForLoop resets it before showing the
     * warning and returns it afterwards.
     */
    boolean myDoActivate;
    Logger myLogger = Logger.getLogger(getClass());

    /**
     * constructor
     * 
     * @param mainCtrl
     *            Main Control
     * @param mainFrame
     *            main frame of application
     */
    public InterfaceLoopsControl(EmMainControlImpl mainCtrl, JFrame mainFrame) {
        // The hardware model group is fetched from the main control's model root, so mainCtrl must
        // already have its model set up.
        myMainControl = mainCtrl;
        myHwModelGroup = myMainControl.getModelRoot()
                .getModelGroup(HwModelGroup.class);
        myHwModelGroup.addChangeListener(this);

        // The controller is created before updateProgressDirection below, which reads its model.
        myProgressController = ProgressFactory
                .createIndeterminateProgressBarControl();

        updateProgressDirection(ProgressAdapter.OperDirection.Read);
        ProgressBarModel progressModel = (ProgressBarModel) myProgressController
                .getModel();
        progressModel.setActionButtonVisible(false);
        progressModel.setEstimatedDurationVisible(false);
        progressModel.setProgressTextVisibile(true);
        progressModel.setIndeterminated(true);

        // The adapter starts with direction Send, but showWindow and applyChangesRequest set the
        // direction explicitly before each operation.
        myProgAdapter = new ProgressAdapter(null, progressModel,
                ProgressAdapter.OperDirection.Send);
        myProgAdapter.resetProgressBar();

        ProgressBarUI progressBarUI = (ProgressBarUI) myProgressController
                .getView();
        progressBarUI.setPreferredSize(new Dimension(DEFAULT_PROGRESS_WIDTH,
                DEFAULT_PROGRESS_HEIGHT));
        // The view receives this controller, the model group and the progress bar UI, so it is
        // created only after the progress bar is configured.
        myView = new InterfaceLoopsView(this, myHwModelGroup, mainFrame,
                this.myMainControl.getSettings(), progressBarUI);
        setView(myView);
        // Registers for main control status changes, which arrive in propertyChange.
        myMainControl.addStatusListener(this);

        initActivateLoopConfirmation();
    }

    private void initActivateLoopConfirmation() {
        ResourceBundle resBundle = I18n.getI18n().getBundle(getClass());

        myActivateLoopTitleText = resBundle
                .getString("InterfaceLoops.ActivateLoopsTitle_Text");
        myActivateLoopHeadingText = resBundle
                .getString("InterfaceLoops.ActivateLoopsHeading_Text");
        myActivateLoopMessageText = resBundle
                .getString("InterfaceLoops.ActivateLoopsMessage_Text");
        CustomAction cancelAction = new CustomAction("CancelAction",
                resBundle);
        // The activate action only raises myDoActivate; cancel leaves it false, so dismissing the
        // warning counts as not activating.
        CustomAction activateAction = new CustomAction(
                "InterfaceLoops.ActivateAction",
                resBundle, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        myDoActivate = true;
                    }
                });

        myActivateLoopActions = new Action[] { activateAction, cancelAction };
    }

    /**
     * Shutdown notification
     */
    @Override
    public void doDestroy() {
        // Stops the timer first so that no tick reaches actionPerformed after the references below
        // are cleared.
        stopRefreshTimer();

        if (myMainControl != null) {
            myMainControl.removeStatusListener(this);
        }
        myMainControl = null;

        if (myHwModelGroup != null) {
            myHwModelGroup.removeChangeListener(this);
        }
        myHwModelGroup = null;

        myView = null;
        myProgressController = null;
        myModelOperation = null;
        myRefreshTimer = null;

        super.doDestroy();
    }

    /**
     * clear all data from view
     */
    public void clear() {
        if (myView != null) {
            myView.clear();
        }

        // Dropping the operation makes hasOngoingOperation depend only on whether the main control
        // is saving.
        myModelOperation = null;
    }

    /**
     * Shows view with referred unit as Default active unit
     * 
     * @param defaultUnit
     *            default active unit
     */
    public void showWindow(Unit defaultUnit) {
        // The view is filled from the cached model first, so it shows data even before the refresh
        // finishes.
        updateModelData();
        if (isConnectedMode()) {
            try {
                // In connected mode, an interface refresh is started with this controller as
                // listener, so its completion goes through operationCompleted and updates the
                // progress bar.
                myModelOperation = myHwModelGroup.refresh(Interface.class,
                        this);
                myProgAdapter.resetProgressBar();
                myProgAdapter.addSource(myModelOperation);
                myProgressController.addSource(myProgAdapter);
                updateProgressDirection(ProgressAdapter.OperDirection.Read);
                myProgAdapter.SetDirection(ProgressAdapter.OperDirection.Read);
                myProgressController.start();

            } catch (Throwable e) {
                // can not send model change request
            }
        }
        // startRefreshTimer does nothing in offline mode or when the timer is already running.
        startRefreshTimer();

        myView.updateGuiState();
        if (defaultUnit != null) {
            // The default unit is preselected in the combo only on systems with more than one
            // slot.
            if (!ModelHelper.isSingleSlotSystem(myHwModelGroup)) {
                myView.setDefaultUnitToCombo(defaultUnit);
            }
        }
        myView.showRequest();
    }

    /**
     * Help request from user
     */
    public void helpRequest() {
        myMainControl.helpRequested(myView, "TRS_InterfaceLoops");
    }

    /**
     * Cancel request from user.
     */
    public void cancelRequest() {
        myProgressController.guiUpdated(new ProgressGuiEvent("cancelaction"));
        myView.updateGuiState();
    }

    /**
     * Refresh request from user
     */
    public void refreshRequest() {
        try {
            // A refresh is skipped while another operation runs or the view has unapplied edits,
            // because the reload would overwrite those edits.
            if (!hasOngoingOperation() && !myView.hasChanges()
                    && isConnectedMode()) {
                myRefreshOperation = myHwModelGroup.refresh(Interface.class,
                        new PProgressListener() {
                            // On completion the listener detaches itself, clears
                            // myRefreshOperation so the timer can start the next refresh, and
                            // reloads the view.
                            public void operationCompleted(PProgressEvent event) {
                                if (myRefreshOperation != null) {
                                    myRefreshOperation
                                            .removeProgressListener(this);
                                }
                                myRefreshOperation = null;
                                updateModelData();
                            }

                            public void operationUpdated(PProgressEvent event) {
                            }
                        });
            }
        } catch (Throwable e) {
            myLogger
                    .debug("Refresh operation failed on interface loops view", e);
            // After a failed refresh start, the periodic timer is stopped so that it does not
            // retry every 30 seconds.
            stopRefreshTimer();
        }
    }

    /**
     * check if view has any unsaved changes
     * 
     * @return true, if there are some unapplied changes in listed items
     */
    public boolean hasUnsavedDataChanges() {
        return myView.hasChanges();
    }

    /****************** for ModelChangeListener interface ******************/

    /**
     * Notification about model change
     * 
     * @param e
     *            model change event
     */
    public void modelChanged(ModelChangeEvent e) {
        // Reacts only to hardware model changes while the dialog is visible, connected and idle;
        // unapplied edits trigger a lost-changes warning before the reload.
        if (e.getModelGroup() instanceof HwModelGroup && myView.isVisible()) {
            if (myMainControl.isConnected()) {
                if (!hasOngoingOperation()) {
                    if (myView.hasChanges()) {
                        GuiHelper
                                .showLostChangesWarning(
                                        myMainControl,
                                        "GuiHelper.LostChangesWarning",
                                        I18n.getI18n().getBundle(getClass()));
                    }
                    refreshRequest();
                    updateModelData();
                }
            }
        }
    }

    /**
     * Notification about finished operation
     * 
     * @param event
     *            the progress event. Shows an error on failure, then either
     *            hides the dialog if closing was requested or updates the
     *            view data.
     */
    public void operationCompleted(PProgressEvent event) {
        // The operation has finished, so any warning that it cannot be cancelled is removed.
        GuiHelper.hideCannotCancelOngoingOperationWarning();

        ModelProgressEvent progEvent = (ModelProgressEvent) event;
        Throwable error = progEvent.getError();

        if (event instanceof ModelProgressEvent) {
            myProgAdapter.updateProgress(event);
            myProgressController.stop();
            myProgAdapter.removeSource(progEvent.getModelOperation());
        }

        // check If operation failed try to show error to user
        if (error != null && !(error instanceof PCancelledException)) {
            // On a real failure (not a user cancel), periodic refreshing stops before the error
            // dialog is shown.
            stopRefreshTimer();

            myMainControl.handleError(new PErrorDescription(
                    "InterfaceLoopsView.Title_Text", null,
                    "InterfaceLoopsView.LoopCreationFailedShort_Text",
                    null,
                    "InterfaceLoopsView.LoopCreationFailedDescription_Text",
                    null,
                    null,
                    null,
                    "InterfaceLoopsView.LoopCreationFailedRecovery_Text",
                    null, null, null, 1, null, null,
                    progEvent.getError()), myView);
        }

        myModelOperation = null;

        // A close request that was deferred while the operation ran is honored now, and the flag
        // is reset so it is handled once.
        if (myCloseRequested) {
            myCloseRequested = false;
            hideDialogRequest();
        } else {
            updateModelData();
            // Otherwise the view is reloaded, and TimerService also schedules a later
            // updateGuiState call.
            TimerService.getInstance().startTimer(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    myView.updateGuiState();
                }
            }, 1000, true, 1);
        }
    }

    /**
     * Update progress announcements during operation
     * 
     * @param event
     *            the progress event
     */
    public void operationUpdated(PProgressEvent event) {
        // Progress from RefreshInterfacesModelOperation instances is not forwarded to the progress
        // bar; updates from other model operations are.
        if (event instanceof ModelProgressEvent
                && !(((ModelProgressEvent) event).getModelOperation() instanceof RefreshInterfacesModelOperation)) {
            myProgAdapter.updateProgress(event);
        }
    }

    /****************** for PropertyChangeListener interface ******************/

    /**
     * Handles connection status changes
     * 
     * @param e
     *            property change event
     */
    public void propertyChange(PropertyChangeEvent e) {
        // Status changes are ignored while the dialog is hidden.
        if (!myView.isVisible()) {
            return;
        }
        if ("state".equals(e.getPropertyName())) {
            // The new state value selects the reaction: 1 or 4 stop refreshing and close and clear
            // the dialog, 3 restarts the timer, 8 and 10 refresh the button states, and other
            // values are ignored.
            switch (((Integer) e.getNewValue()).intValue()) {
                case 1:
                case 4: {
                    stopRefreshTimer();

                    if (myView.isVisible()) {
                        hideDialogRequest();
                        clear();
                    }
                    break;
                }
                case 3: {
                    startRefreshTimer();
                    break;
                }
                case 8: {
                    myView.updateGuiState();
                    break;
                }
                case 10: {
                    myView.updateGuiState();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Handles refresh timer actions
     * 
     * @param event
     *            event from refresh timer
     */
    public void actionPerformed(ActionEvent event) {
        if (myView != null) {
            // Only ticks from the refresh timer count; the timer is created with this controller
            // as its listener.
            if (event.getSource() == myRefreshTimer) {
                // skip when a refresh is already running
                if (myRefreshOperation == null) {
                    refreshRequest();
                }
            }
        }
    }

    /**
     * Applies view edits. With no edits it only closes the dialog. When active loops exist in
     * connected or snapshot mode, the user must confirm through the activation warning before
     * anything else happens.
     */
    protected void applyChangesRequest() {
        if (myView.hasChanges()) {
            boolean doTheActivation = true;
            if (isConnectedMode() || isSnapshotMode()) {
                if (myView.hasActiveInterfaceLoops()) {
                    doTheActivation = doActivateForLoop();
                }
            }
            if (doTheActivation) {
                // In snapshot mode nothing is sent; the user is only notified, and the edits stay
                // in the view.
                if (isSnapshotMode()) {
                    myLogger.info("Loops passed because of Snapshot");
                    myMainControl
                            .notifyUser(EmMainControl.NotifyReason.SNAPSHOT_SENDING);
                } else {
                    // Every interface shown in the view is queued as a change before the save
                    // request, which sends what was queued.
                    for (Interface i : myView.getInterfaces()) {
                        myHwModelGroup.addChanges(i);
                    }
                    myModelOperation = myMainControl
                            .saveModelChangesRequest(
                                    false,
                                    "InterfaceLoops.ActivateLoopsTitle_Text");
                    // Save progress is tracked only when the main control reports permanent state
                    // 3. In any other state the returned operation is dropped and the view is
                    // reloaded at once.
                    if (myMainControl.getPermanentState() == 3) {
                        myModelOperation.addProgressListener(this);
                        myProgressController.addSource(myProgAdapter);
                        myProgAdapter.addSource(myModelOperation);
                        updateProgressDirection(ProgressAdapter.OperDirection.Send);
                        // Direction AnimationPrevented is given to the adapter, while the bar
                        // icons still show the Send direction.
                        myProgAdapter
                                .SetDirection(ProgressAdapter.OperDirection.AnimationPrevented);
                        myProgressController.start();
                    } else {
                        myModelOperation = null;
                        updateModelData();
                    }
                    myView.updateGuiState();
                }
            }
        } else {
            hideDialogRequest();
        }
    }

    protected boolean isSavingChanges() {
        return myMainControl.isSavingChanges();
    }

    protected boolean isSnapshotMode() {
        return myMainControl.isSnapshotMode();
    }

    protected boolean isOfflineMode() {
        return myMainControl.isOfflineMode();
    }

    /**
     * Check if is ongoing operation that support cancellable.
     * 
     * @return true when operation can be canceled.
     */
    protected boolean isOperationCancellable() {
        return myModelOperation != null && myModelOperation.isCancellable();
    }

    /**
     * Check if is any operation ongoing.
     * 
     * @return true when is any operation ongoing
     */
    protected boolean hasOngoingOperation() {
        // Saving by the main control counts as ongoing even when this controller holds no
        // operation.
        return (myModelOperation != null) || isSavingChanges();
    }

    protected boolean isConnectedMode() {
        return myMainControl.isConnected();
    }

    /**
     * Close request from view's action.
     */
    public void hideDialogRequest() {
        // While an operation is held, closing is recorded in myCloseRequested and performed later
        // by operationCompleted.
        if (myModelOperation != null) {
            myCloseRequested = true;
        } else {
            stopRefreshTimer();
            myView.hideRequest();
        }
    }

    /**
     * Update data model to match it to model in Main Model.
     */
    private void updateModelData() {
        // Reloading always clears myModelOperation, so callers ending an operation rely on this to
        // mark the controller idle.
        myModelOperation = null;
        if (myHwModelGroup != null) {
            myView.setUsedModel(myHwModelGroup);
        }
    }

    /**
     * Start timer for repeatedly checking does it need to refresh the set of
     * active interface loops
     */
    private void startRefreshTimer() {
        if (!isOfflineMode() && !myRefreshTimer.isRunning()) {
            myRefreshTimer.start();
        }
    }

    /**
     * Clearing myRefreshOperation lets a later timer tick start a fresh refresh; the old
     * operation's listener is not removed here.
     */
    private void stopRefreshTimer() {
        if (myRefreshTimer.isRunning()) {
            myRefreshTimer.stop();
        }
        if (myRefreshOperation != null) {
            myRefreshOperation = null;
        }
    }

    /**
     * The result is whatever myDoActivate holds after showMessage returns; it is true only if the
     * activate action ran by then.
     */
    private boolean doActivateForLoop() {
        myDoActivate = false;
        GuiHelper.showMessage(myMainControl, new PAppMessage(
                myActivateLoopTitleText, myActivateLoopHeadingText,
                myActivateLoopMessageText, PAppMessage.MessageLevel.WARNING,
                myActivateLoopActions));
        return myDoActivate;
    }

    /**
     * Send shows the PC icon on the left and the BTS icon on the right; any other direction swaps
     * them.
     */
    private void updateProgressDirection(ProgressAdapter.OperDirection direction) {
        ResourceBundle res = I18n.getI18n().getBundle(this.getClass());
        ((ProgressBarModel) myProgressController.getModel()).setProperty(
                "lefticon",
                res.getImageIcon(
                        (direction == ProgressAdapter.OperDirection.Send) ? "Progress_Pc_Normal_Icon"
                                : "Progress_Bts_Normal_Icon").getImage());
        ((ProgressBarModel) myProgressController.getModel()).setProperty(
                "righticon",
                res.getImageIcon(
                        (direction == ProgressAdapter.OperDirection.Send) ? "Progress_Bts_Normal_Icon"
                                : "Progress_Pc_Normal_Icon").getImage());
    }

    final EmMainControl getMainControl() {
        return myMainControl;
    }
}
