package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

import java.math.BigDecimal;

public class SatelliteVehicleModel extends UnitModel
{


    /**
     * Default constructor.
     * 
     * @param caUnit
     *        Unit from SCF file.
     */
    public SatelliteVehicleModel(final Unit caUnit)
    {
        super(caUnit);
    }

    /**
     * Default constructor.
     * 
     * @param caUnit
     *        Unit from SCF file.
     * @param timestamp
     *        The time stamp.
     */
    public SatelliteVehicleModel(final Unit caUnit, final long timestamp)
    {
        super(caUnit, timestamp);
    }
    
    
    public String getSignalLevel()
    {
        String tmp = myUnit.getCustomAttributeValue("GPSSvSignalLevel");
        // Null when the attribute is missing, so callers can tell absent from zero.
        return (tmp == null) ? null : getDecimalwithPrecision(tmp, 1);
    }
    
    /**
     * @return the value rounded half-up to the given precision
     */
    public String getDecimalwithPrecision(final String value, final int precision)
    {
       // Throws NumberFormatException for non-numeric text; "12.35" with precision 1 gives "12.4".
       BigDecimal bd = new BigDecimal(value);
       return bd.setScale(precision, BigDecimal.ROUND_HALF_UP).toString();
    }
    
    public boolean isGPSsvInUse()
    {
        String tmp = myUnit.getCustomAttributeValue("GPSSvInUse");
        // Missing or any text other than "true" in any case gives false.
        return Boolean.parseBoolean(tmp);
    }
    
    public String getConstellation()
    {
        String gpsSvType = myUnit.getCustomAttributeValue("GPSSvType");
        // Both missing and the unknown marker show as an empty string.
        return (gpsSvType == null || "Coreasset_Unknown".equals(gpsSvType)) ? "" : gpsSvType;
    }

}
