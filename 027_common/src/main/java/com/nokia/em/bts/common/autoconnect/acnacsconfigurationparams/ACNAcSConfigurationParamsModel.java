/*
 * Keeps the autoconnection NAcS configuration parameters of a single-box, uncommissioned BTS and
 * fans every change out to registered listeners. startRequestingNAcSParameters is the entry point:
 * when a snapshot is being opened it parses the saved XML and feeds the result to
 * acNAcSParamsGetSuccessful, otherwise it waits for hwModelCreated, which subscribes to the site's
 * operational and autoconnection state and starts a read scenario. Read, update and clear outcomes
 * arrive through the public callback methods and are forwarded to the two listener lists. myBean
 * holds the latest parameters for isBeanAvailable.
 */
package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams;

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
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsScenarioListener;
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

public class ACNAcSConfigurationParamsModel implements BTSHwModelListener,
		PropertyChangeListener, ACNAcSParamsScenarioListener,
		ClearAndRestartOperationListener {

	/**
	 * Created with this model as owner; clearAndRestart hands the user's four selections to it,
	 * and the outcomes come back through the autoconnParamsClear callbacks because the constructor
	 * registers this model with the publisher.
	 */
	private ClearAndRestartOperation myClearAndRestartOperation;

	/**
	 * Set by both get success and update success; it stays null until the first one, which is what
	 * isBeanAvailable reports.
	 */
	private ACNAcSParamsBean myBean;

	/**
	 * These listeners hear only about successful reads, while myModelListeners hear every
	 * notification, including successful reads.
	 */
	private List<ACNAcSConfigurationParamsGetResponseListener> myGetResponseListeners;

	private List<ACNAcSConfigurationParamsModelListener> myModelListeners;

	private Logger myLogger;

	private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

	/**
	 * Holds only the most recent scenario; each read or update request overwrites it.
	 */
	private Scenario myScenario;

	/**
	 * Registering with the publisher singleton here means clear events reach this instance from
	 * construction on, before any HW model exists.
	 */
	public ACNAcSConfigurationParamsModel() {
		myLogger = Logger.getLogger(this.getClass());
		myClearAndRestartOperation = new ClearAndRestartOperation(this);
		myGetResponseListeners = new ArrayList<ACNAcSConfigurationParamsGetResponseListener>();
		myModelListeners = new ArrayList<ACNAcSConfigurationParamsModelListener>();
		ClearAndRestartOperationEventPublisher.getInstance()
				.addOperationListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {

		// Any operational state other than not-commissioned, not just one specific value, counts
		// as commissioned.
		if ("operationalState".equals(event.getPropertyName())) {

			// 37 is the operational state of an uncommissioned BTS
			if (((AbstractSiteModel) event.getSource()).getOperationalState() != Site.OPERATIONAL_STATE_NOT_COMMISSIONED) {
				notifyBTSCommissioned();
			} else {
				notifyBTSNotCommissioned();
			}
		} else if ("AutoconnectionState".equals(event
				.getPropertyName())) {

			// The new value is read from the site model rather than from the event; only the exact
			// string "Completed" counts, so any other value, null included, is reported as not
			// completed.
			SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
			if ("Completed".equals(site
					.getAutoconnectionState())) {
				notifyAutoconnectionCompleted();
			} else {
				notifyAutoconnectionNotCompleted();
			}
		}

	}

	private BTSHwModelService getHWModelService() {
		return PoseidonRuntime.getRuntime().getService(
				BTSHwModelService.class);
	}

	private void notifyBTSCommissioned() {
		for (ACNAcSConfigurationParamsModelListener listener : myModelListeners) {
			listener.btsCommissioned();
		}
	}

	private void notifyBTSNotCommissioned() {
		for (ACNAcSConfigurationParamsModelListener listener : myModelListeners) {
			listener.btsUncommssioned();
		}
	}

	private void notifyAutoconnectionCompleted() {
		for (ACNAcSConfigurationParamsModelListener listener : myModelListeners) {
			listener.autoconnectionCompleted();
		}
	}

	private void notifyAutoconnectionNotCompleted() {
		for (ACNAcSConfigurationParamsModelListener listener : myModelListeners) {
			listener.autoconnectionNotCompleted();
		}
	}

	@Override
	public void hwModelDestroyed() {
	}

	@Override
	public void hwModelCreated() {
		AbstractSiteModel site = getAbstractSiteModel();
		// Both property listeners are attached before the first read, so state changes after the
		// read starts still reach the listeners.
		site.addPropertyChangeListener(this,
				"operationalState");
		site.addPropertyChangeListener(this,
				"AutoconnectionState");
		requestNAcSParamsFromBTS(false);
	}

	private AbstractSiteModel getAbstractSiteModel() {
		return getHWModelService().getSiteModel(AbstractSiteModel.class);
	}

	protected void clearAndRestart(boolean isSiteIdSelected,
			boolean isSecuritySelected,
			boolean isACNonOpBackhaulParamsSelected,
			boolean isAC8021XConfParamsSelected) {
		myClearAndRestartOperation.requstClearAutoconnParams(
				isSiteIdSelected, isSecuritySelected,
				isACNonOpBackhaulParamsSelected, isAC8021XConfParamsSelected);
	}

	/**
	 * shouldRetry goes unchanged to the scenario manager; both callers in this class pass false.
	 */
	protected void requestNAcSParamsFromBTS(boolean shouldRetry) {
		
		// We do not want to show the parameters if BTS is commissioned or not single box
		if (isConfigurationSingleBox() && isUncommissioned()) {

			myScenario = ManagerBundle.getScenarioManager()
					.getACNAcSParamsScenario(CoreUtils.spinOver(this),
							shouldRetry);
			myScenario.execute();
			// The localized event text is added only after the scenario has been started, and only
			// on this branch.
			StaticInfo.addEvent(myRB
					.getString("NAcSConfigurationParameter_EventReadingParams_Text"));
		} else {
			myLogger.debug("Requesting NAcS configuration parameters did not push through because BTS is not single box or BTS is commissioned");
		}
	}

	private boolean isConfigurationSingleBox() {
		return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)
		.getSiteModel(AbstractSiteModel.class)
		.getCabinet().isConfigurationSingleBox();
	}

	private boolean isUncommissioned() {
		return PoseidonRuntime.getRuntime().getService(
				BTSHwModelService.class).getSiteModel(AbstractSiteModel.class)
				.getOperationalState() == Site.OPERATIONAL_STATE_NOT_COMMISSIONED;
	}

	/**
	 * When no snapshot is opening, nothing is requested here; the first read waits until
	 * hwModelCreated is called.
	 */
	protected void startRequestingNAcSParameters() {
		if (RPMaster.isSnapshotOpening()) {
			openSnapshot();
		} else {
			PoseidonRuntime.getRuntime().getService(
					BTSHwModelService.class).addHWModelListener(this);
		}
	}

	private void openSnapshot() {

		// Builds <snapshot location>/ACNAcSConfParams/ACNAcSConfParams.xml from the snapshot
		// saver's constants, the same path its doSave writes, so the two must stay in step.
		String paramsFileName = RPMaster.getSnapshotOpenLocation().getFile()
				+ RPMaster.FILE_SEPARATOR + ACNAcSConfigurationParamsSnapshotSaver.SNAPSHOT_FOLDER
				+ RPMaster.FILE_SEPARATOR
				+ ACNAcSConfigurationParamsSnapshotSaver.SNAPSHOT_TASK
				+ ".xml";
		File file = new File(paramsFileName);

		if (!file.exists()) {
			myLogger.error("Snapshot file does not exist: \n" + file.getPath());
			return;
		}

		try {
			ACNAcSParamsBean bean = new ACNAcSConfigurationParamsXmlHandler()
					.readFromXml(new FileInputStream(file), file.getName());
			// A null parse result is dropped silently, so listeners get neither a success nor a
			// failure.
			if (bean != null) {
				// Snapshot data goes through the same success handler as a BTS read, so listeners
				// and the snapshot saver treat it the same way.
				acNAcSParamsGetSuccessful(bean);
			}
		} catch (FileNotFoundException e) {
			myLogger.error(
					"Error in opening NAcSConfigurationParameters snapshot", e);
		}
	}

	/**
	 * A null bean is rejected before any scenario is built, so nothing is sent to the BTS.
	 */
	public void updateACNAcSParamsToBTS(ACNAcSParamsBean bean) {
		if (bean == null) {
			throw new InvalidParameterException("Bean must not be null");
		}
		myScenario = ManagerBundle.getScenarioManager()
				.getACNAcSParamsUpdateScenario(CoreUtils.spinOver(this), bean);
		myScenario.execute();
	}

	public void acNAcSParamsGetSuccessful(ACNAcSParamsBean bean) {
		myBean = bean;
		// Model listeners extend the get-response interface, so both lists are merged; a listener
		// added to both is called twice. Looping over the copy lets a callback add or remove
		// get-response or model listeners.
		List<ACNAcSConfigurationParamsGetResponseListener> listenerList = new ArrayList<ACNAcSConfigurationParamsGetResponseListener>();
		listenerList.addAll(myGetResponseListeners);
		listenerList.addAll(myModelListeners);

		for (ACNAcSConfigurationParamsGetResponseListener listener : listenerList) {
			listener.acNAcSConfigurationParamsGetSuccessful(bean);
		}
	}

	public void acNAcSParamsGetFailed(int failReason) {
		for (ACNAcSConfigurationParamsModelListener listener : myModelListeners) {
			listener.acNAcSConfigurationParamsGetFailed(failReason);
		}
	}

	public void acNAcSParamsUpdateSuccessful(ACNAcSParamsBean bean) {
		// An update success replaces the stored bean too, so isBeanAvailable and later reads see
		// the updated values.
		myBean = bean;
		for (ACNAcSConfigurationParamsModelListener listener : myModelListeners) {
			listener.acNAcSConfigurationParamsUpdateSuccessful(bean);
		}
	}

	public void acNAcSParamsUpdateFailed(int failReason) {
		for (ACNAcSConfigurationParamsModelListener listener : myModelListeners) {
			listener.acNAcSConfigurationParamsUpdateFailed(failReason);
		}
	}

	protected void addACNAcSConfigurationParamsGetResponseListener(
			ACNAcSConfigurationParamsGetResponseListener listener) {
		myGetResponseListeners.add(listener);
	}

	protected void removeACNAcSConfigurationParamsGetResponseListener(
			ACNAcSConfigurationParamsGetResponseListener listener) {
		myGetResponseListeners.remove(listener);
	}

	protected void addACNAcSConfigurationParamsModelListener(
			ACNAcSConfigurationParamsModelListener listener) {
		myModelListeners.add(listener);
	}

	protected void removeACNAcSConfigurationParamsModelListener(
			ACNAcSConfigurationParamsModelListener listener) {
		myModelListeners.remove(listener);
	}

	protected boolean isBeanAvailable() {
		return myBean != null;
	}

	/**
	 * Each model listener receives the failure reason unchanged; nothing is retried.
	 */
	@Override
	public void autoconnParamsClearFailed(int failedReason) {
		for (ACNAcSConfigurationParamsModelListener listener : myModelListeners) {
			listener.clearAndRestartFailed(failedReason);
		}
	}

	@Override
	public void autoconnParamsClearStarted() {
		
	}
	
	@Override
	public void autoconnParamsClearSuccess() {
		// readingStarted goes out before the request, even when the single-box or commissioning
		// check then skips the read.
		for (ACNAcSConfigurationParamsModelListener listener : myModelListeners) {
			listener.readingStarted();
		}
		requestNAcSParamsFromBTS(false);
	}

	@Override
	public void autoconnTrsParamsGetFailed(int failedReason) {
		// N/A
	}

	@Override
	public void autoconnTrsParamsGetSuccess(AutoconnectionParametersBean params) {
		// N/A
		
	}

}
