/*
 * Keeps two lists of energy monitoring beans, one for SM units and one for monitored radio units,
 * in step with a live hardware model. start registers this object with the model service. When the
 * model reports creation, hwModelCreated takes the site model, subscribes to unit property
 * changes, rebuilds both lists and signals a full refresh. After that, unit additions, removals,
 * losses and property changes on subscribed units add, drop or update single beans, and each
 * change is passed on through fireDataChanged. The predicate given to the constructor, together
 * with commission and existence checks, decides which radio units count.
 */
package com.nokia.em.bts.common.test.energyefficiency.service;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.SMModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.test.energyefficiency.core.AbstractEnergyEfficiencyMonitoringService;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.plugin.service.Service;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Specific implementation of IService that monitors values of HW units indicated by
 * predicate.
 */
public abstract class OnlineEnergyEfficiencyMonitoringService extends AbstractEnergyEfficiencyMonitoringService
        implements Service, BTSHwModelListener, HWChangeListener, PropertyChangeListener {

    /**
     * Set only in hwModelCreated; the methods that walk the cabinet read it, so they must not run
     * before the model exists.
     */
    protected AbstractSiteModel siteModel;
    /**
     * The supplier is asked on each use rather than cached, so start and hwModelCreated each see
     * the service it returns at that moment.
     */
    protected Supplier<BTSHwModelService> hwModelSupplier;
    /**
     * The first of the three tests in isMonitored; it decides which non-SM units may enter the RF
     * list.
     */
    protected Predicate<UnitModel> unitFilter;

    /**
     * Read by most handlers: while false, SM units are kept only in the SM list and list scans run
     * until a match or the end.
     */
    private static boolean flowFlag;

    private static boolean updateFlowFlag;

    /**
     * Looked up by fixed index for the property names passed to listener registration and change
     * events, so the order the static block fills in must match those indexes.
     */
    private static final String[] stringTable;
    static {
        String[] table = new String[10];
        String[] out = table;
        int outIndex = 0;
        String current = "";
        int nextStep = -1;
        decode: while (true) {
            int step = nextStep;
            char[] chars = current.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean decoded = length > 1;
            while (true) {
                if (!decoded) {
                    int index = position;
                    while (true) {
                        char ch = chars[index];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 84;
                                break;
                            case 1:
                                key = 52;
                                break;
                            case 2:
                                key = 127;
                                break;
                            case 3:
                                key = 51;
                                break;
                            default:
                                key = 94;
                                break;
                        }
                        chars[index] = (char) (ch ^ key);
                        position++;
                        if (length != 0) {
                            break;
                        }
                        index = length;
                    }
                    decoded = true;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            out[outIndex] = value;
                            out = table;
                            outIndex = 2;
                            current = "";
                            nextStep = 1;
                            continue decode;
                        case 1:
                            out[outIndex] = value;
                            out = table;
                            outIndex = 3;
                            current = "";
                            nextStep = 2;
                            continue decode;
                        case 2:
                            out[outIndex] = value;
                            out = table;
                            outIndex = 4;
                            current = "";
                            nextStep = 3;
                            continue decode;
                        case 3:
                            out[outIndex] = value;
                            out = table;
                            outIndex = 5;
                            current = "";
                            nextStep = 4;
                            continue decode;
                        case 4:
                            out[outIndex] = value;
                            out = table;
                            outIndex = 6;
                            current = "";
                            nextStep = 5;
                            continue decode;
                        case 5:
                            out[outIndex] = value;
                            out = table;
                            outIndex = 7;
                            current = "";
                            nextStep = 6;
                            continue decode;
                        case 6:
                            out[outIndex] = value;
                            out = table;
                            outIndex = 8;
                            current = "";
                            nextStep = 7;
                            continue decode;
                        case 7:
                            out[outIndex] = value;
                            out = table;
                            outIndex = 9;
                            current = "";
                            nextStep = 8;
                            continue decode;
                        case 8:
                            out[outIndex] = value;
                            stringTable = table;
                            break decode;
                        default:
                            out[outIndex] = value;
                            out = table;
                            outIndex = 1;
                            current = "";
                            nextStep = 0;
                            continue decode;
                    }
                }
                decoded = false;
            }
        }
    }

    /**
     * Starts in IDLE_STATE and registers no listener, so no events arrive until start is called.
     */
    public OnlineEnergyEfficiencyMonitoringService(Supplier<BTSHwModelService> modelSupplier,
            ExecutorService executorService, Predicate<UnitModel> unitPredicate) {
        super(executorService);
        setState(EEMServiceState.IDLE_STATE);
        this.hwModelSupplier = modelSupplier;
        this.unitFilter = unitPredicate;

    }

    /**
     * Replaces both lists with new empty ones before reloading, so beans from an earlier model do
     * not survive; cabinet units are loaded first, then the BB models.
     */
    protected void resetEntries() {
        myRFData = new ArrayList<>();
        mySMData = new ArrayList<>();
        loadInitialUnits();
        loadInitialSites();
    }

    /**
     * Registers for model lifecycle and unit add/remove events; property change subscriptions come
     * later, in hwModelCreated.
     */
    public void start() {
        hwModelSupplier.get().addHWModelListener(this);
        hwModelSupplier.get().addHWChangeListener(this);
    }

    /**
     * Shuts down the executor passed to the constructor; under ExecutorService rules, tasks
     * submitted after this are rejected. The model listeners stay registered.
     */
    public void stop() {
        myExecutor.shutdown();
    }

    // HwModelListener
    /**
     * The method subscribes to the units stored in AbstractSiteModel.
     */
    @Override
    public void hwModelCreated() {
        // Must come before subscribeToUnits and resetEntries, which both read the cabinet from
        // this model.
        siteModel = hwModelSupplier.get().getSiteModel(AbstractSiteModel.class);

        subscribeToUnits();
        resetEntries();

        // A null entry and a null property tell listeners that the whole data set changed rather
        // than one bean.
        fireDataChanged(null, null);

    }

    /**
     * Leaves the lists, the site model and the subscriptions as they are.
     */
    @Override
    public void hwModelDestroyed() {
    }

    @Override
    public void unitAdded(ObjectModel unit) {
        // Objects that are not UnitModel are ignored. SM units go to the SM list, and while
        // flowFlag is false they stop there, so they do not also enter the RF list. Other units
        // join the RF list only if they pass isMonitored.
        if (!(unit instanceof UnitModel)) {
            return;
        }

        UnitModel localUnit = (UnitModel) unit;
        if (unit instanceof SMModel) {
            addEntry(localUnit, mySMData);
            if (!flowFlag) {
                return;
            }
        }
        if (!(isMonitored(localUnit))) {
            return;
        }
        addEntry(localUnit, myRFData);

    }

    /**
     * Subscribes the unit before creating its bean, so the listener stays registered even when
     * createEntry returns null and no bean is added. Then one event fires per non-null value: a
     * bean with power but no voltage fires once, for power.
     */
    protected void addEntry(UnitModel unit, List<EnergyEfficiencyMonitoringBean> container) {
        unit.addPropertyChangeListener(this, stringTable[3], stringTable[4]);
        EnergyEfficiencyMonitoringBean temporay = createEntry(unit);
        if (temporay != null) {
            container.add(temporay);
            if (temporay.getVoltage() != null) {
                fireDataChanged(temporay, stringTable[2]);
            }
            if (temporay.getPower() != null) {
                fireDataChanged(temporay, stringTable[5]);
            }
        }
    }

    @Override
    public void unitRemoved(ObjectModel unit) {
        removeUnit(unit);

    }

    @Override
    public void unitLost(ObjectModel unit) {
        removeUnit(unit);

    }

    /**
     * Mirrors unitAdded: SM units are taken out of the SM list, and while flowFlag is false only
     * from there; all other units go through the RF list.
     */
    protected void removeUnit(ObjectModel unit) {
        if (unit instanceof SMModel) {
            removeUnitEntry(unit, mySMData);
            if (!flowFlag) {
                return;
            }
        }
        removeUnitEntry(unit, myRFData);
    }

    /**
     * Validation results are ignored.
     */
    @Override
    public void hwStateChanged(ValidationResults validator) {

    }

    /** PropertyChangeListener */
    /**
     * The method is called when SM or RM is changed.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Events from SM models go to the SM handler, all others to the RF handler; both handlers
        // cast the source to UnitModel, so any other source type throws ClassCastException.
        if (event.getSource() instanceof SMModel) {
            handlePropertyChangeForSM(event);
            if (!flowFlag) {
                return;
            }
        }
        handlePropertyChangeForRM(event);
    }

    /**
     * Finds the unit's bean and refreshes its voltage and power, or creates and appends one if
     * none matches. fireDataChanged is called even when createEntry gives null because the unit
     * has neither value, so listeners can receive a null entry together with a property name.
     */
    public void handlePropertyChangeForSM(PropertyChangeEvent event) {
        boolean shouldRaise = flowFlag;

        UnitModel unit = (UnitModel) event.getSource();
        EnergyEfficiencyMonitoringBean entry;
        String property = event.getPropertyName();

        entry = findEntry(unit, mySMData);

        if (entry == null) {
            entry = createEntry(unit);
            if (entry != null) {
                mySMData.add(entry);
            }
        } else {
            updateEntry(entry, unit);
        }

        fireDataChanged(entry, property);

        if (updateFlowFlag) {
            flowFlag = !shouldRaise;
        }
    }

    /**
     * Same steps as the SM handler, against the RF list. No isMonitored check is made here, so a
     * subscribed unit whose bean is missing gets a new bean in the RF list on any property change.
     */
    public void handlePropertyChangeForRM(PropertyChangeEvent event) {
        boolean shouldRaise = flowFlag;

        UnitModel unit = (UnitModel) event.getSource();
        EnergyEfficiencyMonitoringBean entry;
        String property = event.getPropertyName();

        entry = findEntry(unit, myRFData);

        if (entry == null) {
            entry = createEntry(unit);
            if (entry != null) {
                myRFData.add(entry);
            }
        } else {
            updateEntry(entry, unit);
        }

        fireDataChanged(entry, property);

        if (shouldRaise) {
            updateFlowFlag = !updateFlowFlag;
        }
    }

    /**
     * While flowFlag is false, walks every cabinet unit and adds a bean for each one that passes
     * isMonitored and has a voltage or power value; createEntry returns null for units with
     * neither, so they are skipped.
     */
    private void loadInitialUnits() {
        boolean shouldReturn = flowFlag;

        for (UnitModel unit : siteModel.getCabinet().getUnitModels()) {
            if (!isMonitored(unit)) {
                if (!shouldReturn) {
                    continue;
                }
            }
            EnergyEfficiencyMonitoringBean entry = createEntry(unit);
            if (entry != null) {
                myRFData.add(entry);
            }
            if (shouldReturn) {
                break;
            }
        }
    }

    /**
     * Short-circuit order: the predicate runs first, so isCommissioned and exists are only asked
     * of units the filter accepts.
     */
    private boolean isMonitored(UnitModel unit) {
        return unitFilter.test(unit) && hasValidState(unit) && unit.exists();
    }

    /**
     * Each BB model with a value gets a bean with no isMonitored check, so the SM list covers BB
     * models regardless of the filter.
     */
    private void loadInitialSites() {
        boolean shouldReturn = flowFlag;

        for (SMModel site : siteModel.getCabinet().getAllBBModels()) {
            EnergyEfficiencyMonitoringBean entry = createEntry(site);
            if (entry != null) {
                mySMData.add(entry);
            }
            if (shouldReturn) {
                break;
            }
        }
    }

    /**
     * Subscribes each monitored cabinet unit to the names at indexes 8 and 9, and every BB model
     * to those at 7 and 6. Units that arrive later are subscribed in addEntry instead.
     */
    protected void subscribeToUnits() {
        boolean shouldBreak = flowFlag;

        for (UnitModel unit : siteModel.getCabinet().getUnitModels()) {
            if (!isMonitored(unit)) {
                if (!shouldBreak) {
                    continue;
                }
            }
            unit.addPropertyChangeListener(this, stringTable[8], stringTable[9]);
            if (shouldBreak) {
                break;
            }
        }

        for (UnitModel site : siteModel.getCabinet().getAllBBModels()) {
            site.addPropertyChangeListener(this, stringTable[7], stringTable[6]);
            if (shouldBreak) {
                break;
            }
        }
    }

    private boolean hasValidState(UnitModel unit) {
        return unit.isCommissioned();
    }

    /**
     * Returns null only when both power consumption and input voltage are null; a unit with just
     * one of them still gets a bean with the other value null. The bean takes the instance name,
     * then the input voltage, then the power consumption.
     */
    protected EnergyEfficiencyMonitoringBean createEntry(UnitModel unit) {
        String partNumber = unit.getPowerConsumption();
        String description = unit.getInputVoltage();

        if (partNumber == null && description == null) {
            return null;
        }

        return new EnergyEfficiencyMonitoringBean(unit.getInstanceName(), description, partNumber);
    }

    /**
     * Builds a throwaway bean from the unit's current values and returns the first list element
     * equal to it, so the result depends on the bean's equals. While flowFlag is false the whole
     * list is scanned; returns null when nothing matches.
     */
    private EnergyEfficiencyMonitoringBean findEntry(UnitModel unit, List<EnergyEfficiencyMonitoringBean> container) {
        boolean shouldContinue = flowFlag;

        EnergyEfficiencyMonitoringBean modelEntry = createEntry(unit);

        for (EnergyEfficiencyMonitoringBean temporaryVar : container) {
            if (temporaryVar.equals(modelEntry)) {
                return temporaryVar;
            }
            if (shouldContinue) {
                return null;
            }
        }
        return null;
    }

    /**
     * Unsubscribes before the lookup, so no further events arrive for the unit even when no bean
     * is found; only a successful removal fires the full refresh.
     */
    private void removeUnitEntry(ObjectModel unit, List<EnergyEfficiencyMonitoringBean> container) {
        if (!(unit instanceof UnitModel)) {
            return;
        }
        UnitModel localUnit = (UnitModel) unit;

        localUnit.removePropertyChangeListener(this, stringTable[0], stringTable[1]);

        EnergyEfficiencyMonitoringBean removeEntry = findEntry(localUnit, container);

        if (removeEntry != null) {
            container.remove(removeEntry);

            fireDataChanged(null, null);
        }
    }

    /**
     * Copies the unit's current input voltage and power consumption into the existing bean,
     * replacing earlier values even with null.
     */
    protected void updateEntry(EnergyEfficiencyMonitoringBean entry, UnitModel unit) {
        String partNumber = unit.getPowerConsumption();
        String description = unit.getInputVoltage();

        entry.setVoltage(description);
        entry.setPower(partNumber);
    }

}
