/*
 * Holds the settings the user picks for one antenna unit: its type, the min, max, nominal and
 * tolerance decimals, and a unit id. Each has a plain getter and setter with no checks. RaeUnit
 * keeps one instance, returns it from getAntennaSettingsHolder and forwards all its own setting
 * accessors to it, so a value written through either object is seen by both.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaUnitType;

import java.math.BigDecimal;

/**
 * Keeps values selected by the user in the RAE UI.
 * 
 * User updatable RAE settings for one antennaUnit.
 * This holder only holds the settings for one antenna unit.
 */
public class AntennaSettings2 {

    private AntennaUnitType antennaType;

    /**
     * Every field starts as null, this one stated explicitly, until a setter runs.
     */
    private BigDecimal minValue = null;
    private BigDecimal maxValue;
    private BigDecimal nominalValue;
    private BigDecimal tolerance;

    /**
     * Boxed so it can stay null; RaeUnit's clearUnit, clearValues and clearLimits never reset it.
     */
    private Integer unitId;

    public BigDecimal getMinValue() {
        return minValue;
    }

    public void setMinValue(final BigDecimal minValue) {
        this.minValue = minValue;
    }

    public BigDecimal getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(final BigDecimal maxValue) {
        this.maxValue = maxValue;
    }

    public BigDecimal getNominalValue() {
        return nominalValue;
    }

    public void setNominalValue(final BigDecimal nominalValue) {
        this.nominalValue = nominalValue;
    }

    public BigDecimal getTolerance() {
        return tolerance;
    }

    public void setTolerance(final BigDecimal tolerance) {
        this.tolerance = tolerance;
    }

    public Integer getUnitId() {
        return unitId;
    }

    public void setUnitId(final Integer unitId) {
        this.unitId = unitId;
    }

    public void setAntennaType(final AntennaUnitType antennaUnitType) {
        this.antennaType = antennaUnitType;
    }

    public AntennaUnitType getAntennaType() {
        return antennaType;
    }
}
