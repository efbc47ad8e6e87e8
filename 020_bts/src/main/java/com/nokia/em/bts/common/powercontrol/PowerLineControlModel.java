/*
 * Tracks the power-line FPF units of the cabinet's BB models and turns their property changes into
 * notifications for registered ModelListeners. loadFPFModel rebuilds the module set from the
 * cabinet and re-registers this object on each BB model and its FPF model. propertyChange then
 * routes FPF events to the interface helpers, which fire one single-entry map per changed module
 * and interface; unit add and remove events reload the set and fire this model itself. Connection
 * callbacks empty the set when the link drops and reload it when it resumes, and the set doubles
 * as the lock for those callbacks and for reads.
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
import com.nokia.em.bts.common.hwmodel.FPFModel;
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

import org.apache.log4j.Logger;

public class PowerLineControlModel implements PropertyChangeListener, ConnectionStatusListener {
    private ResourceBundle myRB;
    private Logger myLogger;
    /**
     * Equality of PowerLineFPFModule is by system module id, so this HashSet keeps at most one
     * module per parent id. It is also the monitor used by the reads and connection callbacks
     * below.
     */
    private Set<PowerLineFPFModule> myPowerLineFPFModules = new HashSet<>();
    /**
     * Kept in insertion order with no duplicate check, so a listener added twice is notified
     * twice.
     */
    private final List<ModelListener> myListModelListeners = new ArrayList<>();

    /**
     * Each get() looks the hardware model service up again, so every call sees the cabinet model
     * current at that moment.
     */
    private Supplier<AbstractCabinetModel> cabinetSupplier = () -> {
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        return hwService.getCabinetModel(AbstractCabinetModel.class);
    };

    /**
     * The module set and property listeners are built here, before the model is registered for
     * connection status changes.
     */
    public PowerLineControlModel() {
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        loadFPFModel();
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }

    public List<PowerLineFPFModule> getPowerLineFPFModules() {
        // Returns a sorted copy taken under the lock, so callers can iterate it while events
        // change the set. Only the last character of each system module name is compared: "X2"
        // sorts before "X3", but "X10" sorts before "X2" because '0' < '2'. Names must be
        // non-empty; a module without an FPF model reports a single space and so qualifies.
        synchronized (myPowerLineFPFModules) {
            return myPowerLineFPFModules.stream()
                    .sorted((c1, c2) -> Integer.compare(
                            c1.getSystemModuleName().charAt(c1.getSystemModuleName().length() - 1),
                            c2.getSystemModuleName().charAt(c2.getSystemModuleName().length() - 1)))
                    .collect(Collectors.toList());
        }
    }

    /**
     * Fires one single-entry map per power-line interface of the unit, mapping the module to that
     * interface name.
     */
    public void fpfUnitLost(FPFModel fpfModel) {
        PowerLineFPFModule changedFPFModule = getChangedFPFModule(fpfModel);
        if (changedFPFModule != null) {
            for (String interfaceName : changedFPFModule.getPowerLineInterfaces()) {
                Map<PowerLineFPFModule, String> changedInterface = new HashMap<>();
                changedInterface.put(changedFPFModule, interfaceName);
                fireStateChanged(changedInterface);
            }
        }
    }

    /**
     * Matches by FPF model id; when none matches, a fresh wrapper is built and returned without
     * being added to the set, so the result is never null. Synchronized on this object, not on the
     * module set.
     */
    protected synchronized PowerLineFPFModule getChangedFPFModule(FPFModel fpfModel) {
        PowerLineFPFModule changedFPFModule = myPowerLineFPFModules.stream()
                .filter(fpfModule -> fpfModule.myFpfModel != null && fpfModule.myFpfModel.getId() == fpfModel.getId())
                .findAny().orElseGet(() -> new PowerLineFPFModule(fpfModel));
        return changedFPFModule;
    }

    public void fpfUnitAdded(FPFModel fpfModel) {
        PowerLineFPFModule changedFpfModule = getChangedFPFModule(fpfModel);
        if (changedFpfModule != null) {
            for (String interfaceName : changedFpfModule.getPowerLineInterfaces()) {
                Map<PowerLineFPFModule, String> changedInterface = new HashMap<>();
                changedInterface.put(changedFpfModule, interfaceName);
                fireStateChanged(changedInterface);
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Named FPF events are matched first, and any other FPF event falls to the last branch and
        // fires this model as a general refresh. Unit add or remove on a BB model rebuilds the set
        // and re-registers listeners before firing.
        if (evt.getPropertyName().equals("PwrOutIfsList") && evt.getSource() instanceof FPFModel) {
            interfaceStatusChange(evt);
        } else if (evt.getPropertyName().equals("VoltageOutList") && evt.getSource() instanceof FPFModel) {
            interfaceNameChange(evt);
        } else if (evt.getPropertyName().equals("Output.Measurement.Supported") && evt.getSource() instanceof FPFModel) {
            interfaceInfoChange(evt);
        } else if (evt.getPropertyName().equals("fpfUnitAdded") && evt.getSource() instanceof BBModel) {
            loadFPFModel();
            fireStateChanged(this);
        } else if (evt.getPropertyName().equals("fpfUnitRemoved") && evt.getSource() instanceof BBModel) {
            loadFPFModel();
            fireStateChanged(this);
        } else if(evt.getSource() instanceof FPFModel) {
            fireStateChanged(this);
        }
    }

    /**
     * For each available module whose system module id equals the event FPF's parent id, fires a
     * map from the module to its output-measurement-supported value, or "" without an FPF model.
     * Any exception is logged and not passed on.
     */
    private void interfaceInfoChange(PropertyChangeEvent evt) {
        try {
            FPFModel newFPFModel = ((FPFModel) evt.getSource());
            List<PowerLineFPFModule> fpfModules = getPowerLineFPFModules();
            fpfModules.stream().filter(fpfModule -> fpfModule.isAvailable() &&
                    newFPFModel.getParentId() == fpfModule.getSystemModuleId()).forEach(fpfModule -> {
                String changedStatus = fpfModule.myFpfModel == null ? "" : fpfModule.myFpfModel.getOutputMeasurementSupported();
                Map changedOutputMeaSup = new HashMap<>();
                changedOutputMeaSup.put(fpfModule, changedStatus);
                fireStateChanged(changedOutputMeaSup);
            });
        } catch (Exception e) {
            myLogger.error("Power control propertyChange parse encountered an exception:", e);
        }
    }

    /**
     * The event's old value is the previous PwrOutIfsList. Each interface whose old entry no
     * longer appears gets an event-log entry through addEvent first, then a module-to-interface
     * notification.
     */
    private void interfaceStatusChange(PropertyChangeEvent evt) {
        try {
            FPFModel newFPFModel = ((FPFModel) evt.getSource());
            String oldValue = ((String) evt.getOldValue());
            List<PowerLineFPFModule> fpfModules = getPowerLineFPFModules();
            fpfModules.stream().filter(fpfModule -> fpfModule.isAvailable() &&
                    newFPFModel.getParentId() == fpfModule.getSystemModuleId()).forEach(fpfModule -> {
                List changeInterfaces = fpfModule.getChangedInterfaces(oldValue);
                for (String interfaceName : (List<String>) changeInterfaces) {
                    addEvent(interfaceName, fpfModule);
                    Map changedFpfModuleAndInterface = new HashMap<>();
                    changedFpfModuleAndInterface.put(fpfModule, interfaceName);
                    fireStateChanged(changedFpfModuleAndInterface);
                }
            });
        } catch (Exception e) {
            myLogger.error("Power control propertyChange parse encountered an exception:", e);
        }
    }

    private void interfaceNameChange(PropertyChangeEvent evt) {
        try {
            FPFModel fpfModel = ((FPFModel) evt.getSource());
            String oldVoltageValue = ((String) evt.getOldValue());
            List<PowerLineFPFModule> fpfModules = getPowerLineFPFModules();
            fpfModules.stream().filter(fpfModule -> fpfModule.isAvailable() &&
                    fpfModel.getParentId() == fpfModule.getSystemModuleId()).forEach(fpfModule -> {
                // Voltages are re-read before notifying, so listeners calling
                // getPowerLineInterfaceName already see the new labels.
                fpfModule.updateVoltages();
                List changeInterfaces = fpfModule.getChangedVoltageInterface(oldVoltageValue);
                for (String interfaceName : (List<String>) changeInterfaces) {
                    Map changedFpfModuleAndInterface = new HashMap<>();
                    changedFpfModuleAndInterface.put(fpfModule, interfaceName);
                    fireStateChanged(changedFpfModuleAndInterface);
                }
            });
        } catch (Exception e) {
            myLogger.error("Power control propertyChange parse encountered an exception:", e);
        }
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        // Drops all modules while the link is down, so getFPFModule finds nothing until
        // connectionResumed reloads.
        synchronized (myPowerLineFPFModules) {
            myPowerLineFPFModules.clear();
        }
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        // The reload runs under the set's lock, and listeners are notified only after it is
        // released.
        synchronized (myPowerLineFPFModules) {
            loadFPFModel();
        }
        fireStateChanged(this);
    }

    @Override
    public void connectionAborted() throws Exception {
        synchronized (myPowerLineFPFModules) {
            myPowerLineFPFModules.clear();
        }
    }

    /**
     * Aborts any scenario running for each module interface, then hides that module's dialogs. The
     * module set itself is left intact.
     */
    public void clear(Map<String, Scenario> scenarios) {
        synchronized (myPowerLineFPFModules) {
            for (PowerLineFPFModule fpfModule : myPowerLineFPFModules) {
                int systemModuleId = fpfModule.getSystemModuleId();
                for (String interfaceName : fpfModule.getPowerLineInterfaces()) {
                    // Key is the id followed directly by the name: id 5 and interface "A1" give
                    // "5A1".
                    String scenarioKey = systemModuleId + interfaceName;
                    if (scenarios.containsKey(scenarioKey)) {
                        Scenario scenario = scenarios.get(scenarioKey);
                        scenario.abort();
                    }
                }
                fpfModule.clear();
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
     * State is either this model, for a general refresh, or a single-entry map from a
     * PowerLineFPFModule to an interface name or measurement value.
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

    private void addPropertyChangeListener() {
        cabinetSupplier.get().getBBModels().stream().forEach(bbModel -> {
            if (bbModel.getFpfModel() != null) {
                // Added without a property name, the listener gets the general FPF changes, which
                // feed the general-refresh branch of propertyChange. FPFModel also registers it by
                // name for PwrOutIfsList, VoltageOutList and Output.Measurement.Supported, so each
                // of those reaches propertyChange once; removePropertyChangeListener takes the
                // three names off again, as the unnamed removal does not.
                bbModel.getFpfModel().addPropertyChangeListener(this);
            }
        });
        // Every BB model gets the add and remove listeners whether or not it holds an FPF model
        // yet, so a later unit insertion is still seen.
        cabinetSupplier.get().getBBModels().stream().forEach(bbModel -> {
            bbModel.addPropertyChangeListener("fpfUnitAdded", this);
            bbModel.addPropertyChangeListener("fpfUnitRemoved", this);
        });
    }

    /**
     * Undoes addPropertyChangeListener on the cabinet's current BB models. loadFPFModel calls it
     * before re-adding, so repeated reloads do not stack registrations.
     */
    private void removePropertyChangeListener() {
        cabinetSupplier.get().getBBModels().stream().forEach(bbModel -> {
            if (bbModel.getFpfModel() != null) {
                bbModel.getFpfModel().removePropertyChangeListener("PwrOutIfsList", this);
                bbModel.getFpfModel().removePropertyChangeListener("VoltageOutList", this);
                // The named registrations and the listener added without a property name are removed.
                bbModel.getFpfModel().removePropertyChangeListener("Output.Measurement.Supported", this);
                bbModel.getFpfModel().removePropertyChangeListener(this);
            }
        });
        cabinetSupplier.get().getBBModels().stream().forEach(bbModel -> {
            bbModel.removePropertyChangeListener("fpfUnitAdded", this);
            bbModel.removePropertyChangeListener("fpfUnitRemoved", this);
        });
    }

    /**
     * Empty when no module has this system module id, for example while the connection is down.
     */
    public Optional<PowerLineFPFModule> getFPFModule(int systemModuleId) {
        synchronized (myPowerLineFPFModules) {
            return myPowerLineFPFModules.stream().filter(fpfModule -> fpfModule.getSystemModuleId() == systemModuleId).findAny();
        }
    }

    private void addEvent(String interfaceName, PowerLineFPFModule fpfModule) {
        // The state is read when the event arrives, so it is the new state.
        PowerLineState state = fpfModule.getPowerLineInterfaceState(interfaceName);
        String eventText = "";
        // Only PowerOn and PowerOff pick a localized text. For any other state the text stays
        // empty, is still formatted with the module and interface names, and is still passed to
        // StaticInfo.
        if (state == PowerLineState.PowerOn) {
            eventText = myRB.getString("PowerControl.SwitchOn_Event");
        } else if (state == PowerLineState.PowerOff) {
            eventText = myRB.getString("PowerControl.SwitchOff_Event");
        } else {
            myLogger.debug("Power control old state error, can't change original notreceived to on or off.");
        }

        eventText = TextUtils.format(eventText, fpfModule.getSystemModuleName(), interfaceName);
        myLogger.debug("Power control moduleName: " + fpfModule.getSystemModuleName() + " interfaceName " + interfaceName + "state change success: " + eventText);
        StaticInfo.addEvent(eventText, null, false);
    }

    /**
     * Order: empty the set, drop listeners, rebuild one module per BB model that has an FPF model,
     * then register listeners again.
     */
    private void loadFPFModel() {
        myPowerLineFPFModules.clear();
        removePropertyChangeListener();
        cabinetSupplier.get().getBBModels().stream().forEach(bbModel -> {
            if (bbModel.getFpfModel() != null) {
                myPowerLineFPFModules.add(new PowerLineFPFModule(bbModel.getFpfModel()));
            }
        });
        addPropertyChangeListener();
    }
}
