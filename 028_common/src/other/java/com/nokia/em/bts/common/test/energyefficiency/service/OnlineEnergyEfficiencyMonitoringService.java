package com.nokia.em.bts.common.test.energyefficiency.service;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.ItemAccessor;
import com.nokia.em.bts.common.test.energyefficiency.core.EnergyEfficiencyCore;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;
import com.nokia.em.poseidon.plugin.service.Service;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * This <code>EnergyEfficiencyService</code> implements online monitoring. It
 * should serve as a base for another services implementing specific hardware
 * model. The monitoring configuration is modeled as lists of the entries that
 * are controlled by the events from Entity classes. Class is a
 * <code>Service</code>, <code>HwModelListener</code>,
 * <code>PropertyChangeListener</code> and <code>ItemAccessor</code>. This
 * service provides online monitoring only. For offline using
 * {@link SnapshotRestorer}
 * 
 * @see HwModelListener
 * @see ItemAccessor
 * @see PropertyChangeListener
 * @see Service
 * 
 */
public abstract class OnlineEnergyEfficiencyMonitoringService extends EnergyEfficiencyCore implements Service,
        HwModelListener, ItemAccessor, PropertyChangeListener {

    /**
     * Site model supplier
     */
    protected Supplier<BTSHwModelService> hwModelSupplier;

    /**
     * Site model
     */
    protected AbstractSiteModel siteModel;

    /**
     * Predicate filter used for filtering unit properties
     */
    protected Predicate<HardwareItem> unitFilter;

    /**
     * Encoded string constants, decoded when the class is loaded.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Decodes an encoded string constant.
     * 
     * @param encoded
     *            encoded text
     * @return decoded text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 11;
                break;
            case 1:
                mask = 119;
                break;
            case 2:
                mask = 118;
                break;
            case 3:
                mask = 6;
                break;
            default:
                mask = 53;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Create monitoring service
     * 
     * @param modelSupplier
     *            hardware model supplier
     * @param executorService
     *            executor service
     * @param filter
     *            predicate filter used to filter units to be monitored
     */
    public OnlineEnergyEfficiencyMonitoringService(Supplier<BTSHwModelService> modelSupplier,
            ExecutorService executorService, Predicate<HardwareItem> filter) {
        super(executorService);
        state = RunState.IDLE_STATE;
        this.hwModelSupplier = modelSupplier;
        this.unitFilter = filter;
    }

    /**
     * Create unit lists and load units
     */
    protected void initialize() {
        rmEntities = new ArrayList<MonitoredEntity>();
        smEntities = new ArrayList<MonitoredEntity>();
        loadExistingUnits();
        loadTopLevelUnits();
    }

    public void start() {
        hwModelSupplier.get().addHWModelListener(this);
        hwModelSupplier.get().addHWChangeListener(this);
    }

    public void stop() {
        executorService.shutdown();
    }

    @Override
    public void hwModelCreated() {
        siteModel = hwModelSupplier.get().getSiteModel(AbstractSiteModel.class);
        registerListeners();
        initialize();
        notifyChange((MonitoredEntity) null, null);
    }

    @Override
    public void hwModelDestroyed() {
        // ignore
    }

    @Override
    public void unitAdded(HwModel unit) {
        if (!(unit instanceof HardwareItem)) {
            return;
        }
        HardwareItem hwUnit = (HardwareItem) unit;
        if (unit instanceof BtsUnit) {
            addUnitEntry(hwUnit, smEntities);
        } else if (isMonitored(hwUnit)) {
            addUnitEntry(hwUnit, rmEntities);
        }
    }

    /**
     * Add entry to list
     * 
     * @param unit
     *            hw unit
     * @param units
     *            unit list
     */
    protected void addUnitEntry(HardwareItem unit, List<MonitoredEntity> units) {
        unit.addPropertyChangeListener(this, STRINGS[1],
                STRINGS[3]);
        MonitoredEntity entity = createEntity(unit);
        if (entity != null) {
            units.add(entity);
            if (entity.getDescription() != null) {
                notifyChange(entity, STRINGS[2]);
            }
            if (entity.getUserLabel() != null) {
                notifyChange(entity, STRINGS[0]);
            }
        }
    }

    @Override
    public void unitRemoved(HwModel unit) {
        removeUnit(unit);
    }

    @Override
    public void unitLost(HwModel unit) {
        removeUnit(unit);
    }

    /**
     * Remove unit from the list of units
     * 
     * @param unit
     *            removed unit
     */
    protected void removeUnit(HwModel unit) {
        if (unit instanceof BtsUnit) {
            removeEntity(unit, smEntities);
        } else {
            removeEntity(unit, rmEntities);
        }
    }

    @Override
    public void hwStateChanged(ValidationRegistry registry) {
        // ignore
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getSource() instanceof BtsUnit) {
            handlePropertyChangeForSM(evt);
        } else {
            handlePropertyChangeForRM(evt);
        }
    }

    /**
     * Handles PropertyChange events received for Sm section.
     * 
     * @param evt
     *            property change event
     */
    public void handlePropertyChangeForSM(PropertyChangeEvent evt) {
        HardwareItem unit = (HardwareItem) evt.getSource();
        String property = evt.getPropertyName();
        MonitoredEntity entity = findEntity(unit, smEntities);
        if (entity != null) {
            updateEntity(entity, unit);
        } else {
            entity = createEntity(unit);
            if (entity != null) {
                smEntities.add(entity);
            }
        }
        notifyChange(entity, property);
    }

    /**
     * Handles PropertyChange events received for Rm section.
     * 
     * @param evt
     *            property change event
     */
    public void handlePropertyChangeForRM(PropertyChangeEvent evt) {
        HardwareItem unit = (HardwareItem) evt.getSource();
        String property = evt.getPropertyName();
        MonitoredEntity entity = findEntity(unit, rmEntities);
        if (entity != null) {
            updateEntity(entity, unit);
        } else {
            entity = createEntity(unit);
            if (entity != null) {
                rmEntities.add(entity);
            }
        }
        notifyChange(entity, property);
    }

    /**
     * Load all existing units already available in model when service is
     * started
     */
    private void loadExistingUnits() {
        for (HardwareItem unit : siteModel.getHwModel().getRmUnits()) {
            if ((isMonitored(unit))) {
                MonitoredEntity entity = createEntity(unit);
                if (entity != null) {
                    rmEntities.add(entity);
                }
            }
        }
    }

    /**
     * Check on filter to accept unit to be monitored
     * 
     * @param unit
     *            hw unit to be checked
     * @return true if unit is monitored
     */
    private boolean isMonitored(HardwareItem unit) {
        return unitFilter.test(unit) && isEnabled(unit) && unit.isValid();
    }

    /**
     * Loads all top level units available in hw model during service start up
     */
    private void loadTopLevelUnits() {
        for (BtsUnit unit : siteModel.getHwModel().getSmUnits()) {
            MonitoredEntity entity = createEntity(unit);
            if (entity != null) {
                smEntities.add(entity);
            }
        }
    }

    /**
     * Register all property change listeners.
     */
    protected void registerListeners() {
        for (HardwareItem rmUnit : siteModel.getHwModel().getRmUnits()) {
            if (isMonitored(rmUnit)) {
                rmUnit.addPropertyChangeListener(this,
                        STRINGS[9], STRINGS[8]);
            }
        }
        for (HardwareItem smUnit : siteModel.getHwModel().getSmUnits()) {
            smUnit.addPropertyChangeListener(this,
                    STRINGS[7], STRINGS[6]);
        }
    }

    /**
     * Is RM Unit enabled.
     * 
     * @param unit
     *            Unit to be checked.
     * @return true if unit is enabled.
     */
    private boolean isEnabled(HardwareItem unit) {
        return unit.isEnabled(unit.getState());
    }

    /**
     * Create entity from the given hardware item
     * 
     * @param unit
     *            hardware item
     * @return energy efficiency entity
     */
    protected MonitoredEntity createEntity(HardwareItem unit) {
        String userLabel = unit.getUserLabel();
        String desc = unit.getDescription();
        return (userLabel == null && desc == null)
                ? null
                : new MonitoredEntity(unit.getName(), desc, userLabel);
    }

    /**
     * Find energy efficiency entity in the list of monitored entities based on
     * hardware item
     * 
     * @param unit
     *            hardware item
     * @param all
     *            list of all entities
     * @return the matching entity from the list, or null if none matches
     */
    private MonitoredEntity findEntity(HardwareItem unit, List<MonitoredEntity> all) {
        MonitoredEntity entity = createEntity(unit);
        for (MonitoredEntity u : all) {
            if (u.equals(entity)) {
                return u;
            }
        }
        return null;
    }

    /**
     * Remove unit from the monitored list
     * 
     * @param unit
     *            unit to be checked for removal
     * @param all
     *            list of all entities
     */
    private void removeEntity(HwModel unit, List<MonitoredEntity> all) {
        if (!(unit instanceof HardwareItem)) {
            return;
        }
        HardwareItem hwUnit = (HardwareItem) unit;
        hwUnit.removePropertyChangeListener(this, STRINGS[4],
                STRINGS[5]);
        MonitoredEntity entity = findEntity(hwUnit, all);
        if (entity != null) {
            all.remove(entity);
            notifyChange((MonitoredEntity) null, null);
        }
    }

    /**
     * Update energy efficiency entity based on hardware item
     * 
     * @param entity
     *            energy efficiency entity
     * @param unit
     *            hardware item
     */
    protected void updateEntity(MonitoredEntity entity, HardwareItem unit) {
        String userLabel = unit.getUserLabel();
        entity.setDescription(unit.getDescription());
        entity.setUserLabel(userLabel);
    }
}
