/*
 * Runs a backhaul-parameters scenario and relays its callbacks to registered observers. initialize
 * picks the start path: on a master system it parses a parameters file and starts a scenario with
 * the result. Otherwise it waits for the hardware model, subscribes to site-model property changes
 * and starts a scenario once the site is available and of the target platform type. Each scenario
 * is handed a locked proxy of this controller as its BackhaulParamsAware callback. Callbacks fan
 * out to featureListeners, which get every event, and to plain listeners, which get only
 * onUpdated.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.autoconnect.AutoConnectHandler;
import com.nokia.em.bts.common.autoconnect.AutoConnectRegistry;
import com.nokia.em.bts.common.autoconnect.BoardConnectTask;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsAware;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementEvent;
import com.nokia.em.bts.rp.master.MasterSystem;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Controller class for backhaul params logic.
 * 
 * 
 */
public class BackhaulParamsController implements BackhaulParamsAware,
		HWModelListener, AutoConnectHandler, PropertyChangeListener {
	/**
	 * Most recently created scenario; activate and initParams each overwrite it.
	 */
	private Scenario scenario;
	/**
	 * Observers here also receive onUpdated, because BackhaulParamsObserver extends
	 * AcNonOpBackhaulParamsUpdateListener.
	 */
	private List<BackhaulParamsObserver> featureListeners;
	private List<AcNonOpBackhaulParamsUpdateListener> listeners;
	/**
	 * Set only by resetParams and applyParams; initParams passes its group to the scenario without
	 * storing it here.
	 */
	private ACNonOpBackhaulParamsScenario params;
	private Logger logger = Logger.getLogger(getClass());
	private MessageBundle translator = MessageBundleFactory.getInstance()
			.getBundle(getClass());
	private BoardConnectTask watcher;
	/**
	 * Lookup table filled by the static block at the end of the class; indexes select property
	 * names, file-name parts and log or message keys.
	 */
	private static final String[] STRINGS;

	/**
	 * 
	 * Constructor for the backhaul params controller.
	 * 
	 */
	public BackhaulParamsController() {
		featureListeners = new ArrayList<BackhaulParamsObserver>();
		listeners = new ArrayList<AcNonOpBackhaulParamsUpdateListener>();
		watcher = new BoardConnectTask(this);
		// Registers as AutoConnectHandler while still inside the constructor.
		AutoConnectRegistry.getInstance().addListener(this);
	}

	public void notifyPhase(int phase) {
		for (BackhaulParamsObserver bhpo : featureListeners) {
			bhpo.onPhaseChanged(phase);
		}
	}

	public void notifyLevel(int level) {
		for (BackhaulParamsObserver bhpo : featureListeners) {
			bhpo.onLevelChanged(level);
		}
	}

	@Override
	public void reset() {
		for (BackhaulParamsObserver bhpo : featureListeners) {
			bhpo.onReset();
		}
		// Observers hear onReset first; activate(false) then starts a new scenario only if the
		// site is ready and of the target type.
		activate(false);
	}

	/**
	 * Only featureListeners are told here; plain listeners hear nothing until applyParams.
	 */
	public void resetParams(ACNonOpBackhaulParamsScenario backhaulParamsGroup) {
		this.params = backhaulParamsGroup;
		for (BackhaulParamsObserver bhpo : featureListeners) {
			bhpo.onParamsChanged(backhaulParamsGroup);
		}
	}

	public void applyParams(ACNonOpBackhaulParamsScenario backhaulParamsGroup) {
		this.params = backhaulParamsGroup;
		// Iterating a copy lets a listener add or remove listeners inside onUpdated without
		// disturbing the loop. Feature observers are called before plain listeners, and an object
		// in both lists is called twice.
		List<AcNonOpBackhaulParamsUpdateListener> temp = new ArrayList<AcNonOpBackhaulParamsUpdateListener>();
		temp.addAll(featureListeners);
		temp.addAll(listeners);
		for (AcNonOpBackhaulParamsUpdateListener listener : temp) {
			listener.onUpdated(backhaulParamsGroup);
		}
	}

	@Override
	public void notifyCount(int count) {
		for (BackhaulParamsObserver bhpo : featureListeners) {
			bhpo.onCountChanged(count);
		}
	}

	protected void initialize() {
		// A master system never registers as a hardware-model listener, so propertyChange and
		// activate are not reached through that path.
		if (MasterSystem.isMaster()) {
			loadParamsFromFile();
			return;
		}
		((BTSHwModelService) PoseidonRuntime.getInstance().getService(
				BTSHwModelService.class)).addHWModelListener(this);
	}

	private void loadParamsFromFile() {
		// Joins the master base location and STRINGS entries 6, 7 and 8 with the platform
		// separator.
		String fileName = MasterSystem.getBaseLocation().getFile()
				+ MasterSystem.separator
				+ STRINGS[6]
				+ MasterSystem.separator
				+ STRINGS[7] + STRINGS[8];
		File userParams = new File(fileName);
		try {
			AcNonOpBackhaulParamsParser acNonOpBHParamsParser = new AcNonOpBackhaulParamsParser();
			ACNonOpBackhaulParamsScenario scenario = acNonOpBHParamsParser
					.parse2(new FileInputStream(userParams));
			// A null parse result is skipped silently, so initParams' null check is not reached
			// from here. A missing file is only logged.
			if (scenario != null) {
				initParams(scenario);
			}
		} catch (FileNotFoundException e) {
			logger.error(STRINGS[9], e);
		}
	}

	@Override
	public void hwModelCreated() {
		AbstractSiteModel model = getAbstractSiteModel();
		// One registration per property name, then activate(true) tries to start a scenario right
		// away.
		model.addPropertyChangeListener(this, new String[]{STRINGS[11]});
		model.addPropertyChangeListener(this, new String[]{STRINGS[10]});
		activate(true);
	}

	@Override
	public void hwModelDestroyed() {
	}

	@Override
	public void notifyStatus(int status) {
	}

	@Override
	public void onHwEvent(HwManagementEvent event) {
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// For the first property, the source site model decides the branch. Platform type 37 leads
		// to onStarted, and any other value, for example 12, leads to onSiteReady.
		if (STRINGS[2].equals(event.getPropertyName())) {
			AbstractSiteModel siteModel = ((AbstractSiteModel) event
					.getSource());
			// 37 is the platform type the scenario is started for
			if (siteModel.getPlatformType() != 37) {
				notifyReady();
			} else {
				notifyStarted();
			}
		} else if (STRINGS[3].equals(event
				.getPropertyName())) {
			// For the second property, the SiteModel is read from the service, not from the event
			// source. An activation state equal to STRINGS[1] means onSiteLost, and anything else
			// means onFailed.
			SiteModel siteModel = getHwModelService().getSiteModel(
					SiteModel.class);
			if (STRINGS[1].equals(siteModel.getActivationState())) {
				notifyStopped();
			} else {
				notifyFailed();
			}
		}
	}

	private void notifyReady() {
		for (BackhaulParamsObserver bhpo : featureListeners) {
			bhpo.onSiteReady();
		}
	}

	private void notifyStarted() {
		for (BackhaulParamsObserver bhpo : featureListeners) {
			bhpo.onStarted();
		}
	}

	private void notifyStopped() {
		for (BackhaulParamsObserver bhpo : featureListeners) {
			bhpo.onSiteLost();
		}
	}

	private void notifyFailed() {
		for (BackhaulParamsObserver bhpo : featureListeners) {
			bhpo.onFailed();
		}
	}

	private BTSHwModelService getHwModelService() {
		return (BTSHwModelService) PoseidonRuntime.getInstance().getService(
				BTSHwModelService.class);
	}

	private AbstractSiteModel getAbstractSiteModel() {
		return getHwModelService().getSiteModel(AbstractSiteModel.class);
	}

	protected void activate(final boolean shouldActivate) {
		// Both checks must pass. A site that is available but has platform type 12 only produces a
		// debug log, with no scenario and no factory-mode change.
		if (isSiteReady() && isTargetType()) {
			scenario = AppContext.getInstance().createScenario(
					(BackhaulParamsAware) CoreUtils.createLockedProxy(this),
					shouldActivate);
			scenario.start();
			// Factory mode is switched only after the scenario has been started.
			FactoryMode.setMode(translator
					.getString(STRINGS[4]));
		} else {
			logger.debug(STRINGS[5]);
		}
	}

	private boolean isSiteReady() {
		// The model is fetched from the service on every call, so each check sees the current site
		// model.
		AbstractSiteModel siteModel = getHwModelService()
				.getSiteModel(AbstractSiteModel.class);
		return siteModel.getSiteStatus()
				.isAvailable();
	}

	private boolean isTargetType() {
		AbstractSiteModel siteModel = getHwModelService()
				.getSiteModel(AbstractSiteModel.class);
		return siteModel.getPlatformType() == 37;
	}

	protected void initParams(ACNonOpBackhaulParamsScenario params) {
		if (params == null) {
			// Thrown as java.security.InvalidParameterException, an unchecked exception, so
			// callers are not forced to catch it.
			throw new InvalidParameterException(STRINGS[0]);
		}
		this.scenario = AppContext.getInstance().createScenario(
				(BackhaulParamsAware) CoreUtils.createLockedProxy(this), params);
		scenario.start();
	}

	protected void refresh(boolean resetParams, boolean activate, boolean isOn) {
		// Delegates to the BoardConnectTask created with this controller in the constructor.
		watcher.start(resetParams, activate, isOn);
	}

	protected boolean hasParams() {
		return params != null;
	}

	protected void addListener(AcNonOpBackhaulParamsUpdateListener listener) {
		// Duplicates are allowed, and removeListener drops only the first matching entry.
		listeners.add(listener);
	}

	protected void removeListener(AcNonOpBackhaulParamsUpdateListener listener) {
		listeners.remove(listener);
	}

	protected void addFeatureListener(BackhaulParamsObserver observer) {
		this.featureListeners.add(observer);
	}

	protected void removeFeatureListener(BackhaulParamsObserver observer) {
		this.featureListeners.remove(observer);
	}

	protected ACNonOpBackhaulParamsScenario getParams() {
		return this.params;
	}

	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
		// Each entry is decoded in place and stored at the same index.
		String[] decoded = new String[encoded.length];
		// each character is XOR-ed with a key value chosen by its position modulo 5
		for (int i = 0; i < encoded.length; i++) {
			char[] cArray = encoded[i].toCharArray();
			for (int n = 0; n < cArray.length; n++) {
				int mask;
				// The key cycles with period five: index 7 gives 7 % 5 = 2 and key 11, and index 4
				// falls to the default key 1.
				switch (n % 5) {
				case 0:
					mask = 75;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 11;
					break;
				case 3:
					mask = 37;
					break;
				default:
					mask = 1;
					break;
				}
				cArray[n] = (char) (cArray[n] ^ mask);
			}
			// Interned so that equal decoded strings share one instance; comparisons above still
			// use equals.
			decoded[i] = new String(cArray).intern();
		}
		// Assigned once, after every entry is decoded, which satisfies the static final field.
		STRINGS = decoded;
	}
}
