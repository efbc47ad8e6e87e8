package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.action.rules.impl.BTSOperationalStateAtleastConfiguredRule;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterCollectorListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterCollectorScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterReceiver;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterRecord;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterTable;
import com.nokia.em.bts.rp.master.filetransfer.MasterFileTransferListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Performance Management file transfer listener. Responsible of the
 * counter collector interaction.
 */
public class PerformanceFileTransferListener extends MasterFileTransferListener implements CounterCollectorListener,
        PropertyChangeListener, HwModelListener {

    protected Scenario collector;
    
    /**
     * translator
     */
    protected Translator translator = TranslatorFactory.getInstance().getTranslator(
            getClass());
    
    /**
     * PM started state
     */
    protected boolean started;
    /**
     * main controller - store PM model state
     */
    private PMMainController controller;
    /**
     * PM model
     */
    private PmModel pmModel;
    /**
     * fetched counter name
     */
    private String counterName;
    /**
     * Log4j logger
     */
    private Logger logger = Logger.getLogger(this.getClass());
    /**
     * indicates that transferred data was already received
     */
    private boolean dataReady;
    /**
     * indicates that Pmm has been activated i.e. counter collector has been succesfully
     * started
     */
    private boolean activated;

    /**
     * obfuscated text constants, decoded once when the class is loaded
     */
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    /**
     * constructor storing Logging model, its controller and fetched counter name
     * 
     * @param controller
     *            , state data context
     * @param counterName
     *            , fetched counter name
     */
    public PerformanceFileTransferListener(PMMainController controller, String counterName) {
        this.controller = controller;
        pmModel = controller.getPMModel();
        this.counterName = counterName;
    }

    /**
     * Decodes an obfuscated text constant.
     * 
     * @param encoded
     *            encoded text
     * @return decoded, interned text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * stopping counter collecting
     */
    public void stop() {
        pmModel.getCollectorState().stop();
        logger.info(TEXTS[11]);
    }
    
    /**
     * counter collecting started
     */
    public void start() {
        pmModel.getCollectorState().start();
        logger.info(TEXTS[0]);
    }
    
    public void onStepCompleted(int stepNumber) {

        pmModel.getCollectorState().setStep(stepNumber);
        controller.updateStep(stepNumber);
        logger.info(TEXTS[5] + stepNumber);

    }

    /**
     * intentionally empty
     */
    public void onDataReceived(CounterTable[] counters) {

    }
    
    public void submitCounters(Collection<CounterRecord> counters) {
        started = true;
        try {
            if (pmModel.getCollectorState().getImplStrategy() == 6) {
                pmModel.addParsedCounters(counters);
            }
            else {
                pmModel.addCounters(counters);
            }
            
            /*
             * auto activate Pmm if not yet activated
             * Pmm is not activated unless file transfer mechanism has been initialized
             * Pmm is initialized when operational state is configured and file transfer
             * mechanism is induced
             */
            if(pmModel.isActivationRequired()) {
                pmModel.getCollectorState().activate();
                logger.info(TEXTS[9]);
                dataReady = true;
            }
        }
        catch (Exception e) {
            logger.info(TEXTS[8], e);
        }
    }

    public void onError(int errorCode) {
        pmModel.getCollectorState().setError(errorCode);
        if (errorCode == 1) {
            pmModel.setTransferActive(false);
        }

        logger.error(TEXTS[10] + errorCode);
    }

    /**
     * used to tell that transferredd data was already received
     * 
     * @return true if data was received, otherwise false
     */
    public boolean isDataReady() {
        return dataReady;
    }
    
    public void onCounterFile(File file) {
        controller.setLatestCounterFile(file);
    }

    public void onProgress(int progress) {
        pmModel.getCollectorState().setProgress(progress);

    }

    /**
     * called when file transferring process fails. Logs a warning.
     */
    public void fileSetTransferFailed(int errorCode) {
        pmModel.getCollectorState().setTransferFailed(errorCode);
        logger.warn(TEXTS[12]);
    }
    
    @Override
    public void onFileProgress(String file, long amount) {
        controller.updateFileTransferState(1);
        logger.debug(TEXTS[2]);
    }
    
    @Override
    public void fileTransferSucceeded(String file) {
        controller.updateFileTransferState(2);
        logger.debug(TEXTS[1]);
    }

    /**
     * releasing resources
     */
    public void stopAndReset() {
        try {
            if (collector != null) {
                collector.stop();
            }
        }
        catch (Exception e) {
            logger.error(TEXTS[3], e);
        }
        pmModel.getCollectorState().setRestartCounter(0);
        pmModel.getCollectorState().setProgress(0);
        pmModel.setTransferActive(false);
    }

    /**
     * gets new instance of counter collector and its file listener by using data from
     * model and controller
     */
    public void restart() {
        pmModel.getCollectorState().setRestartCounter(5);
        createCollector();
    }

    /**
     * reloads data from collector
     */
    public void reloadData() {
        ((CounterCollectorScenario) this.collector).reload();
    }
    
    /**
     * creates counter collector
     */
    protected void createCollector() {
        try {
            activated = false;
            dataReady = false;
            // add hwmodelobserver
            getHwModelService().addHWModelListener(this);
            collector = CoreContext.getInstance().createCounterCollector(pmModel.getCollectorTarget(),
                    (CounterReceiver) CoreUtils.wrap(this), this, counterName,
                    pmModel.getCollectorSettings(), false);
            activateIfReady();
        }
        catch (Exception e) {
            logger.error(TEXTS[6], e);
        }
    }

    /**
     * return true if automatic state transitions are mastered by this process
     * 
     * @return true if counters have been submitted to this process
     */
    protected boolean isStarted() {
        return this.started;
    }

    /**
     * states whether collector for this PMListener's collector is missing
     * 
     * @return true if Listener is missing counter collector
     */
    protected boolean isCollectorMissing() {
        return this.collector == null;
    }

    /**
     * states whether this PM listener is running file collecting
     * 
     * @return true if this PM listener is file collecting
     */
    protected boolean isRunning() {

        if (isCollectorMissing()) {
            return false;
        }
        return ((CounterCollectorScenario) this.collector).isRunning();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getSource() instanceof SiteModel) {
            activateIfReady();
        }
    }
    
    @Override
    public void hwModelDestroyed() {
    }

    @Override
    public void hwModelCreated() {
        // start monitoring operational state
        getHwModelService().getSiteModel(SiteModel.class).addPropertyChangeListener(
                this, new String[] {TEXTS[7]});
        // check if Pmm can be activated
        activateIfReady();
    }
    
    /**
     * auto activate Pmm if operational state has been configured and not yet activated
     */
    private void activateIfReady() {
        /*
         * Activate PMM if operational state has been configured, collector has been
         * initialized and not yet activated.
         */
        if (collector != null && isOperationalStateConfigured()
                && !((CounterCollectorScenario) this.collector).isRunning() 
                && !activated) {
            
            FeatureFlags.showNotification(translator
                    .getString(TEXTS[4]), null, true);
            controller.clearDialogs();
            collector.start();
            activated = true;
        }
    }
    
    /**
     * @return  <code>true</code> if this BTS has passed operational state 
     * lock or <code>false</code> otherwise.
     */
    private boolean isOperationalStateConfigured() {
        return ((BTSOperationalStateAtleastConfiguredRule) RuleRegistry.getInstance()
                .getRule(BTSOperationalStateAtleastConfiguredRule.class)).isFulfilled();
    }
    
    /**
     * get BTS HW model service
     * 
     * @return BTS hw model service
     */
    private BTSHwModelService getHwModelService() {
        return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }
}
