/*
 * Runs one performance-measurement collection for a counter group and feeds its results back into
 * the PerformanceModel it shares with PMMainController. startScenario creates a PM scenario
 * through CoreContext, with this handler as both provider and listener, and registers for
 * hardware-model events. The scenario is started only when the operational-state rule passes, and
 * hwModelCreated and SiteModel property changes retry that start through startIfReady, which the
 * started flag limits to once per scenario. Saved measurements are committed to the collector when
 * the model holds data. stopAndReset cancels the scenario and returns the collector to mode and
 * state 0.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.action.rules.impl.BTSOperationalStateAtleastConfiguredRule;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.pm.model.PerformanceModel;
import com.nokia.em.bts.common.pm.service.PerformanceMonitoringDefaultService;
import com.nokia.em.bts.coreasset.scenario.ParamsTask;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMDataModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMMeasurement;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMProvider;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMScenarioListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMScenarioService;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferBase;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.ui.action.ActionManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;

import org.apache.log4j.Logger;

public class PerformanceCollectionHandler
    extends FileTransferBase
    implements PMScenarioListener, PropertyChangeListener, HwModelListener {

    /**
     * Null until startScenario assigns it; startIfReady and isScenarioReady check for that, and
     * refresh casts it to PMScenario without a check, so refresh needs startScenario to have run
     * first.
     */
    protected ParamsTask scenario;
    protected Translator translator =
        TranslatorFactory.getInstance().getTranslator(this.getClass());

    protected boolean transferring;
    private PMMainController mainController;
    private PerformanceModel model;
    private String counterGroup;
    private Logger logger = Logger.getLogger(this.getClass());
    /**
     * Cleared by startScenario and set only after a successful commit in saveMeasurements, so it
     * reports whether the current scenario has saved anything.
     */
    private boolean saved;

    public void stopCollection() {
        this.model.getCollector().stop();
        this.logger.info(MESSAGE_KEYS[STOP_COLLECTION_KEY]);
    }

    public void startCollection() {
        this.model.getCollector().start();
        this.logger.info(MESSAGE_KEYS[START_COLLECTION_KEY]);
    }

    /**
     * The same period goes both to the collector and to the controller's progress display, so the
     * two stay in step.
     */
    public void applyPeriod(int period) {
        this.model.getCollector().setPeriod(period);
        this.mainController.startProgress(period);
        this.logger.info(MESSAGE_KEYS[APPLY_PERIOD_KEY] + period);
    }

    public void onModelsChanged(PMDataModel[] models) {
    }

    /**
     * The collector's state picks the save path: state 6 stores the batch with saveTransferred,
     * and any other state uses saveMeasurements.
     */
    public void saveMeasurements(Collection<PMMeasurement> measurements) {
        this.transferring = true;
        try {
            if (this.model.getCollector().getState() == 6) {
                this.model.saveTransferred(measurements);
            } else {
                this.model.saveMeasurements(measurements);
            }
            // The collector commits only when the model holds data after the save, so an empty
            // batch leaves saved unchanged.
            if (this.model.hasData()) {
                this.model.getCollector().commit();
                this.logger.info(MESSAGE_KEYS[SAVED_COLS_KEY]);
                this.saved = true;
            }
        } catch (Exception ex) {
            this.logger.info(MESSAGE_KEYS[SAVE_FAILED_KEY], ex);
        }
    }

    /**
     * The collector always receives the code; only code 1 also turns off the model's collecting
     * flag.
     */
    public void handleFailure(int failure) {
        this.model.getCollector().onFailure(failure);

        if (failure == 1) {
            this.model.setCollecting(false);
        }
        this.logger.error(MESSAGE_KEYS[COLS_FAILED_KEY] + failure);
    }

    public boolean isSaved() {
        return this.saved;
    }

    public void onCounterFile(File counterFile) {
        this.mainController.setLatestCounterFile(counterFile);
    }

    public void setCollectionState(int state) {
        this.model.getCollector().setState(state);
    }

    /**
     * The model is taken from the controller, so handler and controller read and write the same
     * PerformanceModel.
     */
    public PerformanceCollectionHandler(PMMainController ctrl, String counterGroup) {
        super();
        this.mainController = ctrl;
        this.model = ctrl.getPMModel();
        this.counterGroup = counterGroup;
    }

    public void fileSetTransferFailed(int fileNumber) {
        this.model.getCollector().onTransferFailed(fileNumber);
        this.logger.warn(MESSAGE_KEYS[XFER_FAILED_KEY]);
    }

    @Override
    public void fileTransferStarted(String fileSetName, long totalBytes) {
        // Start and success of a file transfer reach the controller as state codes 1 and 2.
        this.mainController.onStateChange(1);
        this.logger.debug(MESSAGE_KEYS[XFER_START_KEY]);
    }

    @Override
    public void fileTransferSucceeded(String fileSetName) {
        this.mainController.onStateChange(2);
        this.logger.debug(MESSAGE_KEYS[XFER_SUCCESS_KEY]);
    }

    /**
     * If cancel throws, the error is logged and the collector is still reset to mode 0 and state
     * 0, with collecting turned off.
     */
    public void stopAndReset() {
        try {
            if (this.scenario != null) {
                this.scenario.cancel();
            }
        } catch (Exception ex) {
            this.logger.error(MESSAGE_KEYS[CANCEL_FAIL_KEY], ex);
        }
        this.model.getCollector().setMode(0);
        this.model.getCollector().setState(0);
        this.model.setCollecting(false);
    }

    /**
     * Mode 5 is set before startScenario, which then builds a new scenario and clears the started
     * and saved flags.
     */
    public void restart() {
        this.model.getCollector().setMode(5);
        this.startScenario();
    }

    public void refresh() {
        PMScenario scen = (PMScenario) this.scenario;
        scen.refresh();
    }

    /**
     * started and saved are cleared so the new scenario can be started once. The listener is
     * registered before the scenario is created, so a later hwModelCreated can still trigger the
     * start.
     */
    protected void startScenario() {
        try {
            this.started = false;
            this.saved = false;
            this.getHwModelService().addHWModelListener(this);
            PMScenarioService service = (PMScenarioService)
                PoseidonRuntime.getInstance().getService(PerformanceMonitoringDefaultService.class);
            this.scenario = CoreContext.getInstance().createScenario(
                service,
                this.model.getScenarioId(),
                (PMProvider) CoreUtils.adapt(this),
                this,
                this.counterGroup,
                this.model.getCounterGroup(),
                false);
            // Covers the case where the site model and operational state are already usable, so no
            // later event is needed.
            startIfReady();
        } catch (Exception ex) {
            // If creation fails, the error is logged and scenario keeps whatever value it had
            // before.
            this.logger.error(MESSAGE_KEYS[SCENARIO_FAIL_KEY], ex);
        }
    }

    /**
     * Each *_KEY constant below indexes this 13-entry array, from 0 to 12.
     */
    private static final String[] MESSAGE_KEYS;
    private static final int SCENARIO_START_KEY = 0;
    private static final int SITE_MODEL_KEY = 1;
    private static final int SAVED_COLS_KEY = 2;
    private static final int SAVE_FAILED_KEY = 3;
    private static final int XFER_START_KEY = 4;
    private static final int XFER_FAILED_KEY = 5;
    private static final int STOP_COLLECTION_KEY = 6;
    private static final int CANCEL_FAIL_KEY = 7;
    private static final int SCENARIO_FAIL_KEY = 8;
    private static final int APPLY_PERIOD_KEY = 9;
    private static final int XFER_SUCCESS_KEY = 10;
    private static final int START_COLLECTION_KEY = 11;
    private static final int COLS_FAILED_KEY = 12;

    static {
        MESSAGE_KEYS = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    // strings are stored XOR-masked with a repeating five-value mask
    private static String decode(String encoded) {
        // The mask is chosen by position modulo 5, so the same input character can give different
        // output at different positions; interning makes equal results share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 70;
                    break;
                default:
                    mask = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    protected boolean isTransferring() {
        return this.transferring;
    }

    protected boolean isScenarioNull() {
        return this.scenario == null;
    }

    /**
     * True only when a scenario exists and reports itself running.
     */
    protected boolean isScenarioReady() {
        if (isScenarioNull()) {
            return false;
        }
        return ((PMScenario) this.scenario).isRunning();
    }

    private boolean started;

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only events whose source is a SiteModel retry the start; any other source is ignored.
        if (evt.getSource() instanceof SiteModel) {
            this.startIfReady();
        }
    }

    @Override
    public void hwModelDestroyed() {
    }

    @Override
    public void hwModelCreated() {
        // Subscribes only to the site-model property named by the SITE_MODEL_KEY entry, then tries
        // to start at once in case that property already allows it.
        this.getHwModelService().getSiteModel(SiteModel.class).addPropertyChangeListener(
            this, new String[] {MESSAGE_KEYS[SITE_MODEL_KEY]});
        this.startIfReady();
    }

    /**
     * All four conditions must hold: a scenario exists, the state rule passes, the scenario is not
     * yet running, and this scenario has not been started. For example, a second SiteModel event
     * after a successful start finds started true and does nothing.
     */
    private void startIfReady() {
        if (this.scenario != null
            && this.isOperationalStateOk()
            && !this.isScenarioReady()
            && !this.started) {
            // The message is shown and open dialogs are cleared before scenario.start, and started
            // is set after it returns.
            FactoryFlags.showMessage(this.translator.getString(MESSAGE_KEYS[SCENARIO_START_KEY]), null, true);
            this.mainController.clearDialogs();
            this.scenario.start();
            this.started = true;
        }
    }

    private boolean isOperationalStateOk() {
        BTSOperationalStateAtleastConfiguredRule rule =
            (BTSOperationalStateAtleastConfiguredRule) ActionManager.getInstance().findRule(
                BTSOperationalStateAtleastConfiguredRule.class);
        // A missing rule counts as unsatisfied, unless FactoryFlags is enabled, in which case a
        // fresh rule instance is evaluated instead.
        if (rule == null && FactoryFlags.isEnabled()) {
            rule = new BTSOperationalStateAtleastConfiguredRule();
        }
        return rule != null && rule.isSatisfied();
    }

    private BTSHwModelService getHwModelService() {
        return (BTSHwModelService) PoseidonRuntime.getInstance().getService(
            BTSHwModelService.class);
    }
}
