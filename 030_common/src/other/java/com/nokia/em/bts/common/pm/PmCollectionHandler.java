/*
 * Connects the callbacks of a performance-management scenario to the shared PmModel, its
 * PmCollectionState and the PMMainController. startScenario registers for hardware-model events,
 * creates the scenario through AppContext with a wrapped handler, and tries to start it through
 * startIfReady. That start happens only when a scenario exists, is not running, has not been
 * started since the last startScenario, and the operational-state rule is satisfied.
 * hwModelCreated and site-model property changes call startIfReady again, so a scenario created
 * too early starts later. Transfer callbacks record progress, errors and results, saveCounters
 * merges counter data, and cleanup disposes the scenario and returns the state to idle.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.action.rules.impl.BTSOperationalStateAtleastConfiguredRule;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.MeasurementGroup;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerfMgmtHandler;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerfMgmtListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerfMgmtScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerfMgmtUtils;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.services.ui.action.ActionService;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Makes the separation of RP communication from PM Collection GUI handling.
 * 
 */
public class PmCollectionHandler extends FileTransferHandler implements PerfMgmtListener, PropertyChangeListener, HWModelListener {
    protected Scenario scenario;
    protected MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());
    /**
     * Set to true by saveCounters and exposed through isTransferring.
     */
    protected boolean transferring;
    private PMMainController controller;
    private PmModel pmModel;
    private String fileSetName;
    private Logger log = Logger.getLogger(getClass());
    /**
     * Cleared by startScenario and set by saveCounters once the model reports the collection
     * ready; isDataReady returns it.
     */
    private boolean collectionDone;
    /**
     * Guards startIfReady so one scenario is started only once, even when several triggers fire.
     */
    private boolean scenarioStarted;
    /**
     * Thirteen strings filled once by the static block. They are used as log messages, one bundle
     * key and the name of the site-model property to observe.
     */
    private static final String[] MESSAGE_KEYS;

    // Decodes the message keys.
    static {
        // Each pass XORs the current encoded string with a key chosen by position mod 5, interns
        // it and stores it in the current slot. The step chain fills slots 0 to 12 in order, and
        // the array is published only when step 11 stores slot 12.
        String[] keys = new String[13];
        String[] target = keys;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int end = length;
            char[] buffer = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] current = buffer;
                    int index = position;
                    while (true) {
                        char ch = current[index];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 63;
                                break;
                            case 1:
                                key = 92;
                                break;
                            case 2:
                                key = 95;
                                break;
                            case 3:
                                key = 76;
                                break;
                            default:
                                key = 69;
                                break;
                        }
                        current[index] = (char) (ch ^ key);
                        position++;
                        if (end != 0) {
                            break;
                        }
                        current = buffer;
                        index = end;
                    }
                    mode = 1;
                    continue;
                }
                if (end <= position) {
                    String decoded = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[slot] = decoded;
                            target = keys;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[slot] = decoded;
                            target = keys;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[slot] = decoded;
                            target = keys;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[slot] = decoded;
                            target = keys;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[slot] = decoded;
                            target = keys;
                            slot = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[slot] = decoded;
                            target = keys;
                            slot = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[slot] = decoded;
                            target = keys;
                            slot = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[slot] = decoded;
                            target = keys;
                            slot = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            target[slot] = decoded;
                            target = keys;
                            slot = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            target[slot] = decoded;
                            target = keys;
                            slot = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            target[slot] = decoded;
                            target = keys;
                            slot = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            target[slot] = decoded;
                            MESSAGE_KEYS = keys;
                            break decode;
                        default:
                            target[slot] = decoded;
                            target = keys;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                mode = 0;
            }
        }
    }

    /**
     * Constructor.
     * 
     * @param controller
     *            PM main controller
     * @param fileSetName
     *            file set name
     */
    public PmCollectionHandler(PMMainController controller, String fileSetName) {
        this.controller = controller;
        this.pmModel = controller.getPMModel();
        this.fileSetName = fileSetName;
    }

    public void stopCollection() {
        // reset moves the state to STATE_IDLE and notifies observers.
        pmModel.getCollectionState().reset();
        log.info(MESSAGE_KEYS[11]);
    }

    public void completeCollection() {
        // suspend sets the state to STATE_STARTING, which makes later saveCounters calls use
        // addCounters.
        pmModel.getCollectionState().suspend();
        log.info(MESSAGE_KEYS[4]);
    }

    public void setTransferStage(int percent) {
        // updateCounterValue stores the percent without notifying observers. It changes the state
        // only from STATE_IDLE to STATE_PENDING.
        pmModel.getCollectionState().updateCounterValue(percent);
        controller.startFetchWithInterval(percent);
        log.info(MESSAGE_KEYS[1] + percent);
    }

    public void onMeasurementGroups(MeasurementGroup[] arg0) {
        // Not used
    }

    public void saveCounters(Collection<PerfMgmtUtils> counterUtils) {
        transferring = true;
        try {
            // In STATE_STARTING the counters are added to the model; in any other state they are
            // stored.
            if (pmModel.getCollectionState().getState() == PmCollectionState.STATE_STARTING) {
                pmModel.addCounters(counterUtils);
            } else {
                pmModel.storeCounters(counterUtils);
            }

            // advance moves STATE_STARTING to STATE_FINISHING and STATE_PENDING to STATE_STOPPED,
            // and leaves any other state unchanged.
            if (pmModel.isCollectionReady()) {
                pmModel.getCollectionState().advance();
                log.info(MESSAGE_KEYS[5]);
                collectionDone = true;
            }
        } catch (Exception e) {
            log.info(MESSAGE_KEYS[6], e);
        }
    }

    public void onTransferError(int errorCode) {
        // Code 2 sets STATE_DONE and any other code sets STATE_RUNNING. For code 1 the state
        // becomes STATE_RUNNING and collection is also deactivated; isActive then returns true,
        // because the state is running and the result code is 1.
        pmModel.getCollectionState().setStatusCode(errorCode);
        if (errorCode == 1) {
            pmModel.setCollectionActive(false);
        }
        log.error(MESSAGE_KEYS[10] + errorCode);
    }

    public boolean isDataReady() {
        return collectionDone;
    }

    public void setLatestCounterFile(File file) {
        controller.setLatestCounterFile(file);
    }

    public void setStage(int percent) {
        // Unlike setTransferStage, this always notifies observers and does not touch the state or
        // the controller.
        pmModel.getCollectionState().setCounterValue(percent);
    }

    public void fileSetTransferFailed(int result) {
        // reportResult records the result code and moves the state to STATE_STOPPING.
        pmModel.getCollectionState().reportResult(result);
        log.warn(MESSAGE_KEYS[7]);
    }

    @Override
    public void fileTransferStarted(String fileName, long fileSize) {
        // The controller receives 1 when a file transfer starts and 2 when it succeeds.
        controller.handleRetry(1);
        log.debug(MESSAGE_KEYS[12]);
    }       

    @Override
    public void fileTransferSucceeded(String fileName) {
        controller.handleRetry(2);
        log.debug(MESSAGE_KEYS[3]);
    }

    /**
     * Cleanup after a finished or cancelled collection.
     */
    public void cleanup() {
        // A failure while disposing is logged only, and the state reset below still runs.
        try {
            if (scenario != null) {
                scenario.dispose();
            }
        } catch (Exception e) {
            log.error(MESSAGE_KEYS[8], e);
        }
        // Setting the state and the counter value each notify observers, so they see idle with a
        // counter of 0.
        pmModel.getCollectionState().setState(PmCollectionState.STATE_IDLE);
        pmModel.getCollectionState().setCounterValue(0);
        pmModel.setCollectionActive(false);
    }

    public void restart() {
        // startScenario then creates a new scenario, and startIfReady may start it.
        pmModel.getCollectionState().setState(PmCollectionState.STATE_PENDING);
        startScenario();
    }

    public void stopScenario() {
        ((PerfMgmtScenario) scenario).abort();
    }

    protected void startScenario() {
        try {
            // Both flags are cleared so the new scenario can be started and isDataReady reports
            // false until new counters are ready.
            scenarioStarted = false;
            collectionDone = false;
            // listen for hw model changes
            getHwModelService().addHWModelListener(this);
            // start collecting
            scenario = AppContext.getInstance().createPmScenario(
                    pmModel.getTarget(), (PerfMgmtHandler) CoreUtils.wrap(this),
                    this, fileSetName, pmModel.getScenarioOptions(), false);
            // If the hardware model or operational state is not ready yet, nothing starts here;
            // hwModelCreated and propertyChange retry later. If creation throws, the exception is
            // logged and scenario keeps its previous value.
            startIfReady();
        } catch (Exception e) {
            log.error(MESSAGE_KEYS[2], e);
        }
    }

    protected boolean isTransferring() {
        return transferring;
    }

    protected boolean isScenarioMissing() {
        return scenario == null;
    }

    protected boolean isScenarioRunning() {
        // A missing scenario counts as not running.
        if (isScenarioMissing()) {
            return false;
        }
        return ((PerfMgmtScenario) scenario).isRunning();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only events whose source is a SiteModel trigger a retry.
        if (evt.getSource() instanceof SiteModel) {
            // site model changed so try to start again
            startIfReady();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void hwModelDestroyed() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void hwModelCreated() {
        // listen to site model property changes
        getHwModelService().getSiteModel(SiteModel.class).addPropertyChangeListener(this, new String[] { MESSAGE_KEYS[0] });
        // The site-model subscription covers only the property named by MESSAGE_KEYS[0], and a
        // start is attempted at once.
        startIfReady();
    }

    private void startIfReady() {
        // The null check comes before the cast. scenarioStarted is set only after start returns.
        if (scenario != null && isOperationalStateOk() && !((PerfMgmtScenario) scenario).isRunning() && !scenarioStarted) {
            // The popup is updated and open dialogs are cleared before the scenario begins.
            FactoryMode.updatePopup(messages.getString(MESSAGE_KEYS[9]), null, true);
            controller.clearDialogs();

            // begin the scenario
            scenario.start();
            scenarioStarted = true;
        }
    }

    private boolean isOperationalStateOk() {
        // The rule is fetched from ActionService on every call, so its current result is used.
        BTSOperationalStateAtleastConfiguredRule rule = (BTSOperationalStateAtleastConfiguredRule) ActionService.getInstance().getRule(
                BTSOperationalStateAtleastConfiguredRule.class);
        return rule.isSatisfied();
    }

    private BTSHwModelService getHwModelService() {
        return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }
}
