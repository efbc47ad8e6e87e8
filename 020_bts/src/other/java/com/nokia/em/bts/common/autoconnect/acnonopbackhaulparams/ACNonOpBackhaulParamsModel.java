/*
 * Keeps the last backhaul parameters bean and runs the BTS scenarios that read and write it,
 * passing each result on to listeners. Parameters come from a snapshot file while a snapshot is
 * being opened. Otherwise they come from the BTS once the hardware model exists, but only while
 * the BTS is single box and uncommissioned. Site property changes and clear-and-restart events are
 * turned into listener calls, and a successful clear starts a fresh read. Get successes go to both
 * model and get-response listeners; every other result goes to model listeners only.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.autoconnect.ClearAndRestartOperation;
import com.nokia.em.bts.common.autoconnect.ClearAndRestartOperationEventPublisher;
import com.nokia.em.bts.common.autoconnect.ClearAndRestartOperationListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenarioListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ACNonOpBackhaulParamsModel implements ACNonOpBackhaulParamsScenarioListener, BTSHwModelListener,
		ClearAndRestartOperationListener, PropertyChangeListener {
	/**
	 * Model listeners are added to a list of get-response listeners, so their type must extend the
	 * get-response listener type.
	 */
	private List<ACNonOpBackhaulParamsModelListener> myModelListeners;
	private List<ACNonOpBackhaulParameterGetResponseListener> myGetResponseListeners;
	/**
	 * Holds the most recently started scenario; each request or update replaces it.
	 */
	private Scenario myScenario;
	/**
	 * Set by get and update successes; null until the first of them.
	 */
	private ACNonOpBackhaulParamsBean myBean;
	private Logger myLogger = Logger.getLogger(getClass());
	private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	private ClearAndRestartOperation myClearAndRestartOperation;
	/**
	 * Clear failures reach listeners only while this is true, that is, when this model made the
	 * clear request. Clear successes are acted on either way.
	 */
	private boolean myDidInvokeClearAndRestart;

	public ACNonOpBackhaulParamsModel() {
		this.myModelListeners = new ArrayList();
		this.myGetResponseListeners = new ArrayList();

		this.myClearAndRestartOperation = new ClearAndRestartOperation(this);
		// Registers with the shared publisher, so this model receives events from every
		// clear-and-restart operation published there, not just its own.
		ClearAndRestartOperationEventPublisher.getInstance().addOperationListener(this);
	}

	public void acNonOpBackhaulParamsGetSuccessful(ACNonOpBackhaulParamsBean bean) {
		this.myBean = bean;
		// Both lists are merged so one loop serves them; a listener present in both lists is
		// called twice.
		List<ACNonOpBackhaulParameterGetResponseListener> listeners = new ArrayList();
		listeners.addAll(this.myModelListeners);
		listeners.addAll(this.myGetResponseListeners);
		for (ACNonOpBackhaulParameterGetResponseListener listener : listeners)
			listener.acNonOpBackhaulParamsGetSuccessful(bean);
	}

	public void acNonOpBackhaulParamsGetFailed(int failReason) {
		for (ACNonOpBackhaulParamsModelListener listener : this.myModelListeners)
			listener.acNonOpBackhaulParamsGetFailed(failReason);
	}

	public void acNonOpBackhaulParamsUpdateSuccessful(ACNonOpBackhaulParamsBean bean) {
		this.myBean = bean;
		for (ACNonOpBackhaulParamsModelListener listener : this.myModelListeners)
			listener.acNonOpBackhaulParamsUpdateSuccessful(bean);
	}

	public void acNonOpBackhaulParamsUpdateFailed(int failReason) {
		for (ACNonOpBackhaulParamsModelListener listener : this.myModelListeners)
			listener.acNonOpBackhaulParamsUpdateFailed(failReason);
	}

	protected void startRequestingBackhaulParameters() {
		// While a snapshot is being opened, the bean is read from file and the BTS is never asked.
		// Otherwise the request waits until hwModelCreated runs.
		if (RPMaster.isSnapshotOpening())
			openSnapshot();
		else {
			((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class))
					.addHWModelListener(this);
		}
	}

	private void openSnapshot() {
		// The path has the form <snapshot
		// dir>/ACNonOperatorOwnedBackhaulParameters/NonOperatorOwnedBackhaulParameters.xml, joined
		// with FILE_SEPARATOR.
		String paramsFileName = RPMaster.getSnapshotOpenLocation().getFile() + RPMaster.FILE_SEPARATOR
				+ "ACNonOperatorOwnedBackhaulParameters" + RPMaster.FILE_SEPARATOR
				+ "NonOperatorOwnedBackhaulParameters" + ".xml";

		File file = new File(paramsFileName);
		// A missing file is only logged; listeners get no failure call.
		if (!file.exists()) {
			this.myLogger.error("Snapshot file does not exist: \n" + file.getPath());
			return;
		}
		try {
			// This handler has no listeners, so only the returned bean matters. A null bean means
			// the read failed, and nothing is reported.
			ACNonOpBackhaulParamsBean bean = new ACNonOPBackhaulParamsXmlHandler()
					.readFromXml(new FileInputStream(file), file.getName());

			if (bean != null)
				acNonOpBackhaulParamsGetSuccessful(bean);
		} catch (FileNotFoundException e) {
			this.myLogger.error("Error in opening ACNonOpBackhaulParams snapshot", e);
		}
	}

	protected void requestBackhaulParamsFromBTS(boolean shouldRetry) {
		// Both checks query the site model on each call. If either check fails, the request is
		// only logged at debug level and no scenario runs, so listeners hear nothing.
		if ((isConfigurationSingleBox()) && (isUncommissioned())) {
			this.myScenario = ManagerBundle.getScenarioManager()
					.getGetACNonOpBackhaulParamsScenario(
							CoreUtils.spinOver(this), shouldRetry);

			this.myScenario.execute();
			// The event text is added after the scenario has been started.
			StaticInfo.addEvent(this.myRB.getString("ACNonOpBackhaulParameter_EventReadingParams_Text"));
		} else {
			this.myLogger.debug(
					"Requesting backhaul parameters did not push through because BTS is not single box or BTS is commissioned");
		}
	}

	private boolean isConfigurationSingleBox() {
		boolean isSingleBox = ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class))
				.getSiteModel(AbstractSiteModel.class).getCabinet()
				.isConfigurationSingleBox();

		return isSingleBox;
	}

	// Operational state 37 is treated as uncommissioned
	private boolean isUncommissioned() {
		return ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class))
				.getSiteModel(AbstractSiteModel.class).getOperationalState() == 37;
	}

	protected void updateBackhaulParamsToBTS(ACNonOpBackhaulParamsBean bean) {
		// Rejecting null here happens before any scenario is created, so myScenario keeps its
		// previous value.
		if (bean == null) {
			throw new InvalidParameterException("Bean must not be null");
		}
		this.myScenario = ManagerBundle.getScenarioManager()
				.getACNonOpBackhaulParamsUpdateScenario(
						CoreUtils.spinOver(this), bean);

		this.myScenario.execute();
	}

	protected void clearAndRestart(boolean isSiteIdSelected, boolean isSecuritySelected,
			boolean isACNonOpBackhaulParamsSelected, boolean isAC8021XConfParamsSelected) {
		// Set before the request, so a failure published while the request is still running is
		// matched to this call.
		this.myDidInvokeClearAndRestart = true;

		this.myClearAndRestartOperation.requstClearAutoconnParams(isSiteIdSelected, isSecuritySelected,
				isACNonOpBackhaulParamsSelected, isAC8021XConfParamsSelected);
	}

	protected boolean isBeanAvailable() {
		return this.myBean != null;
	}

	protected void addACNonOpBackhaulParamsGetResponseListener(ACNonOpBackhaulParameterGetResponseListener listener) {
		this.myGetResponseListeners.add(listener);
	}

	protected void removeACNonOpBackhaulParamsGetResponseListener(
			ACNonOpBackhaulParameterGetResponseListener listener) {
		this.myGetResponseListeners.remove(listener);
	}

	protected void addACNonOpBackhaulParamsModelListener(ACNonOpBackhaulParamsModelListener listener) {
		this.myModelListeners.add(listener);
	}

	protected void removeACNonOpBackhaulParamsModelListener(ACNonOpBackhaulParamsModelListener listener) {
		this.myModelListeners.remove(listener);
	}

	protected ACNonOpBackhaulParamsBean getBean() {
		return this.myBean;
	}

	/**
	 * Left empty: transport parameter results are not used by this model.
	 */
	public void autoconnTrsParamsGetSuccess(AutoconnectionParametersBean autoconnectionParametersBean) {
	}

	public void autoconnTrsParamsGetFailed(int failedReason) {
	}

	public void autoconnParamsClearSuccess() {
		// Clears the flag and tells listeners that reading has begun. It then starts a
		// non-retrying read, which still needs a single box, uncommissioned BTS.
		this.myDidInvokeClearAndRestart = false;
		for (ACNonOpBackhaulParamsModelListener listener : this.myModelListeners) {
			listener.readingStarted();
		}
		requestBackhaulParamsFromBTS(false);
	}

	public void autoconnParamsClearStarted() {
	}

	public void autoconnParamsClearFailed(int failedReason) {
		// Ignores failures of clears that this model did not request.
		if (!this.myDidInvokeClearAndRestart) {
			return;
		}
		this.myDidInvokeClearAndRestart = false;

		for (ACNonOpBackhaulParamsModelListener listener : this.myModelListeners)
			listener.clearAndRestartFailed(failedReason);
	}

	public void propertyChange(PropertyChangeEvent event) {
		if ("operationalState".equals(event.getPropertyName())) {
			// Any value other than 37 counts as commissioned, so listeners get btsCommissioned for
			// every other state.
			if (((AbstractSiteModel) event.getSource()).getOperationalState() != 37)
				notifyBTSCommissioned();
			else
				notifyBTSNotCommissioned();
		} else if ("AutoconnectionState".equals(event.getPropertyName())) {
			// The state is read from the SiteModel held by the service, not from the event source.
			// Only the exact string "Completed" counts as completed.
			SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
			if ("Completed".equals(site.getAutoconnectionState())) {
				notifyAutoconnectionCompleted();
			} else
				notifyAutoconnectionNotCompleted();
		}
	}

	private void notifyBTSCommissioned() {
		for (ACNonOpBackhaulParamsModelListener listener : this.myModelListeners)
			listener.btsCommissioned();
	}

	private void notifyBTSNotCommissioned() {
		for (ACNonOpBackhaulParamsModelListener listener : this.myModelListeners)
			listener.btsUncommssioned();
	}

	private void notifyAutoconnectionCompleted() {
		for (ACNonOpBackhaulParamsModelListener listener : this.myModelListeners)
			listener.autoconnectionCompleted();
	}

	private void notifyAutoconnectionNotCompleted() {
		for (ACNonOpBackhaulParamsModelListener listener : this.myModelListeners)
			listener.autoconnectionNotCompleted();
	}

	public void hwModelDestroyed() {
	}

	public void hwModelCreated() {
		AbstractSiteModel site = getAbstractSiteModel();
		// Both site properties are watched before the first read, so later state changes reach
		// listeners. This first read retries, unlike the one after a clear.
		site.addPropertyChangeListener(this, "operationalState");

		site.addPropertyChangeListener(this, "AutoconnectionState");

		requestBackhaulParamsFromBTS(true);
	}

	private BTSHwModelService getHWModelService() {
		return (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
	}

	private AbstractSiteModel getAbstractSiteModel() {
		return getHWModelService().getSiteModel(AbstractSiteModel.class);
	}
}
