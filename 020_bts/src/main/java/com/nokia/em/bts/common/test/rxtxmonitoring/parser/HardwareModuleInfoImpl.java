/*
 * Holds what is known about one hardware module: its dist name, static parameter values with their
 * units kept in a separate map, and diagnostic data keyed by measurement type. Callers fill it
 * through the setters and the add, delete and clear methods, then read it back through the
 * interface getters. Static parameter lookups return Optional, but a diagnostic data lookup
 * returns the bare value.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
*
* The class that contains information about a hardware module.
* It implements all getter methods from HardwareModuleInfo and adds the matching setters.
*
*/
public class HardwareModuleInfoImpl implements HardwareModuleInfo {

    private static final long serialVersionUID = -4551572153065760943L;
    private String myDistName;
    /** Contains all Static Parameters of SFP/HwModule. */
    private Map<StaticParameter, String> myStaticParameters = new HashMap<>();
    /** Contains all Static Parameters Units of SFP/HwModule. */
    private Map<StaticParameter, String> myStaticParametersUnits = new HashMap<>();
    /** Contains all Diagnostic Data of SFP/HwModule. */
    private Map<MeasurementType, DiagnosticData> myDiagnosticData = new HashMap<>();

    @Override
    public String getDistName() {
        return myDistName;
    }

    @Override
    public Optional<String> getStaticParameter(final StaticParameter param) {
        // An unknown parameter and one stored with a null value both give an empty Optional.
        return Optional.ofNullable(myStaticParameters.get(param));
    }

    @Override
    public Optional<String> getStaticParameterUnit(final StaticParameter param) {
        return Optional.ofNullable(myStaticParametersUnits.get(param));
    }

    @Override
    public DiagnosticData getDiagnosticData(final MeasurementType type) {
        // Returns null, not an empty Optional, when no data is stored for the type.
        return myDiagnosticData.get(type);
    }

    @Override
    public Collection<DiagnosticData> getDiagnosticData() {
        // Read-only view that still reflects later add, delete and clear calls.
        return Collections.unmodifiableCollection(myDiagnosticData.values());
    }

    public void setDistName(final String distName) {
        myDistName = distName;
    }

    public void setStaticParameter(final StaticParameter param, final String value) {
        // Replaces any earlier value for the same parameter and leaves its unit untouched.
        myStaticParameters.put(param, value);
    }

    public void setStaticParameterUnit(final StaticParameter param, final String unit) {
        myStaticParametersUnits.put(param, unit);
    }

    public void addDiagnosticData(final DiagnosticData param) {
        // Keyed by the data's own type, so adding a second entry of the same type replaces the
        // first.
        MeasurementType type = param.getMeasurementType();
        myDiagnosticData.put(type, param);
    }

    public void deleteDiagnosticData(final MeasurementType type) {
        myDiagnosticData.remove(type);
    }

    public void clearDiagnosticData() {
        myDiagnosticData.clear();
    }

    @Override
    public Set<StaticParameter> getStaticParameters() {
        // Live key view of the backing map, so removing a key here also removes that parameter's
        // value.
        return myStaticParameters.keySet();
    }

    @Override
    public Set<MeasurementType> getDynamicParameters() {
        return myDiagnosticData.keySet();
    }

}
