/*
 * Runs one scenario for the current site and keeps listeners informed of its progress. Events from
 * the connection, the hardware model, configuration changes and configuration-file delivery arrive
 * here and are passed to the current EpsState. That state receives this controller as its
 * StateHolder and calls back into startScenario, handleError, clearScenario, setState and the
 * notify methods. The active flag and the scenario reference are the shared state that several
 * paths write, and each notification hands the current active value to every registered listener
 * in registration order. The constructor needs a service that already returns a site model,
 * because it subscribes to that model at once.
 */
package com.nokia.em.bts.common.eps;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.eps.state.EpsState;
import com.nokia.em.bts.common.eps.state.StandbyState;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel2;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeProcessor;
import com.nokia.em.bts.common.scf.SCFListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.BaseModel;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Bridge class for connecting @Scenario execution to the Site Manager context.
 * As a ConnectionListener, when a connection error is detected, the controller
 * will be notified to cleanup any ongoing state.
 *
 */
public class EpsSiteController extends BaseModel implements
		ConnectionListener, HwManagementListener,
		ConfigurationChangeListener, PropertyChangeListener, StateHolder, HwModelListener, SCFListener{
	
    private static final String lookupKeyOne;
    private static final String lookupKeyTwo;
    private static final String lookupKeyThree;
	private Scenario scenario;
	/**
	 * Whether this site counts as active. It is set from the blade role, from site names, and by
	 * startScenario, handleError, connectionInterrupted and setActive, and it is passed to
	 * listener callbacks.
	 */
	private boolean active;
	private EpsState state;
	/**
	 * Kept in registration order with duplicates allowed, so a listener added twice gets each
	 * notification twice.
	 */
	private List<EpsStateListener> listeners = new ArrayList<EpsStateListener>();
	private Logger logger = Logger.getLogger(getClass());
	private Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
	private AbstractSiteModel siteModel;
    private BTSHwModelService hwModelService;
    /**
     * Log messages and property or attribute keys, filled once by the static block and read by
     * index throughout the class.
     */
    private static final String[] strings;
    static {
        lookupKeyThree = decode("");
        lookupKeyOne = decode("");
        lookupKeyTwo = decode("");
        final String[] table = new String[26];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        table[7] = decode("");
        table[8] = decode("");
        table[9] = decode("");
        table[10] = decode("");
        table[11] = decode("");
        table[12] = decode("");
        table[13] = decode("");
        table[14] = decode("");
        table[15] = decode("");
        table[16] = decode("");
        table[17] = decode("");
        table[18] = decode("");
        table[19] = decode("");
        table[20] = decode("");
        table[21] = decode("");
        table[22] = decode("");
        table[23] = decode("");
        table[24] = decode("");
        table[25] = decode("");
        strings = table;
    }

    // Restores a string constant stored in XOR-encoded form.
    private static String decode(String encoded) {
        // Each char is XORed with one of five keys picked by its index modulo 5, so the key
        // pattern repeats every five characters, and applying the same pass again gives back the
        // input. The result is interned so equal constants share one instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

	public EpsSiteController(BTSHwModelService hwModelService) {
		logger.debug(strings[19]);
		// A new controller always begins in standby, and the state must be set before anything
		// below can delegate to it.
		state = StandbyState.INSTANCE;
		this.hwModelService = hwModelService;
		// The service must return a non-null site model here, since setSiteModel subscribes to it
		// straight away.
		setSiteModel(this.hwModelService.getSiteModel(AbstractSiteModel.class));
		refreshState();
	}

	private void setSiteModel(AbstractSiteModel sm){
		// Detaches from the previous model first, so a replaced model does not leave this
		// controller listening to two models.
		if (siteModel != null)
			siteModel.removePropertyChangeListener(strings[5], this);
		siteModel = sm;
		siteModel.addPropertyChangeListener(strings[6], this);
	}
	
	public boolean hasScenario() {
		return scenario != null;
	}
		
	public void setNotifyMode(boolean fractureDataTransmission) {
		state.setNotifyMode(this, fractureDataTransmission);
	}
	
	public void refreshState() {
		// The result of checkSiteState is ignored, so listeners hear the active flag whether or
		// not it changed.
		checkSiteState();
		notifyListenersActive();
	}

	/**
	 * Returns true when the blade-role comparison already agrees with active. Returns false when
	 * it had to flip active, or when no site model is attached. For example, with active false and
	 * a matching role, active becomes true and false is returned; a second call then returns true.
	 */
	public boolean checkSiteState() {
		if (siteModel == null)
			return false;
		boolean bladeHasRole = strings[9].equalsIgnoreCase(siteModel.getBladeRole());
		if (bladeHasRole == active)
			return true;
		active = bladeHasRole;
		return false;
	}
	
	private void notifyListenersActive() {
		for (EpsStateListener l : listeners) {
			l.onActiveChanged(active);
		}
	}
		
	/**
	 * A node is excluded when its origin does not match the connection kind: remote connections
	 * accept one origin value and local connections another. If neither connection kind applies,
	 * nothing is excluded.
	 */
	private boolean isExcluded(RamlNode node) {
		return (ConnectionInfo.isRemoteConnection() && !strings[4].equals(node
				.getOrigin()))
				|| (ConnectionInfo.isLocalConnection() && !strings[3]
						.equals(node.getOrigin()));
	}

	/**
	 * Falls back to an empty id when the model has no cabinet; otherwise it uses the blade's
	 * numeric id as text.
	 */
	private String getSiteId() {
		String siteId = "";
		CabinetModel2 cab = siteModel.getCabinet();
		if (cab != null) {
			siteId = String.valueOf(cab.getBlade().getId());
		}
		return siteId;
	}

	/**
	 * Compares against translated texts, so only the two names in the current language change the
	 * flag. A null or any other name leaves it unchanged, and no listener is told either way.
	 */
	public void onSiteChanged(String siteId) {
		if (siteId == null)
			return;
		if (siteId.equals(messages.translate(strings[16]))){
			active = true;
		}else if (siteId.equals(messages.translate(strings[17]))){
			active = false;
		}
	}
	
	public boolean isActive(){
		return active;
	}
	
	public Scenario getScenario(){
		return scenario;
	}
	
	public void addListener(EpsStateListener listener) {
		listeners.add(listener);
	}
	
	public void notifyListenersStarted() {
		for (EpsStateListener l : listeners) {
			l.onScenarioStarted(active);
		}
	}
	
	public void notifyListenersMode(boolean fractureDataTransmission, boolean fractureAll) {
		logger.debug(fractureDataTransmission ? strings[1]
				: strings[2]);
		for (EpsStateListener l : listeners) {
			l.onModeChanged(fractureDataTransmission, fractureAll);
		}
	}
	
	public void notifyListenersConfigured() {
		for (EpsStateListener l : listeners) {
			l.onConfigured(active);
		}
	}

	public void notifyListenersReady() {
		// Ready is not announced while the application is closing.
		if (CoreContext.isClosing()) 
			return;		
		for (EpsStateListener l : listeners) {
			l.onReady(active);
		}
	}

	public void notifyListenersStopped() {
		for (EpsStateListener l : listeners) {
			l.onStopped();
		}
	}
	
	@Override
	public void onRefresh() {
		refreshState();
		notifyListenersConfigured();
	}

	@Override
	public void setState(EpsState state) {
		this.state = state;
	}

	@Override
	public EpsState getState() {
		return state;
	}
	
	@Override
	public void clearScenario() {
		scenario = null;
		for (EpsStateListener l : listeners) {
			l.onScenarioCleared(active);
		}
	}
	
	@Override
	public boolean isScfReady(){
		// Without a configuration entry there is nothing to wait for, so this counts as ready.
		// Otherwise readiness depends on the site model reporting one specific model-state value.
		if (getScfReceiver().getSCFEntry() == null){
			logger.debug(strings[23]);
			return true;
		}
		return siteModel.getModelState() == 37;
	}
	
	public SCFReceiver getScfReceiver() {
		return (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
	}
	
	@Override
	public void startScenario(boolean mode){
		// The mode is stored before the duplicate check, so a call made while a scenario exists
		// still changes active but starts nothing.
		this.active = mode;
		if (null != scenario) {
			logger.warn(strings[21]);
			return;
		}
		// createScenario reads the active field, which has just been set to mode.
		scenario = createScenario(getSiteId());
		scenario.start();
		logger.debug(mode == true?strings[20]:strings[22]);
		notifyListenersStarted();
	}
	
	/**
	 * Protected so a subclass can supply its own scenario; by default the core factory builds one
	 * from this controller's site context.
	 */
	protected Scenario createScenario(String siteId){
		return CoreContext.getScenarioFactory().createScenario(CoreUtils.getSiteContext(this), active,
				siteId);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		logger.debug(strings[14]);
		// Every property change from the site model goes to the state, whichever property it was.
		state.propertyChanged(this);
	}

	@Override
	public void configurationChangeNotificationReceived(
			ConfigurationChangeProcessor processor) {
		handleRamlNode(processor.getManagedObject());
	}

	/**
	 * Acts only while a scenario exists, on a node whose origin fits the connection and whose
	 * attribute holds a non-empty value that parses to the same boolean as active. Boolean.valueOf
	 * treats any text other than true, ignoring case, as false. For example, with active false,
	 * the value no passes on to the state, while the value true returns early.
	 */
	private void handleRamlNode(RamlNode rn) {
		if (scenario == null) {
			return;
		}
		if ((rn == null || isExcluded(rn))) {
			return;
		}
		RamlAttribute a = rn
				.getAttribute(strings[7]);
		if (a == null || a.getValue() == null
				|| a.getValue().isEmpty()) {
			return;
		}
		if (!Boolean.valueOf(active).equals(
				Boolean.valueOf(a.getValue()))) {
			return;
		}
		logger.debug(strings[8]);
		state.activeStateChanged(this);		
	}
		
	public void onStart() {
		logger.debug(strings[0]);
		state.start(this);
	}

	/**
	 * This method and connectionInterrupted share this object's lock, so the two never run at the
	 * same time.
	 */
	public synchronized void onError(int code) {
		logger.debug(strings[18]);
		state.error(this, code);
	}

	@Override
	public synchronized boolean connectionInterrupted(ConnectionEvent event) {
		// Resets without going through the state: active and the scenario are cleared, listeners
		// hear onStopped, and true is returned.
		active = false;
		scenario = null;
		logger.debug(strings[15]);
		notifyListenersStopped();
		return true;
	}

	@Override
	public void connectionResumed() throws Exception {
		logger.debug(strings[24]);
		state.connectionResumed(this);
	}

	@Override
	public void connectionAborted() throws Exception {

	}

	@Override
	public void hwModelDestroyed() {
		// From here on the site model is null, so checkSiteState returns false until
		// hwModelCreated attaches a new model.
		if (siteModel != null)
			siteModel.removePropertyChangeListener(strings[25],
					this);
		siteModel = null;
	}

	@Override
	public void hwModelCreated() {
		setSiteModel(hwModelService.getSiteModel(AbstractSiteModel.class));
	}
	
	public void setActive(boolean active){
		this.active = active;
	}
	
	public void setScenario(Scenario scenario) {
		this.scenario = scenario;
	}

	@Override
	public void handleError(int code) {
		// Listeners receive the value from before the inversion. Codes 27 to 31 notify with
		// fractureAll false and 68 with true. Code 85 only logs, 87 does nothing more, and any
		// other code logs a warning. In every case active is inverted and the scenario dropped.
		// For example, active true with code 29 leaves active false and sends onModeChanged(true,
		// false).
		boolean an = active;
		active = !active;
		scenario = null;
		switch (code) {
		case 27:
		case 28:
		case 29:
		case 30:
		case 31: {
			notifyListenersMode(an, false);
			logger.error(strings[12] + code);
			return;
		}
		case 85:{
			logger.error(strings[13] + code);
			return;
		}
		case 87:{
			// handled silently
			return;
		}	
		case 68:{
			notifyListenersMode(an, true);
			logger.error(strings[10] + code);
			return;
		}
		}
		logger.warn(strings[11] + code);
	}
	
	@Override
	public void scfDeliveryStarted(){
	}

	@Override
	public void scfDelivered(RamlFile scfModel, String redundancyMode) {
		// The root node is handled only when the file has been received, no transfer is ongoing
		// and an entry exists.
		SCFReceiver scfr = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
		RamlConfiguration ramlConfiguration = scfr.getSCFEntry();
		
		if(scfr.isSCFReceived() && !scfr.isSCFTransfeOngoging() && ramlConfiguration != null)
			handleRamlNode(ramlConfiguration.getRootNode());
	}

	@Override
	public void scfDeliveryFailed(String redundancyMode){
		
	}
	
	@Override
	public void nonRAMLFileDelivered(File file, String redundancyMode) {
	}

	@Override
	public boolean acceptsSCF(String redundancyMode) {
		// Every delivery is accepted, whatever the redundancy mode.
		return true;
	}
}
