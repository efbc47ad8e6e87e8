package com.nokia.em.bts.common.test.energyefficiency.service;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.SystemModule;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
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

    protected AbstractSiteModel siteModel;
    protected Supplier<BTSHwModelService> hwModelSupplier;
    protected Predicate<HwUnit> unitFilter;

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

    public OnlineEnergyEfficiencyMonitoringService(Supplier<BTSHwModelService> modelSupplier,
            ExecutorService executorService, Predicate<HwUnit> unitPredicate) {
        super(executorService);
        setState(EEMServiceState.IDLE_STATE);
        this.hwModelSupplier = modelSupplier;
        this.unitFilter = unitPredicate;

    }

    protected void resetEntries() {
        radioModuleEntries = new ArrayList<>();
        systemModuleEntries = new ArrayList<>();
        loadInitialUnits();
        loadInitialSites();
    }

    public void start() {
        hwModelSupplier.get().addHWModelListener(this);
        hwModelSupplier.get().addHWChangeListener(this);
    }

    public void stop() {
        myExecutor.shutdown();
    }

    // HwModelListener
    /**
     * The method subscribes to the units stored in AbstractSiteModel.
     */
    @Override
    public void hwModelCreated() {
        siteModel = hwModelSupplier.get().getSiteModel(AbstractSiteModel.class);

        subscribeToUnits();
        resetEntries();

        notifyChange(null, null);

    }

    @Override
    public void hwModelDestroyed() {
    }

    @Override
    public void unitAdded(ObjectModel unit) {
        if (!(unit instanceof HwUnit)) {
            return;
        }

        HwUnit localUnit = (HwUnit) unit;
        if (unit instanceof SystemModule) {
            addEntry(localUnit, systemModuleEntries);
            if (!MonitoredEntry.flowFlag) {
                return;
            }
        }
        if (!(isMonitored(localUnit))) {
            return;
        }
        addEntry(localUnit, radioModuleEntries);

    }

    protected void addEntry(HwUnit unit, List<MonitoredEntry> container) {
        unit.addPropertyListener(this, stringTable[3], stringTable[4]);
        MonitoredEntry temporay = createEntry(unit);
        if (temporay != null) {
            container.add(temporay);
            if (temporay.getDescription() != null) {
                notifyChange(temporay, stringTable[2]);
            }
            if (temporay.getPartNumber() != null) {
                notifyChange(temporay, stringTable[5]);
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

    protected void removeUnit(ObjectModel unit) {
        if (unit instanceof SystemModule) {
            removeUnitEntry(unit, systemModuleEntries);
            if (!MonitoredEntry.flowFlag) {
                return;
            }
        }
        removeUnitEntry(unit, radioModuleEntries);
    }

    @Override
    public void hwStateChanged(ValidationResults validator) {

    }

    /** PropertyChangeListener */
    /**
     * The method is called when SM or RM is changed.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getSource() instanceof SystemModule) {
            handlePropertyChangeForSM(event);
            if (!MonitoredEntry.flowFlag) {
                return;
            }
        }
        handlePropertyChangeForRM(event);
    }

    public void handlePropertyChangeForSM(PropertyChangeEvent event) {
        boolean shouldRaise = MonitoredEntry.flowFlag;

        HwUnit unit = (HwUnit) event.getSource();
        MonitoredEntry entry;
        String property = event.getPropertyName();

        entry = findEntry(unit, systemModuleEntries);

        if (entry == null) {
            entry = createEntry(unit);
            if (entry != null) {
                systemModuleEntries.add(entry);
            }
        } else {
            updateEntry(entry, unit);
        }

        notifyChange(entry, property);

        if (ScfUpdateState.flowFlag) {
            MonitoredEntry.flowFlag = !shouldRaise;
        }
    }

    public void handlePropertyChangeForRM(PropertyChangeEvent event) {
        boolean shouldRaise = MonitoredEntry.flowFlag;

        HwUnit unit = (HwUnit) event.getSource();
        MonitoredEntry entry;
        String property = event.getPropertyName();

        entry = findEntry(unit, radioModuleEntries);

        if (entry == null) {
            entry = createEntry(unit);
            if (entry != null) {
                radioModuleEntries.add(entry);
            }
        } else {
            updateEntry(entry, unit);
        }

        notifyChange(entry, property);

        if (shouldRaise) {
            ScfUpdateState.flowFlag = !ScfUpdateState.flowFlag;
        }
    }

    private void loadInitialUnits() {
        boolean shouldReturn = MonitoredEntry.flowFlag;

        for (HwUnit unit : siteModel.getUnitRegistry().getUnits()) {
            if (!isMonitored(unit)) {
                if (!shouldReturn) {
                    continue;
                }
            }
            MonitoredEntry entry = createEntry(unit);
            if (entry != null) {
                radioModuleEntries.add(entry);
            }
            if (shouldReturn) {
                break;
            }
        }
    }

    private boolean isMonitored(HwUnit unit) {
        return unitFilter.test(unit) && hasValidState(unit) && unit.isAvailable();
    }

    private void loadInitialSites() {
        boolean shouldReturn = MonitoredEntry.flowFlag;

        for (SystemModule site : siteModel.getUnitRegistry().getSystemModules()) {
            MonitoredEntry entry = createEntry(site);
            if (entry != null) {
                systemModuleEntries.add(entry);
            }
            if (shouldReturn) {
                break;
            }
        }
    }

    protected void subscribeToUnits() {
        boolean shouldBreak = MonitoredEntry.flowFlag;

        for (HwUnit unit : siteModel.getUnitRegistry().getUnits()) {
            if (!isMonitored(unit)) {
                if (!shouldBreak) {
                    continue;
                }
            }
            unit.addPropertyListener(this, stringTable[8], stringTable[9]);
            if (shouldBreak) {
                break;
            }
        }

        for (HwUnit site : siteModel.getUnitRegistry().getSystemModules()) {
            site.addPropertyListener(this, stringTable[7], stringTable[6]);
            if (shouldBreak) {
                break;
            }
        }
    }

    private boolean hasValidState(HwUnit unit) {
        return unit.isValidState(unit.getState());
    }

    protected MonitoredEntry createEntry(HwUnit unit) {
        String partNumber = unit.getPartNumber();
        String description = unit.getDescription();

        if (partNumber == null && description == null) {
            return null;
        }

        return new MonitoredEntry(unit.getName(), description, partNumber);
    }

    private MonitoredEntry findEntry(HwUnit unit, List<MonitoredEntry> container) {
        boolean shouldContinue = MonitoredEntry.flowFlag;

        MonitoredEntry modelEntry = createEntry(unit);

        for (MonitoredEntry temporaryVar : container) {
            if (temporaryVar.equals(modelEntry)) {
                return temporaryVar;
            }
            if (shouldContinue) {
                return null;
            }
        }
        return null;
    }

    private void removeUnitEntry(ObjectModel unit, List<MonitoredEntry> container) {
        if (!(unit instanceof HwUnit)) {
            return;
        }
        HwUnit localUnit = (HwUnit) unit;

        localUnit.removePropertyListener(this, stringTable[0], stringTable[1]);

        MonitoredEntry removeEntry = findEntry(localUnit, container);

        if (removeEntry != null) {
            container.remove(removeEntry);

            notifyChange(null, null);
        }
    }

    protected void updateEntry(MonitoredEntry entry, HwUnit unit) {
        String partNumber = unit.getPartNumber();
        String description = unit.getDescription();

        entry.setDescription(description);
        entry.setPartNumber(partNumber);
    }

}
