/*
 * Keeps one PowerModule per cabinet unit of the hardware model and tells the registered dialog
 * listeners when modules or interface power states change. The module list is a synchronized list
 * that is also locked explicitly for iteration and resets. It is filled on construction and when
 * the connection resumes, and it is cleared when the connection is interrupted or aborted.
 * Power-capable units report property changes here, and each change becomes a per-interface
 * message and a listener notification. The controller drives replaceModule, notifyUnitChanged,
 * getModule and applyStates from hardware and user events.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.core.ComponentBinder;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.dialog.DialogController;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.coreasset.scenario.ScenarioAction;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerStatusType;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PowerControlManager implements PropertyChangeListener, ConnectionListener {

	private static final String[] TEXTS;

	// Texts are stored masked and unmasked on class load.
	static {
		// The same per-character XOR with five position-based masks, followed by interning.
		String[] texts = { "", "", "", "", "", "", "", "", "", "" };
		for (int n = 0; n < texts.length; n++) {
			char[] chars = texts[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int mask;
				switch (k % 5) {
				case 0:
					mask = 14;
					break;
				case 1:
					mask = 123;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 4;
					break;
				default:
					mask = 123;
					break;
				}
				chars[k] = (char) (chars[k] ^ mask);
			}
			texts[n] = new String(chars).intern();
		}
		TEXTS = texts;
	}

	private MessageBundle translator;

	/**
	 * Package-visible and locked by DialogHidingTask; the list's own lock guards iteration,
	 * sorting and resets.
	 */
	List<PowerModule> modules;

	private Logger logger;

	/**
	 * A plain list with no lock; listeners are added and notified in the order they registered.
	 */
	private final List<DialogController> dialogListeners;

	public PowerControlManager() {
		this.modules = Collections.synchronizedList(new ArrayList<PowerModule>());
		this.dialogListeners = new ArrayList<DialogController>();
		translator = MessageBundleFactory.getInstance().getBundle(this.getClass());
		logger = Logger.getLogger(getClass());
		loadModules();
		ComponentBinder.register(this);
	}

	/**
	 * Sorts the modules by the last character of their unit name.
	 * 
	 * @return a copy of the modules list in ascending order.
	 */
	public List<PowerModule> getSortedModules() {
		synchronized (modules) {
			// The sort happens in place, so the shared list's order changes for every reader. The
			// returned copy can be iterated without the lock.
			Collections.sort(modules, new ModuleOrderComparator(this));
			return new ArrayList<PowerModule>(modules);
		}
	}

	/**
	 * Hides the affected dialogs and notifies the dialog listeners of each interface of the unit's module.
	 * 
	 * @param unit
	 *            the changed <tt>unit</tt> state.
	 */
	public void notifyUnitChanged(CabinetUnit unit) {

		// Dialog hiding is queued on the Swing event thread, while the listener notifications
		// below run on the caller's thread.
		SwingUtilities.invokeLater(new DialogHidingTask(this, unit));

		PowerModule module = findOrCreateModule(unit);
		// Each interface gets its own single-entry map, so listeners see one dismissWith call per
		// interface; a module without interfaces produces no call.
		for (String name : module.getInterfaceNames()) {
			Map<PowerModule, String> changedMap = new HashMap<PowerModule, String>();
			changedMap.put(module, name);
			notifyDialogListeners(changedMap);
		}

	}

	protected PowerModule findOrCreateModule(CabinetUnit unit) {
		// A fresh module is returned unless the unit reports no interfaces. In that case the last
		// stored module with the same unit number is used, or the empty fresh one if none matches.
		// The fresh module is never added to the list.
		PowerModule module = new PowerModule(unit);
		if (module.getInterfaceCount() == 0) {
			for (PowerModule mod : modules) {
				if (mod.getUnitNumber() == unit.getUnitNumber()) {
					module = mod;
				}
			}

		}
		return module;
	}

	/**
	 * Replace the changed unit.
	 * 
	 * @param unit
	 *            the <tt> cabinetUnit</tt> changed.
	 */
	public void replaceModule(CabinetUnit unit) {
		synchronized (modules) {
			for (Iterator<PowerModule> modItr = modules.iterator(); modItr.hasNext();) {
				PowerModule module = modItr.next();
				// Removes every module with this unit number, including duplicates, before the new
				// module is appended at the end.
				if (module.getUnitNumber() == unit.getUnitNumber()) {
					modItr.remove();
				}
			}
			modules.add(new PowerModule(unit));
		}
		// Listeners receive the manager itself rather than a module-to-interface map.
		notifyDialogListeners(this);

	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only events whose source is a CabinetUnit and whose property name equals TEXTS[9] are
		// handled; all other events are ignored.
		if (!evt.getPropertyName().equals(TEXTS[9]) || !(evt.getSource() instanceof CabinetUnit)) {
			return;
		}
		try {
			CabinetUnit changed = (CabinetUnit) evt.getSource();
			// The old value is cast to the previous power state string; a null value makes
			// getChangedInterfaces fall back to the module's stored string.
			String oldString = (String) evt.getOldValue();
			for (PowerModule module : getSortedModules()) {
				if (module.isPowerControllable() && changed.getUnitNumber() == module.getUnitNumber()) {

					for (String changedName : module.getChangedInterfaces(oldString)) {
						// Each changed interface gets a status message first and then its own
						// listener notification.
						sendPowerCommand(changedName, module);
						Map<PowerModule, String> changedMap = new HashMap<PowerModule, String>();
						changedMap.put(module, changedName);
						notifyDialogListeners(changedMap);
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a failed cast, is logged and ends processing of the remaining
			// modules.
			logger.error(TEXTS[8], e);
		}

	}

	@Override
	public boolean connectionInterrupted(ConnectionEvent connEvt) throws Exception {
		synchronized (modules) {
			modules.clear();
		}
		// Clears the modules without notifying listeners, and always returns true.
		return true;
	}

	@Override
	public void connectionResumed() throws Exception {
		synchronized (modules) {
			// loadModules appends one module per unit to whatever the list holds and registers the
			// property listeners again.
			loadModules();
		}
		notifyDialogListeners(this);
	}

	@Override
	public void connectionAborted() throws Exception {
		synchronized (modules) {
			modules.clear();
		}
	}

	/**
	 * Stops the saved power scenarios of all module interfaces and hides the open dialogs.
	 * 
	 * @param stateMap
	 *            the map that are saved.
	 */
	public void applyStates(Map<String, ScenarioAction> stateMap) {
		synchronized (modules) {
			for (PowerModule module : modules) {
				int number = module.getUnitNumber();
				for (String names : module.getInterfaceNames()) {
					// Uses the same key format as the controller's stateMap, unit number then
					// interface name. Matching scenarios are stopped but stay in the map.
					String key = number + names;
					if (stateMap.containsKey(key)) {
						stateMap.get(key).stop();
					}
				}
				// Open dialogs are hidden for every module, whether or not a scenario was stopped
				// for it.
				module.hideOpenDialogs();
			}
		}
	}

	public void addDialogListener(DialogController listener) {
		if (listener == null) {
			// Null listeners are rejected, so the notification loops never meet a null entry.
			throw new IllegalArgumentException(getClass() + TEXTS[1]);
		}
		this.dialogListeners.add(listener);
	}

	public void notifyDialogListeners(Object object) {
		for (DialogController listener : this.dialogListeners) {
			// The argument is either a single-entry map from module to interface name, or the
			// manager itself.
			listener.dismissWith(object);
		}
	}

	public void hideDialogs() {
		for (DialogController listener : this.dialogListeners) {
			listener.dismiss();
		}

	}

	private void registerListeners() {
		/*
		 * Listen to the units that support power control
		 */
		CabinetModel model = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);
		List<CabinetUnit> cabinetList = model.getUnits();
		for (CabinetUnit unit : cabinetList) {
			if (unit.supportsPowerControl()) {
				// Only units that support power control get this manager as a listener, under the
				// property name TEXTS[0].
				unit.addPropertyChangeListener(TEXTS[0], this);
			}
		}
	}

	/**
	 * Linear search under the lock that returns the first module with this number, or null when
	 * none matches.
	 */
	public PowerModule getModule(int moduleNr) {
		synchronized (modules) {
			for (PowerModule module : modules) {
				if (module.getUnitNumber() == moduleNr) {
					return module;
				}
			}
		}
		return null;
	}

	private void sendPowerCommand(String tempName, PowerModule module) {
		PowerStatusType.Status state = module.getPowerState(tempName);
		String success = "";
		// PowerOn and PowerOff each pick a translated message pattern; any other state is only
		// logged and keeps the initial pattern.
		if (state.equals(PowerStatusType.Status.PowerOn)) {
			success = translator.getString(TEXTS[5]);
		} else if (state.equals(PowerStatusType.Status.PowerOff)) {
			success = translator.getString(TEXTS[7]);
		} else {
			logger.debug(TEXTS[6]);
		}
		// The pattern is filled with the unit name and interface name, then logged and shown
		// through FactoryMode.showMessage.
		String message = ComponentTextUtil.formatMessage(success, module.getUnitName(), tempName);
		logger.debug(TEXTS[2] + module.getUnitName() + TEXTS[4] + tempName + TEXTS[3] + message);
		FactoryMode.showMessage(message, null, false);
	}

	/**
	 * Creates a power module for every unit of the cabinet model and registers the listeners.
	 */
	private void loadModules() {
		CabinetModel model = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);
		List<CabinetUnit> cabinetList = model.getUnits();
		for (CabinetUnit unit : cabinetList) {
			// Every unit gets a module, including units without power control; only listener
			// registration is limited to power-capable units.
			modules.add(new PowerModule(unit));
		}
		registerListeners();
	}
}
