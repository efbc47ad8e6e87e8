package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.io.Serializable;
import java.util.Collection;
import java.util.Optional;
import java.util.Set;

/**
 * A hardware module keyed by dist name, holding static parameters with their units and at most one
 * DiagnosticData per MeasurementType.
 */
public interface HardwareModuleInfo extends Serializable {

	/**
	 * Getter Method to get the distName of the HardwareModuleInfo
	 * @return the distName of the HardwareModuleInfo
	 */
	String getDistName();
	
	/**
	 * Getter method to get the value of the passed parameter 
	 * @param param
	 * @return value of the parameter
	 */
	Optional<String> getStaticParameter(StaticParameter param);
	
	/**
	 * Getter method to get the unit of the passed parameter 
	 * @param param
	 * @return unit of the parameter
	 */
	Optional<String> getStaticParameterUnit(StaticParameter param);
	
	/**
	 * 
	 * @param type 
	 * @return diagnosticData
	 */
	DiagnosticData getDiagnosticData(MeasurementType type);
	/**
	 * @return the Set of StaticParameters present in HardwareModuleInfo 
	 */
	Set<StaticParameter> getStaticParameters();
	/**
	 * 
	 * @return the Set of MeasurementType present in HardwareModuleInfo
	 */
	Set<MeasurementType> getDynamicParameters();
	
	/**
	 * 
	 * @return collection of DiagnosticData present in HardwareModuleInfo
	 */
	Collection<DiagnosticData> getDiagnosticData();
	
	
}
