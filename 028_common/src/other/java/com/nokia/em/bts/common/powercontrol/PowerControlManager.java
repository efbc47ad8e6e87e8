/*
 * Keeps a set of power line system modules, one per BTS unit of the cabinet model, and tells
 * registered dialog listeners when a module or one of its positions changes. The constructor
 * builds the modules and listens for property changes on units with a power line system, then
 * joins the connection listeners; an interrupted or aborted connection empties the set and a
 * resumed one reloads it. A unit's property change yields the positions whose state differs, and
 * each is shown as a message and passed to listeners as a one-entry module-to-position map.
 * applyScenarios runs stored tasks keyed by unit number plus position.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.coreasset.scenario.ParamsTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.Action;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.dialog.ChangeObserver;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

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

/**
 * 
 * Manager for performing power actions on power line system modules of cabinets.
 * 
 */
public class PowerControlManager implements PropertyChangeListener, ConnectionListener2 {
    /** Translator for this class */
    private Translator messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
    private Logger logger = Logger.getLogger(this.getClass());

    /**
     * Module equality and hashCode go by unit number, so the set holds at most one module per
     * unit; most methods lock on this set before reading or changing it.
     */
    private Set<PowerLineSystemModule> powerLineModules = new HashSet<PowerLineSystemModule>();

    /**
     * Not synchronized; an update value is either a one-entry map of module to position or, after
     * a reload or replacement, the manager itself.
     */
    private final List<ChangeObserver> dialogListeners = new ArrayList<ChangeObserver>();

    /**
     * Looks the service up on every call, so each load reads the cabinet model current at that
     * moment rather than one captured at construction.
     */
    private Supplier<CabinetType> cabinetModelSupplier = () -> ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetType.class);

    /** Encoded string table, decoded once when the class is loaded */
    private static final String[] STRINGS;

    static {
        // Ten slots, read by index elsewhere in this class for property names, message keys and
        // log texts.
        String[] strings = new String[10];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int offset = pos;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 17;
                                break;
                            case 1:
                                key = 55;
                                break;
                            case 2:
                                key = 65;
                                break;
                            case 3:
                                key = 11;
                                break;
                            default:
                                key = 40;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int remaining = limit;
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            target[index] = decoded;
                            target = strings;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue outer;
                        case 7:
                            target[index] = decoded;
                            target = strings;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue outer;
                        case 8:
                            target[index] = decoded;
                            STRINGS = strings;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Default constructor
     */
    public PowerControlManager() {
        // Modules and their unit listeners are set up first; only then does this manager receive
        // connection events that clear and reload the set.
        loadModules();
        ConnectionListenerRegistry.addExtraListener(this);
    }

    /**
     * Provides list of power line modules.
     *
     * @return list of power line modules ordered by the last character of their unit type
     */
    public List<PowerLineSystemModule> getPowerLineModules() {
        List<PowerLineSystemModule> sortedModules;
        synchronized (powerLineModules) {
            // Orders by the character code of each unit type's last character, e.g. a type ending
            // in 'A' (65) comes before one ending in 'B' (66); ties have no fixed order because
            // the source is a HashSet, and every unit type must be non-empty.
            sortedModules = powerLineModules.stream().sorted((m1, m2) -> Integer
                    .compare(m1.getUnitType().charAt(m1.getUnitType().length() - 1), m2.getUnitType().charAt(m2.getUnitType().length() - 1))).collect(Collectors.toList());
        }
        // A new list is returned, so callers iterate it without holding the lock, though the
        // module objects in it are shared.
        return sortedModules;
    }

    /**
     * Notifies related units about changes
     *
     * @param btsUnit the module that has changed
     */
    public void notifyModuleChanged(BtsUnit btsUnit) {
        // Dialog hiding is queued on the event dispatch thread, while the listener notifications
        // below run at once on the caller's thread, so listeners may be told before the dialogs
        // are hidden.
        SwingUtilities.invokeLater(() -> {
            // Hide dialogs
            synchronized (powerLineModules) {
                // A communicating unit hides every module's dialogs; otherwise only dialogs of
                // modules that are not communicating are hidden.
                if (btsUnit.isCommunicating()) {
                	//hide all dialogs
                    powerLineModules.stream().flatMap(pow -> pow.getDialogs().stream()).forEach(dialog -> dialog.setVisible(false));
                } else {
                    powerLineModules.stream().filter(m -> !m.isCommunicating()).flatMap(pow -> pow.getDialogs().stream()).forEach(dialog -> dialog.setVisible(false));
                }
            }
        });
        // When no module has this unit's number, a fresh one is built from the unit so listeners
        // are still told, but it is not added to the set.
        PowerLineSystemModule powerLineModule = getModule(btsUnit);
        // Call all listeners
        for (String port : powerLineModule.getPositions()) {
            // One map per position, so each update carries exactly one module and position; a
            // module with two positions produces two updates.
            final Map<PowerLineSystemModule, String> modulePortMap = new HashMap<>();
            modulePortMap.put(powerLineModule, port);
            notifyDialogListeners(modulePortMap);
        }
    }

    /**
     * Returns PowerLineSystemModule corresponding to the given BtsUnit
     * 
     * @param btsUnit BtsUnit for which PowerLineSystemModule is needed
     * @return PowerLineSystemModule corresponding to the given BtsUnit
     */
    protected synchronized PowerLineSystemModule getModule(BtsUnit btsUnit) {
        // Matches by unit number only; since the set holds at most one module per number, findAny
        // has no choice to make.
        return powerLineModules.stream().filter(module -> module.getId() == btsUnit.getUnitNumber()).findAny()
                .orElseGet(() -> new PowerLineSystemModule(btsUnit));
    }

    /**
     * Replaces old module with updated module in powerLineModules.
     */
    public void replaceModule(BtsUnit btsUnit) {
        synchronized (powerLineModules) {
            // Removal must come first: HashSet.add keeps an existing equal element, and equality
            // is by unit number, so adding alone would keep the old module with its old
            // capabilities and initial state.
            powerLineModules.removeIf(module -> module.getId() == btsUnit.getUnitNumber());
            powerLineModules.add(new PowerLineSystemModule(btsUnit));
        }
        // Passing the manager rather than a map tells listeners the module list itself changed.
        notifyDialogListeners(this);
    }

    /**
     * Implementation for property change interface. Listens for any changes in
     * the BTS units of the cabinet and updates the dialogs
     * 
     * @param evt the property change event
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only events carrying the property name in slot 9 and coming from a BtsUnit are handled.
        if (!evt.getPropertyName().equals(STRINGS[9])
                || !(evt.getSource() instanceof BtsUnit)) {
            return;
        }
        try {
            BtsUnit sourceUnit = (BtsUnit) evt.getSource();
            // A null old value makes the module compare against the state it recorded when built.
            String oldState = (String) evt.getOldValue();
            // loop through all the changed positions of the matching installed modules
            this.getPowerLineModules().stream().filter(m -> m.isInstalled() && sourceUnit.getUnitNumber() == m.getId()).forEach(module -> {
                // Positions come from the old cells missing in the current state, e.g. old
                // "p1,on;p2,off" against current "p1,on;p2,on" yields only p2.
                for (String port : module.getChangedPositions(oldState)) {
                    applyPowerAction(port, module);
                    final Map<PowerLineSystemModule, String> modulePortMap = new HashMap<>();
                    modulePortMap.put(module, port);
                    notifyDialogListeners(modulePortMap);
                }
            });
        } catch (Exception e) {
            // Any failure here, including a failed cast of the source or old value, is logged and
            // not rethrown.
            logger.error(STRINGS[8], e);
        }

    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent e) throws Exception {
        synchronized (powerLineModules) {
            // With the set empty, findModule returns an empty Optional and applyScenarios does
            // nothing until the connection resumes.
            powerLineModules.clear();
        }
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        synchronized (powerLineModules) {
            // Reloading also registers this manager again on each unit with a power line system.
            loadModules();
        }
        // Listeners are told after the lock is released.
        notifyDialogListeners(this);
    }

    @Override
    public void connectionAborted() throws Exception {
        synchronized (powerLineModules) {
            // Unlike an interruption, nothing here reloads the set; listeners are not told.
            powerLineModules.clear();
        }
    }

    /**
     * Applies the scenarios of each position of each power line system module
     * and closes the dialogs of the modules.
     *
     * @param scenarios
     *            map from unit number + position to ParamsTask.
     */
    public void applyScenarios(Map<String, ParamsTask> scenarios) {
        // The lock stays held while tasks apply and dialogs close, so the set cannot change
        // mid-loop.
        synchronized (powerLineModules) {
            for (PowerLineSystemModule sysModule : powerLineModules) {
                int unitNumber = sysModule.getId();
                for (String position : sysModule.getPositions()) {
                    // Same key form the tasks are stored under, e.g. unit 3 and position "A1" give
                    // "3A1"; positions without a stored task are skipped.
                    String key = unitNumber + position;
                    if (scenarios.containsKey(key)) {
                        scenarios.get(key).apply();
                    }
                }
                // Dialogs of every module are closed, whether or not any of its tasks was applied.
                sysModule.closeDialogs();
            }
        }
    }

    /**
     * Adds a dialog listener
     * 
     * @param listener
     *            the listener
     */
    public void addDialogListener(ChangeObserver listener) {
        if (listener == null) {
            // Rejecting null here keeps both notify loops from calling a null listener.
            throw new IllegalArgumentException(this.getClass() + STRINGS[1]);
        }
        this.dialogListeners.add(listener);
    }

    /**
     * Notifies the dialog listeners (changed on unit has happened)
     */
    public void notifyDialogListeners(Object value) {
        // Listeners run on the calling thread, in the order they were added.
        for (ChangeObserver listener : this.dialogListeners) {
            listener.update(value);
        }
    }

    /**
     * Notifies the dialog listeners (dialogs are closed)
     */
    public void notifyDialogsClosed() {
        for (ChangeObserver listener : this.dialogListeners) {
            listener.dialogsClosed();
        }
    }

    /**
     * Registers this manager as listener of the power line system units.
     */
    private void registerListeners() {
        PowerControlManager manager = this;
        // Units without a power line system get no listener, so their property changes never reach
        // propertyChange, which further checks the event name.
        cabinetModelSupplier.get().getBtsUnits().stream().filter(btsUnit -> btsUnit.hasPowerLineSystem()).forEach(btsUnit -> btsUnit.addPropertyChangeListener(STRINGS[0], manager));
    }

    /**
     * Finds the PowerLineSystemModule that has requested unit number.
     * 
     * @param unitNr
     *            the unit number
     * @return the PowerLineSystemModule if such exists, an empty Optional otherwise
     */
    public Optional<PowerLineSystemModule> findModule(final int unitNr) {
        synchronized (powerLineModules) {
            // Locked like the other readers; the Optional is built before the lock is released.
            return powerLineModules.stream().filter(m -> m.getId() == unitNr).findAny();
        }
    }

    /**
     * Shows the message of the power action of a power line system position of a module.
     *
     * @param position
     *            the power line system position
     * @param module
     *            the power line system module to use
     */
    private void applyPowerAction(String position, PowerLineSystemModule module) {
        // For any state other than PowerOn or PowerOff, the text stays empty and only a debug line
        // is logged before the message is still formatted and shown.
        String txtKey = "";
        Action action = module.getPositionState(position);
        if (action == Action.PowerOn) {
            txtKey = messages.getString(STRINGS[6]);
        } else if (action == Action.PowerOff) {
            txtKey = messages.getString(STRINGS[5]);
        } else {
            logger.debug(STRINGS[7]);
        }
        // The translated text receives the unit type and the position as its fill-in values.
        String msg = ComponentUtils.formatText(txtKey, module.getUnitType(), position);
        logger.debug(STRINGS[3] + module.getUnitType() + STRINGS[2]
                + position + STRINGS[4] + msg);
        FactoryFlags.showMessage(msg, null, false);
    }

    /*
     * Loads all PowerLineSystemModules from the current HW model and registers
     * the listeners.
     */
    private void loadModules() {
        // Every unit becomes a module, with or without a power line system; a unit whose number is
        // already in the set is dropped by HashSet.add.
        cabinetModelSupplier.get().getBtsUnits().stream().forEach(btsUnit -> powerLineModules.add(new PowerLineSystemModule(btsUnit)));
        // Runs after the modules exist, so a property change arriving right away finds its module.
        registerListeners();
    }
}
