/*
 * Holds one optical link as a mutable record: its dist name, the hardware modules at its two ends,
 * a deleted flag, and string values and units for each parameter, kept in two maps keyed by
 * OpticalInterfaceParameter. A parser fills it through the setters. The getters wrap map lookups
 * in Optional, so a missing key and a stored null both read as empty.
 * withOpticalInterfaceParameter leaves this object as it is and returns a changed copy that shares
 * the same end modules.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class OpticalInterfaceImpl implements OpticalInterface {
    private static final long serialVersionUID = -387901119021327799L;

    private String myDistName;
    private HardwareModuleInfo myStartLink;
    private HardwareModuleInfo myEndLink;
    private Map<OpticalInterfaceParameter, String> linkParameters = new HashMap<>();

    private Map<OpticalInterfaceParameter, String> linkParameterUnits = new HashMap<>();

    private boolean myIsDeleted= false;


    @Override
    public String getDistName() {
        return myDistName;
    }

    @Override
    public HardwareModuleInfo getStartLink() {
        return myStartLink;
    }

    @Override
    public HardwareModuleInfo getEndLink() {
        return myEndLink;
    }

    @Override
    public Optional<String> getOpticalInterfaceParameter(OpticalInterfaceParameter parameterKey) {
        // HashMap accepts null values, so a key mapped to null gives Optional.empty(), the same as
        // an absent key.
        return Optional.ofNullable(linkParameters.get(parameterKey));
    }

    @Override
    public Optional<String> getOpticalInterfaceParameterUnit(OpticalInterfaceParameter parameterKey) {
        return Optional.ofNullable(linkParameterUnits.get(parameterKey));
    }

    @Override
    public boolean isDeleted() {
        return myIsDeleted;
    }

    public void setDistName(final String distName) {
       myDistName = distName;
    }

    public void setStartLink(final HardwareModuleInfo startLink) {
        myStartLink = startLink;
    }

    public void setEndLink(final HardwareModuleInfo endLink) {
        myEndLink = endLink;
    }

    public void setOpticalInterfaceParameter(OpticalInterfaceParameter parameterKey, String value) {
        linkParameters.put(parameterKey, value);
    }

    public void setOpticalInterfaceParameterUnit(OpticalInterfaceParameter parameterKey, String unitValue) {
        linkParameterUnits.put(parameterKey, unitValue);
    }

    public void setIsDeleted(final boolean isDeleted) {
       myIsDeleted = isDeleted;
    }

    @Override
    public Set<OpticalInterfaceParameter> getLinkParameters() {
        // Returns the map's live key view, so removing keys through it also removes them from this
        // object.
        return linkParameters.keySet();
    }

    /**
     * Method will create shallow copy of object and sets parameterKey with value
     */
    @Override
    public OpticalInterface withOpticalInterfaceParameter(OpticalInterfaceParameter parameterKey, String value) {
        OpticalInterfaceImpl shallowCopy = shallowCopy();
        shallowCopy.setOpticalInterfaceParameter(parameterKey, value);
        return shallowCopy;
    }

    /**
     * Shallow copy of the object with all parameter information
     * @return OpticalInterfaceImpl - new created object with coppied parameters/fields
     */
    private OpticalInterfaceImpl shallowCopy()  {
        // The copy gets its own maps, but the start and end modules are the same instances, so a
        // change to a module shows in both objects.
        OpticalInterfaceImpl newOptIfImpl = new OpticalInterfaceImpl();
        newOptIfImpl.setDistName(this.getDistName());
        newOptIfImpl.setEndLink(this.getEndLink());
        newOptIfImpl.setIsDeleted(this.isDeleted());
        newOptIfImpl.setStartLink(this.getStartLink());
        Set<OpticalInterfaceParameter> linkParams = this.getLinkParameters();
        // Only keys that have a value are visited, so a unit stored under a key with no value is
        // not carried into the copy. An absent unit is copied as a null entry, which still reads
        // back as empty.
        for(OpticalInterfaceParameter parameter : linkParams) {
            Optional<String> value = this.getOpticalInterfaceParameter(parameter);
            Optional<String> unit = this.getOpticalInterfaceParameterUnit(parameter);
            newOptIfImpl.setOpticalInterfaceParameter(parameter, value.orElse(null));
            newOptIfImpl.setOpticalInterfaceParameterUnit(parameter, unit.orElse((null)));
        }
        return newOptIfImpl;
    }
}
