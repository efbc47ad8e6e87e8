/*
 * Runs a performance-monitoring scenario session and feeds its results into PmModel's collection
 * status and counter stores. startMonitoring sets the mode and creates the session, registering
 * this object as scenario callback, listener and hardware-model listener. startWhenReady starts
 * the session at most once per created session, only when it exists, is not running and the
 * operational-state rule holds. It is retried from createSession, hwModelCreated and site-model
 * property changes. saveCounters picks the realtime or normal store by collection state, and
 * transfer callbacks relay state codes to the main controller. resetCollection tears the session
 * down and clears mode, state and the modified flag.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.action.rules.impl.BTSOperationalStateAtleastConfiguredRule;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.common.pm.service.PerformanceMonitoringDefaultService;
import com.nokia.em.bts.coreasset.scenario.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterSample;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterSet;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceMonitoringService;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceScenarioListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;

import org.apache.log4j.Logger;

public class PerformanceMonitorController extends FileTransferAdapter implements PerformanceScenarioCallback, PropertyChangeListener, 
		HwModelListener {


	/**
	 * The model is captured once here; later calls use this instance rather than asking the
	 * controller again.
	 */
	public PerformanceMonitorController(PMMainController mainController, String scenarioName) {
		this.mainController = mainController;
		pmModel = mainController.getPMModel();
		this.scenarioName = scenarioName;
	}

	public void stopCollection() {
		pmModel.getCollectionStatus().stop();
		logger.info(TEXTS[12]);
	}

	public void startCollection() {
		pmModel.getCollectionStatus().start();
		logger.info(TEXTS[4]);
	}

	/**
	 * Besides updating the status, it makes the main controller show fetch progress for the same
	 * interval.
	 */
	public void setCollectionInterval(int interval) {
		pmModel.getCollectionStatus().setInterval(interval);
		mainController.showFetchProgress(interval);
		logger.info(TEXTS[11] + interval);
	}

	/**
	 * Counter definition changes are ignored by this controller.
	 */
	public void onCountersChanged(CounterSet[] counterDefinitions) {
		return;
	}


	/**
	 * Sets collecting, which isTransferring reports; no shown code clears it again.
	 */
	public void saveCounters(Collection<CounterSample> data) {
		collecting = true;
		try {
			// state 6 uses the realtime store
			if(pmModel.getCollectionStatus().getState()==6) {
				pmModel.storeRealtimeCounters(data);
	        } else {
				pmModel.storeCounters(data);
			}
			// The saved mark and counterFileSaved are set only when storing left the model
			// modified, so a store with no effect does not count as a completed collection.
			if(pmModel.isModified()) {
				pmModel.getCollectionStatus().markSaved();
				logger.info(TEXTS[3]);
				counterFileSaved=true;
			}
		} catch (Exception e) {
			// Store failures are logged at info level and swallowed, leaving counterFileSaved
			// unchanged.
			logger.info(TEXTS[2],e);
		}
	}


	/**
	 * Every code is recorded on the status; only code 1 also clears the modified flag, so a later
	 * saveCounters only marks a save if storing sets it again.
	 */
	public void onTransferError(int correctedErrorCode) {
        pmModel.getCollectionStatus().setTransferError(correctedErrorCode);
        if(correctedErrorCode == 1) {
        	pmModel.setModified(false);
        }
        logger.error(TEXTS[0] + correctedErrorCode);
	}

    /**
     * Reset to false by createSession; becomes true only through a save in saveCounters.
     */
    public boolean isCollectionComplete(){
    	return counterFileSaved;
    }

	public void setLatestCounterFile(File file) {
		mainController.setLatestCounterFile(file);
	}

	public void setCollectionState(int state) {
		pmModel.getCollectionStatus().setState(state);
	}

	public void fileSetTransferFailed(int correctedErrorCode) {
		pmModel.getCollectionStatus().setFileSetError(correctedErrorCode);
		logger.warn(TEXTS[6]);
	}

	@Override
	public void fileTransferStarted(String counterFileName, long fileSizeKb) {
		// The state codes passed to the main controller here and on success are the only work
		// besides logging.
		mainController.handleStateChange(1);
		logger.debug(TEXTS[9]);
	}

	@Override
    public void fileTransferSucceeded(String counterFileName) {
		mainController.handleStateChange(2);
		logger.debug(TEXTS[1]);
	}

	/**
	 * A failing destroy is logged and does not stop the mode, state and modified reset below; the
	 * session reference itself is kept.
	 */
	public void resetCollection() {
		try {
			if (session != null) {
				session.destroy();
			}
		} catch (Exception e) {
			logger.error(TEXTS[8],e);
		}

		pmModel.getCollectionStatus().setMode(0);
		pmModel.getCollectionStatus().setState(0);
		pmModel.setModified(false);
	}
    
    
    /**
     * The mode is set before the session is created, so it is already in place when startWhenReady
     * may start the session.
     */
    public void startMonitoring() {
        pmModel.getCollectionStatus().setMode(5);
        createSession();
    }

    /**
     * Needs an existing session; with none, the cast call throws NullPointerException.
     */
    public void pauseSession() {
    	((PerformanceScenario) session).pause();
    }
    
	/**
	 * Clears both flags so the new session can be started once and its completion tracked afresh.
	 * Any exception is logged, and session keeps its previous value.
	 */
	protected void createSession() {
		try {
			sessionStarted = false;
			counterFileSaved = false;
			// Registers for hardware-model events so hwModelCreated can retry the start if the
			// rule is not yet satisfied.
			getHwModelService().addHWModelListener(this);
			PerformanceMonitoringService sc = (PerformanceMonitoringService) PoseidonRuntime.getInstance().getService(
					PerformanceMonitoringDefaultService.class);
			this.session = CoreAssetRegistry.getScenario()
					.createPerformanceScenario(sc,
							pmModel.getCounterSelection(),
							(PerformanceScenarioListener) CoreHelper.createListenerProxy(this),
							this,
							scenarioName,
							pmModel.getSettings(),false);
			// Starts immediately if conditions already hold; otherwise a later hardware or
			// site-model event does it.
			startWhenReady();
		} catch (Exception e) {
			logger.error(TEXTS[10],e);
		}
	}

	protected boolean isTransferring() {
		return collecting;
	}
     
	protected boolean hasNoSession() {
		return session == null;
	}

	protected boolean isSessionActive() {
		if (hasNoSession())
			return false;
		return ((PerformanceScenario) session).isRunning();
	}

	/**
	 * Held as LicenceScenario but cast to PerformanceScenario for pause and isRunning, so it must
	 * be created through createPerformanceScenario.
	 */
	protected LicenceScenario session;

	
	protected Translator messages = TranslatorFactory.getInstance()
			.getTranslator(getClass());
	
	protected boolean collecting;
	private PMMainController mainController;
	private PmModel pmModel;
	private Logger logger = Logger.getLogger(this.getClass());
	private String scenarioName;
	/**
	 * Set by saveCounters and read by isCollectionComplete; sessionStarted guards startWhenReady
	 * against starting the same session twice.
	 */
	private boolean counterFileSaved;
	private boolean sessionStarted;

	/** Strings are stored masked and decoded once when the class loads. */
	private static final String[] TEXTS = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("")
	};

	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 53;
					break;
				case 1:
					mask = 22;
					break;
				case 2:
					mask = 9;
					break;
				case 3:
					mask = 62;
					break;
				default:
					mask = 80;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}


	/**
	 * Only SiteModel sources trigger a start attempt; other property events are ignored.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() instanceof SiteModel){
			startWhenReady();
		}
	}
	
	@Override
	public void hwModelDestroyed() {
	}

	/**
	 * Listens on the site model for the property named by TEXTS[5], then tries to start at once in
	 * case the rule already holds.
	 */
	@Override
	public void hwModelCreated() {
		getHwModelService().getSiteModel(SiteModel.class).addPropertyListener(this, new String[]{TEXTS[5]});
		startWhenReady();
	}

	private void startWhenReady() {
		if(session != null && isRuleSatisfied()
				 && !((PerformanceScenario) session).isRunning() && !sessionStarted ){
				// Status is shown and dialogs cleared before start, and sessionStarted is set
				// afterwards so concurrent triggers fall through the guard.
				FactoryConfig.showStatus(messages.getString(TEXTS[7]), null, true);
				mainController.clearDialogs();
				session.start();
				sessionStarted = true;
		}
	}
	private boolean isRuleSatisfied() {
		BTSOperationalStateAtleastConfiguredRule rule = 
			(BTSOperationalStateAtleastConfiguredRule) RuleRegistry.getInstance().getRule( BTSOperationalStateAtleastConfiguredRule.class );
		// Offline, a missing registry rule is replaced by a fresh instance; online, a missing rule
		// counts as not satisfied.
		if(rule == null && FactoryConfig.isOfflineMode()){
			rule = new BTSOperationalStateAtleastConfiguredRule();
		}
		return rule != null && rule.isSatisfied(); 
	}
	

	private BTSHwModelService getHwModelService() {
        return 	(BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
	}
}
