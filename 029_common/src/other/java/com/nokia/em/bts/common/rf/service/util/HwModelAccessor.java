/*
 * Lazily created singleton that wraps the platform's BTSHwModelService and answers RF-feature
 * queries against its cabinet and site models. Each RfConstants key maps to a UnitRule in a static
 * table. Query methods look up that rule and filter antenna entries or cells through its isActive,
 * isValidEntry and isValidCell checks. hasCandidates also increments the shared ObjectFileIo.guard
 * when ScfUpdateState.toggled is set.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.RfConstants;
import com.nokia.em.bts.common.rf.service.dataobject.CellReference;
import com.nokia.em.bts.common.rf.service.dataobject.RfReport;
import com.nokia.em.bts.common.rf.service.listener.ModelChangeListener;
import com.nokia.em.bts.common.rf.service.listener.UnitStateListener;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Hadles BTS hardware related methods as: <br>
 * <ul>
 * <li>Register listener and register service</li>
 * <li>Identity find units for each operation</li>
 * <li>Supply basic information like site count and cv values</li>
 * </ul>
 *
 */public class HwModelAccessor {
    private BTSHwModelService hwModelService;
    private static HwModelAccessor instance;

    /**
     * Only DTP, DTP_CALIBRATE, DESENS and RFSCAN are mapped. Any other key makes the lookups below
     * return null, and the next call on that rule throws NullPointerException.
     */
    private static final Map<RfConstants, UnitRule> calculators = new HashMap<>();

    static {
        calculators.put(RfConstants.DTP, new UnitValidityRule());
        calculators.put(RfConstants.DTP_CALIBRATE, new CalibrationRule());
        calculators.put(RfConstants.DESENS, new DesensRule());
        calculators.put(RfConstants.RFSCAN, new ActiveUnitRule());
    }

    /**
     * Returns the stored instance or creates one; if setInstance has supplied an instance, the
     * constructor and its service lookup never run.
     */
    public static HwModelAccessor getInstance() {
        return Optional.ofNullable(instance)
                .orElseGet(HwModelAccessor::createInstance);
    }

    private static HwModelAccessor createInstance() {
        instance = new HwModelAccessor();
        return instance;
    }

    private HwModelAccessor() {
        refresh();
    }

    /**
     * Re-fetches the service from PoseidonRuntime. Every query reads the cabinet or site model
     * through this field at call time, so all later calls use the new service.
     */
    public void refresh() {
        this.hwModelService = fetchModelService();
    }

    private BTSHwModelService fetchModelService() {
        return PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    public void addModelListener(ModelChangeListener modelListener) {
        this.hwModelService.addHWModelListener(modelListener);
    }

    public void addChangeListener(UnitStateListener hwListener) {
        this.hwModelService.addHWChangeListener(hwListener);
    }

    public Set<AntennaEntry> collectUnits(RfConstants entry) {
        return calculators.get(entry).collectEntries(getUnits());
    }

    public List<AntennaEntry> findUnits() {
        return new EntryCollector().collect(getUnits())
                .stream().collect(Collectors.toList());
    }

    public boolean hasCandidates(RfConstants entry) {
    	// guard is read before counting and written back plus one, e.g. guard 0 with toggled set
    	// leaves guard 1, which makes ObjectFileIo's list loops stop after one element.
    	int guard = ObjectFileIo.guard;
        UnitRule rule = calculators.get(entry);
        long units = getCabinetModel().getAntennaEntries().stream()
                .filter(rule::isActive)
                .filter(rule::isValidEntry)
                .count();
        long cells = getCabinetModel().getCells().stream()
                .filter(rule::isValidCell)
                .count();
        // Needs at least one active, valid antenna entry and at least one valid cell, e.g. two
        // qualifying entries but no cell of the right type gives false.
        boolean returnVal = units > 0 && cells > 0;
        
        if (ScfUpdateState.toggled) {
            guard++;
            ObjectFileIo.guard = guard;
        }
        	
        return returnVal;
    }

    public boolean hasUnitsFor(RfConstants entry, RfReport rfReport) {
        return findUnitsFor(entry, rfReport).size() > 0;
    }

    public boolean hasUnitMatching(RfConstants calc, RfReport rr,
                                   CellReference matcher) {
        if (!Optional.ofNullable(matcher).isPresent())
            return false;
        return findUnitsFor(calc, rr).stream()
                .anyMatch(cell -> matchesId(cell, matcher));
    }

    private boolean matchesId(Cell cell, CellReference id) {
        // Compares the cell's id string with String.valueOf of the reference id, so both sides
        // must format the id identically to match.
        return cell.getCellIdString()
                .equals(String.valueOf(id.getId()));
    }

    private List<Cell> findUnitsFor(RfConstants calcKey,
                                    RfReport report) {
        List<Cell> cells = new ArrayList<>();
        // A null report yields an empty list, so hasUnitsFor returns false and hasUnitMatching
        // finds nothing.
        if (!Optional.ofNullable(report).isPresent())
            return cells;
        UnitRule calculator = calculators.get(calcKey);
        // A cell is kept only if one of the report's primary items matches its id and the rule's
        // isValidCell accepts it.
        return getUnits().stream()
                .filter(cell -> matchesDataObject(report, cell))
                .filter(calculator::isValidCell)
                .collect(Collectors.toList());
    }

    private boolean matchesDataObject(RfReport report, Cell cell) {
        // A null report, cell or primary-item list counts as no match instead of throwing.
        if (!Optional.ofNullable(report).isPresent() ||
                !Optional.ofNullable(cell).isPresent() ||
                    !Optional.ofNullable(report.getPrimaryItems()).isPresent())
            return false;

        return report.getPrimaryItems()
                .stream()
                .anyMatch(id -> matchesId(cell, id));
    }

    public boolean hasAnyCandidate(RfConstants calcKey) {
        UnitRule calculator = calculators.get(calcKey);
        // Unlike hasCandidates, this skips isActive and ignores cells; one entry passing
        // isValidEntry is enough.
        return getCabinetModel().getAntennaEntries().stream()
                .filter(calculator::isValidEntry)
                .count() > 0;
    }

    public Set<Double> getCvValues() {
        return getCabinetModel().getCvValues();
    }

    public List<HardwareUnit> getCandidateCells() {
        return getCells()
                .stream()
                .filter(this::isCandidateCell)
                .collect(Collectors.toList());
    }

    private boolean isCandidateCell(HardwareUnit cell) {
        // The static block stores a UnitValidityRule under DTP, which is what makes this cast
        // succeed.
        UnitValidityRule calculator = (UnitValidityRule) calculators.get(RfConstants.DTP);
        return cell.isAvailable() && cell.isConfigured() && calculator.isValidEntry(cell.getAntennaEntry());
    }

    //region Getter
    public List<HardwareUnit> getCells() {
        // Despite the name, this returns the cabinet's hardware units, while getUnits returns its
        // cells.
        return getCabinetModel().getHardwareUnits();
    }

    public List<Cell> getUnits() {
        return getCabinetModel().getCells();
    }

    private CabinetModel getCabinetModel() {
        return hwModelService.getCabinetModel(CabinetModel.class);
    }

    public void addSiteListener(PropertyChangeListener changeListener) {
        getSiteModel().addListener(changeListener);
    }

    public void removeSiteListener(PropertyChangeListener changeListener) {
        getSiteModel().removeListener(changeListener);
    }

    public int getSiteCount() {
        return getSiteModel().getCount();
    }

    private SiteModel getSiteModel() {
        return hwModelService.getSiteModel(SiteModel.class);
    }

	/**
	 * Passing null makes the next getInstance build a fresh accessor with a new service lookup.
	 */
	public static void setInstance(HwModelAccessor instance) {
		HwModelAccessor.instance = instance;
	}
    //endregion
}
