package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.rf.RfMode;
import com.nokia.em.bts.common.rf.service.dataobject.RfCellMeasurement;
import com.nokia.em.bts.common.rf.service.dataobject.RfTestResult;
import com.nokia.em.bts.common.rf.service.listener.HwChangeListener;
import com.nokia.em.bts.common.rf.service.listener.HwModelLifecycleListener;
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
 * Singleton class for PoSE hardware access.
 *
 */
public class RfHardwareModel {

    private BTSHwModelService modelService;
    private static RfHardwareModel instance;
    private static final Map<RfMode, HwFilter> filtersByType;

    static {
        filtersByType = new HashMap<>();
        filtersByType.put(RfMode.DTP, new DtpFilter());
        filtersByType.put(RfMode.DTP_CALIBRATE, new DtpCalibrateFilter());
        filtersByType.put(RfMode.DESENS, new DesensFilter());
        filtersByType.put(RfMode.RFSCAN, new RfScanFilter());
    }

    /**
     * Gets or creates the singleton.
     *
     * @return the singleton instance
     */
    public static RfHardwareModel getInstance() {
        if (!Optional.ofNullable(instance).isPresent()) {
            instance = new RfHardwareModel();
        }

        return instance;
    }

    /**
     * Private constructor for singleton.
     */
    private RfHardwareModel() {
        refreshModelService();
    }

    /**
     * Refreshes the BTSHwModelService.
     */
    public void refreshModelService() {
        modelService = lookupModelService();
    }

    /**
     * Looks up the model service. Does not cache the object.
     *
     * @return model service from PoSE
     */
    private BTSHwModelService lookupModelService() {
        return (BTSHwModelService) PoseidonRuntime.getInstance()
            .getService(BTSHwModelService.class);
    }

    /**
     * Registers listener for model changes.
     *
     * @param l listener to add
     */
    public void addHwModelListener(HwModelLifecycleListener l) {
        modelService.addHWModelListener(l);
    }

    /**
     * Registers listener for hardware changes.
     *
     * @param l listener to add
     */
    public void addHwChangeListener(HwChangeListener l) {
        modelService.addHWChangeListener(l);
    }

    /**
     * Queries the hardware for units of the cabinets eligible for the given mode.
     *
     * @return set of hardware units
     */
    public Set<HardwareUnit> getUnitsFor(RfMode mode) {
        return filtersByType.get(mode)
            .selectHardware(getCabinets());
    }

    /**
     * Queries the hardware model for existence of any units and cells that
     * could be tested for a given type of measurement.
     *
     * @return true if there exists at least one connectable unit and one relevant cell
     */
    public boolean hasMatchingUnits(RfMode mode) {
        HwFilter filter = filtersByType.get(mode);

        long cnt1 = getCabinetModel().getAllUnits()
                .stream()
                .filter(hw -> filter.isConnectable(hw))
                .count();

        long cnt2 = getCabinetModel().getCabinets()
                .stream()
                .filter(cel -> filter.isRelevant(cel))
                .count();

        return cnt1 > 0 && cnt2 > 0;
    }

    /**
     * Queries whether the measurement results are linked to any cabinets.
     *
     * @param mode mode to check for
     * @param results results to compare to
     */
    public boolean hasCabinets(RfMode mode, RfTestResult results) {
        List<AbstractCell> filtered = findCabinets(mode, results);
        return filtered.size() > 0;
    }

    /**
     * Checks whether the measurement results are mapped for an opened resource.
     *
     * @param mode mode to check for
     * @param results results to check
     * @param value actual measurement results
     * @return true if the data can be matched against the model
     */
    public boolean hasCabinetWithValue(RfMode mode,
            RfTestResult results,
            RfCellMeasurement value) {
        if (!Optional.ofNullable(value).isPresent()) {
            return false;
        }

        List<AbstractCell> filtered = findCabinets(mode, results);
        return filtered.stream()
                .anyMatch(k -> matchesValue(k, value));
    }

    private boolean matchesValue(AbstractCell k, RfCellMeasurement value) {
        return k.getCellIdText()
                .equals(String.valueOf(value.getCellId()));
    }

    /**
     * Queries the cabinet mapped for the measurement results.
     *
     * @param mode type of measurement
     * @param results results to use
     * @return list of relevant cabinets matching the results
     */
    private List<AbstractCell> findCabinets(RfMode mode, RfTestResult results) {
        List<AbstractCell> cabinets = new ArrayList<>();
        if (!Optional.ofNullable(results).isPresent()) {
            return cabinets;
        }

        HwFilter filter = filtersByType.get(mode);
        cabinets = getCabinets()
                .stream()
                .filter(k -> matchesAnyValue(results, k))
                .filter(filter::isRelevant)
                .collect(Collectors.toList());

        return cabinets;
    }

    /**
     * Checks whether any selected cell of the results matches the cabinet.
     *
     * @param results results to check
     * @param cabinet cabinet to match against results
     */
    private boolean matchesAnyValue(RfTestResult results, AbstractCell cabinet) {
        if (!Optional.ofNullable(results).isPresent()
                || !Optional.ofNullable(cabinet).isPresent()
                || !Optional.ofNullable(results.getSelectedCells()).isPresent()) {
            return false;
        }

        return results.getSelectedCells()
            .stream()
            .anyMatch(value -> matchesValue(cabinet, value));
    }

    /**
     * Queries the hardware model for existence of any units
     * that could be tested for a given type of measurement.
     *
     * @return true if there exists at least one eligible unit
     */
    public boolean hasEligibleUnits(RfMode mode) {
        HwFilter filter = filtersByType.get(mode);

        long cnt = getCabinetModel().getAllUnits()
                .stream()
                .filter(hw -> filter.isEligible(hw))
                .count();

        return cnt > 0;
    }

    /**
     * Gets the frequencies of the CabinetModel.
     *
     * @return set of frequencies
     */
    public Set<Double> getFrequencies() {
        return getCabinetModel().getFrequencies();
    }

    /**
     * Gets eligible DTP cells.
     *
     * @return list of eligible cells
     */
    public List<AntennaParams> getEligibleCells() {
        return getCells()
                .stream()
                .filter(this::isEligibleCell)
                .collect(Collectors.toList());
    }

    /**
     * Checks a cell against the DTP criteria.
     *
     * @param am cell to check
     * @return true if the cell is enabled, supports DTP and none of its units is eligible
     */
    private boolean isEligibleCell(final AntennaParams am) {
        DtpFilter filter = (DtpFilter) filtersByType.get(RfMode.DTP);
        return am.isEnabled()
                && am.isDtpSupported()
                && filter.noneEligible(am.getHardwareUnits());
    }

    /**
     * Gets the cells of the cabinet model.
     */
    public List<AntennaParams> getCells() {
        return getCabinetModel().getAllAntennaParams();
    }

    /**
     * Gets the cabinets of the cabinet model.
     */
    public List<AbstractCell> getCabinets() {
        return getCabinetModel().getCabinets();
    }

    private CabinetModel getCabinetModel() {
        return modelService.getCabinetModel(CabinetModel.class);
    }

    /**
     * Registers a listener for property changes of the site model.
     *
     * @param list listener to add
     */
    public void addSiteListener(PropertyChangeListener list) {
       getSiteModel().addPropertyChangeListener(list);
    }

    public void removeSiteListener(PropertyChangeListener list) {
       getSiteModel().removePropertyChangeListener(list);
    }

    /**
     * Gets the number of sites.
     *
     * @return site count
     */
    public int getSiteCount() {
        return getSiteModel().getSiteCount();
    }

    private SiteModel getSiteModel() {
        return modelService.getSiteModel(SiteModel.class);
    }
}
