package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.DACWordListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * The Controller of the Fine Tune Flexi Clock manually MV-component
 *
 */

public class TuneClockManuallyController extends ControllerBase implements DACWordListener, BTSHwModelListener, BTSExecutable {

    /**
     * The logger
     */
    protected Logger myLogger;

    /**
     * The scenario helper.
     */
    protected FrequencyHistoryReceiver myReceiver;

    protected TuneClockManuallyView myView;

    private SiteModel mySiteModel;

    private BTSHwModelService myHwService;

    private ClockSyncronisationHandler mySyncronisationListener;

    private boolean myIsSynchronised;

    private String myCurrentSync;

    private final ResourceBundle myRB;

    private int myChangedDacWord;

    private boolean myUpdateDACWordInProgres;

    private boolean myReadDACWordInProgress;

    private boolean myReadTuningHistoryInProgress;

    /**
     * Sentinel returned by a DAC word read when the value is unknown; readDACWordRequestSucceeded
     * shows it as a read failure rather than as a word.
     */
    public static final int UNKNOWN_DAC_WORD = 0xFFFF;

    /**
     * Constructor of the class.
     *
     * @param receiver
     *            handles the retrieving of DCXO frequency history data
     */
    public TuneClockManuallyController(FrequencyHistoryReceiver receiver) {
        myReceiver = receiver;
        myRB = I18n.getI18n().getBundle(this.getClass());
    }

    public String getTransferErrorMessage(int failReason) {
        return myReceiver.getTransferErrorMessage(failReason);
    }

    @Override
    public void destroy() {
        // The view is detached from the receiver before the base teardown so no history callbacks
        // reach a view being destroyed. The site model listener is removed last, only if a site
        // model is still set; after hwModelDestroyed there is none.
        myReceiver.removeListener(myView);
        super.destroy();
        if (mySiteModel != null) {
            mySiteModel.removePropertyChangeListener("clockSync", mySyncronisationListener);
        }
    }

    /**
     * Start the connection with the proxy and start requesting the history data.
     */
    public void startFrequencyDifferenceDataScenario() {
        myReceiver.executeScenario();
        // The flag is set only after the scenario is started and is never cleared here; callers
        // reset it through setReadTuningHistoryInProgress.
        myReadTuningHistoryInProgress = true;
    }

    /**
     * Aborts the currently active scenario
     */
    public void abortScenario() {
        myLogger.debug("Frequency difference data transfer cancelled by user.");
        myReceiver.abortScenario();
    }

    /**
     * Start to retrieve data from proxy. Actually this method is called when the Tune Clock Manually dialog is (re)activated
     */
    public void showRequest() {

        myView.setReadDACWordButtonEnabled(false);

        myIsSynchronised = mySiteModel.isSynchronised();
        myCurrentSync = mySiteModel.getCurrentClockText();

        String clock2M = mySiteModel.getClock2M();
        String clockFTM = mySiteModel.getClockFTM();
        String clockPPS = mySiteModel.getClockPPS();
        String clockRrhGPS = mySiteModel.getClockRrhGPS();
        String clockToP = mySiteModel.getClockToP();
        myView.readCurrentSyncSourceValues(clockPPS, clock2M, clockFTM, clockRrhGPS, clockToP);

        // While a DAC word write is pending the view is not cleared and no new reads start, so the
        // write result is not overwritten. A DAC read is also skipped if one is already
        // outstanding, preventing duplicate read scenarios.
        if (!isUpdateDACWordInProgres()) {
            myView.clear();
            myView.frequencyDifferenceDataStarted();
            startFrequencyDifferenceDataScenario();

            if (!isReadDACWordInProgress()) {
                // The upper progress bar is configured with one step for the single DAC word read
                // before it is started.
                myView.setMyProgressModel(myRB.getString("TuneFlexiClockManually.ReadingDacWord_Text"), 1);
                myView.myUpperProgressController.start();
                readDACWord();
            }
        }
        super.setVisible(true);
    }

    /**
     * refreshes the status of the confirm button. Advices the tune view to update the button state.
     */
    public void refreshBlockState() {

        myView.refreshButtonStates();
    }

    /**
     * Execute read DAC word
     */
    protected void readDACWord() {
        Scenario scenario = ManagerBundle.getScenarioManager().getReadDACWordScenario(this);
        scenario.execute();
        // The in-progress flag is cleared by readDACWordRequestSucceeded or either
        // readDACWordRequestFailed overload.
        myReadDACWordInProgress = true;
    }

    /**
     * Execute update DAC word
     */
    protected void updateDACWord(int word) {
        // The requested word is stored so the success event can report the value that was written.
        myChangedDacWord = word;
        Scenario scenario = ManagerBundle.getScenarioManager().getChangeDACWordScenario(CoreUtils.spinOver(this), word);
        scenario.execute();
        // Cleared only by changeDACWordRequestSucceeded or changeDACWordRequestFailed; while set,
        // showRequest does not restart reads.
        myUpdateDACWordInProgres = true;
    }

    /** Initialize the model */
    protected void init() {

        // The logger is created here rather than in the constructor, so it is null until init
        // runs; initHWData needs it for addHwModelListener.
        myLogger = Logger.getLogger(this.getClass());
        initHWData();

        // Create a view if it does not exist.
        if (myView == null) {
            myView = createView();
        } else if (isBtsSyncModeOrClockPPSChanged()) {
            myReceiver.removeListener(myView);
            myView.dispose();
            myView = createView();
        }

        // removes the old listener, sets the view and adds a new listener.
        myReceiver.removeListener(myView);
        setView(myView);
        myReceiver.addListener(myView);

    }

    private boolean isBtsSyncModeOrClockPPSChanged() {
        boolean result = false;
        // Compares the sync mode and PPS clock values stored in the view with the state the view
        // reports now; the result is true only when the two differ.
        boolean currentUnblocking =  (myView.getMySyncMode() != null && myView.getMySyncMode().equals("PhaseSync") &&
                myView.getMyClockPPS() != null && myView.getMyClockPPS().equals("Current")) ? true:false;
        boolean newBlocking = (myView.isPhaseSyncMode() && myView.isClockPPSCurrent()) ? true:false;
        if (currentUnblocking != newBlocking){
            result = true;
        }
        return result;
    }
    /**
     * @return the dialog where the export and history data read is shown
     */
    protected TuneClockManuallyView createView() {
        return new TuneClockManuallyView(this);
    }

    /** Initialize HW data handling **/
    protected void initHWData() {
        initHwServices();
        addHwModelListener();
        // The HW model listener is registered before the site model is fetched so later model
        // recreation is also caught by hwModelCreated.
        mySiteModel = myHwService.getSiteModel(SiteModel.class);

        mySyncronisationListener = new ClockSyncronisationHandler();
        mySiteModel.addPropertyChangeListener("clockSync", mySyncronisationListener);
    }

    /** Add hardware model listener **/
    protected void addHwModelListener() {
        if (myHwService != null) {
            myLogger.debug("Add HW model listener.");
            myHwService.addHWModelListener(this);
        }
    }

    /**
     * BTS unblocking failed
     */
    public void unblockFailed() {
        myView.unblockFailed();
    }

    /**
     * BTS blocking failed
     */
    public void blockFailed() {
        myView.blockFailed();
    }

    /**
     * BTS unblocking not performed
     */
    public void unblockRequestDenied() {
        myView.unblockRequestDenied();
    }

    /**
     * Bts blocking is already running
     */
    public void blockRequestDenied() {
        myView.blockRequestDenied();
    }

    /** Initialize HW service **/
    protected void initHwServices() {
        myHwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

    /**
     * @return true if DCXO difference read is ongoing, else false.
     */
    public boolean isReadDACWordInProgress() {
        return myReadDACWordInProgress;
    }

    public boolean isReadTuningHistoryInProgress() {
        return myReadTuningHistoryInProgress;
    }

    public void setReadTuningHistoryInProgress(boolean readTuningHistoryInProgress) {
        myReadTuningHistoryInProgress = readTuningHistoryInProgress;
    }

    /** Check synchronisation and update the view if it has changed */
    protected void checkSynchronisation() {

        String clock2M = mySiteModel.getClock2M();
        String clockFTM = mySiteModel.getClockFTM();
        String clockPPS = mySiteModel.getClockPPS();
        String clockRrhGPS = mySiteModel.getClockRrhGPS();
        String clockToP = mySiteModel.getClockToP();

        myView.readCurrentSyncSourceValues(clockPPS, clock2M, clockFTM, clockRrhGPS, clockToP);
        // A balloon is shown only when the synchronised state or the current clock text changed
        // since the last check; a null stored clock text always counts as a change.
        if ((myIsSynchronised != mySiteModel.isSynchronised()) || (myCurrentSync == null) || !myCurrentSync.equals(mySiteModel.getCurrentClockText())) {
            myIsSynchronised = mySiteModel.isSynchronised();
            myCurrentSync = mySiteModel.getCurrentClockText();
            myView.showSynchronisationChangeBalloon(mySiteModel.getCurrentClockText());
        }
    }

    /**
     * Setup the siteModel
     */
    @Override
    public void hwModelCreated() {
        // A recreated model is a new object, so the clock sync listener has to be attached again
        // before checking state.
        mySiteModel = myHwService.getSiteModel(SiteModel.class);
        mySiteModel.addPropertyChangeListener("clockSync", mySyncronisationListener);
        checkSynchronisation();
    }

    /**
     * Set the siteModel null
     */
    @Override
    public void hwModelDestroyed() {
        // After this, showRequest and checkSynchronisation would dereference null until
        // hwModelCreated runs.
        mySiteModel = null;
    }

    /**
     * Called when read DAC word request succeeded.
     *
     * @param word
     *            Value of the read DAC word.
     */
    public void readDACWordRequestSucceeded(int word) {
        myReadDACWordInProgress = false;
        if (word == UNKNOWN_DAC_WORD) {
            myView.showReadFailure();
        } else {
            myView.showReadSuccess(word);
        }
        // Block state buttons depend on the read result only in PhaseSync mode with the current
        // PPS clock.
        if (myView.isPhaseSyncMode() && myView.isClockPPSCurrent()) {
            refreshBlockState();
        }
    }

    /**
     * Executed when request for read DAC value failed.
     */
    public void readDACWordRequestFailed() {
        myReadDACWordInProgress = false;
        myView.showReadFailure();
    }

    /**
     * Executed when request for read DAC value failed.
     */
    public void readDACWordRequestFailed(int reason) {
        myReadDACWordInProgress = false;
        myView.showReadFailure(reason);
    }

    /**
     * Handler for successful DAC word write
     */
    public void changeDACWordRequestSucceeded() {
        StaticInfo.addEvent(myRB.getString("DacWordChangeOk_Event"), String.valueOf(myChangedDacWord));
        myUpdateDACWordInProgres = false;
        myView.showUpdateSuccess();
    }

    /**
     * Handler for failed DAC word write
     */
    public void changeDACWordRequestFailed(int reason) {
        StaticInfo.addEvent(myRB.getString("DacWordChangeFailed_Event"));
        myUpdateDACWordInProgres = false;
        myView.showUpdateFailure(reason);
    }

    /**
     * Handler for successful DAC word save
     */
    public void saveDACWordRequestSucceeded() {
    }

    /**
     * Handler for failed DAC word save
     */
    public void saveDACWordRequestFailed(int nackReason) {
    }

    @Override
    public void execute() {
        // init must run before showRequest because it creates the view and site model that
        // showRequest uses.
        init();
        showRequest();
    }

    public boolean isUpdateDACWordInProgres() {
        return myUpdateDACWordInProgres;
    }

    /**
     * Fires on every clockSync property change of the site model and rechecks the synchronisation
     * state.
     */
    private class ClockSyncronisationHandler implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            checkSynchronisation();
        }
    }
}
