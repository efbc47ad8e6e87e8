/*
 * Mutable hardware module record filled field by field through setters, with diagnostic records
 * kept in a map keyed by measurement type. DataBuilder adds records through addDiagnosticData,
 * matching on the dist name, and swaps these objects into optical interfaces as their start and
 * end links. The RX power measurement kind starts as EMPTY and has a flag that tells whether it
 * was ever set. Every string field stays null until its setter is called.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HardwareModuleInfoImpl implements HardwareModuleInfo {
	private static final long serialVersionUID = -4551572153065760943L;

	/**
	 * DataBuilder compares this with String.equals against record names and interface link names,
	 * calling equals on it directly, so a null dist name makes that lookup throw.
	 */
	private String myDistName;
	private String myVendor;
	private String myPartNumber;
	private String mySerialNumber;
	private String myRevision;
	private String myComplianceCode;
	private String myConnectorType;
	private RXPowerMeasurementType myRxPowerMeasurement;
	/**
	 * Needed because EMPTY is both the default and a settable value; only this flag tells an
	 * explicit EMPTY apart from no call at all.
	 */
	private boolean myIsRxPowerMeasurementSet;
	/**
	 * Bit-rate and cable delay figures are kept as the text given to the setters, with no parsing
	 * or unit handling here.
	 */
	private String myNominalBitRate;
	private String myLowerBitRateLimit;
	private String myUpperBitRateLimit;
	private String myLinkBitRate;
	private String myLinkCableDelay;
	/**
	 * Holds one entry per measurement type; HashMap gives no fixed iteration order for the
	 * collection getter.
	 */
	private Map<DiagnosticData.MeasurementType, DiagnosticData> myDiagnosticData;

	/**
	 * The map is created empty here so lookups and the collection view work before any record is
	 * added.
	 */
	public HardwareModuleInfoImpl() {
		myRxPowerMeasurement = RXPowerMeasurementType.EMPTY;
		myIsRxPowerMeasurementSet = false;
		myDiagnosticData = new HashMap<DiagnosticData.MeasurementType, DiagnosticData>();
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo#getDistName()
	 */
	@Override
	public String getDistName() {
		return myDistName;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo#getVendor()
	 */
	@Override
	public String getVendor() {
		return myVendor;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo#getPartNumber()
	 */
	@Override
	public String getPartNumber() {
		return myPartNumber;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo#getSerialNumber()
	 */
	@Override
	public String getSerialNumber() {
		return mySerialNumber;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo#getRevision()
	 */
	@Override
	public String getRevision() {
		return myRevision;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo#getComplianceCode()
	 */
	@Override
	public String getComplianceCode() {
		return myComplianceCode;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo#getConnectorType()
	 */
	@Override
	public String getConnectorType() {
		return myConnectorType;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo#getRxPowerMeasurement()
	 */
	@Override
	public RXPowerMeasurementType getRxPowerMeasurement() {
		return myRxPowerMeasurement;
	}

	public boolean isRxPowerMeasurementSet() {
		return myIsRxPowerMeasurementSet;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo#getNominalBitRate()
	 */
	@Override
	public String getNominalBitRate() {
		return myNominalBitRate;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo#getLowerBitRateLimit()
	 */
	@Override
	public String getLowerBitRateLimit() {
		return myLowerBitRateLimit;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo#getUpperBitRateLimit()
	 */
	@Override
	public String getUpperBitRateLimit() {
		return myUpperBitRateLimit;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo#getLinkBitRate()
	 */
	@Override
	public String getLinkBitRate() {
		return myLinkBitRate;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo#getLinkCableDelay()
	 */
	@Override
	public String getLinkCableDelay() {
		return myLinkCableDelay;
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo#getDiagnosticData(com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData.MeasurementType)
	 */
	@Override
	public DiagnosticData getDiagnosticData(DiagnosticData.MeasurementType type) {
		// Returns null when no record of that type has been added, or when it was deleted or
		// cleared.
		return myDiagnosticData.get(type);
	}

	/**
	 * @see com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo#getDiagnosticData()
	 */
	@Override
	public Collection<DiagnosticData> getDiagnosticData() {
		// The wrapper is a read-only view over the map's values, not a copy, so it reflects later
		// additions and removals.
		return Collections.unmodifiableCollection(myDiagnosticData.values());
	}

	/**
	 * @param distName
	 *            the myDistName to set
	 */
	public void setDistName(String distName) {
		myDistName = distName;
	}

	/**
	 * @param vendor
	 *            the myVendor to set
	 */
	public void setVendor(String vendor) {
		myVendor = vendor;
	}

	/**
	 * @param partNumber
	 *            the myPartNumber to set
	 */
	public void setPartNumber(String partNumber) {
		myPartNumber = partNumber;
	}

	/**
	 * @param serialNumber
	 *            the mySerialNumber to set
	 */
	public void setSerialNumber(String serialNumber) {
		mySerialNumber = serialNumber;
	}

	/**
	 * @param revision
	 *            the myRevision to set
	 */
	public void setRevision(String revision) {
		myRevision = revision;
	}

	/**
	 * @param complianceCode
	 *            the myComplianceCode to set
	 */
	public void setComplianceCode(String complianceCode) {
		myComplianceCode = complianceCode;
	}

	/**
	 * @param connectorType
	 *            the myConnectorType to set
	 */
	public void setConnectorType(String connectorType) {
		myConnectorType = connectorType;
	}

	public void setRxPowerMeasurement(RXPowerMeasurementType rxPowerMeasurement) {
		myRxPowerMeasurement = rxPowerMeasurement;
		// The flag is set even when the argument is EMPTY or null, marking that a kind was given
		// explicitly.
		myIsRxPowerMeasurementSet = true;
	}

	/**
	 * @param nominalBitRate
	 *            the myNominalBitRate to set
	 */
	public void setNominalBitRate(String nominalBitRate) {
		myNominalBitRate = nominalBitRate;
	}

	/**
	 * @param lowerBitRateLimit
	 *            the myLowerBitRateLimit to set
	 */
	public void setLowerBitRateLimit(String lowerBitRateLimit) {
		myLowerBitRateLimit = lowerBitRateLimit;
	}

	/**
	 * @param upperBitRateLimit
	 *            the myUpperBitRateLimit to set
	 */
	public void setUpperBitRateLimit(String upperBitRateLimit) {
		myUpperBitRateLimit = upperBitRateLimit;
	}

	/**
	 * @param linkBitRate
	 *            the myLinkBitRate to set
	 */
	public void setLinkBitRate(String linkBitRate) {
		myLinkBitRate = linkBitRate;
	}

	/**
	 * @param linkCableDelay
	 *            the myLinkCableDelay to set
	 */
	public void setLinkCableDelay(String linkCableDelay) {
		myLinkCableDelay = linkCableDelay;
	}

	public void addDiagnosticData(DiagnosticData diagnosticData) {
		// The key comes from the record itself, so a second record of the same type replaces the
		// first; a record left at its default is stored under EMPTY, and HashMap also accepts a
		// null key.
		DiagnosticData.MeasurementType type = diagnosticData.getMeasurementType();
		myDiagnosticData.put(type, diagnosticData);
	}

	public void deleteDiagnosticData(DiagnosticData.MeasurementType type) {
		// Removing a type that is not present leaves the map unchanged.
		myDiagnosticData.remove(type);
	}

	public void clearDiagnosticData() {
		myDiagnosticData.clear();
	}

}
