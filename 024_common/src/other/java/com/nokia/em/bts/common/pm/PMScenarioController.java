/*
 * Bridges a performance-measurement scenario to the PM data model and main controller.
 * createScenario, called directly or through restart, registers this as hardware-model listener,
 * builds the scenario through the session manager with a proxied callback, and tries to activate
 * it. Activation is retried when the hardware model is created or the site model reports a change,
 * and happens at most once per createScenario call. Scenario callbacks then drive the shared
 * PMStatus: start resets to idle, stop marks stopping, state notices move idle to paused,
 * measurements are added or updated until the model is complete, and errors set the mode. File
 * transfer callbacks pass the received counter file and the transfer state to the main controller.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.action.rules.impl.BTSHasPMDataAndTestDedicatedOrOnAirRule;
import com.nokia.em.bts.common.action.rules.impl.BTSOperationalStateAtleastConfiguredRule;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.pm.model.PMDataModel;
import com.nokia.em.bts.coreasset.scenario.ScenarioAction;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.Measurement;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.MeasurementCallback;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.MeasurementResource;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceManagementListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceScenario;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.services.ui.action.ActionRuleRegistry;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Deals with Scenario Activation, State Changes and Measurements
 */
public class PMScenarioController  extends FileTransferAdapter implements PerformanceManagementListener, PropertyChangeListener, HwModelListener {

    /**
     * Set by createScenario and null until then, which tryActivate and deactivate check for.
     */
    protected ScenarioAction scenario;

    protected MessageBundle bundle = MessageBundleFactory.getInstance().getBundle(getClass());

    private PMMainController mainController;

    private PMDataModel pmModel;

    /**
     * Set by the first measurement batch and not cleared in this class.
     */
    protected boolean started;

    private String scenarioName;

    private Logger logger = Logger.getLogger(getClass());

    /**
     * Reset by createScenario and set once the model reports complete after a batch.
     */
    private boolean finished;

    /**
     * Guards tryActivate so a scenario is activated once even if several listener events arrive;
     * only createScenario clears it.
     */
    private boolean activated;

    /** Log texts, bundle key and property name, decoded once at class load. */
    private static final String[] MESSAGES;

    static {
        // Each entry goes through decode, and callers use it by index: for example, 1 is a bundle
        // key and 9 a site-model property name.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        MESSAGES = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            MESSAGES[index] = decode(encoded[index]);
        }
    }

    /**
     * XORs each char with keyAt of its position and interns the result; applying the same XOR
     * twice gives back the input.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            chars[position] = (char) (chars[position] ^ keyAt(position));
        }
        return new String(chars).intern();
    }

    /**
     * The key repeats every five positions, so position 7 uses the same key as position 2.
     */
    private static int keyAt(int position) {
        switch (position % 5) {
            case 0:
                return 87;
            case 1:
                return 70;
            case 2:
                return 14;
            case 3:
                return 78;
            default:
                return 74;
        }
    }

    /**
     * Only caches the model from mainController; no scenario exists until createScenario or
     * restart runs.
     */
    public PMScenarioController(PMMainController mainController, String scenarioName) {
        this.mainController = mainController;
        this.pmModel = mainController.getPMModel();
        this.scenarioName = scenarioName;
    }


    public void start() {
        pmModel.getPMStatus().reset();
        logger.info(MESSAGES[0]);
    }

    public void stop() {
        // STATE_STOPPING (6) makes later processMeasurements calls update measurements instead of
        // appending them.
        pmModel.getPMStatus().setStatusBusy();
        logger.info(MESSAGES[12]);
    }

    public void notifyState(int state) {
        // updateValue stores state as the value without an event and moves STATE_IDLE to
        // STATE_PAUSED; other statuses stay unchanged.
        pmModel.getPMStatus().updateValue(state);
        mainController.updateValue(state);
        logger.info(MESSAGES[11] + state);
    }

    public void onMeasurementTypes(MeasurementResource[] measurementResources) {}

    public void processMeasurements(Collection<Measurement> const_coll) {
        started = true;
        try {
            // 6 is PMStatus.STATE_STOPPING, set by stop(), so batches after stop update existing
            // measurements while earlier ones are added.
            if (pmModel.getPMStatus().getStatus() == 6) {
                pmModel.updateMeasurements(const_coll);
            } else {
                pmModel.addMeasurements(const_coll);
            }

            // advance turns STOPPING into FAILED or PAUSED into RUNNING; from other statuses it
            // changes nothing, yet finished is still set.
            if (pmModel.isComplete()) {
                pmModel.getPMStatus().advance();
                logger.info(MESSAGES[4]);
                finished = true;
            }
        } catch (Exception e) {
            // Failures are logged at info level and swallowed, so finished stays false for that
            // batch.
            logger.info(MESSAGES[3], e);
        };
    }

    public void handleError(int errno) {
        // applyMode stores the mode and sets status READY, or ERROR when errno is 2; errno 117
        // also closes all dialogs.
        pmModel.getPMStatus().applyMode(errno);
        if (errno == 1) {
            // Only errno 1 also marks the model inactive.
            pmModel.setActive(false);
        }

        logger.error(MESSAGES[7] + errno);
    }

    public boolean isFinished() {
        return finished;
    }

    public void onFileReceived(File f) {
        mainController.setLatestCounterFile(f);
    }

    public void onProgress(int increase) {
        pmModel.getPMStatus().setValue(increase);
    }

    public void fileSetTransferFailed(int errno) {
        // setMode stores errno as the mode and sets STATE_STARTING (3); 117 also closes all
        // dialogs.
        pmModel.getPMStatus().setMode(errno);
        logger.warn(MESSAGES[5]);
    }

    @Override
    public void fileTransferProgress(String path, long increase) {
        // 1 and 2 are the transfer states passed for in-progress and succeeded.
        mainController.setTransferState(1);
        logger.debug(MESSAGES[8]);
    };

    @Override
    public void fileTransferSucceeded(String path) {
        mainController.setTransferState(2);
        logger.debug(MESSAGES[10]);
    };

    public void deactivate() {
        // Deactivation failures are logged and ignored, so the reset below still runs when
        // deactivation throws.
        try {
            if (scenario != null) {
                scenario.deactivate();
            }
        } catch (Exception e) {
            logger.error(MESSAGES[6], e);
        };
        // Status and value return to idle and zero even if no scenario was ever created.
        pmModel.getPMStatus().setStatus(0);
        pmModel.getPMStatus().setValue(0);
        pmModel.setActive(false);
    }

    public void restart() {
        // 5 is STATE_PAUSED, set before the new scenario is built.
        pmModel.getPMStatus().setStatus(5);
        createScenario();
    }

    public void cancelScenario() {
        ((PerformanceScenario) scenario).cancel();
    }

    protected void createScenario() {
        try {
            // Clearing both flags lets a recreated scenario activate and finish again.
            activated = false;
            finished = false;
            // Registered before creation so that hwModelCreated can retry activation later.
            getHwModelService().addHWModelListener(this);
            // The callback is a proxy of this, and this is also the scenario's listener; the
            // definition and parameters come from the PM model.
            scenario = SessionManager.getInstance().createScenario(pmModel.getScenarioDefinition(),
                    (MeasurementCallback) CoreContext.createProxy(this), this, scenarioName, pmModel.getScenarioParameters(), false);
            // Activation may be refused here, and listener events retry it later.
            tryActivate();
        }

        catch (Exception e) {
            // On failure the scenario field keeps its previous value.
            logger.error(MESSAGES[2], e);
        }
    }


    protected boolean isStarted() {
        return started;
    }

    protected boolean isScenarioRunning() {
        return ((PerformanceScenario) scenario).isRunning();
    }


    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only site-model events retry activation.
        if (evt.getSource() instanceof SiteModel) {
            tryActivate();
        }
        
    }


    @Override
    public void hwModelDestroyed() {}


    @Override
    public void hwModelCreated() {
        // Listens for the single property MESSAGES[9], so changes to it re-run tryActivate.
        getHwModelService().getSiteModel(SiteModel.class).addPropertyChangeListener(this, new String[] {MESSAGES[9]});
        tryActivate();
    }

    private void tryActivate() {
        // isRunning here is the scenario's own, not PMStatus.isRunning.
        if (scenario != null && isPmAllowed() && !((PerformanceScenario) scenario).isRunning() && activated == false) {
            // Factory mode is entered with a bundled text before the main controller is told and
            // the scenario is activated.
            FactoryMode.enter(bundle.getString(MESSAGES[1]), null, true);
            mainController.onScenarioActivating();
            scenario.activate();
            activated = true;
        }
    }

    private boolean isPmAllowed() {

        BTSOperationalStateAtleastConfiguredRule rule = (BTSOperationalStateAtleastConfiguredRule) ActionRuleRegistry.getInstance().getRule(
                BTSOperationalStateAtleastConfiguredRule.class);
        BTSHasPMDataAndTestDedicatedOrOnAirRule pmRule = (BTSHasPMDataAndTestDedicatedOrOnAirRule) ActionRuleRegistry.getInstance().getRule(
                BTSHasPMDataAndTestDedicatedOrOnAirRule.class);
        // && binds tighter than ||, so PM is allowed when the configured-state rule holds with a
        // configuration connection, or the PM-data rule holds with a measurement connection.
        return (rule.isSatisfied() && ConnectionInfo.isConnectedForConfiguration() || pmRule.isSatisfied() && ConnectionInfo.isConnectedForMeasurement());

    }

    private BTSHwModelService getHwModelService() {
        // Looked up from the runtime on every call rather than cached.
        return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

}
