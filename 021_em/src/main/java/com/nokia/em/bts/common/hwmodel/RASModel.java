/*
 * Represents a RAS unit on top of TiltModel by reading its capabilities, offset angles and
 * non-linear offset table from the wrapped unit's custom attributes. Its type and name strings
 * come from the resource bundle. Each angle getter passes its attribute key to the inherited
 * getAngle.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

import java.math.BigDecimal;

/**
 * RASModel contains functionality to create [EM] representation 
 * of RAS and to do user presentation of RAS 
 * [name and type of module].
 * 
 */
public class RASModel extends TiltModel
{

    public RASModel(Unit unit)
    {
        super(unit);
        myUnitType = 2;
    }

    protected RASModel(Unit unit, long moduleId)
    {
        super(unit, moduleId);
        myUnitType = 2;
    }

    public boolean isCalibrationSupported()
    {
        return isCustomAttributeTrue("CalibrationSupported");
    }
    public boolean isConfigurationFileSupported()
    {
        return isCustomAttributeTrue("ConfigurationFileSupported");
    }
    public BigDecimal[] getNonLinearOffsetValues()
    {
        String valueStr = this.myUnit.getCustomAttributeValue("NonLinearOffsetValues");
        if(valueStr == null)
        {
            return null;
        }

        try
        {
            // Parses a comma-separated list such as "0.5,1,-2" into 0.5, 1.0 and -2.0. setScale(1)
            // without a rounding mode throws on a value like "1.25", and a space after a comma
            // makes BigDecimal parsing fail. Either case is logged and yields null rather than a
            // partial array.
            String[] stringValues = valueStr.split(",");

            BigDecimal[] nonLinearValues = new BigDecimal[stringValues.length];
            for(int i = 0; i < stringValues.length; i++)
            {
                nonLinearValues[i] = new BigDecimal(stringValues[i]).setScale(1);
            }
            return nonLinearValues;
        }
        catch(Exception e)
        {
            this.myLogger.error(getCreationInfo() + this
                + " could not create non linear offset values from: " + valueStr);
        }
        return null;
    }

    public BigDecimal getResolution()
    {
        return getAngle("OffsetResolution");
    }

    public BigDecimal getTiltAngle()
    {
        return getAngle("Offset");
    }
    public BigDecimal getMechanicalAngle()
    {
        return getAngle("AntennaBearing");
    }

    public BigDecimal getMinAngle()
    {
        return getAngle("MinimumOffset");
    }
    public BigDecimal getMaxAngle()
    {
        return getAngle("MaximumOffset");
    }

    public String getLocalisedModuleType()
    {
        return this.myRB.getString("Module_RAS_Text");
    }

    public String getName()
    {
        // A variant of "Unknown" in any letter case is dropped, so the name becomes the bundle
        // prefix, then a space and the unit number.
        String variant = this.myUnit.getVariant().equalsIgnoreCase("Unknown") ? "" : this.myUnit.getVariant();
        return this.myRB.getString("SiteInfo.HWVersion_RAS_Name") + variant + " "
            + this.myUnit.getNumber();
    }

}
