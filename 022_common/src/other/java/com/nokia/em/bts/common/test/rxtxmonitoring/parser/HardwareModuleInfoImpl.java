/*
 * Mutable HardwareModuleInfo that keeps static parameter values and units in two maps keyed by
 * StaticParameter, and keeps diagnostic data in a map keyed by each entry's MeasurementType.
 * DataBuilder casts to this class to attach parsed DiagnosticData, so at most one entry per
 * measurement type remains.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class HardwareModuleInfoImpl implements HardwareModuleInfo{

	private static final long serialVersionUID = -4551572153065760943L;
	private String myDistName;
	private Map<StaticParameter, String> myStaticParameters = new HashMap<StaticParameter, String>();
	private Map<StaticParameter, String> staticParameterUnits = new HashMap<StaticParameter, String>();
	private Map<MeasurementType, DiagnosticData> myDiagnosticData = new HashMap<MeasurementType, DiagnosticData>();
	@Override
	public String getDistName() {
		return myDistName;
	}
	/**
	 * A missing key gives an empty Optional rather than null, and a key stored with a null value
	 * does the same.
	 */
	@Override
	public Optional<String> getStaticParameter(StaticParameter param) {
		return Optional.ofNullable(myStaticParameters.get(param));
	}
	@Override
	public Optional<String> getStaticParameterUnit(StaticParameter param) {
		return Optional.ofNullable(staticParameterUnits.get(param));
	}
	@Override
	public DiagnosticData getDiagnosticData(MeasurementType type) {
		return myDiagnosticData.get(type);
	}

	@Override
	public Collection<DiagnosticData> getDiagnosticData() {
		return Collections.unmodifiableCollection(myDiagnosticData.values());
	}
	
	public void setDistName(String distName) {
		this.myDistName = distName;
	}
	public void setStaticParameter(StaticParameter param, String value) {
		myStaticParameters.put(param, value);
	}
	public void setStaticParameterUnit(StaticParameter param, String unit) {
		staticParameterUnits.put(param, unit);
	}
	/**
	 * A second entry with the same measurement type replaces the first, and
	 * getDiagnosticData(type) then returns the newer one.
	 */
	public void addDiagnosticData(DiagnosticData param) {
		MeasurementType type = param.getMeasurementType();
		myDiagnosticData.put(type, param);
	}
	public void deleteDiagnosticData(MeasurementType type) {
		myDiagnosticData.remove(type);
	}
	
	public void clearDiagnosticData() {
		myDiagnosticData.clear();
	}

	/**
	 * Both key sets are live views of their maps: they change as entries are added, and removing
	 * from them removes the map entries.
	 */
	@Override
	public Set<StaticParameter> getStaticParameters() {
		return myStaticParameters.keySet();
	}
	@Override
	public Set<MeasurementType> getDynamicParameters() {
		return myDiagnosticData.keySet();
	}


}
