/*
 * Holds one PowerLineSystemModule per baseband unit of the cabinet and turns hardware and
 * connection events into notifications for model listeners. Modules are loaded from the cabinet at
 * construction and again on connection resume. Units that support power control report changes of
 * their PwrOutIfsList property here, and each changed interface is logged as an event and
 * announced as a one-entry module-to-interface map. Connection interruption or abort empties the
 * set, and most accesses to it lock on the set itself.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerLineState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PowerLineControlModel implements PropertyChangeListener, ConnectionStatusListener {

	private ResourceBundle myRB;
	private Logger myLogger;
	private Set<PowerLineSystemModule> myPowerLineSystemModules = new HashSet<>();
	private final List<ModelListener> myListModelListeners = new ArrayList<>();

	/**
	 * Looks the service up on every call, so each load sees the cabinet as it is at that moment.
	 */
	private Supplier<AbstractCabinetModel> cabinetSupplier = () -> {
		BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime()
				.getService(BTSHwModelService.class);
		return hwService.getCabinetModel(AbstractCabinetModel.class);
	};

	public PowerLineControlModel() {
		myRB = I18n.getI18n().getBundle(getClass());
		myLogger = Logger.getLogger(getClass());
		loadSystemModel();
		StatusListenerHandler.addPermanentConnectionStatusListener(this);
	}

	/**
	 * Returns a sorted copy made under the lock, ordered by the code of each name's last
	 * character, e.g. names ending "10" and "2" compare '0' with '2', so "10" comes first.
	 */
	public List<PowerLineSystemModule> getPowerLineSystemModules() {
		synchronized (myPowerLineSystemModules) {
			// ordered by the last character of the module name
			return myPowerLineSystemModules.stream().sorted((c1, c2) -> {
				return Integer.compare(
						c1.getModuleName().charAt(c1.getModuleName().length() - 1),
						c2.getModuleName().charAt(c2.getModuleName().length() - 1));
			}).collect(Collectors.toList());
		}
	}

	public void systemModuleLost(BBModel bbModel) {
		// Dialog hiding runs on the Swing event thread; losing the master hides every module's
		// dialogs, and losing any other unit hides the dialogs of all non-master modules, not only
		// the lost one.
		SwingUtilities.invokeLater(() -> {
			synchronized (myPowerLineSystemModules) {
				if (bbModel.isMaster()) {
					myPowerLineSystemModules.stream().flatMap(systemModule -> systemModule.getDialogs().stream())
							.forEach(dialog -> dialog.setVisible(false));
				} else {
					myPowerLineSystemModules.stream()
							.filter(systemModule -> !systemModule.isMaster())
							.flatMap(systemModule -> systemModule.getDialogs().stream())
							.forEach(dialog -> dialog.setVisible(false));
				}
			}
		});

		// If the unit is no longer in the set, a fresh module built from it supplies the interface
		// names; one event per interface lets listeners redraw each line.
		PowerLineSystemModule changedSystemModule = getChangedSystemModule(bbModel);

		for (String interfaceName : changedSystemModule.getPowerLineInterfaces()) {
			Map<PowerLineSystemModule, String> changedInterface = new HashMap<>();
			changedInterface.put(changedSystemModule, interfaceName);
			fireStateChanged(changedInterface);
		}
	}

	protected synchronized PowerLineSystemModule getChangedSystemModule(BBModel bbModel) {
		PowerLineSystemModule changedSystemModule = myPowerLineSystemModules.stream()
				.filter(systemModule -> systemModule.getSystemModuleId() == bbModel.getId())
				.findAny().orElseGet(()->new PowerLineSystemModule(bbModel));

		return changedSystemModule;
	}

	/**
	 * Removing by id first keeps a re-added unit from leaving a second module with the same id;
	 * the model itself is then fired as the state.
	 */
	public void systemModuleAdded(BBModel bbModel) {
		synchronized (myPowerLineSystemModules) {
			myPowerLineSystemModules.removeIf(systemModule ->
					systemModule.getSystemModuleId() == bbModel.getId());
			myPowerLineSystemModules.add(new PowerLineSystemModule(bbModel));
		}
		fireStateChanged(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only PwrOutIfsList changes from a BBModel are handled, and the old value must be a
		// String; any failure, such as a failed cast, is logged rather than thrown to the
		// notifier.
		if (evt.getPropertyName().equals("PwrOutIfsList") && evt.getSource() instanceof BBModel) {
			try {
				BBModel newBBModel = (BBModel) evt.getSource();
				String oldValue = (String) evt.getOldValue();
				List<PowerLineSystemModule> systemModules = getPowerLineSystemModules();
				// Works on the sorted copy, so no lock is held while events are logged and
				// listeners run; unavailable modules are skipped.
				systemModules.stream().filter(
						systemModule -> systemModule.isAvailable() && newBBModel.getId() == systemModule.getSystemModuleId())
						.forEach(systemModule -> {
							List<String> changeInterfaces = systemModule.getChangedInterfaces(oldValue);
							for (String interfaceName : changeInterfaces) {
								addEvent(interfaceName, systemModule);
								Map<PowerLineSystemModule, String> changedSystemModuleAndInterface = new HashMap<>();
								changedSystemModuleAndInterface.put(systemModule, interfaceName);
								fireStateChanged(changedSystemModuleAndInterface);
							}
						});
			} catch (Exception e) {
				myLogger.error("Power control propertyChange parse encountered an exception:", e);
			}

		}
	}

	/**
	 * Listeners are not told here; they learn of the change when the connection resumes and the
	 * model is fired.
	 */
	@Override
	public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
		synchronized (myPowerLineSystemModules) {
			myPowerLineSystemModules.clear();
		}
		return true;
	}

	@Override
	public void connectionResumed() throws Exception {
		synchronized (myPowerLineSystemModules) {
			loadSystemModel();
		}
		fireStateChanged(this);
	}

	@Override
	public void connectionAborted() throws Exception {
		synchronized (myPowerLineSystemModules) {
			myPowerLineSystemModules.clear();
		}
	}

	/**
	 * Aborts each stored scenario whose key matches a line of a current module, then resets that
	 * module; the map keeps its entries and the set keeps its modules.
	 */
	public void clear(Map<String, Scenario> scenarios) {
		synchronized (myPowerLineSystemModules) {
			for (PowerLineSystemModule sytemModule : myPowerLineSystemModules) {
				int systemModuleId = sytemModule.getSystemModuleId();
				for (String interfaceName : sytemModule.getPowerLineInterfaces()) {
					String scenarioKey = systemModuleId + interfaceName;
					if (scenarios.containsKey(scenarioKey)) {
						Scenario scenario = scenarios.get(scenarioKey);
						scenario.abort();
					}
				}
				sytemModule.clear();
			}
		}
	}

	public void addModelListener(ModelListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException(getClass() + ": tried to add listener that is null");
		}
		myListModelListeners.add(listener);
	}

	/**
	 * Listeners run synchronously on the caller's thread, in the order they were added.
	 */
	public void fireStateChanged(Object state) {
		for (ModelListener listener : myListModelListeners) {
			listener.modelChanged(state);
		}
	}

	public void fireStateChanged() {
		for (ModelListener listener : myListModelListeners) {
			listener.modelChanged();
		}
	}

	/**
	 * Only units that support power control get this listener, while loadSystemModel builds a
	 * module for every unit.
	 */
	private void addPropertyChangeListener() {
		cabinetSupplier.get().getBBModels().stream()
				.filter(bbModel -> bbModel.isSupportsPowerControl())
				.forEach(bbModel -> bbModel.addPropertyChangeListener("PwrOutIfsList", this));
	}

	public Optional<PowerLineSystemModule> getSystemModule(int systemModuleId) {
		synchronized (myPowerLineSystemModules) {
			return myPowerLineSystemModules.stream()
					.filter(sytemModule -> sytemModule.getSystemModuleId() == systemModuleId).findAny();
		}
	}

	/**
	 * An unknown state leaves the text empty, yet that text is still formatted with module and
	 * interface name and added as an event.
	 */
	private void addEvent(String interfaceName, PowerLineSystemModule systemModule) {
		PowerLineState state = systemModule.getPowerLineInterfaceState(interfaceName);
		String eventText = "";
		if (state == PowerLineState.PowerOn) {
			eventText = myRB.getString("PowerControl.SwitchOn_Event");
		} else if (state == PowerLineState.PowerOff) {
			eventText = myRB.getString("PowerControl.SwitchOff_Event");
		} else {
			myLogger.debug("Power control old state error, can't change original notreceived to on or off.");
		}
		eventText = TextUtils.format(eventText, systemModule.getModuleName(), interfaceName);
		myLogger.debug("Power control moduleName: " + systemModule.getModuleName() + " interfaceName "
				+ interfaceName + "state change success: " + eventText);
		StaticInfo.addEvent(eventText, null, false);
	}

	/**
	 * Adds to the set without its own lock; connectionResumed holds the lock around this call, and
	 * the constructor runs it before registering for connection events.
	 */
	private void loadSystemModel() {
		cabinetSupplier.get().getBBModels().stream()
				.forEach(bbModel -> myPowerLineSystemModules.add(new PowerLineSystemModule(bbModel)));
		addPropertyChangeListener();
	}
}
