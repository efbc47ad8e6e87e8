package com.nokia.em.bts.gui.common.supervision;

import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.DACWordListener;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.tunebtsclock.FrequencyHistoryReceiver;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import org.apache.log4j.Logger;

/**
 * This class is a controller to support the TuneBTSClockManually dialog.
 */
public class TuneBTSClockManuallyController extends ControllerBase
        implements DACWordListener, BTSExecutable {
    /**
     * View.
     */
    protected TuneBTSClockManuallyView view;

    /**
     * Site.
     */
    protected Site site;

    /**
     * Scenario owner.
     */
    protected FrequencyHistoryReceiver receiver;

    /**
     * Unknown DAC word value.
     */
    public static final int I_UNKNOWN_DAC_WORD = 0xffff;

    protected Logger myLogger;

    /**
     * Constructor.
     *
     * @param cabinet cabinet.
     * @param receiver frequency history receiver.
     */
    public TuneBTSClockManuallyController(Cabinet cabinet, FrequencyHistoryReceiver receiver) {
        // Init
        init(cabinet, receiver);
    }

    /**
     * Method for FreqenceHistoryReceiver to get error message
     *
     * @param errorCode error code
     * @return error message
     */
    public String getTransferErrorMessage(int errorCode) {
        return receiver.getTransferErrorMessage(errorCode);
    }


    /**
     * The view was registered with the receiver in init, so it must be removed here before the
     * base destroy runs.
     */
    public void destroy() {
        // Remove listeners
        receiver.removeListener(view);

        super.destroy();
    }

    /**
     * Start frequency data transfers.
     */
    public void startFrequencyDifferenceDataScenario() {
        // Execute scenario
        receiver.executeScenario();
    } // startFrequencyDifferenceScenario

    /**
     * Abort frequency data transfers.
     */
    public void abortScenario() {
        myLogger.debug("Frequency difference data transfer cancelled by user.");

        // Abort
        receiver.abortScenario();

        // Set buttons to correct state
        view.endFrequencyDataFetching();
    } // abort

    /**
     * Returns the name of the active clock unit of the site.
     *
     * @return active clock unit name, or "unknown" if it cannot be resolved
     */
    public String getActiveClock() {
        // Returned unchanged when resolving the site's active clock unit or its name throws; the
        // error is only logged.
        String clockUnitName = "unknown";

        try {
            int clockId = site.getActiveClockUnit();
            clockUnitName = receiver.getUnitName(clockId);
        } catch (Exception e) {
            myLogger.error("DACWordController", e);
        }

        return clockUnitName;
    } // getActiveClock

    /**
     * Shows request for the tune btc clock manually view. Reads the DAC word.
     */
    public void showRequest() {
        // Clear current field contents
        view.clear();

        // Start transfer of frequency difference data before DAC word read
        startFrequencyDifferenceDataScenario();

        // Read current DAC word
        readDACWord();
        super.showRequest();
    }


    /**
     * Reads the DAC Word.
     */
    protected void readDACWord() {
        ManagerBundle.getScenarioManager().getReadDACWordScenario(this).execute();
    } // readDACWord

    /**
     * Updates the DAC word.
     */
    protected void updateDACWord(int dacWord) {
        ManagerBundle.getScenarioManager().getChangeDACWordScenario(this, dacWord).execute();
    } // updateDACWord

    /**
     * Saves the DAC word.
     */
    protected void saveDACWord() {
        ManagerBundle.getScenarioManager().getSaveDACWordScenario(this).execute();
    } // saveDACWord

    /**
     * Initializes the TuneBTSClockManuallyController.
     *
     * @param cabinet cabinet.
     * @param receiver frequency history receiver.
     */
    protected void init(Cabinet cabinet, FrequencyHistoryReceiver receiver) {
        // Logger
        myLogger = Logger.getLogger(this.getClass());

        // Scenario owner
        this.receiver = receiver;

        // Site
        this.site = cabinet.getSite();

        // Create and add view
        view = new TuneBTSClockManuallyView(this);
        // The view has to exist and be set before it is added as a receiver listener, so events
        // that arrive can reach it.
        setView(view);

        // Add view to listeners
        receiver.addListener(view);

        // Fire element created
        fireControllerCreated();
    } // init

    // <<DACWordListener methods.>>

    /**
     * Read DAC Word succeeded.
     *
     * @param dacWord DAC Word.
     */
    public void readDACWordRequestSucceeded(int dacWord) {
        // Validate DAC word
        if (dacWord == I_UNKNOWN_DAC_WORD) {
            // Indicate failure
            view.showReadFailure();
        } else {
            // DAC word read success
            view.showReadSuccess(dacWord);
        }
    } // readDACWordRequestSucceeded

    /**
     * Read DAC Word failed.
     */
    public void readDACWordRequestFailed() {
        // DAC word read failed
        view.showReadFailure();
    } // readDACWordRequestFailed

    /**
     * Read DAC Word failed; the view shows the failure whatever the reason.
     */
    public void readDACWordRequestFailed(int reason) {
        readDACWordRequestFailed();
    }

    /**
     * Change DAC Word succeeded.
     */
    public void changeDACWordRequestSucceeded() {
        // DAC word updated success
        view.showUpdateSuccess();
    } // changeDACWordRequestSucceeded

    /**
     * Change DAC Word failed.
     */
    public void changeDACWordRequestFailed(int cause) {
        // Send EventViewerDisplayer event
        StaticInfo.addEvent("DacWordChangeFailed_Event", null, false);

        myLogger.debug("DAC word change failed.");

        // Indicate failure
        view.showUpdateFailure(cause);
    } // changeDACWordRequestFailed

    /**
     * Save DAC Word succeeded.
     */
    public void saveDACWordRequestSucceeded() {
        // Send EventViewerDisplayer event
        StaticInfo.addEvent("DacWordSaveOk_Event", null, false);
        myLogger.debug("DAC word saved.");

        // DAC word saved successfully
        view.showSaveSuccess();
    } // saveDACWordRequestSucceeded

    /**
     * Save DAC Word failed.
     */
    public void saveDACWordRequestFailed(int cause) {
        // Send EventViewerDisplayer event
        StaticInfo.addEvent("DacWordSaveFailed_Event", null, false);
        myLogger.debug("DAC word saving failed.");

        // Indicate failure
        view.showSaveFailure();
    } // saveDACWordRequestFailed

    // <<BTSExecutable methods.>>

    /**
     * Executes the action.
     */
    public void execute() {
        // Execute
        showRequest();
    } // execute
}
