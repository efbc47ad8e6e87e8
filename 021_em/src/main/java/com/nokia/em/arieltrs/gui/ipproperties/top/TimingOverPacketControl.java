package com.nokia.em.arieltrs.gui.ipproperties.top;

import com.nokia.em.arieltrs.gui.ipproperties.IpPropertiesControlBase;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.util.PeriodicRefreshOperationHandler;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.bts.trs.model.sync.Synchronization;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.timer.TimerService;

import javax.swing.JFrame;

/**
 * Controller managing the content of the Timing over Packet Master/Slave Clock Configuration view
 * for getting clock stability information and setting the used clock master.
 */
public class TimingOverPacketControl extends IpPropertiesControlBase {

    /** IEEE1588 sync package loss alarm code. */
    private static final int SYNC_LOST_ALARM_CODE = 61058;
    /** IEEE1588 timing source loss alarm code. */
    private static final int SOURCE_LOST_ALARM_CODE = 61059;
    /** Interval for polling TOP object. */
    private static final int REFRESH_POLLER_INTERVAL = 10 * 1000;
    /** Code for TOP licence. */
    private static String theTopLicenceCode = "";
    /** Top view. */
    private TimingOverPacketView myTopView;
    /** DcnModelGroup which is the container for DCN models. */
    protected DcnModelGroup myDcnModelGroup;
    /** Containing all Synchronization features. */
    private SyncModelGroup mySyncModelGroup;
    /** Alarm model group. */
    private AlarmModelGroup myAlarmModelGroup;
    /** Resources for localized strings. */
    private ResourceBundle myResourceBundle;

    /** Contains a timing over packet object for comparison purposes. */
    private TimingOverPacket myOrigTopModelObject;

    /** Helper class that perform polling operations on Timing Over Packet Model. */
    private final PeriodicRefreshOperationHandler myPollingHandler;

    /**
     * Constructor.
     *
     * @param aParentController parent control for IP property controls
     * @param aMainControl The main control
     */
    public TimingOverPacketControl(final IpSubviewControl aParentController,
            final EmMainControl aMainControl) {

        // This constructor is the one that registers listeners and polls; the protected one does
        // neither.
        super(aParentController, aMainControl);

        // Initialize and add as change listeners
        initController(aMainControl.getModelRoot());
        // initController must run first, since it assigns the model groups registered here.
        myDcnModelGroup.addChangeListener(this);
        mySyncModelGroup.addChangeListener(this);
        myAlarmModelGroup.addChangeListener(this);

        // Create Polling operation handler to take care of our polling operations.
        myPollingHandler = new PeriodicRefreshOperationHandler(this, myDcnModelGroup,
            TimingOverPacket.class);
    }

    /**
     * Constructor based on given model. No polling is done.
     *
     * @param aMainControl The main control
     * @param aModelRoot the model root to access the model
     */
    protected TimingOverPacketControl(final EmMainControl aMainControl, final ModelRoot aModelRoot) {
        // This variant registers no change listeners and has no polling handler, so startPoller,
        // stopPoller and hasOngoingPollingOperations do nothing.
        super(aMainControl);

        initController(aModelRoot);

        myPollingHandler = null;
    }

    /**
     * Initialize the controller after construction.
     *
     * @param aModelRoot the model root from which the model groups should be acquired.
     */
    private void initController(final ModelRoot aModelRoot) {
        // Create a resource bundle
        myResourceBundle = I18n.getI18n().getBundle(getClass());

        // Get DcnModelGroup from which TOP model is acquired
        myDcnModelGroup = aModelRoot.getModelGroup(DcnModelGroup.class);
        // Get SyncModelGroup from which Synchronization model is acquired
        mySyncModelGroup = aModelRoot.getModelGroup(SyncModelGroup.class);

        // get alarm model group for listening to alarms.
        myAlarmModelGroup = aModelRoot.getModelGroup(AlarmModelGroup.class);

        myTopView = new TimingOverPacketView(this);
        // The licence code is held in a static field, so the most recently constructed controller
        // sets it for all instances.
        theTopLicenceCode = myResourceBundle.getString("Licence_TopLicenceCode");

        setView(myTopView);
    }

    /**
     * Cleanup.
     */
    @Override
    public void doDestroy() {

        // Polling stops before listeners are removed and groups are nulled, so no poll result
        // arrives at a half-torn-down controller.
        stopPoller();

        if (myDcnModelGroup != null) {
            myDcnModelGroup.removeChangeListener(this);
        }
        if (mySyncModelGroup != null) {
            mySyncModelGroup.removeChangeListener(this);
        }
        if (myAlarmModelGroup != null) {
            // The alarm group reference is not nulled here, unlike the DCN and sync groups.
            myAlarmModelGroup.removeChangeListener(this);
        }
        myDcnModelGroup = null;
        mySyncModelGroup = null;
        myTopView = null;

        super.doDestroy();
    }

    /**
     * Returns root of the DATA MODEL this controller uses.
     *
     * @return The model root.
     */
    public ModelRoot getModelRoot() {
        // Depends on myDcnModelGroup, so this must not be called after doDestroy.
        return myDcnModelGroup.getModelRoot();
    }

    /**
     * Check whether the master clock is modified or not.
     *
     * @param aModifiedModel modified model
     * @return true if the master clock is modified.
     */
    protected boolean isMasterClockModified(final TimingOverPacket aModifiedModel) {
        // These comparisons require refresh to have set myOrigTopModelObject first.
        return !Helper.compareObjects(
                myOrigTopModelObject.getMasterIpAddr(), aModifiedModel.getMasterIpAddr());
    }

    /**
     * Check whether TOP in use property is modified or not.
     *
     * @param aModifiedModel modified model
     * @return true if top in use property is modified.
     */
    protected boolean isTopInUseChanged(final TimingOverPacket aModifiedModel) {
        return myOrigTopModelObject.isInUse() != aModifiedModel.isInUse();
    }

    /**
     * Check whether Top message rate is modified or not.
     *
     * @param aModifiedModel modified model
     * @return true if message rate is modified.
     */
    protected boolean isMessageRateModified(final TimingOverPacket aModifiedModel) {
        return myOrigTopModelObject.getLogMeanSyncValue() != aModifiedModel.getLogMeanSyncValue();
    }

    /**
     * @param aTop Top model.
     * @param aSync Synchronization model.
     * @return true if models exist otherwise false.
     */
    private boolean checkModels(final TimingOverPacket aTop, final Synchronization aSync) {

        if (aTop == null) {
            myLogger.error("Setting models for TOP view failed: Required ToP model object null.");
            return false;
        }

        // The Synchronization model is required only in commissioning wizard.
        if (isInCommissioningWizard() && aSync == null) {
            myLogger.error("Setting models for TOP view failed: Required Synchronization model object null.");
            return false;
        }
        return true;
    }

    /**
     * Check licence for ToP feature.
     *
     * @return true if licence for Top is found otherwise false.
     */
    protected boolean hasToPLicence() {

        // In the commissioning wizard the view is shown without checking the licence.
        if (isInCommissioningWizard()) {
            // If we are in commissioning wizard show the view in any case.
            return true;
        }
        return isLicenceActive(theTopLicenceCode);
    }

    /**
     * Accepts alarms from TimingSource objects, timing source loss alarms from any source and
     * sync package loss alarms from a Synchronization object. A missing object is accepted too.
     *
     * @param aAlarm The alarm entry model object.
     * @return True if the alarm is related to this controller.
     */
    private boolean isAlarmEntryforThisController(final ModelObject aAlarm) {

        // A null object counts as a match so that unspecified changes still reach this controller.
        if (aAlarm == null) {
            // No object given - all alarms are for this too.
            return true;
        } else if (aAlarm instanceof AlarmEntry) {
            final AlarmEntry alarmEntry = (AlarmEntry) aAlarm;

            // A timing-source-lost alarm matches whatever its source; the sync-lost alarm matches
            // only when raised by a Synchronization object.
            if (alarmEntry.getSourceObject() instanceof TimingSource
                || alarmEntry.getCode() == SOURCE_LOST_ALARM_CODE) {
                return true;
            } else if (alarmEntry.getSourceObject() instanceof Synchronization
                && SYNC_LOST_ALARM_CODE == alarmEntry.getCode()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches the latest data models and refreshes view.
     */
    @Override
    public void refresh() {

        // Clear the view before updating the data.
        clear();
        // Get latest data models for TimingOverPacket and Synchronization
        myOrigTopModelObject = myDcnModelGroup.getTimingOverPacket();
        Synchronization syncModelObject  = mySyncModelGroup.getSynchronization();

        // Update models to the view.
        if (checkModels(myOrigTopModelObject, syncModelObject)) {
            // A copy is given to the view so that the original stays for comparison.
            myTopView.setUsedModel((TimingOverPacket) myOrigTopModelObject.getCopy(), syncModelObject);
        }

        // Set the modified flag to false and update the button states.
        setHasUnsavedChanges(false);
        // The unsaved flag is cleared even when checkModels fails and the view received no model.
        myTopView.updateGuiState();

    }

    /**
     * Stores unsaved changes back to data model object.
     */
    @Override
    public void storeChangesToDataModel() {

        // Add the modified TOP and Synchronization models to their model groups.
        if (doModificationsExist()) {

            TimingOverPacket modifiedTop = myTopView.getModifiedTop();
            // Each modified model is optional; null means that model was not changed in the view.
            if (modifiedTop != null) {
                myDcnModelGroup.addChanges(modifiedTop);
            }

            Synchronization modifiedSync  = myTopView.getModifiedSync();
            if (modifiedSync != null) {
                mySyncModelGroup.addChanges(modifiedSync);
            }

        }

    }

    /**
     * Check if there are unsaved modifications.
     *
     * @return <code>true</code> if there are unsaved modifications
     */
    @Override
    public boolean doModificationsExist() {
        return myTopView.doModificationsExist();
    }

    /**
     * Check if Apply is allowed
     * @return <code>true</code> if it is allowed to apply pending changes
     */
    @Override
    public boolean isApplyAllowed() {
        return myTopView.isApplyAllowed();
    }

    /**
     * Checks whether or not this controller manages the given object.
     *
     * @param aModelObject the object to check
     * @return true if the controller manages the object
     */
    @Override
    public boolean isModelForThisController(final Object aModelObject) {
        return ((aModelObject instanceof TimingOverPacket)
                || (aModelObject instanceof Synchronization)
                || (aModelObject instanceof AlarmEntry));
    }

    /**
     * Validates the changes made to the view, shows a message describing
     * the problem if necessary.
     *
     * @return false if changes were not valid
     */
    public boolean validateChangesAndShowError() {
        return myTopView.validateChanges(true);
    }

    /**
     * Validates the changes made to the view, does not show a message.
     *
     * @return false if changes were not valid
     */
    @Override
    public boolean validateChanges() {
        return myTopView.validateChanges(false);
    }

    /**
     * If the object handled by this controller is changed, the view is updated.
     *
     * @param aEvent The change event sent by the change broadcaster.
     */
    @Override
    public void modelChanged(final ModelChangeEvent aEvent) {

        ModelObject object = aEvent.getModelObject();
        ModelGroup group = aEvent.getModelGroup();

        // if this is called because the alarm store has changed, do nothing.
        if (group instanceof AlarmModelGroup) {
            // Alarm group changes are ignored here, and the DCN/sync check below would also reject
            // them.
            return; // Do nothing
        }

        // Refresh is skipped while inactive or while a user or polling operation runs, so a poll
        // result does not overwrite edits mid-operation; a null object refreshes unconditionally.
        if (isActive() && !hasOngoingOperations() && !hasOngoingPollingOperations()
            && (group instanceof DcnModelGroup || group instanceof SyncModelGroup)
            && (object == null ? true : isModelForThisController(object))) {
            // Update models to the view.
            checkForLoosingData();

            // checkForLoosingData runs before refresh, which discards unsaved view edits.
            refresh();
        }
    }


    /**
     * Returns the current (root) frame of the application.
     * @return   The frame.
     */
    public JFrame getParentFrame() {
        return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void activateNotify() {
        super.activateNotify();

        // No polling in the commissioning wizard; deactivateNotify stops it regardless.
        if (!isInCommissioningWizard()) {
            // start the polling operation.
            startPoller();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deactivateNotify() {
        super.deactivateNotify();

        // stop the polling.
        stopPoller();

    }

    /**
     * Gets the main EM control.
     *
     * @return  Main EM control.
     */
    @Override
    public EmMainControl getMainControl() {
        return myMainControl;
    }

    /**
     * Start TOP poller for periodic refreshes.
     */
    private void startPoller() {
        // The timer fires immediately and then every 10 seconds (REFRESH_POLLER_INTERVAL).
        if (myPollingHandler != null) {
            // now start the timer and do a refresh immediately.
            TimerService.getInstance().startTimer(System.currentTimeMillis(), myPollingHandler,
                REFRESH_POLLER_INTERVAL, true, 0, true);
        }
    }

    /**
     * Stop TOP poller.
     */
    private void stopPoller() {
        if (myPollingHandler != null) {
            TimerService.getInstance().stopTimer(myPollingHandler);
        }
    }

    /**
     * Has the TOP poller ongoing operations.
     *
     * @return true is ongoing otherwise false.
     */
    private boolean hasOngoingPollingOperations() {
        return (myPollingHandler != null && myPollingHandler.hasOngoingOperations());
    }

}
