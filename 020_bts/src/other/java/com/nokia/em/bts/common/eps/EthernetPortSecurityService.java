/*
 * Tracks a base station's Ethernet port security setting, changes it on request and reports
 * progress to registered EthernetPortSecurityModelListener objects. myEnableState holds the target
 * value, set from GUI requests, snapshots, site model data or SCF/CCN data. While not
 * commissioned, a change runs a scenario built by the injected factory. Otherwise the value is
 * written into the SCF root managed object and sent as a delta file. Acks, nacks, site model
 * property changes (DCN), CCNs, SCF deliveries and connection events go to the current
 * EthernetPortSecurityState. The do...Action callbacks update the shared flags and notify
 * listeners. start() must run before any events arrive, and the site model exists only after
 * hwModelCreated.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.commissioning.scf.raml.SECADMBean;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.eps.state.EthernetPortSecurityIdleState;
import com.nokia.em.bts.common.eps.state.EthernetPortSecurityState;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.srvc.utils.ServiceAccessBeanUtils;
import com.nokia.em.bts.common.srvc.utils.ServiceAccessRAMLUtils;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EthernetSecurityStatusListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.log4j.Logger;

public class EthernetPortSecurityService extends ModelBase
		implements ConnectionStatusListener, EthernetSecurityStatusListener, ConfigurationChangeListener,
		PropertyChangeListener, EthernetPortSecurityContext, BTSHwModelListener, SCFDeliveryListener, Service {

	private Logger myLogger = Logger.getLogger(EthernetPortSecurityService.class);
	private ResourceBundle myRB = I18n.getI18n().getBundle(EthernetPortSecurityService.class);

	/**
	 * Managed object classes expected to carry ethernetPortSecurityEnabled on LTE-based and WN BTS
	 * products; the LTE class is also looked up as a child of the root on the first SCF or CCN.
	 */
	private static final String LTE_ACTETHERNETSEC_MO = "SECADM";
	private static final String WCDMA_ACTETHERNETSEC_MO = "BTSSCW";

	private Scenario myScenario;
	/**
	 * Changed by requests, snapshots, updateEPSState and connection interruption, and inverted by
	 * doFailedToChangeEPSStatusAction; listeners always receive this value.
	 */
	private boolean myEnableState;// Current state of target status,From GUI.
	private EthernetPortSecurityState myState;
	private AbstractSiteModel mySiteModel;
	private List<EthernetPortSecurityModelListener> myListeners = new ArrayList<EthernetPortSecurityModelListener>();

	private Supplier<SCFReceiver> myScfReceiverSupplier;
	private Supplier<BTSHwModelService> myHwModelServiceSupplier;
	private Supplier<ConfigurationChangeReceiver> myConfigurationChangeReceiverSupplier;
	/**
	 * Given this service, returns a function from (target state, unit id) to the scenario that
	 * applies the change while uncommissioned; tests can inject their own.
	 */
	private Function<EthernetPortSecurityService, BiFunction<Boolean, String, Scenario>> myScenarioSupplier;

	/**
	 * Consumed by the first CCN or SCF delivery, which then reads the initial setting once through
	 * caseIfSCFNotDelivered.
	 */
	private boolean myScfdelivered = false;
	// Ethernet Port Security Status come from SCF or CCN
	private boolean myEthernetPortSecurityEnabled = true;
	// Ethernet Port Security Status come from site model
	private boolean myActEthernetSec = false;
	// Flag to indicate, Status Change Or Synch
	private boolean isProcessOngoing = false;

	public EthernetPortSecurityService(Supplier<BTSHwModelService> hwModelServiceSupplier, Supplier<SCFReceiver> scfReceiverSupplier,
			Supplier<ConfigurationChangeReceiver> configurationChangeReceiverSupplier,
			Function<EthernetPortSecurityService, BiFunction<Boolean, String, Scenario>> scenarioSupplier) {
		// An Idle state is installed first, so state triggers work before start() or a site model
		// exist.
		setState(EthernetPortSecurityIdleState.state);
		this.myHwModelServiceSupplier = hwModelServiceSupplier;
		this.myScfReceiverSupplier = scfReceiverSupplier;
		this.myConfigurationChangeReceiverSupplier = configurationChangeReceiverSupplier;
		this.myScenarioSupplier = scenarioSupplier;
	}

	public EthernetPortSecurityService() {
		// Each supplier looks its service up in PoseidonRuntime on every call, so services only
		// need to exist when first used, not at construction.
		this(() -> (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class),
				() -> (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class),
				() -> (ConfigurationChangeReceiver) PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class),
				(service) -> (enableState, id) ->
						ManagerBundle.getScenarioManager()
							.getChangeEthernetSecurityStatusScenario(CoreUtils.spinOver(service), enableState, id));
	}

	private void setSiteModel(AbstractSiteModel siteModel) {
		// Only the actEthernetSec listener is taken off the previous model before both property
		// listeners are added to the new one.
		if (mySiteModel != null) {
			/**
			 * remove listener for old object
			 */
			mySiteModel.removePropertyChangeListener("actEthernetSec", this);
		}

		mySiteModel = siteModel;
		mySiteModel.addPropertyChangeListener("actEthernetSec", this);

		mySiteModel.addPropertyChangeListener("EthernetSecuritySupported", this);

		myActEthernetSec = new Boolean(mySiteModel.getActEthernetSec()).booleanValue();
	}

	public boolean isAccessOngoing() {
		return isProcessOngoing;
	}

	public void changeEthernetSecurityStatus(boolean enableState) {
		myState.triggerChangeStatusEvent(this, enableState);
	}

	/**
	 * Recomputes the target and then pushes it to listeners as the access-enabled flag, even when
	 * it did not change.
	 */
	public void synchEPSState() {
		updateEPSState();
		updateAccessEnabled();
	}

	/**
	 * Returns true only when the target is already equal to the source value; returns false when
	 * it changed the target or when there is no site model. Example: uncommissioned, site model
	 * reports true and target is false, so the target becomes true and false is returned.
	 */
	public boolean updateEPSState() {
		if (mySiteModel == null)
			return false;
		// Uncommissioned sites take the value from the site model; commissioned sites use the
		// SCF/CCN value, which starts as true until one is read.
		boolean epsState = isNotCommissioned() ? new Boolean(mySiteModel.getActEthernetSec()).booleanValue() : myEthernetPortSecurityEnabled;
		// Nothing to update if the status is unchanged
		if (epsState == myEnableState)
			return true;
		myEnableState = epsState;
		return false;
	}

	private void updateAccessEnabled() {
		for (EthernetPortSecurityModelListener listener : myListeners) {
			listener.setAccessEnabled(myEnableState);
		}
	}

	/**
	 * If neither product check is true, no MO is rejected.
	 */
	private boolean isActEthernetSecUnderWrongMO(RAMLManagedObject mo) {
		return (ProductInfo.isLTEBased() && !LTE_ACTETHERNETSEC_MO.equals(mo.getMOClass()))
				|| (ProductInfo.isWNBTS() && !WCDMA_ACTETHERNETSEC_MO.equals(mo.getMOClass()));
	}

	/**
	 * The master BB model id becomes the scenario's unit id; with no cabinet an empty id is passed
	 * on.
	 */
	private String getBBModelUnitId() {
		CabinetModel cabinet = mySiteModel.getCabinet();
		if (cabinet != null) {
			return String.valueOf(cabinet.getMasterBBModel().getId());
		}
		return "";
	}

	/**
	 * Matches against the localized enable and disable texts; null or any other text leaves the
	 * target unchanged.
	 */
	public void setSnapshotEthernetPortSecurityState(String state) {
		if (state != null) {
			if (state.equals(myRB.getString("EthernetPortSecurityCurrentStatusValueEnable_Text")))
				myEnableState = true;
			else if (state.equals(myRB.getString("EthernetPortSecurityCurrentStatusValueDisable_Text")))
				myEnableState = false;
		}
	}

	public boolean getEnableState() {
		return myEnableState;
	}

	public Scenario getScenario() {
		return myScenario;
	}

	@Override
	public boolean getActEthernetSec() {
		return myActEthernetSec;
	}

	@Override
	public AbstractSiteModel getSiteModel() {
		return mySiteModel;
	}

	public void addListener(EthernetPortSecurityModelListener listener) {
		myListeners.add(listener);
	}

	public void notifyStatusChange() {
		for (EthernetPortSecurityModelListener listener : myListeners) {
			listener.statusChangeStarted(myEnableState);
		}
	}

	/**
	 * isNotResponsed is true only for the no-response failure path in
	 * doFailedToChangeEPSStatusAction.
	 */
	public void notifyStatusChangeFailed(boolean enableState, boolean isNotResponsed) {
		myLogger.debug(enableState ? "Ethernet Port Security Enabling Failed." : "Ethernet Port Security Disabling Failed.");
		for (EthernetPortSecurityModelListener listener : myListeners) {
			listener.statusChangeFailed(enableState, isNotResponsed);
		}
	}

	public void notifyConnectionResumed() {
		for (EthernetPortSecurityModelListener listener : myListeners) {
			listener.connectionResumed(myEnableState);
		}
	}

	public void doStatusAlreadyChangedAction() {
		for (EthernetPortSecurityModelListener listener : myListeners) {
			listener.statusAlreadyChanged(myEnableState);
		}
	}

	public void doConnectionInterruptedAction() {
		for (EthernetPortSecurityModelListener listener : myListeners) {
			listener.connectionInterrupted();
		}
	}

	public void setscfdelivered(boolean scfdelivered) {
		this.myScfdelivered = scfdelivered;
	}

	@Override
	public void doConnectionResumedAction() {
		synchEPSState();
		notifyConnectionResumed();
	}

	@Override
	public void setState(EthernetPortSecurityState state) {
		this.myState = state;
	}

	@Override
	public EthernetPortSecurityState getState() {
		return myState;
	}

	@Override
	public void doChangeStateCompleteAction() {
		myScenario = null;
		isProcessOngoing = false;
		for (EthernetPortSecurityModelListener listener : myListeners) {
			listener.statusChangeCompleted(myEnableState);
		}
	}

	@Override
	public boolean isNotCommissioned() {

		// The SCF receiver is fetched on every call, so the answer can change between two calls in
		// the same method. Without an SCF entry the site counts as uncommissioned; with one, only
		// operational state 37 does.
		if (myScfReceiverSupplier.get().getSCFEntry() == null) {
			myLogger.debug("No scf received.");
			return true;
		}

		return (mySiteModel != null && mySiteModel.getOperationalState() == 37);
	}

	@Override
	public void doChangeEPSStatusAction(boolean enableState) {
		// Only one scenario may run at a time; a second request returns before the target, the
		// process flag or listeners are touched.
		if (isNotCommissioned() && null != myScenario) {
			myLogger.warn("Scenario is under execution, multiple scenarios are not allowed.");
			return;
		}
		// Target and site flag are set before the request is sent, so the listeners notified at
		// the end already see the requested value.
		myEnableState = enableState;
		myActEthernetSec = enableState;
		isProcessOngoing = true;

		// Picks the transport: a scenario when uncommissioned, an SCF delta file otherwise.
		if (isNotCommissioned()) {
			String unitId = getBBModelUnitId();
			myScenario = getEthernetSecurityStatusScenario(unitId);
			myScenario.execute();
			myLogger.debug(myEnableState ? "Ethernet Port Security Enabling Started." : "Ethernet Port Security Disabling Started.");
		} else {
			doSendingAction(enableState);
		}

		// Listeners are told the change started on both paths, after the scenario has been started
		// or the file handed to the sender.
		notifyStatusChange();
	}

	/**
	 * Takes the SCF root object and sets ethernetPortSecurityEnabled to "true" or "false" on its
	 * SECADM bean. A new sender bound to this service then transfers the resulting RAML entry.
	 */
	public void doSendingAction(boolean enableState) {
		RAMLManagedObject ramlMo = ServiceAccessRAMLUtils.getRootRAMLManagedObjectFromSCF();

		setValuesToRAMLMoFromRequestObject(enableState, ramlMo);

		EthernetPortSecuritySCFSender mySender = EthernetPortSecuritySCFSender.createInstance(this);
		mySender.startSendingDeltaFile(ServiceAccessRAMLUtils.getRAMLEntryfromUI(myLogger, ramlMo));
	}

	private void setValuesToRAMLMoFromRequestObject(boolean enableState, RAMLManagedObject ramlMo) {
		SECADMBean ramlMoWrapper = ServiceAccessBeanUtils.getBeanFromRootMO(ramlMo);
		ramlMoWrapper.setEthernetPortSecurityEnabledValue(Boolean.toString(enableState).toLowerCase());
	}

	protected Scenario getEthernetSecurityStatusScenario(String unitId) {
		return myScenarioSupplier.apply(this).apply(myEnableState, unitId);
	}

	/**
	 * Receives both actEthernetSec and EthernetSecuritySupported changes from the site model.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Since only EthernetSecuritySupported == false not supporting this service,
		// If supported is not null and false
		if (mySiteModel.getEthernetSecuritySupported() != null && 
				(!Boolean.parseBoolean(mySiteModel.getEthernetSecuritySupported()))) {
			for (EthernetPortSecurityModelListener listener : myListeners) {
				listener.functionNotSupported(myEnableState);
			}
			
			// Unsupported resets any running change and returns the state machine to Idle, so no
			// DCN is processed.
			myScenario = null;
			isProcessOngoing = false;
			setState(EthernetPortSecurityIdleState.state);
			return;
		}

		myLogger.debug("DCN received.");

		// Refreshes the site flag before the state sees the DCN, so the state's handling reads the
		// new value through getActEthernetSec.
		myActEthernetSec = new Boolean(mySiteModel.getActEthernetSec());

		synchronized (this) {
			this.myState.triggerDCNReceivedEvent(this);
		}

		// With no change in flight on an uncommissioned site, a DCN that alters the target is
		// reported to listeners as a change made elsewhere.
		if (!isAccessOngoing() && isNotCommissioned()) {
			if (!updateEPSState()) {
				doStatusAlreadyChangedAction();
			}
			return;
		}
	}

	@Override
	public void configurationChangeNotificationReceived(ConfigurationChangeObject configurationChangeObject) {
		RAMLManagedObject mo = configurationChangeObject.getManagedObject();
        ccnReceivedOrScfDelivered(mo);
	}

	/**
	 * Shared by CCNs and SCF deliveries. A CCN event reaches the state only when the MO has the
	 * right class and holds a non-empty value equal to the target. Example: target true, CCN
	 * carries "false", so the stored SCF value becomes false and no event fires. Uncommissioned
	 * sites with no running scenario are ignored after the first-delivery read.
	 */
	private void ccnReceivedOrScfDelivered(RAMLManagedObject mo) {
		caseIfSCFNotDelivered(mo);

		// Commissioned sites always continue, because isNotCommissioned is false there.
		if (myScenario == null && isNotCommissioned()) {
			return;
		}
		
		if (mo == null || isActEthernetSecUnderWrongMO(mo))
			return;

		RAMLParameter parameter = mo.getParameter("ethernetPortSecurityEnabled");

		if (parameter == null || parameter.getValue() == null || parameter.getValue().isEmpty()) {
			return;
		}
		// Boolean.valueOf gives true only for "true", ignoring case; any other text stores false.
		this.myEthernetPortSecurityEnabled = Boolean.valueOf(parameter.getValue());

		if (!Boolean.valueOf(myEnableState).equals(myEthernetPortSecurityEnabled)) {
			return;
		}
		myLogger.debug("CCN received.");
		synchronized (this) {
			this.myState.triggerCCNReceivedEvent(this);
		}
	}

	/**
	 * The flag is set before any check, so a null first MO or one without a SECADM child uses up
	 * the one-time read. Only the first SECADM child is read.
	 */
	private void caseIfSCFNotDelivered(RAMLManagedObject mo) {
		if (myScfdelivered == false) {
			myScfdelivered = true;
			if (mo == null) {
				return;
			}
			if (mo.getChildMOsByClass(LTE_ACTETHERNETSEC_MO) == null || mo.getChildMOsByClass(LTE_ACTETHERNETSEC_MO).size() == 0) {
				return;
			}
			RAMLManagedObject secadmMo = (RAMLManagedObject) mo.getChildMOsByClass(LTE_ACTETHERNETSEC_MO).get(0);
			RAMLParameter espParameter = secadmMo.getParameter("ethernetPortSecurityEnabled");
			if (espParameter == null || espParameter.getValue() == null || espParameter.getValue().isEmpty()) {
				return;
			}
			myEthernetPortSecurityEnabled = Boolean.valueOf(espParameter.getValue());
		}
	}

	/**
	 * Reached on an ack (uncommissioned) or a finished file transfer (commissioned); the state
	 * decides what follows.
	 */
	public void statusChanged() {
		if (isNotCommissioned()) {
			myLogger.debug("Ack received. Status changed started.");
		} else {
			myLogger.debug("File transfer successed. Status changed started.");
		}
		synchronized (this) {
			this.myState.triggerAckReceivedEvent(this);
		}
	}

	public synchronized void statusChangeFailed(int reason) {
		if (isNotCommissioned()) {
			myLogger.debug("Nack received.");
		} else {
			myLogger.debug("File transfer failed.");
		}
		// Failures arriving when no change is in progress are dropped, for example a late nack
		// after completion.
		if (isAccessOngoing()) {
			synchronized (this) {
				this.myState.triggerChangeStatusFailedEvent(this, reason);
			}
		}
	}
	
	@Override
	public synchronized boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) {
		// When connection is interrupted, the Scenario execute failed
		myEnableState = false;
		myScenario = null;
		isProcessOngoing = false;
		myLogger.debug("connection interrupted.");
		doConnectionInterruptedAction();
		return true;
	}

	@Override
	public void connectionResumed() throws Exception {
		myLogger.debug("Connection resumed.");
		synchronized (this) {
			this.myState.triggerConnectionResumedEvent(this);
		}
	}

	@Override
	public void connectionAborted() throws Exception {
		// Do nothing
	}

	@Override
	public void hwModelDestroyed() {
		// After this the site model is null, so updateEPSState returns false until hwModelCreated
		// sets a new one.
		if (mySiteModel != null) {
			mySiteModel.removePropertyChangeListener("actEthernetSec", this);
		}
		mySiteModel = null;
	}

	@Override
	public void hwModelCreated() {
		// Fetches the site model from the hardware model service, registers for its changes, then
		// syncs the target and access flag.
		setSiteModel(myHwModelServiceSupplier.get().getSiteModel(AbstractSiteModel.class));

		synchEPSState();
	}

	public void setEnableState(boolean enableState) {
		this.myEnableState = enableState;
	}

	public void setScenario(Scenario scenario) {
		this.myScenario = scenario;
	}

	@Override
	public void doFailedToChangeEPSStatusAction(int reason) {
		// The target is flipped back because the requested value was not applied. Example:
		// enabling fails with reason 27, so the target returns to false and listeners get
		// statusChangeFailed(true, false).
		boolean enableState = this.myEnableState;
		this.myEnableState = !myEnableState;
		myScenario = null;
		isProcessOngoing = false;
		switch (reason) {
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
			notifyStatusChangeFailed(enableState, false);
			myLogger.error("Status change failed, reason " + reason);
			break;
		case 68:
			// Logged as the BTS not responding, so listeners get isNotResponsed set to true.
			notifyStatusChangeFailed(enableState, true);
			myLogger.error("Status change failed, BTS dose not response message, reason " + reason);
			break;
		case 85:
			myLogger.error("Status change failed, snapshot not supported, reason " + reason);
			break;
		case 87:
			// Connection is interrupted, and that failed event has been handled when the connectionInterrupted() returned. So have no more actions here.
			break;
		default:
			// Unknown reasons reach listeners only on commissioned sites; on uncommissioned sites
			// they are only logged.
			if(!isNotCommissioned())
				notifyStatusChangeFailed(enableState, false);
			
			myLogger.warn("Status change failed, unknown reason " + reason);
			break;
		}
	}

	/**
	 * Registers with four services. stop() does not unregister, so the listeners stay registered
	 * after it is called.
	 */
	public void start() {
		myHwModelServiceSupplier.get().addHWModelListener(this);
		myConfigurationChangeReceiverSupplier.get().addConfigurationChangeListener(this);
		myScfReceiverSupplier.get().addSCFDeliveryListener(this);
		StatusListenerHandler.addPermanentConnectionStatusListener(this);
	}

	public void stop() {
	}

	@Override
	public void scfDeliveryStarted() {
	}

	@Override
	public void scfDelivered(RAMLFile ramlFile, String fileName) {
		RAMLEntry scfEntry = myScfReceiverSupplier.get().getSCFEntry();
		// Acts only when the SCF has been received, no transfer is running and an entry exists;
		// its root object goes through the same path as a CCN.
		if (myScfReceiverSupplier.get().isSCFReceived() && (!myScfReceiverSupplier.get().isSCFTransfeOngoging()) && scfEntry != null) {				
			ccnReceivedOrScfDelivered(scfEntry.getRootObject());
		}
	}

	@Override
	public void scfDeliveryFailed(String fileId) {
	}
	
	@Override
	public void nonRAMLFileDelivered(File file, String fileName) {
		// empty method
	}
	
	@Override
	public boolean acceptsSCF(String fileName) {
		// Every delivered file name is accepted.
		return true;
	}
}
