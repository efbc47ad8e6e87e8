package com.nokia.em.arieltrs.gui.sync;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.SaveChangesOperation;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.sync.RecoveredClockImpl;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.bts.trs.model.sync.Synchronization;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.ProgressAdapter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceListener;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.nokia.em.poseidon.util.timer.TimerService;
import com.nokia.em.poseidon.widgets.progress.ProgressController;
import com.nokia.em.poseidon.widgets.progress.ProgressFactory;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import com.nokia.em.poseidon.widgets.progress.models.AbstractProgressModel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.progress.views.ProgressGuiEvent;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Synchronization configuration modal dialog. Allows configuration all synchronization
 * configuration and related parameters.
 */
public class SynchronizationDialogControl extends ControllerBase implements ModelChangeListener,
PProgressListener, PropertyChangeListener, PLicenceListener,ActionListener {

    //	-------------------------------------------------------------------------------------------
    //	Constants
    //	-------------------------------------------------------------------------------------------

    /**
     *Progress width
     */
    protected static final int DEFAULT_PROGRESS_WIDTH = 210;

    /**
     *Progress height
     */
    protected static final int DEFAULT_PROGRESS_HEIGHT = 40;

    /**
     * Alarm codes matched in processAlarmEvent. A source-lost code triggers a refresh whatever the
     * source object is, but a sync-lost code does so only when its source object is a
     * Synchronization.
     */
    private static final int SYNC_LOST_ALARM_CODE = 61058;
    private static final int SOURCE_LOST_ALARM_CODE = 61059;

    /**
     * Period of the SSM refresh timer in milliseconds, so 10000 gives a refresh every 10 seconds
     * while the timer runs.
     */
    private static final int SSM_REFRESH_INTERVAL = 10000;

    //	-------------------------------------------------------------------------------------------
    //	Instance data
    //	-------------------------------------------------------------------------------------------

    /**
     *Main control
     */
    protected EmMainControlImpl myMainControl;

    /**
     *View
     */
    protected SynchronizationDialogView myView;

    /**
     *Sync model group
     */
    protected SyncModelGroup mySyncModelGroup;

    /**
     *Hardware model group
     */
    private HwModelGroup myHwModelGroup;

    /**
     *AlarmModelGroup
     */
    private AlarmModelGroup myAlarmModelGroup;

    /**
     *Control
     */
    protected ProgressController myProgressController;

    /**
     *Progress adapter
     */
    protected ProgressAdapter myProgAdapter;

    /**
     *Model operation
     */
    protected ModelOperation myModelOperation;

    /**
     * a flag that indicates that warning was displayed already,
     * to prevent other updateModel events from displaying of it (one warning is enough)
     */
    private boolean myIsLostChangesWarned = false;

    /**
     *Flag for the situation in which close was requested amid a modelOperation.
     */
    private boolean myCloseRequested;

    /**
     *flag that states that a refresh operation has been shown
     */
    private boolean myIsRefreshShown;

    /**
     *Synchronous Ethernet licence
     */
    protected List<PLicence> mySynchronousEthernetLicences;

    /**
     *licence service
     */
    private PLicenceService myLicenceService;

    /**
     *Synchronous Ethernet licence code
     */
    private String mySynchronousEthernetLicenseCode;

    /**
     *Resource bundle
     */
    private ResourceBundle myResourceBundle;

    // deep copy of the synchronization shown in the view
    private Synchronization myCopySync;

    //	-------------------------------------------------------------------------------------------
    //	Constructors
    //	-------------------------------------------------------------------------------------------

    /**
     * Constructor
     *
     * @param aMainModel EmMainControlImpl
     * @param aParentFrame Frame
     */
    public SynchronizationDialogControl(EmMainControlImpl aMainModel, JFrame aParentFrame) {
        // set the main controller
        myMainControl = aMainModel;
        myResourceBundle = I18n.getI18n().getBundle(getClass());

        // Create progress bar
        myProgressController = ProgressFactory.createProgressBarControl();
        ProgressBarModel model = (ProgressBarModel)myProgressController.getModel();

        // use Read-animation as default
        updateProgressDirection(ProgressAdapter.OperDirection.Read);
        model.setActionButtonVisible(false);
        model.setEstimatedDurationVisible(false);
        model.setProgressTextVisibile(true);
        model.setUseIndeterminatedAnimationFile(true);
        model.setIndeterminated(true);

        // Create progress adapter
        myProgAdapter = new ProgressAdapter(null, model,
                ProgressAdapter.OperDirection.AnimationPrevented);
        // The adapter starts with animation prevented. Each operation sets the direction before
        // the progress bar starts.
        myProgressController.addSource(myProgAdapter);

        // create view
        ProgressBarUI view = (ProgressBarUI)myProgressController.getView();
        view.setPreferredSize(new Dimension(DEFAULT_PROGRESS_WIDTH, DEFAULT_PROGRESS_HEIGHT));

        myView = new SynchronizationDialogView(this, aParentFrame, myMainControl.getSettings(), view);
        super.setView(myView);

        // get model objects necessary for the panel
        mySyncModelGroup = myMainControl.getModelRoot().getModelGroup(
        SyncModelGroup.class);
        mySyncModelGroup.addChangeListener(this);

        myHwModelGroup = myMainControl.getModelRoot().getModelGroup(HwModelGroup.class);
        myHwModelGroup.addChangeListener(this);

        //add listener for alarm model
        myAlarmModelGroup = myMainControl.getModelRoot().getModelGroup(
        AlarmModelGroup.class);
        myAlarmModelGroup.addChangeListener(this);

        myMainControl.addStatusListener(this);

        //
        // Listening license activation/deactivation.
        //
        initLicenseListener();
    }


    //	-------------------------------------------------------------------------------------------
    //	Public methods
    //	-------------------------------------------------------------------------------------------

    /** @see ControllerBase#doDestroy() */
    public void doDestroy() {
        // the ultimate cleanup
        if (myMainControl != null) {
            myMainControl.removeStatusListener(this);
        }
        myMainControl = null;

        if (mySyncModelGroup != null) {
            mySyncModelGroup.removeChangeListener(this);
        }
        mySyncModelGroup = null;

        if (myHwModelGroup != null) {
            myHwModelGroup.removeChangeListener(this);
        }
        myHwModelGroup = null;

        if (myAlarmModelGroup != null) {
            myAlarmModelGroup.removeChangeListener(this);
        }
        myAlarmModelGroup = null;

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

        super.doDestroy();
        // The timer is stopped after the base cleanup. It is keyed on this instance, so it is
        // stopped even after the fields are cleared.
        resetTimer(false);
    }

    /**
     * Clear GUI.
     */
    public void clear() {
        if (myView != null) {
            myView.clear();
        }
        myCopySync = null;
        myModelOperation = null;
    }

    /**
     * Show the dialog on top of other windows and refresh its content.
     */
    public void showWindow() {
        // The refresh is queued on the event thread, while the show request below runs at once.
        // The dialog can therefore appear before its content is loaded.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (myMainControl.isConnected()) {
                    try {
                        // First start refresh operation and then
                        // set the guis progress animation.
                        myModelOperation = (ModelOperation)mySyncModelGroup.refresh(SynchronizationDialogControl.this);
                        myProgAdapter.addSource(myModelOperation);
                        myProgAdapter.SetDirection(ProgressAdapter.OperDirection.AnimationPrevented);
                        updateProgressDirection(ProgressAdapter.OperDirection.Read);
                        myProgressController.start();

                    } catch (Throwable t) {
                        Logger.getLogger(getClass()).error(
                        "Synchronization refresh cannot be initiated", t);
                    }
                } else {
                    // When not connected, the view is filled from the cached model, and the SSM
                    // timer runs only if an SSM-enabled Ethernet recovered clock exists.
                    refresh();
                    resetTimer(isTimerNeeded());
                }
                myView.updateGuiState();
            }
        });
        myIsRefreshShown = true;
        myView.showRequest();
    }

    /**
     *Shows help for the dialog
     */
    public void helpRequest() {
        myMainControl.helpRequested(myView, "TRS_Synchronisation");
    }

    /**
     * Stop the  running trs operation
     */
    public void cancelRequest() {
        ProgressGuiEvent cancelAction = new ProgressGuiEvent("cancelaction");
        myProgressController.guiUpdated(cancelAction);
        myView.updateGuiState();
    }

    /**
     * @return current main model layer controller
     */
    public EmMainControl getMainControl() {
        return myMainControl;
    }

    /**
     * @return TRUE, if controlled dialog has unsaved data changes.
     */
    public boolean hasUnsavedDataChanges() {
        return myView.hasChanges();
    }

    //	-------------------------------------------------------------------------------------------
    //	Protected methods
    //	-------------------------------------------------------------------------------------------

    /**
     * Handle a request to apply the changes done in the GUI
     */
    protected void applyChangesRequest() {
        if (myView.hasChanges()) {
            // check if the bts is in a snapshot mode
            if (isSnapshotMode()) {
                myMainControl.notifyUser(EmMainControl.NotifyReason.SNAPSHOT_SENDING);
            } else {
                // Only when single SyncE source support is on must the Ethernet sync settings
                // validate. If they do not, nothing is saved and the view is left unchanged.
                if (FlagManager.isSingleSyncESourceSupported()) {
                    if (!myView.validateSyncEthernetConfiguration()) {
                        return;
                    }
                }

                // Changes are added to the model group before the save request, so the save sends
                // the modified sync model.
                mySyncModelGroup.addChanges(myView.getModifiedSyncModel());
                // send the changes
                myModelOperation = myMainControl.saveModelChangesRequest(false, "SyncGui.Title_Text");

                // follow the save operation only while connected
                if (myMainControl.getPermanentState() == 3) {
                    myModelOperation.addProgressListener(this);
                    myProgAdapter.SetDirection(ProgressAdapter.OperDirection.Send);
                    updateProgressDirection(ProgressAdapter.OperDirection.Send);
                    myProgAdapter.addSource(myModelOperation);
                    myProgressController.start();
                } else {
                    myModelOperation = null;
                    // restore the backup data to sync-panel
                    refresh();
                }
            }
            myView.updateGuiState();
        } else {
            // With no changes, Apply just closes the dialog.
            hideDialogRequest();
        }
    }

    /**
     * Is the EM Savings mode currently ongoing.
     *
     * @return Returns true if the savings mode is on, otherwise false.
     */
    protected boolean isSavingChanges() {
        return myMainControl.isSavingChanges();
    }

    /**
     * Check whether we are connected to simulated ("Snapshot") source or not
     *
     * @return TRUE, if user is using snapshot connection.
     */
    protected boolean isSnapshotMode() {
        // Permanent state 8 is treated as snapshot mode. Apply then only notifies the user and
        // sends nothing.
        return myMainControl.getPermanentState() == 8;
    }

    /**
     * @return TRUE, if control is in offline mode
     */
    protected boolean isOfflineMode() {
        return myMainControl.getPermanentState() == 6;
    }

    /**
     * Is there an ongoing cancellable modelOperation.
     *
     * @return TRUE, if the modelOpeartion is cancellable.
     */
    protected boolean isOperationCancellable() {
        return (myModelOperation != null) && (myModelOperation.isCancellable());
    }

    /**
     * Is there an ongoing savechanges operation.
     *
     * @return TRUE, if e.g. savings of items in the link safety panel are done.
     */
    protected boolean hasOngoingOperation() {
        // True while this dialog follows an operation, and also while the main control is saving
        // changes started elsewhere.
        return (myModelOperation != null) || (isSavingChanges());
    }

    /**
     *Hides the dialog
     */
    public void hideDialogRequest() {

        // Any pending operation, including a refresh, delays the close. operationCompleted calls
        // this method again once the operation has finished.
        if (myModelOperation != null) {
            // if the dialog has an 'ongoing operation', e.g. refresh operation
            // we do not close the dialog now, the dialog is closed as soon as the ongoing
            // operation is ready.
            myCloseRequested = true;
        } else {
            // stop ssm timer
            resetTimer(false);
            myProgAdapter.resetProgressBar();
            myView.hideRequest();
        }
    }

    /**
     * Sets the flag that indicates that warning has been displayed.
     *
     * @param aFlag - TRUE, if warning has been displayed
     */
    protected void setLostChangesWarningFlag(boolean aFlag) {
        myIsLostChangesWarned = aFlag;
    }

    // This method should be used only from modelChanged!
    // ----------------------------------------------------------
    // Listening for alarms caused by a source lost or HW Lock on the synchronised source
    // ----------------------------------------------------------
    private void processAlarmEvent(AlarmEntry alarm) {
        // it is possible that connection has been lost
        if (null == alarm) {
            return;
        }
        if ((alarm.getSourceObject() instanceof TimingSource)
        || (alarm.getCode() == SOURCE_LOST_ALARM_CODE)
        || ((alarm.getSourceObject() instanceof Synchronization)
        && (SYNC_LOST_ALARM_CODE == alarm.getCode()))) {
            try {
                // While an operation is already running, the alarm triggers neither a warning nor
                // another refresh.
                if (null == myModelOperation) {

                    // only give the warning if savings have been done and we are not refreshing
                    if (myView.isVisible() && myView.hasChanges()
                    && (!myIsLostChangesWarned)) {
                        // signal that the warning has been shown
                        myIsLostChangesWarned = true;
                        GuiHelper.showLostChangesWarning(
                        myMainControl, "SyncGui.LostChangesWarning",
                        I18n.getI18n().getBundle(getClass()));
                    }

                    // The refresh started here is not added to the progress adapter. Its
                    // completion still comes to this listener through refresh(this).
                    myModelOperation = (ModelOperation)mySyncModelGroup.refresh(this);

                    myProgAdapter.SetDirection(ProgressAdapter.OperDirection.AnimationPrevented);
                    updateProgressDirection(ProgressAdapter.OperDirection.Read);
                }
            } catch (Throwable t) {
                // can be thrown by refresh(..)
                Logger.getLogger(getClass()).error(
                "Refresh operation of Sync-model failed!", t);
            }
        }
    }

    /**
     * Fetches the model objects from the model manager and updates the GUI
     */
    protected void refresh() {
        // clear() also drops myModelOperation, so calling refresh during an operation detaches
        // this control from that operation.
        clear();
        // Get Synchronisation-objects from model handler
        Synchronization sync = mySyncModelGroup.getSynchronization();
        // we must make copies of the used objects!
        if (sync != null) {
            myCopySync = (Synchronization)sync.getDeepCopy();
            myView.setUsedModel(
                    sync, myCopySync, myHwModelGroup,
                    myMainControl.
                    getModelRoot().getModelGroup(DcnModelGroup.class));
        }

        // This runs even when there is no Synchronization. The licence hint then sees no Ethernet
        // recovered clock and stays off.
        updateLicenceInfo();

    }

    /**
     * updates progress bar
     *
     * @param direction ProgressAdapter.OperDirection
     */
    protected void updateProgressDirection(ProgressAdapter.OperDirection direction){
        ProgressBarModel model = (ProgressBarModel)myProgressController.getModel();
        // Read uses animation direction 1 and Send uses 0. Any other direction leaves the
        // animation unchanged.
        if (direction == ProgressAdapter.OperDirection.Read){
            model.setIndeterminatedAnimationDirection(AbstractProgressModel.AnimationDirection.REVERSE);
        }else if (direction == ProgressAdapter.OperDirection.Send){
            model.setIndeterminatedAnimationDirection(AbstractProgressModel.AnimationDirection.FORWARD);
        }

    }

    // --------------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------
    // -- Implementation of Listeners,
    // -- automatically invoked by the listener interfaces => avoid direkt calls!
    // --------------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------

    /**
     * Called when a subscribed model object changes
     *
     * @param changeEvent
     */
    public void modelChanged(ModelChangeEvent changeEvent) {
        // reconfigure timer in cases when connection conditions change but not recovered clock
        resetTimer(isTimerNeeded());
        ModelGroup group = changeEvent.getModelGroup();
        // only act for relevant model groups, while connected and without ongoing operation
        if (!(group instanceof SyncModelGroup || group instanceof HwModelGroup ||
        (group instanceof AlarmModelGroup)) || !myMainControl.isConnected()
        || hasOngoingOperation()) {
            return;
        }
        if (group instanceof AlarmModelGroup){
            // alarm handling must be triggered only when user has not just saved data
            processAlarmEvent((AlarmEntry)changeEvent.getModelObject());
            return;
        }

        // only give the warning if savings have been done and we are not refreshing
        if (myView.isVisible() && myView.hasChanges() && (!myIsLostChangesWarned)) {
            myIsLostChangesWarned = true;
            GuiHelper.showLostChangesWarning(
            myMainControl,
            "SyncGui.LostChangesWarning",
            I18n.getI18n().getBundle(getClass()));
        }

        refresh();
    }

    /**
     *Called when an operation is completed.
     */
    public void operationCompleted(PProgressEvent progressEvent) {
        // Operation complete => ultimately remove all krutches
        GuiHelper.hideCannotCancelOngoingOperationWarning();

        ModelProgressEvent modProgEvent = (ModelProgressEvent)progressEvent;
        Throwable t = modProgEvent.getError();
        ModelOperation op = modProgEvent.getModelOperation();
        myProgAdapter.updateProgress(progressEvent);

        // In case of error other than cancellation
        if (t != null && !(t instanceof PCancelledException)
        // errors of save operations are not shown here
        && !(op instanceof SaveChangesOperation)
        ) {
            myMainControl.handleError(new PErrorDescription("SyncGui.Title_Text", // errorTitle
                    null, // logicalErrorId
                    "SyncGui.SyncOperationFailedShort_Text", // errorText
                    null, // errorStringParam
                    "SyncGui.SyncOperationFailedDescription_Text", // errorDescription
                    null, // errorDescriptionStringParam
                    null, // technicalErrorDescription
                    null, // technicalErrorDescriptionStringParam
                    "SyncGui.SyncOperationFailedRecovery_Text", // errorRecovery
                    null, // errorRecoveryStringParam
                    null, // recoveryAction
                    null, // recoveryActionParam
                    0, // errorCode
                    null, // errorCategory
                    null, // oamError
                    modProgEvent.getError()));
        }

        // The operation is cleared before the close or refresh step. Otherwise hideDialogRequest
        // would defer the close again, and hasOngoingOperation would stay true.
        myModelOperation = null;

        // close dialog or refresh?
        if (myCloseRequested) {
            myCloseRequested = false;
            hideDialogRequest();
        } else {
            refresh();
            myView.updateGuiState();
        }
        myIsLostChangesWarned = false;
        myProgressController.stop();
        // The source is removed only after the progress is stopped, so the final update has
        // already been passed on.
        myProgAdapter.removeSource(modProgEvent.getModelOperation());
    }

    /**
     * Called when an operation is updated (started, progress...)
     */
    public void operationUpdated(PProgressEvent progressEvent) {
        ModelProgressEvent modProgEvent = (ModelProgressEvent)progressEvent;
        Object source = modProgEvent.getModelOperation();
        // myIsRefreshShown is set by showWindow and reset after the first update that passes.
        // Later updates from a RefreshOperation are therefore dropped, and only the first one
        // reaches the progress bar.
        if (!myIsRefreshShown && source instanceof RefreshOperation) {
            // we ignore other updates for refresh, since
            // otherwise the progress bar visualization will jump back and forth
            return;
        }
        myProgAdapter.updateProgress(progressEvent);
        myIsRefreshShown = false;
    }

    /**
     * Called when any property changes in the source model -> check if the (permanent) state is
     * changed.
     *
     * @param evt
     */
    public void propertyChange(PropertyChangeEvent evt) {

        if (!myView.isVisible()) {
            return;
        }

        // Compared by reference, not with equals(), so this branch is taken only when the event
        // carries the same String instance as the literal "state".
        if (evt.getPropertyName() == "state") {
            // Permanent states handled here: 8 and 10 only update the button states. 1 and 4 stop
            // the SSM timer and close the dialog. Any other state is ignored.
            switch (((Integer)evt.getNewValue()).intValue()) {
            case 8:
            case 10:
                myView.updateGuiState();
                break;
            case 1:
            case 4:
                // timer has to be closed when disconnecting
                resetTimer(false);

                // close the window
                if (myView.isVisible()) {
                    hideDialogRequest();
                    // Clearing after hideDialogRequest drops the view data and the deep copy. If
                    // an operation is still running, hideDialogRequest only sets myCloseRequested,
                    // yet clear() also sets myModelOperation to null, so the closing step in
                    // operationCompleted still runs.
                    clear(); // to remove huge 3GPP structures etc
                }
                break;
            default:
            }
        }
    }

    //	-------------------------------------------------------------------------------------------
    //	Private methods
    //	-------------------------------------------------------------------------------------------
    /**
     *initialises the Ethernet licence listener
     */
    private void initLicenseListener() {
        // Feature code that a licence must list to count as a Synchronous Ethernet licence.
        mySynchronousEthernetLicenseCode = myResourceBundle.getString("Licence_SynchronousEthernetLicenceCode");
        mySynchronousEthernetLicences = new ArrayList<PLicence>();
        myLicenceService = myMainControl.getLicenceService();
        if (myLicenceService != null) {
            myLicenceService.addLicenceListener(this);
            // With no licence service the list stays empty. If licences are supported, this makes
            // the licence count as missing.
            getAoeLicences();
        }
        updateLicenceInfo();
    }

    //--------------------------------------------------------------------------------------
    //-- PLicenceListener Implementation
    //--------------------------------------------------------------------------------------
    /** @see PLicenceListener#licencesUpdated(List) */
    public void licencesUpdated(List licences) {
        getAoeLicences();
        updateLicenceInfo();
    }

    /**
     * Removes a deleted licence from the list of supported licences
     *
     * @see PLicenceListener#licenceDeleted(PLicence)
     */
    public void licenceDeleted(PLicence licence) {
        mySynchronousEthernetLicences.remove(licence);
        updateLicenceInfo();
    }

    /**
     * Adds a downloaded licence to the list of supported licences
     *
     * @see PLicenceListener#licenceDownloaded(PLicence)
     */
    public void licenceDownloaded(PLicence licence) {
        if (isValidLicence(licence)) {
            // Only active licences that carry the SyncE code are added. The same licence can be
            // added twice if it is both downloaded and activated.
            mySynchronousEthernetLicences.add(licence);
            updateLicenceInfo();
        }
    }

    /**Adds an activated licence to the list of supported licences
     *
     * @see PLicenceListener#licenceActivated(PLicence)
     */
    public void licenceActivated(PLicence licence) {
        if (isValidLicence(licence)) {
            mySynchronousEthernetLicences.add(licence);
            updateLicenceInfo();
        }
    }

    /**
     *Removes a deactivated licence from the list of supported licences
     */
    public void licenceDeactivated(PLicence licence) {

        // A null feature code set leaves the list unchanged.
        Set codes = licence.getFeatureCodes();
        if (codes != null) {
            Iterator i = codes.iterator();
            while (i.hasNext()) {
                if (i.next().equals(mySynchronousEthernetLicenseCode)) {
                    // remove flag again
                    mySynchronousEthernetLicences.remove(licence);
                    updateLicenceInfo();
                }
            }
        }
    }

    /**
     * Checks is licence supported
     *
     * @return true = supported, false = not supported <p>
     * For flavours with configuration which does NOT support AOE licence method always
     *               returns <code>TRUE</code>, i.e. "licence exists"
     * */
    public boolean hasSynchronousEthernetLicence() {
        if (FlagManager.isLicencesSupported()) {
            // Only the first stored licence decides the result, so an inactive first entry gives
            // false even if a later entry is active.
            if (mySynchronousEthernetLicences.isEmpty() == false) {
                Iterator i = mySynchronousEthernetLicences.iterator();
                // only the first stored licence is checked
                if (i.hasNext()) {
                    PLicence l = (PLicence)i.next();
                    return PLicence.LICENCE_STATUS.ACTIVE.equals(l.getStatus());
                }
            }
            return false;
        }
        // FlagManager.isLicencesSupported() != true
        return true;
    }

    /***
     * Updates SSM refresh timer
     *
     * @param doStart - if TRUE, then starts new timer, otherwise - kills an old one.
     */
    protected void resetTimer(boolean doStart) {
        if (doStart) {
            // Repeating timer with this control as its listener. actionPerformed receives each
            // tick.
            TimerService.getInstance().startTimer(System.currentTimeMillis(), this,
            SSM_REFRESH_INTERVAL, true, 0, true);
        } else {
            TimerService.getInstance().stopTimer(this);
        }
    }

    /***
     * Determines whether SSM refresh timer is needed or not.
     *
     * @return true if Ethernet sync has been enabled for SSM in sync object model
     */
    protected boolean isTimerNeeded() {
        boolean result = false;
        Synchronization sync = mySyncModelGroup.getSynchronization();
        if (sync != null) {
            Iterator recoveredClocks = sync.getTimingSources().iterator();
            while (recoveredClocks.hasNext()) {
                Object rc = recoveredClocks.next();
                // Only recovered clocks count. The timer is needed when SSM is enabled on an
                // Ethernet interface whose unit supports SyncE.
                if (rc instanceof RecoveredClockImpl) {
                    Interface iface = ((RecoveredClockImpl)rc).getInterfaceObject();
                    if (((RecoveredClockImpl)rc).getSsmEnabled()
                    && (iface instanceof EthernetInterface)
                    && ModelHelper.isSeSupportedUnit(iface.getUnit(),
                    myMainControl.getModelRoot())) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Refresh action of SSM timer
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // The periodic refresh is skipped while an operation runs or the user has unsaved edits,
        // so those edits are not replaced.
        if (hasOngoingOperation() || myView.hasChanges()) {
            return;
        }

        try {
            mySyncModelGroup.refresh(Synchronization.class, this);
        } catch (Throwable t) {
            // A failed refresh stops the timer for good. It starts again only through
            // resetTimer(true), for example on the next model change.
            TimerService.getInstance().stopTimer(this);
        }
    }

    /*
     * helper for updating licence info
     */
    protected void updateLicenceInfo() {
        // The licence hint is shown only when SyncE is configured in the edited copy and no valid
        // licence exists.
        myView.updateLicenceInfo(isSynchronousEthernetConfigured()&&!hasSynchronousEthernetLicence());
    }

    /**
     * Checks if Synchronous Ethernet configured
     *
     * @return <code>TRUE</code> if there is a RecoveredClock with Ethernet interface,
     *    <code>FALSE</code> otherwise
     */
    private boolean isSynchronousEthernetConfigured() {
        boolean result = false;
        // This checks the copy shown in the view, not the live model. It returns false until
        // refresh has created the copy.
        if (myCopySync != null) {
            Iterator recoveredClocks = myCopySync.getTimingSources().iterator();
            while (recoveredClocks.hasNext()) {
                Object next = recoveredClocks.next();
                if (next instanceof RecoveredClockImpl) {
                    if (((RecoveredClockImpl)next).getAssociatedModelObject()
                    instanceof EthernetInterface) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Fetches AOE licences
     */
    private void getAoeLicences() {
        // The list is rebuilt from scratch, so licences removed from the service disappear from it
        // too.
        mySynchronousEthernetLicences.clear();

        if (myLicenceService != null) {
            Collection<PLicence> licences = myLicenceService.getLicences();
            Iterator<PLicence> i = licences.iterator();
            while (i.hasNext()) {
                PLicence l = i.next();
                if (isValidLicence(l)) {
                    mySynchronousEthernetLicences.add(l);
                }
            }
        }
    }

    /**
     * Checks if activated AOE licences
     *
     * @param l PLicence
     * @return TRUE if active Aoe licence, otherwise FALSE.
     */
    private boolean isValidLicence(PLicence l) {
        boolean result = false;

        Set codes = l.getFeatureCodes();
        if (codes != null) {
            // Identity comparison with ACTIVE. A licence counts only if it is active and lists the
            // SyncE feature code.
            if (l.getStatus() == PLicence.LICENCE_STATUS.ACTIVE) {
                Iterator i = codes.iterator();
                while (i.hasNext()) {
                    if (i.next().equals(mySynchronousEthernetLicenseCode)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

}
