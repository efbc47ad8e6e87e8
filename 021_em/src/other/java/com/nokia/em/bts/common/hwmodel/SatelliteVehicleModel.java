/*
 * Exposes a satellite vehicle unit's signal level, rounded to one decimal, and its in-use flag,
 * both read from the unit's custom attributes.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

import java.math.BigDecimal;

public class SatelliteVehicleModel extends UnitModel
{

    public SatelliteVehicleModel(Unit theUnit)
    {
        super(theUnit);
    }

    protected SatelliteVehicleModel(Unit theUnit, long theFeatureState)
    {
        super(theUnit, theFeatureState);
    }

    public String getSignalLevel()
    {
        String value = myUnit.getCustomAttributeValue("GPSSvSignalLevel");
        // An absent attribute passes through as null; otherwise "42.35" becomes "42.4".
        return value == null ? null : getDecimalwithPrecision(value, 1);
    }

    public String getDecimalwithPrecision(String value, int precision)
    {
        // Non-numeric text makes the BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(value).setScale(precision, BigDecimal.ROUND_HALF_UP).toString();
    }

    public boolean isGPSsvInUse()
    {
        // parseBoolean accepts only "true", ignoring case, so a missing or other value gives
        // false.
        return Boolean.parseBoolean(myUnit.getCustomAttributeValue("GPSSvInUse"));
    }

}
