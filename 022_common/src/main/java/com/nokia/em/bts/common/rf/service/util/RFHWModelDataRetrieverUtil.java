package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.rf.service.listener.RFHWChangeListener;
import com.nokia.em.bts.common.rf.service.listener.RFHWModelListener;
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
 * Util class to help in retrieving the hardware data from the hw model. It provides helper method for the hw model related
 * filtering of the antennas and cells.
 */
public class RFHWModelDataRetrieverUtil {
	private BTSHwModelService myHWModel;
	private static RFHWModelDataRetrieverUtil myInstance;
	/**
	 * Antenna filters are chosen per test; a test with no entry here makes the lookups below
	 * return null and fail on first use.
	 */
	private static final Map<RFTestEnum, RFAntennaFilter> myAntennaFilterMap = new HashMap<>();

	static {
		myAntennaFilterMap.put(RFTestEnum.DTP, new RFDTPAntennaFilter());
		myAntennaFilterMap.put(RFTestEnum.DTP_CALIBRATE, new RFDTPCalibrateAntennaFilter());
		myAntennaFilterMap.put(RFTestEnum.DESENS, new RFDesensitizationAntennaFilter());
		myAntennaFilterMap.put(RFTestEnum.RFSCAN, new RFScanAntennaFilter());
	}

	/**
	 * Provides singleton instance of this class. Creates an instance if is not existing.
	 */
	public static RFHWModelDataRetrieverUtil getInstance() {
		// The instance is created lazily on first call with no synchronization, so concurrent
		// first calls may each build one and the last one wins.
		return Optional.ofNullable(myInstance).orElseGet(RFHWModelDataRetrieverUtil::instantiate);
	}


	/**
	 * Creates the singleton instance and stores it.
	 */
	private static RFHWModelDataRetrieverUtil instantiate() {
		// Assigns and returns in one step so the value handed back is the one stored.
		return myInstance = new RFHWModelDataRetrieverUtil();
	}

	private RFHWModelDataRetrieverUtil() {
		// The service is read once here; later calls must use updateHWModel to pick up a replaced
		// service.
		updateHWModel();
	}

	public void updateHWModel() {
		myHWModel = getBTSHWModelService();
	}


	private BTSHwModelService getBTSHWModelService(){
		return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
	}

	public void addHWModelListener(RFHWModelListener listener) {
		myHWModel.addHWModelListener(listener);
	}

	public void addHWChangeListener(RFHWChangeListener listener) {
		myHWModel.addHWChangeListener(listener);
	}

	/**
	 * Get the supported antennas for the given test
	 *
	 * @param test RF Test
	 * @return set of supported antennas on HW Model
	 */
	public Set<AntennaModel> getSupportedAntennaModels(final RFTestEnum test) {
		// Only DTP, DTP_CALIBRATE, DESENS and RFSCAN have filters; any other test throws
		// NullPointerException here.
		return myAntennaFilterMap.get(test).filter(getCells());
	}

	public List<AntennaModel> getSimulationAntennas() {
		RFSimulationAntennaFilter filter = new RFSimulationAntennaFilter();
		// Built fresh on each call because the simulation filter is not part of the per-test map.
		return filter.filter(getCells()).stream().collect(Collectors.toList());
	}

	/**
	 * Check if there are any connected and operational cells for any of the testable antennas for the given test
	 *
	 * @param test test enumerator
	 * @return
	 * This method check if there is an Antenna that is suitable and supports the test, and if there is at least one
	 * Cell with operational state.
	 * If at least one Antenna & test type is correct and also one Cell is with correct state then method returns true
	 * In all other cases method returns false
	 */
	public boolean hasTestableAntenna(final RFTestEnum test) {
		// Antenna and cell conditions are checked independently, so true does not mean the
		// suitable antenna owns the operational cell.
		RFAntennaFilter antennaFilter = myAntennaFilterMap.get(test);

		/* single antenna condition */
		long suitableAnttenaCount = getCabinetModel().getAntennas().stream().filter(antennaFilter::isSuitableAntenna)
				.filter(antennaFilter::doesAntennaSupportTest).count();
		/* single cell condition */
		long operationalCellCount = getCabinetModel().getCells().stream().filter(antennaFilter::isCellOperational).count();

		/* operational global sate */
		return suitableAnttenaCount > 0 && operationalCellCount > 0;
	}

	/**
	 * Checks that in given testing scenario there is operational cell for given antenna.
	 *
	 * @param test    test enumerator
	 * @param antenna antenna for which operational state of the cell is checked.
	 * @return true, if antenna has an operational cell
	 */
	public boolean isAntennaHaveOperationalCell(final RFTestEnum test, final RFAntenna antenna) {
		return getOperationalCellOfAntenna(test, antenna).size() > 0;
	}

	/**
	 * Checks that given cell can be tested in given testing scenario when run on given antenna
	 *
	 * @param test    test enumerator
	 * @param antenna antenna for which operational state of the cell is checked.
	 * @param cell    cell for which operational state is checked.
	 * @return true, if the given cell is an operational cell of the antenna
	 */
	public boolean isCellOfAntennaOperational(final RFTestEnum test, final RFAntenna antenna, final RFCellData cell) {
		// A null cell is never operational.
		if (!Optional.ofNullable(cell).isPresent()) {
			return false;
		}
		return getOperationalCellOfAntenna(test, antenna).stream().anyMatch(actualCell -> isSameCell(actualCell, cell));
	}

	private boolean isSameCell(final AbstractCellModel actualCell, final RFCellData cell) {
		// The model keeps the LCR id as a string while the data object holds a numeric id, so the
		// number is turned into text before comparing; for example, cell id 12 matches LCR id
		// "12".
		return actualCell.getLcrId().equals(String.valueOf(cell.getCellId()));
	}

	private List<AbstractCellModel> getOperationalCellOfAntenna(final RFTestEnum test, final RFAntenna antenna) {
		List<AbstractCellModel> result = new ArrayList<>();
		// A null antenna yields an empty list rather than an error.
		if (!Optional.ofNullable(antenna).isPresent()) {
			return result;
		}

		RFAntennaFilter antennaFilter = myAntennaFilterMap.get(test);
		result = getCells().stream().filter(cell -> isRFAntennaHasCell(antenna, cell)).filter(antennaFilter::isCellOperational)
				.collect(Collectors.toList());
		return result;
	}

	private boolean isRFAntennaHasCell(final RFAntenna antenna, final AbstractCellModel cell) {
		// Any null antenna, cell or antenna cell list counts as no match.
		if (Optional.ofNullable(antenna).isPresent() && Optional.ofNullable(cell).isPresent() && Optional
				.ofNullable(antenna.getAntennaCells()).isPresent()) {
			return antenna.getAntennaCells().stream().anyMatch(antennaCell -> isSameCell(cell, antennaCell));
		} else {
			return false;
		}
	}

	/**
	 * Checks if there is at least one Antenna if the Test type is set to this antenna (for the single antenna case).
	 *
	 * @param test test enumerator
	 * @return returns true if at least one antenna supports the Test type.
	 */
	public boolean doesAntennaSupportTest(final RFTestEnum test) {
		RFAntennaFilter antennaFilter = myAntennaFilterMap.get(test);
		return getCabinetModel().getAntennas().stream().filter(antenna -> antennaFilter.doesAntennaSupportTest(antenna)).count()
				> 0;
	}

	public Set<Double> getTxPowerValues() {
		return getCabinetModel().getTXPowerValues();
	}

	/**
	 * Get radios that have support for the DTP antenna calibration, but those do not have antennas that support the DTP test.
	 */
	public List<RFModel> getMissingDTPSettingRFModel() {
		return getRFModel().stream().filter(rfModel -> isMissingDTPSettings(rfModel)).collect(Collectors.toList());
	}

	private boolean isMissingDTPSettings(final RFModel rfModel) {
		// The cast holds because the static block always maps DTP to an RFDTPAntennaFilter.
		RFDTPAntennaFilter antennaFilter = (RFDTPAntennaFilter) myAntennaFilterMap.get(RFTestEnum.DTP);
		// Only radios that exist and support DTP calibration are reported.
		return rfModel.exists() && rfModel.isDTPAntennaSupported() && (antennaFilter.areAllAntennasDoNotSupportTest(
				rfModel.getAntennas()));
	}

	/**
	 * Method for getting list of RFModels connected to HW
	 *
	 * @return list of rfmodels
	 */
	public List<RFModel> getRFModel() {
		return getCabinetModel().getRFModels();
	}

	/**
	 * Getter for list of cells connected to the HW
	 *
	 * @return list of the cells connected to BTS
	 */
	public List<AbstractCellModel> getCells() {
		return getCabinetModel().getCells();
	}

	/**
	 * Get the cabinet model
	 *
	 * @return cabinet model
	 */
	private AbstractCabinetModel getCabinetModel() {
		return myHWModel.getCabinetModel(AbstractCabinetModel.class);
	}

	/**
	 * Add SiteModel listener
	 *
	 * @param listener Property change listener
	 */
	public void addSiteModelPropertyChangeListener(final PropertyChangeListener listener) {
		getSiteModel().addPropertyChangeListener(listener);
	}

	/**
	 * Remove property change listener
	 *
	 * @param listener Property change listener
	 */
	public void removeSiteModelPropertyChangeListener(final PropertyChangeListener listener) {
		getSiteModel().removePropertyChangeListener(listener);
	}

	/**
	 * Retrieve BTS operational state
	 *
	 * @return result operational state of BTS
	 */
	public int getBTSOpertionalState() {
		return getSiteModel().getOperationalState();
	}


	/**
	 * Method for getting site model
	 *
	 * @return site model
	 */
	private SiteModel getSiteModel() {
		return myHWModel.getSiteModel(SiteModel.class);
	}


	/**
	 * Replaces the shared instance, for example with a prepared one; passing null makes the next
	 * getInstance build a new one.
	 */
	public static void setInstance(final RFHWModelDataRetrieverUtil util) {
		myInstance = util;
	}

}
